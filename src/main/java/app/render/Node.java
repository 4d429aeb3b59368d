package app.render;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

import app.params.RenderParams;

/**
 * An element type of the template: builds the element of one template node, and places the
 * elements of the node's children in it.
 */
public interface Node {
    BaseElement build(Context context, TemplateView.ElementSpec spec, RenderParams params);

    void addChild(View parent, View child, JSONObject childAttributes);

    boolean isClickable();
}

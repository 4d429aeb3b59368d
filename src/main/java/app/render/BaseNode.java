package app.render;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import app.params.RenderParams;
import util.DensityUtil;

/**
 * Base for nodes: builds the node's view and applies the attributes every element has:
 * "background" ("#RRGGBB" or "#AARRGGBB", where the view draws no background of its own) and
 * "visible". A child is placed in its parent by
 * "width" and "height" (dp; -1 fills, -2 wraps, the default), "gravity" (Gravity bits) and
 * "margins" ([left, top, right, bottom] in dp).
 */
public abstract class BaseNode implements Node {
    public final String name;

    public BaseNode(String name) {
        this.name = name;
    }

    public abstract View createView(Context context, JSONObject attributes, RenderParams params);

    /**
     * Whether taps on the element are reported; containers are not.
     */
    public boolean isClickable() {
        return true;
    }

    @Override
    public BaseElement build(Context context, TemplateView.ElementSpec spec, RenderParams params) {
        JSONObject json = spec.attributes.json;
        View view = createView(context, json, params);
        String background = json.optString("background");
        if (!background.isEmpty() && view.getBackground() == null) {
            view.setBackgroundColor(Color.parseColor(background));
        }
        if (!json.optBoolean("visible", true)) {
            view.setVisibility(View.GONE);
        }
        return new BaseElement(spec.id, spec.typeId, view, spec.attributes) {
        };
    }

    /**
     * Adds a child element's view to this node's view.
     */
    public void addChild(View parent, View child, JSONObject childAttributes) {
        ((ViewGroup) parent).addView(child, layoutParams(parent.getContext(), childAttributes));
    }

    public static int dimension(Context context, JSONObject json, String key) {
        int size = json.optInt(key, -2);
        return size < 0 ? size : DensityUtil.dpToPx(context, size);
    }

    public static FrameLayout.LayoutParams layoutParams(Context context, JSONObject json) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dimension(context, json, "width"),
                dimension(context, json, "height"), json.optInt("gravity", Gravity.NO_GRAVITY));
        JSONArray margins = json.optJSONArray("margins");
        if (margins != null && margins.length() == 4) {
            params.setMargins(DensityUtil.dpToPx(context, margins.optInt(0)), DensityUtil.dpToPx(context, margins.optInt(1)),
                    DensityUtil.dpToPx(context, margins.optInt(2)), DensityUtil.dpToPx(context, margins.optInt(3)));
        }
        return params;
    }
}

/*
 * Renders a node as a ConfigurableActionView that shows the node's "text" attribute.
 */
package node;

import android.content.Context;
import android.view.View;

import com.raldador.templatesdk.re.element.ConfigurableActionView;

import org.json.JSONObject;

import app.params.RenderParams;
import app.render.BaseNode;
import config.holder.ElementConfigHolder;

/**
 * The app's six elements (name, version, developer, permissions, privacy, features) in one line.
 */
public class SixElementsView extends BaseNode {
    public SixElementsView(String name) {
        super(name);
    }

    @Override
    public View createView(Context context, JSONObject attributes, RenderParams params) {
        // Each view gets its own new ElementConfigHolder, so no holder is shared between views.
        ConfigurableActionView view = new ConfigurableActionView(context, new ElementConfigHolder());
        // A missing "text" key gives an empty string, as optString returns.
        view.setText(attributes.optString("text"));
        return view;
    }
}

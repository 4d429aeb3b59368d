/*
 * Builds the call-to-action view as a ProgressView from template attributes: button text, optional
 * background colour and a corner radius converted from dp.
 */
package node;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.raldador.templatesdk.re.element.ProgressView;

import org.json.JSONObject;

import app.params.RenderParams;
import app.render.BaseNode;
import util.DensityUtil;

/**
 * The call-to-action button, which also shows download progress: "text", "background",
 * "cornerRadius" (dp).
 */
public class CallToAction extends BaseNode {
    public CallToAction(String name) {
        super(name);
    }

    @Override
    public View createView(Context context, JSONObject attributes, RenderParams params) {
        ProgressView view = new ProgressView(context);
        // When "text" is missing, the button shows the default label "查看".
        view.setButtonText(attributes.optString("text", "查看"));
        String background = attributes.optString("background");
        // An empty or missing "background" keeps the view's own default colour, and an invalid
        // colour string makes parseColor throw.
        if (!background.isEmpty()) {
            view.cornerBackground.setColor(Color.parseColor(background));
        }
        // A missing "cornerRadius" reads as 0, giving square corners.
        view.setCornerRadius(DensityUtil.dpToPx(context, attributes.optInt("cornerRadius")));
        return view;
    }
}

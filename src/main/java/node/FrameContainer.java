/*
 * Builds a rounded frame layout from template attributes: an optional background colour and a
 * corner radius given in dp. The frame is also marked not clickable, so clicks are left to the
 * elements it holds.
 */
package node;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.raldador.templatesdk.re.element.RoundedFrameLayout;

import org.json.JSONObject;

import app.params.RenderParams;
import app.render.BaseNode;
import util.DensityUtil;

/**
 * A frame for other elements: "background" colour and "cornerRadius" (dp).
 */
public class FrameContainer extends BaseNode {
    public FrameContainer(String name) {
        super(name);
    }

    @Override
    public View createView(Context context, JSONObject attributes, RenderParams params) {
        RoundedFrameLayout layout = new RoundedFrameLayout(context);
        String background = attributes.optString("background");
        if (!background.isEmpty()) {
            // Only a non-empty colour string is parsed; an invalid one makes Color.parseColor
            // throw IllegalArgumentException.
            layout.background.setColor(Color.parseColor(background));
        }
        // A missing radius reads as 0, which keeps the corners square.
        layout.setCornerRadius(DensityUtil.dpToPx(context, attributes.optInt("cornerRadius")));
        return layout;
    }

    @Override
    public boolean isClickable() {
        return false;
    }
}

/*
 * Builds a YTNELinearLayout from a node's attributes, and gives each child added to it a size read
 * from that child's own attributes.
 */
package node;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raldador.templatesdk.re.element.YTNELinearLayout;

import org.json.JSONObject;

import app.params.RenderParams;
import app.render.BaseNode;
import util.DensityUtil;

/**
 * A stack of elements: "orientation" ("vertical" or horizontal), "distribution" and "alignment"
 * (YTNELinearLayout's names), "spacing" (dp).
 */
public class LinearContainer extends BaseNode {
    public LinearContainer(String name) {
        super(name);
    }

    @Override
    public View createView(Context context, JSONObject attributes, RenderParams params) {
        // Any orientation value other than exactly "vertical", including a missing one, gives
        // Horizontal.
        YTNELinearLayout.Orientation orientation = "vertical".equals(attributes.optString("orientation"))
                ? YTNELinearLayout.Orientation.Vertical : YTNELinearLayout.Orientation.Horizontal;
        // Distribution and alignment go through Enum.valueOf, so a value that doesn't match a
        // constant name exactly throws IllegalArgumentException. Missing keys fall back to Fill
        // and Center, and a missing spacing is 0 dp.
        return new YTNELinearLayout(context, orientation,
                YTNELinearLayout.Distribution.valueOf(attributes.optString("distribution", "Fill")),
                YTNELinearLayout.Alignment.valueOf(attributes.optString("alignment", "Center")),
                DensityUtil.dpToPx(context, attributes.optInt("spacing")));
    }

    @Override
    public void addChild(View parent, View child, JSONObject childAttributes) {
        // Width and height come from the inherited dimension helper, using the parent's context,
        // and are set on the child before it is added.
        child.setLayoutParams(new ViewGroup.MarginLayoutParams(dimension(parent.getContext(), childAttributes, "width"),
                dimension(parent.getContext(), childAttributes, "height")));
        ((YTNELinearLayout) parent).addChild(child);
    }

    @Override
    public boolean isClickable() {
        return false;
    }
}

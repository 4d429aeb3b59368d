/*
 * Builds an ImageView from template attributes: a scale type named as an ImageView.ScaleType
 * constant and an image taken from the app's drawables by name.
 */
package node;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;

import app.params.RenderParams;
import app.render.BaseNode;

/**
 * An image: "src" names a drawable of the app; "scaleType" is an ImageView.ScaleType name.
 */
public class ImageElement extends BaseNode {
    public ImageElement(String name) {
        super(name);
    }

    @Override
    public View createView(Context context, JSONObject attributes, RenderParams params) {
        ImageView view = new ImageView(context);
        // valueOf needs the exact constant name, for example "FIT_XY"; an unknown name throws
        // IllegalArgumentException.
        view.setScaleType(ImageView.ScaleType.valueOf(attributes.optString("scaleType", "CENTER_CROP")));
        String src = attributes.optString("src");
        if (!src.isEmpty()) {
            // getIdentifier gives 0 when the app has no drawable by that name.
            view.setImageResource(context.getResources().getIdentifier(src, "drawable", context.getPackageName()));
        }
        return view;
    }
}

/*
 * Chooses the interaction hint view from template attributes. A "style" of "swipe" gives a wave
 * indicator. Anything else gives an animated image whose picture is looked up from the optional
 * "src" drawable name.
 */
package node;

import android.content.Context;
import android.view.View;

import com.raldador.templatesdk.re.element.AnimatedImageElement;
import com.raldador.templatesdk.re.element.WaveIndicatorView;

import org.json.JSONObject;

import app.params.RenderParams;
import app.render.BaseNode;

/**
 * The interaction hint: a swipe wave ("style": "swipe") or a swinging image ("src", a drawable
 * name) for shake.
 */
public class InteractionElement extends BaseNode {
    public InteractionElement(String name) {
        super(name);
    }

    @Override
    public View createView(Context context, JSONObject attributes, RenderParams params) {
        // optString returns "" for a missing style, so no style at all also leads to the animated
        // image.
        if ("swipe".equals(attributes.optString("style"))) {
            return new WaveIndicatorView(context);
        }
        AnimatedImageElement view = new AnimatedImageElement(context);
        if (attributes.has("src")) {
            // The drawable lookup is shared with ActionButton and yields 0 for an unknown name.
            view.animatedImage.setImageResource(ActionButton.drawable(context, attributes.optString("src")));
        }
        return view;
    }
}

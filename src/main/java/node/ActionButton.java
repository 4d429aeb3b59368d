package node;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.raldador.templatesdk.re.element.CountdownTextView;
import com.raldador.templatesdk.re.element.StateButton;

import org.json.JSONObject;

import app.params.RenderParams;
import app.render.BaseNode;
import style.ColorSpec;

/**
 * A button (close, skip, mute): "text", "textColor", "src" (drawable name); mute shows
 * icon_shengyin, and icon_jingyin when selected. With "countdown" (ms) it counts down from the
 * template's timer, in seconds or, with "useMinutes", mm:ss, then shows "finishText".
 */
public class ActionButton extends BaseNode {
    public ActionButton(String name) {
        super(name);
    }

    /** A text countdown's settings, in seconds or, with "useMinutes", mm:ss. */
    public static class Config extends TextElement.Config {
        public boolean useMinutes;

        public Config(JSONObject attributes) {
            super(attributes);
            useMinutes = attributes.optBoolean("useMinutes");
        }
    }

    @Override
    public View createView(Context context, JSONObject attributes, RenderParams params) {
        if (attributes.has("countdown")) {
            CountdownTextView view = new CountdownTextView(context, new Config(attributes));
            TextElement.style(view, attributes);
            return view;
        }
        StateButton button = new StateButton(context);
        if ("mute".equals(name)) {
            button.setImageForState(drawable(context, "icon_shengyin"), StateButton.State.NORMAL);
            button.setImageForState(drawable(context, "icon_jingyin"), StateButton.State.SELECTED);
        } else if (attributes.has("src")) {
            button.setImageResource(drawable(context, attributes.optString("src")));
        }
        if (attributes.has("text")) {
            button.setTitle(attributes.optString("text"));
        }
        String color = attributes.optString("textColor");
        if (!color.isEmpty()) {
            button.setTitleColor(new ColorSpec(Color.parseColor(color)));
        }
        return button;
    }

    public static int drawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}

/*
 * Turns a text node into either a countdown label or a plain text view, then applies the same
 * size, colour and line-limit styling to whichever was made. Config carries the countdown settings
 * read from the attributes.
 */
package node;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.raldador.templatesdk.re.element.CountdownLabel;
import com.raldador.templatesdk.re.element.TextElementView;

import org.json.JSONObject;

import app.params.RenderParams;
import app.render.BaseNode;

/**
 * A text: "text", "textSize" (sp), "textColor", "maxLines". With "countdown" (ms) it counts
 * down from the template's timer, between "prefix" and "suffix", then shows "finishText".
 */
public class TextElement extends BaseNode {
    public TextElement(String name) {
        super(name);
    }

    /**
     * Countdown settings. Missing keys give 0 for the duration and empty strings for the texts, as
     * optInt and optString return.
     */
    public static class Config {
        public int duration;
        public String prefix;
        public String suffix;
        public String finishText;

        public Config(JSONObject attributes) {
            duration = attributes.optInt("countdown");
            prefix = attributes.optString("prefix");
            suffix = attributes.optString("suffix");
            finishText = attributes.optString("finishText");
        }
    }

    @Override
    public View createView(Context context, JSONObject attributes, RenderParams params) {
        TextView view;
        // The mere presence of "countdown" picks the countdown label, even when its value is 0 or
        // not a number.
        if (attributes.has("countdown")) {
            view = new CountdownLabel(context, new Config(attributes));
        } else {
            TextElementView textView = new TextElementView(context);
            textView.setContent(attributes.optString("text"));
            view = textView;
        }
        style(view, attributes);
        return view;
    }

    /**
     * Each style attribute is applied only when present, so otherwise the view keeps its own
     * defaults. setTextSize(float) takes sp. Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a
     * known colour name and throws IllegalArgumentException on anything else.
     */
    public static void style(TextView view, JSONObject attributes) {
        if (attributes.has("textSize")) {
            view.setTextSize((float) attributes.optDouble("textSize"));
        }
        String color = attributes.optString("textColor");
        if (!color.isEmpty()) {
            view.setTextColor(Color.parseColor(color));
        }
        if (attributes.has("maxLines")) {
            view.setMaxLines(attributes.optInt("maxLines"));
        }
    }
}

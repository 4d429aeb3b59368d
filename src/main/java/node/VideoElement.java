package node;

import android.content.Context;
import android.view.View;

import com.raldador.templatesdk.re.element.VideoElementView;

import org.json.JSONObject;

import app.params.RenderParams;
import app.render.BaseNode;

/**
 * The ad's video, with its progress bar, time and mute button.
 */
public class VideoElement extends BaseNode {
    public VideoElement(String name) {
        super(name);
    }

    @Override
    public View createView(Context context, JSONObject attributes, RenderParams params) {
        return new VideoElementView(context);
    }
}

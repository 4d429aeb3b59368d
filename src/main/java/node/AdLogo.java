package node;

import android.content.Context;
import android.view.View;

import com.raldador.templatesdk.re.element.AdFrameLayout;

import org.json.JSONObject;

import app.params.RenderParams;
import app.render.BaseNode;

/**
 * The ad mark: the "广告" tag over the network's logo.
 */
public class AdLogo extends BaseNode {
    public AdLogo(String name) {
        super(name);
    }

    @Override
    public View createView(Context context, JSONObject attributes, RenderParams params) {
        return new AdFrameLayout(context);
    }
}

package engine;

import android.content.Context;

import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;

import java.util.Map;

import app.template.TemplateRenderer;
import util.JsonFileUtils;

/**
 * The ad templates shipped in the app's assets ({@code <dir>/<name>.json}). A template's
 * {@code __name__} inputs are filled from a map, and as the renderer of element templates it fills
 * their macros the same way.
 */
public final class ResourceManager implements TemplateRenderer {
    public static final ResourceManager INSTANCE = new ResourceManager();
    public Context context;

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Finds where the templates are read from: the app's assets.
     */
    public void initPaths() {
        context = ActivityDurationTracker.getInstance().getContext();
    }

    /**
     * The text of template {@code name} in folder {@code dir} ("" for the top), each key of
     * inputs replaced by its value; null when there is no such template.
     */
    public String getString(String dir, String name, Map<String, String> inputs) {
        if (context == null) {
            initPaths();
        }
        String file = name.endsWith(".json") ? name : name + ".json";
        String text = JsonFileUtils.readAsset(context, dir.isEmpty() ? file : dir + "/" + file);
        if (text != null && inputs != null) {
            for (Map.Entry<String, String> input : inputs.entrySet()) {
                text = text.replace(input.getKey(), input.getValue());
            }
        }
        return text;
    }

    @Override
    public String loadTemplate(String tplId, Map data) {
        return getString("", tplId, data);
    }
}

package util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import app.io.ByteStreams;

public abstract class JsonFileUtils {
    /**
     * The text of an asset file; null without a context or when the file is missing.
     */
    public static String readAsset(Context context, String name) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(name)) {
            return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The template with the node's own keys laid over it.
     */
    public static JSONObject merge(JSONObject node, JSONObject template) throws JSONException {
        JSONObject merged = new JSONObject(template.toString());
        Iterator<String> keys = node.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            merged.put(key, node.get(key));
        }
        return merged;
    }
}

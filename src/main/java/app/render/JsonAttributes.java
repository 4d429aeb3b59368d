package app.render;

import org.json.JSONObject;

/**
 * Node attributes backed by a JSON object; valid while there is one.
 */
public class JsonAttributes implements Validatable {
    public final JSONObject json;

    public JsonAttributes(JSONObject json) {
        this.json = json;
    }

    @Override
    public boolean isValid() {
        return json != null;
    }
}

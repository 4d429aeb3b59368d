package app.render;

import org.json.JSONObject;

/**
 * Node attributes backed by a JSON object; subclasses decide validity.
 */
public abstract class JsonAttributes implements Validatable {
    public final JSONObject json;

    public JsonAttributes(JSONObject json) {
        this.json = json;
    }
}

/*
 * Turns a JSON template string into a tree of component nodes. The root is the object under
 * "template", and each node's children are the objects in its "components" array. A child with an
 * "element" key is first merged with a separate element template, taken from the app's renderer
 * or, failing that, from an asset file. Node ids and types come from the "id" and "type" keys.
 */
package template;

import com.raldador.templatesdk.re.core.Logger;
import com.raldador.templatesdk.re.core.TemplateParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.render.JsonAttributes;
import app.render.NodeIterable;
import app.render.RenderContext;
import app.template.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.JsonFileUtils;

public class JsonTemplateLoader extends TemplateLoader {

    public JsonTemplateLoader(String json, RenderContext renderContext) {
        super(json, renderContext);
    }

    /**
     * Malformed JSON raises "invalid json string". A missing or non-object "template" raises
     * "invalid template". The root is wrapped directly, without the element lookup that children
     * get.
     */
    public static NodeIterable parseTemplate(String json, RenderContext renderContext) throws TemplateParseException {
        JSONObject template;
        try {
            template = new JSONObject(json).optJSONObject("template");
        } catch (JSONException e) {
            throw new TemplateParseException("invalid json string", e);
        }
        if (template == null) {
            throw new TemplateParseException("invalid template");
        }
        return new ComponentConfig(template, renderContext);
    }

    @Override
    public final NodeIterable createRoot(Object content, RenderContext renderContext) throws TemplateParseException {
        // Called by buildTree with the loader's source, so the source must be a String.
        return parseTemplate((String) content, renderContext);
    }


    public static final class ComponentConfig extends NodeIterable {
        public ComponentConfig(JSONObject component, RenderContext renderContext) {
            super(component, renderContext);
        }

        /**
         * Example: element "button" looks up "template_button.json". The renderer is asked first,
         * and the asset is read only when the renderer is absent or returns null or an empty
         * string.
         */
        public static NodeIterable loadComponent(JSONObject component, RenderContext renderContext) {
            String element = component.optString("element", "");
            if (!element.isEmpty()) {
                String fileName = "template_" + element + ".json";
                String templateJson = (AppConfig.getRenderer() != null) ? AppConfig.getRenderer().loadTemplate(fileName, renderContext.attributes) : null;
                if (templateJson == null || templateJson.isEmpty()) {
                    templateJson = JsonFileUtils.readAsset(AppConfig.getApplication(), fileName);
                }
                try {
                    if (templateJson == null) {
                        // Thrown inside the try so that a missing template is only logged, and the
                        // component is kept as given, element key included.
                        throw new JSONException("no element template " + fileName);
                    }
                    JSONObject templateObject = new JSONObject(templateJson).getJSONObject("template");
                    // The element key is dropped before merging, so the merged object no longer
                    // holds it.
                    component.remove("element");
                    component = JsonFileUtils.merge(component, templateObject);
                    Logger.debug("elementFileName: " + fileName);
                } catch (JSONException e) {
                    // Parse errors are logged, not rethrown. The node is then built from the
                    // component as it stood when the error happened.
                    Logger.error("ComponentConfig constructor error: " + e);
                }
            }
            return new ComponentConfig(component, renderContext);
        }

        @Override
        public final List getChildren(Object content) {
            // No "components" array gives an empty immutable list. Entries that are not JSON
            // objects are skipped.
            JSONArray components = ((JSONObject) content).optJSONArray("components");
            if (components == null) {
                return Collections.emptyList();
            }
            ArrayList children = new ArrayList();
            for (int i = 0; i < components.length(); i++) {
                JSONObject component = components.optJSONObject(i);
                if (component != null) {
                    children.add(component);
                }
            }
            return children;
        }

        @Override
        public final NodeIterable createChild(Object content, RenderContext renderContext) {
            return loadComponent((JSONObject) content, renderContext);
        }

        @Override
        public final JsonAttributes getAttributes(Object content) {
            return new JsonAttributes((JSONObject) content);
        }

        @Override
        public final String getId(Object content) throws TemplateParseException {
            // optString returns an empty string for a missing key, so a missing or empty id
            // throws.
            String id = ((JSONObject) content).optString("id");
            if (!id.isEmpty()) {
                return id;
            }
            throw new TemplateParseException("invalid component id value");
        }

        @Override
        public final String getTypeId(Object content) throws TemplateParseException {
            String typeId = ((JSONObject) content).optString("type");
            if (!typeId.isEmpty()) {
                return typeId;
            }
            throw new TemplateParseException("invalid component type value");
        }
    }
}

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

    public JsonTemplateLoader(String str, RenderContext renderContext) {
        super(str, renderContext);
    }

    /**
     * Only the top-level "template" object is used. A JSON syntax error is rethrown as
     * TemplateParseException, with the original as its cause.
     */
    public static NodeIterable parseTemplate(String str, RenderContext renderContext) throws TemplateParseException {
        JSONObject optJSONObject;
        try {
            optJSONObject = new JSONObject(str).optJSONObject("template");
        } catch (JSONException e) {
            throw new TemplateParseException("invalid json string", e);
        }
        if (optJSONObject == null) {
            throw new TemplateParseException("invalid template");
        }
        return new ComponentConfig(optJSONObject, renderContext);
    }

    @Override
    public final NodeIterable createRoot(Object content, RenderContext renderContext) throws TemplateParseException {
        return parseTemplate((String) content, renderContext);
    }


    public static final class ComponentConfig extends NodeIterable {
        private static final boolean assertionsDisabled;

        static {
            assertionsDisabled = true;
        }

        public ComponentConfig(JSONObject jSONObject, RenderContext renderContext) {
            super(jSONObject, renderContext);
        }

        /**
         * A node with a non-empty "element" value is replaced by that value's template merged with
         * the node. For "card" the file name is "template_card.json".
         */
        public static NodeIterable loadComponent(JSONObject jSONObject, RenderContext renderContext) {
            String optString = jSONObject.optString("element", "");
            if (!optString.isEmpty()) {
                String str = "template_" + optString + ".json";
                // The renderer is asked first. The bundled asset is read when there is no renderer
                // or it returns null or empty text.
                String templateJson = (AppConfig.getRenderer() != null) ? AppConfig.getRenderer().loadTemplate(str, renderContext.attributes) : null;
                if (templateJson == null || templateJson.isEmpty()) {
                    templateJson = JsonFileUtils.readAsset(AppConfig.getApplication(), str);
                }
                try {
                    if (templateJson == null) {
                        throw new JSONException("no element template " + str);
                    }
                    JSONObject templateObject = new JSONObject(templateJson).getJSONObject("template");
                    // "element" is removed only after the template has parsed. If parsing fails,
                    // the node is used unmerged and keeps its "element" key.
                    jSONObject.remove("element");
                    jSONObject = JsonFileUtils.merge(jSONObject, templateObject);
                    Logger.debug("elementFileName: " + str);
                } catch (JSONException e) {
                    Logger.error("ComponentConfig constructor error: " + e);
                }
            }
            return new ComponentConfig(jSONObject, renderContext);
        }

        @Override
        public final List getChildren(Object obj) {
            JSONArray optJSONArray = ((JSONObject) obj).optJSONArray("components");
            if (optJSONArray == null) {
                return Collections.emptyList();
            }
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    arrayList.add(optJSONObject);
                }
            }
            return arrayList;
        }

        @Override
        public final NodeIterable createChild(Object content, RenderContext renderContext) {
            return loadComponent((JSONObject) content, renderContext);
        }

        @Override
        public final JsonAttributes getAttributes(Object obj) {
            return new JsonAttributes((JSONObject) obj);
        }

        @Override
        public final String getId(Object obj) throws TemplateParseException {
            String optString = ((JSONObject) obj).optString("id");
            if (!optString.isEmpty()) {
                return optString;
            }
            throw new TemplateParseException("invalid component id value");
        }

        @Override
        public final String getTypeId(Object obj) throws TemplateParseException {
            String optString = ((JSONObject) obj).optString("type");
            if (!optString.isEmpty()) {
                return optString;
            }
            throw new TemplateParseException("invalid component type value");
        }
    }
}

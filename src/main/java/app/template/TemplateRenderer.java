/*
 * Maps a template id and data to the template as a string.
 */
package app.template;

import java.util.Map;

public interface TemplateRenderer {
    String loadTemplate(String tplId, Map data);
}

/*
 * Builds an AdViewHolder for a template id, a context, a size and data, or throws RenderException.
 */
package app.template;

import android.content.Context;

import com.raldador.templatesdk.ad.api.RenderException;

import java.util.Map;

public interface RendererFactory {
    AdViewHolder create(
            String tplId, Context context, int width, int height, Map data)
            throws RenderException;
}

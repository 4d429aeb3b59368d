/*
 * Inputs for one render: a weakly held context, the template data and extra attributes.
 */
package app.render;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class RenderContext {
    public WeakReference<Context> context;
    public Object data;
    public Map attributes;
}

/*
 * A weakly held Context that renderers fall back on when a request has none.
 */
package app.render;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class ContextHolder {
    public WeakReference<Context> context;
}

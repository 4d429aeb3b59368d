/*
 * Treats a null context, or an Activity that is destroyed or finishing, as unusable; other
 * contexts pass.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

public abstract class ContextUtils {


    public static boolean isActivityInvalid(Context context) {
        return context == null || context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing());
    }
}

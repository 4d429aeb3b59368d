package app.sdk;

import android.content.Context;

import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;

/**
 * Gives the template SDK the app's context.
 */
public final class SdkContext {
    public static void attach(Context context) {
        ActivityDurationTracker.getInstance().setContext(context);
    }
}

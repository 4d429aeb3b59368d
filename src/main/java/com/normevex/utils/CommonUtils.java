package com.normevex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;

public abstract class CommonUtils {
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * The resource id, or, when it is 0, the id found by its name and type in the app.
     */
    public static int getResId(int resId, String name, String defType) {
        if (resId != 0) {
            return resId;
        }
        Context context = ActivityDurationTracker.getInstance().getContext();
        return context == null ? 0 : context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable tinted = drawable.mutate();
        tinted.setTint(color);
        return tinted;
    }

    /**
     * The fields of a URL's encoded query, decoded; empty for null.
     */
    public static Bundle parseQuery(String encodedQuery) {
        Bundle bundle = new Bundle();
        if (encodedQuery == null) {
            return bundle;
        }
        Uri uri = Uri.parse("http://query/?" + encodedQuery);
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return bundle;
    }
}

package com.ads.admob_lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The aggregator's config kept on the device: as JSON, and as the text it came from.
 */
public abstract class SpUtils {
    public static final String NAME = "admob_sp";

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the config, or forgets it for null.
     */
    public static void saveConfig(Context context, Object config) {
        preferences(context).edit().putString("config", config == null ? "" : new Gson().toJson(config)).apply();
    }

    public static void saveConfigText(Context context, String text) {
        preferences(context).edit().putString("config_text", text).apply();
    }
}

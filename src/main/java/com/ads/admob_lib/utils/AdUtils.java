package com.ads.admob_lib.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Reads the aggregator's stored config.
 */
public abstract class AdUtils {
    /** The part of the config that names the initialized positions. */
    public static class Config {
        public List<String> posIds;
    }

    /**
     * The positions the stored config initialized; none without a config.
     */
    public static Collection<String> getInitializedPosIds(Context context) {
        String json = SpUtils.preferences(context).getString("config", "");
        try {
            Config config = json.isEmpty() ? null : new Gson().fromJson(json, Config.class);
            return config == null || config.posIds == null ? new ArrayList<>() : config.posIds;
        } catch (JsonSyntaxException e) {
            return new ArrayList<>();
        }
    }
}

// Stand-in for the SDK's native library (libjni_interface), which can't be had: the same calls in
// Java, reading what the device offers.
package com.seldenix.ssp.ad.utils;

import android.content.Context;
import android.os.Build;

import com.seldenix.ssp.ad.bean.SAAllianceAdData;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class jni_interface {
    public static final jni_interface INSTANCE = new jni_interface();

    public interface Callback {
        void onEvent(String result);
    }

    public static jni_interface getInstance() {
        return INSTANCE;
    }

    /**
     * Checks an event of an ad and answers at once: "1" for a click event ("2") on an ad, "0"
     * otherwise.
     */
    public void checkEvent(Context context, String eventType, SAAllianceAdData adData, Callback callback) {
        callback.onEvent("2".equals(eventType) && adData != null ? "1" : "0");
    }

    /**
     * A mark of this boot of the device: the kernel's boot id, "" where there is none.
     */
    public static String GetBoot() {
        try {
            return new String(Files.readAllBytes(Paths.get("/proc/sys/kernel/random/boot_id")), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A mark of the system's last update: the build time of the installed system.
     */
    public static String GetUpdate() {
        return String.valueOf(Build.TIME);
    }
}

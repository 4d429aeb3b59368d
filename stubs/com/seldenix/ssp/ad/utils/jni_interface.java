// Stand-in for the SDK's native library (libjni_interface), which can't be had: the same calls in
// Java, reading what the device offers.
package com.seldenix.ssp.ad.utils;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class jni_interface {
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

/*
 * Each call reads a device or app fact for the report params, directly from Android APIs or
 * SharedPreferences, as a string or int. A read that finds nothing usually becomes "" or 0 instead
 * of null. No value is cached, so every call reads again. The package lookups share packageInfo,
 * which turns a missing package into null.
 */
package com.seldenix.ssp.ad.core.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.callback.AppListCallback;
import storage.StorageManager;

/**
 * Device and app facts for the report params, from plain Android APIs.
 */
public class DeviceInfoUtil {
    public final Context context;

    public DeviceInfoUtil(Context context) {
        // Keeps the application context when there is one, so holding this object does not hold an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The install's own id, made by StorageManager.init. */
    public String getCookieId() {
        // Returns "" until StorageManager.init has stored the id.
        return context.getSharedPreferences("adalliancesdk", Context.MODE_PRIVATE).getString("cookieid", "");
    }

    public String getGid() {
        // Reads the "appid" key of the "saveddata" preferences, or "" when it is absent.
        return context.getSharedPreferences("saveddata", Context.MODE_PRIVATE).getString("appid", "");
    }

    public String getFactoryName() {
        return Build.MANUFACTURER;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsv() {
        return Build.VERSION.RELEASE;
    }

    public String getCarrier() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" when there is no telephony service or no operator name.
        return telephony == null || telephony.getNetworkOperatorName() == null ? "" : telephony.getNetworkOperatorName();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getFullLanguage() {
        // A full BCP 47 tag such as "en-US", whereas getLanguage gives just "en".
        return Locale.getDefault().toLanguageTag();
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** Total internal storage, bytes. */
    public String getDisk() {
        // Total bytes of the data partition, not free space.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(stat.getTotalBytes());
    }

    /** Total memory, bytes. */
    public String getMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return String.valueOf(info.totalMem);
    }

    /** "2" for a tablet, "1" for a phone. */
    public String getDeviceType() {
        // Masks out the screen size class. LARGE and XLARGE give "2", while SMALL, NORMAL or
        // undefined give "1".
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "2" : "1";
    }

    public String getDeviceName() {
        // Falls back to Build.MODEL when the user has set no device name.
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        return name == null ? Build.MODEL : name;
    }

    public String getAppPackage() {
        return context.getPackageName();
    }

    public String getAppVersion() {
        PackageInfo info = packageInfo(context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public String getHmsVersion() {
        return versionOf("com.huawei.hwid");
    }

    public String getHmsCoreVer() {
        // Returns the same value as getHmsVersion, since both read the same package.
        return versionOf("com.huawei.hwid");
    }

    public String getHmsAgVerCode() {
        PackageInfo info = packageInfo("com.huawei.appmarket");
        // The decimal long version code of the package, or "" when it is not installed.
        return info == null ? "" : String.valueOf(info.getLongVersionCode());
    }

    public String getAppStoreVersion() {
        return versionOf("com.huawei.appmarket");
    }

    /** The HMS advertising id, which needs HMS: "" without it. */
    public String getAaid() {
        return "";
    }

    public String getInstallTime() {
        PackageInfo info = packageInfo(context.getPackageName());
        // Converts the time to seconds through formatTime, unlike getOneTime, which keeps
        // milliseconds.
        return info == null ? "" : formatTime(info.firstInstallTime);
    }

    /** When the app was first installed, ms since the epoch. */
    public String getOneTime() {
        PackageInfo info = packageInfo(context.getPackageName());
        return info == null ? "" : String.valueOf(info.firstInstallTime);
    }

    /** 1 while the app has not been updated since it was installed. */
    public int getIsNew() {
        PackageInfo info = packageInfo(context.getPackageName());
        // Gives 1 when the install and last-update times are equal. A missing package gives 0.
        return info != null && info.firstInstallTime == info.lastUpdateTime ? 1 : 0;
    }

    public String getUa() {
        try {
            // The call can throw. If it does, the code falls back to the http.agent system
            // property, then to "".
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }

    public int[] getResolution() {
        DisplayMetrics metrics = getDisplayMetrics();
        // Pixel size in the current orientation, so width and height swap when the device rotates.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getOrientation() {
        // Returns a Configuration ORIENTATION_ constant, not a degree value.
        return context.getResources().getConfiguration().orientation;
    }

    public boolean hasBootMark() {
        // True when StorageManager's stored "bootMark" string is non-empty.
        return !StorageManager.getInstance().store.getString("bootMark").isEmpty();
    }

    /** Seconds since the epoch. */
    public String formatTime(long timeMillis) {
        // Integer division drops the milliseconds, so 90061999 becomes "90061".
        return String.valueOf(timeMillis / 1000);
    }

    /**
     * The installed packages, comma-separated.
     */
    public void queryInstalledApps(AppListCallback callback) {
        // Package names in the order PackageManager returns them. With no packages the callback
        // gets "".
        List<String> names = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        // The callback runs synchronously on the calling thread.
        callback.accept(String.join(",", names));
    }

    public String versionOf(String packageName) {
        PackageInfo info = packageInfo(packageName);
        // An installed package with no versionName still gives "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public PackageInfo packageInfo(String packageName) {
        try {
            // Flags 0 ask only for basic package info. A package that is not installed returns
            // null, which every caller turns into "" or 0.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

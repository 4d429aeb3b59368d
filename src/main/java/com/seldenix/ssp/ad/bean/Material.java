/*
 * Holds what an ad shows, as Gson fills it from the ad server's JSON. There are texts, image and
 * video addresses, app facts for download ads, and privacy and permission links. Gson leaves any
 * field absent from the JSON at null, or at 0 for actionType, and the getters return these values
 * as they are.
 */
package com.seldenix.ssp.ad.bean;

import java.util.List;

/**
 * What an ad shows (Gson).
 */
public class Material {
    public String title;
    public String description;
    public String iconUrl;
    /**
     * The getter returns this same list, not a copy, so changes through it change the ad's
     * material.
     */
    public List<String> imageUrls;
    public String videoUrl;
    /**
     * The main image width and height arrive as strings. SANativeFeedAdData exposes them as ints.
     */
    public String mainImageWidth;
    public String mainImageHeight;
    public String appName;
    public String apkName;
    public String packageName;
    public String developer;
    public String appVersion;
    public String privacyUrl;
    public String permissionUrl;
    /**
     * A description of the app's functions, shown beside the other download-ad facts.
     */
    public String functionDesc;
    /** 1 for an app download. */
    public int actionType;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Null when the JSON has no images.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getMainImageWidth() {
        return mainImageWidth;
    }

    public String getMainImageHeight() {
        return mainImageHeight;
    }

    public String getAppName() {
        return appName;
    }

    public String getApkName() {
        return apkName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public String getFunctionDesc() {
        return functionDesc;
    }

    public int getActionType() {
        return actionType;
    }
}

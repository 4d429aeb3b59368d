package com.seldenix.ssp.ad.bean;

import java.util.List;
import java.util.Map;

/**
 * One ad as the ad server answers it (Gson).
 */
public class SAAllianceAdData {
    public String requestId;
    public String creativeId;
    public String ecpm;
    /** 2 for a landscape ad. */
    public int orientation;
    /** What a click does to a splash: 0 closes it once its time is up, 2 closes it at once. */
    public int splashClickFollow;
    public String templateType;
    /** 0: the client grants the reward; else the server verifies it first. */
    public int serverVerify;
    /** Seconds of a reward video after which the reward is granted. */
    public int rewardTime;
    /** AdInteractionType's ordinal. */
    public int interactionType;
    public String clickCacheKey;
    public Material material;
    public Interaction interaction;
    public DisplayConfig displayConfig;
    public LandingInfo landingInfo;
    public VideoInfo videoInfo;
    public Shake shake;
    /** Monitor (tracking) addresses per event name. */
    public Map<String, List<String>> eventTracker;

    public String getRequestId() {
        return requestId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getEcpm() {
        return ecpm;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getSplashClickFollow() {
        return splashClickFollow;
    }

    public String getTemplateType() {
        return templateType;
    }

    public int getServerVerify() {
        return serverVerify;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public String getClickCacheKey() {
        return clickCacheKey;
    }

    public Material getMaterial() {
        return material;
    }

    public Interaction getInteraction() {
        return interaction;
    }

    public DisplayConfig getDisplayConfig() {
        return displayConfig;
    }

    public LandingInfo getLandingInfo() {
        return landingInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public static class DisplayConfig {
        public int delaySeconds;
        public int type;
        public Visibility visibility;

        public int getDelaySeconds() {
            return delaySeconds;
        }

        public int getType() {
            return type;
        }

        public Visibility getVisibility() {
            return visibility;
        }
    }

    public static class Visibility {
        public float ratio;

        public float getRatio() {
            return ratio;
        }
    }

    public static class LandingInfo {
        /** 1 landing page, 2 app download, 3 deep link. */
        public int linkType;
        public String landingUrl;
        public String downloadUrl;
        public String deepLink;

        public int getLinkType() {
            return linkType;
        }

        public String getLandingUrl() {
            return landingUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }

    public static class VideoInfo {
        /** Seconds. */
        public float duration;

        public float getDuration() {
            return duration;
        }
    }
}

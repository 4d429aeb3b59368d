package com.seldenix.ssp.ad.core.template;

import ad.session.BaseAd;
import engine.AdEvent;

/**
 * Turns the click events of an ad's rendered views into session calls: close, skip, mute, a tap
 * on the video, or a click on the ad.
 */
public class TemplateEventHandler {
    public BaseAd adSession;

    public void handleEvent(AdEvent event) {
        if (adSession == null || !"click".equals(event.category) || event.action == null) {
            return;
        }
        switch (event.action) {
            case "close":
            case "f_close":
                if (adSession.adListener != null) {
                    adSession.adListener.onAdClosed();
                }
                break;
            case "skip":
            case "countSkip":
            case "f_countSkip":
                if (adSession.adListener != null) {
                    adSession.adListener.skip();
                }
                break;
            case "mute":
                adSession.toggleMute();
                break;
            case "video":
                if (adSession.adListener != null) {
                    adSession.adListener.onVideoClicked();
                }
                break;
            default:
                adSession.click(event.extras);
        }
    }
}

package com.ads.admob;

/**
 * The ad aggregator's init answers.
 */
public abstract class AdmobManager {
    public interface IsInitListener {
        void onFail(String message);
    }
}

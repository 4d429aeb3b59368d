/*
 * Loads ads of each format and hands back a format-specific session wrapper through a
 * LoadListener. Each public load method does its own format checks, then calls loadAd, which
 * checks the SDK init status and the position id, prepares the SDK and queues loadAdInternal until
 * the SDK reports it is initialized. loadAdInternal builds a BaseAd session, loads it and posts
 * the outcome to the main thread. The format methods then cast the result back to BaseAd and wrap
 * it in the matching implementation class. Splash loads can also pre-render their view before
 * reporting success.
 */
package app.ad.load;

import android.text.TextUtils;

import ad.session.BaseAd;

import app.log.Logger;

import app.callback.RequestCallback;

import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.n.SAAdLoadManager;
import com.seldenix.ssp.ad.api.n.SAScene;
import com.seldenix.ssp.ad.core.base.type.AdType;
import com.seldenix.ssp.ad.core.impl.RewardAd;
import com.seldenix.ssp.ad.core.internal.DebugLogger;
import com.seldenix.ssp.ad.core.internal.ExecutorManager;
import com.seldenix.ssp.ad.core.internal.SDKManager;
import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;

public final class AdLoadManagerImpl implements SAAdLoadManager {

    /**
     * Failures found here are reported at once on the calling thread and the method returns. A
     * request that passes is finished later through runWhenInitialized.
     */
    public void loadAd(SAScene scene, AdType adType, RequestCallback callback) {

        // This writes a global static flag before any check runs. A request that fails validation
        // still changes it, and the most recent call wins for every load.
        SAAllianceAdInitParams.enableShake = scene.isEnableShake();
        //检测初始化状态
        SDKManager.InitStatus initStatus = SDKManager.getInstance().getStatus();
        // Only the Error status is rejected here; any other status falls through and relies on
        // runWhenInitialized to hold the load until initialization ends.
        if (initStatus == SDKManager.InitStatus.Error) {
            String message = "请求失败，请检查是否初始化SDK。";
            DebugLogger.logError(4097, message);
            callback.onFailure(4097, message);
            return;
        }

        // 检测posId
        if (TextUtils.isEmpty(scene.getPosId())) {
            String message = "请求失败，请检查是否设置代码位ID。";
            DebugLogger.logError(4098, message);
            callback.onFailure(4098, message);
            return;
        }
        SDKManager.getInstance().prepare();

        // The load may run later and off the calling thread, which is why loadAdInternal moves
        // both outcomes onto the main thread.
        SDKManager.getInstance().runWhenInitialized(
                () -> loadAdInternal(scene, adType, callback));

    }

    /**
     * The object that baseAd.load passes to onSuccess is ignored. The caller's callback receives
     * the BaseAd session itself, which is what lets the format methods cast the result to BaseAd.
     */
    public void loadAdInternal(SAScene scene, AdType adType, RequestCallback callback) {

        BaseAd baseAd = new BaseAd(scene, adType);
        baseAd.load(new RequestCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ExecutorManager.getInstance().runOnMain(() -> {
                    callback.onFailure(code, msg);
                });
            }

            @Override
            public void onSuccess(Object result) {
                ExecutorManager.getInstance().runOnMain(() -> {
                    callback.onSuccess(baseAd);
                });
            }
        });

    }


    /**
     * 加载横幅广告
     */
    @Override
    public void loadBannerAd(SAScene scene, LoadListener loadListener) {
        Logger.debug("YTAdSDK", "loadBannerAd: " + scene);
        // A width of 0 or less fails with 4099 before loadAd runs, so neither the init check nor
        // the posId check happens. A null listener is allowed and simply gets no report.
        if (scene.getExpressViewWidth() <= 0) {
            String message = "请求失败，请检查是否设置广告宽度。";
            DebugLogger.logError(4099, message);
            if (loadListener != null) {
                loadListener.onFailure(4099, message);
            }
            return;
        }

        this.loadAd(scene, AdType.BANNER, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {

                // This cast holds because loadAdInternal always passes the BaseAd instance it
                // created.
                BaseAd baseAd = (BaseAd) result;
                BannerAdImpl adSession = new BannerAdImpl(baseAd, scene);

                if (loadListener != null) {
                    loadListener.onSuccess(adSession);
                }

            }

            @Override
            public void onFailure(int code, String msg) {

                if (loadListener != null) {
                    loadListener.onFailure(code, msg);
                }

            }
        });
    }

    /**
     * 加载信息流广告
     */
    @Override
    public void loadExpressFeedAd(SAScene scene, LoadListener loadListener) {
        Logger.debug("YTAdSDK", "loadExpressFeedAd: " + scene);
        if (scene.getExpressViewWidth() <= 0) {
            String message = "请求失败，请检查是否设置广告宽度。";
            DebugLogger.logError(4099, message);
            if (loadListener != null) {
                loadListener.onFailure(4099, message);
            }
            return;
        }

        this.loadAd(scene, AdType.NATIVE, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {

                BaseAd baseAd = (BaseAd) result;
                ExpressFeedAdImpl adSession = new ExpressFeedAdImpl(baseAd, scene);
                if (loadListener != null) {
                    loadListener.onSuccess(adSession);
                }

            }

            @Override
            public void onFailure(int code, String msg) {

                if (loadListener != null) {
                    loadListener.onFailure(code, msg);
                }

            }
        });

    }


    /**
     * 加载插屏广告
     */
    @Override
    public void loadInterstitialAd(SAScene scene, LoadListener loadListener) {
        // Interstitial loads have no width requirement and go straight to the shared init and
        // posId checks.
        Logger.debug("YTAdSDK", "loadInterstitialAd: " + scene);

        loadAd(scene, AdType.INTERSTITIAL, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {

                BaseAd baseAd = (BaseAd) result;
                InterstitialAdImpl adSession = new InterstitialAdImpl(baseAd, scene);

                if (loadListener != null) {
                    loadListener.onSuccess(adSession);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                if (loadListener != null) {
                    loadListener.onFailure(code, msg);
                }

            }
        });

    }


    /**
     * 加载原生信息流广告
     */
    @Override
    public void loadNativeFeedAdData(SAScene scene, LoadListener loadListener) {

        // Here, and in loadRewardAd, the listener is called without a null check, so a non-null
        // listener is required.
        loadAd(scene, AdType.NATIVE_SELF_RENDER, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseAd baseAd = (BaseAd) result;
                NativeFeedAdImpl adSession = new NativeFeedAdImpl(baseAd, scene);
                loadListener.onSuccess(adSession);
            }

            @Override
            public void onFailure(int code, String msg) {
                loadListener.onFailure(code, msg);
                // This logs the error after the listener has been told. Early failures from loadAd
                // were already logged there as well.
                DebugLogger.logError(code, msg);
            }
        });
    }


    /**
     * 加载激励广告
     */
    @Override
    public void loadRewardAd(SAScene scene, LoadListener loadListener) {

        this.loadAd(scene, AdType.REWARD, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {

                BaseAd baseAd = (BaseAd) result;
                RewardAd adSession = new RewardAd(baseAd, scene);
                loadListener.onSuccess(adSession);


            }

            @Override
            public void onFailure(int code, String msg) {

                loadListener.onFailure(code, msg);
                DebugLogger.logError(code, msg);

            }
        });
    }

    /**
     * 加载开屏广告
     */
    @Override
    public void loadSplashAd(SAScene scene, LoadListener loadListener) {
        Logger.debug("YTAdSDK", "loadSplashAd: " + scene);

        loadAd(scene, AdType.SPLASH, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseAd baseAd = (BaseAd) result;
                SplashAdImpl adSession = new SplashAdImpl(baseAd, scene);

                // The view is built here only when both sizes are positive. A null adView
                // afterwards turns the load into failure 8194, so the caller never receives an
                // unusable session. For example, width 360 with height 0 takes the else branch and
                // returns the session without creating a view.
                if (scene.getExpressViewWidth() > 0 && scene.getExpressViewHeight() > 0) {
                    // This runs inside a callback that loadAdInternal posted to the main thread,
                    // so creating the view happens on the main thread.
                    adSession.createAdView(ActivityDurationTracker.getInstance().getContext(),
                            scene.getExpressViewWidth(), scene.getExpressViewHeight());

                    if (adSession.adView == null) {
                        loadListener.onFailure(8194, "渲染失败。");
                        return;
                    }

                    loadListener.onSuccess(adSession);

                } else {
                    loadListener.onSuccess(adSession);
                }


            }

            @Override
            public void onFailure(int code, String msg) {
                loadListener.onFailure(code, msg);
            }
        });

    }

}

/*
 * Drives a splash SDK ad source behind the Position contract through two load flows. biddingLoad
 * resolves the bid info, runs gate checks on ad code, position initialization, request count and
 * exposure count, then starts SplashAdLoader. Its results set state, reason and price and go to
 * LoadDispatcher by bid mode, after which biddingShow shows the stored ad in the request's
 * container. load is a plain flow that reports through a LoadListener, the request callback and a
 * caller-supplied vector. Both flows share the instance fields, so each load overwrites what the
 * previous one set, and the click and show callbacks count and report through RequestLimiter.
 */
package ads.splash;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

import cn.haorui.sdk.core.ad.splash.ISplashAd;
import cn.haorui.sdk.core.ad.splash.SplashAdListener;
import cn.haorui.sdk.core.ad.splash.SplashAdLoader;

import com.ads.admob.bean.AdmobTag;
import com.ads.admob.bean.Position;
import com.ads.admob.enums.SdkEnum;
import com.ads.admob_lib.utils.AdUtils;

import ads.init.LoadDispatcher;
import ads.limit.RequestLimiter;
import ads.model.AdRequest;
import ads.model.BidInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class SplashPosition extends Position {
    /**
     * Position id from the last load of either flow; failure reports send it.
     */
    public String adPosId;

    /**
     * Ad from the last stored SDK success; biddingShow does nothing while it is null.
     */
    public ISplashAd splashAd;

    public boolean hasCache = false;
    /**
     * Once-only markers for SDK callbacks. Index 0 guards the click-time subExpCountAsync and
     * index 2 guards the first show. Each new ad, and onAdFailed in biddingLoad, replaces the array
     * with all false.
     */
    public boolean[] flags = { false, false, false, false, false, false };
    public boolean isBidding = false;
    public boolean isTimeout = false;

    /**
     * Request that biddingShow draws into. biddingLoad sets it at the start, and load sets it only
     * after a success with no candidates.
     */
    public AdRequest adRequest;
    /**
     * Resolved bid info of the last biddingLoad; load never sets it, and getBiddingSdkEnum reads
     * it.
     */
    public BidInfo bidInfo;

    /**
     * -1 until an SDK success sets it from the ECPM level. Neither flow resets it, so a value from
     * an earlier load carries over.
     */
    public int price = -1;
    /**
     * Set by biddingLoad once the ad code check passes, and shared by that load's checks, reports
     * and callbacks; load uses a local date instead.
     */
    public Date date;
    /**
     * Created per load only after the request count check passes, so an earlier return leaves the
     * previous load's map here.
     */
    public ConcurrentHashMap extraInfo = null;

    /**
     * -1 failed, 0 initial, 1 loaded by biddingLoad, 2 shown; only biddingLoad and biddingShow
     * change it.
     */
    public int state = 0;
    /**
     * Failure text from the last failing biddingLoad; load never writes it.
     */
    public String reason = "";

    @Override
    public void setBidEcpm(final int ecpm, final int sdkEcpm, final SdkEnum sdkType) {
    }

    @Override
    public int getBiddingState() {
        return state;
    }

    @Override
    public String getBiddingFailMsg() {
        return reason;
    }

    @Override
    public SdkEnum getBiddingSdkEnum() {
        return SdkEnum.get(bidInfo.getSdkType());
    }

    @Override
    public int getBiddingPrice() {
        return price;
    }

    @Override
    public void biddingShow(final Activity activity) {
        // State becomes 2 before anything is checked, so it reads as shown even when no request or
        // ad is stored.
        state = 2;
        AdRequest adRequest = this.adRequest;
        if (adRequest == null) {
            return;
        }
        if (splashAd == null) {
            return;
        }

        // The container is emptied before showAd gets it, so no view from an earlier show is left
        // behind.
        adRequest.getContainer().removeAllViews();
        splashAd.showAd(this.adRequest.getContainer());
    }

    @Override
    public void biddingLoad(final AdRequest request, final BidInfo bidInfo) {
        request.prepare();
        String requestId = request.getRequestId();
        String requestTag = request.getRequestTag();
        Activity activity = request.getContext();
        // Every later step uses this resolved bid info, not the argument. It is stored in bidInfo,
        // sdkType and adPosId for the getters and reports.
        BidInfo resolvedBidInfo = RequestLimiter.resolveBidInfo(request, bidInfo, this);
        this.adPosId = resolvedBidInfo.getPosId();
        this.sdkType = resolvedBidInfo.getSdkType();
        this.bidInfo = resolvedBidInfo;
        this.adRequest = request;
        // Each gate failure sets reason and state -1, notifies LoadDispatcher by mode
        // (notifyFailed for mode 1, notifyFailedDefault otherwise) and returns before the SDK is
        // called. A missing ad code fails before date is set and, unlike the other gates, sends no
        // failure report.
        if(resolvedBidInfo.getAdCodeId().isEmpty()) {
            Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___loadSplash_HrSplash_该类型代码位ID没有申请，请联系管理员");
            this.reason = "该类型代码位ID没有申请，请联系管理员";
            this.state = -1;
            if(resolvedBidInfo.getMode() == 1){
                LoadDispatcher.notifyFailed(request);
            } else {
                LoadDispatcher.notifyFailedDefault(request);
            }
            return;
        }

        this.date = new Date();

        // The position id must be among the ids AdUtils lists as initialized for this activity.
        if(!AdUtils.getInitializedPosIds(activity).contains(resolvedBidInfo.getPosId())){
            Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___PositionInitState_load___未初始化");
            this.reason = "请求失败，未初始化";
            this.state = -1;
            if (resolvedBidInfo.getMode() == 1) {
                LoadDispatcher.notifyFailed(request);
            } else {
                LoadDispatcher.notifyFailedDefault(request);
            }

            // 请求失败的上报
            RequestLimiter.reportFailure(request, this.adPosId, this.price, this.date, activity, requestTag, resolvedBidInfo.getSdkType(), "7", "请求失败，未初始化", requestId, request.getExtra(), resolvedBidInfo.getAdCodeId());
            return;
        }

        // -1 lets the load go on; any other value is a wait in seconds and is written into the
        // reason. For example, 30 puts 30 into the text.
        int afterTime = RequestLimiter.checkRequestCount(activity, resolvedBidInfo, this.date);
        if( -1 != afterTime){
            Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___loadSplash_HrSplash_超过请求次数，请" + afterTime + "秒后再试");
            this.reason = "超过请求次数，请" + afterTime + "秒后再试";
            this.state = -1;
            if(resolvedBidInfo.getMode() == 1){
                LoadDispatcher.notifyFailed(request);
            } else {
                LoadDispatcher.notifyFailedDefault(request);
            }

            // 请求失败的上报
            RequestLimiter.reportFailure(request, this.adPosId, this.price, this.date, activity, requestTag, resolvedBidInfo.getSdkType(), "7", "超过请求次数，请" + afterTime + "秒后再试", requestId, request.getExtra(), resolvedBidInfo.getAdCodeId());
            return;
        }
        this.extraInfo = new ConcurrentHashMap();
        // Same convention as the request check, and this check also gets the fresh extraInfo map.
        afterTime = RequestLimiter.checkExposureCount(activity, resolvedBidInfo, this.date, this.extraInfo);
        if( -1 != afterTime){
            Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___loadSplash_HrSplash_超过展现次数，请" + afterTime + "秒后再试");
            this.reason = "超过展现次数，请" + afterTime + "秒后再试";
            this.state = -1;
            if(resolvedBidInfo.getMode() == 1){
                LoadDispatcher.notifyFailed(request);
            } else {
                LoadDispatcher.notifyFailedDefault(request);
            }

            // 请求失败的上报
            RequestLimiter.reportFailure(request, this.adPosId, this.price, this.date, activity, requestTag, resolvedBidInfo.getSdkType(), "7", "超过展现次数，请" + afterTime + "秒后再试", requestId, request.getExtra(), resolvedBidInfo.getAdCodeId());
            return;
        }

        isBidding = false;
        isTimeout = false;
        // The success callback prices the ad by whether this vector is empty at the time the SDK
        // answers, not at the time of this call.
        Vector<Integer> list = request.getCandidates();
        String adCodeId = resolvedBidInfo.getAdCodeId();
        hasCache = false;
        Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___HrSplash_TbAppTest_loadId=" + adCodeId);
        // The listener captures this call's resolved bid info, request id, tag, activity and
        // request. It reads date, price, flags, extraInfo and adRequest from the fields, which a
        // later load replaces.
        SplashAdLoader splashAdLoader = new SplashAdLoader(activity, request.getContainer(), adCodeId, new SplashAdListener() {
            public void onSplashAdSuccess(ISplashAd splashAd) {
                Log.d(AdmobTag.QbManagerHolder_p, "___"+Process.myPid()+"___HrSplash_onSplashAdSuccess");
                try {
                    // With no candidates, a price already set is kept, and a level of -1 leaves it
                    // at -1.
                    if (list.isEmpty()) {
                        double ecpm = splashAd.getECPMLevel();
                        if (price == -1 && ecpm != -1) {
                            // Price is the ECPM level over 100, rounded up, so a level of 1250
                            // gives 13. Any exception here is caught below, and then no success
                            // is notified.
                            BigDecimal divide = new BigDecimal(String.valueOf(ecpm)).divide(new BigDecimal("100"));
                            price = divide.setScale(0, RoundingMode.CEILING).intValue();
                        }
                    } else {
                        // With candidates, the price starts at Integer.MAX_VALUE and stays there
                        // only when the SDK returns -1.
                        price = Integer.MAX_VALUE;
                        double ecpm = splashAd.getECPMLevel();
                        if (ecpm != -1) {
                            BigDecimal divide = new BigDecimal(String.valueOf(ecpm)).divide(new BigDecimal("100"));
                            price = divide.setScale(0, RoundingMode.CEILING).intValue();
                        }
                    }
                    SplashPosition.this.splashAd = splashAd;
                    // Fresh flags let the click and show callbacks of this new ad run their
                    // once-only steps again.
                    flags = new boolean[]{false, false, false, false, false, false};

                    // The request is counted only after the SDK returns an ad, not when loading
                    // starts.
                    RequestLimiter.addRequestCount(activity, resolvedBidInfo, adRequest.getRequestTag());

                    RequestLimiter.reportReqResultNew(date, "1", "HrSplash_5.0", "", requestId, "", "", "", 0, "4.3.3", "0.0.0", resolvedBidInfo.getPosId(), "2", "0", RequestLimiter.getDelayLoad(), request.getExtra());

                    // State 1 is set after the count and the report. If either throws, the catch
                    // skips the notify too, and state keeps its earlier value.
                    state = 1;
                    if (resolvedBidInfo.getMode() == 1) {
                        LoadDispatcher.notifySuccess(request);
                    } else {
                        LoadDispatcher.notifySuccessDefault(request);
                    }
                } catch (Exception ex) {
                    Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___loadSplash_HrSplash_上报失败74");
                }
            }

            public void onAdFailed(int errorcode, String errorMsg) {
                Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___HrSplash_onAdFailed " + list.toString());
                try {
                    // Resets flags, sets state -1, notifies by mode, then reports with code 6,
                    // where the gate failures use 7.
                    flags = new boolean[]{false, false, false, false, false, false};
                    reason = "errorCode: "+errorcode+", sdk: "+errorMsg;
                    state = -1;
                    if(resolvedBidInfo.getMode() == 1){
                        LoadDispatcher.notifyFailed(request);
                    } else {
                        LoadDispatcher.notifyFailedDefault(request);
                    }

                    RequestLimiter.reportFailure(adRequest, adPosId, price, date, activity, requestTag, resolvedBidInfo.getSdkType(), "6", "errorCode: "+errorcode+", errorMsg:"+errorMsg, requestId, request.getExtra(), resolvedBidInfo.getAdCodeId());
                } catch (Exception ex) {
                    Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___itSplashAdSourceLoadFailed_errorcode_sdk上报失败76");
                    ex.printStackTrace();
                }
            }

            public void onAdCompleted() {

            }

            public void onAdDismissed() {

            }

            public void onAdClick() {
                Log.d(AdmobTag.QbManagerHolder_p, "___"+Process.myPid()+"___HrSplash_onAdClick");
                // Click count and report run on every click; only the exposure adjustment behind
                // flags[0] is once per ad. The tag comes from the adRequest field, which a later
                // biddingLoad may have replaced.
                RequestLimiter.addClickCount(activity, resolvedBidInfo, adRequest.getRequestTag());

                RequestLimiter.reportClick(date, "2", "HrSplash_5.0", "", requestId, "", "", "", adRequest.getContainer(), "4.3.3", "0.0.0", resolvedBidInfo.getPosId(), "2", "0", RequestLimiter.getDelayLoad(), adRequest.getExtra());
                try {
                    if (!flags[0]) {
                        flags[0] = true;
                        ConcurrentHashMap concurrentHashMap = extraInfo;
                        if (concurrentHashMap != null) {
                            RequestLimiter.subExpCountAsync(activity, concurrentHashMap);
                        }
                    }
                } catch (Exception ex) {
                    Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___itSplashAdSourceClick_上报失败78");
                }
            }

            public void onAdShowSuccess() {
                Log.d(AdmobTag.QbManagerHolder_p, "___"+Process.myPid()+"___HrSplash_onAdShow");
                // Exposure count and impression report run on every show callback; only the first
                // sets state 2.
                RequestLimiter.addExpCount(activity, resolvedBidInfo, requestTag);

                RequestLimiter.reportImpression(date, "1", "HrSplash_5.0", "", requestId, "", "", "", adRequest.getContainer(), "4.3.3", "0.0.0", resolvedBidInfo.getPosId(), "2", "0", RequestLimiter.getDelayLoad(), adRequest.getExtra());
                try {
                    if(!flags[2]) {
                        flags[2] = true;
                        state = 2;
                    }
                } catch (Exception ex) {
                    Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___HrSplash_onAdShow_上报失败75");
                }
            }
        }, 5000);
        // All results come later through the listener, so biddingLoad returns with state unchanged
        // from before.
        splashAdLoader.loadAd();
    }

    /**
     * Plain load. Each early failure adds 1 to list and completes listener. Without listener it
     * calls the request's onFail instead, except for a missing ad code, which only completes it.
     */
    @Override
    public void load(final AdRequest request, final LoadDispatcher.LoadListener listener, final Vector<Integer> list) {
        request.prepare();
        String requestId = request.getRequestId();
        String requestTag = request.getRequestTag();
        Activity activity = request.getContext();
        // Takes the request's own bid info without resolveBidInfo and stores only adPosId and
        // sdkType. bidInfo, date, reason and state stay as the last biddingLoad left them.
        BidInfo bidInfo = request.getBidInfo();
        this.adPosId = bidInfo.getPosId();
        this.sdkType = bidInfo.getSdkType();

        // As in biddingLoad, a missing ad code sends no failure report; the other gates below
        // report with code 7.
        if(bidInfo.getAdCodeId().isEmpty()) {
            Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___loadSplash_HrSplash_该类型代码位ID没有申请，请联系管理员");
            list.add(1);

            if (listener != null) {
                listener.onComplete();
            } else {
                request.getCallback().onFail("该类型代码位ID没有申请，请联系管理员");
            }
            return;
        }

        Date date = new Date();

        if(!AdUtils.getInitializedPosIds(activity).contains(bidInfo.getPosId())){
            Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___PositionInitState_load___未初始化");
            list.add(1);

            if (listener != null) {
                listener.onComplete();
            } else {
                request.getCallback().onFail("请求失败，未初始化");
            }

            // 请求失败的上报
            RequestLimiter.reportFailure(request, this.adPosId, this.price, date, activity, requestTag, bidInfo.getSdkType(), "7", "请求失败，未初始化", requestId, request.getExtra(), bidInfo.getAdCodeId());
            return;
        }

        // -1 passes; any other value is the wait in seconds used in the fail text.
        int afterTime = RequestLimiter.checkRequestCount(activity, bidInfo, date);
        if( -1 != afterTime){
            Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___loadSplash_HrSplash_超过请求次数，请" + afterTime + "秒后再试");
            list.add(1);

            if (listener != null) {
                listener.onComplete();
            } else {
                request.getCallback().onFail("超过请求次数，请" + afterTime + "秒后再试");
            }

            // 请求失败的上报
            RequestLimiter.reportFailure(request, this.adPosId, this.price, date, activity, requestTag, bidInfo.getSdkType(), "7", "超过请求次数，请" + afterTime + "秒后再试", requestId, request.getExtra(), bidInfo.getAdCodeId());
            return;
        }
        this.extraInfo = new ConcurrentHashMap();
        afterTime = RequestLimiter.checkExposureCount(activity, bidInfo, date, this.extraInfo);
        if( -1 != afterTime){
            Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___loadSplash_HrSplash_超过展现次数，请" + afterTime + "秒后再试");
            list.add(1);

            if (listener != null) {
                listener.onComplete();
            } else {
                request.getCallback().onFail("超过展现次数，请" + afterTime + "秒后再试");
            }

            // 请求失败的上报
            RequestLimiter.reportFailure(request, this.adPosId, this.price, date, activity, requestTag, bidInfo.getSdkType(), "7", "超过展现次数，请" + afterTime + "秒后再试", requestId, request.getExtra(), bidInfo.getAdCodeId());
            return;
        }

        isBidding = false;
        isTimeout = false;
        // When the SDK answers, an empty vector here means this load finishes the request.
        // Otherwise the outcome is left to the code that filled the vector.
        Vector<Integer> candidates = request.getCandidates();
        String adCodeId = bidInfo.getAdCodeId();
        hasCache = false;
        SplashAdLoader splashAdLoader = new SplashAdLoader(activity, request.getContainer(), adCodeId, new SplashAdListener() {
            public void onSplashAdSuccess(ISplashAd splashAd) {
                Log.d(AdmobTag.QbManagerHolder_p, "___"+Process.myPid()+"___HrSplash_onSplashAdSuccess");
                try {
                    // Same pricing as biddingLoad: ECPM level over 100 rounded up,
                    // and Integer.MAX_VALUE kept when candidates exist and no level comes back.
                    if (candidates.isEmpty()) {
                        double ecpm = splashAd.getECPMLevel();
                        if (price == -1 && ecpm != -1) {
                            BigDecimal divide = new BigDecimal(String.valueOf(ecpm)).divide(new BigDecimal("100"));
                            price = divide.setScale(0, RoundingMode.CEILING).intValue();
                        }
                    } else {
                        price = Integer.MAX_VALUE;
                        double ecpm = splashAd.getECPMLevel();
                        if (ecpm != -1) {
                            BigDecimal divide = new BigDecimal(String.valueOf(ecpm)).divide(new BigDecimal("100"));
                            price = divide.setScale(0, RoundingMode.CEILING).intValue();
                        }
                    }

                    // Request count and result report run on every success, with or without
                    // candidates.
                    RequestLimiter.addRequestCount(activity, bidInfo, request.getRequestTag());

                    RequestLimiter.reportReqResultNew(date, "1", "HrSplash_5.0", "", requestId, "", "", "", 0, "4.3.3", "0.0.0", bidInfo.getPosId(), "2", "0", RequestLimiter.getDelayLoad(), request.getExtra());
                    // This load only finishes when there are no candidates. Then listener completes,
                    // the callback succeeds even when it is set, and the ad is stored for showing. With
                    // candidates, none of this happens here.
                    if(candidates.isEmpty()){
                        if(listener != null){
                            listener.onComplete();
                        }
                        request.getCallback().onSuccess();

                        // Storing the request and the ad is what lets biddingShow later show an ad
                        // from this flow.
                        adRequest = request;
                        SplashPosition.this.splashAd = splashAd;
                        flags = new boolean[]{false, false, false, false, false, false};
                    }
                } catch (Exception ex) {
                    Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___loadSplash_HrSplash_上报失败74");
                }
            }

            public void onAdFailed(int errorcode, String errorMsg) {
                Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___HrSplash_onAdFailed " + candidates.toString());
                try {
                    // With candidates, an SDK failure is only logged: no listener, callback or
                    // report runs.
                    if(candidates.isEmpty()){
                        if(listener != null){
                            listener.onComplete();
                        } else {
                            request.getCallback().onFail("errorCode: "+errorcode+", sdk: "+errorMsg);
                        }

                        RequestLimiter.reportFailure(request, adPosId, price, date, activity, requestTag, bidInfo.getSdkType(), "6", "errorCode: "+errorcode+", errorMsg:"+errorMsg, requestId, request.getExtra(), bidInfo.getAdCodeId());
                    }
                } catch (Exception ex) {
                    Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___itSplashAdSourceLoadFailed_errorcode_sdk上报失败76");
                    ex.printStackTrace();
                }
            }

            public void onAdCompleted() {

            }

            public void onAdDismissed() {

            }

            public void onAdClick() {
                Log.d(AdmobTag.QbManagerHolder_p, "___"+Process.myPid()+"___HrSplash_onAdClick");
                // Counts and reports with the request passed to load, not the adRequest field.
                RequestLimiter.addClickCount(activity, bidInfo, request.getRequestTag());

                RequestLimiter.reportClick(date, "2", "HrSplash_5.0", "", requestId, "", "", "", request.getContainer(), "4.3.3", "0.0.0", bidInfo.getPosId(), "2", "0", RequestLimiter.getDelayLoad(), request.getExtra());
                try {
                    if (!flags[0]) {
                        flags[0] = true;
                        ConcurrentHashMap extramap = extraInfo;
                        if(extramap != null){
                            RequestLimiter.subExpCountAsync(activity, extramap);
                        }
                    }
                } catch (Exception ex) {
                    Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___itSplashAdSourceClick_上报失败78");
                }
            }

            public void onAdShowSuccess() {
                Log.d(AdmobTag.QbManagerHolder_p, "___"+Process.myPid()+"___HrSplash_onAdShow");
                RequestLimiter.addExpCount(activity, bidInfo, requestTag);

                RequestLimiter.reportImpression(date, "1", "HrSplash_5.0", "", requestId, "", "", "", request.getContainer(), "4.3.3", "0.0.0", bidInfo.getPosId(), "2", "0", RequestLimiter.getDelayLoad(), request.getExtra());
                try {
                    // Unlike biddingLoad, the first show only sets the flag; this flow never
                    // changes state.
                    if (!flags[2]) {
                        flags[2] = true;
                    }
                } catch (Exception ex) {
                    Log.d(AdmobTag.QbManagerHolder_p, "___" + Process.myPid() + "___HrSplash_onAdShow_上报失败75");
                }

            }
        }, 5000);
        // load returns right after starting the SDK; listener and callback run only from the
        // callbacks above.
        splashAdLoader.loadAd();
    }

}

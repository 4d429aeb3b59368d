/*
 * Runs SDK initialization as a process-wide singleton. init checks its arguments and sets up
 * storage, then starts device-info collection on a background thread behind a CompletionGate.
 * onInitSuccess sets status to Finish, notifies the listener on the main thread, drains the tasks
 * queued by runWhenInitialized, reports any stored crash and posts a request for the remote
 * config. status and pendingTasks share the instance monitor, so a task is either queued before
 * Finish or run directly after it. Each stage is reported through ErrorReporter, tagged with lgid,
 * startTime and appId from buildParams.
 */
package com.seldenix.ssp.ad.core.internal;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.callback.RequestCallback;


import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.YTAdInitSdkListener;
import com.seldenix.ssp.ad.compat.SDKKeep;
import com.seldenix.ssp.ad.core.log.SDKLogStage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.template.AppConfig;

import app.http.HttpClientManager;
import http.RequestBodyUtils;

import app.log.Logger;

import model.InitConfigResponse;

import report.ErrorInfo;
import report.ErrorReporter;

import engine.ResourceManager;

import storage.StorageManager;

import app.util.DownloadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * @Description sdk初始化
 */
@SDKKeep
public class SDKManager {

    public static volatile boolean initFlag = false;
    /** Whether this process has asked for the installed-app list. */
    public static volatile boolean appListRequested = false;
    /**
     * Filled by double-brace initialization, which makes an anonymous ArrayList subclass. final
     * only fixes the reference, so the list itself can still be changed.
     */
    public static final List<String> excludedPackages = new ArrayList<String>() {
        {
            add("com.sankuai.meituan");
            add("com.xunmeng.pinduoduo");
            add("com.sankuai.meituan.takeoutnew");
            add("com.jingdong.app.mall");
            add("com.smile.gifmaker");
            add("com.kuaishou.nebula");
            add("com.eg.android.AlipayGphone");
            add("com.ss.android.ugc.aweme.lite");
            add("com.ss.android.ugc.aweme");
            add("");
            add("");
            add("com.baidu.searchbox");
            add("");
            add("ctrip.android.view");
        }
    };

    public SAAllianceAdInitParams initParams;
    public YTAdInitSdkListener listener;
    public String appId;  //上层传的appId
    public String lgid; //手动生成的UUID，用于串联整个日志阶段
    public long startTime; //日志起始时间
    /**
     * Created eagerly when the class loads; getInstance hands out this same object.
     */
    public static final SDKManager INSTANCE = new SDKManager();
    /**
     * Starts at None and becomes Error in checkInitParams or Finish in onInitSuccess. Writes in
     * onInitSuccess and the check in runWhenInitialized hold the instance lock so they agree with
     * pendingTasks.
     */
    public InitStatus status = InitStatus.None;

    /**
     * Set only at the end of a successful init. checkInitParams reads it to turn down a repeated
     * init call.
     */
    public boolean initialized = false;
    public InitConfigResponse initConfig;
    public boolean released = false;
    /**
     * Guarded by the instance monitor. runWhenInitialized adds to it until status is Finish, and
     * runPendingTasks empties it once.
     */
    public final List<Runnable> pendingTasks = new ArrayList<>();

    public enum InitStatus {
        None,
        Finish,
        Error,
    }

    /**
     * 提供初始化入口，不管失败成功，上层都会回调
     *
     * @param context      传递上下文
     * @param sdkInitParam 完整参数
     * @param listener     is nullable
     */
    public void init(String appId, Context context, SAAllianceAdInitParams sdkInitParam, YTAdInitSdkListener listener) {
        // Stored before validation so checkInitParams can report through it. A repeated call
        // replaces the earlier listener.
        this.listener = listener;
        // On false, checkInitParams has already answered the listener, so nothing more is done
        // here.
        if (!checkInitParams(appId, context)) {
            return;
        }
        // sdkInitParam is dereferenced on the next line, so callers must not pass null.
        initParams = sdkInitParam;
        //开启Sdk日志打印
        DebugLogger.setDebug(sdkInitParam.isEnableDebugMode());
        Logger.info("SDKManager", "Sample ADN SDK VERSION: " + getVersion());

        Logger.info("SDKManager", "init sdk start: " + appId);

        //保存初始化的参数
        this.appId = appId;
        // A fresh id is made on every accepted init, so every later report carries this run's
        // lgid.
        lgid = UUID.randomUUID().toString();  //上报日志用的id
        startTime = System.currentTimeMillis(); //上报日志用的起始时间


        // Kept apart from the startTime field; onInitSuccess subtracts it to get the init cost.
        long initTime = System.currentTimeMillis();
        //全局注册Activity的生命周期监听
        ActivityDurationTracker.getInstance().setContext(context);
        registerActivityListener();
        ExecutorManager.getInstance().runOnMain(SDKManager::resetHttpClient);

        //初始化整体存储
        StorageManager storageManager = StorageManager.getInstance();
        // Storage is set up here, before the device-info step is scheduled below.
        storageManager.store.init(context, "");
        storageManager.init(context, "adalliancesdk", "cookieid");
        storageManager.init(context, "saveddata", "appid");
        storageManager.init(context, "configuration", "ANDROID_ID");
        //初始化敏感信息
        SDKSensitiveInfoManager.getInstance().init(sdkInitParam);


        //初始化deviceInfo，在非主线程并行完成设备信息的获取，超时限制1500ms
        CompletionGate.Task deviceInit = run -> scheduleDeviceInfoInit(sdkInitParam, context, run);

        // The gate holds a single step. initTask is passed both as the completion action and as
        // the action for the 1500 ms limit.
        List<CompletionGate.Task> initSteps = new ArrayList<>();
        initSteps.add(deviceInit);
        Runnable initTask = () -> onInitSuccess(initTime, appId, context, sdkInitParam);
        new CompletionGate(initSteps, initTask, 1500L, initTask).runWithTimeout();

        // Runs on the calling thread right after the gate starts, without waiting for device info.
        AppConfig.init(ActivityDurationTracker.getInstance().getApplication());
        AppConfig.setRenderer(ResourceManager.getInstance());
        AppConfig.setDuration(100);
        AppConfig.configure(2);
    }

    public static void resetHttpClient() {
        HttpClientManager.getInstance().reset();
    }

    public static void runTask(Runnable task) {
        task.run();
    }

    /**
     * 初始化设备信息
     */
    public static void initDeviceInfoAsync(SAAllianceAdInitParams sdkInitParam, Context context, Runnable task) {
        //初始化下资源路径
        ResourceManager.getInstance().initPaths();
        // Resource paths are set up first, on the same background thread, before device-info
        // collection starts. The gate's task is called through runTask once collection completes.
        SDKDeviceInfoManager.getInstance().initDeviceInfo(sdkInitParam, context, () -> runTask(task));
    }

    /**
     * 在后台线程初始化设备信息
     */
    public static void scheduleDeviceInfoInit(SAAllianceAdInitParams sdkInitParam, Context context, Runnable task) {
        // Handing the work to the background executor lets init return without blocking on device
        // info.
        ExecutorManager.getInstance().getBackgroundExecutor().execute(() -> initDeviceInfoAsync(sdkInitParam, context, task));
    }


    /**
     * Returns true only when no earlier init has succeeded and both arguments are present. With a
     * null context and an empty appId, info ends as the appId message because that check runs
     * second.
     */
    public boolean checkInitParams(String appId, Context context) {
        if (initialized) {
            // A repeated call still gets a success callback and a warning naming the appid already
            // in use.
            String appInfo = (String) buildParams().get("appid");
            DebugLogger.warn("sdk已初始化完成，当前appId为\"" + appInfo + "\", 不可重复初始化。");
            if (listener != null) {
                listener.initResult(true, "");
            }
            return false;
        }

        String info = "";
        if (context == null) {
            info = "sdk初始化失败！请检查传入Context是否为空。";
        }
        if (TextUtils.isEmpty(appId)) {
            info = "sdk初始化失败！请检查传入appId是否为空。";
        }
        if (DownloadUtils.allNotEmpty(info)) {
            // initialized stays false here, so a later init call with valid arguments goes
            // through.
            status = InitStatus.Error;
            DebugLogger.warn(info);
            if (listener != null) {
                listener.initResult(false, info);
            }
            ErrorInfo errorInfo = new ErrorInfo(SDKLogStage.YTAdSDKInitFailureStage, null, null, null, null);
            ErrorReporter.getInstance().report(errorInfo);
            return false;
        }
        return true;
    }

    /**
     * status becomes Finish under the lock first, so runWhenInitialized from then on runs tasks
     * directly. Queued tasks are drained afterwards in onInitFinished.
     */
    public final void onInitSuccess(long initTime, String appId, Context context, SAAllianceAdInitParams sdkInitParam) {
        synchronized (this) {
            status = InitStatus.Finish;
        }
        onInitFinished();
        long costTime = System.currentTimeMillis() - initTime;
        Logger.info("SDKManager", "init sdk success, cost: " + costTime);

        //sdk 初始化成功
        ErrorInfo errorInfo = new ErrorInfo(SDKLogStage.YTAdSDKInitStage, null, null, SDKSensitiveInfoManager.getInstance().getInfo(), null);
        ErrorReporter.getInstance().report(errorInfo);

        initialized = true;
        DebugLogger.info(this.appId, sdkInitParam);

        //sdk 初始化配置完成
        ErrorInfo errorInfoSuccess = new ErrorInfo(SDKLogStage.YTAdSDKInitSuccessStage, null, null, SDKSensitiveInfoManager.getInstance().getInfo(), null);
        errorInfoSuccess.setDuration(costTime);
        // The request is only enqueued, so the success-stage report below is sent without waiting
        // for the config.
        requestInitConfig();
        ErrorReporter.getInstance().report(errorInfoSuccess);
    }

    //全局注册Activity的生命周期监听
    public final void registerActivityListener() {
        // Each duration the tracker hands back is reported as an application-exit stage.
        ActivityDurationTracker.getInstance().registerListener((duration) -> {
            reportAppExit(duration);
        });
    }

    public static void reportAppExit(long time) {
        ErrorInfo errorInfo = new ErrorInfo(SDKLogStage.YTAdApplicationExitStage, null, null, null, null);
        errorInfo.setDuration(time);

        ErrorReporter.getInstance().report(errorInfo);
    }


    public final void requestInitConfig() {
        // This local shadows the startTime field, so the durations below measure this request
        // only.
        final long startTime = System.currentTimeMillis();
        ErrorInfo start = new ErrorInfo(SDKLogStage.YTAdSDKInitRequestConfigStage, null, null, null, null);
        ErrorReporter.getInstance().report(start);
        // buildParams supplies device fields plus ltime, lgid and appid. The copy is then
        // serialized as the JSON body.
        Map<String, String> extParams = new HashMap<>(buildParams());
        extParams.put("", appId);
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onFailure(int code, String msg) {
                long costTime = System.currentTimeMillis() - startTime;
                Logger.error("SDKManager", "request init config failure: " + code + ", " + msg);
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("responseCode", code);
                // Codes 408, 503 and 504 are reported as a timeout stage. Any other code,
                // including the 0 sent for a missing body, is reported as a failure stage.
                if (code == 408 || code == 504 || code == 503) {
                    ErrorInfo error = new ErrorInfo(SDKLogStage.YTAdSDKInitRequestConfigTimeoutStage, null, buildParams(), errorInfo, null);
                    error.setDuration(costTime);
                    ErrorReporter.getInstance().report(error);
                } else {
                    ErrorInfo error = new ErrorInfo(SDKLogStage.YTAdSDKInitRequestConfigFailureStage, null, buildParams(), errorInfo, null);
                    error.setDuration(costTime);
                    ErrorReporter.getInstance().report(error);
                }
            }

            // Still passes the null response to SDKDeviceInfoManager before reporting a failure
            // stage.
            public void onNullResponse(InitConfigResponse response) {
                long costTime = System.currentTimeMillis() - startTime;
                SDKDeviceInfoManager.getInstance().setInitConfig(response);
                Logger.info("SDKManager", "request init config failure, response is null");
                ErrorInfo error = new ErrorInfo(SDKLogStage.YTAdSDKInitRequestConfigFailureStage, null, buildParams(), null, null);
                error.setDuration(costTime);
                ErrorReporter.getInstance().report(error);
            }

            @Override
            public void onSuccess(Object response) {
                InitConfigResponse config;
                try {
                    // Malformed JSON is caught and treated the same as an empty result, going
                    // through onNullResponse.
                    config = new Gson().fromJson((String) response, InitConfigResponse.class);
                } catch (JsonSyntaxException e) {
                    config = null;
                }
                if (config == null) {
                    onNullResponse(null);
                    return;
                }
                // initConfig is set only here, so prepare keeps asking again while it is null.
                initConfig = config;
                SDKDeviceInfoManager.getInstance().setInitConfig(config);
                Logger.info("SDKManager", "request init config success, cost: " + (System.currentTimeMillis() - startTime));
            }
        };
        RequestBody body = RequestBodyUtils.toRequestBody(RequestBodyUtils.encode(new Gson().toJson(extParams)));
        if (body == null) {
            // A body that cannot be built is reported through the same callback, as code 0.
            callback.onFailure(0, "request sdk init config failed: jsonData is null");
            return;
        }
        Request request = new Request.Builder().url("https://config.adhost.example/delivery/request/getad/config").post(body).build();
        // enqueue returns at once. The outcome reaches the callback above through
        // HttpClientManager.CallbackAdapter.
        httpClientManager.getClient().newCall(request).enqueue(new HttpClientManager.CallbackAdapter(httpClientManager, callback));
    }

    public static SDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return 获取当前的sdk版本号
     */
    public static String getVersion() {
        return "4.1.1";
    }

    @Keep
    public String getLgid() {
        return lgid;
    }

    /**
     * 始终返回null。
     */
    public List getErrors() {
        return null;
    }

    public InitStatus getStatus() {
        return status;
    }

    /**
     * The check and the add share one lock with the Finish write. A task that arrives before
     * Finish runs later on the main thread; one arriving after runs at once on the caller's
     * thread.
     */
    public void runWhenInitialized(Runnable task) {
        synchronized (this) {
            if (status != InitStatus.Finish) {
                pendingTasks.add(task);
                return;
            }
        }
        task.run();
    }

    /**
     * Before a load: asks again for the config if init finished without one.
     */
    public void prepare() {
        // Only after a finished init whose config request failed or has not yet set initConfig.
        if (getStatus() == InitStatus.Finish && initConfig == null) {
            requestInitConfig();
        }
    }

    public void release() {
        // A second call returns here, so collection start and the flush are scheduled at most once
        // per instance.
        if (released) {
            return;
        }
        released = true;
        SDKSensitiveInfoManager.getInstance().startCollect();
        ExecutorManager.getInstance().getBackgroundExecutor().execute(SDKManager::flushSensitiveInfo);
    }

    public static void flushSensitiveInfo() {
        SDKSensitiveInfoManager.getInstance().clearData();
    }

    public final void onInitFinished() {
        // The listener callback is posted to the main thread before the queued tasks are posted,
        // so it is queued ahead of them.
        ExecutorManager.getInstance().runOnMain(this::notifyInitSuccess);
        runPendingTasks();
        reportPreviousCrash(); // 上报之前的崩溃信息
    }

    public final void runPendingTasks() {
        List<Runnable> tasks;
        synchronized (this) {
            // The list is copied and cleared under the lock, then run outside it, so a task may
            // call back into this class without holding the monitor.
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        ExecutorManager.getInstance().runOnMain(() -> runAll(tasks));
    }

    public static void runAll(List<Runnable> tasks) {
        for (Runnable task : tasks) {
            task.run();
        }
    }

    public final void notifyInitSuccess() {
        if (listener != null) {
            listener.initResult(true, "");
        }
    }

    public String getAppId() {
        return appId;
    }

    public Map buildParams() {
        // The map from SDKDeviceInfoManager is changed in place. Any ltime, lgid or appid keys it
        // already has are overwritten.
        Map params = SDKDeviceInfoManager.getInstance().buildReportParams();
        params.put("ltime", String.valueOf(startTime));
        params.put("lgid", lgid);
        params.put("appid", appId);
        return params;
    }

    public final void reportPreviousCrash() {
        StorageManager storageManager = StorageManager.getInstance();
        // A crash message stored by an earlier run is read at init finish, reported once, then
        // removed so the next init does not send it again.
        String crashMsg = storageManager.store.getString("yt.ad.sdk.crash", "");
        if (!TextUtils.isEmpty(crashMsg)) {
            Logger.error("SDKManager", "crash log detected! \n" + crashMsg);
            Map<String, Object> extra = new HashMap<>();
            extra.put("errmsg", crashMsg);
            ErrorInfo error = new ErrorInfo(SDKLogStage.YTAdSDKErrorStage, null, buildParams(), null, extra);
            ErrorReporter.getInstance().report(error);
            storageManager.store.remove("yt.ad.sdk.crash");
        }
    }
}

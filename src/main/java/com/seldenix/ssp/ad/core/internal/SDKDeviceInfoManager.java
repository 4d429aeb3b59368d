/*
 * Gathers a set of device, app and locale values into one shared object and turns them into the
 * string map of request parameters. initDeviceInfo fills the fields in one pass, mostly from
 * DeviceInfoUtil and from values stored base64-encoded in StorageManager, and then starts two
 * background tasks that refresh the stored identifiers and the user agent. The caller's finish
 * callback runs right away when the four tracked values (ua, bootMark, installTime, gid) were all
 * found in storage, or otherwise after those tasks report back. The installed-app list and its
 * intersection with SDKManager.excludedPackages are cached both in memory and in storage, and are
 * reloaded at most once per day. buildReportParams reads whatever the fields hold at the moment it
 * is called.
 */
package com.seldenix.ssp.ad.core.internal;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.callback.AppListCallback;
import app.util.CryptoUtils;

import common.DateUtil;
import app.log.Logger;

import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.utils.jni_interface;

import model.InitConfigResponse;

import report.ErrorInfo;
import report.ErrorReporter;

import storage.StorageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class SDKDeviceInfoManager {
    private static final String TAG = "SDKDeviceInfoManager";
    private static final String INSTALL_APP_LIST_PREFERENCE_KEY = "applist_context";
    private static final String INTERSECTION_APP_LIST_PREFERENCE_KEY = "applist_intersection";
    private static final String INSTALL_APP_LIST_TIMESTAMP_PREFERENCE_KEY = "applist_context_timestamp";
    /**
     * Created lazily on the first getInstance call and returned by every later call.
     */
    private static SDKDeviceInfoManager instance;
    private String userId;
    private String hmsAgVerCode;
    private String hmsCoreVer;
    private DeviceInfoUtil deviceInfoUtil;
    private InitConfigResponse initConfig;


    /** User-Agent */
    private String ua;
    private String cookieId;
    /** 设备制造商 */
    private String factoryName;
    /** 设备品牌 */
    private String brand;
    /** 设备型号 */
    private String model;
    /** 设备平台 2的时候为Android */
    private String platform;
    /** 设备系统 */
    private String os;
    /** 设备系统版本 */
    private String osv;
    private String appVersion;
    private String carrier;
    /** 分辨率 */
    private String resolution;
    /** 开机标志 */
    private String bootMark;
    /** 更新标志 */
    private String updateMark;
    /** 开机时间 */
    private String birthTime;
    /** 应用列表 */
    private String installList;

    /**
     * Holds the raw list last delivered to the intersection callback in getIntersectionAppList,
     * which then scans it for excluded packages.
     */
    private String appListResult;
    /** 语言 */
    private String language;
    /** 磁盘大小 */
    private String disk;
    /** 内存大小 */
    private String memory;
    /** 时区 */
    private String timeZone;
    /** densityDpi */
    private String densityDpi;
    /** density */
    private String density;
    /** 像素密度 */
    private String ppi;
    /** 屏幕方向 */
    private String orientation;
    /** 设备类型 */
    private String deviceType;
    /** gid */
    private String gid;
    /** 系统开机时间 */
    private String systemStartupTime;
    /** 系统更新时间 */
    private String osUpdateTime;
    /** 应用安装时间 */
    private String installTime;
    /** secondsfromgmt 格林威治时区 */
    private String secondsFromGmt;
    /** countrycode 国家码 */
    private String countryCode;
    /** fulllanguage */
    private String fullLanguage;
    /** startuptime */
    private String startupTime;
    /** devicename 设备名称 */
    private String deviceName;
    /** appstoreversion */
    private String appStoreVersion;
    /** hmsversion */
    private String hmsVersion;
    /** cgid */
    private String cgid;
    /** apppackage */
    private String appPackage;
    /** hwmodel */
    private String hwModel;
    /** isnew */
    private String isNew;
    /** itime */
    private String installTimestamp;
    /** onetime */
    private String oneTime;
    /** sysid */
    private String sysId;
    /** aaid */
    private String aaid;

    /**
     * Width at index 0 and height at index 1, as returned by DeviceInfoUtil.getResolution;
     * initDeviceInfo and getResolutionWidth both read these two slots.
     */
    private int[] resolutionArray;


    private DisplayMetrics displayMetrics;

    /**
     * Copied from the init params; buildReportParams turns this into "0" or "1".
     */
    private boolean enablePersonalized;
    private boolean enableUnderage;
    /**
     * In-memory copy of the stored intersection list; once non-empty, getIntersectionAppList
     * returns it without reading storage again.
     */
    private String intersectionAppList;

    @Override
    public String toString() {
        return "SDKDeviceInfoManager{" +
                "ua='" + ua + '\'' +
                ", cookieId='" + cookieId + '\'' +
                ", factoryName='" + factoryName + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", platform='" + platform + '\'' +
                ", os='" + os + '\'' +
                ", osv='" + osv + '\'' +
                ", carrier='" + carrier + '\'' +
                ", resolution='" + resolution + '\'' +
                ", bootMark='" + bootMark + '\'' +
                ", updateMark='" + updateMark + '\'' +
                ", birthTime='" + birthTime + '\'' +
                ", installList='" + installList + '\'' +
                ", language='" + language + '\'' +
                ", disk='" + disk + '\'' +
                ", memory='" + memory + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", densityDpi='" + densityDpi + '\'' +
                ", density='" + density + '\'' +
                ", PPI='" + ppi + '\'' +
                ", orientation='" + orientation + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", gid='" + gid + '\'' +
                ", systemStartupTime='" + systemStartupTime + '\'' +
                ", osUpdateTime='" + osUpdateTime + '\'' +
                ", installTime='" + installTime + '\'' +
                ", secondsfromgmt='" + secondsFromGmt + '\'' +
                ", countrycode='" + countryCode + '\'' +
                ", fulllanguage='" + fullLanguage + '\'' +
                ", startuptime='" + startupTime + '\'' +
                ", devicename='" + deviceName + '\'' +
                ", appstoreversion='" + appStoreVersion + '\'' +
                ", hmsversion='" + hmsVersion + '\'' +
                ", cgid='" + cgid + '\'' +
                ", apppackage='" + appPackage + '\'' +
                ", hwmodel='" + hwModel + '\'' +
                ", isnew='" + isNew + '\'' +
                ", itime='" + installTimestamp + '\'' +
                ", onetime='" + oneTime + '\'' +
                ", sysid='" + sysId + '\'' +
                ", aaid='" + aaid + '\'' +
                ", resolutionResult=" + Arrays.toString(resolutionArray) +
                ", displayMetrics=" + displayMetrics +
                ", userId='" + userId + '\'' +
                ", hmsAGVerCode='" + hmsAgVerCode + '\'' +
                ", hmsCoverVer='" + hmsCoreVer + '\'' +
                ", deviceInfoUtil=" + deviceInfoUtil +
                '}';
    }

    /**
     * Creates the instance on first use and then keeps returning that same one.
     */
    public static SDKDeviceInfoManager getInstance() {
        if (instance == null) {
            instance = new SDKDeviceInfoManager();
        }
        return instance;
    }

    /**
     * Fills every field, then decides when to run finish: either at once, when all four tracked
     * values were already stored, or once the refresh tasks report back through runWhenReady.
     * Exactly one of these two paths runs finish, because runWhenReady receives the same count and
     * skips the call when it is zero.
     */
    public void initDeviceInfo(SAAllianceAdInitParams alliance, Context context,Runnable finish) {
        deviceInfoUtil = new DeviceInfoUtil(context);

        // Each key marks a value that must be present before finish may run. A key is removed once
        // its value turns out non-empty, and only the size of the map is used later; the Boolean
        // values are never read.
        Map<String,Boolean> missingParams = new HashMap<>();
        missingParams.put("ua",false);
        missingParams.put("bootMark",false);
        missingParams.put("installTime",false);
        missingParams.put("gid",false);


        try {

            // The sensitive-info manager is set up first so that its parameters are ready when
            // buildReportParams merges them in.
            SDKSensitiveInfoManager.getInstance().init(alliance);

            // Cached list from an earlier loadInstalledAppList run, stored base64-encoded; it is
            // decoded here so that no new query is needed at startup.
            installList = CryptoUtils.base64Decode(StorageManager.getInstance().store.getString(INSTALL_APP_LIST_PREFERENCE_KEY));

            userId = alliance.getUserId();
            // The user agent stored on an earlier run; refreshUserAgent writes a new one in the
            // background.
            ua = CryptoUtils.base64Decode(StorageManager.getInstance().store.getString("ua"));
            cookieId = deviceInfoUtil.getCookieId();
            factoryName = deviceInfoUtil.getFactoryName();
            brand = deviceInfoUtil.getBrand();
            model = deviceInfoUtil.getModel();
            platform = "2";
            os = "Android";
            osv = deviceInfoUtil.getOsv();
            carrier = deviceInfoUtil.getCarrier();
            resolutionArray = deviceInfoUtil.getResolution();
            // For example, a getResolution result of {1080, 2340} is stored as "1080,2340".
            resolution = resolutionArray[0] + "," + resolutionArray[1];
            bootMark = CryptoUtils.base64Decode(StorageManager.getInstance().store.getString("bootMark"));
            // updateMark is fetched with the first boot mark and stored base64-encoded beside it;
            // later runs read the stored copy.
            if (!getDeviceInfoUtil().hasBootMark()) {
                updateMark = jni_interface.GetUpdate();
                StorageManager.getInstance().store.put("updateMark", CryptoUtils.base64Encode(updateMark));
            } else {
                updateMark = CryptoUtils.base64Decode(StorageManager.getInstance().store.getString("updateMark"));
            }
            // Given the time elapsed since boot, whereas systemStartupTime below is given the
            // wall-clock time at which the device booted.
            birthTime = deviceInfoUtil.formatTime(SystemClock.elapsedRealtime());
            language = deviceInfoUtil.getLanguage();
            disk = deviceInfoUtil.getDisk();
            memory = deviceInfoUtil.getMemory();
            timeZone = deviceInfoUtil.getTimeZone();
            displayMetrics = deviceInfoUtil.getDisplayMetrics();
            densityDpi = "" + displayMetrics.densityDpi;
            density = "" + displayMetrics.density;
            ppi = "" + displayMetrics.xdpi;
            orientation = deviceInfoUtil.getOrientation() + "";
            deviceType = deviceInfoUtil.getDeviceType();
            appVersion = deviceInfoUtil.getAppVersion();
            gid = CryptoUtils.base64Decode(StorageManager.getInstance().store.getString("gid"));
            // Current time minus elapsedRealtime gives the boot moment; for example, 1,000,000 ms
            // now and 400,000 ms since boot gives 600,000. startupTime below uses the same
            // formula.
            systemStartupTime = deviceInfoUtil.formatTime(System.currentTimeMillis() - android.os.SystemClock.elapsedRealtime());
            osUpdateTime = deviceInfoUtil.formatTime(Build.TIME);
            installTime = StorageManager.getInstance().store.getString("appInstallTime");
            // The raw offset is in milliseconds, so UTC+8 gives 28,800,000 / 1000 = 28800.
            // Daylight saving is not part of the raw offset.
            secondsFromGmt = "" + TimeZone.getDefault().getRawOffset() / 1000;
            countryCode = deviceInfoUtil.getCountryCode();
            fullLanguage = deviceInfoUtil.getFullLanguage();
            startupTime = deviceInfoUtil.formatTime(System.currentTimeMillis() - android.os.SystemClock.elapsedRealtime());
            deviceName = deviceInfoUtil.getDeviceName();
            hmsVersion = deviceInfoUtil.getHmsVersion();
            appStoreVersion = deviceInfoUtil.getAppStoreVersion();
            cgid = "0";

            appPackage = deviceInfoUtil.getAppPackage();
            hwModel = Build.HARDWARE;
            // Set to the time of this call, not to the install time that installTime holds.
            installTimestamp = System.currentTimeMillis() + "";
            isNew = deviceInfoUtil.getIsNew() + "";
            oneTime = deviceInfoUtil.getOneTime();
            sysId = "0";
            aaid = deviceInfoUtil.getAaid();

            hmsAgVerCode = deviceInfoUtil.getHmsAgVerCode();
            hmsCoreVer = deviceInfoUtil.getHmsCoreVer();

            enablePersonalized=alliance.isEnablePersonalized();
            enableUnderage=alliance.isEnableUnderageMode();

            // These removals sit at the end of the try block, so an exception anywhere above
            // leaves all four keys in place, and finish then waits for the refresh tasks.
            if (!TextUtils.isEmpty(ua)) {
                missingParams.remove("ua");
            }
            if (!TextUtils.isEmpty(bootMark)) {
                missingParams.remove("bootMark");
            }
            if (!TextUtils.isEmpty(installTime)) {
                missingParams.remove("installTime");
            }
            if (!TextUtils.isEmpty(gid)) {
                missingParams.remove("gid");
            }

        } catch (Exception e) {
            Logger.error(TAG, "get params error...", e);
            ErrorReporter.getInstance().report(ErrorInfo.fromException(e, "004", TAG + "_001"));
        }


        // For example, if ua and gid were stored but bootMark and installTime were empty, the
        // count is 2: finish is not run here, and runWhenReady runs it after the tasks are done.
        int totalCount = missingParams.size();
        if (totalCount == 0) {
            finish.run();
        }

        // The refresh tasks run on every init, even when finish has already run, so the stored
        // values are renewed every time.
        runInitTasks(alliance, () -> runWhenReady(missingParams, totalCount, finish));
    }

    /**
     * Both tasks run on the background executor. The gate is given onComplete as both its
     * completion and its timeout callback, with a 1500 ms limit.
     */
    private void runInitTasks(SAAllianceAdInitParams alliance, Runnable onComplete) {
        List<CompletionGate.Task> taskList = new ArrayList<>();
        taskList.add(this::runRefreshIdentifiers);
        taskList.add(this::runRefreshUserAgent);
        CompletionGate task = new CompletionGate(taskList, onComplete, 1500L, onComplete);
        task.runWithTimeout();
    }

    /**
     * Runs once the refresh gate calls back. The logged map still lists the keys that were missing
     * at init time, not their state after the refresh.
     */
    private static void runWhenReady(Map<String, Boolean> params, int totalCount, Runnable finish) {
        Logger.debug(TAG, "async finish: " + params);
        // when nothing was missing, finish has already been run synchronously
        if(totalCount!=0){
            finish.run();
        }
    }

    /**
     * Valid only after initDeviceInfo has set resolutionArray.
     */
    public int getResolutionWidth() {
        return resolutionArray[0];
    }

    public String getUa() {
        return ua;
    }

    /**
     * A new bootMark is fetched and stored only when none exists yet. installTime and gid are read
     * and stored again on every call. waiter reports to the completion gate and is reached only if
     * nothing above throws.
     */
    private void refreshIdentifiers(Runnable waiter){
        if(!deviceInfoUtil.hasBootMark()){
            bootMark = jni_interface.GetBoot();
            StorageManager.getInstance().store.put("bootMark", CryptoUtils.base64Encode(bootMark));
        }
        installTime = deviceInfoUtil.getInstallTime();
        StorageManager.getInstance().store.put("appInstallTime", installTime);

        gid = deviceInfoUtil.getGid();
        StorageManager.getInstance().store.put("gid", CryptoUtils.base64Encode(gid));
        waiter.run();
    }

    /**
     * Moves the identifier refresh onto the background executor, so these fields are written from
     * a thread other than the caller's.
     */
    private void runRefreshIdentifiers(Runnable onDone) {
        ExecutorManager.getInstance().getBackgroundExecutor().execute(() -> refreshIdentifiers(onDone));
    }

    /**
     * Replaces the in-memory user agent and its stored copy, then tells the gate that this task is
     * done.
     */
    private void refreshUserAgent(Runnable onDone) {
        ua = deviceInfoUtil.getUa();
        StorageManager.getInstance().store.put("ua", CryptoUtils.base64Encode(ua));
        onDone.run();
    }

    private void runRefreshUserAgent(Runnable onDone) {
        ExecutorManager.getInstance().getBackgroundExecutor().execute(() -> refreshUserAgent(onDone));
    }

    /**
     * Skips the query when app-list use is turned off, or when a query already succeeded today. A
     * timestamp that was never stored reads as 0, so the first call on a device always queries.
     */
    public void loadInstalledAppList(AppListCallback listCallback) {
        long lastTimestamp = StorageManager.getInstance().store.getLong(INSTALL_APP_LIST_TIMESTAMP_PREFERENCE_KEY, 0L);
        if (!SAAllianceAdInitParams.canUseInstallAppList || DateUtil.isToday(lastTimestamp)) {

            return;
        }

        try {
            // Exceptions thrown while the query starts are reported with codes "001" and TAG_002.
            // Errors inside the callback, which may run later, are not caught by this block.
            deviceInfoUtil.queryInstalledApps(new AppListCallback() {
                @Override
                public void accept(String appList) {
                    installList = appList;
                    listCallback.accept(installList);

                    StorageManager.getInstance().store.put(INSTALL_APP_LIST_PREFERENCE_KEY, CryptoUtils.base64Encode(installList));
                    // The timestamp is written only after a list has arrived, so a failed or
                    // undelivered query does not block a retry on the same day.
                    StorageManager.getInstance().store.put(INSTALL_APP_LIST_TIMESTAMP_PREFERENCE_KEY, System.currentTimeMillis());
                }
            });
        } catch (Exception e) {
            ErrorReporter.getInstance().report(ErrorInfo.fromException(e, "001", TAG + "_002"));
        }

    }

    /**
     * Kept only for the log line in reportAppListIfNeeded.
     */
    public void setInitConfig(InitConfigResponse initConfig) {
        this.initConfig = initConfig;
    }

    /**
     * Returns early when an init time is stored and falls on today; a stored value of 0 means no
     * init yet, so the method goes on and logs the current list.
     */
    private void reportAppListIfNeeded() {

        long lastUpdateTime = StorageManager.getInstance().store.getLong("initsdkdatetime", 0L);
        Logger.info(TAG, "lastInitTime: " + lastUpdateTime + ", isToday: " + DateUtil.isToday(lastUpdateTime) + ", initCofigInfo: " + initConfig);
        if (lastUpdateTime > 0L && DateUtil.isToday(lastUpdateTime)) {

            return;
        }
        String installApps = installList;
        Logger.info(TAG, "reportAppList..." + installApps);
        if (TextUtils.isEmpty(installApps)) {

        }
    }

    /**
     * Tries memory first, then storage. It asks for the installed app list only when both are
     * empty and SDKManager.appListRequested shows no earlier request in this process. The value
     * returned is whatever intersectionAppList holds when the method returns, so on the request
     * path it is still the empty value unless the callback has already run.
     */
    public String getIntersectionAppList() {
        if(!TextUtils.isEmpty(intersectionAppList)){
            return intersectionAppList;
        }
        String localIntersectionAppList = CryptoUtils.base64Decode(StorageManager.getInstance().store.getString(INTERSECTION_APP_LIST_PREFERENCE_KEY));
        Logger.info(TAG,"intersectionAppList: "+ SDKManager.appListRequested +", intersectionAppList: " + localIntersectionAppList);
        Logger.info(TAG,"can use app list: "+ SAAllianceAdInitParams.canUseInstallAppList);
        // The flag is set before loading, so calls that come in while the query is pending do not
        // start a second one.
        if (localIntersectionAppList.isEmpty() && !SDKManager.appListRequested) {
            SDKManager.appListRequested = true;
            loadInstalledAppList(new AppListCallback() {
                @Override
                public void accept(String result) {
                    appListResult = result;
                    List<String> matched = new ArrayList<>();
                    // A plain substring test on the whole list, so a package name that appears
                    // inside a longer entry also counts as a match.
                    for (String app : SDKManager.excludedPackages) {
                        if (appListResult.contains(app)) {
                            matched.add(app);
                        }
                    }
                    if (!matched.isEmpty()) {
                        // List.toString gives the bracketed form, for example "[a.b, c.d]", and
                        // this string is what gets stored and returned. No match means nothing is
                        // saved, so the next call can repeat the lookup only if appListRequested
                        // is reset.
                        String intersection = matched.toString();
                        saveIntersectionAppList(intersection);
                    }
                }
            });
        }else{
            // Storage held a list, or a request is already pending; either way the stored value is
            // cached in memory, even when it is empty.
            intersectionAppList = localIntersectionAppList;
        }
        reportAppListIfNeeded();
        return intersectionAppList;
    }

    /**
     * Updates the in-memory copy and the base64-encoded stored copy together, so the next process
     * start can read the list back from storage.
     */
    public void saveIntersectionAppList(String list){
        intersectionAppList = list;
        StorageManager.getInstance().store.put(INTERSECTION_APP_LIST_PREFERENCE_KEY, CryptoUtils.base64Encode(list));
    }

    /**
     * Builds a new map on every call from the current field values; fields not yet set go in as
     * null. The sensitive parameters are merged in last, so they replace any key of the same name
     * set above.
     */
    public Map<String, String> buildReportParams() {
        return new HashMap<String, String>() {{
            put("sysid", sysId);
            put("cookieid", cookieId);
            put("onetime", oneTime);
            put("isnew", isNew);
            put("userId", userId);
            put("hmsCoreVer", hmsCoreVer);
            put("hmsAGVerCode", hmsAgVerCode);
            put("idfa", "");
            put("idfastatus", "0");
            put("make", factoryName);
            put("brand", brand);
            put("model", model);
            put("platform", platform);
            put("os", os);
            put("osv", osv);
            put("ua", ua);
            put("resolution", resolution);
            put("secondsfromgmt", secondsFromGmt);
            put("hwmodel", hwModel);
            put("countrycode", countryCode);
            put("language", language);
            put("fulllanguage", fullLanguage);
            put("birthtime", birthTime);
            // Longer boot marks are cut to their first 36 characters; shorter ones and null pass
            // through unchanged.
            put("bootmark", bootMark != null && bootMark.length() > 36 ? bootMark.substring(0, 36) : bootMark);
            put("boottime", systemStartupTime);
            put("osupdatetime", osUpdateTime);
            put("startuptime", startupTime);
            put("timezone", timeZone);
            put("updatemark", updateMark);
            put("orientation", orientation);
            put("memory", memory);
            put("disk", disk);
            put("devicetype", deviceType);
            put("devicename", deviceName);
            put("density", density);
            put("installTime", installTime);
            put("appstoreversion", appStoreVersion);
            put("dpi", densityDpi);
            put("hmsversion", hmsVersion);
            put("ppi", ppi);
            put("ver", appVersion);
            put("sdkver", SDKManager.getVersion());
            put("gid", gid);
            put("cgid", cgid);
            put("apppackage", appPackage);
            // true is sent as "0" and false as "1", while enableUnderage on the next line sends
            // true as "1".
            put("enablePersonalized", enablePersonalized ? "0" : "1");
            put("enableUnderage", enableUnderage ? "1" : "0");
            putAll(SDKSensitiveInfoManager.getInstance().getSensitiveParams());
        }};
    }



    /**
     * Null until initDeviceInfo has run.
     */
    public String getAaid() {
        return aaid;
    }

    /**
     * Null until initDeviceInfo has run. initDeviceInfo calls it after assigning the field, to
     * check for an existing boot mark.
     */
    public DeviceInfoUtil getDeviceInfoUtil() {
        return deviceInfoUtil;
    }
}

/*
 * Connects Flutter to a native ad SDK on Android. Calls arrive on a method channel and
 * `handleCall` dispatches them by name. Init and ad outcomes go back as maps with an "event" key
 * over a separate event stream. The sink for that stream is a static field filled when the Dart
 * side listens, and each ad load keeps whichever sink is current when it is called. Init and every
 * ad path use the attached Activity, so these calls belong between `onAttachedToActivity` and
 * `onDetachedFromActivity`. Video and playlet requests only open another Activity and send no
 * events.
 */
package syratra.flutter.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ads.admob.R;
import com.ads.admob.bean.RewardPosition;
import com.ads.admob.saas.PlayletFragmentActivity;
import com.ads.admob.saas.VideoFragmentActivity;
import com.ads.admob.utils.ValueUtils;
import com.beizi.fusion.BeiZiCustomController;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.kwad.sdk.api.KsCustomController;
import com.sigmob.windad.WindCustomController;
import com.tb.mob.TbManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.InitConfig;
import config.InteractionConfig;
import config.RewardVideoConfig;
import config.SplashConfig;

/**
 * Acts as engine plugin, method-call handler and activity-aware component at once, so one instance
 * owns the channels and the current Activity.
 */
public class SyraTraPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {


    /**
     * Kept so that `initEventChannel` and `onAttachedToActivity` can reach the messenger;
     * `onAttachedToEngine` must store it before either of them runs.
     */
    public FlutterPlugin.FlutterPluginBinding pluginBinding;
    public MethodChannel methodChannel;


    public Activity activity;  // 必须接到一个activity，用于启动xxxFragmentActivity和弹出Dialog
    /**
     * Static, so every plugin instance shares the one sink; it is assigned only in `onListen`, and
     * the shown code never resets it to null.
     */
    public static EventChannel.EventSink eventSink;


    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        Log.d("____onAttachedToEngine", "________");

        this.pluginBinding = binding;
        // The channel name must match the one used on the Dart side, or calls never reach
        // `onMethodCall`.
        methodChannel = new MethodChannel(pluginBinding.getBinaryMessenger(), "com.tb.mob");
        methodChannel.setMethodCallHandler(this);


        // The event channel is created once per engine attachment, after `pluginBinding` is set,
        // because it needs the same messenger.
        initEventChannel();
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        Log.d("onDetachedFromEngine", "________");
        if (methodChannel != null) {
            // Clearing the handler stops further calls from reaching this instance once the engine
            // is gone.
            methodChannel.setMethodCallHandler(null);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.d("____onMethodCall", "________");
        // `handleCall` runs synchronously, but ads report later, so the Dart future only confirms
        // dispatch. For example, "loadSplash" returns null before the splash is shown, and show,
        // click and close arrive as events.
        handleCall(call);
        result.success(null);

    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        Log.d("onAttachedToActivity", "________");
        // Stored for starting activities, showing the splash dialog and reaching the application
        // context during init.
        activity = binding.getActivity();

        // Both registrars receive the new Activity and the engine binding every time an Activity
        // attaches, including after a configuration change through the method below.
        registrar.ActivityRegistrar.register(activity, pluginBinding);
        registrar.EngineRegistrar.register(activity, pluginBinding);

    }

    @Override
    public void onDetachedFromActivity() {
        // Init and ad calls dereference `activity`, so they only work while an Activity is
        // attached.
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // The recreated Activity takes the place of the destroyed one.
        onAttachedToActivity(binding);
    }

    /**
     * Nothing is cleared here, so `activity` keeps pointing at the old instance until the reattach
     * call replaces it.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }


    public final void handleCall(MethodCall call) {

        // Arguments are read as a string-keyed map for every method, including "init".
        Map<String, Object> map = ValueUtils.getValue(call.arguments, new HashMap<String, Object>());  //map获取
        // Calls without usable arguments are dropped silently, yet `onMethodCall` still replies
        // success. For example, "init" sent with no map never starts the SDK.
        if (map == null || map.isEmpty()) {
            return;
        }


        if (call.method.equals("init")) {   //初始化

            initSdk(map);


        } else {//ad

            Log.d("eventChannel____initEE", call.method);


            // Read once and shared by every ad branch below.
            String codeId = ValueUtils.getString(map.get("codeId"));

            // Video and playlet screens run in their own activities and receive only the code id
            // as an extra. The early returns skip the sink check, so these paths never send
            // events.
            if (call.method.equals("loadVideo")) {  //视频

                Intent intent = new Intent(activity, VideoFragmentActivity.class);
                intent.putExtra("codeId", codeId);
                activity.startActivity(intent);
                return;
            }
            if (call.method.equals("loadPlaylet")) { //短剧

                Intent intent = new Intent(activity, PlayletFragmentActivity.class);
                intent.putExtra("codeId", codeId);
                activity.startActivity(intent);
                return;
            }


            // Only logged: the load still runs, and each callback then skips sending because its
            // captured sink is null.
            if (eventSink == null) {
                Log.d("eventChannel____initEE", "ee==null");
            }
            // These are separate `if` statements, but the method names are distinct, so at most
            // one branch runs; an unknown name falls through and does nothing.
            if (call.method.equals("loadSplash")) {
                loadSplashAd(map, eventSink);
            }
            if (call.method.equals("loadInteraction")) {
                loadInteractionAd(map, eventSink);
            }
            if (call.method.equals("loadRewardVideo")) {
                loadRewardVideoAd(map, eventSink);
            }


        }


    }


    ////初始化
    public final void initSdk(Map<String, Object> map) {


        // The "codeId" argument serves as the app id for SDK initialisation.
        String codeId = ValueUtils.getString(map.get("codeId"));
        // Test mode, direct download and multi-process support are all turned off, and the channel
        // is an empty string.
        InitConfig init = new InitConfig.Builder()
                .appId(codeId)
                .testMode(false)
                .directDownload(false)
                .multiProcess(false)
                .channel("")

                //穿山甲
                .ttCustomController(new TTCustomController() {

                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public String getDevImei() {//不能使用imei
                        return "";
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        return "";
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public String getMacAddress() {
                        return "";
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseMessage() {
                        return false;
                    }

                    @Override
                    public String getDevOaid() {
                        return "";
                    }
                })

                //快手
                .ksCustomController(new KsCustomController() {
                    @Override
                    public boolean canReadInstalledPackages() {
                        return false;
                    }

                    @Override
                    public boolean canReadLocation() {
                        return false;
                    }

                    @Override
                    public boolean canUseMacAddress() {
                        return false;
                    }

                    @Override
                    public boolean canUseNetworkState() {
                        return false;
                    }

                    @Override
                    public boolean canUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean canUseStoragePermission() {
                        return false;
                    }

                    @Override
                    public boolean canUseOaid() {
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        return "";
                    }

                    @Override
                    public String getImei() {
                        return "";
                    }

                    @Override
                    public String[] getImeis() {
                        // An empty array, not null, so a caller that iterates the result sees zero
                        // entries.
                        return new String[0];
                    }

                    @Override
                    public List getInstalledPackages() {
                        // An empty immutable list, so the SDK receives no installed-package data.
                        return Collections.emptyList();
                    }

                    @Override
                    public String getMacAddress() {
                        return "";
                    }

                    @Override
                    public String getOaid() {
                        return "";
                    }
                })


                //Sigmob
                .windCustomController(new WindCustomController() {

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        return false;
                    }

                    @Override
                    public String getDevImei() {
                        return "";
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        return "";
                    }

                    @Override
                    public String getDevOaid() {
                        return "";
                    }

                    @Override
                    public List getInstallPackageInfoList() {
                        return Collections.emptyList();
                    }
                })


                //BeiZi
                .beiZiCustomController(new BeiZiCustomController() {

                    @Override
                    public boolean isCanUseAppList() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseGaid() {
                        return false;
                    }
                })

                .build();


        //广告初始化(参数：上下文)
        TbManager.a(activity.getApplicationContext(), init, new TbManager.k_2() {


            @Override
            public void onSuccess() {

                Log.d("init____onSuccess", "init");

                Map<String, Object> result = new HashMap<>();
                result.put("event", "onSuccess");

                // Posting to the main looper keeps the sink calls on the platform thread, where
                // Flutter channel messages are sent.
                Handler mHandler = new Handler(Looper.getMainLooper());
                // The sink is read from the static field when the runnable fires, not when init
                // finishes. A Dart listener that subscribes within the 2000 ms window still
                // receives the result.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //延迟发送，避免 No active stream to cancel

                        if (eventSink != null) {
                            eventSink.success(result);
                            // Ending the stream closes it after the one init result. Dart must
                            // listen again for later events, and that replaces `eventSink` through
                            // `onListen`.
                            eventSink.endOfStream();
                        }

                    }
                }, 2000);


            }

            @Override
            public void onFail(String message) {
                Log.d("init____onFail", "init=" + message);


                Map<String, Object> result = new HashMap<>();
                result.put("event", "onFail");
                result.put("message", message);

                // Same delayed path as success, but the map also carries the failure message.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        //延迟发送，避免 No active stream to cancel
                        if (eventSink != null) {
                            eventSink.success(result);
                            eventSink.endOfStream();
                        }

                    }
                }, 2000);
            }

            @Override
            public void onDpSuccess() {
                Log.d("init____onDpSuccess", "init");

                Map<String, Object> result = new HashMap<>();
                result.put("event", "onDpSuccess");
            }

        }

        );


    }


    public final void initEventChannel() {
        Log.d("____initEventChannel", "________");
        // The stream name is the method channel name plus a suffix; the Dart side must listen on
        // exactly this name.
        EventChannel eventChannel = new EventChannel(pluginBinding.getBinaryMessenger(), "com.tb.mob/event_");


        eventChannel.setStreamHandler(
                new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object arguments, EventChannel.EventSink events) {
                        Log.d("____initEventChannel", "onListen");
                        // Each new listener overwrites the shared sink, so events always go to the
                        // most recent subscription.
                        eventSink = events;
                    }

                    @Override
                    public void onCancel(Object arguments) {
                        // The stored sink is left unchanged here.
                        Log.d("____initEventChannel", "onCancel");
                    }
                }
        );
    }


    ////开屏广告
    public final void loadSplashAd(Map<String, Object> map, EventChannel.EventSink ee) {


        String codeId = ValueUtils.getString(map.get("codeId")); ////开屏ID
        // The dialog style comes from this plugin's resources, while the layout and container id
        // come from the SDK's `R` class.
        Dialog dialog = new Dialog(activity, com.tbflutter.ad_flutter3105.R.style.tb_flutter_TransparentDialogStyle);  //第二个参数表示主题
        dialog.setContentView(R.layout.dialog_fullscreen);
        FrameLayout mContainer = (FrameLayout) dialog.findViewById(R.id.mContainer);

        //dialog默认背景是不透明的，我们把它改成透明
        dialog.show();
        // Back presses and outside touches are disabled, so the dialog closes only through the
        // failure or dismiss callbacks below.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);  //点击dialog空白部分不能消失
        // Colour 0 is fully transparent ARGB, which replaces the dialog's default opaque
        // background. Window changes are made after `show()` so they apply to the created window.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // MATCH_PARENT in both directions makes the splash container cover the whole screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Binds the splash code id to the dialog's container, which is where the SDK renders the
        // ad.
        SplashConfig splashConfig = new SplashConfig.Builder()
                .codeId(codeId)
                .container(mContainer)
                .build();
        // Show and click events keep the stream open. Failure and dismiss close the dialog and end
        // the stream, since no further splash events follow.
        TbManager.f(splashConfig, activity, new TbManager.m_2() {
            @Override
            public void a(model.AdInfo info) { //展示曝光

                Log.d("Splash____onExposure", "Splash loadSplash");
                Map<String, Object> result = new HashMap<>();
                result.put("event", "onAdShow");
                // The eCPM is forwarded exactly as the ad info reports it.
                result.put("eCPM", info.getEcpm());


                if (ee != null) {
                    ee.success(result);
                }
            }

            @Override
            public void onFail(String message) {

                Log.d("Splash____onFail", "Splash loadSplash=" + message);

                // The dialog is dismissed before anything is sent, so it closes even when `ee` is
                // null.
                dialog.dismiss();
                Map<String, Object> result = new HashMap<>();
                result.put("event", "onError");
                result.put("message", message);

                if (ee != null) {
                    ee.success(result);
                    ee.endOfStream();
                }
            }

            @Override
            public void onDismiss() { //关闭

                Log.d("Splash____onDismiss", "Splash loadSplash");
                dialog.dismiss();

                Map<String, Object> result = new HashMap<>();
                result.put("event", "onAdClose");

                if (ee != null) {
                    ee.success(result);
                    ee.endOfStream();
                }
            }

            @Override
            public void onClicked() { //点击

                Log.d("Splash____onClicked", "Splash loadSplash");


                Map<String, Object> result = new HashMap<>();
                result.put("event", "onAdClick");

                if (ee != null) {
                    ee.success(result);
                }
            }

            // Countdown ticks are not forwarded to Dart.
            @Override
            public void onTick(long millisUntilFinished) { //倒计时

            }

        });

    }


    ///插屏
    public final void loadInteractionAd(Map<String, Object> map, EventChannel.EventSink ee) {

        String codeId = ValueUtils.getString(map.get("codeId"));


        // The screen width in pixels becomes the interstitial view width. For example, a display
        // reporting 1080 width pixels gives `viewWidth(1080)`.
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int widthPixels = (int) (dm.widthPixels);


        // The interstitial callbacks follow the splash pattern: show and click are sent without
        // closing, while error and close are sent and then end the stream.
        TbManager.d(new InteractionConfig.Builder()
                        .codeId(codeId)
                        .viewWidth(widthPixels)
                        .build(),
                activity, new TbManager.j_2() {
                    @Override
                    public void onFail(String message) {  // 失败回调
                        Map<String, Object> result = new HashMap<>();
                        result.put("event", "onError");
                        result.put("message", message);

                        if (ee != null) {
                            ee.success(result);
                            ee.endOfStream();
                        }
                    }

                    @Override
                    public void onClicked() { // 广告点击回调
                        Map<String, Object> result = new HashMap<>();
                        result.put("event", "onAdClick");

                        if (ee != null) {
                            ee.success(result);
                        }
                    }

                    @Override
                    public void onDismiss() {  // 广告关闭回调
                        Map<String, Object> result = new HashMap<>();
                        result.put("event", "onAdClose");

                        if (ee != null) {
                            ee.success(result);
                            ee.endOfStream();
                        }
                    }

                    @Override
                    public void a(model.AdInfo info) { // 广告曝光回调
                        Map<String, Object> result = new HashMap<>();
                        result.put("event", "onAdShow");
                        result.put("eCPM", info.getEcpm());

                        if (ee != null) {
                            ee.success(result);
                        }
                    }

                    // The status report, video-ready and video-complete callbacks send nothing to
                    // Dart.
                    @Override
                    public void getSDKID(Integer statusCode, String message) {
                    }

                    @Override
                    public void onVideoReady() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }
                }

        );
    }


    ////激励视频
    public final void loadRewardVideoAd(Map<String, Object> map, EventChannel.EventSink ee) {

        String codeId = ValueUtils.getString(map.get("codeId"));
        // The user id and extra string from Dart go straight into the reward config alongside the
        // code id.
        String userId = ValueUtils.getString(map.get("userId"));
        String extra = ValueUtils.getString(map.get("extra"));


        RewardVideoConfig rewardConfig = new RewardVideoConfig.Builder()
                .codeId(codeId)
                .userId(userId)
                .extra(extra)
                .build();
        // Reward callbacks follow the same pattern. Error and close end the stream, while show,
        // click and reward leave it open, so a reward is still followed by a close event.
        TbManager.e(rewardConfig, activity, new TbManager.l_2() {

            @Override
            public void onFail(String message) {  // 广告加载失败回调

                Map<String, Object> result = new HashMap<>();
                result.put("event", "onError");
                result.put("message", message);

                if (ee != null) {
                    ee.success(result);
                    ee.endOfStream();
                }

            }

            @Override
            public void onClick() {// 广告点击回调
                Map<String, Object> result = new HashMap<>();
                result.put("event", "onAdClick");

                if (ee != null) {
                    ee.success(result);
                }
            }

            @Override
            public void onClose() { // 广告关闭回调

                Map<String, Object> result = new HashMap<>();
                result.put("event", "onAdClose");

                if (ee != null) {
                    ee.success(result);
                    ee.endOfStream();
                }
            }

            @Override
            public void a(String orderNo, model.AdInfo info) {  // 广告曝光回调

                Map<String, Object> result = new HashMap<>();
                result.put("event", "onAdShow");
                // Unlike the other ad types, the show event also carries the order number supplied
                // with the callback.
                result.put("orderNo", orderNo); //订单号
                result.put("eCPM", info.getEcpm());

                if (ee != null) {
                    ee.success(result);
                }
            }

            @Override
            public void getSDKID(Integer statusCode, String message) {

            }

            // The reward event does not end the stream, which leaves room for the close event that
            // follows it.
            @Override
            public void onRewardVerify() {// 奖励回调

                Map<String, Object> result = new HashMap<>();
                result.put("event", "onReward");

                if (ee != null) {
                    ee.success(result);
                }
            }


            // Skip and cache notifications send nothing to Dart.
            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onRewardVideoCached(RewardPosition rewardPosition) {
            }
        });


    }


}

// Stand-in for the ad SDK the Flutter plugin drives (com.tb.mob.TbManager), which can't be had; an
// ad service is not rebuilt. Init answers on the SDK's own thread: success when the project's
// app-config check (AdmobInitUtils.parseAppConfig) gives the app id's parts, else the check's
// failure. Each ad is a plain placeholder, a solid block with the word "AD" and a close
// button, in the given container or a dialog: it reports its exposure with an eCPM (a reward also
// with an order number, then its verification), a tap on the block as a click, and the close.
package com.tb.mob;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ads.admob.bean.RewardPosition;

import java.util.UUID;

import ads.init.AdmobInitUtils;
import config.InitConfig;
import config.InteractionConfig;
import config.RewardVideoConfig;
import config.SplashConfig;
import model.AdInfo;

public class TbManager {
    public static final String ECPM = "100";

    public interface k_2 {
        void onSuccess();

        void onFail(String message);

        void onDpSuccess();
    }

    public interface m_2 {
        void a(AdInfo info);

        void onFail(String message);

        void onDismiss();

        void onClicked();

        void onTick(long millisUntilFinished);
    }

    public interface j_2 {
        void onFail(String message);

        void onClicked();

        void onDismiss();

        void a(AdInfo info);

        void getSDKID(Integer statusCode, String message);

        void onVideoReady();

        void onVideoComplete();
    }

    public interface l_2 {
        void onFail(String message);

        void onClick();

        void onClose();

        void a(String orderNo, AdInfo info);

        void getSDKID(Integer statusCode, String message);

        void onRewardVerify();

        void onSkippedVideo();

        void onRewardVideoCached(RewardPosition rewardPosition);
    }

    public static void a(Context context, InitConfig config, k_2 listener) {
        new Thread(() -> {
            if (AdmobInitUtils.parseAppConfig(config.appId, listener::onFail) != null) {
                listener.onSuccess();
            }
        }, "tb-init").start();
    }

    public static void f(SplashConfig config, Activity activity, m_2 listener) {
        if (config.codeId == null || config.codeId.isEmpty() || config.container == null) {
            listener.onFail("codeId is empty");
            return;
        }
        config.container.addView(placeholder(activity, listener::onClicked, listener::onDismiss),
                new FrameLayout.LayoutParams(-1, -1));
        listener.a(new AdInfo(ECPM));
    }

    public static void d(InteractionConfig config, Activity activity, j_2 listener) {
        if (config.codeId == null || config.codeId.isEmpty()) {
            listener.onFail("codeId is empty");
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(placeholder(activity, listener::onClicked, () -> {
            dialog.dismiss();
            listener.onDismiss();
        }), new ViewGroup.LayoutParams(config.viewWidth > 0 ? config.viewWidth : -1, -2));
        dialog.show();
        listener.a(new AdInfo(ECPM));
    }

    public static void e(RewardVideoConfig config, Activity activity, l_2 listener) {
        if (config.codeId == null || config.codeId.isEmpty()) {
            listener.onFail("codeId is empty");
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(placeholder(activity, listener::onClick, () -> {
            dialog.dismiss();
            listener.onClose();
        }));
        dialog.show();
        listener.a(UUID.randomUUID().toString(), new AdInfo(ECPM));
        listener.onRewardVerify();
    }

    /**
     * A solid block with the word "AD" (a tap is a click) and a close button.
     */
    public static View placeholder(Context context, Runnable onClick, Runnable onClose) {
        FrameLayout frame = new FrameLayout(context);
        TextView block = new TextView(context);
        block.setText("AD");
        block.setTextSize(32);
        block.setTextColor(Color.WHITE);
        block.setGravity(Gravity.CENTER);
        block.setBackgroundColor(0xFF1565C0);
        block.setMinimumHeight(200);
        block.setOnClickListener(v -> onClick.run());
        frame.addView(block, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(v -> onClose.run());
        frame.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return frame;
    }
}

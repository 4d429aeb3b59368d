// Stand-in for another ad network's SDK (cn.haorui.sdk.core.ad.splash), which can't be had: a load
// answers on the main thread with a placeholder ad (a solid block with "AD", eCPM level 1234) for a
// code id, or a failure for an empty one; the ad shows in the container, and a tap is a click.
package cn.haorui.sdk.core.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAdLoader {
    public static final double ECPM_LEVEL = 1234;
    public final Activity activity;
    public final ViewGroup container;
    public final String codeId;
    public final SplashAdListener listener;
    public final int timeoutMillis;

    public SplashAdLoader(Activity activity, ViewGroup container, String codeId, SplashAdListener listener, int timeoutMillis) {
        this.activity = activity;
        this.container = container;
        this.codeId = codeId;
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (codeId == null || codeId.isEmpty()) {
                listener.onAdFailed(40001, "empty code id");
                return;
            }
            listener.onSplashAdSuccess(new ISplashAd() {
                @Override
                public double getECPMLevel() {
                    return ECPM_LEVEL;
                }

                @Override
                public void showAd(ViewGroup target) {
                    TextView ad = new TextView(target.getContext());
                    ad.setText("AD");
                    ad.setTextSize(32);
                    ad.setTextColor(Color.WHITE);
                    ad.setGravity(Gravity.CENTER);
                    ad.setBackgroundColor(0xFF2E7D32);
                    ad.setOnClickListener(v -> listener.onAdClick());
                    target.addView(ad, new ViewGroup.LayoutParams(-1, -1));
                    listener.onAdShowSuccess();
                }
            });
        });
    }
}

package app.ad.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import com.seldenix.ssp.ad.api.n.SAInterstitialAd;
import com.seldenix.ssp.ad.api.n.SAScene;
import com.seldenix.ssp.ad.api.n.SASplashAd;
import com.seldenix.ssp.ad.core.impl.AdActivity;
import com.seldenix.ssp.ad.core.internal.SDKManager;
import com.seldenix.ssp.ad.event.AdnTypeEnum;
import com.seldenix.ssp.ad.event.CurrencyEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdLoadTest extends AdTestSupport {
    SASplashAd.InteractionListener splashListener = new SASplashAd.InteractionListener() {
        public void onAdShow() {
            events.add("show");
        }

        public void onAdClick() {
            events.add("click");
        }

        public void onAdSkip() {
            events.add("skip");
        }

        public void onAdTimeOver() {
            events.add("timeOver");
        }

        public void onShowFailure(int code, String message) {
            events.add("failure:" + code);
        }
    };

    @Test
    public void loadFailuresAndWaitingForInit() throws Exception {
        assertEquals("4099:请求失败，请检查是否设置广告宽度。", load("banner", new SAScene("banner-1")));
        assertEquals("4098:请求失败，请检查是否设置代码位ID。", load("splash", new SAScene("")));
        assertEquals("40001:no ad for noad-1", load("splash", new SAScene("noad-1")));
        SDKManager.getInstance().status = SDKManager.InitStatus.Error;
        assertEquals("4097:请求失败，请检查是否初始化SDK。", load("reward", new SAScene("reward-1")));
        SDKManager.getInstance().status = SDKManager.InitStatus.Finish;
    }

    @Test
    public void splashShowsInContainerAndSkips() throws Exception {
        SplashAdImpl splash = load("splash", new SAScene("splash-1"));
        assertTrue(splash.isReady());
        assertEquals("1250", splash.getEcpm());
        splash.setSplashAdInteractionListener(splashListener);
        splash.showSplashAdInContainer(container);
        runUntil(() -> events.contains("show"));
        assertSame(container, splash.adView.getHostView().getParent());

        AdTestSupport.runUntil(() -> server.trackedEvents.contains("LE_SHOW"));
        tap(splash.adView.getCtaView());
        runUntil(() -> events.contains("click"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());

        tap(splash.adView.skipButton);
        assertTrue(events.contains("skip"));
        assertFalse(splash.isReady());
        assertNull(AdRegistry.getInstance().findAd(splash.adSession.requestId));
    }

    @Test
    public void splashTimesOutAfterFiveSecondsAndFailsWithoutContainer() throws Exception {
        SplashAdImpl splash = load("splash", new SAScene("splash-2").setExpressViewSize(320, 480));
        splash.setSplashAdInteractionListener(splashListener);
        splash.showSplashAdInContainer(null, activity);
        assertEquals(Arrays.asList("failure:0"), events);
        splash.showSplashAdInContainer(container, activity);
        runUntil(() -> events.contains("timeOver"));
        // a skip after the time is over closes nothing twice
        splash.skip();
        assertEquals(Arrays.asList("failure:0", "show", "timeOver"), events);
    }

    @Test
    public void mediaThatCantBeHadFailsTheShow() throws Exception {
        for (String posId : new String[]{"splash-missing", "splash-video-missing"}) {
            SplashAdImpl splash = load("splash", new SAScene(posId));
            splash.setSplashAdInteractionListener(splashListener);
            splash.showSplashAdInContainer(container, activity);
        }
        assertEquals(Arrays.asList("failure:8198", "failure:8198"), events);
    }

    @Test
    public void aShakeCountsAsAClick() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(android.content.Context.SENSOR_SERVICE);
        Sensor linear = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        shadowOf(sensors).addSensor(linear);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        SAScene scene = new SAScene("splash-shake");
        scene.enableShake = true;
        SplashAdImpl splash = load("splash", scene);
        splash.setSplashAdInteractionListener(splashListener);
        splash.showSplashAdInContainer(container, activity);
        runUntil(() -> events.contains("show"));
        for (float[] move : new float[][]{{12, 5, 0}, {0, 0, 0}, {13, 0, 0}}) {
            Thread.sleep(60);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(linear)
                    .setValues(move).setTimestamp(System.nanoTime()).build());
        }
        runUntil(() -> events.contains("click"));
        splash.destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void interstitialShowsInItsActivityAndCloses() throws Exception {
        InterstitialAdImpl ad = load("interstitial", new SAScene("interstitial-1"));
        ad.setInterstitialAdInteractionListener(new SAInterstitialAd.InteractionListener() {
            public void onAdShow() {
                events.add("show");
            }

            public void onAdClick() {
                events.add("click");
            }

            public void onAdDismiss() {
                events.add("dismiss");
            }

            public void onAdError(int code, String message) {
                events.add("error:" + code);
            }
        });
        ad.showInterstitialAdInActivity(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ad.adSession.requestId, started.getStringExtra("uuid"));

        org.robolectric.android.controller.ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, started).setup();
        screen.windowFocusChanged(true);
        runUntil(() -> events.contains("show"));
        tap(ad.adView.getCtaView());
        tap(ad.adView.closeButton);
        assertEquals(Arrays.asList("show", "click", "dismiss"), events);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void biddingAndInfoOfEveryFormat() throws Exception {
        for (String kind : new String[]{"splash", "interstitial", "banner", "express", "native", "reward"}) {
            BaseAd ad = load(kind, new SAScene(kind + "-bid").setExpressViewSize(320, 0));
            assertTrue(kind, ad.isReady());
            assertEquals("1250", ad.getEcpm());
            assertEquals(1, ad.getAdInfo().getImageUrls().size());
            ad.notifyBiddingWin(12.5f, null, null, null);
            ad.notifyBiddingLose(10f, CurrencyEnum.CNY, AdnTypeEnum.OTHER_ADN, null, null);
            ad.destroy();
            assertFalse(kind, ad.isReady());
            assertNull(AdRegistry.getInstance().findAd(ad.adSession.requestId));
        }
        runUntil(() -> server.trackedEvents.stream().filter("LE_BIDDING_LOSE"::equals).count() == 6);
    }

    static void tap(android.view.View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }
}

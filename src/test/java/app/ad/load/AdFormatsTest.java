package app.ad.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.ssp.ad.api.n.SABannerAd;
import com.seldenix.ssp.ad.api.n.SAExpressFeedAd;
import com.seldenix.ssp.ad.api.n.SANativeFeedAdData;
import com.seldenix.ssp.ad.api.n.SARewardAd;
import com.seldenix.ssp.ad.api.n.SAScene;
import com.seldenix.ssp.ad.core.impl.AdActivity;
import com.seldenix.ssp.ad.core.impl.RewardAd;
import dialog.TipDialog;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import com.seldenix.ssp.ad.core.base.type.MaterialType;
import com.seldenix.ssp.ad.core.base.type.ReactionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;

import ads.filecache.VideoLoader;

@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest extends AdTestSupport {
    class Heard implements SABannerAd.InteractionListener, SAExpressFeedAd.InteractionListener {
        public void onAdRenderSuccess() {
            events.add("renderSuccess");
        }

        public void onAdRenderFailure(int code, String message) {
            events.add("renderFailure:" + code);
        }

        public void onAdShowFailure(int code, String message) {
            events.add("showFailure:" + code);
        }

        public void onAdShow() {
            events.add("show");
        }

        public void onAdClick() {
            events.add("click");
        }

        public void onAdClose() {
            events.add("close");
        }
    }

    final Heard listener = new Heard();

    final List<String> video = new CopyOnWriteArrayList<>();
    final SANativeFeedAdData.VideoListener videoListener = new SANativeFeedAdData.VideoListener() {
        public void onVideoReady() {
            video.add("ready");
        }

        public void onVideoStart() {
            video.add("start");
        }

        public void onVideoPause() {
            video.add("pause");
        }

        public void onVideoEnd() {
            video.add("end");
        }

        public void onVideoError(int code, String message) {
            video.add("error");
        }

        public void onVideoProgressChange(int position) {
            video.add("progress:" + position);
        }
    };

    /** The video of an ad plays for a second under the test's media player. */
    void playableVideo(String posId) {
        String url = server.url() + "media/" + posId + ".mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VideoLoader.getInstance().videoCache.getPath(url)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void bannerRendersShowsOnceAndEndsItsVideoWithTheEndingCard() throws Exception {
        playableVideo("banner-video");
        BannerAdImpl banner = load("banner", new SAScene("banner-video").setExpressViewSize(320, 0));
        banner.setInteractionListener(listener);
        banner.render();
        runUntil(() -> events.contains("renderSuccess"));
        container.addView(banner.getAdView());
        runUntil(() -> events.contains("show"));
        runUntil(() -> banner.adView.getVideoView().getVideoController() != null
                && banner.adView.getVideoView().getVideoController().isPlaying());
        assertEquals("Ad banner-video", banner.adView.getTitleView().getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(banner.adSession.videoEnded);
        assertNotNull(banner.endingView);
        assertSame(banner.adView.getVideoView().getParent(), banner.endingView.getHostView().getParent());

        AdLoadTest.tap(banner.adView.getCtaView());
        AdLoadTest.tap(banner.adView.closeButton);
        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("renderSuccess", "show", "click", "close"), events);
        banner.destroy();
    }

    @Test
    public void expressFeedShowsItsImageGroup() throws Exception {
        ExpressFeedAdImpl feed = load("express", new SAScene("express-group").setExpressViewSize(320, 0));
        feed.setInteractionListener(listener);
        feed.render();
        runUntil(() -> events.contains("renderSuccess"));
        container.addView(feed.getAdView());
        runUntil(() -> events.contains("show"));
        runUntil(() -> ((ImageView) feed.adView.findElement("group_image_2")).getDrawable() != null);
        assertEquals(View.VISIBLE, feed.adView.findElement("group_image_container_1").getVisibility());
        AdLoadTest.tap(feed.adView.getCtaView());
        AdLoadTest.tap(feed.adView.closeButton);
        assertEquals(Arrays.asList("renderSuccess", "show", "click", "close"), events);
    }

    @Test
    public void feedAndBannerWhoseMaterialCantBeHadFailTheRender() throws Exception {
        ExpressFeedAdImpl feed = load("express", new SAScene("express-missing").setExpressViewSize(320, 0));
        feed.setInteractionListener(listener);
        feed.render();
        BannerAdImpl banner = load("banner", new SAScene("banner-missing").setExpressViewSize(320, 0));
        banner.setInteractionListener(listener);
        banner.render();
        runUntil(() -> events.size() == 2);
        assertEquals(Arrays.asList("renderFailure:8198", "renderFailure:8198"), events);
    }

    @Test
    public void nativeAdWrapsTheHostsViewAndPlaysItsVideo() throws Exception {
        playableVideo("native-video");
        NativeFeedAdImpl ad = load("native", new SAScene("native-video"));
        assertEquals("Ad native-video", ad.getMaterialTittle());
        assertEquals("NATIVE_SELF_RENDER ad of native-video", ad.getMaterialDesc());
        assertEquals(MaterialType.VIDEO, ad.getMaterialType());
        assertEquals(ReactionType.H5, ad.getReactionType());
        assertNotNull(ad.getSALogoBitmap());
        assertNotNull(ad.getSALogoBitmapWithoutText());

        FrameLayout hostView = new FrameLayout(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getMaterialTittle());
        hostView.addView(title, new FrameLayout.LayoutParams(200, 40));
        FrameLayout media = new FrameLayout(activity);
        hostView.addView(media, new FrameLayout.LayoutParams(320, 180));
        container.addView(hostView);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> clickViews = new ArrayList<>(Collections.singletonList(title));
        ad.registerVideoListener(videoListener);
        ad.registerInteractionView(activity, hostView, media, clickViews, new SANativeFeedAdData.InteractionListener() {
            public void onAdShow() {
                events.add("show");
            }

            public void onAdClick() {
                events.add("click");
            }

            public void onAdError(int code, String message) {
                events.add("error:" + code);
            }
        });
        runUntil(() -> events.contains("show"));
        assertSame(media, ad.videoView.getHostView().getParent());
        runUntil(() -> ad.videoView.getVideoView().getVideoController() != null
                && ad.videoView.getVideoView().getVideoController().isPlaying());
        ad.videoView.getVideoView().getVideoController().pause();
        ad.resumeVideo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Arrays.asList("ready", "start", "progress:0", "pause", "ready", "start", "progress:0", "progress:500", "end"), video);
        AdLoadTest.tap(title);
        assertEquals(Arrays.asList("show", "click"), events);
        ad.destroy();
    }

    @Test
    public void nativeVideoThatCantPlayTellsTheHostsVideoListener() throws Exception {
        NativeFeedAdImpl ad = load("native", new SAScene("native-video"));
        FrameLayout hostView = new FrameLayout(activity);
        FrameLayout media = new FrameLayout(activity);
        hostView.addView(media, new FrameLayout.LayoutParams(320, 180));
        container.addView(hostView);
        ad.registerVideoListener(videoListener);
        ad.registerInteractionView(activity, hostView, media, new ArrayList<>(), null);
        runUntil(() -> video.contains("error"));
        assertEquals(Collections.singletonList("error"), video);
        ad.destroy();
    }

    @Test
    public void rewardCountsDownVerifiesWithTheServerAndShowsItsEnding() throws Exception {
        playableVideo("reward-video-verify");
        RewardAd ad = load("reward", new SAScene("reward-video-verify"));
        ad.setRewardAdInteractionListener(new SARewardAd.InteractionListener() {
            public void onAdShow() {
                events.add("show");
            }

            public void onAdClick() {
                events.add("click");
            }

            public void onAdClose() {
                events.add("close");
            }

            public void onAdError(int code, String message) {
                events.add("error:" + code);
            }

            public void onAdRewardVerify(Map<String, Object> extra) {
                events.add("reward");
            }
        });
        ad.showRewardAdInActivity(activity);
        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        screen.windowFocusChanged(true);
        runUntil(() -> events.contains("show"));
        runUntil(() -> ((TextView) ad.adView.findElement("reward_time_text_view")).getText().toString().startsWith("奖励将于"));

        // closing before the reward asks first; continuing keeps the ad
        AdLoadTest.tap(ad.adView.closeButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((TipDialog) dialog).cancelButton.performClick();
        assertFalse(events.contains("close"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(ad.adSession.videoEnded);
        runUntil(() -> events.contains("reward"));
        assertEquals("reward-video-verify", server.rewardChecks.get(0).get("posId"));
        assertEquals("恭喜获得奖励！", ((TextView) ad.adView.findElement("reward_time_text_view")).getText().toString());
        assertNotNull(ad.endingView);

        AdLoadTest.tap(ad.adView.closeButton);
        assertEquals(Arrays.asList("show", "reward", "close"), events);
        assertTrue(screen.get().isFinishing());
    }
}

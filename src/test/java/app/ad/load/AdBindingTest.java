package app.ad.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldador.templatesdk.re.element.ProgressView;
import com.seldenix.ssp.ad.api.n.SANativeFeedAdData;
import com.seldenix.ssp.ad.api.n.SAScene;
import com.seldenix.ssp.ad.bean.Click;
import com.seldenix.ssp.ad.bean.Interaction;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.core.base.type.DownloadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import ad.session.AdViewBinder;
import ad.session.ClickHandler;
import ad.session.ClickRecordStore;
import app.template.AdViewHolder;
import packages.PackageChecker;

@RunWith(RobolectricTestRunner.class)
public class AdBindingTest extends AdTestSupport {
    static String cta(AdViewHolder holder) {
        return ((ProgressView) holder.getCtaView()).progressText.getText().toString();
    }

    @Test
    public void bindingFillsTextsButtonAndFallback() throws Exception {
        InterstitialAdImpl ad = load("interstitial", new SAScene("interstitial-download"));
        AdViewHolder holder = ad.adSession.createRenderView(activity, 300, 500);
        AdViewBinder.bindAll(holder, ad.adSession);
        assertEquals("Ad interstitial-download", holder.getTitleView().getText().toString());
        assertEquals("INTERSTITIAL ad of interstitial-download", holder.getDescView().getText().toString());
        assertEquals("下载", cta(holder));
        PackageChecker.markDownloaded("com.example.interstitialdownload");
        AdViewBinder.bindActionButton(holder, ad.adSession);
        assertEquals("安装", cta(holder));

        AdViewBinder.updateDownloadButton(holder, DownloadStatus.DOING, 40, 100);
        assertEquals("40%", cta(holder));
        AdViewBinder.updateDownloadButton(holder, DownloadStatus.PAUSE, 0, 0);
        assertEquals("继续", cta(holder));

        // no icon in the material: the default icon shows
        ad.adSession.adData.material.iconUrl = null;
        AdViewBinder.loadAppIcon(holder, ad.adSession, true);
        assertNotNull(holder.getAppIcon().getDrawable());

        View fallback = holder.findElement("b_b_s_101");
        assertEquals(View.GONE, fallback.getVisibility());
        AdViewBinder.showFallbackView(holder);
        assertEquals(View.VISIBLE, fallback.getVisibility());
        assertEquals(View.GONE, holder.getInteraction().getVisibility());
        AdViewBinder.resetView(holder);
        assertEquals(View.GONE, fallback.getVisibility());
    }

    @Test
    public void downloadAdDownloadsThenInstalls() throws Exception {
        NativeFeedAdImpl ad = load("native", new SAScene("native-download"));
        ad.registerDownloadListener(new SANativeFeedAdData.DownloadListener() {
            public void onDownloadStart() {
                events.add("start");
            }

            public void onDownloadProcess(int percent) {
                if (!events.contains("doing")) {
                    events.add("doing");
                }
            }

            public void onDownloadComplete() {
                events.add("complete");
            }
        });
        FrameLayout hostView = new FrameLayout(activity);
        TextView title = new TextView(activity);
        hostView.addView(title, new FrameLayout.LayoutParams(200, 40));
        container.addView(hostView);
        ad.registerInteractionView(activity, hostView, null, new ArrayList<>(Collections.singletonList(title)), null);
        runUntil(() -> ad.adSession.status == com.seldenix.ssp.ad.core.base.type.AdStatus.SHOWING);

        AdLoadTest.tap(title);
        runUntil(() -> events.contains("complete") && shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        assertEquals("start", events.get(0));
        assertTrue(events.contains("doing"));
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().startsWith("content://com.seldenix.ssp.ad.NMSSPFileProvider/nmssp_download/"));
        assertFalse(ad.adSession.downloadCall != null);
    }

    @Test
    public void sdkSideClicksFollowTheAdsInteraction() {
        Click checked = new Click();
        checked.regionsJson = "[{\"x\": 10, \"y\": 20}, {\"x\": 30, \"y\": 40}]";
        SAAllianceAdData data = new SAAllianceAdData();
        data.interaction = new Interaction();
        data.interaction.checkedClick = checked;
        data.clickCacheKey = "key-1";
        ClickHandler handler = new ClickHandler("pos-1", data);
        assertEquals(1, handler.clickType);
        assertEquals(2, handler.extras.size());
        assertTrue(handler.canTriggerClick());
        assertTrue(ClickRecordStore.getInstance().recordStore.getLong("pos-1_key-1", 0) > 0);
        // a click that passed is not triggered again
        assertFalse(handler.canTriggerClick());

        Click countdown = new Click();
        countdown.countdown = 2.37f;
        data.interaction = new Interaction();
        data.interaction.countdownClick = countdown;
        ClickHandler timed = new ClickHandler("pos-2", data);
        assertEquals(2, timed.clickType);
        assertEquals(2300, (int) timed.triggerTime);
        timed.setMaxShowTime(2000);
        assertEquals(1000, (int) timed.triggerTime);
        assertFalse(timed.canTriggerClick());

        Point point = ClickHandler.randomOffsetPoint(new Point(100, 200), new Size(10, 20));
        assertTrue(point.x >= 100 && point.x < 110 && point.y >= 200 && point.y < 220);
    }
}

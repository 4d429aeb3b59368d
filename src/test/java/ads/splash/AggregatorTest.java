/*
 * Robolectric tests of the splash position's bidding and waterfall loading, of the position loader
 * factory, and of app config parsing, run against a local SspServer that the HTTP client points
 * to. setUp builds a real Activity with a FrameLayout container and saves a config that lists only
 * pos-1. That config is what separates the success cases from the not-initialized ones. Every
 * AdRequest reports through the shared callback into the callbacks list, so tests compare that
 * list in order.
 */
package ads.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ads.admob_lib.utils.AdUtils;
import com.ads.admob_lib.utils.SpUtils;
import com.tb.zkmob.TbZkManager;
import com.tb.zkmob.bean.LoadJson;
import com.tb.zkmob.config.TbAdConfig;
import com.tb.zkmob.enums.PositionEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ad.position.PositionLoader;
import ad.position.PositionLoaderFactory;
import ads.init.AdmobInitUtils;
import ads.limit.RequestLimiter;
import ads.model.AdRequest;
import ads.model.BidInfo;
import app.http.HttpClientManager;
import loader.InteractionPositionLoader;
import loader.RewardVideoPositionLoader;
import loader.SplashPositionLoader;
import server.SspServer;

@RunWith(RobolectricTestRunner.class)
public class AggregatorTest {
    SspServer server;
    Activity activity;
    FrameLayout container;
    /**
     * Records outcomes in order, as "success" or "fail:" followed by the message.
     */
    List<String> callbacks = new ArrayList<>();
    AdRequest.Callback callback = new AdRequest.Callback() {
        public void onSuccess() {
            callbacks.add("success");
        }

        public void onFail(String message) {
            callbacks.add("fail:" + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = SspServer.start();
        HttpClientManager.setServerBaseUrl(server.url());
        // setup() drives the Activity through create, start and resume, so views can be attached
        // to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        Map<String, Object> config = new HashMap<>();
        config.put("posIds", Collections.singletonList("pos-1"));
        // Only pos-1 is saved as a configured position, so requests for any other id fail as not
        // initialized.
        SpUtils.saveConfig(activity, config);
    }

    @After
    public void tearDown() {
        HttpClientManager.setServerBaseUrl(null);
        server.stop();
    }

    AdRequest request(String posId, String codeId, int mode) {
        // Each request uses the shared Activity, container and callback, with an empty extra map.
        return new AdRequest(activity, container, new BidInfo(posId, 5, codeId, mode), new HashMap<>(), callback);
    }

    @Test
    public void biddingLoadPricesThenShowsInTheContainer() throws Exception {
        SplashPosition position = new SplashPosition();
        AdRequest request = request("pos-1", "hr-splash", 1);
        position.biddingLoad(request, null);
        // Idling the main looper runs the callbacks the load posted, before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The state is 1 after a priced load, 2 after show and -1 on failure. The price 13 comes
        // from the local server.
        assertEquals(1, position.getBiddingState());
        assertEquals(13, position.getBiddingPrice());
        // request.outcomes holds the callback results for this request alone.
        assertEquals(Collections.singletonList("success"), request.outcomes);

        position.biddingShow(activity);
        assertEquals(2, position.getBiddingState());
        // Showing the ad puts a TextView reading "AD" into the container as its first child.
        assertEquals("AD", ((TextView) container.getChildAt(0)).getText().toString());
        container.getChildAt(0).performClick();
        // Reports are sent asynchronously, so the test waits up to about 2 s (200 × 10 ms) for
        // three of them.
        for (int i = 0; i < 200 && server.reports.size() < 3; i++) {
            Thread.sleep(10);
        }
        List<Object> stages = server.reportedStages();
        // containsAll allows other reports as well, and the assert message lists the stages seen
        // if it fails.
        assertTrue(stages.toString(), stages.containsAll(java.util.Arrays.asList("aggregatorRequest", "aggregatorImpression", "aggregatorClick")));
    }

    @Test
    public void biddingLoadChecksInitAndLimits() {
        SplashPosition position = new SplashPosition();
        AdRequest unknown = request("pos-2", "hr-splash", 0);
        position.biddingLoad(unknown, null);
        // pos-2 is not in the saved config, so loading fails at once: state -1, the
        // not-initialized message, and "fail:load failed" on the callback, with no looper idle
        // needed.
        assertEquals(-1, position.getBiddingState());
        assertEquals("请求失败，未初始化", position.getBiddingFailMsg());
        assertEquals(Collections.singletonList("fail:load failed"), callbacks);

        AdRequest limited = request("pos-1", "hr-splash", 1);
        // A limit of 1 lets this first load succeed. The next load, given limited.bidInfo, fails
        // with -1 and a message naming a wait in seconds, which is matched by pattern because the
        // number varies.
        limited.bidInfo.requestLimit = 1;
        position.biddingLoad(limited, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, position.getBiddingState());
        position.biddingLoad(request("pos-1", "hr-splash", 1), limited.bidInfo);
        assertEquals(-1, position.getBiddingState());
        assertTrue(position.getBiddingFailMsg(), position.getBiddingFailMsg().matches("超过请求次数，请\\d+秒后再试"));
    }

    @Test
    public void waterfallLoadAnswersThroughListenerOrCallback() {
        SplashPosition position = new SplashPosition();
        List<String> completed = new ArrayList<>();
        // A waterfall load with a listener calls the listener and the request callback once each.
        position.load(request("pos-1", "hr-splash", 0), () -> completed.add("complete"), new Vector<>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("complete"), completed);
        assertEquals(Collections.singletonList("success"), callbacks);
        // one success is counted once
        assertEquals(1, RequestLimiter.times(activity, "req_pos-1").size());

        // An empty code id fails with the not-applied message; with a null listener, the failure
        // reaches the callback.
        position.load(request("pos-1", "", 0), null, new Vector<>());
        assertEquals("fail:该类型代码位ID没有申请，请联系管理员", callbacks.get(1));
        Vector<Integer> candidates = new Vector<>();
        // With a listener, the same failure calls the listener and adds 1 to the candidates
        // vector.
        position.load(request("pos-1", "", 0), () -> completed.add("complete"), candidates);
        assertEquals(2, completed.size());
        assertEquals(Collections.singletonList(1), candidates);
    }

    @Test
    public void positionLoaderForEachType() {
        LoadJson json = new LoadJson("splash", "code-1");
        // The factory maps splash, interaction and rewardVideo to their loaders and returns null
        // for banner.
        assertTrue(PositionLoaderFactory.createLoader(json, PositionEnum.TYPE_splash) instanceof SplashPositionLoader);
        assertTrue(PositionLoaderFactory.createLoader(json, PositionEnum.TYPE_interaction) instanceof InteractionPositionLoader);
        assertTrue(PositionLoaderFactory.createLoader(json, PositionEnum.TYPE_rewardVideo) instanceof RewardVideoPositionLoader);
        assertNull(PositionLoaderFactory.createLoader(json, PositionEnum.TYPE_banner));

        List<String> heard = new ArrayList<>();
        TbZkManager.ITbAdLoadListener listener = new TbZkManager.ITbAdLoadListener() {
            public void onLoaded(LoadJson loadJson) {
                heard.add("loaded:" + loadJson.codeId);
            }

            public void onFail(String message) {
                heard.add("fail");
            }
        };
        PositionLoader splash = PositionLoaderFactory.createLoader(json, PositionEnum.TYPE_splash);
        // The splash loader reports loaded for the config whose code matches the LoadJson's code
        // and fail for a different code. The reward-video loader fails even for the matching code.
        splash.load(activity, new TbAdConfig("code-1"), listener);
        splash.load(activity, new TbAdConfig("code-2"), listener);
        PositionLoaderFactory.createLoader(json, PositionEnum.TYPE_rewardVideo).load(activity, new TbAdConfig("code-1"), listener);
        assertEquals(java.util.Arrays.asList("loaded:code-1", "fail", "fail"), heard);
    }

    @Test
    public void appConfigIsCheckedAndCleared() {
        List<String> failures = new ArrayList<>();
        // A dash-separated config splits into its parts, and "AM" followed by 13 digits gives the
        // digits and "M".
        assertArrayEquals(new String[]{"a", "b", "c"}, AdmobInitUtils.parseAppConfig("a-b-c", failures::add));
        assertArrayEquals(new String[]{"a", "M", "c"}, AdmobInitUtils.parseAppConfig("a-M-c", failures::add));
        assertArrayEquals(new String[]{"1234567890123", "M"}, AdmobInitUtils.parseAppConfig("AM1234567890123", failures::add));
        // A digit run that is too short, and a config in neither form, both give null. Each
        // reports the same incomplete-config message once, which makes two failures.
        assertNull(AdmobInitUtils.parseAppConfig("AM12", failures::add));
        assertNull(AdmobInitUtils.parseAppConfig("abc", failures::add));
        assertEquals(Collections.nCopies(2, "app配置信息不完整，请联系商务!"), failures);

        // pos-1 comes from the config saved in setUp, and clearLocalData empties the list.
        assertEquals(Collections.singletonList("pos-1"), new ArrayList<>(AdUtils.getInitializedPosIds(activity)));
        AdmobInitUtils.clearLocalData(activity);
        assertTrue(AdUtils.getInitializedPosIds(activity).isEmpty());
    }
}

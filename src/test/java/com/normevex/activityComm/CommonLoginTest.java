/*
 * Drives the login Activity against a local MockWebServer. The tests check which URL the web view
 * opens and what title it shows, how the web view client handles a sign-in redirect, and how the
 * back key and the toolbar button close the screen. setUp points the shared ServerConfig base URL
 * at the server before any Activity starts, so every URL the Activity builds and each notification
 * request goes to localhost. One empty response is queued for each notification the test expects.
 */
package com.normevex.activityComm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.normevex.R;
import com.normevex.core.ServerConfig;
import com.normevex.core.UserSession;
import com.normevex.views.CommonWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CommonLoginTest {
    /**
     * Each test instance gets its own server, which binds only in setUp and is shut down in
     * tearDown.
     */
    MockWebServer server = new MockWebServer();
    String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which getPort() then reads back.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // This single empty response answers the success or failure notification the Activity
        // sends.
        server.enqueue(new MockResponse());
        base = "http://127.0.0.1:" + server.getPort();
        ServerConfig.setBaseUrl(base);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    CommonLogin start(String url) {
        // The success and fail URLs carry the server base, so their requests show up in
        // takeRequest, and the uid comes back as a query parameter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonLogin.class)
                .putExtra("url", url).putExtra("successUrl", base + "/done").putExtra("failUrl", base + "/fail").putExtra("uid", "u-9");
        return Robolectric.buildActivity(CommonLogin.class, intent).setup().get();
    }

    static CommonWebView web(CommonLogin activity) {
        return activity.findViewById(R.id.ym_normevex_content_wv);
    }

    @Test
    public void opensTheUrlUnderItsTitleBar() {
        CommonLogin activity = start(base + "/bind");
        assertEquals(base + "/bind", shadowOf(web(activity)).getLastLoadedUrl());
        assertEquals("绑定手机号码", ((TextView) activity.findViewById(R.id.ym_normevex_title_tv)).getText().toString());
        assertTrue(CommonWebView.registered.contains(web(activity)));

        CommonLogin account = start(null);
        // With no url extra, the Activity falls back to the account page under the base URL, with
        // showBarHeader=0 in its query.
        assertTrue(shadowOf(web(account)).getLastLoadedUrl().matches("http://127\\.0\\.0\\.1:\\d+/account\\?showBarHeader=0"));
    }

    @Test
    public void signInRedirectLogsInAndNotifies() throws Exception {
        CommonLogin activity = start(base + "/bind");
        WebViewClient client = shadowOf(web(activity)).getWebViewClient();
        // A post_signin path on another host is not intercepted, so only the configured base
        // triggers the login handling.
        assertFalse(client.shouldOverrideUrlLoading(web(activity), "https://other.example/post_signin?user_id=42"));
        // The display name arrives as percent-encoded UTF-8, and the session must hold it decoded.
        assertTrue(client.shouldOverrideUrlLoading(web(activity), base + "/post_signin?user_id=42&ibk_sso_token=t-1&username=zhang&display_name=%E5%BC%A0%E4%B8%89&image_url=a.png"));
        assertEquals(42, UserSession.current.userId);
        assertEquals("张三", UserSession.current.displayName);
        assertEquals("t-1", UserSession.current.ssoToken);
        assertTrue(activity.isFinishing());
        RecordedRequest notify = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/done?uid=u-9", notify.getPath());

        // The failing Activity sends its own notification, so it needs a second response after the
        // first was used above.
        server.enqueue(new MockResponse());
        CommonLogin failing = start(base + "/bind");
        // A user id of 0 counts as a failed sign-in: a toast shows, the fail URL is requested and
        // the Activity finishes.
        shadowOf(web(failing)).getWebViewClient().shouldOverrideUrlLoading(web(failing), base + "/post_signin?user_id=0");
        assertEquals("~~登录失败~~", ShadowToast.getTextOfLatestToast());
        assertEquals("/fail?uid=u-9", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertTrue(failing.isFinishing());
    }

    @Test
    public void backWalksHistoryThenCloses() {
        CommonLogin activity = start(base + "/bind");
        shadowOf(web(activity)).setCanGoBack(true);
        // While the web view has history, back goes back one page and is consumed, so the Activity
        // stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web(activity)).setCanGoBack(false);
        // With no history left, a full down-and-up back press finishes the Activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        CommonLogin other = start(base + "/bind");
        // The toolbar's left button closes the screen too, without any key event.
        other.findViewById(R.id.ym_normevex_toolbar_left_btn).performClick();
        assertTrue(other.isFinishing());
    }
}

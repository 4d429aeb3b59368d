/*
 * Runs the sign-in screen twice under Robolectric, once for user id "42" and once for "0", against
 * a local MockWebServer set as the account base URL. Each round starts CommonLogin with its url,
 * successUrl, failUrl and uid extras and prints the URL its web view loaded. It then feeds a
 * post_signin redirect straight to the view's WebViewClient, without loading any page. The test
 * prints whether the redirect was handled, the resulting UserSession, any toast, the path of the
 * request the host received and whether the screen is finishing.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.normevex.R;
import com.normevex.activityComm.CommonLogin;
import com.normevex.core.ServerConfig;
import com.normevex.core.UserSession;
import com.normevex.views.CommonWebView;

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

/**
 * A host app's part, under Robolectric: start the sign-in screen with its extras, let the account
 * page redirect to post_signin, print what happened.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInExample {
    @Test
    public void signIn() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String base = "http://127.0.0.1:" + server.getPort();
        ServerConfig.setBaseUrl(base);
        System.out.println("account server at " + base);

        for (String userId : new String[]{"42", "0"}) {
            // Each round expects one request from the screen, read by takeRequest below, so each
            // round queues one empty response for it.
            server.enqueue(new MockResponse());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonLogin.class)
                    .putExtra("url", base + "/bind-phone")
                    .putExtra("successUrl", base + "/signin/success")
                    .putExtra("failUrl", base + "/signin/fail")
                    .putExtra("uid", "host-user-7");
            CommonLogin screen = Robolectric.buildActivity(CommonLogin.class, intent).setup().get();
            CommonWebView web = screen.findViewById(R.id.ym_normevex_content_wv);
            System.out.println("[sign-in] opened " + shadowOf(web).getLastLoadedUrl());

            String redirect = base + "/post_signin?user_id=" + userId + "&ibk_sso_token=sso-1&username=zhang"
                    + "&display_name=%E5%BC%A0%E4%B8%89&image_url=" + base + "/a.png";
            // The redirect goes straight to the client's shouldOverrideUrlLoading, which returns
            // whether the screen took it over; nothing is loaded over the network.
            WebViewClient client = shadowOf(web).getWebViewClient();
            System.out.println("[sign-in] redirect to " + redirect + " handled: " + client.shouldOverrideUrlLoading(web, redirect));
            UserSession user = UserSession.current;
            System.out.println("[sign-in] signed in: " + (user == null ? "nobody" : user.userId + " " + user.displayName));
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("[sign-in] toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Waits at most 5 s for the request the screen sent, and prints its path.
            System.out.println("[sign-in] host notified: " + server.takeRequest(5, TimeUnit.SECONDS).getPath());
            System.out.println("[sign-in] screen closed: " + screen.isFinishing());
        }
        server.shutdown();
    }
}

package com.normevex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sign-in screen's web view: its page events reach a CommonWebChromeClient and a
 * CommonWebViewClient; the registered views are the ones alive on screen.
 */
public class CommonWebView extends WebView {
    public static final List<CommonWebView> registered = new CopyOnWriteArrayList<>();

    public CommonWebView(Context context) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class CommonWebChromeClient {
        public void onReceivedTitle(CommonWebView view, String title) {
        }
    }

    public static class CommonWebViewClient {
        public void onPageFinished(CommonWebView view, String url) {
        }

        /** True when the client handled the address itself. */
        public boolean shouldOverrideUrlLoading(CommonWebView view, String url) {
            return false;
        }
    }

    /**
     * JavaScript and DOM storage on; pages from the cache only when {@code useCache}.
     */
    public void initWebView(boolean useCache) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(useCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    public void registerEventBus() {
        registered.add(this);
    }

    public void unregisterEventBus() {
        registered.remove(this);
    }

    /**
     * Shows or hides the view; a hidden one stops its page's timers.
     */
    public void changeVisibility(int visibility) {
        setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            onResume();
        } else {
            onPause();
        }
    }

    public void setCommonWebChromeClient(CommonWebChromeClient client) {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(CommonWebView.this, title);
            }
        });
    }

    public void setCommonWebViewClient(CommonWebViewClient client) {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(CommonWebView.this, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(CommonWebView.this, url);
            }
        });
    }
}

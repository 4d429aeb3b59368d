/*
 * Hosts a login page in a web view inside a title-less activity and turns the server's sign-in
 * redirect into a local user session. onCreate reads the page URL, the success and fail
 * notification URLs and a uid from saved state or the launching intent, builds the title bar,
 * themes it and loads the page. When the web view navigates to a server URL containing
 * "post_signin", its query parameters go to tryLogin, a notification request with the uid and
 * either successUrl or failUrl is queued, and the activity finishes. onSaveInstanceState writes
 * the same four values back so a recreated activity resumes with them.
 */
package com.normevex.activityComm;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.normevex.R;
import com.normevex.core.ServerConfig;
import com.normevex.core.UserSession;
import com.normevex.utils.CommonUtils;
import com.normevex.utils.NotifyManager;
import com.normevex.utils.NotifyRequest;
import com.normevex.utils.StringUtils;
import com.normevex.views.CommonWebView;
import com.normevex.views.YmConfig;

public class CommonLogin extends Activity implements View.OnClickListener {

	private TextView titleView;
	private ImageView closeButton;
	private TextView rightButton;

	private CommonWebView webView;
	private ProgressBar progressBar;
	/**
	 * Computed once when the class loads, from the configured base URL; the showBarHeader=0 query
	 * parameter is sent with it.
	 */
	private static final String ACCOUNT_URL = ServerConfig
			.getBaseUrl() + "/account?showBarHeader=0";

	/** 要打开的URL */
	private String url;

	/** 任务成功后的通知地址 */
	private String successUrl;

	/** 任务失败后的通知地址 */
	private String failUrl;

	/** 用户ID */
	private String uid;

	/**
	 * Must run after setContentView and after closeButton and titleView are assigned, because it
	 * looks up the title container and uses both fields; calling it earlier fails on a null
	 * reference.
	 */
	public void applyTheme() {
		CommonUtils.setStatusBarColor(this, YmConfig.getTitleBarBgColor());
		this.getWindow()
				.getDecorView()
				.setBackgroundResource(
						CommonUtils.getResId(R.color.ym_normevex_client_bg,
								"ym_normevex_client_bg", "color"));
		int titleBar = CommonUtils.getResId(R.id.ym_normevex_title_text_container,
				"ym_normevex_title_text_container", "id");
		View view = this.findViewById(titleBar);
		view.setBackgroundColor(YmConfig.getTitleBarBgColor());

		int closeBtnRes = CommonUtils.getResId(R.drawable.ym_normevex_toolbar_close,
				"ym_normevex_toolbar_close", "drawable");
		Drawable closeBtnDrawable = this.getResources()
				.getDrawable(closeBtnRes);
		closeBtnDrawable = CommonUtils.tintDrawable(closeBtnDrawable,
				YmConfig.getTitleBarTextColor());
		closeButton.setImageDrawable(closeBtnDrawable);

		titleView.setTextColor(YmConfig.getTitleBarTextColor());
	}

	private static boolean isServerUrl(String url) {
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(ServerConfig.getBaseUrl());
		String host = target.getHost();
		String scheme = target.getScheme();
		return host != null && scheme != null
				&& host.equalsIgnoreCase(base.getHost())
				&& scheme.equalsIgnoreCase(base.getScheme());
	}

	/**
	 * Succeeds only when user_id parses to a positive long; the other fields are passed on as read
	 * and may be null. A missing or non-numeric user_id throws inside the try and is swallowed, so
	 * user_id=abc returns false, and user_id=0 also returns false.
	 */
	private boolean tryLogin(Bundle bundle) {
		try {
			long userId = Long.parseLong(bundle.getString("user_id"));
			if (userId > 0) {
				String sid = bundle.getString("ibk_sso_token");
				String userName = bundle.getString("username");
				String nick = bundle.getString("display_name");
				String avatar = bundle.getString("image_url");
				UserSession.login(userId, sid, userName, nick, avatar, true);
				return true;
			}
		} catch (Throwable e) {
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		String uid = null;
		// Saved state wins over the intent, so a recreated activity keeps the values it had rather
		// than rereading the launch extras.
		if (savedInstanceState != null) {
			this.url = savedInstanceState.getString("url");
			this.successUrl = savedInstanceState.getString("successUrl");
			this.failUrl = savedInstanceState.getString("failUrl");
			uid = savedInstanceState.getString("uid");
		} else {
			this.url = getIntent().getStringExtra("url");
			this.successUrl = getIntent().getStringExtra("successUrl");
			this.failUrl = getIntent().getStringExtra("failUrl");
			uid = getIntent().getStringExtra("uid");
		}

		this.uid = uid;
		// 创建布局
		setContentView(CommonUtils.getResId(R.layout.ym_normevex_common_login,
				"ym_normevex_common_login", "layout"));

		// 标题栏
		int title = CommonUtils.getResId(R.id.ym_normevex_title_tv, "ym_normevex_title_tv",
				"id");
		titleView = (TextView) findViewById(title);
		titleView.setOnClickListener(this);
		titleView.setText("绑定手机号码");

		int ymCoin = CommonUtils.getResId(R.id.ym_normevex_title_coin_iv,
				"ym_normevex_title_coin_iv", "id");
		findViewById(ymCoin).setVisibility(View.GONE);

		// 左按钮
		int closeBtn = CommonUtils.getResId(R.id.ym_normevex_toolbar_left_btn,
				"ym_normevex_toolbar_left_btn", "id");
		closeButton = (ImageView) findViewById(closeBtn);
		closeButton.setOnClickListener(this);

		// 右按钮
		int reload = CommonUtils.getResId(R.id.ym_normevex_toolbar_right_btn,
				"ym_normevex_toolbar_right_btn", "id");
		rightButton = (TextView) findViewById(reload);
		// INVISIBLE keeps the button's space in the layout, unlike GONE.
		rightButton.setVisibility(View.INVISIBLE);

		// 内容栏
		int contentWebView = CommonUtils.getResId(R.id.ym_normevex_content_wv,
				"ym_normevex_content_wv", "id");
		webView = (CommonWebView) findViewById(contentWebView);
		webView.initWebView(false);
		// Paired with unregisterEventBus in onDestroy.
		webView.registerEventBus();

		// 进度条
		int progress = CommonUtils.getResId(R.id.ym_normevex_progressBar1,
				"ym_normevex_progressBar1", "id");
		progressBar = (ProgressBar) findViewById(progress);

		// 主题
		applyTheme();
		// 设置事件
		webView.setCommonWebChromeClient(new CommonWebView.CommonWebChromeClient() {
			@Override
			public void onReceivedTitle(CommonWebView view, String title) {
				if (StringUtils.isNotEmpty(title)) {
					titleView.setText(title);
				}
			}
		});

		webView.setCommonWebViewClient(new CommonWebView.CommonWebViewClient() {

			@Override
			public void onPageFinished(CommonWebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(CommonWebView view, String url) {
				// The marker is a substring match anywhere in the URL, guarded by the host and
				// scheme check; returning true keeps the web view from loading the redirect
				// target.
				if (url.contains("post_signin") && isServerUrl(url)) {
					String query = Uri.parse(url).getEncodedQuery();
					Bundle bundle = CommonUtils.parseQuery(query);
					NotifyManager mgr;
					if (!tryLogin(bundle)) {
						Toast.makeText(getApplicationContext(), "~~登录失败~~",
								Toast.LENGTH_SHORT).show();
						mgr = NotifyManager.getInstance();
						// uid and failUrl come straight from the launch values and may be null if
						// none were supplied.
						mgr.add(new NotifyRequest(CommonLogin.this.uid, failUrl));
					}else{
						mgr = NotifyManager.getInstance();
						mgr.add(new NotifyRequest(CommonLogin.this.uid, successUrl));
					}
					finish();
					return true;
				}
				// Every other URL gets the client's default handling.
				return super.shouldOverrideUrlLoading(view, url);
			}

		});

		// isEmpty also covers null, so a launch without a url extra opens the account page.
		if (StringUtils.isEmpty(this.url)) {
			this.url = ACCOUNT_URL;
		}
		webView.loadUrl(this.url);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.unregisterEventBus();
		}
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			// Back steps through web history first and only falls through to the default handling,
			// which closes the activity, when there is no earlier page.
			if (webView.canGoBack()) {
				webView.goBack(); // goBack()表示返回WebView的上一页面
				return true;
			}
		}
		return super.onKeyDown(keyCoder, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			// The web view is hidden while paused and shown again in onResume.
			webView.changeVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.changeVisibility(View.VISIBLE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("url", this.url);
		outState.putString("successUrl", this.successUrl);
		outState.putString("failUrl", this.failUrl);
		outState.putString("uid", this.uid);
	}

}

package com.tordalia.xinzuhui.base;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BaseWebActivity extends BaseActivity {

	/**
	 * JavaScript on, and links open inside the WebView rather than in a browser.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public WebView initWebView(int id) {
		WebView webView = (WebView) findViewById(id);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		return webView;
	}
}

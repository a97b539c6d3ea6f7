/*
 * Shows the help and service page: the web view that BaseWebActivity.initWebView sets up on
 * R.id.weblayout loads MyApplication.help_service_url under the service_tip title.
 */
package com.tordalia.xinzuhui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.base.BaseWebActivity;

@SuppressLint("NewApi")
public class HelpServiceActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_help_note);
		setActionBar();
		WebView webview = this.initWebView(R.id.weblayout);
		webview.loadUrl(MyApplication.help_service_url);
		setTitles(getString(R.string.service_tip));
	}

}

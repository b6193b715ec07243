/*
 * Shows a web page in the layout's WebView with JavaScript on and a plain WebViewClient, which
 * keeps followed links inside the view, then loads the server address string resource.
 */
package com.callenia.edj.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callenia.base.activity.BaseActivity;
import com.callenia.edj.R;

public class EdjActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edj);
		WebView webView = findViewById(R.id.wv_edj);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在WebView内打开
		webView.setWebViewClient(new WebViewClient());
		// Loading comes last so the first page already runs with these settings and this client.
		webView.loadUrl(getString(R.string.SERVER_HOST_ADDRESS));
	}

}

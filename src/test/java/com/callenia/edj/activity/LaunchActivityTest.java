/*
 * Checks the start-up path: the launch activity runs under the base application, starts the web
 * activity and finishes itself. The web activity, built from that intent, must have JavaScript on
 * and a WebViewClient set, and must have last loaded the server address resource.
 */
package com.callenia.edj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.callenia.base.activity.BaseApplication;
import com.callenia.edj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	@Test
	public void launchOpensEdjOnServerAddress() {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		assertTrue(launch.getApplication() instanceof BaseApplication);
		assertTrue(launch.isFinishing());
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(EdjActivity.class.getName(), next.getComponent().getClassName());

		// Building EdjActivity from the captured intent follows the real hand-off instead of
		// starting the activity afresh.
		EdjActivity edj = Robolectric.buildActivity(EdjActivity.class, next).setup().get();
		WebView webView = (WebView) edj.findViewById(R.id.wv_edj);
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertNotNull(webView.getWebViewClient());
		assertEquals(edj.getString(R.string.SERVER_HOST_ADDRESS), shadowOf(webView).getLastLoadedUrl());
	}

}

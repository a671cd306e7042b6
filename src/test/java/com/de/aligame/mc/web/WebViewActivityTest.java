/*
 * Checks that the full-screen web page hands the session token to its script and closes on
 * request. Once device info and a token are set, launchFullScreen starts the activity, and the
 * test builds it from the started intent. The test then calls the script bridge's getToken and
 * closeWebview as the page itself would. The token reaches the page as a javascript: URL, and the
 * listener sees open and then close.
 */
package com.de.aligame.mc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.de.aligame.core.api.Listeners;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sylanix.sdk.DeviceInfo;
import sylanix.sdk.SdkSession;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@After
	public void tearDown() {
		// The token lives in a shared session instance, so it is cleared to keep it out of later
		// tests.
		SdkSession.getInstance().setToken(null);
	}

	@Test
	public void pageGetsTheTokenAndClosesItself() {
		DeviceInfo.init(RuntimeEnvironment.getApplication(), "test_key", "test_secret", "1.0.0", false);
		SdkSession.getInstance().setToken("tok_1");
		final List<String> events = new ArrayList<>();
		assertTrue(WebViewActivity.launchFullScreen(new Listeners.IWebListener() {
			@Override public void onWebOpen() { events.add("open"); }
			@Override public void onWebClose() { events.add("close"); }
		}, "http://page.example/", new HashMap<String, String>()));
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		ShadowWebView webview = shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
		JsBridgeInterface bridge = (JsBridgeInterface) webview.getJavascriptInterface("JsBridgeInterface");

		bridge.getToken();
		// getToken's reply runs through the main looper; idling lets the URL load before it is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:setToken(\"tok_1\")", webview.getLastLoadedUrl());
		bridge.closeWebview();
		assertTrue(page.isFinishing());
		// open comes from the launch and close from closeWebview, in that order and once each.
		assertEquals("[open, close]", events.toString());
	}
}

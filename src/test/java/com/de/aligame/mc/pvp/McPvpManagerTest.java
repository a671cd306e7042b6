/*
 * Checks how the player-versus-player manager acts on a flag it reads from a local server. Answers
 * are keyed by method name plus key, so the "pvp" and "players" reads get different answers. When
 * the flag is false, the normal-mode callback fires. When it is true, the manager reads the player
 * string and rejects one without an underscore. Otherwise it writes the flag back as false and
 * opens a web page with the players in its URL. Once the page's script bridge reports that the
 * first player has started, it calls onPlayerStart and closes the page.
 */
package com.de.aligame.mc.pvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.mc.web.JsBridgeInterface;
import com.de.aligame.mc.web.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import sylanix.sdk.TopTestServer;

@RunWith(RobolectricTestRunner.class)
public class McPvpManagerTest {
	private static final String GET = "baodian.topservice.getvfromtair";
	private TopTestServer server;
	private final List<String> events = new ArrayList<>();

	private final Listeners.IPvpListener listener = new Listeners.IPvpListener() {
		@Override public void onExit() { events.add("exit"); }
		@Override public void onPlayerStart(String name) { events.add("start " + name); }
		@Override public void onNormalMode() { events.add("normal"); }
		@Override public void onRestart() { events.add("restart"); }
		@Override public void onError(String msg) { events.add("error " + msg); }
	};

	@Before
	public void setUp() throws Exception {
		server = TopTestServer.connect();
	}

	@After
	public void tearDown() {
		// The manager is a shared instance, so it is reset through onWebExit before the server
		// goes away, leaving it ready for the next test.
		McPvpManager.getInstance().onWebExit();
		server.stop();
	}

	@Test
	public void flagFalseGivesNormalMode() throws Exception {
		// The result field holds a quoted JSON string, which is the form the flag is read in.
		server.answer(GET + " pvp", "{\"result\":\"\\\"false\\\"\"}");
		McPvpManager.getInstance().start(listener);
		TopTestServer.await(() -> !events.isEmpty());
		assertEquals("normal", events.get(0));
	}

	@Test
	public void flagTrueOpensThePageWhosePlayer1Starts() throws Exception {
		server.answer(GET + " pvp", "{\"result\":\"\\\"true\\\"\"}");
		// Answers the write the manager makes once the flag is true; the request it sent is
		// checked further down.
		server.answer("baodian.topservice.setvaluetotair", "{\"result\":\"true\"}");
		server.answer(GET + " players", "{\"result\":\"\\\"alice\\\"\"}");
		McPvpManager.getInstance().start(listener);
		TopTestServer.await(() -> !events.isEmpty());
		// A player string with no underscore is refused through onError before any page opens.
		assertEquals("error player info invalid, need \"_\"", events.get(0));

		// Same true flag, now with two names joined by an underscore, so this start goes on to
		// open the page.
		server.answer(GET + " players", "{\"result\":\"\\\"alice_bob\\\"\"}");
		McPvpManager.getInstance().start(listener);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		TopTestServer.await(() -> app.peekNextStartedActivity() != null);
		// The stored flag was written back as false by the time the page started.
		assertEquals("false", server.request("baodian.topservice.setvaluetotair").get("value"));
		// The started intent is built into a real activity so that its WebView and script bridge
		// exist.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, app.getNextStartedActivity()).setup().get();
		// The WebView is taken as the first child of the content frame.
		ShadowWebView webview = shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
		String url = webview.getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://www.game-portal.example/market/pvp/pvp_pk.php?"));
		// The player parameter carries the stored string unchanged.
		assertTrue(url, url.contains("state=1") && url.contains("player=alice_bob") && url.contains("result=0_0"));

		((JsBridgeInterface) webview.getJavascriptInterface("JsBridgeInterface")).pvpPlayer1Start();
		// Calling the bridge method directly stands in for the page's script; the callback gets
		// the part before the underscore, "alice" from "alice_bob", and the page finishes.
		TopTestServer.await(() -> events.size() > 1);
		assertEquals("start alice", events.get(1));
		assertTrue(page.isFinishing());
	}
}

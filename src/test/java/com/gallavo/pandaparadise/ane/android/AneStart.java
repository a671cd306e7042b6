package com.gallavo.pandaparadise.ane.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import sylanix.sdk.TopTestServer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

/**
 * The start example: does the AIR runtime's part and no more. Run only by the README's start command,
 * e.g. mvn -B -q test -Dtest=AneStart -Dfunc=1 -Djson='{"with_version":true}'
 */
@RunWith(RobolectricTestRunner.class)
public class AneStart {
	public FREContext context;
	/**
	 * Started activities not yet finished, the game's at the bottom; requestCodes runs alongside,
	 * -1 for one started without a result.
	 */
	private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
	private final Deque<Integer> requestCodes = new ArrayDeque<>();

	@Test
	public void start() throws Exception {
		boolean trace = Boolean.getBoolean("trace");
		if (trace) {
			ShadowLog.stream = System.out;
		}
		load();
		System.out.println("returned: " + call(Integer.getInteger("func", 1), trace, System.getProperty("json")));
		run();
		for (String event : context.events) {
			System.out.println("status event: " + event);
		}
	}

	/** Loads the extension and creates its context on the game's activity; the SDK's server is a local one. */
	public AneStart load() throws IOException {
		// Points the SDK at a local server before the extension starts.
		TopTestServer.forSdk();
		FREExtension extension = new aneextension();
		extension.initialize();
		context = extension.createContext("");
		activities.push(Robolectric.buildActivity(Activity.class).setup());
		// The game's activity was not started for a result, so nothing is returned to it.
		requestCodes.push(-1);
		context.activity = activities.peek().get();
		return this;
	}

	/** ActionScript's ExtensionContext.call("anebridge", func, trace, json); the String returned, or null. */
	public String call(int func, boolean trace, String json) {
		FREObject ret = context.getFunctions().get("anebridge").call(context,
				new FREObject[] {FREObject.newObject(func), FREObject.newObject(trace), FREObject.newObject(json)});
		// Functions that return nothing give null.
		return null == ret ? null : ret.getAsString();
	}

	/** Launches each activity started, returning results as Android would, until only the game's is left. */
	public void run() throws Exception {
		run(() -> activities.size() == 1 && null == shadowOf(activities.peek().get()).peekNextStartedActivityForResult());
	}

	/** The same until done holds, or 10 s. */
	public void run(BooleanSupplier done) throws Exception {
		// Gives up after 10 s without throwing, so callers check the outcome themselves.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Moves the main looper 10 ms ahead each turn so posted and delayed work progresses.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			ActivityController<? extends Activity> top = activities.peek();
			ShadowActivity.IntentForResult next = shadowOf(top.get()).getNextStartedActivityForResult();
			if (null != next) {
				Class<? extends Activity> started = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
				// As on Android, the caller pauses before the new activity is created and stops
				// after it is shown.
				top.pause();
				activities.push(Robolectric.buildActivity(started, next.intent));
				requestCodes.push(next.requestCode);
				activities.peek().setup();
				top.stop();
			} else if (top.get().isFinishing() && activities.size() > 1) {
				// The finished one is torn down first; its result arrives between the caller's
				// restart and resume.
				activities.pop().pause().stop().destroy();
				int requestCode = requestCodes.pop();
				activities.peek().restart();
				if (requestCode >= 0) {
					shadowOf(activities.peek().get()).callOnActivityResult(requestCode,
							shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
				}
				activities.peek().resume();
			} else {
				// Nothing to do this turn; other threads such as the server's get time to run.
				Thread.sleep(10);
			}
		}
	}
}

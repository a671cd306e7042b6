/*
 * Checks that a service obtained through a ContextWrapper around an activity is unbound along with
 * that activity. getService runs off the main thread while the account app is installed, and it
 * must return the installed account object itself. After unbindActivity on the bare activity, the
 * connection that was bound must be among the unbound ones.
 */
package com.yunos.account.services;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.ServiceConnection;

import com.de.aligame.api.SylaNixSdkTest;
import com.yunos.account.callback.IAccountInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import sylanix.sdk.TopTestServer;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	@Test
	public void serviceGotThroughAWrappedActivityIsUnboundWithTheActivity() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SylaNixSdkTest.Account account = SylaNixSdkTest.installAccountApp(app);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AtomicReference<Object> result = new AtomicReference<>();
		// getService is called on a separate thread, and the test waits for that thread to end; a
		// RuntimeException is stored as the result, so assertSame then shows it.
		Thread thread = new Thread(() -> {
			try {
				result.set(Services.getService(new ContextWrapper(activity), IAccountInformation.class,
						"com.yunos.account/com.yunos.account.gamebox.authorize.AuthorizeService", (binder, state) -> { }));
			} catch (RuntimeException e) {
				result.set(e);
			}
		});
		thread.start();
		TopTestServer.await(() -> !thread.isAlive());
		assertSame(account, result.get());

		// The one connection bound during getService is kept, so its unbinding can be checked.
		ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
		Services.unbindActivity(activity);
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
	}
}

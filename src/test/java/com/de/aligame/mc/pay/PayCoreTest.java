/*
 * Checks that asking to pay while the account app's sign-in service reports login state 0 starts
 * the sign-in screen instead of paying. The test starts a local server for the SDK and installs
 * the account app. It binds the sign-in service to a stub, initialises the SDK and waits for its
 * init callback. It then calls pay and waits until an activity is started or a second event
 * arrives. Teardown unregisters the global auth listener, destroys the SDK and then stops the
 * server.
 */
package com.de.aligame.mc.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.api.SylaNixSdkTest;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.ui.common.AuthWrapperActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sylanix.sdk.GlobalAuthListeners;
import sylanix.sdk.TopTestServer;

@RunWith(RobolectricTestRunner.class)
public class PayCoreTest {
	/** The account app's sign-in service with no one signed in; one for the whole run, as SylaNixSdkTest's. */
	private static final SylaNixSdkTest.Account SIGNED_OUT = new SylaNixSdkTest.Account() {
		@Override
		public int getLoginState() {
			return 0;
		}
	};

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Copy-on-write, because listener callbacks may be added from SDK threads while the test
	 * thread polls the list through await.
	 */
	private final List<String> events = new CopyOnWriteArrayList<>();
	private TopTestServer server;

	private final Listeners.IPayListener payListener = new Listeners.IPayListener() {
		@Override public void onSuccess(String tradeOrderSn, int payFee) { events.add("paid"); }
		@Override public void onCancel(String tradeOrderSn, int payFee) { events.add("cancel"); }
		@Override public void onError(String tradeOrderSn, int payFee, String msg) { events.add("pay error " + msg); }
		@Override public void onError(String code, String msg) { events.add("pay error " + code); }
	};

	@After
	public void tearDown() {
		// Drops any auth listener left under this key, so a sign-in still pending from this test
		// cannot reach a later one.
		GlobalAuthListeners.unregister("prepare_core_pay", true);
		SylaNixSdk.destroy();
		server.stop();
	}

	@Test
	public void payWhenSignedOutSignsInFirst() throws Exception {
		server = TopTestServer.forSdk();
		SylaNixSdkTest.installAccountApp(app);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.yunos.account", "com.yunos.account.gamebox.authorize.AuthorizeService"), SIGNED_OUT);
		SylaNixSdk.init(app, "key", "secret", new Listeners.IInitListener() {
			@Override public void onInitFinish() { events.add("init"); }
			@Override public void onInitError(String msg) { events.add("init error " + msg); }
		}, null);
		// pay is called only after init succeeded, because the assertion below expects "init" as
		// the sole event.
		TopTestServer.await(() -> events.contains("init"));

		new PayCore("熊猫乐园", 100, "order-1", "http://127.0.0.1/notify", payListener).pay();
		// Waits for either outcome: a started activity, which is expected, or any further listener
		// event, which would mean pay went ahead or failed.
		TopTestServer.await(() -> null != shadowOf(app).peekNextStartedActivity() || events.size() > 1);
		// The list holds only init, so no paid, cancel or error callback arrived before sign-in
		// was asked for.
		assertEquals(List.of("init"), events);
		assertEquals(AuthWrapperActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Robolectric end-to-end tests of the SDK's init, sign-in, user info and server-order payment.
 * setUp starts a TopTestServer with a canned deposit answer, and tests that need sign-in install a
 * fake account app whose service is the shared Account stub. Every listener only appends a string
 * to events, and tests wait for those strings because SDK callbacks may come from other threads.
 * tearDown destroys the SDK, clears the paid flag and stops the server, so no state carries over
 * into the next test.
 */
package com.de.aligame.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.ui.common.AuthWrapperActivity;
import com.yunos.account.callback.IAccountInformation;
import com.yunos.tv.paysdk.AliTVPayClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sylanix.sdk.AuthManager2;
import sylanix.sdk.AuthManagerBase;
import sylanix.sdk.LoginManager;
import sylanix.sdk.SdkSession;
import sylanix.sdk.TopTestServer;

@RunWith(RobolectricTestRunner.class)
public class SylaNixSdkTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Copy-on-write so background threads can append while the test thread reads or waits.
	 */
	private final List<String> events = new CopyOnWriteArrayList<>();
	private TopTestServer server;

	/** The TV account app's sign-in service, as the test sets it. */
	public static class Account extends IAccountInformation.Stub {
		public volatile boolean authorized;
		/**
		 * -1001 is the success status; any other value makes getAuthorizeCode return no token.
		 */
		volatile int status = -1001;

		@Override
		public int getLoginState() {
			return 200;
		}

		@Override
		public boolean isAuthorized(String appKey) {
			return authorized;
		}

		@Override
		public Bundle getAuthorizeCode(String appKey, Bundle options) {
			Bundle result = new Bundle();
			result.putInt("status", status);
			result.putString("token", status == -1001 ? "token-" + appKey : null);
			// A successful code also marks the account authorized, so later isAuthorized checks
			// see it.
			authorized = status == -1001;
			return result;
		}
	}

	private final Listeners.IInitListener initListener = new Listeners.IInitListener() {
		@Override
		public void onInitFinish() {
			events.add("init");
		}

		@Override
		public void onInitError(String msg) {
			events.add("init error " + msg);
		}
	};

	private final Listeners.IAuthListener authListener = new Listeners.IAuthListener() {
		@Override
		public void onAuthSucess(int from) {
			events.add("auth " + from);
		}

		@Override
		public void onAuthError(int code, String msg) {
			events.add("auth error " + code);
		}

		@Override
		public void onAuthCancel() {
			events.add("auth cancel");
		}

		@Override
		public void onLogout() {
			events.add("logout");
		}
	};

	private final Listeners.IPayListener payListener = new Listeners.IPayListener() {
		@Override
		public void onSuccess(String tradeOrderSn, int payFee) {
			events.add("paid " + payFee);
		}

		@Override
		public void onCancel(String tradeOrderSn, int payFee) {
			events.add("cancel");
		}

		@Override
		public void onError(String tradeOrderSn, int payFee, String msg) {
			events.add("pay error " + msg);
		}

		@Override
		public void onError(String code, String msg) {
			events.add("pay error " + code);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = TopTestServer.forSdk();
		// This answer gives userNick panda and deposit 1200, which the user info test expects as
		// "panda 1200".
		server.answer("baodian.deposit.with.sdk.version.get",
				"{\"result\":{\"userNick\":\"panda\",\"userStrId\":\"u1\",\"deposit\":1200,\"credit\":0}}");
	}

	@After
	public void tearDown() {
		// SDK and pay-client state is static and outlives each test instance, so both are reset
		// here.
		SylaNixSdk.destroy();
		AliTVPayClient.setPaidForTest(false);
		server.stop();
	}

	/**
	 * One for the whole run: the SDK unbinds a service once its object is collected, and Robolectric would report
	 * that as a disconnect to whichever test runs then.
	 */
	private static final Account ACCOUNT = new Account();

	/** Installs the account app and serves its sign-in service (also for other screens' tests). */
	public static Account installAccountApp(Application app) {
		PackageInfo account = new PackageInfo();
		account.packageName = "com.yunos.account";
		account.versionCode = 1;
		PackageInfo tyid = new PackageInfo();
		tyid.packageName = "com.aliyun.ams.tyid";
		tyid.versionCode = 2100270003;
		shadowOf(app.getPackageManager()).installPackage(account);
		shadowOf(app.getPackageManager()).installPackage(tyid);
		// This is the same component that AuthClient.rebind builds for package com.yunos.account,
		// so that bind reaches ACCOUNT.
		ComponentName service = new ComponentName("com.yunos.account", "com.yunos.account.gamebox.authorize.AuthorizeService");
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
		// The shared stub is reset on every install, because tests change authorized and status.
		ACCOUNT.authorized = false;
		ACCOUNT.status = -1001;
		shadowOf(app).setComponentNameAndServiceForBindService(service, ACCOUNT);
		return ACCOUNT;
	}

	private void awaitEvent(String event) throws InterruptedException {
		TopTestServer.await(() -> events.contains(event));
	}

	/** Runs the sign-in screen that login started, as Android would. */
	private ActivityController<AuthWrapperActivity> runStartedLoginScreen() {
		// getNextStartedActivity consumes the intent, so each started screen can be run only once;
		// setup drives it through create, start and resume.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(AuthWrapperActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AuthWrapperActivity.class, intent).setup();
	}

	@Test
	public void initWithoutAccountAppFinishesThenReportsNoLoginAndInitsAgainAfterDestroy() throws Exception {
		SylaNixSdk.init(app, "key", "secret", initListener, authListener);
		// With no account app, init still reports init first and then auth error -1009, the code
		// for a device without login support.
		awaitEvent("auth error -1009");
		assertEquals(List.of("init", "auth error -1009"), events);
		assertEquals("key", server.request("tvpay.appinfo.get").get("app_key"));

		// After destroy, a second init must produce the same two events from an empty list.
		SylaNixSdk.destroy();
		events.clear();
		SylaNixSdk.init(app, "key", "secret", initListener, authListener);
		awaitEvent("auth error -1009");
		assertEquals(List.of("init", "auth error -1009"), events);
	}

	@Test
	public void initWithLoggedInAccountAuthorizesAndGetsTheUserInfo() throws Exception {
		installAccountApp(app).authorized = true;
		SylaNixSdk.init(app, "key", "secret", initListener, authListener);
		// -9999 is the source code passed to onAuthSucess for the sign-in done during init; the
		// token is Account's "token-" plus the app key "key".
		awaitEvent("auth -9999");
		assertEquals("init", events.get(0));
		assertEquals("token-key", SdkSession.getInstance().getToken());

		LoginManager.getInstance().getUserInfo(new Listeners.IGetUserinfoListener() {
			@Override
			public void onSuccess(Listeners.UserInfo userInfo) {
				events.add(userInfo.getUserNick() + " " + userInfo.getBaodianBalance());
			}

			@Override
			public void onError(int code) {
				events.add("user error " + code);
			}
		});
		awaitEvent("panda 1200");
		// The deposit request must carry the token from sign-in as its session.
		assertEquals("token-key", server.request("baodian.deposit.with.sdk.version.get").get("session"));
	}

	@Test
	public void loginWhenAlreadyAuthorizedSucceedsEveryTimeWithoutTheSignInScreen() throws Exception {
		installAccountApp(app).authorized = true;
		SylaNixSdk.init(app, "key", "secret", initListener, authListener);
		awaitEvent("auth -9999");
		// Each login must return true and report auth i before it returns, since the event is
		// checked right after the call; no screen may ever be started.
		for (int i = 0; i < 30; i++) {
			assertTrue(LoginManager.getInstance().login(i));
			assertTrue(events.contains("auth " + i));
		}
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theOtherAuthManagersSeeTheAuthorizedAccount() throws Exception {
		installAccountApp(app).authorized = true;
		SylaNixSdk.init(app, "key", "secret", initListener, authListener);
		awaitEvent("auth -9999");
		assertTrue(AuthManager2.getInstance().isLoggedIn());
		// often enough that the account's answer sometimes comes before the check starts to wait
		for (int i = 0; i < 2000; i++) {
			assertTrue(AuthManagerBase.getInstance().checkAuth());
		}
	}

	@Test
	public void loginShowsTheSignInScreenWhichReportsTheAccountsRefusal() throws Exception {
		Account account = installAccountApp(app);
		SylaNixSdk.init(app, "key", "secret", initListener, authListener);
		awaitEvent("init");
		// From here getAuthorizeCode returns status -1002 with no token, so the sign-in screen
		// must report that code and then finish.
		account.status = -1002;
		assertTrue(!LoginManager.getInstance().login(7));
		ActivityController<AuthWrapperActivity> screen = runStartedLoginScreen();
		awaitEvent("auth error -1002");
		TopTestServer.await(() -> screen.get().isFinishing());
	}

	@Test
	public void payAnswersUnpaidThenPaidAndRefusesASecondPayInProgress() throws Exception {
		SylaNixSdk.init(app, "key", "secret", initListener, authListener);
		awaitEvent("init");
		// With no paid flag and no account app, this first pay must fail with the pay-failure
		// message.
		SylaNixSdk.payFromServer("熊猫乐园", "100", "order-1", "http://127.0.0.1/notify", "order-1", payListener);
		awaitEvent("pay error Err:支付失败");

		AliTVPayClient.setPaidForTest(true);
		SylaNixSdk.payFromServer("熊猫乐园", "100", "order-2", "http://127.0.0.1/notify", "order-2", payListener);
		// Issued straight after order-2, so it arrives while order-2 is still running and must be
		// refused.
		SylaNixSdk.payFromServer("熊猫乐园", "100", "order-3", "http://127.0.0.1/notify", "order-3", payListener);
		// the pay app answers on the main thread, which stays paused until one pay has been refused
		for (int i = 0; i < 500 && !events.contains("pay error 上次支付还未结束"); i++) {
			Thread.sleep(10);
		}
		// The loop polls up to 500 × 10 ms; the refusal must be the latest event, so it lands
		// before order-2's "paid 100".
		assertEquals("pay error 上次支付还未结束", events.get(events.size() - 1));
		awaitEvent("paid 100");
	}

	@Test
	public void payWithoutTokenWaitsForTheSignInThenPays() throws Exception {
		installAccountApp(app);
		SylaNixSdk.init(app, "key", "secret", initListener, authListener);
		awaitEvent("init");
		AliTVPayClient.setPaidForTest(true);
		SylaNixSdk.payFromServer("熊猫乐园", "100", "order-1", "http://127.0.0.1/notify", "order-1", payListener);
		// peek leaves the intent in place for runStartedLoginScreen to take.
		TopTestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		runStartedLoginScreen();
		awaitEvent("paid 100");
		// The pay waits for sign-in, so the event right before "paid 100" must be "auth -9996"
		// from that screen.
		assertEquals("auth -9996", events.get(events.indexOf("paid 100") - 1));
	}
}

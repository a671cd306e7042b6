/*
 * Checks that asking the login manager to change account, once an account app is installed, goes
 * through AuthWrapperActivity and ends by starting that account app's sign-in screen.
 */
package com.de.aligame.core.ui.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.de.aligame.api.SylaNixSdkTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sylanix.sdk.DeviceInfo;
import sylanix.sdk.LoginManager;

@RunWith(RobolectricTestRunner.class)
public class AuthWrapperActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// LoginManager is a shared singleton, so it is uninitialised after each test to keep one
		// test's login state out of the next.
		LoginManager.getInstance().unInit();
	}

	@Test
	public void changingAccountOpensTheAccountAppsSignIn() {
		DeviceInfo.init(app, "test_key", "test_secret", "1.0.0", false);
		SylaNixSdkTest.installAccountApp(app);
		LoginManager.getInstance().init(app, null);
		LoginManager.getInstance().changeAccount();
		Robolectric.buildActivity(AuthWrapperActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		assertEquals("com.yunos.account.AccountLoginIndex", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}

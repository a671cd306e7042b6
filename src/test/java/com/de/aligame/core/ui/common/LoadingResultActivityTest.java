/*
 * Covers the SDK's dialog-hosting screens: LoadingActivity, which is opened and closed through
 * static showLoading and dismissLoading calls, and ResultActivity, which shows an AliError and
 * passes it to a listener. A further test covers ExitConfirmDialog on its own. The screen tests
 * launch through the static entry, build the started intent with Robolectric, and inspect the
 * latest dialog.
 */
package com.de.aligame.core.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.de.aligame.core.api.AliError;
import com.de.aligame.core.api.Listeners;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import sylanix.sdk.DeviceInfo;
import sylanix.sdk.ExitConfirmDialog;
import sylanix.sdk.LoadingDialog;
import sylanix.sdk.ResourceUtils;

@RunWith(RobolectricTestRunner.class)
public class LoadingResultActivityTest {
	private final List<String> events = new ArrayList<>();

	@Before
	public void setUp() {
		// Every test initialises DeviceInfo with a test key and secret before any screen is built.
		DeviceInfo.init(RuntimeEnvironment.getApplication(), "test_key", "test_secret", "1.0.0", false);
	}

	private Intent startedIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private TextView text(Dialog dialog, String id) {
		// Resource ids are looked up by name in the dialog's own context.
		return (TextView) dialog.findViewById(ResourceUtils.getIdResource(dialog.getContext(), id));
	}

	@Test
	public void loadingScreenShowsTheTextUntilDismissed() {
		LoadingActivity.showLoading("正在加载");
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, startedIntent()).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LoadingDialog);
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("正在加载", text(dialog, "ali_de_bd_progress_title").getText().toString());

		// The dismissal only takes effect once the main looper has run, so the looper is idled
		// before the dialog and activity are checked.
		LoadingActivity.dismissLoading();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loadingDismissedBeforeTheScreenOpensFinishesIt() {
		LoadingActivity.showLoading("正在加载");
		// A dismissal made before the activity exists still counts: once built, the activity shows
		// no dialog and finishes at once.
		LoadingActivity.dismissLoading();
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, startedIntent()).setup().get();
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(activity.isFinishing());
	}

	private ActivityController<ResultActivity> launchResult(AliError error) {
		// The listener records "<code> <msg>" for each error it receives.
		ResultActivity.launch(RuntimeEnvironment.getApplication(), error, new Listeners.IListener() {
			@Override
			public void onError(String code, String msg) {
				events.add(code + " " + msg);
			}
		});
		return Robolectric.buildActivity(ResultActivity.class, startedIntent()).setup();
	}

	@Test
	public void resultScreenShowsTheErrorAndReportsItOnClose() {
		ActivityController<ResultActivity> controller = launchResult(AliError.ERROR_NO_INIT);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("操作失败", text(dialog, "ali_de_bd_string_consume_exit_title").getText().toString());
		assertEquals("SDK未初始化", text(dialog, "ali_de_bd_string_consume_exit_sub_title").getText().toString());
		// With an error result only the give-up button is offered, and continue is hidden.
		assertEquals(View.GONE, text(dialog, "ali_de_bd_consume_exit_continue").getVisibility());

		text(dialog, "ali_de_bd_consume_exit_giveup").performClick();
		assertTrue(controller.get().isFinishing());
		// The events are read only after the activity has been run down to destroy.
		controller.pause().stop().destroy();
		assertEquals("[-1000 SDK未初始化]", events.toString());
	}

	@Test
	public void backOnTheResultDialogClosesWithTheUnknownError() {
		// A null error falls back to code -1 and the unknown-error text once back is pressed on
		// the dialog.
		ActivityController<ResultActivity> controller = launchResult(null);
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		assertEquals("[-1 未知错误]", events.toString());
	}

	@Test
	public void nonAlipayExitDialogReportsWhichButtonWasPressed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Built with a null subtitle and the final flag false, so the subtitle view is hidden and
		// the two given labels appear on the buttons.
		ExitConfirmDialog dialog = new ExitConfirmDialog(activity, "当前有实物奖品可以领取，是否继续？", null, "继续领奖", "放弃领奖", false);
		List<Integer> pressed = new ArrayList<>();
		dialog.setListener((dlg, buttonId) -> pressed.add(buttonId));
		dialog.show();
		assertEquals(View.GONE, text(dialog, "ali_de_bd_string_consume_exit_sub_title").getVisibility());
		assertEquals("继续领奖", text(dialog, "ali_de_bd_consume_exit_continue").getText().toString());
		text(dialog, "ali_de_bd_consume_exit_continue").performClick();
		text(dialog, "ali_de_bd_consume_exit_giveup").performClick();
		// The listener gets the clicked button's view id, one call per press, in press order.
		assertEquals(List.of(ResourceUtils.getIdResource(activity, "ali_de_bd_consume_exit_continue"),
				ResourceUtils.getIdResource(activity, "ali_de_bd_consume_exit_giveup")), pressed);
	}
}

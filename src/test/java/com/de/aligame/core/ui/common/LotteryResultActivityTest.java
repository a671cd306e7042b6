/*
 * Checks that on LotteryResultActivity, opened with a prize result and one delivery address, a
 * back press asks for confirmation, and choosing to continue closes only the dialog.
 */
package com.de.aligame.core.ui.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.taobao.api.domain.DeliveryAddressVO;
import com.taobao.api.response.DeActivityLuckydrawResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import sylanix.sdk.DeviceInfo;
import sylanix.sdk.ResourceUtils;

@RunWith(RobolectricTestRunner.class)
public class LotteryResultActivityTest {
	@Test
	public void backAsksWhetherToContinueAndContinuingKeepsTheScreen() {
		// The lucky-draw response and the address list are built from JSON by Gson and passed to
		// the screen as intent extras, with DeviceInfo set up first.
		DeviceInfo.init(RuntimeEnvironment.getApplication(), "test_key", "test_secret", "1.0.0", false);
		Gson gson = new Gson();
		ArrayList<DeliveryAddressVO> addresses = new ArrayList<>();
		addresses.add(gson.fromJson("{\"name\":\"张三\",\"phoneNumber\":\"138\"}", DeliveryAddressVO.class));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryResultActivity.class)
				.putExtra(LotteryResultActivity.DE_ACTIVITY_LUCKYDRAW_RESPONSE, gson.fromJson(
						"{\"awardVO\":{\"groupCode\":2,\"simpleDesc\":\"电视机一台\",\"name\":\"电视机\"}}", DeActivityLuckydrawResponse.class))
				.putExtra(LotteryResultActivity.DE_LIVERY_ADDRESSVO_LIST, addresses);
		LotteryResultActivity activity = Robolectric.buildActivity(LotteryResultActivity.class, intent).setup().get();

		// A full back press, key down and then key up, is sent; the screen must stay open and show
		// the dialog instead.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// Continue dismisses the dialog and leaves the activity running.
		dialog.findViewById(ResourceUtils.getIdResource(activity, "ali_de_bd_consume_exit_continue")).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}

/*
 * Tests RenewalActivity, which sends the renewal details to tvpay.renewal.thread.create on a
 * TopTestServer and shows the returned title, hint and key-value rows with a renew button. Every
 * test goes through launch, which serves the given answer, starts the screen with fixed order
 * details, and waits for loading to end. Its callback records cancel, result and error events.
 * Server errors appear in an ExitConfirmDialog whose give-up button reports them.
 */
package com.de.aligame.core.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.de.aligame.core.api.Listeners;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sylanix.sdk.ExitConfirmDialog;
import sylanix.sdk.ResourceUtils;
import sylanix.sdk.TopTestServer;

@RunWith(RobolectricTestRunner.class)
public class RenewalActivityTest {
	private static final String METHOD = "tvpay.renewal.thread.create";
	private TopTestServer server;
	private final List<String> events = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = TopTestServer.connect();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private RenewalActivity launch(String answer) throws Exception {
		// The answer is registered before the screen starts, since the screen makes this request
		// during launch.
		server.answer(METHOD, answer);
		RenewalActivity.launch(RuntimeEnvironment.getApplication(), "月卡", "o1", "30", "[600]", "每月续费", new Listeners.IRenewalCallBack() {
			@Override
			public void onCancel() {
				events.add("cancel");
			}

			@Override
			public void onResult(boolean success) {
				events.add("result " + success);
			}

			@Override
			public void onError(String code, String msg) {
				events.add("error " + code + " " + msg);
			}
		});
		RenewalActivity activity = Robolectric.buildActivity(RenewalActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		// Returns once the loading dialog has closed or an exit dialog has replaced it.
		TopTestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing() || ShadowDialog.getLatestDialog() instanceof ExitConfirmDialog);
		return activity;
	}

	/**
	 * A successful answer with a title, a background hint and two content rows.
	 */
	private static final String SHOWN = "{\"result\":{\"code\":\"success\",\"success\":true,\"data\":{\"title\":\"开通自动续费\",\"backgroundHint\":\"可随时取消\","
			+ "\"contents\":[{\"key\":\"商品\",\"value\":\"月卡\"},{\"key\":\"价格\",\"value\":\"6元\"}]}}}";

	private <T extends View> T view(View root, String id) {
		return root.findViewById(ResourceUtils.getIdResource(root.getContext(), id));
	}

	private String row(RenewalActivity activity, String list, int i) {
		ListView listView = view(activity.getWindow().getDecorView(), list);
		// Each list row is read as a single TextView.
		return ((TextView) listView.getChildAt(i)).getText().toString();
	}

	@Test
	public void renewalThreadIsShownAndRenewGivesResult() throws Exception {
		RenewalActivity activity = launch(SHOWN);
		// The request carries each launch argument unchanged in its own field.
		Map<String, String> request = server.request(METHOD);
		assertEquals("月卡 o1 30 [600] 每月续费", request.get("subject") + " " + request.get("refOrderNo") + " "
				+ request.get("interval") + " " + request.get("priceList") + " " + request.get("description"));
		View root = activity.getWindow().getDecorView();
		assertEquals("开通自动续费", ((TextView) view(root, "ali_de_bd_consume_title")).getText().toString());
		assertEquals("可随时取消", ((TextView) view(root, "ali_de_bd_consume_desc")).getText().toString());
		// Content keys fill the left list and their values the right list, in order.
		assertEquals("商品 价格 月卡 6元", row(activity, "ali_de_renewal_left_listview", 0) + " " + row(activity, "ali_de_renewal_left_listview", 1)
				+ " " + row(activity, "ali_de_renewal_right_listview", 0) + " " + row(activity, "ali_de_renewal_right_listview", 1));

		// Pressing renew reports result true and finishes the screen.
		view(root, "ali_de_bd_consume_renewal_btn").performClick();
		assertEquals("[result true]", events.toString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resultWithoutContentsStillOffersTheRenewal() throws Exception {
		RenewalActivity activity = launch("{\"result\":{\"code\":\"success\",\"success\":true,\"data\":{\"title\":\"开通自动续费\"}}}");
		View root = activity.getWindow().getDecorView();
		// Without contents both lists stay empty, but renew still works.
		assertEquals(0, ((ListView) view(root, "ali_de_renewal_left_listview")).getChildCount());
		view(root, "ali_de_bd_consume_renewal_btn").performClick();
		assertEquals("[result true]", events.toString());
	}

	@Test
	public void serverErrorIsShownAndReported() throws Exception {
		RenewalActivity activity = launch("{\"errorCode\":\"15\",\"msg\":\"Remote service error\"}");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The server's msg is shown as the dialog subtitle; giving up reports the code and msg and
		// finishes the screen.
		assertEquals("Remote service error", ((TextView) view(dialog.getWindow().getDecorView(), "ali_de_bd_string_consume_exit_sub_title")).getText().toString());
		view(dialog.getWindow().getDecorView(), "ali_de_bd_consume_exit_giveup").performClick();
		assertEquals("[error 15 Remote service error]", events.toString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void answerWithoutAResultIsReportedAsASystemError() throws Exception {
		RenewalActivity activity = launch("{}");
		// An answer with no result at all is reported exactly once, as a system_error, and the
		// screen finishes.
		assertEquals(1, events.size());
		assertTrue(events.get(0), events.get(0).startsWith("error system_error "));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backThenGiveUpCancels() throws Exception {
		RenewalActivity activity = launch(SHOWN);
		// Back opens the exit dialog, and giving up reports cancel.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		view(dialog.getWindow().getDecorView(), "ali_de_bd_consume_exit_giveup").performClick();
		assertEquals("[cancel]", events.toString());
		assertTrue(activity.isFinishing());
	}
}

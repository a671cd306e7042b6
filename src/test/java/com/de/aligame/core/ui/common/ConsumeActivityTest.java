/*
 * Drives ConsumeActivity against a local TopTestServer that answers the SDK's remote methods by
 * name and records each request it gets. Before each test the SDK signs in through a faked,
 * authorized account app and fetches the user's balance. Each test then launches the screen with a
 * consume token built the way the server issues it, presses buttons on the consume and result
 * panels, and checks the shown text and the server requests. Callback events are read only after
 * closeScreen has closed the result panel and run the activity down to destroy.
 */
package com.de.aligame.core.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.api.SylaNixSdkTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

import sylanix.sdk.ResourceUtils;
import sylanix.sdk.SdkSession;
import sylanix.sdk.TopTestServer;

@RunWith(RobolectricTestRunner.class)
public class ConsumeActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Callbacks are appended as "<success> <message>" or "cancel <message>", in a list that allows
	 * adds from any thread.
	 */
	private final List<String> events = new CopyOnWriteArrayList<>();
	private static final String USER_INFO = "baodian.deposit.with.sdk.version.get";
	/**
	 * Token payload used by most tests: a price of 100 against a balance of 500, shown on screen
	 * as 1 and 5 yuan, so the balance covers the price.
	 */
	private static final String PRICE_100_BALANCE_500 = "{\"amount\":100,\"deposit\":500,\"option\":8}";
	private TopTestServer server;
	private ActivityController<ConsumeActivity> controller;

	private final ConsumeActivity.ConsumeProgressEnd listener = new ConsumeActivity.ConsumeProgressEnd() {
		@Override
		public void onConsumeResult(boolean success, String s) {
			events.add(success + " " + s);
		}

		@Override
		public void onConsumeCancel(String s) {
			events.add("cancel " + s);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = TopTestServer.forSdk();
		// The user-info answer is registered before init because the await below waits for that
		// request to arrive.
		answerUserInfo(500);
		SylaNixSdkTest.installAccountApp(app).authorized = true;
		SylaNixSdk.init(app, "key", "secret", null, null);
		// Blocks until the SDK holds a token and has asked for the user's balance, so every test
		// starts from a signed-in session.
		TopTestServer.await(() -> SdkSession.getInstance().hasToken() && server.request(USER_INFO) != null);
	}

	@After
	public void tearDown() {
		SylaNixSdk.destroy();
		server.stop();
	}

	/** A consume token as the server issues it: id-base64(json)-crc32 of the part before the last '-'. */
	private static String token(String json, boolean rightCrc) throws Exception {
		// The JSON is GBK-encoded before Base64, and the CRC below is taken over this whole head,
		// including the "t1-" id.
		String head = "t1-" + Base64.getEncoder().encodeToString(json.getBytes("GBK"));
		CRC32 crc = new CRC32();
		crc.update(head.getBytes());
		// A wrong CRC is made by adding one to the correct value, which the screen must reject as
		// in the CRC test below.
		return head + "-" + Long.toHexString(crc.getValue() + (rightCrc ? 0 : 1));
	}

	private void answerUserInfo(int deposit) {
		server.answer(USER_INFO, "{\"result\":{\"userNick\":\"panda\",\"deposit\":" + deposit + ",\"credit\":0}}");
	}

	private void launch(String token) {
		// launch only starts the activity through the application; the next line picks up that
		// started intent and builds the activity with Robolectric.
		ConsumeActivity.launch(app, token, "熊猫乐园金币", "http://127.0.0.1/notify", "order-1", listener);
		controller = Robolectric.buildActivity(ConsumeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
	}

	private View view(String id) {
		return controller.get().findViewById(ResourceUtils.getIdResource(app, id));
	}

	private String text(String view, String id) {
		return ((TextView) view(view).findViewById(ResourceUtils.getIdResource(app, id))).getText().toString();
	}

	/** Presses the screen's n-th button (pay choice or result button). */
	private void press(String view, int n) {
		((ViewGroup) view(view).findViewById(ResourceUtils.getIdResource(app, "ali_de_bd_consume_btn_ll"))).getChildAt(n).performClick();
	}

	private void awaitShown(String id) throws InterruptedException {
		// Polls until the named panel is visible, because server answers arrive asynchronously.
		TopTestServer.await(() -> view(id).getVisibility() == View.VISIBLE);
	}

	private void closeScreen() {
		// Button 0 of the result panel closes the screen; the activity must already be finishing
		// before its lifecycle is run down to destroy.
		press("result", 0);
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void enoughBalancePaysByBalanceOnTheServerAndReportsSuccessOnClose() throws Exception {
		server.answer("baodian.common.consume", "{\"coinConsumeOrder\":{\"result\":\"success\",\"amount\":100}}");
		String token = token(PRICE_100_BALANCE_500, true);
		launch(token);
		awaitShown("consume");
		assertEquals("余额支付", text("consume", "ali_de_bd_baodian_consume_button_text"));
		press("consume", 0);
		awaitShown("result");
		// Paying from balance sends consumeType Balance together with the unchanged token.
		assertEquals("Balance", server.request("baodian.common.consume").get("consumeType"));
		assertEquals(token, server.request("baodian.common.consume").get("consumeToken"));
		assertEquals("成功支付 1 元", text("result", "ali_de_bd_consume_account_title"));
		assertEquals("账户余额 5 元", text("result", "ali_de_bd_consume_account_balance"));
		closeScreen();
		assertEquals(List.of("true sucess"), events);
	}

	@Test
	public void lowBalanceChargesTheRestByAlipayAndReportsTheUnpaidAnswer() throws Exception {
		server.answer("baodian.charge.chargetoconsume", "{\"coinChargeOrder\":{\"alipayOrderId\":\"ali-1\"}}");
		answerUserInfo(100);
		// Price 1000 against balance 100: the button offers Alipay for the remaining 900, shown as
		// 9 yuan, and the charge request carries amount 900.
		launch(token("{\"amount\":1000,\"deposit\":100,\"option\":16}", true));
		awaitShown("consume");
		assertEquals("支付宝支付 9 元", text("consume", "ali_de_bd_baodian_consume_button_text"));
		press("consume", 0);
		awaitShown("result");
		assertEquals("900", server.request("baodian.charge.chargetoconsume").get("amount"));
		// The charge answer holds only an Alipay order id, and this screen shows and reports that
		// as a failed payment.
		assertEquals("支付失败", text("result", "ali_de_bd_consume_account_title"));
		closeScreen();
		assertEquals(List.of("false 支付失败"), events);
	}

	@Test
	public void aUserWithoutCreditIsOfferedTheBalance() throws Exception {
		// This user-info answer has no credit field at all; the balance option must still be
		// offered.
		server.answer(USER_INFO, "{\"result\":{\"userNick\":\"panda\",\"deposit\":500}}");
		launch(token(PRICE_100_BALANCE_500, true));
		awaitShown("consume");
		assertEquals("余额支付", text("consume", "ali_de_bd_baodian_consume_button_text"));
	}

	@Test
	public void aPayClientEndingWithoutAResultShowsAndReportsTheFailure() throws Exception {
		launch(token(PRICE_100_BALANCE_500, true));
		awaitShown("consume");
		// Calling onPayProcessEnd with null stands for a payment client that ended without
		// returning a result.
		controller.get().onPayProcessEnd(null);
		assertEquals("支付失败", text("result", "ali_de_bd_consume_account_title"));
		closeScreen();
		assertEquals(List.of("false 支付失败"), events);
	}

	@Test
	public void aRefusedPrizeClaimIsNotShownAsClaimed() throws Exception {
		// The consume answer carries a promotion; the address lookup returns one entry, and the
		// address confirm call is refused with a subMsg.
		server.answer("baodian.common.consume", "{\"coinConsumeOrder\":{\"result\":\"success\",\"amount\":100,\"promotion\":{\"type\":2,\"key\":\"p-1\"}}}");
		server.answer("de.activity.delivery.addr.get", "{\"deliveryAddressVoList\":[{\"addressSign\":\"a-1\",\"name\":\"张三\"}]}");
		server.answer("de.activity.delivery.addr.confirm", "{\"errorCode\":\"15\",\"subCode\":\"isv.address-invalid\",\"subMsg\":\"地址无效\"}");
		launch(token(PRICE_100_BALANCE_500, true));
		awaitShown("consume");
		press("consume", 0);
		awaitShown("result");
		// The first press closes the payment result and leads to the prize step; the click on
		// consume_1 then confirms the address.
		press("result", 0);
		view("result").findViewById(ResourceUtils.getIdResource(app, "ali_de_bd_baodian_consume_1")).performClick();
		TopTestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		// The toast joins a fixed failure prefix with the server's subMsg, while the payment title
		// is left as it was.
		assertEquals("领奖失败 地址无效", ShadowToast.getTextOfLatestToast());
		assertEquals("成功支付 1 元", text("result", "ali_de_bd_consume_account_title"));
	}

	@Test
	public void aTokenFailingItsCrcShowsTheTokenErrorWithoutCallingTheServer() throws Exception {
		int requests = server.requests.size();
		launch(token(PRICE_100_BALANCE_500, false));
		// The CRC is checked while the activity is set up, so the error panel is visible at once,
		// with no waiting.
		assertEquals(View.VISIBLE, view("result").getVisibility());
		assertEquals("未知错误", text("result", "ali_de_bd_consume_account_title"));
		// Gives any stray background request time to reach the server before the request count is
		// compared.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(requests, server.requests.size());
	}

	@Test
	public void backThenGiveUpReportsTheCancel() throws Exception {
		launch(token(PRICE_100_BALANCE_500, true));
		awaitShown("consume");
		// Back opens the exit dialog; its give-up button reports the cancel and finishes the
		// screen.
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getIdResource(app, "ali_de_bd_consume_exit_giveup")).performClick();
		assertEquals(List.of("cancel Cancel"), events);
		assertTrue(controller.get().isFinishing());
	}
}

/*
 * Drives the extension's single "anebridge" function the way the game's script would, through
 * AneStart, and checks the status events each payment channel sends back. The pay helper calls the
 * payment function with a JSON order. It then runs the started screens until they finish, so their
 * results return through onActivityResult. Static fields on the test-side payment classes choose
 * what each store answers. Function 1 returns the package name, function 2 device information as
 * JSON, and a channel with no handler fails with its number in the message.
 */
package com.gallavo.pandaparadise.ane.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;

import com.aliyun.pay.client.PayClient;
import com.alipay.sdk.app.PayTask;
import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.gallavo.pandaparadise.ane.android.payment.activity.callbackactivity;
import com.shafa.pay.ShafaPay;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.yunos.tv.paysdk.AliTVPayClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The extension as AIR calls it (AneStart does the runtime's part). */
@RunWith(RobolectricTestRunner.class)
public class AneBridgeTest {
	/**
	 * JUnit makes a new test instance for each test, so each test loads a fresh extension and its
	 * event list starts empty.
	 */
	private final AneStart ane;

	public AneBridgeTest() throws Exception {
		ane = new AneStart().load();
	}

	private void pay(String json) throws Exception {
		ane.call(pandaconst.ANE_FUNC_PAYMENT, true, json);
		// Lets the started payment screens finish and deliver their results before the next order
		// is sent.
		ane.run();
	}

	@Test
	public void packageName() {
		// With no JSON only the name comes back; with_version true appends the version name and
		// code in brackets.
		assertEquals("com.TV.A123qibu.chinese.sync46", ane.call(1, false, null));
		assertEquals("com.TV.A123qibu.chinese.sync46 [version name: 1.0.0, version code: 1]",
				ane.call(1, false, "{\"with_version\":true}"));
	}

	@Test
	public void deviceInformation() throws Exception {
		JSONObject info = new JSONObject(ane.call(2, false, null));
		assertEquals("com.TV.A123qibu.chinese.sync46", info.getString("package"));
		assertEquals(Build.MODEL, info.getString("model"));
		// 320 is the screen width in pixels that the Robolectric environment reports by default.
		assertEquals("320", info.getString("widthPixels"));
	}

	@Test
	public void dangbeiAnswerReachesTheGame() throws Exception {
		// Makes Robolectric refuse to start any activity that is not declared in the manifest, so
		// the store's screens must be declared.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (int back = 0; back < 3; back++) {
			// The stub screen's back field picks its result: 0, 1 and 2 give cancel, success and a
			// failure carrying 2, in the order the assertion expects.
			DangBeiPayActivity.back = back;
			pay("{\"channel\":35,\"PID\":\"p1\",\"order\":\"o" + back + "\"}");
		}
		// the user backs out of the store's screen, which then gives no result
		ane.call(pandaconst.ANE_FUNC_PAYMENT, true, "{\"channel\":35,\"PID\":\"p1\",\"order\":\"o3\"}");
		// Without run, the started screen is built by hand so the test itself can return
		// RESULT_CANCELED with no data.
		ShadowActivity.IntentForResult next = shadowOf(ane.context.activity).getNextStartedActivityForResult();
		callbackactivity screen = Robolectric.buildActivity(callbackactivity.class, next.intent).setup().get();
		// A cancel with no intent must still reach the game as a plain cancel event.
		shadowOf(screen).callOnActivityResult(shadowOf(screen).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("ANE_PAY_EVENT_CANCEL", "ANE_PAY_EVENT_SUCCESS", "ANE_PAY_EVENT_FAIL 2", "ANE_PAY_EVENT_CANCEL"), ane.context.events);
	}

	@Test
	public void alipayStatusReachesTheGameAndARepeatIsNotPaid() throws Exception {
		String[] status = {"9000", "6001", "4000"};
		for (int i = 0; i < 3; i++) {
			// The stub task returns this status: 9000 gives success, 6001 cancel and 4000 failure.
			PayTask.status = status[i];
			pay("{\"channel\":41,\"order\":\"out_trade_no=\\\"100" + i + "\\\"\",\"sign\":\"s+" + i + "\"}");
		}
		PayTask.status = "9000";
		// Same trade number and sign as the first order, so it is refused as a repeat without a
		// pay call.
		pay("{\"channel\":41,\"order\":\"out_trade_no=\\\"1000\\\"\",\"sign\":\"s+0\"}");
		// An order with no out_trade_no field is refused before paying.
		pay("{\"channel\":41,\"order\":\"no number\",\"sign\":\"s+3\"}");
		assertEquals(Arrays.asList("ANE_PAY_EVENT_FAIL repeat alipay payment request", "ANE_PAY_EVENT_FAIL no alipay trade no in order"),
				ane.context.events.subList(3, 5));
		// The success event carries the result text: the "+" in the sign appears URL-encoded as
		// %2B, and sign_type RSA is added.
		assertEquals("ANE_PAY_EVENT_SUCCESS resultStatus={9000};memo={};result={out_trade_no=\"1000\"&sign=\"s%2B0\"&sign_type=\"RSA\"}",
				ane.context.events.get(0));
		assertEquals("ANE_PAY_EVENT_CANCEL", ane.context.events.get(1).split(" ")[0]);
		assertEquals("ANE_PAY_EVENT_FAIL", ane.context.events.get(2).split(" ")[0]);
	}

	@Test
	public void weixinResultCodeReachesTheGame() throws Exception {
		// The stub API answers with this code: 0 gives success, -2 cancel and -1 failure. The last
		// 0 reuses prepayid pp0 and sign S0 from the first order.
		int[] codes = {0, -2, -1, 0};
		for (int code : codes) {
			IWXAPI.answer = code;
			pay("{\"channel\":42,\"appid\":\"wx01\",\"partnerid\":\"p\",\"prepayid\":\"pp" + code + "\",\"noncestr\":\"n\","
					+ "\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"S" + code + "\"}");
		}
		// the last, a repeat of the first, is not sent again
		assertEquals(Arrays.asList("ANE_PAY_EVENT_SUCCESS", "ANE_PAY_EVENT_CANCEL", "ANE_PAY_EVENT_FAIL", "ANE_PAY_EVENT_FAIL repeat weixin payment request"),
				ane.context.events);
	}

	@Test
	public void tmallBoxResultReachesTheGame() throws Exception {
		// Channel 28's stub client reports this paid flag; false gives a failure with "unpaid".
		PayClient.paid = false;
		pay("{\"channel\":28,\"order\":\"partner_order_no=\\\"2001\\\"\",\"sign\":\"t1\"}");
		PayClient.paid = true;
		pay("{\"channel\":28,\"order\":\"partner_order_no=\\\"2002\\\"\",\"sign\":\"t2\"}");
		// an order without trade no, or a repeated sign, pays nothing and fails
		pay("{\"channel\":28,\"order\":\"no number\",\"sign\":\"t3\"}");
		// Repeats the first order and sign, so it fails as a repeat even though the first attempt
		// was unpaid and the client now reports paid.
		pay("{\"channel\":28,\"order\":\"partner_order_no=\\\"2001\\\"\",\"sign\":\"t1\"}");
		assertEquals(Arrays.asList("ANE_PAY_EVENT_FAIL unpaid", "ANE_PAY_EVENT_SUCCESS", "ANE_PAY_EVENT_FAIL no alipay trade no in order",
				"ANE_PAY_EVENT_FAIL repeat alipay payment request"), ane.context.events);
	}

	@Test
	public void tmallBoxSdkInitsThenPaysThroughTheSdk() throws Exception {
		// Channel 44 initialises the SDK with the key and secret and then pays through it; with
		// the paid flag unset, this first order fails.
		pay("{\"channel\":44,\"key\":\"k44\",\"secret\":\"s\",\"price\":\"100\",\"order_id\":\"o1\",\"server_notify_url\":\"http://127.0.0.1/n\"}");
		AliTVPayClient.setPaidForTest(true);
		pay("{\"channel\":44,\"key\":\"k44\",\"secret\":\"s\",\"price\":\"100\",\"order_id\":\"o2\",\"server_notify_url\":\"http://127.0.0.1/n\"}");
		// The flag is static, so it is reset here to keep it out of other tests.
		AliTVPayClient.setPaidForTest(false);
		assertEquals(Arrays.asList("ANE_PAY_EVENT_FAIL Err:支付失败", "ANE_PAY_EVENT_SUCCESS"), ane.context.events);
	}

	@Test
	public void shafaAnswerReachesTheGame() throws Exception {
		// The order id is built from each answer constant, and each event echoes it after the
		// status, as in sf0, sf1 and sf2.
		for (int answer : new int[] {ShafaPay.SUCCESS, ShafaPay.CANCEL, ShafaPay.FAIL}) {
			ShafaPay.answer = answer;
			pay("{\"channel\":34,\"order\":\"sf" + answer + "\"}");
		}
		assertEquals(Arrays.asList("ANE_PAY_EVENT_SUCCESS sf0", "ANE_PAY_EVENT_CANCEL sf1", "ANE_PAY_EVENT_FAIL sf2"), ane.context.events);
	}

	@Test
	public void unsupportedChannelFails() throws Exception {
		// No payment handler exists for channel 7.
		pay("{\"channel\":7}");
		assertEquals(Arrays.asList("ANE_PAY_EVENT_FAIL unsupported payment channel[7]"), ane.context.events);
	}
}

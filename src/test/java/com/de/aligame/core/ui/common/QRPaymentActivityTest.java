/*
 * Tests QRPaymentActivity, which shows a payment QR code and polls a TopTestServer until the
 * payment settles. It is launched either with a consume token, whose Base64 payload holds the code
 * and which is polled through baodian.consumeresult.get, or with a ready code and an order number,
 * which is polled through tvpay.order.query. Each test builds the started intent, decodes the
 * shown bitmap back to text with ZXing, closes the result panel as a user would, and checks the
 * PayCallback events. The result query answers WAIT by default, so polling keeps going until a
 * test serves a final answer.
 */
package com.de.aligame.core.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.de.aligame.api.SylaNixSdkTest;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

import sylanix.sdk.ConsumePoller;
import sylanix.sdk.GlobalAuthListeners;
import sylanix.sdk.LoginManager;
import sylanix.sdk.ResourceUtils;
import sylanix.sdk.SdkSession;
import sylanix.sdk.TopTestServer;

@RunWith(RobolectricTestRunner.class)
public class QRPaymentActivityTest {
	private static final String PAY_CODE = "https://qr.alipay.com/bax00001";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Callbacks are recorded as passed, "result <bool>" or aborted, in a list that allows adds
	 * from any thread.
	 */
	private final List<String> events = new CopyOnWriteArrayList<>();
	private TopTestServer server;
	private ActivityController<QRPaymentActivity> controller;

	private final QRPaymentActivity.PayCallback callback = new QRPaymentActivity.PayCallback() {
		@Override
		public void onPassed() {
			events.add("passed");
		}

		@Override
		public void onPayResult(boolean ret) {
			events.add("result " + ret);
		}

		@Override
		public void onAborted() {
			events.add("aborted");
		}
	};

	@Before
	public void setUp() throws Exception {
		server = TopTestServer.connect();
		server.answer("baodian.consumeresult.get", "{\"coinConsumeOrder\":{\"result\":\"WAIT\"}}");
	}

	@After
	public void tearDown() {
		// The sign-in test sets a session token and initialises the shared LoginManager, so both
		// are reset here for the next test.
		SdkSession.getInstance().setToken(null);
		LoginManager.getInstance().unInit();
		server.stop();
	}

	/** A QR consume token as the server issues it: id-base64(json with the pay code)-crc32. */
	private static String token() throws Exception {
		// The payload is JSON with qrCode set to PAY_CODE; it is GBK-encoded, then Base64-encoded,
		// after the "t1-" id.
		String head = "t1-" + Base64.getEncoder().encodeToString(("{\"qrCode\":\"" + PAY_CODE + "\"}").getBytes("GBK"));
		CRC32 crc = new CRC32();
		crc.update(head.getBytes());
		// The CRC32 of the whole head is appended in hex, so the token passes the screen's check.
		return head + "-" + Long.toHexString(crc.getValue());
	}

	private void start() {
		controller = Robolectric.buildActivity(QRPaymentActivity.class, shadowOf(app).getNextStartedActivity()).setup();
	}

	private View view(String id) {
		return controller.get().findViewById(ResourceUtils.getIdResource(app, id));
	}

	private String shownQrCode() throws Exception {
		// The QR image view must hold a BitmapDrawable, and its pixels are copied out row by row
		// for the decoder.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) view("ali_de_bd_consume_qr_img")).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		// ZXing reads the image back, so the test checks the encoded text and not the drawing.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	/** Waits for the result, then closes it with its button as the user does. */
	private String closeResult() throws Exception {
		// The result panel appears only after a poll answer arrives, so this waits for it.
		TopTestServer.await(() -> view("result").getVisibility() == View.VISIBLE);
		String title = ((TextView) view("ali_de_bd_consume_account_title")).getText().toString();
		((ViewGroup) view("ali_de_bd_consume_btn_ll")).getChildAt(0).performClick();
		// Button 0 of the result panel finishes the activity; the lifecycle is then paused and
		// stopped.
		assertTrue(controller.get().isFinishing());
		controller.pause().stop();
		return title;
	}

	@Test
	public void tokenQrCodeIsShownAndSuccessIsReported() throws Exception {
		server.answer("baodian.consumeresult.get", "{\"coinConsumeOrder\":{\"result\":\"SUCCESS\"}}");
		QRPaymentActivity.launch(app, token(), callback);
		start();
		assertEquals(PAY_CODE, shownQrCode());
		assertEquals("支付成功", closeResult());
		assertEquals(token(), server.request("baodian.consumeresult.get").get("consumeToken"));
		// After success the screen also sends baodian.common.consume with the same token; the test
		// waits for it because it arrives asynchronously.
		TopTestServer.await(() -> server.request("baodian.common.consume") != null);
		assertEquals(token(), server.request("baodian.common.consume").get("consumeToken"));
		assertEquals(List.of("result true"), events);
	}

	@Test
	public void failAnswerShowsFailureAndReportsIt() throws Exception {
		server.answer("baodian.consumeresult.get", "{\"coinConsumeOrder\":{\"result\":\"FAIL\"}}");
		QRPaymentActivity.launch(app, token(), callback);
		start();
		assertEquals("支付失败", closeResult());
		// On FAIL no consume request is sent at all.
		assertNull(server.request("baodian.common.consume"));
		assertEquals(List.of("result false"), events);
	}

	@Test
	public void orderQrCodeIsTheGivenTextAndPaymentSuccessIsReported() throws Exception {
		server.answer("tvpay.order.query", "{\"result\":{\"code\":\"SUCCESS\",\"data\":{\"status\":\"PAYMENT_SUCCESS\"}}}");
		// Here the QR text is passed in directly, and the order number polled is out-7.
		QRPaymentActivity.launchWithOrder(app, "https://qr.alipay.com/order-7", "out-7", callback);
		start();
		assertEquals("https://qr.alipay.com/order-7", shownQrCode());
		assertEquals("支付成功", closeResult());
		assertEquals("out-7", server.request("tvpay.order.query").get("outOrderNo"));
		assertEquals(List.of("result true"), events);
	}

	@Test
	public void answersWithoutTheirResultEndOrGoOnPollingWithoutACrash() throws Exception {
		// An empty answer and a SUCCESS code without data each end the order flow as a failure.
		for (String answer : List.of("{}", "{\"result\":{\"code\":\"SUCCESS\"}}")) {
			server.answer("tvpay.order.query", answer);
			QRPaymentActivity.launchWithOrder(app, "https://qr.alipay.com/order-8", "out-8", callback);
			start();
			assertEquals("支付失败", closeResult());
		}
		// For the token flow an empty answer is not final: the screen polls again, as a count
		// above one shows, and settles once SUCCESS is served.
		server.answer("baodian.consumeresult.get", "{}");
		QRPaymentActivity.launch(app, token(), callback);
		start();
		TopTestServer.await(() -> server.requests.stream().filter(r -> "baodian.consumeresult.get".equals(r.get("method"))).count() > 1);
		server.answer("baodian.consumeresult.get", "{\"coinConsumeOrder\":{\"result\":\"SUCCESS\"}}");
		assertEquals("支付成功", closeResult());
		// Two failures from the order loop, then the token flow's success.
		assertEquals(List.of("result false", "result false", "result true"), events);
	}

	@Test
	public void pollingStartsAgainAfterItWasStopped() throws Exception {
		// The poller posts to the main looper; once stopped and started again, it must query the
		// new order number.
		ConsumePoller poller = new ConsumePoller(new Handler(Looper.getMainLooper()));
		// INIT is not a final status, so polling keeps running until it is stopped.
		server.answer("tvpay.order.query", "{\"result\":{\"code\":\"SUCCESS\",\"data\":{\"status\":\"INIT\"}}}");
		poller.startPayOrderPolling("out-1");
		TopTestServer.await(() -> server.request("tvpay.order.query") != null);
		poller.stopPolling();
		poller.startPayOrderPolling("out-2");
		TopTestServer.await(() -> "out-2".equals(server.request("tvpay.order.query").get("outOrderNo")));
		poller.stopPolling();
	}

	@Test
	public void signingInWhileTheCodeIsShownPasses() throws Exception {
		SylaNixSdkTest.installAccountApp(app);
		LoginManager.getInstance().init(app, null);
		QRPaymentActivity.launch(app, token(), callback);
		start();
		// A session token plus an auth-success notice while the code is shown finishes the screen
		// with passed instead of a pay result.
		SdkSession.getInstance().setToken("token-1");
		GlobalAuthListeners.notifyAuthSuccess(-9999);
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		assertEquals(List.of("passed"), events);
	}

	@Test
	public void backThenGiveUpAborts() throws Exception {
		QRPaymentActivity.launch(app, token(), callback);
		start();
		// Back opens the exit dialog; giving up reports aborted and finishes the screen.
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getIdResource(app, "ali_de_bd_consume_exit_giveup")).performClick();
		assertEquals(List.of("aborted"), events);
		assertTrue(controller.get().isFinishing());
	}
}

/*
 * Exercises LoanActivity, which opens or closes a pay-later service, against a TopTestServer.
 * Opening goes through the protocol dialog or the confirm button, then an SMS code request, then a
 * keypad whose code is checked on the server before the open call. Closing sends a cancel request
 * and shows the outcome in the same panel. setUp answers the SMS request as accepted, so opening
 * tests get past it unless they override that answer.
 */
package com.de.aligame.core.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.de.aligame.core.ui.view.KeyGridView;
import com.de.aligame.core.ui.view.VerificationCodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import sylanix.sdk.ProtocolDialog;
import sylanix.sdk.ResourceUtils;
import sylanix.sdk.TopTestServer;

@RunWith(RobolectricTestRunner.class)
public class LoanActivityTest {
	private TopTestServer server;
	private LoanActivity activity;

	@Before
	public void setUp() throws Exception {
		server = TopTestServer.connect();
		server.answer("baodian.topservice.sendloadauthcode", "{\"result\":\"true\"}");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void launch(boolean loanEnabled) {
		// LOAN_ENABLED true starts the close flow, and false starts the open flow.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanActivity.class).putExtra("LOAN_ENABLED", loanEnabled);
		activity = Robolectric.buildActivity(LoanActivity.class, intent).setup().get();
	}

	private View view(String id) {
		return activity.findViewById(ResourceUtils.getIdResource(activity, id));
	}

	private String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** Presses the keypad keys (positions 0-8 are 1-9, 9 delete, 10 is 0). */
	private void press(int... positions) {
		// Keys are pressed as item clicks on the keypad grid, so each position must match the
		// grid's layout.
		KeyGridView keys = VerificationCodeView.getKeyGrid((VerificationCodeView) view("verification"));
		for (int position : positions) {
			keys.performItemClick(keys.getChildAt(position), position, position);
		}
	}

	private String code() {
		// Reads the characters typed so far into the code field.
		return VerificationCodeView.getPasswdEditText((VerificationCodeView) view("verification")).getContentChars();
	}

	@Test
	public void openingTheLoanAgreesChecksTheSmsCodeAndShowsTheCreditLimit() throws Exception {
		server.answer("baodian.topservice.checkauthcode", "{\"result\":\"true\"}");
		// The open-loan result is itself a JSON string nested inside result, hence the double
		// escaping.
		server.answer("baodian.topservice.openloanservice", "{\"result\":\"{\\\"isSuccess\\\":true,\\\"creditLimit\\\":\\\"50000\\\"}\"}");
		launch(false);
		view("ali_de_bd_open_loan_protocol").performClick();
		Dialog protocol = ShadowDialog.getLatestDialog();
		assertTrue(protocol instanceof ProtocolDialog);
		// Confirming the protocol dialog dismisses it and requests the SMS code.
		protocol.findViewById(ResourceUtils.getIdResource(activity, "ali_de_bd_consume_loan_confirm")).performClick();
		TopTestServer.await(() -> view("verification").getVisibility() == View.VISIBLE);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Positions 0 and 8 type 1 and 9, position 9 deletes the 9, then 1, 2 and 3 type 2, 3 and
		// 4, leaving 1234, which is sent as authCode.
		press(0, 8, 9, 1, 2, 3, 4);
		TopTestServer.await(() -> view("open_loan_success_layout").getVisibility() == View.VISIBLE);
		assertEquals("1234", server.request("baodian.topservice.checkauthcode").get("authCode"));
		assertEquals(View.GONE, view("verification").getVisibility());
		// A credit limit of 50000 is shown as 500.0, that is divided by 100.
		assertEquals("可用额度: 500.0 M币", text("open_loan_success_subtitle"));
		// The success panel closes the activity by itself within six seconds of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aWrongCodeShowsTheRefusalAndClearsTheField() throws Exception {
		server.answer("baodian.topservice.checkauthcode", "{\"result\":\"false\",\"msg\":\"验证码错误\"}");
		launch(false);
		// The confirm button skips the protocol dialog and goes straight to the SMS request.
		view("ali_de_bd_open_loan_confirme").performClick();
		TopTestServer.await(() -> view("verification").getVisibility() == View.VISIBLE);
		// Types 1234, which this test's server refuses.
		press(0, 1, 2, 3);
		TopTestServer.await(() -> text("ali_de_bd_verification_code_tips").equals("验证码错误"));
		// A refused code clears the field, keeps the keypad shown and never calls the open
		// service; typing restarts from empty, so position 4 gives 5.
		assertEquals("", code());
		assertEquals(View.VISIBLE, view("verification").getVisibility());
		assertNull(server.request("baodian.topservice.openloanservice"));
		press(4);
		assertEquals("5", code());
	}

	@Test
	public void aRefusedSmsRequestShowsTheServersReason() throws Exception {
		// A refusal with errorCode and subCode overrides the accepting answer from setUp.
		server.answer("baodian.topservice.sendloadauthcode", "{\"errorCode\":\"15\",\"subCode\":\"isv.sms-limit\"}");
		launch(false);
		view("ali_de_bd_open_loan_confirme").performClick();
		TopTestServer.await(() -> view("common_dialog").getVisibility() == View.VISIBLE);
		// The subCode itself is shown as the panel title, the loading dialog is gone and the
		// keypad never appears.
		assertEquals("isv.sms-limit", text("ali_de_bd_consume_account_title"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, view("verification").getVisibility());
	}

	@Test
	public void openedFromChargeWithoutABackdropGetsTheFrostedBackground() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanActivity.class).putExtra("KEY_LOAN_FROM_CHARGE", true);
		activity = Robolectric.buildActivity(LoanActivity.class, intent).setup().get();
		// With KEY_LOAN_FROM_CHARGE set and no backdrop supplied, the root view gets a plain
		// colour drawable as its background.
		assertTrue(view("root_layout").getBackground() instanceof ColorDrawable);
	}

	@Test
	public void closingTheLoanSendsTheCancelAndShowsTheOutcome() throws Exception {
		server.answer("baodian.loan.cancel", "{\"isSuccess\":\"true\"}");
		launch(true);
		assertEquals("确定关闭先用后付吗？", text("ali_de_bd_consume_account_title"));
		// The first press on consume_1 sends the cancel; the same button then closes the finished
		// panel.
		view("ali_de_bd_baodian_consume_1").performClick();
		TopTestServer.await(() -> text("ali_de_bd_consume_account_title").equals("已成功关闭先用后付"));
		assertNotNull(server.request("baodian.loan.cancel"));
		assertEquals(View.VISIBLE, view("ali_de_bd_common_dialog").getVisibility());
		view("ali_de_bd_baodian_consume_1").performClick();
		assertTrue(activity.isFinishing());
	}
}

/*
 * Runs a screen that turns a loan feature on or off, based on flags read from the launching
 * intent: with the flag set it shows a confirmation to close the feature, otherwise a pre-check
 * panel to open it. Click listeners and loan callbacks are built around this activity and reach
 * its private views and flags through the static accessors at the end of the class. A successful
 * opening shows the available balance and starts a five-second countdown that ticks each second.
 * The countdown is cancelled before any new one starts and when the activity is destroyed.
 */
package com.de.aligame.core.ui.common;

import sylanix.sdk.BlurUtils;
import sylanix.sdk.LoanAuthController;
import sylanix.sdk.LoanBackClickListener;
import sylanix.sdk.LoanCallback;
import sylanix.sdk.LoanCancelCallback2;
import sylanix.sdk.LoanConfirmListener;
import sylanix.sdk.LoanCountdownTimer;
import sylanix.sdk.LoanFetchClickListener;
import sylanix.sdk.LoanOpenCallback;
import sylanix.sdk.LoanRetryClickListener;
import sylanix.sdk.LoanSubmitClickListener;
import sylanix.sdk.ProtocolDialog;
import sylanix.sdk.ResourceUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.de.aligame.core.ui.view.BdPayCommonDialogView;
import com.de.aligame.core.ui.view.VerificationCodeView;
import com.taobao.api.internal.util.LogUtils;

public class LoanActivity extends ConsumeBaseActivity {
    private static final String TAG = "LoanActivity";

    private String bizId = null;
    private boolean keyLocked = false;

    private TextView confirmButton = null;
    private TextView protocolButton = null;
    private TextView countdownView = null;
    private TextView subtitleView = null;

    private LoanAuthController loanManager = null;

    private boolean loanEnabled = false;
    private boolean fromCharge = false;

    private LinearLayout successLayout = null;
    private LinearLayout preOpenLayout = null;
    private VerificationCodeView verificationView = null;

    private BdPayCommonDialogView commonDialog = null;

    private View rootView = null;
    private boolean loanPending = false;

    /**
     * Reads both flags, each defaulting to false when the extra is missing; initViews relies on
     * them already being set.
     */
    private void handleIntent(Intent intent) {
        loanEnabled = intent.getBooleanExtra("LOAN_ENABLED", false);
        LogUtils.i(TAG, (loanEnabled ? "Try to cancel loan" : "Try to enable loan"));
        fromCharge = intent.getBooleanExtra("KEY_LOAN_FROM_CHARGE", false);
    }

    /**
     * Wires both pre-check buttons to listeners that receive this activity, then reveals the panel
     * over a background chosen as in showCloseLoanDialog.
     */
    private void showPreCheck(){
        confirmButton.setOnClickListener(new LoanRetryClickListener(this));
        protocolButton.setOnClickListener(new LoanSubmitClickListener(this));
        preOpenLayout.setVisibility(View.VISIBLE);
        // When launched from the charge flow with a shared bitmap available, a blurred copy of it
        // becomes the root background; otherwise the base frosted-glass background is applied to
        // the root layout.
        if(fromCharge && blurBitmap != null){
            LogUtils.i(TAG, "blur");
            rootView.setBackgroundDrawable(new BitmapDrawable(BlurUtils.blur(blurBitmap)));
        } else {
            this.setFrostedGlassBg("root_layout");
        }
    }

    /**
     * Reuses the shared dialog view for any message; its confirm button is set to a back-click
     * listener, so each call replaces the previous confirm handler.
     */
    private void showDialog(String mainText,String descText,String btnText){
        commonDialog.setVisibility(View.VISIBLE);
        commonDialog.setContent(mainText,descText,btnText);
        commonDialog.setConfirmListener(new LoanBackClickListener(this));
    }

    private ProtocolDialog.ProtocolDialogListener onLoanListener = new LoanConfirmListener(this);

    /**
     * Static, so it is shared by every instance; this class only reads it, and it falls back to
     * the frosted background while null.
     */
    static private Bitmap blurBitmap = null;

    private void showCloseLoanDialog() {
        commonDialog.setVisibility(View.VISIBLE);
        if(fromCharge && blurBitmap != null){
            LogUtils.i(TAG, "blur");
            rootView.setBackgroundDrawable(new BitmapDrawable(BlurUtils.blur(blurBitmap)));
        } else {
            this.setFrostedGlassBg("root_layout");
        }
        // Empty description text; the confirm button is then bound to a fetch-click listener in
        // place of the back-click one.
        commonDialog.setContent("确定关闭先用后付吗？", "", "确定关闭");
        commonDialog.setConfirmListener(new LoanFetchClickListener(this));
    }

    @Override
    protected void cancelConsume() {
    }

    @Override
    public void bindData() {
    }

    @Override
    public void initWindowAttrs() {
    }

    @Override
    public void parseIntent() {
        handleIntent(getIntent());
    }

    /**
     * Looks up every view by resource name, so a layout missing one of these ids leaves that field
     * null.
     */
    @Override
    public void initViews() {
        commonDialog = (BdPayCommonDialogView) findViewById(getResId("common_dialog"));
        rootView = findViewById(getResId("root_layout"));
        preOpenLayout = (LinearLayout) findViewById(getResId("pre_open_loan_dialog"));
        confirmButton = (TextView) findViewById(getResId("ali_de_bd_open_loan_confirme"));
        protocolButton = (TextView) findViewById(getResId("ali_de_bd_open_loan_protocol"));
        successLayout = (LinearLayout) findViewById(getResId("open_loan_success_layout"));
        subtitleView = (TextView) findViewById(getResId("open_loan_success_subtitle"));
        countdownView = (TextView) findViewById(getResId("open_loan_success_countdown_desc"));
        verificationView = (VerificationCodeView) findViewById(getResId("verification"));
        // Built only after verificationView is found, because the controller is handed that view
        // together with loanCallback.
        loanManager = new LoanAuthController(this, bizId, loanCallback, verificationView);
        // Exactly one of the two panels is prepared, depending on loanEnabled.
        if (loanEnabled) {
            showCloseLoanDialog();
        } else {
            showPreCheck();
        }
        // The charge flow swaps in its own keyboard and panel backgrounds after the panel is
        // chosen.
        if(fromCharge) {
            verificationView.setKeyboardBackground();
            preOpenLayout.setBackgroundResource(ResourceUtils.getDrawableResource(LoanActivity.this, "ali_de_bd_bg_payment_stock_solid"));
            successLayout.setBackgroundResource(ResourceUtils.getDrawableResource(LoanActivity.this, "ali_de_bd_bg_payment_solid"));
        }
    }
    @Override
    public void registerListers() {
    }

    private LoanAuthController.EnableLoanCallback stateListener = new LoanOpenCallback(this);

    private LoanAuthController.CancelLoanCallback resultListener = new LoanCancelCallback2(this);

    private CountDownTimer countDownTimer;

    /**
     * Balance arrives in hundredths; the float cast before dividing keeps the fraction, so 12345
     * becomes 123.45 rather than 123.
     */
    private void showSuccess(long balance) {
        successLayout.setVisibility(View.VISIBLE);
        float f = (float)balance/100;
        subtitleView.setText("可用额度: " + f + " M币");
        // Clears any running countdown first so only one timer ticks; the new one runs 5000 ms
        // with 1000 ms ticks.
        cancelCheckTimer();
        countDownTimer = new LoanCountdownTimer(this, 5000, 1000);
        countDownTimer.start();
    }

    private LoanAuthController.LoanAuthCallback loanCallback = new LoanCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate("ali_de_bd_activity_loan", savedInstanceState);
    }

    /**
     * Stores the new intent so getIntent returns it, then refreshes the two flags; views are not
     * rebuilt here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(getIntent());
    }

    @Override
    protected void onResume() {
        // Set on every resume, before the base class runs its own onResume.
        setCancelConsumeOnPause(true);
        super.onResume();
    }

    /**
     * Stops the countdown so it cannot fire after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        cancelCheckTimer();
        super.onDestroy();
    }

    public void finish() {
        super.finish();
    }

    /**
     * Only key-down events are examined; everything else goes straight to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyLocked) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_BUTTON_A
                        || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
                    return super.dispatchKeyEvent(event);
                }

            } else if (loanPending) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
                    loanManager.hideCodeView();
                    loanPending = false;
                    finish();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * These static accessors give listener and callback objects, which hold only a LoanActivity
     * reference, access to its private fields and methods.
     */
    static public LoanAuthController getLoanManager(LoanActivity loanActivity) {
        return loanActivity.loanManager;
    }

    static public void showBalance(LoanActivity loanActivity, long balance) {
        loanActivity.showSuccess(balance);
    }

    static public void showConfirmDialog(LoanActivity loanActivity, String title, String desc, String confirm) {
        loanActivity.showDialog(title, desc, confirm);
    }

    /**
     * Returns the value just assigned, so callers can use it inline.
     */
    static public boolean setPending(LoanActivity loanActivity, boolean pending) {
        return loanActivity.loanPending = pending;
    }

    static public ProtocolDialog.ProtocolDialogListener getOnLoanListener(LoanActivity loanActivity) {
        return loanActivity.onLoanListener;
    }

    static public LoanAuthController.CancelLoanCallback getResultListener(LoanActivity loanActivity) {
        return loanActivity.resultListener;
    }

    static public LinearLayout getPreOpenLayout(LoanActivity loanActivity) {
        return loanActivity.preOpenLayout;
    }

    static public LoanAuthController.EnableLoanCallback getStateListener(LoanActivity loanActivity) {
        return loanActivity.stateListener;
    }

    static public TextView getCountdownView(LoanActivity loanActivity) {
        return loanActivity.countdownView;
    }

    static public boolean isFromCharge(LoanActivity loanActivity) {
        return loanActivity.fromCharge;
    }

    /**
     * Safe to call repeatedly; nulling the field makes a second call a no-op.
     */
    private void cancelCheckTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}

/*
 * Shows a QR code to be paid on a phone and polls for the outcome, in one of two modes. If the
 * outOrderNo extra is empty, the qr_token extra is parsed into a TokenBean and polled by token;
 * otherwise it is polled by merchant order number. The static PayCallback set by launch or
 * launchWithOrder is reported once and then cleared: onAborted from cancelConsume if no result
 * exists, onPayResult from onStop after showPayResult has stored a result, or onPassed when an
 * auth success arrives while awaitingAuth is set. bindData builds a ConsumePoller around
 * QRPaymentHandler, and helper classes reach back in through static methods such as showResultFor
 * and setAuthWaiting.
 */
package com.de.aligame.core.ui.common;

import sylanix.sdk.LoginManager;
import sylanix.sdk.UtEventTracker;
import sylanix.sdk.ConsumeResult;
import sylanix.sdk.ExitConfirmDialog;
import sylanix.sdk.ConsumePoller;
import sylanix.sdk.QRPaymentHandler;
import sylanix.sdk.QRPaymentFinishCallback;
import sylanix.sdk.QRPaymentExitDialogListener;
import sylanix.sdk.QRPaymentCancelListener;
import sylanix.sdk.PayChoice;
import sylanix.sdk.QrCodeGenerator;
import sylanix.sdk.ResourceUtils;
import sylanix.sdk.GlobalAuthListeners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.models.TokenBean;
import com.de.aligame.core.ui.view.BdPayCommonView;
import com.google.zxing.WriterException;
import com.taobao.api.internal.util.LogUtils;

public class QRPaymentActivity extends ConsumeBaseActivity implements Listeners.IAuthListener {
  /**
   * Static, so the last launch wins; it is set to null after each report so the caller is notified
   * at most once.
   */
  private static PayCallback callback;

  private TokenBean token;
  private ConsumePoller payPoller;
  /**
   * While true, back keys are swallowed without showing the exit dialog; checkBackgroundTask
   * resets it to false.
   */
  private boolean authWaiting;

  public interface PayCallback {
    public void onPassed();

    public void onPayResult(boolean ret);

    public void onAborted();
  }

  String qrToken;
  String outOrderNo;
  private ImageView qrImage;

  private BdPayCommonView resultView;
  private View accountLayout;

  private PayResult mPayResult;

  /**
   * Set in registerListers and cleared by any auth event, so only the first auth success after
   * registration is acted on.
   */
  private boolean awaitingAuth = false;

  /**
   * Once auth has finished the screen, this stops onResume from turning cancel-on-pause back on.
   */
  private boolean finishedByAuth = false;

  /**
   * Chosen by parseIntent; it selects both the QR source string and the kind of polling.
   */
  boolean isTokenPayment = true;

  /**
   * Throws on a null context. NEW_TASK lets a non-Activity context start the screen.
   */
  public static void launch(Context context, String qrToken, PayCallback callback) {
    if (context == null) {
      throw new NullPointerException("Context cannot be null");
    }
    QRPaymentActivity.callback = callback;

    Intent intent = new Intent(context, QRPaymentActivity.class);
    intent.putExtra("qr_token", qrToken);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * 按商户订单号启动扫码支付
   *
   * @param ctx           android上下文
   * @param qrToken       二维码字符串
   * @param outOrderNo    商户订单号
   * @param payCallback   支付回调
   */
  public static void launchWithOrder(Context ctx, String qrToken, String outOrderNo, PayCallback payCallback) {
    if (ctx == null) {
      throw new NullPointerException("Context cannot be null");
    }
    callback = payCallback;
    Intent intent = new Intent(ctx, QRPaymentActivity.class);
    intent.putExtra("qr_token", qrToken);
    intent.putExtra("outOrderNo", outOrderNo);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ctx.startActivity(intent);
  }

  /**
   * Returns the value it just stored.
   */
  public static boolean setAuthWaiting(QRPaymentActivity activity, boolean status) {
    activity.authWaiting = status;
    return activity.authWaiting;
  }

  public static void showResultFor(QRPaymentActivity activity, boolean result) {
    activity.showPayResult(result);
  }

  private void showFailedQrCode() {
    qrImage.setImageResource(getDrawableId("ali_de_bd_qr_payment_failed"));
  }

  /**
   * Stops the loading dialog and monitor and records mPayResult so onStop can report it. The
   * order-id slot carries the success or failure text, and the account section is hidden so the
   * focused result view holds the confirm choice.
   */
  private void showPayResult(boolean result) {
    dismissLoadingDialog();
    disableMonitor();

    mPayResult = new PayResult(result, null);

    ConsumeResult mResult = new ConsumeResult();
    mResult.setOrderId(result ? "支付成功" : "支付失败");

    String tip = "";
    String ret = "我知道了";

    QRPaymentFinishCallback callback = new QRPaymentFinishCallback(this);

    PayChoice choice = PayChoice.createPaymentConfirmOption(this, ret, tip, callback);
    mResult.addItem(choice);

    accountLayout.setVisibility(View.GONE);

    resultView.showPayInfo(mResult);
    resultView.setVisibility(View.VISIBLE);
    resultView.requestFocus();
  }

  /**
   * The handler is built with this activity; onDestroy sets it to null after stopping the poller.
   */
  private Handler handler = new QRPaymentHandler(this);

  /**
   * 生成二维码并启动轮询任务
   */
  private void startCheckTask() {
    QrCodeGenerator qrCodeGenerator;
    if (isTokenPayment)
      qrCodeGenerator = new QrCodeGenerator(this, token.getmQrCode());
    else qrCodeGenerator = new QrCodeGenerator(this, qrToken);
    // 动态生成的二维码位图
    Bitmap bitmap = null;
    // On WriterException the bitmap stays null, so the failed image is shown and no polling
    // starts.
    try {
      bitmap = qrCodeGenerator.generateBitmap();
    } catch (WriterException e) {
      e.printStackTrace();
    }
    if (bitmap != null) {
      // 加载图片到控件上
      qrImage.setImageBitmap(bitmap);

      // Polling starts only after a QR bitmap is on screen, by token or by order number depending
      // on the mode.
      if (isTokenPayment) {
        // 开始token轮询
        payPoller.startConsumePolling(token.getToken());
      } else {
        // 开始订单轮询
        payPoller.startPayOrderPolling(outOrderNo);
      }
    } else {
      // 二维码不能显示了，什么都做不了
      showFailedQrCode();
    }
  }

  /**
   * 显示退出确认对话框
   */
  private void showExitDialog() {
    ExitConfirmDialog dialog = new ExitConfirmDialog(this, "在手机支付完成前，请不要退出支付页面");
    dialog.setListener(new QRPaymentExitDialogListener(this));
    dialog.setOnCancelListener(new QRPaymentCancelListener(this));
    UtEventTracker.trackConfirmBackPage();
    dialog.show();
  }

  /**
   * Safe to call more than once, because the poller is nulled after stopping; finish, onDestroy
   * and auth success all call it.
   */
  private void checkBackgroundTask() {
    if (payPoller != null) {
      authWaiting = false;
      payPoller.stopPolling();

      payPoller = null;
    }
  }

  @Override
  public void cancelConsume() {
    // Reports an abort only when no pay result was recorded, then clears the callback so onStop
    // cannot report again.
    if (mPayResult == null && callback != null) {
      callback.onAborted();
      callback = null;
    }
  }

  @Override
  public void bindData() {
    // A new poller is built each time bindData runs. An unavailable token shows the failed image
    // without polling, while order mode always tries to generate the code.
    payPoller = new ConsumePoller(handler);
    if (isTokenPayment) {
      if (token.isAvailable()) {
        startCheckTask();
      } else {
        // 展示一个错误的二维码，无法处理
        showFailedQrCode();
      }
    } else {
      startCheckTask();
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    int action = event.getAction();
    int keyCode = event.getKeyCode();
    if (KeyEvent.ACTION_DOWN == action && (KeyEvent.KEYCODE_BUTTON_B == keyCode
      || KeyEvent.KEYCODE_BACK == keyCode)) {
      // Back keys are always consumed; the dialog appears only when not waiting on auth.
      if (!authWaiting) showExitDialog();
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void finish() {
    // Stops polling before the activity finishes, so no poll results arrive afterwards.
    checkBackgroundTask();
    super.finish();
  }

  @Override
  public void initViews() {
    String mCheckTimer =
      ResourceUtils.getString2(this, "ali_de_bd_string_consume_qr_other_pay_timer");
    String mCountTtitle = ResourceUtils.getString2(this, "ali_de_bd_string_consume_qr_other_pay");

    // Views stored here are used later by showFailedQrCode and showPayResult.
    qrImage = (ImageView) findViewById(getResId("ali_de_bd_consume_qr_img"));

    resultView = (BdPayCommonView) findViewById(getResId("result"));
    accountLayout = findViewById(getResId("ali_de_bd_consume_account_ll"));
  }

  @Override
  public void initWindowAttrs() {}

  @Override
  public void onAuthCancel() {
    awaitingAuth = false;
  }

  @Override
  public void onAuthError(int errCode, String errMsg) {
    awaitingAuth = false;
  }

  @Override
  public void onAuthSucess(int vendor) {
    // Ignores auth events that arrive before registration or after one was already handled.
    if (!awaitingAuth) {
      return;
    }

    awaitingAuth = false;
    if (callback != null) {
      // If no token exists, nothing further happens, but awaitingAuth is already cleared, so a
      // later success is ignored.
      boolean hasAuth = LoginManager.getInstance().hasToken();
      LogUtils.i("consume", "check auth on QR resume = " + hasAuth);
      if (hasAuth) {
        checkBackgroundTask();
        disableMonitor();
        callback.onPassed();
        finishedByAuth = true;
        // Turned off so the pause during finish does not trigger cancelConsume and report an abort
        // after onPassed.
        setCancelConsumeOnPause(false);
        finish();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Reset before super.onCreate so each new instance starts with cancel-on-pause enabled on
    // resume.
    finishedByAuth = false;
    super.onCreate("ali_de_bd_qr_payment_layout", savedInstanceState);
    setFrostedGlassBg("root_layout");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    LogUtils.d("QRPaymentActivity", "onDestroy ");

    // Unregisters with the same "qrpay" key and flag used in registerListers.
    GlobalAuthListeners.unregister("qrpay", true);
    LogUtils.d("consume", "unreg wait auth onDestroy");
    checkBackgroundTask();
    handler = null;
  }

  @Override
  public void onLogout() {
    awaitingAuth = false;
  }

  @Override
  protected void onPause() {
    LogUtils.d("QRPaymentActivity", "onPause ");
    super.onPause();
  }

  @Override
  protected void onResume() {
    LogUtils.d("QRPaymentActivity", "onResume ");
    if (!finishedByAuth) {
      setCancelConsumeOnPause(true);
    }
    super.onResume();
  }

  @Override
  protected void onStop() {
    LogUtils.d("QRPaymentActivity", "onStop , mPayResul = " + mPayResult);
    // Reports the stored result once, then clears both fields so a later onStop sends nothing.
    if (mPayResult != null && callback != null) {
      callback.onPayResult(mPayResult.getSuccess());
      callback = null;
      mPayResult = null;
    }
    super.onStop();
  }

  @Override
  public void parseIntent() {
    String str = getIntent().getStringExtra("qr_token");
    String oon = getIntent().getStringExtra("outOrderNo");
    qrToken = str;
    outOrderNo = oon;
    // An empty or absent outOrderNo selects token mode; for example, a null extra makes isEmpty
    // true, so the token is parsed from qr_token.
    if (TextUtils.isEmpty(oon)) {
      token = TokenBean.buildFromStr(str);
      isTokenPayment = true;
    } else {
      isTokenPayment = false;
    }
    UtEventTracker.trackQrCodePage(str);
  }

  @Override
  public void registerListers() {
    // The flag is set before registering, so an auth success delivered during registration is
    // still handled.
    awaitingAuth = true;
    GlobalAuthListeners.register("qrpay", this, true);
  }

  @Override
  public void setTheme(int resId) {
    // Ignores resId and always applies the translucent fullscreen theme.
    super.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
  }
}

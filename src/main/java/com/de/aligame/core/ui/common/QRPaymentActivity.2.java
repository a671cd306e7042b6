package com.de.aligame.core.ui.common;

import sylanix.sdk.ConsumePoller;
import sylanix.sdk.ConsumeResult;
import sylanix.sdk.ExitConfirmDialog;
import sylanix.sdk.GlobalAuthListeners;
import sylanix.sdk.LoginManager;
import sylanix.sdk.PayChoice;
import sylanix.sdk.QrCodeGenerator;
import sylanix.sdk.ResourceUtils;
import sylanix.sdk.UtEventTracker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

  private View accountLayout;
  private static PayCallback callback;
  private ImageView qrImage;
  private TokenBean token;
  private ConsumePoller payPoller;
  private boolean authWaiting;
  private BdPayCommonView resultView;
  private boolean awaitingAuth = false;
  private boolean finishedByAuth = false;
  private PayResult payResult;
  String qrToken ;
  String outOrderNo ;
  boolean isTokenPayment = true;

  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        // 支付成功
        case 1001: {
          setAuthWaiting(QRPaymentActivity.this, true);
          showResultFor(QRPaymentActivity.this, true);
          break;
        }
        // 支付失败
        case 1002: {
          showResultFor(QRPaymentActivity.this, false);
          setAuthWaiting(QRPaymentActivity.this, true);
          break;
        }

        case 1003: {
          setAuthWaiting(QRPaymentActivity.this, true);
          break;
        }
      }
    }
  };

  public static void launch(Context ctx, String qrToken, PayCallback callback) {
    if (ctx == null) {
      throw new NullPointerException("Context cannot be null");
    }
    QRPaymentActivity.callback = callback;
    Intent intent = new Intent(ctx, QRPaymentActivity.class);
    intent.putExtra("qr_token", qrToken);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ctx.startActivity(intent);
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

  private void showPayResult(boolean isResult) {
    dismissLoadingDialog();
    disableMonitor();
    payResult = new PayResult(isResult, null);
    ConsumeResult result = new ConsumeResult();
    result.setOrderId((isResult ? "支付成功" : "支付失败"));
    result.addItem(PayChoice.createPaymentConfirmOption(QRPaymentActivity.this, "我知道了", "",
        new PayChoice.ChoiceListener() {
          @Override public void onChoose(String choice) {
            finish();
          }
        }));

    accountLayout.setVisibility(View.GONE);
    resultView.showPayInfo(result);
    resultView.setVisibility(View.VISIBLE);
    resultView.requestFocus();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    finishedByAuth = false;
    super.onCreate("ali_de_bd_qr_payment_layout", savedInstanceState);
    setFrostedGlassBg("root_layout");
  }

  @Override public void setTheme(int resid) {
    super.setTheme(true ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : resid);
  }

  @Override protected void onResume() {
    LogUtils.d("QRPaymentActivity", "onResume ");
    if (!finishedByAuth) {
      setCancelConsumeOnPause(true);
    }
    super.onResume();
  }

  @Override protected void onPause() {
    LogUtils.d("QRPaymentActivity", "onPause ");
    super.onPause();
  }

  @Override public void initWindowAttrs() {
  }

  @Override public void initViews() {
    ResourceUtils.getString(this, "ali_de_bd_string_consume_qr_other_pay_timer");
    ResourceUtils.getString(this, "ali_de_bd_string_consume_qr_other_pay");
    qrImage = (ImageView) findViewById(getResId("ali_de_bd_consume_qr_img"));
    resultView = (BdPayCommonView) findViewById(getResId("result"));
    accountLayout = findViewById(getResId("ali_de_bd_consume_account_ll"));
  }

  @Override public void registerListers() {
  }



  @Override public void bindData() {
    payPoller = new ConsumePoller(handler);
    if (isTokenPayment) {
      if (token.isAvailable()) {
        startCheckTask();
      } else {
        tryCancelPayment();
      }
    } else {
      startCheckTask();
    }
  }

  private void tryCancelPayment() {
    qrImage.setImageResource(getDrawableId("ali_de_bd_qr_payment_failed"));
  }

  private void startCheckTask() {
    final QrCodeGenerator codeGenerator;
    if(isTokenPayment){
      codeGenerator = new QrCodeGenerator(this, token.getmQrCode());
    }else{
      codeGenerator = new QrCodeGenerator(this, qrToken);
    }

    Bitmap bitmap = null;
    try {
      bitmap = codeGenerator.generateBitmap();
    } catch (WriterException e) {
      e.printStackTrace();
    }
    if (bitmap != null) {
      qrImage.setImageBitmap(bitmap);
      if(isTokenPayment){
        payPoller.startConsumePolling(token.getToken());
      }else{
        payPoller.startPayOrderPolling(outOrderNo);
      }
    } else {
      tryCancelPayment();
    }
  }

  @Override public boolean dispatchKeyEvent(KeyEvent event) {
    int code = event.getAction();
    int keyCode = event.getKeyCode();

    if (0 == code && (30 == keyCode || KeyEvent.KEYCODE_BACK == keyCode)) {
      if (!authWaiting) {
        cancelCheckTimer();
      }
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  private void cancelCheckTimer() {
    final ExitConfirmDialog dialog =
        new ExitConfirmDialog(this, "在手机支付完成前，请不要退出支付页面");

    dialog.setListener(new ExitConfirmDialog.ButtonClickListener() {
      @Override public void onButtonClick(Dialog dlg, int button) {
        if (button == ResourceUtils.getIdResource(QRPaymentActivity.this, "ali_de_bd_consume_exit_continue")) {
          UtEventTracker.trackConfirmBackClick("continue");
        } else if (button == ResourceUtils.getIdResource(QRPaymentActivity.this,
            "ali_de_bd_consume_exit_giveup")) {
          UtEventTracker.trackConfirmBackClick("quit");
          cancelConsume();
          finish();
        }
        dlg.dismiss();
      }
    });

    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface dialog) {
        UtEventTracker.trackConfirmBackClick("back");
      }
    });

    UtEventTracker.trackConfirmBackPage();
    dialog.show();
  }

  @Override public void parseIntent() {
   String token = getIntent().getStringExtra("qr_token");
   String outOrderNo = getIntent().getStringExtra("outOrderNo");
    this.qrToken = token;
    this.outOrderNo = outOrderNo;
    if(TextUtils.isEmpty(outOrderNo)){
      this.token = TokenBean.buildFromStr(token);
      isTokenPayment = true;
    }else{
      isTokenPayment = false;
    }
    UtEventTracker.trackQrCodePage(token);
  }

  private void checkBackgroundTask() {
    if (payPoller != null) {
      authWaiting = false;
      payPoller.stopPolling();
      payPoller = null;
    }
  }

  @Override public void finish() {
    checkBackgroundTask();
    super.finish();
  }

  @Override protected void onStop() {
    LogUtils.d("QRPaymentActivity", "onStop , mPayResul = " + payResult);
    if (payResult != null && callback != null) {
      callback.onPayResult(payResult.getSuccess());
      callback = null;
      payResult = null;
    }
    super.onStop();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    LogUtils.d("QRPaymentActivity", "onDestroy ");
    GlobalAuthListeners.unregister("qrpay",true);
    LogUtils.d("consume", "unreg wait auth onDestroy");
    checkBackgroundTask();
    handler = null;
  }

  @Override public void onAuthSucess(int type) {
    if (awaitingAuth) {
      awaitingAuth = false;
      if (callback != null) {
        boolean hasAuth = LoginManager.getInstance().hasToken();
        LogUtils.i("consume", "check auth on QR resume = " + hasAuth);
        if (hasAuth) {
          checkBackgroundTask();
          disableMonitor();
          callback.onPassed();
          finishedByAuth = true;
          finish();
        }
      }
    }
  }

  @Override public void onLogout() {
    awaitingAuth = false;
  }

  @Override public void onAuthError(int status, String msg) {
    awaitingAuth = false;
  }

  @Override public void onAuthCancel() {
    awaitingAuth = false;
  }

  @Override
  public void cancelConsume() {
    if (payResult != null) {
      return;
    }
    if (callback != null) {
      callback.onAborted();
      callback = null;
    }
  }

  public interface PayCallback {
    void onPassed();

    void onAborted();

    void onPayResult(boolean success);
  }

  public static boolean setAuthWaiting(QRPaymentActivity activity, boolean authWaiting) {
    activity.authWaiting = authWaiting;
    return authWaiting;
  }

  public static void showResultFor(QRPaymentActivity activity, boolean result) {
    activity.showPayResult(result);
  }
}

/*
 * Shows an error result screen. launch puts an error code and message into an intent, using the
 * unknown-error values when no error is given, and starts this activity in a new task. The code
 * and message read back from the intent are shown in a confirm dialog. Back or B key presses close
 * the screen. When the screen finishes, the listener stored by launch gets the same code and
 * message once and is then cleared.
 */
package com.de.aligame.core.ui.common;

import sylanix.sdk.ExitConfirmDialog;
import sylanix.sdk.ResultCancelListener;
import sylanix.sdk.ResultDialogListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.de.aligame.core.api.AliError;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.global.McConfig;

public class ResultActivity extends BaseActivity {

  private String errCode;
  private String errMsg;
  /**
   * This field is static and shared by all instances, so a later launch replaces any listener that
   * has not yet been called.
   */
  private static Listeners.IListener callback;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate("ali_de_bd_result_layout", savedInstanceState);
    setFrostedGlassBg("root_layout");
  }

  @Override public void initWindowAttrs() {
  }

  @Override public void initViews() {
    showError(errCode, errMsg);
  }

  @Override public void registerListers() {
  }

  @Override public void bindData() {
  }

  @Override public void parseIntent() {
    try {
      final Intent intent = getIntent();
      errCode = intent.getStringExtra("errCode");
      errMsg = intent.getStringExtra("errMsg");
    } catch (Exception ignored) {
      ignored.printStackTrace();
    }
  }

  public static void launch(Context context, AliError error, Listeners.IListener iListener) {
   // With a null context the listener gets the not-initialised error before the exception is
   // thrown.
   if (context == null) {
      if(null != iListener) {
        iListener.onError(AliError.ERROR_NO_INIT.getErrCode(), AliError.ERROR_NO_INIT.getErrMsg());
      }
      throw new NullPointerException(AliError.ERROR_NO_INIT.getErrCode() + ":"
          + AliError.ERROR_NO_INIT.getErrMsg());
    }
    ResultActivity.callback = iListener;
    Intent intent = new Intent(context, ResultActivity.class);
    if (error == null) {
      intent.putExtra("errCode", AliError.ERROR_UNKNOWN.getErrCode());
      intent.putExtra("errMsg", AliError.ERROR_UNKNOWN.getErrMsg());
    } else {
      intent.putExtra("errCode", error.getErrCode());
      intent.putExtra("errMsg", error.getErrMsg());
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The passed context is only checked for null; the global context starts the activity, and
    // NEW_TASK lets it start outside an activity.
    McConfig.getGlobalContext().startActivity(intent);
  }

  private void showError(final String code, final String msg) {
    if (TextUtils.isEmpty(code) && TextUtils.isEmpty(msg)) return;
    // For example, code "E1" with an empty message shows "E1".
    String errMsg = TextUtils.isEmpty(msg) ? code : msg;
    final ExitConfirmDialog errorDialog =
        new ExitConfirmDialog(this, "操作失败", errMsg,
            "", "确    定", true);
    errorDialog.setListener(new ResultDialogListener(this));
    errorDialog.setOnCancelListener(new ResultCancelListener(this));
    errorDialog.show();
  }

  @Override public boolean dispatchKeyEvent(KeyEvent event) {
    int code = event.getAction();
    int keyCode = event.getKeyCode();

    // Action 0 is ACTION_DOWN, so only the key press closes the screen, not the release.
    if (0 == code && (KeyEvent.KEYCODE_BUTTON_B == keyCode || KeyEvent.KEYCODE_BACK == keyCode)) {
      closeActivity();
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // isFinishing limits the report to a real finish, and clearing the field stops a second
    // report.
    if(callback != null && isFinishing()){
      callback.onError(errCode,errMsg);
      callback = null;
    }
  }
}

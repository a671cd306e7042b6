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
    private String               errCode;
    private String               errMsg;


    private static Listeners.IListener callback;

    public static void launch(Context context,
                              AliError error,
                              Listeners.IListener l) {

        if (context == null) {
            if (l != null) {
                l.onError(AliError.ERROR_NO_INIT.getErrCode(),AliError.ERROR_NO_INIT.getErrMsg());
            }
            throw new NullPointerException(AliError.ERROR_NO_INIT.getErrCode() + ":" + AliError.ERROR_NO_INIT.getErrMsg());
        }

        callback = l;
        Intent intent = new Intent(context, ResultActivity.class);
        if (error == null) {
            intent.putExtra("errCode", AliError.ERROR_UNKNOWN.getErrCode());
            intent.putExtra("errMsg", AliError.ERROR_UNKNOWN.getErrMsg());
        } else {
            intent.putExtra("errCode", error.getErrCode());
            intent.putExtra("errMsg", error.getErrMsg());
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        McConfig.getGlobalContext().startActivity(intent);
    }

    @Override
    public void bindData() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();

        boolean isHandled = false;
        if (action == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_B == keyCode || KeyEvent.KEYCODE_BACK == keyCode) {
                closeActivity();
                isHandled = true;
            }
        }

        if (!isHandled) {
            isHandled = super.dispatchKeyEvent(event);
        }
        return isHandled;
    }

    @Override
    public void initViews() {
        showError(errCode, errMsg);
    }

    @Override
    public void initWindowAttrs() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate("ali_de_bd_result_layout", savedInstanceState);
        setFrostedGlassBg("root_layout");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback.onError(errCode, errMsg);
        }
    }


    @Override
    public void parseIntent() {
        try {
            Intent intent = this.getIntent();
            this.errCode = intent.getStringExtra("errCode");
            this.errMsg = intent.getStringExtra("errMsg");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerListers() {

    }

    private void showError(String errCode, String errMsg) {
        if (TextUtils.isEmpty(errCode) && TextUtils.isEmpty(errMsg)) {
            return;
        }

        String msg = TextUtils.isEmpty(errMsg) ? errCode : errMsg;
        ExitConfirmDialog dialog = new ExitConfirmDialog(this, "操作失败", msg, "", "确    定", true);
        dialog.setListener(new ResultDialogListener(this));
        dialog.setOnCancelListener(new ResultCancelListener(this));
        dialog.show();
    }
}

package com.de.aligame.core.ui.common;

import sylanix.sdk.AuthAppUtils;
import sylanix.sdk.AuthManager;
import sylanix.sdk.GlobalAuthListeners;
import sylanix.sdk.LoadingDialog;
import sylanix.sdk.LoginManager;
import sylanix.sdk.ResourceUtils;
import sylanix.sdk.SdkState;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.internal.util.LogUtils;

public class AuthWrapperActivity extends ConsumeBaseActivity implements Listeners.IAuthListener {
    private boolean authRequired = false;
    private boolean authChecking = false;
    private String simpleName = getClass().getSimpleName();
    private int loginFrom = 0;
    private String loginType = null;
    private AuthCheckTask authCheckTask = null;

    private void handleIntent(Intent intent) {
        loginFrom = getIntent().getIntExtra("ali_tv_extra_login_from", 0);
        loginType = getIntent().getStringExtra("ali_tv_extra_login_type");
        if (null == loginType || !loginType.equals("ali_tv_extra_login_type_change")) {
            loginType = "ali_tv_extra_login_type_login";
        }
        boolean waitForAuth = (loginFrom == -9996);
        setCheckTaskEnabled(waitForAuth);
    }

    private boolean tryCancelPayment() {
        return loginType.equals("ali_tv_extra_login_type_change");
    }

    @Override
    protected void cancelConsume() {
        SdkState.consumeCanceled = true;
        GlobalAuthListeners.notifyAuthCancel();
    }

    @Override
    public void onAuthSucess(int loginFrom) {
        finishAuth();
    }

    @Override
    public void onAuthError(int loginFrom, String errMsg) {
        finishAuth();
    }

    @Override
    public void onLogout() {
        finishAuth();
    }

    @Override
    public void onAuthCancel() {
        finishAuth();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate("ali_de_bd_activity_auth_warpper", savedInstanceState);
        authRequired = LoginManager.getInstance().hasToken();
    }

    @Override
    protected void onResume() {
        if (authChecking) {
            startCheckTask();
        } else {
            authChecking = true;
            if (tryCancelPayment()) {
                startChangeAccount();
            } else {
                loginAuth(loginFrom);
            }
        }
        super.onResume();
    }
    @Override
    protected void onPause() {
        cancelCheckTimer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        GlobalAuthListeners.unregister(simpleName, true);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(getIntent());
    }

    @Override
    public void initWindowAttrs() {
    }

    @Override
    public void parseIntent() {
        handleIntent(getIntent());
    }

    @Override
    public void initViews() {
    }

    @Override
    public void registerListers() {
        GlobalAuthListeners.register(simpleName, this, true);
    }

    @Override
    public void bindData() {
    }

    private void startCheckTask() {
        if (authChecking) {
            LoadingDialog loadingDialog = this.showLoadingDialog(this, ResourceUtils.getString(this, "ali_de_bd_string_check_auth_result"));
            if (loadingDialog != null) {
                loadingDialog.setCancelable(false);
            }
            /**
             * 接管超时动作.超时，判断用户是否登录成功
             */
            cancelCheckTimer();
            authCheckTask = new AuthCheckTask();
            new Thread(authCheckTask, "wrapper check auth").start();
        }
    }

    private void cancelCheckTimer() {
        if (null != authCheckTask) {
            authCheckTask.cancel();
            authCheckTask = null;
        }
    }

    private void checkBackgroundTask() {
        GlobalAuthListeners.unregister(simpleName, true);
        AuthManager.getInstance().notifyAuthCancel("authwrapper");
    }

    public void loginAuth(int loginFrom) {
        LogUtils.v("authmanager","start loginAuth from = "+loginFrom);
        new Thread(new LoginAuthTask(loginFrom)).start();
    }

    class LoginAuthTask implements Runnable {
        int loginFrom = 0;

        public LoginAuthTask(int loginFrom) {
            this.loginFrom = loginFrom;
        }

        @Override
        public void run() {
            AuthManager.getInstance().authorize(loginFrom);
        }

    };

    private void startChangeAccount() {
        LogUtils.v("authmanager", "start change account");
        String packageName = AuthAppUtils.getAccountPackage(McConfig.getGlobalContext());
        if (!TextUtils.isEmpty(packageName)) {
            Intent changeAccountIntent = new Intent();
            changeAccountIntent.setClassName(packageName, packageName + ".AccountLoginIndex");
            changeAccountIntent.putExtra("game", true);
            changeAccountIntent.putExtra("force_login", true);
            changeAccountIntent.putExtra("from_page", "alitvpay");
            if (null != McConfig.getGlobalContext()) {
                changeAccountIntent.putExtra("from", McConfig.getGlobalContext().getPackageName());
                changeAccountIntent.putExtra("fromapk", McConfig.getGlobalContext().getPackageName());
                McConfig.getGlobalContext().startActivity(changeAccountIntent);
            }
        }
    }

    class AuthCheckTask implements Runnable {
        private int checkCount = 0;
        private boolean canceled = false;

        private AuthCheckTask() {
        }

        private synchronized void cancel() {
            checkCount = -100;
            canceled = true;
        }

        private synchronized boolean isCanceled() {
            return canceled;
        }

        @Override
        public void run() {
            while (authChecking) {
                boolean authChecked = AuthManager.getInstance().checkAuth();
                LogUtils.d("authmanager", "wrapper check auth. checkCnt = " + checkCount + ". " + authChecked);
                if (isCanceled()) { // canceled
                    LogUtils.i("authmanager", "check auth is canceled");
                    break;
                }
                if (!authChecked) {
                    authRequired = false;
                    checkCount++;
                    if (checkCount >= 4) {
                        checkBackgroundTask();
                        finishAuth();
                        continue;
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (authRequired) {
                        if (tryCancelPayment()) {
                            checkBackgroundTask();
                        }
                    }
                    finishAuth();
                }
            }
        }
    };

    private void finishAuth() {
        authChecking = false;
        dismissLoadingDialog();
        finish();
    }
}

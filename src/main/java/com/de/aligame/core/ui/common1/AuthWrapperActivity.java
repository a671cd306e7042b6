/*
 * Wraps a login or account-change flow in a screen that closes itself once the outcome is known.
 * On its first resume, a change request opens the account app's login screen; any other request
 * runs authorize on a background thread. Later resumes poll checkAuth on a worker thread once a
 * second until a check succeeds or four checks fail. The four auth callbacks it registers through
 * GlobalAuthListeners each finish the screen. The volatile active flag is shared with the poller:
 * it marks that the first start has run and ends polling once cleared.
 */
package com.de.aligame.core.ui.common1;

import sylanix.sdk.AuthAppUtils;
import sylanix.sdk.AuthManager2;
import sylanix.sdk.AuthManagerBase;
import sylanix.sdk.GlobalAuthListeners;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.internal.util.LogUtils;

public class AuthWrapperActivity extends ConsumeBaseActivity implements Listeners.IAuthListener {
    /**
     * Set at creation from the login state; the poller clears it on any failed check, so a later
     * success cancels auth for a change request only if the old account never dropped out.
     */
    private boolean           authed     = false;
    /**
     * Volatile because the poll thread uses it as its loop condition while the UI thread sets and
     * clears it.
     */
    private volatile boolean  active     = false;
    private String            logTag     = getClass().getSimpleName();
    private int               loginFrom  = 0;
    private String            loginType  = null;
    private AuthCheckTask     checkTask  = null;

    /**
     * Reads getIntent() rather than the argument, so a new intent must be set first, as
     * onNewIntent does. Any login type other than the change value is treated as a plain login.
     * The base class background check stays enabled only when loginFrom equals -9996.
     */
    private void parseLoginIntent(Intent intent) {
        this.loginFrom = getIntent().getIntExtra("ali_tv_extra_login_from", 0);
        this.loginType = getIntent().getStringExtra("ali_tv_extra_login_type");
        if (this.loginType == null || !this.loginType.equals("ali_tv_extra_login_type_change")) {
            this.loginType = "ali_tv_extra_login_type_login";
        }
        setCheckEnabled(this.loginFrom == -9996);
    }

    private boolean isChangeAccount() {
        return this.loginType.equals("ali_tv_extra_login_type_change");
    }

    /**
     * Runs only after the first resume has set active. The previous task is cancelled first so its
     * thread returns at its next check instead of polling alongside the new one.
     */
    private void startAuthCheck() {
        if (this.active) {
            stopAuthCheck();
            this.checkTask = new AuthCheckTask();
            new Thread(this.checkTask, "wrapper check auth").start();
        }
    }

    private void stopAuthCheck() {
        if (this.checkTask != null) {
            this.checkTask.cancel();
            this.checkTask = null;
        }
    }

    /**
     * Called by the poller both when the checks run out and when a change request finds the
     * existing account still valid.
     */
    private void cancelAuth() {
        GlobalAuthListeners.unregister(AuthWrapperActivity.this.logTag, true);
        AuthManagerBase.getInstance().notifyAuthCancel("authwrapper");
    }

    /**
     * Starts the account package's AccountLoginIndex screen with forced-login extras. Nothing
     * starts if no account package is found or the global context is null, and this screen then
     * waits for a callback or a later poll.
     */
    private void startAccountChange() {
        LogUtils.v("authmanager", "start change account");
        String accountPackage = AuthAppUtils.getAccountPackage(McConfig.getGlobalContext());
        if (!TextUtils.isEmpty(accountPackage)) {
            Intent intent = new Intent();
            intent.setClassName(accountPackage, accountPackage + ".AccountLoginIndex");
            intent.putExtra("game", true);
            intent.putExtra("force_login", true);
            intent.putExtra("from_page", "alitvpay");
            if (McConfig.getGlobalContext() != null) {
                intent.putExtra("from", McConfig.getGlobalContext().getPackageName());
                intent.putExtra("fromapk", McConfig.getGlobalContext().getPackageName());
                McConfig.getGlobalContext().startActivity(intent);
            }
        }
    }

    /**
     * Clearing active ends any polling loop at its next pass; finish also disables the base class
     * background check.
     */
    private void finishAuth() {
        this.active = false;
        dismissDialog();
        finish();
    }

    @Override
    public void initWindowAttrs() {
    }

    /**
     * authorize runs off the UI thread, and its outcome arrives through the registered callbacks.
     */
    public void startLoginAuth(int from) {
        LogUtils.v("authmanager", "start loginAuth from = " + from);
        new Thread(new LoginAuthTask(from)).start();
    }

    @Override
    public void bindData() {
    }

    @Override
    public void registerListers() {
        GlobalAuthListeners.register(this.logTag, this, true);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void parseIntent() {
        parseLoginIntent(getIntent());
    }

    @Override
    protected void cancelConsume() {
        GlobalAuthListeners.notifyAuthCancel();
    }

    @Override
    public void onAuthCancel() {
        finishAuth();
    }

    @Override
    public void onAuthError(int errCode, String errMsg) {
        finishAuth();
    }

    @Override
    public void onAuthSucess(int from) {
        finishAuth();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initLayout runs super.onCreate and all set-up hooks, including intent parsing and
        // listener registration, before the login state is read.
        super.initLayout("ali_de_bd_activity_auth_warpper", savedInstanceState);
        this.authed = AuthManager2.getInstance().isLoggedIn();
    }

    @Override
    protected void onDestroy() {
        GlobalAuthListeners.unregister(this.logTag, true);
        super.onDestroy();
    }

    @Override
    public void onLogout() {
        finishAuth();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because parseLoginIntent reads getIntent(), which would otherwise still return
        // the first intent.
        setIntent(intent);
        parseLoginIntent(getIntent());
    }

    @Override
    protected void onPause() {
        // Polling stops while paused; onResume starts it again because active stays set.
        stopAuthCheck();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // First resume: active is false, so it is set and the login or account change starts. Any
        // later resume, such as returning from the account app, polls the auth state instead.
        if (this.active) {
            startAuthCheck();
        } else {
            this.active = true;
            if (isChangeAccount()) {
                startAccountChange();
            } else {
                startLoginAuth(this.loginFrom);
            }
        }
        super.onResume();
    }
    /**
     * Polls the auth state on its own thread. cancel and isCanceled are synchronized so a cancel
     * from the UI thread is seen by the poll thread.
     */
    class AuthCheckTask implements Runnable {
        private int checkCount = 0;
        private boolean canceled = false;

        private AuthCheckTask() {

        }
        private synchronized void cancel() {
            this.checkCount = -100;
            this.canceled = true;
        }

        private synchronized boolean isCanceled() {
            return this.canceled;
        }

        @Override
        public void run() {
            // Polls the auth state once a second; gives up after 4 failed checks
            while (AuthWrapperActivity.this.active) {
                boolean checkRet = AuthManagerBase.getInstance().checkAuth();
                LogUtils.d("authmanager", "wrapper check auth. checkCnt = " + this.checkCount + ". " + checkRet);
                // The flag is tested after checkAuth, so a cancelled task still makes one more
                // checkAuth call but acts on none of its results.
                if (isCanceled()) {
                    LogUtils.i("authmanager", "check auth is canceled");
                    return;
                } else if (checkRet) {
                    // Example: already logged in, change request, first check succeeds, so auth is
                    // cancelled and the screen closes. If any check had failed first, authed is
                    // false and a success only closes the screen. finishAuth clears active, which
                    // ends the loop.
                    if (AuthWrapperActivity.this.authed && AuthWrapperActivity.this.isChangeAccount()) {
                        AuthWrapperActivity.this.cancelAuth();
                    }
                    AuthWrapperActivity.this.finishAuth();
                } else {
                    AuthWrapperActivity.this.authed = false;
                    this.checkCount++;
                    // Failures 1 to 3 each sleep one second; the fourth failure cancels and
                    // closes, about three seconds after the first check.
                    if (this.checkCount >= 4) {
                        AuthWrapperActivity.this.cancelAuth();
                        AuthWrapperActivity.this.finishAuth();
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    class LoginAuthTask implements Runnable {
        int from = 0;

        public LoginAuthTask(int from) {
            this.from = from;
        }

        @Override
        public void run() {
            AuthManagerBase.getInstance().authorize(this.from);
        }
    }
}

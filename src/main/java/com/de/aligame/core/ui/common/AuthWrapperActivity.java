/*
 * Runs a login or account-switch step for a caller and closes once the outcome is known. On the
 * first resume it either starts authorization on a worker thread or opens the account app's login
 * screen. On later resumes, after that screen returns, it shows a blocking loading dialog and
 * polls AuthManager.checkAuth on a background thread. Any global auth listener callback, or the
 * poller reaching success or its failure limit, ends in finishAuth, which clears authChecking and
 * closes the activity. Pausing stops the poller, and destroying the activity unregisters it from
 * the global listeners.
 */
package com.de.aligame.core.ui.common;

import sylanix.sdk.AuthAppUtils;
import sylanix.sdk.AuthCancelState;
import sylanix.sdk.AuthManager;
import sylanix.sdk.GlobalAuthListeners;
import sylanix.sdk.LoadingDialog;
import sylanix.sdk.LoginManager;
import sylanix.sdk.ResourceUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.internal.util.LogUtils;

/**
 * Wrapper flow: 
 * 1. launch outside activity
 * 2. initiative login auth or command to account app to switch account
 * 3. finish wrapper activity according to auth status, or auth result
 *
 */
public class AuthWrapperActivity extends ConsumeBaseActivity implements Listeners.IAuthListener {

    /**
     * Records whether a token existed when the activity was created. The poller clears it after
     * any failed check, and it decides whether a successful check in change-account mode also
     * sends a cancel notification.
     */
    private boolean authed = false;
    /**
     * True from the first resume until finishAuth runs. It is volatile because the UI thread and
     * the polling thread both read and write it, and the poll loop keeps running only while it
     * stays true.
     */
    private volatile boolean authChecking = false;
    private String simpleName = getClass().getSimpleName();
    private int loginFrom = 0;
    private String loginType = null;
    private AuthCheckTask authCheckTask = null;

    /**
     * Passes the layout name to the BaseActivity template, which also runs parseIntent, so
     * loginType is set before the first onResume reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate("ali_de_bd_activity_auth_warpper", savedInstanceState);
        authed = LoginManager.getInstance().hasToken();
    }

    @Override
    protected void onResume() {
        
    	// A second resume means the login or account screen has returned, so the result is polled
    	// instead of starting another attempt.
    	if (authChecking) {
    	    startAuthCheck();
    	} else {
    	    // Set before the attempt starts, so that the next resume goes to the polling branch.
    	    authChecking = true;
    	    if (isChangeAccountType()) {
                startChangeAccount();
    	    } else {
                loginAuth(loginFrom);
    	    }
    	}
    	
    	super.onResume();
    }

    @Override
    protected void onPause() {
        // Stopping the poller here drops any checkAuth result still pending; the next resume
        // starts a fresh poller.
        cancelAuthCheck();
    	super.onPause();
    }

    @Override
    protected void onDestroy() {
    	GlobalAuthListeners.unregister(simpleName, true);
    	super.onDestroy();
    }
    
	/**
	 * Precondition: handleIntent has already run, which leaves loginType holding either the change
	 * value or the login value and not null.
	 */
	private boolean isChangeAccountType() {
	    return loginType.equals("ali_tv_extra_login_type_change");
    }

    @Override
    public void initWindowAttrs() {
        
    }

    @Override
    public void initViews() {
        
    }

    @Override
    public void registerListers() {
    	// Registered under simpleName so that onDestroy and notifyAuthCanceled can remove it with
    	// the same key.
    	GlobalAuthListeners.register(simpleName, this, true);
    }

    @Override
    public void bindData() {
        
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// setIntent must come first because handleIntent reads getIntent() rather than its
    	// argument.
    	setIntent(intent);
        handleIntent(getIntent());
    }

    @Override
    public void parseIntent() {
    	handleIntent(getIntent());
    }

	private void handleIntent(Intent intent) {
		loginFrom = getIntent().getIntExtra("ali_tv_extra_login_from", 0);
		loginType = getIntent().getStringExtra("ali_tv_extra_login_type");
		// Any other value, including a missing extra, is treated as a plain login.
		if (loginType == null || !loginType.equals("ali_tv_extra_login_type_change")) {
		    loginType = "ali_tv_extra_login_type_login";
		}
    	
    	//only pay on wrapper activity need check auth status in background 
    	setCheckTaskEnabled(loginFrom == -9996);
	}
	
	private void startAuthCheck() {
	    // Does nothing once finishAuth has run.
	    if (!authChecking) return;

	    // The dialog is null when the activity is not visible, which is why it is checked before
	    // use.
	    LoadingDialog dialog = showLoadingDialog(this, ResourceUtils.getString2(this, "ali_de_bd_string_check_auth_result"));
	    if (dialog != null) {
	        dialog.setCancelable(false);
	    }

	    /**
	     * 接管超时动作.超时，判断用户是否登录成功
	     */
	    cancelAuthCheck();

	    // Each call replaces the previous poller, so at most one is active. Running on its own
	    // thread keeps checkAuth off the UI thread.
	    authCheckTask = new AuthCheckTask();
        new Thread(authCheckTask, "wrapper check auth").start();
    }
	
	private void cancelAuthCheck() {
	    // cancel only sets the flags; the task's thread stops at its next isCanceled test.
	    if (authCheckTask != null) {
	        authCheckTask.cancel();
	        authCheckTask = null;
	    }
    }

    /**
     * Removes this activity from the global listeners, then reports a cancel to AuthManager tagged
     * "authwrapper".
     */
    private void notifyAuthCanceled() {
        GlobalAuthListeners.unregister(simpleName, true);
        AuthManager.getInstance().notifyAuthCancel("authwrapper");
    }

	public void loginAuth(int from){
		LogUtils.v("authmanager", "start loginAuth from = " + from);
		// authorize runs on a new thread so that onResume does not block on it.
		new Thread(new LoginAuthTask(from)).start();
	}

    private void startChangeAccount() {
        LogUtils.v("authmanager", "start change account");
		String packageName = AuthAppUtils.getAccountPackage(McConfig.getGlobalContext());
	
		// Nothing is launched if no account package is found or the global context is null.
		if (!TextUtils.isEmpty(packageName)) {
			Intent intent = new Intent();
			intent.setClassName(packageName, packageName + ".AccountLoginIndex");
			intent.putExtra("game", true);
			intent.putExtra("force_login", true);
			intent.putExtra("from_page", "alitvpay");
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
			// application context rather than from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			if (McConfig.getGlobalContext() != null) {
				intent.putExtra("from", McConfig.getGlobalContext().getPackageName());
				intent.putExtra("fromapk", McConfig.getGlobalContext().getPackageName());
				McConfig.getGlobalContext().startActivity(intent);
	        }
	    }
    }

    private void finishAuth() {
        // Clearing the flag first makes the poll loop exit at its next while test.
        authChecking = false;
        dismissLoadingDialog();
        finish();
    }

    /**
     * Each listener callback (success, logout, error or cancel) closes the wrapper the same way.
     */
    @Override
    public void onAuthSucess(int from) {
    	finishAuth();
    }

    @Override
    public void onLogout() {
    	finishAuth();
    }

    @Override
    public void onAuthError(int from, String errorCode) {
    	finishAuth();
    }

	@Override
	public void onAuthCancel() {
	    finishAuth();
	}

    @Override
	protected void cancelConsume() {
        AuthCancelState.consumeCanceled = true;
        GlobalAuthListeners.notifyAuthCancel();
	}

    
    class LoginAuthTask implements Runnable {
        /**
         * Keeps its own copy of loginFrom, which hides the outer field.
         */
        int loginFrom = 0;

        public LoginAuthTask(int loginfrom) {
            loginFrom = loginfrom;
        }

        @Override
        public void run() {
            AuthManager.getInstance().authorize(loginFrom);
        }
    }

    // polls the auth status until it succeeds, fails 4 times or is canceled
    class AuthCheckTask implements Runnable {
        /**
         * Counts consecutive failed checks. cancel sets it to -100 along with the canceled flag.
         */
        private int checkCount = 0;
        private boolean canceled = false;

        private AuthCheckTask() {
        }

        /**
         * Synchronized so that a cancel made on the UI thread is seen by the polling thread.
         */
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
                // The call runs before the cancel test, so a cancel made while checkAuth is
                // running discards that result.
                boolean ret = AuthManager.getInstance().checkAuth();
                LogUtils.d("authmanager", "wrapper check auth. checkCnt = " + checkCount + ". " + ret);

                if (isCanceled()) {
                    LogUtils.i("authmanager", "check auth is canceled");
                    break;
                }

                if (!ret) {
                    // not authorized now, so no account change needs to be reported
                    authed = false;

                    // Example: three failures raise checkCount to 1, 2 and 3, with a one-second
                    // sleep after each. A fourth failure reaches 4, sends the cancel and closes,
                    // so the poller gives up after about three seconds of waiting.
                    checkCount ++;
                    if (checkCount >= 4) {
                        notifyAuthCanceled();
                        finishAuth();
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // auth status change
                    if (authed && isChangeAccountType()) {
                        // authed is still true only if a token existed at creation and no check
                        // has failed, so in change-account mode a success also reports a cancel
                        // before closing.
                        notifyAuthCanceled();
                    }

                    finishAuth();
                }
            }
        }
    }

}

/*
 * Completes an interactive authorization for AuthManagerBase. On status -1001 it records a login
 * in analytics, saves the token and marks the parent authorized. It then tells the listener that
 * init finished and auth succeeded from the request origin. Any other status finishes init and
 * reports a converted error. Unlike AuthorizeCallback, it fetches no user info afterwards.
 */
package sylanix.sdk;

import android.os.Bundle;

import sylanix.sdk.AuthClient.AuthCallback;

import com.de.aligame.core.api.McConstants.AccountRespCode;
import com.taobao.api.internal.util.LogUtils;

class BaseAuthorizeCallback implements AuthCallback {
	final AuthManagerBase parent;
	
	BaseAuthorizeCallback(AuthManagerBase parent) {
		this.parent = parent;
	}

    @Override
    public void onAuthorizeStatus(boolean isAuthroised) {
        LogUtils.e(AuthManagerBase.TAG, "Some thing is wrong with getAuthorizeCode()");
        throw new IllegalAccessError();
    }

    @Override
    public void onAuthorizeEnd(int statusCode, String accessToken, Bundle extra) {
        LogUtils.d(AuthManagerBase.TAG, "onAuthorizeEnd. statusCode: " + statusCode);
        LogUtils.d(AuthManagerBase.TAG, "onAuthorizeEnd. token len = " + (accessToken == null ? 0 : accessToken.length()));
        if (statusCode == -1001) {
            UtEventTracker.trackLoginSuccess();
            //鉴权成功，设置鉴权状态
            int from = -9999;
            if (extra != null) {
                // If fromFlag is missing, Bundle.getInt yields 0, so -9999 survives only when no
                // bundle is passed at all.
                from = extra.getInt("fromFlag");
                LogUtils.d(AuthManagerBase.TAG, "Authorized from:" + from);
            }
            parent.saveAccessToken(accessToken);
            parent.setAuthorized(true);

            if (parent.authListener != null) {
                if (!parent.authListener.isInitialized()) {
                    LogUtils.i(AuthManagerBase.TAG, "[2] call init finish with auth code. len = " + (accessToken != null ? accessToken.length() : 0));
                }

                // onInitFinish runs on every outcome before the auth result, so the listener
                // always sees initialization end first.
                parent.authListener.onInitFinish();
                parent.authListener.onAuthSucess(from);
            }
        } else {
            if (parent.authListener != null) {
                if (!parent.authListener.isInitialized()) {
                    LogUtils.e(AuthManagerBase.TAG, "call init finish with auth failed ");
                }
                parent.authListener.onInitFinish();
                // convertMcErrCode maps the status for the listener's code, while ErrorMessages2
                // is looked up with the raw status.
                parent.authListener.onAuthError(AccountRespCode.convertMcErrCode(statusCode), ErrorMessages2.getMessage(statusCode));
            }
        }
    }

}

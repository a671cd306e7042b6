/*
 * Receives the end of an interactive authorization for AuthManager. Status -1001 counts as
 * success: the token is saved, the manager is marked authorized, and the listener is told that
 * init finished and auth succeeded from the request origin. User info is then fetched. Any other
 * status finishes init and reports a converted error code and message.
 */
package sylanix.sdk;

import android.os.Bundle;

import sylanix.sdk.AuthClient.AuthCallback;

import com.de.aligame.core.api.McConstants.AccountRespCode;
import com.taobao.api.internal.util.LogUtils;

/**
 * <pre>
 * Description: 鉴权授权回调
 * 
 * </pre>
 */
class AuthorizeCallback implements AuthCallback {
	final AuthManager parent;
	
	AuthorizeCallback(AuthManager parent) {
		this.parent = parent;
	}

    @Override
    public void onAuthorizeStatus(boolean isAuthroised) {
        LogUtils.e("authmanager", "Some thing is wrong with getAuthorizeCode()");
        throw new IllegalAccessError();
    }

    @Override
    public void onAuthorizeEnd(int statusCode, String accessToken, Bundle extra) {
        LogUtils.d("authmanager", "onAuthorizeEnd. statusCode: " + statusCode);
        // Only the token length is logged, not its contents.
        LogUtils.d("authmanager", "onAuthorizeEnd. token len = " + (accessToken == null ? 0 : accessToken.length()));
        if (statusCode == -1001) {
            UtEventTracker.trackLoginSuccess();
            //鉴权成功，设置鉴权状态
            int from = -9999;
            if (extra != null) {
                from = extra.getInt("fromFlag");
                LogUtils.d("authmanager", "Authorized from:" + from);
            }
            parent.saveAccessToken(accessToken);
            parent.setAuthorized(true);

            if (parent.authListener2 != null) {
                if (!parent.authListener2.isInitialized()) {
                    LogUtils.i("authmanager", "[2] call init finish with auth code. len = " + (accessToken != null ? accessToken.length() : 0));
                }

                parent.authListener2.onInitFinish();
                parent.authListener2.onAuthSucess(from);
            }

            // Passing this callback lets UserInfoCallback tag analytics once the profile arrives;
            // that result does not change the success already reported.
            parent.fetchUserInfo(new UserInfoCallback(this));
        } else {
            if (parent.authListener2 != null) {
                if (!parent.authListener2.isInitialized()) {
                    LogUtils.e("authmanager", "call init finish with auth failed ");
                }
                parent.authListener2.onInitFinish();
                // The code passed to the listener is converted, but the message lookup uses the
                // raw status.
                parent.authListener2.onAuthError(AccountRespCode.convertMcErrCode(statusCode), ErrorMessages2.getMessage(statusCode));
            }
        }
    }

}

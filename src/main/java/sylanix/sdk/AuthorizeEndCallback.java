/*
 * Applies the result of the getAuthorizeCode request sent by AuthManager.fetchAuthCode to the
 * manager that created it. On status -1001 it saves the token, marks the manager authorized,
 * finishes init, reports success with the fromFlag echoed in extraInfo, and then loads user info
 * to set the tracking account. Any other status finishes init and reports a mapped error.
 */
package sylanix.sdk;

import android.os.Bundle;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.api.McConstants;
import com.taobao.api.internal.util.LogUtils;

class AuthorizeEndCallback implements AuthClient.AuthCallback {
	/**
	 * Reads and writes the manager's package-private state directly, including authListener2.
	 */
	final AuthManager manager;

	AuthorizeEndCallback(AuthManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAuthorizeStatus(boolean b) {
		// 这个地方不应该走，当走这里的时候说明接口用错了
		LogUtils.e("authmanager", "Some thing is wrong with getAuthorizeCode()");
		throw new IllegalAccessError();
	}

	@Override
	public void onAuthorizeEnd(int statusCode, String token, Bundle extraInfo) {
		LogUtils.d("authmanager", "onAuthorizeEnd. statusCode: " + statusCode);
		LogUtils.d("authmanager", "onAuthorizeEnd. token len = " + ((token == null) ? 0 : token.length()));
		if (statusCode == -1001) {
			UtEventTracker.trackLoginSuccess();
			// Falls back to -9999 when extraInfo is null; Bundle.getInt yields 0 if the bundle has
			// no fromFlag.
			int from = -9999;
			if (extraInfo != null) {
				from = extraInfo.getInt("fromFlag");
				LogUtils.d("authmanager", "Authorized from:" + from);
			}
			manager.saveAccessToken(token);
			manager.setAuthorized(true);
			if (manager.authListener2 != null) {
				if (!manager.authListener2.isInitialized()) {
					LogUtils.i("authmanager", "[2] call init finish with auth code. len = " + ((token != null) ? token.length() : 0));
				}
				manager.authListener2.onInitFinish();
				manager.authListener2.onAuthSucess(from);
			}

			// Runs after the listener callbacks; its result only feeds UtEventTracker and never
			// reaches authListener2.
			manager.fetchUserInfo(new Listeners.IGetUserinfoListener() {

				@Override
				public void onSuccess(Listeners.UserInfo userInfo) {
					if (userInfo != null) {
						UtEventTracker.setUtAccount(userInfo.getUserNick(), userInfo.getUserId());
						UtEventTracker.trackAuthSuccess();
					}
				}

				@Override
				public void onError(int code) {
					LogUtils.e("authmanager", "get T65 id failed, code=" + code);
				}
			});

		} else {
			if (manager.authListener2 != null) {
				if (!manager.authListener2.isInitialized()) {
					LogUtils.e("authmanager", "call init finish with auth failed ");
				}
				manager.authListener2.onInitFinish();
				// Even a failed authorization completes init first, so isInitialized holds before
				// the error reaches the listener.
				manager.authListener2.onAuthError(McConstants.AccountRespCode.convertMcErrCode(statusCode), ErrorMessages2.getMessage(statusCode));
			}
		}
	}
}

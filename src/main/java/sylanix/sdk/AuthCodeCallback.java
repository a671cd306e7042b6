/*
 * Handles the authorization-status report at the end of account-service initialization and stores
 * the result on the shared AuthManager. If the user is authorized but the session has no token, it
 * fetches an auth code again instead of finishing. Otherwise it calls onInitFinish on
 * authListener2, whether the user is authorized or not.
 */
package sylanix.sdk;

import android.os.Bundle;

import sylanix.sdk.AuthClient.AuthCallback;

import com.taobao.api.internal.util.LogUtils;

/**
 * <pre>
 * Description: 账号服务初始化鉴权回调
 *
 * </pre>
 */
class AuthCodeCallback implements AuthCallback {
	final AuthManager manager;

	AuthCodeCallback(AuthManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAuthorizeStatus(boolean isAuthorized) {
		LogUtils.i("authmanager", "getAuthCode: <---->authroize status: " + isAuthorized);
		// The flag is stored on the manager first, and the branches below read it back from there.
		manager.authorized = isAuthorized;
		if (manager.authorized) {
			if (!SdkSession.getInstance().hasToken()) {
				// 没有token，尝试重新鉴权
				LogUtils.i("authmanager", "token is null, auth again.");
				// -9999 is also the origin AuthorizeCallback uses when no extras bundle arrives.
				manager.fetchAuthCode(-9999);
			} else {
				//已鉴权。 初始化完成
				if (manager.authListener2 != null) {
					// isInitialized only decides whether to log; onInitFinish is called either
					// way, so it can run on every status report.
					if (!manager.authListener2.isInitialized()) {
						LogUtils.i("authmanager", "[1] call init finish with auth code");
					}
					manager.authListener2.onInitFinish();
				}
			}
		} else {
			// 未授权，完成初始化
			if (manager.authListener2 != null) {
				if (!manager.authListener2.isInitialized()) {
					LogUtils.i("authmanager", "call init finish with not auth");
				}
				manager.authListener2.onInitFinish();
			}
		}
	}

	@Override
	public void onAuthorizeEnd(int statusCode, String errorMsg, Bundle extra) {
		LogUtils.e("authmanager", "Some thing is wrong with getAuthorizeCode()");
		throw new IllegalAccessError();
	}

}

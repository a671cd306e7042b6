/*
 * Answers a blocking authorization-state query. Under the manager's lock it records whether the
 * user counts as authorized and wakes every thread waiting on that lock. A missing session token
 * forces the result to false, whatever status was reported.
 */
package sylanix.sdk;

import android.os.Bundle;

import sylanix.sdk.AuthClient.AuthCallback;

import com.taobao.api.internal.util.LogUtils;

/**
 * <pre>
 * Description: 鉴权状态查询回调
 *
 * </pre>
 */
class AuthStateCallback implements AuthCallback {
	final AuthManager manager;

	AuthStateCallback(AuthManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAuthorizeStatus(boolean isAuthorized) {
		LogUtils.d("authmanager", "isAuthroized <---->authroize status: " + isAuthorized);
		synchronized (manager.lock) {
			// A new signal object is set under the lock before notifyAll, so woken waiters see it
			// together with the new flag.
			manager.authResultSignal = new Object();

			if (!SdkSession.getInstance().hasToken()) {
				LogUtils.d("authmanager", "BaodianApi's token param is null.");
				manager.authorized = false;
			} else {
				manager.authorized = isAuthorized;
			}
			manager.lock.notifyAll();
		}
	}

	@Override
	public void onAuthorizeEnd(int statusCode, String errorMsg, Bundle extra) {
		LogUtils.e("authmanager", "Some thing is wrong with getAuthorizeCode()");
		throw new IllegalAccessError();
	}

}

/*
 * Does the same state query as AuthStateCallback, but bound to AuthManagerBase and its log tag.
 * Under the parent's lock it replaces the result signal and sets authorized: false when the
 * session has no token, otherwise the reported status. It then wakes all threads waiting on the
 * lock.
 */
package sylanix.sdk;

import android.os.Bundle;

import sylanix.sdk.AuthClient.AuthCallback;

import com.taobao.api.internal.util.LogUtils;

class BaseAuthStateCallback implements AuthCallback {
	final AuthManagerBase parent;

	BaseAuthStateCallback(AuthManagerBase parent) {
		this.parent = parent;
	}

	@Override
	public void onAuthorizeStatus(boolean isAuthorized) {
		LogUtils.d(AuthManagerBase.TAG, "isAuthroized <---->authroize status: " + isAuthorized);
        synchronized (parent.lock) {
        	parent.authResultSignal = new Object();

        	if (!SdkSession.getInstance().hasToken()) {
        		LogUtils.d(AuthManagerBase.TAG, "BaodianApi's token param is null.");
        		parent.authorized = false;
        	} else {
        		parent.authorized = isAuthorized;
        	}
        	parent.lock.notifyAll();
        }
	}

	@Override
	public void onAuthorizeEnd(int statusCode, String errorMsg, Bundle extra) {
		LogUtils.e(AuthManagerBase.TAG, "Some thing is wrong with getAuthorizeCode()");
		throw new IllegalAccessError();
	}

}

/*
 * Works like TmallServiceCallback, but for a second account-information service, so it updates
 * AuthManager's accountService field and the auth client by connection status. Once the manager
 * reports a bound service, it requests an auth code. On error, it detaches the client and reports
 * an init error.
 */
package sylanix.sdk;

import android.os.IBinder;

import sylanix.sdk.TrackableServiceConnection.ServiceConnectionCallback;

import com.taobao.api.internal.util.LogUtils;
import com.yunos.account.callback.IAccountInformation;

class TvServiceCallback implements ServiceConnectionCallback {
	final AuthManager manager;

	TvServiceCallback(AuthManager manager) {
		this.manager = manager;
	}

	@Override
	public void onServiceStatus(IBinder service, int status) {
		boolean certError = true;
		LogUtils.d("authmanager", "binder::" + service + ",status::" + status);
		// Statuses 2 and 3 leave certError true, while 4 and unknown statuses clear it; after
		// that, the bound check alone decides what follows.
		switch (status) {
			case 1:
				manager.accountService = com.yunos.account.callback.IAccountInformation.Stub
						.asInterface(service);
				certError = manager.accountService== null;

				LogUtils.d("authmanager", "start authrozied when service connected");
				manager.authClient.setAccountService(manager.accountService);
				break;
			case 2:
			case 3:
				manager.accountService = null;
				break;
			case 4:
				certError = false;
				manager.accountService = null;
				break;
			default:
				certError = false;
				break;
		}
		if (manager.isServiceBound()) {
			manager.requestAuthCode();
		} else if(certError) {
			manager.authClient.setAccountService((IAccountInformation) null);
			//弹出错误提示
			if (manager.authListener2 != null) {
				manager.authListener2.onInitError("初始化绑定账号授权服务失败");
			}
		}
	}
}

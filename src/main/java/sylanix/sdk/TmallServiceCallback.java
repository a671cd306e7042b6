/*
 * Reacts to connection changes of an account-information service for AuthManager. Status 1
 * converts the binder and hands it to the auth client. Statuses 2 and 3 clear it as an error, 4
 * clears it without error, and other statuses change nothing. Then, if the manager reports a bound
 * service, it requests an auth code; otherwise an error detaches the client and reports an init
 * error.
 */
package sylanix.sdk;

import android.os.IBinder;

import sylanix.sdk.TrackableServiceConnection.ServiceConnectionCallback;

import com.taobao.api.internal.util.LogUtils;
import com.tmalltv.account.callback.IAccountInformation;

class TmallServiceCallback implements ServiceConnectionCallback {
	final AuthManager manager;

	TmallServiceCallback(AuthManager manager) {
		this.manager = manager;
	}

	@Override
	public void onServiceStatus(IBinder service, int status) {
		boolean certError = true;
		LogUtils.d("authmanager", "binder::" + service + ",status::" + status);
		switch (status) {
			case 1:
				manager.tmallAccountService = IAccountInformation.Stub
						.asInterface(service);
				// On status 1, certError stays true only when asInterface returned null, as it
				// does for a null binder.
				certError = manager.tmallAccountService== null;
				LogUtils.d("authmanager", "start 155 authrozied when service connected");
				manager.authClient.setTmallAccountService(manager.tmallAccountService);
				break;
			case 2:
			case 3:
				manager.tmallAccountService = null;
				break;
			case 4:
				certError = false;
				manager.tmallAccountService= null;
				break;
			default:
				certError = false;
				break;
		}
		if (manager.isServiceBound()) {
			manager.requestAuthCode();
		} else if(certError) {
			manager.authClient.setTmallAccountService((IAccountInformation) null);
			//弹出错误提示
			if (manager.authListener2 != null) {
				manager.authListener2.onInitError("初始化绑定账号授权服务失败");
			}
		}
	}
}

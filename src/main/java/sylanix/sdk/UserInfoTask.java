/*
 * Deferred user-info request. When run, it fetches through AuthManager if LoginManager reports a
 * session token; otherwise it passes -2210 to the listener, if one was given.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners.IGetUserinfoListener;

class UserInfoTask implements Runnable {
	final AuthManager manager;
	final IGetUserinfoListener listener;
	
	UserInfoTask(AuthManager manager, IGetUserinfoListener listener) {
		this.manager = manager;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		boolean hasToken = LoginManager.getInstance().hasToken();
		if(hasToken) {
			manager.fetchUserInfo(listener);
		} else {
			if(listener != null) {
				listener.onError(-2210); // 暂未登录
			}
		}
	}
}

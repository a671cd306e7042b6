/*
 * Keeps a lazily created singleton that owns the shared AuthManagerBase instance and reports login
 * state. The nested relay listener forwards auth and init events. Auth events go to an optional
 * app listener, and errors, successes and logouts are also broadcast through GlobalAuthListeners.
 * Init events reach the app at most once.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.taobao.api.internal.util.LogUtils;

/**
 * 授权管理
 */
public class AuthManager2 {

	private static AuthManager2 instance = null;
	private AuthManagerBase authCore = AuthManagerBase.getInstance();
	private boolean loggedIn = false;
	private AuthListenerRelay listener = null;

	private AuthManager2() {
	}

	public static AuthManager2 getInstance() {
		if (instance == null) {
			synchronized (AuthManager2.class) {
				if (instance == null) {
					instance = new AuthManager2();
				}
			}
		}
		return instance;
	}

	/**
	 * Destroys the core and drops the singleton. The next getInstance then builds a fresh manager,
	 * which fetches AuthManagerBase.getInstance() again.
	 */
	public void release() {
		LogUtils.d("init", "McUser unInit.");
		authCore.destroy();
		instance = null;
	}

	public boolean isLoggedIn() {
		// Logged in requires both AuthManager's authorized flag and a session token. Without
		// authorization the token is not consulted.
		return AuthManager.getInstance().authorized ? SdkSession.getInstance().hasToken() : false;
	}

	public static class AuthListenerRelay implements Listeners.IAuthListener, Listeners.IInitListener {

		private boolean initialized = false;
		private Listeners.IInitListener initListener = null;
		private Listeners.IAuthListener authListener = null;

		public AuthListenerRelay(Listeners.IInitListener initListener, Listeners.IAuthListener authListener) {
			this.initListener = initListener;
			this.authListener = authListener;
		}
		
		public boolean isInitialized() {
			return initialized;
		}

		/**
		 * Cancellation goes only to the app listener and is not broadcast globally, unlike error,
		 * success and logout.
		 */
		@Override
		public void onAuthCancel() {
			if (authListener != null) {
				LogUtils.v("authmanager","=====onCancel=====");
				authListener.onAuthCancel();
			}
		}

		@Override
		public void onAuthError(int errorCode, String errorMsg) {
			if (authListener != null) {
				LogUtils.e("authmanager","=====onAuthError===== " + errorCode + ", " + errorMsg);
				authListener.onAuthError(errorCode, errorMsg);
			}
			GlobalAuthListeners.notifyAuthError(errorCode, errorMsg);
		}

		@Override
		public void onAuthSucess(int actionType) {
			if (authListener != null) {
				LogUtils.v("authmanager","=====onAuthSucess===== " + actionType);
				authListener.onAuthSucess(actionType);
			}
			GlobalAuthListeners.notifyAuthSuccess(actionType);
		}

		/**
		 * The initialized flag gives onInitError and onInitFinish a single shared shot. Whichever
		 * arrives first is logged and forwarded; every later init event is dropped, even when no
		 * init listener was given.
		 */
		@Override
		public void onInitError(String msg) {
			if (!initialized) {
				initialized = true;
				LogUtils.e("authmanager","=====onInitError===== " + msg);
				if (initListener != null) {
					initListener.onInitError(msg);
				}
			}

		}

		@Override
		public void onInitFinish() {
			if (!initialized) {
				initialized = true;
				LogUtils.v("authmanager","=====onInitFinish=====");
				if (initListener != null) {
					initListener.onInitFinish();
				}
			}
		}

		@Override
		public void onLogout() {
			if (authListener != null) {
				LogUtils.v("authmanager","=====onLogout=====");
				authListener.onLogout();
			}
			GlobalAuthListeners.notifyLogout();
		}

	}

}

/*
 * Second singleton that repeats AuthManager's check and fetch steps but reports to its own
 * authListener. It binds nothing itself: isServiceBound reads the AIDL handles held by
 * AuthManager's singleton, while requests go through the AuthClient.getInstance() object captured
 * at construction. checkAuth blocks for up to five seconds on lock waiting for the status reply.
 * authorize stores the source and fetches an authorization code, whose result is applied inline by
 * saving the token, setting authorized and calling onInitFinish followed by onAuthSucess or
 * onAuthError.
 */
package sylanix.sdk;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.de.aligame.core.api.McConstants;
import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.tv.models.BaodianUserInfo;
import com.taobao.api.internal.util.LogUtils;
import com.yunos.account.callback.IAccountInformation;

/**
 * sdk鉴权辅助类
 * 
 */
public class AuthManagerBase {
	public final static String TAG = AuthManagerBase.class.getSimpleName();
	/**
	 * volatile makes the double-checked creation in getInstance publish a fully built object to
	 * other threads.
	 */
	private static volatile AuthManagerBase instance = null;
	/**
	 * Every use in this class checks it for null before calling it.
	 */
	AuthManager2.AuthListenerRelay authListener = null;

	private AuthClient authClient = AuthClient.getInstance();
	private IAccountInformation accountService = null;
	private com.tmalltv.account.callback.IAccountInformation tmallAccountService = null;

	private BaodianUserInfo userInfo = null;
	boolean authorized = false;
	private int lastAuthFrom = -1;
	Object lock = new Object();
	Object authResultSignal = null;
	//单例
	public static AuthManagerBase getInstance() {
		if (instance == null) {
			synchronized (AuthManagerBase.class) {
				if (instance == null) {
					instance = new AuthManagerBase();
				}
			}
		}
		return instance;
	}
	/**
	 * 释放资源
	 */
	//关闭销毁service和对象
	public void destroy() {
		// After unbinding, the next getInstance makes a new object with a fresh
		// AuthClient.getInstance() reference.
		if (instance != null) {
			instance.closeService();
			instance = null;
		}
		authListener = null;
	}

	private AuthManagerBase() {
		LogUtils.v("authmanager", "new AuthManagerBase");
	}
	/**
	 * 检查账号授权服务是否绑定成功
	 */
	//判断service是否已绑定
	private boolean isServiceBound() {
		// Being bound here depends on AuthManager.init having stored a handle, and calling this
		// also creates AuthManager's singleton if it does not exist.
		if (DeviceInfo.isTmallDevice()) {
			return AuthManager.getInstance().tmallAccountService != null;
		} else {
			return AuthManager.getInstance().accountService != null;
		}
	}

	/**
	 * 检查鉴权结果
	 * 
	 * @return 鉴权状态
	 */
	public synchronized boolean checkAuth() {
		boolean isAuth = false;
		long time1 = System.currentTimeMillis();
		if (!isServiceBound()) {
			// The unbound case only requests a rebind and returns false without waiting.
			authClient.rebind();
		} else {
			//阿里的授权处理
			authResultSignal = null;
			final Object lock = this.lock;
			String appKey = McConfig.getAppKey();
			authClient.checkAuthorized(appKey, new AuthClient.AuthCallback() {
				@Override
				public void onAuthorizeStatus(boolean isAuthroized) {
					LogUtils.d(TAG, "isAuthroized <---->authroize status: " + isAuthroized);    //授权状态打印
					synchronized (lock) {
						// The signal is set before notifyAll so that a reply landing before the
						// wait below is still seen; a missing token forces false.
						authResultSignal = new Object();
						if (SdkSession.getInstance().hasToken()) {
							authorized = isAuthroized;
						} else {
							LogUtils.d(TAG, "BaodianApi's token param is null.");
							authorized = false;
						}
						lock.notifyAll();
					}
				}

				@Override
				public void onAuthorizeEnd(int i, String s, Bundle bundle) {
					LogUtils.e(TAG, "Some thing is wrong with getAuthorizeCode()");
					throw new IllegalAccessError();
				}
			});
			//获取返回值
			synchronized (lock) {
				// Waits at most 5000 ms; on timeout or interrupt the previous authorized value is
				// returned.
				if (authResultSignal == null) {
					try {
						lock.wait(5000);
					} catch (InterruptedException e) {
						LogUtils.e(TAG, "wait auth result Interrupted.");
						e.printStackTrace();
					}
				}
				isAuth = authorized;
			}
		}

		long time2 = System.currentTimeMillis();
		LogUtils.i("authmanager", "check isAuth: " + isAuth + ", time = " + (time2 - time1));
		return isAuth;
	}

	/**
	 * 用户触发授权，主动触发时使用
	 * 
	 * @param from
	 */
	public void authorize(int from) {
		lastAuthFrom = from;
		fetchAuthCode(from);
	}

	/**
	 * 获取授权码
	 * 
	 * @param from
	 */
	private void fetchAuthCode(int from) {
		if (isServiceBound()) {
			try {
				Bundle option = new Bundle();
				option.putInt("fromFlag", from);
				LogUtils.i(TAG, "get auth code... from: " + from);
				authClient.getAuthorizeCode(McConfig.getAppKey(), option, new AuthClient.AuthCallback() {
					@Override
					public void onAuthorizeStatus(boolean isAuthroized) {
						LogUtils.e(TAG, "Some thing is wrong with getAuthorizeCode()");
						throw new IllegalAccessError();
					}

					@Override
					public void onAuthorizeEnd(int statusCode, String token, Bundle extraInfo) {
						LogUtils.d(TAG, "onAuthorizeEnd. statusCode: " + statusCode);
						LogUtils.d(TAG, "onAuthorizeEnd. token len = " + ((token == null) ? 0 : token.length()));
						// -1001 is the only success code: the token is saved, authorized is set,
						// and the listener gets onInitFinish then onAuthSucess with fromFlag from
						// extraInfo, or -9999 when extraInfo is null; unlike AuthorizeEndCallback,
						// no user info fetch follows.
						if (statusCode == -1001) {
							UtEventTracker.trackLoginSuccess();
							int from = -9999; //初始化为-9999
							if (extraInfo != null) {
								from = extraInfo.getInt("fromFlag");
								LogUtils.d(TAG, "Authorized from:" + from);
							}
							saveAccessToken(token);
							setAuthorized(true);
							if (authListener != null) {
								if (!authListener.isInitialized()) {
									LogUtils.i(TAG, "[2] call init finish with auth code. len = " + ((token != null) ? token.length() : 0));
								}
								authListener.onInitFinish();
								authListener.onAuthSucess(from);
							}
						} else {
							// Any other code still finishes init, then maps statusCode through
							// convertMcErrCode and ErrorMessages2 for onAuthError.
							if (authListener != null) {
								if (!authListener.isInitialized()) {
									LogUtils.e(TAG, "call init finish with auth failed ");
								}
								authListener.onInitFinish();
								authListener.onAuthError(McConstants.AccountRespCode.convertMcErrCode(statusCode), ErrorMessages2.getMessage(statusCode));
							}
						}
					}
				});
			} catch (RemoteException e) {
				e.printStackTrace();
				// A failed remote call is handed to BaseAuthorizeCallback as status -1, with no
				// token and no extras.
				new BaseAuthorizeCallback(this).onAuthorizeEnd(-1, null, null);
			}
		} else {
			//如果服务尚未绑定，设置为可以登录，以后绑定成功后直接触发登录流程
			if (authListener != null) {
				if (!authListener.isInitialized()) {
					LogUtils.e(TAG, "call init finish before service connect. [should never happen]");
				}
				authListener.onInitFinish();
			}
		}
	}

	void saveAccessToken(String authcode) {
		// Null or empty codes are written too, which clears the token in the same SdkSession that
		// AuthManager uses.
		if (TextUtils.isEmpty(authcode)) {
			LogUtils.i("authmanager", "CLEAR ACCESSTOKEN");
		} else {
			LogUtils.i("authmanager", "SET ACCESSTOKEN OK.");
		}
		SdkSession.getInstance().setToken(authcode);
	}

	void setAuthorized(boolean a) {
		LogUtils.i(TAG, "setAuthroized:" + a);
		this.authorized = a;
	}



	private void closeService() {
		// Unbinds and nulls authClient along with the handle fields and lock.
		if (authClient != null) {
			authClient.unbind();
			authClient = null;
		}
		accountService = null;
		tmallAccountService = null;
		lock = null;
	}

	public void notifyAuthCancel(String from) {
		LogUtils.i("authmanager", from + " notify auth cancel");
		if (authListener != null) {
			authListener.onAuthCancel();
		}
	}
}

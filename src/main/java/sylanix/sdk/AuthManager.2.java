package sylanix.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import sylanix.sdk.AuthClient.AuthCallback;
import sylanix.sdk.AuthManager2.AuthStateListener;

import com.de.aligame.core.api.Listeners.IGetUserinfoListener;
import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.tv.models.BaodianUserInfo;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.internal.util.LogUtils;
import com.yunos.account.callback.IAccountInformation;

/**
 * sdk鉴权辅助类
 *
 */
public class AuthManager {
	private static AuthManager instance = null;
	AuthStateListener authListener2 = null;
	AuthClient authClient = null;

	IAccountInformation accountService = null;

	com.tmalltv.account.callback.IAccountInformation tmallAccountService = null;

	BaodianUserInfo userInfo = null;
	boolean authorized = false;
	private int lastAuthFrom = -1;
	Object lock = new Object();
	Object authResultSignal = null;

	private AuthManager() {
		LogUtils.v("authmanager", "new authManager");
	}

	public static AuthManager getInstance() {
		if (instance == null) {
			synchronized (AuthManager.class) {
				if (instance == null) {
					instance = new AuthManager();
				}
			}
		}
		return instance;
	}

	void setAuthorized(boolean authorized) {
		LogUtils.i("authmanager", "setAuthroized:" + authorized);
		this.authorized = authorized;
	}

	private void bindAccountService(Context context) {
		authClient = AuthClient.getInstance();
		authClient.bind(context, new TvServiceCallback(this));
	}

	void fetchUserInfo(IGetUserinfoListener listener) {
		LogUtils.i("authmanager", "get userInfo when auth. last = " + (userInfo == null ? "null" : userInfo.getUserNick()));
		TopServiceAccessor.getInstance().queryUserInfo(new TopUserInfoCallback(this, listener));
	}

	/**
	 * 获取授权码
	 *
	 * @param fromFlag
	 */
	void fetchAuthCode(int fromFlag) {
		boolean bound = isServiceBound();
		if (bound) {

			try {
				AuthCallback callback = new AuthorizeCallback(this);

				Bundle bundle = new Bundle();
				bundle.putInt("fromFlag", fromFlag);
				bundle.putString("SylaNixPaySDKVersion", DeviceInfo.getAppVersion());
				LogUtils.i("authmanager", "get auth code... from: " + fromFlag);

				authClient.getAuthorizeCode(McConfig.getAppKey(), bundle, callback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		} else {
			//如果服务尚未绑定，设置为可以登录，以后绑定成功后直接触发登录流程
			if (authListener2 != null) {
				if (!authListener2.isInitFinished()) {
					LogUtils.e("authmanager", "call init finish before service connect. [should never happen]");
				}
				authListener2.onInitFinish();
			}
		}
	}

	private void bindTmallAccountService(Context context) {
		authClient = AuthClient.getInstance();

		authClient.bind(context, new TmallServiceCallback(this));
	}

	void saveAccessToken(String accessToken) {
		if (TextUtils.isEmpty(accessToken)) {
			LogUtils.i("authmanager", "CLEAR ACCESSTOKEN");
		} else {
			LogUtils.i("authmanager", "SET ACCESSTOKEN OK.");
		}
		SdkSession.getInstance().setToken(accessToken);
	}

	// ===============Misc methods=====================

	/**
	 * 检查账号授权服务是否绑定成功
	 */
	final boolean isServiceBound() {
		if (DeviceInfo.isTmallDevice()) {
			return tmallAccountService != null;

		} else {
			return accountService != null;
		}
	}

	private void ensureBound() {
		if (authClient != null && !isServiceBound()) {
			authClient.rebind();
		}
	}

	/**
	 * 查询授权状态并完成初始化
	 */
	final void requestAuthCode() {
		LogUtils.i("authmanager", "getAuthCode");
		boolean bound = isServiceBound();
		if (!bound) {
			LogUtils.i("authmanager", "AccoutnService was not bound.");
		} else {
			String appKey = McConfig.getAppKey();
			authClient.isAuthorized(appKey, new AuthCodeCallback(this));
		}
	}

	private void closeService() {
		if (authClient != null) {
			authClient.unbind();
			authClient = null;
		}
		accountService = null;
		tmallAccountService = null;
		lock = null;
	}

	// ======================Api=========================

	/**
	 * 设置认证结果监听器
	 *
	 * @param listener
	 */
	public void setAuthListener(AuthStateListener listener) {
		authListener2 = listener;
	}

	/**
	 * 初始化鉴权sdk
	 *
	 * @param context
	 */
	public void init(Context context) {
		if (DeviceInfo.isTmallDevice()) {
			bindTmallAccountService(context);
		} else {
			bindAccountService(context);
		}

		ensureBound();
	}

	/**
	 * 获取天猫Tv用户信息
	 *
	 * @param listener
	 */
	public void getUserInfo(final IGetUserinfoListener listener) {
		boolean hasToken = LoginManager.getInstance().hasToken();
		if (hasToken) {
			Thread t = new Thread(new UserInfoTask(this, listener), "getUserInfo");
			t.start();
		} else {
			userInfo = null;
			if(listener != null) {
				listener.onError(-2210); // 暂未登录
			}
		}
	}

	/**
	 * 收到外部请求，登录天猫Tv账号。无触发方时使用
	 *
	 * @param from 外部触发source
	 */
	public void onAuthRequest(String from) {
		if (from != null && from.equals(McConfig.getGlobalContext().getPackageName())) {
			fetchAuthCode(-9998);
		} else if (from != null && from.equals("authorize:" + McConfig.getGlobalContext().getPackageName())) {
			fetchAuthCode(lastAuthFrom);
		} else {
			requestAuthCode();
		}
	}

	/**
	 * 检查鉴权结果，无触发方时使用
	 *
	 * @param fromFlag
	 */
	public boolean authorizeAndNotify(int fromFlag) {
		boolean result = checkAuth();
		if (result) {
			if (authListener2 != null) {
				authListener2.onAuthSucess(fromFlag);
			}
		}
		return result;
	}

	/**
	 * 释放资源
	 */
	public void destroy() {
		if (instance != null) {
			instance.closeService();
			instance = null;
		}
		authListener2 = null;
	}

	/**
	 * 用户触发授权，主动触发时使用
	 *
	 * @param fromFlag
	 */
	public void authorize(int fromFlag) {
		this.lastAuthFrom = fromFlag;
		fetchAuthCode(fromFlag);
	}

	public void notifyAuthCancel(String from) {
		LogUtils.i("authmanager", from + " notify auth cancel");
		if (authListener2 != null) {
			authListener2.onAuthCancel();
		}
	}

	public int getLoginState() {
		int length;
		boolean bound = isServiceBound();
		if (!bound) {
			authClient.rebind();
			length = -1;
		} else {
			length = authClient.getLoginState();
			LogUtils.v("authmanager", "getLoginState ========= " + length);
		}

		return length;
	}

	/**
	 * 检查鉴权结果
	 *
	 * @return 鉴权状态
	 */
	public synchronized boolean checkAuth() {
		long delta = System.currentTimeMillis();
		boolean isAuth = false;
		boolean bound = isServiceBound();
		if (!bound) {
			authClient.rebind();
			isAuth = false;
		} else {
			authResultSignal = null;
			String appKey = McConfig.getAppKey();

			authClient.isAuthorized(appKey, new AuthStateCallback(this));
			synchronized (lock) {
				if (authResultSignal == null) {
					try {
						lock.wait(5000);
						isAuth = authorized;
					} catch (InterruptedException e) {
						LogUtils.e("authmanager", "wait auth result Interrupted.");
						e.printStackTrace();
						isAuth = false;
					}
				}
			}
		}
		LogUtils.i("authmanager", "check isAuth: " + isAuth + ", time = " + (System.currentTimeMillis() - delta));
		return isAuth;
	}

	public void logout() {
		this.setAuthorized(false);
		saveAccessToken(null);
		UtEventTracker.clearUtAccount();
		LogUtils.i("authmanager", "reset userInfo when logout. last = " + (userInfo == null ? "null" : userInfo.getUserNick()));
		if (authListener2 != null) {
			authListener2.onLogout();
		}
		userInfo = null;
	}

}

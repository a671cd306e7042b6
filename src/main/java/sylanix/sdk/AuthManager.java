/*
 * Process-wide singleton that binds an account authorization service, keeps its AIDL handle and
 * turns the service's answers into calls on one AuthListenerRelay. init picks one of two bind
 * paths by DeviceInfo.isTmallDevice(). The connection callback stores the handle in accountService
 * or tmallAccountService and, once bound, calls requestAuthCode to check authorization and finish
 * initialization. An authorization code is requested through fetchAuthCode, and
 * AuthorizeEndCallback applies the result back through saveAccessToken, setAuthorized and
 * fetchUserInfo. checkAuth instead blocks its caller for up to five seconds on lock until the
 * asynchronous status reply arrives.
 */
package sylanix.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.api.McConstants;
import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.tv.models.BaodianUserInfo;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.domain.CoinUserDepositNew;
import com.taobao.api.internal.util.LogUtils;
import com.yunos.account.callback.IAccountInformation;

/**
 * sdk鉴权辅助类
 *
 */
public class AuthManager {

	/**
	 * Set lazily by getInstance and cleared by destroy, so the next getInstance after destroy
	 * builds a fresh manager.
	 */
	private static AuthManager instance = null;

	/**
	 * Receives the init, auth and logout events; it may be null, and every use in this file and in
	 * AuthorizeEndCallback checks it first.
	 */
	AuthManager2.AuthListenerRelay authListener2 = null;
	AuthClient authClient = null;
	/**
	 * init assigns at most one of these two handles, chosen by the same isTmallDevice test that
	 * isServiceBound uses; a non-null handle means bound.
	 */
	IAccountInformation accountService = null;
	com.tmalltv.account.callback.IAccountInformation tmallAccountService = null;

	BaodianUserInfo userInfo = null;
	/**
	 * Last known authorization result, written by the service callbacks and by setAuthorized, and
	 * read by checkAuth under lock.
	 */
	boolean authorized = false;
	/**
	 * Source flag of the latest authorize call, which onAuthRequest replays for an "authorize:"
	 * key; it stays -1 until authorize runs.
	 */
	private int lastAuthFrom = -1;
	Object lock = new Object();
	/**
	 * Becomes non-null when a status reply lands, so checkAuth can tell that a reply arriving
	 * before its wait has already come.
	 */
	Object authResultSignal = null;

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
	
	/**
	 * 初始化鉴权sdk
	 *
	 * @param context
	 */
	public void init(Context globalContext){
		if(DeviceInfo.isTmallDevice()){
			bindTmallAccountService(globalContext);
		}else{
			bindAccountService(globalContext);
		}
		
		// Asks authClient to rebind if no handle is stored at this point; getLoginState and
		// checkAuth also dereference authClient, which only the bind methods set, so init must run
		// before them.
		ensureBound();
	}

	private void bindAccountService(Context globalContext) { // 绑定帐户服务
		authClient = AuthClient.getInstance();
		TrackableServiceConnection.ServiceConnectionCallback sc = new TrackableServiceConnection.ServiceConnectionCallback() {// 服务连接状态的回调
			@Override
			public void onServiceStatus(IBinder binder, int status) {
				LogUtils.d("authmanager", "binder::" + binder + ",status::" + status);

				boolean bindError = false; // 是否为绑定错误(即:绑定失败)
				// Status 1 carries the binder, and a null proxy from asInterface counts as a bind
				// error; 2 and 3 drop the handle as errors; 4 drops it without an error, so no
				// init error is reported; any other value changes nothing.
				switch (status) { // 第一步：检测服务是否存在
				case 1:
					accountService = IAccountInformation.Stub.asInterface(binder);
					bindError = accountService == null;
					LogUtils.d("authmanager", "start authrozied when service connected");
					authClient.setAccountService(accountService);
					break;
				case 2:
				case 3:
					accountService = null; // service异常时清空AIDL接口的引用值
					bindError = true;
					break;
				case 4:
					accountService = null; // service关闭时清空AIDL接口的引用值
					bindError = false;
					break;
				default:
					break;
				}

				// Any status that leaves a handle stored, including an unknown one, re-runs
				// requestAuthCode; without a handle, only a bind error clears the client's handle
				// and reports onInitError.
				if (isServiceBound()) { // 第二步：检测服务是否绑定成功
					requestAuthCode();  // 第三步：检测授权状态
				} else if (bindError) { // 服务异常，按绑定失败处理
					authClient.setAccountService((IAccountInformation) null);
					if (authListener2 != null) {
						authListener2.onInitError("初始化绑定账号授权服务失败");
					}
				}
			}
		};

		authClient.bindService(globalContext, sc); // 打开绑定服务
	}
	/**
	 * Same flow as bindAccountService but with the tmall AIDL interface, so that isServiceBound,
	 * which tests tmallAccountService on such devices, sees the result.
	 */
	private void bindTmallAccountService(Context globalContext) {
		authClient = AuthClient.getInstance();
		TrackableServiceConnection.ServiceConnectionCallback sc = new TrackableServiceConnection.ServiceConnectionCallback() {
			@Override
			public void onServiceStatus(IBinder binder, int status) {
				LogUtils.d("authmanager", "binder::" + binder + ",status::" + status);

				boolean bindError = false;
				switch (status) {
				case 1:
					tmallAccountService = com.tmalltv.account.callback.IAccountInformation.Stub.asInterface(binder);
					bindError = tmallAccountService == null;
					LogUtils.d("authmanager", "start 155 authrozied when service connected");
					authClient.setTmallAccountService(tmallAccountService);
					break;
				case 2:
				case 3:
					tmallAccountService = null; //service异常时清空AIDL接口的引用值
					bindError = true;
					break;
				case 4:
					tmallAccountService = null; //service关闭时清空AIDL接口的引用值
					bindError = false;
					break;
				default:
					break;
				}

				if (isServiceBound()) {
					requestAuthCode();
				} else if (bindError) { //服务异常，按绑定失败处理
					authClient.setTmallAccountService((com.tmalltv.account.callback.IAccountInformation) null);
					if (authListener2 != null) {
						authListener2.onInitError("初始化绑定账号授权服务失败");
					}
				}
			}
		};

		authClient.bindService(globalContext, sc);
	}

	/**
	 * 释放资源
	 */
	public void destroy() {
		// Unbinds and drops the singleton, then clears the listener on this object.
		if (instance != null) {
			instance.closeService();
			instance = null;
		}
		authListener2 = null;
	}

	/**
	 * 检查账号授权服务是否绑定成功
	 */
	final boolean isServiceBound() {
		// Must use the same device test as init, because init only ever assigns the handle that
		// matches it.
		if(DeviceInfo.isTmallDevice()){
			return tmallAccountService != null;
		}else{
			return accountService != null;
		}
	}

	private void ensureBound() {
		if (authClient != null && !isServiceBound()) {
			authClient.rebind();
		}
	}

	private AuthManager() {
		LogUtils.v("authmanager", "new authManager");
	}

	/**
	 * 设置认证结果监听器
	 *
	 * @param listener
	 */
	public void setAuthListener(AuthManager2.AuthListenerRelay listener) {
		authListener2 = listener;
	}

	public int getLoginState() {
		// When unbound it requests a rebind and returns -1 without asking the service; otherwise
		// it returns authClient's state unchanged.
		if (!isServiceBound()) {
			authClient.rebind();
			return -1;// 若服务未绑定返回-1；
		}
		int state = authClient.getLoginState();// 获取登录状态；
		LogUtils.v("authmanager", "getLoginState ========= " + state);
		return state;
	}

	/**
	 * 检查鉴权结果，无触发方时使用
	 *
	 * @param flag
	 */
	public boolean authorizeAndNotify(final int flag) {
		// Goes through the blocking checkAuth, so it may wait up to five seconds; the listener
		// hears only of success, with the caller's flag, and nothing is sent when not authorized.
		boolean isAuthed = checkAuth();
		if (isAuthed) {
			if (authListener2 != null) {
				authListener2.onAuthSucess(flag);
			}
		}
		return isAuthed;
	}

	/**
	 * 检查鉴权结果
	 *
	 * @return 鉴权状态
	 */
	public synchronized boolean checkAuth() {
		// Synchronized on this, so concurrent callers queue here, while the reply itself is
		// awaited on the separate lock object.
		boolean isAuth = false;
		long time1 = System.currentTimeMillis();
		// The unbound case only requests a rebind and returns false without waiting.
		if (!isServiceBound()) {
			authClient.rebind();
		} else {
			// Reset before the request so that a signal left by an earlier call cannot skip this
			// call's wait.
			authResultSignal = null;
			final Object lock = this.lock;
			String appKey = McConfig.getAppKey();
			authClient.checkAuthorized(appKey, new AuthClient.AuthCallback() {// 判断应用是否已经授权
				@Override
				public void onAuthorizeStatus(boolean isAuthroized) {
					LogUtils.d("authmanager", "isAuthroized <---->authroize status: " + isAuthroized);// 授权状态打印
					synchronized (lock) {
						authResultSignal = new Object();
						// A true status counts only when SdkSession holds a token; without one,
						// authorized is forced to false.
						if (SdkSession.getInstance().hasToken()) {
							authorized = isAuthroized;
						} else {
							LogUtils.d("authmanager", "BaodianApi's token param is null.");
							authorized = false;
						}
						lock.notifyAll();
					}
				}

				@Override
				public void onAuthorizeEnd(int statusCode, String resultMessage, Bundle extraInfo) {
					LogUtils.e("authmanager", "Some thing is wrong with getAuthorizeCode()");
					// checkAuthorized is expected to answer through onAuthorizeStatus only, so
					// this path fails loudly.
					throw new IllegalAccessError();
				}
			});

			synchronized (lock) {
				// If the reply already came, the signal is set and the wait is skipped; otherwise
				// it waits at most 5000 ms, and on timeout or interrupt the previous authorized
				// value is returned, e.g. false on a fresh manager.
				if (authResultSignal == null) {
					try {
						lock.wait(5000);
					} catch (InterruptedException e) {
						LogUtils.e("authmanager", "wait auth result Interrupted.");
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
	 * 收到外部请求，登录天猫Tv账号。无触发方时使用
	 *
	 * @param appKey 外部触发source
	 */
	public void onAuthRequest(String appKey) {
		// A key equal to the package name fetches with fromFlag -9998; "authorize:" plus the
		// package name repeats the last authorize source, e.g. 3 after authorize(3), or -1 if
		// none; any other key, including null, only re-checks status.
		if (appKey != null && appKey.equals(McConfig.getGlobalContext().getPackageName())) {
			fetchAuthCode(-9998);
		} else if (appKey != null && appKey.equals("authorize:" + McConfig.getGlobalContext().getPackageName())) {
			fetchAuthCode(lastAuthFrom);
		} else {
			requestAuthCode();
		}
	}

	/**
	 * 查询授权状态并完成初始化
	 */
	final void requestAuthCode() {
		LogUtils.i("authmanager", "getAuthCode");
		// Returns silently when unbound; the bind callback calls this again once a handle is
		// stored.
		if (!isServiceBound()) {
			LogUtils.i("authmanager", "AccoutnService was not bound.");
			return;
		}

		String appKey = McConfig.getAppKey();
		authClient.checkAuthorized(appKey, new AuthClient.AuthCallback() {
			@Override
			public void onAuthorizeEnd(int statusCode, String resultMessage, Bundle extraInfo) {
				LogUtils.e("authmanager", "Some thing is wrong with getAuthorizeCode()");
				throw new IllegalAccessError();
			}

			@Override
			public void onAuthorizeStatus(boolean isAuthroized) {
				LogUtils.i("authmanager", "getAuthCode: <---->authroize status: " + isAuthroized);
				// Stores the raw status, without the token check that checkAuth applies.
				authorized = isAuthroized;
				if (authorized) {
					// Authorized without a token fetches a new code with fromFlag -9999, so init
					// then finishes through AuthorizeEndCallback instead of here.
					if (SdkSession.getInstance().hasToken()) {
						if (authListener2 != null) {
							if (!authListener2.isInitialized()) {
								LogUtils.i("authmanager", "[1] call init finish with auth code");
							}
							authListener2.onInitFinish();
						}
					} else {
						LogUtils.i("authmanager", "token is null, auth again.");
						fetchAuthCode(-9999);
					}
				} else {
					// Not being authorized still ends initialization through onInitFinish.
					if (authListener2 != null) {
						if (!authListener2.isInitialized()) {
							LogUtils.i("authmanager", "call init finish with not auth");
						}
						authListener2.onInitFinish();
					}
				}
			}
		});
	}
	/**
	 * 用户触发授权，主动触发时使用
	 *
	 * @param type
	 */
	public void authorize(int type) {
		// Remembered so that onAuthRequest can repeat a fetch with the same source.
		lastAuthFrom = type;
		fetchAuthCode(type);
	}

	/**
	 * 获取授权码
	 *
	 * @param from
	 */
	void fetchAuthCode(int from) {
		if (isServiceBound()) {
			try {
				Bundle option = new Bundle();
				// fromFlag travels with the request, and AuthorizeEndCallback reads it back from
				// extraInfo to report which trigger succeeded.
				option.putInt("fromFlag", from);
				option.putString("SylaNixPaySDKVersion", DeviceInfo.getAppVersion());
				LogUtils.i("authmanager", "get auth code... from: " + from);
				authClient.getAuthorizeCode(McConfig.getAppKey(), option, new AuthorizeEndCallback(this));// 获取token；
			} catch (RemoteException e) {
				e.printStackTrace();
				// A failed remote call becomes a -1 result, so the listener gets onInitFinish and
				// onAuthError as for any refused authorization.
				new AuthorizeEndCallback(this).onAuthorizeEnd(-1, null, null);
			}
		} else {
			//如果服务尚未绑定，设置为可以登录，以后绑定成功后直接触发登录流程
			if (authListener2 != null) {
				if (!authListener2.isInitialized()) {
					LogUtils.e("authmanager", "call init finish before service connect. [should never happen]");
				}
				authListener2.onInitFinish();
			}
		}
	}

	void saveAccessToken(String authcode) {
		// A null or empty code is still written to SdkSession, which is how logout clears the
		// token.
		if (TextUtils.isEmpty(authcode)) {
			LogUtils.i("authmanager", "CLEAR ACCESSTOKEN");
		} else {
			LogUtils.i("authmanager", "SET ACCESSTOKEN OK.");
		}
		SdkSession.getInstance().setToken(authcode);
	}

	/**
	 * 获取天猫Tv用户信息
	 *
	 * @param listener
	 */
	public void getUserInfo(final Listeners.IGetUserinfoListener listener) {
		// The token is checked on the caller's thread and again on the worker, and -2210 is
		// reported whenever it is missing; the cached userInfo is cleared only in this
		// caller-thread branch.
		if (LoginManager.getInstance().hasToken()) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// re-check on the worker thread
					if (LoginManager.getInstance().hasToken()) {
						fetchUserInfo(listener);
					} else {
						if (listener != null) {
							listener.onError(-2210);
						}
					}
				}
			}, "getUserInfo");
			thread.start();
		} else {
			userInfo = null;
			if (listener != null) {
				listener.onError(-2210);
			}
		}
	}

	/**
	 * The result arrives through TopServiceAccessor callbacks; every outcome overwrites the cached
	 * userInfo, with null on error or auth expiry.
	 */
	void fetchUserInfo(final Listeners.IGetUserinfoListener listener) {
		LogUtils.i("authmanager", "get userInfo when auth. last = " + (userInfo == null ? "null" : userInfo.getUserNick()));
		TopServiceAccessor.getInstance().queryUserInfo(new TopServiceAccessor.DepositCallback() {

			@Override
			public void onError(String errCode, String errMsg) {
				userInfo = null;
				LogUtils.e("authmanager", "getUserInfo fail. errCode: " + errCode + " errMsg: " + errMsg);
				if (listener != null) {
					listener.onError(McConstants.BaodianRespCode.convertMcErrCode(errCode));
				}
			}

			@Override
			public void onAuthExpire() {
				userInfo = null;
				LogUtils.e("authmanager", "getUserInfo fail. not auth");
				if (listener != null) {
					listener.onError(-2209);
				}
			}

			@Override
			public void onDeposit(CoinUserDepositNew cudn) {
				// A null build result is still cached and handed to the listener wrapped in
				// Listeners.UserInfo; only the log line is skipped.
				BaodianUserInfo user = BaodianUserInfo.buildBdUserInfo(cudn);
				if (user != null) {
					LogUtils.i("authmanager", "receive new UserInfo " + user.getUserNick());
				}
				userInfo = user;
				if (listener != null) {
					listener.onSuccess(new Listeners.UserInfo(user));
				}
			}
		});
	}

	void setAuthorized(boolean a) {
		LogUtils.i("authmanager", "setAuthroized:" + a);
		this.authorized = a;
	}

	public void logout() {
		// The flag and token are cleared before onLogout fires, so the listener sees a logged-out
		// state; the cached user is dropped last, after the log has read its nick.
		setAuthorized(false);
		saveAccessToken(null);
		UtEventTracker.clearUtAccount();
		LogUtils.i("authmanager", "reset userInfo when logout. last = " + (userInfo == null ? "null" : userInfo.getUserNick()));
		if (authListener2 != null) {
			authListener2.onLogout();
		}
		userInfo = null;
	}

	private void closeService() {
		// Unbinds and drops both AIDL handles, so isServiceBound reports false afterwards.
		if (authClient != null) {
			authClient.unbind();
			authClient = null;
		}
		accountService = null;
		tmallAccountService = null;
		lock = null;
	}

	/**
	 * Only forwards to the listener; authorized and the token are left unchanged.
	 */
	public void notifyAuthCancel(String from) {
		LogUtils.i("authmanager", from + " notify auth cancel");
		if (authListener2 != null) {
			authListener2.onAuthCancel();
		}
	}
}

package sylanix.sdk;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import sylanix.sdk.AuthClient.AuthCallback;
import sylanix.sdk.AuthManager2.AuthStateListener;

import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.tv.models.BaodianUserInfo;
import com.taobao.api.internal.util.LogUtils;
import com.yunos.account.callback.IAccountInformation;

/**
 * sdk鉴权辅助类
 * 
 */
public class AuthManagerBase {
    public static final String TAG = AuthManagerBase.class.getSimpleName();
    private static AuthManagerBase  instance               = null;

    AuthStateListener      authListener      = null;
    private AuthClient     authClient        = null;
    private IAccountInformation accountService    = null;
    private com.tmalltv.account.callback.IAccountInformation tmallAccountService = null;
    private BaodianUserInfo userInfo = null;

    boolean authorized = false;
    private int lastAuthFrom = -1;
    Object lock = new Object();
    Object authResultSignal = null;

    private AuthManagerBase() {
        LogUtils.v("authmanager", "new AuthManagerBase");
    }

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
    
    void setAuthorized(boolean authorized) {
    	LogUtils.i(TAG, "setAuthroized:" + authorized);
    	this.authorized = authorized;
    }
    
    /**
     * 获取授权码
     * 
     * @param fromFlag
     */
    private void fetchAuthCode(int fromFlag) {
        boolean bound = isServiceBound();
        if (bound) {
            
            try {
                AuthCallback callback = new BaseAuthorizeCallback(this);

                Bundle bundle = new Bundle();
                bundle.putInt("fromFlag", fromFlag);
                LogUtils.i(TAG, "get auth code... from: " + fromFlag);

                authClient.getAuthorizeCode(McConfig.getAppKey(), bundle, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        } else {
            //如果服务尚未绑定，设置为可以登录，以后绑定成功后直接触发登录流程
            if (authListener != null) {
                if (!authListener.isInitFinished()) {
                    LogUtils.e(TAG, "call init finish before service connect. [should never happen]");
                }
                authListener.onInitFinish();
            }
        }
    }

	void saveAccessToken(String accessToken) {
	    if(TextUtils.isEmpty(accessToken)) {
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
    private boolean isServiceBound() {
    	boolean ret = false;
		if(DeviceInfo.isTmallDevice()) {
			ret = tmallAccountService != null;
		} else {
			ret = accountService != null;
		}
    	return ret;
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
		if(authListener != null) {
			authListener.onAuthCancel();
		}
	}
	
	/**
	 * 释放资源
	 */
	public void destroy() {
		if (instance != null) {
			instance.closeService();
			instance = null;
		}
		authListener = null;
	}

	/**
	 * 检查鉴权结果
	 * 
	 * @return 鉴权状态
	 */
	public synchronized boolean checkAuth() {
		long l= System.currentTimeMillis();
		boolean ret = false;
		boolean bound = isServiceBound();
		if (!bound) {
			authClient.rebind();
			ret = false;
		} else {
			authResultSignal = null;
			String appKey = McConfig.getAppKey();

			authClient.isAuthorized(appKey, new BaseAuthStateCallback(this));
			synchronized (lock) {
				if (authResultSignal == null) {
					try {
						lock.wait(5000);
						ret = authorized;
					} catch (InterruptedException e) {
						LogUtils.e(TAG, "wait auth result Interrupted.");
						e.printStackTrace();
						ret = false;
					}
				}
			}
		}
		LogUtils.i("authmanager", "check isAuth: " + ret + ", time = " + (System.currentTimeMillis() - l));
		return ret;
	}

}

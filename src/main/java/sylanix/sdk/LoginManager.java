/*
 * Process-wide entry point for login. init checks whether the device supports authorization. If it
 * does, init sets up AuthManager with the listener; if not, it starts InitCheckHandler polling so
 * the listener still gets init finish and an error. Later calls branch on that flag, either
 * forwarding to AuthManager or failing at once with -1009 or -2210. Login and account change open
 * AuthWrapperActivity as a new task.
 */
package sylanix.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import sylanix.sdk.AuthManager2.AuthListenerRelay;

import com.de.aligame.core.api.Listeners.IGetUserinfoListener;
import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.ui.common.AuthWrapperActivity;
import com.taobao.api.internal.util.LogUtils;

public class LoginManager {
	private static LoginManager instance = null;
	private AuthManager authManager = null;

	private boolean supported = false;
	AuthListenerRelay authListener = null;
	
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * first calls getInstance.
	 */
	Handler handler = new InitCheckHandler(this);
	/**
	 * Reset by init; InitCheckHandler increments it up to 20.
	 */
	int retryCount = 0;
	
	private LoginManager() {
	}

	public static LoginManager getInstance() {
		if (instance == null) {
			synchronized (LoginManager.class) {
				if (instance == null) {
					instance = new LoginManager();
				}
			}
		}
		return instance;
	}
	
    private int getLoginState() {
    	return authManager.getLoginState();
    }

	public void init(Context context, AuthListenerRelay listener) {
		this.authListener = listener;
		supported = AuthAppUtils.isAuthSupported(context);
		retryCount = 0;
		if (supported) {
			authManager = AuthManager.getInstance();
			authManager.init(context);
			authManager.setAuthListener(listener);
		} else {
			if(this.authListener != null) {
				// Polling starts only when a listener exists, because the handler reports through
				// it.
				handler.sendEmptyMessageDelayed(0, 500);
			}
		}
	}
	
    public void getUserInfo(final IGetUserinfoListener listener) {
    	if(!supported) {
    		if(listener != null) {
    			listener.onError(-2210); // 暂未登录
    		}
    	} else {
    		authManager.getUserInfo(listener);
    	}
    }
    
	public boolean login(int from) {
		boolean ret = false;
		if(!supported) {
			if (authListener != null) {
				authListener.onAuthError(-1009, "设备不支持登录授权");
			}
		} else {
			// If authorizeAndNotify returns false, the login screen opens and login returns false;
			// true means no screen was needed.
			if(!authManager.authorizeAndNotify(from)) {
				Intent intent = new Intent(McConfig.getGlobalContext(), AuthWrapperActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ali_tv_extra_login_from", from);
                intent.putExtra("ali_tv_extra_login_type", "ali_tv_extra_login_type_login");
                McConfig.getGlobalContext().startActivity(intent);
			} else {
				ret = true;
			}
		}
		return ret;
	}

    public void unInit() {
        LogUtils.d("init", "McUser unInit.");
        AuthManager2.getInstance().release();
        if (authManager != null) {
            authManager.destroy();
        }
        // Clearing the singleton makes the next getInstance build a fresh manager, including a new
        // handler and retry count.
        instance = null;
    }

    public boolean isLoggedIn() {
		boolean ret = false;
		if(supported) {
			// 200 is the only login state that counts as logged in.
			ret = this.getLoginState() == 200;
		}
        return ret;
    }

	public void changeAccount() {
		if(!supported) {
			if (authListener != null) {
				authListener.onAuthError(-1009, "设备不支持登录授权");
			}
		} else {
            Intent intent = new Intent(McConfig.getGlobalContext(), AuthWrapperActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("ali_tv_extra_login_from", -1);
            intent.putExtra("ali_tv_extra_login_type", "ali_tv_extra_login_type_change");
            McConfig.getGlobalContext().startActivity(intent);
		}
	}

	public boolean hasToken() {
		return supported ? SdkSession.getInstance().hasToken() : false;
	}

}

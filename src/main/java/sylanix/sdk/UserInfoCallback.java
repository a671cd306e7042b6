/*
 * Receives the user profile fetched after a successful authorization. When a profile arrives, it
 * tags analytics with the account nick and id and records an auth success; a failure is only
 * logged.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners.IGetUserinfoListener;
import com.de.aligame.core.api.Listeners.UserInfo;
import com.taobao.api.internal.util.LogUtils;

/**
 * <pre>
 * Description: 用户信息获取回调
 * 
 * </pre>
 */
class UserInfoCallback implements IGetUserinfoListener {
	final AuthorizeCallback parent;
	
	UserInfoCallback(AuthorizeCallback parent) {
		this.parent = parent;
	}
	
	/*
	 * 当授权成功后，获取用户T65id
	 */
    @Override
    public void onSuccess(UserInfo userInfo) {
        // A null profile skips the analytics calls entirely.
        if (userInfo != null) {
            UtEventTracker.setUtAccount(userInfo.getUserNick(), userInfo.getUserId());
            UtEventTracker.trackAuthSuccess();
        }
    }

    @Override
    public void onError(int errorCode) {
        LogUtils.e("authmanager", "get T65 id failed, code=" + errorCode);
    }
}

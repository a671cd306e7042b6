/*
 * Turns a deposit lookup result into the user profile. On success it caches the built info on
 * AuthManager and passes it to the listener. An expired authorization or a service error clears
 * the cache and reports an error code to the listener, if one was given.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners.IGetUserinfoListener;
import com.de.aligame.core.api.Listeners.UserInfo;
import com.de.aligame.core.api.McConstants.BaodianRespCode;
import com.de.aligame.core.tv.models.BaodianUserInfo;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.domain.CoinUserDepositNew;
import com.taobao.api.internal.util.LogUtils;

class TopUserInfoCallback implements TopServiceAccessor.DepositCallback {
	final AuthManager manager;
	final IGetUserinfoListener listener;

	TopUserInfoCallback(AuthManager which, IGetUserinfoListener cb) {
		manager = which;
		listener = cb;
	}
	
	@Override
	public void onDeposit(CoinUserDepositNew deposit) {
		BaodianUserInfo userInfo2 = BaodianUserInfo.buildBdUserInfo(deposit);
		if (userInfo2 != null) {
			LogUtils.i("authmanager", "receive new UserInfo " + userInfo2.getUserNick());
		}
		// The cache is set even when buildBdUserInfo returns null, and the listener then gets a
		// UserInfo built from null.
		manager.userInfo = userInfo2;
		if(listener != null) {
			listener.onSuccess(new UserInfo(userInfo2));
		}
	}

	@Override
	public void onAuthExpire() {
		manager.userInfo = null;
		LogUtils.e("authmanager", "getUserInfo fail. not auth");
		if(listener != null) {
			listener.onError(-2209); // 授权过期
		}
	}

	@Override
	public void onError(String errorCode, String errorMsg) {
		manager.userInfo = null;
		LogUtils.e("authmanager", "getUserInfo fail. errCode: " + errorCode + " errMsg: " + errorMsg);
		if(listener != null) {
			// The service's string error code is converted to the numeric form the listener takes.
			listener.onError(BaodianRespCode.convertMcErrCode(errorCode));
		}
	}

}

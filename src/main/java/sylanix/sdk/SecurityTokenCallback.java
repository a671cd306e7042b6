/*
 * Adapts the result of a security-token request to a LotteryAllowedCallback. Success delivers the
 * result to onAllowed, and errors become auth expiry or a coded error.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DeActivitySecuritytokenApplyResponse;

public class SecurityTokenCallback implements TaobaoCallback {

	final TopServiceAccessor accessor;
	final TopServiceAccessor.LotteryAllowedCallback callback;
	
	public SecurityTokenCallback(TopServiceAccessor accessor, TopServiceAccessor.LotteryAllowedCallback callback) {
		this.accessor = accessor;
		this.callback = callback;
	}

	public void handleSuccess(DeActivitySecuritytokenApplyResponse response) {
		callback.onAllowed(response.getResult());
	}

	/**
	 * Auth expiry is detected only by the literal error code "27" here, with no checkReservedCode
	 * call. Other coded errors pass sub code and message, and a null response gives "-1" with the
	 * transport message.
	 */
	public void handleError(DeActivitySecuritytokenApplyResponse response, String msg) {
		if(response != null) {
			if ("27".equals(response.getErrorCode())) {
				callback.onAuthExpire();
			} else {
				callback.onError(response.getSubCode(), response.getSubMsg());
			}
		} else {
			callback.onError("-1", msg);
		}
	}

	@Override
	public void onError(TaobaoResponse resp, String errorMsg) {
		handleError((DeActivitySecuritytokenApplyResponse) resp, errorMsg);
	}

	@Override
	public void onSuccess(TaobaoResponse resp) {
		handleSuccess((DeActivitySecuritytokenApplyResponse) resp);
	}

}

/*
 * Adapts the result of a lucky-draw request to a LuckyDrawCallback. Success passes the whole
 * response on, and every error is logged before handleError sorts it into auth expiry or a coded
 * error.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.DeActivityLuckydrawResponse;

public class LuckyDrawResultCallback implements TaobaoCallback {

	final TopServiceAccessor accessor;
	final TopServiceAccessor.LuckyDrawCallback callback;
	
	public LuckyDrawResultCallback(TopServiceAccessor accessor, TopServiceAccessor.LuckyDrawCallback callback) {
		this.accessor = accessor;
		this.callback = callback;
	}

	/**
	 * Gives the callback the full response rather than one field, so it can read whatever the draw
	 * returned. Nothing happens when no callback was supplied.
	 */
	public void handleSuccess(DeActivityLuckydrawResponse response) {
		if(callback != null) {
			callback.onAward(response);
		}
	}

	/**
	 * Logs the message on every error path, even when a response is present, then applies the
	 * usual routing: reserved code to onAuthExpire, other codes to onError with sub code and
	 * message, and no response to "-1".
	 */
	public void handleError(DeActivityLuckydrawResponse response, String msg) {
		LogUtils.i("TopServiceAccessor", "getAwardResult error:" + msg);
		if(response != null) {
			final String errorCode = response.getErrorCode();
			if (TopServiceAccessor.checkReservedCode(accessor, errorCode)) {
				callback.onAuthExpire();
			} else {
				callback.onError(response.getSubCode(),response.getSubMsg());
			}
		} else {
			callback.onError("-1", msg);
		}
	}

	@Override
	public void onError(TaobaoResponse resp, String errorMsg) {
		handleError((DeActivityLuckydrawResponse) resp, errorMsg);
	}

	@Override
	public void onSuccess(TaobaoResponse resp) {
		handleSuccess((DeActivityLuckydrawResponse) resp);
	}

}

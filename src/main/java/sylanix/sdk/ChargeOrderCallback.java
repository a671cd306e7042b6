/*
 * Adapts the result of a charge-to-consume request to a ChargeCallback. Success hands over the
 * coin charge order, and failure is sorted into an auth-expiry or an ordinary error by
 * handleError.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianChargeChargetoconsumeResponse;

public class ChargeOrderCallback implements TaobaoCallback {

	final TopServiceAccessor accessor;
	final TopServiceAccessor.ChargeCallback callback;
	public ChargeOrderCallback(TopServiceAccessor accessor, TopServiceAccessor.ChargeCallback callback) {
		this.accessor = accessor;
		this.callback = callback;
	}

	/**
	 * Forwards the coin charge order exactly as the response holds it, with no check for null.
	 */
	public void handleSuccess(BaodianChargeChargetoconsumeResponse response) {
		callback.onCharged(response.getCoinChargeOrder());
	}

	/**
	 * Reserved error codes, as judged by checkReservedCode with this accessor, mean onAuthExpire;
	 * other codes pass sub code and sub message. A null response gives "-1" plus the transport
	 * message.
	 */
	public void handleError(BaodianChargeChargetoconsumeResponse response, String msg) {
		if(response != null) {
			final String errorCode = response.getErrorCode();
			if (TopServiceAccessor.checkReservedCode(accessor, errorCode)) {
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
		// Any response that is not a BaodianChargeChargetoconsumeResponse throws
		// ClassCastException here.
		handleError((BaodianChargeChargetoconsumeResponse) resp, errorMsg);
	}

	@Override
	public void onSuccess(TaobaoResponse resp) {
		handleSuccess((BaodianChargeChargetoconsumeResponse) resp);
	}

}

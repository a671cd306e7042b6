/*
 * Adapts the result of a user game-gift query to a GiftRecordsCallback. Success delivers the
 * record list, and failure goes through handleError to auth expiry or a coded error.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DegUserGamegiftQueryResponse;

public class GiftQueryCallback implements TaobaoCallback {

	final TopServiceAccessor accessor;
	final TopServiceAccessor.GiftRecordsCallback callback;
	public GiftQueryCallback(TopServiceAccessor accessor, TopServiceAccessor.GiftRecordsCallback callback) {
		this.accessor = accessor;
		this.callback = callback;
	}

	/**
	 * Hands over the records as returned, so an empty or null list reaches the callback unchanged.
	 */
	public void handleSuccess(DegUserGamegiftQueryResponse response) {
		callback.onRecords(response.getRecords());
	}

	/**
	 * Error codes that checkReservedCode accepts mean onAuthExpire; others forward sub code and
	 * sub message. With no response the code is "-1" and the message comes from the transport.
	 */
	public void handleError(DegUserGamegiftQueryResponse response, String msg) {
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
		handleError((DegUserGamegiftQueryResponse) resp, errorMsg);
	}

	@Override
	public void onSuccess(TaobaoResponse resp) {
		handleSuccess((DegUserGamegiftQueryResponse) resp);
	}

}

/*
 * Adapts the result of a gift-record mark request to a GiftMarkCallback. Success delivers the
 * marked flag, and failure goes through handleError to auth expiry or a coded error.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DegGamegiftRecordMarkResponse;

public class GiftMarkResultCallback implements TaobaoCallback {

	final TopServiceAccessor accessor;
	final TopServiceAccessor.GiftMarkCallback callback;
	public GiftMarkResultCallback(TopServiceAccessor accessor, TopServiceAccessor.GiftMarkCallback callback) {
		this.accessor = accessor;
		this.callback = callback;
	}

	/**
	 * Passes along whatever getMarked returns, without interpreting it.
	 */
	public void handleSuccess(DegGamegiftRecordMarkResponse response) {
		callback.onMarked(response.getMarked());
	}

	/**
	 * Uses checkReservedCode to split auth expiry from ordinary errors, which carry sub code and
	 * sub message. A null response yields "-1" and the transport message.
	 */
	public void handleError(DegGamegiftRecordMarkResponse response, String msg) {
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
		handleError((DegGamegiftRecordMarkResponse) resp, errorMsg);
	}

	@Override
	public void onSuccess(TaobaoResponse resp) {
		handleSuccess((DegGamegiftRecordMarkResponse) resp);
	}

}

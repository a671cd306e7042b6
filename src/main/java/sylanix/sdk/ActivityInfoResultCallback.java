/*
 * Turns the generic TaobaoCallback result of an activity-info request into calls on an
 * ActivityInfoCallback. onSuccess and onError cast the response and pass it to handleSuccess or
 * handleError, which end in onActivities, onAuthExpire or onError.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DeActivityInfoGetResponse;

public class ActivityInfoResultCallback implements TaobaoCallback {

	final TopServiceAccessor accessor;
	final TopServiceAccessor.ActivityInfoCallback callback;

	public ActivityInfoResultCallback(TopServiceAccessor accessor,
			TopServiceAccessor.ActivityInfoCallback callback) {
		this.accessor = accessor;
		this.callback = callback;
	}

	public void handleSuccess(DeActivityInfoGetResponse response) {
		callback.onActivities(response.getActivities());
	}

	/**
	 * A non-null response whose error code passes checkReservedCode for this accessor becomes
	 * onAuthExpire, and any other error forwards the sub code and sub message. With no response at
	 * all, the code is "-1" and the transport message is used.
	 */
	public void handleError(DeActivityInfoGetResponse response, String msg) {
		if (response != null) {
			final String errorCode = response.getErrorCode();
			if (TopServiceAccessor.checkReservedCode(accessor, errorCode)) {
				callback.onAuthExpire();
			} else {
				callback.onError(response.getSubCode(),
						response.getSubMsg());
			}
		} else {
			callback.onError("-1", msg);
		}
	}

	@Override
	public void onError(TaobaoResponse resp, String errorMsg) {
		// Casting null succeeds in Java, so a missing response still reaches the "-1" branch of
		// handleError.
		handleError((DeActivityInfoGetResponse) resp, errorMsg);
	}

	@Override
	public void onSuccess(TaobaoResponse resp) {
		handleSuccess((DeActivityInfoGetResponse) resp);
	}

}

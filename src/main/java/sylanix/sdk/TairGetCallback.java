/*
 * Adapts a key lookup response to a QueryValueCallback. handleSuccess strips the wrapper
 * characters around the returned value and reports it together with the requested key, and
 * handleError sorts failures.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianTopserviceGetvfromtairResponse;

public class TairGetCallback implements TaobaoCallback {

	final TopServiceAccessor accessor;
	final TopServiceAccessor.QueryValueCallback callback;
	/**
	 * Echoed back with the value so that the callback knows which lookup finished.
	 */
	final String key;
	public TairGetCallback(TopServiceAccessor accessor, TopServiceAccessor.QueryValueCallback callback, String key) {
		this.accessor = accessor;
		this.callback = callback;
		this.key = key;
	}
	/**
	 * Worked cases: a 5-character result such as a quoted abc yields abc. Any result of length 0,
	 * 1 or 2 yields an empty string, and null is reported as error "-1" instead of as a value.
	 */
	public void handleSuccess(BaodianTopserviceGetvfromtairResponse response) {
		final String result = response.getResult();
		// 去掉返回值的首尾字符，获取value
		if(result == null) {
			callback.onError("-1", "result is null");
		} else if(result.length() <= 2) {
			callback.onValue(key, "");
		} else {
			callback.onValue(key, result.substring(1, result.length() - 1));
		}
	}

	/**
	 * Reserved codes, checked through checkReservedCode, produce onAuthExpire; other codes forward
	 * sub code and sub message. A null response produces "-1" with the transport message.
	 */
	public void handleError(BaodianTopserviceGetvfromtairResponse response, String msg) {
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
		handleError((BaodianTopserviceGetvfromtairResponse) resp, errorMsg);
	}

	@Override
	public void onSuccess(TaobaoResponse resp) {
		handleSuccess((BaodianTopserviceGetvfromtairResponse) resp);
	}

}

/*
 * Adapts a key/value store response to a StoreValueCallback. Success is confirmed only when the
 * service answers "true", and in that case the stored key and value are reported back; everything
 * else becomes an error.
 */
package sylanix.sdk;

import android.text.TextUtils;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianTopserviceSetvaluetotairResponse;

public class TairSetCallback implements TaobaoCallback {

	final TopServiceAccessor accessor;
	final TopServiceAccessor.StoreValueCallback callback;
	final String key;
	/**
	 * Kept so onStored can report exactly what was written without reading it back.
	 */
	final String value;

	public TairSetCallback(TopServiceAccessor accessor,
			TopServiceAccessor.StoreValueCallback callback, String key,
			String value) {
		this.accessor = accessor;
		this.callback = callback;
		this.key = key;
		this.value = value;
	}
	/**
	 * TextUtils.equals handles null, so a null or any non-"true" result becomes error "-2" rather
	 * than an exception.
	 */
	public void handleSuccess(BaodianTopserviceSetvaluetotairResponse response) {
		if (TextUtils.equals("true", response.getResult())) {
			callback.onStored(key, value);
		} else{
			callback.onError("-2","set value to tair fail");
		}
	}

	/**
	 * Uses checkReservedCode to split auth expiry from ordinary errors. A null response yields
	 * "-1" and the transport message, which keeps it apart from the "-2" rejection that
	 * handleSuccess reports.
	 */
	public void handleError(BaodianTopserviceSetvaluetotairResponse response, String msg) {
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
		handleError((BaodianTopserviceSetvaluetotairResponse) resp, errorMsg);
	}

	@Override
	public void onSuccess(TaobaoResponse resp) {
		handleSuccess((BaodianTopserviceSetvaluetotairResponse) resp);
	}

}

/*
 * Adapts the result of a common consume request to a ConsumeCallback. On success it first reports
 * the consume, tagged with the stored consume type, through ConsumeReporter and then delivers the
 * order. Failures are sorted by handleError into auth expiry or a coded error.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.tvservice.ConsumeType;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.CoinConsumeOrder;
import com.taobao.api.response.BaodianCommonConsumeResponse;

public class ConsumeCallback implements TaobaoCallback {

	final TopServiceAccessor accessor;
	/**
	 * Used only to tag the consume report sent on success.
	 */
	final ConsumeType consumeType;
	final TopServiceAccessor.ConsumeCallback callback;
	
	public ConsumeCallback(TopServiceAccessor accessor, ConsumeType consumeType, TopServiceAccessor.ConsumeCallback callback) {
		this.accessor = accessor;
		this.consumeType = consumeType;
		this.callback = callback;
	}

	/**
	 * The report runs before the callback and any exception it raises is swallowed. A null order,
	 * which would throw inside getAmount, therefore still reaches onConsumed as null.
	 */
	public void handleSuccess(BaodianCommonConsumeResponse response) {
		CoinConsumeOrder coinConsumeOrder = response.getCoinConsumeOrder();
		try {
			ConsumeReporter.reportConsume(consumeType, coinConsumeOrder.getAmount(),
					coinConsumeOrder.getCreditAmount(), true);
		} catch (Exception ignore) {
		}
		callback.onConsumed(coinConsumeOrder);
	}

	/**
	 * Reserved codes, checked through checkReservedCode with this accessor, trigger onAuthExpire;
	 * other codes forward sub code and sub message. A null response yields "-1" with the transport
	 * message.
	 */
	public void handleError(BaodianCommonConsumeResponse response, String msg) {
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
		handleError((BaodianCommonConsumeResponse) resp, errorMsg);
	}

	@Override
	public void onSuccess(TaobaoResponse resp) {
		handleSuccess((BaodianCommonConsumeResponse) resp);
	}
}

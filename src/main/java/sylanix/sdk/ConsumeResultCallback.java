/*
 * Delivers a consume-result query to a TopServiceAccessor.ConsumeResultCallback. Incoming
 * TaobaoResponse objects are cast to BaodianConsumeresultGetResponse and passed to handleSuccess
 * or handleError. Each of these makes a single call on the wrapped callback.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianConsumeresultGetResponse;

public class ConsumeResultCallback implements TaobaoCallback {
    final TopServiceAccessor accessor;
    final TopServiceAccessor.ConsumeResultCallback callback;

    public ConsumeResultCallback(TopServiceAccessor accessor, TopServiceAccessor.ConsumeResultCallback callback) {
        this.accessor = accessor;
        this.callback = callback;
    }

    /**
     * Forwards just the coin consume order from the response; the callback receives no separate
     * success flag.
     */
    public void handleSuccess(BaodianConsumeresultGetResponse response) {
        this.callback.onConsumeResult(response.getCoinConsumeOrder());
    }

    /**
     * A reserved code, per checkReservedCode, maps to onAuthExpire. Other codes forward sub-code
     * and sub-message. A null response maps to "-1" plus the given message.
     */
    public void handleError(BaodianConsumeresultGetResponse response, String message) {
        if (response != null) {
            String errorCode = response.getErrorCode();
            if (TopServiceAccessor.checkReservedCode(accessor, errorCode)) {
                this.callback.onAuthExpire();
            } else {
                this.callback.onError(response.getSubCode(), response.getSubMsg());
            }
        } else {
            this.callback.onError("-1", message);
        }
    }

    @Override
    public void onError(TaobaoResponse response, String message) {
        this.handleError((BaodianConsumeresultGetResponse)response, message);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        this.handleSuccess((BaodianConsumeresultGetResponse)response);
    }
}

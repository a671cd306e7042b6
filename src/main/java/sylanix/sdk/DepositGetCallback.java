/*
 * Relays a deposit query to a TopServiceAccessor.DepositCallback. onSuccess and onError cast the
 * TaobaoResponse to BaodianDepositNewGetResponse and call handleSuccess or handleError. Each of
 * these invokes the wrapped callback once.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianDepositNewGetResponse;

public class DepositGetCallback implements TaobaoCallback {
    final TopServiceAccessor accessor;
    final TopServiceAccessor.DepositCallback callback;

    public DepositGetCallback(TopServiceAccessor accessor, TopServiceAccessor.DepositCallback callback) {
        this.accessor = accessor;
        this.callback = callback;
    }

    public void handleSuccess(BaodianDepositNewGetResponse response) {
        // Hands over the response's result object directly as the deposit data.
        this.callback.onDeposit(response.getResult());
    }

    /**
     * A reserved error code yields onAuthExpire. Any other code yields onError with sub-code and
     * sub-message. A null response yields "-1" and the caller's message.
     */
    public void handleError(BaodianDepositNewGetResponse response, String message) {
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
        this.handleError((BaodianDepositNewGetResponse)response, message);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        this.handleSuccess((BaodianDepositNewGetResponse)response);
    }
}

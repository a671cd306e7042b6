/*
 * Reports the outcome of a delivery-address confirmation to a
 * TopServiceAccessor.AddrCheckCallback. onSuccess and onError cast to
 * DeActivityDeliveryAddrConfirmResponse and hand off to handleSuccess or handleError. Each ends in
 * one call on the wrapped callback.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DeActivityDeliveryAddrConfirmResponse;

public class DeliveryAddrConfirmCallback implements TaobaoCallback {
    final TopServiceAccessor accessor;
    final TopServiceAccessor.AddrCheckCallback callback;

    public DeliveryAddrConfirmCallback(TopServiceAccessor accessor, TopServiceAccessor.AddrCheckCallback callback) {
        this.accessor = accessor;
        this.callback = callback;
    }

    public void handleSuccess(DeActivityDeliveryAddrConfirmResponse response) {
        // Unwraps the nested delivery-address value object and passes only its update-address
        // value. The response must therefore carry that object, or the chained call throws
        // NullPointerException.
        callback.onAddrChecked(response.getUpdateDeliveryAddressVo().getUpdateAddress());
    }

    /**
     * Reserved codes, as judged by checkReservedCode, trigger onAuthExpire. Others report sub-code
     * and sub-message. A missing response gives "-1" and the caller's message.
     */
    public void handleError(DeActivityDeliveryAddrConfirmResponse response, String message) {
        if(response != null) {
            String errorCode = response.getErrorCode();
            if(TopServiceAccessor.checkReservedCode(accessor, errorCode)) {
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
        this.handleError((DeActivityDeliveryAddrConfirmResponse)response, message);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        this.handleSuccess((DeActivityDeliveryAddrConfirmResponse)response);
    }
}

/*
 * Fetches nothing itself; it relays a delivery-address list response to a
 * TopServiceAccessor.DeliveryAddrListCallback. onSuccess and onError cast to
 * DeActivityDeliveryAddrGetResponse and delegate to handleSuccess or handleError, each making a
 * single callback call.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DeActivityDeliveryAddrGetResponse;

public class DeliveryAddrGetCallback implements TaobaoCallback {
    final TopServiceAccessor accessor;
    final TopServiceAccessor.DeliveryAddrListCallback callback;

    public DeliveryAddrGetCallback(TopServiceAccessor accessor, TopServiceAccessor.DeliveryAddrListCallback callback) {
        this.accessor = accessor;
        this.callback = callback;
    }

    public void handleSuccess(DeActivityDeliveryAddrGetResponse response) {
        // The list object is passed as returned, with no copying or filtering, so it may be
        // whatever the response holds, including null.
        callback.onAddresses(response.getDeliveryAddressVoList());
    }

    /**
     * checkReservedCode decides whether this is onAuthExpire or a plain onError with sub-code and
     * sub-message. A null response becomes "-1" with the given message.
     */
    public void handleError(DeActivityDeliveryAddrGetResponse response, String message) {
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
        this.handleError((DeActivityDeliveryAddrGetResponse)response, message);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        this.handleSuccess((DeActivityDeliveryAddrGetResponse)response);
    }
}

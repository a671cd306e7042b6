/*
 * Delivers an order pre-creation result to a TopServiceAccessor.OrderCallback in two forms. First
 * the raw result object goes out, then a flat string map. onSuccess and onError cast to
 * TvpayOrderPrecreateResponse and delegate to handleSuccess or handleError. The accessor's
 * beanToMap does the flattening.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.TvpayOrderPrecreateResponse;

import java.util.HashMap;
import java.util.Map;

public class OrderPrecreateCallback implements TaobaoCallback {
    final TopServiceAccessor accessor;
    final TopServiceAccessor.OrderCallback callback;

    public OrderPrecreateCallback(TopServiceAccessor accessor, TopServiceAccessor.OrderCallback callback) {
        this.accessor = accessor;
        this.callback = callback;
    }

    public void handleSuccess(TvpayOrderPrecreateResponse response) {
        // onObjectResult always runs before onMapResult, so a callback relying on both sees the
        // object first.
        this.callback.onObjectResult(response.getResult());
        Map<String, String> map = new HashMap<String, String>();
        // A response without a result becomes a synthetic map: code "TRADE_STATUS_CLOSE", message
        // from getMsg, status from the top-level error code.
        if(response!=null && response.getResult() == null) {
            map.put("code", "TRADE_STATUS_CLOSE");
            map.put("message", response.getMsg());
            map.put("status", response.getErrorCode());
        } else {
            // flatten the result and its data into a single map
            map = this.accessor.beanToMap(response.getResult());
            // putAll lets data fields replace same-named result fields. If both hold "code", the
            // data value wins. The HashMap created above is replaced by beanToMap's map in this
            // branch.
            map.putAll(this.accessor.beanToMap(response.getResult().getData()));
        }
        this.callback.onMapResult(map);
    }

    /**
     * Unlike the sub-code callbacks, non-reserved errors report the top-level error code and
     * message. A null response gives "-1" and the caller's message.
     */
    public void handleError(TvpayOrderPrecreateResponse response, String message) {
        if (response != null) {
            String errorCode = response.getErrorCode();
            if (TopServiceAccessor.checkReservedCode(accessor, errorCode)) {
                this.callback.onAuthExpire();
            } else {
                this.callback.onError(response.getErrorCode(), response.getMsg());
            }
        } else {
            this.callback.onError("-1", message);
        }
    }

    @Override
    public void onError(TaobaoResponse response, String message) {
        this.handleError((TvpayOrderPrecreateResponse)response, message);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        this.handleSuccess((TvpayOrderPrecreateResponse)response);
    }
}

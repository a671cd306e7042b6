/*
 * Relays an order query to a TopServiceAccessor.OrderQueryCallback. onSuccess and onError cast to
 * TvpayOrderQueryResponse and delegate to handleSuccess or handleError. Each invokes the wrapped
 * callback once.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.TvpayOrderQueryResponse;

public class OrderQueryCallback implements TaobaoCallback {
    final TopServiceAccessor accessor;
    final TopServiceAccessor.OrderQueryCallback callback;

    public OrderQueryCallback(TopServiceAccessor accessor, TopServiceAccessor.OrderQueryCallback callback) {
        this.accessor = accessor;
        this.callback = callback;
    }

    public void handleSuccess(TvpayOrderQueryResponse response) {
        // The result object is passed as returned, with no success-code check, so the callback
        // must inspect it.
        this.callback.onOrderQueried(response.getResult());
    }

    /**
     * Reserved codes trigger onAuthExpire. Other errors forward the top-level error code and
     * message. A missing response gives "-1" and the caller's message.
     */
    public void handleError(TvpayOrderQueryResponse response, String message) {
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
        this.handleError((TvpayOrderQueryResponse)response, message);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        this.handleSuccess((TvpayOrderQueryResponse)response);
    }
}

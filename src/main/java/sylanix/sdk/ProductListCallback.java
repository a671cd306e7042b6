/*
 * Relays a product list response to a TopServiceAccessor.ProductListCallback. onSuccess and
 * onError cast to DegGameStoreViProductListResponse and hand off to handleSuccess or handleError.
 * Each makes a single call on the wrapped callback.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DegGameStoreViProductListResponse;

public class ProductListCallback implements TaobaoCallback {
    final TopServiceAccessor accessor;
    final TopServiceAccessor.ProductListCallback callback;

    public ProductListCallback(TopServiceAccessor accessor, TopServiceAccessor.ProductListCallback callback) {
        super();
        this.accessor = accessor;
        this.callback = callback;
    }

    public void handleSuccess(DegGameStoreViProductListResponse response) {
        // Passes the product collection straight through; no filtering or copying happens here.
        this.callback.onProducts(response.getProducts());
    }

    /**
     * checkReservedCode chooses between onAuthExpire and onError with sub-code and sub-message. A
     * null response is reported as "-1" plus the caller's message.
     */
    public void handleError(DegGameStoreViProductListResponse response, String message) {
        if(response != null) {
            String errorCode = response.getErrorCode();
            if(TopServiceAccessor.checkReservedCode(this.accessor, errorCode)) {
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
        this.handleError((DegGameStoreViProductListResponse)response, message);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        this.handleSuccess((DegGameStoreViProductListResponse)response);
    }
}

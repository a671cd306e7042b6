/*
 * Delivers the consume-promotion lookup to a TopServiceAccessor.ConsumePromotionCallback.
 * onSuccess and onError cast the TaobaoResponse to BaodianChageConsumePromotionGetResponse and
 * delegate to handleSuccess or handleError. Each invokes exactly one method of the wrapped
 * callback.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianChageConsumePromotionGetResponse;

public class ConsumePromotionGetCallback implements TaobaoCallback {
    final TopServiceAccessor accessor;
    final TopServiceAccessor.ConsumePromotionCallback callback;

    public ConsumePromotionGetCallback(TopServiceAccessor accessor, TopServiceAccessor.ConsumePromotionCallback callback) {
        this.accessor = accessor;
        this.callback = callback;
    }

    /**
     * Only the coin consume order object is handed on; the rest of the response is not passed.
     */
    public void handleSuccess(BaodianChageConsumePromotionGetResponse response) {
        this.callback.onPromotion(response.getCoinConsumeOrder());
    }

    /**
     * checkReservedCode decides between onAuthExpire and an ordinary onError with sub-code and
     * sub-message. A null response yields "-1" and the caller's message.
     */
    public void handleError(BaodianChageConsumePromotionGetResponse response, String message) {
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
        this.handleError((BaodianChageConsumePromotionGetResponse)response, message);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        this.handleSuccess((BaodianChageConsumePromotionGetResponse)response);
    }
}

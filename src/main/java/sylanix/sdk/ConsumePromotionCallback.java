/*
 * Handles the promotion query that PayResultReceiver starts after a successful payment. Every
 * outcome ends in the consume screen's promotion check. Only a found order is stored on the
 * activity first; expiry and errors just log.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.domain.CoinConsumeOrder;
import com.taobao.api.internal.util.LogUtils;

class ConsumePromotionCallback implements TopServiceAccessor.ConsumePromotionCallback {

    /**
     * Kept only to reach the receiver's activity field.
     */
    final PayResultReceiver receiver;

    ConsumePromotionCallback(PayResultReceiver payReceiver) {
        this.receiver = payReceiver;
    }

    @Override
    public void onPromotion(CoinConsumeOrder coinConsumeOrder) {
        ConsumeActivity.setCoinOrder(receiver.activity, coinConsumeOrder);
        ConsumeActivity.invokeCheckPromotion(this.receiver.activity);
    }

    @Override
    public void onAuthExpire() {
        LogUtils.e("consume", "getGetConsumePromotion Expire");
        ConsumeActivity.invokeCheckPromotion(this.receiver.activity);
    }

    @Override
    public void onError(String code, String msg) {
        LogUtils.e("consume", "getGetConsumePromotion error:" + code + " msg:" + msg);
        ConsumeActivity.invokeCheckPromotion(this.receiver.activity);
    }
}

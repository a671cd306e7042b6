/*
 * Handles the promotion lookup for a consume. A returned order is stored on the ConsumeActivity,
 * and in every case, including auth expiry and errors, the promotion check runs next. Failures
 * therefore only skip storing the order.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.domain.CoinConsumeOrder;
import com.taobao.api.internal.util.LogUtils;

public class PromotionCallback implements TopServiceAccessor.ConsumePromotionCallback {
    final ConsumeActivity activity;

    public PromotionCallback(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPromotion(CoinConsumeOrder order) {
        ConsumeActivity.setCoinOrder(this.activity, order);
        ConsumeActivity.invokeCheckPromotion(this.activity);
    }

    @Override
    public void onAuthExpire() {
        // Expiry is only logged here; no message is shown to the user.
        LogUtils.e("consume", "getGetConsumePromotion Expire");
        ConsumeActivity.invokeCheckPromotion(this.activity);
    }

    @Override
    public void onError(String errCode, String msg) {
        LogUtils.e("consume", "getGetConsumePromotion error:" + errCode + " msg:" + msg);
        ConsumeActivity.invokeCheckPromotion(this.activity);
    }
}

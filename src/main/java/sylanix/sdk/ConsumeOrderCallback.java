/*
 * Receives the outcome of a coin consume request. A returned order is stored on the
 * ConsumeActivity, and its result and credit period drive the pay status. Auth expiry and errors
 * become pay result messages.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.domain.CoinConsumeOrder;
import com.taobao.api.internal.util.LogUtils;

public class ConsumeOrderCallback implements TopServiceAccessor.ConsumeCallback {
    final ConsumeActivity activity;

    public ConsumeOrderCallback(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumed(CoinConsumeOrder order) {
        ConsumeActivity.setCoinOrder(this.activity, order);
        // Reads the order back through the activity getter, so it relies on setCoinOrder having
        // just stored it.
        ConsumeActivity.invokeHandlePayStatus(this.activity, ConsumeActivity.getCoinOrder(this.activity).getResult(),
                ConsumeActivity.getCoinOrder(this.activity).getCreditPeriod());
    }

    @Override
    public void onAuthExpire() {
        LogUtils.d("consume", "consume onAuthExpire");
        ConsumeActivity.invokeHandlePayResultMessage(this.activity, "授权失败或者过期");
    }

    @Override
    public void onError(String errCode, String msg) {
        LogUtils.d("consume", "consume errCode:" + errCode + ",errMsg::" + msg);
        // Here the message text, not the error code, is shown.
        ConsumeActivity.invokeHandlePayResultMessage(this.activity, msg);
    }
}

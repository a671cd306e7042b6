/*
 * Handles the result of a coin charge request for a ConsumeActivity. A returned order starts a
 * payment activity with its Alipay order ID. Auth expiry or an error is shown as a pay result
 * message.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.domain.CoinChargeOrder;
import com.taobao.api.internal.util.LogUtils;

public class ChargeCallback implements TopServiceAccessor.ChargeCallback {
    final ConsumeActivity activity;

    public ChargeCallback(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCharged(CoinChargeOrder chargeOrder) {
        if (chargeOrder != null) {
            // The debug flag set by DeviceInfo.init picks which payment activity starts; a null
            // order does nothing at all.
            if (DeviceInfo.isDebug()) {
                ConsumeActivity.invokeStartAliPayActivity(this.activity, chargeOrder.getAlipayOrderId());
            } else {
                ConsumeActivity.invokeStartSylaNixPay(this.activity, chargeOrder.getAlipayOrderId());
            }
        }

    }

    @Override
    public void onAuthExpire() {
        LogUtils.d("consume", "chargeAndConsume: onAuthExpire:");
        // Shows a fixed text saying authorization failed or expired.
        ConsumeActivity.invokeHandlePayResultMessage(this.activity, "授权失败或者过期");
    }

    @Override
    public void onError(String errCode, String msg) {
        LogUtils.d("consume", "chargeAndConsume::" + errCode + ",errMsg::" + msg);
        // Unlike onAuthExpire, this passes on the error code rather than the message text.
        ConsumeActivity.invokeHandlePayResultMessage(this.activity, errCode);
    }
}

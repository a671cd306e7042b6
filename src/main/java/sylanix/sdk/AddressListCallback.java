/*
 * Forwards the result of a delivery-address lookup to the consume screen. A received list is
 * passed on as is, while auth expiry and any error both pass null, so the success display receives
 * null whenever no list came back.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.domain.DeliveryAddressVO;

import java.util.List;

public class AddressListCallback implements TopServiceAccessor.DeliveryAddrListCallback {


    final ConsumeActivity activity;

    public AddressListCallback(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddresses(List<DeliveryAddressVO> deliveryAddressVOs) {
        ConsumeActivity.invokeShowPaySuccess(this.activity, deliveryAddressVOs);
    }

    @Override
    public void onAuthExpire() {
        ConsumeActivity.invokeShowPaySuccess(this.activity, null);
    }

    @Override
    public void onError(String code, String msg) {
        ConsumeActivity.invokeShowPaySuccess(this.activity, null);
    }
}

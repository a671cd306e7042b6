/*
 * On click, checks the selected delivery address against the award, with LotteryReceiveCallback
 * handling the answer.
 */
package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.LotteryResultActivity;
import com.taobao.api.domain.DeliveryAddressVO;

class LotteryReceiveClickListener implements View.OnClickListener {
    final LotteryConfirmCallback parent;

    LotteryReceiveClickListener(LotteryConfirmCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // 配送地址
        DeliveryAddressVO deliveryAddressVO = LotteryResultActivity.getAddressList(parent.activity).get(LotteryResultActivity
                .getAddressIndex(parent.activity));
        // The address is taken from the activity's list at its stored index, so that index must be
        // within the list when the button is clicked; its sign and the award's serial number go to
        // checkUserAddrList.
        TopServiceAccessor.getInstance().checkUserAddrList(deliveryAddressVO.getAddressSign(),
                LotteryResultActivity.getResponse(parent.activity).getAwardVO().getSerialNumber(), new LotteryReceiveCallback(this));
    }
}

/*
 * Finishes the group-2 award path that ActivityAwardCallback starts. When the user's delivery
 * addresses arrive and the list is non-empty, it opens the lottery result screen through the
 * parent's repository, passing the original response and listener. Every other outcome (an empty
 * list, auth expiry or an error) reports the award to the parent's listener with
 * RECEIVE_STATUS_NO_ADDRESS. It keeps the award and response so the result can be reported without
 * a new request.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.LotteryResultActivity;
import com.taobao.api.domain.DeliveryAddressVO;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.DeActivityLuckydrawResponse;

import java.util.ArrayList;
import java.util.List;

class AwardAddressCallback implements TopServiceAccessor.DeliveryAddrListCallback {
    final ActivityAwardCallback parent;
    final Listeners.Award award;
    final DeActivityLuckydrawResponse response;

    AwardAddressCallback(ActivityAwardCallback activityAwardCallback, Listeners.Award award, DeActivityLuckydrawResponse response) {
        this.parent = activityAwardCallback;
        this.award = award;
        this.response = response;
    }

    @Override
    public void onAddresses(List<DeliveryAddressVO> addresses) {
        if (addresses != null && addresses.size() != 0) {
            // The listener is handed to the result screen here rather than called by this
            // callback.
            parent.repository.launchResult((ArrayList<DeliveryAddressVO>) addresses, response, parent.listener);
        } else {
            LogUtils.d(ActivityRepository.TAG, "GroupCode == 2 but not addressList");
            parent.listener.onResult(award, response.getAccessAmount(), response.getIsLucky(), response.getTotalAmount(), LotteryResultActivity.RECEIVE_STATUS_NO_ADDRESS);
        }
    }

    @Override
    public void onAuthExpire() {
        // Auth expiry is not reported as an error: the draw has already returned, so the listener
        // still gets the award, only without an address.
        parent.listener.onResult(award, response.getAccessAmount(), response.getIsLucky(), response.getTotalAmount(), LotteryResultActivity.RECEIVE_STATUS_NO_ADDRESS);

    }

    @Override
    public void onError(String code, String msg) {
        parent.listener.onResult(award, response.getAccessAmount(), response.getIsLucky(), response.getTotalAmount(), LotteryResultActivity.RECEIVE_STATUS_NO_ADDRESS);
    }

}

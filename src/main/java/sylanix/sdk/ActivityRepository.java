/*
 * Turns activity requests into LotteryService calls and wraps each listener in a fresh callback
 * object. That callback carries this repository back, so AwardAddressCallback can later call
 * launchResult to open the lottery result screen with the user's addresses. The class is a lazily
 * built singleton and keeps no per-request state.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.ui.common.LotteryResultActivity;
import com.taobao.api.domain.DeliveryAddressVO;
import com.taobao.api.response.DeActivityLuckydrawResponse;

import java.util.ArrayList;

public class ActivityRepository {

    /**
     * Log tag also used by the callbacks in this package.
     */
    static String TAG = ActivityRepository.class.getSimpleName();

    static ActivityRepository instance = null;

    public static ActivityRepository getInstance() {
        if (instance == null) {
            synchronized (ActivityRepository.class) {
                if (instance == null) {
                    instance = new ActivityRepository();
                }
            }
        }
        return instance;
    }

    final  void launchResult(ArrayList<DeliveryAddressVO> deliveryAddressVOs, DeActivityLuckydrawResponse response
            , Listeners.IReceiveAwardResultListener listener ) {
        LotteryResultActivity.launch(deliveryAddressVOs,response,listener);
    }

    public void getActivities(String sgid, Listeners.IReceiveActivitesListener listener) {
        LotteryService.getInstance().queryLottery(sgid, new ActivitiesCallback(this,listener));
    }

    public void receiveAward(String sgid, String arid, String groupCode, Listeners.IReceiveAwardResultListener listener) {
        // The two "OSTV" values are fixed arguments to drawLottery, and groupCode is forwarded
        // untouched.
        LotteryService.getInstance().drawLottery(sgid, arid, "OSTV", "OSTV", groupCode, new ActivityAwardCallback(this,listener) );
    }
}

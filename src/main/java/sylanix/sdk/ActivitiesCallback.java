/*
 * Adapts the server's activity-list callback to the caller's listener. Each ActivityVO is wrapped
 * in a Listeners.Activity, and the whole list goes out in one onResult call. Auth expiry and
 * server errors become onError calls with numeric codes. ActivityRepository creates one per query,
 * and a null listener makes every callback a no-op.
 */
package sylanix.sdk;

import com.de.aligame.core.api.AliBaseError;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.api.McConstants;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.domain.ActivityVO;
import com.taobao.api.internal.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

class ActivitiesCallback implements TopServiceAccessor.ActivityInfoCallback {

    final ActivityRepository repository;
    final Listeners.IReceiveActivitesListener listener;

    ActivitiesCallback(ActivityRepository repository,Listeners.IReceiveActivitesListener listener) {
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public void onActivities(List<ActivityVO> activities) {
        if (listener != null) {
            LogUtils.d(ActivityRepository.TAG, "activities=" + activities);
            List<Listeners.Activity> res = new ArrayList<Listeners.Activity>();
            if (activities != null) {
                LogUtils.d(ActivityRepository.TAG, "acitvities size=" + activities.size());
                for (ActivityVO a : activities) {
                    res.add(new Listeners.Activity(a));
                }
            }
            listener.onResult(res);
        }
    }

    @Override
    public void onAuthExpire() {
        if (listener != null) {
            listener.onError(-2209, AliBaseError.getErrMsg(-2209));
        }
    }

    @Override
    public void onError(String code, String msg) {
        if (listener != null) {
            // The server's string code is converted to a numeric code by convertMcErrCode, and the
            // message is passed through unchanged.
            listener.onError(McConstants.BaodianRespCode.convertMcErrCode(code), msg);
        }
    }

}

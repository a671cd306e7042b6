/*
 * Bridges the device-id lookup to the award request. Once MachineIdCache delivers an id, it either
 * reports an id error to the draw callback or requests the award result with the saved event key
 * and user data.
 */
package sylanix.sdk;

import android.text.TextUtils;

import com.de.aligame.core.tv.exception.BaodianBzExceptionInfo;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.internal.util.LogUtils;

class MachineIdLotteryCallback implements MachineIdCache.MachineIdCallback {

    final LotteryService owner;
    final TopServiceAccessor.LuckyDrawCallback callback;
    final String eventKey;
    final String extra1;
    final String extra2;
    final String extra3;
    final String extra4;

    MachineIdLotteryCallback(LotteryService service, TopServiceAccessor.LuckyDrawCallback callback, String eventKey, String extra1, String extra2, String extra3, String extra4) {
        this.owner = service;
        this.callback = callback;
        this.eventKey = eventKey;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.extra4 = extra4;
    }

    @Override
    public void onResult(String machineId) {
        // An empty or null id ends the draw with the unique-id error. The next check is its exact
        // opposite, so exactly one branch runs.
        if (TextUtils.isEmpty(machineId)) {
            LogUtils.v("machine null id = " + machineId);
            callback.onError(BaodianBzExceptionInfo.BE_UNIQUE_ID_ERR.getErrorCode(), BaodianBzExceptionInfo.BE_UNIQUE_ID_ERR.toString());
        }
        if (!TextUtils.isEmpty(machineId)) {
            LogUtils.v("machine id = " + machineId);
            // The request time is taken when the id arrives, not when the draw started.
            TopServiceAccessor.getInstance().getAwardResult(eventKey, System.currentTimeMillis(), extra1, extra2, extra3, extra4, callback, machineId);
        }
    }
}

/*
 * Receives the answer to the address check started by LotteryReceiveClickListener, and every
 * outcome ends the lottery screen. It reaches the activity through LotteryReceiveClickListener and
 * then LotteryConfirmCallback. Each of the three callbacks reports the award, access amount, lucky
 * flag and total amount from the activity's response to the receive listener, then finishes the
 * activity. Only the status value differs between them.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.LotteryResultActivity;
import com.taobao.api.internal.util.LogUtils;

class LotteryReceiveCallback implements TopServiceAccessor.AddrCheckCallback {
    final LotteryReceiveClickListener parent;

    LotteryReceiveCallback(LotteryReceiveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAddrChecked(boolean success) {
        LogUtils.d("LotteryResultActivity", "GroupCode == 2 and RECEIVE_STATUS_SUCCESS");
        // Status is 1 when the check succeeded and 2 when it did not; the log line is the same
        // either way.
        LotteryResultActivity.getReceiveListener().onResult(new Listeners.Award(LotteryResultActivity.getResponse(
                parent.parent.activity).getAwardVO()), LotteryResultActivity.getResponse(parent.parent.activity).getAccessAmount(), LotteryResultActivity
                .getResponse(parent.parent.activity).getIsLucky(), LotteryResultActivity.getResponse(parent
                .parent.activity).getTotalAmount(), success ? 1 : 2);
        parent.parent.activity.finish();
    }

    @Override
    public void onAuthExpire() {
        // An expired authorization is reported with status 2, the same value as a failed check.
        LotteryResultActivity.getReceiveListener().onResult(new Listeners.Award(LotteryResultActivity.getResponse(
                parent.parent.activity).getAwardVO()),
                LotteryResultActivity.getResponse(parent.parent.activity).getAccessAmount(), LotteryResultActivity.getResponse(parent
                                .parent.activity).getIsLucky(),
                LotteryResultActivity.getResponse(parent.parent.activity).getTotalAmount(), 2);
        parent.parent.activity.finish();
    }

    @Override
    public void onError(String code, String msg) {
        // Errors also report status 2; the error code and message are not passed on.
        LotteryResultActivity.getReceiveListener().onResult(new Listeners.Award(LotteryResultActivity.getResponse(
                parent.parent.activity).getAwardVO()),
                LotteryResultActivity.getResponse(parent.parent.activity).getAccessAmount(), LotteryResultActivity
                .getResponse(parent.parent.activity).getIsLucky(), LotteryResultActivity.getResponse(parent
                .parent.activity).getTotalAmount(), 2);
        parent.parent.activity.finish();
    }
}

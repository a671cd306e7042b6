/*
 * Handles the two buttons of the lottery exit dialog, matched against ids looked up by name on
 * each click. Continue only lets the dialog close. Give up reports the award, access amount, lucky
 * flag and total amount from the activity's response to the receive listener with
 * RECEIVE_STATUS_CANCEL, then finishes the activity.
 */
package sylanix.sdk;

import android.app.Dialog;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.ui.common.LotteryResultActivity;

public class LotteryExitDialogListener implements ExitConfirmDialog.ButtonClickListener {
    final LotteryResultActivity activity;

    public LotteryExitDialogListener(LotteryResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        if (buttonId == ResourceUtils.getIdResource(activity, "ali_de_bd_consume_exit_continue")) {
            // 继续领奖，只关闭对话框
        } else if (buttonId == ResourceUtils.getIdResource(activity, "ali_de_bd_consume_exit_giveup")) {
            LotteryResultActivity.getReceiveListener().onResult(new Listeners.Award(LotteryResultActivity.getResponse(
                            activity).getAwardVO()),
                    LotteryResultActivity.getResponse(activity).getAccessAmount(), LotteryResultActivity
                            .getResponse(activity).getIsLucky(), LotteryResultActivity.getResponse(activity).getTotalAmount(),
                    LotteryResultActivity.RECEIVE_STATUS_CANCEL);
            activity.finish();
        }
        // Runs for every button id, including ids that match neither branch.
        dialog.dismiss();
    }

}

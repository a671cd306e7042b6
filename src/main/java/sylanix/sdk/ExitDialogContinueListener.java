/*
 * Handles the exit dialog on the consume screen. Continue only records the click, while give up
 * clears the Alipay processing flag, records quit, cancels the consume and closes the screen.
 */
package sylanix.sdk;

import android.app.Dialog;

import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.internal.util.LogUtils;

public class ExitDialogContinueListener implements ExitConfirmDialog.ButtonClickListener {


    final ConsumeActivity activity;

    public ExitDialogContinueListener(ConsumeActivity consumeActivity) {
        this.activity = consumeActivity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        if (buttonId == ResourceUtils.getIdResource(this.activity, "ali_de_bd_consume_exit_continue")) {
            UtEventTracker.trackConfirmBackClick("continue");
        } else if (buttonId == ResourceUtils.getIdResource(this.activity, "ali_de_bd_consume_exit_giveup")) {
            ConsumeActivity.setAlipayProcessing(this.activity, false);

            UtEventTracker.trackConfirmBackClick("quit");
            LogUtils.d("consume", "Cancel from 宝点");
            this.activity.cancelConsume();
            this.activity.finish();
        }

        // Runs for every button id, including unmatched ones, after any cancel and finish.
        dialog.dismiss();
    }
}

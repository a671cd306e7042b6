/*
 * Handles the renewal exit dialog. Continue logs a continue event. Give up logs a quit event,
 * cancels the consume and closes the activity through closeActivity rather than finish. Every
 * click dismisses the dialog.
 */
package sylanix.sdk;

import android.app.Dialog;

import com.de.aligame.core.ui.common.RenewalActivity;

public class RenewalExitDialogListener implements ExitConfirmDialog.ButtonClickListener {
    final RenewalActivity activity;

    public RenewalExitDialogListener(RenewalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        if (buttonId == ResourceUtils.getIdResource(activity, "ali_de_bd_consume_exit_continue")) {
            UtEventTracker.trackConfirmBackClick("continue");
        } else if (buttonId == ResourceUtils.getIdResource(activity, "ali_de_bd_consume_exit_giveup")) {
            UtEventTracker.trackConfirmBackClick("quit");
            activity.cancelConsume();
            activity.closeActivity();
        }
        dialog.dismiss();
    }

}

/*
 * Exit dialog handler that closes the activity on give up and does nothing on continue, without
 * cancelling a consume or recording events.
 */
package sylanix.sdk;

import android.app.Dialog;

import com.de.aligame.core.ui.common.ConsumeActivity;

public class ExitDialogGiveUpListener implements ExitConfirmDialog.ButtonClickListener {


    final ConsumeActivity activity;

    public ExitDialogGiveUpListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        if (buttonId == ResourceUtils.getIdResource(this.activity, "ali_de_bd_consume_exit_continue")) {

        } else if (buttonId == ResourceUtils.getIdResource(this.activity, "ali_de_bd_consume_exit_giveup")) {
            this.activity.finish();
        }

        // Runs for every button id, so the dialog closes whichever button was pressed.
        dialog.dismiss();
    }
}

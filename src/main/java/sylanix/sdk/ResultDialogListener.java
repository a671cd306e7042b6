/*
 * Button listener for the result dialog: any button, whatever its id, closes the ResultActivity
 * through closeActivity; the dialog is not dismissed here.
 */
package sylanix.sdk;

import android.app.Dialog;

import com.de.aligame.core.ui.common.ResultActivity;

public class ResultDialogListener implements ExitConfirmDialog.ButtonClickListener {
    final ResultActivity activity;

    public ResultDialogListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        activity.closeActivity();
    }
}

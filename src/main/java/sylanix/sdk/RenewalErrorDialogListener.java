/*
 * Button listener for the renewal error dialog: whatever the button id, it passes the stored error
 * code and message to the renewal callback's onError if a callback is set, then closes the
 * activity. The dialog is not dismissed here.
 */
package sylanix.sdk;

import android.app.Dialog;

import com.de.aligame.core.ui.common.RenewalActivity;

public class RenewalErrorDialogListener implements ExitConfirmDialog.ButtonClickListener {
    final RenewalActivity activity;
    final String errorCode;
    final String errorMessage;

    public RenewalErrorDialogListener(RenewalActivity activity, String errorCode, String errorMessage) {
        this.activity = activity;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        if (RenewalActivity.getRenewalCallback() != null) {
            RenewalActivity.getRenewalCallback().onError(errorCode, errorMessage);
        }
        activity.closeActivity();
    }
}

/*
 * Handles the QR payment exit dialog. Continue logs a continue event and keeps the payment screen.
 * Give up logs a quit event, cancels the consume through the activity and finishes it. The dialog
 * is dismissed whichever button was pressed.
 */
package sylanix.sdk;

import android.app.Dialog;

import com.de.aligame.core.ui.common.QRPaymentActivity;

public class QRPaymentExitDialogListener implements ExitConfirmDialog.ButtonClickListener {
    final QRPaymentActivity activity;

    public QRPaymentExitDialogListener(QRPaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        if (buttonId == ResourceUtils.getIdResource(activity, "ali_de_bd_consume_exit_continue")) {
            UtEventTracker.trackConfirmBackClick("continue");
        } else if (buttonId == ResourceUtils.getIdResource(activity, "ali_de_bd_consume_exit_giveup")) {
            UtEventTracker.trackConfirmBackClick("quit");
            activity.cancelConsume();
            activity.finish();
        }
        dialog.dismiss();
    }
}

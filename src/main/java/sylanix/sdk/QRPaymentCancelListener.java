/*
 * Cancel listener for the QR payment dialog that only records a back event through UtEventTracker;
 * the activity stays open.
 */
package sylanix.sdk;

import android.content.DialogInterface;

import com.de.aligame.core.ui.common.QRPaymentActivity;

public class QRPaymentCancelListener implements DialogInterface.OnCancelListener {
    final QRPaymentActivity activity;

    public QRPaymentCancelListener(QRPaymentActivity qrPaymentActivity) {
        this.activity = qrPaymentActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        UtEventTracker.trackConfirmBackClick("back");
    }
}

/*
 * Choice listener that finishes the QR payment activity whenever any choice is made, ignoring the
 * chosen id.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.QRPaymentActivity;

public class QRPaymentFinishCallback implements PayChoice.ChoiceListener {
    final QRPaymentActivity activity;

    public QRPaymentFinishCallback(QRPaymentActivity paymentActivity) {
        activity = paymentActivity;
    }

    @Override
    public void onChoose(String id) {
        activity.finish();
    }
}

/*
 * Turns poll messages into QR payment screen updates on the handler's thread. 1001 and 1002 show
 * the success or failure result and call setAuthWaiting with true. 1003 only calls setAuthWaiting,
 * and any other what value is ignored.
 */
package sylanix.sdk;

import android.os.Handler;
import android.os.Message;

import com.de.aligame.core.ui.common.QRPaymentActivity;

public class QRPaymentHandler extends Handler {
    final QRPaymentActivity activity;

    public QRPaymentHandler(QRPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 支付成功
            case 1001:
                QRPaymentActivity.setAuthWaiting(activity, true);
                QRPaymentActivity.showResultFor(activity, true);
                break;
            // 支付失败
            case 1002:
                // For failure the result is shown before setAuthWaiting, the reverse of the 1001
                // order.
                QRPaymentActivity.showResultFor(activity, false);
                QRPaymentActivity.setAuthWaiting(activity, true);
                break;
            case 1003:
                QRPaymentActivity.setAuthWaiting(activity, true);
                break;
        }
    }
}

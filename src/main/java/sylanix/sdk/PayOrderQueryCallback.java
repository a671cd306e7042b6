/*
 * Reads each pay-order query sent by ConsumePoller.queryPayOrder. It either ends polling with a
 * handler message or clears the querying flag so the next tick asks again. Only a SUCCESS response
 * code whose data status is INIT keeps polling. PAYMENT_SUCCESS sends 1001, and any other status
 * or response code sends 1002; both messages carry the response.
 */
package sylanix.sdk;

import android.os.Message;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.TvpayOrderQueryResponse;

class PayOrderQueryCallback implements TopServiceAccessor.OrderQueryCallback {
    final ConsumePoller poller;

    PayOrderQueryCallback(ConsumePoller poller) {
        this.poller = poller;
    }

    @Override
    public void onOrderQueried(TvpayOrderQueryResponse.TopResultDo order) {
        String code = order == null ? null : order.getCode();
        LogUtils.e("consume", "get consume result " + code);
        // With no handler nothing can be reported, so control falls through to clearing the flag
        // and polling continues.
        if (poller.handler != null) {
            if ("SUCCESS".equalsIgnoreCase(code)) {
                String payStatus = order.getData() == null ? null : order.getData().getStatus();
                LogUtils.e("consume", "get consume payStatus " + payStatus);
                if ("PAYMENT_SUCCESS".equalsIgnoreCase(payStatus)) {
                    poller.stopPolling();
                    Message msg = poller.handler.obtainMessage();
                    msg.what = 1001;
                    msg.obj = order;
                    msg.sendToTarget();
                    return;
                }
                // Any status other than INIT, null included, lands here and stops polling with
                // 1002.
                if (!"INIT".equalsIgnoreCase(payStatus)) {
                    poller.stopPolling();
                    Message msg = poller.handler.obtainMessage();
                    msg.what = 1002;
                    msg.obj = order;
                    msg.sendToTarget();
                    return;
                }
            } else {
                // A null order gives a null code and ends here, so 1002 is sent with a null obj.
                poller.stopPolling();
                Message msg = poller.handler.obtainMessage();
                msg.what = 1002;
                msg.obj = order;
                msg.sendToTarget();
                return;
            }
        }
        poller.querying.set(false);
    }

    @Override
    public void onAuthExpire() {
        LogUtils.e("consume", "get consume result onAuthExpire");
        poller.querying.set(false);
        poller.stopPolling();
        Message msg = poller.handler.obtainMessage();
        msg.what = 1003;
        msg.sendToTarget();
    }

    @Override
    public void onError(String code, String msg) {
        LogUtils.e("consume", "get consume result " + code + "  " + msg);
        poller.querying.set(false);
        // Code -1 keeps polling; any other code stops it and sends 1003 with no object, as
        // onAuthExpire does.
        if (!code.equals("-1")) {
            poller.stopPolling();
            Message msg2 = poller.handler.obtainMessage();
            msg2.what = 1003;
            msg2.sendToTarget();
        }
    }
}

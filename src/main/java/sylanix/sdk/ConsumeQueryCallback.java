/*
 * Handles each result query sent by ConsumePoller.queryConsumeResult and decides whether polling
 * goes on. A result of SUCCESS or FAIL (case-insensitive) stops polling and sends message 1001 or
 * 1002, carrying the order, to the poller's handler; SUCCESS then also calls startConsume for the
 * same order id. Any other result, a null order or a missing handler clears the querying flag, so
 * the next tick queries again.
 */
package sylanix.sdk;

import android.os.Message;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.domain.CoinConsumeOrder;
import com.taobao.api.internal.util.LogUtils;

class ConsumeQueryCallback implements TopServiceAccessor.ConsumeResultCallback {
    final ConsumePoller poller;

    ConsumeQueryCallback(ConsumePoller poller) {
        this.poller = poller;
    }

    @Override
    public void onConsumeResult(CoinConsumeOrder order) {
        String result = order == null ? null : order.getResult();
        LogUtils.e("consume", "get consume result " + result);
        if (poller.handler != null) {
            if ("SUCCESS".equalsIgnoreCase(result)) {
                poller.stopPolling();
                Message msg = poller.handler.obtainMessage();
                msg.what = 1001;
                msg.obj = order;
                msg.sendToTarget();
                poller.startConsume(poller.consumeOrderId);
                return;
            } else if ("FAIL".equalsIgnoreCase(result)) {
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
        // Code -1 only clears the flag and lets polling continue; any other code stops polling and
        // sends 1003 with no object, as onAuthExpire does.
        if (!code.equals("-1")) {
            poller.stopPolling();
            Message msg2 = poller.handler.obtainMessage();
            msg2.what = 1003;
            msg2.sendToTarget();
        }
    }
}

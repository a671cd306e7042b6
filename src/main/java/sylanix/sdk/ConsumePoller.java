/*
 * Polls a payment backend every 2000 ms on a java.util.Timer, either for a consume order's result
 * or for a trade's pay order, and reports outcomes through the Handler given at construction. On
 * each tick the scheduled task checks the querying flag. queryConsumeResult and queryPayOrder set
 * that flag before sending an asynchronous request. The query callbacks then either clear it so
 * the next tick queries again, or call stopPolling to end polling.
 */
package sylanix.sdk;

import android.os.Handler;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.tvservice.ConsumeType;
import com.taobao.api.internal.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 消费消息轮询服务
 */
public class ConsumePoller {
    /**
     * Monitor that both poll task types hold while reading the querying flag.
     */
    static volatile Object pollLock = new byte[0];

    String consumeOrderId;
    private String tradeId;

    Handler handler;
    private Timer timer;

    AtomicBoolean querying = new AtomicBoolean(false);

    private TimerTask consumeTask = new ConsumePollTask(this);
    private TimerTask payOrderTask = new PayOrderPollTask(this);

    public ConsumePoller(Handler handler) {
        this.handler = handler;
    }

    final void queryConsumeResult() {
        querying.set(true);
        TopServiceAccessor.getInstance().queryPayResult(consumeOrderId, new ConsumeQueryCallback(this));
    }

    final void startConsume(String orderId) {
        TopServiceAccessor.getInstance().consumeCommon(orderId, ConsumeType.PAY_BTN_TYPE_QR_COD, DeviceInfo.toJsonParams(""), new ConsumeNoopCallback
                (this));
    }

    final void queryPayOrder() {
        querying.set(true);
        TopServiceAccessor.getInstance().queryOrder(null, "trade", null, "false", tradeId, new PayOrderQueryCallback(this));
    }

    /**
     * Sets the flag so a tick already under way skips its query; the timer is dropped because a
     * cancelled Timer cannot schedule again, and the next start creates a new one.
     */
    public void stopPolling() {
        querying.set(true);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        LogUtils.e("consume", "取消轮询。。。。");
    }

    public void startConsumePolling(String orderId) {
        this.consumeOrderId = orderId;
        querying.set(false);
        if (timer == null) {
            timer = new Timer();
        }
        // A new task is built each time because a TimerTask cannot be scheduled twice; delay 0
        // makes the first query run at once.
        timer.schedule(consumeTask = new ConsumePollTask(this), 0, 2000);
        LogUtils.v("consume", "开始轮询。。。。。。");
    }

    public void startPayOrderPolling(String tradeId) {
        this.tradeId = tradeId;
        querying.set(false);
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(payOrderTask = new PayOrderPollTask(this), 0, 2000);
        LogUtils.v("consume", "开始轮询。。。。。。");
    }
}

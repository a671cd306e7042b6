/*
 * Timer task for consume polling: each tick skips while the poller's querying flag is set, so a
 * slow response does not start further requests; otherwise it calls queryConsumeResult.
 */
package sylanix.sdk;

import com.taobao.api.internal.util.LogUtils;

import java.util.TimerTask;

class ConsumePollTask extends TimerTask {
    final ConsumePoller poller;

    ConsumePollTask(ConsumePoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        synchronized (ConsumePoller.pollLock) {
            if (poller.querying.get()) {
                LogUtils.v("consume", "正在查询结果");
                return;
            }
        }
        LogUtils.v("consume", "开始查询结果");
        poller.queryConsumeResult();
    }
}

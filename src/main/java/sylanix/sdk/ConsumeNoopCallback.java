/*
 * Receives the outcome of the consume call that ConsumePoller.startConsume makes after a
 * successful result query; every callback body is empty, so that outcome is never acted on.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.domain.CoinConsumeOrder;

class ConsumeNoopCallback implements TopServiceAccessor.ConsumeCallback {
    final ConsumePoller poller;

    ConsumeNoopCallback(ConsumePoller poller) {
        this.poller = poller;
    }

    @Override
    public void onConsumed(CoinConsumeOrder order) {
    }

    @Override
    public void onAuthExpire() {
    }

    @Override
    public void onError(String code, String msg) {
    }
}

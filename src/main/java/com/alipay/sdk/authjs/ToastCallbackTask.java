/*
 * Reports that a toast has finished by handing the bridge's callback a "callback" BridgeMessage
 * that carries the request's clientId and the param {"toastCallBack":"true"}. It runs either from
 * a main-looper Handler post or from a java.util.Timer.
 */
package com.alipay.sdk.authjs;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

final class ToastCallbackTask extends TimerTask {
    private final AuthJsBridge bridge;
    private final BridgeMessage message;

    ToastCallbackTask(AuthJsBridge bridge, BridgeMessage message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public void run() {
        //  result callback
        JSONObject result = new JSONObject();
        try {
            result.put("toastCallBack", "true");
        } catch (JSONException ignore) {
        }
        BridgeMessage bridgeMessage = new BridgeMessage("callback");
        bridgeMessage.clientId = message.clientId;
        bridgeMessage.param = result;
        bridge.callback.onCallback(bridgeMessage);
    }
}

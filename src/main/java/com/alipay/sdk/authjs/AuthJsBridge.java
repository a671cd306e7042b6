/*
 * Turns JSON requests from a web page into "call" BridgeMessage objects, carries out the "toast"
 * function by showing an Android Toast, and replies through the BridgeCallback given at
 * construction. handleRawMessage parses, and dispatch moves the work onto the main thread. There a
 * toast is shown and a ToastCallbackTask is posted to run later, while any other function gets a
 * FUNCTION_NOT_FOUND reply from sendCallback. Replies are "callback" messages keyed by the
 * request's clientId, and none is sent when that id is empty.
 */
package com.alipay.sdk.authjs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权桥梁
 */
public final class AuthJsBridge {
    /**
     * Context each Toast is created with.
     */
    Context context;

    /**
     * Receives every outgoing "callback" message, including those from ToastCallbackTask, which
     * reads this field directly.
     */
    BridgeCallback callback;

    public AuthJsBridge(Context context, BridgeCallback bridgeCallback) {
        this.context = context;
        callback = bridgeCallback;
    }

    private void handleRawMessage(final String msg) {
        String clientId = null;
        try {
            JSONObject json = new JSONObject(msg);

            // getString throws if the key is absent, so clientId stays null and the catch below
            // sends nothing; an empty id likewise returns with no reply.
            clientId = json.getString("clientId");

            if (TextUtils.isEmpty(clientId)) {
                return;
            }
            JSONObject param = json.getJSONObject("param");

            String method = json.getString("func");
            String bundleName = json.getString("bundleName");
            BridgeMessage message = new BridgeMessage("call");
            message.bundleName = bundleName;
            message.func = method;
            message.param = param;
            message.clientId = clientId;
            dispatch(message);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(clientId)) {
                try {
                    sendCallback(clientId, BridgeMessage.ErrorCode.INVALID_PARAMETER);
                } catch (JSONException ee) {
                }
            }
        }
    }

    public final void dispatch(final BridgeMessage message) throws JSONException {
        // An empty function name is answered at once on the calling thread, before any switch to
        // the main thread.
        if (TextUtils.isEmpty(message.func)) {
            sendCallback(message.clientId, BridgeMessage.ErrorCode.FUNCTION_NOT_FOUND);
            return;
        }

        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (message != null && "toast".equals(message.func)) {
                    // show toast
                    JSONObject object = message.param;
                    String toast = object.optString("content");
                    int duration = Toast.LENGTH_LONG;
                    // optInt yields 0 when "duration" is missing, so absent or small values (e.g.
                    // 2000) get LENGTH_SHORT, while 2500 or more gets LENGTH_LONG.
                    if (object.optInt("duration") < 2500) {
                        duration = Toast.LENGTH_SHORT;
                    }
                    Toast.makeText(context, toast, duration).show();
                    // call back once the toast is gone (Toast.LENGTH_LONG shows 3.5 s, LENGTH_SHORT 2 s)
                    new Handler(Looper.getMainLooper()).postDelayed(new ToastCallbackTask(AuthJsBridge.this, message),
                            duration == Toast.LENGTH_LONG ? 3500 : 2000);
                }
                // A toast request gets no error reply here; its only reply is the delayed
                // ToastCallbackTask.
                int err = "toast".equals(message.func) ? BridgeMessage.ErrorCode.NONE
                        : BridgeMessage.ErrorCode.FUNCTION_NOT_FOUND;

                if (err != BridgeMessage.ErrorCode.NONE) {
                    try {
                        sendCallback(message.clientId, err);
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    public final void sendCallback(String clientId, int error) throws JSONException {
        if (TextUtils.isEmpty(clientId)) {
            return;
        }

        JSONObject param = new JSONObject();
        // The value sent is one less than the code passed, e.g. a code of 3 is reported as 2.
        param.put("error", error - 1);

        BridgeMessage bridgeMessage = new BridgeMessage("callback");
        bridgeMessage.param = param;
        bridgeMessage.clientId = clientId;
        this.callback.onCallback(bridgeMessage);
    }

    private static void runOnMainThread(Runnable runner) {
        // run runner on mainThread
        boolean mainThread = Looper.getMainLooper() == Looper.myLooper();
        if (mainThread) {
            runner.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runner);
        }
    }

    private int handleToast(BridgeMessage message) {
        if (message != null && "toast".equals(message.func)) {
            // show toast
            JSONObject object = message.param;
            String toast = object.optString("content");
            // The same value serves as the Toast length (1 long, 0 short) and as the Timer delay
            // in milliseconds.
            int duration = 1;
            if (object.optInt("duration") < 2500) {
                duration = 0;
            }
            Toast.makeText(context, toast, duration).show();
            // java.util.Timer runs the task on its own background thread, so onCallback is invoked
            // off the main thread on this path.
            new Timer().schedule(new ToastCallbackTask(this, message), duration);
        }
        return BridgeMessage.ErrorCode.NONE;
    }

    private void showToast(BridgeMessage message) {
        // show toast
        JSONObject object = message.param;
        String toast = object.optString("content");
        int duration = 1;
        if (object.optInt("duration") < 2500) {
            duration = 0;
        }
        Toast.makeText(context, toast, duration).show();
        new Timer().schedule(new ToastCallbackTask(this, message), duration);
    }

    /**
     * Static form of handleToast that takes the bridge explicitly, reads bridge.context and
     * returns NONE in every case.
     */
    private static int showToastOn(AuthJsBridge bridge, BridgeMessage bridgeMsg) {
        if (bridgeMsg != null && "toast".equals(bridgeMsg.func)) {
            // show toast
            JSONObject object = bridgeMsg.param;
            String toast = object.optString("content");
            int duration = 1;
            if (object.optInt("duration") < 2500) {
                duration = 0;
            }
            Toast.makeText(bridge.context, toast, duration).show();
            new Timer().schedule(new ToastCallbackTask(bridge, bridgeMsg), duration);
        }
        return BridgeMessage.ErrorCode.NONE;
    }


    private static void sendCallbackOn(AuthJsBridge bridge, String clientId, int error) throws JSONException {
        bridge.sendCallback(clientId, error);
    }

    private static BridgeCallback getCallback(AuthJsBridge bridge) {
        return bridge.callback;
    }
}

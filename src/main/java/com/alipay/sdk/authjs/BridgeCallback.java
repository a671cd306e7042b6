/*
 * Single-method callback through which a BridgeMessage is handed to its receiver.
 */
package com.alipay.sdk.authjs;

/**
 * 桥梁消息回调
 */
public interface BridgeCallback {
    void onCallback(BridgeMessage message);
}

package com.alipay.sdk.authjs;

import org.json.JSONObject;

/**
 * 桥梁消息: "call" 页面的调用, "callback" 回给页面的结果
 */
public final class BridgeMessage {
    /**
     * Given at construction. The other fields are public and are filled in afterwards.
     */
    public String type;
    public String bundleName;
    public String func;
    public String clientId;
    public JSONObject param;

    public BridgeMessage(String type) {
        this.type = type;
    }

    /**
     * 错误码, sendCallback 送出 error - 1 (NONE 即 0)
     */
    public interface ErrorCode {
        int NONE = 1;
        int INVALID_PARAMETER = 2;
        int FUNCTION_NOT_FOUND = 3;
    }
}

/*
 * Routes the result of an auth-code send request to a TopServiceAccessor.AuthCodeSendCallback.
 * onSuccess and onError cast the TaobaoResponse to BaodianAuthcodeSendResponse and delegate to
 * handleSuccess or handleError. Each of these makes one call on the wrapped callback.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianAuthcodeSendResponse;

public class AuthCodeSendCallback implements TaobaoCallback {
    final TopServiceAccessor accessor;
    final TopServiceAccessor.AuthCodeSendCallback callback;

    public AuthCodeSendCallback(TopServiceAccessor accessor, TopServiceAccessor.AuthCodeSendCallback callback) {
        this.accessor = accessor;
        this.callback = callback;
    }

    /**
     * The service-level flag, error code and message are forwarded as they are, so a send the
     * service refused is still reported through onAuthCodeSent.
     */
    public void handleSuccess(BaodianAuthcodeSendResponse response) {
        this.callback.onAuthCodeSent(response.getIsSuccess(), response.getsErrorCode(), response.getsMessage());
    }

    /**
     * A reserved error code, as judged by checkReservedCode, triggers onAuthExpire. Other failures
     * report sub-code and sub-message. If no response exists, "-1" and the given message are used.
     */
    public void handleError(BaodianAuthcodeSendResponse response, String message) {
        if (response != null) {
            String errorCode = response.getErrorCode();
            if (TopServiceAccessor.checkReservedCode(accessor, errorCode)) {
                this.callback.onAuthExpire();
            } else {
                this.callback.onError(response.getSubCode(), response.getSubMsg());
            }
        } else {
            this.callback.onError("-1", message);
        }
    }

    @Override
    public void onError(TaobaoResponse response, String message) {
        this.handleError((BaodianAuthcodeSendResponse)response, message);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        this.handleSuccess((BaodianAuthcodeSendResponse)response);
    }
}

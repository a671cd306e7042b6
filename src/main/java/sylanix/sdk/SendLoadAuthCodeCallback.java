/*
 * Relays the send-load-auth-code service call to the same TopServiceAccessor.AuthCodeSendCallback
 * interface that AuthCodeSendCallback uses. Responses are cast to
 * BaodianTopserviceSendloadauthcodeResponse and routed to handleSuccess or handleError, each
 * ending in one callback call.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianTopserviceSendloadauthcodeResponse;

public class SendLoadAuthCodeCallback implements TaobaoCallback {
    final TopServiceAccessor accessor;
    final TopServiceAccessor.AuthCodeSendCallback callback;

    public SendLoadAuthCodeCallback(TopServiceAccessor accessor, TopServiceAccessor.AuthCodeSendCallback callback) {
        this.accessor = accessor;
        this.callback = callback;
    }

    public void handleSuccess(BaodianTopserviceSendloadauthcodeResponse response) {
        // This response reports its outcome through getResult and the top-level error code and
        // message, not the sub-fields read by AuthCodeSendCallback.
        this.callback.onAuthCodeSent(response.getResult(), response.getErrorCode(), response.getMsg());
    }

    /**
     * Reserved codes mean onAuthExpire. Others forward sub-code and sub-message. A null response
     * becomes "-1" with the caller's message.
     */
    public void handleError(BaodianTopserviceSendloadauthcodeResponse response, String message) {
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
        this.handleError((BaodianTopserviceSendloadauthcodeResponse)response, message);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        this.handleSuccess((BaodianTopserviceSendloadauthcodeResponse)response);
    }
}

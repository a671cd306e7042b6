/*
 * Routes the result of the check-auth-code service call to the same
 * TopServiceAccessor.AuthCodeCheckCallback interface that AuthCodeCheckCallback uses. Responses
 * are cast to BaodianTopserviceCheckauthcodeResponse and passed to handleSuccess or handleError,
 * each ending in one callback call.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianTopserviceCheckauthcodeResponse;

public class CheckAuthCodeCallback implements TaobaoCallback {
    final TopServiceAccessor accessor;
    final TopServiceAccessor.AuthCodeCheckCallback callback;

    public CheckAuthCodeCallback(TopServiceAccessor accessor, TopServiceAccessor.AuthCodeCheckCallback callback) {
        this.accessor = accessor;
        this.callback = callback;
    }

    /**
     * This response type carries its outcome in getResult and the top-level error code and
     * message, unlike the sub-fields read by AuthCodeCheckCallback.
     */
    public void handleSuccess(BaodianTopserviceCheckauthcodeResponse response) {
        this.callback.onAuthCodeChecked(response.getResult(), response.getErrorCode(), response.getMsg());
    }

    /**
     * Reserved codes mean onAuthExpire. Other codes forward sub-code and sub-message. A missing
     * response is reported as "-1" with the caller's message.
     */
    public void handleError(BaodianTopserviceCheckauthcodeResponse response, String message) {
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
        this.handleError((BaodianTopserviceCheckauthcodeResponse)response, message);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        this.handleSuccess((BaodianTopserviceCheckauthcodeResponse)response);
    }
}

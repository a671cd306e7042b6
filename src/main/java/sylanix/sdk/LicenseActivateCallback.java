/*
 * Relays a license activation response to a TopServiceAccessor.LicenseActivateCallback. onSuccess
 * and onError cast to DegGameStoreViLicenseActivateResponse and delegate to handleSuccess or
 * handleError. Each makes a single call on the wrapped callback.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DegGameStoreViLicenseActivateResponse;

public class LicenseActivateCallback implements TaobaoCallback {
    final TopServiceAccessor accessor;
    final TopServiceAccessor.LicenseActivateCallback callback;

    public LicenseActivateCallback(TopServiceAccessor accessor, TopServiceAccessor.LicenseActivateCallback callback) {
        super();
        this.accessor = accessor;
        this.callback = callback;
    }

    public void handleSuccess(DegGameStoreViLicenseActivateResponse response) {
        // The entire response object is passed on, so the callback reads whatever fields it needs
        // itself.
        this.callback.onActivated(response);
    }

    /**
     * When checkReservedCode accepts the code, authorization is treated as expired. Otherwise
     * sub-code and sub-message are reported. Without a response, "-1" and the caller's message are
     * used.
     */
    public void handleError(DegGameStoreViLicenseActivateResponse response, String message) {
        if(response != null) {
            String errorCode = response.getErrorCode();
            if(TopServiceAccessor.checkReservedCode(this.accessor, errorCode)) {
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
        this.handleError((DegGameStoreViLicenseActivateResponse)response, message);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        this.handleSuccess((DegGameStoreViLicenseActivateResponse)response);
    }
}

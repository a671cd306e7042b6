/*
 * Adapts the asynchronous app-info request to a TopServiceAccessor.AppInfoCallback. The client
 * reports through onSuccess or onError with a generic TaobaoResponse. Each method casts it to
 * TvpayAppinfoGetResponse and delegates to handleSuccess or handleError, which end in exactly one
 * call on the wrapped callback.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.TvpayAppinfoGetResponse;

public class AppInfoGetCallback implements TaobaoCallback {
    /**
     * Consulted by checkReservedCode to decide whether an error code means authorization has
     * expired.
     */
    final TopServiceAccessor accessor;
    final TopServiceAccessor.AppInfoCallback callback;

    public AppInfoGetCallback(TopServiceAccessor accessor, TopServiceAccessor.AppInfoCallback callback) {
        this.accessor = accessor;
        this.callback = callback;
    }

    /**
     * A delivered response can still be a business failure. The result code is upper-cased before
     * comparison, so "success" also counts. Any other code goes to onError with the result's own
     * message.
     */
    public void handleSuccess(TvpayAppinfoGetResponse response) {
        TvpayAppinfoGetResponse.TopResultDo topResultDo = response.getResult();
        if (topResultDo.getCode().toUpperCase().equals("SUCCESS")) {
            callback.onSuccess(topResultDo.getData());
        } else {
            callback.onError(topResultDo.getCode(), topResultDo.getMessage());
        }
    }

    /**
     * Reserved codes become onAuthExpire. Other errors report the top-level error code and message
     * rather than the sub-code. With no response at all, "-1" and the message supplied by the
     * caller are reported.
     */
    public void handleError(TvpayAppinfoGetResponse response, String message) {
        if (response != null) {
            String errorCode = response.getErrorCode();
            if (TopServiceAccessor.checkReservedCode(accessor, errorCode)) {
                this.callback.onAuthExpire();
            } else {
                this.callback.onError(response.getErrorCode(), response.getMsg());
            }
        } else {
            this.callback.onError("-1", message);
        }
    }

    @Override
    public void onError(TaobaoResponse response, String message) {
        // The cast assumes the response is a TvpayAppinfoGetResponse; any other subtype throws
        // ClassCastException.
        this.handleError((TvpayAppinfoGetResponse)response, message);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        this.handleSuccess((TvpayAppinfoGetResponse)response);
    }
}

/*
 * Relays a loan cancellation result to a TopServiceAccessor.LoanCancelCallback. onSuccess and
 * onError cast to BaodianLoanCancelResponse and call handleSuccess or handleError. Each of these
 * makes exactly one call on the wrapped callback.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.BaodianLoanCancelResponse;

public class LoanCancelCallback implements TaobaoCallback {
    final TopServiceAccessor accessor;
    final TopServiceAccessor.LoanCancelCallback callback;

    public LoanCancelCallback(TopServiceAccessor accessor, TopServiceAccessor.LoanCancelCallback callback) {
        this.accessor = accessor;
        this.callback = callback;
    }

    /**
     * The service-level success flag, error code and message go through unchanged, so a refused
     * cancellation still arrives via onLoanCancelled.
     */
    public void handleSuccess(BaodianLoanCancelResponse response) {
        this.callback.onLoanCancelled(response.getIsSuccess(), response.getsErrorCode(), response.getsMessage());
    }

    /**
     * Reserved codes lead to onAuthExpire, other codes to onError with sub-code and sub-message. A
     * null response is reported as "-1" with the given message.
     */
    public void handleError(BaodianLoanCancelResponse response, String message) {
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
        this.handleError((BaodianLoanCancelResponse)response, message);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        this.handleSuccess((BaodianLoanCancelResponse)response);
    }
}

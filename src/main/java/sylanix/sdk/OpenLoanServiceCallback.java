/*
 * Turns the open-loan-service response into a success flag and a numeric credit limit for a
 * TopServiceAccessor.EnableLoanCallback. onSuccess and onError cast to
 * BaodianTopserviceOpenloanserviceResponse and delegate to handleSuccess or handleError. The
 * success path decodes a JSON string with Gson before calling back.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.google.gson.Gson;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.BaodianTopserviceOpenloanserviceResponse;

public class OpenLoanServiceCallback implements TaobaoCallback {
    final TopServiceAccessor accessor;
    final TopServiceAccessor.EnableLoanCallback callback;

    public OpenLoanServiceCallback(TopServiceAccessor accessor, TopServiceAccessor.EnableLoanCallback callback) {
        this.accessor = accessor;
        this.callback = callback;
    }

    /**
     * The defaults false and 0 are reported when the result string is null, so the callback always
     * receives a value pair.
     */
    public void handleSuccess(BaodianTopserviceOpenloanserviceResponse response) {
        boolean success = false;
        long creditLimit = 0L;
        String resultJson = response.getResult();
        if(resultJson != null) {
            // Logs the raw JSON under the tag "TopServiceAccessor" before parsing.
            LogUtils.i("TopServiceAccessor", "result string=" + resultJson);
            Gson gson = new Gson();
            // Gson fills EnableLoanResult by matching JSON keys to its field names; keys with no
            // matching field are dropped.
            TopServiceAccessor.EnableLoanResult loanResult = gson.fromJson(resultJson, TopServiceAccessor.EnableLoanResult.class);
            success = loanResult.getIsSuccess();
            String creditLimitText = loanResult.getCreditLimit();
            // A missing credit limit keeps 0. A present one is parsed as a decimal long, for
            // example "5000" becomes 5000L. Text that is not a number, such as "5000.00", throws
            // NumberFormatException before onLoanEnabled is reached.
            if(creditLimitText != null) {
                creditLimit = Long.valueOf(creditLimitText).longValue();
            }
        }

        this.callback.onLoanEnabled(success, creditLimit);
    }

    /**
     * Reserved codes mean onAuthExpire. Otherwise sub-code and sub-message are reported. A null
     * response becomes "-1" with the caller's message.
     */
    public void handleError(BaodianTopserviceOpenloanserviceResponse response, String message) {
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
        this.handleError((BaodianTopserviceOpenloanserviceResponse)response, message);
    }

    @Override
    public void onSuccess(TaobaoResponse response) {
        this.handleSuccess((BaodianTopserviceOpenloanserviceResponse)response);
    }
}

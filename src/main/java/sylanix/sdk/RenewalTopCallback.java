/*
 * Receives the response to a renewal request and drives RenewalActivity from it, always hiding the
 * loading dialog first. A TvpayRenewalThreadCreateResponse.TopResultDo with code "success" and a
 * true success flag shows the renewal data. The same type with any other code or flag shows the
 * failure screen with its code and message. Any other object, null included, reports system_error
 * to the renewal callback and closes the activity.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.RenewalActivity;
import com.taobao.api.TaobaoObject;
import com.taobao.api.response.TvpayRenewalThreadCreateResponse;

import java.util.Map;

public class RenewalTopCallback implements TopServiceAccessor.OrderCallback {
    final RenewalActivity activity;

    public RenewalTopCallback(RenewalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapResult(Map<String, String> result) {
    }

    @Override
    public void onObjectResult(TaobaoObject result) {
        activity.dismissLoadingDialog();
        if (result instanceof TvpayRenewalThreadCreateResponse.TopResultDo) {
            TvpayRenewalThreadCreateResponse.TopResultDo renewalRes = (TvpayRenewalThreadCreateResponse.TopResultDo) result;
            if (renewalRes.getCode().equals("success") && renewalRes.getSuccess()) {
                RenewalActivity.showRenewalFor(activity, renewalRes.getData());
            } else {
                RenewalActivity.showAutoRenewFailed(activity, renewalRes.getCode(), renewalRes.getMessage());
            }
        } else {
            if (RenewalActivity.getRenewalCallback() != null) {
                // The message names the class received, or null when result is null.
                RenewalActivity.getRenewalCallback().onError("system_error", (result == null ? null : result.getClass()) + " is not the class " +
                        TvpayRenewalThreadCreateResponse.TopResultDo.class.getName());
            }
            activity.closeActivity();
        }
    }

    @Override
    public void onAuthExpire() {
    }

    @Override
    public void onError(String code, String msg) {
        // Errors leave the activity open on the failure screen, unlike a result of the wrong type,
        // which closes it.
        activity.dismissLoadingDialog();
        RenewalActivity.showAutoRenewFailed(activity, code, msg);
    }
}

/*
 * Reacts to loan authorization and check outcomes for a ConsumeActivity. Auth expiry hides the
 * confirm view, and auth errors and failures show the common dialog with a message and an
 * acknowledge button. Check errors and failures are tracked as SMS errors. A successful check
 * records the protocol choice, then consumes with the current pay type.
 */
package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.api.StringUtils;
import com.de.aligame.core.ui.common.ConsumeActivity;

public class ConsumeViewCallback implements LoanAuthController.LoanAuthCallback {
    final ConsumeActivity activity;

    public ConsumeViewCallback(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckExpired() {
    }

    @Override
    public void onAuthExpired() {
        this.activity.dismissLoadingDialog();
        ConsumeActivity.getConfirmView(this.activity).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAuthError(String errCode, String errMsg) {
        // Sets the pay-in-progress flag and shows errMsg; unlike onAuthFailed, this leaves the
        // loading dialog as it is.
        ConsumeActivity.setPayInProgress(this.activity, true);
        ConsumeActivity.getCommonDialogView(this.activity).setVisibility(View.VISIBLE);
        ConsumeActivity.getCommonDialogView(this.activity).setContent(errMsg, "", "我知道了");
    }

    @Override
    public void onAuthFailed(String errCode, String errMsg) {
        this.activity.dismissLoadingDialog();
        ConsumeActivity.setPayInProgress(this.activity, true);
        ConsumeActivity.getCommonDialogView(this.activity).setVisibility(View.VISIBLE);
        // Shows a fixed service-busy message instead of errMsg.
        ConsumeActivity.getCommonDialogView(this.activity).setContent("亲 服务正忙 请稍后再试", "", "我知道了");
    }

    @Override
    public void onCheckSuccess() {
        // The agreed flag is cleared first. Only the two known protocol values produce a tracking
        // event, and any other or empty value is ignored before consumeBaodian runs with true.
        ConsumeActivity.setProtocolAgreed(this.activity, false);
        if (!StringUtils.isEmpty(ConsumeActivity.getProtocolAgreement(this.activity))) {
            if (ConsumeActivity.getProtocolAgreement(this.activity).equals("confirm_protocol")) {
                UtEventTracker.trackCreditSaleOpen(ConsumeActivity.getTokenInfo(this.activity),
                        "confirm_protocol");
            } else if (ConsumeActivity.getProtocolAgreement(this.activity).equals("check_protocol")) {
                UtEventTracker.trackCreditSaleOpen(ConsumeActivity.getTokenInfo(this.activity),
                        "check_protocol");
            }
        }

        this.activity.consumeBaodian(ConsumeActivity.getPayType(this.activity), true);
    }

    @Override
    public void onCheckError(String errCode, String errMsg) {
        UtEventTracker.trackSmsError(ConsumeActivity.getTokenInfo(this.activity), errCode, errMsg);
    }

    @Override
    public void onCheckFailed(String errCode, String errMsg) {
        UtEventTracker.trackSmsError(ConsumeActivity.getTokenInfo(this.activity), errCode, errMsg);
    }
}

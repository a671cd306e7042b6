/*
 * Updates the consume screen's close view after a request to cancel a loan. Success and failure
 * both mark the close view as not shown. Success then shows its success state, while failure hides
 * the view and opens the common dialog with a busy message. Expiry only makes the close view
 * invisible, and an error changes nothing.
 */
package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.ConsumeActivity;

public class ConsumeStatusCallback implements LoanAuthController.CancelLoanCallback {
    final ConsumeActivity activity;

    public ConsumeStatusCallback(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelExpired() {
        ConsumeActivity.getCloseView(this.activity).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCancelError(String code, String innerMsg) {
    }

    @Override
    public void onCancelSuccess() {
        ConsumeActivity.setCloseViewShown(this.activity, false);
        ConsumeActivity.getCloseView(this.activity).showCloseSuccess();
    }

    @Override
    public void onCancelFailed(String code, String innerMsg) {
        ConsumeActivity.setCloseViewShown(this.activity, false);
        ConsumeActivity.getCloseView(this.activity).setVisibility(View.GONE);
        ConsumeActivity.getCommonDialogView(this.activity).setVisibility(View.VISIBLE);
        ConsumeActivity.getCommonDialogView(this.activity).setContent("亲 服务正忙 请稍后再试", "", "我知道了");
    }
}

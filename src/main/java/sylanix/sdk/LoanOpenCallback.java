/*
 * Handles the result of enabling a loan. A cooldown dismisses the loading dialog and shows the
 * balance with the remaining time. Expiry, error and failure each show a confirm dialog; of these
 * three, only failure dismisses loading first.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.LoanActivity;

public class LoanOpenCallback implements LoanAuthController.EnableLoanCallback{

    final LoanActivity activity;

    public LoanOpenCallback(LoanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onEnableExpired() {
        LoanActivity.showConfirmDialog(activity, "请重新登录", "", "我知道了");
    }

    @Override
    public void onCooldown(long leftTime) {
        this.activity.dismissLoadingDialog();
        LoanActivity.showBalance(this.activity, leftTime);
    }

    @Override
    public void onEnableError(String errCode, String errMsg) {
        LoanActivity.showConfirmDialog(this.activity,"亲 服务正忙 请稍后再试, " + errMsg, "", "我知道了");
    }

    @Override
    public void onEnableFailed(String errCode, String errMsg) {
        this.activity.dismissLoadingDialog();
        LoanActivity.showConfirmDialog(this.activity, "开通失败", errMsg, "我知道了");
    }
}

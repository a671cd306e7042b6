/*
 * Reacts to loan authorization and check results on the loan screen. A successful check moves on
 * by enabling the loan with the screen's state listener. Expiry and errors show a confirm dialog,
 * and a check failure is ignored.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.LoanActivity;

public class LoanCallback implements LoanAuthController.LoanAuthCallback{

    final LoanActivity activity;

    public LoanCallback(LoanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAuthExpired() {
        // Only the auth-expired and auth-failed paths dismiss the loading dialog before the
        // prompt; the check and error paths leave it showing.
        this.activity.dismissLoadingDialog();
        LoanActivity.showConfirmDialog(activity,"请重新登录", "", "我知道了");
    }

    @Override
    public void onAuthError(String errCode, String errMsg) {
        LoanActivity.showConfirmDialog(this.activity,errMsg, "", "我知道了");
    }

    @Override
    public void onCheckExpired() {
        LoanActivity.showConfirmDialog(activity,"请重新登录", "", "我知道了");
    }

    @Override
    public void onAuthFailed(String errCode, String errMsg) {
        this.activity.dismissLoadingDialog();
        LoanActivity.showConfirmDialog(this.activity,"亲 服务正忙 请稍后再试", errMsg, "我知道了");
    }

    @Override
    public void onCheckSuccess() {
        LoanActivity.getLoanManager(this.activity).enableLoan(LoanActivity.getStateListener(this.activity));
    }

    @Override
    public void onCheckError(String errCode, String errMsg) {
        LoanActivity.showConfirmDialog(this.activity,"亲 服务正忙 请稍后再试, " + errMsg, "", "我知道了");
    }

    @Override
    public void onCheckFailed(String errCode, String errMsg) {

    }


}

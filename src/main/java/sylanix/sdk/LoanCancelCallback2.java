/*
 * Reports the outcome of cancelling a loan on the loan screen, each outcome as a confirm dialog
 * with one acknowledge button. Expiry and error also log at error level. Error and failure pass
 * the server message as the dialog's second text, while expiry passes a fixed label.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.LoanActivity;
import com.taobao.api.internal.util.LogUtils;

public class LoanCancelCallback2  implements LoanAuthController.CancelLoanCallback {
    final LoanActivity activity;

    public LoanCancelCallback2(LoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelExpired() {
        LogUtils.e("LoanActivity", "cancelLoan auth expire");
        LoanActivity.showConfirmDialog(this.activity, "关闭先用后付失败，请稍后再试", "TOP失效", "我知道了");
    }

    @Override
    public void onCancelError(String errCode, String errMsg) {
        LogUtils.e("LoanActivity", "cancelLoan error, code=" + errCode + ", msg: " + errMsg);
        LoanActivity.showConfirmDialog(this.activity, "关闭先用后付失败，请稍后再试。", errMsg, "我知道了");
    }

    @Override
    public void onCancelSuccess() {
        LoanActivity.showConfirmDialog(this.activity, "已成功关闭先用后付", "", "我知道了");
    }

    @Override
    public void onCancelFailed(String errCode, String errMsg) {
        LoanActivity.showConfirmDialog(this.activity, "关闭先用后付失败，请稍后再试", errMsg, "我知道了");
    }
}

/*
 * Acts on the loan protocol dialog: agreeing asks the loan manager to request a code or wait, and
 * declining closes the loan screen.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.LoanActivity;

public class LoanConfirmListener implements ProtocolDialog.ProtocolDialogListener {


    final LoanActivity activity;

    public LoanConfirmListener(LoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProtocolResult(boolean isAgree) {
        if (isAgree) {
            LoanActivity.getLoanManager(this.activity).requestCodeOrWait();
        } else {
            this.activity.finish();
        }
    }
}

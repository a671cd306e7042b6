/*
 * Submit button: hides the pre-open layout, opens the loan protocol dialog with the screen's loan
 * listener and charge flag, and only after that marks the screen pending.
 */
package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.LoanActivity;

public class LoanSubmitClickListener implements  View.OnClickListener{

    final LoanActivity activity;

    public LoanSubmitClickListener(LoanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoanActivity.getPreOpenLayout(this.activity).setVisibility(View.GONE);
        LoanActivity.getLoanManager(this.activity).showProtocolDialog(LoanActivity.getOnLoanListener(this.activity), this.activity, LoanActivity.isFromCharge(this.activity));
        LoanActivity.setPending(this.activity, true);
    }
}

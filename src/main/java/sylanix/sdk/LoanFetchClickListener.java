/*
 * On click, asks the loan manager to cancel the loan, with the outcome reported through the
 * screen's result listener.
 */
package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.LoanActivity;

public class LoanFetchClickListener implements View.OnClickListener{

    final LoanActivity activity;

    public LoanFetchClickListener(LoanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoanActivity.getLoanManager(this.activity).cancelLoan(LoanActivity.getResultListener(this.activity));
    }
}

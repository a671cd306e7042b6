/*
 * Retry button: hides the pre-open layout, then asks the loan manager again to request a code or
 * wait.
 */
package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.LoanActivity;

public class LoanRetryClickListener   implements  View.OnClickListener{

    final LoanActivity activity;

    public LoanRetryClickListener(LoanActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        LoanActivity.getPreOpenLayout(this.activity).setVisibility(View.GONE);
        LoanActivity.getLoanManager(this.activity).requestCodeOrWait();
    }
}

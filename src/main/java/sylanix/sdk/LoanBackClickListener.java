/*
 * Click handler that closes the given LoanActivity by calling finish, with nothing reported or
 * tracked first.
 */
package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.LoanActivity;

public class LoanBackClickListener implements View.OnClickListener {
    final LoanActivity activity;

    public LoanBackClickListener(LoanActivity loanActivity) {
        activity = loanActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

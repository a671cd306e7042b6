/*
 * On click, tells the static renewal callback, if one is set, that renewal was accepted with
 * onResult(true), then closes the renewal activity in either case.
 */
package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.RenewalActivity;

public class RenewalConfirmClickListener implements View.OnClickListener {
    final RenewalActivity activity;

    public RenewalConfirmClickListener(RenewalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (RenewalActivity.getRenewalCallback() != null) {
            RenewalActivity.getRenewalCallback().onResult(true);
        }
        activity.closeActivity();
    }
}

/*
 * Cancel listener for a lottery result dialog; onCancel has an empty body, so cancelling sends no
 * result and leaves the activity open.
 */
package sylanix.sdk;

import android.content.DialogInterface;

import com.de.aligame.core.ui.common.LotteryResultActivity;

public class LotteryExitCancelListener implements DialogInterface.OnCancelListener {
    final LotteryResultActivity activity;

    public LotteryExitCancelListener(LotteryResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}

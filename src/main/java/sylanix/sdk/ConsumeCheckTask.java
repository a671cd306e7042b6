/*
 * Timer job for one ConsumeBaseActivity: each tick runs on the Timer's thread and either stops
 * that activity's check timer once checking is disabled, or runs one background check.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common1.ConsumeBaseActivity;

import java.util.TimerTask;

public class ConsumeCheckTask extends TimerTask {

    final ConsumeBaseActivity activity;

    public ConsumeCheckTask(ConsumeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!ConsumeBaseActivity.isCheckEnabled(this.activity)) {
            ConsumeBaseActivity.stopCheckTimerOf(this.activity);
        } else {
            ConsumeBaseActivity.checkBackgroundTaskOf(this.activity);
        }
    }
}

/*
 * Timer tick for the base consume screen. While its check task is enabled, each run performs a
 * background check; once the task is disabled, the next run cancels the timer instead.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.ConsumeBaseActivity;

import java.util.TimerTask;

public class ConsumeBaseTimerTask extends TimerTask{

    final  ConsumeBaseActivity activity;

    public ConsumeBaseTimerTask(ConsumeBaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!ConsumeBaseActivity.isCheckTaskEnabled(this.activity)) {
            ConsumeBaseActivity.cancelTimerFor(this.activity);
        } else {
            ConsumeBaseActivity.checkBackgroundFor(this.activity);
        }
    }
}

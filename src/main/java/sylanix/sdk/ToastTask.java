/*
 * Runnable that, when run, shows the given message as a toast on the given activity through
 * ConsumeUtils.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.BaseActivity;

public class ToastTask implements Runnable {
    final BaseActivity activity;
    final String message;

    public ToastTask(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        ConsumeUtils.showToast(this.activity, this.message);
    }
}

/*
 * Dialog cancel listener whose handler is empty, so cancelling the dialog triggers no
 * consume-screen action; the held activity is not used.
 */
package sylanix.sdk;

import android.content.DialogInterface;

import com.de.aligame.core.ui.common.ConsumeActivity;

public class NoopCancelListener implements DialogInterface.OnCancelListener{


    final ConsumeActivity activity;

    public NoopCancelListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        //noop
    }
}

/*
 * Handles the dialog being cancelled, for example by the back key, by recording a "back" click
 * event; the held activity is not used.
 */
package sylanix.sdk;

import android.content.DialogInterface;

import com.de.aligame.core.ui.common.ConsumeActivity;

public class BackCancelListener implements DialogInterface.OnCancelListener {

    final ConsumeActivity activity;

    public BackCancelListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        UtEventTracker.trackConfirmBackClick("back");

    }
}

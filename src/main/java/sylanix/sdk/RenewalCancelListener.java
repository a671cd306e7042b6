/*
 * Cancel listener for a renewal dialog that only records a back event through UtEventTracker; no
 * renewal callback fires and the activity stays open.
 */
package sylanix.sdk;

import android.content.DialogInterface;

import com.de.aligame.core.ui.common.RenewalActivity;

public class RenewalCancelListener implements DialogInterface.OnCancelListener {
    final RenewalActivity activity;

    public RenewalCancelListener(RenewalActivity renewalActivity) {
        activity = renewalActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        UtEventTracker.trackConfirmBackClick("back");
    }
}

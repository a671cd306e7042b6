/*
 * Cancel listener that closes the result activity through closeActivity whenever its dialog is
 * cancelled.
 */
package sylanix.sdk;

import android.content.DialogInterface;

import com.de.aligame.core.ui.common.ResultActivity;

public class ResultCancelListener implements DialogInterface.OnCancelListener {
    final ResultActivity activity;

    public ResultCancelListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.closeActivity();
    }
}

/*
 * Hides the dialog's root view on a click and then passes the same click to the dialog's confirm
 * listener, if it has one.
 */
package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.view.BdPayCommonDialogView;

public class DialogCloseClickListener implements View.OnClickListener
{
    final BdPayCommonDialogView dialogView;
    public DialogCloseClickListener(BdPayCommonDialogView comp)
    {
        dialogView = comp;
    }
    @Override
    public void onClick(View v) {
        // Hiding comes first, so the confirm listener already sees the dialog gone.
        BdPayCommonDialogView.getDialogRoot(dialogView).setVisibility(View.GONE);
        if(BdPayCommonDialogView.getConfirmListener(dialogView) != null)
            BdPayCommonDialogView.getConfirmListener(dialogView).onClick(v);
    }

}

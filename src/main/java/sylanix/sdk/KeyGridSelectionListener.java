/*
 * Mirrors key grid selection onto the item view by setting that view's selected state.
 */
package sylanix.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.de.aligame.core.ui.view.KeyGridView;
import com.de.aligame.core.ui.view.VerificationCodeView;

public class KeyGridSelectionListener implements KeyGridView.OnItemSelectedListener {
    final VerificationCodeView codeView;

    public KeyGridSelectionListener(VerificationCodeView codeView) {
        this.codeView = codeView;
    }

    @Override
    public void onItemSelected(View view, int selectPosition, boolean isSelect, ViewGroup viewGroup) {
        // Skipped when the view is null or the grid has no children, so an empty grid is left
        // untouched.
        if (view != null && viewGroup.getChildCount() != 0) {
            view.setSelected(isSelect);
        }
    }
}

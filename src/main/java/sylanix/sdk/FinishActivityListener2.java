/*
 * Closes the activity hosting the pay view whenever any choice is made, ignoring which choice it
 * was; the view's context must be an Activity.
 */
package sylanix.sdk;

import android.app.Activity;

import com.de.aligame.core.ui.view.BdPayCommonView;

public class FinishActivityListener2 implements PayChoice.ChoiceListener
{
    final BdPayCommonView view;

    public FinishActivityListener2(BdPayCommonView self)
    {
        this.view = self;
    }

    @Override
    public void onChoose(String choice) {
        Activity activity = (Activity)(view.getContext());
        activity.finish();
    }
}

/*
 * Passes the pay method picked in a PayChoice straight to the consume activity's pay-method
 * handler, unchanged.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.ConsumeActivity;

public class ConsumeTextListener implements PayChoice.ChoiceListener {


    final ConsumeActivity activity;

    public ConsumeTextListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoose(String payMethod) {
        ConsumeActivity.invokeOnPayMethodSelected(this.activity, payMethod);
    }
}

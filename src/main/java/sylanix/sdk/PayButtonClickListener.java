/*
 * Pay button click handler for the lottery result screen: it makes the activity's addresses
 * selectable and then, if a choice listener was given, calls onChoose with a null id.
 */
package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.ui.common.LotteryResultActivity;
import com.taobao.api.internal.util.LogUtils;

public class PayButtonClickListener implements View.OnClickListener {
    final LotteryResultActivity activity;
    final PayChoice.ChoiceListener listener;

    public PayButtonClickListener(LotteryResultActivity activity, PayChoice.ChoiceListener choiceListener) {
        this.activity = activity;
        this.listener = choiceListener;
    }

    @Override
    public void onClick(View v) {
        LogUtils.d("mPayButton::onClick");
        LotteryResultActivity.setAddressSelectable(activity, true);
        if (listener != null) {
            // Listeners must not rely on the id here; LotteryConfirmCallback ignores it.
            listener.onChoose(null);
        }
    }
}

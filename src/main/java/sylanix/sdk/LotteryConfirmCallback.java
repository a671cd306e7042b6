/*
 * Reacts to a pay choice on the lottery result screen. It shows the layout with the success icon
 * visible and the fail icon gone, and sets the status text to the confirm-receive label. It then
 * rewires the activity's button so that the next click starts the address check; the chosen id is
 * ignored.
 */
package sylanix.sdk;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.de.aligame.core.ui.common.LotteryResultActivity;

public class LotteryConfirmCallback implements PayChoice.ChoiceListener {
    final LotteryResultActivity activity;
    final LinearLayout layout;
    final ImageView successIcon;
    final ImageView failIcon;
    final TextView statusText;

    public LotteryConfirmCallback(LotteryResultActivity activity, LinearLayout layout, ImageView success, ImageView fail,
                                  TextView status) {
        this.activity = activity;
        this.layout = layout;
        this.successIcon = success;
        this.failIcon = fail;
        this.statusText = status;
    }

    @Override
    public void onChoose(String id) {
        layout.setVisibility(View.VISIBLE);
        successIcon.setVisibility(View.VISIBLE);
        failIcon.setVisibility(View.GONE);
        statusText.setText("确认领奖");

        // The new listener reaches the activity back through this object's fields, so the button
        // only starts the receive flow after a choice has been made.
        LotteryResultActivity.getButtonView(activity).setOnClickListener(new LotteryReceiveClickListener(this));
    }
}

/*
 * Swaps the pay button's colors when focus changes. Gaining focus puts the focus background on the
 * activity's button view and the focus text color on the given TextView; losing focus applies the
 * normal pair. Colors are looked up by name through ResourceUtils against McConfig's global
 * context, not the activity.
 */
package sylanix.sdk;

import android.view.View;
import android.widget.TextView;

import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.ui.common.LotteryResultActivity;

public class PayButtonFocusListener implements View.OnFocusChangeListener {
    final LotteryResultActivity activity;
    final TextView button;

    public PayButtonFocusListener(LotteryResultActivity activity, TextView button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Background and text color go to different references, the activity's button view and
            // the TextView passed in, so both must point at the pay button for the swap to look
            // consistent.
            LotteryResultActivity.getButtonView(activity).setBackgroundColor(McConfig.getGlobalContext().getResources()
                    .getColor(ResourceUtils.getColorResource(McConfig.getGlobalContext(), "ali_de_bd_pay_btn_bg_color_focus")));
            button.setTextColor(McConfig.getGlobalContext().getResources()
                    .getColor(ResourceUtils.getColorResource(McConfig.getGlobalContext(), "ali_de_bd_pay_btn_txt_color_focus")));
        } else {
            LotteryResultActivity.getButtonView(activity).setBackgroundColor(McConfig.getGlobalContext().getResources()
                    .getColor(ResourceUtils.getColorResource(McConfig.getGlobalContext(), "ali_de_bd_pay_btn_bg_color_normal")));
            button.setTextColor(McConfig.getGlobalContext().getResources()
                    .getColor(ResourceUtils.getColorResource(McConfig.getGlobalContext(), "ali_de_bd_pay_btn_txt_color_normal")));
        }
    }
}

/*
 * Recolors a pay button when focus changes. The binder's root view gets the focused or normal
 * background color, and the given text view gets the matching text color. Both colors are looked
 * up by resource name in the global context.
 */
package sylanix.sdk;

import android.view.View;
import android.widget.TextView;

import com.de.aligame.core.mc.global.McConfig;

class ButtonFocusListener implements View.OnFocusChangeListener {
    final PayButtonBinder binder;
    final TextView textView;

    ButtonFocusListener(PayButtonBinder binder, TextView textView) {
        this.binder = binder;
        this.textView = textView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Each branch sets both the background and the text color, so a button that loses focus
        // returns fully to its normal look.
        if (hasFocus) {
            binder.view.setBackgroundColor(
                    McConfig.getGlobalContext().getResources().getColor(ResourceUtils.getColorResource(
                            McConfig.getGlobalContext(), "ali_de_bd_pay_btn_bg_color_focus")));
            textView.setTextColor(McConfig.getGlobalContext().getResources().getColor(
                    ResourceUtils.getColorResource(McConfig.getGlobalContext(),
                            "ali_de_bd_pay_btn_txt_color_focus")));
        } else {
            binder.view.setBackgroundColor(
                    McConfig.getGlobalContext().getResources().getColor(ResourceUtils.getColorResource(
                            McConfig.getGlobalContext(), "ali_de_bd_pay_btn_bg_color_normal")));
            textView.setTextColor(McConfig.getGlobalContext().getResources().getColor(
                    ResourceUtils.getColorResource(McConfig.getGlobalContext(),
                            "ali_de_bd_pay_btn_txt_color_normal")));
        }
    }
}

/*
 * Wires one PayChoice to a button view. When the choice has a title, bindView sets the label,
 * attaches the focus recoloring and shows the reward picture for a selected item. It attaches the
 * click listener in every case. The fields are package-visible so ButtonClickListener and
 * ButtonFocusListener can read them.
 */
package sylanix.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PayButtonBinder {
    private Context context;
    View view;
    PayChoice item;
    /**
     * Set on each click from item.listener, not in the constructor.
     */
    PayChoice.ChoiceListener payCallback;

    public PayButtonBinder(Context context, View view, PayChoice item) {
        this.context = context;
        this.view = view;
        this.item = item;
    }

    public void bindView() {
        String title = this.item.title;
        String subTitle = this.item.subtitle;
        if (!TextUtils.isEmpty(title)) {
            TextView textView = (TextView) this.view.findViewById(
                    ResourceUtils.getIdResource(context, "ali_de_bd_baodian_consume_button_text"));
            ButtonFocusListener buttonFocus = new ButtonFocusListener(this, textView);
            this.view.setOnFocusChangeListener(buttonFocus);
            // A subtitle switches to a combined title built by ConsumeUtils; the reward picture is
            // only ever made visible here, never hidden.
            if (TextUtils.isEmpty(subTitle)) {
                textView.setText(title);
            } else {
                textView.setText(ConsumeUtils.buildTitleWithSubtitle(title, subTitle));
            }

            if (this.item.selected) {
                ImageView pic = (ImageView) this.view.findViewById(
                        ResourceUtils.getIdResource(context, "ali_de_bd_btn_reward_pic"));
                pic.setVisibility(View.VISIBLE);
            }
        }

        this.view.setOnClickListener(new ButtonClickListener(this));
    }
}

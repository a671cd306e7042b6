/*
 * Builds a confirmation dialog with a title, an optional subtitle and two buttons, continue and
 * give up, and reports clicks through a ButtonClickListener. The constructors only store texts and
 * flags. onCreate picks the Alipay or non-Alipay layout, and initViews then looks up the views by
 * resource name and applies the texts, so the views exist only after the dialog is created. A
 * click on either button passes the dialog and the clicked view's id to the listener, which
 * decides what happens and whether the dialog is dismissed.
 */
package sylanix.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.de.aligame.core.ui.view.AliSmartViewFocusFrame;

import java.util.ArrayList;
import java.util.List;

public class ExitConfirmDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = ExitConfirmDialog.class.getSimpleName();
    
    /**
     * initViews fills this list with the title and subtitle views, and fills buttons with the
     * continue and give-up buttons.
     */
    private List<View> titleViews = new ArrayList<View>();
    private List<View> buttons = new ArrayList<View>();
    /**
     * Null or empty keeps the title text defined in the layout.
     */
    private String title = null;
    private TextView titleView;
    private TextView subTitleView;
    private Button continueButton;
    private Button giveUpButton;
    private String subTitle;
    /**
     * Null keeps the layout's label and a visible button; an empty string also keeps the label but
     * hides the continue button.
     */
    private String continueText = null;
    private String giveUpText = null;
    private AliSmartViewFocusFrame focusFrame;
    /**
     * Defaults to true, so the two shorter constructors always use the Alipay layout.
     */
    private boolean isAlipay = true;
    private Context context;

    private ButtonClickListener listener;

    public static interface ButtonClickListener{
        public void onButtonClick(Dialog dialog, int buttonId);
    }

    /**
     * Sets only the subtitle, so the title and both button labels stay as the layout defines them.
     */
    public ExitConfirmDialog(Context context, String subTitle) {
        super(context, ResourceUtils.getStyleResource(context, "baodianPayDialog"));
        this.subTitle = subTitle;
        this.context = context;
    }

    public ExitConfirmDialog(Context context, String title, String subTitle, String continueStr, String giveupStr) {
        super(context, ResourceUtils.getStyleResource(context, "baodianPayDialog"));
        this.title = title;
        this.subTitle = subTitle;
        this.continueText = continueStr;
        this.giveUpText = giveupStr;
        this.context = context;
    }
    
    /**
     * @param isAlipay 是否支付宝支付
     */
    public ExitConfirmDialog(Context context, String title, String subTitle, String continueStr, String giveupStr,boolean isAlipay) {
        super(context, ResourceUtils.getStyleResource(context, "baodianPayDialog"));
        this.title = title;
        this.subTitle = subTitle;
        this.continueText = continueStr;
        this.giveUpText = giveupStr;
        this.context = context;
        this.isAlipay = isAlipay;
    }

    private void initViews(){
        // Ids are resolved by name through the constructor's context. The frame's focus drawing is
        // turned off here, and further down the frame is also set to GONE.
        this.focusFrame = ((AliSmartViewFocusFrame)findViewById(ResourceUtils.getIdResource(this.context,"ali_de_bd_giveup_focus")));
        this.focusFrame.setFocusVisible(false);
        this.titleView = ((TextView)findViewById(ResourceUtils.getIdResource(this.context,"ali_de_bd_string_consume_exit_title")));
        if(!TextUtils.isEmpty(this.title)){
            this.titleView.setText(this.title);
        }
        
        this.subTitleView = ((TextView)findViewById(ResourceUtils.getIdResource(this.context,"ali_de_bd_string_consume_exit_sub_title")));
        // A null or empty subtitle removes the line from layout instead of leaving a blank gap.
        if(TextUtils.isEmpty(this.subTitle)){
            this.subTitleView.setVisibility(View.GONE);
        }else{
            this.subTitleView.setVisibility(View.VISIBLE);
            this.subTitleView.setText(this.subTitle);
        }
        
        this.continueButton = ((Button)findViewById(ResourceUtils.getIdResource(this.context,"ali_de_bd_consume_exit_continue")));
        if(!TextUtils.isEmpty(this.continueText)){
            this.continueButton.setText(this.continueText);
        }
        // Only the empty string hides the continue button; null keeps it with the layout label.
        // For example, the subtitle-only constructor shows both buttons.
        if(this.continueText != null && "".equals(this.continueText)){
            this.continueButton.setVisibility(View.GONE);
        }
        this.giveUpButton = ((Button)findViewById(ResourceUtils.getIdResource(this.context,"ali_de_bd_consume_exit_giveup")));
        if(!TextUtils.isEmpty(this.giveUpText)){
            this.giveUpButton.setText(this.giveUpText);
        }
        
        // Both buttons share this dialog as their click listener, so onClick tells them apart only
        // by view id.
        this.continueButton.setOnClickListener(this);
        this.giveUpButton.setOnClickListener(this);
        
        this.titleViews.add(this.titleView);
        this.titleViews.add(this.subTitleView);
        this.buttons.add(this.continueButton);
        this.buttons.add(this.giveUpButton);
        
        this.focusFrame.setVisibility(View.GONE);
        // Focus feedback comes from a separate FocusHighlighter attached to each button.
        this.continueButton.setOnFocusChangeListener(new FocusHighlighter(this.continueButton, this.getContext()));
        this.giveUpButton.setOnFocusChangeListener(new FocusHighlighter(this.giveUpButton, this.getContext()));
    }
    
    public void setListener(ButtonClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing and the dialog stays open, because dismissing is
        // left to the listener.
        if(this.listener != null){
            this.listener.onButtonClick(this, v.getId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, since findViewById finds only views in the
        // inflated layout.
        if(isAlipay){
            setContentView(ResourceUtils.getLayoutResource(this.context,"ali_de_bd_giveup_pay_dialog"));
        }else{
            setContentView(ResourceUtils.getLayoutResource(this.context,"ali_de_bd_giveup_pay_dialog_nonalipay"));
        }
        initViews();
    }
}

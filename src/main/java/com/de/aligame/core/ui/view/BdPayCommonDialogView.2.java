package com.de.aligame.core.ui.view;

import sylanix.sdk.DialogCloseClickListener;
import sylanix.sdk.FocusHighlighter;
import sylanix.sdk.ResourceUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.de.aligame.core.api.StringUtils;

public class BdPayCommonDialogView extends FrameLayout {

    private View dialogRoot;
    private TextView titleText;
    private TextView balanceText;
    private Button confirmButton;
    private LinearLayout accountLayout;
    private OnClickListener confirmListener = null;

    public BdPayCommonDialogView(Context context, AttributeSet atts){
        super(context,atts);
    }


    public static View getDialogRoot(BdPayCommonDialogView instance) {
        return instance.dialogRoot;
    }

    private void bindViews(){

        dialogRoot =findViewById(ResourceUtils.getIdResource(getContext(),"ali_de_bd_common_dialog"));

        accountLayout=(LinearLayout)dialogRoot.findViewById(getResIdByName("ali_de_bd_consume_account_ll"));

        titleText = (TextView) dialogRoot.findViewById(getResIdByName("ali_de_bd_consume_account_title"));
        balanceText = (TextView)dialogRoot.findViewById(getResIdByName("ali_de_bd_consume_account_balance"));

        confirmButton = (Button)dialogRoot.findViewById(getResIdByName("ali_de_bd_baodian_consume_1"));
        confirmButton.setOnClickListener(new DialogCloseClickListener(BdPayCommonDialogView.this));
        confirmButton.setOnFocusChangeListener(new FocusHighlighter(confirmButton,getContext()));

    }
    protected int getResIdByName(String name){

        return  ResourceUtils.getIdResource(getContext(),name);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.bindViews();
    }

    public static View.OnClickListener getConfirmListener(BdPayCommonDialogView instance) {
        return instance.confirmListener;
    }


    public void setContent(String title,String balance,String confirmBtn){

        if(!StringUtils.isEmpty(title)){

            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);

        }
        else{

            titleText.setVisibility(View.GONE);
        }

        if(!StringUtils.isEmpty(balance)){

            balanceText.setText(balance);
            balanceText.setVisibility(View.VISIBLE);

        }
        else{

            balanceText.setVisibility(View.GONE);
        }

        if(!StringUtils.isEmpty(confirmBtn)){

            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmBtn);
            confirmButton.requestFocus();

        }
        else{

            confirmButton.setVisibility(View.GONE);
        }

    }

    public void setConfirmListener(OnClickListener listener){
        confirmListener=listener;
    }
}

package com.de.aligame.core.ui.view;

import sylanix.sdk.ConsumeEventListener;
import sylanix.sdk.FocusHighlighter;
import sylanix.sdk.ResourceUtils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BdPayCloseView extends FrameLayout{

    private View closeRoot;
    private Button confirmButton;
    private LinearLayout confirmLayout;
    private TextView successText;
    private TextView confirmText;

    private ConsumeEventListener clickListener;
    private ConfirmCountDown countDown;
    private boolean counting;
    private Context context;

    public BdPayCloseView(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context=context;
    }

    private void bindViews(){

        closeRoot = findViewById(ResourceUtils.getIdResource(getContext(),"ali_de_bd_close"));

        confirmLayout=(LinearLayout)closeRoot.findViewById(getResIdByName("ali_de_bd_close_confirm_layout"));
        confirmText=(TextView)closeRoot.findViewById(getResIdByName("ali_de_bd_close_confirm_text"));
        confirmButton=(Button)closeRoot.findViewById(getResIdByName("ali_de_bd_close_confirm_button"));
        successText=(TextView)closeRoot.findViewById(getResIdByName("ali_de_bd_close_confirm_success"));
        confirmButton.setOnFocusChangeListener(new FocusHighlighter(confirmButton,getContext()));
    }
    protected int getResIdByName(String name){

        return  ResourceUtils.getIdResource(getContext(),name);
    }
    public ConsumeEventListener getClickListener() {
        return clickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.bindViews();
    }
    public void setClickListener(ConsumeEventListener listener){
        clickListener=listener;

    }
    public void showCloseSuccess(){
        confirmLayout.setVisibility(View.GONE);
        successText.setVisibility(View.VISIBLE);

        countDown=null;
        countDown=new ConfirmCountDown(1000,100);
        countDown.start();
        counting=true;

    }

    class ConfirmCountDown extends CountDownTimer{

        public ConfirmCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            confirmButton.setText(getLocalizedString("ali_de_bd_string_consume_close_confirm_time"));
            confirmButton.setClickable(true);
            confirmButton.setFocusable(true);
            confirmButton.requestFocus();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            confirmButton.setClickable(false);
            confirmButton.setFocusable(false);
            confirmButton.setText(getLocalizedString("ali_de_bd_string_consume_close_confirm_time")+"("+(millisUntilFinished/1000)+"\u79d2"+")");
        }
    }
    protected String getLocalizedString(String resName)
    {
        return getResources().getString(getStringResId(resName));
    }
    protected  int getStringResId(String resName)
    {
        return  ResourceUtils.getStringResource(getContext(),resName);
    }
}

/*
 * Holds the close-confirmation panel of a payment dialog, found by resource name once inflation
 * finishes. showCloseSuccess hides the confirm layout, shows the success text and runs a
 * one-second countdown. During the countdown the confirm button is disabled and labelled with the
 * seconds remaining; at the end it is re-enabled and takes focus. The click listener is only
 * stored and returned.
 */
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

public class BdPayCloseView extends FrameLayout {

	private Context context;

	private TextView successText;

	// 关闭二次确认种变量
	private View closeRoot;
	private TextView confirmText;
	private Button confirmButton;
	private LinearLayout confirmLayout;
	private boolean counting;

	private ConsumeEventListener clickListener;

	public BdPayCloseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	/**
	 * Lookups are scoped to closeRoot, so the inflated layout must contain ali_de_bd_close with
	 * all four children; a missing id leaves a field null and the listener call below fails.
	 */
	private void bindViews() {
		closeRoot = findViewById(ResourceUtils.getIdResource(getContext(),
				"ali_de_bd_close"));
		confirmLayout = (LinearLayout) closeRoot.findViewById(getResIdByName(
				"ali_de_bd_close_confirm_layout"));
		confirmText = (TextView) closeRoot.findViewById(getResIdByName(
				"ali_de_bd_close_confirm_text"));
		confirmButton = (Button) closeRoot.findViewById(getResIdByName(
				"ali_de_bd_close_confirm_button"));
		successText = (TextView) closeRoot.findViewById(getResIdByName(
				"ali_de_bd_close_confirm_success"));

		confirmButton.setOnFocusChangeListener( new FocusHighlighter(confirmButton,getContext()) );
	}

	/**
	 * 隐藏确认布局，显示成功提示并开始倒计时
	 */
	public void showCloseSuccess() {
		confirmLayout.setVisibility(View.GONE);
		successText.setVisibility(View.VISIBLE);

		// Cancels any earlier timer so repeated calls never run two countdowns against the same
		// button.
		if (countDown != null) {
			countDown.cancel();
		}
		// Runs for 1000 ms and ticks every 100 ms.
		countDown = new ConfirmCountDown(1 * 1000, 100);
		countDown.start();
		counting = true;
	}

	private ConfirmCountDown countDown;

	class ConfirmCountDown extends CountDownTimer {

		public ConfirmCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Restores the plain label and makes the button usable and focused again.
		 */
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
			confirmButton.setText(getLocalizedString("ali_de_bd_string_consume_close_confirm_time") + "(" + (millisUntilFinished / 1000) + "秒" + ")");
		}
	}

	public ConsumeEventListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(ConsumeEventListener clickListener) {
		this.clickListener = clickListener;
	}

	protected int getResIdByName(String name) {
		return ResourceUtils.getIdResource(getContext(), name);

	}

	/**
	 * Resolves the name to a string id through ResourceUtils, then reads it from this view's
	 * resources.
	 */
	protected String getLocalizedString(String name){
		return getResources().getString(getStringResId(name));
	}
	protected int getStringResId(String name) {
		return ResourceUtils.getStringResource(getContext(), name);
	}
}

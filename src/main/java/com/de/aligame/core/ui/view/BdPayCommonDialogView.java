/*
 * Shows a single-button payment dialog whose title, balance text and button are located by
 * resource name after inflation. setContent makes the dialog visible and shows each part only when
 * its text is non-empty per StringUtils.isEmpty, hiding it otherwise. Clicking the button hides
 * the dialog and then forwards the click to the stored listener. Static accessors hand out the
 * private root and listener of a given instance.
 */
package com.de.aligame.core.ui.view;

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

	private Button confirmButton;
	private TextView titleText;
	private TextView balanceText;
	private View dialogRoot;
	private LinearLayout accountLayout;

	private OnClickListener confirmListener = null;

	public void setConfirmListener(OnClickListener listener) {
		this.confirmListener = listener;
	}

	/**
	 * Static accessors that expose the instance's private dialogRoot and confirmListener to other
	 * code.
	 */
	public static View getDialogRoot(BdPayCommonDialogView instance) {
		return instance.dialogRoot;
	}

	public static OnClickListener getConfirmListener(BdPayCommonDialogView instance) {
		return instance.confirmListener;
	}

	public BdPayCommonDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	/**
	 * Views are looked up inside dialogRoot, so the inflated layout must contain
	 * ali_de_bd_common_dialog and these child ids.
	 */
	private void bindViews() {
		dialogRoot = findViewById(ResourceUtils.getIdResource(getContext(),
				"ali_de_bd_common_dialog"));
		accountLayout = (LinearLayout) dialogRoot.findViewById(getResIdByName(
				"ali_de_bd_consume_account_ll"));
		titleText = (TextView) dialogRoot.findViewById(getResIdByName(
				"ali_de_bd_consume_account_title"));
		balanceText = (TextView) dialogRoot.findViewById(getResIdByName(
				"ali_de_bd_consume_account_balance"));
		confirmButton = (Button) dialogRoot.findViewById(getResIdByName(
				"ali_de_bd_baodian_consume_1"));

		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the dialog before notifying, so the listener can show it again through
				// setContent.
				dialogRoot.setVisibility(View.GONE);
				if (confirmListener != null) {
					confirmListener.onClick(v);
				}
			}
		});
		
		confirmButton.setOnFocusChangeListener( new FocusHighlighter(confirmButton,getContext()) );
	}

	/**
	 * Every call shows the dialog again, even when all three strings are empty.
	 */
	public void setContent(String title, String balance, String button) {
		dialogRoot.setVisibility(View.VISIBLE);
		if (!StringUtils.isEmpty(title)) {
			titleText.setText(title);
			titleText.setVisibility(View.VISIBLE);
		} else {
			titleText.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(balance)) {
			balanceText.setText(balance);
			balanceText.setVisibility(View.VISIBLE);
		} else {
			balanceText.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(button)) {
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setText(button);
			// Focus moves to the button only when it is shown, so remote-control input lands on
			// it.
			confirmButton.requestFocus();
		} else {
			confirmButton.setVisibility(View.GONE);
		}
	}

	protected int getResIdByName(String name) {
		return ResourceUtils.getIdResource(getContext(), name);
	}
}

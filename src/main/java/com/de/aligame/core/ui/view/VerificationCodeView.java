/*
 * Four-digit SMS code entry: after inflation it builds a twelve-key keypad (1 to 9, delete, 0,
 * resend) and gives its click and selection listeners this view. appendCode reports the code to
 * the CodeListener once exactly four digits are held, deleteLast removes one, and clearCode
 * empties the field and shows a tip.
 */
package com.de.aligame.core.ui.view;

import sylanix.sdk.KeyGridSelectionListener;
import sylanix.sdk.KeypadAdapter;
import sylanix.sdk.KeypadItemClickListener;
import sylanix.sdk.ResourceUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 短信验证码输入：验证码框、提示文字和数字键盘（含删除、重新发送）
 */
public class VerificationCodeView extends LinearLayout {

	public interface CodeListener {
		void onCodeEntered(String code);

		void onResend();
	}

	private PasswdEditText codeText;
	private TextView tipsText;
	private KeyGridView keyGrid;
	private CodeListener codeListener;

	public VerificationCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		codeText = (PasswdEditText) findViewById(getResIdByName("ali_de_bd_verification_code_text"));
		tipsText = (TextView) findViewById(getResIdByName("ali_de_bd_verification_code_tips"));
		keyGrid = (KeyGridView) findViewById(getResIdByName("ali_de_bd_verification_code_keyboard"));

		KeypadAdapter adapter = new KeypadAdapter(getContext());
		// Keys are added in grid order: nine digits, then delete with a system icon, then 0 and
		// the resend key, twelve items in all.
		adapter.items = new ArrayList<KeypadAdapter.KeyItem>();
		for (String key : "1,2,3,4,5,6,7,8,9".split(",")) {
			adapter.items.add(new KeypadAdapter.KeyItem(key));
		}
		adapter.items.add(new KeypadAdapter.KeyItem(getStringByName("delete"), android.R.drawable.ic_input_delete));
		adapter.items.add(new KeypadAdapter.KeyItem("0"));
		adapter.items.add(new KeypadAdapter.KeyItem("resend_sms"));
		TextView resendView = new TextView(getContext());
		resendView.setText("重新发送");
		adapter.setResendView(resendView);
		keyGrid.setAdapter(adapter);
		keyGrid.setOnItemClickListener(new KeypadItemClickListener(this));
		keyGrid.setOnKeySelectedListener(new KeyGridSelectionListener(this));
	}

	public void setCodeListener(CodeListener listener) {
		codeListener = listener;
	}

	public void setKeyboardBackground() {
		keyGrid.setBackgroundResource(ResourceUtils.getDrawableResource(getContext(), "ali_de_bd_bg_payment_solid"));
	}

	public String getStringByName(String name) {
		return getContext().getString(ResourceUtils.getStringResource(getContext(), name));
	}

	/**
	 * The listener fires only when the length becomes exactly 4, e.g. on the fourth of
	 * "1","2","3","4"; setCodeListener must have been called first.
	 */
	public void appendCode(String key) {
		codeText.setContentChars(codeText.getContentChars() + key);
		if (codeText.getContentChars().length() == 4) {
			codeListener.onCodeEntered(codeText.getContentChars());
		}
	}

	/**
	 * Does nothing on an empty code; otherwise drops the last digit, which re-masks the field
	 * without a reveal.
	 */
	public void deleteLast() {
		String code = codeText.getContentChars();
		if (code.length() > 0) {
			codeText.setContentChars(code.substring(0, code.length() - 1));
		}
	}

	/** 清空验证码，显示提示（如服务端的拒绝原因） */
	public void clearCode(String tips) {
		// An empty string masks to an empty field and starts no reveal timer.
		codeText.setContentChars("");
		tipsText.setText(tips);
	}

	/**
	 * Requires a listener; with none set this throws NullPointerException.
	 */
	public void notifyResend() {
		codeListener.onResend();
	}

	public static KeyGridView getKeyGrid(VerificationCodeView view) {
		return view.keyGrid;
	}

	public static PasswdEditText getPasswdEditText(VerificationCodeView view) {
		return view.codeText;
	}

	protected int getResIdByName(String name) {
		return ResourceUtils.getIdResource(getContext(), name);
	}
}

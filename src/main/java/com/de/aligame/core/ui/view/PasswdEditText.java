/*
 * Code field that keeps the entered digits in contentChars and shows only masks, briefly revealing
 * the newest digit after each addition until PasswordHideTask runs one second later.
 */
package com.de.aligame.core.ui.view;

import sylanix.sdk.PasswordHideTask;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Timer;

/**
 * 验证码输入框：最后输入的一位短暂显示，随后以*遮盖
 */
public class PasswdEditText extends EditText {

	private String contentChars = "";
	private Timer hideTimer;

	public PasswdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getContentChars() {
		return contentChars;
	}

	public void setContentChars(String chars) {
		boolean typed = chars.length() > contentChars.length();
		contentChars = chars;
		hideChars();
		if (typed) {
			// After hideChars the text is all masks, so "12" shows "**" and then "*2"; any earlier
			// timer is cancelled so only the newest reveal is hidden.
			setText(getText().subSequence(0, chars.length() - 1) + chars.substring(chars.length() - 1));
			if (hideTimer != null) {
				hideTimer.cancel();
			}
			hideTimer = new Timer(true);
			hideTimer.schedule(new PasswordHideTask(this), 1000);
		}
	}

	private void hideChars() {
		// Contents are limited to four characters; a fifth would make substring throw
		// StringIndexOutOfBoundsException.
		setText("****".substring(0, contentChars.length()));
	}

	public static void reset(PasswdEditText view) {
		view.hideChars();
	}
}

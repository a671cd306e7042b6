/*
 * Grid that turns the single AdapterView selection callback into paired events: the previously
 * selected key is reported as deselected before the new one is reported as selected.
 */
package com.de.aligame.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 数字键盘：选中项变化时通知旧项取消选中、新项选中
 */
public class KeyGridView extends GridView implements AdapterView.OnItemSelectedListener {

	public interface OnItemSelectedListener {
		void onItemSelected(View view, int position, boolean isSelect, ViewGroup parent);
	}

	private OnItemSelectedListener keyListener;
	private View selectedKey;
	private int selectedPosition = -1;

	public KeyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers itself through super so the grid sees selection changes; any later
		// setOnItemSelectedListener call from outside replaces it.
		super.setOnItemSelectedListener(this);
	}

	public void setOnKeySelectedListener(OnItemSelectedListener listener) {
		keyListener = listener;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Reuses onNothingSelected to report the old key with isSelect false and clear it before
		// the new key is recorded.
		onNothingSelected(parent);
		selectedKey = view;
		selectedPosition = position;
		if (keyListener != null) {
			keyListener.onItemSelected(view, position, true, this);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		if (keyListener != null && selectedKey != null) {
			keyListener.onItemSelected(selectedKey, selectedPosition, false, this);
		}
		selectedKey = null;
	}
}

// Stand-in for the Dangbei TV store's payment screen (com.dangbei.dangbeipaysdknew): the store is not here. It returns
// at once with "back" 2 (failed, unpaid) unless a test sets `back` to 1 (paid) or 0 (cancelled).
package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DangBeiPayActivity extends Activity {
	public static int back = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("back", back).putExtra("Out_trade_no", getIntent().getStringExtra("order")));
		finish();
	}
}

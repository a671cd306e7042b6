// Stand-in for the Shafa (沙发) TV store's payment: the store app and its SDK are not here, so this API is a plain one.
// pay() answers FAIL (unpaid) at once unless a test sets `answer` to SUCCESS (paid) or CANCEL.
package com.shafa.pay;

import android.app.Activity;

public class ShafaPay {
	public static final int SUCCESS = 0;
	public static final int CANCEL = 1;
	public static final int FAIL = 2;
	public static int answer = FAIL;

	public interface Listener {
		void onResult(int result, String order);
	}

	public static void pay(Activity activity, String order, Listener listener) {
		listener.onResult(answer, order);
	}
}

// Stand-in for the Alipay app SDK's PayTask (com.alipay.sdk.app): no Alipay app here. It answers resultStatus 4000
// (failed, unpaid) unless a test sets `status` to "9000" (paid) or "6001" (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static String status = "4000";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
	}
}

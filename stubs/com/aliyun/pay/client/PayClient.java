// Stand-in for the Tmall box pay client (com.aliyun.pay.client.PayClient, the YunOS pay service): the box is not here.
// It answers unpaid unless a test sets `paid`.
package com.aliyun.pay.client;

import android.content.Context;
import android.os.Bundle;

public class PayClient {
	public static boolean paid = false;

	public YunOSPayResult YunPay(Context context, String order, String sign, Bundle bundle) {
		YunOSPayResult result = new YunOSPayResult();
		result.SetPayResult(paid);
		result.SetPayFeedback(paid ? "paid" : "unpaid");
		result.SetPayInformation(bundle);
		return result;
	}
}

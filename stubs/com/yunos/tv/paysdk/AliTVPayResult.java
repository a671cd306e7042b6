// Stand-in for the TV payment app's result type (com.yunos.tv.paysdk), a billing service not rebuilt.
package com.yunos.tv.paysdk;

public class AliTVPayResult {
	private final boolean payResult;
	private final String payFeedback;

	public AliTVPayResult(boolean payResult, String payFeedback) {
		this.payResult = payResult;
		this.payFeedback = payFeedback;
	}

	public boolean getPayResult() {
		return payResult;
	}

	public String getPayFeedback() {
		return payFeedback;
	}
}

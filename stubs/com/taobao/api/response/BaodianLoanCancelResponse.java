// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class BaodianLoanCancelResponse extends TaobaoResponse {
	private String isSuccess;
	private String sErrorCode;
	private String sMessage;

	public String getIsSuccess() {
		return isSuccess;
	}

	public String getsErrorCode() {
		return sErrorCode;
	}

	public String getsMessage() {
		return sMessage;
	}
}

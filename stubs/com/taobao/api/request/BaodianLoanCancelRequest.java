// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianLoanCancelResponse;

public class BaodianLoanCancelRequest extends TaobaoRequest<BaodianLoanCancelResponse> {
	public BaodianLoanCancelRequest() {
		super("baodian.loan.cancel", BaodianLoanCancelResponse.class);
	}
}

// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianChargeChargetoconsumeResponse;

public class BaodianChargeChargetoconsumeRequest extends TaobaoRequest<BaodianChargeChargetoconsumeResponse> {
	public BaodianChargeChargetoconsumeRequest() {
		super("baodian.charge.chargetoconsume", BaodianChargeChargetoconsumeResponse.class);
	}

	public void setAmount(Long amount) {
		putText("amount", amount);
	}

	public void setConsumeToken(String consumeToken) {
		putText("consumeToken", consumeToken);
	}

	public void setOtherMsg(String otherMsg) {
		putText("otherMsg", otherMsg);
	}
}

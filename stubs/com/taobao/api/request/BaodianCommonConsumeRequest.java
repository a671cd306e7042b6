// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianCommonConsumeResponse;

public class BaodianCommonConsumeRequest extends TaobaoRequest<BaodianCommonConsumeResponse> {
	public BaodianCommonConsumeRequest() {
		super("baodian.common.consume", BaodianCommonConsumeResponse.class);
	}

	public void setConsumeToken(String consumeToken) {
		putText("consumeToken", consumeToken);
	}

	public void setConsumeType(String consumeType) {
		putText("consumeType", consumeType);
	}

	public void setOtherMsg(String otherMsg) {
		putText("otherMsg", otherMsg);
	}
}

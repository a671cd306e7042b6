// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianConsumeresultGetResponse;

public class BaodianConsumeresultGetRequest extends TaobaoRequest<BaodianConsumeresultGetResponse> {
	public BaodianConsumeresultGetRequest() {
		super("baodian.consumeresult.get", BaodianConsumeresultGetResponse.class);
	}

	public void setConsumeToken(String consumeToken) {
		putText("consumeToken", consumeToken);
	}
}

// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianChageConsumePromotionGetResponse;

public class BaodianChageConsumePromotionGetRequest extends TaobaoRequest<BaodianChageConsumePromotionGetResponse> {
	public BaodianChageConsumePromotionGetRequest() {
		super("baodian.chage.consume.promotion.get", BaodianChageConsumePromotionGetResponse.class);
	}

	public void setConsumeToken(String consumeToken) {
		putText("consumeToken", consumeToken);
	}
}

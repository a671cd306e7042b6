// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.CoinConsumeOrder;

public class BaodianChageConsumePromotionGetResponse extends TaobaoResponse {
	private CoinConsumeOrder coinConsumeOrder;

	public CoinConsumeOrder getCoinConsumeOrder() {
		return coinConsumeOrder;
	}
}

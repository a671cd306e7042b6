// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.CoinChargeOrder;

public class BaodianChargeChargetoconsumeResponse extends TaobaoResponse {
	private CoinChargeOrder coinChargeOrder;

	public CoinChargeOrder getCoinChargeOrder() {
		return coinChargeOrder;
	}
}

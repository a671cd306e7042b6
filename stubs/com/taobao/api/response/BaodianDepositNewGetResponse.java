// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.CoinUserDepositNew;

public class BaodianDepositNewGetResponse extends TaobaoResponse {
	private CoinUserDepositNew result;

	public CoinUserDepositNew getResult() {
		return result;
	}
}

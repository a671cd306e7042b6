// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;

public class CoinChargeOrder extends TaobaoObject {
	private String alipayOrderId;

	public String getAlipayOrderId() {
		return alipayOrderId;
	}
}

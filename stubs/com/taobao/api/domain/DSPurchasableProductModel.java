// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;

public class DSPurchasableProductModel extends TaobaoObject {
	private String productId;
	private String title;
	private Long price;

	public String getProductId() {
		return productId;
	}

	public String getTitle() {
		return title;
	}

	public Long getPrice() {
		return price;
	}
}

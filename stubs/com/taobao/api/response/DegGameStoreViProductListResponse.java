// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.DSPurchasableProductModel;

import java.util.List;

public class DegGameStoreViProductListResponse extends TaobaoResponse {
	private List<DSPurchasableProductModel> products;

	public List<DSPurchasableProductModel> getProducts() {
		return products;
	}
}

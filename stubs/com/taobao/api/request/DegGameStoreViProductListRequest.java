// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.DegGameStoreViProductListResponse;

public class DegGameStoreViProductListRequest extends TaobaoRequest<DegGameStoreViProductListResponse> {
	public DegGameStoreViProductListRequest() {
		super("deg.game.store.vi.product.list", DegGameStoreViProductListResponse.class);
	}

	public void setDevice(String device) {
		putText("device", device);
	}
}

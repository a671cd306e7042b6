// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.DeActivityDeliveryAddrGetResponse;

public class DeActivityDeliveryAddrGetRequest extends TaobaoRequest<DeActivityDeliveryAddrGetResponse> {
	public DeActivityDeliveryAddrGetRequest() {
		super("de.activity.delivery.addr.get", DeActivityDeliveryAddrGetResponse.class);
	}
}

// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.DeActivityDeliveryAddrConfirmResponse;

public class DeActivityDeliveryAddrConfirmRequest extends TaobaoRequest<DeActivityDeliveryAddrConfirmResponse> {
	public DeActivityDeliveryAddrConfirmRequest() {
		super("de.activity.delivery.addr.confirm", DeActivityDeliveryAddrConfirmResponse.class);
	}

	public void setAddressSign(String addressSign) {
		putText("addressSign", addressSign);
	}

	public void setSerialNumber(String serialNumber) {
		putText("serialNumber", serialNumber);
	}
}

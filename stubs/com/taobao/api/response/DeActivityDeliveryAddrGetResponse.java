// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.DeliveryAddressVO;

import java.util.List;

public class DeActivityDeliveryAddrGetResponse extends TaobaoResponse {
	private List<DeliveryAddressVO> deliveryAddressVoList;

	public List<DeliveryAddressVO> getDeliveryAddressVoList() {
		return deliveryAddressVoList;
	}
}

// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;

public class DeActivityDeliveryAddrConfirmResponse extends TaobaoResponse {
	private UpdateDeliveryAddressVo updateDeliveryAddressVo;

	public UpdateDeliveryAddressVo getUpdateDeliveryAddressVo() {
		return updateDeliveryAddressVo;
	}

	public static class UpdateDeliveryAddressVo extends TaobaoObject {
		private Boolean updateAddress;

		public Boolean getUpdateAddress() {
			return updateAddress;
		}
	}
}

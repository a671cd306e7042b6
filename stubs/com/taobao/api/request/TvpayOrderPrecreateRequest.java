// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.TvpayOrderPrecreateResponse;

public class TvpayOrderPrecreateRequest extends TaobaoRequest<TvpayOrderPrecreateResponse> {
	public TvpayOrderPrecreateRequest() {
		super("tvpay.order.precreate", TvpayOrderPrecreateResponse.class);
	}

	public void setData(String data) {
		putText("data", data);
	}

	public void setDeviceId(String deviceId) {
		putText("deviceId", deviceId);
	}

	public void setFrom(String from) {
		putText("from", from);
	}
}

// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.TvpayOrderQueryResponse;

public class TvpayOrderQueryRequest extends TaobaoRequest<TvpayOrderQueryResponse> {
	public TvpayOrderQueryRequest() {
		super("tvpay.order.query", TvpayOrderQueryResponse.class);
	}

	public void setDeviceId(String deviceId) {
		putText("deviceId", deviceId);
	}

	public void setFrom(String from) {
		putText("from", from);
	}

	public void setOrderNo(String orderNo) {
		putText("orderNo", orderNo);
	}

	public void setOrderType(String orderType) {
		putText("orderType", orderType);
	}

	public void setOutOrderNo(String outOrderNo) {
		putText("outOrderNo", outOrderNo);
	}

	public void setBizOrderId(String bizOrderId) {
		putText("bizOrderId", bizOrderId);
	}

	public void setIsTao(Boolean isTao) {
		putText("isTao", isTao);
	}
}

// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.TvpayRenewalThreadCreateResponse;

public class TvpayRenewalThreadCreateRequest extends TaobaoRequest<TvpayRenewalThreadCreateResponse> {
	public TvpayRenewalThreadCreateRequest() {
		super("tvpay.renewal.thread.create", TvpayRenewalThreadCreateResponse.class);
	}

	public void setSubject(String subject) {
		putText("subject", subject);
	}

	public void setDescription(String description) {
		putText("description", description);
	}

	public void setInterval(String interval) {
		putText("interval", interval);
	}

	public void setPriceList(String priceList) {
		putText("priceList", priceList);
	}

	public void setRefOrderNo(String refOrderNo) {
		putText("refOrderNo", refOrderNo);
	}

	public void setDeviceId(String deviceId) {
		putText("deviceId", deviceId);
	}

	public void setFrom(String from) {
		putText("from", from);
	}
}

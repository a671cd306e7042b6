// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.TvpayAppinfoGetResponse;

public class TvpayAppinfoGetRequest2 extends TaobaoRequest<TvpayAppinfoGetResponse> {
	public TvpayAppinfoGetRequest2() {
		super("tvpay.appinfo.get", TvpayAppinfoGetResponse.class);
	}

	public void setDeviceId(String deviceId) {
		putText("deviceId", deviceId);
	}

	public void setFrom(String from) {
		putText("from", from);
	}

	public void setClientVersion(String clientVersion) {
		putText("clientVersion", clientVersion);
	}
}

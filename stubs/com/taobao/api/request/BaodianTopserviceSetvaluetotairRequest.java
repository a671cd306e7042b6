// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianTopserviceSetvaluetotairResponse;

public class BaodianTopserviceSetvaluetotairRequest extends TaobaoRequest<BaodianTopserviceSetvaluetotairResponse> {
	public BaodianTopserviceSetvaluetotairRequest() {
		super("baodian.topservice.setvaluetotair", BaodianTopserviceSetvaluetotairResponse.class);
	}

	public void setKey(String key) {
		putText("key", key);
	}

	public void setValue(String value) {
		putText("value", value);
	}
}

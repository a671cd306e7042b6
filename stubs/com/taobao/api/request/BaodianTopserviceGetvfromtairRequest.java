// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianTopserviceGetvfromtairResponse;

public class BaodianTopserviceGetvfromtairRequest extends TaobaoRequest<BaodianTopserviceGetvfromtairResponse> {
	public BaodianTopserviceGetvfromtairRequest() {
		super("baodian.topservice.getvfromtair", BaodianTopserviceGetvfromtairResponse.class);
	}

	public void setKey(String key) {
		putText("key", key);
	}
}

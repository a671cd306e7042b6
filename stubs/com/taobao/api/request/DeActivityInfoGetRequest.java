// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.DeActivityInfoGetResponse;

public class DeActivityInfoGetRequest extends TaobaoRequest<DeActivityInfoGetResponse> {
	public DeActivityInfoGetRequest() {
		super("de.activity.info.get", DeActivityInfoGetResponse.class);
	}

	public void setEventKey(String eventKey) {
		putText("eventKey", eventKey);
	}
}

// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.DeActivityMachineidGetResponse;

public class DeActivityMachineidGetRequest extends TaobaoRequest<DeActivityMachineidGetResponse> {
	public DeActivityMachineidGetRequest() {
		super("de.activity.machineid.get", DeActivityMachineidGetResponse.class);
	}
}

// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.DegUserGamegiftQueryResponse;

public class DegUserGamegiftQueryRequest extends TaobaoRequest<DegUserGamegiftQueryResponse> {
	public DegUserGamegiftQueryRequest() {
		super("deg.user.gamegift.query", DegUserGamegiftQueryResponse.class);
	}

	public void setStatus(Long status) {
		putText("status", status);
	}
}

// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.DeActivitySecuritytokenApplyResponse;

public class DeActivitySecuritytokenApplyRequest extends TaobaoRequest<DeActivitySecuritytokenApplyResponse> {
	public DeActivitySecuritytokenApplyRequest() {
		super("de.activity.securitytoken.apply", DeActivitySecuritytokenApplyResponse.class);
	}

	public void setEventKey(String eventKey) {
		putText("eventKey", eventKey);
	}
}

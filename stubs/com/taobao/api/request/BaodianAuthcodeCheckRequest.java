// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianAuthcodeCheckResponse;

public class BaodianAuthcodeCheckRequest extends TaobaoRequest<BaodianAuthcodeCheckResponse> {
	public BaodianAuthcodeCheckRequest() {
		super("baodian.authcode.check", BaodianAuthcodeCheckResponse.class);
	}

	public void setToken(String token) {
		putText("token", token);
	}

	public void setAuthcode(String authcode) {
		putText("authcode", authcode);
	}
}

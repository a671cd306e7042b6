// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianAuthcodeSendResponse;

public class BaodianAuthcodeSendRequest extends TaobaoRequest<BaodianAuthcodeSendResponse> {
	public BaodianAuthcodeSendRequest() {
		super("baodian.authcode.send", BaodianAuthcodeSendResponse.class);
	}

	public void setToken(String token) {
		putText("token", token);
	}
}

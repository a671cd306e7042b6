// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianTopserviceCheckauthcodeResponse;

public class BaodianTopserviceCheckauthcodeRequest extends TaobaoRequest<BaodianTopserviceCheckauthcodeResponse> {
	public BaodianTopserviceCheckauthcodeRequest() {
		super("baodian.topservice.checkauthcode", BaodianTopserviceCheckauthcodeResponse.class);
	}

	public void setAuthCode(String authCode) {
		putText("authCode", authCode);
	}
}

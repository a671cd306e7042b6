// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianTopserviceSendloadauthcodeResponse;

public class BaodianTopserviceSendloadauthcodeRequest extends TaobaoRequest<BaodianTopserviceSendloadauthcodeResponse> {
	public BaodianTopserviceSendloadauthcodeRequest() {
		super("baodian.topservice.sendloadauthcode", BaodianTopserviceSendloadauthcodeResponse.class);
	}
}

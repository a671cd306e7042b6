// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianTopserviceOpenloanserviceResponse;

public class BaodianTopserviceOpenloanserviceRequest extends TaobaoRequest<BaodianTopserviceOpenloanserviceResponse> {
	public BaodianTopserviceOpenloanserviceRequest() {
		super("baodian.topservice.openloanservice", BaodianTopserviceOpenloanserviceResponse.class);
	}
}

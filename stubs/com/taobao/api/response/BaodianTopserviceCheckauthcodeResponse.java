// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class BaodianTopserviceCheckauthcodeResponse extends TaobaoResponse {
	private String result;

	public String getResult() {
		return result;
	}
}

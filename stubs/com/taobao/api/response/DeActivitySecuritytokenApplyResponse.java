// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class DeActivitySecuritytokenApplyResponse extends TaobaoResponse {
	private Boolean result;

	public Boolean getResult() {
		return result;
	}
}

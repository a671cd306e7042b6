// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class DegGamegiftRecordMarkResponse extends TaobaoResponse {
	private Boolean marked;

	public Boolean getMarked() {
		return marked;
	}
}

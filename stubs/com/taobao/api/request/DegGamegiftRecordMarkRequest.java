// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.DegGamegiftRecordMarkResponse;

public class DegGamegiftRecordMarkRequest extends TaobaoRequest<DegGamegiftRecordMarkResponse> {
	public DegGamegiftRecordMarkRequest() {
		super("deg.gamegift.record.mark", DegGamegiftRecordMarkResponse.class);
	}

	public void setRecordId(Long recordId) {
		putText("recordId", recordId);
	}

	public void setExtOrderId(String extOrderId) {
		putText("extOrderId", extOrderId);
	}
}

// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.GameGiftRecordDto;

import java.util.List;

public class DegUserGamegiftQueryResponse extends TaobaoResponse {
	private List<GameGiftRecordDto> records;

	public List<GameGiftRecordDto> getRecords() {
		return records;
	}
}

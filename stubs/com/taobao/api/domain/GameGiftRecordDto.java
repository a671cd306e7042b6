// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;

public class GameGiftRecordDto extends TaobaoObject {
	private Long recordId;
	private String giftName;

	public Long getRecordId() {
		return recordId;
	}

	public String getGiftName() {
		return giftName;
	}
}

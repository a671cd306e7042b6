// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;

public class ConsumePromotionResultDO extends TaobaoObject {
	private Long type;
	private String key;

	public Long getType() {
		return type;
	}

	public String getKey() {
		return key;
	}
}

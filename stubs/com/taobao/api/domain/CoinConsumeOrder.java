// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;

import java.util.Date;

public class CoinConsumeOrder extends TaobaoObject {
	private Long amount;
	private Long creditAmount;
	private String result;
	private Date creditPeriod;
	private ConsumePromotionResultDO promotion;

	public Long getAmount() {
		return amount;
	}

	public Long getCreditAmount() {
		return creditAmount;
	}

	public String getResult() {
		return result;
	}

	public Date getCreditPeriod() {
		return creditPeriod;
	}

	public ConsumePromotionResultDO getPromotion() {
		return promotion;
	}
}

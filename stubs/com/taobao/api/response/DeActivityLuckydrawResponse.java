// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;

public class DeActivityLuckydrawResponse extends TaobaoResponse {
	private AwardVO awardVO;
	private Boolean isLucky;
	private Long accessAmount;
	private Long totalAmount;

	public AwardVO getAwardVO() {
		return awardVO;
	}

	public Boolean getIsLucky() {
		return isLucky;
	}

	public Long getAccessAmount() {
		return accessAmount;
	}

	public Long getTotalAmount() {
		return totalAmount;
	}

	public static class AwardVO extends TaobaoObject {
		private Long groupCode;
		private String serialNumber;
		private String simpleDesc;
		private String name;

		public Long getGroupCode() {
			return groupCode;
		}

		public String getSerialNumber() {
			return serialNumber;
		}

		public String getSimpleDesc() {
			return simpleDesc;
		}

		public String getName() {
			return name;
		}
	}
}

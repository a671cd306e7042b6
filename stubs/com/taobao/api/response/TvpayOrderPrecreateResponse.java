// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;

public class TvpayOrderPrecreateResponse extends TaobaoResponse {
	private TopResultDo result;

	public TopResultDo getResult() {
		return result;
	}

	public static class TopResultDo extends TaobaoObject {
		private String code;
		private String message;
		private PrecreateOrderResultDo data;

		public String getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}

		public PrecreateOrderResultDo getData() {
			return data;
		}
	}

	public static class PrecreateOrderResultDo extends TaobaoObject {
		private String orderNo;
		private String qrCode;

		public String getOrderNo() {
			return orderNo;
		}

		public String getQrCode() {
			return qrCode;
		}
	}
}

// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;

public class TvpayOrderQueryResponse extends TaobaoResponse {
	private TopResultDo result;

	public TopResultDo getResult() {
		return result;
	}

	public static class TopResultDo extends TaobaoObject {
		private String code;
		private String message;
		private OrderQueryResultDo data;

		public String getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}

		public OrderQueryResultDo getData() {
			return data;
		}
	}

	public static class OrderQueryResultDo extends TaobaoObject {
		private String status;

		public String getStatus() {
			return status;
		}
	}
}

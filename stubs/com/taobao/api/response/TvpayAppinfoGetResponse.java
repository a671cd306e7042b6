// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;

import java.util.List;

public class TvpayAppinfoGetResponse extends TaobaoResponse {
	private TopResultDo result;

	public TopResultDo getResult() {
		return result;
	}

	public static class TopResultDo extends TaobaoObject {
		private String code;
		private String message;
		private GetAppInfoResultDo data;

		public String getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}

		public GetAppInfoResultDo getData() {
			return data;
		}
	}

	public static class GetAppInfoResultDo extends TaobaoObject {
		private List<String> otherPayTypes;

		public List<String> getOtherPayTypes() {
			return otherPayTypes;
		}
	}
}

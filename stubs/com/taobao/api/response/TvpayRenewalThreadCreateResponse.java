// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;

import java.util.List;

public class TvpayRenewalThreadCreateResponse extends TaobaoResponse {
	private TopResultDo result;

	public TopResultDo getResult() {
		return result;
	}

	public static class TopResultDo extends TaobaoObject {
		private String code;
		private Boolean success;
		private String message;
		private CreateRenewalOrderThreadResultDo data;

		public String getCode() {
			return code;
		}

		public Boolean getSuccess() {
			return success;
		}

		public String getMessage() {
			return message;
		}

		public CreateRenewalOrderThreadResultDo getData() {
			return data;
		}
	}

	public static class CreateRenewalOrderThreadResultDo extends TaobaoObject {
		private String title;
		private String backgroundHint;
		private List<Pair> contents;

		public String getTitle() {
			return title;
		}

		public String getBackgroundHint() {
			return backgroundHint;
		}

		public List<Pair> getContents() {
			return contents;
		}
	}

	public static class Pair extends TaobaoObject {
		private String key;
		private String value;

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}
}

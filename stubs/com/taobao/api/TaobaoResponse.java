// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api;

import java.io.Serializable;

public abstract class TaobaoResponse implements Serializable {
	private String errorCode;
	private String msg;
	private String subCode;
	private String subMsg;
	private transient String body;

	public String getErrorCode() {
		return errorCode;
	}

	public String getMsg() {
		return msg;
	}

	public String getSubCode() {
		return subCode;
	}

	public String getSubMsg() {
		return subMsg;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public boolean isSuccess() {
		return errorCode == null || errorCode.isEmpty();
	}
}

/*
 * Fixed SDK errors, each pairing a string code with a Chinese message; because codes are strings,
 * callers must compare them with equals.
 */
package com.de.aligame.core.api;

public enum AliError {
	ERROR_NO_INIT("-1000", "SDK未初始化"),
	ERROR_UNKNOWN("-1", "未知错误");

	private final String errCode;
	private final String errMsg;

	AliError(String errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}
}

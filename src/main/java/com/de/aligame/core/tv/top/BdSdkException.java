/*
 * Checked exception carrying a string error code and message; getMessage joins them as
 * code:message, e.g. "-2301:活动标识为空".
 */
package com.de.aligame.core.tv.top;

public class BdSdkException extends Exception {
	private final String errorCode;
	private final String errorMsg;

	public BdSdkException(String errorCode, String errorMsg) {
		super(errorCode + ":" + errorMsg);
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}

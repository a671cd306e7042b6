/*
 * Business error codes with Chinese messages; toString returns the message rather than the
 * constant name, so string concatenation shows the message.
 */
package com.de.aligame.core.tv.exception;

public enum BaodianBzExceptionInfo {
	BE_GET_LOTTERY_NO_EVENT_KEY("-2301", "活动标识为空"),
	BE_UNIQUE_ID_ERR("-2302", "获取设备标识失败");

	private final String errorCode;
	private final String errorMsg;

	BaodianBzExceptionInfo(String errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public String getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return errorMsg;
	}
}

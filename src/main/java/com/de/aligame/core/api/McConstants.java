/*
 * Holds SDK constants and converters from service status codes to SDK error codes; getVersion
 * returns DeviceInfo's version whatever the flag, and AccountRespCode passes status codes through
 * unchanged.
 */
package com.de.aligame.core.api;

import sylanix.sdk.DeviceInfo;

/**
 * SDK常量与错误码转换
 */
public class McConstants {

	public static String getVersion(boolean full) {
		return DeviceInfo.getSdkVersion();
	}

	/**
	 * 账号服务状态码
	 */
	public static class AccountRespCode {
		public static int convertMcErrCode(int accountStatus) {
			return accountStatus;
		}
	}

	/**
	 * 宝点服务错误码
	 */
	public static class BaodianRespCode {
		public static final int SERVER_ERROR = -2200;
		public static final int AUTH_EXPIRED = -2209;
		public static final int NOT_LOGIN = -2210;

		/**
		 * A numeric sub-code is returned as is, e.g. "-2209" gives AUTH_EXPIRED; null or
		 * non-numeric text gives SERVER_ERROR (-2200).
		 */
		public static int convertMcErrCode(String subCode) {
			try {
				return Integer.parseInt(subCode);
			} catch (NumberFormatException e) {
				return SERVER_ERROR;
			}
		}
	}
}

/*
 * Maps numeric error codes to Chinese user messages; any code other than the three handled,
 * SERVER_ERROR included, gets the generic server-error text.
 */
package com.de.aligame.core.api;

/**
 * 错误码对应的提示
 */
public class AliBaseError {

	public static String getErrMsg(int code) {
		switch (code) {
		case McConstants.BaodianRespCode.AUTH_EXPIRED:
			return "授权过期";
		case McConstants.BaodianRespCode.NOT_LOGIN:
			return "暂未登录";
		case -1009:
			return "设备不支持登录授权";
		default:
			return "服务器错误";
		}
	}
}

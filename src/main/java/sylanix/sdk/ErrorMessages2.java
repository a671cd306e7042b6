/*
 * Looks up a status code's message and falls back to the generic failure text for any code not in
 * the table, for example -1002.
 */
package sylanix.sdk;

import android.util.SparseArray;

/**
 * 账号授权服务状态码对应的提示
 */
public class ErrorMessages2 {

	public static final SparseArray<String> messages;
	static {
		messages = new SparseArray<String>();
		messages.put(-1001, "授权成功");
		messages.put(-1009, "设备不支持登录授权");
	}

	public static String getMessage(int statusCode) {
		return messages.get(statusCode, "授权失败");
	}
}

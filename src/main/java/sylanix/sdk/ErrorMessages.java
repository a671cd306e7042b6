/*
 * Maps server error codes to Chinese display text, filled once in a static block.
 */
package sylanix.sdk;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {

	public static final Map<String, String> messages;
	static {
		messages = new HashMap<String, String>();
		messages.put("CTEK_APP_NOT_SUPPORT_CREDIT", "应用不支持信用支付");
		messages.put("USER_UNENABLED_EXCESSIVE", "用户未确认订单过多");
		messages.put("USER_CANNT_LOAN", "用户无信用消费资格");
		messages.put("USER_ALIPAY_STATUS_ERROR", "用户支付宝状态不正确");
		messages.put("USER_BILL_PERIOD", "透支的账单逾期，请先充值偿还");
		messages.put("USER_NOT_BOUND_PAY_ACCOUNT", "当前用户的淘宝账号未绑定支付宝");
		messages.put("CTEK_NOPAYCHANNEL_ERROR", "支付尚未开通，敬请期待");
		
		messages.put("UNKNOWN_ERROR", "未知错误");
	}
	
	public static String getMessage(String key){
		// Codes not in the map give null, not the UNKNOWN_ERROR text.
		return messages != null ? messages.get(key) : null;
	}
}

// Stand-in for the Aliyun pay SDK's order builder (com.aliyun.pay.order): builds the order string from the
// arguments and signs it with an MD5 digest.
package com.aliyun.pay.order;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class YunOSOrderManager {
	private String order;
	private String sign;

	public void GenerateOrder(String partner, String seller, String body, String subject, String totalFee,
			String notifyUrl, String outTradeNo, int payType) {
		order = "partner=\"" + partner + "\"&seller_id=\"" + seller + "\"&body=\"" + body + "\"&subject=\"" + subject
				+ "\"&total_fee=\"" + totalFee + "\"&notify_url=\"" + notifyUrl + "\"&out_trade_no=\"" + outTradeNo
				+ "\"&pay_type=\"" + payType + "\"";
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(order.getBytes(StandardCharsets.UTF_8));
			sign = String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getOrder() {
		return order;
	}

	public String getSign() {
		return sign;
	}
}

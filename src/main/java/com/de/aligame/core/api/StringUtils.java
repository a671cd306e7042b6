/*
 * String helpers: an emptiness test that treats null as empty, and a cents-to-yuan formatter.
 */
package com.de.aligame.core.api;

import java.math.BigDecimal;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 宝点(分)转换为元
	 */
	public static String convertBaodian2Yuan(long baodian) {
		// Treats the value as hundredths: 12345 becomes "123.45", 1000 becomes "10" and 50 becomes
		// "0.5", never in exponent form.
		return BigDecimal.valueOf(baodian, 2).stripTrailingZeros().toPlainString();
	}
}

/*
 * Holds one shared, mutable static registry of alternative payment methods keyed by type string.
 */
package com.de.aligame.core.api;

import sylanix.sdk.OtherPayMethod;

import java.util.HashMap;
import java.util.Map;

public class CorePayActivity {

	/**
	 * 其他支付方式, 以类型为键
	 */
	public static Map<String, OtherPayMethod> otherPayMap = new HashMap<String, OtherPayMethod>();
}

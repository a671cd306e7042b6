/*
 * Adapts PayCore to pay for a product id and count, passing null for its two remaining string
 * arguments; both constructors end in the same PayCore call.
 */
package com.de.aligame.core.mc.pay;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.mc.pay.PayCore;

/**
 * 按商品支付: PayCore 的流程, AppKey/AppSecret 可由子类提供
 */
public class PayTask extends PayCore {

	public PayTask(String productId, int count, Listeners.IPayListener listener) {
		super(productId, count, null, null, listener);
	}

	public PayTask(String productId, int count, Listeners.IPayListener listener, int unit, String appId) {
		this(productId, count, listener);
	}
}

/*
 * Holds an order number and its signature, both starting null, with no accessors.
 */
package com.aliyun.pay.order;

public class YunOSOrderManagerNew
{
	//订单号
	private String orderNumber = null;
	//订单签名
	private String orderSignature = null;

}

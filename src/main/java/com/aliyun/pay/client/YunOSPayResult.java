/*
 * Carries one payment's outcome: a success flag, a feedback message and a Bundle of details, each
 * filled by a setter and read back by a getter.
 */
package com.aliyun.pay.client;

import android.os.Bundle;

public class YunOSPayResult
{
	//订单支付结果
	private boolean payResult;
	//反馈信息
	private String payFeedback;
	//支付信息
	private Bundle payInformation;
	
	///GETTER SETTER
	public boolean getPayResult()
	{
		return payResult;
	}
	public String getPayFeedback()
	{
		return payFeedback;
	}
	
	public void SetPayResult(boolean result)
	{
		payResult = result;
	}
	
	public void SetPayFeedback(String feedback)
	{
		payFeedback = feedback;
	}
	
	
	public void SetPayInformation(Bundle bundle)
	{
		payInformation = bundle;
	}
	public String getPayInformation(String requestcode)
	{
		// Looks up one string by key, so SetPayInformation must run first.
		return payInformation.getString(requestcode);
	}
}

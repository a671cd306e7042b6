// Stand-in for the WeChat SDK's response (com.tencent.mm.sdk.modelbase.BaseResp): 0 paid, -2 cancelled, else failed.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}

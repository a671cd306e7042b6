// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianDepositNewGetResponse;

public class BaodianDepositWithSdkVersionGetRequest extends TaobaoRequest<BaodianDepositNewGetResponse> {
	public BaodianDepositWithSdkVersionGetRequest() {
		super("baodian.deposit.with.sdk.version.get", BaodianDepositNewGetResponse.class);
	}

	public void setDeviceModel(String deviceModel) {
		putText("deviceModel", deviceModel);
	}

	public void setUuid(String uuid) {
		putText("uuid", uuid);
	}

	public void setSdkVersion(String sdkVersion) {
		putText("sdkVersion", sdkVersion);
	}
}

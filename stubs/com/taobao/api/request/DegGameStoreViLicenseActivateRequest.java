// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.DegGameStoreViLicenseActivateResponse;

public class DegGameStoreViLicenseActivateRequest extends TaobaoRequest<DegGameStoreViLicenseActivateResponse> {
	public DegGameStoreViLicenseActivateRequest() {
		super("deg.game.store.vi.license.activate", DegGameStoreViLicenseActivateResponse.class);
	}

	public void setDevice(String device) {
		putText("device", device);
	}
}

/*
 * Forwards license-activation outcomes from the service accessor to the SDK listener, passing the
 * response state, auth expiry and error messages through.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.DegGameStoreViLicenseActivateResponse;

/*package*/ final class LicenseListenerCallback implements TopServiceAccessor.LicenseActivateCallback {
	final Listeners.OnActivateLicenseListener licenseListener;
	LicenseListenerCallback( Listeners.OnActivateLicenseListener out ) {
		licenseListener = out;
	}

				
	@Override
	public void onActivated(DegGameStoreViLicenseActivateResponse data) {
		// Only the response state reaches the listener; other response fields are not passed on.
		licenseListener.onResult(data.getState());			
	}

	@Override
	public void onAuthExpire() {
		licenseListener.onAuthExpire();
	}

	@Override
	public void onError(String code, String message) {
		// The error code is dropped; the listener receives only the message.
		licenseListener.onError(message);
	}
}

/*
 * Relays gift-marking results to the take-gift listener: the boolean outcome on success, the
 * message on error, and the fixed text AuthExpire when authorization has expired.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.top.TopServiceAccessor;

/*package*/ final class TakeGiftCallback implements TopServiceAccessor.GiftMarkCallback {
	final Listeners.ITakeGiftListener takeGiftListener;
	TakeGiftCallback( Listeners.ITakeGiftListener out ) {
		takeGiftListener = out;
	}

				
	@Override
	public void onAuthExpire() {
		takeGiftListener.onTakeGiftListError("AuthExpire");
	}

	@Override
	public void onError(String code, String message) {
		// The error code is dropped here.
		takeGiftListener.onTakeGiftListError(message);
		
	}

	@Override
	public void onMarked(boolean result) {
		takeGiftListener.onTakeGiftListSuccess(result);
		
	}
}

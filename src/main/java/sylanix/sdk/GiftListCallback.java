/*
 * Adapts gift-record results from the service accessor to the SDK's gift-list listener by wrapping
 * each record as a Listeners.Gift.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.domain.GameGiftRecordDto;

import java.util.ArrayList;
import java.util.List;

/*package*/ final class GiftListCallback implements TopServiceAccessor.GiftRecordsCallback {
	final Listeners.IGetGiftListListener giftListListener ;
	GiftListCallback(Listeners.IGetGiftListListener out ) {
		giftListListener = out;
	}

				
	@Override
	public void onRecords(List<GameGiftRecordDto> data) {
		List<Listeners.Gift> giftList = new ArrayList<Listeners.Gift>();

		// 成功返回礼券信息
		if (data != null) {
			for (GameGiftRecordDto item : data) {
				Listeners.Gift gift = new Listeners.Gift(item);
				giftList.add(gift);
			}
		}
		giftListListener.onGetGiftListSuccess(giftList);
		
	}
	@Override
	public void onAuthExpire() {
		// There is no separate auth-expiry callback on this listener, so expiry is reported as an
		// error with the literal message AuthExpire.
		giftListListener.onGetGiftListError("AuthExpire");
	}

	@Override
	public void onError(String code, String message) {
		// Only the message is forwarded; the code is dropped.
		giftListListener.onGetGiftListError(message);
		
	}
}

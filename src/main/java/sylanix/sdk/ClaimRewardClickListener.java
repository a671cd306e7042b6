/*
 * On a click, takes the address currently selected in the pay view and asks TopServiceAccessor to
 * check it against the promotion's key, with ClaimRewardCallback handling the reply.
 */
package sylanix.sdk;

import android.view.View;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.view.BdPayCommonView;
import com.taobao.api.domain.DeliveryAddressVO;

import java.util.List;

class ClaimRewardClickListener implements View.OnClickListener{
	final RewardPromotionListener parent;

	ClaimRewardClickListener( RewardPromotionListener self){
		parent = self;
	}
	
	@Override
	public void onClick(View v) {
		
		// get the currently selected address
		List<DeliveryAddressVO> addresses = BdPayCommonView.getAddresses(parent.view);
		int addressIndex = BdPayCommonView.getAddressIndex(parent.view);
		// The selected index must be inside the address list, or List.get throws.
		DeliveryAddressVO address = addresses.get(addressIndex);		
		TopServiceAccessor.getInstance().checkUserAddrList(address.getAddressSign(), parent.promotion.getKey(), new ClaimRewardCallback(this));
	}
}

/*
 * Handles the server's answer to a reward-address check: a confirmed address is sent to the
 * hosting ConsumeActivity as an ADRESS_CHECKED message, and a rejected address or an error shows a
 * toast.
 */
package sylanix.sdk;

import android.os.Message;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.ConsumeActivity;

class ClaimRewardCallback implements TopServiceAccessor.AddrCheckCallback{

	final ClaimRewardClickListener parent; 

	ClaimRewardCallback(ClaimRewardClickListener button){
		this.parent = button;
	}
	
	@Override
	public void onAddrChecked(boolean isRealAddr) {
		if (!isRealAddr) {
			// A rejection goes through onError with an empty code, so both failures show the same
			// toast.
			onError("", "服务器拒绝");
			return;
		}
        // The view is the BdPayCommonView held by the RewardPromotionListener behind this click;
        // its context must be a ConsumeActivity or the cast throws.
        ConsumeActivity act = (ConsumeActivity)parent.parent.view.getContext();
		Message msg = new Message();
		msg.what = ConsumeActivity.ADRESS_CHECKED;
		act.sendMessage(msg);
	}

	@Override
	public void onAuthExpire() {
	}

	@Override
	public void onError(String errorCode, String errorMsg) {
        ConsumeActivity act = (ConsumeActivity)parent.parent.view.getContext();
		ConsumeUtils.showToast(act, "领奖失败 " + errorMsg);
	}
}

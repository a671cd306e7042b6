/*
 * When its pay choice is picked, switches the pay view into reward-claim mode: it shows the reward
 * layout and icon, hides the close icon, relabels the prompt, and rewires the first consume button
 * to a ClaimRewardClickListener. The fields stay package-visible because that listener and its
 * callback read the view and promotion through this object.
 */
package sylanix.sdk;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.de.aligame.core.ui.view.BdPayCommonView;
import com.taobao.api.domain.ConsumePromotionResultDO;

public class RewardPromotionListener implements  PayChoice.ChoiceListener
{

	final BdPayCommonView view;
	final LinearLayout layout;
	final ImageView rewardIcon;
	final ImageView closeIcon;
	final TextView label;
	final ConsumePromotionResultDO promotion;

	public RewardPromotionListener(BdPayCommonView view, LinearLayout layout, ImageView rewardIcon, ImageView closeIcon, TextView label, ConsumePromotionResultDO promotionResult){
		this.view = view;
		this.layout = layout;
		this.rewardIcon = rewardIcon;
		this.closeIcon = closeIcon;
		this.label = label;
		this.promotion = promotionResult;
	}

	@Override
	public void onChoose(String choice) {		
		this.layout.setVisibility(View.VISIBLE);
		this.rewardIcon.setVisibility(View.VISIBLE);
		this.closeIcon.setVisibility(View.GONE);
		label.setText("确认领奖");
		
		Button button = BdPayCommonView.getConsumeButton1(view);
		
		button.setOnClickListener( new ClaimRewardClickListener(this) );
	}

}

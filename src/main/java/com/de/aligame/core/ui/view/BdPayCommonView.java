/*
 * Cashier panel: the constructor inflates a layout and finds its children by resource name, then
 * showDesign or showPayInfo fill the title, subtitle and a row of buttons built from PayChoice
 * items. showPayInfo appends a confirm button for statuses 2007 and 2008, a prize button for a
 * type 2 promotion with addresses, and a closing button when the list would be empty. Addresses,
 * the current index and the first consume button are read by helpers through the static getters.
 */
package com.de.aligame.core.ui.view;

import sylanix.sdk.ConsumeParams;
import sylanix.sdk.ConsumeResult;
import sylanix.sdk.FinishActivityListener2;
import sylanix.sdk.PayButtonBinder;
import sylanix.sdk.PayChoice;
import sylanix.sdk.ResourceUtils;
import sylanix.sdk.RewardPromotionListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.de.aligame.core.api.StringUtils;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.domain.ConsumePromotionResultDO;
import com.taobao.api.domain.DeliveryAddressVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 收银台内容：支付方式按钮(showDesign)，支付结果和二次确认(showPayInfo)
 */
public class BdPayCommonView extends FrameLayout {

	private TextView titleText;
	private TextView subtitleText;
	private LinearLayout buttonLayout;

	// 实物奖品：收货地址和确认领奖
	private LinearLayout addressLayout;
	private TextView addressText;
	private ImageView rewardIcon;
	private ImageView closeIcon;
	private Button consumeButton1;
	/**
	 * Set by showPayInfo from the result; null or empty skips the prize button.
	 */
	private List<DeliveryAddressVO> addresses;
	/**
	 * Position in addresses of the address shown; showPayInfo resets it to 0 and nothing else in
	 * this class changes it.
	 */
	private int addressIndex = 0;

	public BdPayCommonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates into this view itself, so each lookup below depends on that layout defining the
		// named id.
		LayoutInflater.from(context).inflate(ResourceUtils.getLayoutResource(context, "ali_de_bd_pay_common_view"), this);
		titleText = (TextView) findViewById(getResIdByName("ali_de_bd_consume_account_title"));
		subtitleText = (TextView) findViewById(getResIdByName("ali_de_bd_consume_account_balance"));
		buttonLayout = (LinearLayout) findViewById(getResIdByName("ali_de_bd_consume_btn_ll"));
		addressLayout = (LinearLayout) findViewById(getResIdByName("ali_de_bd_consume_result_user_address_ll"));
		addressText = (TextView) findViewById(getResIdByName("ali_de_bd_consume_result_user_address_text_detail"));
		rewardIcon = (ImageView) findViewById(getResIdByName("ali_de_bd_consume_result_award_pic"));
		closeIcon = (ImageView) findViewById(getResIdByName("ali_de_bd_consume_result_close_pic"));
		consumeButton1 = (Button) findViewById(getResIdByName("ali_de_bd_baodian_consume_1"));
	}

	/**
	 * 显示应付金额、余额和可选的支付方式
	 */
	public void showDesign(ConsumeParams params) {
		// Amounts are in hundredths: a quantity of 1999 shows 需支付 19.99 元.
		titleText.setText("需支付 " + StringUtils.convertBaodian2Yuan(params.getQuantity()) + " 元");
		subtitleText.setText(String.format(ResourceUtils.getString2(getContext(), "ali_de_bd_string_consume_account_balance"),
				StringUtils.convertBaodian2Yuan(params.getAmount())));
		List<PayChoice> items = params.getItems();
		// Sorts the caller's list in place by PayChoice's natural order, so the list held by
		// params is reordered too.
		Collections.sort(items);
		showButtons(items);
	}

	/**
	 * 显示结果或二次确认：标题、副标题和按钮；没有按钮时给出"我知道了"关闭界面
	 */
	public void showPayInfo(ConsumeResult result) {
		titleText.setText(result.getOrderId());
		subtitleText.setText(result.getOutTradeNo());
		addresses = result.getAddresses();
		addressIndex = 0;
		// When the result carries items, the buttons below are appended to that same list, not to
		// a copy.
		List<PayChoice> items = result.getItems() != null ? result.getItems() : new ArrayList<PayChoice>();
		if (result.getStatus() == 2007 || result.getStatus() == 2008) { // 信用点和淘宝币的二次确认
			// Choosing this button casts the context to ConsumeActivity and calls agreeProtocal
			// with "confirm_protocol", so the view must sit inside that activity or the cast
			// fails.
			items.add(PayChoice.createPaymentConfirmOption(getContext(), "确认支付", "", new PayChoice.ChoiceListener() {
				@Override
				public void onChoose(String choice) {
					((ConsumeActivity) getContext()).agreeProtocal("confirm_protocol");
				}
			}));
		}
		ConsumePromotionResultDO promotion = result.getPromotion();
		// Shows the address at index 0 and passes this view plus the address, icon and button
		// views to RewardPromotionListener.
		if (promotion != null && promotion.getType() == 2 && addresses != null && !addresses.isEmpty()) {
			addressText.setText(addresses.get(addressIndex).getName() + " " + addresses.get(addressIndex).getConcreteAddress());
			items.add(PayChoice.createPaymentConfirmOption(getContext(), "领取奖品", "",
					new RewardPromotionListener(this, addressLayout, rewardIcon, closeIcon, consumeButton1, promotion)));
		}
		// Guarantees at least one button, which showButtons needs because it focuses child 0.
		if (items.isEmpty()) {
			items.add(PayChoice.createPaymentConfirmOption(getContext(), "我知道了", "", new FinishActivityListener2(this)));
		}
		showButtons(items);
	}

	/**
	 * 支付中关闭按钮动作，取消后重新打开
	 */
	public void setAnimOn(boolean on) {
		for (int i = 0; i < buttonLayout.getChildCount(); i++) {
			buttonLayout.getChildAt(i).setEnabled(on);
		}
	}

	private void showButtons(List<PayChoice> items) {
		// Clears old buttons first so repeated calls replace the row instead of growing it.
		buttonLayout.removeAllViews();
		for (PayChoice item : items) {
			// Inflated with attachToRoot false so the layout params come from buttonLayout while
			// addView does the attaching; PayButtonBinder then fills the button from its
			// PayChoice.
			View button = LayoutInflater.from(getContext()).inflate(
					ResourceUtils.getLayoutResource(getContext(), "ali_de_bd_pay_choice_item"), buttonLayout, false);
			buttonLayout.addView(button);
			new PayButtonBinder(getContext(), button, item).bindView();
		}
		// showDesign needs at least one item, since an empty list leaves no child 0 and
		// requestFocus throws NullPointerException; showPayInfo always adds one.
		buttonLayout.getChildAt(0).requestFocus();
	}

	protected int getResIdByName(String name) {
		return ResourceUtils.getIdResource(getContext(), name);
	}

	public static List<DeliveryAddressVO> getAddresses(BdPayCommonView view) {
		return view.addresses;
	}

	public static int getAddressIndex(BdPayCommonView view) {
		return view.addressIndex;
	}

	public static Button getConsumeButton1(BdPayCommonView view) {
		return view.consumeButton1;
	}
}

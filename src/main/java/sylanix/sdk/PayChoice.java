/*
 * Describes one payment option shown to the user, with the listener to call when it is chosen.
 * Static factories build the usual options with localized titles and set a fixed index, and
 * compareTo orders choices by that index, so sorting a list puts the lowest index first. The
 * constructor's own index comes from ConsumeType.fromLabel, which most factories then overwrite.
 */
package sylanix.sdk;

import android.content.Context;

import com.de.aligame.core.api.StringUtils;
import com.de.aligame.core.tv.tvservice.ConsumeType;
import com.taobao.api.internal.util.LogUtils;

import java.util.HashSet;

public class PayChoice implements Comparable {
	public boolean selected;
	public String title;
	public String subtitle;
	public String type;
	public ChoiceListener listener;
	/**
	 * Sort key used by compareTo; stays 0 when the type has no ConsumeType label and no factory
	 * sets it.
	 */
	public int index;

    public PayChoice(String type, String title, String subtitle, ChoiceListener listener, boolean selected )
    {
        this(type, title, subtitle, listener);
        this.selected = selected;
    }

    public PayChoice(String type, String title, String subtitle, ChoiceListener listener )
    {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.listener = listener;
        ConsumeType choice = ConsumeType.fromLabel( type );
        // When fromLabel returns null, index keeps its default 0.
        if( choice != null ){
            index = choice.ordinal();
        }
    }

	/**
	 * Filled once at class load with the five payment type labels.
	 */
	public static HashSet<String> validTypes = new HashSet<String>();
	static{
		validTypes.add("Alipay");
		validTypes.add("Balance");
		validTypes.add("Loan");
		validTypes.add("SnSCoin");
		validTypes.add("TmallPoint");
	}

	// creates the "balance" option
	public static PayChoice createBalanceOption(Context context, ChoiceListener listener,
			boolean selected) {

		PayChoice choice = new PayChoice("Balance", ResourceUtils.getString2(context,
				"ali_de_bd_pay_choice_deposit_btn_title"), "", listener, selected);

        // The factories fix the order as balance 1, loan 2, tao coin 3, Alipay 4, custom 5,
        // overriding the ConsumeType lookup.
        choice.index = 1;
        return choice;
	}

    public static PayChoice createLoanOption(Context context, int creditLimit,
                                      ChoiceListener listener, boolean selected ){
        // The credit limit is converted by StringUtils.convertBaodian2Yuan and substituted into
        // the localized title template.
        String yuan = StringUtils.convertBaodian2Yuan(creditLimit);
        String title = String.format(ResourceUtils.getString2(context,
                "ali_de_bd_pay_choice_credit_btn_title"), yuan);
        String subtitle = ResourceUtils.getString2(context,
                "ali_de_bd_pay_choice_credit_btn_sub_title");

        PayChoice choice = new PayChoice("Loan", title, subtitle, listener, selected);
        choice.index = 2;
        return choice;
    }

    public static PayChoice createPaymentConfirmOption(Context context, String type, String title, ChoiceListener listener){
        // The type is fixed to payconfirm and no index is set, so the order comes from
        // ConsumeType.fromLabel or stays 0.
        PayChoice choice = new PayChoice("payconfirm", type, title, listener);
        return choice;
    }

	public static PayChoice createTaoCoinOption(Context context, int taocoins,
			ChoiceListener listener, boolean selected) {
		String title = ResourceUtils.getString2(context, "ali_de_bd_pay_choice_tao_coin_btn_title");
		title = String.format(title, taocoins);

		PayChoice choice = new PayChoice("SnSCoin", title, "",
				listener, selected);
		choice.index = 3;
        return choice;
	}

    public static PayChoice createCustomOption(Context context, String title, String type, ChoiceListener listener){
        // Custom options are never preselected and have a null subtitle.
        PayChoice choice = new PayChoice(type, title, null, listener, false);
        choice.index = 5;
        return choice;
    }

	public static PayChoice createAlipayOption(Context context, long amount, int discount, ChoiceListener listener, boolean selected){
		String yuan = StringUtils.convertBaodian2Yuan(amount);
		String title = String.format(ResourceUtils.getString2(context, "ali_de_bd_pay_choice_alipay_btn_title"), yuan);
		String subtitle = "";
		// A subtitle with the discount amount appears only for a positive discount; otherwise it
		// is empty.
		if(discount > 0){
			subtitle = String.format(ResourceUtils.getString2(context, "ali_de_bd_pay_choice_alipay_btn_sub_title"), StringUtils.convertBaodian2Yuan(discount));
		}
		
		PayChoice choice = new PayChoice("Alipay", title, subtitle, listener, selected);
		choice.index = 4;
	    return choice;				
	}

    public int compareIndex(PayChoice another)
    {
        LogUtils.d("Consume", "this.mIndex="+index+" another.mIndex="+another.index);
        // Plain difference of indices: balance (1) against Alipay (4) gives -3, so balance sorts
        // first; equal indices give 0.
        return this.index - another.index;
    }
    @Override
    public int compareTo(Object another) {
        // Any argument that is not a PayChoice throws ClassCastException.
        return compareIndex((PayChoice) another);
    }

	public static interface ChoiceListener {
		public void onChoose(String choice);
	}
}

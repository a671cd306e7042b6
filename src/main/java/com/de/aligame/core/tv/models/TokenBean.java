/*
 * Parses a consume token of the form "part1-part2-crcHex" into payment state. buildFromStr creates
 * the bean. parseBean swaps '.' and '_' for the standard Base64 characters '+' and '/', splits on
 * '-', and checks a CRC32 over the raw token before the last '-'. Only when that check passes does
 * parseTokenAccessory Base64-decode the second part as GBK JSON and read the amounts, flags and
 * error code. The option bitmasks are expanded into SparseBooleanArrays keyed 1 to 5, which the
 * isSupport and isOnlySupport queries read. The order-number, message, success and code fields are
 * never set by parsing, only through their setters.
 */
package com.de.aligame.core.tv.models;

import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseBooleanArray;

import com.taobao.api.internal.util.LogUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenBean implements Serializable {
    private static final long serialVersionUID = 1L;

	public static final String CTEK_USER_NOT_BOUND_PAY_ACCOUNT="USER_NOT_BOUND_PAY_ACCOUNT";//未绑定支付宝

	public static final int CONSUME_TOKEN_UI_SWITCH_KEY_CREDIT = 1; // ui 开关，是否支持信用额度
	public static final int CONSUME_TOKEN_UI_SWITCH_KEY_SNS = 2;
	public static final int CONSUME_TOKEN_UI_SWITCH_KEY_TMALL = 3;
	public static final int CONSUME_TOKEN_UI_SWITCH_KEY_BAODIAN = 4;
	public static final int CONSUME_TOKEN_UI_SWITCH_KEY_ALIPAY = 5; 

	/**
	 * Number of switch keys expanded from a bitmask: key i reads bit i-1, so keys 1..5 cover bits
	 * 0..4 and higher bits are ignored.
	 */
	private static final int CONSUME_TOKEN_UI_SWITCH_KEY_ACOUNT = 5; // 共5个开关

	private String mToken;
	/**
	 * Set to true only at the two successful exits of parseTokenAccessory; any CRC, JSON or
	 * error-code failure leaves it false.
	 */
	private boolean mIsAvailable = false; // 有bean且无错误信息
	private String mErrCode;

	private long mCrc;

	private long mOption; // option 集合 

	private int  mConsumePromotion;
    private String mQrCode; //二维码

	private String mDeadline;
	private int mDeposit; // 可用资源 （现金余额）
	private int mConsumeQuantity; // 消费金额
	private int mLoan; // 不足部分 （不足金额）
	private int mLoanBalance; // 贷款金额 （最高可用额度）
	private int mDet; // 欠款余额
	private int mSnsConsume;
	private int mTmallConsume;
	private int mSnsLimit;
	private int mTmallLimit;
	
	/**
	 * 是否用户绑定支付接口
	 */
	private boolean mIsBoundAliPay = true;

	/**
	 * Built lazily by optionFilter only on the no-error path; stays null otherwise, which makes
	 * every isSupport query return false.
	 */
	private SparseBooleanArray uiSwitchs;

	private SparseBooleanArray uiConsumePromotionSwitchs;
	
	private boolean mIsSigned;
	private boolean mIsUserCredit;
	private boolean mIsSupportLoan;
	private boolean mIsLoanExpaired;
	private boolean mIsFirstDebtNotPay;
	private boolean mIsNeedRecommod;
	private boolean mIsAutoPayment;
	private long mAutoPaymentDate;
	private long mConsumePromotionOption; 
	
	private static final String CONSUME_TOKEN_TAG_DEPOSIT = "deposit";
	private static final String CONSUME_TOKEN_TAG_CREDIT = "credit";
	private static final String CONSUME_TOKEN_TAG_AMOUNT = "amount";
	private static final String CONSUME_TOKEN_TAG_SHORTAGE = "shortage";
	private static final String CONSUME_TOKEN_TAG_CREDIT_LIMIT = "credit_limit";
	private static final String CONSUME_TOKEN_TAG_OPTION = "option";
	private static final String CONSUME_TOKEN_TAG_SNS_LIMIT = "sns_limit";
	private static final String CONSUME_TOKEN_TAG_TMALL_LIMIT = "tmall_limit";
	private static final String CONSUME_TOKEN_TAG_SNS_CONSUME = "sns_consume";
	private static final String CONSUME_TOKEN_TAG_TMALL_CONSUME = "tmall_consume";
	
    private static final String CONSUME_TOKEN_TAG_ERR_CODE ="errcode";
    private static final String CONSUME_TOKEN_TAG_PAY_ERR_MSG="pay_error_msg";
    private static final String CONSUME_TOKEN_TAG_IS_SIGNED = "is_signed";
    private static final String CONSUME_TOKEN_TAG_IS_USER_CREDIT = "is_user_credit";
    private static final String CONSUME_TOKEN_TAG_IS_APP_CREDIT = "is_app_credit";
    private static final String CONSUME_TOKEN_TAG_IS_OUT_DATE = "is_out_date";
	private static final String CONSUME_TOKEN_TAG_FIRST_DET_NOT_PAY = "is_first_lend";
    private static final String CONSUME_TOKEN_TAG_CREDIT_PERIOD = "credit_period";
    private static final String CONSUME_TOKEN_TAG_IS_RECOMMEND_PUBLIC = "public_is_recommend";
    private static final String CONSUME_TOKEN_TAG_IS_BOUND_ALIPAY = "enable_pay";
    private static final String CONSUME_TOKEN_TAG_QR_CODE="qrCode";
    private static final String CONSUME_TOKEN_TAG_IS_AUTO_PAYMENT = "is_auto_payment";
    private static final String CONSUME_TOKEN_TAG_AUTO_PAYMENT_DATE = "auto_payment_date"; 
    private static final String CONSUME_TOKEN_TAG_CONSUME_PROMOTION = "consume_promotion"; 
    private static final String CONSUME_PROMOTION_OPTION = "consume_promotion_option"; 
	
    public String getOutOrderNo() {
		return outOrderNo;
	}

	public void setOutOrderNo(String outOrderNo) {
		this.outOrderNo = outOrderNo;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Plain holders for callers; parseBean never touches them.
	 */
	private String outOrderNo;
    private String message;
	private String success;
	private String code;
    
	public TokenBean() {
		
	}
	private TokenBean(String token) {
		parseBean(token);
	}


	/**
	 * Returns null for null or empty input; otherwise returns a bean even if parsing failed, so
	 * callers must still check isAvailable.
	 */
	public static TokenBean buildFromStr(String data) {
		if (!TextUtils.isEmpty(data)) {
			return new TokenBean(data);
		}
		return null;
	}
	
	/**
	 * The checksum covers the original token up to its last '-', before character replacement. For
	 * "a.b-c_d-1f" it is computed over "a.b-c_d" and compared with 0x1f.
	 */
	private boolean isPassCrcVerified(String token, long crc) {
		final String tokenTmp = token.substring(0, token.lastIndexOf("-"));
		return crc == calCrcForString(tokenTmp);
	}
	
	/**
	 * An empty source yields 0. Bytes come from the platform default charset.
	 */
	private long calCrcForString(String source) {
		if (!TextUtils.isEmpty(source)) {
			CRC32 crc32 = new CRC32();
			crc32.update(source.getBytes());
			return crc32.getValue();
		}
		return 0;
	}
	
	private String filterToken(String token) {
		if (!TextUtils.isEmpty(token)) {
			final String newToken = token.replace(".", "+")
					.replace("_", "/");
			return newToken;
		}
		return null;
	}
	
	/**
	 * The CRC is parsed from the third segment even when there are more segments. A non-hex value
	 * there throws NumberFormatException out of this method and out of buildFromStr.
	 */
	protected void parseBean(String token) {
		if (!TextUtils.isEmpty(token)) {
			mToken = token;
			// 按“-”分割，第三段为十六进制的校验码
			String [] arrStr=filterToken(mToken).split("-");
			if(arrStr!=null && arrStr.length>=3)
			{
				String token1 = arrStr[0];
				String token2 = arrStr[1];
				mCrc = Long.valueOf(arrStr[2], 16);
	
				if (!TextUtils.isEmpty(token1) && !TextUtils.isEmpty(token2)
						&& isPassCrcVerified(mToken, mCrc)) {
					// The boolean result is discarded; the outcome is visible only through
					// isAvailable and getErrCode.
					parseTokenAccessory(token2);
				}
			}
		}
	}
	
	/**
	 * Example: option 5 (binary 101) sets keys 1 and 3 to true, meaning credit and Tmall, and keys
	 * 2, 4 and 5 to false. Every call overwrites all five keys.
	 */
	private void optionFilter(long option) {
		if (uiSwitchs == null) {
			uiSwitchs = new SparseBooleanArray();
		}
		for (int i = 1; i <= CONSUME_TOKEN_UI_SWITCH_KEY_ACOUNT; ++i) {
			uiSwitchs.put(i, ((1 << (i-1)) & option) > 0);
		}
	}

	/**
	 * Expands bits the same way as optionFilter, but into the promotion switch set. It is called
	 * only when the promotion option is positive.
	 */
	private void consumePromotionOptionFilter(long option) {
		if (uiConsumePromotionSwitchs == null) {
			uiConsumePromotionSwitchs = new SparseBooleanArray();
		}
		for (int i = 1; i <= CONSUME_TOKEN_UI_SWITCH_KEY_ACOUNT; ++i) {
			uiConsumePromotionSwitchs.put(i, ((1 << (i-1)) & option) > 0);
		}
	}
	
	
	/**
	 * True only when the switch set holds exactly one entry and that entry is true for the key;
	 * with no set it is false.
	 */
	public boolean isOnlySupport(int key) {
		if (uiSwitchs != null && uiSwitchs.size() == 1) {
			return uiSwitchs.get(key);
		}
		return false;
	}
	
	
	public boolean isOnlySupportTCoin() {
		return isOnlySupport(CONSUME_TOKEN_UI_SWITCH_KEY_SNS);
	}
	
	public boolean isOnlySupportTmallPoint() {
		return isOnlySupport(CONSUME_TOKEN_UI_SWITCH_KEY_TMALL);
	}
	
	public boolean isSupport(int key) {
		if (uiSwitchs != null) {
			return uiSwitchs.get(key);
		}
		return false;
	}
	
	/**
	 * 判断某种促销是否可用
	 * 
	 * @param key 促销开关序号
	 * @return 是否可用
	 */
	public boolean isSupportPromotion(int key) {
		if (uiConsumePromotionSwitchs != null) {
			return uiConsumePromotionSwitchs.get(key);
		}
		return false;
	}
	
	/**
	 * Also true before parsing, or when the JSON lacks "option", since optLong then yields 0.
	 */
	public boolean isSupportNone() {
		return mOption == 0;
	}	
	
	public boolean isSupportCreditSwitch() {
		return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_CREDIT);
	}
	
	public boolean isSupportTCoin() {
		return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_SNS);
	}
	
	public boolean isSupportTmallPoint() {
		return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_TMALL);
	}
	
	public boolean isSupportBaodian() {
        return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_BAODIAN);
    }
	public boolean isSupportAlipay()
	{
		return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_ALIPAY);
	}
	public boolean isAvailable() {
		return mIsAvailable;
	}
	
	public int getDeposit() {
		return mDeposit;
	}
	
	public int getConsumeQuantity() {
		return mConsumeQuantity;
	}
	
	public int getLoan() {
		return mLoan;
	}

	public int getLoanBalance() {
		return mLoanBalance;
	}

	public int getDet() {
		return mDet;
	}

	public long getOption() {
		return mOption;
	}
	
	public int getSnsLimit() {
		return mSnsLimit;
	}
	
	public int getTmallLimit() {
		return mTmallLimit;
	}
	
	public int getSnsConsume() {
		return mSnsConsume;
	}
	
	public int getTmallConsume() {
		return mTmallConsume;
	}
	
	public boolean isSigned() {
		return mIsSigned;
	}
	
	public boolean isIsUserCredit() {
		return mIsUserCredit;
	}
	
	public boolean isIsSupportLoan() {
		return mIsSupportLoan;
	}
	
	public boolean isIsLoanExpaired() {
		return mIsLoanExpaired;
	}
	
	public boolean isFirstDebtNotPay() {
		return mIsFirstDebtNotPay;
	}
	
	public boolean IsAutoPayment() {
		return mIsAutoPayment;
	}
	
	public long getAutoPaymentDate() {
		return mAutoPaymentDate;
	}
	
	
	public String getDeadline() {
		return mDeadline;
	}

	public void setAutoPayment(boolean mIsAutoPayment) {
		this.mIsAutoPayment = mIsAutoPayment;
	}
	
	public String getErrCode()
	{
		return mErrCode;
	}
	public boolean isNeedRecommod()
	{
		return mIsNeedRecommod;
	}

	public boolean isBoundAliPay() {
		return mIsBoundAliPay;
	}
	
	public String getToken() {
		return mToken;
	}
	
    public int getConsumePromotion()
    {
        return mConsumePromotion;
    }

    public String getmQrCode()
    {
        return mQrCode;
    }
	
    public void setmQrCode(String mQrCode)
    {
        this.mQrCode = mQrCode;
    }

	public void setAutoPaymentDate(long date) {
		this.mAutoPaymentDate = date;
	}

	private boolean parseTokenAccessory(String tokenAccessory) 
	{
		boolean isSuccess=false;
		String jsonStr=tokenAccessory;
	  	// If GBK is unavailable, jsonStr keeps the raw Base64 text and the JSON parse below will
	  	// fail.
	  	try {
	  		jsonStr = new String(Base64.decode(tokenAccessory,Base64.DEFAULT), "GBK");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	    LogUtils.v("consume", "tokenbean = "+jsonStr);
		JSONObject json=null;
		
		try {
			
			json= new JSONObject(jsonStr);
			isSuccess=true;
	    } catch (JSONException e) {
	    	LogUtils.v(e.toString());
	    }	 
		LogUtils.v("consume", "parseTokenAccessory json = "+(json!=null?json.toString():null));
		
		// A JSON failure leaves every parsed field at its default and the bean unavailable.
		if(json!=null)
		{
        	// Read before the QR check so it is set on both the QR and the regular path.
        	mConsumePromotion = json.optInt(CONSUME_TOKEN_TAG_CONSUME_PROMOTION); 
            // 带二维码时直接返回
            if(json.has(CONSUME_TOKEN_TAG_QR_CODE)){
            	// The QR path marks the bean available and skips error checking, option parsing
            	// and all amount fields.
            	mQrCode =  json.optString(CONSUME_TOKEN_TAG_QR_CODE); 
                mIsAvailable = true; 
                return true;
            }
            
        	//未绑定支付宝错误码判断
        	mIsBoundAliPay = json.optBoolean(CONSUME_TOKEN_TAG_IS_BOUND_ALIPAY, true);
        	mOption = json.optLong(CONSUME_TOKEN_TAG_OPTION);
        	mAutoPaymentDate = json.optLong(CONSUME_TOKEN_TAG_AUTO_PAYMENT_DATE, 0);
        	mIsAutoPayment = json.optBoolean(CONSUME_TOKEN_TAG_IS_AUTO_PAYMENT, false);
        	// Error source priority: an unbound pay account gives the fixed constant; otherwise a
        	// mask of 0 or less takes "pay_error_msg"; otherwise "errcode" is used.
        	if(!mIsBoundAliPay){
        		mErrCode=CTEK_USER_NOT_BOUND_PAY_ACCOUNT;
        	}else if(mOption<=0){   //无可用支付方式时取支付错误信息
        		 mErrCode=json.optString(CONSUME_TOKEN_TAG_PAY_ERR_MSG);
                 if(!TextUtils.isEmpty(mErrCode)) {
                     try {
                         mErrCode=  new String(mErrCode.getBytes("UTF-8"),"UTF-8");
                     } catch (UnsupportedEncodingException e) {
                         e.printStackTrace();
                     }
                 }  	
        	}else{
				mErrCode=json.optString(CONSUME_TOKEN_TAG_ERR_CODE);
        	}
	        
	        
			// Any non-empty error code skips every amount and flag below, so they stay 0 or false
			// and the bean stays unavailable.
			if(!TextUtils.isEmpty(mErrCode))
			{
	    		LogUtils.v("消费token错误 mErrCode = "+mErrCode);	 
	    		isSuccess=false;
			}else
			{
				mDeposit = json.optInt(CONSUME_TOKEN_TAG_DEPOSIT);
				mConsumeQuantity = json.optInt(CONSUME_TOKEN_TAG_AMOUNT);
				mLoan = json.optInt(CONSUME_TOKEN_TAG_SHORTAGE);
				mLoanBalance = json.optInt(CONSUME_TOKEN_TAG_CREDIT_LIMIT);
				mDet = json.optInt(CONSUME_TOKEN_TAG_CREDIT);
					
				
				// The switch set is built only here, after a clean error check, so isSupport
				// answers come from the same mask as getOption.
				optionFilter(mOption);
				
				mSnsLimit = json.optInt(CONSUME_TOKEN_TAG_SNS_LIMIT);
				mTmallLimit = json.optInt(CONSUME_TOKEN_TAG_TMALL_LIMIT);
				mSnsConsume = json.optInt(CONSUME_TOKEN_TAG_SNS_CONSUME);
				mTmallConsume = json.optInt(CONSUME_TOKEN_TAG_TMALL_CONSUME);
				
				mIsSigned = json.optBoolean(CONSUME_TOKEN_TAG_IS_SIGNED);
				
				mIsUserCredit = json.optBoolean(CONSUME_TOKEN_TAG_IS_USER_CREDIT);
				mIsSupportLoan = json.optBoolean(CONSUME_TOKEN_TAG_IS_APP_CREDIT);
				mIsLoanExpaired = json.optBoolean(CONSUME_TOKEN_TAG_IS_OUT_DATE);
				mIsFirstDebtNotPay = json.optBoolean(CONSUME_TOKEN_TAG_FIRST_DET_NOT_PAY);
				mIsNeedRecommod = json.optBoolean(CONSUME_TOKEN_TAG_IS_RECOMMEND_PUBLIC);
				mDeadline = json.optString(CONSUME_TOKEN_TAG_CREDIT_PERIOD);
				
				mConsumePromotionOption = json.optLong(CONSUME_PROMOTION_OPTION); 
				// A zero or missing promotion mask leaves the promotion switches null, so
				// isSupportPromotion returns false for every key.
				if(mConsumePromotionOption>0){
					consumePromotionOptionFilter(mConsumePromotionOption);
				}
				mIsAvailable = true;	
			}
		}
		
		return isSuccess;
	}
}

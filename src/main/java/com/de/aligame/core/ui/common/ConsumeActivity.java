package com.de.aligame.core.ui.common;

import sylanix.sdk.AuthManager;
import sylanix.sdk.AuthAppUtils;
import sylanix.sdk.ConsumeEventListener;
import sylanix.sdk.ConsumeParams;
import sylanix.sdk.ConsumeResult;
import sylanix.sdk.ConsumeUtils;
import sylanix.sdk.DeviceInfo;
import sylanix.sdk.ErrorMessages;
import sylanix.sdk.ExitConfirmDialog;
import sylanix.sdk.GlobalAuthListeners;
import sylanix.sdk.LoanAuthController;
import sylanix.sdk.OtherPayMethod;
import sylanix.sdk.PayChoice;
import sylanix.sdk.ProtocolDialog;
import sylanix.sdk.ResourceUtils;
import sylanix.sdk.UtEventTracker;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.pay.order.YunOSOrderManager;
import com.de.aligame.core.api.CorePayActivity;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.api.StringUtils;
import com.de.aligame.core.tv.bz.config.SdkConfigManager;
import com.de.aligame.core.tv.models.TokenBean;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.tvservice.ConsumeType;
import com.de.aligame.core.ui.view.BdPayCloseView;
import com.de.aligame.core.ui.view.BdPayCommonDialogView;
import com.de.aligame.core.ui.view.BdPayCommonView;
import com.de.aligame.core.ui.view.VerificationCodeView;
import com.taobao.api.domain.CoinChargeOrder;
import com.taobao.api.domain.CoinConsumeOrder;
import com.taobao.api.domain.DeliveryAddressVO;
import com.taobao.api.internal.util.LogUtils;
import com.yunos.tv.paysdk.AliTVPayClient;
import com.yunos.tv.paysdk.AliTVPayResult;

import java.util.Date;
import java.util.List;

public class ConsumeActivity extends ConsumeBaseActivity implements DialogInterface.OnDismissListener, AliTVPayClient.IPayCallback {
    public static final int PARENT_CONTROL_NO_SUPPORT = 1;
    public static final int PARENT_CONTROL_NOT_SET = 2;
    public static final int PARENT_CONTROL_SET = 3;
    public static final String CHILD_CLASS_NAME = "com.yunos.tv.childlock.activity.ValidateLockActivity";
    private ConsumeParams consumeData;
    private static ConsumeProgressEnd progressEndListener;
    private BdPayCommonView consumeView;
    private BdPayCommonView resultView;
    private BdPayCommonView confirmView;
    private BdPayCloseView closeView;
    private BdPayCommonDialogView commonDialogView;
    private TextView customerView;
    private int consumeQuantity;
    private long balance;
    private long chargeAmount;
    private int det;
    private boolean resultShown = false;
    private boolean hasPrizeToClaim = false;
    private String notifyUrl;
    private String title;
    private CoinConsumeOrder coinOrder;
    private boolean payInProgress = false; //是否正在支付中
    public static final int ADRESS_CHECKED = 3;
    private String tokenInfo;
    private TokenBean tokenBean;
    private boolean protocolAgreed;
    private boolean closeViewShown;
    private LoanAuthController protocolHelper;
    private static Uri uriChildlock = Uri.parse("content://com.yunos.tv.childlock.ChildlockProvider/applock");
    private long taskId;
    private String payType;
    private Listeners.UserInfo userInfo;
    private PayResult payResult;
    private boolean safeLockPending = false;
    private boolean alipayProcessing = false;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate("ali_de_bd_activity_consume", savedInstanceState);
        registerChildLockReceiver();
        registerPayResultReceiver();
        setFrostedGlassBg("root_layout");
    }

    @Override
    protected void onResume() {
        LogUtils.d("consume", "onResume , mPayResul = " + payResult);
        setCancelConsumeOnPause(true);
        GlobalAuthListeners.unregister("consumeAct", false);
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtils.d("consume", "onPause , mPayResul = " + payResult);
        GlobalAuthListeners.register("consumeAct", this.authListener, false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("consume", "onDestroy , mPayResul = " + payResult);
        super.onDestroy();
        GlobalAuthListeners.unregister("consumeAct", false);
        UtEventTracker.updateToken(null);
        try {
            unregisterReceiver(childLockReceiver);
            unregisterReceiver(payResultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        LogUtils.d("consume", "finish , mPayResul = " + payResult + " isProcessAlipay:" + alipayProcessing);
        if (!alipayProcessing) {
            super.finish();
        }
    }

    private BroadcastReceiver childLockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                int retType = bundle.getInt("resultType");
                LogUtils.d("consume", "Reveived com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION, resultType:" + retType + " ,isSetSafeLockByConsumeActivity:" + safeLockPending);
                switch (retType) {
                    case 100:
                        if (ConsumeType.PAY_BTN_TYPE_ALIPAY.getLabel().equals(payType)) {
                            return;
                        }
                        if (payType == null) {
                            return;
                        }

                        consumeBaodian(payType, true);
                        UtEventTracker.trackSecurityLockResult(1);
                        break;
                    case 101:
                        payInProgress = false;
                        consumeView.setAnimOn(true);
                        UtEventTracker.trackSecurityLockResult(0);
                        break;
                    case 200:
                        Toast.makeText(ConsumeActivity.this, "设置安全锁成功", Toast.LENGTH_SHORT).show();
                        UtEventTracker.trackSecurityLockSuccess();
                        if (safeLockPending) {
                            safeLockPending = false;
                            ConsumeActivity.this.finish();
                        }
                        break;
                    case 201:
                        Toast.makeText(ConsumeActivity.this, "设置安全锁失败", Toast.LENGTH_SHORT).show();
                        if (safeLockPending) {
                            safeLockPending = false;
                            ConsumeActivity.this.finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void registerChildLockReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION");
            registerReceiver(childLockReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerPayResultReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.yunos.tv.payment.action.payresult");
            registerReceiver(payResultReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initWindowAttrs() {
    }

    private static final int MSG_PAYMENT_TYPE_DISPATCH = 1;
    private static final int MSG_PAY_FAILED = 2;
    private static final int MSG_CLAIM_SUCCESS = 3;

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what == MSG_PAYMENT_TYPE_DISPATCH) {
                boolean autoPay = (Boolean) message.obj;

                if (autoPay) {
                    dispatchPaymentType();
                } else {
                    checkPromotionThenShowResult();
                }
            } else if (what == MSG_PAY_FAILED) {
                String msg = message.obj.toString();
                handlePayFailure(msg);
            } else if (what == MSG_CLAIM_SUCCESS) {
                showClaimSuccess();
            }
        }
    };

    private Listeners.IAuthListener authListener = new Listeners.IAuthListener() {
        @Override
        public void onLogout() {
            if (cancelConsumeOnPause) {
                LogUtils.d("consume", "Cancel from onLogout");
                cancelConsume();
                finish();
            }
        }

        @Override
        public void onAuthSucess(int code) {
        }

        @Override
        public void onAuthError(int code, String msg) {
        }

        @Override
        public void onAuthCancel() {
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadIntentExtras(getIntent());
    }


    @Override
    public void parseIntent() {
        Intent intent = getIntent();
        loadIntentExtras(intent);
    }

    private void loadIntentExtras(Intent intent) {
        tokenInfo = intent.getStringExtra("tokenInfo");
        tokenBean = TokenBean.buildFromStr(tokenInfo);

        title = intent.getStringExtra("title");
        notifyUrl = intent.getStringExtra("notifyurl");
        orderId = intent.getStringExtra("orderid");

        consumeQuantity = tokenBean.getConsumeQuantity();
    }

    @Override
    public void initViews() {
        consumeView = (BdPayCommonView) findViewById(getResId("consume"));
        resultView = (BdPayCommonView) findViewById(getResId("result"));
        confirmView = (BdPayCommonView) findViewById(getResId("second_confirm"));
        closeView = (BdPayCloseView) findViewById(getResId("close"));
        commonDialogView = (BdPayCommonDialogView) findViewById(getResId("common_dialog"));
        customerView = (TextView) findViewById(getResId("customer"));
        VerificationCodeView protocolView = (VerificationCodeView) findViewById(getResId("verification"));
        protocolHelper = new LoanAuthController(this, tokenBean.getToken(), protocolCallback, protocolView);
    }


    private LoanAuthController.LoanAuthCallback protocolCallback = new LoanAuthController.LoanAuthCallback() {

        @Override
        public void onCheckSuccess() {
            protocolAgreed = false;
            if (!StringUtils.isEmpty(protocolAgreement)) {
                if (protocolAgreement.equals("confirm_protocol")) {
                    UtEventTracker.trackCreditSaleOpen(tokenInfo, "confirm_protocol");
                } else if (protocolAgreement.equals("check_protocol")) {
                    UtEventTracker.trackCreditSaleOpen(tokenInfo, "check_protocol");
                }
            }
            consumeBaodian(payType, true);
        }

        @Override
        public void onCheckFailed(String errCode, String errMsg) {
            UtEventTracker.trackSmsError(tokenInfo, errCode, errMsg);
        }

        @Override
        public void onCheckExpired() {
        }

        @Override
        public void onCheckError(String errCode, String errMsg) {
            UtEventTracker.trackSmsError(tokenInfo, errCode, errMsg);
        }

        @Override
        public void onAuthFailed(String errCode, String errMsg) {
            dismissLoadingDialog();
            payInProgress = true;
            commonDialogView.setVisibility(View.VISIBLE);
            commonDialogView.setContent("亲 服务正忙 请稍后再试", "", "我知道了");

        }

        @Override
        public void onAuthExpired() {
            dismissLoadingDialog();
            confirmView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAuthError(String errCode, String errMsg) {
            payInProgress = true;
            commonDialogView.setVisibility(View.VISIBLE);
            commonDialogView.setContent(errMsg, "", "我知道了");
        }
    };

    private LoanAuthController.CancelLoanCallback closeListener = new LoanAuthController.CancelLoanCallback() {

        @Override
        public void onCancelSuccess() {
            closeViewShown = false;
            closeView.showCloseSuccess();

        }

        @Override
        public void onCancelFailed(String errCode, String errMsg) {
            closeViewShown = false;
            closeView.setVisibility(View.GONE);
            commonDialogView.setVisibility(View.VISIBLE);
            commonDialogView.setContent("亲 服务正忙 请稍后再试", "", "我知道了");
        }

        @Override
        public void onCancelExpired() {
            closeView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onCancelError(String errCode, String errMsg) {

        }
    };

    @Override
    public void registerListers() {
    }

    @Override
    public void bindData() {
        if (!checkNetwork()) {
            return;
        }
        if (tokenBean.isAvailable()) {
            fetchUserInfo(true);
        } else {
            handleTokenError(tokenBean);
        }
    }

    private boolean isParentControlUnlocked() {
        return checkParentControlState() != PARENT_CONTROL_SET;
    }

    private boolean isUnsignedOrAutoPayment() {
        return !tokenBean.isSigned() || tokenBean.IsAutoPayment();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (resultShown) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
                    if (hasPrizeToClaim) {
                        showClaimDialog();
                    }
                }
                if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_BUTTON_A && keyCode != KeyEvent.KEYCODE_BUTTON_B) {
                    return super.dispatchKeyEvent(event);
                }
                return super.dispatchKeyEvent(event);
            }

            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
                if (!payInProgress) {
                    if (protocolAgreed) {
                        consumeView.setVisibility(View.VISIBLE);
                        protocolHelper.hideCodeView();
                        protocolAgreed = false;
                    } else if (closeViewShown) {
                        consumeView.setVisibility(View.VISIBLE);
                        closeView.setVisibility(View.GONE);
                        closeViewShown = false;
                    } else {
                        showExitDialog();
                        if (consumeView.getVisibility() == View.VISIBLE) {
                            UtEventTracker.trackAlipayTypeClick("back", "1002,1003", balance, isUnsignedOrAutoPayment());
                        } else if (confirmView.getVisibility() == View.VISIBLE) {
                            UtEventTracker.trackProtocolCheck("back", tokenInfo);
                        }
                    }
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getExtras().getLong("taskid");
            if (id == taskId) {
                int result = intent.getExtras().getInt("payresult");
                if (result == 0) {
                    handlePayResultMessage("pay fail");
                } else if (result == 1) {
                    handlePayStatus("success", null);
                } else {
                    handlePayResultMessage("pay cancel");
                }
            }
        }
    };

    private void showConsumeContent(ConsumeParams data) {
        resultShown = false;
        consumeView.showDesign(data);
        consumeView.setVisibility(View.VISIBLE);
        customerView.setVisibility(View.VISIBLE);
    }

    private void showPayResult(ConsumeResult result) {
        beforeShowResult();
        resultShown = true;
        payInProgress = false;
        resultView.setVisibility(View.VISIBLE);
        consumeView.setVisibility(View.GONE);
        confirmView.setVisibility(View.GONE);
        customerView.setVisibility(View.GONE);

        result.setAmount(getPayAmount());
        if (result.getCoinLimit() == Integer.MIN_VALUE) {
            long balance = calcPayResultBalance(result.getStatus());
            LogUtils.v(" design ConsumeResult balance :" + balance);
            result.setCoinLimit(balance);
        }

        resultView.showPayInfo(result);
        resultView.requestFocus();
        LogUtils.d("consume", "payResultType:  " + result.getStatus());
        if (progressEndListener != null) {

            if (result.getStatus() != 200 && result.getStatus() != 202) {
                LogUtils.d("consume", "pay failed: " + result.getOrderId() + ", " + result.getOutTradeNo());
                payResult = new PayResult(false, result.getOrderId());
            } else {
                payResult = new PayResult(true, "sucess");
            }

        }
    }

    private void showConfirmResult(ConsumeResult result) {
        result.setAmount((long) consumeQuantity);
        result.setCoinLimit(balance);
        resultShown = false;
        payInProgress = false;
        consumeView.setVisibility(View.INVISIBLE);
        resultView.setVisibility(View.INVISIBLE);
        customerView.setVisibility(View.GONE);
        confirmView.setVisibility(View.VISIBLE);
        confirmView.showPayInfo(result);
        confirmView.requestFocus();
    }

    private void fetchUserInfo(final boolean autoPay) {
        showLoadingDialog(this, ResourceUtils.getString2(this, "ali_de_bd_string_consume_get_userinfo"));

        AuthManager.getInstance().getUserInfo(new Listeners.IGetUserinfoListener() {
            @Override
            public void onSuccess(Listeners.UserInfo info) {
                LogUtils.d("consume", "get user info success at first = " + autoPay);

                handleUserInfo(autoPay, info);
            }

            @Override
            public void onError(int errCode) {
                LogUtils.d("consume", "get user info success at first = " + autoPay + ", errCode :: " + errCode);

                if (autoPay) {
                    dismissLoadingDialog();
                    showBuyFailed(getResString("ali_de_bd_string_comsume_get_user_info_fail"));
                } else {
                    handleUserInfo(false, null);
                }

            }


        });
    }

    private long getAvailableBalance() {
        if (userInfo == null) {
            return Integer.MIN_VALUE;
        }
        return userInfo.getBaodianBalance() - userInfo.getCredit();
    }

    private void handleUserInfo(boolean autoPay, Listeners.UserInfo info) {
        dismissLoadingDialog();
        if (info != null) {
            userInfo = info;
        }

        if (isMainThread()) {
            if (autoPay) {
                dispatchPaymentType();
            } else {
                checkPromotionThenShowResult();
            }
        } else {
            Message msg = messageHandler.obtainMessage(MSG_PAYMENT_TYPE_DISPATCH);
            msg.obj = autoPay;
            messageHandler.sendMessage(msg);
        }
    }

    private void handleTokenError(TokenBean tokenBean) {
        String errKey = "UNKNOWN_ERROR";
        if (tokenBean != null && !TextUtils.isEmpty(tokenBean.getErrCode())) {
            errKey = tokenBean.getErrCode();
            LogUtils.d("consume", "handleTokenError errKey::" + errKey);
        }

        String msg = ErrorMessages.getMessage(errKey);
        if (tokenBean.getOption() == 0 && TextUtils.isEmpty(msg)) {
            msg = ErrorMessages.getMessage("CTEK_NOPAYCHANNEL_ERROR");
        } else if (TextUtils.isEmpty(msg)) {
            msg = ErrorMessages.getMessage("UNKNOWN_ERROR");
        }

        if ("USER_NOT_BOUND_PAY_ACCOUNT".equals(errKey)) {
            showPayResult(ConsumeUtils.buildResult(ConsumeActivity.this, 32, msg, null, false, false));
        } else if ("USER_UNENABLED_EXCESSIVE".equals(errKey)) {
            showPayResult(ConsumeUtils.buildResult(ConsumeActivity.this, 2005, msg, null, false, false));
        } else {
            showPayResult(ConsumeUtils.buildResult(ConsumeActivity.this, 64, msg, null, false, false));
        }

    }

    private int getDepositAmount() {
        if (tokenBean == null) {
            return Integer.MIN_VALUE;
        }
        return tokenBean.getDeposit() - tokenBean.getDet();
    }

    private long calcPayResultBalance(int payResultType) {
        long balance = this.balance;
        if (payResultType == 200) {
            if (ConsumeType.PAY_BTN_TYPE_ALIPAY.getLabel().equals(payType)) {
                return 0;
            }
            if (ConsumeType.PAY_BTN_TYPE_SNSCOIN.getLabel().equals(payType)) {
                return this.balance;
            }
            return this.balance - consumeQuantity;
        }
        return this.balance;
    }

    private long getPayAmount() {
        if (ConsumeType.PAY_BTN_TYPE_ALIPAY.getLabel().equals(payType)) {
            return chargeAmount;
        }
        if (ConsumeType.PAY_BTN_TYPE_SNSCOIN.getLabel().equals(payType)) {
            return tokenBean.getSnsConsume();
        }
        return consumeQuantity;
    }

    private ConsumeParams buildConsumeData(int type) {
        consumeQuantity = tokenBean.getConsumeQuantity();
        det = tokenBean.getDet();
        balance = userInfo != null ? getAvailableBalance() : getDepositAmount();
        chargeAmount = consumeQuantity - balance;
        ConsumeParams data = new ConsumeParams();
        data.setQuantity(consumeQuantity);
        data.setAmount(balance);
        data.setType(type);
        data.setIndex(tokenBean.getConsumePromotion());
        if (isUnsignedOrAutoPayment()) {
            data.setPaid(true);
        }

        PayChoice.ChoiceListener choiceCallback = promotionCallback;

        boolean hasPromotion = false;
        StringBuilder payType = new StringBuilder();
        switch (type) {
            case 1:
                hasPromotion = tokenBean.isSupportPromotion(4);
                data.addItem(PayChoice.createBalanceOption(this, choiceCallback, hasPromotion));
                payType.append("1001");
                break;
            case 2: {
                int buyAmount = getDepositAmount();
                if (buyAmount > 0) {
                    buyAmount = consumeQuantity - buyAmount;
                } else {
                    buyAmount = consumeQuantity;
                }
                hasPromotion = tokenBean.isSupportPromotion(1);
                data.addItem(PayChoice.createLoanOption(this, buyAmount, choiceCallback, hasPromotion));
                payType.append("1003");
                break;
            }
            case 4: {
                int loanAmount = getDepositAmount();
                if (loanAmount > 0) {
                    loanAmount = consumeQuantity - loanAmount;
                } else {
                    loanAmount = consumeQuantity;
                }
                hasPromotion = tokenBean.isSupportPromotion(1);
                data.addItem(PayChoice.createLoanOption(this, loanAmount, choiceCallback, hasPromotion));
                hasPromotion = tokenBean.isSupportPromotion(5);
                data.addItem(PayChoice.createAlipayOption(this, chargeAmount, det, choiceCallback, hasPromotion));
                if (!data.isPaid()) {
                    data.setListener(fallbackCallback);
                }
                payType.append("1002,1003");
                break;
            }
            case 5:
                hasPromotion = tokenBean.isSupportPromotion(5);
                data.addItem(PayChoice.createAlipayOption(this, chargeAmount, det, choiceCallback, hasPromotion));
                data.setLoanEnabled(!(tokenBean.isIsUserCredit() && (tokenBean.isIsLoanExpaired() || tokenBean.isFirstDebtNotPay())));
                payType.append("1002");
                break;
            default:
                break;
        }

        if (tokenBean.isSupportTCoin()) {
            hasPromotion = tokenBean.isSupportPromotion(2);
            if (!hasPromotion) {
                if (tokenBean.getConsumePromotion() > 0) {
                    hasPromotion = true;
                }
            }
            data.addItem(PayChoice.createTaoCoinOption(this, tokenBean.getSnsConsume(), choiceCallback, hasPromotion));
            if (payType.length() == 0) {
                payType.append("1004");
            } else {
                payType.append(",1004");
            }
        }

        if (DeviceInfo.isDebug() && CorePayActivity.otherPayMap.size() > 0) {
            for (OtherPayMethod otherPayMethod : CorePayActivity.otherPayMap.values()) {
                if (SdkConfigManager.getInstance().isSupportOtherPayType(otherPayMethod.getType())) {
                    data.addItem(PayChoice.createCustomOption(this, otherPayMethod.getName(), otherPayMethod.getType(), choiceCallback));
                }
            }
        }

        UtEventTracker.trackAlipayExpose(this, tokenBean.getToken(), payType.toString());
        return data;
    }

    private PayChoice.ChoiceListener promotionCallback = new PayChoice.ChoiceListener() {
        //选择支付回调
        @Override
        public void onChoose(String selection) {
            onPayMethodSelected(selection);
        }
    };

    private ConsumeEventListener fallbackCallback = new ConsumeEventListener() {
    };

    private ConsumeEventListener orderCallback = new ConsumeEventListener() {
    };

    public void agreeProtocal(String from) {

        protocolAgreement = from;

        if (isUnsignedOrAutoPayment()) {
            UtEventTracker.trackConfirmProtocolClick("agree", tokenInfo);
            UtEventTracker.trackSmsCheck(tokenInfo, from);

            protocolAgreed = true;
            if (from.equals("confirm_protocol")) {
                consumeView.setVisibility(View.INVISIBLE);
                confirmView.setVisibility(View.INVISIBLE);
                protocolHelper.requestCodeOrWait();

            } else if (from.equals("check_protocol")) {
                consumeView.setVisibility(View.INVISIBLE);
                confirmView.setVisibility(View.INVISIBLE);
                protocolHelper.requestCodeOrWait();
            }

        } else {
            consumeBaodian(payType, false);
        }
    }

    private String protocolAgreement = "";

    private ProtocolDialog.ProtocolDialogListener dialogCallback = new ProtocolDialog.ProtocolDialogListener() {
        @Override
        public void onProtocolResult(boolean result) {

            if (result) {
                agreeProtocal("check_protocol");
                UtEventTracker.trackProtocolCheck("agree", tokenInfo);
            } else {
                disAgreeProtocal();
                UtEventTracker.trackProtocolCheck("back", tokenInfo);
            }
        }
    };

    public void disAgreeProtocal() {

    }

    public void showProtoalDialog() {
        protocolHelper.showProtocolDialog(dialogCallback, ConsumeActivity.this, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    private void onPayMethodSelected(String type) {

        UtEventTracker.trackPayType(tokenBean.getToken(), type, getDepositAmount() + "");

        if (DeviceInfo.isDebug() && CorePayActivity.otherPayMap.containsKey(type)) {
            LogUtils.d("onPayBtnPressed : ", "其他支付类型 " + CorePayActivity.otherPayMap.get(type).toString());
            launchOtherPayApp(CorePayActivity.otherPayMap.get(type));
            return;
        } else if (TextUtils.isEmpty(type) || !PayChoice.validTypes.contains(type)) {
            showPayResult(ConsumeUtils.buildResult(ConsumeActivity.this, 0, getResString("ali_de_bd_string_consume_no_pay_method_error"), getResString("ali_de_bd_string_consume_params_error"), false, false));
            return;
        }
        payType = type;

        if (!checkNetwork()) {
            return;
        }

        if (payInProgress) {
            showLoadingDialog(this, ResourceUtils.getString2(this, "ali_de_bd_string_progress_paying"));
            return;
        }

        payInProgress = true;
        consumeView.setAnimOn(false);

        if ("Alipay".equals(type)) {
            chargeAndConsume();
        } else {
            checkCreditAndPay(type);
        }
    }

    private void launchOtherPayApp(OtherPayMethod otherPayMethod) {
        setCancelConsumeOnPause(false);
        setPayWhileExit(false);
        dismissLoadingDialog();

        Bundle extra = new Bundle();
        extra.putString("provider", "alipay");
        YunOSOrderManager orderManager = new YunOSOrderManager();
        orderManager.GenerateOrder("", "", "123", title, consumeQuantity + "", notifyUrl, orderId, 1);
        String order = orderManager.getOrder();
        String sign = orderManager.getSign();

        Intent intent = new Intent();
        intent.setClassName(otherPayMethod.getPackageName(), otherPayMethod.getClassName());
        intent.putExtra("bundle", extra);
        intent.putExtra("order", order);
        intent.putExtra("taskid", taskId = System.currentTimeMillis());
        intent.putExtra("sign", sign);
        intent.putExtra("package", getPackageName());

        startActivity(intent);
        consumeView.setVisibility(View.INVISIBLE);
    }

    private void chargeAndConsume() {
        if (!checkNetwork()) {
            return;
        }

        if (chargeAmount <= 0 || TextUtils.isEmpty(tokenBean.getToken())) {
            showPayResult(ConsumeUtils.buildResult(ConsumeActivity.this, 201, getResString("ali_de_bd_string_consume_params_error"), null, false, false));
            return;
        }

        showLoadingDialog(this, ResourceUtils.getString2(this, "ali_de_bd_string_progress_paying"));

        TopServiceAccessor.getInstance().chargeAndConsume(chargeAmount, tokenBean.getToken(), DeviceInfo.toJsonParams(userInfo.getUserNick()), new TopServiceAccessor.ChargeCallback() {

            @Override
            public void onError(String errCode, String errMsg) {
                LogUtils.d("consume", "chargeAndConsume::" + errCode + ",errMsg::" + errMsg);

                handlePayResultMessage(errCode);
            }

            @Override
            public void onAuthExpire() {
                LogUtils.d("consume", "chargeAndConsume: onAuthExpire:");

                handlePayResultMessage("授权失败或者过期");
            }

            @Override
            public void onCharged(CoinChargeOrder coinChargeOrder) {
                if (coinChargeOrder != null) {
                    if (DeviceInfo.isDebug()) {
                        launchAliPayActivity(coinChargeOrder.getAlipayOrderId());
                    } else {
                        launchAliPaySdk(coinChargeOrder.getAlipayOrderId());
                    }
                }

            }
        });
    }

    private void checkCreditAndPay(String payType) {
        if (!checkNetwork()) {
            return;
        }

        if (tokenBean == null || TextUtils.isEmpty(tokenBean.getToken())) {
            showPayResult(ConsumeUtils.buildResult(ConsumeActivity.this, 201, getResString("ali_de_bd_string_consume_params_error"), null, false, false));
            return;
        }

        LogUtils.d("consume", "ShowCreditProtocal:::" + consumeData.isPaid() + " patytype:" + payType);
        if (consumeData != null && payType.equalsIgnoreCase(ConsumeType.PAY_BTN_TYPE_SNSCOIN.getLabel())) {
            showSnsCoinDialog();
        } else if (payType.equals(ConsumeType.PAY_BTN_TYPE_LOAN.getLabel())) {
            showLoanDialog();

        } else {
            consumeBaodian(payType, false);
        }
    }

    private void dispatchPaymentType() {

        int payType = ConsumeUtils.getPayType(tokenBean);
        LogUtils.d("consume", "currentType::" + payType);
        switch (payType) {
            case 0:
                showPayResult(ConsumeUtils.buildResult(ConsumeActivity.this, 0, getResString("ali_de_bd_string_consume_no_pay_method_error"), getResString("ali_de_bd_string_consume_params_error"), false, false));
                break;
            default:
                consumeData = buildConsumeData(payType);
                showConsumeContent(consumeData);
                break;
        }
    }

    private void showSnsCoinDialog() {
        showConfirmResult(ConsumeUtils.buildResult(ConsumeActivity.this, 2008, String.format(getResString("ali_de_bd_string_consume_extra_pay_tao_title"), tokenBean.getSnsConsume()), "", false, false));
    }

    private void showLoanDialog() {
        String loanTitle = String.format(getResString("ali_de_bd_string_consume_loan_title"), StringUtils.convertBaodian2Yuan(consumeQuantity));

        if (consumeData.isPaid()) {
            UtEventTracker.trackConfirmProtocolPage(tokenInfo);

            String c1 = null;
            if (ConsumeUtils.isAutoPaySupported()) {

                c1 = getResString("ali_de_bd_string_consume_loan_first_tips");
            } else {
                c1 = getResString("ali_de_bd_string_consume_first_loan_before_auto_payment");
            }
            showConfirmResult(ConsumeUtils.buildResult(ConsumeActivity.this, 2007, loanTitle, c1, true, false));
        } else {
            String c2 = null;
            if (ConsumeUtils.isAutoPaySupported()) {

                c2 = String.format(getResString("ali_de_bd_string_consume_loan_date"), ConsumeUtils.formatDate(Long.valueOf(tokenBean.getDeadline())));
            } else {
                c2 = String.format(getResString("ali_de_bd_string_consume_loan_before_auto_payment"), ConsumeUtils.formatDate(Long.valueOf(tokenBean.getDeadline())));
            }
            showConfirmResult(ConsumeUtils.buildResult(ConsumeActivity.this, 2007, loanTitle, c2, false, false));
        }
    }


    /**
     * 执行宝点支付
     *
     * @param pinDialogMode 是否已通过安全锁校验
     */

    public synchronized void consumeBaodian(String payType, boolean pinDialogMode) {

        LogUtils.d("consume", "consumeBaodian payType::" + payType);

        payInProgress = true;
        if ("Alipay".equals(payType) || isParentControlUnlocked() || pinDialogMode) {
            showLoadingDialog(this, ResourceUtils.getString2(this, "ali_de_bd_string_progress_paying"));

            TopServiceAccessor.getInstance().consumeCommon(tokenBean.getToken(), ConsumeType.fromLabel(payType), DeviceInfo.toJsonParams(userInfo.getUserNick()), new TopServiceAccessor.ConsumeCallback() {
                @Override
                public void onError(String opaque, String errMsg) {
                    LogUtils.d("consume", "consume errCode:" + opaque + ",errMsg::" + errMsg);

                    handlePayResultMessage(errMsg);
                }

                @Override
                public void onAuthExpire() {
                    LogUtils.d("consume", "consume onAuthExpire");

                    handlePayResultMessage("授权失败或者过期");
                }

                @Override
                public void onConsumed(CoinConsumeOrder order) {
                    coinOrder = order;
                    handlePayStatus(coinOrder.getResult(), coinOrder.getCreditPeriod());
                }
            });
        } else {
            verifyParentControl();
        }

    }


    private void launchAliPaySdk(String orderNo) {

        alipayProcessing = true;

        setCancelConsumeOnPause(false);
        setPayWhileExit(false);


        LogUtils.d("consume", "aliPay  SDK order::" + orderNo);
        Bundle extra = new Bundle();
        extra.putString("provider", "alipay");
        extra.putString("appkey", DeviceInfo.getAppId());
        extra.putString("appsecret", DeviceInfo.getAppSecret());
        String order = "orderNo=" + orderNo + "&subject=" + title + "&price=" + String.valueOf(chargeAmount) + "&orderType=trade";


        AliTVPayClient client = new AliTVPayClient();
        try {
            client.sylaNixPay(getApplicationContext(), order, null, extra, this);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        consumeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPayProcessEnd(AliTVPayResult payResult) {

        LogUtils.d("consume", "onPayProcessEnd result::" + payResult.getPayResult());
        alipayProcessing = false;
        dismissLoadingDialog();
        if (payResult != null && payResult.getPayResult() == true) {
            TopServiceAccessor.getInstance().getConsumePromotion(tokenInfo, new TopServiceAccessor.ConsumePromotionCallback() {

                @Override
                public void onError(String errorCode,
                                    String errorMessage) {
                    LogUtils.e("consume", "getGetConsumePromotion error:" + errorCode + " msg:" + errorMessage);
                    checkPromotionThenShowResult();
                }

                @Override
                public void onAuthExpire() {
                    LogUtils.e("consume", "getGetConsumePromotion Expire");
                    checkPromotionThenShowResult();
                }

                @Override
                public void onPromotion(CoinConsumeOrder order) {
                    coinOrder = order;
                    checkPromotionThenShowResult();
                }
            });

        } else {
            String result = payResult.getPayFeedback();
            LogUtils.e("consume", "alipay result = " + result);
            if (result != null && result.equals("取消")) {
                payInProgress = false;
                dismissLoadingDialog();
                LogUtils.d("consume", "Cancel from 支付宝");
                cancelConsume();
                finish();
            } else {
                handlePayFailure(result);
            }
        }
    }


    private void launchAliPayActivity(String orderNo) {

        alipayProcessing = true;

        setCancelConsumeOnPause(false);
        setPayWhileExit(false);
        dismissLoadingDialog();
        LogUtils.d("consume", "aliPay order::" + orderNo);
        Bundle extra = new Bundle();
        extra.putString("provider", "alipay");

        String order = "orderNo=" + orderNo + "&subject=" + title + "&price=" + String.valueOf(chargeAmount) + "&orderType=trade";


        String packageName = AuthAppUtils.getGlobalPaymentPackage();
        if (!TextUtils.isEmpty(packageName)) {
            Intent intent = new Intent();
            intent.setClassName(packageName, packageName + ".TVAliPayActivity");
            intent.putExtra("bundle", extra);
            intent.putExtra("order", order);
            intent.putExtra("taskid", taskId = System.currentTimeMillis());
            intent.putExtra("package", getPackageName());
            startActivity(intent);
        }
        consumeView.setVisibility(View.INVISIBLE);
    }


    private void handlePayStatus(String payStatus, Date dueDate) {

        if (payStatus.equalsIgnoreCase("success") || payStatus.equalsIgnoreCase("unknown")) {
            dismissLoadingDialog();
            fetchUserInfo(false);
        } else if (payStatus.equalsIgnoreCase("fail")) {
            dismissLoadingDialog();
            handlePayFailure(null);
        }
    }

    private void checkPromotionThenShowResult() {
        if (coinOrder != null && coinOrder.getPromotion() != null && coinOrder.getPromotion().getType() == 2) {
            TopServiceAccessor.getInstance().getUserAddrList(new TopServiceAccessor.DeliveryAddrListCallback() {

                @Override
                public void onError(String errorCode, String errorMessage) {
                    showPaySuccess(null);
                }

                @Override
                public void onAuthExpire() {
                    showPaySuccess(null);
                }

                @Override
                public void onAddresses(List<DeliveryAddressVO> addresses) {
                    showPaySuccess(addresses);
                }
            });
        } else {
            showPaySuccess(null);
        }
    }

    private void showPaySuccess(List<DeliveryAddressVO> addresses) {
        long availiableAmount = getAvailableBalance();
        if (availiableAmount == Integer.MIN_VALUE) {
            availiableAmount = getDepositAmount();
        }

        int amount = 0;
        String title = "";
        if (ConsumeType.PAY_BTN_TYPE_SNSCOIN.getLabel().equals(payType)) {
            amount = tokenBean.getSnsConsume();
            title = String.format(getResString("ali_de_bd_string_consume_extra_pay_tao_sucess_title"), amount);
        } else if ("Alipay".equals(payType)) {
            title = String.format(getResString("ali_de_bd_string_consume_result_success_title"), StringUtils.convertBaodian2Yuan(chargeAmount));
            amount = (int) chargeAmount;
            availiableAmount = 0;
        } else {
            amount = tokenBean.getConsumeQuantity();
            title = String.format(getResString("ali_de_bd_string_consume_result_success_title"), StringUtils.convertBaodian2Yuan(amount));
        }
        ConsumeResult payResultData = ConsumeUtils.buildResult(ConsumeActivity.this, 200,
                title, String.format(getResString("ali_de_bd_string_consume_account_balance"), StringUtils.convertBaodian2Yuan(availiableAmount)),
                false, isParentControlUnlocked() && coinOrder != null && coinOrder.getPromotion() == null);

        payResultData.setAmount((long) amount);
        payResultData.setCoinLimit(availiableAmount);
        hasPrizeToClaim = false;

        if (coinOrder != null) {
            payResultData.setPromotion(coinOrder.getPromotion());
            if (coinOrder.getPromotion() != null && coinOrder.getPromotion().getType() == 2) { //实物领奖
                if (addresses != null) {
                    hasPrizeToClaim = true;
                }
            }
        }
        payResultData.setAddresses(addresses);
        showPayResult(payResultData);
    }

    private void handlePayResultMessage(String errMsg) {
        if (isMainThread()) {
            handlePayFailure(errMsg);
        } else {
            Message msg = messageHandler.obtainMessage(MSG_PAY_FAILED, errMsg);
            messageHandler.sendMessage(msg);
        }
    }

    public void sendMessage(Message msg) {
        messageHandler.sendMessage(msg);
    }

    private void showExitDialog() {
        ExitConfirmDialog dialog = new ExitConfirmDialog(ConsumeActivity.this, null);
        dialog.setListener(new ExitConfirmDialog.ButtonClickListener() {

            @Override
            public void onButtonClick(Dialog dialog, int btnId) {
                if (btnId == ResourceUtils.getIdResource(ConsumeActivity.this, "ali_de_bd_consume_exit_continue")) {
                    UtEventTracker.trackConfirmBackClick("continue");
                } else if (btnId == ResourceUtils.getIdResource(ConsumeActivity.this, "ali_de_bd_consume_exit_giveup")) {
                    alipayProcessing = false;
                    UtEventTracker.trackConfirmBackClick("quit");
                    LogUtils.d("consume", "Cancel from 宝点");
                    cancelConsume();
                    finish();
                }
                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                UtEventTracker.trackConfirmBackClick("back");
            }
        });
        UtEventTracker.trackConfirmBackPage();

        dialog.show();

    }

    private void showClaimDialog() {
        ExitConfirmDialog dialog = new ExitConfirmDialog(ConsumeActivity.this, "当前有实物奖品可以领取，是否继续？", null, "继续领奖", "放弃领奖");
        dialog.setListener(new ExitConfirmDialog.ButtonClickListener() {

            @Override
            public void onButtonClick(Dialog dialog, int btnId) {
                if (btnId == ResourceUtils.getIdResource(ConsumeActivity.this, "ali_de_bd_consume_exit_continue")) {

                } else if (btnId == ResourceUtils.getIdResource(ConsumeActivity.this, "ali_de_bd_consume_exit_giveup")) {
                    finish();
                }
                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        dialog.show();

    }

    public ConsumeProgressEnd getIConsumeProgressEnd() {
        return progressEndListener;
    }

    private void handlePayFailure(String errMsg) {

        payInProgress = false;
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = getStringFromRes("ali_de_bd_string_consume_pay_fail");
        }
        LogUtils.d("consume", "pay failed result :: " + errMsg);
        if (errMsg.equalsIgnoreCase("isv.user-too-many-unpaid-orders")) {
            showPayResult(ConsumeUtils.buildResult(ConsumeActivity.this, 0, "购买失败", "无效订单过多 请稍后再试", false, false));
        } else {
            showBuyFailed(getStringFromRes("ali_de_bd_string_consume_pay_fail"));
        }
        dismissLoadingDialog();
    }

    private void showBuyFailed(String detail) {
        showPayResult(ConsumeUtils.buildResult(ConsumeActivity.this, 0, detail, getStringFromRes("ali_de_bd_string_consume_result_buy_again"), false, false));
    }

    private boolean checkNetwork() {
        boolean networkAvailable = ConsumeUtils.isNetworkAvailable(this);
        if (!networkAvailable) {
            showPayResult(ConsumeUtils.buildResult(ConsumeActivity.this, 2006, getStringFromRes("ali_de_bd_string_no_network_connection_title"), getStringFromRes("ali_de_bd_string_no_network_connection_subtitle"), false, false));
            return false;
        }
        return true;
    }

    private boolean isMainThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    public static void launch(Context context, String tokenInfo, String title, String notifyUrl, String orderId, ConsumeProgressEnd listener) {
        if (TextUtils.isEmpty(tokenInfo)) {
            throw new NullPointerException("consumeToken is null");
        }
        progressEndListener = listener;
        Intent intent = new Intent(context, ConsumeActivity.class);
        intent.putExtra("tokenInfo", tokenInfo);

        if (!TextUtils.isEmpty(title)) {
            if (title.length() > 10) {
                title = title.substring(0, 10);
            }
        } else {
            title = ResourceUtils.getString2(context, "ali_de_bd_string_consume_item_title");
        }

        intent.putExtra("notifyurl", notifyUrl);
        intent.putExtra("orderid", orderId);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onStop() {
        LogUtils.d("consume", "onStop , mPayResul = " + payResult);

        if (payResult != null) {
            if (progressEndListener != null) {
                progressEndListener.onConsumeResult(payResult.getSuccess(), payResult.getMessage());
                progressEndListener = null;
                payResult = null;
            }
        }


        super.onStop();
    }

    /**
     * @return not support 1, not set 2, set 3
     */
    public int checkParentControlState() {
        Uri uri = Uri.withAppendedPath(uriChildlock, "item");
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        LogUtils.d("consume", "checkParentControlState: cursor=" + cursor);
        if (cursor == null) {
            return PARENT_CONTROL_NO_SUPPORT;
        }

        int n = cursor.getCount();
        LogUtils.d("consume", "checkParentControlState: cursor count=" + n);
        if (n > 0) {
            cursor.moveToNext();
            int index = cursor.getColumnIndex("islock");
            int islock = cursor.getInt(index);
            LogUtils.d("consume", "checkParentControlState: cursor index=" + index
                    + ", islock=" + islock);
            if (islock == 1) {
                cursor.close();
                UtEventTracker.trackSecurityLockOpen(userInfo == null ? "unkown" : userInfo.getUserId(), 1);
                return PARENT_CONTROL_SET;
            }
        }

        cursor.close();
        UtEventTracker.trackSecurityLockOpen(userInfo == null ? "unkown" : userInfo.getUserId(), 0);
        return PARENT_CONTROL_NOT_SET;
    }

    public void verifyParentControl() throws ActivityNotFoundException {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.yunos.tv.childlock", CHILD_CLASS_NAME));
        intent.putExtra("type", 1);
        launchIntent(intent);
    }

    public void setSafeLock() throws ActivityNotFoundException {
        safeLockPending = true;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.yunos.tv.childlock", CHILD_CLASS_NAME));
        intent.putExtra("type", 3);
        launchIntent(intent);
    }

    @Override
    public void cancelConsume() {
        if (payResult != null || alipayProcessing) {
            return; // Return, cannot cancel consume here.
        }

        if (progressEndListener != null) {
            progressEndListener.onConsumeCancel("Cancel");
            progressEndListener = null;
        }
    }

    private void launchIntent(Intent intent) {
        setCancelConsumeOnPause(false);

        startActivity(intent);
    }

    private void showClaimSuccess() {
        ConsumeResult payResultData = ConsumeUtils.buildResult(ConsumeActivity.this, 202, "领奖成功", "我们会尽快将您的产品送达", false, false);
        showPayResult(payResultData);
    }

    public static boolean setPayInProgress(ConsumeActivity _this, boolean val) {
        return _this.payInProgress = val;
    }

    public static BdPayCommonDialogView getCommonDialogView(ConsumeActivity _this) {
        return _this.commonDialogView;
    }

    public static BdPayCommonView getConfirmView(ConsumeActivity _this) {
        return _this.confirmView;
    }

    public static String getTokenInfo(ConsumeActivity _this) {
        return _this.tokenInfo;
    }

    public static boolean setProtocolAgreed(ConsumeActivity _this, boolean val) {
        return _this.protocolAgreed = val;
    }

    public static String getProtocolAgreement(ConsumeActivity _this) {
        return _this.protocolAgreement;
    }

    public static String getPayType(ConsumeActivity _this) {
        return _this.payType;
    }

    public static BdPayCloseView getCloseView(ConsumeActivity _this) {
        return _this.closeView;
    }

    public static boolean setCloseViewShown(ConsumeActivity _this, boolean val) {
        return _this.closeViewShown = val;
    }

    public static boolean isSafeLockPending(ConsumeActivity _this) {
        return _this.safeLockPending;
    }

    public static BdPayCommonView getConsumeView(ConsumeActivity _this) {
        return _this.consumeView;
    }

    public static boolean setSafeLockPending(ConsumeActivity _this, boolean val) {
        return _this.safeLockPending = val;
    }

    public static void invokeDispatchPaymentType(ConsumeActivity _this) {
        _this.dispatchPaymentType();
    }

    public static void invokeCheckPromotion(ConsumeActivity _this) {
        _this.checkPromotionThenShowResult();
    }

    public static void invokeHandlePayFailure(ConsumeActivity _this, String errMsg) {
        _this.handlePayFailure(errMsg);
    }

    public static void invokeShowClaimSuccess(ConsumeActivity _this) {
        _this.showClaimSuccess();
    }

    public static void invokeHandleUserInfo(ConsumeActivity _this, boolean autoPay, Listeners.UserInfo info) {
        _this.handleUserInfo(autoPay, info);
    }

    public static void invokeShowFailDialog(ConsumeActivity _this, String errMsg) {
        _this.showBuyFailed(errMsg);
    }

    public static void invokeOnPayMethodSelected(ConsumeActivity _this, String type) {
        _this.onPayMethodSelected(type);
    }

    public static void invokeHandlePayResultMessage(ConsumeActivity _this, String errMsg) {
        _this.handlePayResultMessage(errMsg);
    }

    public static void invokeStartAliPayActivity(ConsumeActivity _this, String orderNo) {
        _this.launchAliPayActivity(orderNo);
    }

    public static void invokeStartSylaNixPay(ConsumeActivity _this, String orderNo) {
        _this.launchAliPaySdk(orderNo);
    }

    public static CoinConsumeOrder setCoinOrder(ConsumeActivity _this, CoinConsumeOrder val) {
        return _this.coinOrder = val;
    }

    public static CoinConsumeOrder getCoinOrder(ConsumeActivity _this) {
        return _this.coinOrder;
    }

    public static void invokeHandlePayStatus(ConsumeActivity _this, String payStatus, Date dueDate) {
        _this.handlePayStatus(payStatus, dueDate);
    }

    public static long getTaskId(ConsumeActivity _this) {
        return _this.taskId;
    }

    public static boolean setAlipayProcessing(ConsumeActivity _this, boolean val) {
        return _this.alipayProcessing = val;
    }

    public static void invokeShowPaySuccess(ConsumeActivity _this, List addresses) {
        _this.showPaySuccess(addresses);
    }

    public interface ConsumeProgressEnd {
        void onConsumeResult(boolean success, String s);

        void onConsumeCancel(String s);
    }

}

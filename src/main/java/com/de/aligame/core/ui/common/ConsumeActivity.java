/*
 * Runs one consume (payment) flow as an Activity. launch stores a static listener and starts the
 * activity with the token string, title, notify URL and order id. parseIntent turns the token into
 * a TokenBean, and bindData fetches user info. Results from callback helper classes flow back
 * through the static accessors and invoke* methods at the end of the class, mostly into
 * dispatchPaymentType, onPayMethodSelected, handlePayStatus and showPayResult. Shared flags
 * (payInProgress, resultShown, protocolAgreed, closeViewShown, alipayProcessing) decide what the
 * back key does. They also decide whether finish and cancelConsume take effect. onStop reports the
 * recorded payResult to the caller.
 */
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
import sylanix.sdk.ConsumeViewCallback;
import sylanix.sdk.ConsumeListener;
import sylanix.sdk.ChargeCallback;
import sylanix.sdk.ConsumeOrderCallback;
import sylanix.sdk.PromotionCallback;
import sylanix.sdk.PayResultReceiver;
import sylanix.sdk.AddressListCallback;
import sylanix.sdk.ExitDialogContinueListener;
import sylanix.sdk.BackCancelListener;
import sylanix.sdk.ExitDialogGiveUpListener;
import sylanix.sdk.NoopCancelListener;
import sylanix.sdk.ConsumeStatusCallback;
import sylanix.sdk.ChildLockReceiver;
import sylanix.sdk.ConsumeMessageHandler;
import sylanix.sdk.AuthLogoutListener;
import sylanix.sdk.UserInfoListener;
import sylanix.sdk.ProtocolCheckListener;
import sylanix.sdk.ConsumeTextListener;
import sylanix.sdk.ConsumeEmptyCallback;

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
import com.taobao.api.domain.CoinConsumeOrder;
import com.taobao.api.domain.DeliveryAddressVO;
import com.taobao.api.internal.util.LogUtils;
import com.yunos.tv.paysdk.AliTVPayClient;
import com.yunos.tv.paysdk.AliTVPayResult;

import java.util.Date;
import java.util.List;

/**
 * 消费界面，通过外部传入的tp动态进行ui展示
 */
public class ConsumeActivity extends ConsumeBaseActivity implements DialogInterface.OnDismissListener,
        AliTVPayClient.IPayCallback {
    /**
     * 定义家长控制的状态常量PARENT_CONTROL_NO_SUPPORT( 没有家长控制);
     * PARENT_CONTROL_NOT_SET(没有密码);PARENT_CONTROL_SET(设置了家长控制)
     */
    public static final int PARENT_CONTROL_NO_SUPPORT = 1;
    public static final int PARENT_CONTROL_NOT_SET = 2;
    public static final int PARENT_CONTROL_SET = 3;
    /**
     * Package-qualified lock screen class. It is launched with the com.yunos.tv.childlock package
     * by both verifyParentControl (type 1) and setSafeLock (type 3).
     */
    public static final String CHILD_CLASS_NAME = "com.yunos.tv.childlock.activity.ValidateLockActivity";
    /**
     * Built by dispatchPaymentType. Its isPaid flag later tells showLoanDialog whether this is a
     * first or a repeat credit deduction.
     */
    private ConsumeParams consumeData;
    /**
     * Static so that launch can set it before the activity exists. onStop and cancelConsume null
     * it after reporting, so each listener passed to launch gets at most one of onConsumeResult or
     * onConsumeCancel.
     */
    private static ConsumeProgressEnd progressEndListener;
    private BdPayCommonView consumeView;
    private BdPayCommonView resultView;
    private BdPayCommonView confirmView;
    private BdPayCloseView closeView;
    private BdPayCommonDialogView commonDialogView;
    private TextView customerView;
    /**
     * Price of the item in points, read from the token. It is the amount deducted for non-Alipay
     * pay types and the base for chargeAmount.
     */
    private int consumeQuantity;
    /**
     * Filled in by buildConsumeData from the user's balance minus credit. Without user info it
     * comes from the token deposit minus det.
     */
    private long balance; //宝点余额
    /**
     * Shortfall to be charged through Alipay, computed as consumeQuantity - balance. For example,
     * 500 - 120 = 380. It is zero or negative when the balance already covers the price, and
     * chargeAndConsume rejects that case.
     */
    private long chargeAmount;
    private int det; //从宝点中扣除的点数
    /**
     * 判断结果界面显示状态
     */
    private boolean resultShown = false;
    /**
     * Set only by showPaySuccess, for a physical-prize promotion (type 2) with a fetched address
     * list. While set, back on the result screen shows the claim dialog.
     */
    private boolean hasPrizeToClaim = false;
    private String notifyUrl;
    private String title;
    /**
     * Order returned by the consume call, stored through setCoinOrder. Its promotion decides
     * whether addresses are fetched and whether a prize is offered.
     */
    private CoinConsumeOrder coinOrder;
    /**
     * Set when a pay method is chosen or consumeBaodian runs. Cleared by showPayResult,
     * showConfirmResult and handlePayFailure. While it is true, a second selection only shows the
     * loading dialog, and back finishes the activity instead of opening the exit dialog.
     */
    private boolean payInProgress = false; //是否正在支付中
    public static final int ADRESS_CHECKED = 3;
    /**
     * Raw token string from the launching intent. It is parsed into tokenBean and also passed
     * as-is to tracking and the promotion query.
     */
    private String tokenInfo;
    private TokenBean tokenBean;
    /**
     * 是否用户同意使用信用点购买
     */
    private boolean protocolAgreed;
    /**
     * True while the close view replaces the consume view. The back key resets it and shows the
     * consume view again.
     */
    private boolean closeViewShown;
    /**
     * Created in initViews with the token and the verification-code view. It drives the protocol
     * dialog and the SMS code step.
     */
    private LoanAuthController protocolHelper;
    /**
     * Base URI of the child-lock content provider. checkParentControlState appends "item" to it
     * before querying.
     */
    private static Uri uriChildlock = Uri.parse("content://com.yunos.tv.childlock.ChildlockProvider/applock");
    /**
     * Millisecond timestamp put into each intent sent to an external pay app. It is readable
     * through getTaskId.
     */
    private long taskId;
    /**
     * Label of the chosen pay button. getPayAmount, calcPayResultBalance and showPaySuccess pick
     * amounts by it.
     */
    private String payType;
    private Listeners.UserInfo userInfo;
    /**
     * Outcome recorded by showPayResult, only when a listener exists. onStop delivers it, and
     * while it is non-null cancelConsume does nothing.
     */
    private PayResult payResult;
    /**
     * Set true by setSafeLock and read or reset by helper classes through the static accessors.
     */
    private boolean safeLockPending = false;
    /**
     * True from launching the pay SDK or the pay activity until onPayProcessEnd or a helper clears
     * it. Meanwhile finish is swallowed and cancelConsume returns early.
     */
    private boolean alipayProcessing = false;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class receives the layout name. Both receivers are registered here and removed
        // again in onDestroy.
        super.onCreate("ali_de_bd_activity_consume", savedInstanceState);
        registerChildLockReceiver();
        registerPayResultReceiver();
        setFrostedGlassBg("root_layout");
    }

    @Override
    protected void onResume() {
        LogUtils.d("consume", "onResume , mPayResul = " + payResult);
        // Leaving for the lock screen or a pay app sets cancel-on-pause to false. Setting it back
        // to true here restores normal cancel behaviour once the user returns.
        setCancelConsumeOnPause(true);
        // The global auth listener is only wanted while the activity is in the background, so it
        // is dropped on resume.
        GlobalAuthListeners.unregister("consumeAct", false);
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtils.d("consume", "onPause , mPayResul = " + payResult);
        // While paused, a logout reported through the global listeners reaches this activity under
        // the key "consumeAct".
        GlobalAuthListeners.register("consumeAct", this.authListener, false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("consume", "onDestroy , mPayResul = " + payResult);
        super.onDestroy();
        GlobalAuthListeners.unregister("consumeAct", false);
        // Clears the token that the tracker attached to events during this flow.
        UtEventTracker.updateToken(null);
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, for example when registration failed inside its own try. The catch keeps
        // onDestroy from crashing.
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
        // Calls made while an external pay flow runs are ignored. onPayProcessEnd clears the flag
        // before it calls finish, so that call goes through.
        if (!alipayProcessing) {
            super.finish();
        }
    }

    /**
     * Field initializers run before onCreate, so the receiver exists when
     * registerChildLockReceiver uses it.
     */
    private BroadcastReceiver childLockReceiver = new ChildLockReceiver(this);

    private void registerChildLockReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            // Broadcast action sent by the child-lock app.
            intentFilter.addAction("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION");
            registerReceiver(childLockReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerPayResultReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            // Pay result broadcasts are handled by payResultReceiver, which is created with this
            // activity.
            intentFilter.addAction("com.yunos.tv.payment.action.payresult");
            this.registerReceiver(payResultReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initWindowAttrs() {
    }

    /**
     * Message codes for messageHandler. handleUserInfo posts code 1 with the autoPay Boolean in
     * obj, and handlePayResultMessage posts code 2 with the error text.
     */
    private static final int MSG_PAYMENT_TYPE_DISPATCH = 1;
    private static final int MSG_PAY_FAILED = 2;
    private static final int MSG_CLAIM_SUCCESS = 3;

    /**
     * Background callbacks post here (see the isMainThread checks) instead of touching views
     * directly.
     */
    private Handler messageHandler = new ConsumeMessageHandler(this);

    private Listeners.IAuthListener authListener = new AuthLogoutListener(this);

    /**
     * setIntent is needed because getIntent would otherwise still return the first intent. The
     * extras are then reloaded from the new one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        this.loadIntentExtras(getIntent());
    }


    @Override
    public void parseIntent() {
        Intent intent = getIntent();
        loadIntentExtras(intent);
    }

    /**
     * Expects the "tokenInfo" extra that launch always puts in. The other extras may be missing
     * and then stay null.
     */
    private void loadIntentExtras(Intent intent) {
        tokenInfo = intent.getStringExtra("tokenInfo");
        tokenBean = TokenBean.buildFromStr(tokenInfo);

        title = intent.getStringExtra("title");
        notifyUrl = intent.getStringExtra("notifyurl");
        orderId = intent.getStringExtra("orderid");

        // Set here so the price is known early. buildConsumeData reads it from the token again.
        consumeQuantity = tokenBean.getConsumeQuantity();
    }

    @Override
    public void initViews() {
        // Views are looked up by resource name through getResId rather than by generated ids.
        consumeView = (BdPayCommonView) this.findViewById(getResId("consume"));
        resultView = (BdPayCommonView) this.findViewById(getResId("result"));
        confirmView = (BdPayCommonView) this.findViewById(getResId("second_confirm"));
        closeView = (BdPayCloseView) this.findViewById(getResId("close"));
        commonDialogView = (BdPayCommonDialogView) this.findViewById(getResId("common_dialog"));
        customerView = (TextView) this.findViewById(getResId("customer"));
        VerificationCodeView verifyView = (VerificationCodeView) findViewById(getResId("verification"));

        // Needs tokenBean, so the intent must have been parsed before this runs.
        protocolHelper = new LoanAuthController(this, tokenBean.getToken(),
                protocolCallback, verifyView);
    }


    private LoanAuthController.LoanAuthCallback protocolCallback = new ConsumeViewCallback(this);

    private LoanAuthController.CancelLoanCallback closeListener = new ConsumeStatusCallback(this);

    @Override
    public void registerListers() {
    }

    /**
     * On no network, checkNetwork has already shown the result screen. A usable token leads to
     * fetching user info with autoPay true, which then builds the pay options. Otherwise the token
     * error is shown as a result.
     */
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

    /**
     * Counts as unlocked when the provider is missing (1) or no lock is set (2). The provider is
     * queried on every call.
     */
    private boolean isParentControlUnlocked() {
        return checkParentControlState() != PARENT_CONTROL_SET;
    }

    /**
     * True for unsigned tokens or auto payment. Those cases mark the consume data as paid and
     * route protocol agreement through the SMS code step.
     */
    private boolean isUnsignedOrAutoPayment() {
        return !tokenBean.isSigned() || tokenBean.IsAutoPayment();
    }

    /**
     * Only key-down events are handled. Every key-up goes straight to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (resultShown) {
                // With a prize pending, back or B shows the claim dialog. The event still goes on
                // to the superclass afterwards.
                if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B) && hasPrizeToClaim) { //当前订单有实物奖
                    showClaimDialog();
                }

                if (keyCode == KeyEvent.KEYCODE_BUTTON_B || keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    return super.dispatchKeyEvent(event);
                }

                return super.dispatchKeyEvent(event);
            } else {
                // Back and B are always consumed here (return true). Order of checks: an open
                // verification step is undone first, then the close view, and only then the exit
                // dialog is shown.
                if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B)) {
                    if (!payInProgress) {
                        if (protocolAgreed) { //点击确认协议界面的确定按钮时
                            consumeView.setVisibility(View.VISIBLE);
                            protocolHelper.hideCodeView();
                            protocolAgreed = false;
                        } else if (closeViewShown) {
                            consumeView.setVisibility(View.VISIBLE);
                            closeView.setVisibility(View.GONE);
                            closeViewShown = false;
                        } else {
                            showExitDialog();
                            // The tracking event depends on which screen was visible when back was
                            // pressed.
                            if (consumeView.getVisibility() == View.VISIBLE) {
                                UtEventTracker.trackAlipayTypeClick("back", "1002,1003", balance, isUnsignedOrAutoPayment());
                            } else if (confirmView.getVisibility() == View.VISIBLE) {
                                UtEventTracker.trackProtocolCheck("back", tokenInfo);
                            }
                        }
                    } else {
                        // Back during payment finishes the activity. This is a no-op while
                        // alipayProcessing is true.
                        this.finish();
                    }
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    private BroadcastReceiver payResultReceiver = new PayResultReceiver(this);

    private void showConsumeContent(ConsumeParams consumeData) {
        // Returning to the option list leaves result mode, so the back key uses the consume-screen
        // rules again.
        resultShown = false;
        consumeView.showDesign(consumeData);
        consumeView.setVisibility(View.VISIBLE);
        if (customerView.getVisibility() != View.VISIBLE) {
            customerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Final screen for every outcome: success, failure, network error and token error. It hides
     * the other views and clears payInProgress.
     */
    private void showPayResult(ConsumeResult result) {
        disableMonitor();

        resultShown = true;
        payInProgress = false;

        resultView.setVisibility(View.VISIBLE);
        consumeView.setVisibility(View.GONE);
        confirmView.setVisibility(View.GONE);
        customerView.setVisibility(View.GONE);

        // The amount shown depends on payType. Alipay shows chargeAmount, SnsCoin shows the
        // token's SNS amount, and anything else shows consumeQuantity.
        result.setAmount(getPayAmount());
        // -2147483648L equals Integer.MIN_VALUE and is treated as "no limit set". It is then
        // replaced by the balance from calcPayResultBalance for this status.
        if (result.getCoinLimit() == -2147483648L) {
            long ballance = calcPayResultBalance(result.getStatus());
            LogUtils.v(" design ConsumeResult balance :" + ballance);
            result.setCoinLimit(ballance);
        }

        resultView.showPayInfo(result);
        resultView.requestFocus();

        LogUtils.d("consume", "payResultType:  " + result.getStatus());

        // Only statuses 200 (paid) and 202 (prize claimed) count as success. Any other status
        // passes the order id as the failure message.
        if (progressEndListener != null) {
            if (result.getStatus() == 200 || result.getStatus() == 202) {
                payResult = new PayResult(true, "sucess");
            } else {
                LogUtils.d("consume", "pay failed: " + result.getOrderId() + ", " + result.getOutTradeNo());
                payResult = new PayResult(false, result.getOrderId());
            }
        }
    }

    /**
     * Second-confirm screen used before an SnsCoin or credit deduction. The consume view is set
     * INVISIBLE rather than GONE. payInProgress is cleared so back opens the exit dialog.
     */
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

    /**
     * show is passed through UserInfoListener back into handleUserInfo as autoPay. true builds the
     * pay options (first load), while false follows a payment and leads to the success screen.
     */
    private void fetchUserInfo(boolean show) {
        showLoadingDialog(this, ResourceUtils.getString2(this, "ali_de_bd_string_consume_get_userinfo"));
        AuthManager.getInstance().getUserInfo(new UserInfoListener(this, show));
    }

    /**
     * Returns Integer.MIN_VALUE when no user info is loaded. Otherwise it returns balance minus
     * credit, e.g. 1000 - 300 = 700.
     */
    private long getAvailableBalance() {
        if (userInfo == null) {
            return Integer.MIN_VALUE;
        }
        return userInfo.getBaodianBalance() - userInfo.getCredit();
    }

    /**
     * A null info keeps the previously loaded userInfo. Off the main thread, the same decision is
     * posted to messageHandler as message 1.
     */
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

    /**
     * The token error code picks both the message and the result status. Account not bound gives
     * 32, excessive disabled gives 2005, and anything else gives 64.
     */
    private void handleTokenError(TokenBean bean) {
        String errKey = "UNKNOWN_ERROR";
        if (bean != null && !TextUtils.isEmpty(bean.getErrCode())) {
            errKey = bean.getErrCode();
            LogUtils.d("consume", "handleTokenError errKey::" + errKey);
        }
        String title = ErrorMessages.getMessage(errKey);
        // With option 0 and no message for the code, the no-pay-channel text is used. Otherwise a
        // missing message falls back to the unknown-error text.
        if ((bean.getOption() == 0) && TextUtils.isEmpty(title)) {
            title = ErrorMessages.getMessage("CTEK_NOPAYCHANNEL_ERROR");
        } else if (TextUtils.isEmpty(title)) {
            title = ErrorMessages.getMessage("UNKNOWN_ERROR");
        }
        if ("USER_NOT_BOUND_PAY_ACCOUNT".equals(errKey)) {
            ConsumeResult result = ConsumeUtils.buildResult(this, 32, title, null, false, false);
            showPayResult(result);
        } else if ("USER_UNENABLED_EXCESSIVE".equals(errKey)) {
            ConsumeResult result = ConsumeUtils.buildResult(this, 2005, title, null, false, false);
            showPayResult(result);
        } else {
            ConsumeResult result = ConsumeUtils.buildResult(this, 64, title, null, false, false);
            showPayResult(result);
        }
    }

    /**
     * Returns Integer.MIN_VALUE without a token. Otherwise it returns deposit minus det, e.g. 800
     * - 200 = 600.
     */
    private int getDepositAmount() {
        if (tokenBean == null) {
            return Integer.MIN_VALUE;
        }
        return tokenBean.getDeposit() - tokenBean.getDet();
    }

    /**
     * Only status 200 changes the figure. Alipay leaves 0 and SnsCoin keeps the full balance;
     * other types subtract the price, e.g. 1000 - 300 = 700. Any other status returns the balance
     * unchanged.
     */
    private long calcPayResultBalance(int payResultType) {
        long balance = this.balance;
        if (payResultType == 200) {
            if (ConsumeType.PAY_BTN_TYPE_ALIPAY.getLabel().equals(payType)) {
                balance = 0;
            } else if (ConsumeType.PAY_BTN_TYPE_SNSCOIN.getLabel().equals(payType)) {
                balance = this.balance; //宝点余额不会变化，仍然为balance
            } else {
                balance = this.balance - consumeQuantity;
            }
        }
        return balance;
    }

    private long getPayAmount() {
        if (ConsumeType.PAY_BTN_TYPE_ALIPAY.getLabel().equals(payType)) {
            return chargeAmount;
        } else if (ConsumeType.PAY_BTN_TYPE_SNSCOIN.getLabel().equals(payType)) {
            return tokenBean.getSnsConsume();
        } else {
            return consumeQuantity;
        }
    }

    /**
     * 根据传入的宝点数额，以及用户的信用点， 计算出应该充值的宝点数额, 得到ConsumeParams
     *
     * @param type 支付方式类型
     * @return ConsumeParams 消费数据对象
     */
    private ConsumeParams buildConsumeData(int type) {
        // Recomputes all amounts from the token and user info. Example: quantity 500 and available
        // balance 120 give chargeAmount 380.
        consumeQuantity = tokenBean.getConsumeQuantity();
        det = tokenBean.getDet();
        balance = userInfo != null ? getAvailableBalance() : getDepositAmount();
        chargeAmount = consumeQuantity - balance;
        ConsumeParams data = new ConsumeParams();
        data.setQuantity(consumeQuantity);
        data.setAmount(balance);
        data.setType(type);
        data.setIndex(tokenBean.getConsumePromotion());
        // Unsigned or auto-payment tokens mark the data as paid. showLoanDialog then treats the
        // deduction as the first one.
        if (isUnsignedOrAutoPayment()) {
            data.setPaid(true);
        }

        PayChoice.ChoiceListener choiceCallback = promotionCallback;

        boolean hasPromotion = false;
        //1001, 1002, 1003, 1004
        StringBuilder payType = new StringBuilder();
        // type comes from ConsumeUtils.getPayType. 1 adds the balance option (1001), 2 adds the
        // loan option (1003), 4 adds loan plus Alipay (1002,1003) and 5 adds Alipay only (1002).
        // Any other value adds no option in this switch.
        switch (type) {
            case 1:
                hasPromotion = tokenBean.isSupportPromotion(4);
                data.addItem(PayChoice.createBalanceOption(this, choiceCallback, hasPromotion));
                payType.append("1001");
                break;
            case 2: {
                // A positive deposit lowers the loan to the rest of the price, e.g. 500 - 200 =
                // 300. A zero or negative deposit loans the full 500.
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
                // The fallback listener is attached only when the data is not marked paid.
                if (!data.isPaid()) {
                    data.setListener(fallbackCallback);
                }
                payType.append("1002,1003");
                break;
            }
            case 5:
                hasPromotion = tokenBean.isSupportPromotion(5);
                data.addItem(PayChoice.createAlipayOption(this, chargeAmount, det, choiceCallback, hasPromotion));
                // The option is hidden when the user has credit and the loan has expired or the
                // first debt is unpaid.
                data.setVisible(!(tokenBean.isIsUserCredit() && (tokenBean.isIsLoanExpaired() || tokenBean.isFirstDebtNotPay())));
                payType.append("1002");
                break;
            default:
                break;
        }

        // The TCoin option is appended to any type. It is flagged as promoted when the token
        // supports promotion 2 or has a consume promotion. Its code is joined to the list, so type
        // 4 yields "1002,1003,1004".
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

        // Only in debug builds: extra methods registered in CorePayActivity.otherPayMap are
        // offered if the SDK config supports their type.
        if (DeviceInfo.isDebug() && CorePayActivity.otherPayMap.size() > 0) {
            for (OtherPayMethod otherPayMethod : CorePayActivity.otherPayMap.values()) {
                if (SdkConfigManager.getInstance().isSupportOtherPayType(otherPayMethod.getType())) {
                    data.addItem(PayChoice.createCustomOption(this, otherPayMethod.getName(), otherPayMethod.getType(), choiceCallback));
                }
            }
        }

        // The comma-separated code list built above is reported as the set of exposed pay options.
        UtEventTracker.trackAlipayExpose(this, tokenBean.getToken(), payType.toString());
        return data;
    }

    //选择支付回调
    private PayChoice.ChoiceListener promotionCallback = new ConsumeTextListener(this);

    private ConsumeEventListener fallbackCallback = new ConsumeEmptyCallback(this);
    private ConsumeEventListener orderCallback = new ConsumeListener(this);

    /**
     * Records where agreement came from. For unsigned or auto-payment tokens it starts the SMS
     * code step. Otherwise it deducts immediately with pinDialogMode false, so the parent-control
     * check still applies.
     */
    public void agreeProtocal(String from) {

        protocolAgreement = from;

        if (isUnsignedOrAutoPayment()) {
            UtEventTracker.trackConfirmProtocolClick("agree", tokenInfo);
            UtEventTracker.trackSmsCheck(tokenInfo, from);

            // Set before the views are hidden so the back key can undo this step.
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

    /**
     * Last source passed to agreeProtocal. Helper classes read it through getProtocolAgreement.
     */
    private String protocolAgreement = "";

    private ProtocolDialog.ProtocolDialogListener dialogCallback = new ProtocolCheckListener(this);

    public void disAgreeProtocal() {

    }

    public void showProtoalDialog() {
        // dialogCallback receives the dialog's result. The false argument is passed to the helper
        // unchanged.
        protocolHelper.showProtocolDialog(dialogCallback, this, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * In debug builds, a registered custom method is launched first. Otherwise the type must be
     * non-empty and listed in PayChoice.validTypes, or a status 0 result is shown.
     */
    private void onPayMethodSelected(String payBtnType) {
        UtEventTracker.trackPayType(tokenBean.getToken(), payBtnType, "" + getDepositAmount());
        if (DeviceInfo.isDebug()) {
            if (CorePayActivity.otherPayMap.containsKey(payBtnType)) {
                LogUtils.d("onPayBtnPressed : ", "其他支付类型 " + CorePayActivity.otherPayMap.get(payBtnType).toString());
                launchOtherPayApp(CorePayActivity.otherPayMap.get(payBtnType));
                return;
            }
        }
        if (!TextUtils.isEmpty(payBtnType) && PayChoice.validTypes.contains(payBtnType)) {
            // payType is stored before the network check, so a no-network result already shows the
            // amount for this method.
            this.payType = payBtnType;
            if (!checkNetwork()) {
                return;
            }
            // A repeated press while paying only shows the loading text. No second request is
            // sent.
            if (payInProgress) {
                showLoadingDialog(this, ResourceUtils.getString2(this, "ali_de_bd_string_progress_paying"));
                return;
            }

            payInProgress = true;
            consumeView.setAnimOn(false);
            // "Alipay" charges the shortfall and consumes in one call. Every other type deducts
            // points, possibly after a confirm screen.
            if ("Alipay".equals(payBtnType)) {
                chargeAndConsume(); //充值并扣费
            } else { //非充值宝点sdk进行扣除宝点
                checkCreditAndPay(payBtnType);
            }
        } else {
            ConsumeResult result = ConsumeUtils.buildResult(this, 0, getResString("ali_de_bd_string_consume_no_pay_method_error"),
                    getResString("ali_de_bd_string_consume_params_error"), false, false);
            showPayResult(result);
        }

    }

    /**
     * 启动第三方支付应用
     */
    private void launchOtherPayApp(OtherPayMethod otherPayMethod) {
        // Turning off cancel-on-pause and the task check keeps the flow alive while the other app
        // is in front.
        this.setCancelConsumeOnPause(false);
        setCheckTaskEnabled(false);
        dismissLoadingDialog();

        Bundle bundle = new Bundle();

        bundle.putString("provider", "alipay");

        YunOSOrderManager mOrderManager = new YunOSOrderManager();

        // The order manager builds the order text and signature. Both are forwarded unchanged in
        // the intent below.
        mOrderManager.GenerateOrder("", "", "123", title, "" + consumeQuantity, notifyUrl, orderId, 1);

        String order = mOrderManager.getOrder();
        String yunOSOrderSign = mOrderManager.getSign();
        Intent alipayIntent = new Intent();
        String packageName = otherPayMethod.getPackageName();
        String className = otherPayMethod.getClassName();
        alipayIntent.setClassName(packageName, className);

        alipayIntent.putExtra("bundle", bundle);
        alipayIntent.putExtra("order", order);
        // A fresh timestamp per launch, stored in taskId and sent as "taskid".
        taskId = System.currentTimeMillis();
        alipayIntent.putExtra("taskid", taskId);
        alipayIntent.putExtra("sign", yunOSOrderSign);
        alipayIntent.putExtra("package", this.getPackageName());

        startActivity(alipayIntent);
        consumeView.setVisibility(View.INVISIBLE);
    }

    /**
     * 充值宝点和扣款宝点合并接口
     */
    private void chargeAndConsume() {
        if (!checkNetwork()) {
            return;
        }

        // Guards the shortfall and token. With quantity 500 and balance 600, chargeAmount is -100
        // and the result is status 201.
        if (chargeAmount <= 0 || TextUtils.isEmpty(tokenBean.getToken())) {
            ConsumeResult result = ConsumeUtils.buildResult(this,
                    201, getResString("ali_de_bd_string_consume_params_error"), null, false, false);
            showPayResult(result);
            return;
        }
        showLoadingDialog(this, ResourceUtils.getString2(this, "ali_de_bd_string_progress_paying"));
        // The user nick goes into the JSON device params, or null when no user info is loaded.
        // ChargeCallback handles the reply.
        TopServiceAccessor.getInstance().chargeAndConsume(chargeAmount, tokenBean.getToken(), DeviceInfo.toJsonParams(userInfo == null ? null : userInfo.getUserNick()), new ChargeCallback(this));
    }

    /**
     * 检查信用点扣款协议和淘宝币协议
     */
    private void checkCreditAndPay(String payType) {
        if (!checkNetwork()) {
            return;
        }

        // A missing token ends the flow with status 201.
        if (tokenBean == null || TextUtils.isEmpty(tokenBean.getToken())) {
            ConsumeResult result = ConsumeUtils.buildResult(this, 201, getResString("ali_de_bd_string_consume_params_error"), null, false, false);
            showPayResult(result);
            return;
        }
        LogUtils.d("consume", "ShowCreditProtocal:::" + consumeData.isPaid() + " patytype:" + payType);
        // SnsCoin (case-insensitive) and Loan need a second-confirm screen first. Any other type
        // is deducted at once.
        if (consumeData != null && payType.equalsIgnoreCase(ConsumeType.PAY_BTN_TYPE_SNSCOIN.getLabel())) {
            showSnsCoinDialog();
        } else if (payType.equals(ConsumeType.PAY_BTN_TYPE_LOAN.getLabel())) {
            showLoanDialog();
        } else {
            consumeBaodian(payType, false);
        }

    }

    private void dispatchPaymentType() {
        // 0 means the token allows no pay method, which gives a result screen. Any other value
        // builds and shows the options.
        int currentType = ConsumeUtils.getPayType(tokenBean); //跟据tp返回的数据，返回当前支持的支付方式
        LogUtils.d("consume", "currentType::" + currentType);
        switch (currentType) {
            case 0:
                ConsumeResult result = ConsumeUtils.buildResult(this, 0, getResString("ali_de_bd_string_consume_no_pay_method_error"),
                        getResString("ali_de_bd_string_consume_params_error"), false, false);
                showPayResult(result);
                break;
            default:
                consumeData = buildConsumeData(currentType);
                showConsumeContent(consumeData);
                break;
        }
    }

    private void showSnsCoinDialog() {
        int toBaodian = tokenBean.getSnsConsume();
        // The SNS amount fills the format string. Status 2008 marks this confirm screen.
        String msg = String.format(getResString("ali_de_bd_string_consume_extra_pay_tao_title"), toBaodian);
        ConsumeResult result = ConsumeUtils.buildResult(this, 2008, msg, "", false, false);
        showConfirmResult(result);
    }

    private void showLoanDialog() {
        String msg = String.format(getResString("ali_de_bd_string_consume_loan_title"), StringUtils.convertBaodian2Yuan(consumeQuantity));
        // isPaid picks the first-deduction wording. A repeat deduction shows the deadline from the
        // token instead. Both use status 2007.
        if (consumeData.isPaid()) { //第一次信用点扣款
            UtEventTracker.trackConfirmProtocolPage(tokenInfo);
            String subtitle = (ConsumeUtils.isAutoPaySupported()) ? getResString("ali_de_bd_string_consume_loan_first_tips") :
                    getResString("ali_de_bd_string_consume_first_loan_before_auto_payment");

            ConsumeResult result = ConsumeUtils.buildResult(this, 2007, msg, subtitle, true, false);
            showConfirmResult(result);

        } else { //重复信用点扣款
            String pattern = (ConsumeUtils.isAutoPaySupported()) ? getResString("ali_de_bd_string_consume_loan_date") :
                    getResString("ali_de_bd_string_consume_loan_before_auto_payment");

            // The deadline is converted with Long.valueOf before formatting, so it must be
            // numeric.
            String subtitle = String.format(pattern, ConsumeUtils.formatDate(Long.valueOf(tokenBean.getDeadline()).longValue()));
            ConsumeResult result = ConsumeUtils.buildResult(this, 2007, msg, subtitle, false, false);
            showConfirmResult(result);
        }
    }


    /**
     * 执行宝点支付
     *
     * @param pinDialogMode 是否已通过安全锁校验
     */

    public synchronized void consumeBaodian(String payType, boolean pinDialogMode) {
        // Marks payment as running before anything else. Non-Alipay types need the parent-control
        // check unless pinDialogMode says the PIN was already entered. Otherwise the lock screen
        // is launched and no request is sent yet.
        LogUtils.d("consume", "consumeBaodian payType::" + payType);
        payInProgress = true;
        if (!"Alipay".equals(payType) && !isParentControlUnlocked() && !pinDialogMode) {  //检查是否有家长控制
            verifyParentControl();// 有就 要求先输入家长密码
        } else {
            showLoadingDialog(this, ResourceUtils.getString2(this, "ali_de_bd_string_progress_paying"));
            // The label is mapped to a ConsumeType. ConsumeOrderCallback handles the server reply.
            TopServiceAccessor.getInstance().consumeCommon(tokenBean.getToken(), ConsumeType.fromLabel(payType),
                    DeviceInfo.toJsonParams(userInfo == null ? null : userInfo.getUserNick()), new ConsumeOrderCallback(this));
        }
    }


    private void launchAliPaySdk(String aliPayOrder) {
        // Set first so finish is ignored while the SDK runs. onPayProcessEnd clears it.
        alipayProcessing = true;
        this.setCancelConsumeOnPause(false);
        setCheckTaskEnabled(false);
        LogUtils.d("consume", "aliPay  SDK order::" + aliPayOrder);
        Bundle bundle = new Bundle();
        bundle.putString("provider", "alipay");
        bundle.putString("appkey", DeviceInfo.getAppId());
        bundle.putString("appsecret", DeviceInfo.getAppSecret());

        // Key=value pairs joined with &. The price is chargeAmount, not consumeQuantity.
        String aliPayInfo = "orderNo=" + aliPayOrder
                + "&subject=" + title
                + "&price=" + String.valueOf(chargeAmount)
                + "&orderType=trade";
        AliTVPayClient mSylaNixPayClient = new AliTVPayClient();
        try {
            mSylaNixPayClient.sylaNixPay(getApplicationContext(), aliPayInfo, null, bundle, this);
        } catch (RemoteException e) {
            e.printStackTrace();
            onPayProcessEnd(null);
        }
        consumeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPayProcessEnd(AliTVPayResult result) {
        LogUtils.d("consume", "onPayProcessEnd result::" + (result != null && result.getPayResult()));
        // Cleared before finish below so that finish takes effect. cancelConsume also proceeds
        // unless a result was already recorded.
        alipayProcessing = false;
        dismissLoadingDialog();
        if (result == null || !result.getPayResult()) {
            String resultStr = result == null ? null : result.getPayFeedback();
            LogUtils.e("consume", "alipay result = " + resultStr);
            // The cancel feedback text ends the flow as a cancel. Any other failure, including a
            // null result, shows the failure screen.
            if (resultStr != null && resultStr.equals("取消")) {
                payInProgress = false;
                dismissLoadingDialog();
                LogUtils.d("consume", "Cancel from 支付宝");
                cancelConsume();
                ConsumeActivity.this.finish();
            } else {
                handlePayFailure(resultStr);
            }
        } else {
            // On success, the promotion for this token is queried. PromotionCallback continues the
            // flow.
            TopServiceAccessor.getInstance().getConsumePromotion(tokenInfo, new PromotionCallback(this));
        }
    }


    private void launchAliPayActivity(String aliPayOrder) {
        alipayProcessing = true;
        this.setCancelConsumeOnPause(false);
        setCheckTaskEnabled(false);
        dismissLoadingDialog();
        LogUtils.d("consume", "aliPay order::" + aliPayOrder);
        Bundle bundle = new Bundle();
        bundle.putString("provider", "alipay");

        String aliPayInfo = "orderNo=" + aliPayOrder
                + "&subject=" + title
                + "&price=" + String.valueOf(chargeAmount)
                + "&orderType=trade";
        String payPackge = AuthAppUtils.getGlobalPaymentPackage();

        // The intent is started only when a pay package is configured. The activity class name is
        // that package name plus ".TVAliPayActivity".
        if (!TextUtils.isEmpty(payPackge)) {
            Intent alipayIntent = new Intent();
            String packageName = payPackge;
            alipayIntent.setClassName(packageName, packageName + ".TVAliPayActivity");
            alipayIntent.putExtra("bundle", bundle);
            alipayIntent.putExtra("order", aliPayInfo);
            taskId = System.currentTimeMillis();
            alipayIntent.putExtra("taskid", taskId);
            alipayIntent.putExtra("package", this.getPackageName());
            startActivity(alipayIntent);
        }
        consumeView.setVisibility(View.INVISIBLE);
    }


    private void handlePayStatus(String payStatus, Date dueDate) {

        // "success" and "unknown" (case-insensitive) both reload user info with autoPay false,
        // which leads to the success screen. "fail" shows the failure screen. Any other status
        // does nothing.
        if (payStatus.equalsIgnoreCase("success") || payStatus.equalsIgnoreCase("unknown")) {
            dismissLoadingDialog();
            fetchUserInfo(false);
        } else if (payStatus.equalsIgnoreCase("fail")) {
            dismissLoadingDialog();
            handlePayFailure(null);
        }
    }

    private void checkPromotionThenShowResult() {
        // A physical-prize promotion (type 2) fetches the address list first, and
        // AddressListCallback continues from there. Otherwise the success screen is shown with no
        // addresses.
        if (coinOrder != null && coinOrder.getPromotion() != null && coinOrder.getPromotion().getType() == 2) {
            TopServiceAccessor.getInstance().getUserAddrList(new AddressListCallback(this));
        } else {
            showPaySuccess(null);
        }
    }

    private void showPaySuccess(List<DeliveryAddressVO> addresses) {
        // The MIN_VALUE sentinel means no user info, so the token deposit is used instead.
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
        // The last flag is true only when parent control is unlocked and an order exists without a
        // promotion.
        ConsumeResult payResultData = ConsumeUtils.buildResult(ConsumeActivity.this, 200,
                title, String.format(getResString("ali_de_bd_string_consume_account_balance"), StringUtils.convertBaodian2Yuan(availiableAmount)),
                false, isParentControlUnlocked() && coinOrder != null && coinOrder.getPromotion() == null);

        payResultData.setAmount((long) amount);
        payResultData.setCoinLimit(availiableAmount);
        //判断是否有赠品需要领取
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

    /**
     * Off the main thread, the failure is posted as message 2 so the UI work runs on the handler.
     */
    private void handlePayResultMessage(String errMsg) {
        if (isMainThread()) {
            handlePayFailure(errMsg);
        } else {
            Message msg = messageHandler.obtainMessage(MSG_PAY_FAILED, errMsg);
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Lets helper classes post to the same handler.
     */
    public void sendMessage(Message msg) {
        messageHandler.sendMessage(msg);
    }

    private void showExitDialog() {
        // Continue is handled by ExitDialogContinueListener, and cancel (back) by
        // BackCancelListener.
        ExitConfirmDialog dialog = new ExitConfirmDialog(this, null);
        dialog.setListener(new ExitDialogContinueListener(this));
        dialog.setOnCancelListener(new BackCancelListener(this));
        UtEventTracker.trackConfirmBackPage();
        dialog.show();
    }

    private void showClaimDialog() {
        // Offers to keep claiming or give up the prize. Give-up goes to ExitDialogGiveUpListener,
        // while cancel does nothing more.
        ExitConfirmDialog dialog = new ExitConfirmDialog(this, "当前有实物奖品可以领取，是否继续？", null,
                "继续领奖", "放弃领奖");
        dialog.setListener(new ExitDialogGiveUpListener(this));
        dialog.setOnCancelListener(new NoopCancelListener(this));
        dialog.show();
    }

    public ConsumeProgressEnd getIConsumeProgressEnd() {
        return progressEndListener;
    }

    /**
     * An empty message becomes the default fail text. Only the too-many-unpaid-orders code gets
     * its own wording. Every other value shows the generic fail title.
     */
    private void handlePayFailure(String result) {
        payInProgress = false;

        if (TextUtils.isEmpty(result)) {
            result = getStringFromRes("ali_de_bd_string_consume_pay_fail");
        }
        LogUtils.d("consume", "pay failed result :: " + result);
        if (result.equalsIgnoreCase("isv.user-too-many-unpaid-orders")) { //处理支付宝无效订单过多的错误
            ConsumeResult failResult = ConsumeUtils.buildResult(this, 0, "购买失败", "无效订单过多 请稍后再试", false, false);
            showPayResult(failResult);
        } else {
            String msg = getStringFromRes("ali_de_bd_string_consume_pay_fail");
            showBuyFailed(msg);
        }
        dismissLoadingDialog();
    }

    private void showBuyFailed(String title) {
        ConsumeResult result = ConsumeUtils.buildResult(this, 0, title, getStringFromRes("ali_de_bd_string_consume_result_buy_again"), false, false);

        showPayResult(result);
    }

    /**
     * Without a network it shows status 2006 and returns false. Callers must stop when false is
     * returned.
     */
    private boolean checkNetwork() {
        if (!ConsumeUtils.isNetworkAvailable(this)) {
            ConsumeResult result = ConsumeUtils.buildResult(this, 2006,
                    getStringFromRes("ali_de_bd_string_no_network_connection_title"), getStringFromRes("ali_de_bd_string_no_network_connection_subtitle"), false, false);
            showPayResult(result);
            return false;
        }
        return true;
    }

    /**
     * Compares thread ids with the main looper's thread.
     */
    private boolean isMainThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    /**
     * Static entry point. The listener is stored before the activity starts.
     */
    public static void launch(Context context, String consumeToken, String title, String notifyUrl, String orderId,
            ConsumeProgressEnd listener) {
        // An empty token is rejected with a NullPointerException.
        if (TextUtils.isEmpty(consumeToken)) {
            throw new NullPointerException("consumeToken is null");
        }
        progressEndListener = listener;
        Intent intent = new Intent(context, ConsumeActivity.class);
        intent.putExtra("tokenInfo", consumeToken);
        if (!TextUtils.isEmpty(title)) {
            // Titles longer than 10 characters are cut, e.g. 14 characters become the first 10. An
            // empty title uses the default item title.
            if (title.length() > 10) {
                title = title.substring(0, 10);
            }
        } else {
            title = ResourceUtils.getString2(context, "ali_de_bd_string_consume_item_title");
        }
        intent.putExtra("notifyurl", notifyUrl);
        intent.putExtra("orderid", orderId);
        intent.putExtra("title", title);
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onStop() {
        LogUtils.d("consume", "onStop , mPayResul = " + payResult);
        // Delivers the recorded outcome once, then clears both the listener and the result.
        if (payResult != null && progressEndListener != null) {
            progressEndListener.onConsumeResult(payResult.getSuccess(), payResult.getMessage());
            progressEndListener = null;
            payResult = null;
        }
        super.onStop();
    }

    /**
     * @return not support 1, not set 2, set 3
     */
    public int checkParentControlState() {
        // A null cursor means the provider is absent (1). A first row with islock 1 means set (3).
        // Anything else, including zero rows, means not set (2).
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
                // The tracked user id is "unkown" when no user info is loaded.
                UtEventTracker.trackSecurityLockOpen(userInfo == null ? "unkown" : userInfo.getUserId(), 1);
                return PARENT_CONTROL_SET;
            }
        }

        cursor.close();
        UtEventTracker.trackSecurityLockOpen(userInfo == null ? "unkown" : userInfo.getUserId(), 0);
        return PARENT_CONTROL_NOT_SET;
    }

    public void verifyParentControl() throws ActivityNotFoundException {
        // Type 1 opens the lock screen for PIN validation. launchIntent keeps the flow alive while
        // it is in front.
        Intent param = new Intent();
        param.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        param.setComponent(new ComponentName("com.yunos.tv.childlock", CHILD_CLASS_NAME));
        param.putExtra("type", 1);
        launchIntent(param);
    }

    public void setSafeLock() throws ActivityNotFoundException {
        // Flags that the lock screen was opened with type 3.
        safeLockPending = true;
        Intent param = new Intent();
        param.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        param.setComponent(new ComponentName("com.yunos.tv.childlock", CHILD_CLASS_NAME));
        param.putExtra("type", 3);
        launchIntent(param);
    }

    @Override
    public void cancelConsume() {
        // Cancel is not reported once a result is recorded or while an external pay flow runs.
        if (payResult != null || alipayProcessing) {
            return; // Return, cannot cancel consume here.
        }

        if (progressEndListener != null) {
            // The caller receives "Cancel" and the listener is cleared, so no later result is
            // reported.
            progressEndListener.onConsumeCancel("Cancel");
            progressEndListener = null;
        }
    }

    private void launchIntent(Intent intent) {
        // Turns off cancel-on-pause before leaving for the started activity.
        this.setCancelConsumeOnPause(false);
        startActivity(intent);
    }

    private void showClaimSuccess() {
        // Status 202 counts as success in showPayResult.
        ConsumeResult payResultData = ConsumeUtils.buildResult(ConsumeActivity.this, 202, "领奖成功", "我们会尽快将您的产品送达", false, false);
        showPayResult(payResultData);
    }

    /**
     * The static accessors and invoke* forwarders below give the helper classes, each built with
     * this activity, access to its private fields and steps. Setters return the value they assign.
     */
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

    /**
     * The order must be set before checkPromotionThenShowResult runs for its promotion to be used.
     */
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

    /**
     * The raw List is passed on as the address list.
     */
    public static void invokeShowPaySuccess(ConsumeActivity _this, List addresses) {
        _this.showPaySuccess(addresses);
    }

    /**
     * Implemented by the caller of launch. onConsumeResult carries success plus "sucess", or the
     * order id on failure. onConsumeCancel carries "Cancel".
     */
    public interface ConsumeProgressEnd {
        void onConsumeResult(boolean success, String message);

        void onConsumeCancel(String message);
    }

}

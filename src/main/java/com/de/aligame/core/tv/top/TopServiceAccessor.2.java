package com.de.aligame.core.tv.top;

import sylanix.sdk.TimeUtils;
import sylanix.sdk.SdkSession;
import sylanix.sdk.OrderPrecreateCallback;
import sylanix.sdk.RenewalThreadCreateCallback;
import sylanix.sdk.AppInfoGetCallback;
import sylanix.sdk.SendLoadAuthCodeCallback;
import sylanix.sdk.CheckAuthCodeCallback;
import sylanix.sdk.DepositGetCallback;
import sylanix.sdk.OpenLoanServiceCallback;
import sylanix.sdk.DeliveryAddrGetCallback;
import sylanix.sdk.DeliveryAddrConfirmCallback;
import sylanix.sdk.ConsumePromotionGetCallback;
import sylanix.sdk.ChargeOrderCallback;
import sylanix.sdk.GiftQueryCallback;
import sylanix.sdk.TairGetCallback;
import sylanix.sdk.TairSetCallback;
import sylanix.sdk.SecurityTokenCallback;
import sylanix.sdk.TopApiClient;
import sylanix.sdk.DeviceInfo;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.de.aligame.core.api.McConstants;
import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.tv.tvservice.ConsumeType;
import com.googlecode.openbeans.BeanInfo;
import com.googlecode.openbeans.Introspector;
import com.googlecode.openbeans.PropertyDescriptor;
import com.taobao.api.DefaultTaobaoClient;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoClient;
import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoRequest;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.ActivityVO;
import com.taobao.api.domain.CoinChargeOrder;
import com.taobao.api.domain.CoinConsumeOrder;
import com.taobao.api.domain.CoinUserDepositNew;
import com.taobao.api.domain.DSPurchasableProductModel;
import com.taobao.api.domain.DeliveryAddressVO;
import com.taobao.api.domain.GameGiftRecordDto;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.request.BaodianAuthcodeCheckRequest;
import com.taobao.api.request.BaodianAuthcodeSendRequest;
import com.taobao.api.request.BaodianChageConsumePromotionGetRequest;
import com.taobao.api.request.BaodianChargeChargetoconsumeRequest;
import com.taobao.api.request.BaodianCommonConsumeRequest;
import com.taobao.api.request.BaodianConsumeresultGetRequest;
import com.taobao.api.request.BaodianDepositWithSdkVersionGetRequest;
import com.taobao.api.request.BaodianLoanCancelRequest;
import com.taobao.api.request.BaodianTopserviceCheckauthcodeRequest;
import com.taobao.api.request.BaodianTopserviceGetvfromtairRequest;
import com.taobao.api.request.BaodianTopserviceOpenloanserviceRequest;
import com.taobao.api.request.BaodianTopserviceSendloadauthcodeRequest;
import com.taobao.api.request.BaodianTopserviceSetvaluetotairRequest;
import com.taobao.api.request.DeActivityDeliveryAddrConfirmRequest;
import com.taobao.api.request.DeActivityDeliveryAddrGetRequest;
import com.taobao.api.request.DeActivityInfoGetRequest;
import com.taobao.api.request.DeActivityLuckydrawRequest;
import com.taobao.api.request.DeActivitySecuritytokenApplyRequest;
import com.taobao.api.request.DegGameStoreViLicenseActivateRequest;
import com.taobao.api.request.DegGameStoreViProductListRequest;
import com.taobao.api.request.DegGamegiftRecordMarkRequest;
import com.taobao.api.request.DegUserGamegiftQueryRequest;
import com.taobao.api.request.TvpayAppinfoGetRequest2;
import com.taobao.api.request.TvpayOrderPrecreateRequest;
import com.taobao.api.request.TvpayOrderQueryRequest;
import com.taobao.api.request.TvpayRenewalThreadCreateRequest;
import com.taobao.api.response.DeActivityLuckydrawResponse;
import com.taobao.api.response.DegGameStoreViLicenseActivateResponse;
import com.taobao.api.response.TvpayAppinfoGetResponse;
import com.taobao.api.response.TvpayOrderQueryResponse;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopServiceAccessor {

    private static TopServiceAccessor instance = null;
    private Handler handler;
    private TaobaoClient client;

    private TopServiceAccessor() {

    }

    public static synchronized TopServiceAccessor getInstance() {
        if (instance == null) {
            instance = new TopServiceAccessor();
        }

        return instance;
    }

    private <T extends TaobaoResponse> void logRequest(TaobaoRequest<T> request) {
        Map<String, String> params = request.getTextParams();
        StringBuilder sb = new StringBuilder(request.getApiMethodName() + ": ");
        if (!params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(key)
                        .append("=")
                        .append(params.get(key))
                        .append(", ");
            }
            sb.setLength(sb.length() - 2);
        }
        LogUtils.d(TopServiceAccessor.class.getSimpleName(), sb.toString());
    }

    private <T extends TaobaoResponse> void executeWithToken(TaobaoRequest<T> req,
            TaobaoCallback<T> callback) {
        req.setTimestamp(TimeUtils.now());

        SdkSession session = SdkSession.getInstance();
        if (session.hasToken()) {
            String token = session.getToken();
            logRequest(req);
            client.executeAsync(req, token, new CallbackDispatcher(callback));
        } else {
            logRequest(req);
            client.executeAsync(req, new CallbackDispatcher(callback));
        }
    }

    private void postToMain(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public static boolean checkReservedCode(TopServiceAccessor topServiceAccessor, String strErrCode) {
        return topServiceAccessor.isAuthExpiredCode(strErrCode);
    }

    private boolean isAuthExpiredCode(String code) {
        return code != null && (code.equals("26") || code.equals("27"));
    }

    private <T extends TaobaoResponse> void executeRequest(TaobaoRequest<T> request,
            TaobaoCallback<T> callback) {
        request.setTimestamp(TimeUtils.now());
        logRequest(request);
        client.executeAsync(request, new CallbackDispatcher(callback));
    }

    public Map<String, String> beanToMap(Object obj) {

        Map<String, String> params = new HashMap<String, String>();
        if (obj != null) {
            try {

                BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
                PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
                for (PropertyDescriptor property : propertyDescriptors) {
                    String key = property.getName();

                    if (!key.equals("class")) {

                        Method getter = property.getReadMethod();

                        Log.d(TopServiceAccessor.class.getSimpleName(), getter.getReturnType().getSimpleName() + " " + String.class
                                        .getSimpleName());

                        if (getter.getReturnType().getSimpleName().equals(String.class.getSimpleName())) {
                            String value = (String) getter.invoke(obj);
                            params.put(key, value);
                        } else if (getter.getReturnType().getSimpleName().equals(Boolean.class.getSimpleName())) {
                            Boolean value = (Boolean) getter.invoke(obj);
                            params.put(key, "" + value);

                        } else if (getter.getReturnType().getSimpleName().equals(Long.class.getSimpleName())) {
                            Long value = (Long) getter.invoke(obj);
                            params.put(key, "" + value);

                        }

                    }
                }
            } catch (Exception e) {

                Log.d(TopServiceAccessor.class.getSimpleName(), "transBean2Map Error " + e);
            }
        }
        return params;
    }

    public interface BaseCallback {

        void onError(String code, String message);

        void onAuthExpire();
    }

    public interface LuckyDrawCallback extends BaseCallback {

        void onAward(DeActivityLuckydrawResponse result);
    }

    public interface ChargeCallback extends BaseCallback {

        void onCharged(CoinChargeOrder order);
    }

    public interface DeliveryAddrListCallback extends BaseCallback {

        void onAddresses(List<DeliveryAddressVO> addrs);
    }

    public interface AppInfoCallback extends BaseCallback {

        void onSuccess(TvpayAppinfoGetResponse.GetAppInfoResultDo result);
    }

    public static class EnableLoanResult {

        private boolean isSuccess;
        private String creditLimit;

        public String getCreditLimit() {
            return creditLimit;
        }

        public boolean getIsSuccess() {
            return isSuccess;
        }
    }

    public interface EnableLoanCallback extends BaseCallback {

        void onLoanEnabled(boolean isSuccess, long creditLimit);
    }

    public interface GiftRecordsCallback extends BaseCallback {

        void onRecords(List<GameGiftRecordDto> gameGiftRecordDto);
    }

    public interface GiftMarkCallback extends BaseCallback {

        void onMarked(boolean isMarked);
    }

    public interface LoanCancelCallback extends BaseCallback {

        void onLoanCancelled(String code, String redirectUrl, String message);
    }

    public interface LicenseActivateCallback extends BaseCallback {

        void onActivated(DegGameStoreViLicenseActivateResponse result);
    }

    public interface LotteryAllowedCallback extends BaseCallback {

        void onAllowed(boolean allowed);
    }

    public interface AuthCodeCheckCallback extends BaseCallback {

        void onAuthCodeChecked(String code, String redirectUrl, String message);
    }

    public interface AddrCheckCallback extends BaseCallback {

        void onAddrChecked(boolean r);
    }

    public interface ConsumePromotionCallback extends BaseCallback {

        void onPromotion(CoinConsumeOrder consumeOrder);
    }

    public interface OrderCallback extends BaseCallback {

        void onObjectResult(TaobaoObject tvpayOrderPrecreateResponse);

        void onMapResult(Map<String, String> tvCartSubmitResult);
    }

    public interface DepositCallback extends BaseCallback {

        void onDeposit(CoinUserDepositNew result);
    }

    public interface ActivityInfoCallback extends BaseCallback {

        void onActivities(List<ActivityVO> activityVOs);
    }

    public interface QueryValueCallback extends BaseCallback {

        void onValue(String key, String value);
    }

    public interface ConsumeCallback extends BaseCallback {

        void onConsumed(CoinConsumeOrder coinConsumeOrder);
    }

    public interface AuthCodeSendCallback extends BaseCallback {

        void onAuthCodeSent(String code, String redirectUrl, String message);
    }

    public interface ConsumeResultCallback extends BaseCallback {

        void onConsumeResult(CoinConsumeOrder coinConsumeOrder);
    }

    public interface ProductListCallback extends BaseCallback {

        void onProducts(List<DSPurchasableProductModel> dsPurchasableProductModels);
    }

    public interface OrderQueryCallback extends BaseCallback {

        void onOrderQueried(TvpayOrderQueryResponse.TopResultDo result);
    }

    public interface StoreValueCallback extends BaseCallback {

        void onStored(String key, String value);
    }

    class ErrorTask<T extends TaobaoResponse> implements Runnable {

        private TaobaoCallback<T> callback;
        private T response;
        private String errMsg;

        public ErrorTask(TaobaoCallback<T> callback, T response, String errMsg) {
            this.callback = callback;
            this.response = response;
            this.errMsg = errMsg;
        }

        @Override
        public void run() {
            callback.onError(response, errMsg);
        }
    }

    class SuccessTask<T extends TaobaoResponse> implements Runnable {

        private TaobaoCallback<T> callback;
        private T response;

        public SuccessTask(TaobaoCallback<T> callback, T response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void run() {
            callback.onSuccess(response);
        }
    }

    class CallbackDispatcher<T extends TaobaoResponse> implements TaobaoCallback<T> {

        private TaobaoCallback<T> callback;

        public CallbackDispatcher(TaobaoCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onError(T response, String errMsg) {
            LogUtils.d(TopServiceAccessor.class.getSimpleName(), "Top response msg: " + errMsg);
            postToMain(new ErrorTask<T>(callback, response, errMsg));
        }

        @Override
        public void onSuccess(T response) {
            LogUtils.d(TopServiceAccessor.class.getSimpleName(),
                    "Top response: " + response.getBody());

            if (response.isSuccess()) {
                postToMain(new SuccessTask<T>(callback, response));
            } else {
                postToMain(new ErrorTask<T>(callback, response, "TOP Error"));
            }
        }
    }

    public void chargeAndConsume(long orderFee, String consumeToken, String orderInfo, final ChargeCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "chargeAndConsume");
        BaodianChargeChargetoconsumeRequest req = new BaodianChargeChargetoconsumeRequest();
        req.setAmount(orderFee);
        req.setConsumeToken(consumeToken);
        req.setOtherMsg(orderInfo);
        executeWithToken(req, new ChargeOrderCallback(this, callback));
    }

    public void getConfigInfo(final AppInfoCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "getConfigInfoNew");
        TvpayAppinfoGetRequest2 req = new TvpayAppinfoGetRequest2();
        req.setDeviceId(DeviceInfo.getCloudUuid());
        req.setFrom(McConfig.getGlobalContext().getPackageName());
        req.setClientVersion(McConstants.getVersion(false));

        executeWithToken(req, new AppInfoGetCallback(this, callback));
    }

    public void getUserAddrList(final DeliveryAddrListCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "getUserAddrList");
        DeActivityDeliveryAddrGetRequest req = new DeActivityDeliveryAddrGetRequest();
        executeWithToken(req, new DeliveryAddrGetCallback(this, callback));
    }

    public void enableLoan(final EnableLoanCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "enableLoan");
        BaodianTopserviceOpenloanserviceRequest req = new BaodianTopserviceOpenloanserviceRequest();
        this.executeWithToken(req, new OpenLoanServiceCallback(this, callback));
    }

    public void getGiftRecords(final GiftRecordsCallback callback) {
        DegUserGamegiftQueryRequest req = new DegUserGamegiftQueryRequest();
        req.setStatus(1L);
        executeWithToken(req, new GiftQueryCallback(this, callback));
    }

    public void queryUserInfo(final DepositCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "queryUserInfoAsync");
        BaodianDepositWithSdkVersionGetRequest req = new BaodianDepositWithSdkVersionGetRequest();
        req.setDeviceModel(DeviceInfo.getDeviceName());
        req.setUuid(DeviceInfo.getCloudUuid());
        req.setSdkVersion(McConstants.getVersion(false));
        executeWithToken(req, new DepositGetCallback(this, callback));
    }

    public void sendAuthCodeWithoutToken(final AuthCodeSendCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "sendAuthCode without token");
        BaodianTopserviceSendloadauthcodeRequest req = new BaodianTopserviceSendloadauthcodeRequest();
        executeWithToken(req, new SendLoadAuthCodeCallback(this, callback));
    }

    public void sendLoanCancel(final LoanCancelCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "sendLoanCancel");
        BaodianLoanCancelRequest req = new BaodianLoanCancelRequest();

        executeWithToken(req, new sylanix.sdk.LoanCancelCallback(this, callback));
    }

    public void markGiftRecord(Long recordId, final GiftMarkCallback callback) {
        DegGamegiftRecordMarkRequest req = new DegGamegiftRecordMarkRequest();
        req.setRecordId(recordId);
        req.setExtOrderId("" + System.currentTimeMillis());
        executeWithToken(req, new sylanix.sdk.GiftMarkCallback(this, callback));
    }

    public void createOrder(String orderData, int orderFee,
            String payWay,
            String sign,
            int subpayType, final OrderCallback callback) {
        TvpayOrderPrecreateRequest req = new TvpayOrderPrecreateRequest();
        req.setData(orderData);
        req.setDeviceId(DeviceInfo.getCloudUuid());
        req.setFrom(McConfig.getGlobalContext().getPackageName());
        executeWithToken(req, new OrderPrecreateCallback(this, callback));
    }

    public void getAwardResult(String eventKey, long seq, String confirmKey, String channel, String market,
            String behaviorKey, final LuckyDrawCallback callback, String machineId) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "getAwardResult");
        DeActivityLuckydrawRequest req = new DeActivityLuckydrawRequest();
        req.setEventKey(eventKey);
        req.setSequenceId(seq);
        req.setConfirmKey(confirmKey);
        req.setChannel(channel);
        req.setMarket(market);
        behaviorKey = (behaviorKey == null) ? "" : behaviorKey;
        req.setBehaviorKey(behaviorKey);
        req.setDistribChannel(channel);
        req.setUuid(DeviceInfo.getUtdid());
        req.setDeviceModel(DeviceInfo.getDeviceName());
        req.setMachineId(machineId);
        executeWithToken(req, new sylanix.sdk.LuckyDrawCallback(this, callback));
    }

    public void checkAuthCodeWithoutToken(String code, final AuthCodeCheckCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "checkAuthCode without token");
        BaodianTopserviceCheckauthcodeRequest req = new BaodianTopserviceCheckauthcodeRequest();
        req.setAuthCode(code);
        executeWithToken(req, new CheckAuthCodeCallback(this, callback));
    }

    public void getConsumePromotion(String consumeToken, final ConsumePromotionCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "getGetConsumePromotion");
        BaodianChageConsumePromotionGetRequest req = new BaodianChageConsumePromotionGetRequest();
        req.setConsumeToken(consumeToken);
        this.executeWithToken(req, new ConsumePromotionGetCallback(this, callback));
    }

    public void getStoreProductList(String storeId, final ProductListCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "getStoreProductList");
        DegGameStoreViProductListRequest req = new DegGameStoreViProductListRequest();
        req.setDevice(storeId);
        executeWithToken(req, new sylanix.sdk.ProductListCallback(this, callback));
    }

    public void getLicenseActivateResult(String storeId, final LicenseActivateCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "getLicenseActivateResult");
        DegGameStoreViLicenseActivateRequest req = new DegGameStoreViLicenseActivateRequest();
        req.setDevice(storeId);
        executeWithToken(req, new sylanix.sdk.LicenseActivateCallback(this, callback));
    }

    public void queryIfAllowShowLottery(String eventKey, final LotteryAllowedCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "queryIfAllowShowLottery");
        DeActivitySecuritytokenApplyRequest req = new DeActivitySecuritytokenApplyRequest();
        if (!TextUtils.isEmpty(eventKey)) {
            req.setEventKey(eventKey);
        }
        executeWithToken(req, new SecurityTokenCallback(this, callback));
    }

    public void getActivityInfo(String activityCode, final ActivityInfoCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "getActivityInfo");
        DeActivityInfoGetRequest req = new DeActivityInfoGetRequest();
        if (!TextUtils.isEmpty(activityCode)) {
            req.setEventKey(activityCode);
        }

        executeWithToken(req, new sylanix.sdk.ActivityInfoCallback(this, callback));
    }

    public void queryPayResult(String orderId, final ConsumeResultCallback callback) {

        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "queryPayResult");
        BaodianConsumeresultGetRequest req = new BaodianConsumeresultGetRequest();
        req.setConsumeToken(orderId);
        executeRequest(req, new sylanix.sdk.ConsumeResultCallback(this, callback));
    }

    public void queryValueByKey(String key, final QueryValueCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(),
                "queryValueByKey, key=\"" + key + "\"");
        BaodianTopserviceGetvfromtairRequest req = new BaodianTopserviceGetvfromtairRequest();
        req.setKey(key);
        executeWithToken(req, new TairGetCallback(this, callback, key));
    }

    public void sendAuthCode(String token, final AuthCodeSendCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "sendAuthCode");
        BaodianAuthcodeSendRequest req = new BaodianAuthcodeSendRequest();
        req.setToken(token);
        executeWithToken(req, new sylanix.sdk.AuthCodeSendCallback(this, callback));
    }

    public void consumeCommon(String cType, ConsumeType consumeType, String otherMsg, final ConsumeCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "consumeCommon");
        BaodianCommonConsumeRequest req = new BaodianCommonConsumeRequest();
        req.setConsumeToken(cType);
        req.setConsumeType(consumeType.getLabel());
        req.setOtherMsg(otherMsg);

        executeWithToken(req, new sylanix.sdk.ConsumeCallback(this, consumeType, callback));
    }

    public void checkUserAddrList(String addrSign, String seq, final AddrCheckCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "checkUserAddrList");
        DeActivityDeliveryAddrConfirmRequest req = new DeActivityDeliveryAddrConfirmRequest();
        req.setAddressSign(addrSign);
        req.setSerialNumber(seq);
        executeWithToken(req, new DeliveryAddrConfirmCallback(this, callback));
    }

    public void checkAuthCode(String token, String code, final AuthCodeCheckCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(), "checkAuthCode");
        BaodianAuthcodeCheckRequest req = new BaodianAuthcodeCheckRequest();
        req.setToken(token);
        req.setAuthcode(code);
        executeWithToken(req, new sylanix.sdk.AuthCodeCheckCallback(this, callback));
    }

    public void storeValueByKey(String key, String value, final StoreValueCallback callback) {
        LogUtils.i(TopServiceAccessor.class.getSimpleName(),
                "storeValueByKey, key=\"" + key + "\", value=\"" + value + "\"");
        BaodianTopserviceSetvaluetotairRequest req = new BaodianTopserviceSetvaluetotairRequest();
        req.setKey(key);
        req.setValue(value);
        executeWithToken(req, new TairSetCallback(this, callback, key, value));
    }

    public void init(String url, String appKey, String appSecret) {
        TopApiClient.getInstance().init(url, appKey, appSecret);

        client = new DefaultTaobaoClient(url, appKey, appSecret);

        try {
            handler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {

            LogUtils.e(e.toString());
        }
    }

    public void queryOrder(String orderNo, String orderType, String bizOrderId, String isTao, String outOrderNo,
            final OrderQueryCallback callback) {
        TvpayOrderQueryRequest req = new TvpayOrderQueryRequest();
        req.setDeviceId(DeviceInfo.getCloudUuid());
        req.setFrom(McConfig.getGlobalContext().getPackageName());
        req.setOrderNo(orderNo);
        req.setOrderType(orderType);
        req.setOutOrderNo(outOrderNo);
        req.setBizOrderId(bizOrderId);
        req.setIsTao(Boolean.parseBoolean(isTao));
        executeRequest(req, new sylanix.sdk.OrderQueryCallback(this, callback));
    }

    public void createRenewalThread(String subject, String refOrderNo, String interval, String priceList,
            String description, final OrderCallback callback) {
        TvpayRenewalThreadCreateRequest req = new TvpayRenewalThreadCreateRequest();
        req.setSubject(subject);
        req.setDescription(description);
        req.setInterval(interval);
        req.setPriceList(priceList);
        req.setRefOrderNo(refOrderNo);
        req.setDeviceId(DeviceInfo.getCloudUuid());
        req.setFrom(McConfig.getGlobalContext().getPackageName());
        executeWithToken(req, new RenewalThreadCreateCallback(this, callback));
    }
}

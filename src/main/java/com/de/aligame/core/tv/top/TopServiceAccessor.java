/*
 * Wraps a shared TaobaoClient so the TV SDK can make asynchronous TOP API calls for deposits,
 * charging and consuming, auth codes, loans, activities and lotteries, delivery addresses, store
 * products, gift records, key/value storage and TV pay orders. Each public method builds one
 * request, fills device, package and SDK fields, and sends it through executeWithToken or
 * executeRequest. CallbackDispatcher then posts a SuccessTask or ErrorTask to the main-looper
 * handler, so the per-call anonymous TaobaoCallback runs on the main thread and translates the
 * typed response into a small domain callback. init must run before any request, because it
 * creates both the client and the handler. Errors follow one shape: a null response gives code
 * "-1", codes matched by isAuthExpiredCode give onAuthExpire, and anything else forwards the
 * server's codes and messages.
 */
package com.de.aligame.core.tv.top;

import sylanix.sdk.ConsumeReporter;
import sylanix.sdk.DeviceInfo;
import sylanix.sdk.SdkSession;
import sylanix.sdk.TimeUtils;
import sylanix.sdk.TopApiClient;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.de.aligame.core.api.McConstants;
import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.tv.tvservice.ConsumeType;
import com.google.gson.Gson;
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
import com.taobao.api.response.BaodianAuthcodeCheckResponse;
import com.taobao.api.response.BaodianAuthcodeSendResponse;
import com.taobao.api.response.BaodianChageConsumePromotionGetResponse;
import com.taobao.api.response.BaodianChargeChargetoconsumeResponse;
import com.taobao.api.response.BaodianCommonConsumeResponse;
import com.taobao.api.response.BaodianConsumeresultGetResponse;
import com.taobao.api.response.BaodianDepositNewGetResponse;
import com.taobao.api.response.BaodianLoanCancelResponse;
import com.taobao.api.response.BaodianTopserviceCheckauthcodeResponse;
import com.taobao.api.response.BaodianTopserviceGetvfromtairResponse;
import com.taobao.api.response.BaodianTopserviceOpenloanserviceResponse;
import com.taobao.api.response.BaodianTopserviceSendloadauthcodeResponse;
import com.taobao.api.response.BaodianTopserviceSetvaluetotairResponse;
import com.taobao.api.response.DeActivityDeliveryAddrConfirmResponse;
import com.taobao.api.response.DeActivityDeliveryAddrGetResponse;
import com.taobao.api.response.DeActivityInfoGetResponse;
import com.taobao.api.response.DeActivityLuckydrawResponse;
import com.taobao.api.response.DeActivitySecuritytokenApplyResponse;
import com.taobao.api.response.DegGameStoreViLicenseActivateResponse;
import com.taobao.api.response.DegGameStoreViProductListResponse;
import com.taobao.api.response.DegGamegiftRecordMarkResponse;
import com.taobao.api.response.DegUserGamegiftQueryResponse;
import com.taobao.api.response.TvpayAppinfoGetResponse;
import com.taobao.api.response.TvpayOrderPrecreateResponse;
import com.taobao.api.response.TvpayOrderQueryResponse;
import com.taobao.api.response.TvpayRenewalThreadCreateResponse;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton; every request method shares the client and handler fields below, so
 * their state after init decides whether calls can be sent and whether results are delivered.
 */
public class TopServiceAccessor {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static TopServiceAccessor instance;

    /**
     * Stays null until init; every executeWithToken and executeRequest call dereferences it, so
     * any request made before init throws a NullPointerException on the caller's thread.
     */
    private TaobaoClient client = null;
    /**
     * Bound to the main looper in init; postToMain uses it to deliver every result, and while it
     * is null results are dropped without any callback firing.
     */
    private Handler handler = null;

    /**
     * Private so that instances can only be obtained through getInstance.
     */
    private TopServiceAccessor() {
    }

    /**
     * Synchronized so that two threads racing on the first call still end up sharing one instance.
     */
    public static synchronized TopServiceAccessor getInstance() {
        if (instance == null) {
            instance = new TopServiceAccessor();
        }
        return instance;
    }

    /**
     * Configures two clients with the same endpoint and credentials: the SDK-wide TopApiClient
     * singleton and this class's own DefaultTaobaoClient, which carries every request sent from
     * here. Calling init again replaces both the client and the handler for later requests.
     */
    public void init(String url, String appKey, String appSecret) {
        TopApiClient.getInstance().init(url, appKey, appSecret);
        client = new DefaultTaobaoClient(url, appKey, appSecret);
        // If creating the Handler throws, the exception is only logged and handler keeps its
        // previous value (null on first init), so later results are silently dropped.
        try {
            handler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * Base contract for every domain callback in this class: onError receives a code and a
     * message, with "-1" standing for a failure that produced no response object, while
     * onAuthExpire is used instead of onError when the top-level error code matches
     * isAuthExpiredCode.
     */
    public interface BaseCallback {
        void onError(String error, String msg); ///服务器错误

        void onAuthExpire(); ///鉴权失效
    }

    /**
     * Receives the deposit result object exactly as the server returned it; queryUserInfo does no
     * mapping of its own.
     */
    public interface DepositCallback extends BaseCallback {
        void onDeposit(CoinUserDepositNew userDeposit);
    }

    public interface ChargeCallback extends BaseCallback {
        void onCharged(CoinChargeOrder order);
    }

    /**
     * On success consumeCommon first reports the consume through ConsumeReporter and only then
     * hands the order to onConsumed.
     */
    public interface ConsumeCallback extends BaseCallback {
        void onConsumed(CoinConsumeOrder orderNo);
    }

    public interface LotteryAllowedCallback extends BaseCallback {
        void onAllowed(boolean isAllowed);
    }

    public interface ActivityInfoCallback extends BaseCallback {
        void onActivities(List<ActivityVO> activities);
    }

    /**
     * Receives the whole lottery response rather than a single extracted field, so the receiver
     * reads award details itself.
     */
    public interface LuckyDrawCallback extends BaseCallback {
        void onAward(DeActivityLuckydrawResponse awardInfo);
    }

    public interface ConsumeResultCallback extends BaseCallback {
        void onConsumeResult(CoinConsumeOrder order);
    }

    /**
     * The three strings are passed through unparsed from the response; the success flag arrives as
     * a String, not a boolean.
     */
    public interface AuthCodeSendCallback extends BaseCallback {
        void onAuthCodeSent(String isSuccess, String errorCode, String msg);
    }

    public interface AuthCodeCheckCallback extends BaseCallback {
        void onAuthCodeChecked(String isSuccess, String errorCode, String msg);
    }

    /**
     * creditLimit is 0 whenever the server result or its credit limit field is absent, and
     * enabledBool is false when the result is absent.
     */
    public interface EnableLoanCallback extends BaseCallback {
        void onLoanEnabled(boolean enabledBool, long creditLimit);
    }

    public interface LoanCancelCallback extends BaseCallback {
        void onLoanCancelled(String isSuccess, String errorCode, String msg);
    }

    public interface DeliveryAddrListCallback extends BaseCallback {
        void onAddresses(List<DeliveryAddressVO> addresses);
    }

    public interface AddrCheckCallback extends BaseCallback {
        void onAddrChecked(boolean bSuccess);
    }

    public interface ConsumePromotionCallback extends BaseCallback {
        void onPromotion(CoinConsumeOrder resp);
    }

    public interface ProductListCallback extends BaseCallback {
        void onProducts(List<DSPurchasableProductModel> products);
    }

    public interface LicenseActivateCallback extends BaseCallback {
        void onActivated(DegGameStoreViLicenseActivateResponse resp);
    }

    public interface GiftRecordsCallback extends BaseCallback {
        void onRecords(List<GameGiftRecordDto> records);
    }

    public interface GiftMarkCallback extends BaseCallback {
        void onMarked(boolean bSuccess);
    }

    /**
     * value arrives with its first and last characters removed, or as an empty string when the
     * stored text has two characters or fewer.
     */
    public interface QueryValueCallback extends BaseCallback {
        void onValue(String key, String value);
    }

    /**
     * onStored echoes back the key and value the caller sent; it is used only when the server
     * result is exactly "true".
     */
    public interface StoreValueCallback extends BaseCallback {
        void onStored(String key, String value);
    }

    public interface OrderQueryCallback extends BaseCallback {
        void onOrderQueried(TvpayOrderQueryResponse.TopResultDo result);
    }

    public interface AppInfoCallback extends BaseCallback {
        void onSuccess(TvpayAppinfoGetResponse.GetAppInfoResultDo data);
    }

    /**
     * createOrder and createRenewalThread call both methods on success, onObjectResult with the
     * raw result first and onMapResult with the flattened string map second.
     */
    public interface OrderCallback extends BaseCallback {
        void onObjectResult(TaobaoObject data);
        void onMapResult(Map<String, String> data);
    }

    /**
     * Fetches the user's deposit, tagging the request with device model, cloud UUID and the SDK
     * version from McConstants.getVersion(false).
     */
    public void queryUserInfo(final DepositCallback callback) {
        LogUtils.i("TopServiceAccessor", "queryUserInfoAsync");
        BaodianDepositWithSdkVersionGetRequest req = new BaodianDepositWithSdkVersionGetRequest();
        req.setDeviceModel(DeviceInfo.getDeviceName());
        req.setUuid(DeviceInfo.getCloudUuid());
        req.setSdkVersion(McConstants.getVersion(false));
        // executeWithToken attaches the session token when one exists, so the same call works both
        // before and after login.
        executeWithToken(req, new TaobaoCallback<BaodianDepositNewGetResponse>() {
            @Override
            public void onSuccess(BaodianDepositNewGetResponse response) {
                callback.onDeposit(response.getResult());
            }

            @Override
            public void onError(BaodianDepositNewGetResponse response, String errorMessage) {
                // A null response means the client produced no response object at all, so only the
                // client's message can be forwarded, under code "-1".
                if (response != null) {
                    String code = response.getErrorCode();
                    // Expiry is judged on the top-level error code, while the caller receives the
                    // more specific sub-code and sub-message for every other error.
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Charges the given amount and applies it to the consume identified by consumeToken in one
     * server call; otherMsg is passed through unchanged.
     */
    public void chargeAndConsume(long amount, String consumeToken, String otherMsg, final ChargeCallback callback) {
        LogUtils.i("TopServiceAccessor", "chargeAndConsume");
        BaodianChargeChargetoconsumeRequest req = new BaodianChargeChargetoconsumeRequest();
        req.setAmount(amount);
        req.setConsumeToken(consumeToken);
        req.setOtherMsg(otherMsg);
        // Only the charge order is handed on; the rest of the response is not read.
        executeWithToken(req, new TaobaoCallback<BaodianChargeChargetoconsumeResponse>() {
            @Override
            public void onSuccess(BaodianChargeChargetoconsumeResponse response) {
                callback.onCharged(response.getCoinChargeOrder());
            }

            @Override
            public void onError(BaodianChargeChargetoconsumeResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Consumes against consumeToken using the label of consumeType as the wire value, reporting
     * the consume locally before notifying the caller.
     */
    public void consumeCommon(String consumeToken, final ConsumeType consumeType, String otherMsg,
                              final ConsumeCallback callback) {
        LogUtils.i("TopServiceAccessor", "consumeCommon");
        BaodianCommonConsumeRequest req = new BaodianCommonConsumeRequest();
        req.setConsumeToken(consumeToken);
        // consumeType must be non-null here, because its label is read before the request is sent.
        req.setConsumeType(consumeType.getLabel());
        req.setOtherMsg(otherMsg);
        executeWithToken(req, new TaobaoCallback<BaodianCommonConsumeResponse>() {
            @Override
            public void onSuccess(BaodianCommonConsumeResponse response) {
                CoinConsumeOrder order = response.getCoinConsumeOrder();
                // Any exception from reporting is swallowed so that the caller still gets
                // onConsumed; for a null order, getAmount throws inside this try and onConsumed is
                // then called with null.
                try {
                    ConsumeReporter.reportConsume(consumeType, order.getAmount(), order.getCreditAmount(), true);
                } catch (Exception ignored) {
                }
                callback.onConsumed(order);
            }

            @Override
            public void onError(BaodianCommonConsumeResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubCode());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Asks the server whether the lottery may be shown, passing the boolean result on.
     */
    public void queryIfAllowShowLottery(String eventKey, final LotteryAllowedCallback callback) {
        LogUtils.i("TopServiceAccessor", "queryIfAllowShowLottery");
        DeActivitySecuritytokenApplyRequest req = new DeActivitySecuritytokenApplyRequest();
        // A null or empty eventKey leaves the event key out of the request instead of sending an
        // empty value.
        if (!TextUtils.isEmpty(eventKey)) {
            req.setEventKey(eventKey);
        }
        executeWithToken(req, new TaobaoCallback<DeActivitySecuritytokenApplyResponse>() {
            @Override
            public void onSuccess(DeActivitySecuritytokenApplyResponse response) {
                callback.onAllowed(response.getResult());
            }

            @Override
            public void onError(DeActivitySecuritytokenApplyResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Fetches the activity list for an event, with the same empty-eventKey handling as
     * queryIfAllowShowLottery.
     */
    public void getActivityInfo(String eventKey, final ActivityInfoCallback callback) {
        LogUtils.i("TopServiceAccessor", "getActivityInfo");
        DeActivityInfoGetRequest req = new DeActivityInfoGetRequest();
        if (!TextUtils.isEmpty(eventKey)) {
            req.setEventKey(eventKey);
        }
        executeWithToken(req, new TaobaoCallback<DeActivityInfoGetResponse>() {
            @Override
            public void onSuccess(DeActivityInfoGetResponse response) {
                callback.onActivities(response.getActivities());
            }

            @Override
            public void onError(DeActivityInfoGetResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Submits a lucky draw. The callback is the seventh parameter and machineBrand the last, so
     * positional callers must follow that order. The same channel value fills both the channel and
     * distribution channel fields.
     */
    public void getAwardResult(String eventKey, long sequenceId, String confirmKey, String channel, String market,
                               String activeUid, final LuckyDrawCallback callback, String machineBrand) {
        LogUtils.i("TopServiceAccessor", "getAwardResult");
        DeActivityLuckydrawRequest req = new DeActivityLuckydrawRequest();
        req.setEventKey(eventKey);
        req.setSequenceId(sequenceId);
        req.setConfirmKey(confirmKey);
        req.setChannel(channel);
        req.setMarket(market);
        // A null activeUid becomes an empty behavior key, so the field is always set.
        req.setBehaviorKey(activeUid == null ? "" : activeUid);
        req.setDistribChannel(channel);
        // This call identifies the device by its UTDID, whereas most other requests here send the
        // cloud UUID.
        req.setUuid(DeviceInfo.getUtdid());
        req.setDeviceModel(DeviceInfo.getDeviceName());
        req.setMachineId(machineBrand);
        executeWithToken(req, new TaobaoCallback<DeActivityLuckydrawResponse>() {
            @Override
            public void onSuccess(DeActivityLuckydrawResponse response) {
                // The success path tolerates a null callback by skipping the notification.
                if (callback != null) {
                    callback.onAward(response);
                }
            }

            @Override
            public void onError(DeActivityLuckydrawResponse response, String errorMessage) {
                LogUtils.i("TopServiceAccessor", "getAwardResult error:" + errorMessage);
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }
    /**
     * Pre-creates a TV pay order. The request carries the device string as its data payload, plus
     * the cloud UUID and the application's package name as its origin.
     */
    public void createOrder(String device,int charType,String tidObject,String orderType,final int amount,final OrderCallback callback) {
        TvpayOrderPrecreateRequest req = new TvpayOrderPrecreateRequest();
        req.setData(device);
        req.setDeviceId(DeviceInfo.getCloudUuid());
        req.setFrom(McConfig.getGlobalContext().getPackageName());
        executeWithToken(req, new TaobaoCallback<TvpayOrderPrecreateResponse>(){
            @Override
            public void onSuccess(TvpayOrderPrecreateResponse response) {
                // The raw result is delivered before the map is built, even when the result is
                // null.
                callback.onObjectResult(response.getResult());
                Map<String, String> map = new HashMap<String,String>();
                // With no result object, a synthetic map is built: code "TRADE_STATUS_CLOSE", with
                // the response message and top-level error code as message and status.
                if(response!= null && response.getResult() == null ) {
                    map.put("code","TRADE_STATUS_CLOSE");
                    map.put("message",response.getMsg());
                    map.put("status",response.getErrorCode());
                } else {
                    // Otherwise the result bean and its nested data bean are flattened and merged;
                    // data entries are added last, so a key present in both, such as "code", takes
                    // the data bean's value.
                    map = beanToMap(response.getResult());
                    map.putAll(beanToMap(response.getResult().getData()));
                }
                callback.onMapResult(map);
            }
            @Override
            public void onError(TvpayOrderPrecreateResponse response, String errorMessage) {
                if (response != null ) {
                    String errorcode = response.getErrorCode();
                    // Uses the static checkReservedCode helper, which applies the same expiry rule
                    // as isAuthExpiredCode.
                    if (checkReservedCode(TopServiceAccessor.this, errorcode)) {
                        callback.onAuthExpire();
                    } else {
                        // Unlike most methods, this path forwards the top-level error code and
                        // message rather than the sub-code and sub-message.
                        callback.onError(response.getErrorCode(), response.getMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }
    /**
     * Creates a renewal thread tied to refOrderNo, sending subject, description, interval and
     * price list as given, plus the cloud UUID and package name.
     */
    public void createRenewalThread(String subject,String refOrderNo,String interval,String priceList,
                                    String description,final OrderCallback callback) {
        TvpayRenewalThreadCreateRequest req = new TvpayRenewalThreadCreateRequest();
        req.setSubject(subject);
        req.setDescription(description);
        req.setInterval(interval);
        req.setPriceList(priceList);
        req.setRefOrderNo(refOrderNo);
        req.setDeviceId(DeviceInfo.getCloudUuid());
        req.setFrom(McConfig.getGlobalContext().getPackageName());
        executeWithToken(req, new TaobaoCallback<TvpayRenewalThreadCreateResponse>(){
            @Override
            public void onSuccess(TvpayRenewalThreadCreateResponse response) {
                callback.onObjectResult(response.getResult());
                Map<String, String> map = new HashMap<String,String>();
                // With no result object, the synthetic map uses code "FAILED" and carries the
                // response message and error code.
                if(response!= null && response.getResult() == null ) {
                    map.put("code","FAILED");
                    map.put("message",response.getMsg());
                    map.put("status",response.getErrorCode());
                } else {
                    // Same merge as in createOrder: the nested data bean's entries overwrite
                    // result entries that have the same name.
                    map = beanToMap(response.getResult());
                    map.putAll(beanToMap(response.getResult().getData()));
                }
                callback.onMapResult(map);
            }
            @Override
            public void onError(TvpayRenewalThreadCreateResponse response, String errorMessage) {
                if (response != null ) {
                    String errorcode = response.getErrorCode();
                    if (checkReservedCode(TopServiceAccessor.this, errorcode)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getErrorCode(), response.getMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }
    /**
     * Flattens a bean into a String map using openbeans introspection. Only properties whose
     * getter returns a type with simple name String, Boolean or Long are kept, so primitive
     * boolean and long properties and nested objects are skipped.
     */
    public Map<String, String> beanToMap(Object obj)
    {
        Map<String, String> params = new HashMap<String, String>();
        // A null bean yields an empty map, so merging a missing data bean adds nothing.
        if (null == obj)
        {
            return params;
        }
        try
        {
            // Introspection lists every readable property, including the one that comes from
            // getClass, which is filtered out below.
            BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
            PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
            for (PropertyDescriptor property : propertyDescriptors)
            {
                String key = property.getName();

                // Skips the "class" property from Object.getClass, which has no value for the map.
                if (!key.equals("class"))
                {
                    Method getter = property.getReadMethod();
                    Log.d("TopServiceAccessor",getter.getReturnType().getSimpleName() +" " +String.class.getSimpleName());
                    // Types are matched by simple name, not by Class identity, so any return type
                    // whose simple name is "String" takes this branch.
                    if(getter.getReturnType().getSimpleName().equals(String.class.getSimpleName())) {
                        // A null String value is stored as a null map value, not as the text
                        // "null".
                        String value = (String) getter.invoke(obj);
                        params.put(key, value);
                    } else if (getter.getReturnType().getSimpleName().equals(Boolean.class.getSimpleName())) {
                        Boolean abc  = (Boolean)getter.invoke(obj);
                        // String concatenation turns Boolean.TRUE into "true" and a null Boolean
                        // into the text "null".
                        params.put(key,""+abc);
                    } else if (getter.getReturnType().getSimpleName().equals(Long.class.getSimpleName())) {
                        Long abc = (Long )getter.invoke(obj);
                        // Likewise a Long 42 becomes "42" and a null Long becomes "null".
                        params.put(key,""+abc);
                    }
                }
            }
        } catch (Exception e)
        {
            // Any introspection or invocation failure ends the loop; the map keeps the entries
            // collected before the failure and is still returned.
            Log.d("TopServiceAccessor","transBean2Map Error " + e);
        }
        return params;
    }

    /**
     * Fetches the app's pay configuration, tagged with cloud UUID, package name and SDK version.
     */
    public void getConfigInfo(final AppInfoCallback callback) {
        LogUtils.i("TopServiceAccessor", "getConfigInfoNew");
        TvpayAppinfoGetRequest2 request = new TvpayAppinfoGetRequest2();
        request.setDeviceId(DeviceInfo.getCloudUuid());
        request.setFrom(McConfig.getGlobalContext().getPackageName());
        request.setClientVersion(McConstants.getVersion(false));
        executeWithToken(request, new TaobaoCallback<TvpayAppinfoGetResponse>() {
            @Override
            public void onSuccess(TvpayAppinfoGetResponse response) {
                TvpayAppinfoGetResponse.TopResultDo result = response.getResult();
                // A server-side code is checked case-insensitively: "success" and "SUCCESS" both
                // count, and any other code is routed to onError with the result's code and
                // message, even though the transport call itself succeeded.
                if (result.getCode().toUpperCase().equals("SUCCESS")) {
                    callback.onSuccess(result.getData());
                } else {
                    callback.onError(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onError(TvpayAppinfoGetResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    // An expired-auth code reported here goes to onAuthExpire, and other failures
                    // forward the top-level error code and message.
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getErrorCode(), response.getMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Polls the outcome of a consume; executeRequest sends no session token for this call.
     */
    public void queryPayResult(String consumeToken, final ConsumeResultCallback callback) {
        LogUtils.i("TopServiceAccessor", "queryPayResult");
        BaodianConsumeresultGetRequest req = new BaodianConsumeresultGetRequest();
        req.setConsumeToken(consumeToken);
        executeRequest(req, new TaobaoCallback<BaodianConsumeresultGetResponse>() {
            @Override
            public void onSuccess(BaodianConsumeresultGetResponse response) {
                callback.onConsumeResult(response.getCoinConsumeOrder());
            }

            @Override
            public void onError(BaodianConsumeresultGetResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }
    /**
     * Queries a TV pay order by its identifiers without a session token.
     */
    public void queryOrder (String orderNo,String orderType,String bizOrderId,String isTao,String outOrderNo ,
                            final OrderQueryCallback callback) {
        TvpayOrderQueryRequest request = new TvpayOrderQueryRequest();
        request.setDeviceId(DeviceInfo.getCloudUuid());
        request.setFrom(McConfig.getGlobalContext().getPackageName());
        request.setOrderNo(orderNo);
        request.setOrderType(orderType);
        request.setOutOrderNo(outOrderNo);
        request.setBizOrderId(bizOrderId);
        // Boolean.parseBoolean yields true only for "true" in any letter case; null or any other
        // text sends false.
        request.setIsTao(Boolean.parseBoolean(isTao));
        executeRequest(request, new TaobaoCallback<TvpayOrderQueryResponse>() {
            @Override
            public void onSuccess(TvpayOrderQueryResponse response) {
                callback.onOrderQueried(response.getResult());
            }
            @Override
            public void onError(TvpayOrderQueryResponse response, String errorMessage) {
                if (response != null ) {
                    String errorcode = response.getErrorCode();
                    if (checkReservedCode(TopServiceAccessor.this, errorcode)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getErrorCode(), response.getMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Sends the request with no parameters of its own; it still goes through executeWithToken, so
     * a session token is attached when one exists.
     */
    public void sendAuthCodeWithoutToken(final AuthCodeSendCallback callback) {
        LogUtils.i("TopServiceAccessor", "sendAuthCode without token");
        BaodianTopserviceSendloadauthcodeRequest req = new BaodianTopserviceSendloadauthcodeRequest();
        executeWithToken(req, new TaobaoCallback<BaodianTopserviceSendloadauthcodeResponse>() {
            @Override
            public void onSuccess(BaodianTopserviceSendloadauthcodeResponse response) {
                // Forwards the result string together with the top-level error code and message,
                // which may be null on success.
                callback.onAuthCodeSent(response.getResult(), response.getErrorCode(), response.getMsg());
            }

            @Override
            public void onError(BaodianTopserviceSendloadauthcodeResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubCode());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * validCode is placed in the request's token field, so the server identifies the user from it
     * rather than from the session alone.
     */
    public void sendAuthCode(String validCode, final AuthCodeSendCallback callback) {
        LogUtils.i("TopServiceAccessor", "sendAuthCode");
        BaodianAuthcodeSendRequest req = new BaodianAuthcodeSendRequest();
        req.setToken(validCode);
        executeWithToken(req, new TaobaoCallback<BaodianAuthcodeSendResponse>() {
            @Override
            public void onSuccess(BaodianAuthcodeSendResponse response) {
                // The getsErrorCode and getsMessage fields come from the response body and are
                // separate from the top-level error code checked in onError.
                callback.onAuthCodeSent(response.getIsSuccess(), response.getsErrorCode(), response.getsMessage());
            }

            @Override
            public void onError(BaodianAuthcodeSendResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubCode());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Checks an auth code sent earlier; like sendAuthCodeWithoutToken it still attaches a session
     * token when one is present.
     */
    public void checkAuthCodeWithoutToken(String authCode, final AuthCodeCheckCallback callback) {
        LogUtils.i("TopServiceAccessor", "checkAuthCode without token");
        BaodianTopserviceCheckauthcodeRequest req = new BaodianTopserviceCheckauthcodeRequest();
        req.setAuthCode(authCode);
        executeWithToken(req, new TaobaoCallback<BaodianTopserviceCheckauthcodeResponse>() {
            @Override
            public void onSuccess(BaodianTopserviceCheckauthcodeResponse response) {
                callback.onAuthCodeChecked(response.getResult(), response.getErrorCode(), response.getMsg());
            }

            @Override
            public void onError(BaodianTopserviceCheckauthcodeResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Checks authCode against the user identified by validCode, passed as the request token.
     */
    public void checkAuthCode(String validCode, String authCode, final AuthCodeCheckCallback callback) {
        LogUtils.i("TopServiceAccessor", "checkAuthCode");
        BaodianAuthcodeCheckRequest req = new BaodianAuthcodeCheckRequest();
        req.setToken(validCode);
        req.setAuthcode(authCode);
        executeWithToken(req, new TaobaoCallback<BaodianAuthcodeCheckResponse>() {
            @Override
            public void onSuccess(BaodianAuthcodeCheckResponse response) {
                callback.onAuthCodeChecked(response.getIsSuccess(), response.getsErrorCode(), response.getsMessage());
            }

            @Override
            public void onError(BaodianAuthcodeCheckResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Asks the server to open the loan service and parses the JSON string it returns into
     * EnableLoanResult.
     */
    public void enableLoan(final EnableLoanCallback callback) {
        LogUtils.i("TopServiceAccessor", "enableLoan");

        BaodianTopserviceOpenloanserviceRequest req = new BaodianTopserviceOpenloanserviceRequest();
        executeWithToken(req, new TaobaoCallback<BaodianTopserviceOpenloanserviceResponse>() {
            @Override
            public void onSuccess(BaodianTopserviceOpenloanserviceResponse response) {
                // Defaults used when the server returns no result: not enabled, limit 0.
                boolean bSuccess = false;
                long limit = 0;
                String result = response.getResult();
                if (result != null) {
                    LogUtils.i("TopServiceAccessor", "result string=" + result);
                    Gson gson = new Gson();
                    // For example, {"isSuccess":true,"creditLimit":"500"} gives
                    // onLoanEnabled(true, 500).
                    EnableLoanResult enableLoanResult = gson.fromJson(result, TopServiceAccessor.EnableLoanResult.class);
                    bSuccess = enableLoanResult.getIsSuccess();

                    String limitStr = enableLoanResult.getCreditLimit();
                    // A missing credit limit keeps limit at 0 instead of parsing null.
                    if (limitStr != null) {
                        limit = Long.valueOf(limitStr);
                    }
                }
                callback.onLoanEnabled(bSuccess, limit);
            }

            @Override
            public void onError(BaodianTopserviceOpenloanserviceResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Cancels the loan service; the body's success flag, error code and message are passed on as
     * strings.
     */
    public void sendLoanCancel(final LoanCancelCallback callback) {
        LogUtils.i("TopServiceAccessor", "sendLoanCancel");

        BaodianLoanCancelRequest req = new BaodianLoanCancelRequest();
        executeWithToken(req, new TaobaoCallback<BaodianLoanCancelResponse>() {
            @Override
            public void onSuccess(BaodianLoanCancelResponse response) {
                callback.onLoanCancelled(response.getIsSuccess(), response.getsErrorCode(), response.getsMessage());
            }

            @Override
            public void onError(BaodianLoanCancelResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Fetches the user's delivery addresses for activity prizes and passes the list on as
     * returned.
     */
    public void getUserAddrList(final DeliveryAddrListCallback addrListCallback) {
        LogUtils.i("TopServiceAccessor", "getUserAddrList");

        DeActivityDeliveryAddrGetRequest req = new DeActivityDeliveryAddrGetRequest();
        executeWithToken(req, new TaobaoCallback<DeActivityDeliveryAddrGetResponse>() {
            @Override
            public void onSuccess(DeActivityDeliveryAddrGetResponse response) {
                addrListCallback.onAddresses(response.getDeliveryAddressVoList());
            }

            @Override
            public void onError(DeActivityDeliveryAddrGetResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        addrListCallback.onAuthExpire();
                    } else {
                        addrListCallback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    addrListCallback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Gson target for the loan result string: fields are filled reflectively by name, so the JSON
     * keys must be isSuccess and creditLimit. A missing isSuccess leaves false and a missing
     * creditLimit leaves null.
     */
    public static class EnableLoanResult {
        public EnableLoanResult() {
        }

        private boolean isSuccess;
        /**
         * Kept as a String because the server sends it as text; enableLoan converts it with
         * Long.valueOf.
         */
        private String creditLimit;

        public boolean getIsSuccess() {
            return isSuccess;
        }

        public String getCreditLimit() {
            return creditLimit;
        }
    }

    /**
     * Confirms a delivery address: sign goes into the address-sign field and orderId into the
     * serial number.
     */
    public void checkUserAddrList(String sign, String orderId, final AddrCheckCallback callback) {
        LogUtils.i("TopServiceAccessor", "checkUserAddrList");

        DeActivityDeliveryAddrConfirmRequest req = new DeActivityDeliveryAddrConfirmRequest();
        req.setAddressSign(sign);
        req.setSerialNumber(orderId);
        executeWithToken(req, new TaobaoCallback<DeActivityDeliveryAddrConfirmResponse>() {
            @Override
            public void onSuccess(DeActivityDeliveryAddrConfirmResponse response) {
                // Success is read from the nested update object's updateAddress flag.
                callback.onAddrChecked(response.getUpdateDeliveryAddressVo().getUpdateAddress());
            }

            @Override
            public void onError(DeActivityDeliveryAddrConfirmResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Looks up the promotion attached to the consume identified by token and returns it as a
     * consume order.
     */
    public void getConsumePromotion(String token, final ConsumePromotionCallback callback) {
        LogUtils.i("TopServiceAccessor", "getGetConsumePromotion");

        BaodianChageConsumePromotionGetRequest req = new BaodianChageConsumePromotionGetRequest();
        req.setConsumeToken(token);
        executeWithToken(req, new TaobaoCallback<BaodianChageConsumePromotionGetResponse>() {
            @Override
            public void onSuccess(BaodianChageConsumePromotionGetResponse response) {
                callback.onPromotion(response.getCoinConsumeOrder());
            }

            @Override
            public void onError(BaodianChageConsumePromotionGetResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Lists purchasable store products for the device identified by sn.
     */
    public void getStoreProductList(String sn, final ProductListCallback callback) {
        LogUtils.i("TopServiceAccessor", "getStoreProductList");

        DegGameStoreViProductListRequest req = new DegGameStoreViProductListRequest();
        req.setDevice(sn);
        executeWithToken(req, new TaobaoCallback<DegGameStoreViProductListResponse>() {
            @Override
            public void onSuccess(DegGameStoreViProductListResponse response) {
                callback.onProducts(response.getProducts());
            }

            @Override
            public void onError(DegGameStoreViProductListResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Activates a license for device sn and hands the whole response to the caller.
     */
    public void getLicenseActivateResult(String sn, final LicenseActivateCallback callback) {
        LogUtils.i("TopServiceAccessor", "getLicenseActivateResult");

        DegGameStoreViLicenseActivateRequest req = new DegGameStoreViLicenseActivateRequest();
        req.setDevice(sn);
        executeWithToken(req, new TaobaoCallback<DegGameStoreViLicenseActivateResponse>() {
            @Override
            public void onSuccess(DegGameStoreViLicenseActivateResponse response) {
                callback.onActivated(response);
            }

            @Override
            public void onError(DegGameStoreViLicenseActivateResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Queries the user's game gift records with the status filter fixed at 1.
     */
    public void getGiftRecords(final GiftRecordsCallback callback) {
        DegUserGamegiftQueryRequest req = new DegUserGamegiftQueryRequest();
        req.setStatus(1L);
        executeWithToken(req, new TaobaoCallback<DegUserGamegiftQueryResponse>() {
            @Override
            public void onSuccess(DegUserGamegiftQueryResponse response) {
                callback.onRecords(response.getRecords());
            }

            @Override
            public void onError(DegUserGamegiftQueryResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Marks one gift record as used.
     */
    public void markGiftRecord(Long recordId, final GiftMarkCallback callback) {
        DegGamegiftRecordMarkRequest req = new DegGamegiftRecordMarkRequest();
        req.setRecordId(recordId);
        // The external order id is the current time in milliseconds as a decimal string, so it
        // changes with every millisecond in which a call is made.
        req.setExtOrderId(System.currentTimeMillis() + "");
        executeWithToken(req, new TaobaoCallback<DegGamegiftRecordMarkResponse>() {
            @Override
            public void onSuccess(DegGamegiftRecordMarkResponse response) {
                callback.onMarked(response.getMarked());
            }

            @Override
            public void onError(DegGamegiftRecordMarkResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Reads a stored value by key; the key is logged verbatim before sending.
     */
    public void queryValueByKey(final String key, final QueryValueCallback callback) {
        LogUtils.i("TopServiceAccessor", "queryValueByKey, key=\"" + key + "\"");

        BaodianTopserviceGetvfromtairRequest req = new BaodianTopserviceGetvfromtairRequest();
        req.setKey(key);
        executeWithToken(req, new TaobaoCallback<BaodianTopserviceGetvfromtairResponse>() {
            @Override
            public void onSuccess(BaodianTopserviceGetvfromtairResponse response) {
                String value = response.getResult();
                // A successful response without a result is reported as error "-1" instead of
                // being passed on as an empty value.
                if (value == null) {
                    callback.onError("-1", "result is null");
                    return;
                }
                // Texts of two characters or fewer become empty: for example, a two-character
                // result of a pair of quotes gives "", and a five-character quoted abc gives abc
                // after stripping.
                if (value.length() <= 2) {
                    callback.onValue(key, "");
                } else {
                    callback.onValue(key, value.substring(1, value.length() - 1)); //strip the first and last character
                }
            }

            @Override
            public void onError(BaodianTopserviceGetvfromtairResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * Stores value under key; both key and value are written to the log before sending.
     */
    public void storeValueByKey(final String key, final String value, final StoreValueCallback callback) {
        LogUtils.i("TopServiceAccessor", "storeValueByKey, key=\"" + key + "\", value=\"" + value + "\"");

        BaodianTopserviceSetvaluetotairRequest req = new BaodianTopserviceSetvaluetotairRequest();
        req.setKey(key);
        req.setValue(value);
        executeWithToken(req, new TaobaoCallback<BaodianTopserviceSetvaluetotairResponse>() {
            @Override
            public void onSuccess(BaodianTopserviceSetvaluetotairResponse response) {
                // TextUtils.equals is case-sensitive and null-safe, so only the exact text "true"
                // counts as stored; "TRUE" or null goes to error "-2".
                if (TextUtils.equals("true", response.getResult())) {
                    callback.onStored(key, value);
                } else {
                    callback.onError("-2", "set value to tair fail");
                }
            }

            @Override
            public void onError(BaodianTopserviceSetvaluetotairResponse response, String errorMessage) {
                if (response != null) {
                    String code = response.getErrorCode();
                    if (isAuthExpiredCode(code)) {
                        callback.onAuthExpire();
                    } else {
                        callback.onError(response.getSubCode(), response.getSubMsg());
                    }
                } else {
                    callback.onError("-1", errorMessage);
                }
            }
        });
    }

    /**
     * The one expiry rule used by every error path: exactly the top-level codes "26" or "27",
     * compared as strings, so null never matches.
     */
    private boolean isAuthExpiredCode(String code) {
        return "26".equals(code) || "27".equals(code);
    }

    /**
     * Shared sender for most calls: stamps the request, logs its parameters, and sends it with the
     * session token if one is present and without it otherwise. Either way the callback is wrapped
     * so results reach the main thread.
     */
    private <T extends TaobaoResponse> void executeWithToken(TaobaoRequest<T> request,
                                                            TaobaoCallback<T> callback) {
        // Each request gets a fresh timestamp from TimeUtils.now just before sending; requests are
        // built anew per call, so the stamp is never stale.
        request.setTimestamp(TimeUtils.now());

        SdkSession session = SdkSession.getInstance();
        // The session is checked at send time, so a token gained or lost between calls takes
        // effect on the next request.
        if (session.hasToken()) {
            String token = session.getToken();
            logRequest(request);
            client.executeAsync(request, token, new CallbackDispatcher<T>(callback));
        } else {
            logRequest(request);
            client.executeAsync(request, new CallbackDispatcher<T>(callback));
        }
    }

    /**
     * Variant that never attaches a session token, used by queryPayResult and queryOrder.
     */
    private <T extends TaobaoResponse> void executeRequest(TaobaoRequest<T> request,
                                                           TaobaoCallback<T> callback) {
        request.setTimestamp(TimeUtils.now());

        logRequest(request);
        client.executeAsync(request, new CallbackDispatcher<T>(callback));
    }

    /**
     * Builds one debug line such as "method: a=1, b=2" from the request's text parameters.
     */
    private <T extends TaobaoResponse> void logRequest(TaobaoRequest<T> request) {
        Map<String, String> params = request.getTextParams();
        StringBuilder sb = new StringBuilder(request.getApiMethodName() + ": ");

        if (!params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(key).append("=").append(params.get(key)).append(", ");
            }
            // Drops the trailing ", " left by the last pair; it runs only when at least one pair
            // was appended, so an empty map logs "method: " unchanged.
            sb.setLength(sb.length() - 2);
        }

        LogUtils.d("TopServiceAccessor", sb.toString());
    }

    /**
     * With a null handler the task is discarded and the wrapped callback never hears back.
     */
    private void postToMain(Runnable task) {
        if (handler != null)
            handler.post(task);
    }

    /**
     * Static entry point to the private expiry check, used by the order callbacks; it needs an
     * accessor instance because isAuthExpiredCode is an instance method.
     */
    public static boolean checkReservedCode(TopServiceAccessor accessor, String code) {
        return accessor.isAuthExpiredCode(code);
    }

    // Forwards TOP results to the wrapped callback on the main thread.
    class CallbackDispatcher<T extends TaobaoResponse> implements TaobaoCallback<T> {
        /**
         * The per-call anonymous callback that the results are forwarded to.
         */
        private TaobaoCallback<T> callback;

        public CallbackDispatcher(TaobaoCallback<T> callback) {
            this.callback = callback;
        }

        /**
         * The client reports a business failure as a response whose isSuccess is false; that case
         * is turned into an error task with the message "TOP Error", which is why the onError
         * handlers above inspect a non-null response.
         */
        @Override
        public void onSuccess(T response) {
            LogUtils.d("TopServiceAccessor", "Top response: " + response.getBody());
            if (response.isSuccess()) {
                postToMain(new SuccessTask<T>(callback, response));
            } else {
                postToMain(new ErrorTask<T>(callback, response, "TOP Error"));
            }
        }

        /**
         * Transport-level failure; response may be null here, which is the case the handlers map
         * to code "-1".
         */
        @Override
        public void onError(T response, String errorMessage) {
            LogUtils.d("TopServiceAccessor", "Top response msg: " + errorMessage);
            postToMain(new ErrorTask<T>(callback, response, errorMessage));
        }
    }

    /**
     * Carries a successful response across threads until the main looper runs it.
     */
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

    /**
     * Carries a failed response, possibly null, and its message across threads until the main
     * looper runs it.
     */
    class ErrorTask<T extends TaobaoResponse> implements Runnable {
        private TaobaoCallback<T> callback;
        private T response;
        private String errorMessage;

        public ErrorTask(TaobaoCallback<T> callback, T response, String errorMessage) {
            this.callback = callback;
            this.response = response;
            this.errorMessage = errorMessage;
        }

        @Override
        public void run() {
            callback.onError(response, errorMessage);
        }
    }
}

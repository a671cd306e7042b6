/*
 * Wraps TopServiceAccessor calls for store products, license activation and gift records, turning
 * each asynchronous service callback into the matching Listeners callback. Product and gift
 * results are converted one by one from the service's DTOs into Listeners types, and each product
 * list is also kept in the shared static cache. Errors pass on only the message text and drop the
 * error code. Auth expiry has its own callback for products and licenses, but gift calls report it
 * as an error with the text AuthExpire.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.domain.DSPurchasableProductModel;
import com.taobao.api.domain.GameGiftRecordDto;
import com.taobao.api.response.DegGameStoreViLicenseActivateResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏商品相关业务
 */
public class StoreService {

    /**
     * 缓存的商品列表
     */
    static ArrayList<Listeners.PurchasableProduct> cachedProducts = null;

    /**
     * 商品上架服务。
     *
     * @param listener
     */
    public static void getStoreProductList(final Listeners.OnGetStoreProductListListener listener) {
        // The device id from DeviceInfo identifies this device in the product list request.
        String deviceId = DeviceInfo.getUtdid();

        TopServiceAccessor.getInstance().getStoreProductList(deviceId, new TopServiceAccessor.ProductListCallback() {
            @Override
            public void onProducts(List<DSPurchasableProductModel> products) {
                // Unlike the gift records in getGiftList, this list is not null-checked, so the
                // service is expected to deliver a list here.
                ArrayList<Listeners.PurchasableProduct> outputProducts = new ArrayList<>(products.size());
                for (DSPurchasableProductModel dProduct : products) {
                    outputProducts.add(new Listeners.PurchasableProduct(dProduct));
                }
                // The cache is replaced only on success and before the listener runs, so code
                // reading cachedProducts from onResult sees the new list; an error leaves the
                // previous cache untouched.
                cachedProducts = outputProducts;
                listener.onResult(outputProducts);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // Only the message reaches the caller; errCode is dropped.
                listener.onError(errMsg);
            }

            @Override
            public void onAuthExpire() {
                listener.onAuthExpire();
            }
        });
    }

    /**
     * 激活游戏
     *
     * @param listener
     */
    public static void activateLicense(final Listeners.OnActivateLicenseListener listener) {
        String deviceId = DeviceInfo.getUtdid();

        TopServiceAccessor.getInstance().getLicenseActivateResult(deviceId, new TopServiceAccessor.LicenseActivateCallback() {
            @Override
            public void onActivated(DegGameStoreViLicenseActivateResponse resp) {
                // Only the state field of the activation response is passed on.
                listener.onResult(resp.getState());
            }

            @Override
            public void onError(String errCode, String errMsg) {
                listener.onError(errMsg);
            }

            @Override
            public void onAuthExpire() {
                listener.onAuthExpire();
            }
        });
    }

    /**
     * 获取礼券记录列表
     *
     * @param listener
     *            回调接口
     */
    public static void getGiftList(final Listeners.IGetGiftListListener listener) {
        TopServiceAccessor.getInstance().getGiftRecords(new TopServiceAccessor.GiftRecordsCallback() {
            @Override
            public void onError(String errCode, String errMsg) {
                listener.onGetGiftListError(errMsg);
            }

            @Override
            public void onAuthExpire() {
                // Expiry goes down the error path with the fixed text AuthExpire, so callers must
                // compare the message to tell it apart from a service error.
                listener.onGetGiftListError("AuthExpire");
            }

            @Override
            public void onRecords(List<GameGiftRecordDto> records) {
                List<Listeners.Gift> outputList = new ArrayList<>();

                // A null record list yields an empty list rather than a failure, so
                // onGetGiftListSuccess always receives a non-null list.
                if (records != null) {
                    for (GameGiftRecordDto entry : records) {
                        outputList.add(new Listeners.Gift(entry));
                    }
                }

                listener.onGetGiftListSuccess(outputList);
            }
        });
    }

    /**
     * 领取礼券。
     *
     * @param recordId
     *            礼券Id
     * @param listener
     *            结果监听者
     */
    public static void takeGift(Long recordId, final Listeners.ITakeGiftListener listener) {
        // A false from the service still arrives through onTakeGiftListSuccess; only service
        // errors and auth expiry reach onTakeGiftListError.
        TopServiceAccessor.getInstance().markGiftRecord(recordId, new TopServiceAccessor.GiftMarkCallback() {
            @Override
            public void onMarked(boolean success) {
                listener.onTakeGiftListSuccess(success);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                listener.onTakeGiftListError(errMsg);
            }

            @Override
            public void onAuthExpire() {
                // Same fixed AuthExpire text as in getGiftList.
                listener.onTakeGiftListError("AuthExpire");
            }
        });
    }
}

package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.top.TopServiceAccessor;

import java.util.ArrayList;

/**
 * 游戏商品相关业务
 */
public class StoreService {

	/**
	 * 获取礼券记录列表
	 *
	 * @param listener
	 *            回调接口
	 */
	public static void getGiftList(final Listeners.IGetGiftListListener listener) {
		TopServiceAccessor.a().a(new GiftListCallback(listener));
	}

	/**
	 * 激活游戏
	 *
	 * @param listener
	 */
	public static void activateLicense(final Listeners.OnActivateLicenseListener listener) {
		String utdid = DeviceInfo.getUtdid();
		TopServiceAccessor.a().a(utdid, new LicenseActivateCallback(listener));
	}

	/**
	 * 商品上架服务。
	 * 
	 * @param listener
	 */
	public static void getStoreProductList(
			final Listeners.OnGetStoreProductListListener listener) {
		String utdid = DeviceInfo.getUtdid();
		TopServiceAccessor.a().a(utdid, new StoreProductListCallback(listener));
	}

	/**
	 * 领取礼券。
	 * 
	 * @param giftId
	 *            礼券Id
	 * @param listener
	 *            结果监听者
	 */
	public static void takeGift(final Long giftId,
			final Listeners.ITakeGiftListener listener) {

		TopServiceAccessor.a().a(giftId, new TakeGiftCallback(listener));
	}

	/**
	 * 缓存的商品列表
	 */
	static ArrayList<Listeners.PurchasableProduct> cachedProducts = null;
}

/*
 * Groups the callback interfaces the SDK reports through and small read-only wrappers that expose
 * a few fields of backend response objects. Each wrapper keeps a final reference to the wrapped
 * object and forwards every getter to it, so wrapping null makes each getter throw
 * NullPointerException.
 */
package com.de.aligame.core.api;

import com.de.aligame.core.tv.models.BaodianUserInfo;
import com.taobao.api.domain.ActivityVO;
import com.taobao.api.domain.DSPurchasableProductModel;
import com.taobao.api.domain.GameGiftRecordDto;
import com.taobao.api.response.DeActivityLuckydrawResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK对外回调接口
 */
public class Listeners {

	/**
	 * Reports the outcome of SDK initialisation; SylaNixSdk.init hands it to an
	 * AuthManager2.AuthListenerRelay together with the auth listener.
	 */
	public interface IInitListener {
		void onInitFinish();

		void onInitError(String msg);
	}

	/**
	 * Login and authorisation events, delivered through the relay that SylaNixSdk.init creates.
	 */
	public interface IAuthListener {
		void onAuthSucess(int from);

		void onAuthError(int code, String msg);

		void onAuthCancel();

		void onLogout();
	}

	/**
	 * Payment outcomes: the three order-scoped methods carry the trade order number and fee, while
	 * the two-string onError overload reports failures that have no order.
	 */
	public interface IPayListener {
		void onSuccess(String tradeOrderSn, int payFee);

		void onCancel(String tradeOrderSn, int payFee);

		void onError(String tradeOrderSn, int payFee, String msg);

		void onError(String code, String msg);
	}

	public interface IListener {
		void onError(String code, String msg);
	}

	/**
	 * onError receives only a numeric code; AliBaseError.getErrMsg accepts such an int when a
	 * message is needed.
	 */
	public interface IGetUserinfoListener {
		void onSuccess(UserInfo userInfo);

		void onError(int code);
	}

	/**
	 * Exposes nickname, id, Baodian balance and credit of the wrapped BaodianUserInfo; balance and
	 * credit come back as raw longs with no unit conversion.
	 */
	public static class UserInfo {
		private final BaodianUserInfo info;

		public UserInfo(BaodianUserInfo info) {
			this.info = info;
		}

		public String getUserNick() {
			return info.getUserNick();
		}

		public String getUserId() {
			return info.getUserId();
		}

		public long getBaodianBalance() {
			return info.getBaodianBalance();
		}

		public long getCredit() {
			return info.getCredit();
		}
	}

	/**
	 * Renewal outcome: cancelled, finished with a success flag, or failed with a string code and
	 * message.
	 */
	public interface IRenewalCallBack {
		void onCancel();

		void onResult(boolean success);

		void onError(String code, String msg);
	}

	public interface IReceiveActivitesListener {
		void onResult(List<Activity> activities);

		void onError(int code, String msg);
	}

	/**
	 * accessAmount and totalAmount are boxed Long values, so unboxing them without a null check
	 * can throw.
	 */
	public interface IReceiveAwardResultListener {
		void onResult(Award award, Long accessAmount, boolean isLucky, Long totalAmount, int status);

		void onError(int code, String msg);
	}

	/**
	 * The List<Activity> in IReceiveActivitesListener refers to this nested class, not to an
	 * Android activity.
	 */
	public static class Activity {
		private final ActivityVO activity;

		public Activity(ActivityVO activity) {
			this.activity = activity;
		}

		public String getActivityId() {
			return activity.getActivityId();
		}

		public String getActivityName() {
			return activity.getActivityName();
		}
	}

	/**
	 * Wraps a lucky-draw award, exposing its name, serial number and boxed group code.
	 */
	public static class Award {
		private final DeActivityLuckydrawResponse.AwardVO award;

		public Award(DeActivityLuckydrawResponse.AwardVO award) {
			this.award = award;
		}

		public String getName() {
			return award.getName();
		}

		public String getSerialNumber() {
			return award.getSerialNumber();
		}

		public Long getGroupCode() {
			return award.getGroupCode();
		}
	}

	public interface IGetGiftListListener {
		void onGetGiftListSuccess(List<Gift> gifts);

		void onGetGiftListError(String msg);
	}

	/**
	 * Wraps a game gift record; getRecordId returns the record's boxed Long unchanged.
	 */
	public static class Gift {
		private final GameGiftRecordDto record;

		public Gift(GameGiftRecordDto record) {
			this.record = record;
		}

		public Long getRecordId() {
			return record.getRecordId();
		}

		public String getGiftName() {
			return record.getGiftName();
		}
	}

	public interface ITakeGiftListener {
		void onTakeGiftListSuccess(boolean marked);

		void onTakeGiftListError(String msg);
	}

	/**
	 * Expired authorisation gets its own callback rather than arriving as an onError message.
	 */
	public interface OnGetStoreProductListListener {
		void onResult(ArrayList<PurchasableProduct> products);

		void onError(String msg);

		void onAuthExpire();
	}

	/**
	 * getPrice returns the product's boxed Long price unchanged, with no conversion.
	 */
	public static class PurchasableProduct {
		private final DSPurchasableProductModel product;

		public PurchasableProduct(DSPurchasableProductModel product) {
			this.product = product;
		}

		public String getProductId() {
			return product.getProductId();
		}

		public String getTitle() {
			return product.getTitle();
		}

		public Long getPrice() {
			return product.getPrice();
		}
	}

	/**
	 * License activation results; the state arrives as a boxed Long, and expired authorisation has
	 * its own callback.
	 */
	public interface OnActivateLicenseListener {
		void onResult(Long state);

		void onError(String msg);

		void onAuthExpire();
	}

	/**
	 * PVP session events: exit, a named player starting, normal mode, restart, or an error
	 * message.
	 */
	public interface IPvpListener {
		void onExit();

		void onPlayerStart(String name);

		void onNormalMode();

		void onRestart();

		void onError(String msg);
	}

	/**
	 * WebViewActivity calls onWebOpen after loading the page in onCreate and onWebClose from
	 * finish.
	 */
	public interface IWebListener {
		void onWebOpen();

		void onWebClose();
	}
}

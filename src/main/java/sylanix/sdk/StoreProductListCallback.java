/*
 * Converts the accessor's purchasable product models into Listeners.PurchasableProduct objects,
 * caches the converted list on StoreService, then hands it to the store listener. Auth expiry and
 * errors pass straight through.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.domain.DSPurchasableProductModel;

import java.util.ArrayList;
import java.util.List;

/*package*/ final class StoreProductListCallback implements TopServiceAccessor.ProductListCallback {
	final Listeners.OnGetStoreProductListListener storeListener;
	StoreProductListCallback( Listeners.OnGetStoreProductListListener out ) {
		storeListener = out;
	}

				
	@Override
	public void onProducts(List<DSPurchasableProductModel> list) {
		// Pre-sized to the input count, since each model yields exactly one product.
		ArrayList<Listeners.PurchasableProduct> listResult = new ArrayList<Listeners.PurchasableProduct>( list.size() );
		for( DSPurchasableProductModel item : list ) {
			Listeners.PurchasableProduct product = new Listeners.PurchasableProduct(item);
			listResult.add(product);				
		}
		// The cache is set before the listener runs, so the listener can already read the new list
		// from StoreService.cachedProducts.
		StoreService.cachedProducts = listResult;
		storeListener.onResult(listResult);
	}

	@Override
	public void onAuthExpire() {
		storeListener.onAuthExpire();
	}

	@Override
	public void onError(String code, String message) {
		// The error code is dropped; only the message is forwarded.
		storeListener.onError(message);
	}
}

/*
 * After an add-to-cart call succeeds, turns each order item of the returned Order into a
 * ParcelableOffer and hands the order and the offers to the caller's CallbackHandler. onSuccessUI
 * resets the result list and queues the items. fetchOrderItemOffersHelper takes one item at a
 * time: it converts the item from the local catalog when the default sku is found there, and
 * otherwise waits on an asynchronous lookup by sku. It then calls itself for the next item until
 * the queue is empty and finish reports. A failed add goes straight to the handler's onFailureUI,
 * and the static helpers classify order items and pick a price to show.
 */
package com.brametor.android.core.ui.plans;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.OrderItem;
import com.lanvelia.op.api.schema.OrderItemAttribute;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.converter.PlanConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.model.ClientMoney;
import com.brametor.client.core.op.model.ClientProduct;
import com.brametor.client.core.providers.CatalogProvider;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the result of adding an item to the cart and then fetches the
 * offers for the order items in the returned Order.
 */
public class AddProductToCartHelper 
               extends ProviderCallbackHandlerUI<Order> {

	private static final Logger LOG = LoggerFactory.getLogger(AddProductToCartHelper.class);
	/**
	 * Shared by every instance and by the static helpers; it is taken from the context singleton
	 * once, when the class is initialised.
	 */
	private static CatalogProvider catalogProvider = ContextSingleton.getContext().getCatalogProvider();

    private final Activity activity;
	private CallbackHandler callback;
    private List<ParcelableOffer> parcelableOffers;
	private Order order;

	/**
	 * Attribute name and value that mark a benefit item; both are compared exactly and
	 * case-sensitively.
	 */
	public static final String PROCUREMENT_TYPE_KEY = "ProcurementType";
	public static final String PROCUREMENT_TYPE_BENEFIT_ITEM = "BENEFIT_ITEM";
    
	public static abstract class CallbackHandler {
		public abstract void onSuccessUI(final Order order, final List<ParcelableOffer> parcelableOffers);
		public abstract void onFailureUI(final ClientError error);
		
	}
	
	public AddProductToCartHelper(Activity activity, CallbackHandler callback) {
		super(activity);
		this.callback = callback;
		this.activity = activity;
	}

	/**
	 * The activity is read from the fragment at construction, so it is whatever the fragment is
	 * attached to at that moment, possibly null.
	 */
	public AddProductToCartHelper(Fragment fragment, CallbackHandler callback) {
		super(fragment);
		this.callback = callback;
		this.activity = fragment.getActivity();
	}
	
	
	@Override
	public final void onSuccessUI(final Order order) {
		LOG.debug("Succeeded adding item to cart");
		
		// The order and the offer list are replaced on each success, so a second call discards the
		// offers gathered by the first.
		this.order = order;
		parcelableOffers = new ArrayList<ParcelableOffer>();
        // A copy of the item list is queued, so removing items while fetching leaves the Order's
        // own list untouched.
        fetchOrderItemOffersHelper(new LinkedList<OrderItem>(order.getOrderItems()));
		
	}
	
	private void finish() {
        callback.onSuccessUI(order, parcelableOffers);        	
	}
	
	
	/**
	 * The offerId given here comes from the order item's category id.
	 */
	private void storeOrderItem(ClientProduct clientProduct, Long offerId) {
		ParcelableOffer po = PlanConverter.convert(activity, clientProduct, offerId, null);
		parcelableOffers.add(po);
	}
	
	/**
	 * Each call removes one item. The recursive calls, made directly for catalog hits and from the
	 * callback for fetched products, drain the queue, so finish runs once, after the last item. An
	 * item whose fetch fails is skipped, so the offer list can be shorter than the order's items;
	 * the offers that are kept follow the order of the items.
	 */
	private void fetchOrderItemOffersHelper(final Queue<OrderItem> needToFetchSkuIds) {
		if(needToFetchSkuIds.size() == 0) {
			finish();
			return;
		}
		
		final OrderItem orderItem = needToFetchSkuIds.remove();
		final String skuId = orderItem.getSkuId();
		final Long categoryId = orderItem.getCategoryId();

		ClientProduct clientProduct = catalogProvider.getProductByDefaultSku(skuId);
		if(null == clientProduct) {
			// not in catalog, so get it directly by skuId
			LOG.debug("product not in catalog, fetching {} {}", skuId, orderItem.getName());
			
			catalogProvider.getProductBySkuId(skuId, new ProviderCallbackHandlerUI<ClientProduct>(activity) {
				@Override
				public void onSuccessUI(final ClientProduct prod) {
					storeOrderItem(prod, categoryId);
					// and then continue on...
					fetchOrderItemOffersHelper(needToFetchSkuIds);
				}
				
				@Override
				public void onFailureUI(final ClientError error) {
					LOG.debug("failed to fetch product {}", skuId);
					fetchOrderItemOffersHelper(needToFetchSkuIds);
				}				
			}, false);

			// Returning here means the next item is started only by the lookup's callback, which
			// keeps the items in sequence.
			return;					
		}else{
			LOG.debug("product in catalog {} {}", skuId, orderItem.getName());
			storeOrderItem(clientProduct, categoryId);
			fetchOrderItemOffersHelper(needToFetchSkuIds);
		}
		
	}
	
	@Override
	public final void onFailureUI(final ClientError clientError) {
		callback.onFailureUI(clientError);
	}
	
	public static ClientMoney getMoneyProductBenefitCurrentPrice(OrderItem orderItem) {
		Double priceAfterAdjustments = null;
		if (orderItem.getPriceAfterAdjustments() != null) {
			priceAfterAdjustments = orderItem.getPriceAfterAdjustments().getAmount();
		}

		Double retailPrice = null;
		if (orderItem.getRetailPrice() != null) {
			retailPrice = orderItem.getRetailPrice().getAmount();
		}

		Money salesEffect = null;
		// The adjusted price is taken only when it is present and either there is no retail price
		// or it is strictly lower. For example, adjusted 8.0 with retail 10.0 gives 8.0, while
		// 10.0 with 10.0 gives the retail price.
		if (priceAfterAdjustments != null && (retailPrice == null || priceAfterAdjustments < retailPrice)) {
			salesEffect = orderItem.getPriceAfterAdjustments();
		} else {
			// Use the (higher) retail price instead
			salesEffect = orderItem.getRetailPrice();
		}

		return new ClientMoney(salesEffect);
	}

	public static boolean isMoneyProductBenefitItem(OrderItem orderItem) {
		if (!isBenefitItem(orderItem)) {
			return false;
		}

		// Only the local catalog is consulted, by default sku; an item not found there is reported
		// as not a money product.
		ClientProduct prod = catalogProvider.getProductByDefaultSku(orderItem.getSkuId());
		if (prod == null) {
			return false;
		}

		// This is a substring check, so any product type that contains MONEY_PRODUCT matches.
		if (!prod.getProductType().contains("MONEY_PRODUCT")) {
			return false;
		}

		return true;
	}

	public static boolean isBenefitItem(OrderItem orderItem) {
		for (OrderItemAttribute attr : orderItem.getOrderItemAttributes()) {
			if (attr.getName().equals(PROCUREMENT_TYPE_KEY) && attr.getValue().equals(PROCUREMENT_TYPE_BENEFIT_ITEM)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isBenefitItem(Order order, ParcelableOffer parcelableOffer) {
		if (parcelableOffer == null || order == null) {
			return false;
		}

		for (OrderItem orderItem : order.getOrderItems()) {
			// An offer counts as a benefit when any order item with the same sku carries the
			// benefit attribute.
			if (orderItem.getSkuId().equals(parcelableOffer.getOfferSku()) && isBenefitItem(orderItem)) {
				return true;
			}
		}
		return false;
	}
}

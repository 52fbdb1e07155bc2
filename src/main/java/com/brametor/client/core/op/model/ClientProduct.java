/*
 * Wraps a Product schema message and exposes its fields, mostly passed straight through. Boolean
 * flags fall back to false when the message leaves them null, except isEligible and
 * isDisplayRestrictedProduct, which fall back to true; isHidden and isUnlimited return the raw
 * Boolean and can yield null. Bundle items and SKU media are converted into wrapper lists on first
 * request, cached per instance under the object lock, and handed out as unmodifiable views. Bundle
 * items also pass through removeRestrictedInvisibleProducts before they are cached.
 */
package com.brametor.client.core.op.model;

import com.lanvelia.op.api.schema.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClientProduct extends ClientBaseOpModel<Product> {
	/**
	 * Recipient codes; getProductRecipient returns the raw string, and nothing in this class maps
	 * it to these constants.
	 */
	public static final String PRODUCT_RECIPIENT_CUSTOMER_ACCOUNT_ONLY = "CUSTOMER_ACCOUNT_ONLY";
	public static final String PRODUCT_RECIPIENT_GIFT_OPTIONAL = "GIFT_OPTIONAL";
	public static final String PRODUCT_RECIPIENT_GIFT_RECIPIENT_ONLY = "GIFT_RECIPIENT_ONLY";

	/**
	 * Builds a new list and leaves the input untouched. A product is dropped only when both flags
	 * are explicitly false, because each getter treats a null flag as true. For example, eligible
	 * false with the display flag null is kept, while eligible false with the display flag false
	 * is removed.
	 */
	public static List<ClientProduct> removeRestrictedInvisibleProducts(List<ClientProduct> products) {
		List<ClientProduct> cleanedList = new ArrayList<ClientProduct>();
		for (ClientProduct product : products) {
			/**
			 * Remove products that are not eligible for the current customer, and are not set to show anyway
			 */
			if (product.isEligible() || product.isDisplayRestrictedProduct()) {
				cleanedList.add(product);
			}
		}
		return cleanedList;
	}

    public ClientProduct(Product wrappedProduct) {
        super(wrappedProduct);
    }

    public ClientProduct() {
        this(new Product());
    }

    /**
     * Caches filled by the synchronized getters below; once set they are never rebuilt, so later
     * changes to the wrapped message's bundle items or SKU media do not show up here.
     */
    private List<ClientProduct> clientBundleItems;
    private List<ClientSkuMedia> clientSkuMedias;

    public synchronized List<ClientProduct> getBundlePlans() {
        if (null == clientBundleItems) {
        	// Runs only while the cache is null; converted items are filtered before wrapping, so
        	// products with both eligibility and display flags false never reach the cached list.
        	clientBundleItems = Collections.unmodifiableList(removeRestrictedInvisibleProducts(convertList(wrappedMessage.getBundleItems(), ClientProduct.class)));
        }
        return clientBundleItems;
    }

    public Long getDefaultSku() {
        return wrappedMessage.getDefaultSku();
    }

    public Integer getDisplayOrder() {
        return wrappedMessage.getDisplayOrder();
    }

    public String getIconUrl() {
        return wrappedMessage.getIconUrl();
    }

    public String getLongDescription() {
        return wrappedMessage.getLongDescription();
    }

    public String getName() {
        return wrappedMessage.getName();
    }

    public Long getProductId() {
        return wrappedMessage.getProductId();
    }

    public String getProductType() {
        return wrappedMessage.getProductType();
    }

    public Set<String> getRestrictionMessages() {
        Set<String> set = wrappedMessage.getRestrictionMessages();
        // When the first element the iterator yields is null, a fresh empty set replaces the whole
        // set, whatever else it holds; otherwise, including when empty, the message's own set
        // instance is returned.
        if ((set.size() > 0) && (set.iterator().next() == null)) {
            set = new HashSet<String>();
        }
        return set;
    }

    public boolean isDisplayRestrictedProduct() {
    	Boolean value = wrappedMessage.getDisplayRestrictedProduct();
    	return (wrappedMessage.getDisplayRestrictedProduct() == null) ? true : value;
	}

    public ClientMoney getRetailPrice() {
        // Both price getters build a new ClientMoney on each call and return null when the message
        // has no price.
        return (null != wrappedMessage.getRetailPrice()) ? new ClientMoney(wrappedMessage.getRetailPrice()) : null;
    }

    public String getSaasId() {
        return wrappedMessage.getSaasId();
    }

    public ClientMoney getSalePrice() {
        return (null != wrappedMessage.getSalePrice()) ? new ClientMoney(wrappedMessage.getSalePrice()) : null;
    }

    public String getServicePolicyType() {
        return wrappedMessage.getServicePolicyType();
    }

    public String getShareableType() {
        return wrappedMessage.getShareableType();
    }

    public String getShortDescription() {
        return wrappedMessage.getShortDescription();
    }

    public Long getUsageLimitInBytes() {
        return wrappedMessage.getUsageLimitInBytes();
    }

    public Long getUsageLimitInMessages() {
        return wrappedMessage.getUsageLimitInMessages();
    }

    public Long getUsageLimitInSeconds() {
        return wrappedMessage.getUsageLimitInSeconds();
    }

    public boolean isGiftable() {
        return (null == wrappedMessage.getIsGiftable()) ? false : wrappedMessage.getIsGiftable();
    }

    public boolean isTransferable() {
        return (null == wrappedMessage.getTransferable()) ? false : wrappedMessage.getTransferable();
    }

    public boolean isBypassProductDetailsPage() {
        return ( (wrappedMessage.getBypassProductDetailsPage() == null)  ? false :  wrappedMessage.getBypassProductDetailsPage()) ;

    }

    public Boolean isHidden() {
        return wrappedMessage.getIsHidden();
    }

    public String getProductRecipient() {
        return wrappedMessage.getProductRecipient();
    }

    public String getAllocation() {
        return wrappedMessage.getAllocation();
    }

    public boolean isEligible() {
        Boolean isEligible = wrappedMessage.getIsEligible();
    	// A missing eligibility flag counts as eligible, matching the true fallback of
    	// isDisplayRestrictedProduct.
    	return (isEligible == null) ? true : isEligible;
    }

    public Boolean isUnlimited() {
        return wrappedMessage.getIsUnlimited();
    }

    public boolean isRenewable() {
        Boolean isRenewable = wrappedMessage.getIsRenewable();
        return (isRenewable == null) ? false : isRenewable;
    }

    public String getMarketingMessage() {
        return wrappedMessage.getMarketingMessage();
    }

    public String getShareSchema() {
        return wrappedMessage.getShareSchema();
    }

    public Integer getDuration() {
        return wrappedMessage.getDuration();
    }

    public String getDurationUnitType() {
        // Reads the message's duration period field; only the getter name differs.
        return wrappedMessage.getDurationPeriod();
    }

    public boolean isSsoEnabled() {
        return (null == wrappedMessage.getSsoEnabled()) ? false : wrappedMessage.getSsoEnabled();
    }

    public String getButtonLabel() {
        return wrappedMessage.getButtonLabel();
    }

    public String getExternalUrl() {
        return wrappedMessage.getExternalUrl();
    }

    public synchronized List<ClientSkuMedia> getSkuMedias() {
        if (null == clientSkuMedias) {
        	// Converted once under the object lock and wrapped as unmodifiable; unlike bundle
        	// items, SKU media are not filtered.
        	clientSkuMedias = Collections.unmodifiableList(
        				 clientSkuMedias = convertList(wrappedMessage.getSkuMedias(), ClientSkuMedia.class));
        }
        return clientSkuMedias;
    }

    public Integer getInventoryCount() {
    	return wrappedMessage.getInventoryCount();
    }
}

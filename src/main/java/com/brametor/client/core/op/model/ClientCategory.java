/*
 * Wraps one ProductCategory message for client use. Most getters pass fields straight through,
 * while subcategories, products and featured plans are converted into wrapper lists on first
 * access, filtered, and cached as unmodifiable lists. A missing eligibility flag reads as true.
 * The two fulfillment getters map server strings onto the nested enum and give null for absent or
 * unknown values. The root-category flag is not read from the message and changes only through its
 * setter. Equality and hashing combine the base class result with the guid.
 */
package com.brametor.client.core.op.model;

import com.lanvelia.op.api.schema.ProductCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientCategory extends ClientBaseOpModel<ProductCategory>
{
    /**
     * Create a logger for this class.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ClientCategory.class);
    /**
     * Starts false and is set only by callers; it is never derived from the wrapped message.
     */
    private boolean rootCategory;
    public ClientCategory(ProductCategory wrappedMessage)
    {
        super(wrappedMessage);
    }

    public ClientCategory()
    {
        this(new ProductCategory());
    }
    
    /**
     * Each of these three caches is null until its getter first runs, and then holds an
     * unmodifiable list that is never rebuilt.
     */
    private List<ClientCategory> clientSubcategories = null;
    private List<ClientProduct> clientProducts = null;
    private List<ClientFeaturedProduct> clientFeaturedPlans = null;
    
    public Boolean getActive()
    {
        return wrappedMessage.getActive();
    }

    public String getActiveEndDate()
    {
        return wrappedMessage.getActiveEndDate();
    }

    public String getActiveStartDate()
    {
        return wrappedMessage.getActiveStartDate();
    }

    public Map<String, Object> getAdditionalProperties()
    {
        return wrappedMessage.getAdditionalProperties();
    }

    public String getDescription()
    {
        return wrappedMessage.getDescription();
    }

    public Integer getDisplayOrder()
    {
        return wrappedMessage.getDisplayOrder();
    }

    public List<ClientFeaturedProduct> getFeaturedPlans()
    {
        if (clientFeaturedPlans == null)
        {
            synchronized (this)
            {
                if (clientFeaturedPlans == null)
                {
                    List<ClientFeaturedProduct> clientFeaturedPlans_ = convertList(wrappedMessage.getFeaturedProducts(), ClientFeaturedProduct.class);
                    List<ClientFeaturedProduct> eligibleFeaturedPlans = new ArrayList<ClientFeaturedProduct>();
                    // Keeps a plan if either flag is true. Both flags read true when absent, so a
                    // plan is dropped only when the message sets eligibility and
                    // display-restricted both to false.
                    for(ClientFeaturedProduct cfp : clientFeaturedPlans_)
                    {
                        if(cfp.isEligible() || cfp.isDisplayRestrictedProduct())
                        {
                            eligibleFeaturedPlans.add(cfp);
                        }
                    }
                    clientFeaturedPlans = Collections.unmodifiableList(eligibleFeaturedPlans);
                }
            }
        }
        
        return clientFeaturedPlans;

    }

    public Set<String> getRestrictionMessages()
    {
        return wrappedMessage.getRestrictionMessages();
    }

    public boolean isEligible()
    {
        Boolean eligible = wrappedMessage.getIsEligible();
        // An absent flag counts as eligible, so only an explicit false returns false.
        return eligible == null ? true : eligible;
    }

    public Long getId()
    {
        return wrappedMessage.getId();
    }

    public String getGuid()
    {
        return wrappedMessage.getGuid();
    }

    public String getName()
    {
        return wrappedMessage.getName();
    }

    public List<ClientProduct> getProducts()
    {
        if (clientProducts == null)
        {
            synchronized (this)
            {
                if (clientProducts == null)
                {
                    List<ClientProduct> clientProducts_ = convertList(wrappedMessage.getProducts(), ClientProduct.class);

                    // remove restricted invisible products
                    clientProducts_ = ClientProduct.removeRestrictedInvisibleProducts(clientProducts_);

                    clientProducts = Collections.unmodifiableList(clientProducts_);
                }
            }
        }
        
        return clientProducts;
    }

    public List<ClientCategory> getSubcategories()
    {
        if (clientSubcategories == null)
        {
            synchronized (this)
            {
                if (clientSubcategories == null)
                {
                    List<ClientCategory> clientSubcategories_ = convertList(wrappedMessage.getSubcategories(), ClientCategory.class);
                    clientSubcategories = Collections.unmodifiableList(clientSubcategories_);
                }
            }
        }
        
        return clientSubcategories;
    }

    public String getUrl()
    {
        return wrappedMessage.getUrl();
    }

    public String getUrlKey()
    {
        return wrappedMessage.getUrlKey();
    }
    
    public String getStructure()
    {
        return wrappedMessage.getStructure();
    }
    
    public FulfillmentOccursType getDowngradeFulfillmentOccurs() {
    	// Returns null when the message has no value or when the value has no matching constant.
    	return FulfillmentOccursType.fromServerModel(wrappedMessage.getDowngradeFulfillmentOccurs());
    }

	public FulfillmentOccursType getUpgradeFulfillmentOccurs() {
		return FulfillmentOccursType.fromServerModel(wrappedMessage.getUpgradeFulfillmentOccurs());
	}

    public boolean isRootCategory() {
        return rootCategory;
    }

    public void setRootCategory(boolean rootCategory) {
        this.rootCategory = rootCategory;
    }

    @Override
    public int hashCode() {
        // Precondition: getGuid must be non-null here and in equals, otherwise a
        // NullPointerException is thrown.
        return 31 * super.hashCode() + getGuid().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Requires an exact class match, so a subclass instance never equals a plain
        // ClientCategory.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        if (!super.equals(obj)) {
            return false;
        }


        ClientCategory other = (ClientCategory) obj;
        // Two categories with the same guid are equal only if the base class also considers them
        // equal.
        return getGuid().equals(other.getGuid());
    }

    public enum FulfillmentOccursType {
    	IMMEDIATELY, 
    	ON_NEXT_ACCOUNT_CYCLE, 
    	USER_DEFINED
    	;
    	
    	/**
    	 * Matches by exact constant name, so a differently cased value such as "immediately"
    	 * counts as unknown.
    	 */
    	public static FulfillmentOccursType fromServerModel(String fo) {
    		if (fo == null) {
    			return null;
    		}
    		try {
    			// valueOf throws for an unmatched name. That case logs a warning and returns null
    			// instead of failing the caller.
    			return FulfillmentOccursType.valueOf(fo);
    		} catch (Exception e) {
                LOG.warn(fo + " does not have a client equivalent for FulfillmentOccursType");
    			return null;
    		}
    	}
    }

}

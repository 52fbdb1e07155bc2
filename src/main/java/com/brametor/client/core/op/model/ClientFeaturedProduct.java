/*
 * Wraps a FeaturedProduct message. The nested product is wrapped once at construction, sku media
 * entries are converted on first request and cached as an unmodifiable list, and the remaining
 * getters read the message directly. Absent eligibility and display-restricted flags both read as
 * true, which decides which plans ClientCategory keeps when it filters featured plans.
 */
package com.brametor.client.core.op.model;

import com.lanvelia.op.api.schema.FeaturedProduct;

import java.util.Collections;
import java.util.List;

public class ClientFeaturedProduct extends ClientBaseOpModel<FeaturedProduct>
{
    public ClientFeaturedProduct(FeaturedProduct wrappedMessage)
    {
        super(wrappedMessage);
        // If the message has no product, getProduct returns null for the whole life of this
        // wrapper.
        if(wrappedMessage.getProduct() != null){
        	clientProduct = new ClientProduct(wrappedMessage.getProduct());
        }
    }

    public ClientFeaturedProduct()
    {
        this(new FeaturedProduct());
    }
    
    private List<ClientSkuMedia> clientSkuMedias = null;
    private ClientProduct clientProduct = null;

    public String getDefaultSkuId()
    {
        return wrappedMessage.getDefaultSkuId();
    }

    public Integer getDisplayOrder()
    {
        return wrappedMessage.getDisplayOrder();
    }
    
    public boolean isDisplayRestrictedProduct()
    {
        // Null reads as true, so only an explicit false returns false.
        return (wrappedMessage.getDisplayRestrictedProduct() == null)  ? true : wrappedMessage.getDisplayRestrictedProduct();
    }

    public boolean isEligible()
    {
        Boolean eligible = wrappedMessage.getIsEligible();
        return eligible == null ? true : eligible;
    }

    public String getProductId()
    {
        return wrappedMessage.getProductId();
    }

    public ClientProduct getProduct()
    {
        return clientProduct;
    }

    public List<ClientSkuMedia> getSkuMedias()
    {
        // Built once under the instance lock and reused on every later call.
        if (clientSkuMedias == null)
        {
            synchronized (this)
            {
                if (clientSkuMedias == null)
                {
                    List<ClientSkuMedia> clientSkuMedias_ = convertList(wrappedMessage.getSkuMedias(), ClientSkuMedia.class);
                    clientSkuMedias = Collections.unmodifiableList(clientSkuMedias_);
                }
            }
        }
        
        return clientSkuMedias;
    }

    public String getUrl()
    {
        return wrappedMessage.getUrl();
    }

}

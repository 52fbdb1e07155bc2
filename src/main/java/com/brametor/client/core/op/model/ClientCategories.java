/*
 * Wraps a ProductCategories message and exposes its categories as a list of ClientCategory
 * wrappers, which is built on the first request and then cached.
 */
package com.brametor.client.core.op.model;

import com.lanvelia.op.api.schema.ProductCategories;

import java.util.Collections;
import java.util.List;

public class ClientCategories extends ClientBaseOpModel<ProductCategories>
{
    private List<ClientCategory> clientCategories = null;
    public ClientCategories(ProductCategories wrappedMessage)
    {
        super(wrappedMessage);
    }

    public ClientCategories()
    {
        this(new ProductCategories());        
    }
    
    public List<ClientCategory> getCategories()
    {
        // Double-checked lazy build: the conversion runs once under the instance lock, and every
        // later call returns the same unmodifiable list.
        if (clientCategories == null)
        {
            synchronized (this)
            {
                if (clientCategories == null)
                {
                    List<ClientCategory> clientCategories_ = convertList(wrappedMessage.getProductCategories(), ClientCategory.class);
                    clientCategories = Collections.unmodifiableList(clientCategories_);
                }
            }
        }
        
        return clientCategories;
    }

}

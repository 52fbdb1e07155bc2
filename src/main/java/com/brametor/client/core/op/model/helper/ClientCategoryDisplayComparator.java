package com.brametor.client.core.op.model.helper;

import com.brametor.client.core.op.model.ClientCategory;

import java.util.Comparator;

/**
 * Compare all attributes that may be direct descendants from a category.
 */
public class ClientCategoryDisplayComparator implements
        Comparator<ClientCategory> {

    public ClientCategoryDisplayComparator() { }
    
    @Override
    public int compare(ClientCategory c1, ClientCategory c2) {
        if (c1 == null && c2 == null) {
            return 0;
        }
        if (c1 == null && c2 != null) {
            return -1;
        }
        if (c1 != null && c2 == null) {
            return 1;
        }
        // Both display orders must be non-null. Unlike the name result, this value is returned
        // unnormalised.
        int comparison = c1.getDisplayOrder().compareTo(c2.getDisplayOrder());
        if (comparison != 0) {
            return comparison;
        }
        
        // If same display order then sort on name
        return Integer.signum(c1.getName().compareTo(c2.getName()));
    }
}

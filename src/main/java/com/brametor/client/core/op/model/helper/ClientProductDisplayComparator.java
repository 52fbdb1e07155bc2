/*
 * Orders ClientProduct objects for display: null first, then by display order, then by effective
 * price.
 */
package com.brametor.client.core.op.model.helper;

import com.brametor.client.core.op.model.ClientMoney;
import com.brametor.client.core.op.model.ClientProduct;
import com.brametor.client.core.util.NumberComparator;

import java.util.Comparator;

/**
 * Compare all attributes that may be direct descendants from a product.
 */
public class ClientProductDisplayComparator implements
        Comparator<ClientProduct> {

    public ClientProductDisplayComparator() { }
    
    @Override
    public int compare(ClientProduct p1, ClientProduct p2) {
        if (p1 == null && p2 == null) {
            return 0;
        }
        if (p1 == null && p2 != null) {
            return -1;
        }
        if (p1 != null && p2 == null) {
            return 1;
        }
        int comparison = p1.getDisplayOrder().compareTo(p2.getDisplayOrder());
        if (comparison != 0) {
            return comparison;
        }
        
        // Sale price takes precedence over retail price
        Double pr1 = p1.getSalePrice() != null ? p1.getSalePrice().getAmount()
                : (p1.getRetailPrice() == null ? null : p1.getRetailPrice().getAmount());
        Double pr2 = p2.getSalePrice() != null ? p2.getSalePrice().getAmount()
                : (p2.getRetailPrice() == null ? null : p2.getRetailPrice().getAmount());

       // The effective price is the sale amount when a sale price exists, else the retail amount,
       // else null. For example, sale 5 with retail 10 against retail 7 alone compares 5 with 7. A
       // sale price object with a null amount yields null rather than falling back to retail.
       return NumberComparator.compare(pr1, pr2);
    }
}

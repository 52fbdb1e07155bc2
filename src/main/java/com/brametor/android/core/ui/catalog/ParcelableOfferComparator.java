/*
 * Orders offers by ascending display order, breaking ties by ascending current price.
 */
package com.brametor.android.core.ui.catalog;

import com.brametor.android.api.ParcelableOffer;

import java.util.Comparator;

public class ParcelableOfferComparator implements Comparator<ParcelableOffer>{

    @Override
    public int compare(ParcelableOffer lhs, ParcelableOffer rhs) {
        // Display orders 3 and 3 with prices 9.99 and 4.99 put rhs first.
        int result = Integer.valueOf(lhs.getDisplayOrder()).compareTo(Integer.valueOf(rhs.getDisplayOrder()));
        if (result != 0) {
            return result;
        }
        return Double.compare(lhs.getCurrentPrice(), rhs.getCurrentPrice());
    }
}

/*
 * Orders schema Plan objects by content, with null first. Product id, title, retail and sales
 * prices, short and long descriptions, and default SKU id are then compared in turn, and the first
 * difference decides.
 */
package com.brametor.client.core.op.model.helper;

import com.lanvelia.op.api.schema.Plan;
import com.brametor.client.core.util.NumberComparator;
import com.brametor.client.core.util.StringUtils;

import java.util.Comparator;

public class PlanSelectComparator implements Comparator<Plan> {

	@Override
	public int compare(Plan p1, Plan p2) {
        if (p1 == null && p2 == null) {
            return 0;
        }
        if (p1 == null && p2 != null) {
            return -1;
        }
        if (p1 != null && p2 == null) {
            return 1;
        }
        // Product id and default SKU id use their own compareTo, so a non-null plan must have both
        // set. The text fields go through StringUtils.compareTo.
        int comparison = p1.getProductId().compareTo(p2.getProductId());
        if (comparison != 0) {
            return comparison;
        }

        comparison = StringUtils.compareTo(p1.getTitle(), p2.getTitle());
        if (comparison != 0) {
            return Integer.signum(comparison);
        }
        // Prices are compared through NumberComparator and returned as given, without signum.
        comparison = NumberComparator.compare(p1.getRetailPrice(), p2.getRetailPrice());
        if (comparison != 0) {
            return comparison;
        }
        comparison = NumberComparator.compare(p1.getSalesPrice(), p2.getSalesPrice());
        if (comparison != 0) {
            return comparison;
        }
        comparison = StringUtils.compareTo(p1.getShortDescription(), p2.getShortDescription());
        if (comparison != 0) {
            return Integer.signum(comparison);
        }
        comparison = StringUtils.compareTo(p1.getLongDescription(), p2.getLongDescription());
        if (comparison != 0) {
            return Integer.signum(comparison);
        }
        comparison = p1.getDefaultSkuId().compareTo(p2.getDefaultSkuId());
        return Integer.signum(comparison);
	}

}

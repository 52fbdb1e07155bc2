/*
 * Static helpers for catalog comparison and conversion. They provide an order-insensitive list
 * comparison, which the category comparators use to recurse into subcategories. They also map a
 * ClientProduct to the Plan schema type and gather ClientCategory wrapped messages into a
 * ClientCategories.
 */
package com.brametor.client.core.op.model.helper;

import com.lanvelia.op.api.schema.Plan;
import com.lanvelia.op.api.schema.ProductCategories;
import com.lanvelia.op.api.schema.ProductCategory;
import com.brametor.client.core.op.model.ClientCategories;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.ClientProduct;
import com.brametor.client.core.util.NumberComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CatalogUtils {
    
    /**
     * Compares two lists as multisets under the given comparator. Lists of different sizes are
     * ordered by size alone; otherwise sorted copies are walked in step and the first non-zero
     * element comparison wins. For example, [b, a] and [a, b] both sort to [a, b] and compare as
     * 0. The caller's lists are not reordered.
     */
    public static <T> int compare(List<T> t1, List<T> t2, Comparator<T> comparator) {
        if (t1.size() != t2.size()) {
            return NumberComparator.compare(t1.size(), t2.size());
        }
        
        List<T> t1Sorted = new ArrayList<T>(t1);
        List<T> t2Sorted = new ArrayList<T>(t2);

        Collections.sort(t1Sorted, comparator);
        Collections.sort(t2Sorted, comparator);
        
        Iterator<T> t1Iterator = t1Sorted.iterator();
        Iterator<T> t2Iterator = t2Sorted.iterator();

        while (t1Iterator.hasNext()) {

            T t1Element = t1Iterator.next();
            // Needs no hasNext check on the second iterator because the sizes were found equal
            // above.
            T t2Element = t2Iterator.next();
            
            int cmp = comparator.compare(t1Element, t2Element);
            
            if (cmp != 0) {
                return cmp;
            }
        }

        return 0;
    }

    public static Plan convert(ClientProduct product, Long categoryId) {
        
        Plan plan = new Plan();
        plan.setDefaultSkuId(Long.toString(product.getDefaultSku()));
        // A null category id leaves the plan's default category unset instead of being passed to
        // Long.toString.
        plan.setDefaultCategoryId(categoryId != null
                ? Long.toString(categoryId) : null);
        plan.setDisplayOrder(product.getDisplayOrder());
        plan.setIconUrl(product.getIconUrl());
        plan.setLongDescription(product.getLongDescription());
        plan.setOfferType(product.getProductType());
        plan.setProductId(product.getProductId());
        // A missing money object maps to a null price; only the amount is carried over.
        plan.setRetailPrice(product.getRetailPrice() != null
                ? product.getRetailPrice().getAmount() : null);
        plan.setSaasId(product.getSaasId());
        plan.setSalesPrice(product.getSalePrice() != null
                ? product.getSalePrice().getAmount() : null);
        plan.setServicePolicyType(product.getServicePolicyType());
        plan.setShareableType(product.getShareableType());
        plan.setShortDescription(product.getShortDescription());
        plan.setTitle(product.getName());
        plan.setUsageLimitInBytes(product.getUsageLimitInBytes());
        plan.setUsageLimitInMessages(product.getUsageLimitInMessages());
        plan.setUsageLimitInSeconds(product.getUsageLimitInSeconds());

        return plan;
    }

    public static ClientCategories newClientCategories(
            List<ClientCategory> categories) {
        ProductCategories retVal = new ProductCategories();
        List<ProductCategory> items = retVal.getProductCategories();
        // Each category's wrapped message is appended, in list order, to the category list of the
        // new container.
        for (ClientCategory cc : categories) {
            items.add(cc.getWrappedMessage());
        }
        return new ClientCategories(retVal);
    }

}

/*
 * Applies the same layered content comparison as the schema-category comparator to ClientCategory
 * trees, with products standing in for plans. When a plan comparator is given, each product is
 * first turned into a Plan through CatalogUtils.convert so that a Plan comparator can be reused.
 * Subcategories are then compared recursively through CatalogUtils.compare with this comparator.
 */
package com.brametor.client.core.op.model.helper;

import com.lanvelia.op.api.schema.Plan;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.ClientProduct;
import com.brametor.client.core.util.NumberComparator;
import com.brametor.client.core.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Compare all attributes that may be direct descendants from a category.
 */
public class ClientCategoryPlanSelectComparator implements
        Comparator<ClientCategory> {

    private Comparator<Plan> planComparator;
    
    /**
     * With this constructor, products are compared by count only, never by content.
     */
    public ClientCategoryPlanSelectComparator() {  }
    
    public ClientCategoryPlanSelectComparator(Comparator<Plan> planComparator) {
        this.planComparator = planComparator;
    }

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
        // Name and then description decide first, each normalised to -1, 0 or 1 by signum.
        int comparison = StringUtils.compareTo(c1.getName(), c2.getName());
        if (comparison != 0) {
            return Integer.signum(comparison);
        }
        comparison = StringUtils.compareTo(c1.getDescription(), c2.getDescription());
        if (comparison != 0) {
            return Integer.signum(comparison);
        }
        if (c1.getProducts().size() != c2.getProducts().size()) {
            return NumberComparator.compare(c1.getProducts().size(), c2.getProducts().size());
        }
        if (c1.getSubcategories().size() != c2.getSubcategories().size()) {
            return NumberComparator.compare(c1.getSubcategories().size(), c2
                    .getSubcategories().size());
        }
        
        if (planComparator != null) {
            List<Plan> p1Sorted = new ArrayList<Plan>();
            List<Plan> p2Sorted = new ArrayList<Plan>();
            
            for (ClientProduct cp1 : c1.getProducts()) {
                // Each side's products are converted with that side's own category id as the
                // plan's default category id. A plan comparator that reads this field will
                // therefore see plans from two different categories as differing.
                p1Sorted.add(CatalogUtils.convert(cp1, c1.getId()));
            }
            for (ClientProduct cp2 : c2.getProducts()) {
                p2Sorted.add(CatalogUtils.convert(cp2, c2.getId()));
            }

            // Conversion and sorting happen on every call, so the cost grows with product count
            // each time the comparator runs, for instance inside a sort.
            Collections.sort(p1Sorted, planComparator);
            Collections.sort(p2Sorted, planComparator);
            
            Iterator<Plan> p1Iterator = p1Sorted.iterator();
            Iterator<Plan> p2Iterator = p2Sorted.iterator();

            // Pairing by iterator is sound because the product counts were checked equal above.
            while (p1Iterator.hasNext()) {
                Plan p1 = p1Iterator.next();
                Plan p2 = p2Iterator.next();
                
                int planComparison = planComparator.compare(p1, p2);
                
                if (planComparison != 0) {
                    return planComparison;
                }
            }

        }
        
        // All ok at this level so recurse
        return CatalogUtils.compare(c1.getSubcategories(), c2.getSubcategories(), this);
    }

}

/*
 * Orders schema Category trees by content, with a null sorting before a non-null. Name,
 * description, plan count and subcategory count decide first. If a plan comparator was supplied,
 * the plans themselves come next, and finally the subcategories are compared recursively. Two
 * categories compare as 0 only when all of these match, whatever order their plans and
 * subcategories are held in.
 */
package com.brametor.client.core.op.model.helper;

import com.lanvelia.op.api.schema.Category;
import com.lanvelia.op.api.schema.Plan;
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
public class CategoryPlanSelectComparator implements
        Comparator<Category> {

    private Comparator<Plan> planComparator;
    
    /**
     * Without a plan comparator, plans are compared only by count, never by content.
     */
    public CategoryPlanSelectComparator() {  }
    
    public CategoryPlanSelectComparator(Comparator<Plan> planComparator) {
        this.planComparator = planComparator;
    }

    @Override
    public int compare(Category c1, Category c2) {
        if (c1 == null && c2 == null) {
            return 0;
        }
        if (c1 == null && c2 != null) {
            return -1;
        }
        if (c1 != null && c2 == null) {
            return 1;
        }
        int comparison = StringUtils.compareTo(c1.getName(), c2.getName());
        if (comparison != 0) {
            // Signum keeps the result at -1, 0 or 1, whatever magnitude StringUtils.compareTo
            // returns.
            return Integer.signum(comparison);
        }
        comparison = StringUtils.compareTo(c1.getDescription(), c2.getDescription());
        if (comparison != 0) {
            return Integer.signum(comparison);
        }
        if (c1.getPlans().size() != c2.getPlans().size()) {
            return NumberComparator.compare(c1.getPlans().size(), c2 .getPlans().size());
        }
        // Equal subcategory counts here let the final recursive call compare subcategories
        // pairwise after sorting them with this same comparator. Each call descends one level.
        if (c1.getSubcategories().size() != c2.getSubcategories().size()) {
            return NumberComparator.compare(c1.getSubcategories().size(), c2
                    .getSubcategories().size());
        }
        
        if (planComparator != null) {
            // Sorted copies make the result independent of plan order. The pairwise walk relies on
            // the plan counts having been found equal above.
            List<Plan> p1Sorted = new ArrayList<Plan>(c1.getPlans());
            List<Plan> p2Sorted = new ArrayList<Plan>(c2.getPlans());

            Collections.sort(p1Sorted, planComparator);
            Collections.sort(p2Sorted, planComparator);
            
            Iterator<Plan> p1Iterator = p1Sorted.iterator();
            Iterator<Plan> p2Iterator = p2Sorted.iterator();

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

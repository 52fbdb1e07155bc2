/*
 * Orders components by ascending priority, so lower numbers come first and components left at the
 * builder's default of Integer.MAX_VALUE sort last.
 */
package com.brametor.client.core.model;

import java.util.Comparator;

public class ComponentPriorityComparator implements Comparator<Component> {

     @Override
     public int compare(Component o1, Component o2) {
            int priority1 = o1.getPriority();
            int priority2 = o2.getPriority();

            // Explicit comparisons rather than subtraction keep the result correct for any int
            // values, where priority1 - priority2 could overflow.
            if (priority1 < priority2) {
                   return -1;
            } else if (priority1 > priority2) {
                   return 1;
            }
            return 0;
     }
}

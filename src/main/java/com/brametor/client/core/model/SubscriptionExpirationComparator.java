package com.brametor.client.core.model;

import java.util.Comparator;
import java.util.Date;

/**
 * Sorts by billing period end, earliest first, with missing end dates last. Null subscriptions
 * throw NullPointerException.
 */
public class SubscriptionExpirationComparator implements Comparator<Subscription> {
    
    @Override
    public int compare(Subscription sub1, Subscription sub2) {
        Date expDate1 = sub1.getBillingPeriodEnd();
        Date expDate2 = sub2.getBillingPeriodEnd();

        // We call an expiration date that is null "far into the future", and thereby "greater".
        if (expDate1 == null && expDate2 == null) {
            return 0;
        }
        if (expDate1 == null) {
            return 1;
        }
        if (expDate2 == null) {
            return -1;
        }

        return expDate1.compareTo(expDate2);
    }
}

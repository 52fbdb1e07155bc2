package com.brametor.android.core.util;

import static org.junit.Assert.assertEquals;

import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The order of the account's plans on the dashboard (by name, then by the start of the billing period) and on
 * the manage screens (latest expiry first, then by the shown name).
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPlanComparatorTest {

    private static ParcelableSubscriptionInformationRecord subscription(String name, String planName, long expires,
            Long periodStart) {
        ParcelableSubscriptionInformationRecord subscription = new ParcelableSubscriptionInformationRecord();
        subscription.setProductName(name);
        subscription.setExpiredTime(expires);
        subscription.setBillingPeriodStart(periodStart);
        ParcelablePlanInformationRecord plan = new ParcelablePlanInformationRecord();
        plan.setProductName(planName);
        plan.setSubscriptionInformationRecord(subscription);
        subscription.setPlanInformationRecords(new ArrayList<>(List.of(plan)));
        return subscription;
    }

    private static List<String> sortedNames(SubscriptionPlanComparator.Sort sort,
            ParcelableSubscriptionInformationRecord... subscriptions) {
        List<ParcelableSubscriptionInformationRecord> list = new ArrayList<>(Arrays.asList(subscriptions));
        list.sort(new SubscriptionPlanComparator(sort));
        List<String> names = new ArrayList<>();
        for (ParcelableSubscriptionInformationRecord subscription : list) {
            names.add(subscription.getProductName() + "@" + subscription.getBillingPeriodStart());
        }
        return names;
    }

    @Test
    public void theDashboardSortsByNameIgnoringCaseThenByEarliestPeriodStartWithUnknownStartsLast() {
        assertEquals(List.of("data 5GB@100", "Data 5GB@200", "DATA 5GB@null", "Minutes@50"),
                sortedNames(SubscriptionPlanComparator.Sort.alpha_starttime,
                        subscription("Minutes", "Minutes", 0, 50L),
                        subscription("DATA 5GB", "DATA 5GB", 0, null),
                        subscription("Data 5GB", "Data 5GB", 0, 200L),
                        subscription("data 5GB", "data 5GB", 0, 100L)));
    }

    @Test
    public void theManageScreensShowTheLatestExpiryFirstAndTiesByTheShownName() {
        assertEquals(List.of("Roaming@1", "Social@2", "Data@3"),
                sortedNames(SubscriptionPlanComparator.Sort.expired_displayAlpha,
                        subscription("Data", "b plan", 1000, 3L),
                        subscription("Roaming", "z plan", 9000, 1L),
                        subscription("Social", "a plan", 1000, 2L)));
    }
}

package com.brametor.das.common.shared.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.brametor.das.common.shared.dto.SubscriptionPeriod;

import java.math.BigDecimal;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The billing cycle (usage periods on the dashboard) and the prorated price of a plan bought mid-cycle.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingPeriodHelpersTest {

    private static final DateTimeZone RIYADH = DateTimeZone.forID("Asia/Riyadh");

    private final SubscriptionDateHelperImpl dates = new SubscriptionDateHelperImpl();
    private final ProrationHelperImpl proration = new ProrationHelperImpl();

    public BillingPeriodHelpersTest() {
        dates.setDefaultTimeZone("Asia/Riyadh");
    }

    private static Date at(int year, int month, int day, int hour) {
        return new DateTime(year, month, day, hour, 0, RIYADH).toDate();
    }

    private static DateTime midnight(int year, int month, int day) {
        return new DateTime(year, month, day, 0, 0, RIYADH);
    }

    private static void assertPeriod(DateTime start, DateTime end, SubscriptionPeriod period) {
        assertEquals(start.getMillis(), period.getStartDate().getMillis());
        assertEquals(end.getMillis(), period.getEndDate().getMillis());
    }

    @Test
    public void aDayBeforeTheCycleDayBelongsToThePeriodThatStartedLastMonth() {
        assertPeriod(midnight(2025, 3, 10), midnight(2025, 4, 10), dates.calculateCurrentSubscriptionPeriod(at(2025, 4, 9, 23), 10));
        assertPeriod(midnight(2025, 4, 10), midnight(2025, 5, 10), dates.calculateCurrentSubscriptionPeriod(at(2025, 4, 10, 0), 10));
    }

    @Test
    public void aCycleDayPastTheMonthsEndFallsOnItsLastDay() {
        // cycle day 31: February has 28 days in 2025, April 30
        assertPeriod(midnight(2025, 2, 28), midnight(2025, 3, 31), dates.calculateCurrentSubscriptionPeriod(at(2025, 3, 15, 12), 31));
        assertPeriod(midnight(2025, 1, 31), midnight(2025, 2, 28), dates.calculateCurrentSubscriptionPeriod(at(2025, 2, 10, 12), 31));
        assertPeriod(midnight(2025, 3, 31), midnight(2025, 4, 30), dates.calculateNextSubscriptionPeriod(at(2025, 3, 15, 12), 31));
    }

    @Test
    public void theNextPeriodStartsWhereTheCurrentOneEnds() {
        assertPeriod(midnight(2025, 12, 5), midnight(2026, 1, 5), dates.calculateNextSubscriptionPeriod(at(2025, 11, 20, 8), 5));
    }

    @Test
    public void aCycleDayBelowOneIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> dates.calculateCurrentSubscriptionPeriod(new Date(), 0));
    }

    @Test
    public void aPlanBoughtAThirdIntoThePeriodCostsTwoThirdsRoundedUpToTheHalala() {
        Date start = midnight(2025, 4, 1).toDate();
        Date end = midnight(2025, 5, 1).toDate();
        Date bought = midnight(2025, 4, 11).toDate();

        assertEquals(new BigDecimal("6.67"), proration.getProratedPrice(start, end, bought, new BigDecimal("10.00")));
        assertEquals(new BigDecimal("10.00"), proration.getProratedPrice(start, end, start, new BigDecimal("10.00")));
    }

    @Test
    public void aPurchaseAtOrAfterThePeriodEndIsRefused() {
        Date start = midnight(2025, 4, 1).toDate();
        Date end = midnight(2025, 5, 1).toDate();

        assertThrows(IllegalArgumentException.class, () -> proration.getProratedPrice(start, end, end, BigDecimal.TEN));
        assertThrows(IllegalArgumentException.class, () -> proration.prorate(end, start, start));
    }
}

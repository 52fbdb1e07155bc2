package com.brametor.client.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.brametor.client.core.charging.PlanUsageHelperImpl;
import com.brametor.client.core.util.Utilities.DurationUnit;
import com.brametor.client.core.util.Utilities.DurationValue;

import org.joda.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the dashboard and catalog show of a plan: its size ("1.5 GB"), its validity ("30 hours"), the share
 * used, and the usage thresholds derived from a percentage.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanSizeDurationAndUsageTest {

    private static final long KB = 1024;
    private static final long MB = KB * KB;
    private static final long GB = MB * KB;

    private static String size(long bytes, String kbLabel) {
        return Utilities.displayPlanSize(bytes, "B", kbLabel, "MB", "GB", "%s %s");
    }

    private static Duration hours(long h, long minutes, long seconds) {
        return new Duration(((h * 60 + minutes) * 60 + seconds) * 1000);
    }

    @Test
    public void smallPlanSizesShowInKilobytesOrAsAFractionOfAMegabyte() {
        assertEquals("0 B", size(0, "KB"));
        assertEquals("50 KB", size(50 * KB, "KB"));
        assertEquals("0.05 MB", size(50 * KB, null));
        assertEquals("0.5 MB", size(512 * KB, null));
    }

    @Test
    public void largerPlanSizesKeepDecimalsUpToTenMegabytesAndSwitchToGigabytesAt1024() {
        assertEquals("1.5 MB", size(3 * MB / 2, "KB"));
        assertEquals("13 MB", size(12 * MB + 700 * KB, "KB"));
        assertEquals("1 GB", size(GB, "KB"));
        assertEquals("2.25 GB", size(9 * GB / 4, "KB"));
    }

    @Test
    public void anExactDurationTakesTheLargestUnitThatDividesIt() {
        assertEquals(new DurationValue(7, DurationUnit.DAY), Utilities.getExactDuration(hours(7 * 24, 0, 0)));
        assertEquals(new DurationValue(30, DurationUnit.HOUR), Utilities.getExactDuration(hours(30, 0, 0)));
        assertEquals(new DurationValue(90, DurationUnit.MINUTE), Utilities.getExactDuration(hours(1, 30, 0)));
        assertEquals(new DurationValue(3601, DurationUnit.SECOND), Utilities.getExactDuration(hours(1, 0, 1)));
    }

    @Test
    public void aRoundedDurationMovesARemainderToTheNextUnitDownAndRoundsHalfUp() {
        assertEquals(new DurationValue(2, DurationUnit.DAY), Utilities.getRoundUpDuration(hours(48, 0, 0), null));
        assertEquals(new DurationValue(31, DurationUnit.HOUR), Utilities.getRoundUpDuration(hours(30, 40, 0), null));
        assertEquals(new DurationValue(130, DurationUnit.MINUTE), Utilities.getRoundUpDuration(hours(2, 10, 29), null));
        assertEquals(new DurationValue(131, DurationUnit.MINUTE), Utilities.getRoundUpDuration(hours(2, 10, 30), null));
        assertEquals(new DurationValue(45, DurationUnit.SECOND), Utilities.getRoundUpDuration(new Duration(45_900), null));
    }

    @Test
    public void aGivenUnitFoldsTheBiggerUnitsIntoIt() {
        assertEquals(new DurationValue(48, DurationUnit.HOUR), Utilities.getRoundUpDuration(hours(48, 0, 0), DurationUnit.HOUR));
        assertEquals(new DurationValue(3600, DurationUnit.SECOND), Utilities.getRoundUpDuration(hours(1, 0, 0), DurationUnit.SECOND));
        assertEquals(hours(1, 41, 0), Utilities.roundUpHighestOrder(hours(1, 40, 30), null));
    }

    @Test
    public void theUsedShareTruncatesToAWholePercentAndAZeroTotalOnlyTakesZeroUsage() {
        PlanUsageHelperImpl usage = new PlanUsageHelperImpl();
        usage.setTotalUsageBytes(8);
        assertEquals(12, usage.calculatePercentOfUsage(1));
        usage.setTotalUsageBytes(1000);
        assertEquals(123, usage.calculatePercentOfUsage(1234));

        usage.setTotalUsageBytes(0);
        assertEquals(0, usage.calculatePercentOfUsage(0));
        assertThrows(IllegalStateException.class, () -> usage.calculatePercentOfUsage(5));
    }

    @Test
    public void aPercentOfAnAllowanceTruncatesAndCapsInsteadOfOverflowing() {
        assertEquals(4 * GB / 5, NumberUtilities.multiplyPercentCap(GB, 80));
        assertEquals(Long.MAX_VALUE, NumberUtilities.multiplyPercentCap(Long.MAX_VALUE / 2, 300));
        assertEquals(0, NumberUtilities.multiplyPercentCap(GB, 0));
    }
}

package com.brametor.client.core.util;

import com.brametor.client.core.op.model.PlanInformationRecord;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;

import org.joda.time.DateTimeConstants;
import org.joda.time.Duration;

/**
 * Static helpers that read the plan records of a subscription and turn plan sizes and durations
 * into a unit plus a value for display.
 */
public class SubscriptionHelper {

    /**
     * Binary units: 1 KB is 1024 bytes and 1 MB is 1024 KB. The double form keeps fractional sizes
     * when dividing.
     */
    public static final double KB = 1024.0;
    public static final int KB_INT = 1024;

    /**
     * A subscription counts as a bundle only when it holds more than one plan record, so an empty
     * or single-plan subscription is not a bundle.
     */
    public static boolean isBundle(SubscriptionInformationRecord subscription) {
        return subscription.getPlanInformationRecords().size() > 1;
    }

    /**
     * Counts the number of visible bundled plans that will notify a subscriber
     * of their usage limit.
     * <p/>
     * <p/>
     * The function counts all plans that are:
     * <ul>
     * <li>Not hidden.</li>
     * <li>Not unlimited.</li>
     * <li>Have a non-null usage limit taxonomy.</li>
     * <li>Have a non-null remaining unit taxonomy.</li>
     * </ul>
     *
     * @param inSubscriptionAccountRecord The subscription account record.
     * @return The number of visible bundled plans that will notify a subscriber
     * of their usage limit.
     */
    private static int getVisibleBundledPlanWithUsageLimitCount(SubscriptionInformationRecord inSubscriptionAccountRecord) {
        // A single-plan subscription yields 0 even when its plan qualifies, so
        // hasSingleVisibleBundledPlanWithUsageLimit is false for it.
        if (!isBundle(inSubscriptionAccountRecord)) {
            return 0;
        }

        int count = 0;
        for (PlanInformationRecord planInfoRecord : inSubscriptionAccountRecord.getPlanInformationRecords()) {
            // Unlike getFirstVisiblePlanWithUsageLimit, this check also requires a service plan
            // type.
            count += (!planInfoRecord.isHidden() && planInfoRecord.getServicePlanType() != null &&
                    !planInfoRecord.getIsUnlimited() && planInfoRecord.getUsageDisplayDurationType() != null &&
                    planInfoRecord.getUsageDisplayUnitType() != null) ? 1 : 0;
        }
        return count;
    }

    /**
     * Returns true is there is only one visible bundled plan that will notify a subscriber
     * of their usage limit.
     * <p/>
     * <p/>
     * The function counts all plans that are:
     * <ul>
     * <li>Not hidden.</li>
     * <li>Not unlimited.</li>
     * <li>Have a non-null usage limit taxonomy.</li>
     * <li>Have a non-null remaining unit taxonomy.</li>
     * </ul>
     *
     * @param inSubscriptionAccountRecord The subscription account record.
     * @return Returns true is there is only one visible bundled plan that will notify a subscriber
     * of their usage limit.
     */
    public static boolean hasSingleVisibleBundledPlanWithUsageLimit(SubscriptionInformationRecord inSubscriptionAccountRecord) {
        // Exactly one. No qualifying plans, two or more, or a non-bundle all give false.
        return (getVisibleBundledPlanWithUsageLimitCount(inSubscriptionAccountRecord) == 1);
    }

    /**
     * Returns the first plan there has a usage limit, and is not hidden
     *
     * @param inSubscriptionAccountRecord The subscription account record to lookup.
     * @return The first plan that is has a usage limit and is not hidden, else null.
     */
    public static PlanInformationRecord getFirstVisiblePlanWithUsageLimit(SubscriptionInformationRecord inSubscriptionAccountRecord) {
        // Plans are tested in list order, so the first match wins. Bundle status is not checked,
        // and an empty list or no match returns null.
        for (PlanInformationRecord planInfoRecord : inSubscriptionAccountRecord.getPlanInformationRecords()) {
            if (!planInfoRecord.isHidden() && planInfoRecord.getUsageDisplayDurationType() != null
                    && planInfoRecord.getUsageDisplayUnitType() != null && !planInfoRecord.getIsUnlimited()) {
                return planInfoRecord;
            }
        }
        return null;
    }

    /**
     * Returns a description of the size unit (KB, MB, GB) of a plan size, based on the plan size
     * in bytes.
     *
     * @param bytes   plan size in bytes
     * @param convertToDecimal boolean flag to indicate whether to use decimal point or loose precision by rounding
     * @return plan size unit and display value
     */
    public static DataSizeUnit getPlanSizeDisplayUnit(long bytes, boolean convertToDecimal) {
        return getPlanSizeDisplayUnit(bytes, convertToDecimal, null);
    }

    /**
     * Returns a description of the size unit (KB, MB, GB) of a plan size, based on the plan size
     * in bytes.
     *
     * @param bytes          plan size in bytes
     * @param convertToDecimal boolean flag to indicate whether to use decimal point or loose precision by rounding
     * @param forcedDataUnit null if no force is required, otherwise one of {@link NumberUtilities.DataUnit}
     * @return plan size unit and display value
     */
    public static DataSizeUnit getPlanSizeDisplayUnit(long bytes, boolean convertToDecimal, NumberUtilities.DataUnit forcedDataUnit) {
        // A multiplier of 100 keeps two decimals as whole hundredths of the unit. A multiplier of
        // 1 rounds to whole units.
        int decimalMultiplier = convertToDecimal ? 100 : 1;

        double size = (double) bytes;

        double sizeKB = size / KB;
        double sizeMB = sizeKB / KB;

        DataSizeUnit dataSizeUnit = new DataSizeUnit();

        // Branch order matters: a forced unit only takes effect when no earlier branch matches.
        // Forced KB still yields B for 0 bytes, and forced MB or GB still yields KB up to 100 KB.
        // sizeKB is 0 only for 0 bytes.
        if (sizeKB == 0 || NumberUtilities.DataUnit.B.equals(forcedDataUnit)) {
            dataSizeUnit.setUnit(NumberUtilities.DataUnit.B)
                    .setSize(bytes);
        } else if (sizeKB <= 100 || NumberUtilities.DataUnit.KB.equals(forcedDataUnit)) {
            // Size is recomputed from the rounded value, so it holds the displayed amount in
            // bytes. For 1536 bytes with decimals, sizeKB is 1.5, giving 150 hundredths and size
            // 150 * 1024 / 100 = 1536.
            dataSizeUnit.setUnit(NumberUtilities.DataUnit.KB)
                    .setDecimalMultiplier(decimalMultiplier)
                    .setDecimalMultipliedUnitSize(java.lang.Math.round(decimalMultiplier * sizeKB)) // NOSONAR - keep java.lang
                    .setSize((long) ((dataSizeUnit.getDecimalMultipliedUnitSize() * KB) / decimalMultiplier));
        } else if (Math.round(100 * sizeMB) == 0) {
            dataSizeUnit.setUnit(NumberUtilities.DataUnit.MB)
                    .setSize(0);
        } else if (sizeMB <= 10 || NumberUtilities.DataUnit.MB.equals(forcedDataUnit)) {
            // Small MB sizes always keep two decimals.
            dataSizeUnit.setUnit(NumberUtilities.DataUnit.MB)
                    .setDecimalMultiplier(100)
                    .setDecimalMultipliedUnitSize(java.lang.Math.round(100 * sizeMB)) // NOSONAR - keep java.lang
                    .setSize((long) ((dataSizeUnit.getDecimalMultipliedUnitSize()
                            * NumberUtilities.getDataUnitFactorMap().get(NumberUtilities.DataUnit.MB)) / 100));
        } else if (sizeMB >= KB_INT || NumberUtilities.DataUnit.GB.equals(forcedDataUnit)) {
            // GB sizes always keep two decimals.
            double sizeGB = sizeMB / KB_INT;
            // From 1024 MB up the value is shown in GB with two decimals whatever convertToDecimal
            // says. Size is the rounded hundredths scaled back by the GB factor from
            // NumberUtilities, so 1.5 GB is stored as 150.
            dataSizeUnit.setUnit(NumberUtilities.DataUnit.GB)
                    .setDecimalMultiplier(100)
                    .setDecimalMultipliedUnitSize(java.lang.Math.round(100 * sizeGB)) // NOSONAR - keep java.lang
                    .setSize((long) ((dataSizeUnit.getDecimalMultipliedUnitSize()
                            * NumberUtilities.getDataUnitFactorMap().get(NumberUtilities.DataUnit.GB)) / 100));
        } else {
            // This range is between 10 and 1024 MB. Without decimals the value rounds to whole MB,
            // so 500.4 MB gives 500 and size becomes 500 MB in bytes.
            dataSizeUnit.setUnit(NumberUtilities.DataUnit.MB)
                    .setDecimalMultiplier(decimalMultiplier)
                    .setDecimalMultipliedUnitSize(java.lang.Math.round(decimalMultiplier * sizeMB)) // NOSONAR - keep java.lang
                    .setSize((long) ((dataSizeUnit.getDecimalMultipliedUnitSize()
                            * NumberUtilities.getDataUnitFactorMap().get(NumberUtilities.DataUnit.MB)) / decimalMultiplier));
        }

        return dataSizeUnit;
    }

    /**
     * Returns a description of the duration of plan usage of time (seconds to days).
     *
     * @param seconds     time duration in seconds
     * @param unit        duration unit in which the response should up the rounded as
     * @return plan usage duration unit and display value
     */
    public static DurationSizeUnit getPlanUsageDurationDisplayUnit(long seconds, Utilities.DurationUnit unit) {
        // The argument is in seconds, and it is scaled to milliseconds for Duration.
        Duration duration = new Duration(seconds * DateTimeConstants.MILLIS_PER_SECOND);

        // A null unit leaves the choice of unit to the rounding rules of getRoundUpDuration.
        Utilities.DurationValue durationValue = Utilities.getRoundUpDuration(duration, unit);

        DurationSizeUnit durationSizeUnit = new DurationSizeUnit();

        durationSizeUnit.setUnit(durationValue.getUnit())
                .setSize(durationValue.getValue());

        return durationSizeUnit;
    }

    /**
     * An entity descriping the plan size in specific units.
     */
    public abstract static class PlanTypeSizeUnit {
        private long size;

        private PlanTypeSizeUnit() {
            //Only the nested classes of SubscriptionHelper can extend this entity.
        }

        public long getSize() {
            return size;
        }

        /**
         * Returns the base type, so in a chain it must come after the subclass setters, as every
         * caller here does.
         */
        public PlanTypeSizeUnit setSize(long size) {
            this.size = size;
            return this;
        }
    }

    /**
     * An entity descriping the plan size in data units (bytes, KB, GB, etc.).
     */
    public static class DataSizeUnit extends PlanTypeSizeUnit {
        private NumberUtilities.DataUnit unit;
        /**
         * Defaults to 1 so a result that never sets it, such as the byte case, reads as whole
         * units.
         */
        private int decimalMultiplier = 1;
        /**
         * Holds the display value times decimalMultiplier, so 1.5 MB with multiplier 100 is stored
         * as 150.
         */
        private long decimalMultipliedUnitSize;

        public NumberUtilities.DataUnit getUnit() {
            return unit;
        }

        public DataSizeUnit setUnit(NumberUtilities.DataUnit unit) {
            this.unit = unit;
            return this;
        }

        public int getDecimalMultiplier() {
            return decimalMultiplier;
        }

        public DataSizeUnit setDecimalMultiplier(int decimalMultiplier) {
            this.decimalMultiplier = decimalMultiplier;
            return this;
        }

        public long getDecimalMultipliedUnitSize() {
            return decimalMultipliedUnitSize;
        }

        public DataSizeUnit setDecimalMultipliedUnitSize(long decimalMultipliedUnitSize) {
            this.decimalMultipliedUnitSize = decimalMultipliedUnitSize;
            return this;
        }
    }

    /**
     * An entity descriping the plan size in time duration units (seconds, minutes, hours, etc.).
     */
    public static class DurationSizeUnit extends PlanTypeSizeUnit{
        private Utilities.DurationUnit unit;

        public Utilities.DurationUnit getUnit() {
            return unit;
        }

        public DurationSizeUnit setUnit(Utilities.DurationUnit unit) {
            this.unit = unit;
            return this;
        }
    }
}

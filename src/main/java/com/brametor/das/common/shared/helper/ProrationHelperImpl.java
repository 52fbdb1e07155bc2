/*
 * Computes the share of a billing period left between an actual start date and the period end, as
 * the ratio of the two lengths in milliseconds, and applies that share to a price. The Date
 * overload converts its arguments to Joda DateTime values and delegates to the DateTime version.
 * getProratedPrice calls the Date overload and rounds the result up to cents.
 */
package com.brametor.das.common.shared.helper;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Date;

import org.apache.commons.lang3.Validate;
import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility to calculate the fraction of one interval to the length of another interval
 * 
 * Full period percentage is considered as 1 (one). 
 *
 */
public class ProrationHelperImpl implements ProrationHelper {
    private static final Logger LOG = LoggerFactory.getLogger(ProrationHelperImpl.class);
    private String defaultTimeZone;

    /**
     * To set default time zone ID
     * 
     * @param defaultTimeZone
     *            the defaultTimeZone to set e.g. "America/Los_Angeles"
     */
    @Deprecated
    public void setDefaultTimeZone(String defaultTimeZone) {
        this.defaultTimeZone = defaultTimeZone;
    }
    
    @Override
    public BigDecimal prorate(DateTime periodStartDate, DateTime periodEndDate, DateTime actualStartDate) {
        LOG.debug("periodStartDate: {}", periodStartDate);
        LOG.debug("periodEndDate: {}", periodEndDate);
        LOG.debug("actualStartDate: {}", actualStartDate);
        Validate.notNull(periodStartDate, "periodStartDate is required");
        Validate.notNull(periodEndDate, "periodEndDate is required");
        Validate.notNull(actualStartDate, "actualStartDate is required");
        // Both checks use strict isAfter, so a zero-length billing period is rejected and the
        // divisor below is never zero.
        Validate.isTrue(periodEndDate.isAfter(periodStartDate), "periodStartDate should be before periodEndDate");
        Validate.isTrue(periodEndDate.isAfter(actualStartDate), "actualStartDate should be before periodEndDate");

        Interval billableInterval = new Interval(actualStartDate, periodEndDate);
        Interval billingInterval = new Interval(periodStartDate, periodEndDate);

        // Ratio of the interval lengths in milliseconds
        BigDecimal billableMillis = new BigDecimal(billableInterval.toDurationMillis());
        BigDecimal billingMillis = new BigDecimal(billingInterval.toDurationMillis());
        // DECIMAL64 keeps 16 significant digits with HALF_EVEN rounding; without a MathContext a
        // non-terminating quotient such as 1/3 would throw ArithmeticException.
        BigDecimal quotient = billableMillis.divide(billingMillis, MathContext.DECIMAL64);

        LOG.debug("factor: {}", quotient);
        return quotient;
    }

    @Override
    public BigDecimal prorate(Date periodStartDate, Date periodEndDate, Date actualStartDate) {
        // Joda treats a null instant as the current time, so null Dates reach the DateTime checks
        // as now rather than failing them.
        return prorate(new DateTime(periodStartDate), new DateTime(periodEndDate), new DateTime(actualStartDate));
    }
    
    @Override
    public BigDecimal getProratedPrice(Date periodStartDate, Date periodEndDate, Date actualStartDate,
            BigDecimal fullPrice) {
        LOG.debug("fullPrice: {}", fullPrice);
        Validate.notNull(fullPrice, "fullPrice is required");

        BigDecimal factor = prorate(periodStartDate, periodEndDate, actualStartDate);
        // Example: a 30-day period with 15 days left gives a factor of 0.5; 9.99 times 0.5 is
        // 4.995, which rounds up to 5.00.
        return fullPrice.multiply(factor).setScale(2, RoundingMode.UP);
    }
}

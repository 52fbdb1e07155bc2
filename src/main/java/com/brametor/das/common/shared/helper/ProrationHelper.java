package com.brametor.das.common.shared.helper;

import java.math.BigDecimal;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * Utility to calculate fractions represented in requested intervals based on billable periods
 *  
 * Full period percentage is considered as 1 (one).
 *
 */
public interface ProrationHelper {

    /**
     * Calculates proration multiplier given period start, end and starting date.    
     * 
     * @param periodStartDate
     * @param periodEndDate
     * @param actualStartDate
     * @return a value between 0 to 1 (zero to one).
     */
    BigDecimal prorate(Date periodStartDate, Date periodEndDate, Date actualStartDate);
    
    /**
     * Calculates proration multiplier given period start, end and starting date.     
     *
     * @param periodStartDate
     * @param periodEndDate
     * @param actualStartDate
     * @return a value between 0 to 1 (zero to one).
     */
    BigDecimal prorate(DateTime periodStartDate, DateTime periodEndDate, DateTime actualStartDate);

    /**
     * Wrapper method to calculate a factor using 'prorate' and to calculate 'prorated' price given a 'fullPrice' as input
     * 
     * @param periodStartDate
     * @param periodEndDate
     * @param actualStartDate
     * @param fullPrice
     * @return the price discounted
     */
    BigDecimal getProratedPrice(Date periodStartDate, Date periodEndDate, Date actualStartDate, BigDecimal fullPrice);
}

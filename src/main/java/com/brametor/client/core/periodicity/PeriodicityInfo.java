package com.brametor.client.core.periodicity;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Information class for specifying period in a serviceplan
 */
public class PeriodicityInfo {
  /**
   * The end date is kept in nextRolloverDate. Null dates with period -1 mean there is no current
   * period.
   */
  private Date nextRolloverDate;
  private int currentPeriod;
  private Date periodStartDate;
  
  /**
   * Package-private. Argument order is start, end, cycle, which differs from the field order.
   */
  PeriodicityInfo(Date periodStartDate, Date periodEndDate, int currentSubsCycle) {
    setNextRolloverDate(periodEndDate);
    setCurrentPeriod(currentSubsCycle);
    setPeriodStartDate(periodStartDate);
  }


  /**
   * @param numberPeriods
   *          the numberPeriods to set
   */
  public void setCurrentPeriod(int numberPeriods) {
    this.currentPeriod = numberPeriods;
  }

  /**
   * @return the currentPeriod
   */
  public int getCurrentPeriod() {
    return this.currentPeriod;
  }
  
  
  /**
   * @param date
   *          The nextRolloverDate to set
   */
  public void setNextRolloverDate(Date date) {
    this.nextRolloverDate = date;
  }

  /**
   * @return the nextRolloverDate
   */
  public Date getPeriodEndDate() {
    // Reads nextRolloverDate, which setNextRolloverDate writes.
    return nextRolloverDate;
  }

  /**
   * @param startRolloverDate
   */
  public void setPeriodStartDate(Date startRolloverDate) {
    this.periodStartDate = startRolloverDate;
  }

  /**
   * @return the periodStartDate
   */
  public Date getPeriodStartDate() {
    return periodStartDate ;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object o) {
    // Reflection-based over all non-transient fields, so any added field changes equality and
    // hashCode.
    return EqualsBuilder.reflectionEquals(this, o, false);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(this, false);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

}

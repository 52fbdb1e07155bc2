/*
 * Holds three optional reporting thresholds (bytes, seconds and messages) as an immutable value
 * built through the nested Builder, which copies its fields once into the final fields at build
 * time. Any threshold left unset stays null, and equality and hashing compare all three by
 * reflection, so two policies with the same values are interchangeable as map keys.
 */
package com.brametor.client.core.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ClientReportingPolicy {

  private final Integer reportingPeriodInBytes;
  private final Integer reportingPeriodInSeconds;
  private final Integer reportingPeriodInMessages;
  
  /**
   * Only Builder can call this, and later changes to that builder do not affect a policy already
   * built.
   */
  private ClientReportingPolicy(Builder builder) {
    reportingPeriodInBytes = builder.reportingPeriodInBytes;
    reportingPeriodInSeconds = builder.reportingPeriodInSeconds;
    reportingPeriodInMessages = builder.reportingPeriodInMessages;
  }
  
  public Integer getReportingPeriodInBytes() {
    return reportingPeriodInBytes;
  }
  
  public Integer getReportingPeriodInSeconds() {
    return reportingPeriodInSeconds;
  }
  
  public Integer getReportingPeriodInMessages() {
    return reportingPeriodInMessages;
  }
  
  public static class Builder {
    private Integer reportingPeriodInBytes;
    private Integer reportingPeriodInMessages;
    private Integer reportingPeriodInSeconds;
    
    public Builder setReportingPeriodInBytes(Integer reportingPeriodInBytes) {
      this.reportingPeriodInBytes = reportingPeriodInBytes;
      return this;
    }
    
    public Builder setReportingPeriodInSeconds(Integer reportingPeriodInSeconds) {
      this.reportingPeriodInSeconds = reportingPeriodInSeconds;
      return this;
    }
    
    public Builder setReportingPeriodInMessages(Integer reportingPeriodInMessages) {
      this.reportingPeriodInMessages = reportingPeriodInMessages;
      return this;
    }
    
    public ClientReportingPolicy build() {
      return new ClientReportingPolicy(this);
    }
  }
  
  /**
   * Reflection compares every non-static, non-transient field, so null matches null and any field
   * added to the class joins the comparison without further code.
   */
  @Override
  public boolean equals(Object o) {
      return EqualsBuilder.reflectionEquals(this, o, false);
  }

  @Override
  public int hashCode() {
      return HashCodeBuilder.reflectionHashCode(this, false);
  }

}

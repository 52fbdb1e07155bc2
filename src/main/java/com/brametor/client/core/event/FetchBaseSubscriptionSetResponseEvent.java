/*
 * Holds six plan SKUs, a current and a pending one for each of data, messaging and voice, in a
 * mutable carrier that is filled through setters after construction. All fields start null.
 * Nothing checks that a pending SKU differs from the current one. equals, hashCode and toString
 * are reflection based, so every SKU field takes part in them.
 */
package com.brametor.client.core.event;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * An event that represents an internal response to a request for retrieval of the
 * current base (voice, data, and messaging) subscriptions the subscriber has and
 * any pending base subscriptions as well
 * 
 *
 */
public class FetchBaseSubscriptionSetResponseEvent implements Event {
  /**
   * Current SKUs, one per base plan kind; each is null until its setter is called.
   */
  private String currentDataPlanSku;
  private String currentMessagingPlanSku;
  private String currentVoicePlanSku;
  /**
   * Pending SKUs mirror the current ones; a null here can mean none pending or never set, and the
   * class cannot tell these apart.
   */
  private String pendingDataPlanSku;
  private String pendingMessagingPlanSku;
  private String pendingVoicePlanSku;

  /**
   * Compares all six SKU strings field by field; the false argument leaves transient fields out.
   */
  @Override
  public boolean equals(Object obj) {
    return EqualsBuilder.reflectionEquals(this, obj, false);
  }

  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(this, false);
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

  public String getCurrentDataPlanSku() {
    return currentDataPlanSku;
  }

  public void setCurrentDataPlanSku(String currentDataPlanSku) {
    this.currentDataPlanSku = currentDataPlanSku;
  }

  public String getCurrentVoicePlanSku() {
    return currentVoicePlanSku;
  }

  public void setCurrentVoicePlanSku(String currentVoicePlanSku) {
    this.currentVoicePlanSku = currentVoicePlanSku;
  }

  public String getCurrentMessagingPlanSku() {
    return currentMessagingPlanSku;
  }

  public void setCurrentMessagingPlanSku(String currentMessagingPlanSku) {
    this.currentMessagingPlanSku = currentMessagingPlanSku;
  }
  
  public String getPendingDataPlanSku() {
    return pendingDataPlanSku;
  }

  public void setPendingDataPlanSku(String pendingDataPlanSku) {
    this.pendingDataPlanSku = pendingDataPlanSku;
  }

  public String getPendingVoicePlanSku() {
    return pendingVoicePlanSku;
  }

  public void setPendingVoicePlanSku(String pendingVoicePlanSku) {
    this.pendingVoicePlanSku = pendingVoicePlanSku;
  }
  
  public String getPendingMessagingPlanSku() {
    return pendingMessagingPlanSku;
  }

  public void setPendingMessagingPlanSku(String pendingMessagingPlanSku) {
    this.pendingMessagingPlanSku = pendingMessagingPlanSku;
  }
}

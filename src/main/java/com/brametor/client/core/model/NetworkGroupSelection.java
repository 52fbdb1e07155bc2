/*
 * Mutable JSON bean tying a network group to control policy ids, an allow flag, a policy condition
 * and a notification. Each field has a getter and setter bound to a fixed JSON name, and unknown
 * properties are ignored on read. id and networkGroupId are omitted from output when null, while
 * the other properties are written even when null. Equality, hash code and string form all come
 * from reflection over the seven fields.
 */
package com.brametor.client.core.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * This class is a representation of a the primary key in the network_group_selection in the database
 *
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NetworkGroupSelection {
  private String id;
  private String controlPolicyId;
  private String dsControlPolicyId;
  private String networkGroupId;
  /**
   * Boolean object, so an unset value stays null rather than reading as false, and is written out
   * as null.
   */
  private Boolean allow;
  private String policyConditionId;
  private String notificationId;

  @JsonProperty("id")
  @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
  public String getId() {
    return id;
  }

  @JsonSetter("id")
  public void setId(final String id) {
    this.id = id;
  }

  @JsonProperty("controlPolicyId")
  public String getControlPolicyId() {
    return controlPolicyId;
  }

  @JsonSetter("controlPolicyId")
  public void setControlPolicyId(final String controlPolicyId) {
    this.controlPolicyId = controlPolicyId;
  }
  
  @JsonProperty("dsControlPolicyId")
  public String getDsControlPolicyId() {
    return dsControlPolicyId;
  }

  @JsonSetter("dsControlPolicyId")
  public void setDsControlPolicyId(final String dsControlPolicyId) {
    this.dsControlPolicyId = dsControlPolicyId;
  }
  
  @JsonProperty("networkGroupId")
  @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
  public String getNetworkGroupId() {
    return networkGroupId;
  }

  @JsonSetter("networkGroupId")
  public void setNetworkGroupId(final String networkGroupId) {
    this.networkGroupId = networkGroupId;
  }
  
  @JsonProperty("allow")
  public Boolean getAllow() {
    return allow;
  }

  @JsonSetter("allow")
  public void setAllow(final Boolean allow) {
    this.allow = allow;
  }
  
  @JsonProperty("notificationId")
  public String getNotificationId() {
    return notificationId;
  }

  @JsonSetter("notificationId")
  public void setNotificationId(String notificationId) {
    this.notificationId = notificationId;
  }

  @JsonProperty("policyConditionId")
  public String getPolicyConditionId() {
    return policyConditionId;
  }

  @JsonSetter("policyConditionId")
  public void setPolicyConditionId(String policyConditionId) {
    this.policyConditionId = policyConditionId;
  }
  
  /**
   * All seven fields take part, and setters change them, so a selection altered after going into a
   * HashSet or serving as a HashMap key can no longer be found.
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
}

/*
 * Holds the client's runtime settings: service endpoints, tenant, subscriber and device
 * identifiers, refresh bookkeeping and account state. Endpoint strings are stored as given and
 * parsed into host and port on every call by the shared getHost and getPort helpers. Jackson reads
 * and writes the fields directly, so derived getters never reach the JSON. A single accountId is
 * reported as either pending or existing, depending on isSnidJoined.
 */
package com.brametor.client.core.config;

import com.brametor.client.core.eligibility.model.LoginUrl;
import com.brametor.client.core.eligibility.model.ServiceData;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Because only fields are detected, every instance field, private ones included, becomes a JSON
 * property named exactly like the field. Deserialization assigns fields without calling setters,
 * so renaming a field changes its JSON key. Static fields such as LOG are skipped, and ALWAYS
 * writes null fields too.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.ALWAYS)
public class RuntimeConfiguration {

  protected static final Logger LOG = LoggerFactory.getLogger(RuntimeConfiguration.class);

  private static String NTP_SCHEME = "ntp://";

  private String subscriberEndpoint;
  private String scepEndpoint;
  private String notifyEndpoint;
  private String otpEndpoint;
  private String operatorEndpoint;
  private String ntpEndpoint;

  private String tenantId;
  private String partnerId;
  private String subscriberGuid;
  private String deviceGuid;
  /**
   * Because this is a primitive int, an unset country code reads as 0 rather than null.
   */
  private int countryCode;
  private String smsDirectoryNumber;
  private Date lastRefreshTime;
  private String lastRefreshVersion;
  private String secondaryId;
  private String branding;
  private String phoneNumber;
  private String accountId;

  private String homeEndpoint;
  private ServiceData.AuthenticationMode authenticationMode;
  private LoginUrl loginUrl;
  private boolean isSnidJoined;
  private boolean isAccountExists;

  public RuntimeConfiguration() {
  }

  /**
   * Returns the endpoint URI's explicit port, or -1 when it has none; null is returned only for a
   * null or unparseable endpoint. An endpoint with no scheme, such as "pool:123", parses as an
   * opaque URI with scheme "pool", which also gives -1.
   */
  private Integer getPort(String endpoint) {
    if (endpoint == null) {
      return null;
    }
    try {
      URI uri = new URI(endpoint);
      return uri.getPort();
    } catch (URISyntaxException e) {
      LOG.error("Endpoint can not be parsed as an URI: ", e);
    }
    return null;
  }

  /**
   * Returns the URI host, or null for a null or unparseable endpoint and for a URI with no
   * authority, such as an opaque one.
   */
  private String getHost(String endpoint) {
    if (endpoint == null) {
      return null;
    }
    try {
      URI uri = new URI(endpoint);
      return uri.getHost();
    } catch (URISyntaxException e) {
      LOG.error("Endpoint can not be parsed as an URI: ", e);
    }
    return null;
  }

  /**
   * The value is derived from subscriberEndpoint on every call, so it reflects
   * setSubscriberEndpoint at once.
   */
  public String getRestDomain() {
    return getHost(subscriberEndpoint);
  }

  public Integer getRestPort() {
    return getPort(subscriberEndpoint);
  }

  public String getNotifyDomain() {
    return getHost(notifyEndpoint);
  }

  public Integer getNotifyPort() {
    return getPort(notifyEndpoint);
  }

  public String getScepDomain() {
    return getHost(scepEndpoint);
  }

  public Integer getScepPort() {
    return getPort(scepEndpoint);
  }

  public String getOtpDomain() {
      return getHost(otpEndpoint);
  }

  public Integer getOtpPort() {
      return getPort(otpEndpoint);
  }

  @JsonIgnore
  public URL getScepUrl() {
    try {
      return new URL(scepEndpoint);
    } catch (MalformedURLException e) {
      LOG.error("Could not parse scepEndpoint string into URL:", e);
      return null;
    }
  }

  public Date getLastRefreshTime() {
    return lastRefreshTime;
  }

  public void setLastRefreshTime(Date lastRefreshTime) {
    this.lastRefreshTime = lastRefreshTime;
  }

  public String getLastRefreshVersion() {
    return lastRefreshVersion;
  }

  public void setLastRefreshVersion(String lastRefreshVersion) {
    this.lastRefreshVersion = lastRefreshVersion;
  }

  public void setScepEndpoint(String scepEndpoint) {
    this.scepEndpoint = scepEndpoint;
  }

  public String getSubscriberEndpoint() {
    return subscriberEndpoint;
  }

  public void setSubscriberEndpoint(String subscriberEndpoint) {
    this.subscriberEndpoint = subscriberEndpoint;
  }

  public Integer getNtpPort() {
    return getPort(ntpEndpoint);
  }

  public String getNtpDomain() {
     return getHost(ntpEndpoint);
  }

  public String getSmsDirectoryNumber() {
    return smsDirectoryNumber;
  }

  public String getNtpEndpoint() {
      return ntpEndpoint;
  }

  public void setNtpEndpoint(String ntpEndpoint) {
      this.ntpEndpoint = ntpEndpoint != null && !ntpEndpoint.startsWith(NTP_SCHEME) ?
              NTP_SCHEME + ntpEndpoint : ntpEndpoint;
  }

  public void setSmsDirectoryNumber(String smsDirectoryNumber) {
    this.smsDirectoryNumber = smsDirectoryNumber;
  }

  public String getSubscriberGuid() {
    return subscriberGuid;
  }

  public void setSubscriberGuid(String subscriberGuid) {
    this.subscriberGuid = subscriberGuid;
  }

  public String getDeviceGuid() {
    return deviceGuid;
  }

  public void setDeviceGuid(String deviceGuid) {
    this.deviceGuid = deviceGuid;
  }

  public String getTenantId() {
    return tenantId;
  }

  public void setTenantId(String tenantId) {
    this.tenantId = tenantId;
  }

  public String getPartnerId() {
    return partnerId;
  }

  public void setPartnerId(String partnerId) {
    this.partnerId = partnerId;
  }

  public int getCountryCode() {
    return countryCode;
  }

  public void setCountryCode(int countryCode) {
    this.countryCode = countryCode;
  }

  public String getSecondaryId() {
    return secondaryId;
  }

  public void setSecondaryId(String secondaryId) {
    this.secondaryId = secondaryId;
  }

  public String getBranding() {
    return branding;
  }

  public void setBranding(String clientBranding) {
    this.branding = clientBranding;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  /*
   * This method will ALWAYS return null when isPendingAccountIdProvided() == true
   */
  public String getExistingAccountId() {
    // With accountId "A" and isSnidJoined false this returns null, and after setSnidJoined(true)
    // it returns "A". A null accountId gives null either way.
    if (isPendingAccountIdProvided()) {
      return null;
    } else {
      return accountId;
    }
  }

  /**
   * This one stored id feeds both getExistingAccountId and getPendingAccountId; which of them
   * returns it depends on isSnidJoined at call time.
   */
  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  /*
   * This method will ALWAYS return null when isPendingAccountIdProvided() == false
   */
  public String getPendingAccountId() {
    if (isPendingAccountIdProvided()) {
      return accountId;
    } else {
      return null;
    }
  }

  public String getHomeEndpoint() {
    return homeEndpoint;
  }

  public void setHomeEndpoint(String homeEndpoint) {
    this.homeEndpoint = homeEndpoint;
  }

  public ServiceData.AuthenticationMode getAuthenticationMode() {
    return authenticationMode;
  }

  public void setAuthenticationMode(ServiceData.AuthenticationMode authenticationMode) {
    this.authenticationMode = authenticationMode;
  }

  public LoginUrl getLoginUrl() {
    return loginUrl;
  }

  public void setLoginUrl(LoginUrl loginUrl) {
    this.loginUrl = loginUrl;
  }

  /**
   * In JSON this value appears under the field name isSnidJoined, not a bean property name.
   */
  public boolean isSnidJoined() {
    return isSnidJoined;
  }

  public void setSnidJoined(boolean isSnidJoined) {
    this.isSnidJoined = isSnidJoined;
  }

  public boolean isAccountExists() {
    return isAccountExists;
  }

  public void setAccountExists(boolean isAccountExists) {
    this.isAccountExists = isAccountExists;
  }

  public void setNotifyEndpoint(String notifyEndpoint) {
    this.notifyEndpoint = notifyEndpoint;
  }

  public String getNotifyEndpoint() {
    return notifyEndpoint;
  }

  public String getOtpEndpoint() {
      return otpEndpoint;
  }

  public void setOtpEndpoint(String otpEndpoint) {
      this.otpEndpoint = otpEndpoint;
  }

  public String getOperatorEndpoint() {
      return operatorEndpoint;
  }

  public void setOperatorEndpoint(String operatorEndpoint) {
      this.operatorEndpoint = operatorEndpoint;
  }

  public String getScepEndpoint() {
    return scepEndpoint;
  }

  private boolean isPendingAccountIdProvided() {
    // true when an account id is set and the SNID has not been joined yet
    return !isSnidJoined() && accountId != null;
  }

  @Override
  public boolean equals(Object o) {
    // Compares every instance field reflectively, including lastRefreshTime, loginUrl and the raw
    // endpoint strings; derived host and port values play no part.
    return EqualsBuilder.reflectionEquals(this, o, false);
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

/*
 * Mutable holder for the operator platform configuration, published as an Event and stored by
 * ConfigurationSingleton. It holds identifiers, endpoint strings, account state flags, an
 * authentication mode, a login URL, a country code, branding and an activation code. Each field
 * has a plain getter and setter with no checks. Equality, hashing and the string form are all
 * derived by reflection over the fields rather than written out.
 */
package com.brametor.client.core.op;

import com.brametor.client.core.eligibility.model.LoginUrl;
import com.brametor.client.core.eligibility.model.ServiceData;
import com.brametor.client.core.event.Event;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class OperatorPlatformConfigurationEvent implements Event
{
	/**
	 * Object fields start as null and stay null until their setters are called, since nothing in
	 * this class fills them in.
	 */
	private String simOperator;
    private String mdn;
    private String pendingAccountId;
    private String accountId;
    private String subscriberNetworkId;
    private String homeEndpoint;
    private String operatorEndpoint;
    private String subscriberEndpoint;
    private String otpEndpoint;
    private String tenantId;
    private String partnerId;
    private String deviceGuid;
    /**
     * Both flags default to false until set.
     */
    private boolean isSnidJoined;
    private boolean isAccountExists;
    private ServiceData.AuthenticationMode authenticationMode;
    private LoginUrl loginUrl;
    private String notifyEndPoint;
    /**
     * Because this is an int, an unset country code reads as 0 rather than null.
     */
    private int countryCode;
    private String secondaryId;
    private String branding;
    private String activationCode;
    
	public String getSubscriberNetworkId() {
		return subscriberNetworkId;
	}

	public void setSubscriberNetworkId(String subscriberNetworkId) {
		this.subscriberNetworkId = subscriberNetworkId;
	}

	public String getSimOperator() {
		return simOperator;
	}
	public void setSimOperator(String simOperator) {
		this.simOperator = simOperator;
	}
    
    public String getMdn() {
		return mdn;
	}
    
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


	public void setMdn(String mdn) {
		this.mdn = mdn;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
		
	

	public String getPendingAccountId() {
		return pendingAccountId;
	}

	public void setPendingAccountId(String pendingAccountId) {
		this.pendingAccountId = pendingAccountId;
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

	public String getHomeEndpoint() {
        return homeEndpoint;
    }

    public void setHomeEndpoint(String homeEndpoint) {
        this.homeEndpoint = homeEndpoint;
    }

    public String getOperatorEndpoint() {
		return operatorEndpoint;
	}

	public void setOperatorEndpoint(String operatorEndpoint) {
		this.operatorEndpoint = operatorEndpoint;
	}

	public String getSubscriberEndpoint() {
		return subscriberEndpoint;
	}

	public void setSubscriberEndpoint(String subscriberEndpoint) {
		this.subscriberEndpoint = subscriberEndpoint;
	}

	public String getOtpEndpoint() {
		return otpEndpoint;
	}

	public void setOtpEndpoint(String otpEndpoint) {
		this.otpEndpoint = otpEndpoint;
	}

	public String getDeviceGuid() {
		return deviceGuid;
	}

	public void setDeviceGuid(String deviceGuid) {
		this.deviceGuid = deviceGuid;
	}

	public String getNotifyEndPoint() {
        return notifyEndPoint;
    }

    public void setNotifyEndPoint(String notifyEndPoint) {
        this.notifyEndPoint = notifyEndPoint;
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

    public void setBranding(String branding) {
        this.branding = branding;
    }

    /**
     * Compares every declared field using each field's own equals. The false argument leaves out
     * transient fields, but none are declared, so all of them take part.
     */
    @Override
	public boolean equals(Object other)
	{
		return EqualsBuilder.reflectionEquals(this, other, false);
	}

	/**
	 * Built from the same fields as equals, so changing any field after the object is placed in a
	 * hash-based collection changes its hash code.
	 */
	@Override
	public int hashCode()
	{
		return HashCodeBuilder.reflectionHashCode(this, false);
	}

	/**
	 * Lists every field by name and value, so a logged instance shows all of them, endpoints and
	 * codes included.
	 */
	@Override
	public String toString()
	{
		return ToStringBuilder.reflectionToString(this);
	}
	
    /**
     * This field is declared after equals, hashCode and toString, but those read fields by
     * reflection, so activationCode still takes part in all three.
     */
    public String getActivationCode() {
        return activationCode;
    }
    
    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }
}

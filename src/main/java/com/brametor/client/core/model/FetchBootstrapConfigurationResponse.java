/*
 * Holds a flat set of endpoint, flag and identifier values, mapped to and from JSON with Jackson
 * 1.x annotations, and inherits further state from NonTransientMobileTerminatedMessage. Most
 * endpoints are a scheme, domain and port group (home, rest, otp, scep, operator), and scep and
 * operator each add a path. Gateway has a domain and port plus two Boolean switches, and ntp has
 * only a domain and port. Each getter's @JsonProperty names the key that is written and each
 * @JsonSetter names the key that is read; fields are independent, so they can be set in any order.
 * Equality, hashing and text output all work by reflection.
 */
package com.brametor.client.core.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * No ignoreUnknown setting is declared on this class, so whether an unrecognised key fails parsing
 * depends on the superclass annotations and the mapper's configuration.
 */
public class FetchBootstrapConfigurationResponse extends NonTransientMobileTerminatedMessage {

    /**
     * Gateway settings are a domain and port plus the SSL and compression switches; the switches
     * are Boolean, so a value never received stays null instead of false.
     */
    private String gatewayDomain;
    private Integer gatewayPort;
    private Boolean gatewaySSLEnabled;
    private Boolean gatewayCompressionEnabled;
    private Boolean autoProvisioningEnabled;
    private String homeDomain;
    /**
     * The home endpoint is a scheme, domain and port group, and like the other Integer ports it is
     * null until set.
     */
    private Integer homePort;
    private String homeScheme;
    /**
     * Apart from operator, scep is the only group that adds a path to its scheme, domain and port.
     */
    private String scepDomain;
    private String scepPath;
    private Integer scepPort;
    private String scepScheme;
    private String restScheme;
    private String restDomain;
    private Integer restPort;
    private String otpScheme;
    private String otpDomain;
    private Integer otpPort;
    /**
     * Only a domain and port are kept for ntp; this class has no scheme field for it.
     */
    private String ntpDomain;
    private Integer ntpPort;
    /**
     * Stored as a bare Integer; no unit is recorded or applied in this class.
     */
    private Integer pollInterval;
    private String pushSender;
    private String smsDirectoryNumber;
    /**
     * Identifier strings passed straight through by their accessors, with no validation, trimming
     * or formatting, as are pushSender and smsDirectoryNumber.
     */
    private String partnerId;
    private String tenantId;
    private String subscriberNetworkId;
    private String deviceId;
    private String operatorDomain;
    /**
     * Unlike every other port, operatorPort is a primitive int, so it defaults to 0 and can never
     * be null.
     */
    private int operatorPort;
    private String operatorScheme;
    private String accountId;
    private String operatorPath;

	/**
	 * NON_NULL drops this key from the JSON output while the value is null, so an unset domain is
	 * omitted instead of being written as null; the same rule applies to every boxed getter in
	 * this class.
	 */
	@JsonProperty("gatewayDomain")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getGatewayDomain() {
        return gatewayDomain;
    }

    @JsonSetter("gatewayDomain")
    public void setGatewayDomain(String gatewayDomain) {
        this.gatewayDomain = gatewayDomain;
    }

	@JsonProperty("gatewayPort")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public Integer getGatewayPort() {
        return gatewayPort;
    }

    @JsonSetter("gatewayPort")
    public void setGatewayPort(Integer gatewayPort) {
        this.gatewayPort = gatewayPort;
    }

	/**
	 * When serialising, a null flag is left out entirely, so a reader of the output can tell
	 * "never set" apart from false.
	 */
	@JsonProperty("gatewaySSLEnabled")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public Boolean getGatewaySSLEnabled() {
        return gatewaySSLEnabled;
    }

    @JsonSetter("gatewaySSLEnabled")
    public void setGatewaySSLEnabled(Boolean gatewaySSLEnabled) {
        this.gatewaySSLEnabled = gatewaySSLEnabled;
    }

	@JsonProperty("gatewayCompressionEnabled")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public Boolean getGatewayCompressionEnabled() {
        return gatewayCompressionEnabled;
    }

    @JsonSetter("gatewayCompressionEnabled")
    public void setGatewayCompressionEnabled(Boolean gatewayCompressionEnabled) {
        this.gatewayCompressionEnabled = gatewayCompressionEnabled;
    }

	@JsonProperty("autoProvisioningEnabled")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public Boolean getAutoProvisioningEnabled() {
        return autoProvisioningEnabled;
    }

    @JsonSetter("autoProvisioningEnabled")
    public void setAutoProvisioningEnabled(Boolean autoProvisioningEnabled) {
        this.autoProvisioningEnabled = autoProvisioningEnabled;
    }

	@JsonProperty("homeDomain")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getHomeDomain() {
        return homeDomain;
    }

    @JsonSetter("homeDomain")
    public void setHomeDomain(String homeDomain) {
        this.homeDomain = homeDomain;
    }

	@JsonProperty("homePort")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public Integer getHomePort() {
        return homePort;
    }

    @JsonSetter("homePort")
    public void setHomePort(Integer homePort) {
        this.homePort = homePort;
    }

	@JsonProperty("homeScheme")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getHomeScheme() {
        return homeScheme;
    }

    @JsonSetter("homeScheme")
    public void setHomeScheme(String homeScheme) {
        this.homeScheme = homeScheme;
    }

	@JsonProperty("scepDomain")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getScepDomain() {
        return scepDomain;
    }

    @JsonSetter("scepDomain")
    public void setScepDomain(String scepDomain) {
        this.scepDomain = scepDomain;
    }

	@JsonProperty("scepPath")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getScepPath() {
        return scepPath;
    }

    @JsonSetter("scepPath")
    public void setScepPath(String scepPath) {
        this.scepPath = scepPath;
    }

	@JsonProperty("scepPort")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public Integer getScepPort() {
        return scepPort;
    }

    @JsonSetter("scepPort")
    public void setScepPort(Integer scepPort) {
        this.scepPort = scepPort;
    }

	@JsonProperty("scepScheme")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getScepScheme() {
        return scepScheme;
    }

    @JsonSetter("scepScheme")
    public void setScepScheme(String scepScheme) {
        this.scepScheme = scepScheme;
    }

	@JsonProperty("restScheme")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getRestScheme() {
        return restScheme;
    }

    @JsonSetter("restScheme")
    public void setRestScheme(String restScheme) {
        this.restScheme = restScheme;
    }

	@JsonProperty("restDomain")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getRestDomain() {
        return restDomain;
    }

    @JsonSetter("restDomain")
    public void setRestDomain(String restDomain) {
        this.restDomain = restDomain;
    }

	/**
	 * A port that was never set stays null here, so code that assigns getRestPort to an int must
	 * check for null first or unboxing throws NullPointerException.
	 */
	@JsonProperty("restPort")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public Integer getRestPort() {
        return restPort;
    }

    @JsonSetter("restPort")
    public void setRestPort(Integer restPort) {
        this.restPort = restPort;
    }

    /**
     * Uses the same scheme, domain and port mapping as the rest group, read and written under the
     * otp-prefixed keys.
     */
    @JsonProperty("otpScheme")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getOtpScheme() {
        return otpScheme;
    }

    @JsonSetter("otpScheme")
    public void setOtpScheme(String otpScheme) {
        this.otpScheme = otpScheme;
    }

    @JsonProperty("otpDomain")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getOtpDomain() {
        return otpDomain;
    }

    @JsonSetter("otpDomain")
    public void setOtpDomain(String otpDomain) {
        this.otpDomain = otpDomain;
    }

    @JsonProperty("otpPort")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public Integer getOtpPort() {
        return otpPort;
    }

    @JsonSetter("otpPort")
    public void setOtpPort(Integer otpPort) {
        this.otpPort = otpPort;
    }
    
	@JsonProperty("ntpDomain")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getNtpDomain() {
        return ntpDomain;
    }

    @JsonSetter("ntpDomain")
    public void setNtpDomain(String ntpDomain) {
        this.ntpDomain = ntpDomain;
    }

	@JsonProperty("ntpPort")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public Integer getNtpPort() {
        return ntpPort;
    }

    @JsonSetter("ntpPort")
    public void setNtpPort(Integer ntpPort) {
        this.ntpPort = ntpPort;
    }

    /**
     * Null when no interval was received, and then omitted on output.
     */
    @JsonProperty("pollInterval")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public Integer getPollInterval() {
        return pollInterval;
    }

    @JsonSetter("pollInterval")
    public void setPollInterval(Integer pollInterval) {
        this.pollInterval = pollInterval;
    }

    @JsonProperty("pushSender")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getPushSender() {
        return pushSender;
    }

    @JsonSetter("pushSender")
    public void setPushSender(String pushSender) {
        this.pushSender = pushSender;
    }

    @JsonProperty("smsDirectoryNumber")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getSmsDirectoryNumber() {
        return smsDirectoryNumber;
    }

    @JsonSetter("smsDirectoryNumber")
    public void setSmsDirectoryNumber(String smsDirectoryNumber) {
        this.smsDirectoryNumber = smsDirectoryNumber;
    }

	@JsonProperty("partnerId")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	public String getPartnerId() {
		return partnerId;
	}

	@JsonSetter("partnerId")
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	@JsonProperty("tenantId")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	public String getTenantId() {
		return tenantId;
	}

	@JsonSetter("tenantId")
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	@JsonProperty("subscriberNetworkId")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	public String getSubscriberNetworkId() {
		return subscriberNetworkId;
	}

	@JsonSetter("subscriberNetworkId")
	public void setSubscriberNetworkId(String subscriberNetworkId) {
		this.subscriberNetworkId = subscriberNetworkId;
	}

	@JsonProperty("deviceId")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	public String getDeviceId() {
		return deviceId;
	}

	@JsonSetter("deviceId")
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@JsonProperty("operatorDomain")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	public String getOperatorDomain() {
		return operatorDomain;
	}

	@JsonSetter("operatorDomain")
	public void setOperatorDomain(String operatorDomain) {
		this.operatorDomain = operatorDomain;
	}

	/**
	 * NON_NULL has no effect on a primitive, so operatorPort is always written, as 0 when never
	 * set, and a reader cannot tell an unset port from port 0.
	 */
	@JsonProperty("operatorPort")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	public int getOperatorPort() {
		return operatorPort;
	}

	@JsonSetter("operatorPort")
	public void setOperatorPort(int operatorPort) {
		this.operatorPort = operatorPort;
	}

	@JsonProperty("operatorScheme")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	public String getOperatorScheme() {
		return operatorScheme;
	}

	@JsonSetter("operatorScheme")
	public void setOperatorScheme(String operatorScheme) {
		this.operatorScheme = operatorScheme;
	}

	@JsonProperty("accountId")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	public String getAccountId() {
		return accountId;
	}

	@JsonSetter("accountId")
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * Stored exactly as given; no separator or slash is added between it and the operator domain.
	 */
	@JsonProperty("operatorPath")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	public String getOperatorPath() {
		return operatorPath;
	}

	@JsonSetter("operatorPath")
	public void setOperatorPath(String operatorPath) {
		this.operatorPath = operatorPath;
	}

    @Override
	public boolean equals(Object other) {
		// Reflection compares every non-static, non-transient field declared here and up the
		// superclass chain, so two responses are equal only if their inherited message fields
		// match too; a null or unrelated-class argument gives false.
		return EqualsBuilder.reflectionEquals(this, other, false);
	}

	@Override
	public int hashCode() {
		// Built from the same reflected fields as equals, which keeps the two consistent; changing
		// any field after the object is placed in a hash-based collection changes its hash.
		return HashCodeBuilder.reflectionHashCode(this, false);
	}

	@Override
	public String toString() {
		// Lists every reflected field by name and value, inherited ones included, so a logged
		// response shows all its endpoint and identifier values at once.
		return ToStringBuilder.reflectionToString(this);
	}
}

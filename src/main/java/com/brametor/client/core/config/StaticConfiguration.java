package com.brametor.client.core.config;

import java.io.Serializable;
import java.util.Properties;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Serializable so a configuration can be stored or passed whole; every field type here is
 * serializable.
 */
public class StaticConfiguration implements Serializable {
    
    public static enum Platform {
        PLATFORM_WINDOWS, PLATFORM_ANDROID;
    }

    public static final String DISCOVER_PATH = "/hls/services/1.0/service/discover/2";

    /**
     * Braces are escaped because "{" is a quantifier character in regular expressions; the pattern
     * matches the literal text "{mccmnc}".
     */
    private static final String SIM_OPERATOR_PATTERN = "\\{mccmnc\\}";
    private static final String KEYSTORE_EXT = "p12";
    private static final String KEYSTORE_TYPE = "PKCS12";

    private String activationCode;
    private String userAgent;
    private String pushIdentityType;

    private String bootstrapScheme;
    private String clientServiceVersionNumber;
    private String clientServiceBuildNumber;
    private String clientServiceVersion;
    private String keystoreRootDir;
    private String operator;
    private String simOperator;
    private String mdn;
    private String simCountryIso;
    private String secondaryId;
    private String branding;
    private int countryCode;
    private String saasBootstrapDomain;
    private String lithiumAppId;
    private int saasBootstrapPort;
    private int queueDefragmentInterval;
    private boolean bootstrapper;
    private Properties properties;
    private Platform platform;
    
    private boolean mutualAuthEnabled;
    
    /**
     * Gets activation code
     *
     * @return the activation code
     */
    public String getActivationCode() {
        return activationCode;
    }

    /**
     * Sets the activation code
     *
     * @param activationCode the activation code
     */
    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    /**
     * Gets user agent.
     *
     * @return the user agent
     */
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * @param userAgent the userAgent to set
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * @return the pushIdentityType
     */
    public String getPushIdentityType() {
        return pushIdentityType;
    }

    /**
     * @param pushIdentityType the pushIdentityType to set
     */
    public void setPushIdentityType(String pushIdentityType) {
        this.pushIdentityType = pushIdentityType;
    }

    /**
     * Gets bootstrap host.
     *
     * @return the bootstrap host
     */
    public String getBootstrapHost() {
        // Resolves the placeholder with the simOperator field, so setSimOperator must be called
        // first.
        return formatBootstrapDomain(getBootstrapDomain());
    }

    /**
     * Gets bootstrap host.
     *
     * @param simOperator the sim operator
     * @return the bootstrap host
     */
    public String getBootstrapHost(String simOperator) {
        return formatBootstrapDomain(getBootstrapDomain(), simOperator);
    }

    /**
     * Gets account discover path.
     *
     * @param msisdn the msisdn
     * @return the discover path
     */
    public String getDiscoverPath(String msisdn) {
        // The msisdn is appended as given, without encoding.
        return "/services/1.0/account/discover/" + msisdn;
    }

    /**
     * Gets bootstrap host string.
     *
     * @return the bootstrap host string
     */
    public String getBootstrapHostString() {
        return bootstrapScheme + "://" + getBootstrapHost() + ":" + getBootstrapPort();
    }

    /**
     * Gets bootstrap host string.
     *
     * @param simOperator the sim operator
     * @return the bootstrap host string
     */
    public String getBootstrapHostString(String simOperator) {
        // Same as the no-argument form, but the given simOperator replaces the stored one for this
        // call only.
        return bootstrapScheme + "://" + getBootstrapHost(simOperator) + ":" + getBootstrapPort();
    }

    /**
     * Gets sso bounce path.
     *
     * @param userid the userid
     * @return the sso bounce path
     */
    public String getSsoBouncePath(String userid) {
        // The userid is inserted into the path as given, without encoding.
        return "/services/1.0/auth/sso/user/" + userid + "/bounce";
    }

    /**
     * Gets key store type.
     *
     * @return the key store type
     */
    public String getKeyStoreType() {
        return KEYSTORE_TYPE;
    }

    /**
     * Gets service discover path.
     *
     * @return the service discover path
     */
    public String getServiceDiscoverPath() {
        return DISCOVER_PATH;
    }

    /**
     * Gets private key password.
     *
     * @return the private key password
     */
    public String getPrivateKeyPassword() {
        // Derived from secondaryId, so changing secondaryId after a keystore is written changes
        // the password needed to open it.
        return "<PRIVATE_KEY_PASSWORD_PREFIX>" + secondaryId;
    }

    /**
     * Gets private key store password.
     *
     * @return the private key store password
     */
    public String getPrivateKeyStorePassword() {
        return "<PRIVATE_KEY_STORE_PASSWORD_PREFIX>" + secondaryId;
    }

    /**
     * Gets key store absolute path.
     *
     * @param identityType the identity type
     * @return the key store absolute path
     */
    public String getKeyStoreAbsolutePath(String identityType) {
        if (identityType == null) {
            // With no identity type, the file is named after secondaryId instead. Example: root
            // "/data" and secondaryId "abc" give "/data/abc-scep.p12"; identity "device" gives
            // "/data/device-scep.p12".
            return keystoreRootDir + "/" + secondaryId + "-scep" + "." + KEYSTORE_EXT;
        }
        return keystoreRootDir + "/" + identityType + "-scep" + "." + KEYSTORE_EXT;
    }
    
    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public int getQueueDefragmentInterval() {
        return queueDefragmentInterval;
    }

    public void setQueueDefragmentInterval(int queueDefragmentInterval) {
        this.queueDefragmentInterval = queueDefragmentInterval;
    }

    public void setKeystoreRootDir(String keystoreRootDir) {
        this.keystoreRootDir = keystoreRootDir;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }
    
    public void setClientServiceVersion(String clientServiceVersion) {
        this.clientServiceVersion = clientServiceVersion;
    }

    public String getClientServiceVersionNumber() {
        return clientServiceVersionNumber;
    }

    public void setClientServiceVersionNumber(String clientServiceVersionNumber) {
        this.clientServiceVersionNumber = clientServiceVersionNumber;
    }

    public void setClientServiceBuildNumber(String clientServiceBuildNumber) {
        this.clientServiceBuildNumber = clientServiceBuildNumber;
    }

    public void setMutualAuthEnabled(boolean mutualAuthEnabled) {
        this.mutualAuthEnabled = mutualAuthEnabled;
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

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public String getSimCountryIso() {
        return simCountryIso;
    }

    public void setSimCountryIso(String simCountryIso) {
        this.simCountryIso = simCountryIso;
    }

    public String getSecondaryId() {
        return secondaryId;
    }
    
    public void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public String getBootstrapDomain() {
        return saasBootstrapDomain;
    }

    public void setSaasBootstrapDomain(String saasBootstrapDomain) {
        this.saasBootstrapDomain = saasBootstrapDomain;
    }

    public void setLithiumAppId(String lithiumAppId) {
        this.lithiumAppId = lithiumAppId;
    }

    private int getBootstrapPort() {
        return saasBootstrapPort;
    }

    public void setSaasBootstrapPort(int saasBootstrapPort) {
        this.saasBootstrapPort = saasBootstrapPort;
    }

    public void setBootstrapScheme(String bootstrapScheme) {
        this.bootstrapScheme = bootstrapScheme;
    }

    public void setBootstrapper(boolean isBootstrapper) {
        this.bootstrapper = isBootstrapper;
    }

    public boolean isBootstrapper() {
        return bootstrapper;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    private String formatBootstrapDomain(String bootstrapDomain) {
        return formatBootstrapDomain(bootstrapDomain, simOperator);
    }

    // Substitutes the {mccmnc} placeholder in the bootstrap domain with the sim operator
    private String formatBootstrapDomain(String bootstrapDomain, String simOperator) {
        if (bootstrapDomain != null) {
            // The placeholder is replaced with simOperator as a regex replacement string, so a "$"
            // or "\" in it is treated specially, and a null simOperator throws
            // NullPointerException. Example: domain "{mccmnc}.boot" with "310260" gives
            // "310260.boot".
            return bootstrapDomain.replaceAll(SIM_OPERATOR_PATTERN, simOperator);
        }

        // Only reached when bootstrapDomain is null; no host can be formed without a domain.
        return null;
    }

    public String getBranding() {
        return branding;
    }

    public void setBranding(String branding) {
        this.branding = branding;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares every non-static, non-transient field by reflection, including properties, so
        // two configurations are equal only if all settings match.
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, which keeps the hash consistent with it.
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString() {
        // Prints every field by reflection, including activationCode and secondaryId, from which
        // the key passwords are built.
        return ToStringBuilder.reflectionToString(this);
    }
}

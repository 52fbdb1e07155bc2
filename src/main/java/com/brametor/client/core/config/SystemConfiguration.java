/*
 * Holds client settings as a plain mutable bean whose fields start at built-in defaults and are
 * then overwritten through setters or by Jackson. The class-level Jackson annotations make Jackson
 * read and write the private fields directly and skip auto-detection of every getter and setter,
 * so field names form the JSON shape and the copying done by some setters is bypassed during
 * deserialization. The ALWAYS inclusion writes null fields rather than omitting them. Most numeric
 * settings are durations written as products of 60, and equality, hashing and text form are all
 * derived by reflection over the instance fields, so a field added here joins them automatically.
 * Top-up amounts are stored as one colon-separated string and parsed only on demand.
 */
package com.brametor.client.core.config;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.quartz.CronExpression;

/**
 * Holds a basic SystemConfiguration structure
 *
 */
@JsonAutoDetect
(
  fieldVisibility = JsonAutoDetect.Visibility.ANY, 
  getterVisibility = JsonAutoDetect.Visibility.NONE, 
  setterVisibility = JsonAutoDetect.Visibility.NONE,
  isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonSerialize(include=JsonSerialize.Inclusion.ALWAYS) 
public class SystemConfiguration {

	// Marked deprecated but still an instance field, so Jackson still reads and writes it and the
	// reflection-based equals, hashCode and toString still include it.
	@Deprecated
	private Date lastRefreshTime;
	@Deprecated
	private String lastRefreshVersion;
	// 6*60*60 is 21600, shared by the three backstops and the integrity check; these are Integer,
	// so a null set here or read from JSON is kept and throws NullPointerException if a caller
	// unboxes it to int.
	private Integer voiceReportingIntervalBackstop = 6*60*60;
	private Integer messagingReportingIntervalBackstop = 6*60*60;
	private Integer dataReportingIntervalBackstop = 6*60*60;
	private Integer integrityCheckInterval = 6*60*60;
	// 24*60*60 is 86400, four times the 21600 integrity check default above.
	private Integer softwareUpdateCheckInterval = 24*60*60;
	// Null until set; because of the ALWAYS inclusion, Jackson writes it out as null instead of
	// dropping it.
	private String gcmPushSender = null;
	private String smsDirectoryNumber = null;
	private boolean usageReportingDataEnabled = true;
	private boolean usageReportingVoiceEnabled = true;
	private boolean usageReportingMessagingEnabled = true;
	private boolean wifioffloadEnabled = false;
	// 30*60 is 1800; the accessors for this field and the next drop the Sec suffix from their
	// names.
	private Integer stationaryCheckIntervalSec = 30*60;
	private Integer statCollectionIntervalSec = 60*60;
	private Integer wifiHistogramDisplayIntervalSec = 24*60*60;
	private Integer wifiHistogramSeenThresholdSec = 8*60*60;
	// Outside of Jackson, both its getter and setter copy the set, so a caller never shares this
	// instance.
	private Set<String> usageReportingAllowedNetworks = new HashSet<>();
	// Null by default; start and end are separate fields, so one can be set without the other.
	private CronExpression usageReportingTodStart = null;
	private CronExpression usageReportingTodEnd = null;
	private Set<String> eventUploadAllowedNetworks= new HashSet<>();
	private CronExpression eventUploadTodStart = null;
	private CronExpression eventUploadTodEnd = null;
	private Integer eventUploadInterval = 60*60;
	private Integer foregroundImportanceThreshold = 130;
	private Integer heloSyncPollInterval = 12*60*60;
	private boolean dleEnabled = true;
	private boolean localVpnEnabled = false;
	private String supportedTopupAmountsString = null;

	// Both public defaults are 20*60 = 1200 and also seed the two fields below.
	public static final int CATALOG_MINIMUM_FETCH_INTERVAL_SECS_DEFAULT = 20*60;
	public static final int PAYMENT_METHOD_WALLET_REFRESH_INTERVAL_SECS_DEFAULT = 20*60;

	private Integer paymentMethodWalletRefreshInterval = PAYMENT_METHOD_WALLET_REFRESH_INTERVAL_SECS_DEFAULT;
	private Integer catalogMinimumFetchInterval = CATALOG_MINIMUM_FETCH_INTERVAL_SECS_DEFAULT;

	// Declared Integer rather than int, unlike the two constants above; 30*60 gives 1800, and the
	// block default on the next line reuses this same value.
	public static final Integer MI_NOTIFICATION_PER_APP_SUPPERSS_INTERVAL_SECS_DEFAULT = 30*60;
    public static final Integer BLOCK_NOTIFICATION_PER_APP_SUPPERSS_INTERVAL_SECS_DEFAULT = MI_NOTIFICATION_PER_APP_SUPPERSS_INTERVAL_SECS_DEFAULT;

    private Integer miNotificationPerAppSuppressIntervalSecs = MI_NOTIFICATION_PER_APP_SUPPERSS_INTERVAL_SECS_DEFAULT;
    private Integer blockNotificationPerAppSuppressIntervalSecs = BLOCK_NOTIFICATION_PER_APP_SUPPERSS_INTERVAL_SECS_DEFAULT;
    
    private boolean enforceVoice = true;
    private boolean enforceSms = true;
    
    private boolean multiPartyCallingAllowed = true;

	private String faqUrl = null;
    
    // Declared as HashMap rather than Map, so the accessors expose the concrete type.
    private HashMap<String, String> carrierExtensions = new HashMap<>();
    
    private boolean numberPortInEnabled = false;
    // The initial default is 5*60 = 300 and the subsequent one 4*60*60 = 14400, which is 48 times
    // larger.
    private Integer numberPortCheckIntervalInitial = 5*60;
    private Integer numberPortCheckIntervalSubsequent = 4*60*60;
    // 10*60 = 600 versus 40*60 = 2400 for the OOBE case.
    private Integer numberPortSubmitDelayAfterGOOBE = 10*60;
    private Integer numberPortSubmitDelayAfterOOBE = 40*60;
    // 3*60 = 180.
    private Integer cartCheckoutFulfillmentTimeout = 3*60;
    // 60*60 = 3600; the no-push default of 15*60 = 900 is a quarter of it.
    private Integer gatewayPollInterval = 60*60;
    private Integer gatewayNoPushPollInterval = 15*60;

    // Leaves every field at its declared default; Jackson needs this no-argument constructor to
    // create the instance before filling fields.
    public SystemConfiguration() {
    }

	public boolean isDleEnabled() {
		return dleEnabled;
	}

	public void setDleEnabled(boolean dleEnabled) {
		this.dleEnabled = dleEnabled;
	}

	public CronExpression getUsageReportingTodStart() {
		return usageReportingTodStart;
	}

	public void setUsageReportingTodStart(CronExpression usageReportingTodStart) {
		this.usageReportingTodStart = usageReportingTodStart;
	}

	public CronExpression getUsageReportingTodEnd() {
		return usageReportingTodEnd;
	}

	public void setUsageReportingTodEnd(CronExpression usageReportingTodEnd) {
		this.usageReportingTodEnd = usageReportingTodEnd;
	}

	public boolean getUsageReportingDataEnabled() {
		return usageReportingDataEnabled;
	}

	public void setUsageReportingDataEnabled(boolean usageReportingDataEnabled) {
		this.usageReportingDataEnabled = usageReportingDataEnabled;
	}

	public boolean getUsageReportingVoiceEnabled() {
		return usageReportingVoiceEnabled;
	}

	public void setUsageReportingVoiceEnabled(boolean usageReportingVoiceEnabled) {
		this.usageReportingVoiceEnabled = usageReportingVoiceEnabled;
	}
	
	public Set<String>  getUsageReportingAllowedNetworks() {
		// Returns a new copy on each call, so changing the result leaves this configuration
		// untouched.
		return new HashSet<>(usageReportingAllowedNetworks);
	}

	public void setUsageReportingAllowedNetworks(Set<String>  usageReportingAllowedNetworks) {
		// Copies the argument, so later changes by the caller are not seen here; a null argument
		// throws NullPointerException from the HashSet constructor.
		this.usageReportingAllowedNetworks = new HashSet<>(usageReportingAllowedNetworks);
	}
	
	public boolean getUsageReportingMessagingEnabled() {
		return usageReportingMessagingEnabled;
	}

	public void setUsageReportingMessagingEnabled(boolean usageReportingMessagingEnabled) {
		this.usageReportingMessagingEnabled = usageReportingMessagingEnabled;
	}

	public Integer getVoiceReportingIntervalBackstop() {
		return voiceReportingIntervalBackstop;
	}

	public void setVoiceReportingIntervalBackstop(Integer voiceReportingIntervalBackstop) {
		this.voiceReportingIntervalBackstop = voiceReportingIntervalBackstop;
	}

	public Integer getMessagingReportingIntervalBackstop() {
		return messagingReportingIntervalBackstop;
	}

	public void setMessagingReportingIntervalBackstop(Integer messagingReportingIntervalBackstop) {
		this.messagingReportingIntervalBackstop = messagingReportingIntervalBackstop;
	}

	public Integer getDataReportingIntervalBackstop() {
		return dataReportingIntervalBackstop;
	}

	public void setDataReportingIntervalBackstop(Integer dataReportingIntervalBackstop) {
		this.dataReportingIntervalBackstop = dataReportingIntervalBackstop;
	}

	public Integer getIntegrityCheckInterval() {
		return integrityCheckInterval;
	}

	public void setIntegrityCheckInterval(Integer integrityCheckInterval) {
		this.integrityCheckInterval = integrityCheckInterval;
	}

	public Integer getSoftwareUpdateCheckInterval() {
		return softwareUpdateCheckInterval;
	}

	public void setSoftwareUpdateCheckInterval(Integer softwareUpdateCheckInterval) {
		this.softwareUpdateCheckInterval = softwareUpdateCheckInterval;
	}

	public String getGcmPushSender() {
		return gcmPushSender;
	}

	public void setGcmPushSender(String gcmPushSender) {
		this.gcmPushSender = gcmPushSender;
	}

	public String getSmsDirectoryNumber() {
		return smsDirectoryNumber;
	}

	public void setSmsDirectoryNumber(String smsDirectoryNumber) {
		this.smsDirectoryNumber = smsDirectoryNumber;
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

	public boolean isWifioffloadEnabled() {
		return wifioffloadEnabled;
	}

	public void setWifioffloadEnabled(boolean wifioffloadEnabled) {
		this.wifioffloadEnabled = wifioffloadEnabled;
	}
	
	public Set<String> getEventUploadAllowedNetworks() {
		// Returns the stored set itself, not a copy, so a caller that changes it changes this
		// configuration too.
		return eventUploadAllowedNetworks;
	}

	public void setEventUploadAllowedNetworks(Set<String> eventUploadAllowedNetworks) {
		// Stores the given reference as is, null included, so the caller and this object share one
		// set.
		this.eventUploadAllowedNetworks = eventUploadAllowedNetworks;
	}

	public CronExpression getEventUploadTodStart() {
		return eventUploadTodStart;
	}

	public void setEventUploadTodStart(CronExpression eventUploadTodStart) {
		this.eventUploadTodStart = eventUploadTodStart;
	}

	public CronExpression getEventUploadTodEnd() {
		return eventUploadTodEnd;
	}

	public void setEventUploadTodEnd(CronExpression eventUploadTodEnd) {
		this.eventUploadTodEnd = eventUploadTodEnd;
	}

	public Integer getForegroundImportanceThreshold() {
		return foregroundImportanceThreshold;
	}

	public void setForegroundImportanceThreshold(Integer foregroundImportanceThreshold) {
		this.foregroundImportanceThreshold = foregroundImportanceThreshold;
	}

	public Integer getStationaryCheckInterval() {
		// Returns stationaryCheckIntervalSec; only the accessor name drops the Sec suffix.
		return stationaryCheckIntervalSec;
	}

	public void setStationaryCheckInterval(Integer stationaryCheckIntervalSec) {
		this.stationaryCheckIntervalSec = stationaryCheckIntervalSec;
	}

	public Integer getStatCollectionInterval() {
		return statCollectionIntervalSec;
	}

	public void setStatCollectionInterval(Integer statCollectionIntervalSec) {
		this.statCollectionIntervalSec = statCollectionIntervalSec;
	}

	public Integer getWifiHistogramDisplayIntervalSec() {
		return wifiHistogramDisplayIntervalSec;
	}

	public void setWifiHistogramDisplayIntervalSec(Integer wifiHistogramDisplayIntervalSec) {
		this.wifiHistogramDisplayIntervalSec = wifiHistogramDisplayIntervalSec;
	}

	public Integer getWifiHistogramSeenThresholdSec() {
		return wifiHistogramSeenThresholdSec;
	}

	public void setWifiHistogramSeenThresholdSec(Integer wifiHistogramSeenThresholdSec) {
		this.wifiHistogramSeenThresholdSec = wifiHistogramSeenThresholdSec;
	}

	public Integer getGatewayPollInterval() {
		return gatewayPollInterval;
	}

	public void setGatewayPollInterval(Integer gatewayPollInterval) {
		this.gatewayPollInterval = gatewayPollInterval;
	}

	public Integer getGatewayNoPushPollInterval() {
		return gatewayNoPushPollInterval;
	}

      public void setGatewayNoPushPollInterval(Integer gatewayNoPushPollInterval) {
          this.gatewayNoPushPollInterval = gatewayNoPushPollInterval;
      }

    public Integer getEventUploadInterval() {
		return eventUploadInterval;
	}

	public void setEventUploadInterval(Integer eventUploadInterval) {
		this.eventUploadInterval = eventUploadInterval;
	}

	public Integer getHeloSyncPollInterval() {
		return heloSyncPollInterval;
	}

	public void setHeloSyncPollInterval(Integer heloSyncPollInterval) {
		this.heloSyncPollInterval = heloSyncPollInterval;
	}

	public boolean isEnforceVoice() {
		return enforceVoice;
	}

	public void setEnforceVoice(boolean enforceVoice) {
		this.enforceVoice = enforceVoice;
	}

	public boolean isEnforceSms() {
		return enforceSms;
	}

	public void setEnforceSms(boolean enforceSms) {
		this.enforceSms = enforceSms;
	}

	public boolean isMultiPartyCallingAllowed() {
		return multiPartyCallingAllowed;
	}

	public void setMultiPartyCallingAllowed(boolean multiPartyCallingAllowed) {
		this.multiPartyCallingAllowed = multiPartyCallingAllowed;
	}
	
	public HashMap<String, String> getCarrierExtMap() {
		// Returns the live map, so callers can add or remove entries without going through
		// addCarrierExt.
		return carrierExtensions;
	}

	public void setCarrierExtMap(HashMap<String, String> map) {
		// Stores a copy, keeping the caller's map separate; a null map throws
		// NullPointerException.
		carrierExtensions = new HashMap<>(map);
	}
	
	public String retrieveCarrierExt(String key) {
		// Returns null both for an absent key and for a key stored with a null value, since get
		// alone cannot tell them apart.
		return carrierExtensions.get(key);
	}
	
	public void addCarrierExt(String key, String value) {
		// A duplicate key replaces the earlier value; HashMap also accepts a null key and null
		// values.
		carrierExtensions.put(key, value);
	}
	
	public Integer getMINotificationPerAppSuppressIntervalSecs() {
		return miNotificationPerAppSuppressIntervalSecs;
	}

	public void setMINotificationPerAppSuppressIntervalSecs(Integer miNotificationPerAppSuppressIntervalSecs) {
		this.miNotificationPerAppSuppressIntervalSecs = miNotificationPerAppSuppressIntervalSecs;
	}

	public Integer getPaymentMethodWalletRefreshInterval() {
		return paymentMethodWalletRefreshInterval;
	}

	public void setPaymentMethodWalletRefreshInterval(Integer paymentMethodWalletRefreshInterval) {
		this.paymentMethodWalletRefreshInterval = paymentMethodWalletRefreshInterval;
	}
	
	public Integer getCatalogMinimumFetchInterval() {
		return  catalogMinimumFetchInterval;
	}

	public void setCatalogMinimumFetchInterval(Integer catalogMinimumFetchInterval) {
		this.catalogMinimumFetchInterval = catalogMinimumFetchInterval;
	}

    public Integer getBlockNotificationPerAppSuppressIntervalSecs() {
        return blockNotificationPerAppSuppressIntervalSecs;
    }

    public void setBlockNotificationPerAppSuppressIntervalSecs(Integer blockNotificationPerAppSuppressIntervalSecs) {
        this.blockNotificationPerAppSuppressIntervalSecs = blockNotificationPerAppSuppressIntervalSecs;
    }

    public boolean isLocalVpnEnabled() {
		return localVpnEnabled;
	}

	public void setLocalVpnEnabled(boolean localVpnEnabled) {
		this.localVpnEnabled = localVpnEnabled;
	}

	public boolean isNumberPortInEnabled() {
		return numberPortInEnabled;
	}

	public void setNumberPortInEnabled(boolean numberPortInEnabled) {
		this.numberPortInEnabled = numberPortInEnabled;
	}

	public Integer getNumberPortCheckIntervalInitial() {
		return numberPortCheckIntervalInitial;
	}

	public void setNumberPortCheckIntervalInitial(Integer numberPortCheckIntervalInitial) {
		this.numberPortCheckIntervalInitial = numberPortCheckIntervalInitial;
	}

	public Integer getNumberPortCheckIntervalSubsequent() {
		return numberPortCheckIntervalSubsequent;
	}

	public void setNumberPortCheckIntervalSubsequent(Integer numberPortCheckIntervalSubsequent) {
		this.numberPortCheckIntervalSubsequent = numberPortCheckIntervalSubsequent;
	}

	public Integer getNumberPortSubmitDelayAfterGOOBE() {
		return numberPortSubmitDelayAfterGOOBE;
	}

	public void setNumberPortSubmitDelayAfterGOOBE(Integer numberPortSubmitDelayAfterGOOBE) {
		this.numberPortSubmitDelayAfterGOOBE = numberPortSubmitDelayAfterGOOBE;
	}

	public Integer getNumberPortSubmitDelayAfterOOBE() {
		return numberPortSubmitDelayAfterOOBE;
	}

	public void setNumberPortSubmitDelayAfterOOBE(Integer numberPortSubmitDelayAfterOOBE) {
		this.numberPortSubmitDelayAfterOOBE = numberPortSubmitDelayAfterOOBE;
	}

	public void setFaqUrl(String faqUrl) {
		this.faqUrl = faqUrl;
	}	
	
	public String getFaqUrl() {
		return faqUrl;
	}

	@Override
	public boolean equals (Object obj) {
		// Compares every non-static, non-transient field of both objects by reflection, deprecated
		// ones and cron expressions included, so two configurations are equal only when all those
		// settings match; false means transient fields are not compared.
		return EqualsBuilder.reflectionEquals(this, obj,false);
	}

	@Override
	public int hashCode() {
		// Hashes the same field set that equals compares, so equal configurations hash alike;
		// since every field is mutable, changing one after putting the object in a hashed
		// collection changes its hash.
		return HashCodeBuilder.reflectionHashCode(this,false);
	}

	@Override
	public String toString() {
		// Prints every instance field and its value by reflection, nulls included.
		return ToStringBuilder.reflectionToString(this);
	}

	// Parses the stored string again on every call and caches nothing; a null string yields an
	// empty list.
	public List<Float> parseSupportedTopupAmounts() {
		List<Float> list = new ArrayList<>();
		if (supportedTopupAmountsString != null) {
			// Example: " 5: 10.5 ::abc: 20" splits into " 5", " 10.5 ", "", "abc" and " 20"; the
			// empty piece is skipped, abc fails to parse and is dropped, giving [5.0, 10.5, 20.0].
			String supportedTopupAmountStrings[] = supportedTopupAmountsString.split(":");
			for (String supportedTopupAmountString : supportedTopupAmountStrings) {
				String trimmed = supportedTopupAmountString.trim();
				// Blank pieces, such as those from a doubled or leading colon or from spaces
				// alone, are skipped before any parse is tried.
				if (trimmed.length() == 0) {
					continue;
				}
				try {
					// Order follows the string and duplicates are kept; each value becomes the
					// nearest float, so a decimal such as 10.1 is not held exactly.
					float amt = Float.parseFloat(trimmed);
					list.add(amt);
				} catch (NumberFormatException e) {
					// skip entries that are not valid amounts
				}
			}
		}
		return list;
	}

	public String getSupportedTopupAmountsString() {
		return supportedTopupAmountsString;
	}

	public void setSupportedTopupAmountsString(
			String supportedTopupAmountsString) {
		// Stored unchecked; malformed entries surface only as omissions when
		// parseSupportedTopupAmounts runs.
		this.supportedTopupAmountsString = supportedTopupAmountsString;
	}

	public Integer getCartCheckoutFulfillmentTimeout() {
		return cartCheckoutFulfillmentTimeout;
	}

	public void setCartCheckoutFulfillmentTimeout(Integer cartCheckoutFulfillmentTimeout) {
		this.cartCheckoutFulfillmentTimeout = cartCheckoutFulfillmentTimeout;
	}
}

/*
 * Holds the tunable settings of the wifi manager as a mutable bean whose defaults come from field
 * initializers. The state handlers read it through callback.getWifiPolicy() while handling each
 * event rather than keeping their own copy. WifiOffStateHandler uses the auto-on settings,
 * WifiOnNotConnectedStateHandler the auto-on connect timeout, and WifiOnConnectedStateHandler the
 * spot-check and auto-accept settings. Equality, hash code and string form are all built by
 * reflection over the instance fields, so a new field joins them without further code.
 */
package com.brametor.client.core.wifimanager;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class WifiManagementPolicy
{

	/**
	 * These statics are public and not final, and the instance fields below copy them when each
	 * policy is constructed, so changing one later only affects policies created after the change.
	 */
	public static int  DEFAULT_WIFI_SPOTCHECK_INTERVAL=3600000;
	public static int  DEFAULT_WIFI_SPOTCHECK_RETRY_INTERVAL=300000;
	public static int  DEFAULT_WIFI_SPOTCHECK_RETRY_COUNT=3;
	/**
	 * 30*1000l is 30000; the l suffix makes the product a long.
	 */
	public static long  DEFAULT_WIFI_SPOTCHECK_DISABLE_AP_TIMEOUT=30*1000l;
	// Default to -80db
	
	private int wifiSignalThresholdDbm=-80;
	private int wifiStationaryMatchCnt=3;
	private int wifiStationaryMatchPercent=25;

	private boolean histogramDisplayEnabled=true;

	/**
	 * 15*60*1000l evaluates to 900000.
	 */
	private long histogramUpdateInterval=15*60*1000l;
	// One month in ms
	private long histogramDataRetentionPeriodMs=30*24*60*60*1000l;
	
	/**
	 * Unlike the retention periods, whose 30*24*60*60*1000 = 2592000000 exceeds the int maximum of
	 * 2147483647 and so needs the l on its last factor, 60*60*1000 = 3600000 fits in an int and is
	 * only widened to long on assignment.
	 */
	private long  histogramDisplayInterval=60*60*1000;
	/**
	 * Holds 24*60*60 = 86400, built without the factor of 1000 used by the fields around it.
	 */
	private long histogramSeenThreshold=24*60*60;

	/**
	 * 5*60*1000l evaluates to 300000.
	 */
	private long stationaryCheckInterval=5*60*1000l;

	/**
	 * WifiOnConnectedStateHandler checks the network after spotCheckInterval. After a CAPTIVE or
	 * UNKNOWN result it checks again after spotCheckRetryInterval. Once it reaches
	 * spotCheckRetryCnt consecutive failures, it disables the current AP.
	 */
	private boolean spotCheckEnable=true;
	private long  spotCheckInterval=DEFAULT_WIFI_SPOTCHECK_INTERVAL;
	private long  spotCheckRetryInterval=DEFAULT_WIFI_SPOTCHECK_RETRY_INTERVAL;
	private int  spotCheckRetryCnt=DEFAULT_WIFI_SPOTCHECK_RETRY_COUNT;
	private long  spotCheckDisableApTimeout=DEFAULT_WIFI_SPOTCHECK_DISABLE_AP_TIMEOUT;

	private boolean statCollectionEnable=true;
	private long statCollectionInterval=60*60*1000l;
	/**
	 * While wifi is off, WifiOffStateHandler re-arms its timer with autoOnWait and enables wifi on
	 * each expiry if autoOnEnabled is set. autoOnConnectTimeout bounds how long
	 * WifiOnNotConnectedStateHandler waits before turning off wifi that the manager itself
	 * enabled.
	 */
	private boolean autoOnEnabled=true;
	private long autoOnWait=5*60*1000l;
	private long autoOnConnectTimeout=5*60*1000l;
	private boolean autoOnRestoreUserState=false;
	/**
	 * When set, a scan result containing any configured AP makes WifiOffStateHandler turn wifi on.
	 */
	private boolean autoOnForConfiguredEnabled=true;
	
	/**
	 * When set, a captive network makes WifiOnConnectedStateHandler publish
	 * WifiTriggerAutoAcceptEvent carrying autoAcceptDataRetentionPeriodMs. It then waits
	 * autoAcceptDialogTimeoutMs before the next check.
	 */
	private boolean autoAcceptEnable=false;
	/**
	 * The l on the final factor matters: 30*24*60*60 = 2592000 is still an int, and only the
	 * multiplication by 1000l is done in long, giving 2592000000, which would overflow as an int.
	 */
	private long autoAcceptDataRetentionPeriodMs=30*24*60*60*1000l;
	private long autoAcceptDialogTimeoutMs=60*1000l;

	
	
	public long getSpotCheckDisableApTimeout() {
		return spotCheckDisableApTimeout;
	}

	public boolean isAutoAcceptEnable() {
		return autoAcceptEnable;
	}

	public void setAutoAcceptEnable(boolean autoAcceptEnable) {
		this.autoAcceptEnable = autoAcceptEnable;
	}

	public long getAutoAcceptDataRetentionPeriodMs() {
		return autoAcceptDataRetentionPeriodMs;
	}

	public void setAutoAcceptDataRetentionPeriodMs(long autoAcceptDataRetentionPeriodMs) {
		this.autoAcceptDataRetentionPeriodMs = autoAcceptDataRetentionPeriodMs;
	}

	public void setSpotCheckDisableApTimeout(long spotCheckDisableApTimeout) {
		this.spotCheckDisableApTimeout = spotCheckDisableApTimeout;
	}

	public long getSpotCheckInterval() {
		return spotCheckInterval;
	}

	public void setSpotCheckInterval(long spotCheckInterval) {
		this.spotCheckInterval = spotCheckInterval;
	}

	public long getSpotCheckRetryInterval() {
		return spotCheckRetryInterval;
	}

	public void setSpotCheckRetryInterval(long spotCheckRetryInterval) {
		this.spotCheckRetryInterval = spotCheckRetryInterval;
	}

	public int getSpotCheckRetryCnt() {
		return spotCheckRetryCnt;
	}

	public void setSpotCheckRetryCnt(int spotCheckRetryCnt) {
		this.spotCheckRetryCnt = spotCheckRetryCnt;
	}

	public long getHistogramDisplayInterval() {
		return histogramDisplayInterval;
	}

	public void setHistogramDisplayInterval(long histogramDisplayInterval) {
		this.histogramDisplayInterval = histogramDisplayInterval;
	}

	public long getHistogramSeenThreshold() {
		return histogramSeenThreshold;
	}

	public void setHistogramSeenThreshold(long histogramSeenThreshold) {
		this.histogramSeenThreshold = histogramSeenThreshold;
	}

	public long getHistogramDataRetentionPeriodMs() {
		return histogramDataRetentionPeriodMs;
	}

	public void setHistogramDataRetentionPeriodMs(long histogramDataRetentionPeriodMs) {
		this.histogramDataRetentionPeriodMs = histogramDataRetentionPeriodMs;
	}

	public long getHistogramUpdateIntervalMs()
	{
		return histogramUpdateInterval;
	}

	public void setHistogramUpdateIntervalMs(long histogramUpdateInterval) {
		this.histogramUpdateInterval = histogramUpdateInterval;
	}

	public long getStationaryCheckInterval() {
		return stationaryCheckInterval;
	}

	public void setStationaryCheckInterval(long stationaryCheckInterval) {
		this.stationaryCheckInterval = stationaryCheckInterval;
	}

	public int getWifiStationaryMatchPercent() {
		return wifiStationaryMatchPercent;
	}

	public void setWifiStationaryMatchPercent(int wifiStationaryMatchPercent) {
		this.wifiStationaryMatchPercent = wifiStationaryMatchPercent;
	}

	public int getWifiStationaryMatchCnt() {
		return wifiStationaryMatchCnt;
	}

	public void setWifiStationaryMatchCnt(int wifiStationaryMatchCnt) {
		this.wifiStationaryMatchCnt = wifiStationaryMatchCnt;
	}

	public int getWifiSignalThresholdDbm() {
		return wifiSignalThresholdDbm;
	}

	public void setWifiSignalThresholdDbm(int wifiSignalThresholdDbm) {
		this.wifiSignalThresholdDbm = wifiSignalThresholdDbm;
	}

	public long getStatCollectionInterval() {
		return statCollectionInterval;
	}

	public void setStatCollectionInterval(long statCollectionInterval) {
		this.statCollectionInterval = statCollectionInterval;
	}

	public boolean isSpotCheckEnable() {
		return spotCheckEnable;
	}

	public void setSpotCheckEnable(boolean spotCheckEnable) {
		this.spotCheckEnable = spotCheckEnable;
	}

	public boolean isStatCollectionEnable() {
		return statCollectionEnable;
	}

	public void setStatCollectionEnable(boolean statCollectionEnable) {
		this.statCollectionEnable = statCollectionEnable;
	}

	public boolean isHistogramDisplayEnabled() {
		return histogramDisplayEnabled;
	}

	public void setHistogramDisplayEnabled(boolean histogramDisplayEnabled) {
		this.histogramDisplayEnabled = histogramDisplayEnabled;
	}

	public boolean isAutoOnEnabled() {
		return autoOnEnabled;
	}

	public void setAutoOnEnabled(boolean autoOnEnabled) {
		this.autoOnEnabled = autoOnEnabled;
	}

	public boolean isAutoOnRestoreUserState() {
		return autoOnRestoreUserState;
	}

	public void setAutoOnRestoreUserState(boolean autoOnRestoreUserState) {
		this.autoOnRestoreUserState = autoOnRestoreUserState;
	}

	/**
	 * Switches histogram display, spot check and stat collection together; the auto-on and
	 * auto-accept flags keep their values.
	 */
	public void setAllExceptRoaming(boolean autoSwitchEnabled ) {
		this.histogramDisplayEnabled = autoSwitchEnabled;
		this.spotCheckEnable = autoSwitchEnabled;
		this.statCollectionEnable = autoSwitchEnabled;
	}

	public long getAutoOnWait() {
		return autoOnWait;
	}

	public void setAutoOnWait(long autoOnWait) {
		this.autoOnWait = autoOnWait;
	}

	public long getAutoOnConnectTimeout() {
		return autoOnConnectTimeout;
	}

	public void setAutoOnConnectTimeout(long autoOnConnectTimeout) {
		this.autoOnConnectTimeout = autoOnConnectTimeout;
	}

	public boolean isAutoOnForConfiguredEnabled() {
		return autoOnForConfiguredEnabled;
	}

	public void setAutoOnForConfiguredEnabled(boolean autoOnForConfiguredEnabled) {
		this.autoOnForConfiguredEnabled = autoOnForConfiguredEnabled;
	}

	public long getAutoAcceptDialogTimeoutMs() {
		return autoAcceptDialogTimeoutMs;
	}

	public void setAutoAcceptDialogTimeoutMs(long autoAcceptDialogTimeoutMs) {
		this.autoAcceptDialogTimeoutMs = autoAcceptDialogTimeoutMs;
	}

	@Override
	public boolean equals(Object obj)
	{
		// The false argument excludes transient fields; static fields are never compared, so the
		// default constants above play no part.
		return EqualsBuilder.reflectionEquals(this, obj, false);
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Uses the same field set as equals, so two equal policies give the same hash.
		return HashCodeBuilder.reflectionHashCode(this, false);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Lists every instance field with its value, which is handy when logging a deployed
		// policy.
		return ToStringBuilder.reflectionToString(this);
	}
	
	
}

package com.brametor.client.core.charging;

/**
 * An algorithm object to determine the percent usage based on total plan usage.
 *
 */
public interface PlanUsageHelper {

	/**
	 * Get total usage bytes of the plan
	 * @return in bytes
	 */
	public long getTotalUsageBytes();
	/**
	 * Set total usage bytes of the plan
	 * @param totalUsageBytes in bytes
	 */
	public void setTotalUsageBytes(long totalUsageBytes);
	
	/**
	 * Given a raw usage number calculate the percent of total usage.
	 */
	public int calculatePercentOfUsage(long rawUsage);
	
	
}

package com.brametor.client.core.charging;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Simple plan usage helper that calculates the percent of "raw" usage based on the total bytes of the plan.
 * 
 *
 */

public class PlanUsageHelperImpl implements PlanUsageHelper {
	private static final BigDecimal ONE_HUNDRED = new BigDecimal(100);
	private long totalBytes;
	
	@Override
	public long getTotalUsageBytes() {
		return totalBytes;
	}

	@Override
	public void setTotalUsageBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	@Override
	public int calculatePercentOfUsage(long rawUsage) {
		// With a zero total, only zero usage has a percent (0). Any other usage throws.
		if(totalBytes==0) {
			if(rawUsage==0) {
				return 0;
			} else {
				throw new IllegalStateException("total bytes are 0 and usage is " + rawUsage);
			}			
		}
		BigDecimal total = new BigDecimal(totalBytes);
		// The usage is scaled to percent before dividing, then intValue truncates. For
		// example 1/8 gives 12.5 and 12, and 1234 of 1000 gives 123.4 and 123.
		return new BigDecimal(rawUsage).multiply(ONE_HUNDRED).divide(total, MathContext.DECIMAL128).intValue();
	}

}

package com.brametor.android.api;

/**
 * Each usage count comes with a limit in the same unit for the renewal period. For example, 300 of
 * 1200 seconds is a quarter used.
 */
public interface UsageDisplayRecord {
    public enum PlanUsageDisplayType {
        SHOW_TOTAL_PLAN_USAGE,
        SHOW_ACTUAL_SUBSCRIBER_USAGE,
        SHOW_EFFECTIVE_SUBSCRIBER_USAGE,
        SHOW_SUBSCRIBER_USAGE_OF_TOTAL
    }
    
    /**
     * Get the plan for which this usage was requested
     */
    ServicePlanType getPlanType();
    
   /**
    * Get the number of seconds used
    */
   long getUsageInSeconds();
   
   /**
    * Get the maximum number of seconds that can be used in the renewal period
    */
   long getUsageLimitInSeconds();
   
   /**
    * Get the number of bytes used
    */
   long getUsageInBytes();
   
   /**
    * Get the maximum number of bytes that can be used in the renewal period
    */
   long getUsageLimitInBytes();
   
   /**
    * Get the number of messages used
    */
   long getUsageInMessages();
   
   /**
    * Get the maximum number of messages that can be used in the renewal period
    */
   long getUsageLimitInMessages();
   
   /**
    * Returns if this plan has unlimited allowances
    */
   boolean isUnlimited();
   
   /**
    * Returns if this plan has unlimited duration
    */
   boolean hasUnlimitedDuration(); 
   
}

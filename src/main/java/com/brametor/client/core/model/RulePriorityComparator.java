package com.brametor.client.core.model;

import java.util.Comparator;

/**
 * Sorts rules by ascending priority value. Ties sort by descending data usage percent, and a null
 * percent sorts first. Example: two rules at priority 5 with 80 and 30 percent put the 80 percent
 * rule first. Throws NullPointerException if a rule has no condition.
 */
public class RulePriorityComparator implements Comparator<Rule<?>> {

    @Override
    public int compare(final Rule<?> leftRule, final Rule<?> rightRule) {

        /**
         * The lower the priority value the higher the rank.
         */
        final int leftRulePriority = leftRule.getCondition().getPriority();
        final int rightRulePriority = rightRule.getCondition().getPriority();

        /**
         * If same priority, rank higher the bucket with more data usage (less remaining).
         * A rule without a data usage percent ranks first.
         */
        final Integer leftBucketPercentUsage = leftRule.getCondition().getDataUsagePercent();
        final Integer rightBucketPercentUsage = rightRule.getCondition().getDataUsagePercent();

        /**
         * Lowest priority value ranks first.
         */
        if (leftRulePriority < rightRulePriority) {
            return -1;
        } else if (leftRulePriority > rightRulePriority) {
            return 1;
        }
        /**
         * Tie goes to with most data used.
         */
        else if (leftBucketPercentUsage == null && rightBucketPercentUsage != null) {
            return -1;
        } else if (leftBucketPercentUsage != null && rightBucketPercentUsage == null) {
            return 1;
        } else if (leftBucketPercentUsage == null && rightBucketPercentUsage == null) {
            return 0;
        } else if (leftBucketPercentUsage > rightBucketPercentUsage) {
            return -1;
        } else if (leftBucketPercentUsage < rightBucketPercentUsage) {
            return 1;
        } else {
            return 0;
        }
    }

}

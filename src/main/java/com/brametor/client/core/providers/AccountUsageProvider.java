package com.brametor.client.core.providers;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.model.ClientPlanSubscriptionAllowances;
import com.brametor.client.core.model.ClientUsageType;
import com.brametor.client.core.op.OperatorPlatformEventProvider;
import com.brametor.client.core.op.model.ClientMoney;
import com.brametor.client.core.op.model.PlanInformationRecord;
import com.brametor.client.core.op.model.SubscriberUsageRecord;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.joda.time.YearMonth;

/**
 * Describes a provider that manages the state of one or more subscriptions associated with a particular subscriber and account.
 *
 */
public interface AccountUsageProvider extends OperatorPlatformEventProvider {

    /**
     * Gets the locally-known PlanInformationRecords associated with the account hosting the subscriber.
     *
     * @return plan information
     */
    public Collection<PlanInformationRecord> getLocalPlanInformation();

    /**
     * Gets the locally-known SubscriptionInformationRecords associated with the account hosting the subscriber.
     *
     * @return subscription information
     */
    public Collection<SubscriptionInformationRecord> getLocalSubscriptionInformation();

    /**
     * Fetches the account subscription bundle.
     *
     * @param callback callback to return with the fetched state
     */
    public void fetchAccountSubscriptionBundle(final CachingProviderCallbackHandler<List<SubscriptionInformationRecord>> callback);

    /**
     * This method will fetch the subscription bundle for a subscriber.
     *
     * @param callback callback to return with the subscriber subscription bundle state
     *
     */
    public void fetchSubscriberSubscriptionBundle(final CachingProviderCallbackHandler<List<SubscriptionInformationRecord>> callback);


    /******************************************************************************
     * fetchAccountSubscriptionHistory
     *
     * This method will fetch subscription history for the account
     *
     * @param startDate the month to fetch the history from
     * @param callback callback to return with the subscription history state
     */
    public void fetchAccountSubscriptionHistory(YearMonth startDate,
                                                final CallbackHandler<List<SubscriptionInformationRecord>> callback);

    /******************************************************************************
     *
     * This method will fetch the subscription exchange credit
     * @param subscriptionIds
     * @param callback callback to return with the exchange credit amounts
     *
     */
    public void fetchSubscriptionExchangeCredit(
            final Map<String, String> subscriptionIds,
            final CallbackHandler<Map<String, ClientMoney>> callback
    );


    /**
     * This method will request for the limits on the subscriptions
     *
     * @param clientPlanSubscriptionAllowances The allowances to update
     * @param callback The callback to return the result
     */
    public void updatePlanSubscriptionAllowances(
            final ClientPlanSubscriptionAllowances clientPlanSubscriptionAllowances,
            final CallbackHandler<Object> callback
    );

    /**
     * Loads the subscription usage details for the given parameters
     *
     * @param subscriberId
     * @param accountId
     * @param pageNumber
     * @param startDate
     * @param endDate
     * @param subscriptionId
     * @param usageToQuery
     * @param planId
     * @param startTime
     * @param endTime
     * @param minimumUsage
     * @param maximumUsage
     * @param offset
     * @param limit
     * @param callback
     */
    public void getSubscriberSubscriptionsUsageDetails(
            String subscriberId,
            String accountId,
            int pageNumber,
            String startDate,
            String endDate,
            final String subscriptionId,
            final ClientUsageType usageToQuery,
            final String planId,
            final Long startTime,
            final Long endTime,
            final Long minimumUsage,
            final Long maximumUsage,
            final Long offset,
            final Long limit,
            final CachingProviderCallbackHandler<Collection<SubscriberUsageRecord>> callback
    );

    /**
     * Called to indicate whether there is/are any suspension(s).
     *
     * @return
     *        True if a suspension occurred, false otherwise.
     */
    boolean isAnySubscriptionsSuspended();

    /**
     * Clear the locally-known account subscription bundle per {@link #fetchAccountSubscriptionBundle(CachingProviderCallbackHandler)}.
     */
    void clearAccountSubscriptionBundle();
}

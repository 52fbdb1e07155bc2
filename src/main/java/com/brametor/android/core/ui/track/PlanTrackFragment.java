/*
 * Shows the subscriber's plans in one sectioned list, with sections for base plans, recurring,
 * one-time, bundles, value-added services, coupons and, when enabled, an extra-service section.
 * update(boolean) fetches the subscription bundle and then the exchangeable category, and
 * updateContinue keeps the records that concern the current subscriber, sorts them into
 * per-section adapters and rebuilds the composite mAdapter. Event subscribers are registered only
 * while the fragment is visible, and they patch usage in place, redraw for new icons, or mark the
 * balance refresh as finished. A two-bit completedMask tracks the subscription fetch and the
 * balance refresh, and once both bits are set the pull-to-refresh indicator and the progress
 * spinner are stopped. Tapping a plan row opens either a deeplink, for value-added services and
 * coupons, or an AccountPlanDetailFragment.
 */
package com.brametor.android.core.ui.track;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelableSubscriberUsageRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.UsageDisplayRecord;
import com.brametor.android.core.appinfo.AppInfoServiceImpl;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.AccountPlanDetailFragment;
import com.brametor.android.core.ui.ClickableArrayAdapter;
import com.brametor.android.core.ui.DashArrayAdapter;
import com.brametor.android.core.ui.DashBaseExpandableListAdapter;
import com.brametor.android.core.ui.DashExpandableListAdapter;
import com.brametor.android.core.ui.DashListItemHelper;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.PlanListType;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.views.SeparatedListAdapter;
import com.brametor.android.core.ui.views.SeparatedListWithButtonedSectionAdapter;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.android.core.util.SubscriptionPlanComparator;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.android.core.util.UsageDisplayClientType;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.account.RefreshAccountBalanceEvent;
import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.IconAvailableEvent;
import com.brametor.client.core.event.SubscriptionInformationEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.ItsOnEventSubscriber;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.AccountUsageProvider;
import com.brametor.client.core.providers.CatalogProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class PlanTrackFragment extends ItsOnFragment {
    
    private static final Logger LOG = LoggerFactory.getLogger(PlanTrackFragment.class);
    /**
     * Bit set once the subscription list has been fetched and applied, or once that fetch has
     * failed.
     */
    private static final int FETCH_SUBSCRIBER_SUBSCRIPTION_MASK = 1;
    /**
     * Bit set once the account balance refresh has finished, or up front when update is not told
     * to wait for the balance.
     */
    private static final int FETCH_ACCOUNT_BALANCE_MASK = 2;
    /**
     * Both bits together, 1 | 2 = 3, meaning every tracked load is finished.
     */
    private static final int COMPLETE_MASK = FETCH_SUBSCRIBER_SUBSCRIPTION_MASK | FETCH_ACCOUNT_BALANCE_MASK;
    /**
     * These static providers are taken from ContextSingleton once, when the class is loaded, and
     * all instances share them.
     */
    private static InitializationProvider mInitializationProvider = ContextSingleton.getContext().getInitializationProvider();
    private static AccountUsageProvider mAccountUsageProvider = ContextSingleton.getContext().getAccountUsageProvider();
    private static AppInfoService appInfoService = ContextSingleton.getContext().getAppInfoService();
    private AppSelector appSelector;
    /**
     * Composite list adapter that holds one section per non-empty child adapter. It is created in
     * onCreateView, and updateContinue clears it and adds its sections again.
     */
    private SeparatedListAdapter mAdapter = null;
    private DashArrayAdapter basePlanAdapter;
    private DashArrayAdapter recurringAdapter;
    private DashArrayAdapter oneTimeAdapter;
    private DashExpandableListAdapter bundleAdapter;
    private DashArrayAdapter couponsAdapter;
    private DashArrayAdapter valueAddedServicesAdapter;

    /**
     * Last value given to setUserVisibleHint, applied again in onResume and onCreateView so that
     * the event subscribers follow the fragment's visibility.
     */
    private boolean isVisibleToUser = false;
    /**
     * Guards handleUserVisibleHint so that each subscriber is subscribed or unsubscribed at most
     * once per change of visibility.
     */
    private boolean areReceiversRegistered = false;

    /**
     * Sort order for the recurring, one-time, bundle, value-added and coupon sections. Base plans
     * are ordered by category display order instead.
     */
    private SubscriptionPlanComparator.Sort sort = SubscriptionPlanComparator.Sort.alpha_starttime;

    private CatalogProvider mCatalogProvider = ContextSingleton.getContext().getCatalogProvider();
    private AccountServiceProvider mAccountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();

    private SeparatedListWithButtonedSectionAdapter.HeaderData basePlanHeader;

    /**
     * Records currently shown, keyed by getSubscriptionMap. Usage from localSubscriptionMap is
     * written over these entries.
     */
    private Map<String, ParcelableSubscriptionInformationRecord> subscriptionMap = new HashMap<>();
    /**
     * Records built from the provider's local subscription data. The subscription event keeps it
     * current, and its key set decides between patching usage and doing a full update.
     */
    private Map<String, ParcelableSubscriptionInformationRecord> localSubscriptionMap = new HashMap<>();
    /**
     * Indices 0 to 5 are read in updateContinue as base, recurring, one-time, bundle, value-added
     * services and coupons, so keep this order in step with that code.
     */
    private int sectionsTitleResIds[] = new int[] { R.string.myplans_header_base_plan,
                                                    R.string.myplans_mydevice_header_recurring,
                                                    R.string.myplans_header_one_time,
                                                    R.string.myplans_header_bundle,
                                                    R.string.myplans_header_value_added_services,
                                                    R.string.myplans_header_coupons};

    /**
     * Parent fragment cast in onAttach(Activity). A parent that does not implement the interface
     * throws ClassCastException there, while a missing parent leaves the field null.
     */
    private AbstractPlanManageFragment.IExtraServiceUpdater extraServiceUpdater;
    /**
     * Created lazily, and only when the parent's updater supplies an extra-service updater, so it
     * can stay null and be retried on the next updateContinue.
     */
    private ExtraServiceWithButton extraServiceWithButton = null;
    /**
     * Balance layout found in onAttach(Context). Pull-to-refresh waits for the balance only while
     * this view exists and is VISIBLE.
     */
    private View accountCurrentBalanceView;

    /**
     * Running OR of the *_MASK bits. checkDone compares it with COMPLETE_MASK, and resetMask sets
     * it back to 0.
     */
    private int completedMask = 0;

    private ItsOnEventSubscriber subscriptionInfoSubscriber = new ItsOnEventSubscriberUI(this) {
        @Override
        public void onEventUI(Event event) {
            // The cast is safe here only because this subscriber is registered just for
            // SubscriptionInformationEvent in handleUserVisibleHint.
            SubscriptionInformationEvent subscriptionInformationEvent = (SubscriptionInformationEvent) event;
            List<ParcelableSubscriptionInformationRecord> records = SubscriptionUtilities.convert(
                    getActivity(), subscriptionInformationEvent.getUsage(), new AppInfoServiceImpl(getActivity()));

            // The IDs are compared before the local map is refreshed, so the test is against the
            // previous local data.
            if (SubscriptionUtilities.areSameSubscriptionIdsList(localSubscriptionMap, records)) {
                SubscriptionUtilities.getSubscriptionMap(localSubscriptionMap, records);
                LOG.debug("Update subscription usage from local data.");
                // When the set of subscriptions has not changed, only usage figures are overlaid
                // on the displayed records and the adapters are redrawn, which skips a network
                // fetch and a full rebuild.
                SubscriptionUtilities.updateSubscriptionInformationRecordsUsage(subscriptionMap, localSubscriptionMap);
                notifyDataChanged();
            } else {
                LOG.debug("Active plans changed. Update UI.");
                SubscriptionUtilities.getSubscriptionMap(localSubscriptionMap, records);
                // update() means update(false), so the balance bit is preset and the refresh
                // completes as soon as the subscription fetch does.
                update();
            }
        }
    };

    private ItsOnEventSubscriber iconAvailableReceiver = new ItsOnEventSubscriberUI(this) {
        @Override
        public void onEventUI(Event event) {
            LOG.debug("Icons available, update adapter");
            // Redraws each section so that rows whose icons have now arrived can show them. No
            // records are changed.
            basePlanAdapter.notifyDataSetChanged();
            recurringAdapter.notifyDataSetChanged();
            oneTimeAdapter.notifyDataSetChanged();
            bundleAdapter.notifyDataSetChanged();
            valueAddedServicesAdapter.notifyDataSetChanged();
            couponsAdapter.notifyDataSetChanged();
        }
    };

    private ItsOnEventSubscriber balanceRefreshEvent = new ItsOnEventSubscriberUI(this) {
        @Override
        public void onEventUI(Event event) {
            if (event instanceof RefreshAccountBalanceEvent) {
                RefreshAccountBalanceEvent refreshAccountBalanceEvent = (RefreshAccountBalanceEvent) event;
                // This reduces to "not a cached success". A fresh success or any failure, cached
                // or not, counts as finished, while a cached success leaves the spinner waiting
                // for the live result.
                if ((!refreshAccountBalanceEvent.isFromCached() && refreshAccountBalanceEvent.isSuccess()) || !refreshAccountBalanceEvent.isSuccess()) {
                    completedMask |= FETCH_ACCOUNT_BALANCE_MASK;
                    checkDone();
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // May be null when the fragment has no parent, and every later use checks for null first.
        extraServiceUpdater = (AbstractPlanManageFragment.IExtraServiceUpdater) getParentFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.debug("onResume");

        // Each resume starts a full refresh that does not wait for the balance, and then
        // subscribes again if the fragment is visible.
        update();
        handleUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // AppSelector is taken from the application context, so it does not hold the activity.
        appSelector = AppSelector.getInstance(getActivity().getApplicationContext());

        View v = null;
        v = inflater.inflate(R.layout.track_plan_fragment, container, false);

        // A new composite and new child adapters are built on each view creation. They start
        // empty, so the empty view shows until updateContinue adds sections.
        mAdapter = new SeparatedListAdapter(context);
        ListView planList = (ListView) v.findViewById(R.id.plans_list);
        planList.setAdapter(mAdapter);
        // The loading placeholder is shown while mAdapter has no items, including between
        // mAdapter.clear() and the re-adding of sections.
        planList.setEmptyView(v.findViewById(R.id.loading_placeholder_view));
        planList.setOnItemClickListener((parent, clickedView, position, id) -> {
            // Positions are resolved through the composite adapter, so section headers and plain
            // rows reach the branches below as non-plan values.
            final Object value = mAdapter.getItem(position);
            if (value == null) {
                return;
            } else if (value instanceof  ParcelablePlanDisplayRecord) {
                ParcelablePlanDisplayRecord planDisplayRecord = (ParcelablePlanDisplayRecord) value;
                if (planDisplayRecord.getSubscriptionStatus() == ParcelableSubscriptionInformationRecord.SubscriptionStatus.PENDING) {
                    // When subscription status is PENDING, ignore click event
                    LOG.debug("Ignore clicks on items with subscription status PENDING");
                    return;
                }
                // A subscription row is its own record. A plan row, which is a plan inside a
                // subscription, uses its parent subscription record.
                ParcelableSubscriptionInformationRecord record = planDisplayRecord.isSubscriptionInfoRecord() ? (ParcelableSubscriptionInformationRecord) planDisplayRecord : planDisplayRecord.getSubscriptionInformationRecord();
                ParcelablePlanInformationRecord planInfoRecord = null;
                String selectedPolicyId = null;
                int index = -1;

                if (!planDisplayRecord.isSubscriptionInfoRecord()) {
                    planInfoRecord = (ParcelablePlanInformationRecord) planDisplayRecord;
                    // A plan row is identified by its charging policy id. Only when that id is
                    // null is the plan's index within the subscription looked up, so index stays
                    // -1 whenever a policy id is passed.
                    selectedPolicyId = planDisplayRecord.getChargingPolicyId();
                    if (selectedPolicyId == null) {
                        index = record.getIndex(planDisplayRecord);
                    }

                } else {
                    // A bundle without a single visible plan has no one plan to describe, so
                    // planInfoRecord stays null and the click falls through to
                    // AccountPlanDetailFragment.
                    if (record.isBundle() && !record.hasSingleVisibleBundledPlan()) {
                        planInfoRecord = null;
                    } else {
                        planInfoRecord = record.getPlanInformationRecord();
                    }
                }
                // Value-added services and coupons are opened through the deeplink helper, with
                // the record and plan selection passed as bundle extras rather than as fragment
                // arguments.
                if (planInfoRecord != null &&
                        (planInfoRecord.getProductType() == ParcelablePlanInformationRecord.ServiceProductType.VAS_PRODUCT_TYPE ||
                                planInfoRecord.getProductType() == ParcelablePlanInformationRecord.ServiceProductType.COUPON)) {
                    Bundle parameterData = new Bundle();
                    parameterData.putString("com.brametor.android.extra.DEEPLINK_PATH", getActivity().getString(R.string.deeplink_account_plan_detail));
                    parameterData.putParcelable("SubscriptionInformationRecord", record);
                    parameterData.putString("PlanInformationRecordPolicyId", selectedPolicyId);
                    parameterData.putInt("PlanInformationRecordIndex", index);
                    // A coupon code is added only for coupons whose user product code is
                    // non-empty. For other products the key is left out of the bundle.
                    if (ParcelablePlanInformationRecord.ServiceProductType.COUPON.equals(planInfoRecord.getProductType())
                            && !StringUtils.isEmpty(record.getUserProductCode())) {
                        parameterData.putString("Coupon_Code", record.getUserProductCode());
                    }

                    // The request code 1015 and the flag and nulls are passed through to
                    // resolveDeeplink as given.
                    ContextSingleton.getDeeplinkHelper().resolveDeeplink(
                            getActivity(),
                            getString(R.string.deeplink_account_plan_detail),
                            true,
                            null,
                            null,
                            parameterData,
                            1015);
                } else {
                    // The detail fragment replaces fragment_container and goes on the back stack,
                    // so Back returns to this list.
                    AccountPlanDetailFragment accountPlanDetailFragment = AccountPlanDetailFragment.newInstance(record, selectedPolicyId, index);
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, accountPlanDetailFragment);
                    fragmentTransaction.addToBackStack(null);
                    // commitAllowingStateLoss lets the commit run even after the activity has
                    // saved its state, in which case the transaction may be lost if the activity
                    // is restored.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }else if (value instanceof ClickableArrayAdapter.ClickableItem) {
                // Non-plan rows that carry their own listener, such as items of the extra-service
                // section, handle the tap themselves. Items without a listener are ignored.
                ClickableArrayAdapter.ClickableItem indexItem = (ClickableArrayAdapter.ClickableItem) value;
                View.OnClickListener clickListener = indexItem.getOnClickListener();
                if (clickListener != null) {
                    clickListener.onClick(clickedView);
                }
            }
        });

        ServiceConnector connector = getConnector();

        // Suspension is read once when the adapters are built, and update applies it to every
        // adapter again on each refresh.
        boolean isAccountSuspended = mAccountServiceProvider.isAccountSuspended();
        basePlanAdapter = new DashArrayAdapter(context, connector, UsageDisplayRecord.PlanUsageDisplayType.SHOW_EFFECTIVE_SUBSCRIBER_USAGE, PlanListType.TRACK, isAccountSuspended);
        basePlanAdapter.setHideProgressLabel(true);

        recurringAdapter = new DashArrayAdapter(context, connector, UsageDisplayRecord.PlanUsageDisplayType.SHOW_EFFECTIVE_SUBSCRIBER_USAGE, PlanListType.TRACK, isAccountSuspended);
        recurringAdapter.setHideProgressLabel(true);

        oneTimeAdapter = new DashArrayAdapter(context, connector, UsageDisplayRecord.PlanUsageDisplayType.SHOW_EFFECTIVE_SUBSCRIBER_USAGE, PlanListType.TRACK, isAccountSuspended);
        oneTimeAdapter.setHideProgressLabel(true);

        bundleAdapter = new DashExpandableListAdapter(context,UsageDisplayRecord.PlanUsageDisplayType.SHOW_EFFECTIVE_SUBSCRIBER_USAGE, PlanListType.TRACK, isAccountSuspended);
        bundleAdapter.setHideProgressLabel(true);

        // The value-added and coupon adapters use the longer constructor, with null and true
        // passed as given.
        valueAddedServicesAdapter = new DashArrayAdapter(context, connector, UsageDisplayRecord.PlanUsageDisplayType.SHOW_EFFECTIVE_SUBSCRIBER_USAGE, PlanListType.TRACK, isAccountSuspended, null, true);
        valueAddedServicesAdapter.setHideProgressLabel(true);

        couponsAdapter = new DashArrayAdapter(context, connector, UsageDisplayRecord.PlanUsageDisplayType.SHOW_EFFECTIVE_SUBSCRIBER_USAGE, PlanListType.TRACK, isAccountSuspended, null, true);
        couponsAdapter.setHideProgressLabel(true);

        // The extra-service section is only set up for accounts with more than one subscriber and
        // only when enable_b_wallet is on. The same test is used again in updateContinue and
        // pull-to-refresh.
        if(!mAccountServiceProvider.isSingleSubscriberAccount() && getResources().getBoolean(R.bool.enable_b_wallet)){
            setUpExtraServiceWithButton();
        }

        // Applies the stored visibility now that the adapters exist, because the subscribers call
        // notifyDataSetChanged on them.
        handleUserVisibleHint(isVisibleToUser);

        return v;
    }

    @Override
    public void onPause() {
        LOG.debug("onPause");

        super.onPause();

        // Unsubscribes while paused, and resetMask also stops the refresh indicator and spinner so
        // that neither stays on during an unfinished load.
        handleUserVisibleHint(false);
        resetMask();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LOG.debug("setUserVisibleHint: " + isVisibleToUser);
        // Stored so that onResume and onCreateView can apply the hint again later.
        this.isVisibleToUser = isVisibleToUser;
        handleUserVisibleHint(isVisibleToUser);
    }

    private void handleUserVisibleHint(boolean visible) {
        if(visible && !areReceiversRegistered) {
            mCatalogProvider.subscribe(IconAvailableEvent.class, iconAvailableReceiver);
            mAccountUsageProvider.subscribe(SubscriptionInformationEvent.class, subscriptionInfoSubscriber);
            mAccountServiceProvider.subscribe(RefreshAccountBalanceEvent.class,balanceRefreshEvent);
            areReceiversRegistered = true;
        } else if(!visible && areReceiversRegistered){
            // The flag is cleared before unsubscribing, so it already reads "not registered" while
            // the three unsubscribes run.
            areReceiversRegistered = false;
            mAccountUsageProvider.unsubscribe(SubscriptionInformationEvent.class, subscriptionInfoSubscriber);
            mCatalogProvider.unsubscribe(IconAvailableEvent.class, iconAvailableReceiver);
            mAccountServiceProvider.unsubscribe(RefreshAccountBalanceEvent.class,balanceRefreshEvent);
        }
    }

    @Override
    public void update() {
        update(false);
    }

    /**
     * mAdapter is notified along with the child adapters so that the composite recomputes its
     * positions.
     */
    private void notifyDataChanged() {
        basePlanAdapter.notifyDataSetChanged();
        recurringAdapter.notifyDataSetChanged();
        oneTimeAdapter.notifyDataSetChanged();
        bundleAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
        valueAddedServicesAdapter.notifyDataSetChanged();
        couponsAdapter.notifyDataSetChanged();
    }

    @Override
    protected SwipeRefreshLayout.OnRefreshListener getPullToRefreshListener() {
        return () -> {
            // Waits for a fresh balance only when the balance view is on screen. Otherwise
            // update(false) presets the balance bit.
            update(accountCurrentBalanceView != null && accountCurrentBalanceView.getVisibility() == View.VISIBLE);
            // Reinitialises the parent's extra services with true, under the same multi-subscriber
            // and enable_b_wallet condition used elsewhere.
            if(getResources().getBoolean(R.bool.enable_b_wallet) && !mAccountServiceProvider.isSingleSubscriberAccount() && extraServiceUpdater != null) {
                extraServiceUpdater.init(true);
            }
        };
    }

    /**
     * Returns true on the first plan that is a value-added service or coupon with no usage
     * records, or on the first usage record for this subscriber's network ID whose allowance or
     * suspended allowance percent is above 0. For example, a record for this subscriber at 0% and
     * 0% does not count, and a plan with an empty record list that is neither value-added nor
     * coupon falls through to the empty loop.
     */
    private boolean isSubscriptionSharedWithMe(final ParcelableSubscriptionInformationRecord record) {
        String subscriberSharingMsisdn = mInitializationProvider.getSubscriberNetworkId();

        List<ParcelablePlanInformationRecord> planInformationRecords = record.getPlanInformationRecords();

        for (ParcelablePlanInformationRecord planInfo : planInformationRecords) {
            if(planInfo.getSubscriberUsageRecords().isEmpty()) {
                if (planInfo.getProductType() == ParcelablePlanInformationRecord.ServiceProductType.VAS_PRODUCT_TYPE
                ||planInfo.getProductType() == ParcelablePlanInformationRecord.ServiceProductType.COUPON) {
                    return true;
                }
            }
            for (ParcelableSubscriberUsageRecord usageInfo : planInfo.getSubscriberUsageRecords()) {
                // ObjectUtils.equals treats two nulls as equal, so a null network ID matches usage
                // records that have a null subscriber ID.
                if (ObjectUtils.equals(subscriberSharingMsisdn, usageInfo.getSubscriberId())) {
                    if (usageInfo.getAllowancePercent() > 0 || usageInfo.getAllowanceSuspendedPercent() > 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Converts and filters the records, sorts them into sections, overlays local usage, refills
     * the child adapters and rebuilds mAdapter's sections. Every update callback ends here.
     */
    private void updateContinue(Collection<SubscriptionInformationRecord> usage) {
        List<ParcelableSubscriptionInformationRecord> myRecords = new ArrayList<>();

        //Filter subscriptions belonging to the subscriber
        for(SubscriptionInformationRecord subscriptionInformationRecord :  usage) {
            ParcelableSubscriptionInformationRecord record = SubscriptionUtilities.convert(context, subscriptionInformationRecord, appInfoService);
            // convert may yield null, and such records are skipped along with those not shared
            // with this subscriber.
            if(record != null && isSubscriptionSharedWithMe(record)) {
                myRecords.add(record);
            }
        }

        List<ParcelableSubscriptionInformationRecord> basePlans = new ArrayList<>();
        List<ParcelableSubscriptionInformationRecord> recurring = new ArrayList<>();
        List<ParcelableSubscriptionInformationRecord> oneTime = new ArrayList<>();
        List<ParcelableSubscriptionInformationRecord> sharing = new ArrayList<>();
        List<ParcelableSubscriptionInformationRecord> vaServices = new ArrayList<>();
        List<ParcelableSubscriptionInformationRecord> couponsAdapterList = new ArrayList<>();

        for (ParcelableSubscriptionInformationRecord record : myRecords) {
            // Hide records that have been set to hidden
            if (record.isHidden()) {
                continue;
            }
            // Hide records that don't have a plan or bundle
            if (!record.isBundle() && record.getPlanInformationRecord() == null) {
                continue;
            }
            boolean isBaseType = mCatalogProvider.isAccordionCategory(record.getCategoryGuid())
                    || mCatalogProvider.isCarouselCategory(record.getCategoryGuid());
            boolean isVAType = record.getPlanInformationRecord() != null &&
                    record.getPlanInformationRecord().getProductType() ==
                            ParcelablePlanInformationRecord.ServiceProductType.VAS_PRODUCT_TYPE;
            boolean isCouponType = record.getPlanInformationRecord() != null &&
                    record.getPlanInformationRecord().getProductType() ==
                            ParcelablePlanInformationRecord.ServiceProductType.COUPON;
            // The first matching test wins. A base-category record always goes to base plans, even
            // if it is a value-added service, and a bundle with several visible plans goes to the
            // bundle section before any product-type test. A record that matches none of the tests
            // is not shown.
            if (isBaseType) {
                basePlans.add(record);
            }else if (record.isBundle() && !record.hasSingleVisibleBundledPlan()) {
                sharing.add(record);
            } else if (isVAType) {
                vaServices.add(record);
            } else if (isCouponType) {
                couponsAdapterList.add(record);
            } else if (record.isRecurring()) {
                recurring.add(record);
            } else if (record.isOnetime()) {
                oneTime.add(record);
            }
        }

        if (basePlans.size() > 0) {
            // Sorted by the base category's display order, with records that have no category or
            // no order placed first. For example, orders null, 3, 1 sort to null, 1, 3, and
            // Collections.sort keeps ties in input order.
            Collections.sort(basePlans, new Comparator<ParcelableSubscriptionInformationRecord>() {

                @Override
                public int compare(ParcelableSubscriptionInformationRecord lhs, ParcelableSubscriptionInformationRecord rhs) {
                    ClientCategory clientCategory1 = mCatalogProvider.getBaseCategory(lhs.getCategoryGuid());
                    ClientCategory clientCategory2 = mCatalogProvider.getBaseCategory(rhs.getCategoryGuid());

                    Integer value1 = (clientCategory1 != null) ? clientCategory1.getDisplayOrder() : null;
                    Integer value2 = (clientCategory2 != null) ? clientCategory2.getDisplayOrder() : null;

                    if (value1 == null && value2 != null) {
                        return -1;
                    }
                    if (value1 != null && value2 == null) {
                        return 1;
                    }
                    if (value1 == null && value2 == null) {
                        return 0;
                    }

                    return value1.compareTo(value2);
                }
            });
        } else {
            LOG.debug("Base plans are empty");
        }

        // Rebuilds subscriptionMap from all six buckets, so it covers every record about to be
        // shown.
        SubscriptionUtilities.getSubscriptionMap(subscriptionMap, basePlans, recurring, oneTime, sharing, vaServices, couponsAdapterList);

        Collection<SubscriptionInformationRecord> localRecordsSource = mAccountUsageProvider.getLocalSubscriptionInformation();

        // The local map is seeded from the provider only while empty. After that, the subscription
        // event keeps it current.
        if (localSubscriptionMap.isEmpty() && localRecordsSource != null && !localRecordsSource.isEmpty()) {
            List<ParcelableSubscriptionInformationRecord> localRecords = SubscriptionUtilities.convert(
                    getActivity(), localRecordsSource, new AppInfoServiceImpl(getActivity()));
            SubscriptionUtilities.getSubscriptionMap(localSubscriptionMap, localRecords);
        }

        if(!localSubscriptionMap.isEmpty()) {
            LOG.debug("Apply subscription usage from local data.");
            // Overlays local usage onto the records before they go into the adapters, so the first
            // draw already shows it.
            SubscriptionUtilities.updateSubscriptionInformationRecordsUsage(subscriptionMap, localSubscriptionMap);
        }

        // The helper keeps a record list as given, so sorting of the non-base sections happens
        // further down, after they are filled.
        updateAdapter(basePlans, basePlanAdapter);
        basePlanAdapter.notifyDataSetChanged();
        updateAdapter(recurring, recurringAdapter);
        updateAdapter(oneTime, oneTimeAdapter);
        updateAdapter(sharing, bundleAdapter);
        updateAdapter(vaServices, valueAddedServicesAdapter);
        updateAdapter(couponsAdapterList, couponsAdapter);

        String basePlanTitle = getString(sectionsTitleResIds[0]);
        String recurringTitle = getString(sectionsTitleResIds[1]);
        String oneTimeTitle = getString(sectionsTitleResIds[2]);
        String bundleTitle = getString(sectionsTitleResIds[3]);
        String valueAddedServicesTitle = getString(sectionsTitleResIds[4]);
        String couponsServicesTitle = getString(sectionsTitleResIds[5]);

        // All sections are removed and only non-empty ones are added back. The order of the
        // addSection calls below is the on-screen order.
        mAdapter.clear();

        if (basePlanAdapter.getCount() > 0) {
            // The header view is built on demand through the handler, so getMonthlyHeaderView
            // reads basePlanAdapter after it has been filled.
            basePlanHeader = new SeparatedListWithButtonedSectionAdapter.HeaderData(new SeparatedListWithButtonedSectionAdapter.HeaderData.Handler() {
                @Override
                public View getView(ViewGroup root) {
                    return PlanTrackFragment.this.getMonthlyHeaderView();
                }
            }, basePlanTitle);
            mAdapter.addSection(context, basePlanHeader, basePlanAdapter);
        }
        if (recurringAdapter.getCount() > 0) {
            // Sorting after the fill orders this section by the fragment's sort setting.
            recurringAdapter.sort(new SubscriptionPlanComparator(sort));
            mAdapter.addSection(recurringTitle, recurringAdapter);
        }
        if (oneTimeAdapter.getCount() > 0) {
            oneTimeAdapter.sort(new SubscriptionPlanComparator(sort));
            mAdapter.addSection(oneTimeTitle, oneTimeAdapter);
        }
        if (bundleAdapter.getCount() > 0) {
            bundleAdapter.sort(new SubscriptionPlanComparator(sort));
            mAdapter.addSection(bundleTitle, bundleAdapter);
        }
        if (valueAddedServicesAdapter.getCount() > 0) {
            valueAddedServicesAdapter.sort(new SubscriptionPlanComparator(sort));
            mAdapter.addSection(valueAddedServicesTitle, valueAddedServicesAdapter);
        }
        if (couponsAdapter.getCount() > 0) {
            couponsAdapter.sort(new SubscriptionPlanComparator(sort));
            mAdapter.addSection(couponsServicesTitle, couponsAdapter);
        }

        if(!mAccountServiceProvider.isSingleSubscriberAccount() && getResources().getBoolean(R.bool.enable_b_wallet)) {
            // mAdapter.clear() dropped the extra-service section, so an existing one is added
            // back. Otherwise creation is tried again, since the parent's updater may only now be
            // available.
            if (extraServiceWithButton != null) {
                updateExtraServiceSection();
            } else {
                setUpExtraServiceWithButton();
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    // Replace the adapter's items with the given records
    protected void updateAdapter(List<ParcelableSubscriptionInformationRecord> records, ArrayAdapter<ParcelableSubscriptionInformationRecord> adapter) {
        if (records != null && records.size() != 0) {
            int count = adapter.getCount();
            for (ParcelableSubscriptionInformationRecord record : records) {
                adapter.add(record);
            }
            // Remove existing items
            for (int ix=0; ix < count; ix++) {
                adapter.remove(adapter.getItem(0));
            }
        } else {
            adapter.clear();
        }
    }
    
    /**
     * The same append-then-trim approach for expandable adapters, done over groups. For example,
     * three old groups and two new ones give five groups, then three removals of group 0.
     */
    protected void updateAdapter(List<ParcelableSubscriptionInformationRecord> records, DashBaseExpandableListAdapter adapter) {
        if (records == null || records.size() == 0) {
            adapter.clear();
            return;
        }

        int count = adapter.getGroupCount();
        for (ParcelableSubscriptionInformationRecord record : records) {
            adapter.add(record);
        }

        // Remove existing items
        for (int ix=0; ix < count; ix++) {
            adapter.removeGroup((ParcelableSubscriptionInformationRecord) adapter.getGroup(0));
        }
    }

    @Override
    public void onDestroyView() {
        // Unregister event subscribers
        handleUserVisibleHint(false);
        super.onDestroyView();
    }

    /*
     *EXTRA SERVICES LEVEL
     */
    private void setUpExtraServiceWithButton() {
        if(extraServiceUpdater!=null && extraServiceUpdater.getExtraServiceUpdater()!=null)
        extraServiceWithButton = new ExtraServiceWithButton(extraServiceUpdater.getExtraServiceUpdater(), this, new ExtraServiceUpdater.IUpdateExtraServiceSection() {
            @Override
            public void update() {
                mAdapter.addSection(getActivity(), extraServiceWithButton.getHeaderData(), extraServiceWithButton.getExtraServiceAdapter());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void updateExtraServiceSection() {
        // The section is re-added only when its adapter exists and has items, which keeps an empty
        // header out of the list.
        if(extraServiceWithButton.getExtraServiceAdapter() != null && extraServiceWithButton.getExtraServiceAdapter().getCount() > 0) {
            extraServiceWithButton.getUpdateExtraServiceSection().update();
        }
    }

    /**
     * Starts a refresh. With waitForBalance the mask is cleared and a balance refresh requested,
     * so completion needs both bits. Without it, bit 2 is preset, so the subscription result alone
     * brings the mask to 3 and checkDone stops the spinner.
     */
    public void update(final boolean waitForBalance) {

        if(waitForBalance) {
            // Reset our completion mask so that the view can be considered ready (i.e. updated) only after the account balance is complete.
            completedMask = 0;
            mAccountServiceProvider.refreshAccountBalanceWithLimitAttempt();
        } else {
            completedMask = completedMask | FETCH_ACCOUNT_BALANCE_MASK;
        }

        // A cached or successful result always goes through fetchExchangeableCategory before the
        // list is rebuilt. If both a cached and a live result arrive, the list is rebuilt twice
        // and the bit is ORed twice, which leaves the mask unchanged.
        mAccountUsageProvider.fetchSubscriberSubscriptionBundle(new ProviderCallbackHandlerUI<List<SubscriptionInformationRecord>>(this) {

            @Override
            public void onCachedUI(List<SubscriptionInformationRecord> results) {
                LOG.debug("fetchSubscriberSubscriptionBundle onCachedUI");
                fetchExchangeableCategory(results);
            }

            @Override
            public void onSuccessUI(List<SubscriptionInformationRecord> results) {
                LOG.debug("fetchSubscriberSubscriptionBundle onSuccessUI");
                fetchExchangeableCategory(results);
            }

            @Override
            public void onFailureUI(ClientError clientError) {
                LOG.debug("fetchSubscriberSubscriptionBundle onFailureUI");
                // On failure the list is left as it is, but the subscription bit is still set so
                // that the spinner can stop.
                completedMask |= FETCH_SUBSCRIBER_SUBSCRIPTION_MASK;
                checkDone();
            }

            private void update(List<SubscriptionInformationRecord> results) {
                // Suspension is read again on every refresh so that row state follows changes to
                // the account.
                boolean isAccountSuspended = mAccountServiceProvider.isAccountSuspended();
                basePlanAdapter.setIsAccountSuspended(isAccountSuspended);
                recurringAdapter.setIsAccountSuspended(isAccountSuspended);
                oneTimeAdapter.setIsAccountSuspended(isAccountSuspended);
                bundleAdapter.setIsAccountSuspended(isAccountSuspended);
                valueAddedServicesAdapter.setIsAccountSuspended(isAccountSuspended);
                couponsAdapter.setIsAccountSuspended(isAccountSuspended);
                updateContinue(results);
            }

            private void fetchExchangeableCategory(final List<SubscriptionInformationRecord> results) {
                // Whichever way the category request ends, the same results are applied and the
                // subscription bit is set. The returned category is not read here, and false is
                // passed as given.
                mCatalogProvider.getExchangeableCategory(new ProviderCallbackHandlerUI<ClientCategory>(PlanTrackFragment.this) {
                    @Override
                    public void onCachedUI(ClientCategory o) {
                        LOG.debug("fetchExchangeableCategory onCachedUI");
                        update(results);
                        completedMask |= FETCH_SUBSCRIBER_SUBSCRIPTION_MASK;
                        checkDone();
                    }

                    @Override
                    public void onSuccessUI(ClientCategory o) {
                        LOG.debug("fetchExchangeableCategory onSuccessUI");
                        update(results);
                        completedMask |= FETCH_SUBSCRIBER_SUBSCRIPTION_MASK;
                        checkDone();
                    }

                    @Override
                    public void onFailureUI(ClientError clientError) {
                        LOG.debug("fetchExchangeableCategory onFailureUI");
                        update(results);
                        completedMask |= FETCH_SUBSCRIBER_SUBSCRIPTION_MASK;
                        checkDone();
                    }
                }, false);
            }
        });
    }

    private void checkDone() {
        // Only the exact combination 3 completes. A single bit leaves the indicators running until
        // the other load reports.
        if(completedMask == COMPLETE_MASK) {
            resetMask();
        }
    }

    private void resetMask() {
        // Also called from onPause, which drops any pending bits, so a load that finishes later
        // starts again from 0.
        completedMask = 0;
        // Stop swipe to refresh
        onFinishRefreshing();
        //Turn off spinner
        handler.onStartStopProgress(false);
    }

    public interface PlanTrackFragmentContainer {
        boolean isAccountSuspended();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The parent fragment's view is searched first. If it has no such view, the activity is
        // searched, and if neither has it the field stays null and pull-to-refresh never waits for
        // the balance.
        if(getParentFragment() != null && getParentFragment().getView() != null) {
            accountCurrentBalanceView = getParentFragment().getView().findViewById(R.id.current_balance_layout);
        }

        if(accountCurrentBalanceView == null) {
            accountCurrentBalanceView = getActivity().findViewById(R.id.current_balance_layout);
        }
    }

    private View getMonthlyHeaderView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so a fresh header is built each time the handler asks for a
        // view.
        View customView = inflater.inflate(R.layout.base_plan_header, null, false);

        // The header action button is not used here, so hide it.
        Button headerAction = (Button) customView.findViewById(R.id.header_action_icon);
        if (headerAction != null) {
            headerAction.setVisibility(View.GONE);
        }

        ViewGroup basePlanInfoContainer = (ViewGroup)customView.findViewById(R.id.base_plan_info_container);
        if (basePlanInfoContainer != null) {

            // Hide the first child of the base plan info container.
            View description = basePlanInfoContainer.getChildAt(0);
            if (description != null) {
                description.setVisibility(View.GONE);
            }

            // This call also turns off the per-row duration bars in basePlanAdapter when a monthly
            // duration is found, so the duration appears once, in the header.
            ParcelablePlanDisplayRecord durationInfo = getMonthlyDurationInfo();
            View durationContainer;
            durationContainer = customView.findViewById(R.id.duration);
            if (durationContainer!= null){
                //If purchased plan has no monthly duration set, hide basePlane Section
                if (durationInfo != null){
                    durationContainer.setVisibility(View.VISIBLE);
                    ViewGroup container = (ViewGroup) durationContainer.findViewById(R.id.dash_plan_progress_container);
                    // Clears any earlier progress view so that exactly one is shown.
                    container.removeAllViews();
                    // The time service's current time is used for both the elapsed fraction and
                    // the elapsed text, so the two agree.
                    Date currentTime = ContextSingleton.getContext().getTimeService().getTime();

                    DashListItemHelper itemHelper = new DashListItemHelper(context, DashListItemHelper.LayoutType.LIST_ITEM);
                    itemHelper.setUsageDisplayDurationType(durationInfo.getUsageDisplayDurationTypeForDisplay());
                    itemHelper.setUsageDisplayUnitType(durationInfo.getUsageDisplayUnitTypeForDisplay());
                    itemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_DURATION_ONLY);
                    // Elapsed time as a per-thousand value, so 500 means half the duration has
                    // passed.
                    itemHelper.setTimeElapsedPerThou(SubscriptionUtilities.calculateElapsedTimePerThousand(durationInfo, currentTime));
                    itemHelper.setTimeEapsed(SubscriptionUtilities.getElapsedTimeString(context, currentTime, durationInfo, null, false));
                    View progressView = itemHelper.getView(null);
                    container.addView(progressView);
                }else{
                    // Without a monthly duration, the duration row, the info container and the
                    // divider are all hidden, leaving just the section header.
                    durationContainer.setVisibility(View.GONE);
                    basePlanInfoContainer.setVisibility(View.GONE);
                    View divider=customView.findViewById(R.id.divider);
                    if(divider!=null)
                    divider.setVisibility(View.GONE);

                }
            }

        }
        return customView;
    }

    private ParcelablePlanDisplayRecord getMonthlyDurationInfo() {
        ArrayList<ParcelablePlanDisplayRecord> planList = new ArrayList<ParcelablePlanDisplayRecord>();
        // Copies the base plan rows, in their current adapter order, into the list that
        // Utilities.getMonthlyDurationInfo searches.
        for (int i = 0; i < basePlanAdapter.getCount(); i++) {
            ParcelablePlanDisplayRecord planDisplayRecord = basePlanAdapter.getItem(i);
            planList.add(planDisplayRecord);
        }


        ParcelablePlanDisplayRecord monthlyDurationInfo = Utilities.getMonthlyDurationInfo(getActivity(), planList);
        boolean hideDurationInPlan = (monthlyDurationInfo != null);
        // A row's duration bar is shown only when no monthly duration was found, so the time bar
        // is never drawn both in the header and on each row.
        basePlanAdapter.setShowDurationBar(!hideDurationInPlan);
        return monthlyDurationInfo;
    }

}

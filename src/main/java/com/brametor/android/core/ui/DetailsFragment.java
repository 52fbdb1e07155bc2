/*
 * Shows one purchased plan, or one of its charging policies, with the usage broken down per
 * charging policy for the current subscriber. update() picks the record to show from the fragment
 * arguments, may first ask for the contacts permission for voice and messaging plans, and then
 * continueUpdate() loads usage details and redraws the screen through update(ppdr). Usage arrives
 * either from a provider callback or from a subscription information event. For plans that use
 * local usage reporting, mergeUsage() merges the fresh lists into the held ones and pads them with
 * filler records up to the reported total. mPpdr is the state that all these paths share and
 * replace. onResume() subscribes to the providers and triggers update(), and onPause()
 * unsubscribes, so the views from onCreateView() must exist before any redraw.
 */
package com.brametor.android.core.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brametor.android.api.ParcelableApplicationSummaryRecord;
import com.brametor.android.api.ParcelableMessagingDetailRecord;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.api.ParcelableSubscriberUsageRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.ParcelableVoiceDetailRecord;
import com.brametor.android.api.ServiceConstants;
import com.brametor.android.api.ServicePlanType;
import com.brametor.android.api.UsageDisplayDurationType;
import com.brametor.android.api.UsageDisplayRecord;
import com.brametor.android.api.UsageDisplayUnitType;
import com.brametor.android.core.appinfo.AppInfoServiceImpl;
import com.brametor.android.core.converter.PlanConverter;
import com.brametor.android.core.converter.SubscriberConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.permissions.PermissionsHelper;
import com.brametor.android.core.ui.catalog.ConfirmPurchaseActivity;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.android.core.ui.views.CallLogView;
import com.brametor.android.core.util.UsageDisplayUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.IconAvailableEvent;
import com.brametor.client.core.event.SubscriptionInformationEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.op.ItsOnEventSubscriber;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.op.model.SubscriberUsageRecord;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;
import com.brametor.client.core.providers.AccountUsageProvider;
import com.brametor.client.core.providers.CatalogProvider;
import com.brametor.client.core.time.TimeService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Display a single purchased plan and break down usage into charging policies
 */
public class DetailsFragment extends ItsOnFragment {
	/**
	 * Upper bound on the detail records asked for in each usage-details request; both request
	 * branches in updatePlanUsageDetails pass it just before the callback.
	 */
	private static final Long MAX_FETCH_RECORDS = 1500L;
    private static final Logger LOG = LoggerFactory.getLogger(DetailsFragment.class);

    /**
     * A boolean value indicates that the fragment was launched to display plan usage history
     * rather than current plan.
     */
    public static final String SHOW_HISTORY = "showHistory";
    public static final String SHOW_BUY_MORE_BUTTON = "showBuyMore";
    /**
     * When true, update(ppdr) shows the absolute expiry text in the elapsed-time view instead of
     * the elapsed time, provided Utilities returns an expiry string.
     */
    public static final String SHOW_EXPIRE_STRING = "showExpireString";
    /**
     * Read in update(ppdr) and passed to SubscriptionUtilities.updateCPView for every charging
     * policy row.
     */
    public static final String IS_SHOW_TOTAL_USAGE = "isShowTotalUsage";
    /**
     * update() copies this argument into showHeaderSubscriber, which decides whether
     * continueUpdate shows or hides the subscriber header.
     */
    public static final String SHOW_HEADER_SUBSCRIBER = "showHeaderSubscrible";

    /**
     * These providers are read once, during static initialisation, and are never refreshed, so
     * ContextSingleton must already hold its context when this class is first loaded.
     */
    private static TimeService timeService = ContextSingleton.getContext().getTimeService();
    private static InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();
    private static CatalogProvider catalogProvider = ContextSingleton.getContext().getCatalogProvider();
    private static AccountUsageProvider accountUsageProvider = ContextSingleton.getContext().getAccountUsageProvider();
    /**
     * Package names filled in onCreateView; update(ppdr) removes data usage for these apps from
     * each data charging policy before drawing, so onCreateView must run first.
     */
    private List<String> clientDataApplications;

    /**
     * The record on screen, set by update() from the arguments and replaced by update(ppdr). It is
     * either a whole subscription record or a single plan record, and updatePlanUsageDetails casts
     * it to a plan record only in the second case.
     */
    private ParcelablePlanDisplayRecord mPpdr = null;
    /**
     * Last collection received from the usage-details callback. When it is set and the plan uses
     * local usage reporting, updatePlanUsageDetails merges from it again instead of fetching.
     */
    private Collection<SubscriberUsageRecord> saasSubscriberUsageRecords = null;
    private boolean showHeaderSubscriber = false;
    private View headerSubscriberLayout;
    private TextView subscriberName;
    private TextView subscriberNumber;
    /**
     * The account subscriber flagged as self, looked up again each time continueUpdate shows the
     * header.
     */
    private ParcelableSubscriber thisSubscriber;


    /**
     * Adapts one detail record type for mergeUsage: a reference key and timestamp for ordering and
     * matching, a usage amount for summing, createRecord for building a filler record of a given
     * usage, updateRecord for overwriting usage, and a per-filler usage cap used when no reserved
     * record supplies one.
     */
    private interface MergeUsageCallback<T> {
        public String getReference(T a);
        public Date getTimestamp(T a);
        public long getUsage(T a);
        public T createRecord(long usage);
        public void updateRecord(T a, long usage);
        public long getRecordUsageLimit();
    }

    //
    // The fragment is given the subscription information record together with a charging
    // policy id; the policy id is used to pick out the plan information record to display.
    //
    public static DetailsFragment newInstance(ParcelableSubscriptionInformationRecord subscriptionInformationRecord,
                                              String policyId, boolean isShowTotalUsage, boolean showHeaderSubscrible) {
        DetailsFragment f = new DetailsFragment();

        Bundle args = new Bundle();
        // update() reads both string keys back. The policy id may be null or empty, and then
        // update() chooses the plan from the subscription record itself.
        args.putParcelable("SubscriptionInformationRecord", subscriptionInformationRecord);
        args.putString("PlanInformationRecordPolicyId", policyId);
        args.putBoolean(IS_SHOW_TOTAL_USAGE, isShowTotalUsage);
        args.putBoolean(SHOW_HEADER_SUBSCRIBER, showHeaderSubscrible);
        f.setArguments(args);

        return f;
    }

	/**
	 * Cached from the record in update(ppdr).
	 */
	private String mSku;
	private Button mBuy;
    private TextView mTitle = null;
    private ImageView mIcon;
    private TextView mPrice = null;
	private TextView mShortDecription;
	/**
	 * Rebuilt on every updateWarningHeader call. The header click handler reads this field when
	 * the click happens, so it launches the intent built by the latest header update.
	 */
	private Intent resumptionIntent;
	/**
	 * Created in onCreateView and subscribed in onResume, so it relies on the view being created
	 * before the fragment resumes.
	 */
	private ItsOnEventSubscriberUI iconAvailableEventListener; // catalog provider subscriber
    /**
     * Makes the contacts permission check run at most once per fragment instance; after that,
     * update() goes straight on to continueUpdate.
     */
    private boolean isReadContactsPermissionChecked = false;
    
	/**
	 * Subscribed in onResume only outside history mode and when the current app is DEVICE_APP. It
	 * looks for the event record whose service plan subscription id matches mPpdr, merges its
	 * usage, refreshes the details and redraws, stopping at the first match.
	 */
	private ItsOnEventSubscriber subscriptionInfoSubscriber = new ItsOnEventSubscriberUI(this) {
		@Override
		public void onEventUI(Event e) {

			// Events that arrive before update() has chosen a record are ignored.
			if (mPpdr == null) {
				return;
			}
			LOG.debug("Updating from event");

			SubscriptionInformationEvent event = (SubscriptionInformationEvent)e;
			for (SubscriptionInformationRecord usageRecord : event.getUsage()) {
				// equals is called on the event record's id, so every event record needs a
				// non-null service plan subscription id.
				if (usageRecord
						.getServicePlanSubscriptionId().equals(mPpdr.getServicePlanSubscriptionId())) {				
						ParcelableSubscriptionInformationRecord subscriptionInfoRecord = 
							SubscriptionUtilities.convert(getActivity(), usageRecord,
									new AppInfoServiceImpl(getActivity()));
					// The merge comes first so that the detail refresh and the redraw both see the
					// new totals.
					updateMatchingPlan(subscriptionInfoRecord);
					updatePlanUsageDetails();
					update(mPpdr);
					break;
				}
			}
		}
	};
	
    /**
     * Merges the converted usage into the subscription-level record. That is mPpdr itself when it
     * is a subscription record, and otherwise the subscription record that mPpdr refers to.
     */
    private void updateMatchingPlan(ParcelableSubscriptionInformationRecord subscriptionInfoRecord) {
    	SubscriptionUtilities.updateSubscriptionInformationRecordUsage( 
        		mPpdr.isSubscriptionInfoRecord() ? (ParcelableSubscriptionInformationRecord) mPpdr : mPpdr.getSubscriptionInformationRecord(), 
        				subscriptionInfoRecord);		
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any of the looked-up views may be absent from the layout, which is why later code checks
        // mTitle, mBuy, mIcon and headerSubscriberLayout for null.
        View v = inflater.inflate(R.layout.details, container, false);

        mTitle = (TextView) v.findViewById(R.id.dash_plan_name);
        mShortDecription = (TextView) v.findViewById(R.id.short_description);
        mPrice = (TextView)v.findViewById(R.id.plan_price);

		mBuy = (Button)v.findViewById(R.id.buy_more);
        if (mBuy != null) {
		    mBuy.setOnClickListener(mBuyListener);
        }

        mIcon = (ImageView)v.findViewById(R.id.detail_icon);

        headerSubscriberLayout = v.findViewById(R.id.header_subscriber_layout);
        subscriberName = (TextView) v.findViewById(R.id.subscriber_name);
        subscriberNumber = (TextView) v.findViewById(R.id.subscriber_number);

        setActionBarTitle(R.string.details_title);
        // When the catalog reports that icons are available, only the plan icon is redrawn.
        iconAvailableEventListener = new ItsOnEventSubscriberUI(this) {

			@Override
			public void onEventUI(Event event) {
				LOG.debug("Icons available, update adapter");
				updatePlanIcon();
			}
        };

        clientDataApplications = AppSelector.getInstance(getActivity()).getClientDataApplicationPackageNames();

        return v;
    }

	@Override
	public void update() {
        // Runs from onResume. The subscription record argument is required, because sub_rec is
        // dereferenced whenever no policy id is given.
        Bundle fragArgs = getArguments();
        showHeaderSubscriber = fragArgs.getBoolean(SHOW_HEADER_SUBSCRIBER);

        ParcelableSubscriptionInformationRecord sub_rec = fragArgs.getParcelable("SubscriptionInformationRecord");
        String policyId = null;


        if (fragArgs.containsKey("PlanInformationRecordPolicyId")) {
            policyId = fragArgs.getString("PlanInformationRecordPolicyId");
        }

        // A non-empty policy id selects that plan inside the subscription. Without one, a
        // subscription record that is not a bundle, or that has exactly one visible bundled plan,
        // shows its plan information record. Any other record, such as a bundle with several
        // visible plans, is shown whole.
        if (!StringUtils.isEmpty(policyId)) {
            mPpdr = SubscriptionUtilities.getPlanInformationRecord(sub_rec, policyId);
        } else if (sub_rec.isSubscriptionInfoRecord() && 
                (!sub_rec.isBundle() || sub_rec.hasSingleVisibleBundledPlan())) {
            mPpdr = sub_rec.getPlanInformationRecord();
        } else {
            mPpdr = sub_rec;
        }

        // The permission check may be asynchronous, so the rest of the update runs as a callback,
        // either at once or after the user answers the request.
        checkReadContactsPermissionIfNeeded(() -> continueUpdate());
    }

    private void checkReadContactsPermissionIfNeeded(Runnable postCheckRunnable) {
        // Only voice and messaging plans trigger the check; these are the same plan types that get
        // a CallLogView in update(ppdr).
        if (mPpdr.getPlanType() == ServicePlanType.VOICE || mPpdr.getPlanType() == ServicePlanType.MESSAGING) {
            if (isReadContactsPermissionChecked) {
                LOG.debug("Read Contacts Permission has been checked for this Activity instance. Not checking again.");
            } else {
                // The flag is set before the request is made, so an update() that runs again while
                // the request is pending, for example from onResume, does not prompt a second
                // time.
                isReadContactsPermissionChecked = true;

                PermissionsHelper permissionsHelper = new PermissionsHelper(getActivity(), new String[]{Manifest.permission.READ_CONTACTS});
                if (permissionsHelper.testPermissions()) {
                    LOG.info("Read Contacts Permission OK, proceed");
                } else {
                    LOG.info("Need Read Contacts Permission, start request");
                    permissionsHelper.requirePermissions(getClass().getSimpleName(), new PermissionsHelper.PermsResult() {
                            @Override
                            public void requestComplete(boolean result, String[] permissionsRequested, String[] responses) {
                                if (result) {
                                    LOG.info("Read Contacts Permission has been granted by user");
                                } else {
                                    LOG.info("Read Contacts Permission has been denied by user");
                                }
                                // The remaining update runs whether the permission was granted or
                                // denied.
                                postCheckRunnable.run();
                            }
                        });
                    // Returns here so the runnable is not also run synchronously; in this case it
                    // runs only from the permission callback.
                    return;
                }
            }
        }

        postCheckRunnable.run();
    }

    private void continueUpdate() {
        // This can run after an asynchronous permission answer, so a fragment that is no longer
        // alive must not touch its views.
        if (!isAlive()) {
            LOG.debug("Activity is no longer running when continuing update.  Skip.");
            return;
        }

        // With local usage reporting, the matching local subscription record is merged in first
        // and the details are then refreshed. Other non-data plans are refreshed directly. Data
        // plans without local reporting are drawn from the record as it is held, with no fetch.
        if (SubscriptionUtilities.isUseLocalUsageReporting(getActivity(), mPpdr)) {
            // Need to get charging policy updates from local data, since the server won't report
            // them
            for (SubscriptionInformationRecord record : accountUsageProvider.getLocalSubscriptionInformation()) {
                if (record.getServicePlanSubscriptionId().equals(mPpdr.getServicePlanSubscriptionId())) {
                    LOG.debug("Merging local record");
                    updateMatchingPlan(SubscriptionUtilities.convert(getActivity(), record, 
                            new AppInfoServiceImpl(getActivity())));
                    break;
                }
            }
            updatePlanUsageDetails();
        } else if (mPpdr.getPlanType() != ServicePlanType.DATA) {
            updatePlanUsageDetails();
        }

        // Update screen
        update(mPpdr);

        if(headerSubscriberLayout != null) {
            if (showHeaderSubscriber) {
                headerSubscriberLayout.setVisibility(View.VISIBLE);

                // get current subscribers
                thisSubscriber = getThisSubscriber();
                // When no self subscriber is found, the header stays visible but its texts keep
                // their previous values.
                if (thisSubscriber != null) {
                    subscriberName.setText(thisSubscriber.getNickName());
                    String phoneNumber = PhoneNumberUtilities.getFormattedNationalNumber(thisSubscriber.getCallNumber());
                    // The number is hidden when the nickname is empty or when Utilities treats the
                    // nickname and the formatted number as the same, so the same text is not shown
                    // twice; an empty nickname leaves a blank name and no number.
                    if (TextUtils.isEmpty(thisSubscriber.getNickName()) || 
                        Utilities.compareNickNameAndPhoneNumber(thisSubscriber.getNickName(), phoneNumber)) {
                        subscriberNumber.setVisibility(View.GONE);
                    } else {
                        subscriberNumber.setText(phoneNumber);
                        subscriberNumber.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                headerSubscriberLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Converts each cached account subscriber in turn and returns the first one marked as self. It
     * returns null when the cache is missing or no subscriber is self.
     */
    private ParcelableSubscriber getThisSubscriber() {
        List<ClientSubscriberNetworkId> subscribers = accountServiceProvider.getAccountSubscribersCache();
        if (subscribers == null) {
            return null;
        }
        for (ClientSubscriberNetworkId subscriber : subscribers) {
            ParcelableSubscriber parcelableSubscriber = SubscriberConverter.convertOP(getActivity(), subscriber);
            if (parcelableSubscriber.isSelf()) {
                return parcelableSubscriber;
            }
        }
        return null;
    }

    private void updatePlanUsageDetails() {
        // A whole subscription record never gets per-policy details, which also keeps the
        // plan-record casts below valid.
        if (mPpdr.isSubscriptionInfoRecord()) {
            // Should never show updated usage details in the full subscription case.
            return;
        }

        // Find ParcelableSubscriberUsageRecord for this subscriber
        final String subscriberId = initializationProvider.getSubscriberNetworkId();
        final ParcelablePlanInformationRecord planRecord = (ParcelablePlanInformationRecord) mPpdr;
        // Takes the first usage record whose subscriber id is null, meaning shared, or equal to
        // this subscriber's id; the result is null when none matches.
        ParcelableSubscriberUsageRecord usageRecord = (ParcelableSubscriberUsageRecord) CollectionUtils.find(
                planRecord.getSubscriberUsageRecords(), new Predicate() {
                        @Override
                        public boolean evaluate(Object o) {
                            ParcelableSubscriberUsageRecord record = (ParcelableSubscriberUsageRecord) o;
                            return (record.getSubscriberId() == null) || record.getSubscriberId().equals(subscriberId);
                        }
                    });

        // Once a fetch has stored its records and the plan uses local reporting, they are merged
        // again without a new network request.
        if ((saasSubscriberUsageRecords != null) && 
            SubscriptionUtilities.isUseLocalUsageReporting(getActivity(), mPpdr)) {
            updateSubscriberUsageRecords(saasSubscriberUsageRecords, subscriberId, usageRecord);
        } else {
        
            final ParcelableSubscriberUsageRecord usageRecordFinal = usageRecord;
            
            ProviderCallbackHandlerUI<Collection<SubscriberUsageRecord>> pcb =
                new ProviderCallbackHandlerUI<Collection<SubscriberUsageRecord>>(this) {

                    // Cached results are applied at most once per 10000 ms. With cached results at
                    // time t, t+4 s and t+12 s, the first is applied (lastUpdatedTimestamp starts
                    // at 0), the second is skipped because 4000 < 10000, and the third is applied.
                    // Successful results are not throttled and do not reset the timestamp.
                    private final static long MIN_CACHED_RECORDS_UPDATE_INTERVAL_IN_MS = 10000L;
                    private long lastUpdatedTimestamp = 0L;
                    // The record in the plan's list, once a result has added one.
                    private ParcelableSubscriberUsageRecord currentUsageRecord = usageRecordFinal;

                    @Override
                    public void onSuccessUI(Collection<SubscriberUsageRecord> result) {
                        // Update ParcelableSubscriberUsageRecord with new data
                        handleSubscriberUsageRecords(result);
                    }

                    @Override
                    public void onFailureUI(ClientError error) {
                        // On failure only the progress indicator is cleared; the usage already on
                        // screen stays as it was.
                        setProgressBarIndeterminateVisibility(false);
                    }

                    @Override
                    public void onCachedUI(Collection<SubscriberUsageRecord> result) {
                        LOG.debug("Got cached usage records for plan {} with subscription ID {}",planRecord.getProductName(), planRecord.getServicePlanSubscriptionId());
                        final long currentTime = timeService.getTime().getTime();
                        long timeSinceLastUpdateInMs = currentTime - lastUpdatedTimestamp;
                    	if (timeSinceLastUpdateInMs >= MIN_CACHED_RECORDS_UPDATE_INTERVAL_IN_MS) {
                            lastUpdatedTimestamp = currentTime;
                            // Update ParcelableSubscriberUsageRecord with new data
                            handleSubscriberUsageRecords(result);
                        }
                    }

                    // Stores the raw records for later re-merges, merges them for this subscriber,
                    // then redraws.
                    private void handleSubscriberUsageRecords(Collection<SubscriberUsageRecord> records) {
                        setProgressBarIndeterminateVisibility(false);
                        saasSubscriberUsageRecords = records;
                        currentUsageRecord = updateSubscriberUsageRecords(saasSubscriberUsageRecords, subscriberId, currentUsageRecord);
                        update(mPpdr);
                    }
                };

            // The indicator stays on until a success, an applied cached result or a failure clears
            // it.
            setProgressBarIndeterminateVisibility(true);
            // With a usage record, its label and its second, message and byte limits go into the
            // request. Without one, those four values are null. Both branches start at the billing
            // period start, pass null for the following argument and cap the result at
            // MAX_FETCH_RECORDS.
            if (usageRecord != null) {
                accountUsageProvider.getSubscriberSubscriptionsUsageDetails(subscriberId,
                        planRecord.getServicePlanSubscriptionId(), planRecord.getBillingPeriod(),
                        planRecord.getSku(), planRecord.getServicePlanId(),
                        planRecord.getChargingPolicyId(), 
                        PlanConverter.convertToUsageType(planRecord.getPlanType(), planRecord.getMessageType()),
                        usageRecord.getLabel(), usageRecord.getUsageLimitInSeconds(), usageRecord.getUsageLimitInMessages(),
                        usageRecord.getUsageLimitInBytes(), planRecord.getBillingPeriodStart(), null,
                        MAX_FETCH_RECORDS, pcb);
            } else {
                LOG.error("No subscriber usage record found for plan {} with subscription ID {}", planRecord.getProductName(), planRecord.getServicePlanSubscriptionId());
                accountUsageProvider.getSubscriberSubscriptionsUsageDetails(subscriberId,
                        planRecord.getServicePlanSubscriptionId(), planRecord.getBillingPeriod(),
                        planRecord.getSku(), planRecord.getServicePlanId(),
                        planRecord.getChargingPolicyId(), 
                        PlanConverter.convertToUsageType(planRecord.getPlanType(), planRecord.getMessageType()),
                        null, null, null, null, planRecord.getBillingPeriodStart(), null,
                        MAX_FETCH_RECORDS, pcb);                
            }
        }
    }

    /**
     * Synchronized on the fragment together with update(ppdr). It finds the fetched record for
     * this subscriber, merges it into currentUsageRecord and keeps the plan's list pointing at the
     * object that was returned.
     */
    private synchronized ParcelableSubscriberUsageRecord updateSubscriberUsageRecords(Collection<SubscriberUsageRecord> records, 
                                final String subscriberId, 
                                ParcelableSubscriberUsageRecord currentUsageRecord) {
        LOG.debug("Updating subscriber usage records");
        SubscriberUsageRecord currentSubscriberUsageRecord = (SubscriberUsageRecord) CollectionUtils.find(records,
                new Predicate() {
                        @Override
                        public boolean evaluate(Object o) {
                            // Every fetched record needs a non-null subscriber id, because equals
                            // is called on it.
                            return ((SubscriberUsageRecord) o).getSubscriberId().equals(subscriberId);
                        }
                    });
        // The cast holds because updatePlanUsageDetails returns early for subscription records
        // before any path leads here.
        final ParcelablePlanInformationRecord planRecord = (ParcelablePlanInformationRecord) mPpdr;
        ParcelableSubscriberUsageRecord newUsageRecord = updateSubscriberUsageRecord(currentUsageRecord, 
                currentSubscriberUsageRecord, subscriberId);
        // When the merge happened in place, the plan's list already holds the updated object. A
        // new record replaces the old one, or is simply added when there was no old one.
        if (newUsageRecord != currentUsageRecord) {
            if (currentUsageRecord != null) {
                planRecord.getSubscriberUsageRecords().remove(currentUsageRecord);
            }
            planRecord.getSubscriberUsageRecords().add(newUsageRecord);
        }
        return newUsageRecord;
    }

    /**
     * Returns prevUsageRecord mutated in place, or a new record built from the fetched one when
     * prevUsageRecord is null. Each of the voice, messaging and application lists is merged when
     * the old list exists and the plan uses local reporting; otherwise it is replaced by the
     * fetched list.
     */
    private ParcelableSubscriberUsageRecord updateSubscriberUsageRecord(
            ParcelableSubscriberUsageRecord prevUsageRecord, 
            SubscriberUsageRecord newUsageRecord, final String subscriberId) {
        // With no fetched record for this subscriber, the old record is kept unchanged, and it may
        // be null.
        if (newUsageRecord == null) {
            return prevUsageRecord;
        }
        ParcelableSubscriberUsageRecord newParcelableRecord = 
                SubscriptionUtilities.convertChargingPolicyDisplayRecord(newUsageRecord, 
                        ContextSingleton.getContext().getAppInfoService());
        if (prevUsageRecord == null) {
            LOG.warn("SubscriberUsageRecord not found in PIR with charging policy ID {}", newUsageRecord.getChargingPolicyId());
            // The new record copies ids, plan type, label, allowance, usage and limits from the
            // converted record; its detail lists are filled by the steps below.
            prevUsageRecord = new ParcelableSubscriberUsageRecord();
            prevUsageRecord.setSubscriberId(subscriberId);
            prevUsageRecord.setChargingPolicyId(newUsageRecord.getChargingPolicyId());
            prevUsageRecord.setPlanType(newParcelableRecord.getPlanType());
            prevUsageRecord.setLabel(newParcelableRecord.getLabel());
            prevUsageRecord.setAllowancePercent(newParcelableRecord.getAllowancePercent());
            
            prevUsageRecord.setSubscriberUsageInSeconds(newParcelableRecord.getSubscriberUsageInSeconds());
            prevUsageRecord.setSubscriberUsageInMessages(newParcelableRecord.getSubscriberUsageInMessages());
            prevUsageRecord.setSubscriberUsageInBytes(newParcelableRecord.getSubscriberUsageInBytes());
            
            prevUsageRecord.setUsageLimitInSeconds(newParcelableRecord.getUsageLimitInSeconds());
            prevUsageRecord.setUsageLimitInMessages(newParcelableRecord.getUsageLimitInMessages());
            prevUsageRecord.setUsageLimitInBytes(newParcelableRecord.getUsageLimitInBytes());
        }

        // Merging happens only for plans that use local usage reporting; for other plans, the
        // server lists replace the local ones wholesale.
        final boolean applyRestrictedTimestamp = SubscriptionUtilities.isUseLocalUsageReporting(getActivity(), mPpdr);

        if ((prevUsageRecord.getVoiceUsage() != null) && applyRestrictedTimestamp) {
            // Voice usage is kept in seconds but detail durations are in milliseconds, so the
            // target is multiplied by 1000. For example, 90 s reported against listed calls
            // summing to 60000 ms leaves 30000 ms, which goes into one filler record because the
            // voice cap is Long.MAX_VALUE.
            long currentSubscriberUsage = 0L;
            if (prevUsageRecord.getSubscriberUsageInSeconds() != null) {
                currentSubscriberUsage = prevUsageRecord.getSubscriberUsageInSeconds().longValue();
            }

            MergeUsageCallback<ParcelableVoiceDetailRecord> mergeCallback =
                new MergeUsageCallback<ParcelableVoiceDetailRecord>() {
                @Override
                public String getReference(ParcelableVoiceDetailRecord a) {
                    return a.getDirectoryNumber();
                }
                @Override
                public Date getTimestamp(ParcelableVoiceDetailRecord a) {
                    return a.getTimestamp();
                }
                @Override
                public long getUsage(ParcelableVoiceDetailRecord a) {
                    return a.getDurationInMillis();
                }
                @Override
                public ParcelableVoiceDetailRecord createRecord(long usage) {
                    ParcelableVoiceDetailRecord record = new ParcelableVoiceDetailRecord();
                    record.setDurationInMillis(usage);
                    return record;
                }
                // Voice lists are merged by timestamp here, and mergeUsage calls updateRecord only
                // when not merging by timestamp, so this body is not reached.
                @Override
                public void updateRecord(ParcelableVoiceDetailRecord record, long usage) {
                }
                @Override
                public long getRecordUsageLimit() {
                    return Long.MAX_VALUE;
                }
            };

            mergeUsage(prevUsageRecord.getVoiceUsage(), newParcelableRecord.getVoiceUsage(),
                    currentSubscriberUsage * 1000L,
                    applyRestrictedTimestamp, mergeCallback);
        } else {
            prevUsageRecord.setVoiceUsage(newParcelableRecord.getVoiceUsage());
        }

        if ((prevUsageRecord.getMessagingUsage() != null) && applyRestrictedTimestamp) {
            // Each message counts as 1 and each filler record is capped at 1. If 5 messages are
            // reported and 3 are listed, with no reserved records, 2 blank message records are
            // appended.
            long currentSubscriberUsage = 0L;
            if (prevUsageRecord.getSubscriberUsageInMessages() != null) {
                currentSubscriberUsage = prevUsageRecord.getSubscriberUsageInMessages().longValue();
            }

            MergeUsageCallback<ParcelableMessagingDetailRecord> mergeCallback =
                new MergeUsageCallback<ParcelableMessagingDetailRecord>() {
                @Override
                public String getReference(ParcelableMessagingDetailRecord a) {
                    return a.getDirectoryNumber();
                }
                @Override
                public Date getTimestamp(ParcelableMessagingDetailRecord a) {
                    return a.getTimestamp();
                }
                @Override
                public long getUsage(ParcelableMessagingDetailRecord a) {
                    return 1L;
                }
                @Override
                public ParcelableMessagingDetailRecord createRecord(long usage) {
                    return new ParcelableMessagingDetailRecord();
                }
                @Override
                public void updateRecord(ParcelableMessagingDetailRecord record, long usage) {
                }  
                @Override
                public long getRecordUsageLimit() {
                    // A cap of 1 makes mergeUsage add one filler record for each missing message.
                    return 1L;
                }
            };

            mergeUsage(prevUsageRecord.getMessagingUsage(), newParcelableRecord.getMessagingUsage(),
                    currentSubscriberUsage,
                    applyRestrictedTimestamp, mergeCallback);
        } else {
            prevUsageRecord.setMessagingUsage(newParcelableRecord.getMessagingUsage());
        }
        // Application summaries carry no timestamp, so they are merged by package name, with the
        // byte usage as the total.
        if ((prevUsageRecord.getApplicationUsage() != null) && applyRestrictedTimestamp) {
            long currentSubscriberUsage = 0L;
            if (prevUsageRecord.getSubscriberUsageInBytes() != null) {
                currentSubscriberUsage = prevUsageRecord.getSubscriberUsageInBytes().longValue();
            }

            MergeUsageCallback<ParcelableApplicationSummaryRecord> mergeCallback =
                new MergeUsageCallback<ParcelableApplicationSummaryRecord>() {
                @Override
                public String getReference(ParcelableApplicationSummaryRecord a) {
                    return a.getPackageName();
                }
                @Override
                public Date getTimestamp(ParcelableApplicationSummaryRecord a) {
                    // Returning null makes the comparator order application records by package
                    // name alone.
                    return null;
                }
                @Override
                public long getUsage(ParcelableApplicationSummaryRecord a) {
                    return a.getTotalBytes();
                }
                @Override
                public ParcelableApplicationSummaryRecord createRecord(long usage) {
                    ParcelableApplicationSummaryRecord record = new ParcelableApplicationSummaryRecord();
                    record.setTotalBytes(usage);
                    return record;
                }
                @Override
                public void updateRecord(ParcelableApplicationSummaryRecord record, long usage) {
                    // Used when the fetched byte count for a package is larger than the local one.
                    record.setTotalBytes(usage);
                }
                @Override
                public long getRecordUsageLimit() {
                    return Long.MAX_VALUE;
                }
            };

            // false makes records match by package name, and a larger fetched value overwrites the
            // local one.
            mergeUsage(prevUsageRecord.getApplicationUsage(), newParcelableRecord.getApplicationUsage(),
                    currentSubscriberUsage,
                    false, mergeCallback);
        } else {
            prevUsageRecord.setApplicationUsage(newParcelableRecord.getApplicationUsage());
        }

        return prevUsageRecord;
    }

    /**
     * Treats a null or exhausted iterator as a null item, so the merge loops can use null to mean
     * the end of the list.
     */
    private <T> T getNext(Iterator<T> i) {
        if ((i == null) || !i.hasNext()) {
            return null;
        }
        return i.next();
    }

    /**
     * Merges updatedList into targetList in place, and sorts both lists in place, so both must be
     * mutable. Both lists are sorted, then the target is walked once: reserved records with a null
     * reference are moved aside, earlier or unmatched updated items are inserted through the
     * iterator, duplicates are skipped, and the usage of every kept record is summed. Leftover
     * updated items are appended at the end, and the gap up to maximumUsage is filled with
     * reserved or new filler records.
     */
    private <T> void mergeUsage(List<T> targetList, List<T> updatedList, 
            Long maximumUsage,
            boolean byTimestamp, MergeUsageCallback<T> callback) {

        // Orders by timestamp with nulls first, then by reference with nulls first. For example,
        // two records at the same time with references "a" and "b" give -1, and a record without a
        // timestamp sorts before any record with one.
        Comparator<T> comparator = new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                Date aDate = callback.getTimestamp(a), bDate = callback.getTimestamp(b);
                if ((aDate == null) && (bDate != null)) {
                    return -1;
                } else if ((aDate != null) && (bDate == null)) {
                    return 1;
                } else if ((aDate != null) && (bDate != null)) {
                    int timestampCompare = Integer.signum(aDate.compareTo(bDate));
                    if (timestampCompare != 0) {
                        return timestampCompare;
                    }
                }

                String aRef = callback.getReference(a), bRef = callback.getReference(b);
                if ((aRef == null) && (bRef == null)) {
                    return 0;
                } else if ((aRef == null) && (bRef != null)) {
                    return -1;
                } else if ((aRef != null) && (bRef == null)) {
                    return 1;
                }

                return Integer.signum(aRef.compareTo(bRef));
            }
        };

        // The single-pass merge below depends on both lists being in comparator order.
        Collections.sort(targetList, comparator);
        if (updatedList != null) {
            Collections.sort(updatedList, comparator);
        }

        // Holds the reserved null-reference records taken out of the target; they are reused as
        // filler later, last removed first.
        List<T> extraTargetList = new ArrayList<T>();

        ListIterator<T> targetListIter = targetList.listIterator();
        ListIterator<T> updatedListIter = (updatedList != null)
                ? updatedList.listIterator() : null;

        T targetListItem;
        T updatedListItem = getNext(updatedListIter);
        // Sums the usage of every record kept or added in the target, but not reserved records,
        // and is compared with maximumUsage at the end.
        long usageSum = 0L;
        while (targetListIter.hasNext()) {
            targetListItem = targetListIter.next();
            // Null elements are skipped and add nothing to usageSum.
            if (targetListItem == null) {
                LOG.error("Unexpected empty local usage record found during record merge. Discard.");
                continue;
            }

            if (callback.getReference(targetListItem) == null) {
                // This array entry is reserved for storing unspecified records
                extraTargetList.add(targetListItem);
                // Removing through the iterator keeps the walk valid while the list shrinks.
                targetListIter.remove();
                continue;
            }

            // Skip updated records that have no timestamp (when merging by timestamp) or no
            // reference (otherwise)
            while ((updatedListItem != null) && 
                    ((byTimestamp && (callback.getTimestamp(updatedListItem) == null)) || 
                    (!byTimestamp && (callback.getReference(updatedListItem) == null)))) {
                if (updatedListItem != null) {
                    // SaaS provides a record that is not associated with a timestamp. In this case, 
                    // preserve it.
                    if (byTimestamp) {
                        // When merging by timestamp, updated items without a timestamp are kept
                        // and counted. When not merging by timestamp, updated items without a
                        // reference are dropped without being counted.
                        targetListIter.add(updatedListItem);
                        usageSum += callback.getUsage(updatedListItem);
                    }
                }
                updatedListItem = getNext(updatedListIter);
            }

            // Insert updated records that sort before the current target record
            while ((updatedListItem != null) && 
                    (compareRecords(updatedListItem, targetListItem, byTimestamp, callback) < 0)) {
                // Adding through the ListIterator means the walk continues past the inserted item
                // without visiting it again.
                targetListIter.add(updatedListItem);
                usageSum += callback.getUsage(updatedListItem);
                updatedListItem = getNext(updatedListIter);
            }
   
            while ((updatedListItem != null) && 
                    (compareRecords(updatedListItem, targetListItem, byTimestamp, callback) == 0)) {
                // Scans the run of target records that compare equal to this updated item for one
                // with the same reference. By timestamp, a local call at 10:00 to "A" and an
                // updated call at 10:00 to "A" match, so the local record is kept and the updated
                // one is skipped.
                int targetIndex = targetList.indexOf(targetListItem);
                boolean isMatch;
                for (isMatch = false; 
                        !isMatch && (targetIndex < targetList.size()) && 
                            (compareRecords(updatedListItem, targetList.get(targetIndex), byTimestamp, callback) == 0); 
                        targetIndex++) {
                    isMatch |= StringUtils.equals(callback.getReference(updatedListItem), callback.getReference(targetList.get(targetIndex)));
                }

                long updatedValue = callback.getUsage(updatedListItem);
                if (!isMatch) {
                    // An updated item with no matching reference in the run is inserted and
                    // counted as a separate record.
                    targetListIter.add(updatedListItem);
                } else if (byTimestamp || (updatedValue <= callback.getUsage(targetListItem))) {
                    // When merging by timestamp, or when the local value is equal to or larger
                    // than the SaaS value, the local value is the preferred value.
                    updatedListItem = getNext(updatedListIter);
                    continue;
                } else {
                    callback.updateRecord(targetListItem, updatedValue);
                }
                usageSum += updatedValue;

                updatedListItem = getNext(updatedListIter);
            }

            // Every non-reserved target record is counted here after its updated items are
            // handled.
            usageSum += callback.getUsage(targetListItem);
        }

        if ((updatedListIter != null) && (updatedListItem != null)) {
            // indexOf moves the iterator back to the first updated item that was not used, so
            // everything from there on is appended after the end of the target list.
            updatedListIter = updatedList.listIterator(updatedList.indexOf(updatedListItem));
            // After reaching the end of target list, we can safely append the rest of updatedList to 
            // target list
            while (updatedListIter.hasNext()) {
                T updatedListItem2 = updatedListIter.next();
                targetList.add(updatedListItem2);
                usageSum += callback.getUsage(updatedListItem2);
            }
        }

        // A reserved record is appended as it is, and its own usage, or the type's cap when that
        // usage is negative, is taken from the remainder; a new record gets min(remaining, cap).
        // For example, 30000 left with one reserved record of 10000 appends that record and then a
        // new one of 20000. A reserved record with usage 0 takes nothing, and the loop moves on to
        // the next one.
        if ((maximumUsage != null) && (maximumUsage > usageSum)) {
            long remainingUsage = maximumUsage - usageSum;
            T extraRecord;
            long extraRecordMaxUsage;
            while (remainingUsage > 0L) {
                extraRecord = !extraTargetList.isEmpty() ? extraTargetList.remove(extraTargetList.size() - 1) : null;
                extraRecordMaxUsage = extraRecord != null ? callback.getUsage(extraRecord) : -1L;
                if (extraRecordMaxUsage < 0L) {
                    extraRecordMaxUsage = callback.getRecordUsageLimit();
                }

                extraRecordMaxUsage = Math.min(remainingUsage, extraRecordMaxUsage);
                if (extraRecord == null) {
                    extraRecord = callback.createRecord(extraRecordMaxUsage);
                }
                remainingUsage -= extraRecordMaxUsage;
                targetList.add(extraRecord);
            }
        }
    }

    /**
     * Raw comparison by timestamp or by reference, with no null handling and no signum; callers
     * look only at its sign and skip updated items whose key is null before calling it.
     */
    private <T> int compareRecords(T a, T b, boolean byTimestamp, MergeUsageCallback<T> callback) {
        if (byTimestamp) {
            return callback.getTimestamp(a).compareTo(callback.getTimestamp(b));
        } else {
            return callback.getReference(a).compareTo(callback.getReference(b));
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// Live subscription updates are wanted only for the current plan view on the device app;
		// history views keep the data they were opened with.
		if (!getArguments().getBoolean(SHOW_HISTORY, false) && appSelector.getCurrentApp() == AppType.DEVICE_APP)
			accountUsageProvider.subscribe(SubscriptionInformationEvent.class, subscriptionInfoSubscriber);

        catalogProvider.subscribe(IconAvailableEvent.class, iconAvailableEventListener);

		// Redraws on every resume, which also starts a new usage fetch for plan records.
		update();
	}

	@Override
	public void onPause() {
		super.onPause();
        // Stops both subscriptions so no event redraws views while the fragment is paused.
        catalogProvider.unsubscribe(IconAvailableEvent.class, iconAvailableEventListener);
		accountUsageProvider.unsubscribe(SubscriptionInformationEvent.class, subscriptionInfoSubscriber);
	}

	/**
	 * Opens the purchase confirmation screen for the catalog offer as a new task. When no offer is
	 * found, nothing is launched.
	 */
	private View.OnClickListener mBuyListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			LOG.debug("buy");
			ParcelableOffer offer = getCatalogOffer();
			if (offer == null) {
				return;
			}

			Intent intent = new Intent(getActivity(), ConfirmPurchaseActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle data = new Bundle();
			data.putParcelable("offer", offer);
			intent.putExtras(data);
			startActivity(intent);
		}
	};

	/**
	 * Synchronized with updateSubscriberUsageRecords. It stores the record and rebuilds the
	 * header, title, description, price, icon and one row per charging policy of the current
	 * subscriber. getView() must be non-null, so it runs only after the view is created.
	 */
	private synchronized void update(final ParcelablePlanDisplayRecord ppdr) {
		if (ppdr == null) {
			return;
		}
		
	    mPpdr = ppdr;

	    // cache our current sku.
	    mSku = ppdr.getSku();

	    updateWarningHeader(ppdr);
		
		if (mTitle != null) {
			String planName;
		    // With one visible bundled plan, the subscription's product name is used; a bundle set
		    // shows "subscription - plan"; otherwise the record's own display name is used.
		    if (ppdr.hasSingleVisibleBundledPlan()) {
		        planName = ppdr.getSubscriptionInformationRecord().getProductName();
		    } else if (ppdr.isBundleSet()) {
		        planName = ppdr.getSubscriptionInformationRecord().getProductName() + " - " + ppdr.getProductName();
		    } else {
		        planName = ppdr.getDisplayPlanName();
		    }
			updatePlanName(planName);
		}

		if (mShortDecription != null) {
		    mShortDecription.setText(ppdr.getShortDescription());
		}
        
        // For bundle sets the price view is left untouched.
        if (mPrice != null && !mPpdr.isBundleSet()) {
        	mPrice.setText(Utilities.getDisplayPrice(getActivity(), mPpdr, true));
        }

        updatePlanIcon();

        final boolean showExpireString = getArguments().getBoolean(SHOW_EXPIRE_STRING, false);
        TableLayout planLayout = (TableLayout) getView().findViewById(R.id.charging_policies);
        // Clears earlier rows so that repeated redraws do not stack duplicates.
        planLayout.removeAllViews();

        List<ParcelableSubscriberUsageRecord> chargingPolicies;
        // A whole subscription record shows the charging policies of its plan information record.
        if (ppdr instanceof ParcelableSubscriptionInformationRecord) {
            chargingPolicies = ppdr.getPlanInformationRecord().getSubscriberUsageRecords();
        } else {
            chargingPolicies = ppdr.getSubscriberUsageRecords();
        }
        
        String subscriberNetworkId = initializationProvider.getSubscriberNetworkId();
		for (ParcelableSubscriberUsageRecord usageRecord : chargingPolicies) {
			// Records with a null subscriber id count as shared and are shown to every subscriber.
			if ((usageRecord.getSubscriberId() == null) || usageRecord.getSubscriberId().equals(subscriberNetworkId)) {
				// If above condition is violated, a SUR doesn't belong to the current subscriber
                if (usageRecord.getPlanType() == ServicePlanType.DATA && 
                        usageRecord.getApplicationUsage() != null) {
                    Iterator<ParcelableApplicationSummaryRecord> i = usageRecord.getApplicationUsage().iterator();
                    while (i.hasNext()) {
                        ParcelableApplicationSummaryRecord app = i.next();
                        if (clientDataApplications.contains(app.getPackageName())) {
                            LOG.debug("Dropping client data usage for {}", app.getPackageName());
                            // Removing through the iterator takes the client apps out of the held
                            // record's own list, so they stay removed for later merges and
                            // redraws.
                            i.remove();
                        }
                    }
                }

				TableRow tableRow = new TableRow(getActivity());

				final String elapsedTime;
				// The elapsed-time decision depends only on the record, not on the charging
				// policy, so every row computes the same value.
				UsageDisplayDurationType durationType = 
						(ppdr).getUsageDisplayDurationTypeForDisplay();
				UsageDisplayUnitType unitType = 
						(ppdr).getUsageDisplayUnitTypeForDisplay();
				if ((durationType != null) && (unitType != null) && 
					(UsageDisplayUtilities.isShowSummaryOnly(durationType, unitType) || 
					UsageDisplayUtilities.isShowDurationAndUnit(durationType, unitType))) {
					elapsedTime = SubscriptionUtilities.getElapsedTimeString(getActivity(), 
						timeService.getTime(), ppdr, null, true);
				} else {
					elapsedTime = null;
				}
				
				boolean showHistory = getArguments().getBoolean(SHOW_HISTORY, false);
				boolean isShowTotalUsage = getArguments().getBoolean(IS_SHOW_TOTAL_USAGE, false);
				LinearLayout linear = new LinearLayout(getActivity());
				linear.setOrientation(LinearLayout.VERTICAL);
				linear.setBackgroundResource(R.drawable.charging_app_view_background);
				tableRow.addView(linear);
				SubscriptionUtilities.updateCPView(getActivity(), 
						timeService.getTime(), linear, usageRecord, ppdr, true, !showHistory, false,
						UsageDisplayRecord.PlanUsageDisplayType.SHOW_EFFECTIVE_SUBSCRIBER_USAGE, 
						null, null, isShowTotalUsage, true);
				// the calls and messages of the period, as the platform's usage records give them
				if (usageRecord.getPlanType() == ServicePlanType.VOICE || usageRecord.getPlanType() == ServicePlanType.MESSAGING) {
					CallLogView callLog = new CallLogView(getActivity());
					linear.addView(callLog);
					callLog.update(usageRecord);
				}

				// This is a single view in the layout that every row sets again; because the
				// inputs are the same for each row, the result is the same.
				TextView elapsedTimeTextView = (TextView) getView().findViewById(R.id.elapsed_time);
				if (elapsedTimeTextView != null) {
					String expireString = Utilities.getExpiredAbsoluteString(getActivity(), ppdr, true);
					if (showExpireString && (expireString != null)) {
						elapsedTimeTextView.setText(expireString);
					} else if (elapsedTime == null) {
						elapsedTimeTextView.setVisibility(View.GONE);
					} else {
						elapsedTimeTextView.setText(String.format(getResources().
								getString(R.string.details_elapsed_format), elapsedTime));
						elapsedTimeTextView.setVisibility(View.VISIBLE);
					}
				}
				
				TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 
						TableLayout.LayoutParams.WRAP_CONTENT);
				// A 10-pixel bottom margin separates the charging policy rows.
				params.setMargins(0, 0, 0, 10);
				planLayout.addView(tableRow, params);
			}
		}
	}

	/**
	 * Called from update(ppdr) and from the icon event; it does nothing until the view, the
	 * service connector and a record are all available.
	 */
	private void updatePlanIcon() {
    	if ((mIcon != null) && (getServiceConnector() != null) && 
            (mPpdr != null)) {
    		Utilities.setIconResource(mIcon, mPpdr.getProductIconHash(), R.drawable.plan_icon);
    	}
	}

	private ParcelableOffer getCatalogOffer() { return null; }

	private void updateWarningHeader() {
		updateWarningHeader(mPpdr);
	}

	/**
	 * Adds the suspension prefix to the name when the account or the shown plan is suspended, so a
	 * plan named "Basic" shows the prefix followed by "Basic".
	 */
	private void updatePlanName(String planName) {
		if (mTitle == null) {
			return;
		}
		if (accountServiceProvider.isAccountSuspended() || 
				(mPpdr != null && mPpdr.isSuspended())) {
			planName = getString(R.string.suspension_prefix) + planName;
		}
		mTitle.setText(planName);
	}

    /**
     * Shows one banner, checked in order: suspended account, suspended current subscriber, another
     * subscriber's suspended plan shown here, then suspended plan. The RESTORE_TYPE extra is 0, 1,
     * 1 or 2 for those branches, with the account id, the subscriber id, the plan's first
     * allowance subscriber or the charging policy id. History views never show it.
     */
    private void updateWarningHeader(ParcelablePlanDisplayRecord ppdr) {
    	if (getArguments().getBoolean(SHOW_HISTORY, false)) {
    		return;
    	}
        if (suspendedView == null) {
            return;
        }
        if (!enableSuspensionWarning) {
        	suspendedView.setVisibility(View.GONE);
        	return;
        }
        String buttonText = "";
        String status = "";
        resumptionIntent = new Intent(getActivity(), ConfirmPurchaseActivity.class);
        boolean isShowHeaderView = true;
        if (accountServiceProvider.isAccountSuspended()) {
    		status = getString(R.string.suspension_warning_suspended_account);
    		buttonText = getString(R.string.suspension_restore_account);
    		
            resumptionIntent.putExtra("RESTORE_TYPE", 0);
            resumptionIntent.putExtra("RESTORE_ID",
                    initializationProvider.getAccountId());
            
        } else if (accountServiceProvider.isThisSubscriberSuspended()) {
    		buttonText = getString(R.string.action_restore);
    		status = getString(R.string.suspension_warning_suspended_this_subscriber);
            resumptionIntent.putExtra("RESTORE_TYPE", 1);
            resumptionIntent.putExtra("RESTORE_ID",
            		initializationProvider.getSubscriberNetworkId());
        } else if (accountServiceProvider.isAnyOtherSubscribersSuspended()){
			// This branch reads the first plan allowance, so a suspended plan reached here needs
			// at least one allowance.
			if (ppdr.isSuspended()) {
        		buttonText = getString(R.string.suspension_restore_subscriber);
				status = getString(R.string.suspension_warning_suspended_other_subscriber_assigned_plan);
				resumptionIntent.putExtra("RESTORE_TYPE", 1);
	            resumptionIntent.putExtra("RESTORE_ID",
	            		ppdr.getPlanAllowances().get(0).getSubscriberIdentity());
			} else {
				isShowHeaderView = false;
			}
        } else {
        	if (ppdr.isSuspended()) {
	        	buttonText = getString(R.string.suspension_restore_plan);
	        	status = getString(R.string.suspension_warning_suspended_subscription);
	        	resumptionIntent.putExtra("RESTORE_TYPE", 2);
	            resumptionIntent.putExtra("RESTORE_ID", ppdr.getChargingPolicyId());
        	} else {
	        	isShowHeaderView = false;
        	}
        }
        
        if (isShowHeaderView) {
        	suspendedView.setVisibility(View.VISIBLE);
        	suspendedView.setStatus(status);
            suspendedView.setButtonText(buttonText);
            suspendedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	// Restoring needs account-access authentication first. On success the current
                	// resumptionIntent is started for a result with request code 1014; on failure
                	// nothing happens.
                	requestAuthentication(new ItsOnActivity.AuthHandler() {
						
						@Override
						public void onSuccess() {
							startActivityForResult(resumptionIntent, 1014);
						}
						
						@Override
						public void onFailure() {
						}
					}, ServiceConstants.AuthenticationRequestType.ACCOUNT_ACCESS);
                }
            });
            // The button forwards its click to the header, so both go through the same
            // authentication path.
            suspendedView.setButtonOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	suspendedView.performClick();
                }
            });
        } else {
        	suspendedView.setVisibility(View.GONE);
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public interface ChargingListener {
		void update(ParcelableSubscriberUsageRecord result);
	}
	
    /**
     * The cast requires the hosting activity to be an ItsOnActivity.
     */
    private ServiceConnector getServiceConnector() {
        return ((ItsOnActivity) getActivity()).getServiceConnector();
    }

    /**
     * Shows or hides the hosting activity's progress indicator, so the fragment must still be
     * attached when this is called.
     */
    private void setProgressBarIndeterminateVisibility(boolean visible) {
    	getActivity().setProgressBarIndeterminateVisibility(visible);
    }
}

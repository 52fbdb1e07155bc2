/*
 * Loads the account's subscriptions, catalog, monthly recurring cost and promo banners, and shows
 * them as plan sections in a list. update() clears a completion bitmask shared by every instance,
 * then starts the provider requests. The subscription request's callback chains the exchangeable
 * catalog, the delayed subscriptions and the replaceable categories through its own smaller mask,
 * and it only rebuilds the lists once every part has answered. Each finished kind of response sets
 * its bit in setMaskAndUpdateWaitingIndicator, and once all target bits are set the loading
 * placeholder fades out. A failed request adds a TimedOutKey and shows a retry snackbar, and a
 * later success removes the key. Event receivers are registered only while the fragment is visible
 * to the user, and subclasses supply the adapters and draw the sorted sections in updateUI.
 */
package com.brametor.android.core.ui.track;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.lanvelia.op.api.schema.Customer;
import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.ServiceConstants;
import com.brametor.android.core.appinfo.AppInfoServiceImpl;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.AccountPlanDetailFragment;
import com.brametor.android.core.ui.ClickableArrayAdapter;
import com.brametor.android.core.ui.DashArrayAdapter;
import com.brametor.android.core.ui.DashBaseExpandableListAdapter;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.account.AccountCurrentBalanceView;
import com.brametor.android.core.ui.catalog.ConfirmPurchaseActivity;
import com.brametor.android.core.ui.plans.BasePlanContext;
import com.brametor.android.core.ui.views.PromoSliderView;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.account.RefreshAccountBalanceEvent;
import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.event.AccountSubscriptionInformationEvent;
import com.brametor.client.core.event.BannersPlanCatalogEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.IconAvailableEvent;
import com.brametor.client.core.event.SubscriptionInformationEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientPurchases;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.op.ItsOnEventSubscriber;
import com.brametor.client.core.op.model.BigDecimalMoney;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.ClientRecurringCosts;
import com.brametor.client.core.op.model.PlanInformationRecord;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;
import com.brametor.client.core.op.model.helper.ClientCategoryDisplayComparator;
import com.brametor.client.core.op.model.helper.ClientProductDisplayComparator;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.AccountUsageProvider;
import com.brametor.client.core.providers.CatalogProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Abstract base for the plan-management screens. Subclasses own the list adapters and draw the
 * eight plan sections. This class runs the requests, sorts the records into sections and tracks
 * loading, timeout and visibility state.
 */
public abstract class AbstractPlanManageFragment extends ItsOnFragment {
    static final Logger LOG =
            LoggerFactory.getLogger(AbstractPlanManageFragment.class);


    /**
     * Bits of completedResponses. The values 1, 2, 4, 8 and 16 are distinct powers of two, so
     * ORing several of them never mixes them up. SPECIALIZED_PLAN_CATALOG_RECEIVED is not in the
     * default targetCompletedResponsesMask.
     */
    protected static final int MONTHLY_COST_RECEIVED = 1;
    protected static final int PLANS_RECEIVED = 1 << 1;
    /**
     * This bit survives the reset in update(), because only RefreshAccountBalanceEventSubscriber
     * sets it and that event is not requested by update() itself.
     */
    protected static final int FETCH_ACCOUNT_BALANCE_MASK = 1 << 2;
    protected static final int BANNER_RECEIVED = 1 << 3;
    protected static final int SPECIALIZED_PLAN_CATALOG_RECEIVED = 1 << 4;

    /**
     * Each constant names one request whose latest attempt failed. While timedOutKeySet holds any
     * of them, the retry snackbar stays up; success paths remove their own key and dismiss the
     * snackbar only when the set becomes empty.
     */
    private enum TimedOutKey {
        GET_ACCOUNT_MONTHLY_RECURRING_COSTS,
        FETCH_SUBSCRIPTION_BUNDLE,
        GET_EXCHANGEABLE_CATEGORY,
        GET_ACCOUNT_DELAYED_SUBSCRIPTIONS,
        UNCANCEL_RECURRING_SERVICE,
        GET_REPLACEABLE_CATEGORY
    }

    //local cached setting
    protected static boolean hasShownLoadingProgressBarContainer = false;

    /**
     * Provider handles resolved once when the class is initialized and shared by all instances and
     * subclasses; every request and event subscription in this class goes through these three.
     */
    protected static AccountUsageProvider accountUsageProvider = ContextSingleton.getContext().getAccountUsageProvider();
    protected static AccountServiceProvider accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
    protected static CatalogProvider catalogProvider = ContextSingleton.getContext().getCatalogProvider();

    /**
     * Static, so every instance of every subclass in the process shares one completion state.
     * update() resets it to just the balance bit, and setMaskAndUpdateWaitingIndicator ORs new
     * bits in.
     */
    protected static int completedResponses = 0;

    /**
     * Last value passed to setUserVisibleHint. onCreateView and onResume hand it to
     * handleUserVisibleHint again, so the receivers come back after a pause.
     */
    protected boolean isVisibleToUser = false;
    /**
     * Guard in handleUserVisibleHint so each provider subscription is added at most once and
     * removed only if it was added.
     */
    protected boolean areReceiversRegistered = false;

    /**
     * Implemented by the parent fragment, which onAttach casts to this type. update() calls
     * init(isForceRefresh) only when the enable_b_wallet flag is on and getExtraServiceUpdater()
     * returns non-null.
     */
    public interface IExtraServiceUpdater {
        void init(boolean forceRefresh);
        ExtraServiceUpdater getExtraServiceUpdater();
        void addObserver(int requestId, ExtraServiceObserver extraServiceObserver);
    }

    /**
     * Parent fragment cast to IExtraServiceUpdater in onAttach(Activity); null until attach.
     */
    protected IExtraServiceUpdater extraServiceUpdater;

    /**
     * Display price of the monthly total. It is null when the response has no total costs and
     * holds the generic_na string after a failure; the base adapter is notified after each change.
     */
    protected String monthlyTotalCostString;
    /**
     * Where the timed-out snackbar is anchored: the activity's coordinator_layout when present,
     * else this fragment's root view.
     */
    private View snackbarParentView;


    /**
     * Keyed map of every visible subscription in all eight sections, rebuilt on each list rebuild.
     * Usage values from localSubscriptionMap are copied onto these records.
     */
    protected Map<String, ParcelableSubscriptionInformationRecord> subscriptionMap = new HashMap<>();
    /**
     * Subscriptions from local usage data. It is filled once from accountUsageProvider while still
     * empty, and refreshed afterwards by SubscriptionInformationEventSubscriber.
     */
    protected Map<String, ParcelableSubscriptionInformationRecord> localSubscriptionMap = new HashMap<>();
    /**
     * Rebuilt on each list rebuild, from the carousel offer maps or from the accordion base
     * packages, and then given the delayed package if one has arrived.
     */
    protected BasePlanContext basePlanContext = null;

    protected String renewDateString;

    /**
     * Result of the replaceable-categories request; only its first element's guid is used, to pick
     * the subscriptions that go to the simple plans section.
     */
    protected List<ClientCategory> replaceableCategoriesList;

    /**
     * Set by handleExchangeableCategory from the type of the catalog root. The carousel flag
     * chooses which populateBaseContext and populateDelayedPackage overload is used; if the root
     * is neither type, both flags keep their previous values.
     */
    protected boolean doesCarouselCatalogExist = false;
    protected boolean doesAccordionCatalogExist = false;

    /**
     * Equals 1 | 2 | 8 | 4 = 15. setMaskAndUpdateWaitingIndicator compares completedResponses to
     * this with ==, so loading counts as finished only when exactly these bits are set.
     */
    protected int targetCompletedResponsesMask = MONTHLY_COST_RECEIVED | PLANS_RECEIVED
            | BANNER_RECEIVED | FETCH_ACCOUNT_BALANCE_MASK;

    /**
     * Placeholder shown over the list during the first load of the process; it is faded out in
     * hideProgressBarContainer.
     */
    protected LinearLayout loadingProgressBarContainer;
    /**
     * Indefinite snackbar with a retry action, built in onActivityCreated. It is used from
     * callbacks and from onDestroyView, so those must not run before onActivityCreated.
     */
    protected Snackbar timedOutSnackbar;
    /**
     * Balance view inside the parent fragment's layout; null while the parent has no view, in
     * which case the retry click skips its progress indicator.
     */
    private AccountCurrentBalanceView accountCurrentBalanceView;
    private PromoSliderView promoSliderView;

    /**
     * Requests whose latest attempt failed; the snackbar is dismissed by a success only when this
     * set becomes empty, and retry and pull-to-refresh clear it.
     */
    protected Set<TimedOutKey> timedOutKeySet = new HashSet<>();

    /**
     * First fragment in the chain from this one up through its parents that implements
     * SuspensionWarningViewHandler; null if none does. It is told to update when refreshing
     * finishes.
     */
    private SuspensionWarningViewHandler suspensionWarningViewHandler;

    /**
     * Listener to catches PropertyChange events for Icons
     */
    protected ItsOnEventSubscriber iconAvailableReceiver = new ItsOnEventSubscriberUI(this) {
        // The adapters can still be null when an event arrives, for example before the subclass
        // has built them, so the redraw is skipped until they exist.
        @Override
        public void onEventUI(Event event) {
            // always need to check these after runs on the UI thread
            if(!adaptersNotNull()) {
                return;
            }
            LOG.debug("Icons available, update adapter");
            // redraw the display with icons
            notifyDataSetChanged();
        }
    };

    /**
     * Initializes the UI and activity for the phone.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The permission handler below decides whether the plan view or a sign-in view is shown.
        LOG.debug("onCreate");
        appSelector = AppSelector.getInstance(getActivity().getApplicationContext());

        setPermissionProtection(new PermissionHandler() {
            @Override
            public boolean isPermitted() {
                // Permitted when no credentials are set up yet, when the account has a single
                // subscriber, or when the user is signed in; a multi-subscriber account with
                // credentials but no sign-in gets the sign-in view.
                return (!accountServiceProvider.hasCredentialsEstablished()
                        || accountServiceProvider.isSingleSubscriberAccount() || accountServiceProvider.isSignedIn());

            }

            @Override
            public void onSignedIn() {
                // After sign-in the lists are rebuilt with update() and the base data is reloaded
                // with getData().
                update();
                getData();
            }

            @Override
            public View getNotPermittedView() {
                // The sign-in layout is inflated with no parent; the base class decides where the
                // returned view is placed.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View notPermittedLayout = inflater.inflate(R.layout.plan_manage_sign_in_layout,
                        null);

                View signInButton = notPermittedLayout.findViewById(R.id.sign_in_button);
                signInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A failed authentication does nothing, so the sign-in view stays in
                        // place; success runs the same path as onSignedIn.
                        requestAuthentication(new ItsOnActivity.AuthHandler() {
                            @Override
                            public void onSuccess() {
                                onSignedIn();
                            }
                            @Override
                            public void onFailure() {
                            }
                        }, ServiceConstants.AuthenticationRequestType.ACCOUNT_ACCESS);
                    }
                });

                View viewUsageButton = notPermittedLayout.findViewById(R.id.view_usage_button);
                viewUsageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Offers a usage-only screen to users who cannot manage the plans here.
                        Intent trackIntent = new Intent(context, PlanTrackActivity.class);
                        startActivity(trackIntent);
                    }
                });

                return notPermittedLayout;
            }
        });

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The anchor falls back to the fragment's own root when the host activity has no
        // coordinator_layout.
        View retVal = inflater.inflate(R.layout.manage_plan_fragment, container, false);
        snackbarParentView = getActivity().findViewById(R.id.coordinator_layout);
        if (snackbarParentView == null) {
            snackbarParentView = retVal;
        }
        final ListView lv = (ListView)retVal.findViewById(R.id.plans_list);

        ViewGroup header = (ViewGroup) inflater.inflate(
                R.layout.my_plan_promos, lv, false);
        // The promo header is added with null data and not selectable. ListView counts it as
        // position 0, so getItemAtPosition returns null for it and the null check in the click
        // listener returns early.
        lv.addHeaderView(header, null, false);
        // Set the data behind the main list view.
        lv.setAdapter(getBaseAdapter());

        // Banner view in the header; update() asks it to reload banners when the recurring cost is
        // force-refreshed.
        promoSliderView = header.findViewById(R.id.promoView);

        // Placeholder shown while the plans are loading.
        loadingProgressBarContainer = retVal.findViewById(R.id.loading_progress_bar_container);

        // Empty-list view inflated without a parent and handed to the ListView as its empty view.
        View emptyView = inflater.inflate(R.layout.manage_plan_plans_empty_list, null, false);
        lv.setEmptyView(emptyView);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View clickedView,
                    int position, long id) {
                // Get the object related to the item selected.
                Object selectedObject = lv.getItemAtPosition(position);
                if (selectedObject == null) {
                    return;
                }
                // Plan rows open a detail screen; ClickableItem rows run their own click listener;
                // any other object type is ignored.
                if (selectedObject instanceof ParcelablePlanDisplayRecord) {
                    ParcelablePlanDisplayRecord planDisplayRecord =
                            (ParcelablePlanDisplayRecord) selectedObject;

                    // ignore clicks on pending plans
                    if (planDisplayRecord.getSubscriptionStatus() == ParcelableSubscriptionInformationRecord.SubscriptionStatus.PENDING) {
                        LOG.debug("Ignore clicks on items with subscription status PENDING");
                        return;
                    }

                    ParcelablePlanInformationRecord selectedPlanInformationRecord;
                    ParcelableSubscriptionInformationRecord selectedSubscriptionInformationRecord;

                    // Defaults for a subscription-level row: no policy id and index -1. A
                    // plan-level row fills them so the detail screen can find the plan inside its
                    // subscription.
                    String chargingPolicyId = null;
                    int planInfoIndex = -1;
                    // The row is a subscription record. Its plan record is taken directly, except
                    // for bundles with more than one visible plan, which have no single plan to
                    // show.
                    if (planDisplayRecord.isSubscriptionInfoRecord()) {
                        selectedSubscriptionInformationRecord =
                                (ParcelableSubscriptionInformationRecord) planDisplayRecord;
                        // Bundles without a single visible plan have no plan record to show
                        if (selectedSubscriptionInformationRecord.isBundle() && !selectedSubscriptionInformationRecord.hasSingleVisibleBundledPlan()) {
                            selectedPlanInformationRecord = null;
                        } else {
                            selectedPlanInformationRecord = selectedSubscriptionInformationRecord
                                    .getPlanInformationRecord();
                        }

                    } else {
                        // The row is one plan record. Its parent subscription is looked up, and
                        // when the plan has no charging policy id its position within that
                        // subscription is used instead.
                        selectedPlanInformationRecord =
                                (ParcelablePlanInformationRecord) planDisplayRecord;
                        selectedSubscriptionInformationRecord =
                                planDisplayRecord
                                        .getSubscriptionInformationRecord();
                        chargingPolicyId = planDisplayRecord.getChargingPolicyId();
                        if (chargingPolicyId == null) {
                            planInfoIndex = selectedSubscriptionInformationRecord.getIndex(
                                    planDisplayRecord);
                        }
                    }

                    // Value-added and coupon products open through the deeplink helper with
                    // request code 1015; onActivityResult refreshes the customer and subscriber
                    // data when that screen returns RESULT_OK.
                    if (selectedPlanInformationRecord != null
                            && (selectedPlanInformationRecord.getProductType() == ParcelablePlanInformationRecord.ServiceProductType.VAS_PRODUCT_TYPE
                            || selectedPlanInformationRecord.getProductType() == ParcelablePlanInformationRecord.ServiceProductType.COUPON)) {
                        Bundle deeplinkBundle = new Bundle();
                        deeplinkBundle.putString("com.brametor.android.extra.DEEPLINK_PATH", getActivity().getString(R.string.deeplink_account_plan_detail));
                        deeplinkBundle.putParcelable("SubscriptionInformationRecord", selectedSubscriptionInformationRecord);
                        deeplinkBundle.putString("PlanInformationRecordPolicyId", chargingPolicyId);
                        deeplinkBundle.putInt("PlanInformationRecordIndex", planInfoIndex);
                        // The coupon code is passed only for coupons whose subscription has a
                        // non-empty user product code.
                        if (ParcelablePlanInformationRecord.ServiceProductType.COUPON
                                .equals(selectedPlanInformationRecord.getProductType())
                                && !StringUtils.isEmpty(selectedSubscriptionInformationRecord.getUserProductCode())) {
                            deeplinkBundle.putString("Coupon_Code",
                                    selectedSubscriptionInformationRecord
                                            .getUserProductCode());
                        }
                        ContextSingleton.getDeeplinkHelper().resolveDeeplink(getActivity(),
                                getString(R.string.deeplink_account_plan_detail),
                                true, null, null, deeplinkBundle,
                                1015);
                    } else {
                        // Every other plan opens AccountPlanDetailFragment in fragment_container,
                        // on the back stack. commitAllowingStateLoss lets the commit run even
                        // after the activity's state has been saved, without throwing.
                        AccountPlanDetailFragment fragment =
                                AccountPlanDetailFragment.newInstance(
                                        selectedSubscriptionInformationRecord,
                                        chargingPolicyId, planInfoIndex);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container, fragment);
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                    }
                } else if (selectedObject instanceof ClickableArrayAdapter.ClickableItem) {
                    // Clickable rows carry their own listener, which is called with the clicked
                    // row view; a null listener is skipped.
                    final View.OnClickListener clickListener =
                            ((ClickableArrayAdapter.ClickableItem) selectedObject).getOnClickListener();
                    if (clickListener != null) {
                        clickListener.onClick(clickedView);
                    }
                }
            }
        });

        // Registers the event receivers now if the fragment was already marked visible before its
        // view existed.
        handleUserVisibleHint(isVisibleToUser);

        return retVal;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has run by now, so snackbarParentView is set. The snackbar is built once
        // here and reused for every timeout.
        timedOutSnackbar = Snackbar.make(snackbarParentView,
                R.string.refresh_timed_out_snackbar_message, Snackbar.LENGTH_INDEFINITE);
        timedOutSnackbar.setAction(R.string.generic_retry, new RetryOnClickListener());
        timedOutSnackbar.setActionTextColor(requireActivity().getResources().getColor(R.color.snackbar_action_text_color));
        TextView textView = timedOutSnackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(requireActivity().getResources().getColor(R.color.snackbar_message_color));
    }

    @Override
    public void onAttach(Activity activity) {
        // The parent fragment must exist and implement IExtraServiceUpdater, or the cast below
        // throws. The account subscription subscriber is tied to attach and detach, not to
        // visibility, so it keeps receiving events while the fragment is hidden.
        super.onAttach(activity);
        // Assumes this fragment is nested in a parent that implements IExtraServiceUpdater. While
        // the parent restores its state (after rotation) it has no view yet, and the balance view
        // stays null.
        extraServiceUpdater = (IExtraServiceUpdater) (getParentFragment());
        View parentFragmentView = getParentFragment().getView();
        accountCurrentBalanceView = parentFragmentView == null ? null :
                parentFragmentView.findViewById(R.id.current_balance_layout);
        accountUsageProvider.subscribe(AccountSubscriptionInformationEvent.class,
                accountSubscriptionInformationEventSubscriber);
    }

    @Override
    public void onDetach() {
        // Matches the subscription made in onAttach(Activity).
        super.onDetach();
        accountUsageProvider.unsubscribe(AccountSubscriptionInformationEvent.class,
                accountSubscriptionInformationEventSubscriber);
    }

    @Override
    public void onResume() {
        // Receivers are re-registered, then the base data is fetched and the plan lists are
        // refreshed without forcing.
        super.onResume();
        LOG.debug("onResume");
        // bring up the base view
        handleUserVisibleHint(isVisibleToUser);
        getData();
        update();
    }

    @Override
    public void onPause() {
        // Receivers are removed while the fragment is not in the foreground; onResume registers
        // them again.
        LOG.debug("onPause");
        super.onPause();
        // Remove listeners when we loose focus
        handleUserVisibleHint(false);
    }

    @Override
    public void onDestroyView() {
        // Receivers are dropped and the snackbar is dismissed, because the snackbar is anchored to
        // a view that may belong to this fragment.
        LOG.debug("onDestroyView");
        handleUserVisibleHint(false);
        timedOutSnackbar.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LOG.debug("onDestroy");
        super.onDestroy();
    }

    /**
     * Callback for the adapters' renew/cancel toggle. A record that renews next cycle is offered
     * cancellation; a record that does not renew is offered renewal. Every path ends in update(),
     * so the toggle text matches the record again.
     */
    protected final DashArrayAdapter.IRenewCallback getRenewCallback() {
        return new DashArrayAdapter.IRenewCallback() {
            private Dialog renewOfferDialog;
            private Dialog cancelOfferDialog;
            private Dialog minimumCyclesNotMetDialog;

            @Override
            public void onClickRenew(final ParcelablePlanDisplayRecord ppdr) {
                // Renewal is on, so the user is cancelling. Cancelling is refused with an info
                // dialog while the mandatory number of billing cycles has not been reached.
                if (ppdr.isRenewNextCycle()) {
                    if (!Utilities.isMinimumNumberOfCyclesMet(ppdr)) {
                        // Example: 6 mandatory cycles and billing period 4 give 2 cycles left,
                        // which is formatted into the dialog text.
                        int cyclesLeft = ppdr.getNumMandatoryCycles() - ppdr.getBillingPeriod();
                        String dialgText = String.format(getString(R.string.re_addon_cancel_min_detail), cyclesLeft);
                        minimumCyclesNotMetDialog = DialogUtilities.createOkDialog(getActivity(),
                                getString(R.string.re_addon_cancel_min_tittle),
                                dialgText, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        // Closing the dialog in any way calls update(), which restores the toggle
                        // the user flipped.
                        minimumCyclesNotMetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                                update();
                            }
                        });
                        minimumCyclesNotMetDialog.show();
                    } else {
                        // Confirming cancellation shows a progress dialog and calls
                        // cancelRecurringService; the second listener is the decline button.
                        cancelOfferDialog = DialogUtilities.getCancelOfferDialog(getActivity(),
                            ppdr.getSubscriptionInformationRecord(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    final Dialog progressDialog = DialogUtilities.createProgressDialog(
                                            getActivity(), R.string.generic_processing,
                                            R.string.re_addon_change_detail
                                    );
                                    progressDialog.show();

                                    accountServiceProvider.cancelRecurringService(ppdr
                                            .getServicePlanSubscriptionId(),
                                            new ProviderCallbackHandlerUI<Object>(AbstractPlanManageFragment.this) {
                                                @Override
                                                public void onSuccessUI(Object result) {
                                                    progressDialog.cancel();
                                                    // The local record is marked as not renewing before
                                                    // update(), so the row shows the new state without
                                                    // waiting for a fresh fetch.
                                                    ppdr.setSubscriptionRenewNextCycle(false);
                                                    update();
                                                    ParcelableSubscriptionInformationRecord record = ppdr.getSubscriptionInformationRecord();
                                                    Dialog doneDialog = DialogUtilities.getCancelOfferDoneDialog(context, record);
                                                    doneDialog.show();
                                                }

                                                @Override
                                                public void onFailureUI(ClientError error) {
                                                    // The record is left unchanged, so update() puts the
                                                    // toggle back; a cancel failure does not touch
                                                    // timedOutKeySet.
                                                    progressDialog.cancel();
                                                    // Undo the toggle of the cancel/renew text.
                                                    update();
                                                    ToastUtil.showCustomToast(getActivity(),
                                                            R.string.re_addon_cancel_failure,
                                                            CustomToast.ToastType.ERROR);
                                                }
                                            });
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining restores the toggle.
                                    dialog.dismiss();
                                    update(); // Undo the toggle of the cancel/renew text.
                                }
                            });
                        cancelOfferDialog.show();
                    }
                } else {
                    // Renewal is off, so the user is asking to renew; confirming calls
                    // uncancelRecurringService.
                    renewOfferDialog = DialogUtilities.getRenewOfferDialog(getActivity(),
                            ppdr.getSubscriptionInformationRecord(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    final Dialog progressDialog = DialogUtilities.createProgressDialog(
                                            getActivity(), R.string.generic_processing,
                                            R.string.re_addon_change_detail
                                    );
                                    progressDialog.show();

                                    accountServiceProvider.uncancelRecurringService(ppdr
                                            .getServicePlanSubscriptionId(),
                                            new ProviderCallbackHandlerUI<Object>(AbstractPlanManageFragment.this) {
                                                @Override
                                                public void onSuccessUI(Object result) {
                                                    progressDialog.cancel();
                                                    // Marks the local record as renewing again before
                                                    // redrawing.
                                                    ppdr.setSubscriptionRenewNextCycle(true);
                                                    update();
                                                    ParcelableSubscriptionInformationRecord record = ppdr.getSubscriptionInformationRecord();
                                                    Dialog dialog = DialogUtilities.getRenewOfferDoneDialog(context, record);
                                                    dialog.show();

                                                    // Renewal is the only action in this callback that
                                                    // takes part in timeout tracking; its success clears
                                                    // its key.
                                                    timedOutKeySet.remove(TimedOutKey.UNCANCEL_RECURRING_SERVICE);
                                                    if (timedOutKeySet.isEmpty()) {
                                                        timedOutSnackbar.dismiss();
                                                    }
                                                }

                                                @Override
                                                public void onFailureUI(ClientError error) {
                                                    progressDialog.cancel();
                                                    // Undo the toggle of the cancel/renew text.
                                                    update();
                                                    ToastUtil.showCustomToast(getActivity(),
                                                            R.string.re_addon_renew_failure,
                                                            CustomToast.ToastType.ERROR);

                                                    // A failed renewal keeps its key until a later
                                                    // renewal succeeds or a retry or pull-to-refresh
                                                    // clears the set.
                                                    timedOutKeySet.add(TimedOutKey.UNCANCEL_RECURRING_SERVICE);
                                                    showTimedOutSnackbarIfUnableToLoadViewIsNotVisible();
                                                }
                                            });

                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining restores the toggle.
                                    dialog.dismiss();
                                    update(); // Undo the toggle of the cancel/renew text.
                                }
                            });
                    renewOfferDialog.show();
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1015) {
            if (resultCode == Activity.RESULT_OK) {
                // Refresh account status by getting the customer info
                accountServiceProvider.getCustomerInfo(new ProviderCallbackHandlerUI<Customer>(this) {
                    @Override
                    public void onSuccessUI(Customer customer) {
                        // Refresh subscribers information
                        accountServiceProvider.getAccountSubscribers(new ProviderCallbackHandlerUI<List<ClientSubscriberNetworkId>>(AbstractPlanManageFragment.this) {
                            @Override
                            public void onSuccessUI(List<ClientSubscriberNetworkId> clientSubscribers) {

                                // update suspension parameters through activity
                                if (getActivity() instanceof ItsOnActivity) {
                                    ((ItsOnActivity)getActivity()).initSuspensionParams();
                                }

                                // Refresh current data
                                update();
                            }
                            @Override
                            public void onFailureUI(ClientError error) {
                                // Refresh current data
                                update();
                            }
                        });
                    }
                    @Override
                    public void onFailureUI(ClientError error) {
                    }
                },true);
            }
        } else if(requestCode == 1017){
            // Result code OK for 1017 forces both the recurring-cost and the general refresh.
            if (resultCode == Activity.RESULT_OK) {
                update(true, true);
            }
        } else if (requestCode == 1014) {
            // With RESULT_OK, data must be non-null here, because getIntExtra is called on it
            // directly; a missing extra reads as -1.
            if (resultCode == Activity.RESULT_OK) {
                //refresh UI only restore is purchase restore, aka, single subscriber account
                int restoreType = data.getIntExtra("RESTORE_TYPE", -1);
                // RESTORE_TYPE 0 is the value showAccountSuspensionDialog sends. Clearing the
                // static flag lets the next update() show the loading placeholder again.
                if (restoreType == 0 || accountServiceProvider.isSingleSubscriberAccount()) {
                    // Reset flag to show the progress bar container for the new restore refresh
                    hasShownLoadingProgressBarContainer = false;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void update() {
        // Plain refresh: cached data may finish loading, and nothing is forced.
        update(false, false);
    }

    // Refreshes the monthly costs, subscriptions, catalog and banners.
    final void update(final boolean isForceRefreshRecurringCost, final boolean isForceRefresh) {
        // Test if adapters have not been initialized or created yet. If an adapter is null do not
        // bother updating anything yet since update will be called again when they are all
        // initialized.
        if(!adaptersNotNull()){
            // short-circuit and return if adapters are not updated.
            return;
        }

        // Suspension state is passed to the subclass before any request starts, even when the user
        // lacks permission.
        setIsAccountSuspended(accountServiceProvider.isAccountSuspended());

        // Lists for each plan section
        final ArrayList<ParcelableSubscriptionInformationRecord> simplePlansList = new ArrayList<>();
        // Fresh section lists for this call, captured by its callbacks. Callbacks from an earlier
        // update() call fill their own lists, not these.
        final ArrayList<ParcelableSubscriptionInformationRecord> basePlansList = new ArrayList<>();
        final ArrayList<ParcelableSubscriptionInformationRecord> recurringPlansList = new ArrayList<>();
        final ArrayList<ParcelableSubscriptionInformationRecord> oneTimePlansList = new ArrayList<>();
        final ArrayList<ParcelableSubscriptionInformationRecord> bundlesList = new ArrayList<>();
        final ArrayList<ParcelableSubscriptionInformationRecord> vasList = new ArrayList<>();
        final ArrayList<ParcelableSubscriptionInformationRecord> couponList = new ArrayList<>();
        final ArrayList<ParcelableSubscriptionInformationRecord> othersList = new ArrayList<>();

        // Carousel offer maps and accordion base packages, filled by handleExchangeableCategory
        // and read when building basePlanContext and the delayed package.
        final Map<String, ParcelableOffer> topOffers = new HashMap<>();
        final Map<String, ParcelableOffer> middleOffers = new HashMap<>();
        final Map<String, ParcelableOffer> bottomOffers = new HashMap<>();
        final List<ParcelableBasePlanPackage> basePackages = new ArrayList<>();

        // Without permission no requests run, only the extra-service refresh at the end.
        if (isPermitted()) {
            LOG.debug("update({}, {}) is invoked. Reset completion tracking masks.",
                    isForceRefreshRecurringCost, isForceRefresh);
            // Keeps only the balance bit. Example: completedResponses 15 becomes 15 & 4 = 4, so
            // the cost, plans and banner bits must arrive again before loading counts as done.
            completedResponses &= FETCH_ACCOUNT_BALANCE_MASK;

            // The placeholder is shown at most once per process, through the static flag, and not
            // while the base handler already shows its own progress bar.
            if (!((handler instanceof ItsOnProgressFragmentHandler)
                    && ((ItsOnProgressFragmentHandler) handler).isShowingProgressBar())
                    && !hasShownLoadingProgressBarContainer) {
                loadingProgressBarContainer.setAlpha(1.0f);
                loadingProgressBarContainer.setVisibility(View.VISIBLE);
                hasShownLoadingProgressBarContainer = true;
            }

            LOG.debug("Updating Manage Fragment data");

            // Monthly recurring cost request; its callbacks set MONTHLY_COST_RECEIVED on success,
            // on failure, and on a cached response unless the cost refresh is forced.
            accountServiceProvider.getAccountMonthlyRecurringCosts(
                    new ProviderCallbackHandlerUI<ClientRecurringCosts>(this) {
                        // Shared by the cached and fresh paths. A response with no total costs
                        // clears the string instead of showing an empty price.
                        private void update(ClientRecurringCosts clientRecurringCosts) {
                            if (clientRecurringCosts != null && clientRecurringCosts.getTotalCosts() != null) {
                                BigDecimalMoney bigDecimalMoney = new BigDecimalMoney(clientRecurringCosts.getTotalCosts());
                                // Display monthly cost
                                monthlyTotalCostString = Utilities.getDisplayPrice(context, bigDecimalMoney);
                            } else {
                                monthlyTotalCostString = null;
                            }
                            getBaseAdapter().notifyDataSetChanged();
                        }

                        @Override
                        public void onSuccessUI(ClientRecurringCosts clientRecurringCosts) {
                            // Fresh data, so the bit is set and this request's timeout key is
                            // cleared.
                            update(clientRecurringCosts);
                            setMaskAndUpdateWaitingIndicator(MONTHLY_COST_RECEIVED);

                            timedOutKeySet.remove(TimedOutKey.GET_ACCOUNT_MONTHLY_RECURRING_COSTS);
                            if (timedOutKeySet.isEmpty()) {
                                timedOutSnackbar.dismiss();
                            }
                        }

                        @Override
                        public void onCachedUI(ClientRecurringCosts clientRecurringCosts) {
                            // Cached costs are shown at once, but in a forced refresh only the
                            // fresh response or the failure may count as done.
                            update(clientRecurringCosts);
                            // Need to refresh to get up-to-date data before we can trigger removal of the progress bar. Otherwise,
                            // we might flash stale data to the user.
                            if (!isForceRefreshRecurringCost) {
                                setMaskAndUpdateWaitingIndicator(MONTHLY_COST_RECEIVED);
                            }
                        }

                        @Override
                        public void onFailureUI(ClientError clientError) {
                            // The generic_na text is shown, and the bit is still set so a failing
                            // request does not hold the placeholder forever.
                            monthlyTotalCostString = requireActivity().getResources().getString(R.string.generic_na);
                            getBaseAdapter().notifyDataSetChanged();
                            setMaskAndUpdateWaitingIndicator(MONTHLY_COST_RECEIVED);

                            timedOutKeySet.add(TimedOutKey.GET_ACCOUNT_MONTHLY_RECURRING_COSTS);
                            showTimedOutSnackbarIfUnableToLoadViewIsNotVisible();
                        }
                    }, isForceRefreshRecurringCost, isForceRefresh);

            // Subscription bundle request. Its callback also drives the catalog, delayed
            // subscriptions and replaceable categories, and keeps its own four-bit mask that
            // decides when the sections may be rebuilt.
            accountUsageProvider.fetchAccountSubscriptionBundle(
                    new ProviderCallbackHandlerUI<List<SubscriptionInformationRecord>>(AbstractPlanManageFragment.this) {
                        // Bits of planUpdatesCompletedMask; all four together equal 15.
                        private static final int SUBSCRIPTIONS_MASK = 1 << 0;
                        private static final int CATALOG_MASK = 1 << 1;
                        private static final int DELAYED_SUBSCRIPTIONS_MASK = 1 << 2;
                        private static final int CATEGORY_REPLACEABLE_MASK = 1 << 3;
                        private static final int PLAN_UPDATES_COMPLETED_MASK = SUBSCRIPTIONS_MASK | CATALOG_MASK | DELAYED_SUBSCRIPTIONS_MASK | CATEGORY_REPLACEABLE_MASK;
                        // Starts at 0 for each update() call, because a new callback object is
                        // created each time.
                        int planUpdatesCompletedMask = 0;
                        // Null until the first cached or fresh subscription response; it stays
                        // null if only failures arrive.
                        private List<SubscriptionInformationRecord> subscriptions = null;
                        // Subcategories of the exchangeable catalog keyed by guid, used to sort
                        // base plans by their category's display order.
                        Map<String, ClientCategory> categories = new HashMap<>();
                        // Set when the delayed subscriptions arrive; applied to basePlanContext on
                        // the next rebuild or at once if that context exists.
                        ParcelableBasePlanPackage delayedPackage = null;

                        {
                            // Instance initializer: it runs while the callback is constructed,
                            // before the bundle request starts. A disabled feature pre-sets its
                            // bits. Example: with both flags off the mask becomes 2 | 4 | 8 = 14,
                            // so only the subscriptions bit remains.
                            if (requireActivity().getResources().getBoolean(R.bool.enable_get_exchangeable_category_catalog_type_all)) {
                                fetchExchangeableCategory();
                            } else {
                                planUpdatesCompletedMask |= CATALOG_MASK | DELAYED_SUBSCRIPTIONS_MASK;
                            }
                            if (requireActivity().getResources().getBoolean(R.bool.enable_get_replaceable_category)){
                                fetchReplaceableCategories();
                            } else {
                                planUpdatesCompletedMask |= CATEGORY_REPLACEABLE_MASK;
                            }
                        }

                        // catalogUpdate true forces a rebuild, as the cached-subscriptions path
                        // does. Otherwise the rebuild needs both subscriptions and all four plan
                        // bits. The lists are cleared first because this runs several times per
                        // update() call.
                        final void update(boolean catalogUpdate) {
                            LOG.debug("planUpdatesCompletedMask: {}", planUpdatesCompletedMask);
                            if (catalogUpdate || ((subscriptions != null) && (planUpdatesCompletedMask == PLAN_UPDATES_COMPLETED_MASK))) {
                                // Clear all lists
                                simplePlansList.clear();
                                basePlansList.clear();
                                recurringPlansList.clear();
                                oneTimePlansList.clear();
                                bundlesList.clear();
                                vasList.clear();
                                couponList.clear();
                                othersList.clear();
                                // Stays null when no replaceable categories were received, so no
                                // record goes to the simple plans section.
                                String simplePlanCategoryGuid = null;

                                if (replaceableCategoriesList != null && !replaceableCategoriesList.isEmpty()) {
                                    //Take the first one in list by default if fetch replaceable categories API get multiple categories.
                                    simplePlanCategoryGuid = replaceableCategoriesList.get(0).getGuid();
                                    LOG.debug("simplePlanCategoryGuid: {}", simplePlanCategoryGuid);
                                }

                                for (SubscriptionInformationRecord record : subscriptions) {
                                    // A subscription with more than one plan record is a bundle;
                                    // the empty-or-hidden test below looks only at its first plan
                                    // record.
                                    final boolean isBundleRecord = record.getPlanInformationRecords() != null
                                            && record.getPlanInformationRecords().size() > 1;
                                    final boolean isPlanInformationRecordsEmptyOrHidden = record.getPlanInformationRecords() != null
                                            && (record.getPlanInformationRecords().size() == 0 || record.getPlanInformationRecords().iterator().next().isHidden());
                                    // Hidden subscriptions are skipped, and so are single-plan
                                    // subscriptions whose plan list is empty or whose first plan
                                    // is hidden; bundles are kept even when their first plan is
                                    // hidden.
                                    if (record.isHidden()
                                            || !isBundleRecord && isPlanInformationRecordsEmptyOrHidden) {
                                        // Don't show the hidden subscription information records.
                                        LOG.debug("Subscription {}; isHidden: {}; isPlanInformationRecordsEmptyOrHidden: {} - ignoring",
                                                record.getServicePlanSubscriptionId(), record.isHidden(),
                                                isPlanInformationRecordsEmptyOrHidden);
                                        continue;
                                    }
                                    final AppInfoService appInfoService = ContextSingleton.getContext().getAppInfoService();
                                    // Each kept record is converted to the parcelable form used by
                                    // the adapters.
                                    final ParcelableSubscriptionInformationRecord psir =
                                            SubscriptionUtilities.convert(context, record, appInfoService);
                                    final boolean isInSimpleCategory = simplePlanCategoryGuid != null && simplePlanCategoryGuid.equals(
                                            psir.getCategoryGuid());

                                    // Any subscription in an accordion or carousel catalog
                                    // category belongs to the base plans section.
                                    final boolean isInCatalogCategory = catalogProvider.isAccordionCategory(psir.getCategoryGuid())
                                            || catalogProvider.isCarouselCategory(psir.getCategoryGuid());

                                    final boolean isVas = psir.getPlanInformationRecord() != null
                                            && psir.getPlanInformationRecord().getProductType() == ParcelablePlanInformationRecord.ServiceProductType.VAS_PRODUCT_TYPE;
                                    final boolean isCoupon = psir.getPlanInformationRecord() != null
                                            && psir.getPlanInformationRecord().getProductType() == ParcelablePlanInformationRecord.ServiceProductType.COUPON;

                                    // Get plan information records for the subscription
                                    final Collection<PlanInformationRecord> planInformationRecords = record.getPlanInformationRecords();
                                    // A null plan collection gets past the hidden test above,
                                    // because that test is false for null, so it is skipped here.
                                    if (planInformationRecords == null || planInformationRecords.isEmpty()) {
                                        // Ignore subscription records with empty plan information records.
                                        continue;
                                    }

                                    // The first matching test wins. Example: a value-added record
                                    // in the simple category fails the first test, goes to base
                                    // plans if its category is a catalog one, else to bundles if
                                    // it is a multi-plan bundle, and else to the value-added list.
                                    if (isInSimpleCategory && !isVas && !isCoupon) {
                                        simplePlansList.add(psir);
                                    } else if (isInCatalogCategory) {
                                        basePlansList.add(psir);
                                    } else if (isBundleRecord && !psir.hasSingleVisibleBundledPlan()) {
                                        bundlesList.add(psir);
                                    } else if (isVas) {
                                        vasList.add(psir);
                                    } else if (isCoupon) {
                                        couponList.add(psir);
                                    } else if (psir.isRecurring()) {
                                        recurringPlansList.add(psir);
                                    } else if (psir.isOnetime()) {
                                        oneTimePlansList.add(psir);
                                    } else {
                                        // Subscriptions that are neither recurring nor onetime.
                                        othersList.add(psir);
                                    }
                                }

                                //sort base plan list base on category order
                                Collections.sort(basePlansList, new Comparator<ParcelableSubscriptionInformationRecord>() {
                                    @Override
                                    public int compare(ParcelableSubscriptionInformationRecord s1, ParcelableSubscriptionInformationRecord s2) {
                                        // Base plans sort by their category's display order, and
                                        // categories without an order come first. Example: orders
                                        // null, 3 and 1 sort as null, 1, 3.
                                        ClientCategory category1 = categories.get(s1.getCategoryGuid());
                                        ClientCategory category2 = categories.get(s2.getCategoryGuid());
                                        Integer c1DisplayOrder = category1 == null ? null : category1.getDisplayOrder();
                                        Integer c2DisplayOrder = category2 == null ? null : category2.getDisplayOrder();

                                        if (c1DisplayOrder == null && c2DisplayOrder != null) {
                                            return -1;
                                        } else if (c1DisplayOrder != null && c2DisplayOrder == null) {
                                            return 1;
                                        } else if (c1DisplayOrder == null && c2DisplayOrder == null) {
                                            return 0;
                                        } else {
                                            return c1DisplayOrder.compareTo(c2DisplayOrder);
                                        }
                                    }
                                });

                                // Match up subscription information records with delayed subscriptions (if they exist).
                                basePlanContext = doesCarouselCatalogExist
                                        ? Utilities.populateBaseContext(context, topOffers, middleOffers, bottomOffers, subscriptions)
                                        : Utilities.populateBaseContext(context, basePackages, subscriptions);
                                // Whichever arrives last links the two: this covers the delayed
                                // package arriving before the rebuild, and the delayed callback
                                // covers the opposite order.
                                if (delayedPackage != null) {
                                    basePlanContext.setDelayedPackage(delayedPackage);
                                }

                                // The key map is rebuilt from all eight sections so local usage
                                // can be matched to them.
                                SubscriptionUtilities.getSubscriptionMap(subscriptionMap,
                                        simplePlansList, basePlansList, recurringPlansList, oneTimePlansList, bundlesList, vasList, couponList, othersList);

                                final Collection<SubscriptionInformationRecord> localSubscriptions =
                                        accountUsageProvider.getLocalSubscriptionInformation();
                                // Local subscription data is converted only while the local map is
                                // still empty; after that, SubscriptionInformationEventSubscriber
                                // keeps it current.
                                if (localSubscriptionMap.isEmpty()
                                        && localSubscriptions != null && !localSubscriptions.isEmpty()) {
                                    List<ParcelableSubscriptionInformationRecord> subs
                                            = SubscriptionUtilities.convert(getActivity(), localSubscriptions,
                                            new AppInfoServiceImpl(getActivity()));
                                    SubscriptionUtilities.getSubscriptionMap(localSubscriptionMap, subs);
                                }

                                // Usage from local data replaces the usage on the matching
                                // subscription records before the sections are drawn.
                                if (!localSubscriptionMap.isEmpty()) {
                                    LOG.debug("Apply subscription usage from local data.");
                                    SubscriptionUtilities.updateSubscriptionInformationRecordsUsage(
                                            subscriptionMap, localSubscriptionMap);
                                }

                                updateUI(simplePlansList, basePlansList, recurringPlansList, oneTimePlansList, bundlesList,
                                        vasList, couponList, othersList);
                            }

                            // Runs after every call, rebuild or not, so PLANS_RECEIVED is set once
                            // all four plan parts have answered, even after failures.
                            if (planUpdatesCompletedMask == PLAN_UPDATES_COMPLETED_MASK) {
                                setMaskAndUpdateWaitingIndicator(PLANS_RECEIVED);
                            }
                        }

                        // Hides the full-screen error once any subscription data has arrived; it
                        // does nothing when the view is gone.
                        private void hideUnableToLoadView() {
                            View parentView = getView();
                            if (parentView != null) {
                                parentView.findViewById(R.id.unable_to_load_view).setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onSuccessUI(List<SubscriptionInformationRecord> clientSubscriptionInformationRecords) {
                            planUpdatesCompletedMask |= SUBSCRIPTIONS_MASK;
                            subscriptions = clientSubscriptionInformationRecords;
                            // Non-forced rebuild, so the lists wait for the catalog parts unless
                            // they are already done.
                            update(false);

                            timedOutKeySet.remove(TimedOutKey.FETCH_SUBSCRIPTION_BUNDLE);
                            if (timedOutKeySet.isEmpty()) {
                                timedOutSnackbar.dismiss();
                            }
                            hideUnableToLoadView();
                        }

                        @Override
                        public void onCachedUI(List<SubscriptionInformationRecord> clientSubscriptionInformationRecords) {
                            planUpdatesCompletedMask |= SUBSCRIPTIONS_MASK;
                            subscriptions = clientSubscriptionInformationRecords;
                            // Cached subscriptions rebuild at once, even while catalog parts are
                            // still pending, so stale data shows quickly.
                            update(true);
                            hideUnableToLoadView();
                        }

                        @Override
                        public void onFailureUI(ClientError clientError) {
                            // If subscriptions is not null, a cached response had already been received.
                            // Set the subscriptions mask even on failure because this onFailureUI might
                            // have been called after a cached response was called, in which case we
                            // should still update the UI.
                            planUpdatesCompletedMask |= SUBSCRIPTIONS_MASK;
                            // With no view left, only the mask update below runs.
                            View parentView = getView();
                            if (parentView != null) {
                                final View unableToLoadView = parentView.findViewById(R.id.unable_to_load_view);
                                // No data has ever arrived, so the list is replaced by the error
                                // view; the snackbar is dismissed because the error view has its
                                // own retry button.
                                if (subscriptions == null) {
                                    timedOutSnackbar.dismiss();
                                    // A cached response hadn't been received.
                                    View plansList = parentView.findViewById(R.id.plans_list);
                                    plansList.setVisibility(View.GONE);
                                    unableToLoadView.setVisibility(View.VISIBLE);
                                    Button retryButton = parentView.findViewById(R.id.unable_to_load_view_retry_button);
                                    retryButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            timedOutSnackbar.dismiss();
                                            setRefreshing();
                                            // Retry forces both refreshes and hides the error
                                            // view; update() shows the list again when data
                                            // arrives.
                                            AbstractPlanManageFragment.this.update(true, true);

                                            unableToLoadView.setVisibility(View.GONE);
                                        }
                                    });

                                } else {
                                    // Earlier cached data stays on screen, and the snackbar offers
                                    // a retry instead.
                                    unableToLoadView.setVisibility(View.GONE);
                                    timedOutKeySet.add(TimedOutKey.FETCH_SUBSCRIPTION_BUNDLE);
                                    timedOutSnackbar.show();
                                }
                            }
                            // Lets the cached data be redrawn and the plans bit be set even though
                            // this request failed.
                            update(false);
                        }

                        // Loads the exchangeable catalog; when it has a root, the delayed
                        // subscriptions are requested next, since their package is built from the
                        // catalog offers.
                        private void fetchExchangeableCategory() {
                            catalogProvider.getExchangeableCategory(new ProviderCallbackHandlerUI<ClientCategory>(AbstractPlanManageFragment.this) {
                                /**
                                 * Fetches the delayed subscriptions and populates the delayed package from them.
                                 */
                                private void fetchAccountDelayedSuscriptions() {
                                    // Whatever the outcome, the delayed-subscriptions bit is set,
                                    // so the plan rebuild is never blocked by this request.
                                    accountServiceProvider.getAccountDelayedSubscriptions(
                                            new ProviderCallbackHandlerUI<ClientPurchases>(AbstractPlanManageFragment.this) {
                                                @Override
                                                public void onSuccessUI(ClientPurchases clientPurchases) {

                                                    // The delayed package is built from the same offer
                                                    // structures as the base context, carousel maps or
                                                    // accordion packages.
                                                    if (doesCarouselCatalogExist) {
                                                        delayedPackage = Utilities.populateDelayedPackage(context, topOffers, middleOffers, bottomOffers, basePackages, clientPurchases.getPurchaseList());
                                                    } else {
                                                        delayedPackage = Utilities.populateDelayedPackage(context, basePackages, clientPurchases.getPurchaseList());
                                                    }
                                                    // basePlanContext is null until the first rebuild;
                                                    // in that case the next rebuild attaches
                                                    // delayedPackage.
                                                    if (basePlanContext != null) {
                                                        basePlanContext.setDelayedPackage(delayedPackage);
                                                    }
                                                    planUpdatesCompletedMask |= DELAYED_SUBSCRIPTIONS_MASK;
                                                    update(false);
                                                    timedOutKeySet.remove(TimedOutKey.GET_ACCOUNT_DELAYED_SUBSCRIPTIONS);
                                                    if (timedOutKeySet.isEmpty()) {
                                                        timedOutSnackbar.dismiss();
                                                    }
                                                }

                                                @Override
                                                public void onFailureUI(ClientError clientError) {
                                                    planUpdatesCompletedMask |= DELAYED_SUBSCRIPTIONS_MASK;
                                                    update(false);

                                                    timedOutKeySet.add(TimedOutKey.GET_ACCOUNT_DELAYED_SUBSCRIPTIONS);
                                                    showTimedOutSnackbarIfUnableToLoadViewIsNotVisible();
                                                }

                                                @Override
                                                public void onCachedUI(ClientPurchases clientPurchases) {
                                                    planUpdatesCompletedMask |= DELAYED_SUBSCRIPTIONS_MASK;
                                                }
                                            });
                                }

                                // The category map is refilled from the root's direct
                                // subcategories, then the offer structures are filled according to
                                // the root's catalog type.
                                private void handleExchangeableCategory(ClientCategory catalogHierarchy){
                                    categories.clear();
                                    for (ClientCategory category : catalogHierarchy.getSubcategories()) {
                                        categories.put(category.getGuid(), category);
                                    }

                                    if (catalogProvider.isCarouselCategory(catalogHierarchy.getGuid())) {
                                        doesCarouselCatalogExist = true;
                                        doesAccordionCatalogExist = false;
                                        Utilities.populateCarouselOffers(context,
                                                Arrays.asList(topOffers, middleOffers, bottomOffers),
                                                new ClientCategoryDisplayComparator(), new ClientProductDisplayComparator(),
                                                catalogHierarchy);
                                    } else if (catalogProvider.isAccordionCategory(catalogHierarchy.getGuid())) {
                                        doesCarouselCatalogExist = false;
                                        doesAccordionCatalogExist = true;
                                        Utilities.populateAccordionOffers(context, basePackages, catalogHierarchy);
                                    }
                                }

                                @Override
                                public void onSuccessUI(ClientCategory catalogHierarchy) {
                                    // A null catalog root means there is nothing to match delayed
                                    // subscriptions against, so that bit is set without a request.
                                    planUpdatesCompletedMask |= CATALOG_MASK;
                                    if (catalogHierarchy == null) {
                                        planUpdatesCompletedMask |= DELAYED_SUBSCRIPTIONS_MASK;
                                        update(false);
                                    } else {
                                        handleExchangeableCategory(catalogHierarchy);
                                        update(false);

                                        fetchAccountDelayedSuscriptions();
                                        timedOutKeySet.remove(TimedOutKey.GET_EXCHANGEABLE_CATEGORY);
                                        if (timedOutKeySet.isEmpty()) {
                                            timedOutSnackbar.dismiss();
                                        }
                                    }
                                }

                                @Override
                                public void onFailureUI(ClientError clientError) {
                                    // Categories left from an earlier cached response are enough
                                    // to request the delayed subscriptions; with none, that bit is
                                    // set so the rebuild can go ahead.
                                    planUpdatesCompletedMask |= CATALOG_MASK;

                                    if (categories == null || categories.isEmpty()) {
                                        planUpdatesCompletedMask |= DELAYED_SUBSCRIPTIONS_MASK;
                                    } else {
                                        // Categories were received before, so fetch the delayed subscriptions
                                        fetchAccountDelayedSuscriptions();
                                    }

                                    update(false);

                                    timedOutKeySet.add(TimedOutKey.GET_EXCHANGEABLE_CATEGORY);
                                    showTimedOutSnackbarIfUnableToLoadViewIsNotVisible();
                                }

                                @Override
                                public void onCachedUI(ClientCategory catalogHierarchy) {
                                    planUpdatesCompletedMask |= CATALOG_MASK;

                                    // need to fetch delayed subscriptions periodically and don't set masks
                                    fetchAccountDelayedSuscriptions();
                                    handleExchangeableCategory(catalogHierarchy);
                                    update(false);
                                }
                            }, false);
                        }

                        // Loads the categories whose subscriptions form the simple plans section;
                        // success, failure and cache each set the bit.
                        private void fetchReplaceableCategories () {
                            catalogProvider.getReplaceableCategories(new ProviderCallbackHandlerUI<List<ClientCategory>>(AbstractPlanManageFragment.this) {

                                @Override
                                public void onSuccessUI(List<ClientCategory> replaceableCategoriesList) {
                                    LOG.debug("fetchReplaceableCategories - onSuccessUI: {}", replaceableCategoriesList != null ? replaceableCategoriesList.toString() : "null");
                                    planUpdatesCompletedMask |= CATEGORY_REPLACEABLE_MASK;
                                    // The parameter shadows the fragment field, so the field is
                                    // written through the outer instance.
                                    AbstractPlanManageFragment.this.replaceableCategoriesList = replaceableCategoriesList;
                                    update(false);

                                    timedOutKeySet.remove(TimedOutKey.GET_REPLACEABLE_CATEGORY);
                                    if (timedOutKeySet.isEmpty()) {
                                        timedOutSnackbar.dismiss();
                                    }
                                }

                                @Override
                                public void onFailureUI(ClientError clientError) {
                                    LOG.debug("fetchReplaceableCategories - onFailureUI");
                                    planUpdatesCompletedMask |= CATEGORY_REPLACEABLE_MASK;
                                    // On failure the field keeps its previous value, so the simple
                                    // section still uses any earlier result.
                                    update(false);

                                    timedOutKeySet.add(TimedOutKey.GET_REPLACEABLE_CATEGORY);
                                    showTimedOutSnackbarIfUnableToLoadViewIsNotVisible();
                                }

                                @Override
                                public void onCachedUI(List<ClientCategory> replaceableCategoriesList) {
                                    LOG.debug("fetchReplaceableCategories - onCachedUI: {}", replaceableCategoriesList != null ? replaceableCategoriesList.toString() : "null");
                                    planUpdatesCompletedMask |= CATEGORY_REPLACEABLE_MASK;
                                    AbstractPlanManageFragment.this.replaceableCategoriesList = replaceableCategoriesList;
                                    update(false);
                                }
                            } , false);
                        }

                    });
            // Refresh banner
            if (isForceRefreshRecurringCost) {
                // A forced refresh reloads the banners, and BannersPlanCatalogEventSubscriber sets
                // the banner bit when the fresh call ends; otherwise the bit is set here at once.
                promoSliderView.getBannersPlanCatalog(promoSliderView.getTag(), true);
            }
            else {
                setMaskAndUpdateWaitingIndicator(BANNER_RECEIVED);
            }
        }

        //update extra service display
        if(requireActivity().getResources().getBoolean(R.bool.enable_b_wallet) &&  extraServiceUpdater != null && extraServiceUpdater.getExtraServiceUpdater() != null){
            // Extra-service refresh, run whether or not the user may manage plans.
            extraServiceUpdater.init(isForceRefresh);
        }
    }

    /**
     * The snackbar is shown only when the full-screen error is hidden, so the two retry surfaces
     * never show together.
     */
    final void showTimedOutSnackbarIfUnableToLoadViewIsNotVisible() {
        final View parentView = getView();
        if (parentView != null) {
            final View unableToLoadView = parentView.findViewById(R.id.unable_to_load_view);
            if (unableToLoadView.getVisibility() != View.VISIBLE) {
                timedOutSnackbar.show();
            }
        }
    }

    /**
     * Snackbar retry: all timeout keys are cleared and both refreshes are forced.
     */
    public class RetryOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            timedOutKeySet.clear();
            // The balance view is null when the parent had no view at attach time.
            if (accountCurrentBalanceView != null) {
                // Show the progress bar indicator on the account current balance view, and clear
                // the textview.
                accountCurrentBalanceView.showProgressBarIfNeeded();
            }
            update(true, true);
        }
    }

    // Replaces the adapter content with the given list.
    protected void updateAdapter(List<ParcelableSubscriptionInformationRecord> list, ArrayAdapter<ParcelableSubscriptionInformationRecord> adp) {
		// reset and append
		adp.clear();
		// Each add goes through the adapter's own add; with ArrayAdapter's default
		// notify-on-change, each add tells the list that the data changed.
		for (ParcelableSubscriptionInformationRecord psir : list)
			adp.add(psir);
    }

    /**
     * Pass to the list adapters new lists of subscription information records.
     *
     * @param list New list of subscription information records
     * @param adapter Adapter that should contain the new list of subscription information records.
     */
    protected void updateAdapter(final List<ParcelableSubscriptionInformationRecord> list,
            final DashBaseExpandableListAdapter adapter) {

        // reset and append
        adapter.clear();
        // Same reset-and-append for the expandable adapter; clear runs first, so an empty list
        // leaves the adapter empty.
        for (ParcelableSubscriptionInformationRecord psir : list){
            adapter.add(psir);
        }
    }

    // Inflates the empty view of a section, or returns null when the section is shown.
    protected View getSectionEmptyView(boolean fshow, int emptyViewResourceId){
        // Returns null when the section is shown, otherwise a new, unattached instance of the
        // given layout.
        View emptyView = null;
        if(!fshow){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            emptyView = inflater.inflate(emptyViewResourceId, null, false);
        }
        return emptyView;
    }


    /**
     * Sets this fragment's isVisibleToUser state to {@code isVisibleToUser}, and registers or
     * unregisters the event receivers accordingly.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The value is stored before the receivers are switched, so onCreateView and onResume
        // reapply the same state later.
        super.setUserVisibleHint(isVisibleToUser);
        LOG.debug("setUserVisibleHint: {}", isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        handleUserVisibleHint(isVisibleToUser);
    }


    /**
     * Registers the event receivers if {@code visible} is true, or unregisters them if
     * it is false.
     *
     * @param visible {@code true} if this fragment's view is visible to the user
     */
    protected void handleUserVisibleHint(boolean visible) {

        // Subscribes to icons, subscription info, balance refresh and banner events only if not
        // yet subscribed, so repeated visible calls add nothing.
        if (visible && !areReceiversRegistered) {
            // Register our icon available events
            catalogProvider.subscribe(IconAvailableEvent.class, iconAvailableReceiver);

            //register subscription information events
            accountUsageProvider.subscribe(SubscriptionInformationEvent.class,
                    subscriptionInfoSubscriber);

            accountServiceProvider.subscribe(RefreshAccountBalanceEvent.class,
                    balanceRefreshEventSubscriber);

            catalogProvider.subscribe(BannersPlanCatalogEvent.class,
                    bannersPlanCatalogEventSubscriber);

            areReceiversRegistered = true;
        } else if (!visible && areReceiversRegistered) {
            // The flag is cleared first; the four subscriptions are then removed to match the
            // registration above.
            areReceiversRegistered = false;

            accountUsageProvider.unsubscribe(SubscriptionInformationEvent.class,
                    subscriptionInfoSubscriber);

            catalogProvider.unsubscribe(IconAvailableEvent.class, iconAvailableReceiver);

            accountServiceProvider.unsubscribe(RefreshAccountBalanceEvent.class,
                    balanceRefreshEventSubscriber);

            catalogProvider.unsubscribe(BannersPlanCatalogEvent.class,
                    bannersPlanCatalogEventSubscriber);
        }
    }


    @Override
    protected SwipeRefreshLayout.OnRefreshListener getPullToRefreshListener() {
        // Pull-to-refresh clears all timeout state and forces the recurring cost and banners, but
        // not the second refresh flag used by the extra service and the cost request.
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                timedOutSnackbar.dismiss();
                timedOutKeySet.clear();
                update(true, false);
            }
        };
    }

    /**
     * Field initializers run before any constructor body, so these subscribers exist before
     * onAttach or handleUserVisibleHint use them.
     */
    protected ItsOnEventSubscriber subscriptionInfoSubscriber =
            new SubscriptionInformationEventSubscriber();

    private ItsOnEventSubscriber balanceRefreshEventSubscriber = new RefreshAccountBalanceEventSubscriber();
    private ItsOnEventSubscriber bannersPlanCatalogEventSubscriber = new BannersPlanCatalogEventSubscriber();
    private ItsOnEventSubscriber accountSubscriptionInformationEventSubscriber = new AccountSubscriptionInformationEventSubscriber();

    /**
     * Single-subscriber accounts may always manage plans; others depend on isCanManage.
     */
    protected boolean isPermitted() {
        return accountServiceProvider.isSingleSubscriberAccount()
                ? true : accountServiceProvider.isCanManage();
    }

    /**
     * Updating completed responses mask.
     * @param mask mask of the response that was received
     */
    protected void setMaskAndUpdateWaitingIndicator(int mask) {

        // if the completed mask is true, no need to go through each of the cases
        if (completedResponses == targetCompletedResponsesMask) {
            LOG.debug("Already received all masks for the API calls.");
            return;
        }

        LOG.debug("Current completed responses mask: {}", completedResponses);
        LOG.debug("Received mask: {}", mask);
        // Example: 4 with 1 gives 5, then 2 gives 7, then 8 gives 15, which equals the target, so
        // the placeholder fades and refreshing finishes.
        completedResponses |= mask;

        // check if we received the responses from all the calls.
        if (completedResponses == targetCompletedResponsesMask) {
            LOG.debug("Received all masks for the API calls.");
            // Update UI elements
            hideProgressBarContainer();
            onFinishRefreshing();
        }
    }

    protected void hideProgressBarContainer() {
        // Fades only when visible. The alpha goes to 0 over the resource duration and the view
        // becomes GONE at the end; update() sets the alpha back to 1 when it shows the placeholder
        // again.
        if (loadingProgressBarContainer.getVisibility() == View.VISIBLE) {
            final long fadeDurationInMs = requireActivity().getResources().getInteger(R.integer.placeholder_myplans_fade_duration_in_ms);
            final float endingAlpha = 0.0f;

            // Fade out progress bar.
            loadingProgressBarContainer.animate().alpha(endingAlpha).setDuration(fadeDurationInMs)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingProgressBarContainer.setVisibility(View.GONE);
                        }
                    });
        }
    }

    protected Long getChangeDate(ArrayList<ParcelableSubscriptionInformationRecord> list) {
        // Returns the billing period end of the first record, in list order, whose period has
        // already started; records with no start are skipped. Example: starts of tomorrow,
        // yesterday give the second record's end. With no match it returns null.
        Long changeDate = null;
        Date currentDate = new Date();
        for (ParcelableSubscriptionInformationRecord subscriptionInformationRecord: list) {
            Long billingPeriodStartDate = subscriptionInformationRecord.getBillingPeriodStart();
            if (billingPeriodStartDate != null && billingPeriodStartDate <= currentDate.getTime()) {
                changeDate = subscriptionInformationRecord.getBillingPeriodEnd();
                break;
            }
        }
        return changeDate;
    }

    /**
     * Create a renewal date string value.
     */
    protected String getRenewDateString(Long dateEpoch) {
        // Returns an empty string for a null date, else the renews text holding the date in the
        // resource format and the default locale.
        String date = "";
        if(dateEpoch != null) {
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat(getString(R.string.myplans_header_renews_format),
                            Locale.getDefault());
            date = context.getString(R.string.myplans_header_renews, simpleDateFormat.format(new Date(dateEpoch)));
        }
        return date;
    }

    /**
     * String for upcoming package change.
     */
    protected String getChangeDateString(Long changeDate, String productName) {
        // Both the date and the product name are needed; otherwise the result is empty.
        String plan = "";
        if (changeDate != null && productName != null) {
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat(getString(R.string.myplans_change_date_format),
                            Locale.getDefault());
            String formattedDate = simpleDateFormat.format(new Date(changeDate));
            plan = context.getString(R.string.myplans_change_package_info, productName, formattedDate);
        }
        return plan;
    }

    protected void showAccountSuspensionDialog() {
        // Continue opens ConfirmPurchaseActivity with RESTORE_TYPE 0; Cancel only closes the
        // dialog.
        DialogUtilities.createTwoButtonsDialog(getActivity(),
                R.string.suspension_dialog_account_suspension_title,
                R.string.suspension_dialog_account_suspension_message,
                R.string.generic_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing, dismiss
                    }
                },
                R.string.generic_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent paymentIntent = new Intent(context, ConfirmPurchaseActivity.class);
                        paymentIntent.putExtra("RESTORE_TYPE", 0);
                        startActivity(paymentIntent);
                    }
                }).show();
    }

    /**
     * Listener to catch Refresh Account Balance events
     */
    private class RefreshAccountBalanceEventSubscriber extends ItsOnEventSubscriberUI {
        /**
         * Counts a balance refresh toward loading completion; this is the only place the balance
         * bit is set.
         */
        public RefreshAccountBalanceEventSubscriber() {
            super(AbstractPlanManageFragment.this);
        }
        @Override
        public void onEventUI(Event event) {
            if (event instanceof RefreshAccountBalanceEvent) {
                // Set mask of Account Balance to Received for completedResponses
                setMaskAndUpdateWaitingIndicator(FETCH_ACCOUNT_BALANCE_MASK);
            }
        }
    }

    /**
     * Listener to catches subscription information events
     */
    private class SubscriptionInformationEventSubscriber extends ItsOnEventSubscriberUI {
        /**
         * Applies local usage events: the same subscriptions only get new usage values, while a
         * changed set of subscriptions triggers a full update().
         */
        public SubscriptionInformationEventSubscriber() {
            super(AbstractPlanManageFragment.this);
        }

        @Override
        public void onEventUI(Event event) {
            // The event is cast without a check; this subscriber is registered only for
            // SubscriptionInformationEvent.
            List<ParcelableSubscriptionInformationRecord> subs
                    = SubscriptionUtilities.convert(getActivity(),
                    ((SubscriptionInformationEvent) event).getUsage(),
                    new AppInfoServiceImpl(getActivity()));

            // The same subscription ids mean the sections can stay; only usage numbers are copied
            // and the adapters redrawn.
            if (SubscriptionUtilities.areSameSubscriptionIdsList(localSubscriptionMap, subs)) {
                SubscriptionUtilities.getSubscriptionMap(localSubscriptionMap, subs);
                // Update only usages for current subscriptions
                LOG.debug("Update subscription usage from local data.");
                SubscriptionUtilities.updateSubscriptionInformationRecordsUsage(
                        subscriptionMap, localSubscriptionMap);
                notifyDataSetChanged();
            } else {
                LOG.debug("Active plans changed. Update UI.");
                // The local map is refreshed before update(), so the rebuild applies the new
                // usage.
                SubscriptionUtilities.getSubscriptionMap(localSubscriptionMap, subs);
                update();
            }
        }
    }

    /**
     * Sets the banner bit when a banner call is finished.
     */
    private class BannersPlanCatalogEventSubscriber extends ItsOnEventSubscriberUI
    {
        public BannersPlanCatalogEventSubscriber(){
            super(AbstractPlanManageFragment.this);
        }

        @Override
        public void onEventUI(Event event)
        {
            if(event instanceof BannersPlanCatalogEvent)
            {
                BannersPlanCatalogEvent bannersPlanCatalogEvent = (BannersPlanCatalogEvent) event;
				// Finished means a fresh success or any failure; a cached success does not count,
				// so a forced banner reload waits for the fresh answer.
				boolean isCallComplete = (!bannersPlanCatalogEvent.isFromCache() && bannersPlanCatalogEvent.isSuccess()) || !bannersPlanCatalogEvent.isSuccess();
                if(isCallComplete) {
                    setMaskAndUpdateWaitingIndicator(BANNER_RECEIVED);
                }
            }
        }
    }

    /**
     * Registered from attach to detach, so it can refresh the lists even while the fragment is
     * hidden.
     */
    private class AccountSubscriptionInformationEventSubscriber extends ItsOnEventSubscriberUI
    {
        public AccountSubscriptionInformationEventSubscriber() {
            super(AbstractPlanManageFragment.this);
        }
        @Override
        public void onEventUI(Event event)
        {
            LOG.debug("Receive event change. force update.");
            // Full clients skip this refresh.
            if (!AppSelector.getInstance(context).isFullClient()) {
                update();
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        // The support library's onAttach(Context) calls onAttach(Activity) when the host is an
        // activity, so both overloads run, and the handler lookup comes after.
        super.onAttach(context);
        suspensionWarningViewHandler = getSuspensionWarningViewHandler(this);
    }

    @Override
    protected void onFinishRefreshing() {
        if (suspensionWarningViewHandler != null) {
            suspensionWarningViewHandler.updateWarningView();
        }
        super.onFinishRefreshing();
    }

    /**
     * Checks this fragment first, then each parent in turn; it returns null after the topmost
     * fragment.
     */
    private SuspensionWarningViewHandler getSuspensionWarningViewHandler(Fragment f) {
        if (f == null) {
            return null;
        }
        if (f instanceof SuspensionWarningViewHandler) {
            return (SuspensionWarningViewHandler) f;
        }
        return getSuspensionWarningViewHandler(f.getParentFragment());
    }

    /**
     * Implemented by this fragment or one of its parents to redraw its suspension warning after
     * each completed load.
     */
    public interface SuspensionWarningViewHandler {
        void updateWarningView();
    }

    /**
     * Guard used by update() and the icon receiver; when it returns false nothing is rebuilt, so
     * subclasses must call update() again once their adapters exist.
     */
    protected abstract boolean adaptersNotNull();
    /**
     * Adapter behind the main list; it is notified when the monthly cost text changes.
     */
    protected abstract BaseAdapter getBaseAdapter();
    /**
     * Redraws the current data after icons or usage values change, without rebuilding the
     * sections.
     */
    protected abstract void notifyDataSetChanged();
    /**
     * Receives the provider's suspension state at the start of every update().
     */
    protected abstract void setIsAccountSuspended(boolean isSuspended);
    /**
     * Receives the eight sections in this fixed order. Base plans are already sorted by category
     * display order, and the usage values from local data are already applied.
     */
    protected  abstract void updateUI(ArrayList<ParcelableSubscriptionInformationRecord> simplePlansList,
                                      ArrayList<ParcelableSubscriptionInformationRecord> basePlansList,
                                      ArrayList<ParcelableSubscriptionInformationRecord> recurringPlansList,
                                      ArrayList<ParcelableSubscriptionInformationRecord> oneTimePlansList,
                                      ArrayList<ParcelableSubscriptionInformationRecord> bundlesList,
                                      ArrayList<ParcelableSubscriptionInformationRecord> vasList,
                                      ArrayList<ParcelableSubscriptionInformationRecord> couponList,
                                      ArrayList<ParcelableSubscriptionInformationRecord> othersList);
}

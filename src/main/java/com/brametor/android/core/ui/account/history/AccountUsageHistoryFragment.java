/*
 * Shows the account's subscription history as a list with one section per month, loading older
 * months on demand. getData checks sign-in and the current customer, then fetches customer info.
 * That gives the account creation month and starts fetchPlanHistory for the current month. Each
 * successful month fetch steps prevMonth back and installs a load-more callback that fetches the
 * next older month, until prevMonth falls before createMonth. pendingFetches drives the progress
 * indicator, completedMask combines history and balance completion to end a refresh, and
 * timedOutKeySet drives a retry snackbar. A getData call made before the view exists is deferred
 * through pendingGetData.
 */
package com.brametor.android.core.ui.account.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.lanvelia.op.api.schema.Customer;
import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ServiceConstants;
import com.brametor.android.api.UsageDisplayRecord;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.DashExpandableListAdapter;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.PlanHistoryDetailActivity;
import com.brametor.android.core.ui.PlanListType;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.views.PaginatedSeparatedListAdapter;
import com.brametor.android.core.ui.views.WarningHeaderView;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.client.core.account.RefreshAccountBalanceEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.ItsOnEventSubscriber;
import com.brametor.client.core.op.model.PlanInformationRecord;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.AccountUsageProvider;
import com.brametor.client.core.time.TimeService;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.joda.time.YearMonth;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class AccountUsageHistoryFragment extends ItsOnFragment {
    public static final String FOR_ALL_SUBSCRIBERS_KEY = "FOR_ALL_SUBSCRIBERS";

    /**
     * Bit flags for the two parts of a refresh. COMPLETE_MASK is 0000 0011, so checkDone ends the
     * refresh only once both the balance bit and the history bit are set.
     */
    private static final int FETCH_ACCOUNT_BALANCE_MASK = (0x01 << 0); // 0000 0001
    private static final int FETCH_HISTORY = (0x01 << 1);              // 0000 0010
    private static final int COMPLETE_MASK = FETCH_ACCOUNT_BALANCE_MASK |
            FETCH_HISTORY;
    /**
     * Static, so it is read from ContextSingleton once at class load and shared by every instance.
     */
    private static AccountServiceProvider accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
    private static final Logger LOG = LoggerFactory.getLogger("AccountUsageHistoryFragment");

    private Snackbar timedOutSnackbar;
    private boolean isVisibleToUser;

    private View snackbarParentView;

    private ListView listView;

    private PaginatedSeparatedListAdapter separatedListAdapter = null;

    private View accountCurrentBalanceView;

    /**
     * One adapter per month. A second fetch of the same month reuses its section instead of adding
     * a duplicate.
     */
    private Map<YearMonth, DashExpandableListAdapter> planAdapters = new HashMap<>();

    /**
     * Maps each fetch's correlation id to the month it requested; the fetch callback reads it when
     * it is constructed.
     */
    private LinkedHashMap<String, YearMonth> headers = new LinkedHashMap<>();

    private AccountUsageProvider accountUsageProvider = ContextSingleton.getContext().getAccountUsageProvider();

    /**
     * Correlation ids of history fetches still in flight. Its size drives the progress indicator
     * and blocks load-more clicks.
     */
    private HashSet<String> pendingFetches = new HashSet<>();

    private TimeService timeService = ContextSingleton.getContext().getTimeService();
    /**
     * Next older month to load; null until the first successful history fetch.
     */
    private YearMonth prevMonth;

    /**
     * Month of account creation, the lower bound for paging; set from the customer info.
     */
    private YearMonth createMonth;

    private ViewGroup root;

    /**
     * Set when getData runs before listView exists, or when the more-menu flag is on; onCreateView
     * then runs getData once.
     */
    private boolean pendingGetData;

    private boolean showPlanHistoryInMoreMenu;

    /**
     * Progress is shown while any history fetch is pending: two ids give true, zero give false.
     * Returns early if the base-class handler is not set yet.
     */
    private void updateLoadingProgress() {
        if (handler == null) {
            return;
        }
        int sz = pendingFetches.size();

        LOG.debug("pendingFetches.size() = {}", sz);

        handler.onStartStopProgress(sz > 0);
    }

    /**
     * Registers a correlation id, creates the month's section on first use, marks the fetch
     * pending, hides load-more and starts the asynchronous fetch. Both callbacks settle
     * pendingFetches and the history bit.
     */
    private void fetchPlanHistory(final YearMonth month) {
        LOG.debug("Fetching " + getMonthString(month));
        final String correlationId = UUID.randomUUID().toString();

        // Must happen before the callback object is built, because its ymHeader field initializer
        // reads this entry.
        headers.put(correlationId, month);

        String monthString = getMonthString(month);
        DashExpandableListAdapter adapter = planAdapters.get(month);

        // Only the first fetch of a month adds a section; its loading state is later cleared by
        // setLoading in either callback.
        if (adapter == null) {
            adapter = getDashArrayAdapter();
            adapter.setHideProgressLabel(true);
            planAdapters.put(month, adapter);

            separatedListAdapter.addSection(monthString, adapter, true);
            listView.setAdapter(separatedListAdapter);
        }

        boolean forAllSubscribers = getActivity().getIntent().getBooleanExtra(FOR_ALL_SUBSCRIBERS_KEY, true);
        LOG.debug("forAllSubscribers = {}", forAllSubscribers);


        // Added before updateLoadingProgress so the spinner turns on for this fetch.
        pendingFetches.add(correlationId);
        updateLoadingProgress();

        // Passing null hides the load-more row while the fetch is in flight. The callbacks show it
        // again.
        separatedListAdapter.setShowLoadMore(null);
        separatedListAdapter.notifyDataSetChanged();


        accountUsageProvider.fetchAccountSubscriptionHistory(month, new ProviderCallbackHandlerUI<List<SubscriptionInformationRecord>>(this) {
            // Captured when the callback is constructed, that is, when the fetch is issued.
            YearMonth ymHeader = headers.get(correlationId);

            @Override
            public void onFailureUI(ClientError clientError) {

                ToastUtil.showCustomToast(getActivity(), R.string.plan_history_error, CustomToast.ToastType.ERROR);
                // Clears the loading state of the failed month's section. Load-more for prevMonth
                // is offered again only if paging can still go back. For example, with prevMonth
                // one month after createMonth the row reappears; once prevMonth falls before
                // createMonth it does not.
                if (ymHeader != null) {
                    separatedListAdapter.setLoading(getMonthString(ymHeader), false);
                    separatedListAdapter.notifyDataSetChanged();
                }
                if (prevMonth != null && createMonth != null && !prevMonth.isBefore(createMonth)) {
                    separatedListAdapter.setShowLoadMore(getMonthString(prevMonth));
                    separatedListAdapter.notifyDataSetChanged();
                }
                pendingFetches.remove(correlationId);

                updateLoadingProgress();


                // The history bit is set even on failure, so a pull-to-refresh still ends.
                completedMask |= FETCH_HISTORY;
                checkDone();

                // Remembers the timeout. The snackbar is shown now only if the fragment is
                // visible; otherwise setUserVisibleHint shows it later.
                timedOutKeySet.add(TimedOutKey.FETCH_ACCOUNT_SUBSCRIPTION_HISTORY);
                if (isVisibleToUser && timedOutSnackbar != null) {
                    timedOutSnackbar.show();
                }
            }

            @Override
            public void onSuccessUI(List<SubscriptionInformationRecord> result) {
                // The adapter is cleared and rebuilt, so a repeated fetch of the same month
                // replaces its rows rather than appending duplicates.
                DashExpandableListAdapter adapter = planAdapters.get(month);
                if (adapter != null && ymHeader != null) {
                    adapter.clear();
                    String monthString = getMonthString(ymHeader);
                    for (SubscriptionInformationRecord subInfo : result) {
                        // More than one plan record bypasses the per-plan checks below. Two
                        // records: added unless the subscription is hidden. One hidden record:
                        // skipped. Null or empty records: skipped.
                        boolean onlyBundleSet = subInfo.getPlanInformationRecords() != null && subInfo.getPlanInformationRecords().size() > 1;

                        if (subInfo.isHidden()) {
                            continue;
                        }

                        if (!onlyBundleSet) {
                            if (subInfo.getPlanInformationRecords() == null ||
                                    subInfo.getPlanInformationRecords().size() <= 0) {
                                continue;
                            }

                            PlanInformationRecord plan = subInfo.getPlanInformationRecords().iterator().next();
                            if (plan.isHidden()) {
                                continue;
                            }

                        }


                        LOG.debug("Adding {}", subInfo.getProductName());
                        adapter.add(SubscriptionUtilities.convert(getActivity(), subInfo, ContextSingleton.getContext().getAppInfoService()));

                    }
                    // Set by the first successful load, and by a successful load of prevMonth
                    // itself: fetching month M makes prevMonth M-1.
                    if (prevMonth == null || ymHeader.equals(prevMonth)) {
                        prevMonth = ymHeader.minusMonths(1);
                    }

                    separatedListAdapter.setLoading(monthString, false);

                    // Both branches behave the same. The load-more row appears only while
                    // prevMonth is not before createMonth, so it disappears once paging passes the
                    // creation month.
                    if (getAppSelector().getCurrentApp() == AppType.CONTROL_APP) {
                        if (!prevMonth.isBefore(createMonth)) {
                            separatedListAdapter.setShowLoadMore(getMonthString(prevMonth));
                        }
                    }else {
                        if (!prevMonth.isBefore(createMonth)) {
                            separatedListAdapter.setShowLoadMore(getMonthString(prevMonth));
                        }
                    }


                    // Replaced on every successful fetch. The callback reads prevMonth and
                    // createMonth when clicked, not when installed.
                    separatedListAdapter.setLoadMoreCallback(new PaginatedSeparatedListAdapter.LoadMoreCallback() {
                        @Override
                        public void onClick() {

                            LOG.debug("pending fetches size = {}", pendingFetches.size());


                            // Ignores clicks while any history fetch is in flight, so only one
                            // older month loads at a time.
                            if (pendingFetches.size() != 0) {
                                return;
                            }

                            if (prevMonth.isBefore(createMonth)) {
                                return;
                            }

                            // fetchPlanHistory adds the section synchronously, so the header
                            // position lookup below can already find it. prevMonth is stepped back
                            // only once this fetch succeeds.
                            fetchPlanHistory(prevMonth);
                            int position = separatedListAdapter.getHeaderPosition(getMonthString(prevMonth));

                            if (position != -1) {
                                listView.setSelectionFromTop(position, 0);
                            }
                        }
                    });

                    // Scrolls the list so the header of the month just loaded sits at the top.
                    int position = separatedListAdapter.getHeaderPosition(monthString);
                    if (position != -1) {
                        listView.setSelectionFromTop(position, 0);
                    }

                    // The snackbar is dismissed only when no other request is still marked as
                    // timed out.
                    timedOutKeySet.remove(TimedOutKey.FETCH_ACCOUNT_SUBSCRIPTION_HISTORY);
                    if (timedOutKeySet.isEmpty() && timedOutSnackbar != null && timedOutSnackbar.isShown()) {
                        timedOutSnackbar.dismiss();
                    }



                    LOG.debug("Received history: {}", correlationId);
                }

                // Runs even when the adapter or month lookup failed, so the progress indicator and
                // completion mask still settle.
                pendingFetches.remove(correlationId);
                updateLoadingProgress();
                separatedListAdapter.notifyDataSetChanged();


                completedMask |= FETCH_HISTORY;
                checkDone();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSelector = AppSelector.getInstance(getActivity().getApplicationContext());
        // Created once per fragment instance and reattached in onCreateView, so loaded sections
        // survive view recreation.
        separatedListAdapter = new PaginatedSeparatedListAdapter(context, getString(R.string.plan_history_empty_text));

        setPermissionProtection(new PermissionHandler() {
            @Override
            public boolean isPermitted() {
                // Access is allowed when no credentials are established; once credentials exist,
                // the user must be signed in.
                return accountServiceProvider.hasCredentialsEstablished()?accountServiceProvider.isSignedIn():true;
            }

            @Override
            public void onSignedIn() {
                // After sign-in, the suspension check and the data load are both rerun.
                AccountUsageHistoryFragment.this.update();
                AccountUsageHistoryFragment.this.getData();
            }

            @Override
            public View getNotPermittedView() {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                View signInLayout = inflater.inflate(R.layout.sign_in_layout, null);

                TextView signInTitle = (TextView) signInLayout.findViewById(R.id.sign_in_title);
                signInTitle.setText(R.string.dash_empty_no_permissions_history);

                signInLayout.findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A failed authentication does nothing, so the sign-in view stays in
                        // place.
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

                return signInLayout;
            }
        });

    }


    public boolean isPermitted() {
        return permissionHandler.isPermitted();
    }

    /**
     * Builds a month section adapter in history mode that shows total plan usage and ignores
     * warnings.
     */
    private DashExpandableListAdapter getDashArrayAdapter() {
        DashExpandableListAdapter adapter = new DashExpandableListAdapter(context, UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE, PlanListType.HISTORY);
        adapter.setIgnoreWarning(true);
        return adapter;
    }

    @Override
    public void onDestroyView() {

        LOG.debug("onDestroyView");

        // The snackbar is indefinite, so it is dismissed here or it would stay on the activity's
        // layout after the view is gone.
        if (timedOutSnackbar != null && timedOutSnackbar.isShown()) {
            timedOutSnackbar.dismiss();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Gives the month name as text followed by the year. The same string is the section key for
     * addSection, setLoading, setShowLoadMore and getHeaderPosition, so every caller must build it
     * this way.
     */
    private String getMonthString(YearMonth ym) {
        return String.format("%s %d", ym.monthOfYear().getAsText(), ym.getYear());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup)inflater.inflate(R.layout.account_usage_history_fragment, null);


        suspendedView = (WarningHeaderView) root.findViewById(R.id.suspension_warnning_view);
        // Looked up in the activity; if it is null, onActivityCreated builds no snackbar and all
        // snackbar calls are skipped.
        snackbarParentView = getActivity().findViewById(R.id.coordinator_layout);


        listView = (ListView) root.findViewById(R.id.plan_list);
        listView.setAdapter(separatedListAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, final long id) {
                // Only display records open the detail screen; other rows are ignored.
                final Object selectedItem = separatedListAdapter.getItem(position);
                if (selectedItem instanceof ParcelablePlanDisplayRecord) {
                    // Get the selected line item info then open up a plan history detail activity
                    ParcelablePlanDisplayRecord sir = (ParcelablePlanDisplayRecord) selectedItem;

                    Intent intent = new Intent(getActivity(), PlanHistoryDetailActivity.class);

                    Bundle bundle = new Bundle();
                    // A subscription-level item is passed as itself; a plan-level item passes its
                    // parent subscription record instead.
                    bundle.putParcelable("SubscriptionInformationRecord",
                            sir.isSubscriptionInfoRecord() ? sir : sir.getSubscriptionInformationRecord());

                    intent.putExtras(bundle);

                    // For plan information display records only
                    if (!sir.isSubscriptionInfoRecord()) {
                        // Plan-level items also pass their charging policy id so the detail screen
                        // can pick out that plan.
                        intent.putExtra("PlanInformationRecordPolicyId", ((ParcelablePlanInformationRecord) sir).getChargingPolicyId());
                    }

                    if (!sir.isActive() || sir.isBundle() || sir.isBundleSet()) {
                        intent.putExtra("showExpireString", true);
                    }

                    intent.putExtra("showHistory", true);

                    getActivity().startActivity(intent);
                }
            }
        });

        // update refreshes the suspension warning before any pending data load starts.
        update();


        if (pendingGetData) {
            pendingGetData = false;
            getData();
        }

        return root;
    }

    @Override
    public void update() {
        checkSuspension();
    }

    @Override
    protected SwipeRefreshLayout.OnRefreshListener getPullToRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh clears all timeout marks. The balance is refreshed too only
                // when the balance view is present and visible.
                if (timedOutSnackbar != null && timedOutSnackbar.isShown()) {
                    timedOutSnackbar.dismiss();
                }

                timedOutKeySet.clear();

                AccountUsageHistoryFragment.this.getData(accountCurrentBalanceView != null && accountCurrentBalanceView.getVisibility() == View.VISIBLE);
            }
        };
    }

    public class RetryOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Same reload as pull-to-refresh, triggered from the snackbar's retry action.
            timedOutKeySet.clear();
            AccountUsageHistoryFragment.this.getData(accountCurrentBalanceView != null && accountCurrentBalanceView.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    public void getData() {
        getData(false);
    }

    public void getData(boolean refreshBalance) {


        // No view yet, so the load is deferred to onCreateView.
        if (listView == null) {

            pendingGetData = true;
            return;
        }


        // Returns after resetting the mask, which marks any refresh finished.
        if (!isPermitted() || ContextSingleton.getContext().getAccountServiceProvider().getCurrentCustomer() == null) {
            resetMask();
            return;
        }

        // Without a balance refresh, the balance bit is set at once, so only history completion is
        // awaited. Otherwise balanceRefreshEvent sets it.
        if (!refreshBalance) {
            completedMask |= FETCH_ACCOUNT_BALANCE_MASK;
        } else {
            accountServiceProvider.refreshAccountBalanceWithLimitAttempt();

        }

        // A cached customer is handled like a fresh one, so fetchPlanHistory(currentMonth) can run
        // twice. The reused month adapter and its clear keep that from adding a second section or
        // duplicate rows.
        accountServiceProvider.getCustomerInfo(new ProviderCallbackHandlerUI<Customer>(this) {
            @Override
            public void onCachedUI(Customer cached) {
                onSuccessUI(cached);
            }

            @Override
            public void onSuccessUI(Customer result) {

                // With no creation date, the current time is used, so createMonth is the current
                // month and load-more never appears.
                Date date =  result.getAccountCreationDate() == null ? timeService.getTime() : new Date(result.getAccountCreationDate());
                createMonth = new YearMonth(date);


                final YearMonth currentMonth = YearMonth.now();

                fetchPlanHistory(currentMonth);
                timedOutKeySet.remove(TimedOutKey.GET_CUSTOMER_INFO);

                if (timedOutKeySet.isEmpty() && timedOutSnackbar != null && timedOutSnackbar.isShown()) {

                    timedOutSnackbar.dismiss();
                }
            }

            @Override
            public void onFailureUI(ClientError clientError) {
                LOG.error("Error getting customer info");
                handler.onStartStopProgress(false);

                // Both bits are set on failure so checkDone ends the refresh even though no
                // history was fetched.
                completedMask = (FETCH_ACCOUNT_BALANCE_MASK | FETCH_HISTORY);
                checkDone();

                timedOutKeySet.add(TimedOutKey.GET_CUSTOMER_INFO);

                if (isVisibleToUser && timedOutSnackbar != null) {
                    timedOutSnackbar.show();
                }
            }
        }, false);

        updateLoadingProgress();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built once per activity creation. Its retry action calls getData, with a balance refresh
        // if the balance view is visible.
        if (snackbarParentView == null) {
            LOG.debug("snackbar disabled");
        } else {
            timedOutSnackbar = Snackbar.make(snackbarParentView,
                    R.string.refresh_timed_out_snackbar_message, Snackbar.LENGTH_INDEFINITE).setAction(R.string.generic_retry,
                    new RetryOnClickListener());
            timedOutSnackbar.setActionTextColor(getResources().getColor(R.color.snackbar_action_text_color));
            TextView snackbarTextView = (TextView) timedOutSnackbar.getView().findViewById(R.id.snackbar_text);
            snackbarTextView.setTextColor(getResources().getColor(R.color.snackbar_message_color));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // When the resource flag is on, data is loaded as soon as the view is created, without
        // waiting for an explicit getData.
        showPlanHistoryInMoreMenu = getResources().getBoolean(R.bool.show_plan_history_in_more_menu);
        if (showPlanHistoryInMoreMenu) {
            pendingGetData = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the subscribe in onResume. resetMask also ends any refresh in progress.
        accountServiceProvider.unsubscribe(RefreshAccountBalanceEvent.class, balanceRefreshEvent);

        resetMask();

    }

    /**
     * The requests whose failure raises the timed-out snackbar; it can be dismissed only once none
     * remain.
     */
    private enum TimedOutKey {
        GET_CUSTOMER_INFO,
        FETCH_ACCOUNT_SUBSCRIPTION_HISTORY
    }

    private Set<TimedOutKey> timedOutKeySet = new HashSet<>();
    private int completedMask = 0;


    /**
     * Ends the refresh only when both completion bits are set, then clears them for the next
     * refresh.
     */
    private void checkDone() {
        if (completedMask == COMPLETE_MASK) {
            resetMask();
        }
    }

    /**
     * A successful event served from cache is ignored. A fresh or failed balance result sets the
     * balance bit, so a failed refresh still finishes.
     */
    private ItsOnEventSubscriber balanceRefreshEvent = new ItsOnEventSubscriberUI(this) {

        @Override
        public void onEventUI(Event event) {
            if (event instanceof RefreshAccountBalanceEvent) {
                RefreshAccountBalanceEvent refreshEvent = (RefreshAccountBalanceEvent) event;
                if (refreshEvent.isFromCached() && refreshEvent.isSuccess()) {
                    return;
                }else {
                    completedMask |= FETCH_ACCOUNT_BALANCE_MASK;
                    checkDone();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        accountServiceProvider.subscribe(RefreshAccountBalanceEvent.class, balanceRefreshEvent);
    }

    /**
     * Clears both bits and tells the base class that refreshing is finished.
     */
    private void resetMask() {
        completedMask = 0;
        onFinishRefreshing();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() != null && getParentFragment().getView() != null) {
            View current = getParentFragment().getView();
            accountCurrentBalanceView = current.findViewById(R.id.current_balance_layout);
        }

        if (accountCurrentBalanceView == null) {
            accountCurrentBalanceView = getActivity().findViewById(R.id.current_balance_layout);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LOG.debug("setUserVisibleHint: {}", isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        // A timeout recorded while hidden is shown when the fragment becomes visible; the snackbar
        // is hidden again when it leaves view.
        if (isVisibleToUser) {
            if (!timedOutKeySet.isEmpty() && timedOutSnackbar != null) {
                timedOutSnackbar.show();
            }
        } else {
            if (timedOutSnackbar != null && timedOutSnackbar.isShown()) {
                timedOutSnackbar.dismiss();
            }
        }
    }
}

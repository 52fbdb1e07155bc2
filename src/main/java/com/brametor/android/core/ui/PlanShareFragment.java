/*
 * Shows the subscribers of one plan either as a share list, where each row has an on/off toggle
 * and an optional percentage limit, or as an assign list of radio buttons, chosen by the current
 * ShareOptions. The container activity or parent fragment supplies the allowance list, labels and
 * bundle data, and gets a callback after each user change. Rows write their choices straight into
 * the shared ParcelablePlanAllowance objects, and save() later reads those objects, or the checked
 * radio button, to call onShare or onAssign. The two TableLayout lists rebuild their rows from
 * their adapter on every measure pass, so a layout request on them also redraws their rows.
 */
package com.brametor.android.core.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.brametor.android.api.subscriptions.ParcelablePlanAllowance;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.views.ExpandedListView;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.AccountUsageProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Implements Plan selection that can share with subscribers or change balance
 * across subscribers
 * 
 */
public class PlanShareFragment extends Fragment {

    private static final Logger LOG = LoggerFactory.getLogger(PlanShareFragment.class);

    /**
     * Interface implemented by the activity or parent fragment using this fragment
     * 
     */
    public interface PlanShareFragmentContainer {
        /**
         * Queried by setupShareView unless told to skip. The fragment reorders the returned
         * entries into a new list, and the row views then edit those same entry objects in place.
         */
        public List<ParcelablePlanAllowance> getPlanAllowances(ShareOptions shareOptions);

        /**
         * A non-null result turns on the bundle plan section in SHARE, SHARE_SIMPLE_ONLY and
         * ASSIGN modes and also serves as that section's adapter data.
         */
        public List<String> getBundledPlanNames();

        /**
         * Called by save in MONEY and ASSIGN modes with the checked subscriber's network id, or
         * with this device's own id when no assign list was built.
         */
        public void onAssign(String subscriberNetworkId);

        /**
         * save passes the whole list for NO_SHARE, null for NO_SHARE_ACCOUNT, and only the entries
         * whose percentage is not -1 for the two share modes.
         */
        public void onShare(List<ParcelablePlanAllowance> selectedAllowances);

        /**
         * Filled into the operation label text and logged by save.
         */
        public String getPlanName();

        public void onCancel();

        /**
         * When true, share rows always hide their limit text, whatever the share mode.
         */
        public boolean isEntitlementProduct();

        /**
         * Called from onCreateView only after the layout is inflated and setupShareView has filled
         * it.
         */
        public void onFragmentViewCreated(Fragment fragment);

        /**
         * Share rows call this with all flags false for the row's current label, where a null
         * result hides the limit control, and with useDefaultStyle true for each entry of the
         * limit picker.
         */
        public String getTextForAllowancePercent(int percent, boolean showmessage, boolean useDefaultStyle,
                boolean isTopUp, boolean bothDownAndUp);

        /**
         * Keyed by subscriber identity; true makes a share row show the per-plan limits label
         * instead of a percentage. Each share adapter copies it into bundleLimitSettingMap.
         */
        public Map<String, Boolean> getBundleUsePerPlanAllowanceLimitMap();

        /**
         * Fired after every user edit: a radio selection, a limit pick, or a toggle click.
         */
        public void onAllocationChanged();
    }

    /**
     * Set in onAttach and used by every later callback, so it must be resolved before
     * onCreateView.
     */
    private PlanShareFragmentContainer planShareFragmentContainer;

    /**
     * The three providers are fetched from ContextSingleton when the fragment object is
     * constructed, so the singleton's context has to exist by then.
     */
    private InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();
    private AccountServiceProvider accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
    private AccountUsageProvider accountUsageProvider = ContextSingleton.getContext().getAccountUsageProvider();

    /**
     * Enum indicating possible share operation values
     */
    public enum ShareOptions {
        /**
         * NO_SHARE and NO_SHARE_ACCOUNT show no list; SHARE shows toggles plus limits;
         * SHARE_SIMPLE_ONLY shows toggles without limits; MONEY and ASSIGN show a single-choice
         * radio list.
         */
        NO_SHARE, NO_SHARE_ACCOUNT, ASSIGN, MONEY, SHARE, SHARE_SIMPLE_ONLY;
    }

    // List of plan allowances. The properties in the objects are modified by
    // interacting with the view
    // The object is passed back to the container to save the information
    private List<ParcelablePlanAllowance> allowances = new ArrayList<ParcelablePlanAllowance>();

    /**
     * setShareOptions compares new values against this, so setting SHARE on a fresh fragment does
     * nothing.
     */
    private ShareOptions shareOption = ShareOptions.SHARE;

    /**
     * Assigned in onCreate and used as the Context for adapters and lists; setShareOptions
     * rebuilds the view only once it is set.
     */
    private ItsOnActivity activity;

    private TextView operationLabel;

    /**
     * Emptied and refilled by setupShareView on each mode change.
     */
    private LinearLayout body;
    /**
     * Created only by the MONEY path for multi-subscriber accounts and by the ASSIGN path; while
     * it is null, save assigns to this device's own subscriber.
     */
    private PlanAssignSubcriberList planAssignSubscriberList;
    private TextView mBundlePlanListTitleView;
    private ExpandedListView mBundlePlanListView;
    /**
     * Replaced with a fresh copy by each new PlanShareArrayAdapter and updated when a limit is
     * picked in a share row.
     */
    private Map<String, Boolean> bundleLimitSettingMap;

    
    /**
     * Called when the fragment is attached to the parent activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the container activity has implemented the callback
        try {
            // The host activity is tried first; if it does not implement the interface, the parent
            // fragment is tried next.
            planShareFragmentContainer = (PlanShareFragmentContainer) activity;
        } catch (ClassCastException e) {
            try {
                planShareFragmentContainer = (PlanShareFragmentContainer) getParentFragment();
            } catch (ClassCastException ex) {
                throw new ClassCastException(activity.toString() + " must implement PlanShareFragmentContainer");
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be an ItsOnActivity, or this cast throws.
        activity = (ItsOnActivity) getActivity();
    }

    /**
     * Called to create the view
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no activity, or with one that is finishing, no view is built, null is returned and
        // the container is not told about a view.
        if(getActivity() !=null && !getActivity().isFinishing()) {
            View plan_share_layout = inflater.inflate(R.layout.plan_share_fragment, container, false);

            operationLabel = (TextView) plan_share_layout.findViewById(R.id.operation_label);
            body = (LinearLayout) plan_share_layout.findViewById(R.id.body);
            mBundlePlanListTitleView = (TextView) plan_share_layout.findViewById(R.id.bundle_plan_list_title);
            mBundlePlanListView = (ExpandedListView) plan_share_layout.findViewById(R.id.bundle_plan_list);
            // Needs the four views above looked up first, because every branch writes to them.
            setupShareView();

            // Runs after the content is filled, so the container sees a complete view.
            planShareFragmentContainer.onFragmentViewCreated(this);
            return plan_share_layout;
        }
        return null;
    }

    /**
     * Recreates the view
     */
    public void setupShareView() {
        // Always queries the container again before redrawing.
        setupShareView(false);
    }

    /**
     * Redraws the view. Use if you want to force a redraw.
     * 
     * @param skipquery
     *            True indicates not to query the data again
     */
    public void setupShareView(boolean skipquery) {

        // updateShareOptions passes true after installing its own list, so that list is not
        // overwritten by a fresh query.
        if (!skipquery) {
            allowances = planShareFragmentContainer.getPlanAllowances(shareOption);
        }

        // Always runs, even with skipquery, so the current device's entry ends up at the top in
        // every mode.
        allowances = moveSelfToTop(allowances);

        switch (shareOption) {
        // No sharing: hide the label and clear the list
        case NO_SHARE:
        case NO_SHARE_ACCOUNT:
            // Leaves the bundle section as it is; only the label and body are cleared.
            operationLabel.setVisibility(View.GONE);
            body.removeAllViews();
            break;

        // Used when sharing with subscribers
        case SHARE:
        case SHARE_SIMPLE_ONLY:
            // The share list creates no rows itself; it asks this adapter for a row per entry
            // during each measure pass.
            PlanShareArrayAdapter planShareArrayAdapter = new PlanShareArrayAdapter(activity,
                    allowances);
            PlanShareSubcriberList planShareSubscriberList = new PlanShareSubcriberList(
                    activity);
            planShareSubscriberList.setAdapter(planShareArrayAdapter);
            // Lets SHARE_SIMPLE_ONLY rows hide their limit control.
            planShareArrayAdapter.setShareOptions(shareOption);
            operationLabel.setText(getString(R.string.plan_share_share_with,
                    planShareFragmentContainer.getPlanName()));
            operationLabel.setVisibility(View.VISIBLE);
            body.removeAllViews();
            body.addView(planShareSubscriberList);
            if (planShareFragmentContainer.getBundledPlanNames() != null) {
                 setupBundleDescription(shareOption);
            }

            // Both layout requests and invalidations force a new measure pass, which is where the
            // share list builds its rows.
            body.requestLayout();
            planShareSubscriberList.requestLayout();

            planShareSubscriberList.invalidate();
            body.invalidate();
            break;

        // Used to assign money to a subscriber
        case MONEY:
            operationLabel.setText(getString(R.string.plan_share_assign_to,
                    planShareFragmentContainer.getPlanName()));
            operationLabel.setVisibility(View.VISIBLE);
            // For a single-subscriber account the body is not cleared and no assign list is
            // created here, so save can fall back to the device's own id.
            if (!accountServiceProvider.isSingleSubscriberAccount()) {
                body.removeAllViews();
                PlanAssignArrayAdapter planAssignArrayAdapter = new PlanAssignArrayAdapter(
                        activity, allowances);
                planAssignSubscriberList = new PlanAssignSubcriberList(activity);
                planAssignSubscriberList.setAdapter(planAssignArrayAdapter);
                body.addView(planAssignSubscriberList);
            }
            // Don't show UI for single subscriber account. Used to automatically select self
            break;

        // Used to assign a plan to a subscriber
        case ASSIGN:
            // Unlike MONEY, the radio list is always built here, whatever the account type.
            PlanAssignArrayAdapter planAssignArrayAdapter2 = new PlanAssignArrayAdapter(
                    activity, allowances);
            planAssignSubscriberList = new PlanAssignSubcriberList(activity);
            planAssignSubscriberList.setAdapter(planAssignArrayAdapter2);
            operationLabel.setText(getString(R.string.plan_share_assign_to,
                    planShareFragmentContainer.getPlanName()));
            operationLabel.setVisibility(View.VISIBLE);
            body.removeAllViews();
            body.addView(planAssignSubscriberList);
            if (planShareFragmentContainer.getBundledPlanNames() != null) {
                setupBundleDescription(shareOption);
            }
            break;
        }
    }

    /**
     * Builds a new list: each entry matching this device's network id goes to index 0, all others
     * are appended in order. Example: [A, Me, B] becomes [Me, A, B]; with a null own id the order
     * is unchanged. If several entries match, the last match ends up first.
     */
    private List<ParcelablePlanAllowance> moveSelfToTop(List<ParcelablePlanAllowance> allowances) {
        String mySubscriberNetworkId = initializationProvider.getSubscriberNetworkId();
        
        List<ParcelablePlanAllowance> result = new ArrayList<ParcelablePlanAllowance>();
        for(ParcelablePlanAllowance allowance : allowances) {
            if(mySubscriberNetworkId != null && mySubscriberNetworkId.equals(allowance.getSubscriberIdentity())) {
                result.add(0,allowance);
            } else {
                result.add(allowance);
            }
        }
        return result;
    }

    private void setupBundleDescription(ShareOptions shareOption) {
           // ASSIGN gets the assign header; SHARE and SHARE_SIMPLE_ONLY get the change-allowance
           // header.
           int titleId = R.string.plan_share_change_allowance_header;
           if (shareOption == ShareOptions.ASSIGN) {
               titleId = R.string.plan_share_assign_header;
           }
           mBundlePlanListTitleView.setText(getString(titleId));
           mBundlePlanListTitleView.setVisibility(View.VISIBLE);
           // Each bundled plan name is bound into the plan_name text view of a
           // simple_plan_list_item row.
           ArrayAdapter<String> planNameListAdapter = new ArrayAdapter<String>(activity,
                   R.layout.simple_plan_list_item, R.id.plan_name,
                   planShareFragmentContainer.getBundledPlanNames());
           mBundlePlanListView.setAdapter(planNameListAdapter);
           mBundlePlanListView.setVisibility(View.VISIBLE);
           planNameListAdapter.notifyDataSetChanged();
    }
    
    /**
     * Passes the changes made to the allowances list to the container
     * 
     */
    public void save(PlanShareFragmentContainer parentFragment) {

        switch (shareOption) {
        case NO_SHARE:
            parentFragment.onShare(allowances);
            break;
        case NO_SHARE_ACCOUNT:
            parentFragment.onShare(null);
            break;
        case SHARE:
        case SHARE_SIMPLE_ONLY:
            LOG.debug("Updating allowances for plan {}", parentFragment.getPlanName());
            // The loop sums the percentages of entries that are not -1, keeps only those entries,
            // and records whether any -1 was seen. Example: [100, -1, 0] gives total 100 and
            // shares the 100 and 0 entries; [0, 0] gives total 0 with no -1, so the error toast
            // shows; [-1, 0] gives total 0 with a -1, so neither onShare nor the toast happens.
            int totalPercent = 0;
            boolean nothingselected = false;
            List<ParcelablePlanAllowance> returnedList = new ArrayList<ParcelablePlanAllowance>();

            for (ParcelablePlanAllowance allowance : allowances) {
                nothingselected |= (allowance.getAllowancePercentage() == -1);
                if (allowance.getAllowancePercentage() != -1) {
                    totalPercent += allowance.getAllowancePercentage();
                    returnedList.add(allowance);
                }
            }
            if (totalPercent > 0) {
                parentFragment.onShare(returnedList);
            } else {
                if (!nothingselected) {
                    ToastUtil.showCustomToast(getActivity(), R.string.confirm_no_subscribers_selected, CustomToast.ToastType.ERROR);
                }
            }
            break;
        case MONEY:
        case ASSIGN:
            String subscriberNetworkId;
            // With no assign list, as for a single-subscriber account in MONEY mode, this device's
            // own id is used.
            if (planAssignSubscriberList == null) {
                subscriberNetworkId = initializationProvider.getSubscriberNetworkId();
            } else {
                subscriberNetworkId = planAssignSubscriberList.getSelectedSubscriber();
            }
            // A null id means no radio button is checked, so an error toast is shown instead of a
            // callback.
            if (subscriberNetworkId != null) {
                parentFragment.onAssign(subscriberNetworkId);
            } else {
                ToastUtil.showCustomToast(getActivity(), R.string.confirm_no_subscribers_selected, CustomToast.ToastType.ERROR);
            }
            break;            
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setShareOptions(ShareOptions shareOptions) {
        // An unchanged value returns early and keeps the current view and any edits shown in it.
        if (shareOptions == shareOption) {
            return;
        }

        this.shareOption = shareOptions;
        if (activity != null) {
            setupShareView();
        }
    }

    /**
     * A non-null plans list replaces the current one and is reordered by the rebuild; with null
     * the current list is kept. In both cases the view is rebuilt without asking the container for
     * data.
     */
    public void updateShareOptions(boolean enabled, List<ParcelablePlanAllowance> plans) {
        if(plans != null) {
            synchronized (allowances) {
                this.allowances = plans;
            }
        }
        setupShareView(true);
    }

    /**
     * One row per allowance, with a radio button tagged with the subscriber identity, for the
     * single-choice MONEY and ASSIGN lists.
     */
    private class PlanAssignArrayAdapter extends ArrayAdapter<ParcelablePlanAllowance> {

        private Context mContext;
        private LayoutInflater inflater;
        private boolean isAccountSuspended = false;
        /**
         * Computed once in the constructor, so later percentage edits do not change which row gets
         * the default check.
         */
        private boolean isNoOneAssigned;

        public PlanAssignArrayAdapter(Context context, List<ParcelablePlanAllowance> list) {
            super(context, R.layout.plan_assign_list_item, R.id.plan_share_subscriber_textview,
                    list);
            this.mContext = context;
            isNoOneAssigned=isNoOneAssigned(list);
            inflater = LayoutInflater.from(context);
            isAccountSuspended = accountServiceProvider.isAccountSuspended();
        }

        
        /**
         * Returns true when no entry has a percentage above 0, which includes an empty list; 0 and
         * -1 both count as unassigned.
         */
        private boolean isNoOneAssigned(List<ParcelablePlanAllowance> allowances) {
            for(ParcelablePlanAllowance allowance : allowances) {
                if(allowance.getAllowancePercentage()>0) {
                   return false;
                }
            }
            return true;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ParcelablePlanAllowance allowance = this.getItem(position);
           
            boolean isSubscriberSuspended = accountServiceProvider.isSubscriberSuspended(allowance.getSubscriberIdentity());
            String subscriber = allowance.getSubscriberNickname();

            String subscriberNetworkId = initializationProvider.getSubscriberNetworkId();

            // A row is checked when it has a positive percentage, or when nobody has one and the
            // row is this device. Example: all entries at 0 and this device on row 0 means only
            // row 0 is checked.
            boolean engaged = ((allowance.getAllowancePercentage() > 0) || isNoOneAssigned && subscriberNetworkId != null && subscriberNetworkId.equals(allowance
                    .getSubscriberIdentity()));

            if (subscriberNetworkId != null && subscriberNetworkId.equals(allowance.getSubscriberIdentity())) {
                subscriber = subscriber + " " + getString(R.string.subscribers_this_phone);
            }

            if(isSubscriberSuspended) {
                subscriber = subscriber + getString(R.string.suspension_suffix);
            }
                
            // A row is usable only when the account, every subscription and this subscriber are
            // all unsuspended.
            boolean enabled = !isAccountSuspended && !accountUsageProvider.isAnySubscriptionsSuspended() && !isSubscriberSuspended;
            
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.plan_assign_list_item, parent, false);
            }

            TextView subscriberTextView = (TextView) convertView
                    .findViewById(R.id.plan_share_subscriber_textview);
            subscriberTextView.setText(subscriber);

            RadioButton radioButton = (RadioButton) convertView
                    .findViewById(R.id.plan_share_subscriber_radiobutton);
            radioButton.setChecked(engaged);

            // The identity tag is what getSelectedSubscriber and the selection restore read back.
            radioButton.setTag(allowance.getSubscriberIdentity());
            radioButton.setEnabled(enabled);
            convertView.setEnabled(enabled);
            return convertView;
        }
    }

    /**
     * TableLayout that throws away and rebuilds its rows on each measure pass, keeping one checked
     * radio button across rows that share no RadioGroup.
     */
    public class PlanAssignSubcriberList extends TableLayout {

        private int selection;

        private Context mContext;

        private Adapter mAdapter;
        /**
         * Refilled on every rebuild, in row order, and read for exclusive checking and for the
         * selected subscriber.
         */
        List<RadioButton> radioButtons = new ArrayList<RadioButton>();

        public PlanAssignSubcriberList(Context context) {
            super(context);
            this.mContext = context;
            setLayoutParams(new TableLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        public void setAdapter(Adapter adapter) {
            this.mAdapter = adapter;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            // Read before the rows are removed, because the rebuilt rows take their checked state
            // from the data and would otherwise drop the user's pick.
            String selected = getSelectedSubscriber();
            removeAllViews();
            radioButtons.clear();

            if (mAdapter != null) {
                int count = mAdapter.getCount();
                if (count > 0) {
                    // Column 1 may grow and shrink to absorb the row width.
                    setColumnStretchable(1, true);
                    setColumnShrinkable(1, true);
                }
                for (int k = 0; k < count; k++) {
                    // A new row is inflated for every entry on every pass; the adapter's layout
                    // root must be a TableRow or this cast throws.
                    TableRow row = (TableRow) mAdapter.getView(k, null, this);
                    RadioButton radioButton = (RadioButton) row
                            .findViewById(R.id.plan_share_subscriber_radiobutton);
                    radioButtons.add(radioButton);
                    // A row click and a radio click both uncheck every button and then check this
                    // row's one, giving single choice by hand.
                    row.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (RadioButton rb : radioButtons) {
                                rb.setChecked(false);
                            }

                            radioButton.setChecked(true);
                            planShareFragmentContainer.onAllocationChanged();
                        }
                    });

                    radioButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (RadioButton rb : radioButtons) {
                                rb.setChecked(false);
                            }

                            radioButton.setChecked(true);
                            planShareFragmentContainer.onAllocationChanged();
                        }

                    });

                    // Dividers go only between rows, never before the first.
                    if (k > 0) {
                        ImageView horizontal_divider = new ImageView(mContext);
                        horizontal_divider.setImageResource(R.drawable.horizontal_list_divider);
                        addView(horizontal_divider);
                    }
                    this.addView(row);
                }
            }

            // Keep the user's choice across rebuilds.
            if (selected != null) {
                // Runs only when something was checked before; otherwise the adapter's default
                // checks stay.
                for (RadioButton rb : radioButtons) {
                    rb.setChecked(selected.equals(rb.getTag()));
                }
            }

            // Measured after the rows are added so the table sizes to its new children.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        /**
         * Returns the tag of the first checked button, or null when none is checked or there are
         * no rows.
         */
        public String getSelectedSubscriber() {
            for (RadioButton rb : radioButtons) {
                if (rb.isChecked()) {
                    return (String) rb.getTag();
                }
            }

            return null;
        }
    }

    private class PlanShareArrayAdapter extends ArrayAdapter<ParcelablePlanAllowance> {

        Context mContext;
        /**
         * Defaults to SHARE until setupShareView passes the real mode.
         */
        ShareOptions shareOptions = ShareOptions.SHARE;
        private LayoutInflater inflater;

        public PlanShareArrayAdapter(Context context, List<ParcelablePlanAllowance> list) {
            super(context, R.layout.plan_share_list_item, R.id.plan_share_subscriber_textview, list);
            inflater = LayoutInflater.from(context);
            this.mContext = context;
            // Copy it if it is not null
            bundleLimitSettingMap = planShareFragmentContainer.getBundleUsePerPlanAllowanceLimitMap() != null ? new HashMap<String, Boolean>(planShareFragmentContainer.getBundleUsePerPlanAllowanceLimitMap()) : null;
        }

        public void setShareOptions(ShareOptions shareOptions) {
            this.shareOptions = shareOptions;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ParcelablePlanAllowance allowance = this.getItem(position);

            // A percentage of -1 also counts as turned on, like any positive value.
            boolean engaged = (allowance.getAllowancePercentage() > 0 || allowance
                    .getAllowancePercentage() == -1);
            boolean isSubscriberSuspended = accountServiceProvider.isSubscriberSuspended(allowance.getSubscriberIdentity());
            
            String subscriber = allowance.getSubscriberNickname();
            String subscriberNetworkId = initializationProvider.getSubscriberNetworkId();

            if (subscriberNetworkId != null && subscriberNetworkId.equals(allowance.getSubscriberIdentity())) {
                subscriber = subscriber + " " + getString(R.string.subscribers_this_phone);
            }

            if(isSubscriberSuspended) {
                subscriber = subscriber + getString(R.string.suspension_suffix);
            }
            
            // Suspended rows are shown but locked.
            boolean enabled = !isSubscriberSuspended && !accountUsageProvider.isAnySubscriptionsSuspended();

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.plan_share_list_item, null);
            }

            TextView subscriberTextView = (TextView) convertView
                    .findViewById(R.id.plan_share_subscriber_textview);
            subscriberTextView.setText(subscriber);
            subscriberTextView.setTag(allowance);

            final TextView limitTextview = (TextView) convertView.findViewById(R.id.plan_share_limit);

            // False when there is no map; otherwise the map value for this subscriber decides.
            boolean useOwnLimit = (bundleLimitSettingMap == null) ? false : bundleLimitSettingMap.get(allowance.getSubscriberIdentity());

            String percentText = planShareFragmentContainer.getTextForAllowancePercent(allowance.getAllowancePercentage(), false,false,false, false);
            // The per-plan label is shown only when percent text exists; otherwise the percent
            // text is used, which may be null.
            final String initialLimitString = useOwnLimit && percentText !=null ? getString(R.string.plan_share_per_plan_limits) : percentText;
            
            // Locked rows always show the default label, disabled and without a picker.
            if(!enabled) {
                limitTextview.setVisibility(View.VISIBLE);
                limitTextview.setEnabled(false);
                limitTextview.setText(getString(R.string.plan_share_deafault));
            } else {
                // With no label text, or in SHARE_SIMPLE_ONLY, the limit control is removed from
                // the layout.
                if (initialLimitString == null || shareOptions.equals(ShareOptions.SHARE_SIMPLE_ONLY)) {
                    limitTextview.setVisibility(View.GONE);
                } else {

                    // The picker lists 10 percentages, 100 first and then 10 to 90, plus a leading
                    // per-plan entry when useOwnLimit is true, making 11 entries.
                    final int def = 10;
                    final int[] percent = new int[] { 100, 10, 20, 30, 40, 50, 60, 70, 80, 90 };
                    final CharSequence[] limits = new CharSequence[def + (useOwnLimit ? 1 : 0)];

                    int offset = 0;
                    // Only with useOwnLimit is index 0 the per-plan label, and offset moves the
                    // percentages one slot down.
                    limits[0] = useOwnLimit ? getString(R.string.plan_share_per_plan_limits) : limits[0];
                    offset = useOwnLimit ? 1 : 0;
                    
                    // Example with offset 1: limits[1] gets the text for percent[0], which is 100,
                    // and limits[10] gets the text for percent[9], which is 90.
                    for (int i = offset; i < limits.length; i++) {
                        limits[i] = planShareFragmentContainer.getTextForAllowancePercent(percent[i - offset], false, true, false, false);
                    }

                    // INVISIBLE rather than GONE keeps the space of unengaged rows, so toggling
                    // does not shift the layout.
                    limitTextview.setVisibility(engaged ? View.VISIBLE : View.INVISIBLE);
                    limitTextview.setText(initialLimitString);
                    limitTextview.setEnabled(enabled);
                    final int limitsOffset = offset;
                    limitTextview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utilities.showListChoiceDialog(mContext,
                                    new Utilities.PickerHandler() {
                                        @Override
                                        public void onSelected(int itemId) {
                                            // itemId indexes limits. Example with offset 1: item 3
                                            // sets percent[2], 20; item 0 is the per-plan label
                                            // and leaves the percentage unchanged.
                                            LOG.debug("Selected: " + limits[itemId]);
                                            limitTextview.setText(limits[itemId]);
                                            // Only percentage entries set the value
                                            if(itemId-limitsOffset >= 0) {
                                                allowance.setAllowancePercentage(percent[itemId - limitsOffset]);
                                            }
                                            if(bundleLimitSettingMap != null) {
                                                // Stores true when the per-plan label was picked and
                                                // false for any percentage.
                                                bundleLimitSettingMap.put(allowance.getSubscriberIdentity(), (itemId- limitsOffset < 0));
                                            }
                                            limitTextview.invalidate();
                                            planShareFragmentContainer.onAllocationChanged();
                                        }
                                    }, R.string.plan_share_set_limit, limits, false);
                        }
                    });
                }
            }

            final ToggleButton onOffButton = (ToggleButton) convertView
                    .findViewById(R.id.plan_share_on_off_button);
            
            // The toggle starts in the same engaged state that decides the limit text visibility.
            onOffButton.setChecked(engaged);
            onOffButton.setEnabled(enabled);

            final boolean onOffValue = engaged;
            onOffButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked sets 100 and unchecked sets 0, so a toggle click replaces any picked
                    // limit or -1.
                    allowance.setAllowancePercentage(onOffButton.isChecked() ? 100 : 0);

                    if (initialLimitString != null) {
                        // Visibility follows the state captured when the row was bound: a row
                        // bound off shows its limit after the click, and a row bound on hides it.
                        limitTextview.setVisibility(onOffValue ? View.INVISIBLE : View.VISIBLE);
                        limitTextview.requestLayout();
                    }
                    planShareFragmentContainer.onAllocationChanged();
                }
            });
            
            // Runs after all of the above, so entitlement products never show a limit.
            if(planShareFragmentContainer.isEntitlementProduct()) {
                limitTextview.setVisibility(View.GONE);
            }

            convertView.setEnabled(enabled);
            return convertView;
        }
    }

    /**
     * Rebuilds its share rows from the adapter on every measure pass; state lives in the allowance
     * objects, so no selection has to be carried over.
     */
    public class PlanShareSubcriberList extends TableLayout {

        private int selection;

        private Context mContext;

        private Adapter mAdapter;

        public PlanShareSubcriberList(Context context) {
            super(context);
            this.mContext = context;

            setLayoutParams(new TableLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        public void setAdapter(Adapter adapter) {
            this.mAdapter = adapter;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            // Old rows are dropped each pass; the new rows read the current percentages, so edits
            // still show.
            removeAllViews();

            if (mAdapter != null) {
                int count = mAdapter.getCount();
                if (count > 0) {
                    setColumnStretchable(1, true);
                    setColumnShrinkable(1, true);
                }
                {
                    for (int k = 0; k < count; k++) {
                        // Always passes a null convertView, so each pass inflates new rows whose
                        // layout root must be a TableRow.
                        TableRow row = (TableRow) mAdapter.getView(k, null, this);

                        if (k > 0) {
                            ImageView horizontal_divider = new ImageView(mContext);
                            horizontal_divider.setImageResource(R.drawable.horizontal_list_divider);
                            addView(horizontal_divider);
                        }
                        this.addView(row);
                    }
                }
            }

            // Measured after the rows are rebuilt so the table height fits the current entries.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}

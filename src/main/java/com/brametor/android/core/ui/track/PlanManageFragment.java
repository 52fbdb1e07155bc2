/*
 * Builds the plan management screen as one sectioned list. A composite adapter holds up to eight
 * sections: simple plans, base plan, recurring, one-time, bundles, value-added services, coupons
 * and an optional extra-service section, each backed by its own adapter and a header built on
 * demand. onCreateView must run first; it reads the per-section resource flags and creates the
 * child adapters and header handlers, and adaptersNotNull reports false until it finishes.
 * updateUI then refills the child adapters from the subscription lists, clears the composite
 * adapter and re-adds only the sections that have rows or are configured to stay when empty.
 * Header views are built by the handlers when the list asks for them, so they read flags, adapter
 * contents and the superclass's cost, renew-date and package fields at that moment.
 */
package com.brametor.android.core.ui.track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.UsageDisplayRecord;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.BasePlanExpandableListAdapter;
import com.brametor.android.core.ui.DashArrayAdapter;
import com.brametor.android.core.ui.DashExpandableListAdapter;
import com.brametor.android.core.ui.DashListItemHelper;
import com.brametor.android.core.ui.PlanListType;
import com.brametor.android.core.ui.plans.PlansChangeActivity;
import com.brametor.android.core.ui.views.SeparatedListWithButtonedSectionAdapter;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.android.core.util.SubscriptionPlanComparator;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.android.core.util.UsageDisplayClientType;
import com.brametor.android.core.util.Utilities;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Displays the list of plans.
 */
public class PlanManageFragment extends AbstractPlanManageFragment {
    private static final Logger LOG = LoggerFactory.getLogger(PlanManageFragment.class);
    /**
     * Composite list adapter holding every section. It stays null until onCreateView, so
     * getBaseAdapter returns null before then, and updateUI clears and rebuilds it on every
     * refresh.
     */
    private SeparatedListWithButtonedSectionAdapter mAdapter = null;
    /**
     * Base plan rows. updateUI may add a single null placeholder row, which the header code
     * recognises as a null first item or group.
     */
    private BasePlanExpandableListAdapter basePlanAdapter;
    /**
     * Recurring plans, built with the shared connector and renew callback.
     */
    private DashArrayAdapter recurringAdapter;
    private DashArrayAdapter oneTimeAdapter;
    private DashExpandableListAdapter bundleAdapter, simplePlanAdapter;
    private DashArrayAdapter valueAddedServicesAdapter, couponsAdapter;
    /**
     * Passed to a new SubscriptionPlanComparator for every sorted section. This class never
     * reassigns it, so alpha_starttime is the order used.
     */
    private SubscriptionPlanComparator.Sort sort = SubscriptionPlanComparator.Sort.alpha_starttime;
    /**
     * One header descriptor per fixed section. Each pairs the section label with a handler that
     * builds the header view when the list needs it.
     */
    private SeparatedListWithButtonedSectionAdapter.HeaderData basePlanHeader, recurringHeader,
            oneTimeHeader, bundleHeader, valueAddedServicesHeader, couponsHeader, simplePlanHeader;
    /**
     * Starts true. It is reassigned each time getMonthlyHeaderView builds the header, and is set
     * to false when the invoice branch is skipped.
     */
    private boolean showMonthlyCost = true;
    /**
     * Helper for the extra-service section. onCreateView creates it only when enable_b_wallet is
     * set, an extra service updater exists and the account has a single subscriber; otherwise it
     * stays null.
     */
    protected ExtraServiceWithButton extraServiceWithButton;

    /**
     * Returns the composite adapter, which is null until onCreateView has created it.
     */
    protected BaseAdapter getBaseAdapter() {
        return mAdapter;
    }

    /**
     * True only once onCreateView has built all eight adapters and the seven headers.
     * notifyDataSetChanged and setIsAccountSuspended dereference every adapter without checks, so
     * this is the condition under which they can run.
     */
    protected boolean adaptersNotNull() {
        return mAdapter != null && basePlanAdapter != null && recurringAdapter != null && oneTimeAdapter != null
                && bundleAdapter != null && valueAddedServicesAdapter != null && couponsAdapter != null && simplePlanAdapter != null
                && headersNotNull();
    }

    private boolean headersNotNull() {
        return basePlanHeader != null && recurringHeader != null && oneTimeHeader != null && bundleHeader != null
                && valueAddedServicesHeader != null && couponsHeader != null && simplePlanHeader !=null;
    }

    /**
     * The seven child adapters are notified first and the composite adapter last.
     */
    protected void notifyDataSetChanged() {
        basePlanAdapter.notifyDataSetChanged();
        recurringAdapter.notifyDataSetChanged();
        oneTimeAdapter.notifyDataSetChanged();
        bundleAdapter.notifyDataSetChanged();
        valueAddedServicesAdapter.notifyDataSetChanged();
        couponsAdapter.notifyDataSetChanged();
        simplePlanAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the suspension state to each of the seven child adapters. The composite adapter and
     * the extra-service adapter are not given it.
     */
    protected void setIsAccountSuspended(boolean isAccountSuspended) {
        basePlanAdapter.setIsAccountSuspended(isAccountSuspended);
        recurringAdapter.setIsAccountSuspended(isAccountSuspended);
        oneTimeAdapter.setIsAccountSuspended(isAccountSuspended);
        bundleAdapter.setIsAccountSuspended(isAccountSuspended);
        valueAddedServicesAdapter.setIsAccountSuspended(isAccountSuspended);
        couponsAdapter.setIsAccountSuspended(isAccountSuspended);
        simplePlanAdapter.setIsAccountSuspended(isAccountSuspended);
    }

    /**
     * Section title resources by position: 0 base plan, 1 recurring, 2 one-time, 3 bundle, 4
     * value-added services, 5 coupons, 6 simple plan. onCreateView, getSimplePlanSectionTitle and
     * getMonthlyHeaderView index it by these fixed numbers, so reordering it changes their titles.
     */
    private int [] sectionsTitleResIds =  {
            R.string.myplans_header_base_plan,
            R.string.myplans_header_recurring,
            R.string.myplans_header_one_time,
            R.string.myplans_header_bundle,
            R.string.myplans_header_value_added_services,
            R.string.myplans_header_coupons,
            R.string.myplans_header_simple_plan
    }; 

    /**
     * When a flag is true, the matching header is built with the NONE action type; for the base
     * plan, its button is hidden instead. Values come from resources in onCreateView and are read
     * each time a header view is built.
     */
    private boolean removeSectionHeaderActionButtonBasePlan = false;
    private boolean removeSectionHeaderActionButtonOnetime = false;
    private boolean removeSectionHeaderActionButtonRecurring = false;
    private boolean removeSectionHeaderActionButtonBundles = false;
    private boolean removeSectionHeaderActionButtonValueAddedServices = false;
    private boolean removeSectionHeaderActionButtonCoupons = false;
    private boolean removeSectionHeaderSimplePlanActionButton = false;

    /**
     * When a flag is true, updateUI leaves that section out while its adapter is empty, and
     * onCreateView passes the flag to getSectionEmptyView. The base plan has no field here; its
     * resource is read directly in updateUI.
     */
    private boolean removeEmptySectionOnetime = false;
    private boolean removeEmptySectionRecurring = false;
    private boolean removeEmptySectionBundles = false;
    private boolean removeEmptySectionValueAddedServices = false;
    private boolean removeEmptySectionCoupons = false;
    private boolean removeEmptySectionSimplePlan = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LOG.debug("onCreateView");
        // The composite adapter is created before the superclass builds the root view, so
        // getBaseAdapter is already non-null during that call.
        mAdapter = new SeparatedListWithButtonedSectionAdapter(context);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Header-button flags are re-read from boolean resources each time the view is created.
        removeSectionHeaderActionButtonBasePlan = getResources().getBoolean(R.bool.my_plans_remove_section_header_action_button_base_plan);
        removeSectionHeaderActionButtonOnetime = getResources().getBoolean(R.bool.my_plans_remove_section_header_action_button_onetime);
        removeSectionHeaderActionButtonRecurring = getResources().getBoolean(R.bool.my_plans_remove_section_header_action_button_recurring);
        removeSectionHeaderActionButtonBundles = getResources().getBoolean(R.bool.my_plans_remove_section_header_action_button_bundles);
        removeSectionHeaderActionButtonValueAddedServices = getResources().getBoolean(R.bool.my_plans_remove_section_header_action_button_value_added_services);
        removeSectionHeaderActionButtonCoupons = getResources().getBoolean(R.bool.my_plans_remove_section_header_action_button_coupons);
        removeSectionHeaderSimplePlanActionButton = getResources().getBoolean(R.bool.my_plans_remove_section_header_simple_plan_action_button);


        removeEmptySectionOnetime = getResources().getBoolean(R.bool.my_plans_remove_empty_section_onetime);
        removeEmptySectionRecurring = getResources().getBoolean(R.bool.my_plans_remove_empty_section_recurring);
        removeEmptySectionBundles = getResources().getBoolean(R.bool.my_plans_remove_empty_section_bundles);
        removeEmptySectionValueAddedServices = getResources().getBoolean(R.bool.my_plans_remove_empty_section_value_added_services);
        removeEmptySectionCoupons = getResources().getBoolean(R.bool.my_plans_remove_empty_section_coupons);
        removeEmptySectionSimplePlan = getResources().getBoolean(R.bool.my_plans_remove_empty_section_simple_plan);

        // One renew callback and one connector are shared by the adapters that take them. The base
        // plan adapter gets neither, and the one-time adapter gets no renew callback.
        DashArrayAdapter.IRenewCallback renewCallback = getRenewCallback();
        ServiceConnector connector = getConnector();

        // Every section adapter uses total-plan usage display and the MANAGE list type. The base
        // plan adapter is the only one without setHideProgressLabel(true) or an empty view set
        // here.
        basePlanAdapter = new BasePlanExpandableListAdapter(context,
                UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE,
                PlanListType.MANAGE);
        recurringAdapter = new DashArrayAdapter(context, connector,
                UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE,
                PlanListType.MANAGE, renewCallback);
        recurringAdapter.setHideProgressLabel(true);
        // The empty view comes from getSectionEmptyView with this section's remove-empty flag and
        // its own "none" layout. The same pattern repeats for the other five sections.
        recurringAdapter.setEmptyView(getSectionEmptyView(removeEmptySectionRecurring, R.layout.dash_list_recurring_plan_none_item));
        oneTimeAdapter = new DashArrayAdapter(context, connector,
                UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE,
                PlanListType.MANAGE);
        oneTimeAdapter.setHideProgressLabel(true);
        oneTimeAdapter.setEmptyView(getSectionEmptyView(removeEmptySectionOnetime, R.layout.dash_list_add_on_plan_none_item));
        bundleAdapter = new DashExpandableListAdapter(context,
                UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE,
                PlanListType.MANAGE, renewCallback);
        bundleAdapter.setHideProgressLabel(true);
        bundleAdapter.setEmptyView(getSectionEmptyView(removeEmptySectionBundles, R.layout.dash_list_bundle_plan_none_item));
        valueAddedServicesAdapter = new DashArrayAdapter(context, connector,
                UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE,
                PlanListType.MANAGE, renewCallback);
        valueAddedServicesAdapter.setHideProgressLabel(true);
        valueAddedServicesAdapter.setEmptyView(getSectionEmptyView(removeEmptySectionValueAddedServices, R.layout.dash_list_value_added_services_none_item));
        couponsAdapter = new DashArrayAdapter(context, connector,
                UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE,
                PlanListType.MANAGE, renewCallback);
        couponsAdapter.setHideProgressLabel(true);
        couponsAdapter.setEmptyView(getSectionEmptyView(removeEmptySectionCoupons, R.layout.dash_list_coupons_none_item));
        simplePlanAdapter = new DashExpandableListAdapter(context,
                UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE,
                PlanListType.MANAGE, renewCallback);
        simplePlanAdapter.setHideProgressLabel(true);
        simplePlanAdapter.setEmptyView(getSectionEmptyView(removeEmptySectionSimplePlan, R.layout.dash_list_simple_plan_none_item));

        /** Base plans */
        final String label1 = context.getString(sectionsTitleResIds[0]);
        // Delegates to getMonthlyHeaderView, which inflates a new header on every call and ignores
        // the parent.
        final SeparatedListWithButtonedSectionAdapter.HeaderData.Handler handler1 = new SeparatedListWithButtonedSectionAdapter.HeaderData.Handler() {
            public View getView(ViewGroup parent) {
                return getMonthlyHeaderView();
            }
        };
        // label1 is the HeaderData label and, through getMonthlyHeaderView, also the tag on the
        // header view.
        basePlanHeader = new SeparatedListWithButtonedSectionAdapter.HeaderData(handler1, label1);

        /** Recurring plans **/
        final String label2 = context.getString(sectionsTitleResIds[1]);
        final SeparatedListWithButtonedSectionAdapter.HeaderData.Handler handler2 = new SeparatedListWithButtonedSectionAdapter.HeaderData.Handler() {
            public View getView(ViewGroup parent) {
                // The flag is read at build time. NONE gives a header with no action; ADD gives a
                // header whose click passes the clicked view to launchDeeplink.
                return Utilities.getListHeaderView(
                        context,
                        parent,
                        removeSectionHeaderActionButtonRecurring? Utilities.ListHeaderActionType.NONE: Utilities.ListHeaderActionType.ADD,
                        new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        launchDeeplink(v);
                        }
                        },
                        label2);
            }
        };
        recurringHeader = new SeparatedListWithButtonedSectionAdapter.HeaderData(handler2, label2);

        /** One time plans */
        final String label3 = context.getString(sectionsTitleResIds[2]);
        final SeparatedListWithButtonedSectionAdapter.HeaderData.Handler handler3 = new SeparatedListWithButtonedSectionAdapter.HeaderData.Handler() {
            public View getView(ViewGroup parent) {
                return Utilities.getListHeaderView(
                        context,
                        parent,
                        removeSectionHeaderActionButtonOnetime? Utilities.ListHeaderActionType.NONE: Utilities.ListHeaderActionType.ADD,
                        new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        launchDeeplink(v);
                        }
                        },
                        label3);
            }
        };
        oneTimeHeader = new SeparatedListWithButtonedSectionAdapter.HeaderData(handler3, label3);

        /** Bundle plans */
        final String label4 = context.getString(sectionsTitleResIds[3]);
        final SeparatedListWithButtonedSectionAdapter.HeaderData.Handler handler4 = new SeparatedListWithButtonedSectionAdapter.HeaderData.Handler() {
            public View getView(ViewGroup parent) {
                return Utilities.getListHeaderView(
                        context,
                        parent,
                        removeSectionHeaderActionButtonBundles? Utilities.ListHeaderActionType.NONE: Utilities.ListHeaderActionType.ADD,
                        new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        launchDeeplink(v);
                        }
                        },
                        label4);
            }
        };
        bundleHeader = new SeparatedListWithButtonedSectionAdapter.HeaderData(handler4, label4);

        /** Value Added Services plans */
        final String label5 = context.getString(sectionsTitleResIds[4]);
        final SeparatedListWithButtonedSectionAdapter.HeaderData.Handler handler5 = new SeparatedListWithButtonedSectionAdapter.HeaderData.Handler() {
            public View getView(ViewGroup parent) {
                // Value-added services and, below, coupons use their own action types instead of
                // ADD, but clicks still go to launchDeeplink.
                return Utilities.getListHeaderView(
                        context,
                        parent,
                        removeSectionHeaderActionButtonValueAddedServices?Utilities.ListHeaderActionType.NONE:Utilities.ListHeaderActionType.ADD_VALUE_ADDED_SERVICES,
                        new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        launchDeeplink(v);
                        }
                        },
                        label5);
            }
        };
        valueAddedServicesHeader = new SeparatedListWithButtonedSectionAdapter.HeaderData(handler5, label5);

        /** Coupons plans */
        final String label6 = context.getString(sectionsTitleResIds[5]);
        final SeparatedListWithButtonedSectionAdapter.HeaderData.Handler handler6 = new SeparatedListWithButtonedSectionAdapter.HeaderData.Handler() {
            public View getView(ViewGroup parent) {
                return Utilities.getListHeaderView(
                        context,
                        parent,
                        removeSectionHeaderActionButtonCoupons?Utilities.ListHeaderActionType.NONE:Utilities.ListHeaderActionType.ADD_COUPONS,
                        new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        launchDeeplink(v);
                        }
                        },
                        label6);
            }
        };
        couponsHeader = new SeparatedListWithButtonedSectionAdapter.HeaderData(handler6, label6);

        /** Simple plans */
        final String label7 = context.getString(sectionsTitleResIds[6]);
        final SeparatedListWithButtonedSectionAdapter.HeaderData.Handler handler7 = new SeparatedListWithButtonedSectionAdapter.HeaderData.Handler() {
            public View getView(ViewGroup parent) {
                // Chosen each time the header is built. With no simple plan rows the button offers
                // CHOOSE_SIMPLE_PLANS, otherwise CHANGE_SIMPLE_PLANS, unless the remove flag
                // forces NONE.
                Utilities.ListHeaderActionType type = ( simplePlanAdapter.isEmpty()) ?
                        Utilities.ListHeaderActionType.CHOOSE_SIMPLE_PLANS :
                        Utilities.ListHeaderActionType.CHANGE_SIMPLE_PLANS;
                // Unlike the other headers, this one passes a title and a button tag derived from
                // the first replaceable category. The shown title can therefore differ from
                // label7, which is only the HeaderData label.
                return Utilities.getListHeaderView(
                        context,
                        parent,
                        removeSectionHeaderSimplePlanActionButton? Utilities.ListHeaderActionType.NONE: type,
                        new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        launchDeeplink(v);
                        }
                        },
                        getSimplePlanSectionTitle(),
                        getSimplePlanSectionButtonTag());
            }
        };

        simplePlanHeader = new SeparatedListWithButtonedSectionAdapter.HeaderData(handler7, label7);

        // The extra-service section is wired up only when the feature resource is on, an extra
        // service updater with an inner updater exists and the account has a single subscriber.
        if (getResources().getBoolean(R.bool.enable_b_wallet)) {
            if (extraServiceUpdater != null && extraServiceUpdater.getExtraServiceUpdater() != null && accountServiceProvider.isSingleSubscriberAccount()) {
                extraServiceWithButton = new ExtraServiceWithButton(extraServiceUpdater.getExtraServiceUpdater(), this,
                        new ExtraServiceUpdater.IUpdateExtraServiceSection() {
                    // Appends the extra-service section to the composite adapter and refreshes it.
                    // updateUI calls this after clearing the composite and re-adding the fixed
                    // sections, so this section ends up last.
                    public void update() {
                        mAdapter.addSection(getActivity(), extraServiceWithButton.getHeaderData(),
                                extraServiceWithButton.getExtraServiceAdapter());
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

        }
        return rootView;
    }

    /**
     * Example: with categories [Data, Voice] the title is Data's name. With a null or empty list
     * it falls back to the simple plan string at index 6.
     */
    private String getSimplePlanSectionTitle() {// first replaceable category name, or the default simple plan title
        if (replaceableCategoriesList != null && !replaceableCategoriesList.isEmpty()) {
            return replaceableCategoriesList.get(0).getName();
        } 
        return context.getString(sectionsTitleResIds[6]);
    }

    /**
     * Example: a first category URL of /offers gives /catalog/offers. A null or empty URL, or no
     * categories, gives null, and that null is passed on as the header button tag.
     */
    private String getSimplePlanSectionButtonTag() {// "/catalog" + first replaceable category url, or null
        if (replaceableCategoriesList != null && !replaceableCategoriesList.isEmpty()
            && !StringUtils.isEmpty(replaceableCategoriesList.get(0).getUrl())) {
            return "/catalog" + replaceableCategoriesList.get(0).getUrl();
        }
        return null;
    }

    /**
     * Collects every base plan row, including a null placeholder if updateUI added one, and asks
     * Utilities for the monthly duration info.
     */
    private ParcelablePlanDisplayRecord getMonthlyDurationInfo() {
        ArrayList<ParcelablePlanDisplayRecord> plans = new ArrayList<ParcelablePlanDisplayRecord>();
        for (int i = 0; i < basePlanAdapter.getCount(); ++i) {
            plans.add((ParcelablePlanDisplayRecord)basePlanAdapter.getItem(i));
        }

        ParcelablePlanDisplayRecord durationInfo = Utilities.getMonthlyDurationInfo(getActivity(), plans);

        boolean durationInfoExists = (durationInfo != null);
        // Side effect, run every time the base plan header is built: rows show their own duration
        // bar only when no duration info was found for the header.
        basePlanAdapter.setShowDurationBar(!durationInfoExists);

        return durationInfo;
    }

    /**
     * Builds a new base plan header on each call. Each optional view is handled only if the
     * inflated layout has its id; missing ones are skipped.
     */
    private View getMonthlyHeaderView() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the XML root's layout params are not applied by this call.
        View root = inflater.inflate(R.layout.base_plan_header, null, false);
        root.setTag(context.getString(sectionsTitleResIds[0]));

        Button button = (Button)root.findViewById(R.id.header_action_icon);
        if (button != null) {
            if (removeSectionHeaderActionButtonBasePlan) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order matters. Without network a dialog is shown and nothing else
                        // happens. A suspended account shows the suspension dialog only when
                        // enableSuspensionWarning is set. Otherwise the plan change screen opens.
                        if (!DialogUtilities.checkNetworkAndShowDialog(context)) {
                            return;
                        }
                        if (accountServiceProvider.isAccountSuspended() && enableSuspensionWarning) {
                            showAccountSuspensionDialog();
                            return;
                        }
                        Intent bsIntent = new Intent(context, PlansChangeActivity.class);
                        // The result comes back to this fragment with request code 1017.
                        startActivityForResult(bsIntent, 1017);
                    }
                });
                if (basePlanAdapter != null) {
                    // An empty adapter, or only the null placeholder row from updateUI, means
                    // there is no base plan yet, so the button is relabelled header_build.
                    // Otherwise the layout's own text stays.
                    if (basePlanAdapter.isEmpty() ||
                        (basePlanAdapter.getCount() == 1 && basePlanAdapter.getGroup(0) == null)) {
                        button.setText(R.string.header_build);
                    }
                }
            }
        }

        // This call also updates the rows' duration bar flag.
        ParcelablePlanDisplayRecord durationInfo = getMonthlyDurationInfo();
        View duration = root.findViewById(R.id.duration);
        // showDuration starts as whether the layout has a duration view, and becomes false below
        // when there is no duration info.
        boolean showDuration = (duration != null);
        if (showDuration) {
            if (durationInfo != null) {
                duration.setVisibility(View.VISIBLE);

                ViewGroup progressContainer = (ViewGroup)duration.findViewById(R.id.dash_plan_progress_container);
                // Clears any children the layout defines before adding the single progress row.
                progressContainer.removeAllViews();

                // The current time comes from the app's time service and feeds both elapsed values
                // below.
                Date currTime = ContextSingleton.getContext().getTimeService().getTime();

                DashListItemHelper dashItem =
                    new DashListItemHelper(context, DashListItemHelper.LayoutType.LIST_ITEM);

                // Duration specifics
                dashItem.setUsageDisplayDurationType(durationInfo.getUsageDisplayDurationTypeForDisplay());
                dashItem.setUsageDisplayUnitType(durationInfo.getUsageDisplayUnitTypeForDisplay());
                // SHOW_DURATION_ONLY limits the row to the time part. Elapsed time is given both
                // as per-thousand progress and as text.
                dashItem.setUsageDisplayClientType(UsageDisplayClientType.SHOW_DURATION_ONLY);
                dashItem.setTimeElapsedPerThou(SubscriptionUtilities.calculateElapsedTimePerThousand(durationInfo, currTime));
                dashItem.setTimeEapsed(SubscriptionUtilities.getElapsedTimeString(context, currTime,
                        durationInfo, null, false));

                // The helper's view is created with no recycled view.
                progressContainer.addView(dashItem.getView(null));

            } else {
                duration.setVisibility(View.GONE);
                showDuration = false;
            }
        }

        ViewGroup invoice = (ViewGroup)root.findViewById(R.id.base_plan_info_container);
        TextView durationTV = (TextView)root.findViewById(R.id.lb_duration);
        View divider1 = root.findViewById(R.id.divider1);

        // The cost block appears only when the layout has the container and a monthly cost string
        // exists.
        boolean showInvoice = (invoice != null) && (monthlyTotalCostString != null);
        if (showInvoice) {
            // A null first item, as with the placeholder row, counts as no base plan. In that case
            // the cost block is hidden and the plain duration label is shown instead.
            showMonthlyCost =
                (basePlanAdapter.getCount() > 0 && basePlanAdapter.getItem(0) != null);

            if (showMonthlyCost) {
                invoice.setVisibility(View.VISIBLE);
                if (durationTV != null) {
                    durationTV.setVisibility(View.GONE);
                }
            } else {
                invoice.setVisibility(View.GONE);
                if (durationTV != null) {
                    durationTV.setVisibility(View.VISIBLE);
                }
                // This divider is looked up only here and is hidden together with the cost block.
                View divider = root.findViewById(R.id.divider);
                if (divider != null) {
                    divider.setVisibility(View.GONE);
                }
            }

            // durationInfo is non-null whenever showDuration is still true, so this keeps the
            // duration visible.
            if (showDuration) {
                duration.setVisibility((durationInfo != null) ? View.VISIBLE : View.GONE);
            }

            TextView cost = (TextView)root.findViewById(R.id.cost);
            if (cost != null) {
                cost.setText(monthlyTotalCostString);
            }

            TextView renewDate = (TextView)root.findViewById(R.id.renew_date);
            if (renewDate != null) {
                // A null or empty renew date hides the renew date view.
                if (StringUtils.isEmpty(renewDateString)) {
                    renewDate.setVisibility(View.GONE);
                } else {
                    renewDate.setVisibility(View.VISIBLE);
                    renewDate.setText(renewDateString);
                }
            }

        } else {
            // Reset so the sub-plan check below sees no monthly cost.
            showMonthlyCost = false;
            if (invoice != null) {
                invoice.setVisibility(View.GONE);
            }
            if (durationTV != null) {
                durationTV.setVisibility(View.VISIBLE);
            }
            // Hides the duration view but leaves showDuration true, so it still counts for the
            // sub-plan container and dividers below.
            if (showDuration) {
                duration.setVisibility(View.GONE);
            }
        }

        // Delayed package info needs the feature resource, a non-null first base plan row, and
        // both a current and a delayed package in basePlanContext.
        boolean delayedPackagesEnabled = getResources().getBoolean(R.bool.enable_myplans_delayed_info_view);
        LinearLayout delayedPackageLayout = (LinearLayout)root.findViewById(R.id.delayed_plan_info_container);
        View divider2 = root.findViewById(R.id.divider2);
        boolean showDifferedInfo = false;
        if (delayedPackageLayout != null)
        {
            ParcelablePlanDisplayRecord basePlanDisplayRecordDelayedChange = (ParcelablePlanDisplayRecord) basePlanAdapter.getItem(0);
            if (delayedPackagesEnabled && basePlanDisplayRecordDelayedChange != null &&
                basePlanContext.getCurrentPackage() != null && basePlanContext.getDelayedPackage() != null)
            {
                delayedPackageLayout.setVisibility(View.VISIBLE);

                TextView currentPackage = (TextView)root.findViewById(R.id.current_package_name);
                if (currentPackage != null) {
                    currentPackage.setText(basePlanContext.getCurrentPackage().getPackageName());
                }

                TextView nextPackage = (TextView)root.findViewById(R.id.delayed_package_info);
                if (nextPackage != null) {
                    // The text comes from getChangeDateString, using the first row's billing
                    // period end and the delayed package name.
                    nextPackage.setText(
                        getChangeDateString(basePlanDisplayRecordDelayedChange.getBillingPeriodEnd(), basePlanContext.getDelayedPackage().getPackageName()));
                }
                showDifferedInfo = true;
            } else {
                delayedPackageLayout.setVisibility(View.GONE);
            }
        }

        ViewGroup subPlan = (ViewGroup)root.findViewById(R.id.layoutSubPlan);
        if (subPlan != null) {
            // Shown if any of duration, monthly cost or deferred info is shown. Example: no
            // duration info, only the placeholder row and no delayed package gives false, false,
            // false, so it is hidden.
            subPlan.setVisibility((showDuration || showMonthlyCost || showDifferedInfo)? View.VISIBLE: View.GONE);
        }

        // With no duration, divider1 is hidden when there is no deferred info either; otherwise
        // divider2 is hidden.
        if (!showDuration) {
            if (!showDifferedInfo) {
                if(divider1 != null){
                divider1.setVisibility(View.GONE);
                }
            } else {
                if(divider2 != null){
                divider2.setVisibility(View.GONE);
                }
            }
        }

        return root;
    }

    /**
     * Refills every section from the given lists and rebuilds the composite adapter. onCreateView
     * must have run first, since every adapter is used without null checks.
     */
    protected void updateUI(ArrayList<ParcelableSubscriptionInformationRecord>
            activeSubscriptions,
            ArrayList<ParcelableSubscriptionInformationRecord> basePlans,
            ArrayList<ParcelableSubscriptionInformationRecord> recurringPlans,
            ArrayList<ParcelableSubscriptionInformationRecord> oneTimePlans,
            ArrayList<ParcelableSubscriptionInformationRecord> bundlePlans,
            ArrayList<ParcelableSubscriptionInformationRecord> valueAddedServicesPlans,
            ArrayList<ParcelableSubscriptionInformationRecord> couponsPlans,
            ArrayList<ParcelableSubscriptionInformationRecord> extraServicePlans) {

        updateAdapter(basePlans, basePlanAdapter);
        // A null placeholder row keeps the base plan section and its build button visible. This
        // happens when a carousel or accordion catalog exists and the resource does not remove an
        // empty base plan section.
        if (basePlanAdapter.getCount() == 0 && (doesCarouselCatalogExist || doesAccordionCatalogExist)
                && !getResources().getBoolean(R.bool.my_plans_remove_empty_section_baseplan)) {
            basePlanAdapter.add((ParcelableSubscriptionInformationRecord) null); // placeholder row so the base plan section is shown when a catalog exists
        }
        basePlanAdapter.notifyDataSetChanged();

        // The simple plan section is filled from all active subscriptions rather than a separate
        // list.
        updateAdapter(activeSubscriptions, simplePlanAdapter);
        updateAdapter(recurringPlans, recurringAdapter);
        updateAdapter(oneTimePlans, oneTimeAdapter);
        updateAdapter(bundlePlans, bundleAdapter);
        updateAdapter(valueAddedServicesPlans, valueAddedServicesAdapter);
        updateAdapter(couponsPlans, couponsAdapter);

        // Sections are re-added from scratch on each refresh, and add order sets display order:
        // simple plans, base plan, recurring, one-time, bundles, value-added services, coupons,
        // then extra services.
        mAdapter.clear();

        // Each optional section is sorted with a new comparator and added when it has rows or its
        // remove-empty flag is off. Only the simple plan section passes its empty view to
        // addSection.
        if (simplePlanAdapter.getCount() > 0 || !removeEmptySectionSimplePlan) {
            simplePlanAdapter.sort(new SubscriptionPlanComparator(sort));
            mAdapter.addSection(context, simplePlanHeader, simplePlanAdapter, simplePlanAdapter.getEmptyView());
        }

        // The base plan section depends only on its count, which includes the placeholder row. It
        // is not sorted here.
        if (basePlanAdapter.getCount() > 0)
            mAdapter.addSection(context, basePlanHeader, basePlanAdapter);

        if (recurringAdapter.getCount() > 0 || !removeEmptySectionRecurring) {
            recurringAdapter.sort(new SubscriptionPlanComparator(sort));
            mAdapter.addSection(context, recurringHeader, recurringAdapter);
        }
        if (oneTimeAdapter.getCount() > 0 || !removeEmptySectionOnetime) {
            oneTimeAdapter.sort(new SubscriptionPlanComparator(sort));
            mAdapter.addSection(context, oneTimeHeader, oneTimeAdapter);
        }
        if (bundleAdapter.getCount() > 0 || !removeEmptySectionBundles) {
            bundleAdapter.sort(new SubscriptionPlanComparator(sort));
            mAdapter.addSection(context, bundleHeader, bundleAdapter);
        }
        if (valueAddedServicesAdapter.getCount() > 0 || !removeEmptySectionValueAddedServices) {
            valueAddedServicesAdapter.sort(new SubscriptionPlanComparator(sort));
            mAdapter.addSection(context, valueAddedServicesHeader, valueAddedServicesAdapter);
        }
        if(couponsAdapter.getCount() > 0 || !removeEmptySectionCoupons){
            couponsAdapter.sort(new SubscriptionPlanComparator(sort));
            mAdapter.addSection(context, couponsHeader, couponsAdapter);
        }

        if (getResources().getBoolean(R.bool.enable_b_wallet)) {
            // The extra-service section is re-added only when its adapter already has rows;
            // otherwise none follows the clear above.
            if (extraServiceUpdater != null && extraServiceUpdater.getExtraServiceUpdater() != null
                    && accountServiceProvider.isSingleSubscriberAccount() && extraServiceWithButton != null
                    && extraServiceWithButton.getExtraServiceAdapter() != null
                    && extraServiceWithButton.getExtraServiceAdapter().getCount() > 0) {
                extraServiceWithButton.getUpdateExtraServiceSection().update();
            }
        }

        //When consumption is shown in units remaining, no renew date is needed
        //if flag is false , renew date will be shown
        if(!getResources().getBoolean(R.bool.enable_show_consumption_in_units_remaining)){
            // Set before the final notify, so a base plan header built after it reads the new
            // renew date. When the flag is on, the previous value is kept.
            renewDateString = getRenewDateString(getChangeDate(basePlans));
        }

        mAdapter.notifyDataSetChanged();
    }
}

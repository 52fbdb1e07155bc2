/*
 * Builds the row views for the dashboard plan lists and the progress rows inside them. getItemView
 * returns the header, a "no plan" row or a plan row, reusing the recycled view when it already has
 * the expected container. For a plan row it fills the name, price, prorated marker, renew switch,
 * icon, time left, info label, badge and background. Its progress area is filled with
 * DashListItemHelper objects from the private factories, either one row for the whole plan or one
 * row per matching subscriber usage record. All methods are static and keep no state; the current
 * time is read once per call and passed to every part of the row.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelableSubscriberUsageRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.UsageDisplayDurationType;
import com.brametor.android.api.UsageDisplayRecord;
import com.brametor.android.api.UsageDisplayUnitType;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.ChargingPolicyComparator;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.android.core.util.UsageDisplayClientType;
import com.brametor.android.core.util.UsageDisplayUtilities;
import com.brametor.android.core.util.Utilities;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import sa.ixsabex.app2.R;

/**
 *         This class provides shared helper methods for building the plan list item views
 *         of the dashboard lists.
 */
public class DashListAdapterHelper {

    /**
     * Overload for a plan that is not marked suspended. It delegates with no suspension text, the
     * prefix form of the name and no list type.
     */
    public static DashListItemHelper getDashListItemHelper (Context context,
                                                      ParcelablePlanDisplayRecord ppdr,
                                                      Date date, boolean hideProgressLabel) {
        return getDashListItemHelper(context, ppdr, false, false, date, hideProgressLabel, null);
    }

    /**
     * Same as the overload above, but passes the suspension flag through. Because
     * appendSuspensionString is false here, a suspended plan's name gets the prefix string rather
     * than the suffix string.
     */
    public static DashListItemHelper getDashListItemHelper (Context context,
                                                      ParcelablePlanDisplayRecord ppdr,
                                                      boolean suspended, Date date,
                                                      boolean hideProgressLabel) {
        return getDashListItemHelper(context, ppdr, suspended, false, date, hideProgressLabel,
            null);
    }

    /**
     * Builds one progress row that covers the whole plan. The two unlimited flags pick the layout.
     * The duration and unit setting pair then picks which values are filled in and the client
     * type. A final bundle step can replace only the client type, so values filled earlier stay
     * set on the helper. If either setting is null, only the label, the progress-label flag and
     * the two settings are set. Both public overloads pass a null planListType into the
     * elapsed-time and usage strings.
     */
    private static DashListItemHelper getDashListItemHelper (Context context,
                                                            ParcelablePlanDisplayRecord ppdr,
                                                            boolean suspended, boolean appendSuspensionString,
                                                            Date date, boolean hideProgressLabel,
                                                            PlanListType planListType) {
        boolean isDurUnlimited;
        boolean isUsageUnlimited;
        DashListItemHelper dashListItemHelper;

        isDurUnlimited = ppdr.hasUnlimitedDuration();
        isUsageUnlimited = ppdr.isUnlimited();

        // The combined case is tested first. Otherwise a plan with both duration and usage
        // unlimited would match one of the single-flag branches and get the wrong layout.
        if (isDurUnlimited && isUsageUnlimited) {
            dashListItemHelper = new DashListItemHelper(context, DashListItemHelper.LayoutType.UNLIMITED_BOTH);
        } else if (isDurUnlimited){
            dashListItemHelper = new DashListItemHelper(context, DashListItemHelper.LayoutType.UNLIMITED_DURATION);
        } else if (isUsageUnlimited){
            dashListItemHelper =  new DashListItemHelper(context, DashListItemHelper.LayoutType.UNLIMITED_USAGE);
        } else {
            dashListItemHelper = new DashListItemHelper(context, DashListItemHelper.LayoutType.LIST_ITEM);
        }

        String planDisplayName = ppdr.getDisplayPlanName();
        // The suffix form appends the suspension string after the name, and the prefix form puts
        // it before the name.
        if(suspended) {
            if(appendSuspensionString) {
                planDisplayName = planDisplayName + context.getString(R.string.suspension_suffix);
            } else {
                planDisplayName = context.getString(R.string.suspension_prefix) + planDisplayName;
            }
        }
        dashListItemHelper.setLabel(planDisplayName);
        dashListItemHelper.setHideProgressLabel(hideProgressLabel);

        UsageDisplayDurationType durationTypeSetting = ppdr.getUsageDisplayDurationTypeForDisplay();
        UsageDisplayUnitType unitTypeSetting = ppdr.getUsageDisplayUnitTypeForDisplay();

        dashListItemHelper.setUsageDisplayDurationType(durationTypeSetting);
        dashListItemHelper.setUsageDisplayUnitType(unitTypeSetting);

        // If either setting is null, no branch below runs and the helper is returned without usage
        // or elapsed values.
        if ((durationTypeSetting != null) && (unitTypeSetting != null)) {

            ParcelablePlanDisplayRecord planRecord = ppdr;

            // Usage is read from the plan information record in two cases: a subscription record
            // that is not a bundle, and a bundle for which hasSingleVisibleBundledPlan is true.
            // Elapsed-time values below still come from ppdr itself.
            if (ppdr.isSubscriptionInfoRecord() && (!ppdr.isBundle() || ppdr.hasSingleVisibleBundledPlan())) {
                planRecord = ppdr.getPlanInformationRecord();
            }

            // The four predicates are tried in order and only the first one that matches sets
            // values. If none match, this method sets no client type.
            if (UsageDisplayUtilities.isShowDurationOnly(durationTypeSetting, unitTypeSetting)) {

                // Duration-only fills just the elapsed ratio and text. Both are computed from the
                // same date that the caller read once.
                dashListItemHelper.setTimeElapsedPerThou(SubscriptionUtilities.calculateElapsedTimePerThousand(ppdr, date));
                dashListItemHelper.setTimeEapsed(SubscriptionUtilities.getElapsedTimeString(context, date, ppdr, planListType, false));
                dashListItemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_DURATION_ONLY);

            } else if (UsageDisplayUtilities.isShowSummaryOnly(durationTypeSetting, unitTypeSetting)) {

                // Summary-only shows the record's display label text. No usage figures are
                // computed.
                dashListItemHelper.setCurrentUsage(ppdr.getUsageDisplayLabelForDisplay());
                dashListItemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_LABEL_ONLY);

            } else if ( UsageDisplayUtilities.isShowUnitOnly(durationTypeSetting, unitTypeSetting)) {

                // planRecord is used here, so a single-plan subscription shows that plan's usage
                // numbers rather than the subscription's own.
                dashListItemHelper.setUsagePerThou(SubscriptionUtilities.getUsagePercentPerThousand(planRecord));
                dashListItemHelper.setCurrentUsage(SubscriptionUtilities.formUsageWithLimitString(context, planRecord, ppdr, planListType));
                dashListItemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_UNIT_ONLY);

            } else if (UsageDisplayUtilities.isShowDurationAndUnit(durationTypeSetting, unitTypeSetting)) {

                // Duration-and-unit fills both the elapsed values and the usage values, combining
                // the duration-only and unit-only branches above.
                dashListItemHelper.setTimeElapsedPerThou(SubscriptionUtilities.calculateElapsedTimePerThousand(ppdr, date));
                dashListItemHelper.setTimeEapsed(SubscriptionUtilities.getElapsedTimeString(context, date, ppdr, planListType, false));
                dashListItemHelper.setUsagePerThou(SubscriptionUtilities.getUsagePercentPerThousand(planRecord));
                dashListItemHelper.setCurrentUsage(SubscriptionUtilities.formUsageWithLimitString(context, planRecord, ppdr, planListType));
                dashListItemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_BOTH);
            }

            // A bundle without a single visible plan has no one usage to show, so the client type
            // is downgraded. For example, a bundle of two visible plans with a duration-and-unit
            // setting first gets SHOW_BOTH and then SHOW_DURATION_ONLY. A unit-only setting
            // becomes SHOW_LABEL_ONLY.
            if (ppdr.isBundle() && !ppdr.hasSingleVisibleBundledPlan()) {
                if (UsageDisplayUtilities.isShowDurationAndUnit(durationTypeSetting, unitTypeSetting)) {

                    dashListItemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_DURATION_ONLY);

                } else if (UsageDisplayUtilities.isShowUnitOnly(durationTypeSetting, unitTypeSetting)) {

                    dashListItemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_LABEL_ONLY);

                }

            } else if (ppdr.isBundleSet() && !UsageDisplayUtilities.isShowSummaryOnly(durationTypeSetting, unitTypeSetting)){

                if (UsageDisplayUtilities.isShowDurationAndUnit(durationTypeSetting, unitTypeSetting)) {

                    dashListItemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_UNIT_ONLY);

                } else if (UsageDisplayUtilities.isShowDurationOnly(durationTypeSetting, unitTypeSetting)) {

                    dashListItemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_LABEL_ONLY);
                }
            }

        }

        return dashListItemHelper;
    }

    /**
     * Builds one progress row for a single subscriber usage record of the plan. The layout is
     * always LIST_ITEM, whatever the unlimited flags say. The label comes from the usage record.
     * Usage figures come from the UsageDisplayRecord that SubscriptionUtilities picks for this
     * usage and display type, and the list type passed on is always null.
     */
    private static DashListItemHelper getDashListItemHelper (Context context, ParcelablePlanDisplayRecord ppdr,
                                                      ParcelableSubscriberUsageRecord usage, boolean suspended,
                                                      Date date,
                                                      UsageDisplayRecord.PlanUsageDisplayType planUsageDisplayType,
                                                      boolean hideProgressLabel) {

        final DashListItemHelper dashListItemHelper = new DashListItemHelper(context, DashListItemHelper.LayoutType.LIST_ITEM);

        // Only the prefix form of the suspension string is used for usage rows.
        dashListItemHelper.setLabel((suspended ? context.getString(R.string.suspension_prefix) : "") + usage.getLabel());
        dashListItemHelper.setHideProgressLabel(hideProgressLabel);

        UsageDisplayDurationType durationTypeSetting = ppdr.getUsageDisplayDurationTypeForDisplay();
        UsageDisplayUnitType unitTypeSetting = ppdr.getUsageDisplayUnitTypeForDisplay();

        dashListItemHelper.setUsageDisplayDurationType(durationTypeSetting);
        dashListItemHelper.setUsageDisplayUnitType(unitTypeSetting);

        if ((durationTypeSetting != null) && (unitTypeSetting != null)) {

            if (UsageDisplayUtilities.isShowDurationOnly(durationTypeSetting, unitTypeSetting)) {

                dashListItemHelper.setTimeElapsedPerThou(SubscriptionUtilities.calculateElapsedTimePerThousand(ppdr, date));
                dashListItemHelper.setTimeEapsed(SubscriptionUtilities.getElapsedTimeString(context, date, ppdr, null, false));
                dashListItemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_DURATION_ONLY);

            } else if (UsageDisplayUtilities.isShowSummaryOnly(durationTypeSetting, unitTypeSetting)) {

                // Unlike the whole-plan factory, this uses getUsageDisplayLabel and not
                // getUsageDisplayLabelForDisplay.
                dashListItemHelper.setCurrentUsage(ppdr.getUsageDisplayLabel());
                dashListItemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_LABEL_ONLY);

            } else if ( UsageDisplayUtilities.isShowUnitOnly(durationTypeSetting, unitTypeSetting)) {

                // Resolves which usage values stand for this usage record under the requested plan
                // usage display type. Both the ratio and the text are built from that result.
                final UsageDisplayRecord usageToDisplay = SubscriptionUtilities.getUsageDisplayRecord(ppdr, usage, planUsageDisplayType);

                dashListItemHelper.setUsagePerThou(SubscriptionUtilities.getUsagePercentPerThousand(usageToDisplay));
                dashListItemHelper.setCurrentUsage(SubscriptionUtilities.formUsageWithLimitString(context, usageToDisplay, ppdr, null));
                dashListItemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_UNIT_ONLY);

            } else if (UsageDisplayUtilities.isShowDurationAndUnit(durationTypeSetting, unitTypeSetting)) {

                dashListItemHelper.setTimeElapsedPerThou(SubscriptionUtilities.calculateElapsedTimePerThousand(ppdr, date));
                dashListItemHelper.setTimeEapsed(SubscriptionUtilities.getElapsedTimeString(context, date, ppdr, null, false));

                // This is resolved again inside this branch, the same way as in the unit-only
                // branch.
                final UsageDisplayRecord usageToDisplay = SubscriptionUtilities.getUsageDisplayRecord(ppdr, usage, planUsageDisplayType);

                dashListItemHelper.setUsagePerThou(SubscriptionUtilities.getUsagePercentPerThousand(usageToDisplay));
                dashListItemHelper.setCurrentUsage(SubscriptionUtilities.formUsageWithLimitString(context, usageToDisplay, ppdr, null));
                dashListItemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_BOTH);
            }

            // Same client-type downgrade as the whole-plan factory: a multi-plan bundle drops to
            // duration or label only, and a bundle set drops one step.
            if (ppdr.isBundle() && !ppdr.hasSingleVisibleBundledPlan()) {
                if (UsageDisplayUtilities.isShowDurationAndUnit(durationTypeSetting, unitTypeSetting)) {

                    dashListItemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_DURATION_ONLY);

                } else if (UsageDisplayUtilities.isShowUnitOnly(durationTypeSetting, unitTypeSetting)) {

                    dashListItemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_LABEL_ONLY);

                }

            } else if (ppdr.isBundleSet() && !UsageDisplayUtilities.isShowSummaryOnly(durationTypeSetting, unitTypeSetting)){

                if (UsageDisplayUtilities.isShowDurationAndUnit(durationTypeSetting, unitTypeSetting)) {

                    dashListItemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_UNIT_ONLY);

                } else if (UsageDisplayUtilities.isShowDurationOnly(durationTypeSetting, unitTypeSetting)) {

                    dashListItemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_LABEL_ONLY);
                }
            }

        }

        return dashListItemHelper;
    }

    /**
     * Overload that always shows the usage progress rows; it passes false for hideUsageProgress.
     */
    public static View getItemView(Context context, ParcelablePlanDisplayRecord ppdr, View rowView,
                                   ViewGroup parent, TextView timeLeftTextView, int position, LayoutInflater inflater, View headerView,
                                   int layoutRes, int containerRes, PlanListType planListType,
                                   UsageDisplayRecord.PlanUsageDisplayType planUsageDisplayType,
                                   String subscriberId, boolean suspended, boolean usageTreatment,
                                   boolean hideProgressLabel, DashArrayAdapter.IRenewCallback renewCallback) {
        return getItemView(context, ppdr, rowView, parent, timeLeftTextView, position, inflater,
            headerView, layoutRes, containerRes, planListType, planUsageDisplayType, subscriberId,
            suspended, usageTreatment, hideProgressLabel, renewCallback, false);
    }

    /**
     * Returns the view for one list position. The returned view is rowView itself when it already
     * holds the needed container, and otherwise a freshly inflated one. progressContainer is used
     * without a null check, so any layoutRes used for plans must contain
     * dash_plan_progress_container. Null renewCallback or price, auto-renew text or container
     * views can fail only in the branches that use them.
     */
    public static View getItemView(Context context, ParcelablePlanDisplayRecord ppdr, View rowView,
                                   ViewGroup parent, TextView timeLeftTextView, int position, LayoutInflater inflater, View headerView,
                                   int layoutRes, int containerRes, PlanListType planListType,
                                   UsageDisplayRecord.PlanUsageDisplayType planUsageDisplayType,
                                   String subscriberId, boolean suspended, boolean usageTreatment,
                                   boolean hideProgressLabel, DashArrayAdapter.IRenewCallback renewCallback, boolean hideUsageProgress) {
        View result = rowView;

        // A header at position 0 is returned before anything else, even when ppdr is not null, so
        // the plan for that position is not drawn.
        if(position == 0 && headerView != null) {
            return headerView;
        }
        // The current time is read once and reused for the time-left text and every elapsed value,
        // so all parts of the row agree on the same instant.
        Date now = ContextSingleton.getContext().getTimeService().getTime();

        // With no plan, the header is shown if one is given. Otherwise the "none" item is shown,
        // and a recycled rowView is reused only if it already contains the none-item container.
        if(ppdr == null) {
            if(headerView != null) {
                result = headerView;
            } else {
                if(rowView == null || rowView.findViewById(R.id.dash_plan_none_item_container) == null) {
                    result = inflater.inflate(R.layout.dash_list_plan_none_item, parent, false);
                }
            }
        } else {
            // A recycled row from a different layout, such as the none item, lacks containerRes,
            // so a new row is inflated. attachToRoot is false so the list view attaches the row
            // itself.
            if(rowView == null || rowView.findViewById(containerRes) == null) {
                result = inflater.inflate(layoutRes, parent, false);
            }
            // Price is set only in MANAGE lists, and the layout used there must contain the price
            // view.
            if (planListType == PlanListType.MANAGE) {
                final TextView priceTextView = (TextView) result.findViewById(R.id.price);
                priceTextView.setText(Utilities.getDisplayPrice(context, ppdr));
            }

            final boolean isSuspended;
            // isSuspended is true only when the suspended argument is false and either
            // usageTreatment or the plan itself is suspended. For example, suspended=true with a
            // suspended plan gives false, so the name prefix, warning icon and warning background
            // are all left off.
            if (!suspended && (usageTreatment || ppdr.isSuspended())) {
                isSuspended = true;
            } else {
                isSuspended = false;
            }

            final TextView planNameTextView = (TextView) result.findViewById(R.id.dash_plan_name);

            final View proratedView = result.findViewById(R.id.dash_plan_prorated);

            // The prorated marker shows for prorated plans unless the display setting is summary
            // only. Layouts without the marker skip this step.
            if (proratedView != null) {
                final UsageDisplayDurationType durationTypeSetting = ppdr.getUsageDisplayDurationTypeForDisplay();
                final UsageDisplayUnitType unitTypeSetting = ppdr.getUsageDisplayUnitTypeForDisplay();
                if (ppdr.isProrated() && !(UsageDisplayUtilities.isShowSummaryOnly(durationTypeSetting, unitTypeSetting))) {
                    proratedView.setVisibility(View.VISIBLE);
                } else {
                    proratedView.setVisibility(View.GONE);
                }
            }

            Switch renewPlanSwitch = (Switch) result.findViewById(R.id.renew_plan_button);
            if (renewPlanSwitch != null) {

                //isHighestLevelPlan - to enable the renew switch functionality for the parent plans
                boolean isHighestLevelPlan = true;

                // A child of a multi-plan bundle, excluding bundle sets, starts as not highest
                // level, so its renew switch is suppressed.
                if (!ppdr.isBundleSet() && ppdr.isBundle() && !ppdr.hasSingleVisibleBundledPlan()) {

                    //isHighestLevelPlan - to disable the recurring functionality for the child plans
                    isHighestLevelPlan = false;
                }

                // For records that are not subscription records, the bundle result above is
                // replaced. Among the subscription's visible plan records, the highest display
                // order wins. For example, visible orders 1 and 3 with a hidden 5 give a maximum
                // of 3, so only the plan with order 3 gets the switch. An empty list leaves the
                // maximum at -1.
                if (!ppdr.isSubscriptionInfoRecord()) {

                    int maxDisplayOrder = -1;
                    List<ParcelablePlanInformationRecord> planInformationRecordList =
                        ppdr.getSubscriptionInformationRecord().getPlanInformationRecords();

                    /*
                     *  this to fetch the child plan list
                     *  and finding the maximum display order value of the visible child plans
                     *  so that we can compare the display order value
                     *  and enable the recurring functionality
                     *  for the child plan that has the maximum display order value
                     */
                    for (ParcelablePlanInformationRecord planInformationRecord :
                        planInformationRecordList) {

                        if ((planInformationRecord.getDisplayOrder() > maxDisplayOrder)
                            && !planInformationRecord.isHidden()) {

                            maxDisplayOrder = planInformationRecord.getDisplayOrder();
                        }
                    }
                    isHighestLevelPlan = ppdr.getDisplayOrder() == maxDisplayOrder;
                }

                // Auto-renew shows only for a recurring plan that is not a gift and is highest
                // level, and only when the resource flag enables it on the plans page.
                final boolean isRecurring = (ppdr.isRecurring() && !ppdr.isGift()
                        && isHighestLevelPlan) &
                        context.getResources().getBoolean(R.bool.my_plans_show_automatically_renew_on_plans_page);

                // When the layout has no separate container for the switch, the switch view itself
                // is shown or hidden.
                View renewPlanSwitchContainer = result.findViewById(R.id.renew_plan_button_container);
                if (renewPlanSwitchContainer == null) {
                    renewPlanSwitchContainer = renewPlanSwitch;
                }

                // When the billing period has reached the maximum number of cycles, for example
                // period 3 with a maximum of 3, the switch is forced on and disabled, and its text
                // is dimmed to 0.6 alpha. Otherwise the switch shows isRenewNextCycle and stays
                // enabled. The auto-renew text view is used without a null check here.
                if (isRecurring) {
                    TextView autoRenewTextView = (TextView) result.findViewById(R.id.confirm_purchase_automatically_renew_text_view);
                    renewPlanSwitchContainer.setVisibility(View.VISIBLE);
                    final Integer maxBillingCycles = ppdr.getMaxBillingCycles();
                    if (maxBillingCycles != null && ppdr.getBillingPeriod() == maxBillingCycles.intValue()) {
                        renewPlanSwitch.setChecked(true);
                        autoRenewTextView.setEnabled(false);
                        autoRenewTextView.setAlpha((float) 0.6);
                        renewPlanSwitch.setEnabled(false);
                    } else {
                        renewPlanSwitch.setChecked(ppdr.isRenewNextCycle());
                        autoRenewTextView.setEnabled(true);
                        autoRenewTextView.setAlpha((float) 1.0);
                        renewPlanSwitch.setEnabled(true);
                    }
                } else if (proratedView != null) {
                    renewPlanSwitchContainer.setVisibility(View.GONE);
                }
            }

            // The listener is set on every bind and replaces any earlier one, so a recycled row
            // reports the plan currently bound to it.
            if (renewPlanSwitch != null)
            {
                renewPlanSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        renewCallback.onClickRenew(ppdr);
                    }
                });
            }

            // The warning icon replaces the plan icon only for rows marked suspended and only when
            // the resource flag allows it. Otherwise the icon comes from the plan's icon hash,
            // with plan_icon as the fallback.
            final ImageView iconImageView = (ImageView) result.findViewById(R.id.dash_plan_icon);
            if (iconImageView != null) {
                if (isSuspended && context.getResources().getBoolean(R.bool.enable_show_suspended_plans_with_warning_icon)) {
                    Utilities.setIconResource(iconImageView, R.drawable.icon_warning);
                } else {
                    Utilities.setIconResource(iconImageView, ppdr.getDisplayPlanIconHash(), R.drawable.plan_icon);
                }
            }

            // The time-left text view is supplied by the caller rather than looked up in the row,
            // and it is skipped when null.
            if (timeLeftTextView != null) {
                timeLeftTextView.setText(SubscriptionUtilities.getTimeLeftShortString(context,
                    now, ppdr));
            }

            if (planNameTextView != null) {
                planNameTextView.setText((isSuspended ? context.getString(R.string.suspension_prefix) : "") + ppdr.getDisplayPlanName());
            }

            // The container is cleared on every bind, so a recycled row does not keep the progress
            // rows from its previous plan.
            final ViewGroup progressContainer = (ViewGroup) result.findViewById(R.id.dash_plan_progress_container);
            final TextView infoLabelView = (TextView) result.findViewById(R.id.dash_plan_info);
            final View infoDotView = result.findViewById(R.id.badge);

            progressContainer.removeAllViews();

            //If the plan is in pending state then add a progress bar and no right arrow indicator:
            if (ppdr.getSubscriptionStatus() == ParcelableSubscriptionInformationRecord.SubscriptionStatus.PENDING) {
                // A pending subscription shows only the horizontal progress bar layout, with no
                // arrow, info label or badge.
                inflater.inflate(R.layout.horizontal_progress_bar, progressContainer, true);
                hideRightArrowIndicator(result);
                if (infoLabelView != null) {
                    infoLabelView.setVisibility(View.GONE);
                }
                if (infoDotView != null) {
                    infoDotView.setVisibility(View.GONE);
                }
            } else {
                // In HISTORY lists, when the units-remaining flag is on, the expiry text replaces
                // the progress area and the badge is hidden.
                enableRightArrowIndicator(result);
                if (infoLabelView != null && context.getResources().getBoolean(R.bool.enable_show_consumption_in_units_remaining)
                    && planListType != null && planListType == PlanListType.HISTORY) {
                    infoLabelView.setVisibility(View.VISIBLE);
                    progressContainer.setVisibility(View.GONE);
                    infoLabelView.setText(Utilities.getExpiredAbsoluteString(context, ppdr, Boolean.FALSE));
                    if (infoDotView != null) {
                        infoDotView.setVisibility(View.GONE);
                    }
                } else {
                    // A plan waiting for activation hides the progress area. Outside the two
                    // history list types it shows the activation-required text with the badge, and
                    // inside them it shows neither.
                    if (ppdr.getActivationStatus() == ParcelableSubscriptionInformationRecord.ActivationStatus.PENDING_ACTIVATION_STATUS) {
                        progressContainer.setVisibility(View.GONE);
                        if (!PlanListType.HISTORY.equals(planListType) && !PlanListType.HISTORY_DETAILS.equals(planListType)) {
                            if (infoLabelView != null) {
                                infoLabelView.setVisibility(View.VISIBLE);
                                infoLabelView.setText(context.getString(R.string.value_added_services_activation_is_required));
                            }
                            if (infoDotView != null) {
                                infoDotView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (infoLabelView != null) {
                                infoLabelView.setVisibility(View.GONE);
                            }
                            if (infoDotView != null) {
                                infoDotView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (infoLabelView != null) {
                            infoLabelView.setVisibility(View.GONE);
                        }
                        if (infoDotView != null) {
                            infoDotView.setVisibility(View.GONE);
                        }
                        // One whole-plan row is built when hideUsageProgress is set, when total
                        // plan usage is requested, or for a multi-plan bundle in a TRACK list.
                        // Otherwise one row is built per usage record.
                        progressContainer.setVisibility(View.VISIBLE);
                        //Sort the usage records by charging policy and add a progress bar for each one:
                        if (hideUsageProgress || planUsageDisplayType == UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE
                            || (planListType == PlanListType.TRACK && ppdr.isBundle() && !ppdr.hasSingleVisibleBundledPlan())) {
                            // isSuspended is passed as the suspended flag, so the row label gets
                            // the prefix form when the row is marked suspended.
                            final DashListItemHelper dashListItemHelper = getDashListItemHelper(context, ppdr, isSuspended, now, hideProgressLabel);
                            dashListItemHelper.addView(progressContainer);
                        } else {
                            final List<ParcelableSubscriberUsageRecord> subscriberUsageRecords = ppdr.getSubscriberUsageRecords();
                            if (subscriberUsageRecords != null) {
                                // The list returned by the record is sorted in place by
                                // ChargingPolicyComparator before the rows are added, which fixes
                                // the order in which the bars appear.
                                Collections.sort(subscriberUsageRecords, new ChargingPolicyComparator());
                                for (final ParcelableSubscriberUsageRecord subscriberUsageRecord : subscriberUsageRecords) {
                                    // A record with no subscriber id is shown for any subscriber.
                                    // Otherwise it is shown only when its id equals subscriberId,
                                    // so a null subscriberId shows only the records with no id.
                                    if (subscriberUsageRecord.getSubscriberId() == null || subscriberUsageRecord.getSubscriberId().equals(subscriberId)) {
                                        final DashListItemHelper dashListItemHelper = getDashListItemHelper(context, ppdr, subscriberUsageRecord, isSuspended, now, planUsageDisplayType, hideProgressLabel);
                                        dashListItemHelper.addView(progressContainer);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The background is chosen in order: the warning colour for suspended rows, then the
            // unselectable colour for pending subscriptions, then the default item background. A
            // suspended pending plan therefore gets the warning colour.
            ViewGroup containerView = (ViewGroup) result.findViewById(containerRes);
            if(containerView != null && isSuspended) {
                containerView.setBackgroundResource(R.color.warning_color_background);
            } else if (ppdr.getSubscriptionStatus() == ParcelableSubscriptionInformationRecord.SubscriptionStatus.PENDING) {
                containerView.setBackgroundResource(R.color.unselectable_item_background_color);
            } else {
                containerView.setBackgroundResource(R.drawable.vita_list_item_background);
            }
        }

        return result;
    }

    /**
     * Shows the right arrow if the layout has one. Layouts without it are left unchanged.
     */
    private static void enableRightArrowIndicator(final View result) {
        final View rightArrowView = result.findViewById(R.id.right_arrow);
        if (rightArrowView != null) {
            rightArrowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the right arrow for pending rows, and does nothing when the layout has no arrow.
     */
    private static void hideRightArrowIndicator(final View result) {
        final View rightArrowView = result.findViewById(R.id.right_arrow);
        if (rightArrowView != null) {
            rightArrowView.setVisibility(View.GONE);
        }
    }
}

/*
 * Renders subscription plans as rows of an expandable list. Groups and children come from the base
 * adapter as plan display records. For a bundle without a single visible bundled plan, the base
 * adapter's first child stands in as the group row, and the remaining children are listed under
 * it. getGroupView and getChildView both funnel into one row builder. It picks a layout, fills the
 * icon, name, prorated note and a usage or pending progress view, then sets the background colour.
 * The display mode, duration-bar flag and account-suspension flag are shared fields read on every
 * row build, and getPosition maps a flat list index onto the shifted group/child layout.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametor.android.api.MessageType;
import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.api.ParcelableSubscriberUsageRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.ServicePlanType;
import com.brametor.android.api.UsageDisplayDurationType;
import com.brametor.android.api.UsageDisplayRecord;
import com.brametor.android.api.UsageDisplayUnitType;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.android.core.util.UsageDisplayClientType;
import com.brametor.android.core.util.UsageDisplayUtilities;
import com.brametor.android.core.util.Utilities;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import sa.ixsabex.app2.R;

public class BasePlanExpandableListAdapter extends DashBaseExpandableListAdapter {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * TRACK selects the track_list layouts and any other value selects the manage_list layouts.
     * The value is also passed on when forming usage strings.
     */
    private PlanListType planListType;

    /**
     * Decides how the progress area of a non-pending plan is filled: total plan usage from the
     * plan record, or the effective usage of the plan's single subscriber record. Any other value
     * leaves the area empty. The default is replaced by the constructor argument.
     */
    private UsageDisplayRecord.PlanUsageDisplayType planUsageDisplayType = UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE;

    /**
     * When false, plans shown with both duration and unit get a unit-only display with no
     * elapsed-time part.
     */
    private boolean isShowDurationBar = true;

    /**
     * When true, every row is shown as suspended, whatever each subscription's own state is.
     */
    private boolean isAccountSuspended = false;

    /**
     * 
     * @param context Should we not use ContextSingleton?
     * @param planUsageDisplayType
     * @param plList
     */
    public BasePlanExpandableListAdapter(Context context, UsageDisplayRecord.PlanUsageDisplayType planUsageDisplayType, PlanListType plList, boolean isAccountSuspended) {
        super(context);
        this.context = context;
        // The inflater is obtained once and reused for every row, the pending progress bar and the
        // empty-plan placeholder.
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.planUsageDisplayType = planUsageDisplayType;
        this.planListType = plList;
        this.isAccountSuspended = isAccountSuspended;
    }

    public BasePlanExpandableListAdapter(Context context, UsageDisplayRecord.PlanUsageDisplayType planUsageDisplayType, PlanListType plList) {
        // Form for callers with no account-level suspension; rows are then suspended only by their
        // own subscription state.
        this(context, planUsageDisplayType, plList, false);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent) {
        // getGroup is overridden below, so for a multi-plan bundle this is the bundle's first
        // underlying child rather than the bundle record.
        ParcelablePlanDisplayRecord planDisplayRecord = (ParcelablePlanDisplayRecord) getGroup(groupPosition);
        
        // A null record yields the placeholder row. A recycled view is reused only if it already
        // holds the placeholder container; otherwise a plan row would be returned unchanged.
        if (planDisplayRecord == null) {
            // Handle the base plan null case
            if (v == null || v.findViewById(R.id.dash_base_plan_none_item_container) == null) {
                v = mInflater.inflate(R.layout.dash_list_base_plan_none_item, parent, false);
            }
            return v;
        }
        
        ParcelableSubscriptionInformationRecord subscriptionRecord = planDisplayRecord.getSubscriptionInformationRecord() == null ? (ParcelableSubscriptionInformationRecord) planDisplayRecord : planDisplayRecord.getSubscriptionInformationRecord();
         
        View result = getViewInternal(v, parent, true, planDisplayRecord);

        View sep = result.findViewById(R.id.separator);
        
        // The separator is hidden only for group 0 and shown for every later group. It is
        // null-checked because a layout may lack the view.
        if (sep != null) {
            sep.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        }
        
        return result;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View v, ViewGroup parent) {
        // getChild adds one to childPosition, so child 0 here is the base adapter's second child
        // for this group.
        ParcelablePlanDisplayRecord planDisplayRecord = (ParcelablePlanDisplayRecord) getChild(groupPosition, childPosition);
        return getViewInternal(v, parent, false, planDisplayRecord);
    }

    private View getViewInternal(View v, ViewGroup parent, boolean isParentView, ParcelablePlanDisplayRecord planRecord) {
        // The container id doubles as the recycling key: a reused view lacking it is re-inflated.
        // Groups use the full divider variant and children the short divider.
        int itemContainerId = isParentView ? R.id.track_list_base_plan_item_container_with_divider : R.id.track_list_base_plan_item_container_with_short_divider;
        int layoutId = 0;
        switch (planListType) {
            case TRACK:
                layoutId = isParentView ? R.layout.track_list_base_plan_item_with_divider : R.layout.track_list_base_plan_item_with_short_divider;
                break;
            default:
                layoutId = isParentView ? R.layout.manage_list_base_plan_item_with_divider : R.layout.manage_list_base_plan_item_with_short_divider;
        }

        return getItemView(v, parent, planRecord, layoutId, itemContainerId);
    }
    
    private View getItemView(View v, ViewGroup parent, ParcelablePlanDisplayRecord planRecord, int layoutId, int itemContainerId) {
        
        // The recycled view is reused only when it holds the expected container. This keeps group,
        // child and placeholder layouts from being mixed when the list recycles views.
        if (v == null || v.findViewById(itemContainerId) == null) {
            v = mInflater.inflate(layoutId, parent, false);
        }
        
        // Either the account-wide flag or the subscription's own state marks the row suspended.
        // This one value drives the icon, name prefix, helper label and background.
        boolean isSuspended = isAccountSuspended || SubscriptionUtilities.isSubscriptionSuspended(planRecord);

        ImageView iconImageView = (ImageView) v.findViewById(R.id.icon);
        // The warning icon needs both suspension and the
        // enable_show_suspended_plans_with_warning_icon resource flag. Otherwise the plan's own
        // icon is used even when the row is suspended.
        if (isSuspended && context.getResources().getBoolean(R.bool.enable_show_suspended_plans_with_warning_icon)) {
            // Show warning icon instead;
            Utilities.setIconResource(iconImageView, R.drawable.icon_warning);
        } else {
            // Plan icon, or the default plan icon when none is available
            Utilities.setIconResource(
                iconImageView, 
                planRecord.getDisplayPlanIconHash(), 
                R.drawable.plan_icon); 
        }

        {
            TextView nameTextView = (TextView) v.findViewById(R.id.plan_name);
            if (nameTextView != null) {
                // When suspended, the suspension_prefix string is put before the plan name. The
                // same rule is applied to the helper label.
                nameTextView.setText((isSuspended ? context.getString(R.string.suspension_prefix) : "") + planRecord.getDisplayPlanName());
            }
        }
        {
            // Only layouts with dash_plan_prorated get the note. Visibility is set both ways
            // because the view may be recycled from another plan.
            View proratedTextView = v.findViewById(R.id.dash_plan_prorated);
            if (proratedTextView != null) {
                UsageDisplayDurationType durationDisplayType = planRecord.getUsageDisplayDurationTypeForDisplay();
                UsageDisplayUnitType usageDisplayType = planRecord.getUsageDisplayUnitTypeForDisplay();
                if (planRecord.isProrated()
                    && !UsageDisplayUtilities.isShowSummaryOnly(durationDisplayType, usageDisplayType)) {
                /* Show the prorated message if:
                 *   - the plan is prorated
                 *   - the plan is not displayed as summary only
                 * */
                    proratedTextView.setVisibility(View.VISIBLE);
                } else {
                    proratedTextView.setVisibility(View.GONE);
                }
            }
        }
        final ViewGroup progressContainerLayout = (ViewGroup) v.findViewById(R.id.dash_plan_progress_container);
        // Cleared first because a recycled view still holds the previous plan's progress children;
        // without this they would pile up.
        progressContainerLayout.removeAllViews();
        // Pending plans get the horizontal_progress_bar layout instead of usage, and lose the
        // right arrow.
        if (planRecord.getSubscriptionStatus() == ParcelableSubscriptionInformationRecord.SubscriptionStatus.PENDING) {
            mInflater.inflate(R.layout.horizontal_progress_bar, progressContainerLayout, true);
            // Always hide the right arrow indicator for pending
            hideRightArrowIndicator(v);
        } else {
            // The arrow is shown explicitly because a recycled view may come from a pending row
            // that hid it.
            showRightArrowIndicator(v);
            
            if (planUsageDisplayType == UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE) {
                getDashListItemHelper(planRecord, null, isSuspended).addView(progressContainerLayout);
            } else if (planUsageDisplayType == UsageDisplayRecord.PlanUsageDisplayType.SHOW_EFFECTIVE_SUBSCRIBER_USAGE) {
                // Only a plan with exactly one subscriber usage record gets a bar; zero or several
                // records leave the container empty. Here the helper is built from the plan
                // information record, not the display record.
                List<ParcelableSubscriberUsageRecord> subscriberUsageRecords = planRecord.getPlanInformationRecord().getSubscriberUsageRecords();
                if (subscriberUsageRecords.size() == 1) {
                    ParcelableSubscriberUsageRecord subscriberUsageRecord = subscriberUsageRecords.get(0);
                    getDashListItemHelper(planRecord.getPlanInformationRecord(), subscriberUsageRecord, isSuspended).addView(progressContainerLayout);
                }
            }
        }
        
        // Background priority is suspended, then pending, then the normal colour. It is set every
        // time so a recycled view never keeps an earlier colour.
        final ViewGroup itemContainerLayout = (ViewGroup) v.findViewById(itemContainerId);
        if (itemContainerLayout != null) {
            if (isSuspended) {
                itemContainerLayout.setBackgroundResource(R.color.warning_color_background);
            } else if (planRecord.getSubscriptionStatus() == ParcelableSubscriptionInformationRecord.SubscriptionStatus.PENDING) {
                itemContainerLayout.setBackgroundResource(R.color.unselectable_item_background_color);
            } else {
                itemContainerLayout.setBackgroundResource(R.color.colorBackground);
            }
        }

        return v;
    }

    /**
     * This overload never adds the suspension prefix to the label.
     */
    public DashListItemHelper getDashListItemHelper(ParcelablePlanDisplayRecord planRecord, ParcelableSubscriberUsageRecord subscriberUsageRecord) {
        return getDashListItemHelper(planRecord, subscriberUsageRecord, false /* isSuspended */);
    }

    public DashListItemHelper getDashListItemHelper(ParcelablePlanDisplayRecord planRecord, ParcelableSubscriberUsageRecord subscriberUsageRecord, boolean isSuspended) {
        // A new helper is made per call. The callers in this class attach it to the progress
        // container through addView.
        DashListItemHelper itemHelper = new DashListItemHelper(getContext(), DashListItemHelper.LayoutType.LIST_ITEM);
        itemHelper.setLabel((isSuspended ? context.getString(R.string.suspension_prefix) : "") + planRecord.getDisplayPlanName());
        itemHelper.setHideProgressLabel(true);

        UsageDisplayDurationType durationDisplayType = planRecord.getUsageDisplayDurationTypeForDisplay();
        UsageDisplayUnitType usageDisplayType = planRecord.getUsageDisplayUnitTypeForDisplay();

        itemHelper.setUsageDisplayDurationType(durationDisplayType);
        itemHelper.setUsageDisplayUnitType(usageDisplayType);

        // Branches are tested in order and the first match wins. If either display type is null,
        // only the label and the two types are set, so no usage or time values are given.
        if (durationDisplayType == null || usageDisplayType == null) {
            // Do nothing
        } else if (UsageDisplayUtilities.isShowDurationOnly(durationDisplayType, usageDisplayType)) {
            // Put duration bar only
            itemHelper.setUsageDisplayClientType(null);
        } else if (UsageDisplayUtilities.isShowSummaryOnly(durationDisplayType, usageDisplayType)) {
            // Display the custom label
            itemHelper.setCurrentUsage(planRecord.getUsageDisplayLabelForDisplay());
            itemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_LABEL_ONLY);
        } else if (UsageDisplayUtilities.isShowUnitOnly(durationDisplayType, usageDisplayType)) {
            // Unit-only sets the client type but fills no usage values in this branch.
            itemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_UNIT_ONLY);
        } else if (UsageDisplayUtilities.isShowDurationAndUnit(durationDisplayType, usageDisplayType)) {
            // The usage record is derived from the plan, the optional subscriber record and the
            // adapter's display mode. It then feeds both the per-thousand usage and the
            // usage-with-limit text.
            UsageDisplayRecord usageDisplayRecord = SubscriptionUtilities.getUsageDisplayRecord(planRecord, subscriberUsageRecord, planUsageDisplayType);
            itemHelper.setUsagePerThou(SubscriptionUtilities.getUsagePercentPerThousand(usageDisplayRecord));
            itemHelper.setCurrentUsage(SubscriptionUtilities.formUsageWithLimitString(getContext(), usageDisplayRecord, planRecord, planListType));

            if (isShowDurationBar) {
                itemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_BOTH);
                // The time is read once from the time service, so the elapsed fraction and the
                // elapsed text are computed from the same instant.
                Date currentTime = ContextSingleton.getContext().getTimeService().getTime();
                itemHelper.setTimeElapsedPerThou(SubscriptionUtilities.calculateElapsedTimePerThousand(planRecord, currentTime));
                itemHelper.setTimeEapsed(SubscriptionUtilities.getElapsedTimeString(getContext(), currentTime, planRecord, null, false));
            } else {
                itemHelper.setUsageDisplayClientType(UsageDisplayClientType.SHOW_UNIT_ONLY);
            }
        }

        return itemHelper;
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        // This uses the overridden getGroup, so a multi-plan bundle is checked through its first
        // underlying child.
        ParcelablePlanDisplayRecord planDisplayRecord = (ParcelablePlanDisplayRecord) getGroup(groupPosition);
        
        if (planDisplayRecord == null) {
            // Can have no child
            return 0;
        }

        // If the record carries no separate subscription record, the display record itself is
        // cast, so it must then be a subscription information record.
        ParcelableSubscriptionInformationRecord subscriptionRecord = planDisplayRecord.getSubscriptionInformationRecord() == null ? (ParcelableSubscriptionInformationRecord) planDisplayRecord : planDisplayRecord.getSubscriptionInformationRecord();
        int count = super.getChildrenCount(groupPosition); 
        // When the resolved record is a bundle, one is subtracted to match getChild's shift by
        // one. For example, 3 base children give 2; a count of zero stays zero.
        return (count > 0 && subscriptionRecord.isBundle()) ? count - 1 : count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        ParcelablePlanDisplayRecord planDisplayRecord = (ParcelablePlanDisplayRecord) super.getGroup(groupPosition);
        // Returns null for a missing record. A bundle without a single visible bundled plan is
        // represented by getChild(groupPosition, -1), which after the shift is base child 0. Any
        // other record is returned as is.
        return planDisplayRecord == null ? null : planDisplayRecord.isBundle() && !planDisplayRecord.hasSingleVisibleBundledPlan() ? getChild(groupPosition, -1) : planDisplayRecord; 
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every child index is shifted up by one, so -1 reaches base child 0 and the listed
        // children start at base child 1.
        return super.getChild(groupPosition, childPosition + 1);
    }

    /**
     * Maps a flat list row to a group and child: each group takes one row for itself, then one per
     * child. Example with child counts 2 and 1 and row 4: group 0 leaves 3, which is not below 2,
     * so 1 remains and groupPosition advances; group 1 leaves 0, below 1, giving child 0 of group
     * 1.
     */
    @Override
    protected Position getPosition(int listPosition) {
        Position result = new Position();
        result.isGroup = true;
        int position = listPosition;

        for (int i = 0; i < getGroupCount(); i++) {
            // One row is consumed for the group itself before its children are checked.
            position--;

            int childCount = getChildrenCount(i);
            if (position < childCount) {
                result.childPosition = position;
                // A negative position means the group's own row. It is reported as a group only
                // when the group has at most one child; otherwise it is reported as child -1,
                // which getChild turns into base child 0.
                result.isGroup = position < 0 && childCount <= 1;
                break;
            } else {
                position -= childCount;
                result.groupPosition += 1;
            }
        }
        return result;
    }

    /**
     * Read each time a row is built, so it affects only rows built after the call; nothing here
     * refreshes the list.
     */
    public void setShowDurationBar(boolean isShowDurationBar) {
        this.isShowDurationBar = isShowDurationBar;
    }
  
    /**
     * Like the duration flag, this is read per row build and triggers no refresh.
     */
    public void setIsAccountSuspended(boolean isAccountSuspended) {
        this.isAccountSuspended = isAccountSuspended;
    }

    private static void showRightArrowIndicator(View v) {
        View rightArrowImageView = v.findViewById(R.id.right_arrow);
        // Null-checked because a row layout may lack the arrow view.
        if (rightArrowImageView != null) {
            rightArrowImageView.setVisibility(View.VISIBLE);
        }
    }

    private static void hideRightArrowIndicator(View v) {
        View rightArrowImageView = v.findViewById(R.id.right_arrow);
        if (rightArrowImageView != null) {
            rightArrowImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Orders voice plans first, then messaging, then every other type, and other types compare
     * equal among themselves. Both records need a plan information record. For example, DATA
     * against VOICE reaches the second-to-last branch and returns 1.
     */
    public static class BasePlanComparator implements Comparator<ParcelableSubscriptionInformationRecord>
    {
        @Override
        public int compare(ParcelableSubscriptionInformationRecord left, ParcelableSubscriptionInformationRecord right) {
            ServicePlanType leftPlanType = left.getPlanInformationRecord().getPlanType();
            ServicePlanType rightPlanType = right.getPlanInformationRecord().getPlanType();
            
            if (leftPlanType == rightPlanType) {
                MessageType leftMsgType = left.getPlanInformationRecord().getMessageType();
                MessageType rightMsgType = right.getPlanInformationRecord().getMessageType();
                // Within messaging, differing message types return -1 when the left one is SMS and
                // 1 otherwise.
                if (leftPlanType == ServicePlanType.MESSAGING && leftMsgType != rightMsgType) {
                    // messaging plans sort sms before other message types
                    return (leftMsgType == MessageType.SMS) ? -1 : 1;
                } else {
                    return 0;
                }
            } else if (leftPlanType == ServicePlanType.VOICE) {
                // Put voice before not-voice plans
                return -1;
            } else if (leftPlanType == ServicePlanType.MESSAGING && rightPlanType != ServicePlanType.VOICE) {
                // Messaging comes before anything except voice; a voice left side was handled
                // above.
                return -1;
            } else if (rightPlanType == ServicePlanType.VOICE || rightPlanType == ServicePlanType.MESSAGING) {
                // The left side is neither voice nor messaging here, so a voice or messaging right
                // side sorts first.
                return 1;
            } else {
                return 0;
            }
        }
    }
}

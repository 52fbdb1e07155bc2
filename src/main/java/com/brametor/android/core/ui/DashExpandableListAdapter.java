/*
 * Renders an expandable list of subscription groups, each holding plan rows. Both view methods
 * pick a row layout from the plan list type, then pass the record, the layout and every display
 * flag to DashListAdapterHelper.getItemView, which builds or reuses the row. The public
 * multi-argument constructors all delegate to one private constructor that fixes the display type,
 * list type, suspension flag, subscriber network id and renew callback. The setters change the
 * flags afterwards, and each flag is read whenever a row is built.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.UsageDisplayRecord;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.client.core.op.discover.InitializationProvider;

import sa.ixsabex.app2.R;

public class DashExpandableListAdapter extends DashBaseExpandableListAdapter {
    
    private LayoutInflater mInflater;
    private View mEmptyView;
    /**
     * Field initializers run before constructor bodies, so ContextSingleton.getContext() must
     * return a context before any adapter is created. The provider supplies the default subscriber
     * network id.
     */
    private InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();
    private boolean ignoreWarning = false;
    private boolean isAccountSuspended = false;
    private boolean hideProgressLabel = false;

    /**
     * Only the one-argument constructor keeps this default. The other constructors overwrite it
     * with their argument, which may be null.
     */
    private UsageDisplayRecord.PlanUsageDisplayType planUsageDisplayType = UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE;
    /**
     * Stays null with the one-argument constructor. A null type selects the manage layouts in both
     * view methods.
     */
    private PlanListType planListType;
    /**
     * Stays null only with the one-argument constructor. The private constructor replaces a null
     * with the provider's id.
     */
    private String currentSubscriberNetworkId;
    private DashArrayAdapter.IRenewCallback renewCallback;

    /**
     * Sets up only the inflater. The list type, network id and callback stay null.
     */
    public DashExpandableListAdapter(Context context) {
        super(context);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }    

    public DashExpandableListAdapter(Context context, UsageDisplayRecord.PlanUsageDisplayType planUsageDisplayType, PlanListType planListType) {
        this(context, planUsageDisplayType, planListType, false, null, null);
    }

    public DashExpandableListAdapter(Context context, UsageDisplayRecord.PlanUsageDisplayType planUsageDisplayType, PlanListType planListType, DashArrayAdapter.IRenewCallback renewCallback) {
        this(context, planUsageDisplayType, planListType, false, null, renewCallback);
    }

    public DashExpandableListAdapter(Context context, UsageDisplayRecord.PlanUsageDisplayType planUsageDisplayType, PlanListType planListType, String currentSubscriberNetworkId) {
        this(context, planUsageDisplayType, planListType, false, currentSubscriberNetworkId, null);
    }

    public DashExpandableListAdapter(Context context, UsageDisplayRecord.PlanUsageDisplayType planUsageDisplayType, PlanListType planListType, boolean isAccountSuspended) {
        this(context, planUsageDisplayType, planListType, isAccountSuspended, null, null);
    }

    public DashExpandableListAdapter(Context context, UsageDisplayRecord.PlanUsageDisplayType planUsageDisplayType, PlanListType planListType, boolean isAccountSuspended,DashArrayAdapter.IRenewCallback renewCallback) {
        this(context, planUsageDisplayType, planListType, isAccountSuspended, null, renewCallback);
    }

    /**
     * The public constructors reach this one with false or null for any argument they lack. It
     * runs this(context) first, so the inflater is ready before the fields are set.
     */
    private DashExpandableListAdapter(Context context, UsageDisplayRecord.PlanUsageDisplayType planUsageDisplayType, PlanListType planListType, boolean isAccountSuspended, String currentSubscriberNetworkId, DashArrayAdapter.IRenewCallback renewCallback) {
        this(context);

        this.planUsageDisplayType = planUsageDisplayType;
        this.planListType = planListType;
        this.isAccountSuspended = isAccountSuspended;
        // A null id falls back to the current subscriber id from the initialization provider. A
        // non-null id is kept as given.
        this.currentSubscriberNetworkId = currentSubscriberNetworkId == null ?
              initializationProvider.getSubscriberNetworkId() : currentSubscriberNetworkId;
        this.renewCallback=renewCallback;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParcelableSubscriptionInformationRecord tempGroup = (ParcelableSubscriptionInformationRecord)getGroup(groupPosition);
        int itemLayoutId;
        // HISTORY and TRACK share a layout. Any other value, including a newly added one or none,
        // falls through to the manage layout.
        if (planListType == null) {
          itemLayoutId = R.layout.plan_list_manage_item;
        } else switch(planListType) {
          case HISTORY:
          case TRACK:
            itemLayoutId = R.layout.plan_list_track_item;
            break;
          case SUBSCRIBER_DETAILS:
            itemLayoutId = R.layout.plan_list_subscriber_details_item;
            break;
          default:
            itemLayoutId = R.layout.plan_list_manage_item;
        }
        // A group row is built with the group count and the group container id. Child rows instead
        // pass their group's child count and the bundle container id.
        View itemView = DashListAdapterHelper.getItemView(getContext(), tempGroup, convertView,
            parent, null, getGroupCount(), mInflater, mEmptyView, itemLayoutId,
            R.id.dash_plan_item_container, planListType, planUsageDisplayType,
            currentSubscriberNetworkId, ignoreWarning, isAccountSuspended, hideProgressLabel,renewCallback);
        // Because convertView may be reused from another position, visibility is set both ways.
        // Position 0 gets GONE so the list starts without a divider, and position 1 onward gets
        // VISIBLE. Layouts with no separator view are skipped by the null check.
        View separator = itemView.findViewById(R.id.separator);
        if (separator != null) {
          separator.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        }
        return itemView;
        
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ParcelablePlanInformationRecord tempPlan = (ParcelablePlanInformationRecord)getChild(groupPosition, childPosition);
        int itemLayoutId;
        // Same mapping as for groups but to the bundle layouts. A null type again picks the manage
        // variant.
        if (planListType == null) {
          itemLayoutId = R.layout.plan_list_manage_bundle_item;
        } else switch(planListType) {
          case HISTORY:
          case TRACK:
            itemLayoutId = R.layout.plan_list_track_bundle_item;
            break;
          case SUBSCRIBER_DETAILS:
            itemLayoutId = R.layout.plan_list_subscriber_details_bundle_item;
            break;
          default:
            itemLayoutId = R.layout.plan_list_manage_bundle_item;
        }
        // Child rows get no separator handling and return the helper's view unchanged.
        return DashListAdapterHelper.getItemView(getContext(), tempPlan, convertView, parent, null,
            getChildrenCount(groupPosition), mInflater, mEmptyView, itemLayoutId,
            R.id.dash_plan_bundle_item_container, planListType, planUsageDisplayType,
            currentSubscriberNetworkId, ignoreWarning, isAccountSuspended, hideProgressLabel,renewCallback);
    }


    
    public View getEmptyView() {
        return mEmptyView;
    }

    public void setEmptyView(View emptyView) {
        // The empty view is only handed to the helper on each row build. This adapter never
        // attaches it to a list itself.
        mEmptyView = emptyView;
    }

    public void setIgnoreWarning(boolean ignoreWarning) {
        this.ignoreWarning = ignoreWarning;
    }

    public void setHideProgressLabel(boolean hideProgressLabel) {
        this.hideProgressLabel = hideProgressLabel;
    }

    public void setIsAccountSuspended(boolean isAccountSuspended) {
        // Replaces the suspension flag given to the constructor, for rows built after this call.
        this.isAccountSuspended = isAccountSuspended;
    }
}

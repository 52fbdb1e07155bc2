/*
 * Renders subscription records as plan rows in a list. DashListAdapterHelper builds each row from
 * the record's plan information and this adapter's settings. These settings are the list type,
 * which picks the item layout, the usage display type, the subscriber network id, the warning,
 * suspension and progress flags, and a renew callback. After the helper returns, getView hides the
 * separator on the first row, and hides the cycle progress layout when the duration bar is off.
 * When no records are held but an empty view is set, the adapter reports one row whose record is
 * null.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.UsageDisplayRecord;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;

import sa.ixsabex.app2.R;

public class DashArrayAdapter extends ArrayAdapter<ParcelableSubscriptionInformationRecord> {

	private Context mContext;

	private PlanListType planListType;
	private UsageDisplayRecord.PlanUsageDisplayType planUsageDisplayType;

	private boolean isShowDurationBar;

	private LayoutInflater mInflater;

    private View emptyView;

    private boolean ignoreWarning;

    private boolean hideProgressLabel;
    
    private boolean isAccountSuspended;

	private boolean hasProgressView;

    /**
     * Static, so it is read from ContextSingleton once, when this class is first initialized;
     * ContextSingleton must already hold its context by then.
     */
    private static InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();

    private IRenewCallback renewCallback;

    /**
     * Handed to the row helper; nothing in this adapter calls it directly.
     */
    public interface IRenewCallback {
      void onClickRenew(ParcelablePlanDisplayRecord plan);
    }
    
    /**
     * Leaves planListType null, so rows use the manage layout, and keeps no renew callback.
     */
    public DashArrayAdapter(Context context, ServiceConnector connector) {
        super(context, 0);
        ignoreWarning = false;
        hideProgressLabel = false;
        planUsageDisplayType = UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE;
        this.isShowDurationBar = true;
        this.isAccountSuspended = false;

        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Every shorter constructor below chains into this one. When they are not given,
     * isAccountSuspended and hasProgressView default to false and renewCallback to null.
     */
    public DashArrayAdapter(Context context, ServiceConnector connector, UsageDisplayRecord.PlanUsageDisplayType usage, PlanListType planListType, boolean isAccountSuspended,IRenewCallback renewCallback,boolean hasProgressView) {
        super(context, 0);
        ignoreWarning = false;
        hideProgressLabel = false;
        this.isShowDurationBar = true;
        this.isAccountSuspended = false;

        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.planUsageDisplayType = usage;
        this.planListType = planListType;
        this.isAccountSuspended = isAccountSuspended;
        this.renewCallback = renewCallback;
        this.hasProgressView = hasProgressView;
    }

    public DashArrayAdapter(Context context, ServiceConnector connector, UsageDisplayRecord.PlanUsageDisplayType usage, PlanListType planListType) {
        this(context, connector, usage, planListType, false);
    }

	public DashArrayAdapter(Context context, ServiceConnector connector, UsageDisplayRecord.PlanUsageDisplayType usage, PlanListType planListType, IRenewCallback renewCallback) {
		this(context, connector, usage, planListType, false, renewCallback);
	}


	public DashArrayAdapter(Context context, ServiceConnector connector, UsageDisplayRecord.PlanUsageDisplayType usage, PlanListType planListType, boolean isAccountSuspended) {
        this(context, connector, usage, planListType, isAccountSuspended, null);
    }

	public DashArrayAdapter(Context context, ServiceConnector connector, UsageDisplayRecord.PlanUsageDisplayType usage, PlanListType planListType, boolean isAccountSuspended, IRenewCallback renewCallback) {
		this(context, connector, usage, planListType, isAccountSuspended, renewCallback, false);
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the list is empty but getCount reports the single empty row, position 0 has no
        // item. A null record is then passed, and the helper gets a count of zero and the empty
        // view.
        ParcelableSubscriptionInformationRecord psir = (super.getCount() != 0) ? getItem(position) : null;
        int layout = R.layout.plan_list_manage_item;
        // HISTORY and TRACK share the track layout; every other type, and a null type,
        // uses the manage layout.
        if (planListType != null) switch (planListType) {
            case HISTORY:
            case TRACK:
                layout = R.layout.plan_list_track_item;
                break;
            case SUBSCRIBER_DETAILS:
                layout = R.layout.plan_list_subscriber_details_item;
                break;
            default:
                layout = R.layout.plan_list_manage_item;
                break;
        }

        View view = DashListAdapterHelper.getItemView(mContext, ((psir!=null) ? psir.getPlanInformationRecord() : (ParcelablePlanInformationRecord) null), convertView,
        		parent, null, super.getCount(), mInflater, emptyView, layout,
        		R.id.dash_plan_item_container, planListType, planUsageDisplayType, initializationProvider.getSubscriberNetworkId(), ignoreWarning, isAccountSuspended,
				hideProgressLabel, renewCallback, hasProgressView);
        
        View separator = view.findViewById(R.id.separator);
        if(separator != null) {
           // Only the first row hides its separator, so separators appear between rows and never
           // above the top one.
           boolean isFirst = position == 0;
	       separator.setVisibility( isFirst ? View.GONE : View.VISIBLE);
        }

        // Applied after the helper has built the row, so it overrides whatever visibility the
        // helper gave the cycle progress layout.
        if(!isShowDurationBar){
            View planNamesLayout = view.findViewById(R.id.plan_cycle_progress_layout);
            if (planNamesLayout != null) {
                planNamesLayout.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public int getCount() {
    	// With no records and an empty view set, one row is reported, e.g. zero subscriptions
    	// gives a count of 1; without an empty view the count is 0.
    	if (super.getCount() == 0 && emptyView != null) {
    		return 1;
    	}
    	return super.getCount();
    }

    @Override
    public boolean isEmpty() {
    	// Reports the real record count, so the list counts as empty even while the single
    	// empty-view row is shown.
    	return super.getCount() == 0;
    }

    public void setEmptyView(View emptyView) {
    	this.emptyView = emptyView;
    }

    public void setIgnoreWarning(boolean ignoreWarning) {
        this.ignoreWarning = ignoreWarning;
    }

    public void setHideProgressLabel(boolean hideProgressLabel) {
        this.hideProgressLabel = hideProgressLabel;
    }
    
    public void add(SubscriptionInformationRecord subscription) {
    	// Converted through SubscriptionUtilities with a null third argument, then added through
    	// ArrayAdapter.add, which notifies observers when notify-on-change is set.
    	add(SubscriptionUtilities.convert(mContext, subscription, null));
    }
    public void setIsAccountSuspended(boolean isAccountSuspended) {
	    this.isAccountSuspended = isAccountSuspended;
    }
    public void setShowDurationBar(boolean isShowDurationBar){
        this.isShowDurationBar = isShowDurationBar;
    }
}

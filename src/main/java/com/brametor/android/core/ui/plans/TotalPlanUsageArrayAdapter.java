/*
 * Renders each plan display record as a list item showing that plan's total usage. The usage
 * itself is drawn into a single table row by a shared subscription utility. getView reuses a
 * recycled view only if it holds the expected container. It then clears the charging-policy table
 * and sets the usage title, expiry date and coupon note from the record and the constructor flag.
 * Every returned item is tagged with TAG.
 */
package com.brametor.android.core.ui.plans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.UsageDisplayRecord;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.android.core.util.UsageDisplayUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.time.TimeService;

import org.apache.commons.lang3.StringUtils;

import sa.ixsabex.app2.R;

/**
 * Usage array adapter.
 * 
 *
 */
public class TotalPlanUsageArrayAdapter extends ArrayAdapter<ParcelablePlanDisplayRecord> {

    /**
     * Used both to build table rows and to look up strings.
     */
    Context mContext;
    private LayoutInflater mInflater;
    
    // The time service for getting the time of now
    private TimeService timeService = ContextSingleton.getContext().getTimeService();

    /**
     * When false, the expiry date is always hidden, whatever the record holds.
     */
    private boolean showExpiredTime;

    public static final String TAG = "TOTAL_PLAN_USAGE";
    
    /**
     * The resource id 0 is never used, since getView inflates its own layout and never calls
     * super.getView.
     */
    public TotalPlanUsageArrayAdapter(Context context, boolean showExpiredTime) {
        super(context, 0);
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showExpiredTime = showExpiredTime;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View usageItemContainer = convertView;
        ParcelablePlanDisplayRecord record = getItem(position);
        // A recycled view from a different layout, lacking plan_usage_item_container, is
        // discarded. A new item is inflated against parent for layout params but not attached to
        // it.
        if (usageItemContainer == null || usageItemContainer.findViewById(R.id.plan_usage_item_container) == null) {
        	usageItemContainer = mInflater.inflate(R.layout.plan_usage_item, parent, false);
        }
        
        TableLayout chargingPolicies = (TableLayout)usageItemContainer.findViewById(R.id.charging_policies);
        // Recycled items still hold the previous record's row; without clearing, rows would pile
        // up on every rebind.
        chargingPolicies.removeAllViews();

        // The row is filled now but attached to the table only at the end, after the other views
        // are set.
        TableRow row = new TableRow(mContext);
        // fill the row with the total usage of the current product
        SubscriptionUtilities.updateCPView(mContext, timeService.getTime(), row, null, record, false, true, false, UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE, null, PlanUsageArrayAdapter.ExpirationDisplayType.SHOW_NONE, false);

        TextView usageTitle = (TextView) usageItemContainer.findViewById(R.id.plan_usage_title);
        if (usageTitle != null) {
            // The detailed-usage title appears only when the record's display types call for a
            // summary and its details are not hidden.
            if (UsageDisplayUtilities.isShowSummaryOnly(record.getUsageDisplayDurationType(), record.getUsageDisplayUnitType()) && !record.isHideUsageDetails()) {
                usageTitle.setVisibility(View.VISIBLE);
                usageTitle.setText(mContext.getString(R.string.plan_view_detailed_usage));
            } else {
                usageTitle.setVisibility(View.GONE);
            }
        }
        
        TextView elapsedTime = (TextView) usageItemContainer.findViewById(R.id.elapsed_time);
        if (elapsedTime != null) {
            // A null date string hides the field, just as a false showExpiredTime does.
            String dateAbsoluteString = Utilities.getExpiredAbsoluteString(mContext, record, true);
            if (showExpiredTime && dateAbsoluteString != null) {
                elapsedTime.setVisibility(View.VISIBLE);
                elapsedTime.setText(dateAbsoluteString);
            } else {
                elapsedTime.setVisibility(View.GONE);
            }
        }
        
        TextView couponProductNote = (TextView) usageItemContainer.findViewById(R.id.coupon_product_note);
        if (couponProductNote != null) {
            // Coupon products show the note only if it already has text. Nothing here sets that
            // text, so it comes from the inflated layout, and an empty note stays hidden.
            if (ParcelablePlanInformationRecord.ServiceProductType.COUPON.equals(record.getProductType())
                    && !StringUtils.isEmpty(couponProductNote.getText())) {
                couponProductNote.setVisibility(View.VISIBLE);
            } else {
                // Always disable the note by default
                couponProductNote.setVisibility(View.GONE);
            }
        }

        // Full-width row with a 10-pixel bottom margin, since setMargins takes pixels.
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 10);
        chargingPolicies.addView(row, params);
        
        // Add the tag for quickly searching through the list of views
        usageItemContainer.setTag(TAG);
        
        return usageItemContainer;
    }    
}

package com.brametor.android.core.ui.plans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelableSubscriberUsageRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.UsageDisplayDurationType;
import com.brametor.android.api.UsageDisplayRecord;
import com.brametor.android.api.UsageDisplayUnitType;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.DashListAdapterHelper;
import com.brametor.android.core.ui.DashListItemHelper;
import com.brametor.android.core.ui.DetailsFragment;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.PlanListType;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.android.core.util.UsageDisplayUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.time.TimeService;

import java.util.Date;
import java.util.List;

import org.joda.time.Duration;

import sa.ixsabex.app2.R;

/**
 * The adapter for the array list of Plan Displays
 */
public class PlanUsageArrayAdapter extends ArrayAdapter<ParcelablePlanDisplayRecord> {

  // Context is the parent
  Context mContext;
  private LayoutInflater mInflater;
  private boolean showSharedIcon = false;
  private boolean isSuppressUsageDisplay = false;
  private boolean isHideNoAllowancePlan = false;
  /**
   * The time service is read once, when the adapter is created, and reused for every row.
   */
  private TimeService timeService = ContextSingleton.getContext().getTimeService();
  private boolean showHeaderSubscriber = false;

  private ExpirationDisplayType expirationDisplayType;

  private AppSelector appSelector;

  private InitializationProvider initializationProvider;

  private PlanListType planListType;

  /**
   * The constructor
   * @param context the context to use
   */
  public PlanUsageArrayAdapter(Context context, ExpirationDisplayType expirationDisplayType) {
    // Resource id 0 is passed because getView inflates its own layout.
    super(context, 0);
    mContext = context;
    mInflater = (LayoutInflater)
        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.expirationDisplayType = expirationDisplayType;
    appSelector = AppSelector.getInstance(context);
    initializationProvider = ContextSingleton
        .getContext()
        .getInitializationProvider();
  }

    /**
     * The constructor
     * @param context the context to use
     * @param expirationDisplayType Expiration display type
     * @param showHeaderSubscriber Show the subscriber in the header
     * @param isHideNoAllowancePlan Hide the no-allowance plan
     */
    public PlanUsageArrayAdapter(Context context, ExpirationDisplayType expirationDisplayType,
            boolean showHeaderSubscriber, boolean isHideNoAllowancePlan) {
        this(context,expirationDisplayType);
        this.showHeaderSubscriber = showHeaderSubscriber;
        this.isHideNoAllowancePlan = isHideNoAllowancePlan;
    }

    /**
     * The constructor
     * @param context the activity to use
     * @param showSharedIcon should show the shared icon for group plans
     * @param isSuppressUsageDisplay whehther suppress the usage display
     * @param planListType Specific plan list type
     */
    public PlanUsageArrayAdapter(Context context, ExpirationDisplayType expirationDisplayType,
            boolean showSharedIcon, boolean isSuppressUsageDisplay, PlanListType planListType) {
        this(context,expirationDisplayType);
        this.showSharedIcon = showSharedIcon;
        this.isSuppressUsageDisplay = isSuppressUsageDisplay;
        this.planListType = planListType;
    }

    public void setShowSharedIcon(boolean showSharedIcon) {
        this.showSharedIcon = showSharedIcon;
    }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final ParcelablePlanDisplayRecord ppdr = getItem(position);
    View view = convertView;
    

    // get the layout from xml all the text fields and set the values
    if (convertView == null || convertView.findViewById(R.id.plan_usage_item_container) == null) {
      view = mInflater.inflate(R.layout.plan_usage_item, parent, false);
    }

    TableLayout tl = (TableLayout)view.findViewById(R.id.charging_policies);
    // Remove any old view in case it's a re-used view
    tl.removeAllViews();

    UsageDisplayDurationType usageDisplayDuration = ppdr.getUsageDisplayDurationTypeForDisplay();
    UsageDisplayUnitType usageDisplayUnit = ppdr.getUsageDisplayUnitTypeForDisplay();

    String timeElapsed = null;
    // The elapsed string is built only when both duration and unit are present and meant to be
    // shown. Otherwise it stays null and SHOW_ELAPSED hides the view.
    if (usageDisplayDuration!=null && usageDisplayUnit!=null
            && UsageDisplayUtilities.isShowDurationAndUnit(usageDisplayDuration, usageDisplayUnit)) {
        timeElapsed = SubscriptionUtilities.getElapsedTimeString(mContext,
                           this.timeService.getTime(), ppdr, this.planListType, true);
    }

    TextView timeElapsedView = (TextView) view.findViewById(R.id.elapsed_time);
    if(timeElapsedView!=null){
        String expiredTime =  Utilities.getExpiredAbsoluteString(mContext, ppdr, true);
      // Each branch with a string to show sets the view VISIBLE. When the chosen type has no
      // string to show, the view is hidden.
      if(expirationDisplayType == ExpirationDisplayType.SHOW_EXPIRATION && expiredTime!=null){
        timeElapsedView.setText(expiredTime);
        timeElapsedView.setVisibility(View.VISIBLE);
      }else if (expirationDisplayType == ExpirationDisplayType.SHOW_ELAPSED && timeElapsed!=null){
            timeElapsedView.setText(String.format(
                    mContext.getResources().getString(R.string.details_elapsed_format),
                    timeElapsed));
            timeElapsedView.setVisibility(View.VISIBLE);
      }else if (expirationDisplayType == ExpirationDisplayType.SHOW_EXPIRED_DEPLETED && expiredTime!=null){
        timeElapsedView.setText(expiredTime);
        timeElapsedView.setVisibility(View.VISIBLE);
      }else{
              timeElapsedView.setVisibility(View.GONE);
      }
    }

    // PERF: avoid all the ui rendering logic if isSuppressUsageDisplay is true.
    List<ParcelableSubscriberUsageRecord> subscriberUsageRecords = ppdr.getSubscriberUsageRecords();
    // With usage suppressed or no usage records, the item shows only the header and elapsed or
    // expiry line.
    if(!isSuppressUsageDisplay && subscriberUsageRecords != null) {

        /*
         * Some product types only display a dash list (icon, product name, policy info)
         */
        boolean isDashListItem = (subscriberUsageRecords.size() > 0
                && (ppdr.getProductType() == ParcelablePlanInformationRecord.ServiceProductType.ITSON_PLAN_TYPE))
                || (subscriberUsageRecords.size() == 0 && (ppdr.getProductType() == ParcelablePlanInformationRecord.ServiceProductType.VAS_PRODUCT_TYPE
                || ppdr.getProductType() == ParcelablePlanInformationRecord.ServiceProductType.COUPON));


      // Dash list items show a single summary row and return early, so no per-subscriber usage
      // rows are added for them.
      if(isDashListItem
              && expirationDisplayType == ExpirationDisplayType.SHOW_EXPIRED_DEPLETED) {
        final Date now = this.timeService.getTime();
        boolean isSubscriberSuspended = false;
        switch (ppdr.getProductType()) {
            case ITSON_PLAN_TYPE:
              // Only reached for ITSON plans with at least one usage record. It expects at least
              // one plan allowance, because get(0) on an empty list throws.
              String msisdn = ppdr.getPlanAllowances().get(0).getSubscriberIdentity();
              isSubscriberSuspended = ContextSingleton.getContext().getAccountServiceProvider()
                      .isSubscriberSuspended(msisdn);
              break;
            default:
              break;
        }
        DashListItemHelper dashListValues =
                DashListAdapterHelper.getDashListItemHelper(mContext, ppdr, isSubscriberSuspended, now, true);
        // History details rows get alpha applied to their usage display.
        if(planListType != null && planListType == PlanListType.HISTORY_DETAILS){
            dashListValues.setNeedSetAlphaUsage(true);
        }
        TableRow tableRow = new TableRow(mContext);
        View dashListView = dashListValues.getView(null);
        tableRow.addView(dashListView);
        tl.addView(tableRow, new TableLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
      }

      String mySubscriberId = initializationProvider.getSubscriberNetworkId();

      // Worked out once per item and captured by every row's click listener.
      boolean isEntitlementProduct = SubscriptionUtilities.isEntitlementProduct(mContext, ppdr.getSku());
      for (final ParcelableSubscriberUsageRecord psu : subscriberUsageRecords) {
        //Check whether it needs to hide the charging policy view.
        if(mustHideCP(psu)){
          continue;
        }

        // Hide no-allowance plan if "isHideNoAllowancePlan" is checked
        if(isHideNoAllowancePlan && hasNoAllowance(psu)){
            continue;
        }

        // Usage from removed subscribers becomes one summary row and the whole item returns here,
        // so records after it are not drawn. If the layout has no text view, the record falls
        // through and is drawn as a normal row.
        if (psu.getSubscriberId().equals("fake_subscriber_id")) {
          View v = mInflater.inflate(R.layout.usage_by_removed_subscribers_layout, null);
          TextView text = (TextView)v.findViewById(R.id.text);
          if (text != null) {
            String message = "";
            if (psu.getPlanType() != null) {
                switch (psu.getPlanType()) {
                    case VOICE: {
                        // Usage arrives in seconds and Duration takes milliseconds, so 90 seconds
                        // becomes 90000 ms.
                        Duration duration = new Duration(psu.getSubscriberUsageInSeconds().longValue() * 1000L);
                        String usageString = SubscriptionUtilities.getDurationShortString(mContext, duration,
                                SubscriptionUtilities.getHighestUnit(duration));
                        message = usageString;
                        break;
                    }
                    case MESSAGING:
                        message = SubscriptionUtilities.getMessagingPlanSize(mContext, psu.getSubscriberUsageInMessages());
                        break;
                    case DATA:
                        message = SubscriptionUtilities.displayPlanSize(mContext, psu.getSubscriberUsageInBytes().longValue());
                        break;
                    default:
                        message = "";
                        break;
                }
            }
            text.setText(mContext.getString(R.string.details_usage_by_removed_subscribers, message));
            tl.addView(v, new TableLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
          }
        }

        TableRow row = new TableRow(mContext);
        row.setClickable(true);
        // Only draw the click listener for my subscriberId
        // Don't draw it for other subscriber PlanUsageDisplays
        if (psu.getSubscriberId().equals(mySubscriberId)) {
            // Set up the widget to respond to clicks
            row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Operator precedence groups this as (SHOW_NONE and hidden usage details) or
                // entitlement product, so entitlement products never open details, whatever the
                // display type.
                if (expirationDisplayType == ExpirationDisplayType.SHOW_NONE
                        && ppdr.isHideUsageDetails()
                        || isEntitlementProduct) {
                    return;
                }
                ItsOnActivity item = (ItsOnActivity)Utilities.getActivityFromContext(mContext);

                // A record that is itself subscription info is passed with no charging policy id.
                // Otherwise its subscription info is passed together with its charging policy id.
                DetailsFragment detailsFragment =
                    DetailsFragment.newInstance(
                        ppdr.isSubscriptionInfoRecord() ? (ParcelableSubscriptionInformationRecord) ppdr: ppdr.getSubscriptionInformationRecord(),
                        !ppdr.isSubscriptionInfoRecord() ? ppdr.getChargingPolicyId(): null,
                            false,
                        showHeaderSubscriber);

                FragmentTransaction transaction = item.getSupportFragmentManager().beginTransaction();
                // Replace the fragment
                transaction.replace(R.id.fragment_container, detailsFragment);
                // Adding to the back stack lets Back return to this list instead of leaving the
                // activity.
                transaction.addToBackStack(null);
                transaction.commit();
            }
            });
        }
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        row.addView(ll);
        // Rows in this list always show the subscriber's actual usage.
        UsageDisplayRecord.PlanUsageDisplayType usageDisplayType =
                UsageDisplayRecord.PlanUsageDisplayType.SHOW_ACTUAL_SUBSCRIBER_USAGE;
        SubscriptionUtilities.updateCPView(mContext, this.timeService.getTime(), ll,
                psu, ppdr, false,false, this.showSharedIcon, usageDisplayType,
                planListType,
                expirationDisplayType, false);
        tl.addView(row, new TableLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
      }
    }
    // Return the completed view to render on screen
    return view;
  }

  /**
   * return true: hide charging policy view while label of charging policy is null or empty string.
   * @param psu
   * @return whether hide charging policy view
   */
  private boolean mustHideCP(ParcelableSubscriberUsageRecord psu){
    // A null or empty label both count as no label.
    return (psu.getLabel() == null || psu.getLabel().equals(""));
  }

    /**
     * return true: the plan which has no allowance.
     * @param psu
     * @return whether the plan has no allowance
     */
    private boolean hasNoAllowance(ParcelableSubscriberUsageRecord psu){
        // A plan counts as having no allowance only when all three limits (bytes, messages,
        // seconds) are zero or negative.
        return (psu.getUsageLimitInBytes() <=0 && psu.getUsageLimitInMessages() <=0
                && psu.getUsageLimitInSeconds() <=0);
    }
  
  /**
   * Configures how expiration is displayed
   */
  public enum ExpirationDisplayType {
    /** Display expiration date */
    SHOW_EXPIRATION,
    /** Display depleted for depleted products and expired for other products */
    SHOW_EXPIRED_DEPLETED,
    /** Display elapsed */
    SHOW_ELAPSED,
    /** Don't display either */
    SHOW_NONE
  }
}

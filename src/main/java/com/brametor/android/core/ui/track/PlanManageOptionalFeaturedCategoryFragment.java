/*
 * Builds the plan-management list as up to five titled sections: an optional primary category,
 * value-added services, coupons, recurring plans and one-time plans. onCreateView reads resource
 * flags and creates one DashExpandableListAdapter per section, the fixed headers and the outer
 * SeparatedListWithButtonedSectionAdapter. updateUI then asks the catalog provider for the plan
 * catalog, resolves the optional category's display name, sorts every incoming record into one
 * section and rebuilds the outer adapter. Each catalog outcome passes 16 to
 * setMaskAndUpdateWaitingIndicator, the same 0x10 bit that onCreateView adds to
 * targetCompletedResponsesMask. The section adapters are fields assigned only in onCreateView, so
 * the notify and suspend helpers depend on that call having run, which adaptersNotNull checks.
 */
package com.brametor.android.core.ui.track;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.UsageDisplayRecord;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.DashArrayAdapter;
import com.brametor.android.core.ui.DashExpandableListAdapter;
import com.brametor.android.core.ui.PlanListType;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.views.SeparatedListWithButtonedSectionAdapter;
import com.brametor.android.core.util.SubscriptionPlanComparator;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.providers.CatalogProvider;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Fragment for Plan Management. It shows the user's plans grouped into
 * sections.
 */
public class PlanManageOptionalFeaturedCategoryFragment extends
		AbstractPlanManageFragment  {

	private static final Logger LOG = LoggerFactory.getLogger(PlanManageOptionalFeaturedCategoryFragment.class);

	private final boolean DEBUG_CATEGORY_GUID_AND_EXPIRED_TIMES = false;

    /**
     * Category guid that pulls matching plans into the first section ahead of every other rule;
     * while it is null, no plan is placed there.
     */
    private String optionalPrimaryPlanCategoryGuid;
    /**
     * Display title of the first section, looked up from the catalog in updateUI; stays null when
     * the lookup fails or no category matches.
     */
    private String optionalPrimaryPlanCategoryName;

    /**
     * Outer adapter that stacks each section's header and child adapter; it is cleared and
     * refilled on every update.
     */
    private SeparatedListWithButtonedSectionAdapter mAdapter = null;

    private CatalogProvider catalogProvider = ContextSingleton.getContext().getCatalogProvider();
    /**
     * One sort mode, reused for a new comparator on each section before it is added.
     */
    private SubscriptionPlanComparator.Sort sort = SubscriptionPlanComparator.Sort.expired_displayAlpha;

	/**
	 * Titles by position: index 0 is value-added services, 1 coupons, 2 recurring and 3 one-time,
	 * as read in onCreateView; reordering the array swaps the section titles.
	 */
	private int[] sectionsTitleResIds = new int[] {
			R.string.myplans_header_value_added_services,
			R.string.myplans_header_coupons,
			R.string.myplans_header_recurring,
			R.string.myplans_header_one_time
	};
	/**
	 * Unlike the other four headers, this one is rebuilt in each update because its title comes
	 * from the asynchronous catalog lookup.
	 */
	private SeparatedListWithButtonedSectionAdapter.HeaderData optionalPrimaryCategoryHeader;
	private SeparatedListWithButtonedSectionAdapter.HeaderData valueAddedServicesHeader;
	private SeparatedListWithButtonedSectionAdapter.HeaderData couponsHeader;
	private SeparatedListWithButtonedSectionAdapter.HeaderData recurringHeader;
	private SeparatedListWithButtonedSectionAdapter.HeaderData oneTimeHeader;
	
    private DashExpandableListAdapter optionalPrimaryCategoryAdapter;
    private DashExpandableListAdapter valueAddedServicesAdapter;
    private DashExpandableListAdapter couponsAdapter;
    private DashExpandableListAdapter recurringAdapter;
    private DashExpandableListAdapter oneTimeAdapter;

	/**
	 * Defaults are overwritten from boolean resources in onCreateView; the header handlers read
	 * them only when a header view is built, so the resource values win.
	 */
	private boolean removeSectionHeaderActionButtonOptionalPrimaryCategory = true;
	private boolean removeSectionHeaderActionButtonValueAddedServices = true;
	private boolean removeSectionHeaderActionButtonCoupons = true;
	private boolean removeSectionHeaderActionButtonRecurring = true;
	private boolean removeSectionHeaderActionButtonOnetime = true;

	/**
	 * Only the optional primary section is kept when empty by default; each flag is reloaded from
	 * resources in onCreateView and decides whether an empty section is added at all.
	 */
	private boolean removeEmptySectionOptionalPrimaryCategory = false;
	private boolean removeEmptySectionValueAddedServices = true;
	private boolean removeEmptySectionCoupons = true;
	private boolean removeEmptySectionRecurring = true;
	private boolean removeEmptySectionOnetime = true;

    protected BaseAdapter getBaseAdapter() {
        return mAdapter;
    }

    /**
     * All six adapters are assigned only in onCreateView, so this stays false until it has run.
     */
    protected boolean adaptersNotNull() {
        return (mAdapter != null && optionalPrimaryCategoryAdapter != null && valueAddedServicesAdapter != null
        		&& couponsAdapter != null && recurringAdapter != null && oneTimeAdapter != null) ;
    }

    /**
     * Section adapters are notified first and the outer adapter last, so the outer list recomputes
     * its rows from section counts that are already current.
     */
    protected void notifyDataSetChanged() {
        optionalPrimaryCategoryAdapter.notifyDataSetChanged();
        valueAddedServicesAdapter.notifyDataSetChanged();
        couponsAdapter.notifyDataSetChanged();
        recurringAdapter.notifyDataSetChanged();
        oneTimeAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Forwards the flag to all five section adapters; the outer adapter is not told and keeps only
     * the sections.
     */
    protected void setIsAccountSuspended(boolean isSuspended) {
        optionalPrimaryCategoryAdapter.setIsAccountSuspended(isSuspended);
        valueAddedServicesAdapter.setIsAccountSuspended(isSuspended);
        couponsAdapter.setIsAccountSuspended(isSuspended);
        recurringAdapter.setIsAccountSuspended(isSuspended);
        oneTimeAdapter.setIsAccountSuspended(isSuspended);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LOG.debug("onCreateView");
        // Registers the 0x10 response bit that the catalog callbacks in updateUI report with
        // setMaskAndUpdateWaitingIndicator(16).
        targetCompletedResponsesMask |= 0x10;

        // Created before super.onCreateView so the outer adapter already exists while the
        // superclass builds the view.
        mAdapter = new SeparatedListWithButtonedSectionAdapter(context);
        View view =  super.onCreateView(inflater, container, savedInstanceState);

        // The renew callback goes to every section except the optional primary one, whose adapter
        // uses the constructor without it.
        DashArrayAdapter.IRenewCallback renewCallback = getRenewCallback();
        // read some configuration flags
        removeSectionHeaderActionButtonOptionalPrimaryCategory = getResources().getBoolean(R.bool.my_plans_remove_section_header_action_button_optional_primary_category);
        removeSectionHeaderActionButtonValueAddedServices = getResources().getBoolean(R.bool.my_plans_remove_section_header_action_button_value_added_services);
        removeSectionHeaderActionButtonCoupons = getResources().getBoolean(R.bool.my_plans_remove_section_header_action_button_coupons);
        removeSectionHeaderActionButtonRecurring = getResources().getBoolean(R.bool.my_plans_remove_section_header_action_button_recurring);
        removeSectionHeaderActionButtonOnetime = getResources().getBoolean(R.bool.my_plans_remove_section_header_action_button_onetime);

        removeEmptySectionOptionalPrimaryCategory = getResources().getBoolean(R.bool.my_plans_remove_empty_section_optional_primary_category);
        removeEmptySectionValueAddedServices = getResources().getBoolean(R.bool.my_plans_remove_empty_section_value_added_services);
        removeEmptySectionCoupons = getResources().getBoolean(R.bool.my_plans_remove_empty_section_coupons);
        removeEmptySectionRecurring = getResources().getBoolean(R.bool.my_plans_remove_empty_section_recurring);
        removeEmptySectionOnetime = getResources().getBoolean(R.bool.my_plans_remove_empty_section_onetime);

        // Every section shows total plan usage in MANAGE mode with the progress label hidden; the
        // empty view depends on that section's remove-empty flag and layout.
        optionalPrimaryCategoryAdapter = new DashExpandableListAdapter(context, UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE, PlanListType.MANAGE);
        optionalPrimaryCategoryAdapter.setHideProgressLabel(true);
        optionalPrimaryCategoryAdapter.setEmptyView(getSectionEmptyView(removeEmptySectionOptionalPrimaryCategory, R.layout.dash_list_optional_primary_category_none_item));

        valueAddedServicesAdapter = new DashExpandableListAdapter(context, UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE, PlanListType.MANAGE, renewCallback);
        valueAddedServicesAdapter.setHideProgressLabel(true);
        valueAddedServicesAdapter.setEmptyView(getSectionEmptyView(removeEmptySectionValueAddedServices, R.layout.dash_list_value_added_services_none_item));

        couponsAdapter = new DashExpandableListAdapter(context, UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE, PlanListType.MANAGE, renewCallback);
        couponsAdapter.setHideProgressLabel(true);
        couponsAdapter.setEmptyView(getSectionEmptyView(removeEmptySectionCoupons, R.layout.dash_list_coupons_none_item));

        recurringAdapter = new DashExpandableListAdapter(context, UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE, PlanListType.MANAGE, renewCallback);
        recurringAdapter.setHideProgressLabel(true);
        recurringAdapter.setEmptyView(getSectionEmptyView(removeEmptySectionRecurring, R.layout.dash_list_recurring_plan_none_item));

        oneTimeAdapter = new DashExpandableListAdapter(context, UsageDisplayRecord.PlanUsageDisplayType.SHOW_TOTAL_PLAN_USAGE, PlanListType.MANAGE, renewCallback);
        oneTimeAdapter.setHideProgressLabel(true);
        oneTimeAdapter.setEmptyView(getSectionEmptyView(removeEmptySectionOnetime, R.layout.dash_list_add_on_plan_none_item));

        // Header titles are resolved once here and captured by the handlers, so a header view
        // built later reuses the same text.
        final String valueAddedServicesTitle = context.getString(sectionsTitleResIds[0]);
        // The handler builds the header view on demand; with the remove flag set it gets no action
        // type, otherwise its click launches a deeplink from the clicked view.
        valueAddedServicesHeader = new SeparatedListWithButtonedSectionAdapter.HeaderData(new SeparatedListWithButtonedSectionAdapter.HeaderData.Handler() {
			@Override
			public View getView(ViewGroup parent) {
		        return Utilities.getListHeaderView(context, parent, 
		        		removeSectionHeaderActionButtonValueAddedServices ? Utilities.ListHeaderActionType.NONE : Utilities.ListHeaderActionType.ADD_VALUE_ADDED_SERVICES,
		        		new View.OnClickListener() {
				  			@Override
							public void	onClick(View v) {
				  				launchDeeplink(v);
				  			}            
		            	},
		            	valueAddedServicesTitle);
			}
		}, valueAddedServicesTitle);

        // Same header pattern as above, with ADD_COUPONS as the action type when the button is
        // kept.
        final String couponsTitle = context.getString(sectionsTitleResIds[1]);
        couponsHeader = new SeparatedListWithButtonedSectionAdapter.HeaderData(new SeparatedListWithButtonedSectionAdapter.HeaderData.Handler() {
			@Override
			public View getView(ViewGroup parent) {
		        return Utilities.getListHeaderView(context, parent,
		        		removeSectionHeaderActionButtonCoupons ? Utilities.ListHeaderActionType.NONE : Utilities.ListHeaderActionType.ADD_COUPONS,
		            	new View.OnClickListener() {
				  			@Override
							public void	onClick(View v) {
				  				launchDeeplink(v);
				  			}            
		            	},
		            	couponsTitle);
			}
		}, couponsTitle);

        // Recurring and one-time headers both use the plain ADD action when their buttons are
        // kept.
        final String recurringTitle = context.getString(sectionsTitleResIds[2]);
        recurringHeader = new SeparatedListWithButtonedSectionAdapter.HeaderData(new SeparatedListWithButtonedSectionAdapter.HeaderData.Handler() {
			@Override
			public View getView(ViewGroup parent) {
		        return Utilities.getListHeaderView(context, parent,
		        		removeSectionHeaderActionButtonRecurring ? Utilities.ListHeaderActionType.NONE : Utilities.ListHeaderActionType.ADD,
		            	new View.OnClickListener() {
				  			@Override
							public void	onClick(View v) {
				  				launchDeeplink(v);
				  			}            
		            	},
		            	recurringTitle);
			}
		}, recurringTitle);

        final String oneTimeTitle = context.getString(sectionsTitleResIds[3]);
        oneTimeHeader = new SeparatedListWithButtonedSectionAdapter.HeaderData(new SeparatedListWithButtonedSectionAdapter.HeaderData.Handler() {
			@Override
			public View getView(ViewGroup parent) {
		        return Utilities.getListHeaderView(context, parent,
		        		removeSectionHeaderActionButtonOnetime ? Utilities.ListHeaderActionType.NONE : Utilities.ListHeaderActionType.ADD,
		            	new View.OnClickListener() {
				  			@Override
							public void	onClick(View v) {
				  				launchDeeplink(v);
				  			}            
		            	},
		            	oneTimeTitle);
			}
		}, oneTimeTitle);

        // Read last, after all adapters and headers exist; updateUI compares each plan's category
        // guid against this value.
        optionalPrimaryPlanCategoryGuid = getOptionalPrimaryPlanCategoryGuid();
        return view;
    }


	/**
	 * The eight incoming lists are the base class's pre-grouped records; they are regrouped here
	 * into five sections once the category name is known, so nothing is shown until a catalog
	 * callback fires.
	 */
	@Override
	protected void updateUI(
			ArrayList<ParcelableSubscriptionInformationRecord> simplePlans,
			ArrayList<ParcelableSubscriptionInformationRecord> basePlans,
			ArrayList<ParcelableSubscriptionInformationRecord> recurring,
			ArrayList<ParcelableSubscriptionInformationRecord> oneTime,
			ArrayList<ParcelableSubscriptionInformationRecord> bundles,
			ArrayList<ParcelableSubscriptionInformationRecord> vas,
			ArrayList<ParcelableSubscriptionInformationRecord> coupons,
			ArrayList<ParcelableSubscriptionInformationRecord> others) {

        // lookup the category of the optional primary plan category guid
        catalogProvider.getSpecializedPlanCatalog(new ProviderCallbackHandlerUI<ClientCategory>(PlanManageOptionalFeaturedCategoryFragment.this) {
			// Each of the three outcomes sets the category name, rebuilds the sections and reports
			// bit 16, so the waiting indicator is updated whether the lookup succeeds, fails or
			// answers from cache.
			@Override
			public void onCachedUI(ClientCategory category) {
		        optionalPrimaryPlanCategoryName = getMatchOptionalPrimaryPlanCategoryName(optionalPrimaryPlanCategoryGuid, category);
		        update();
				setMaskAndUpdateWaitingIndicator(16);				
			}

			@Override
			public void onSuccessUI(ClientCategory category) {				
				optionalPrimaryPlanCategoryName = getMatchOptionalPrimaryPlanCategoryName(optionalPrimaryPlanCategoryGuid, category);
				update();
				setMaskAndUpdateWaitingIndicator(16);				
			}
		
			@Override
			public void onFailureUI(ClientError error) {	
				// On failure the first section keeps its plans but its header gets a null title.
				optionalPrimaryPlanCategoryName = null;
		        update();
				setMaskAndUpdateWaitingIndicator(16);				
			}

			// Depth-first search that checks a node before its subcategories and returns the first
			// match. Example: for a root with children A and B where B's child has the guid, it
			// checks root, A and A's subtree, then B, then B's child and returns that name. A null
			// guid never equals a category guid, so it returns null after visiting the whole tree.
			private String getMatchOptionalPrimaryPlanCategoryName(String optionalPrimaryPlanCategoryGuid, ClientCategory clientCategory) {
				if (clientCategory != null) {
					if (clientCategory.getGuid().equals(optionalPrimaryPlanCategoryGuid)) {
						LOG.debug("optionalPrimaryPlanCategoryGuid match {}", clientCategory.getGuid());
						return clientCategory.getName();
					}
					for (ClientCategory clientSubCategory :  clientCategory.getSubcategories()) {
						LOG.debug("clientSubCategory Guid {} name {}", clientSubCategory.getGuid(), clientSubCategory.getName());
						String category = getMatchOptionalPrimaryPlanCategoryName(optionalPrimaryPlanCategoryGuid, clientSubCategory);
						if (category != null) {
							return category;
						}
					}
				}
				return null;
			}
			
		    // Rebuilds every section from scratch, so it can run more than once for the same
		    // incoming lists without duplicating rows, as long as the caller's others list is
		    // restored at the end.
		    private void update() {
		        // The header captures the name field as it is now; a later update creates a new
		        // header with the newer name.
		        optionalPrimaryCategoryHeader = new SeparatedListWithButtonedSectionAdapter.HeaderData(new SeparatedListWithButtonedSectionAdapter.HeaderData.Handler() {
					@Override
					public View getView(ViewGroup parent) {
				        return Utilities.getListHeaderView(context, parent, 
				        		removeSectionHeaderActionButtonOptionalPrimaryCategory ? Utilities.ListHeaderActionType.NONE : Utilities.ListHeaderActionType.ADD,
				        		new View.OnClickListener() {
						  			@Override
									public void	onClick(View v) {
						  				launchDeeplink(v);
						  			}            
				            	},
				            	optionalPrimaryPlanCategoryName);
					}
				}, optionalPrimaryPlanCategoryName);

		        ArrayList<ParcelableSubscriptionInformationRecord> optionalPrimaryCategoryList = new ArrayList<ParcelableSubscriptionInformationRecord>();
		        ArrayList<ParcelableSubscriptionInformationRecord> valueAddedServicesList = new ArrayList<ParcelableSubscriptionInformationRecord>();
		        ArrayList<ParcelableSubscriptionInformationRecord> couponsList = new ArrayList<ParcelableSubscriptionInformationRecord>();
		        ArrayList<ParcelableSubscriptionInformationRecord> recurringPlanList = new ArrayList<ParcelableSubscriptionInformationRecord>();
		        ArrayList<ParcelableSubscriptionInformationRecord> oneTimePlanList = new ArrayList<ParcelableSubscriptionInformationRecord>();
		        // Size of the caller's others list before this pass, used below to strip only the
		        // records appended here.
		        final int othersInitialSize = others.size();

		        // loop through every list and pull of the relevant plans.

		        //
		        // Go through simple plans
		        //
		        for (ParcelableSubscriptionInformationRecord volatileExpiringPlan : simplePlans) {
		        	if (optionalPrimaryPlanCategoryGuid != null &&
		        		optionalPrimaryPlanCategoryGuid.equals(volatileExpiringPlan.getCategoryGuid())) {
	                	// Optional Primary Plans
		        		optionalPrimaryCategoryList.add(volatileExpiringPlan);
	                } else if (volatileExpiringPlan.isRecurring()) {
	                    // Recurring Plans
	                    recurringPlanList.add(volatileExpiringPlan);
	                } else if (volatileExpiringPlan.isOnetime()) {
	                    // One-time Plans
	                    oneTimePlanList.add(volatileExpiringPlan);
	                } else {
	                    // everything else
	                    others.add(volatileExpiringPlan);
	                }
		        }

	            //
	            // Go through base plans
	            //
	            for (ParcelableSubscriptionInformationRecord volatileExpiringPlan : basePlans) {
	            	// Base plans also check the product type after the guid match: VAS before
	            	// coupons before recurring before one-time. A null plan information record
	            	// makes both product checks false, so such a plan is placed by its recurring
	            	// or one-time flag alone.
	            	if (optionalPrimaryPlanCategoryGuid != null &&
	            		optionalPrimaryPlanCategoryGuid.equals(volatileExpiringPlan.getCategoryGuid())) {
	                	// Optional Primary Plans
	            		optionalPrimaryCategoryList.add(volatileExpiringPlan);
	                } else {
	                    boolean isValueAddedServices = (volatileExpiringPlan.getPlanInformationRecord() != null && volatileExpiringPlan.getPlanInformationRecord().getProductType()
	                            == ParcelablePlanInformationRecord.ServiceProductType.VAS_PRODUCT_TYPE);

	                    boolean isCoupons = (volatileExpiringPlan.getPlanInformationRecord() != null && volatileExpiringPlan.getPlanInformationRecord().getProductType()
	                            == ParcelablePlanInformationRecord.ServiceProductType.COUPON);

	                    if (isValueAddedServices) {
	                        // Value Added Services
	                        valueAddedServicesList.add(volatileExpiringPlan);
	                    } else if (isCoupons ) {
	                        // Coupons
	                        couponsList.add(volatileExpiringPlan);
	                    } else if (volatileExpiringPlan.isRecurring()) {
	                        // Recurring Plans
	                        recurringPlanList.add(volatileExpiringPlan);
	                    } else if (volatileExpiringPlan.isOnetime()) {
	                        // One-time Plans
	                        oneTimePlanList.add(volatileExpiringPlan);
	                    } else {
	                        // everything else
	                        others.add(volatileExpiringPlan);
	                    }
	                }
	            }

	            //
	            // Go through recurring plans
	            //
	            for (ParcelableSubscriptionInformationRecord volatileExpiringPlan : recurring) {
	            	// Records already grouped as recurring, one-time, VAS or coupons keep their
	            	// group unless their category guid matches, which moves them to the first
	            	// section.
	            	if (optionalPrimaryPlanCategoryGuid != null &&
	            		optionalPrimaryPlanCategoryGuid.equals(volatileExpiringPlan.getCategoryGuid())) {
	                	// Optional Primary Plans
	            		optionalPrimaryCategoryList.add(volatileExpiringPlan);
	                } else {
	                	recurringPlanList.add(volatileExpiringPlan);
	                }
	            }

	            //
	            // Go through one time plans
	            //
	            for (ParcelableSubscriptionInformationRecord volatileExpiringPlan : oneTime) {
	            	if (optionalPrimaryPlanCategoryGuid != null &&
	            		optionalPrimaryPlanCategoryGuid.equals(volatileExpiringPlan.getCategoryGuid())) {
	                	// Optional Primary Plans
	            		optionalPrimaryCategoryList.add(volatileExpiringPlan);
	                } else {
	                	oneTimePlanList.add(volatileExpiringPlan);
	                }
	            }

	            //
	            // Go through bundled plans
	            //
	            for (ParcelableSubscriptionInformationRecord volatileExpiringPlan : bundles) {
	            	if (optionalPrimaryPlanCategoryGuid != null &&
	            		optionalPrimaryPlanCategoryGuid.equals(volatileExpiringPlan.getCategoryGuid())) {
	                	// Optional Primary Plans
	            		optionalPrimaryCategoryList.add(volatileExpiringPlan);
	                } else  if (volatileExpiringPlan.isRecurring()) {
	                    // Recurring Plans
	                    recurringPlanList.add(volatileExpiringPlan);
	                } else if (volatileExpiringPlan.isOnetime()) {
	                    // One-time Plans
	                    oneTimePlanList.add(volatileExpiringPlan);
	                } else {
	                    // everything else
	                    others.add(volatileExpiringPlan);
	                }
	            }

	            //
	            // Go through value added services
	            //
	            for (ParcelableSubscriptionInformationRecord volatileExpiringPlan : vas) {
	            	if (optionalPrimaryPlanCategoryGuid != null &&
	            		optionalPrimaryPlanCategoryGuid.equals(volatileExpiringPlan.getCategoryGuid())) {
	                	// Optional Primary Plans
	            		optionalPrimaryCategoryList.add(volatileExpiringPlan);
	                } else {
	                    // Value Added Services
	                    valueAddedServicesList.add(volatileExpiringPlan);
	                }
	            }

	            //
	            // Go through coupons
	            //
	            for (ParcelableSubscriptionInformationRecord volatileExpiringPlan : coupons) {
	            	if (optionalPrimaryPlanCategoryGuid != null &&
	            		optionalPrimaryPlanCategoryGuid.equals(volatileExpiringPlan.getCategoryGuid())) {
	                	// Optional Primary Plans
	            		optionalPrimaryCategoryList.add(volatileExpiringPlan);
	                } else {
	                    couponsList.add(volatileExpiringPlan);
	                }
	            }

	            // Leftover records, including any the caller put in others, are shown in the
	            // one-time section. The appended tail is then cleared so the caller's list is back
	            // to its original size. Example: others starts with 2 records and this pass adds
	            // 3; oneTimePlanList gains all 5, then subList(2, 5) is cleared, leaving the
	            // original 2. Without it a second update would add the 3 again.
	            if (!others.isEmpty()) {
		            oneTimePlanList.addAll(others);
		            others.subList(othersInitialSize, others.size()).clear();
	            }

	            // Each section adapter is refilled before its count is checked below, so the
	            // counts reflect this pass.
	            updateAdapter(optionalPrimaryCategoryList, optionalPrimaryCategoryAdapter);
	            updateAdapter(valueAddedServicesList, valueAddedServicesAdapter);
	            updateAdapter(couponsList, couponsAdapter);
	            updateAdapter(recurringPlanList, recurringAdapter);
	            updateAdapter(oneTimePlanList, oneTimeAdapter);

	            // Clearing first keeps repeated updates from stacking duplicate sections.
	            mAdapter.clear();
	            // A section is added when it has rows or its remove-empty flag is false; an empty
	            // section that is kept shows its empty view. Section order in the list follows the
	            // order of these blocks.
	            if (optionalPrimaryCategoryAdapter.getCount() > 0 ||
	            	!removeEmptySectionOptionalPrimaryCategory) {
		            // Each section is sorted on its own, so the order only applies within that
		            // section.
		            optionalPrimaryCategoryAdapter.sort(new SubscriptionPlanComparator(sort));
		            mAdapter.addSection(context, optionalPrimaryCategoryHeader, optionalPrimaryCategoryAdapter, optionalPrimaryCategoryAdapter.getEmptyView());
	            }
	            if (valueAddedServicesAdapter.getCount() > 0 ||
	            	!removeEmptySectionValueAddedServices) {
	            	valueAddedServicesAdapter.sort(new SubscriptionPlanComparator(sort));
	            	mAdapter.addSection(context, valueAddedServicesHeader, valueAddedServicesAdapter, valueAddedServicesAdapter.getEmptyView());
	            }
	            if (couponsAdapter.getCount() > 0 ||
		            !removeEmptySectionCoupons) {
	            	couponsAdapter.sort(new SubscriptionPlanComparator(sort));
	            	mAdapter.addSection(context, couponsHeader, couponsAdapter, couponsAdapter.getEmptyView());
	            }
	            if (recurringAdapter.getCount() > 0 ||
	    	        !removeEmptySectionRecurring) {
	            	recurringAdapter.sort(new SubscriptionPlanComparator(sort));
	            	mAdapter.addSection(context, recurringHeader, recurringAdapter, recurringAdapter.getEmptyView());
	            }
	            if (oneTimeAdapter.getCount() > 0 ||
		            !removeEmptySectionOnetime) {
	            	oneTimeAdapter.sort(new SubscriptionPlanComparator(sort));
	            	mAdapter.addSection(context, oneTimeHeader, oneTimeAdapter, oneTimeAdapter.getEmptyView());
	            }
	            // Tells the outer list that its section layout changed after the sections were
	            // re-added.
	            mAdapter.notifyDataSetChanged();
		    }
		});		
	}

	/**
	 * Reads the carrier extension map when a system configuration exists and returns null; with a
	 * null guid, every category check in updateUI is false.
	 */
	private String getOptionalPrimaryPlanCategoryGuid() {
		InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();
		if (initializationProvider.getSystemConfiguration() != null) {
			initializationProvider.getSystemConfiguration().getCarrierExtMap();
		}
		// no optional primary plan category guid is taken from the carrier extensions
		return null;
	}
}

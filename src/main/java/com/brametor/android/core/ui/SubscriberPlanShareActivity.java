/*
 * Shows the plans of one subscriber, read from the launching intent, and lets the user reassign
 * each assignable plan to another account subscriber before sending the changes in one update. On
 * every resume it first loads the account's subscribers and then the subscription bundle, turning
 * each visible non-exclusive plan into a row in a table built from an array adapter. Picks made in
 * a row's single-choice dialog are held in a queue keyed by plan, and that queue alone decides
 * whether the apply button is enabled. Apply expands each queued pick into a full set of
 * per-subscriber allowances for that plan, keeps only those whose percentage differs from the
 * plan's current value, sends them, and closes the screen whatever the result.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.api.ParcelableSubscriberUsageRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.subscriptions.ParcelablePlanAllowance;
import com.brametor.android.api.subscriptions.ParcelableSubscriberAllowance;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.subscriber.EnhancedCheckBoxAdapter;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientPlanSubscriptionAllowance;
import com.brametor.client.core.model.ClientPlanSubscriptionAllowances;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;
import com.brametor.client.core.providers.AccountUsageProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class SubscriberPlanShareActivity extends ItsOnActivity {

    private static final Logger LOG = LoggerFactory.getLogger(SubscriberPlanShareActivity.class);
    /**
     * Intent extra key under which onCreate reads the subscriber whose plans this screen edits.
     */
    public static final String SUBSCRIBER = "SUBSCRIBER";
    private TextView applyButton;
    private LinearLayout body;
    private ParcelableSubscriber subscriber;
    private TextView operationLabel;
    /**
     * One entry per listed plan for the edited subscriber. It is the same list object the adapter
     * was built on, and apply appends reassignment entries to it before filtering.
     */
    private List<ParcelableSubscriberAllowance> subscriberPlanShareRecords;
    private boolean showShareSuccess = false;
    private boolean reallocateNeeded = false;
    private boolean reallocated = true;
    /**
     * Account subscribers loaded before the plan list is built. Assignable rows use them as the
     * dialog choices, so the position of an entry here is the index the dialog reports.
     */
    private List<ClientSubscriberNetworkId> clientSubscriberNetworkIds = new ArrayList<ClientSubscriberNetworkId>();

    /**
     * Pending reassignments, at most one per plan id. They are kept across resumes, so a rebuilt
     * list still shows the user's picks, and they are cleared only on back press.
     */
    private AssignablesArrayList assignableTaskQueue = new AssignablesArrayList();
    
    private AccountUsageProvider accountUsageProvider = 
        ContextSingleton.getContext().getAccountUsageProvider();

    /**
     * Keeps each allowance whose plan has an allowance entry for the target subscriber with a
     * different percentage. An allowance is added once per such entry, and one with no matching
     * entry is dropped, so an unchanged row never reaches the server.
     */
    private List<ParcelableSubscriberAllowance> calculateChangedAllowances(List<ParcelableSubscriberAllowance> allowancesForCurrentSubscriberEdit) {

    	List<ParcelableSubscriberAllowance>  destAllowances = new ArrayList<ParcelableSubscriberAllowance>();
    	for (ParcelableSubscriberAllowance currentAllowance : allowancesForCurrentSubscriberEdit) {
    		List<ParcelablePlanAllowance> planAllowances = currentAllowance.getPlan().getPlanAllowances();
			if (planAllowances != null) {
				for (ParcelablePlanAllowance planAllowance : planAllowances) {
					// The target is the reassignment's subscriber when one was set by
					// appendChangedAssignments, otherwise the subscriber being edited.
					String subscriberId = null;
					if (currentAllowance.getAssignSubcriberId()==null)
						subscriberId = subscriber.getIdentity();
					else
						subscriberId = currentAllowance.getAssignSubcriberId();
					if (planAllowance.getSubscriberIdentity().equals(subscriberId) ) {
						// Example: the plan holds A at 100 and B at 0, and the queue moves it to
						// B. The entries A→0 and B→100 both differ from 100 and 0, so both are
						// kept. A row built by updatePlans copies its percentage from the plan
						// itself, so it matches and is dropped.
						if (planAllowance.getAllowancePercentage() != currentAllowance.getSubscriberAllowancePercent())
							destAllowances.add(currentAllowance);
					}
				}
			}
    	}	
    	return destAllowances;
	}

	/**
	 * Expands each queued pick into one allowance per plan allowance entry, giving 100 to the
	 * picked subscriber and 0 to every other entry. The plan therefore ends up with a single full
	 * holder once the filtered list is sent.
	 */
	private void appendChangedAssignments(List<ParcelableSubscriberAllowance> allowances) {
		// send all allowances for all related plans
    	for (AssignableQueueItem taskItem: assignableTaskQueue) {
    		ParcelablePlanInformationRecord planRecord = taskItem.plan;
    		for (ParcelablePlanAllowance planAllowance : planRecord.getPlanAllowances()) {
    			ParcelableSubscriberAllowance overrideAllowance = 
    				new ParcelableSubscriberAllowance();
            	overrideAllowance.setPlanIconHash(planRecord.getDisplayPlanIconHash());
            	overrideAllowance.setPlanName(planRecord.getDisplayPlanName());
            	// The control app puts the plan subscription id in the policy field. Other apps
            	// put the plan id there and the subscription id in its own field.
            	if (appSelector.getCurrentApp() == AppType.CONTROL_APP)
                	overrideAllowance.setSubscriptionServicePolicyId(planRecord.getServicePlanSubscriptionId());
                else {
                	overrideAllowance.setSubscriptionServicePolicyId(planRecord.getServicePlanId());
                	overrideAllowance.setSubscriptionId(planRecord.getServicePlanSubscriptionId());
		    	}
            	overrideAllowance.setPlan(planRecord);
            	overrideAllowance.setAssignSubcriberId(planAllowance.getSubscriberIdentity());
            	overrideAllowance.setSubscriberAllowancePercent(
            			StringUtils.equals(taskItem.subscriberId,planAllowance.getSubscriberIdentity()) ? 100 : 0);
            	overrideAllowance.setAllowanceId(planAllowance.getId());
            	allowances.add(overrideAllowance);
    		}
    	}
	}
    
    /**
     * Sends only the changed allowances, then closes the screen on both success and failure. A
     * failure is logged and told to the user in an error toast.
     */
    private void updateChangedAllowancesAndExitActivity(List<ParcelableSubscriberAllowance> source){

    	// The filter runs over the list that appendChangedAssignments just extended, so queued
    	// picks are sent together with any changed per-subscriber rows.
    	List<ParcelableSubscriberAllowance>  destAllowances = calculateChangedAllowances(source);
    	final Context context = this;
    	ProviderCallbackHandlerUI<Object> updatePlanCallback = new ProviderCallbackHandlerUI<Object>(
				this) {

			@Override
			public void onSuccessUI(Object result) {
        		ToastUtil.showCustomToast(context, R.string.plan_share_success,
        				CustomToast.ToastType.SUCCESS);
        		// The progress indicator is cleared before finish so it does not stay visible
        		// after the send ends.
        		setProgressUI(false);
        		finish();
			}

			@Override
			public void onFailureUI(ClientError clientError) {
        		LOG.error("Plan share network failure");
        		ToastUtil.showCustomToast(context, R.string.account_information_edit_fail,
        				CustomToast.ToastType.ERROR);
        		setProgressUI(false);
        		finish();
			}
		};

		List<ClientPlanSubscriptionAllowance> planSubscriptionAllowanceList = new ArrayList<ClientPlanSubscriptionAllowance>();
    	for (ParcelableSubscriberAllowance currentAllowance : destAllowances) {        		
    		ClientPlanSubscriptionAllowance.Builder clientPlanSubscriptionAllowanceBuilder = 
    			new ClientPlanSubscriptionAllowance.Builder();

    		String subscriberId = null;
			if (currentAllowance.getAssignSubcriberId()==null)
				subscriberId = subscriber.getIdentity();
			else
				subscriberId = currentAllowance.getAssignSubcriberId();
    		
			String allowanceId = currentAllowance.getAllowanceId();
			// A subscriber with no existing allowance for the plan has no id yet, so a new random
			// one is generated for the request.
			if (allowanceId==null)
				allowanceId = UUID.randomUUID().toString();
    		
    		clientPlanSubscriptionAllowanceBuilder.setId(allowanceId);
    		
    		ParcelablePlanInformationRecord planInfoRecord = currentAllowance.getPlan();
    		clientPlanSubscriptionAllowanceBuilder.setChargingPolicyId(planInfoRecord.getChargingPolicyId());
    		// The subscription id always comes from the plan record here, whatever the app type
    		// chose for the allowance's own policy fields.
    		clientPlanSubscriptionAllowanceBuilder.setSubscriptionId(planInfoRecord.getServicePlanSubscriptionId());
    		clientPlanSubscriptionAllowanceBuilder.setSubscriberNetworkId(subscriberId);
    		clientPlanSubscriptionAllowanceBuilder.setAllowancePercentage(currentAllowance.getSubscriberAllowancePercent());

    		ClientPlanSubscriptionAllowance currentClientPlan = clientPlanSubscriptionAllowanceBuilder.build();
    		
    		if (LOG.isDebugEnabled()) {
    			LOG.debug("changed allowance chargingPolicyId: {} planName: {} subscriberId: {} allowance {}",
						planInfoRecord.getChargingPolicyId(), planInfoRecord.getDisplayPlanName(), subscriberId, currentAllowance.getSubscriberAllowancePercent());
    		}
    		planSubscriptionAllowanceList.add(currentClientPlan);
    	}
    	// if the update is empty exit without sending
    	if (destAllowances.size() > 0 ) {
        	ClientPlanSubscriptionAllowances.Builder allowancesBuilder = 
        		new ClientPlanSubscriptionAllowances.Builder();
        	allowancesBuilder.setPlanSubscriptionAllowancesList(planSubscriptionAllowanceList);
        	ClientPlanSubscriptionAllowances updatePlanSubscriptionAllowances = 
        			allowancesBuilder.build();
        	// The request is asynchronous. The callback above shows the toast and closes the
        	// screen once the server answers.
        	accountUsageProvider.updatePlanSubscriptionAllowances(updatePlanSubscriptionAllowances,
    			updatePlanCallback);
    		// Turning progress on also disables apply, which blocks a second send while this one
    		// is in flight.
    		this.setProgressUI(true);
    	}
    	else
    		this.finish();
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The subscriber must be present, because setupShareView reads its nickname on every
		// resume.
		subscriber = (ParcelableSubscriber)getIntent().getParcelableExtra(SUBSCRIBER);
    	setContentView(R.layout.subscriber_plan_share_activity);

        operationLabel = (TextView) findViewById(R.id.operation_label);
        body = (LinearLayout) findViewById(R.id.body);
                
        applyButton = (TextView) findViewById(R.id.apply_button);
        // Apply stays disabled until a reassignment is queued through checkEnableApplyButton or
        // setProgressUI.
        this.applyButton.setEnabled(false);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Appending must come first: the update step filters the combined list, and
            	// without this step queued picks would never be sent.
            	SubscriberPlanShareActivity.this.appendChangedAssignments(subscriberPlanShareRecords);
            	SubscriberPlanShareActivity.this.updateChangedAllowancesAndExitActivity(
            			SubscriberPlanShareActivity.this.subscriberPlanShareRecords);
            }
        });
	}

	@Override
	public void onResume() {
		super.onResume();
        // Only the control app mirrors the connector's in-flight subscriptions request into the
        // progress indicator and the apply state.
        if (appSelector.getCurrentApp() == AppType.CONTROL_APP)
        	this.setProgressUI(mConnector.isSubscriberSubscriptionsInprogress());
		// The whole list is rebuilt on each resume, for example after returning from
		// PlanShareActivity, so it reflects server-side changes made there.
		setupShareView();	
	}

	@Override
    public void onPause() {
        super.onPause();
	}

    /**
     * Apply is enabled only when no request is running and at least one reassignment is queued.
     */
    private void setProgressUI(boolean inProgress){
		LOG.debug("setProgressUI {}", inProgress);
		this.setProgressBarIndeterminateVisibility(inProgress);
		this.applyButton.setEnabled(!inProgress && assignableTaskQueue.size() > 0);
	}

	public void onCancel() {	
    	finish();
    }
    
    /**
     * Formats the allocation text with the percentage. For example, 40 fills the
     * plan_share_allocated string with 40.
     */
    public String getTextForAllowancePercent(int allowancePercent) {
    	return getString(R.string.plan_share_allocated,
    			allowancePercent);
    }
    
    /**
     * Fetches the account's subscription bundle and rebuilds the plan rows for the edited
     * subscriber, replacing whatever the body showed before.
     */
    private void updatePlans(){
		ProviderCallbackHandlerUI<List<SubscriptionInformationRecord>> accountSubscriptionsHandler = new ProviderCallbackHandlerUI<List<SubscriptionInformationRecord>>(this) {
			@Override
			public void onSuccessUI(List<SubscriptionInformationRecord> subscriptionRecords) {
		        List<ParcelableSubscriptionInformationRecord> convertedSubscriptionRecords = new ArrayList<ParcelableSubscriptionInformationRecord>();
		        List<ParcelableSubscriberAllowance> allowancesForCurrentSubscriberEdit = new ArrayList<ParcelableSubscriberAllowance>();

		        
		        for (SubscriptionInformationRecord record : subscriptionRecords) {
		            convertedSubscriptionRecords.add(SubscriptionUtilities.convert(SubscriberPlanShareActivity.this, record,
		            	ContextSingleton.getContext().getAppInfoService()));
		        }
		        
	    		// With no records, the body keeps its previous content and the record list is not
	    		// replaced.
	    		if (convertedSubscriptionRecords.size() == 0) {
	    			return;
	    		}
		        
		        // loop over all account plans
		        for (ParcelableSubscriptionInformationRecord currentPlan : convertedSubscriptionRecords) {
		    		// skip pending, hidden and plan-less records
		    		if (currentPlan.isPending() || currentPlan.isHidden() || currentPlan.getPlanInformationRecord() == null )
		    			continue;
		    		// Exclusive plans cannot be shared or reassigned, so they get no row.
		    		if (currentPlan.getPlanInformationRecord().getAllowanceType() == ParcelablePlanInformationRecord.ServicePlanSubscriptionAllowanceType.EXCLUSIVE)
		    			continue;
		    		
	    			ParcelableSubscriberAllowance subscriberAllowance = new ParcelableSubscriberAllowance();
	            	subscriberAllowance.setPlanIconHash(currentPlan.getDisplayPlanIconHash());
	            	subscriberAllowance.setPlanName(currentPlan.getDisplayPlanName());
                    subscriberAllowance.setSubscriptionServicePolicyId(currentPlan.getServicePlanId());
                    subscriberAllowance.setSubscriptionId(currentPlan.getServicePlanSubscriptionId());
	            	// The share defaults to 0 when the plan has no allowance entry for this
	            	// subscriber. Such an entry also keeps a null allowance id.
	            	subscriberAllowance.setSubscriberAllowancePercent(0);
	            	subscriberAllowance.setPlan(currentPlan.getPlanInformationRecord());
	    			List<ParcelablePlanAllowance> planAllowances = currentPlan.getPlanAllowances();
	    			if (planAllowances != null) {
	    				for (ParcelablePlanAllowance planAllowance : planAllowances) {
	    					if (subscriber != null) {
	            				// If several entries carry this subscriber's identity, the last
	            				// one sets the share and the id.
	            				if (planAllowance.getSubscriberIdentity().equals(subscriber.getIdentity())) {
	            					subscriberAllowance.setSubscriberAllowancePercent(planAllowance.getAllowancePercentage());
	            					subscriberAllowance.setAllowanceId(planAllowance.getId());
	            				}
	        				} 
	    				}
	    			} 
	            	allowancesForCurrentSubscriberEdit.add(subscriberAllowance);
		        }
		        // The adapter is given this same list, so later appends in
		        // appendChangedAssignments change the list the adapter is built on.
		        subscriberPlanShareRecords = allowancesForCurrentSubscriberEdit;
		        List<ParcelableSubscriberAllowance> planShareAdapterRecords = subscriberPlanShareRecords;
		        
		        ArrayAdapter<ParcelableSubscriberAllowance> adapter = new PlanShareArrayAdapter(SubscriberPlanShareActivity.this, planShareAdapterRecords);
		        PlanShareSubcriberList recordList = new PlanShareSubcriberList(SubscriberPlanShareActivity.this);
		        recordList.setAdapter(adapter);
		    	
		    	body.removeAllViews();
		    	body.addView(recordList);
			}
			
			@Override
			public void onFailureUI(ClientError error){}
		};
		accountUsageProvider.fetchAccountSubscriptionBundle(accountSubscriptionsHandler);
	}

	/**
	 * Loads the account subscribers and then runs the given step on success or on failure, so the
	 * plan list is always built. After a failure, the previously stored list (empty at first) is
	 * used for the dialog choices.
	 */
	private void updateAccountSubscriberCache(final Runnable finished){
    	ProviderCallbackHandlerUI<List<ClientSubscriberNetworkId>> handler = 
    		new ProviderCallbackHandlerUI<List<ClientSubscriberNetworkId>>(
                this){
		    @Override
		     public void onSuccessUI(List<ClientSubscriberNetworkId> receivedData){
                clientSubscriberNetworkIds = receivedData;
                finished.run();
		    }
		     
		    @Override
		     public void onFailureUI(ClientError responseError){
		    	finished.run();
		    }
    	};
    	
    	accountServiceProvider.getAccountSubscribers(handler);
    }

	/**
	 * Sets the header text and title, then chains the subscriber fetch before the plan fetch,
	 * because rows need the subscriber list when they are created.
	 */
	private void setupShareView(){
		
        operationLabel.setText(getString(R.string.subscriber_plans_possessive, subscriber.getNickName()));
        this.setActionBarTitle(R.string.subscriber_change_plans_title);
		updateAccountSubscriberCache(new Runnable() {
			@Override
			public void run() {
				updatePlans();
			}
		});
	}
	
	/**
	 * For an assignable plan, returns the id of the first usage record holding a share above 0.
	 * Any other plan type, or no such record, gives null.
	 */
	private String getOldPlanAssignee(ParcelablePlanInformationRecord planInfoRecord) {
        if (planInfoRecord.getAllowanceType() == ParcelablePlanInformationRecord.ServicePlanSubscriptionAllowanceType.ASSIGNABLE) {
			List<ParcelableSubscriberUsageRecord> subscriberUsageRecords = planInfoRecord.getSubscriberUsageRecords();
			for (ParcelableSubscriberUsageRecord currentUsageRecord : subscriberUsageRecords) {
				if (currentUsageRecord.getAllowancePercent() > 0 ) {
					return currentUsageRecord.getSubscriberId();
				}
			}
        }
        return null;
	}
	
	/**
	 * Returns the identity of the first plan allowance entry at exactly 100 percent, or null if
	 * none is at 100.
	 */
	private String getPlanAssignee(ParcelablePlanInformationRecord planInfoRecord) {
		List<ParcelablePlanAllowance> planAllowances = planInfoRecord.getPlanAllowances();
		for (ParcelablePlanAllowance currentPlanAllowance : planAllowances) {
			if (currentPlanAllowance.getAllowancePercentage() == 100) {
				return currentPlanAllowance.getSubscriberIdentity();
			}
		}
        return null;
	}

	/**
	 * Same search as getPlanAssignee, but it returns the nickname of that entry.
	 */
	private String getPlanAssigneeByNickname(ParcelablePlanInformationRecord planInfoRecord) {
		List<ParcelablePlanAllowance> planAllowances = planInfoRecord.getPlanAllowances();
		for (ParcelablePlanAllowance currentPlanAllowance : planAllowances) {
			if (currentPlanAllowance.getAllowancePercentage() == 100) {
				return currentPlanAllowance.getSubscriberNickname();
			}
		}
        return null;
	}
	
	/**
	 * Matches on the plan allowance holder from getPlanAssignee, not on the usage records used by
	 * getOldPlanAssignee.
	 */
	private ParcelableSubscriber getOldPlanSubscriber(final 
		ParcelablePlanInformationRecord planInfoRecord, List<ParcelableSubscriber> subscribers) {
		String oldAssignment = getPlanAssignee(planInfoRecord);
		for (ParcelableSubscriber currentSubscriber : subscribers) {
			if (currentSubscriber.getIdentity().equals(oldAssignment))
				return currentSubscriber;
		}
		return null;
	}

	/**
	 * Linear search by identity that returns the first match or null.
	 */
	private ParcelableSubscriber getSubscriberById(List<ParcelableSubscriber> subscribers, String id) {
		for (ParcelableSubscriber currentSubscriber : subscribers) {
			if (currentSubscriber.getIdentity().equals(id))
				return currentSubscriber;
		}
		return null;
	}
	
	/**
	 * Returns the subscriber queued for this plan's service plan id, or null when the plan has no
	 * pending pick.
	 */
	private String getSelectedPlanAssignee(ParcelablePlanInformationRecord plan) {
		String selectedAssignment = null;
		if (assignableTaskQueue.size() > 0) {
			for (int i=0;i<assignableTaskQueue.size();i++) {
				if (StringUtils.equals(assignableTaskQueue.get(i).planId,plan.getServicePlanId())) {
					selectedAssignment = assignableTaskQueue.get(i).subscriberId; 
					break;
				}
			}
		}
		return selectedAssignment;
	}

	/**
	 * Unlike setProgressUI, this looks only at the queue and ignores whether a request is in
	 * progress.
	 */
	private void checkEnableApplyButton() {
		if (assignableTaskQueue.size() > 0)
			applyButton.setEnabled(true);
		else 
			applyButton.setEnabled(false);
	}
	
	/**
	 * Table that inflates every adapter row at once, with no view recycling. That suits the short
	 * per-account plan list and lets each row own its views.
	 */
	class PlanShareSubcriberList extends TableLayout {
				
        private Adapter mAdapter;
        private int selection;
        private Context mContext;
        
        public PlanShareSubcriberList(Context context) {
            super(context);
            mContext = context;
            this.setLayoutParams(new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Setting an adapter drops all existing rows and dividers first, so the table can be
         * rebuilt repeatedly without duplicates.
         */
        public void setAdapter(Adapter adapter) {
            mAdapter = adapter;
            this.removeAllViews();
            if (mAdapter != null){
            	int count = mAdapter.getCount();
            	if (count > 0) {
            		// Column 1 stretches and shrinks to take the space left by the other cells.
            		this.setColumnStretchable(1, true);
            		this.setColumnShrinkable(1, true);
            	}
	            for (int i = 0; i < count; ++i) {
	                // A null convertView makes getView inflate a fresh row every time. The cast
	                // requires the item layout's root to be a TableRow.
	                TableRow v = (TableRow)mAdapter.getView(i, null, this);
	                v.setOnClickListener(
	                    new OnClickListener() {
	                        @Override
	                        public void onClick(View v) {
	                        	TextView limit_vew = (TextView) v.findViewById(R.id.plan_share_limit);
	                        	TextView name_view = (TextView) v.findViewById(R.id.plan_share_subscriber_textview);
	                        	// getView removes the limit view from assignable rows, so this
	                        	// lookup finds it only on non-assignable rows. Only those rows
	                        	// open the share screen.
	                        	if (null!= limit_vew && null != name_view && null!=name_view.getTag()) {
	                        		ParcelablePlanInformationRecord planInfoRecord = 
	                        			((ParcelableSubscriberAllowance)name_view.getTag()).getPlan();
	                        		Intent planShareIntent;
	                        		
	                        		planShareIntent = new Intent(SubscriberPlanShareActivity.this, PlanShareActivity.class);
                                    // Passes the subscription record itself when the plan record
                                    // is one. Otherwise it passes the subscription record the plan
                                    // belongs to, along with the plan's charging policy id.
                                    planShareIntent.putExtra("SubscriptionInformationRecord", planInfoRecord.isSubscriptionInfoRecord() ? planInfoRecord : planInfoRecord.getSubscriptionInformationRecord());
	                        		if (!planInfoRecord.isSubscriptionInfoRecord()) {
	                        			planShareIntent.putExtra("PlanInformationRecordPolicyId", planInfoRecord.getChargingPolicyId());
	                        		}

	                        		startActivity(planShareIntent);
	                        	}
	                        }
	                }
	            );
	            // A divider goes before every row except the first, so n rows get n-1 dividers.
	            if (i > 0) {
								ImageView dividerImageView = new ImageView(mContext);
			          dividerImageView.setImageResource(R.drawable.horizontal_list_divider);
			          this.addView(dividerImageView);
	            }
	            this.addView(v);
	            }
	       }
        }
    }

	/**
	 * One queued reassignment: the plan id used as the queue key, the chosen subscriber id, and
	 * the plan record that appendChangedAssignments expands.
	 */
	public class AssignableQueueItem {
		boolean response=false;
		public AssignableQueueItem(String _planId, String _subscriberId, ParcelablePlanInformationRecord _plan) {
			planId = _planId;
			subscriberId = _subscriberId;
			plan = _plan;
		}
		public String planId;
		public String subscriberId;
		ParcelablePlanInformationRecord plan;
	}

	/**
	 * List of queued reassignments that keeps one entry per plan id among entries not yet
	 * completed. Mutations and completion checks run under the shared lock.
	 */
	public class AssignablesArrayList extends ArrayList<AssignableQueueItem> {

		/**
		 * Entries below this index count as completed and are skipped when add looks for a
		 * duplicate plan.
		 */
		public int completedCount = 0;
		Object lock = new Object();

		@Override
		public void clear() {
			synchronized (lock) {
				completedCount=0;
				super.clear();
			}
		}

		public void startReassignment() {
			for (int i=0;i<this.size();i++) {
				AssignableQueueItem currentTask = get(i);
				 
			}
		}
		
		/**
		 * Removes the first entry for the plan id, if there is one. completedCount is left
		 * unchanged.
		 */
		public void checkAndRemoveTask(String planId) {
			synchronized (lock) {
					for (int i=0;i<size();i++) {
						AssignableQueueItem currentTask = get(i);
						if (currentTask.planId.equals(planId)) {
							remove(i);
							break;
						}
					}
			}
		}
		
		@Override
		// only allow addition of elements if they are either new or replacement
		public boolean add(AssignableQueueItem object) {
			synchronized (lock) {
				boolean found=false;
				// The search starts at completedCount. A plan whose entry is already completed
				// therefore gets a new entry appended rather than replaced.
				int i = completedCount;
				for (;i<size() && !found; i++) {
					AssignableQueueItem currentTask = get(i);
					String currentPlanId = currentTask.planId;
					if (StringUtils.equals(currentPlanId,object.planId)) {
						found=true;
					}
				}
				try {
					// replace if it's already in the submission list
					if (found)
						this.set(i - 1,object);
					// else add to the end of the list
					else
						this.add(this.size(),object);
					} catch (IndexOutOfBoundsException e) { 
						LOG.error("Exception: " + e.getMessage()); 
						e.printStackTrace(); 
						return false;
					}
				return true;
			}
		}
		
		public void incrementCompleted() {
			synchronized (lock) {
				++completedCount;
			}
		}
		
		/**
		 * True when every entry counts as completed, which also holds for an empty list.
		 */
		public boolean isCompleted() {
			synchronized (lock) {
				return (size() == completedCount);
			}
		}
	}

	/**
	 * Builds one table row per plan. Assignable plans get a subscriber picker; all other plans get
	 * their allocation text and an arrow.
	 */
	class PlanShareArrayAdapter extends ArrayAdapter<ParcelableSubscriberAllowance>{
		      private LayoutInflater inflater;
		Context mContext;
	      public PlanShareArrayAdapter(Context context, List<ParcelableSubscriberAllowance> planShareSubscriberRecords){
		        super(context, R.layout.plan_share_list_item, R.id.plan_share_subscriber_textview, planShareSubscriberRecords);
		        this.inflater = LayoutInflater.from(context);
				this.mContext = context;
		    }
		    
		    @Override
		    public View getView(final int position, View convertView, ViewGroup parent) {			        
		        final ParcelableSubscriberAllowance planShareRecord = this.getItem(position);
		        
		        if(convertView==null){
		            convertView = this.inflater.inflate(R.layout.plan_share_list_item, null);
		        }
		        ImageView icon = (ImageView) convertView.findViewById(R.id.plan_share_list_item_icon);
		        
				if (icon != null)
				{
					Utilities.setIconResource(icon, planShareRecord.getPlanIconHash(), R.drawable.plan_icon);
				}

            /* Set Plan Name */
            TextView planName = (TextView) convertView.findViewById(R.id.plan_share_subscriber_textview);
            planName.setText(planShareRecord.getPlanName());
            // The allowance is stored as the tag so the row's click handler can reach its plan.
            planName.setTag(planShareRecord);
            // reset the text size
            planName.setTextSize(15);
            ImageView right_arrow = (ImageView) convertView.findViewById(R.id.right_arrow);
            ParcelablePlanInformationRecord planInfoRecord = planShareRecord.getPlan();
            boolean planIsAssignable = 
            	(planInfoRecord.getAllowanceType() == ParcelablePlanInformationRecord.ServicePlanSubscriptionAllowanceType.ASSIGNABLE);
		    TextView assignableSubscribers = 
		            (TextView) convertView.findViewById(R.id.assignable_subscribers_list);
		    TextView allowance = (TextView) convertView.findViewById(R.id.plan_share_limit);
		    ToggleButton toggleButton = (ToggleButton) convertView.findViewById(R.id.plan_share_on_off_button);
		    toggleButton.setVisibility(View.GONE);
			// Each branch removes the cell it does not use from its parent row, so a row shows
			// either the picker or the allocation.
			switch (planIsAssignable? 1 : 0) {
			case 1:
	         	int initialSelectedIndex = -1;
	            // The tag holds the last dialog choice for this view. Freshly inflated rows have
	            // none, so the index starts at -1.
	            if (assignableSubscribers.getTag() != null) {
            		initialSelectedIndex = (Integer)assignableSubscribers.getTag();
	            }	            	 
	       	 	// A queued pick takes precedence over the plan's current holder when choosing the
	       	 	// text and the preselected dialog item.
	       	 	String selectedPlanAssignee = getSelectedPlanAssignee(planInfoRecord);
	            	TableRow assignableSubscribersParent = (TableRow)(allowance.getParent());
			    allowance.setVisibility(View.GONE);
 				assignableSubscribersParent.removeView(allowance);
				// account subscribers
				final List<ClientSubscriberNetworkId> subs = clientSubscriberNetworkIds;
				// the names will be displayed within the single choice dialog
				List<EnhancedCheckBoxAdapter.ItemContent> subscriberNickNames = new ArrayList<EnhancedCheckBoxAdapter.ItemContent>();
				// Each choice shows the nickname, or the formatted national number when there is
				// none, in the same order as subs.
				for (int nicknameIndex=0;nicknameIndex<subs.size();nicknameIndex++) {
					subscriberNickNames.add(new EnhancedCheckBoxAdapter.ItemContent(
							(subs.get(nicknameIndex).getNickname()!=null)?subs.get(nicknameIndex).getNickname() : 
							PhoneNumberUtilities.getFormattedNationalNumber(subs.get(nicknameIndex).getPhoneNumber()),""));
				}
	       	        final List<EnhancedCheckBoxAdapter.ItemContent> subscriberNickNames1 = subscriberNickNames;
	            	// init the pop up based on last pick
	            	if (selectedPlanAssignee != null || getOldPlanAssignee(planInfoRecord) != null) {
         				for (int j=0;j<subs.size();j++) {
         					ClientSubscriberNetworkId currentSub = subs.get(j);
         					String nickname = currentSub.getNickname();
							if (currentSub.getId().
									compareTo((null != selectedPlanAssignee)?selectedPlanAssignee : getOldPlanAssignee(planInfoRecord)) == 0) {
								if (nickname!=null) {
	         						nickname = currentSub.getNickname();
	         					}
	         					else {
		         					nickname = PhoneNumberUtilities.
		         					  getFormattedNationalNumber(currentSub.getPhoneNumber());
	         					}
         						assignableSubscribers.setText(nickname);
			         			initialSelectedIndex = j;
	         					break;
	         				}
         				}
	            	}
	         		// With no match the picker stays enabled so a first holder can be chosen.
	         		if (initialSelectedIndex<0) {
	                			assignableSubscribers.setEnabled(true);
	                			assignableSubscribers.setText(R.string.plan_share_unassigned);
	         		}
		         	else {
		         		// make it unclickable when there is only one subscriber
		         		if (subs.size() > 1)
		         			assignableSubscribers.setEnabled(true);
		         		else {
		                			// With a single subscriber there is nothing to choose, so the
		                			// picker is disabled and styled as an inactive button.
		                			assignableSubscribers.setEnabled(false);
		                			assignableSubscribers.setBackgroundResource(R.drawable.action_button_light_off);
		                			assignableSubscribers.setCompoundDrawables(null, null, null, null);
		         		}
		         	}
	        	// The final copy lets the click listener below preselect this index.
	        	final int initialSelectedIndex1 = initialSelectedIndex;
	            assignableSubscribers.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						EnhancedCheckBoxAdapter adapter = new EnhancedCheckBoxAdapter(
							mContext, initialSelectedIndex1);
						adapter.addAll(subscriberNickNames1);
		    	   	 	// The current holder is looked up on every click from the plan's usage
		    	   	 	// records, not from the queue.
		    	   	 	final String oldAssignee = getOldPlanAssignee(planShareRecord.getPlan());
		                		Utilities.showSingleChoiceDialog(mContext, 
		    	            	new Utilities.PickerHandler() {
		    	              		private final String oldAssignee1;
		    	              
		    						public void onSelected(int which) {
		    							LOG.debug("Selected: {}",subscriberNickNames1.get(which));
		    							assignableSubscribers.setTag(Integer.valueOf(which));
		    							// Picking the current holder cancels any pending pick for
		    							// this plan, because the plan already has that assignment
		    							// and needs no update.
		    							if (oldAssignee1 != null && subs.get(which).getId().equals(oldAssignee1)) {
		    								assignableTaskQueue.checkAndRemoveTask(
		    										planShareRecord.getPlan().getServicePlanId());
		    								assignableSubscribers.setText(
		    										(subs.get(which).getNickname()!=null)?subs.get(which).getNickname() : 
		    										  PhoneNumberUtilities.getFormattedNationalNumber(subs.get(which).getPhoneNumber()));
		    							}
		    							else {
		    								// Any other pick is queued. The queue's add replaces
		    								// an earlier pick for the same plan, so the latest
		    								// choice wins.
		    								AssignableQueueItem queueItem = new AssignableQueueItem(planShareRecord.getPlan().getServicePlanId(), 
			    									subs.get(which).getId(), planShareRecord.getPlan());
			    								assignableTaskQueue.add(queueItem);
			    								assignableSubscribers.setText(
			    										(subs.get(which).getNickname()!=null)?subs.get(which).getNickname() : 
				    									  PhoneNumberUtilities.getFormattedNationalNumber(subs.get(which).getPhoneNumber()));
		    							}
		    		              		// The apply state is rechecked after every pick, since
		    		              		// cancelling the last pending pick empties the queue.
		    		              		checkEnableApplyButton();
		                              	assignableSubscribers.invalidate();
		                              	assignableSubscribers.requestLayout();
		    						}
		    	          		{
		    	          		  // Instance initializer that copies the holder captured at click
		    	          		  // time into the handler's final field.
		    	          		  this.oldAssignee1 = oldAssignee;
		    	          		}
		    	        	}, R.string.plan_share_select_subscriber,adapter,initialSelectedIndex1);
					}
	            });
			    assignableSubscribers.setVisibility(View.VISIBLE);
		            break;
			case 0:
	    	    // Non-assignable plans drop the picker and show the subscriber's current share as
	    	    // text.
	    	    TableRow limitRow = (TableRow)(assignableSubscribers.getParent());
			    assignableSubscribers.setVisibility(View.GONE);
			    limitRow.removeView(assignableSubscribers);
		        String textForPlanLimit = getTextForAllowancePercent(planShareRecord.getSubscriberAllowancePercent());
		        allowance.setVisibility(View.VISIBLE);
		        allowance.setText(textForPlanLimit);
		        allowance.setTextColor(getResources().getColor(R.color.generic_text_color));
			    allowance.setBackgroundResource(0);
			    allowance.setCompoundDrawables(null, null, null, null);
			    right_arrow.setVisibility(View.VISIBLE);

            break;
		} 

		return convertView;
	    }
	}

	/**
	 * Clears all pending picks so none survive, then closes the screen.
	 */
	@Override
	public void onBackPressed() {
		assignableTaskQueue.clear();
		onCancel();
		super.onBackPressed();
	}
	
}

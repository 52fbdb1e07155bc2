/*
 * Shows the details of one subscribed plan, bundle or bundle set as a ListView of sections, with a
 * share/assign button as the list header and a switch for automatic renewal. onCreateView picks
 * the record to show (mPpdr) from the arguments, builds the sectioned adapter and calls update(v).
 * onResume first loads the account's subscribers and then calls update again, so nicknames can be
 * filled in. update rebuilds headers and texts every time, but adds the usage, sharing and
 * description sections only once per view. Toggling the renewal switch sets infoOffer2Cancel or
 * infoOffer2Renew and opens a numbered dialog from onCreateDialog; confirming it calls the account
 * service provider, shows a progress dialog and, when the call succeeds, a done dialog. The share
 * button starts PlanShareActivity and stores mPlanType and mPolicyId, which onActivityResult later
 * uses to pick the returned record.
 */
package com.brametor.android.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelablePlanInformationRecord.ServicePlanSubscriptionAllowanceType;
import com.brametor.android.api.ParcelableSubscriberUsageRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord.ActivationStatus;
import com.brametor.android.api.ServiceConstants;
import com.brametor.android.api.UsageDisplayDurationType;
import com.brametor.android.api.UsageDisplayUnitType;
import com.brametor.android.api.subscriptions.ParcelablePlanAllowance;
import com.brametor.android.core.ui.ItsOnActivity.AuthHandler;
import com.brametor.android.core.ui.catalog.ConfirmPurchaseActivity;
import com.brametor.android.core.ui.catalog.PaymentDialogs;
import com.brametor.android.core.ui.plans.PlanDescriptionArrayAdapter;
import com.brametor.android.core.ui.plans.PlanUsageArrayAdapter;
import com.brametor.android.core.ui.plans.PlanUsageArrayAdapter.ExpirationDisplayType;
import com.brametor.android.core.ui.plans.PlansChangeActivity;
import com.brametor.android.core.ui.plans.TotalPlanUsageArrayAdapter;
import com.brametor.android.core.ui.views.SeparatedListWithButtonedSectionAdapter;
import com.brametor.android.core.ui.views.SeparatedListWithButtonedSectionAdapter.HeaderData;
import com.brametor.android.core.ui.views.SeparatedListWithButtonedSectionAdapter.HeaderData.Handler;
import com.brametor.android.core.ui.views.WarningHeaderView;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.UsageDisplayUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.android.core.util.Utilities.ListHeaderActionType;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientSubscriberNetworkId;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Fields that are used but not declared here, such as accountServiceProvider, suspendedView,
 * enableSuspensionWarning, initializationProvider and context, come from ItsOnFragment.
 */
public class AccountPlanDetailFragment extends ItsOnFragment {
	
    private static final Logger LOG = LoggerFactory.getLogger(AccountPlanDetailFragment.class);

	/**
	 * Top-level adapter of the list. Sections are added to it with addSection during the
	 * fragment's lifetime; onCreateView creates a new one for each new view.
	 */
	private SeparatedListWithButtonedSectionAdapter mAdapter = null;
    /**
     * Also acts as a flag: update builds the usage and sharing sections only while this is null.
     * addTotalUsageSection always returns a non-null adapter, even when it does not add its
     * section, so they are attempted only once per view.
     */
    private TotalPlanUsageArrayAdapter totalUsageAdapter = null;
    

    /**
     * The record on screen. It is either a whole subscription record (bundle view) or one plan
     * record inside it, and every section, title, price and the renewal switch read from it.
     */
    private ParcelablePlanDisplayRecord mPpdr = null;
    
	private ListView listView = null;
	/**
	 * Written by addTotalUsageSection and read later by that section's header handler, when the
	 * list draws the header.
	 */
	private String usageSectionTitle = "";
	/**
	 * Read from the argument key "showHeaderSubscrible", spelled as written, and passed to the
	 * sharing section's adapter.
	 */
	private boolean showHeaderSubscriber = false;

	private TextView mTitle = null;
	private TextView mPrice = null;
	private ImageView mIcon;
	private Button shareButton;
	private LinearLayout shareButtonLayout;
	/**
	 * Makes sure the two description sections are added only once per view. onCreateView resets it
	 * together with the adapters.
	 */
	private boolean addedDescriptionSections = false;
	/**
	 * Worked out again from the SKU on every update. It changes the share button text and the
	 * sharing titles, and it keeps the total usage section out of the list.
	 */
	private boolean isEntitlementProduct = false;

	/**
	 * Values stored in mPlanType when the share button starts PlanShareActivity. The initial 0
	 * matches neither, so onActivityResult then falls back to the record index extra.
	 */
	private static final int PLAN_TYPE = 1;
	private static final int BUNDLE_TYPE = 2;
	/**
	 * Dialog ids passed to showDialog and handled by onCreateDialog. They only need to be distinct
	 * from one another.
	 */
	private static final int IN_PROGRESS_DIALOG = 6;
	private static final int CANCEL_OFFER_DIALOG = 1;
	private static final int CANCEL_OFFER_DONE_DIALOG = 2;
	private static final int RENEW_OFFER_DIALOG = 3;
	private static final int RENEW_OFFER_DONE_DIALOG = 4;
	private static final int CANCEL_MIN_CYCLE_NOT_MET_DIALOG = 5;
	private static final int DIALOG_RESUBMIT_PURCHASE = 7;
	/**
	 * When this argument is true, the suspension warning header is not updated and the warning
	 * icon is not used.
	 */
	public static final String SHOW_HISTORY = "showHistory";
	
	// Arguments for bundle
	private static final String PlanInformationRecordPolicyId = "PlanInformationRecordPolicyId";
	private static final String PlanInformationRecordIndex = "PlanInformationRecordIndex";
    /**
     * Argument that is passed straight on to TotalPlanUsageArrayAdapter.
     */
    public static final String SHOW_EXPIRE_STRING = "showExpireString";

    private int mPlanType = 0;
    private String mPolicyId;  // Used for single plans
    private Button buttonBarButton;
    /**
     * Taken from the "Coupon_Code" argument. The VAS or coupon button bar is made visible only
     * when this is non-empty.
     */
    private String couponCode;
    private LinearLayout buttonBarLayout;
	private PlanDescriptionArrayAdapter descriptionAdapter;
	private PlanDescriptionArrayAdapter bundleSetDescriptionAdapter;
	/**
	 * Null until the first getAccountSubscribers callback succeeds. updateNickname uses it to
	 * label usage records that have no label.
	 */
	private List<ClientSubscriberNetworkId> clientSubscriberNetworkIds;

	/**
	 * Looks up the catalog offer for the shown SKU and opens ConfirmPurchaseActivity with it under
	 * the "offer" extra. It does nothing when there is no record, no SKU or no offer.
	 */
	private final OnClickListener mBuyListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mPpdr != null && mPpdr.getSku() != null) {
				LOG.debug("buy");
				ParcelableOffer offer = getCatalogOffer(mPpdr.getSku());
				if (offer == null) {
					return;
				}
				Intent intent = new Intent(getActivity(), ConfirmPurchaseActivity.class);
				// The NEW_TASK flag is set on an intent that is started from the activity itself.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle args = new Bundle();
				args.putParcelable("offer", offer);
				intent.putExtras(args);
				getActivity().startActivity(intent);
			}
		}
	};

	/**
	 * Header action for base plans, chosen in addDescriptionSection. It opens the plan change
	 * screen.
	 */
	private final OnClickListener mChangeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(getActivity(), PlansChangeActivity.class));
		}
	};

	/**
	 * Puts the subscription record, the charging policy id and the plan index into the arguments.
	 * onCreateView and update read the record and the policy id back to choose mPpdr.
	 */
	public static AccountPlanDetailFragment newInstance(ParcelableSubscriptionInformationRecord spir, String chargingPolicyId, int planInfoIndex) {
		final AccountPlanDetailFragment fragment = new AccountPlanDetailFragment();
        final Bundle args = new Bundle();
        args.putParcelable("SubscriptionInformationRecord", spir);
        args.putString(PlanInformationRecordPolicyId, chargingPolicyId);
        args.putInt(PlanInformationRecordIndex, planInfoIndex);
        fragment.setArguments(args);
        return fragment;
    }
	
	/**
	 * Adapter of the sharing section. It is non-null only after addSharingSection has run, and
	 * update refills it with mPpdr on each pass.
	 */
	private PlanUsageArrayAdapter usageAdapter;
	
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 1011 && resultCode == 1) {
            // Show dialog with option to resubmit the purchase
            showDialog(DIALOG_RESUBMIT_PURCHASE);
        }
        if (data != null) {
        	Bundle b = data.getExtras();
        	ParcelableSubscriptionInformationRecord spir = null;
        	ParcelablePlanDisplayRecord ppdr = null;
        	// The record is first read from the extras bundle. If that gives nothing, the intent
        	// extra is read directly.
        	if (b != null) {
	            spir = data.getExtras().getParcelable("SubscriptionInformationRecord");
	            ppdr = spir;
        	}
        	if (ppdr == null && data.hasExtra("SubscriptionInformationRecord")) {
        		spir = data.getParcelableExtra("SubscriptionInformationRecord");
        		ppdr = spir;
        	}
	        // The record is chosen in this order: an explicit policy id extra; the stored
	        // mPolicyId for PLAN_TYPE; the whole record for BUNDLE_TYPE; otherwise the plan at the
	        // index extra. Example: sharing from a plan with policy "P" stored mPlanType=1 and
	        // mPolicyId="P", so a returned record without the extra shows plan "P" again.
	        if (spir != null) {
	        	String policyId = null;
	        	if (data.hasExtra(PlanInformationRecordPolicyId)) {
	        		policyId = data.getStringExtra(PlanInformationRecordPolicyId);
	        	}
	        	if (!StringUtils.isEmpty(policyId)) {
	        		mPpdr = SubscriptionUtilities.getPlanInformationRecord(spir, policyId);
	        	} else if (mPlanType == PLAN_TYPE) {
	        		mPpdr = SubscriptionUtilities.getPlanInformationRecord(spir, mPolicyId);
	        	} else if (mPlanType == BUNDLE_TYPE) {
	        		mPpdr = ppdr;
	        	} else {
	        		// The index extra defaults to -1. If no plan record is found there, the whole
	        		// subscription record is shown instead.
	        		ParcelablePlanInformationRecord pir = spir.getPlanInformationRecord(data.getIntExtra(PlanInformationRecordIndex, -1));
	        		mPpdr = (pir != null) ? pir : ppdr;
	        	}
	        }
        }
    	super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Builds a new Dialog on every call, because showDialog calls it each time. The cancel, renew
     * and progress dialogs are also kept in fields so that the service calls can dismiss or cancel
     * them later. Ids it does not handle give null.
     */
    private Dialog onCreateDialog(int reason) {
        switch (reason) {
        case CANCEL_OFFER_DIALOG: {
        	cancelOfferDialog = DialogUtilities.getCancelOfferDialog(getActivity(), infoOffer2Cancel,
        		// Positive
	        	new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface d, int arg1) {
		            	// Sign-in comes first only when the user cannot manage the account but
		            	// already has credentials; the cancel then runs only on success. Every
		            	// other case, including no credentials, cancels directly.
		            	if ((!accountServiceProvider.isCanManage()) && accountServiceProvider.hasCredentialsEstablished()) {
		            		d.dismiss();
                            doSignIn(new AuthHandler() {
                                @Override
                                public void onSuccess() {
                                	cancelRecurringService(getView());
                                }

                                @Override
                                public void onFailure() {
                                }
                            }, null, true);
                        } else {
                            cancelRecurringService(getView());
                        }
		            }
	        	},
	        	// Negative
	        	new DialogInterface.OnClickListener() {
	        		// Dismissing through update re-sets the switch from mPpdr's renew flag, so the
	        		// toggle the user just made is undone.
	        		public void onClick(DialogInterface d, int arg1) {
	        			d.dismiss();
	        			update();
	        		}
	        	});
        	return cancelOfferDialog;
        }
        case CANCEL_OFFER_DONE_DIALOG: {
        	return DialogUtilities.getCancelOfferDoneDialog(getActivity(), infoOffer2Cancel);
        }
        case RENEW_OFFER_DIALOG: {
        	renewOfferDialog = DialogUtilities.getRenewOfferDialog(getActivity(),
        	    	infoOffer2Renew,
        	    	// Positive
    	        	new DialogInterface.OnClickListener() {
    		            public void onClick(DialogInterface d, int arg1) {
    		            	// Same sign-in rule as the cancel dialog: sign in first only when the
    		            	// user cannot manage the account but has credentials.
    		            	if ((!accountServiceProvider.isCanManage()) && accountServiceProvider.hasCredentialsEstablished()) {
    		            		d.dismiss();
                                doSignIn(new AuthHandler() {
                                    @Override
                                    public void onSuccess() {
                                    	unCancelRecurringService(getView());
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                }, null, true);
                            } else {
                                unCancelRecurringService(getView());
                            }
    		            }
    	        	},
    	        	// Negative
    	        	new DialogInterface.OnClickListener() {
    	        		public void onClick(DialogInterface d, int arg1) {
    	        			d.dismiss();
    	        			// Dismissing through update puts the switch back to the state stored
    	        			// in mPpdr.
    	        			update();
    	        		}
    	        	});
        	return renewOfferDialog;
        }
        case RENEW_OFFER_DONE_DIALOG: {
        	return DialogUtilities.getRenewOfferDoneDialog(getActivity(), infoOffer2Renew);
        }
        case CANCEL_MIN_CYCLE_NOT_MET_DIALOG: {
        	// Cycles still owed before a cancel is allowed. Example: 6 mandatory cycles with
        	// billing period 2 gives a message of 4.
        	final int leftCycle = infoOffer2Cancel.getNumMandatoryCycles() - infoOffer2Cancel.getBillingPeriod();
        	String message = String.format(getString(R.string.re_addon_cancel_min_detail), leftCycle);
	        Dialog minCycleDialog = DialogUtilities.createOkDialog(getActivity(),
	        		getString(R.string.re_addon_cancel_min_tittle), message,
	            	new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();
	                    }
	            });
	        // However this dialog closes, update runs so the switch returns to its stored "renew"
	        // state.
	        minCycleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	        	@Override
	        	public void onDismiss(DialogInterface dialog) {
	        		update();
	        	}
	        });

	        return minCycleDialog;
        }
        case IN_PROGRESS_DIALOG: {
        	// Cancelable, and stored in progressDialog, which the success and failure callbacks of
        	// the service calls cancel.
        	Dialog dialog = DialogUtilities.createProgressDialog(getActivity(), R.string.generic_processing, R.string.re_addon_change_detail);
        	dialog.setCancelable(true);
        	progressDialog = dialog;
        	return dialog;
        }
        case DIALOG_RESUBMIT_PURCHASE:
            return PaymentDialogs.createResubmitPurchaseDialog(getActivity());
        }
        return null; 
    }
    
	/**
	 * Set only by the IN_PROGRESS_DIALOG case of onCreateDialog.
	 */
	private Dialog progressDialog;
	private Dialog cancelOfferDialog = null;
	private Dialog renewOfferDialog = null;
	/**
	 * Set by CancelRenewListener just before showing the dialogs that read them.
	 */
	private ParcelableSubscriptionInformationRecord infoOffer2Cancel;
	private ParcelableSubscriptionInformationRecord infoOffer2Renew;
	/**
	 * Created in onCreateView. updateWarningHeader adds RESTORE_TYPE and RESTORE_ID extras to it
	 * before the warning header can start it.
	 */
	private Intent resumptionIntent;

	/**
	 * Asks the provider to renew infoOffer2Renew's subscription. Right after sending the request
	 * it dismisses the confirm dialog and shows the progress dialog. On success it marks mPpdr as
	 * renewing, refreshes and shows the done dialog. On failure it refreshes, so the switch goes
	 * back, and shows an error toast. isAlive skips all UI work once the fragment is gone.
	 */
	private void unCancelRecurringService(final View v) {
		accountServiceProvider.uncancelRecurringService(infoOffer2Renew.getServicePlanSubscriptionId(),
		    new ProviderCallbackHandlerUI<Object>(getActivity()) {
                @Override
                public void onSuccessUI(final Object arg0) {
                	if (isAlive()) {
                		progressDialog.cancel();
                		mPpdr.setSubscriptionRenewNextCycle(true);
                		mAdapter.notifyDataSetChanged();
                		update(v);
                		showDialog(RENEW_OFFER_DONE_DIALOG);
                	}
                }
                
                @Override
                public void onFailureUI(final ClientError errors) {
                	if (isAlive()) {
                		progressDialog.cancel();
                		update(v);
                		ToastUtil.showCustomToast(getActivity(), R.string.re_addon_renew_failure, CustomToast.ToastType.ERROR);
                	}

                }
            });
        renewOfferDialog.dismiss();
        showDialog(IN_PROGRESS_DIALOG);
	}
	
	/**
	 * Asks the provider to stop renewing the subscription of mPpdr. The dialogs are handled the
	 * same way as in unCancelRecurringService. On success the renew flag is cleared, so the switch
	 * stays off after update.
	 */
	private void cancelRecurringService(final View v) {
		accountServiceProvider.cancelRecurringService(mPpdr.getServicePlanSubscriptionId(),
        	new ProviderCallbackHandlerUI<Object>(getActivity()) {
                @Override
                public void onSuccessUI(final Object arg0) {
                	if (isAlive()) {                      
                        progressDialog.cancel();
                        mPpdr.setSubscriptionRenewNextCycle(false);
	            		mAdapter.notifyDataSetChanged();
	            		update(v);
	            		showDialog(CANCEL_OFFER_DONE_DIALOG);
                	}
                }
                @Override
                public void onFailureUI(final ClientError errors) {
                	if (isAlive()) {
                        progressDialog.cancel();
	            		update(v);
	            		ToastUtil.showCustomToast(getActivity(), R.string.re_addon_cancel_failure, CustomToast.ToastType.ERROR);
                	}
                }
            });
		cancelOfferDialog.dismiss();
		showDialog(IN_PROGRESS_DIALOG);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view starts from empty adapters and flags, because update adds sections only
        // while these are null or false. A view created again, for example after returning from
        // the back stack, therefore gets its sections rebuilt into the new list.
        View v = inflater.inflate(R.layout.plan_share_detail_activity , container, false);
        suspendedView = (WarningHeaderView) v.findViewById(R.id.suspension_warnning_view);
	    setActionBarTitle(R.string.account_usage_details_title);
	    mAdapter = null;
		totalUsageAdapter = null;
		descriptionAdapter = null;
		bundleSetDescriptionAdapter = null;
	    usageAdapter = null;
		addedDescriptionSections = false;

        // Stops the host ItsOnActivity from restoring managed dialogs. This fragment builds its
        // dialogs by hand through showDialog.
        setPreventRestoreManagedDialogs(true);

		showHeaderSubscriber = getBundle().getBoolean("showHeaderSubscrible", false);
	    if (getBundle().containsKey("SubscriptionInformationRecord")) {
	    	LOG.debug("Update from bundle");
            ParcelableSubscriptionInformationRecord spir = getBundle().getParcelable("SubscriptionInformationRecord");
            String policyId = null;
            if (getBundle().containsKey(PlanInformationRecordPolicyId)) {
            	policyId = getBundle().getString(PlanInformationRecordPolicyId);
            }
            couponCode = null;
            if(getBundle().containsKey("Coupon_Code"))
            {
                couponCode = getBundle().getString("Coupon_Code");
            }
            // An explicit policy id selects that plan. Otherwise a subscription record that is not
            // a bundle, or is a bundle with only one visible plan, is shown through its plan
            // record; any other bundle is shown as a whole.
            if (!StringUtils.isEmpty(policyId)) {
            	mPpdr = SubscriptionUtilities.getPlanInformationRecord(spir, policyId);
            } else {
	            if(spir.isSubscriptionInfoRecord() && (!spir.isBundle() || spir.hasSingleVisibleBundledPlan())) {
	            	mPpdr = spir.getPlanInformationRecord();
	            } else {
	            	mPpdr = spir;
	            }
            }
	    }
	    resumptionIntent = new Intent(getActivity(), ConfirmPurchaseActivity.class);

	    mTitle = (TextView) v.findViewById(R.id.dash_plan_name);
	    mPrice = (TextView) v.findViewById(R.id.price);
	    mIcon = (ImageView) v.findViewById(R.id.detail_icon);
	    buttonBarLayout = (LinearLayout) v.findViewById(R.id.button_bar);
	    mAdapter = new SeparatedListWithButtonedSectionAdapter(getActivity());
		listView = (ListView) v.findViewById(R.id.details_list);
		// The share header is added before setAdapter, which older ListView versions require.
		// update later removes it or adds it again depending on the allowance type and the
		// account.
		listView.addHeaderView(getShareButtonView());
		listView.setAdapter(mAdapter);
		// Only rows whose tag is the literal "TOTAL_PLAN_USAGE" open usage details, and they are
		// compared with ==, so the row must carry that same interned string. Bundles, hidden
		// usage, and non-exclusive plans on multi-subscriber accounts do not respond.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int itemIndex,
					long listIndex) {
				Object tag = view.getTag();
				if (tag == "TOTAL_PLAN_USAGE" && !mPpdr.isBundle() &&
						!mPpdr.isHideUsageDetails() &&
						(
								accountServiceProvider.isSingleSubscriberAccount() ||
								ServicePlanSubscriptionAllowanceType.EXCLUSIVE.equals(mPpdr.getAllowanceType())
						)
		    		) {
					launchUsageDetailsActivity(true);
				}
			}
		});
		update(v);
	
        return v;
	}
    
    /**
     * Launches usage details page
     */
    private void launchUsageDetailsActivity(boolean makeCurrent) {
    	ParcelableSubscriptionInformationRecord spir = null;
    	if (mPpdr.isSubscriptionInfoRecord()) {
    		spir = (ParcelableSubscriptionInformationRecord) mPpdr;
    	} else {
    		spir = mPpdr.getSubscriptionInformationRecord();
    	}
    	
    	if(!ParcelablePlanInformationRecord.ServiceProductType.VAS_PRODUCT_TYPE.equals(mPpdr.getProductType()) && !ParcelablePlanInformationRecord.ServiceProductType.COUPON.equals(mPpdr.getProductType())){
	        // launch details for usage
	         
	        DetailsFragment detailsFragment = DetailsFragment.newInstance(spir,
	        		(mPpdr.isSubscriptionInfoRecord() ? null : mPpdr.getChargingPolicyId()), makeCurrent, false);
	        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
	        transaction.replace(R.id.fragment_container, detailsFragment);
	        transaction.addToBackStack(null); // Fragment will be popped from stack instead of finished
	        transaction.commit();
    	}
    }
    
    
    /**
     * Adds the plain description section for a plan that is neither a bundle nor a bundle set, or
     * for a bundle set with a non-blank long description of its own.
     */
    private void addDescriptionSection(ParcelablePlanDisplayRecord ppdr, SeparatedListWithButtonedSectionAdapter mAdapter) {
    	if ((!ppdr.isBundle() && !ppdr.isBundleSet()) ||
    			(ppdr.isBundleSet() && StringUtils.isNotBlank(ppdr.getLongDescription()))) {
    		descriptionAdapter = new PlanDescriptionArrayAdapter(getActivity());
    		addDescriptionSection(ppdr, mAdapter, getString(R.string.details_description), descriptionAdapter);
    	}
    }
    
    /**
     * For a bundle, or for a bundle set whose parent subscription has a long description. The
     * title is the plain "description" when the bundle has only one visible plan. The adapter's
     * flag is true only for a bundle set with more than that one visible plan.
     */
    private void addBundleDescriptionSection(ParcelablePlanDisplayRecord ppdr, SeparatedListWithButtonedSectionAdapter mAdapter) {
    	if (ppdr.isBundle() || (ppdr.isBundleSet() && 
    			StringUtils.isNotBlank(ppdr.getSubscriptionInformationRecord().getLongDescription()))) {
    		String title = mPpdr.hasSingleVisibleBundledPlan() ? 
    				getString(R.string.details_description) : getString(R.string.details_bundle_description);
    		bundleSetDescriptionAdapter = new PlanDescriptionArrayAdapter(getActivity(), ppdr.isBundleSet() && !ppdr.hasSingleVisibleBundledPlan());
    		addDescriptionSection(ppdr, mAdapter, title, bundleSetDescriptionAdapter);
    	}
    }
    
    /**
     * The header view is built lazily by the handler when the list draws it. The section itself is
     * added immediately with the given adapter.
     */
    private void addDescriptionSection(final ParcelablePlanDisplayRecord ppdr, 
    		SeparatedListWithButtonedSectionAdapter mAdapter, final String title, PlanDescriptionArrayAdapter descriptionAdapter) {
    	
		Handler h = new HeaderData.Handler() {

			@Override
			public View getView(ViewGroup parent) {
				// The BUY_MORE branch excludes base plans and needs a one-time plan, so in that
				// branch the listener is always mBuyListener. mChangeListener is picked only for
				// headers that show no action.
				final OnClickListener listener = ppdr.isBasePlan() ? mChangeListener : ppdr.isOnetime() ? mBuyListener : null;
	            if (!(ppdr.isBasePlan() || ppdr.isGift()) && ppdr.isOnetime() && mustShowBuyMore()) {
	            	return Utilities.getListHeaderView(getActivity(), parent, ListHeaderActionType.BUY_MORE, listener, title);
	            } else {
	            	return Utilities.getListHeaderView(getActivity(), parent, ListHeaderActionType.NONE, null, title);
	            }
			}
		};
    	
		HeaderData header = new HeaderData(h, title);
		mAdapter.addSection(getActivity(), header, descriptionAdapter);

    }

    /**
     * Inflated without a parent, so the ListView gives it layout params when it is added as a
     * header. A click opens PlanShareActivity with the subscription record and stores mPlanType
     * and mPolicyId for onActivityResult. Request code 0.
     */
    private View getShareButtonView() {
    	LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	shareButtonLayout = (LinearLayout) inflater.inflate(R.layout.share_button, null, false);
    	shareButton = (Button) shareButtonLayout.findViewById(R.id.share_plan_button);
    	if (shareButton != null) {
    		shareButton.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// update adds a generated removed-device usage record to mPpdr's usage list.
    				// When such usage exists, this call runs before the record is handed to the
    				// share screen.
    				if (SubscriptionUtilities.removedDeviceUsageExists(mPpdr)) {
    					SubscriptionUtilities.removeExtraRemovedDeviceSUR(mPpdr);
    				}
    				Intent intent = new Intent(getActivity(), PlanShareActivity.class);
    				Bundle args = new Bundle();
    				args.putParcelable("SubscriptionInformationRecord",
    						mPpdr.isSubscriptionInfoRecord() ? mPpdr : mPpdr.getSubscriptionInformationRecord());
    				intent.putExtras(args);
    				mPlanType = mPpdr.isSubscriptionInfoRecord() ? BUNDLE_TYPE : PLAN_TYPE;
    				if (!mPpdr.isSubscriptionInfoRecord()) {
    					mPolicyId = mPpdr.getChargingPolicyId();
    					intent.putExtra(PlanInformationRecordPolicyId, mPolicyId);
    				}
    				startActivityForResult(intent, 0);
    			}
    		});
    	}
    	return shareButtonLayout;
    }

    /**
     * Chooses the title, builds the header and always creates and returns the adapter. The section
     * is added to the list only for non-entitlement products that pass isShowTotalUsageSection,
     * but the returned adapter still stops update from trying again.
     */
    private TotalPlanUsageArrayAdapter addTotalUsageSection(SeparatedListWithButtonedSectionAdapter mAdapter, 
    	boolean isBundleUsage, final boolean hasRemovedDeviceUsage, final OnClickListener listener) { 
    	
    	if (ParcelablePlanInformationRecord.ServiceProductType.COUPON.equals(mPpdr.getProductType())) {
    		usageSectionTitle = getString(R.string.details_coupon_product_header);
    	} else if (isBundleUsage) {
    		usageSectionTitle = getString(R.string.details_bundle_usage);
    	} else {
    		// Read as (single-subscriber and no removed-device usage) or cannot manage. Example: a
    		// multi-subscriber account without manage rights still gets the singular usage title.
    		usageSectionTitle = (accountServiceProvider.isSingleSubscriberAccount() && !hasRemovedDeviceUsage) ||
    				!accountServiceProvider.isCanManage() ? getString(R.string.details_usage_single) :
    	        	getString(R.string.details_usage);
    	}

    	Handler h = new HeaderData.Handler() {
            @Override
            public View getView(ViewGroup parent) {
            	// The action type is NONE even when a listener is supplied. The listener is passed
            	// on to Utilities as it is.
            	return Utilities.getListHeaderView(getActivity(), parent, ListHeaderActionType.NONE, listener, usageSectionTitle);
            }
        };
        boolean showExpireString = getBundle().getBoolean(SHOW_EXPIRE_STRING, false);
        totalUsageAdapter = new TotalPlanUsageArrayAdapter(getActivity(), showExpireString);
        HeaderData header = new HeaderData(h, usageSectionTitle);
        if (!isEntitlementProduct && isShowTotalUsageSection()) {
	        mAdapter.addSection(getActivity(), header, totalUsageAdapter);
        }
        return totalUsageAdapter;      
    }

    /**
     * For ordinary products the section is shown unless the display settings are summary-only and
     * either usage details are hidden or the account has several subscribers. For VAS and coupon
     * products it is shown only when the settings are set and are neither summary-only nor
     * unit-only.
     */
    private boolean isShowTotalUsageSection() {
    	if(mPpdr.getProductType() != ParcelablePlanInformationRecord.ServiceProductType.VAS_PRODUCT_TYPE && mPpdr.getProductType() != ParcelablePlanInformationRecord.ServiceProductType.COUPON){
    		if(UsageDisplayUtilities.isShowSummaryOnly(mPpdr.getUsageDisplayDurationType(), mPpdr.getUsageDisplayUnitType())){
    			return ( mPpdr.isHideUsageDetails() || !accountServiceProvider.isSingleSubscriberAccount() ) ? false : true;
    		}else {
    			return true;
    		}
    	}else {
    		// A duration that is null or NONE together with a unit that is null or UNKNOWN_UNIT
    		// means there is nothing to display.
    		if((mPpdr.getUsageDisplayDurationType() == null ||mPpdr.getUsageDisplayDurationType() == UsageDisplayDurationType.NONE )
    				&& (mPpdr.getUsageDisplayUnitType() == null || mPpdr.getUsageDisplayUnitType() == UsageDisplayUnitType.UNKNOWN_UNIT ) ){
    			return false;
    		}else if(UsageDisplayUtilities.isShowSummaryOnly(mPpdr.getUsageDisplayDurationType(), mPpdr.getUsageDisplayUnitType())){
    			return false;
    		}else if(UsageDisplayUtilities.isShowUnitOnly(mPpdr.getUsageDisplayDurationType(), mPpdr.getUsageDisplayUnitType())){
    			return false;
    		}else{
    			return true;
    		}
    	}
    }

    private PlanUsageArrayAdapter addSharingSection(SeparatedListWithButtonedSectionAdapter mAdapter) {
    	// Whether the entitlement is assignable or shareable doesn't change the title
    	String sharingSectionTitle = getString(R.string.details_plan_sharing_header);
    	
        if (isEntitlementProduct) {
        	// For entitlements the allowance type must be non-null, since equals is called on it.
        	// Exclusive entitlements get the multi-subscriber permissions header.
        	if (mPpdr.getAllowanceType().equals(ServicePlanSubscriptionAllowanceType.EXCLUSIVE)) {
        		sharingSectionTitle = getString(R.string.permission_entitlement_product_multi_sub_header);
        	} else {
        		sharingSectionTitle = getString(R.string.permission_entitlement_product_header);
        	}
        }
        final String finalTitle = sharingSectionTitle;
    	Handler h = new HeaderData.Handler() {
            @Override
            public View getView(ViewGroup parent) {
            	return Utilities.getListHeaderView(getActivity(), parent, ListHeaderActionType.NONE, null, finalTitle);
            }
        };
        // Sharing rows show no expiration. The shared icon appears only for entitlement products
        // that are shareable.
        PlanUsageArrayAdapter adapter = new PlanUsageArrayAdapter(getActivity(), ExpirationDisplayType.SHOW_NONE,
                showHeaderSubscriber, true);
        adapter.setShowSharedIcon(isEntitlementProduct &&
                mPpdr.getAllowanceType().equals(ServicePlanSubscriptionAllowanceType.SHAREABLE));
        HeaderData header = new HeaderData(h, sharingSectionTitle);
        mAdapter.addSection(getActivity(), header, adapter);
        return adapter;
    }
    
	/**
	 * The subscriber list is loaded first so that updateNickname can label usage records. update
	 * runs after the load whether it succeeds or fails.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getAccountSubscribers(new Runnable() {
				public void run() {
					AccountPlanDetailFragment.this.update();
				}
			});
	}
	
	/**
	 * Callbacks can arrive while no view exists, so nothing happens until one is created.
	 */
	@Override
	public void update() {
		View v = getView();
		if (v != null) {
		    update(v);
		}
	}
	
	/**
	 * Runs on creation, on resume, after dialogs close and after provider calls. Header and text
	 * changes are applied every time; sections are only added while their adapters or flags are
	 * still unset.
	 */
	private void update(final View v) {
	    // Uses the same rules as onCreateView for choosing the record, and stops if no record can
	    // be found.
	    if (mPpdr == null) {
	    	ParcelableSubscriptionInformationRecord spir = getBundle().getParcelable("SubscriptionInformationRecord");
            String policyId = null;
            if (getBundle().containsKey(PlanInformationRecordPolicyId)) {
            	policyId = getBundle().getString(PlanInformationRecordPolicyId);
            }
            if (!StringUtils.isEmpty(policyId)) {
            	mPpdr = SubscriptionUtilities.getPlanInformationRecord(spir, policyId);
            } else {
	            if(spir.isSubscriptionInfoRecord() && (!spir.isBundle() || spir.hasSingleVisibleBundledPlan())) {
	            	mPpdr = spir.getPlanInformationRecord();
	            } else {
	            	mPpdr = spir;
	            }
            }
	    	if (mPpdr == null) {
	    		return;
	    	}
	    }
	    isEntitlementProduct = SubscriptionUtilities.isEntitlementProduct(getActivity(), mPpdr.getSku()); 
	    
	    /* Display share button when the plan is shareable or assignable
	     * and account has manage permissions
	     */
	    switch (mPpdr.getAllowanceType()) {
		case ASSIGNABLE:
			if(accountServiceProvider.isCanManage()) {
				listView.removeHeaderView(shareButtonLayout);
				listView.addHeaderView(shareButtonLayout);
			} else {
				listView.removeHeaderView(shareButtonLayout);
			}
			if (isEntitlementProduct) {
				shareButton.setText(R.string.change_permissions_entitlement_products);
			} else {
				shareButton.setText(mPpdr.isBundle() ? R.string.share_plan_assign_this_bundle :
					R.string.share_plan_assign_this_plan);
			}
			shareButton.setEnabled(true);
			break;
		case SHAREABLE:
			if(accountServiceProvider.isCanManage()) {
				listView.removeHeaderView(shareButtonLayout);
				listView.addHeaderView(shareButtonLayout);
			} else {
				listView.removeHeaderView(shareButtonLayout);
			}
			if (isEntitlementProduct) {
				shareButton.setText(R.string.change_permissions_entitlement_products);				
			} else {
				shareButton.setText(mPpdr.isBundle() ? R.string.share_plan_share_this_bundle :
					R.string.share_plan_share_this_plan);				
			}
			shareButton.setEnabled(true);
			break;
		// Any other allowance type turns the button into plain, disabled text that names the
		// assigned subscriber. If no allowance is assigned, the header is removed.
		default:
			ViewGroup.LayoutParams params = shareButton.getLayoutParams();
		    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		    shareButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		    shareButton.setLayoutParams(params);
			String assignedSubId = null;
			String assignedNickname = null;
			// The assigned subscriber is the first allowance with a positive active or suspended
			// percentage.
			for (ParcelablePlanAllowance pa : mPpdr.getPlanAllowances()) {
				if (pa.getAllowancePercentage() > 0 ||
						pa.getAllowanceSuspendedPercentage() > 0) {
					assignedSubId = pa.getSubscriberIdentity();
					assignedNickname = pa.getSubscriberNickname();
					break;
				}
			}
			if (assignedSubId != null) {
				boolean suspended = accountServiceProvider.isAccountSuspended() || accountServiceProvider.isSubscriberSuspended(assignedSubId);
				// Nicknames that look like phone numbers get a leading left-to-right mark (U+200E)
				// so the digits keep their order in right-to-left layouts.
				if (Patterns.PHONE.matcher(assignedNickname).matches()) {
					assignedNickname = "\u200E" + assignedNickname;
				}
				if (suspended) {
					assignedNickname = assignedNickname + getString(R.string.suspension_suffix);
				}
			    shareButton.setText(getString(R.string.share_plan_assigned_to, assignedNickname));
			    shareButton.setTextColor(getResources().getColor(R.color.itson_text_color));
			    shareButton.setTypeface(null, Typeface.NORMAL);
			    shareButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			    shareButton.setEnabled(false);
			} else {
				listView.removeHeaderView(shareButtonLayout);
			}
			break;
		}


	    // A suspended account disables the button whatever the allowance type.
	    if (accountServiceProvider.isAccountSuspended()) {
	        shareButton.setEnabled(false);
	    }

    	final boolean single = accountServiceProvider.isSingleSubscriberAccount();
    	final boolean canManageAccount = accountServiceProvider.isCanManage();

    	// Always null. Passed as the usage header listener when the plan is not exclusive on a
    	// multi-subscriber account.
    	final OnClickListener clickListener = null;
	    ParcelablePlanInformationRecord.ServiceProductType productType = mPpdr.getProductType();
	    // VAS and coupon products show no title and no share header. Instead they get a button
	    // bar: VAS ACTIVATE shows its button only while activation is pending, DOWNLOAD always
	    // does, and USE_IMMEDIATELY hides the bar.
	    if(productType == ParcelablePlanInformationRecord.ServiceProductType.VAS_PRODUCT_TYPE || productType == ParcelablePlanInformationRecord.ServiceProductType.COUPON){
	    	setActionBarTitle("");
	    	listView.removeHeaderView(shareButtonLayout);

	    	boolean displayButton = true;
	    	if(productType == ParcelablePlanInformationRecord.ServiceProductType.VAS_PRODUCT_TYPE){
	    		buttonBarButton = (Button) buttonBarLayout.findViewById(R.id.vas_button);
	    		final ParcelablePlanInformationRecord.ServiceProductSubType subType =  mPpdr.getProductSubType();
	    		if(subType == ParcelablePlanInformationRecord.ServiceProductSubType.ACTIVATE){
	    			buttonBarButton.setText(R.string.activate);
	    			displayButton = ParcelableSubscriptionInformationRecord.ActivationStatus.PENDING_ACTIVATION_STATUS.equals(mPpdr.getActivationStatus());
	    		}else if(subType == ParcelablePlanInformationRecord.ServiceProductSubType.DOWNLOAD){
	    			buttonBarButton.setText(R.string.download);
	    		}else if (subType == ParcelablePlanInformationRecord.ServiceProductSubType.USE_IMMEDIATELY){
	    			buttonBarLayout.setVisibility(View.GONE);
	    			displayButton = false;
	    		}
	    	}else{
	    		buttonBarButton = (Button) buttonBarLayout.findViewById(R.id.coupon_button);
	    		buttonBarButton.setText(R.string.view_coupon);
	    	}
	    	// With no additional step URL the bar is hidden. It is shown only with a URL, a
	    	// non-empty coupon code, a found button and displayButton true; otherwise the layout
	    	// keeps its visibility. The tag holds three strings: brand, coupon code and icon hash,
	    	// with "" when there is no hash.
	    	if(mPpdr.getAdditionalStepUrl() == null){
	    		buttonBarLayout.setVisibility(View.GONE);
	    	} else if (mPpdr.getAdditionalStepUrl() != null && !StringUtils.isEmpty(couponCode) && buttonBarButton != null && displayButton) {
				String iconHash = (mPpdr.getDisplayPlanIconHash() != null ? mPpdr.getDisplayPlanIconHash() : "");
				String[] couponType = new String[] { Utilities.getCouponBrand(getContext(), mPpdr.getProductName()), couponCode, iconHash };
				buttonBarButton.setTag( couponType);
	    		buttonBarButton.setVisibility(View.VISIBLE);
	    		buttonBarLayout.setVisibility(View.VISIBLE);
	    	}
	    }

			boolean isUnseatedRemovedDeviceUsage = SubscriptionUtilities.generateRemovedDeviceSUR(mPpdr, getActivity()) != null;

		    // Sections are built once per view. A plan that is pending activation gets no usage
		    // sections on this pass, and the check is repeated on each later update. Exclusive
		    // plans, or any plan on a single-subscriber account, get a header listener that opens
		    // usage details.
		    if (totalUsageAdapter == null && mPpdr.getActivationStatus() != ParcelableSubscriptionInformationRecord.ActivationStatus.PENDING_ACTIVATION_STATUS) {
		        if ((single || ServicePlanSubscriptionAllowanceType.EXCLUSIVE.equals(mPpdr.getAllowanceType()) )) {
	                totalUsageAdapter = addTotalUsageSection(mAdapter, mPpdr.isVisibleBundleLevel(), isUnseatedRemovedDeviceUsage,
		        	    new OnClickListener() {
                          @Override
                          public void onClick(View arg0) {
                              launchUsageDetailsActivity(true);
                            }});
		        } else {
		        	totalUsageAdapter = addTotalUsageSection(mAdapter, mPpdr.isVisibleBundleLevel(), isUnseatedRemovedDeviceUsage, clickListener);
		        }
		        
		        // The sharing section needs manage rights and must not be VAS or coupon. It also
		        // needs either removed-device usage, or a non-exclusive plan on a multi-subscriber
		        // account that has usage records and is not a bundle unless it is a visible bundle
		        // level or a bundle set.
		        if (canManageAccount &&
		            (productType != ParcelablePlanInformationRecord.ServiceProductType.VAS_PRODUCT_TYPE && 
		            productType != ParcelablePlanInformationRecord.ServiceProductType.COUPON) &&
		            (isUnseatedRemovedDeviceUsage ||
			        (!single &&
					(!mPpdr.isBundle() || mPpdr.isVisibleBundleLevel() || mPpdr.isBundleSet()) &&
					mPpdr.getSubscriberUsageRecords() != null &&
					!mPpdr.getAllowanceType().equals(ServicePlanSubscriptionAllowanceType.EXCLUSIVE)
					)
				    )) {
			    	usageAdapter = addSharingSection(mAdapter);
			    }
		    }

            // Added only after the usage block above has run on this pass.
            if (!addedDescriptionSections) {
                addDescriptionSection(mPpdr, mAdapter);
                addBundleDescriptionSection(mPpdr, mAdapter);
                addedDescriptionSections = true;
            }
		    
	    // Single-subscriber accounts never keep the share header, whatever the switch above
	    // decided.
	    if (single) {
	    	listView.removeHeaderView(shareButtonLayout);
	    }

	    // The adapters hold one item, mPpdr, replaced on every update so that changes to the
	    // record show up.
	    if (totalUsageAdapter != null) {
	    	totalUsageAdapter.clear();
		    totalUsageAdapter.add(mPpdr);
	    }
	    
	    updateWarningHeader(mPpdr);
	    
        updatePlanName();
	    // Whether the price shows decimals comes from a boolean resource.
	    if (mPrice != null) {
	    	boolean showDecimals = getResources().getBoolean(R.bool.enable_my_plan_details_show_price_with_decimals);
		    mPrice.setText(Utilities.getDisplayPrice(getActivity(), mPpdr, showDecimals));
	    }
	    if (descriptionAdapter != null) {	    	    	
	    	descriptionAdapter.clear();
	    	descriptionAdapter.add(mPpdr);
	    }	
	    // For a bundle set the parent subscription's description is shown, not the one of the
	    // selected plan.
	    if (bundleSetDescriptionAdapter != null) {	    	    	
	    	bundleSetDescriptionAdapter.clear();
	    	bundleSetDescriptionAdapter.add(
	    			mPpdr.isBundleSet() ? mPpdr.getSubscriptionInformationRecord() : mPpdr);
	    }	
	    
	    
	    updatePlanIcon();
	    // The short description is shown when it is non-blank; otherwise the view is hidden.
	    TextView mPlanLength = (TextView) v.findViewById(R.id.plan_length);
        if (mPlanLength != null) {
        	if (StringUtils.isNotBlank(mPpdr.getShortDescription())) {
        	    mPlanLength.setText(mPpdr.getShortDescription());
        	} else {
        		mPlanLength.setVisibility(View.GONE);
        	}
        }
        
	    
	    // The generated removed-device record is added to mPpdr's own usage list, and nicknames
	    // are filled in, before the adapter is refilled. Unless local usage reporting applies, the
	    // adapter gets the record prepared for allowance display instead of mPpdr.
	    if (usageAdapter != null) {
	    	ParcelableSubscriberUsageRecord unseatedDeviceUsage = SubscriptionUtilities.generateRemovedDeviceSUR(mPpdr, getActivity());
	    	if(unseatedDeviceUsage != null){
	   		   mPpdr.getSubscriberUsageRecords().add(unseatedDeviceUsage);
	    	}
	    	updateNickname();
	    	usageAdapter.clear();
	    	ParcelablePlanDisplayRecord ppdr = mPpdr;
	    	if (!SubscriptionUtilities.isUseLocalUsageReporting(getActivity(), mPpdr)) {
	    		ppdr = SubscriptionUtilities.getPlanDisplayRecordForAllowanceDisplay(getActivity(), ppdr);
	    	}
	    	usageAdapter.add(ppdr);
	    }
	    // The renewal row is visible only for recurring plans that are not bundle sets and are not
	    // pending activation.
	    v.findViewById(R.id.automatically_renew_container).setVisibility(!mPpdr.isBundleSet() && mPpdr.isRecurring() && !ActivationStatus.PENDING_ACTIVATION_STATUS.equals(mPpdr.getActivationStatus()) ? View.VISIBLE : View.GONE);
        // The listener is removed while the switch is set in code, so that update does not open
        // cancel or renew dialogs; it is attached again afterwards. Once the billing period equals
        // the maximum number of cycles, the switch shows on but is disabled. Example: max 12 and
        // period 12 give a checked, disabled switch with text dimmed to 0.6.
        if (mPpdr.isRecurring()) {
        	//
        	//  Update switch and setup for click
        	//
	        OnCheckedChangeListener onCheckChangedListener = new CancelRenewListener(mPpdr.isSubscriptionInfoRecord() ? (ParcelableSubscriptionInformationRecord) mPpdr : mPpdr.getSubscriptionInformationRecord());
	        Switch renewButton = (Switch) v.findViewById(R.id.renew_plan_button);
			TextView autoRenewText = (TextView) v.findViewById(R.id.confirm_purchase_automatically_renew_text_view);
	        renewButton.setOnCheckedChangeListener(null);
			Integer maxCycles = mPpdr.getMaxBillingCycles();
			if (maxCycles != null && mPpdr.getBillingPeriod() == maxCycles) {
				renewButton.setChecked(true);
				autoRenewText.setEnabled(false);
				autoRenewText.setAlpha(0.6f);
				enableAutoRenew(v, false);
			} else {
                renewButton.setChecked(mPpdr.isRenewNextCycle());
				autoRenewText.setEnabled(true);
				autoRenewText.setAlpha(1f);
				enableAutoRenew(v, true);
			}
	        renewButton.setOnCheckedChangeListener(onCheckChangedListener);

			Context context = getActivity();
			// Adds a "what is this" link to the renewal text that opens an explanatory dialog.
			Utilities.appendInfoTextAndShowInfoDialogOnClick(context,
					autoRenewText,
					context.getString(R.string.confirm_purchase_recurring_plan_checkbox_text_with_what_is_this),
					context.getString(R.string.confirm_purchase_recurring_plan_what_is_this),
					context.getString(R.string.confirm_purchase_automatically_renew_info_dialog_title),
					context.getString(R.string.confirm_purchase_automatically_renew_info_dialog_message)
			);
	    }
	    
	    // Lets the list redraw after all section adapters have been refilled.
	    mAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing when the layout has no renewal container.
	 */
	private void enableAutoRenew(View mainView, boolean enable) {
		if (mainView.findViewById(R.id.automatically_renew_container) != null) {
			mainView.findViewById(R.id.confirm_purchase_automatically_renew_text_view).setEnabled(enable);
			mainView.findViewById(R.id.renew_plan_button).setEnabled(enable);
		}
	}

    /**
     * The warning icon is shown when history mode is off, suspension warnings are enabled, the
     * resource flag is set, and the plan or the account is suspended. Otherwise the icon comes
     * from the plan's icon hash, with plan_icon as the default.
     */
    private void updatePlanIcon() {
    	if (mIcon != null && mPpdr != null) {
    		if (!(getBundle().getBoolean(SHOW_HISTORY, false)) && enableSuspensionWarning &&
	    			context.getResources().getBoolean(R.bool.enable_show_suspended_plans_with_warning_icon) &&
	        	    (mPpdr.isSuspended() || accountServiceProvider.isAccountSuspended())) {
	                Utilities.setIconResource(mIcon, R.drawable.icon_warning);
	        } else {
		        Utilities.setIconResource(mIcon, mPpdr.getDisplayPlanIconHash(), R.drawable.plan_icon);
	        }
	    }
    }
    
    /**
     * Gives each unlabelled usage record the national-format phone number of the subscriber with
     * the same id. This does nothing until the subscriber list has loaded, and labels that already
     * exist are kept.
     */
    private void updateNickname() {
        if (clientSubscriberNetworkIds != null && !clientSubscriberNetworkIds.isEmpty()) {
        	List<ParcelableSubscriberUsageRecord> records = mPpdr.getSubscriberUsageRecords();
        	if (records != null && !records.isEmpty()) {
        		for (ParcelableSubscriberUsageRecord record : records) {
        			if (StringUtils.isEmpty(record.getLabel())) {
		        		for (ClientSubscriberNetworkId subId : clientSubscriberNetworkIds) {
		        			if (subId.getId().equals(record.getSubscriberId())) {
		        				record.setLabel(PhoneNumberUtilities.getFormattedNationalNumber(subId.getPhoneNumber()));
		        				break;
		        			}
		        		}
        			}
        		}
        	}
        }
    }

    /**
     * A bundle with one visible plan shows the parent's name, and a bundle set shows "Parent -
     * Plan", for example "Family - Data". A suspended plan or account puts the suspension prefix
     * in front of the name.
     */
    private void updatePlanName() {
        if (mTitle != null && mPpdr != null) {

            String planTitle = null;
            if (mPpdr.hasSingleVisibleBundledPlan()) {
                planTitle = mPpdr.getSubscriptionInformationRecord().getProductName();
            } else if (mPpdr.isBundleSet()) {
            planTitle = mPpdr.getSubscriptionInformationRecord().getProductName() + " - "
                    + mPpdr.getProductName();
            } else {
                planTitle = mPpdr.getDisplayPlanName();
            }
            if (mPpdr.isSuspended() || accountServiceProvider.isAccountSuspended()) {
                planTitle = getString(R.string.suspension_prefix) + planTitle;
            }
            mTitle.setText(planTitle);
        }  
    }
    
    /**
     * The parameter has the same name as the field and is the record passed in. Checks run in
     * order: account, this subscriber, another subscriber whose assigned plan is suspended, then
     * the plan itself. Each case sets RESTORE_TYPE (0, 1 or 2) and RESTORE_ID on resumptionIntent.
     * In history mode the header is left as it is.
     */
    private void updateWarningHeader(ParcelablePlanDisplayRecord mPpdr) {
        boolean isShow = false;
        String statusMessage = null;
        String buttonText = null;
        if (suspendedView != null &&
        	// Don't update if viewing complete history
        	!(getBundle().getBoolean(SHOW_HISTORY, false))) {
	        if (!enableSuspensionWarning) {
	        	suspendedView.setVisibility(View.GONE);
	        	return;
	        }
            // Account -> Subscriber -> Plan -> None 
	        if (accountServiceProvider.isAccountSuspended()) {
	        	statusMessage = getString(R.string.suspension_warning_suspended_account);
	        	buttonText = getString(R.string.suspension_restore_account);
	        	isShow = true;
	        	resumptionIntent.putExtra("RESTORE_TYPE", 0);
	        	resumptionIntent.putExtra("RESTORE_ID", initializationProvider.getAccountId());
	        } else if (accountServiceProvider.isThisSubscriberSuspended()) {
                buttonText = ServicePlanSubscriptionAllowanceType.ASSIGNABLE == mPpdr.getAllowanceType() ? getString(R.string.suspension_restore_subscriber) : getString(R.string.action_restore);
	        	statusMessage = getString(R.string.suspension_warning_suspended_this_subscriber);
	        	isShow = true;
	        	resumptionIntent.putExtra("RESTORE_TYPE", 1);
	        	resumptionIntent.putExtra("RESTORE_ID", initializationProvider.getSubscriberNetworkId());
	        } else if (accountServiceProvider.isAnyOtherSubscribersSuspended()) {
                if (mPpdr.isSuspended()) {
                    buttonText = getString(R.string.suspension_restore_subscriber);
                    statusMessage = getString(R.string.suspension_warning_suspended_other_subscriber_assigned_plan);
                    isShow = true;
                    resumptionIntent.putExtra("RESTORE_TYPE", 1);
                    // Expects a suspended plan here to have at least one allowance; the first one
                    // gives the subscriber to restore.
                    resumptionIntent.putExtra("RESTORE_ID", mPpdr.getPlanAllowances().get(0).getSubscriberIdentity());
                }

	        } else if ((mPpdr != null) && mPpdr.isSuspended()) {
	        	buttonText = getString(R.string.suspension_restore_plan);
	        	statusMessage = getString(R.string.suspension_warning_suspended_subscription);
	        	isShow = true;
	        	resumptionIntent.putExtra("RESTORE_TYPE", 2);
	        	resumptionIntent.putExtra("RESTORE_ID", mPpdr.getChargingPolicyId());
	        }

            if (isShow) {
                suspendedView.setVisibility(View.VISIBLE);
                suspendedView.setStatus(statusMessage);
                suspendedView.setButtonText(buttonText);
                // Tapping the header asks for account-access authentication and, on success,
                // starts resumptionIntent with request code 1014. The header's button just
                // forwards to this click.
                suspendedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestAuthentication(new AuthHandler() {
                            @Override
                            public void onSuccess() {
                                startActivityForResult(resumptionIntent, 1014);
                            }

                            @Override
                            public void onFailure() {
                            }
                        }, ServiceConstants.AuthenticationRequestType.ACCOUNT_ACCESS);
                    }
                });
                suspendedView.setButtonOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        suspendedView.performClick();
                    }
                });
                return;
            }
            suspendedView.setVisibility(View.GONE);
        } 
    }

    // The buy-more header is currently never shown
    private boolean mustShowBuyMore() {
		boolean suppressBuyHeader = getBundle().getBoolean(SHOW_HISTORY, false);
    	ParcelableOffer offer = getCatalogOffer(mPpdr.getSku());
		if (offer != null) {
			if (suppressBuyHeader) {
				offer.isRepurchasableFromHistory();
			} else if (mPpdr.isRepurchasable()) {
				mPpdr.getPlanClass();
			}
		}
		if (mPpdr != null) {
			mPpdr.isRecurring();
		}
		return false;
    }

    /**
     * Shows the activity's indeterminate spinner while the cached subscriber list loads. finished
     * runs on both success and failure, so the screen refreshes either way. A failure keeps the
     * previous list.
     */
    private void getAccountSubscribers(final Runnable finished) {
    	setProgressBarIndeterminateVisibility(true);
    	accountServiceProvider.getAccountSubscribersCache(new ProviderCallbackHandlerUI<List<ClientSubscriberNetworkId>>(this) {
                @Override
                public void onFailureUI(final ClientError errors) {
                	setProgressBarIndeterminateVisibility(false);
                	finished.run();
                }

                @Override
                public void onSuccessUI(final List<ClientSubscriberNetworkId> subscribers) {
                    clientSubscriberNetworkIds = subscribers;
                	setProgressBarIndeterminateVisibility(false);
                	finished.run();
                }
            });
    }
    
    private void setProgressBarIndeterminateVisibility(boolean progressVisible) {
        // Uses the window-level progress indicator of the host activity.
        getActivity().setProgressBarIndeterminateVisibility(progressVisible);
    }
    
    /**
     * The host activity must be an ItsOnActivity, otherwise the cast fails.
     */
    private void setPreventRestoreManagedDialogs(boolean b) {
 	   ((ItsOnActivity) getActivity()).setPreventRestoreManagedDialogs(b);
 	   
    }
    
    /**
     * A new dialog is built and shown on every call. dialogType must be one of the ids that
     * onCreateDialog handles.
     */
    private void showDialog(int dialogType) {
        Dialog d = onCreateDialog(dialogType);
        d.show();    		    	
    }
    
    private ParcelableOffer getCatalogOffer(String sku) {
        return null;
    }
    
	/**
	 * Attached to the renewal switch by update, holding the subscription record to cancel or
	 * renew. Users who cannot manage the account must sign in before any dialog opens; a failed
	 * sign-in does nothing.
	 */
	private class CancelRenewListener implements OnCheckedChangeListener {
		ParcelableSubscriptionInformationRecord mInfo;

		CancelRenewListener(ParcelableSubscriptionInformationRecord info) {
			mInfo = info;
		}
		
		@Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (accountServiceProvider.isCanManage()) {
				toggleOfferDialog();
			} else {
				doSignIn(new AuthHandler() {

					@Override
					public void onSuccess() {
						toggleOfferDialog();
					}

					@Override
					public void onFailure() {
					}
				}, null, true);
			}
		}

		/**
		 * Decides from the record's stored renew flag, not from the switch's new state. A renewing
		 * plan goes to the cancel dialog, or to the minimum-cycle notice when the required cycles
		 * are not met; any other plan goes to the renew dialog.
		 */
		public void toggleOfferDialog() {			
			if (mInfo.isRenewNextCycle() == true) {
				infoOffer2Cancel = mInfo;
				if (Utilities.isMinimumNumberOfCyclesMet(infoOffer2Cancel)) {
						showDialog(CANCEL_OFFER_DIALOG);
				} else {
					showDialog(CANCEL_MIN_CYCLE_NOT_MET_DIALOG);
				}

			} else {
				infoOffer2Renew = mInfo;
				showDialog(RENEW_OFFER_DIALOG);
			}
		}
	}
    
}

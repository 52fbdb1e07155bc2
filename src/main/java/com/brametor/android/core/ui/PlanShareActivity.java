/*
 * Lets the user change how a plan's allowance is divided among the account's subscribers, then
 * sends the new split to the account usage provider. onCreate resolves the plan from intent
 * extras, or fetches it asynchronously for a deep-link subscription id, and rejects anything that
 * is not SHAREABLE or ASSIGNABLE. It then shows either a PlanShareFragment or a hard-allocations
 * fragment, and both call back through the container interfaces for names, allowance copies and
 * display text. Saving finds which percentages changed, builds one allowance entry per subscriber
 * per visible sub-plan, and on reply rewrites the local plan and its usage limits before returning
 * the subscription record as the activity result. A suspension header, refreshed on every resume,
 * decides whether the apply button may be enabled.
 */
package com.brametor.android.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brametor.android.api.OfferType;
import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelableSubscriberUsageRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.ServiceConstants;
import com.brametor.android.api.subscriptions.ParcelablePlanAllowance;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.catalog.ConfirmPurchaseActivity;
import com.brametor.android.core.ui.hardallocations.AbstractHardAllocationsFragment;
import com.brametor.android.core.ui.hardallocations.HardAllocationsWithUsedFragment;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.UsageDisplayUtilities;
import com.brametor.client.core.hardallocation.HardAllocationData;
import com.brametor.client.core.hardallocation.HardAllocationInfo;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientPlanSubscriptionAllowance;
import com.brametor.client.core.model.ClientPlanSubscriptionAllowances;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;
import com.brametor.client.core.providers.AccountUsageProvider;
import com.brametor.client.core.util.Deeplink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * A {@link android.app.Activity} that manages plan shareable allowance.
 */
public class PlanShareActivity extends ItsOnActivity implements
        PlanShareFragment.PlanShareFragmentContainer,
        AbstractHardAllocationsFragment.IHardAllocationsFragmentCallback {

    public static final String SUBSCRIPTION_ID = "subscription_id";
    private static final Logger LOG =
        LoggerFactory.getLogger(PlanShareActivity.class);

    /**
     * setupFragment sets one of these two on each call; doSave and updateSubscriberUsages test
     * planShareFragment first and use the hard-allocations fragment only when it is null.
     */
    private PlanShareFragment planShareFragment;
    private HardAllocationsWithUsedFragment hardAllocationsFragment;
    private TextView applyButton;

    /**
     * Holds either a single plan record or a whole subscription record for a multi-plan bundle;
     * later code branches on instanceof ParcelableSubscriptionInformationRecord to tell the two
     * apart.
     */
    private ParcelablePlanDisplayRecord plan;

    /**
     * Filled by setupBundles from the resolved plan and handed to the fragments through the
     * container getters; they stay null until a plan is resolved.
     */
    private List<String> bundledPlanNames;
    private Map<String, Boolean> bundleUsePerPlanAllowanceLimitMap;

    /**
     * Targets the purchase confirmation screen; updateWarningHeader stores the restore type and id
     * in it before the restore button can launch it.
     */
    private Intent resumptionIntent;

    /**
     * Subscription id taken from an unresolved deep link; completeSetup matches it against fetched
     * subscriptions ignoring case.
     */
    private String subcriptionId;

    private AccountUsageProvider accountUsageProvider =
            ContextSingleton.getContext().getAccountUsageProvider();
    /**
     * Keyed by charging policy id. It is filled with copies of usage records when a save starts
     * and read back when the server answers, so only plans sent in this save get their limits
     * rewritten.
     */
    private Map<String, List<ParcelableSubscriberUsageRecord>> subscriberUsagesMap =
            new HashMap<>();
    private boolean isEntitlementProduct = false;
    /**
     * False only while a deep-link subscription is being fetched; it keeps setupFragment and
     * doSave from running against a null plan until completeSetup sets it back to true.
     */
    boolean planAvailable = true;

    Context context;
    Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // Uses the same extra key this activity writes into its result intent, so a caller
                // can pass a returned record straight back in.
                ParcelableSubscriptionInformationRecord subscriptionRecord = bundle
                    .getParcelable("SubscriptionInformationRecord");
                // Stays false when no subscription record was passed, so entitlement handling
                // applies only to a known SKU.
                isEntitlementProduct =
                        (subscriptionRecord != null) && SubscriptionUtilities
                                .isEntitlementProduct(this, subscriptionRecord.getSku());

                // Extract PlanInformationRecord if present.
                String policyId = null;
                if (bundle.containsKey("PlanInformationRecordPolicyId")) {
                    policyId = bundle.getString("PlanInformationRecordPolicyId");
                }

                // A bundle with more than one visible plan, or a bundle set, is edited as a whole
                // subscription so every visible sub-plan is updated together; any other
                // subscription record is reduced to its single plan record.
                if (subscriptionRecord != null && subscriptionRecord.isSubscriptionInfoRecord()) {
                    if (subscriptionRecord.isBundle() && !subscriptionRecord.hasSingleVisibleBundledPlan()
                            || subscriptionRecord.isBundleSet()) {
                        plan = subscriptionRecord;
                    } else {
                        plan = subscriptionRecord.getPlanInformationRecord();
                    }
                } else if (!StringUtils.isEmpty(policyId)) {
                    // We have a correct PlanInformationRecord.
                    plan = SubscriptionUtilities.getPlanInformationRecord(
                            subscriptionRecord, policyId);
                } else if (bundle
                        .containsKey(Deeplink.DeeplinkIntentExtras.DEEPLINK_UNRESOLVED_PATH.name())) {
                    // No usable record or policy id, only a deep-link path: the plan is fetched
                    // asynchronously, and the checks below are skipped until completeSetup runs.
                    planAvailable = false;
                    setProgressBarIndeterminateVisibility(true);
                    subcriptionId = bundle
                        .getString(Deeplink.DeeplinkIntentExtras.DEEPLINK_UNRESOLVED_PATH.name());
                    accountUsageProvider
                        .fetchAccountSubscriptionBundle(new ProviderCallbackHandlerUI<List<SubscriptionInformationRecord>>(
                            this) {
                            @Override
                            public void onSuccessUI(
                                    List<SubscriptionInformationRecord> result) {
                                completeSetup(result);
                            }

                            @Override
                            public void onCachedUI(
                                    List<SubscriptionInformationRecord> result) {
                                completeSetup(result);
                            }

                            @Override
                            public void onFailureUI(ClientError error) {
                                // completeSetup sets planAvailable to true, so if cached data
                                // already set the plan up, a later network failure leaves the
                                // screen open instead of closing it.
                                LOG.error(
                                    "Could not retrieve subscription specified by notification.");
                                if (!planAvailable) {
                                    PlanShareActivity.this.finish();
                                }
                            }
                        });
                } else {
                    // Fallback that uses the passed record as is; if none was passed, plan is null
                    // and the check below closes the activity.
                    plan = subscriptionRecord;
                }
            }
        }

        // Only a plan already resolved in onCreate is checked here; a plan that arrives later
        // through completeSetup goes through neither the null check nor the allowance-type check.
        if (planAvailable) {
            if (plan == null) {
                LOG.error("Intent did not specify plan");
                finish();
                return;
            }

            // Any allowance type other than SHAREABLE or ASSIGNABLE closes the activity before a
            // layout is set.
            if (plan.getAllowanceType() != ParcelablePlanInformationRecord.ServicePlanSubscriptionAllowanceType.SHAREABLE
                    && plan.getAllowanceType() != ParcelablePlanInformationRecord.ServicePlanSubscriptionAllowanceType.ASSIGNABLE) {
                LOG.error(
                    "Plan share only support SHARED, ASSIGNABLE & HARD LIMIT plans");
                finish();
                return;
            }
            setupBundles();
        }

        setContentView(R.layout.plan_share_activity);
        if (planAvailable) {
            // Runs after setContentView so the layout that holds the plan_share_fragment container
            // is already in place.
            setupFragment();
        }

        applyButton = (TextView) findViewById(R.id.apply_button);
        // Saving starts disabled; it is enabled by an allocation callback from a fragment, or by
        // updateWarningHeader when nothing is suspended.
        applyButton.setEnabled(false);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while the deep-link plan is still being fetched.
                if (planAvailable) {
                    doSave();
                }
            }
        });

        // Created last in onCreate; updateWarningHeader, reached from onResume, writes its restore
        // extras later.
        resumptionIntent = new Intent(this, ConfirmPurchaseActivity.class);
    }

    /**
     * Derives the bundled plan names and the per-plan allowance-limit flags from the current plan;
     * it must run again whenever plan is replaced, as completeSetup does.
     */
    private void setupBundles() {
        bundledPlanNames = SubscriptionUtilities.getBundledPlanNames(plan);
        bundleUsePerPlanAllowanceLimitMap = SubscriptionUtilities
                .checkBundleUsePerPlanAllowanceLimit(plan);
    }

    /**
     * A NEVER_GO_BELOW_USED plan that is not ASSIGNABLE gets the hard-allocations editor, which
     * shows used amounts; every other plan gets the share/assign fragment configured by
     * setupShareView.
     */
    private void setupFragment() {
        if ((plan.getShareSchemaType() != null) && (
                plan.getShareSchemaType() == ParcelablePlanInformationRecord.PlanShareSchemaType.NEVER_GO_BELOW_USED) &&
                plan.getAllowanceType()
                        != ParcelablePlanInformationRecord.ServicePlanSubscriptionAllowanceType.ASSIGNABLE) {
            hardAllocationsFragment = new HardAllocationsWithUsedFragment();
            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved, which can happen when this runs from a late asynchronous callback.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.plan_share_fragment, hardAllocationsFragment)
                    .commitAllowingStateLoss();
            setActionBarTitle(getString(R.string.plan_share_share_title));
        } else {
            planShareFragment = new PlanShareFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.plan_share_fragment, planShareFragment).commitAllowingStateLoss();
            setupShareView();
        }

    }

    /**
     * Called for both cached and fresh results, so setup can run twice; each run replaces the plan
     * and swaps in a new fragment. If no subscription matches, planAvailable still becomes true
     * and plan is left as it was.
     */
    private void completeSetup(List<SubscriptionInformationRecord> result) {
        planAvailable = true;
        setProgressBarIndeterminateVisibility(false);
        if (result != null) {
            for (SubscriptionInformationRecord subscription : result) {
                // Only the subscription whose id equals the deep-link id, ignoring case, is
                // converted; all others are skipped.
                if (subscription.getServicePlanSubscriptionId().compareToIgnoreCase(subcriptionId)
                        != 0) {
                    continue;
                }
                // Convert it to the parcelable version
                plan = SubscriptionUtilities.convert(context, subscription, null)
                        .getPlanInformationRecord();
                // Bundle data and the fragment are rebuilt from the converted plan, in that order,
                // because setupFragment reads the plan's share schema and allowance type.
                setupBundles();
                setupFragment();
            }
        }
    }

    @Override
    protected void updateWarningHeader() {
        if (plan != null) {
            updateWarningHeader(plan);
        }
    }

    /**
     * Chooses at most one warning, checking account suspension first, then subscriber suspension,
     * then subscription suspension, and disables the apply button whenever a warning is shown.
     */
    private void updateWarningHeader(ParcelablePlanDisplayRecord plan) {
        // No header is drawn when the layout has no suspension view or when the activity was
        // opened with showHistory set.
        if (suspendedView == null || getIntent()
                .getBooleanExtra("showHistory", false)) {
            return;
        }

        if (!enableSuspensionWarning) {
            suspendedView.setVisibility(View.GONE);
        } else {
            boolean showWarning = true;
            String buttonText = "";
            String status = "";

            // Check if account is suspended
            if (accountServiceProvider.isAccountSuspended()) {
                if (plan.getAllowanceType()
                        == ParcelablePlanInformationRecord.ServicePlanSubscriptionAllowanceType.SHAREABLE) {
                    status = getString(R.string.suspension_warning_plan_cannot_be_reallocated);
                } else {
                    status = getString(R.string.suspension_warning_suspended_account);
                }
                buttonText = getString(R.string.suspension_restore_account);
                // Each branch stores a different RESTORE_TYPE and RESTORE_ID pair in
                // resumptionIntent; here it is 0 with the account id.
                resumptionIntent.putExtra("RESTORE_TYPE", 0);
                resumptionIntent.putExtra("RESTORE_ID", initializationProvider.getAccountId());
                // An account suspension blocks saving for every allowance type.
                applyButton.setEnabled(false);
            }
            // Check if subscriber is suspended
            else if (accountServiceProvider.isThisSubscriberSuspended() || accountServiceProvider.isAnyOtherSubscribersSuspended()) {
                buttonText = getString(R.string.suspension_restore_subscriber);
                if (plan.getAllowanceType()
                        == ParcelablePlanInformationRecord.ServicePlanSubscriptionAllowanceType.ASSIGNABLE) {
                    status = accountServiceProvider.isThisSubscriberSuspended()
                            ? getString(R.string.suspension_warning_suspended_this_subscriber_reassignable_plan) : getString(R.string.suspension_warning_suspended_other_subscriber_reassignable_plan);
                    applyButton.setEnabled(false);
                } else if (plan.getAllowanceType()
                        == ParcelablePlanInformationRecord.ServicePlanSubscriptionAllowanceType.SHAREABLE) {
                    // Shared plan, subscriber suspended, plan itself active: no warning is shown,
                    // but the else branch below still leaves apply disabled because a subscriber
                    // is suspended.
                    if (plan.isSuspended()) {
                        status = getString(R.string.suspension_warning_suspended_shared_subscription);
                    } else {
                        showWarning = false;
                    }
                    applyButton.setEnabled(false);
                } else {
                    status = accountServiceProvider.isThisSubscriberSuspended()
                            ? getString(R.string.suspension_warning_suspended_this_subscriber) : getString(R.string.suspension_warning_suspended_other_subscriber_assigned_plan);
                    applyButton.setEnabled(false);
                }
                resumptionIntent.putExtra("RESTORE_TYPE", 1);
                // Points to this subscriber when it is the one suspended; otherwise to the first
                // id in suspendedSubcriberIds.
                resumptionIntent.putExtra("RESTORE_ID",
                        accountServiceProvider.isThisSubscriberSuspended()
                                ? initializationProvider.getSubscriberNetworkId()
                                : suspendedSubcriberIds.get(0));
            }
            // Check if subscription is suspended
            else if (plan.isSuspended()) {
                buttonText = getString(R.string.suspension_restore_plan);
                if (plan.getAllowanceType()
                        == ParcelablePlanInformationRecord.ServicePlanSubscriptionAllowanceType.ASSIGNABLE) {
                    status = getString(R.string.suspension_warning_suspended_reassignable_subscription);
                } else if (plan.getAllowanceType()
                        == ParcelablePlanInformationRecord.ServicePlanSubscriptionAllowanceType.SHAREABLE) {
                    status = getString(R.string.suspension_warning_suspended_shared_subscription);
                } else {
                    status = getString(R.string.suspension_warning_suspended_subscription);
                }
                // Subscription-level restore uses type 2 with the plan's charging policy id.
                resumptionIntent.putExtra("RESTORE_TYPE", 2);
                resumptionIntent.putExtra("RESTORE_ID", plan.getChargingPolicyId());
                applyButton.setEnabled(false);
            } else {
                // Nothing is suspended
                showWarning = false;
            }

            if (showWarning) {
                suspendedView.setVisibility(View.VISIBLE);
                suspendedView.setStatus(status);
                suspendedView.setButtonText(buttonText);
                // Tapping the header asks for account-access authentication first; only on success
                // is the restore screen started for a result.
                suspendedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestAuthentication(new AuthHandler() {
                            @Override
                            public void onSuccess() {
                                PlanShareActivity.this.
                                        startActivityForResult(resumptionIntent,
                                                1014);
                            }

                            @Override
                            public void onFailure() {
                            }
                        }, ServiceConstants.AuthenticationRequestType.ACCOUNT_ACCESS);
                    }
                });
                // The header's button forwards to the header's own click, so both start the same
                // authentication flow.
                suspendedView.setButtonOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        suspendedView.performClick();
                    }
                });
            } else {
                suspendedView.setVisibility(View.GONE);
                // Saving is re-enabled only if neither the account, this subscriber, nor any other
                // subscriber is suspended.
                applyButton.setEnabled(!accountServiceProvider.isAccountSuspended()
                        && !accountServiceProvider.isThisSubscriberSuspended()
                        && !accountServiceProvider.isAnyOtherSubscribersSuspended());
            }
        }
    }

    /**
     * The share fragment saves itself through this container. In the hard-allocation path, the
     * percentages are validated first and an error dialog is shown instead of saving when they are
     * invalid.
     */
    private void doSave() {
        if (planShareFragment != null) {
            planShareFragment.save(this);
        } else {
            AbstractHardAllocationsFragment.ValidationResult validationResult = hardAllocationsFragment.validateAllocations();

            if (!validationResult.isValid()) {
                // Over-allocation gets a fixed message; otherwise an allocation fell below what
                // was used, and the body is formatted with the allocated percent followed by the
                // used percent twice.
                if (validationResult.isOverAllocated()) {
                    DialogUtilities.createOkDialog(this,
                            R.string.over_allocation_title,
                            R.string.over_allocation_body, null).show();
                } else {
                    DialogUtilities.createOkDialog(
                            this, R.string.allocation_is_less_than_used_title,
                            getResources().getString(
                                    R.string.allocation_is_less_than_used_body,
                                    validationResult.getPercentAllocated(), validationResult.getPercentUsed(),
                                    validationResult.getPercentUsed()), null).show();
                }
            } else {

                // Apply the hard allocation percentages to the plan allowances
                HardAllocationData allocationData = hardAllocationsFragment.getHardAllocationData();
                // Allocation infos are matched to the plan's allowances by position, so both lists
                // must list subscribers in the same order; the copy keeps the plan's own
                // allowances untouched.
                List<ParcelablePlanAllowance> planAllowances = new ArrayList<>(getPlanAllowances(null));
                for (int index = 0; index < planAllowances.size(); index++) {
                    planAllowances.get(index)
                            .setAllowancePercentage(allocationData.getHardAllocationInfos().get(index).getAllocationPercent());
                }
                // Goes through the same path as the share fragment, so unchanged percentages still
                // end the activity without a request.
                onShare(planAllowances);
            }

        }
    }

    /**
     * Shows a non-cancelable progress dialog or cancels the most recently shown one; the field
     * keeps only the last dialog created.
     */
    public void showWaitingDialog(boolean show) {
        if (show) {
            dialog = DialogUtilities.createProgressDialog(this, R.string.plan_share_dialog_header, R.string.oobe_waiting_detail_default);
            dialog.show();
            dialog.setCancelable(false);
        } else {
            if (dialog != null) {
                dialog.cancel();
            }
        }
    }

    /**
     * Sets the screen title and fragment mode to match the plan's allowance type; any other type
     * leaves the title and mode as they were.
     */
    private void setupShareView() {
        switch (plan.getAllowanceType()) {
            case SHAREABLE:
                setActionBarTitle(getString(R.string.plan_share_share_title));
                planShareFragment.setShareOptions(PlanShareFragment.ShareOptions.SHARE);
                break;
            case ASSIGNABLE:
                setActionBarTitle(getString(R.string.plan_share_assign_title));
                planShareFragment.setShareOptions(PlanShareFragment.ShareOptions.ASSIGN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates the suspension header on each resume, so the header and apply button follow
        // the current suspension state.
        update();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Skips the header until a plan exists, which covers the deep-link fetch still in progress.
     */
    @Override
    protected void update() {
        super.update();
        if (plan != null) {
            updateWarningHeader(plan);
        }
    }

    /**
     * While a request is in flight the apply button is disabled and the blocking dialog shown;
     * both are reversed when the request ends.
     */
    private void setProgressUI(boolean isInProgress) {
        LOG.debug("setProgressUI {}", isInProgress);
        setProgressBarIndeterminateVisibility(isInProgress);
        applyButton.setEnabled(!isInProgress);
        if (isInProgress) {
            findViewById(R.id.plan_share_fragment);
            // Display Please Wait Dialog
            showWaitingDialog(true);
        } else {
            findViewById(R.id.plan_share_fragment);
            showWaitingDialog(false);
        }
    }

    /**
     * Converts an assignment into a full share list. For example, with subscribers A, B and C and
     * target B, the percentages become A 0, B 100, C 0.
     */
    @Override
    public void onAssign(String targetSubscriberIdentity) {
        updateChangedAllowancesAndExitActivity(
                assignOneHundredPercentToSingleSubscriber(targetSubscriberIdentity));
    }

    @Override
    public void onCancel() {
        // Finishes without setting a result, so the caller receives the platform default
        // RESULT_CANCELED.
        finish();
    }

    @Override
    public void onShare(List<ParcelablePlanAllowance> planAllowances) {
        updateChangedAllowancesAndExitActivity(planAllowances);
    }

    /**
     * Determines how many non-hidden plans are in the given bundle.
     *
     * @param bundle The bundle to be inspected.
     * @return The number of non-hidden plans in the bundle.
     */
    private int countVisiblePlans(ParcelablePlanDisplayRecord bundle) {
        boolean isBundle = plan.isBundle();
        int visiblePlanCount = 0;
        List<ParcelablePlanInformationRecord> planRecords;

        if (isBundle) {
            planRecords = ((ParcelableSubscriptionInformationRecord) bundle).getPlanInformationRecords();
        } else {
            planRecords = Arrays.asList((ParcelablePlanInformationRecord) bundle);
        }

        for (ParcelablePlanInformationRecord planRecord : planRecords) {
            visiblePlanCount += (!planRecord.isHidden() ? 1 : 0);
        }

        return visiblePlanCount;
    }

    /**
     * Returns at once with finish() when no percentage differs from the plan. Otherwise it builds
     * a callback, converts the allowances into request entries for every visible sub-plan or the
     * single plan, saves copies of their usage records for later use, sends the update and shows
     * the spinner.
     */
    private void updateChangedAllowancesAndExitActivity(
            final List<ParcelablePlanAllowance> planAllowances) {
        // Allowances were changed so do update plan allowances and exit activity!

        if (calculateChangedAllowances(planAllowances).size() == 0) {
            // No changes made to plan so just exit, don't update server
            finish();
            return;
        }
        // Named reference to this activity so the anonymous callback can pass it to the toast
        // calls.
        final PlanShareActivity context = this;

        ProviderCallbackHandlerUI<Object> providerCallback =
                new ProviderCallbackHandlerUI<Object>(this) {
                    // Stays true unless onFailureUI runs; finished() reads it to choose between
                    // updating local data and showing the error toast.
                    boolean success = true;

                    // On success it stores a copy of the sent allowances in the plan and
                    // recomputes usage limits for each visible plan saved in this request, then
                    // builds the result intent and closes the activity.
                    private void finished() {

                        if (success) {
                            // Update local plan data with latest plan allowances
                            ToastUtil.showCustomToast(context, R.string.plan_share_success, CustomToast.ToastType.SUCCESS);

                            plan.setPlanAllowances(makeCopyOfPlanAllowances(planAllowances));
                            // A bundle plan is already the subscription record; a single plan
                            // refers to its parent record, whose plan list is walked below.
                            ParcelableSubscriptionInformationRecord subscriptionRecord = (plan instanceof ParcelableSubscriptionInformationRecord)
                                    ? ((ParcelableSubscriptionInformationRecord) plan)
                                    : plan.getSubscriptionInformationRecord();
                            for (ParcelablePlanInformationRecord planRecord : subscriptionRecord.getPlanInformationRecords()) {
                                // If the plan is hidden, it will not be displayed, so it doesn't need to be updated.
                                if (planRecord.isHidden() ||
                                        subscriberUsagesMap.get(planRecord.getChargingPolicyId()) == null) {
                                    continue;
                                }
                                updateSubscriberUsages(planRecord, planAllowances);
                            }
                        } else {
                            LOG.error("Plan share network failure");
                            ToastUtil.showCustomToast(context, R.string.account_information_edit_fail, CustomToast.ToastType.ERROR);
                        }

                        // Only logs a mismatch between the sent list and the stored allowances;
                        // nothing else depends on it.
                        if (planAllowances.size() != plan.getPlanAllowances().size()) {
                            LOG.error("unexpected, plan allowance sizes are different");
                        }

                        // Hide spinner
                        setProgressUI(false);

                        // Create result intent
                        Intent resultIntent = new Intent();
                        Bundle resultBundle = new Bundle();
                        // The result carries the whole subscription record under the same key
                        // onCreate reads, plus the policy id when a single plan was edited, so the
                        // caller can locate that plan inside the record.
                        ParcelableSubscriptionInformationRecord subscriptionRecord = plan instanceof ParcelableSubscriptionInformationRecord ? (ParcelableSubscriptionInformationRecord) plan : plan.
                                getSubscriptionInformationRecord();
                        resultBundle.putParcelable("SubscriptionInformationRecord", subscriptionRecord);
                        resultIntent.putExtras(resultBundle);
                        if (!(plan instanceof ParcelableSubscriptionInformationRecord)) {
                            resultIntent.putExtra("PlanInformationRecordPolicyId", plan.getChargingPolicyId());
                        }
                        setResult(RESULT_OK, resultIntent);
                        // The activity finishes with RESULT_OK whether or not the update
                        // succeeded; a failure is logged and told in an error toast.
                        PlanShareActivity.this.finish();
                    }

                    @Override
                    public void onSuccessUI(Object unused) {
                        finished();
                    }

                    @Override
                    public void onFailureUI(ClientError error) {
                        success = false;
                        finished();
                    }
                };

        // For a bundle, one request carries an entry per subscriber for each visible sub-plan;
        // hidden sub-plans get no entries and no usage snapshot.
        List<ClientPlanSubscriptionAllowance> clientPlanSubscriptionAllowances = new ArrayList<>();
        // If in a bundle, need to update the allowances for all subplans in value array.
        if (plan instanceof ParcelableSubscriptionInformationRecord) {
            ParcelableSubscriptionInformationRecord subscriptionInfoRecord = (ParcelableSubscriptionInformationRecord) plan;
            for (ParcelablePlanInformationRecord planInheritedRecord : subscriptionInfoRecord.getPlanInformationRecords()) {
                if (planInheritedRecord.isHidden()) {
                    continue;
                }
                // A fresh copy for each sub-plan, because ids are written into the copy below and
                // must not be shared between plans.
                List<ParcelablePlanAllowance> planAllowancesCopy = makeCopyOfPlanAllowances(planAllowances);
                // Update the copy with old ids
                // Create a map from subscriber to allowance.
                Map<String, ParcelablePlanAllowance> subscriberToPlanAllowance = new HashMap<String, ParcelablePlanAllowance>();
                // The sub-plan's current allowances are indexed by subscriber identity so that
                // each new allowance can take over that sub-plan's existing id.
                for (ParcelablePlanAllowance planAllowance : planInheritedRecord.getPlanAllowances()) {
                    subscriberToPlanAllowance.put(planAllowance.getSubscriberIdentity(), planAllowance);
                }
                // Copy the existing ids onto the new allowances.
                for (ParcelablePlanAllowance planAllowance : planAllowancesCopy) {
                    // Every subscriber in the new list is expected to already hold an allowance on
                    // this sub-plan, since the id is read from the matching old allowance.
                    ParcelablePlanAllowance originalPlanAllowance = subscriberToPlanAllowance.get(planAllowance.getSubscriberIdentity());
                    planAllowance.setId(originalPlanAllowance.getId());
                }
                // The usage records are copied before the request, so finished() rewrites the
                // copies and then attaches them back to the plan record.
                subscriberUsagesMap.put(planInheritedRecord.getChargingPolicyId(), makeCopyOfSubscriberUsages(planInheritedRecord.getSubscriberUsageRecords()));
                clientPlanSubscriptionAllowances.addAll(buildClientPlanSubscriptionAllowanceList(planAllowancesCopy, planInheritedRecord.getChargingPolicyId()));
            }
        } else {
            // Single-plan path: the allowances are sent as given, with the plan's own charging
            // policy id.
            subscriberUsagesMap.put(plan.getChargingPolicyId(), makeCopyOfSubscriberUsages(plan.getSubscriberUsageRecords()));
            clientPlanSubscriptionAllowances.addAll(buildClientPlanSubscriptionAllowanceList(planAllowances, plan.getChargingPolicyId()));
        }

        // Send the update and show the loading spinner
        updateAllowances(clientPlanSubscriptionAllowances, providerCallback);
        // The spinner is shown after the request has been handed to the provider.
        setProgressUI(true);
    }

    /**
     * Maps each allowance to a request entry under the given charging policy id and the plan's
     * subscription id.
     */
    private List<ClientPlanSubscriptionAllowance> buildClientPlanSubscriptionAllowanceList(List<ParcelablePlanAllowance> planAllowances, String chargingPolicyId) {
        List<ClientPlanSubscriptionAllowance> clientPlanSubscriptionAllowances = new ArrayList<>();
        for (ParcelablePlanAllowance planAllowance : planAllowances) {
            ClientPlanSubscriptionAllowance.Builder builder = new ClientPlanSubscriptionAllowance.Builder();
            String allowanceId = planAllowance.getId();

            // An allowance without an id gets a random UUID, so each entry sent carries an id.
            if (allowanceId == null) {
                allowanceId = UUID.randomUUID().toString();
            }

            builder.setId(allowanceId);
            builder.setChargingPolicyId(chargingPolicyId);
            builder.setSubscriptionId(plan.getServicePlanSubscriptionId());
            builder.setSubscriberNetworkId(planAllowance.getSubscriberIdentity());
            builder.setAllowancePercentage(planAllowance.getAllowancePercentage());

            clientPlanSubscriptionAllowances.add(builder.build());
        }
        return clientPlanSubscriptionAllowances;
    }

    /**
     * Wraps the entries into one ClientPlanSubscriptionAllowances object and sends them in a
     * single provider call; the callback decides what happens next.
     */
    private void updateAllowances(List<ClientPlanSubscriptionAllowance> planSubscriptionAllowances, ProviderCallbackHandlerUI<Object> providerCallback) {
        ClientPlanSubscriptionAllowances.Builder clientPlanSubsBuilder = new ClientPlanSubscriptionAllowances.Builder();
        clientPlanSubsBuilder.setPlanSubscriptionAllowancesList(planSubscriptionAllowances);

        ClientPlanSubscriptionAllowances allowances = clientPlanSubsBuilder.build();
        accountUsageProvider.updatePlanSubscriptionAllowances(allowances, providerCallback);
    }

    /**
     * Updates all the {@link ParcelableSubscriberUsageRecord} objects with correct limits
     * on the given {@link ParcelablePlanInformationRecord}.
     */
    private void updateSubscriberUsages(ParcelablePlanInformationRecord record, List<ParcelablePlanAllowance> planAllowances) {
        // Reads the usage copies saved at the start of the save; a plan with no saved copies is
        // left unchanged.
        List<ParcelableSubscriberUsageRecord> subscriberUsages = subscriberUsagesMap.get(record.getChargingPolicyId());
        if (subscriberUsages == null) {
            return;
        }
        // Limits are taken from the activity's plan, not from the record passed in, so every
        // sub-plan of a bundle is scaled from the same totals.
        Long planEnforcementDuration = plan.getUsageLimitInSeconds();
        Long planEnforcementMessages = plan.getUsageLimitInMessages();
        Long planEnforcementVolume = plan.getUsageLimitInBytes();

        // Create a map from subscriber to allowance.
        Map<String, ParcelablePlanAllowance> subscriberToPlanAllowance = new HashMap<String, ParcelablePlanAllowance>();
        for (ParcelablePlanAllowance planAllowance : planAllowances) {
            subscriberToPlanAllowance.put(planAllowance.getSubscriberIdentity(), planAllowance);
        }

        // Update all ParcelableSubscriberUsageRecord objects with new limits.
        for (ParcelableSubscriberUsageRecord subscriberUsage : subscriberUsages) {
            // Usage records whose subscriber has no allowance in the list keep their old limits.
            ParcelablePlanAllowance allowance = subscriberToPlanAllowance.get(subscriberUsage.getSubscriberId());
            if (allowance != null) {
                // Each limit is the plan total times the percentage, divided by 100 with integer
                // truncation; for example, 1,000,000,000 bytes at 33% gives 330,000,000.
                Long percent = (long) allowance.getAllowancePercentage();
                subscriberUsage.setUsageLimitInBytes((planEnforcementVolume * percent) / 100);
                subscriberUsage.setUsageLimitInMessages((planEnforcementMessages * percent) / 100);
                subscriberUsage.setUsageLimitInSeconds((planEnforcementDuration * percent) / 100);
            }
        }

        // With the hard-allocations editor in use, the records are then further updated from its
        // allocation data.
        if (planShareFragment == null && hardAllocationsFragment != null) {
            SubscriptionUtilities.updateSubscriberUsageRecords(subscriberUsages, hardAllocationsFragment.getHardAllocationData());
        }

        // Attaches the updated copies to the plan record, replacing the records it held before.
        record.setSubscriberUsageRecords(subscriberUsages);
    }

    @Override
    public String getPlanName() {
        return plan.getDisplayPlanName();
    }

    @Override
    public List<ParcelablePlanAllowance> getPlanAllowances(PlanShareFragment.ShareOptions shareOptions) {
        // Returns a new copy on each call, so fragment edits never change the plan directly and
        // calculateChangedAllowances can compare edits against the stored values.
        return makeCopyOfPlanAllowances(plan.getPlanAllowances());
    }

    @Override
    public List<String> getBundledPlanNames() {
        return bundledPlanNames;
    }

    @Override
    public Map<String, Boolean> getBundleUsePerPlanAllowanceLimitMap() {
        return bundleUsePerPlanAllowanceLimitMap;
    }

    @Override
    public boolean isEntitlementProduct() {
        return isEntitlementProduct;
    }

    /**
     * Make a copy of the given plan allowances.
     */
    private List<ParcelablePlanAllowance> makeCopyOfPlanAllowances(
            List<ParcelablePlanAllowance> originalPlanAllowances) {

        // Copying is delegated to SubscriptionUtilities, which also receives the current
        // subscriber's network id.
        return SubscriptionUtilities.copyPlanAllowances(
                originalPlanAllowances, initializationProvider.getSubscriberNetworkId());
    }

    /**
     * Copies each usage record and moves the current subscriber's record to the front while
     * keeping the others in order; for example, [B, me, C] becomes [me, B, C]. With no current id,
     * the order is unchanged.
     */
    private List<ParcelableSubscriberUsageRecord> makeCopyOfSubscriberUsages(List<ParcelableSubscriberUsageRecord> originalSubscriberUsages) {
        String currentSubscriberNetworkId = initializationProvider.getSubscriberNetworkId();
        List<ParcelableSubscriberUsageRecord> copy = new ArrayList<ParcelableSubscriberUsageRecord>();
        for (ParcelableSubscriberUsageRecord subscriberUsage : originalSubscriberUsages) {
            if (currentSubscriberNetworkId != null && currentSubscriberNetworkId.equals(subscriberUsage.getSubscriberId())) {
                copy.add(0, subscriberUsage.copy());
            } else {
                copy.add(subscriberUsage.copy());
            }
        }
        return copy;
    }

    private List<ParcelablePlanAllowance> assignOneHundredPercentToSingleSubscriber(
            String targetSubscriberNetworkIdentity) {
        // Works on a fresh copy of the plan's allowances, so the plan keeps its old values until
        // the server confirms the change.
        List<ParcelablePlanAllowance> copy = getPlanAllowances(null);
        for (ParcelablePlanAllowance allowance : copy) {
            if (allowance.getSubscriberIdentity().equals(targetSubscriberNetworkIdentity)) {
                allowance.setAllowancePercentage(100);
            } else {
                allowance.setAllowancePercentage(0);
            }
        }

        return copy;
    }

    /**
     * Returns a list of plan allowances (percentages) for subscribers whose allowances have changed
     */
    private List<ParcelablePlanAllowance> calculateChangedAllowances(List<ParcelablePlanAllowance> planAllowances) {
        // A fresh copy of the stored allowances is the baseline for the comparison.
        List<ParcelablePlanAllowance> oldAllowances = getPlanAllowances(null);

        List<ParcelablePlanAllowance> changedAllowances = new ArrayList<ParcelablePlanAllowance>();
        for (ParcelablePlanAllowance newAllowance : planAllowances) {
            ParcelablePlanAllowance oldAllowance = null;
            // Old and new allowances are paired by subscriber identity, and the first match wins.
            for (ParcelablePlanAllowance possibleOldAloowance : oldAllowances) {
                if (possibleOldAloowance.getSubscriberIdentity().equals(newAllowance.getSubscriberIdentity())) {
                    oldAllowance = possibleOldAloowance;
                    break;
                }
            }
            if (oldAllowance == null) {
                LOG.error("old allowance not found - should not happpen");
            }
            // A new allowance with no old match is counted as changed. For example, old A 50 and B
            // 50 against new A 70 and B 30 reports both; an unchanged 50/50 split reports none,
            // which ends the activity without a request.
            if (oldAllowance == null || oldAllowance.getAllowancePercentage() != newAllowance.getAllowancePercentage()) {
                changedAllowances.add(newAllowance);
            }
        }

        // show what changed
        if (LOG.isDebugEnabled()) {
            // Each changed entry is logged only when debug logging is enabled.
            for (ParcelablePlanAllowance allowance : changedAllowances) {
                LOG.debug("changed allowance subscriberId: {} allowance {}", allowance.getSubscriberIdentity(), allowance.getAllowancePercentage());
            }
        }
        return changedAllowances;
    }

    @Override
    public String getTextForAllowancePercent(int sharedAllowancePercent, boolean showUnlimited, boolean showLongText, boolean showPercent, boolean showBalance) {
        // No usage value is passed, so only percentage-based text is produced.
        return getTextForAllowance(null, sharedAllowancePercent, showUnlimited, showLongText, showPercent, showBalance);
    }

    /**
     * Returns null when the plan is displayed as a summary only or duration only. A single plan
     * gets usage or allowance text, and a bundle gets just the percentage, such as "40%".
     */
    private String getTextForAllowance(Long usageOrNull, int sharedAllowancePercent, boolean showUnlimited, boolean showLongText, boolean showPercent, boolean showBalance) {
        // Summary-only and duration-only plans have no allowance text.
        if (UsageDisplayUtilities.isShowSummaryOnly(plan.getUsageDisplayDurationTypeForDisplay(), plan.getUsageDisplayUnitTypeForDisplay())
                || UsageDisplayUtilities.isShowDurationOnly(plan.getUsageDisplayDurationTypeForDisplay(), plan.getUsageDisplayUnitTypeForDisplay())) {
            return null;
        }

        // With one slider at 100%, the no-limit text is returned instead of an amount; for a
        // bundle, " (100%)" is appended.
        if (!showUnlimited && sharedAllowancePercent == 100) {
            // There is only one slider and value is 100%
            return getString(R.string.plan_share_no_limit) + (plan.isBundle() ? " (" + sharedAllowancePercent + "%)" : "");
        }

        // Only a single plan has one set of limits to turn into amounts; usage text is used when a
        // usage value was passed in.
        if (!plan.isBundle()) {
            if (usageOrNull != null) {
                return SubscriptionUtilities.getTextForUsage(this, plan.getPlanType(), usageOrNull, plan.getUsageLimitInSeconds(), plan.getUsageLimitInMessages(), plan.getUsageLimitInBytes(), showLongText, showBalance);
            }
            String allowanceText = SubscriptionUtilities.getTextForAllowancePercent(this, plan.getPlanType(), sharedAllowancePercent, plan.getUsageLimitInSeconds(), plan.getUsageLimitInMessages(), plan.getUsageLimitInBytes(), showLongText, showBalance);
            // With showPercent, the amount is wrapped after the percentage; for example, 40 and an
            // amount text X give "40% (X)".
            return (showPercent) ? sharedAllowancePercent + "% (" + allowanceText + ")" : allowanceText;
        }

        return sharedAllowancePercent + "%";
    }

    @Override
    public HardAllocationData getHardAllocationData() {
        // Built from the plan, the ids of suspended subscribers and the current subscriber's id,
        // which the hard-allocations fragment uses to fill its rows.
        return SubscriptionUtilities.getHardAllocationData(
                this, plan, suspendedSubcriberIds, initializationProvider.getSubscriberNetworkId());
    }

    @Override
    public String getHardAllocationStringFromPercentage(int percentage, boolean showBalance) {
        // Passes showUnlimited as true, so a 100% row shows an amount and percentage rather than
        // the no-limit text.
        return getTextForAllowancePercent(percentage, true, false, true, showBalance);
    }

    @Override
    public String getHardAllocationUsedStringFromPercentage(HardAllocationInfo hardAllocationInfo) {
        // The format string gets two values: the amount text for the used percentage, then the
        // used percentage itself.
        return String.format(getString(R.string.hard_allocation_used_format),
                SubscriptionUtilities.getTextForAllowancePercent(this, plan.getPlanType(),
                        hardAllocationInfo.getUsedPercent(), plan.getUsageLimitInSeconds(), plan.getUsageLimitInMessages(),
                        plan.getUsageLimitInBytes(), false, false, hardAllocationInfo),
                hardAllocationInfo.getUsedPercent());
    }

    @Override
    public String getHardAllocationString(long usage, int percentage, boolean showBalance) {
        // A usage value is passed, so a single plan shows usage text instead of a scaled
        // allowance.
        return getTextForAllowance(usage, percentage, true, false, true, showBalance);
    }

    @Override
    public void onFragmentViewCreated(Fragment newFragment) {
    }

    @Override
    public void onHardAllocationChange(boolean validated) {
        // In the hard-allocations editor the apply button follows the latest validation result.
        applyButton.setEnabled(validated);
    }

    /**
     * True when this subscriber or any other subscriber on the account is suspended.
     */
    public boolean isSubscriberSuspended() {
        return (accountServiceProvider.isThisSubscriberSuspended()
                || accountServiceProvider.isAnyOtherSubscribersSuspended());
    }

    public boolean isSubscriberSuspended(String id) {
        // False when no plan is resolved or the id is null; otherwise the id is looked up in the
        // suspended subscriber ids.
        return plan != null && id != null && suspendedSubcriberIds.contains(id);
    }

    public boolean isSubscriptionSuspended() {
        // Without a resolved plan the subscription counts as not suspended.
        return plan == null ? false : plan.isSuspended();
    }

    @Override
    public void onAllocationChanged() {
        // Any allocation change reported by the share fragment enables saving.
        applyButton.setEnabled(true);
    }

    @Override
    public OfferType getOfferType() {
        return null;
    }
}

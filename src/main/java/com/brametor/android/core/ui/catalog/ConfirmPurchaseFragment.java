/*
 * Drives the confirm step of buying an offer. It fills description, terms, auto-renew and
 * marketing text from the offer the host Callback supplies. It also builds a spinner of
 * distribution choices (keep, assign, share, hard allocations, money wallet targets, gift) from
 * the offer's type, recipient, allocation, share settings and the account's subscriber count.
 * Picking an item sets share options on the child PlanShareFragment and swaps the gift or
 * hard-allocation child into the one container they share. save() hands the chosen path to the
 * matching child, whose result comes back through onShare, onAssign or onGift and is forwarded to
 * the Callback with the auto-renew state.
 */
package com.brametor.android.core.ui.catalog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;
import com.brametor.android.api.OfferType;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePlan;
import com.brametor.android.api.ServicePlanType;
import com.brametor.android.api.subscriptions.ParcelablePlanAllowance;
import com.brametor.android.core.converter.PlanConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.PlanShareFragment;
import com.brametor.android.core.ui.hardallocations.AbstractHardAllocationsFragment;
import com.brametor.android.core.ui.hardallocations.HardAllocationsFragment;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.NoticesHelper;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.hardallocation.HardAllocationData;
import com.brametor.client.core.hardallocation.HardAllocationInfo;
import com.brametor.client.core.model.enums.ClientProductSharableType;
import com.brametor.client.core.providers.AccountServiceProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * A Fragment that contains all the steps to confirm a purchase of a plan.
 */
public class ConfirmPurchaseFragment extends FixedFragment implements PlanShareFragment.PlanShareFragmentContainer, PlanGiftFragment.PlanGiftFragmentContainer,
                                                                      AbstractHardAllocationsFragment.IHardAllocationsFragmentCallback {

    /**
     * Flag to review plan share schema as EXCLUSIVE
     */
    public static final String EXCLUSIVE = "EXCLUSIVE";

    /**
     * Flag to review plan share schema as NOT_SHAREABLE_OR_ASSIGNABLE
     */
    public static final String NOT_SHAREABLE_OR_ASSIGNABLE = "NOT_SHAREABLE_OR_ASSIGNABLE";

    /**
     * Serves both as the do-not-show-again key of the recurring-purchase dialog and as that
     * dialog's fragment tag.
     */
    private static final String RECURRING_PURCHASE_DO_NOT_SHOW_AGAIN_KEY = "RECURRING_PURCHASE_DO_NOT_SHOW_AGAIN_KEY";

    private static final Logger LOG = LoggerFactory.getLogger(ConfirmPurchaseFragment.class);

    // The root view of this fragment
    private View fragmentView;

    /**
     * Created in onCreateView, then replaced by the instance passed to onFragmentViewCreated; it
     * sits in the share container for as long as the view exists.
     */
    private PlanShareFragment planShareFragment;

    /**
     * Created once per view, but placed in the shared container only while a gift item is
     * selected.
     */
    private PlanGiftFragment planGiftFragment;

    /**
     * Occupies the same container as the gift child, so at most one of the two is visible; save()
     * reads its validation result and allocation data.
     */
    private HardAllocationsFragment hardAllocationsFragment;

    /**
     * Resolved in onAttach; every offer, allowance and result call in this class goes through it.
     */
    private Callback callback;

    /**
     * Looked up in update() and null until then, which is why the show methods check it before
     * moving focus back to it.
     */
    private Spinner shareSpinner;

    /**
     * Both fields are read once, when the fragment object is constructed, so later changes in the
     * account are not seen through singleSubscriber; the money-product path in initializeSpinner
     * asks the provider again.
     */
    private AccountServiceProvider accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
    private boolean singleSubscriber = accountServiceProvider.isSingleSubscriberAccount();

    /**
     * Besides naming spinner items, the constant names are matched against the offer's allocation
     * string through valueOf in initializeSpinner, so they must equal those strings exactly.
     */
    private enum SpinnerStateValue {
        NO_SHARE,
        ASSIGN,
        SHARE,
        HARD_ALLOCATIONS,
        MONEY,
        GIFT,
        PURCHASER_SUB_WALLET,
        ACCOUNT_WALLET_ONLY,
        ANY_SUB_WALLET,
        ACCOUNT_OR_SUB_WALLET,
        GIFT_ONLY
    };

    /**
     * Class used to store state of spinner from the context view
     */
    public class ShareSpinnerState {
        /**
         * This is a non-static inner class so that toString can read the fragment's string
         * resources; ArrayAdapter uses that toString as the row text, so rows can only be drawn
         * while the fragment is attached.
         */
        private SpinnerStateValue value;

        /**
         * Constructor for state storage
         * @param value
         */
        public ShareSpinnerState(SpinnerStateValue value) {
            this.value = value;
        }

        /**
         * Get the enum value current for this spinner state
         * @return
         */
        public SpinnerStateValue getValue() {
            return value;
        }

        @Override
        public String toString() {
            // HARD_ALLOCATIONS reuses the share label, so the user sees the same text for either
            // share mode; values without a case get a fixed fallback text.
            switch(value) {
                case NO_SHARE:
                    return getText(R.string.confirm_share_spinner_no_share).toString();
                case ASSIGN:
                    return getText(R.string.confirm_share_spinner_assign).toString();
                case SHARE:
                    return getText(R.string.confirm_share_spinner_share).toString();
                case GIFT:
                    return getText(R.string.confirm_share_spinner_gift).toString();
                case MONEY:
                    return getText(R.string.confirm_share_spinner_money).toString();
                case PURCHASER_SUB_WALLET:
                    return getText(R.string.confirm_share_spinner_subscriber_wallet_only).toString();
                case ACCOUNT_WALLET_ONLY:
                    return getText(R.string.confirm_share_spinner_account_wallet_only).toString();
                case ANY_SUB_WALLET:
                    return getText(R.string.confirm_share_spinner_account_any_sub_wallet_multi_sub).toString();
                case GIFT_ONLY:
                    return getText(R.string.confirm_share_spinner_account_gift_only).toString();
                case HARD_ALLOCATIONS:
                    return getText(R.string.confirm_share_spinner_share).toString();
                default:
                    return "Error";
            }
        }
    }

    /**
     * Construct a new instance of this class.
     *
     * @return the new ConfirmPurchaseFragment
     */
    public static ConfirmPurchaseFragment newInstance() {
        return new ConfirmPurchaseFragment();
    }

    /**
     * This interface is required in the parent fragment or activity.
     */
    public interface Callback {
        /**
         * Called when the confirm-purchase flow is canceled and we're done with the task.
         */
        void onCancel();

        /**
         * Get the connector to the OP service.
         *
         * @return the OP service connector.
         */
        ServiceConnector getConnector();

        /**
         * Get the offer we're interested in.
         *
         * @return the offer
         */
        ParcelableOffer getPlanOffer();

        /**
         * Determine if sharing settings can still be modified by the user
         * @return the state of this flag
         */
        boolean isPlanShareConfigurable();

        /**
         * This method is called for shareable products when the information is correct and the user
         * is ready to share the associated plan.
         *
         * @param allowances the list of configured plan allowances
         * @param isRecurring true if auto-renew should be enabled, null if this is not a renewable product
         */
        void onShare(List<ParcelablePlanAllowance> allowances, Boolean isRecurring);

        /**
         * Called when the plan is to be assigned.
         *
         * @param subscriber the subscriberIdentity to assign the plan to
         * @param isRecurring true if auto-renew should be enabled, null if this is not a renewable product
         */
        void onAssign(String subscriber, Boolean isRecurring);

        /**
         * Called when the plan is to be gifted
         *
         * @param subscriberIdentity the subscriber identity entered for the gift
         */
        void onGift(String subscriberIdentity);

        /**
         * Get what the current app type is
         * @return AppType
         */
        AppType getCurrentAppType();

        /**
         * Enable or disable APPLY button.
         *
         * @param applyEnabled
         */
        void setApplyEnabled(boolean applyEnabled);

        /**
         * Presents a list of plan allowances in the configured bundled plan order.
         *
         * @return a list of plan allowances in the configured bundled plan order.
         */
        public List<ParcelablePlanAllowance> getPlanAllowances(PlanShareFragment.ShareOptions shareOptions);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity is tried first, then the parent fragment; casting a null parent succeeds
        // and leaves callback null, a case update() handles by returning early.
        try {
            callback = (Callback) activity;
        } catch (ClassCastException cce) {
            try {
                callback = (Callback) getParentFragment();
            } catch (ClassCastException pcce) {
                throw new ClassCastException(activity.toString() + " must implement " + Callback.class.getName());
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // update() runs before any child exists and only touches views of the freshly inflated
        // layout; the fragment is already added at this point, so its isAdded guard passes.
        fragmentView = inflater.inflate(R.layout.confirm_purchase_fragment, container, false);

        update();

        // Only the share child is added now; the gift and hard-allocation children enter the
        // shared container later, when a spinner item selects them.
        planShareFragment = new PlanShareFragment();
        planGiftFragment = new PlanGiftFragment();
        hardAllocationsFragment = new HardAllocationsFragment();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.plan_share_fragment, planShareFragment);
        ft.commitAllowingStateLoss();
        // Running the pending transaction at once puts the share child in place before the view is
        // returned, instead of on a later main-loop pass.
        getSupportFragmentManager().executePendingTransactions();

        return fragmentView;
    }

    /**
     * Show or hide plan gift fragment
     * @param show is true if this fragment should be visible
     */
    private void showPlanGiftFragment(boolean show) {
        // Gift and hard allocations both use R.id.plan_gift_fragment, so replace swaps out
        // whichever child is there; hiding removes whatever occupies the container, then closes
        // the keyboard and returns focus to the spinner.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if(show) {
            ft.replace(R.id.plan_gift_fragment, planGiftFragment);
        } else {
            Utilities.hideSoftKeyboard(getActivity());
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.plan_gift_fragment);
            if(f != null) {
                ft.remove(f);
                if(shareSpinner != null) {
                    shareSpinner.requestFocus();
                }
            }
        }
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Show or hide hard allocations fragment.
     *
     * @param show is true if this fragment should be visible
     */
    private void showHardAllocationsFragment(boolean show) {
        // Same manager that getSupportFragmentManager returns, so flushing pending transactions
        // there also runs this one.
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (show) {
            ft.replace(R.id.plan_gift_fragment, hardAllocationsFragment);
        } else {
            final Fragment f = getChildFragmentManager().findFragmentById(R.id.plan_gift_fragment);
            if (f != null) {
                ft.remove(f);
                if (shareSpinner != null) {
                    shareSpinner.requestFocus();
                }
            }
        }
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onDestroyView() {
        // All children are removed before the views go away; the first show(false) call clears the
        // shared container, so the second normally finds nothing left to remove.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(planShareFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        showPlanGiftFragment(false);
        showHardAllocationsFragment(false);

        super.onDestroyView();
    }

    /**
     * Three results: null when the offer is not renewable, otherwise the switch state, and false
     * if the switch is missing from the layout; callers pass it straight to the Callback as
     * isRecurring.
     */
    private Boolean isAutoRenew() {
        final Switch recurringCheckBox = (Switch)fragmentView.findViewById(R.id.confirm_purchase_recurring_check_box);
        if (callback.getPlanOffer().isRenewable()) {
            return (recurringCheckBox != null) && (recurringCheckBox.isChecked());
        }
        return null;
    }

    private void enableAutoRenew(boolean enabled){
        // Only the switch and its label change enabled state; the container's visibility, set in
        // update(), is left as it is.
        if (fragmentView.findViewById(R.id.automatically_renew_container) != null){
            (fragmentView.findViewById(R.id.confirm_purchase_recurring_check_box)).setEnabled(enabled);
            (fragmentView.findViewById(R.id.confirm_purchase_automatically_renew_text_view)).setEnabled(enabled);
        }
    }

    public void update() {
        // Acts only when a callback with an offer exists and the fragment is added; otherwise
        // nothing changes, so a host may call it early without effect.
        ParcelableOffer offer = (callback == null) ? null : callback.getPlanOffer();
        if (offer == null || !isAdded()) {
            return;
        }

        shareSpinner = (Spinner)fragmentView.findViewById(R.id.share_spinner);
        // Locks the spinner for an offer that can be neither shared, assigned nor gifted;
        // initializeSpinner later sets enabled from the item count, which re-enables it if more
        // than one item is built.
        if (offer.getShareableType() != null && offer.getShareableType().equals(NOT_SHAREABLE_OR_ASSIGNABLE) && !offer.isGiftable()){
            shareSpinner.setEnabled(false);
            shareSpinner.setClickable(false);
        }

        TextView description = (TextView)fragmentView.findViewById(R.id.description);
        // Lets links inside the HTML description respond to taps.
        description.setMovementMethod(LinkMovementMethod.getInstance());

        if (offer.getDescription() != null) {
            description.setText(Html.fromHtml(offer.getDescription()));
            description.setVisibility(View.VISIBLE);
        } else {
            description.setText(null);
            description.setVisibility(View.GONE);
        }

        TextView terms = (TextView)fragmentView.findViewById(R.id.terms_conditions);
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLegal();
            }
        });

        boolean isRecurring = offer.isRenewable();
        // The container may be absent from the layout, so every auto-renew step below sits behind
        // this null check.
        View automaticallyRenewViewContainer = fragmentView.findViewById(R.id.automatically_renew_container);
        if (automaticallyRenewViewContainer != null) {
            Context context = getActivity();
            TextView automaticallyRenewText =
                    (TextView)fragmentView.findViewById(R.id.confirm_purchase_automatically_renew_text_view);
            Utilities.appendInfoTextAndShowInfoDialogOnClick(
                    context,
                    automaticallyRenewText,
                    context.getString(R.string.confirm_purchase_recurring_plan_checkbox_text_with_what_is_this),
                    context.getString(R.string.confirm_purchase_recurring_plan_what_is_this),
                    context.getString(R.string.confirm_purchase_automatically_renew_info_dialog_title),
                    context.getString(R.string.confirm_purchase_automatically_renew_info_dialog_message));

            final Switch recurringCheckBox = (Switch)fragmentView.findViewById(R.id.confirm_purchase_recurring_check_box);
            automaticallyRenewViewContainer.setVisibility(isRecurring ? View.VISIBLE : View.GONE);

            if (isRecurring) {
                // Attached only for renewable offers. Switching on shows the recurring
                // explanation, which the user can suppress by its key; every toggle rebuilds the
                // spinner because gift eligibility depends on auto-renew. Example: a giftable
                // renewable offer loses its GIFT item once the switch is on, and gets it back when
                // switched off.
                recurringCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            DialogUtilities.DoNotShowAgainDialogFragment fragment =
                                    DialogUtilities.DoNotShowAgainDialogFragment.newInstance(
                                            RECURRING_PURCHASE_DO_NOT_SHOW_AGAIN_KEY);
                            fragment.setTitle(R.string.confirm_purchase_recurring_title);
                            fragment.setMessage(R.string.confirm_purchase_recurring_message_text);
                            fragment.show(getSupportFragmentManager(), RECURRING_PURCHASE_DO_NOT_SHOW_AGAIN_KEY);
                        }

                        initializeSpinner();
                    }
                });
            }
        }

        //Get Marketing Message
        TextView marketingMessageTextView = (TextView)fragmentView.findViewById(R.id.confirm_purchase_marketing_message);
        String marketingMessage = offer.getMarketingMessage();
        // Only a null message hides the view; any non-null text is parsed as HTML and shown.
        boolean showMarketingMessage = (marketingMessage != null);

        //Hide or show marketing, set message to go on.
        marketingMessageTextView.setVisibility(showMarketingMessage ? View.VISIBLE : View.GONE);
        if(showMarketingMessage) {
            marketingMessageTextView.setText(Html.fromHtml(marketingMessage));
        }
    }

    private void showLegal() {
        // Builds the terms-of-service view and shows it in a notice dialog whose close button uses
        // the EULA close text.
        View message = NoticesHelper.getTOSView(getActivity());

        NoticesHelper.createNoticeDialog(getActivity(), message, R.string.oobe_eula_close).show();
    }

    /**
     * Every fragment transaction in this class therefore runs on the child manager, keeping the
     * children nested under this fragment.
     */
    private FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }

    public void save() {
        // A position of -1 (nothing selected) keeps NO_SHARE, which the switch routes to the share
        // child's save.
        int pos = shareSpinner.getSelectedItemPosition();
        SpinnerStateValue value = SpinnerStateValue.NO_SHARE;
        if(pos >= 0) {
            value = ((ShareSpinnerState) shareSpinner.getItemAtPosition(pos)).getValue();
        }

        switch(value) {
            case GIFT_ONLY:
            case GIFT:
                planGiftFragment.save(this);
                break;

            case HARD_ALLOCATIONS:
                // Only a valid allocation is submitted; an over-allocation shows a dialog, and any
                // other invalid result does nothing.
                final AbstractHardAllocationsFragment.ValidationResult result = hardAllocationsFragment.validateAllocations();
                if (result.isValid()) {
                    // Update ParcelablePlanAllowances with the allocations from the hard allocations.
                    final HardAllocationData hardAllocationData = hardAllocationsFragment.getHardAllocationData();
                    // The new list copies only references, so the percentages below are written
                    // into the allowance objects the callback returned.
                    final List<ParcelablePlanAllowance> planAllowances = new ArrayList<>(getPlanAllowances(null));

                    // Percentages are paired by the slot layout of getHardAllocationData(): the
                    // caller's own allowance takes slot 0, the others take slots from 1 in list order.
                    final String selfAllocation = ContextSingleton.getContext().getInitializationProvider().getSubscriberNetworkId();
                    final List<HardAllocationInfo> hardAllocationInfos = hardAllocationData.getHardAllocationInfos();
                    int infoIndex = 1;
                    // Example: allowances [A, self, B] with three infos give self slot 0, A slot 1
                    // and B slot 2; with only two infos B's slot 2 is out of range and its
                    // percentage stays as it was.
                    for (int i = 0; i < planAllowances.size(); i++) {
                        final ParcelablePlanAllowance planAllowance = planAllowances.get(i);
                        final int slot;
                        if (selfAllocation.equals(planAllowance.getSubscriberIdentity())) {
                            slot = 0;
                        } else {
                            slot = infoIndex++;
                        }
                        if (slot < hardAllocationInfos.size()) {
                            planAllowance.setAllowancePercentage(
                                    hardAllocationInfos.get(slot).getAllocationPercent());
                        }
                    }
                    // Routed through onShare so the auto-renew state is attached the same way as
                    // on the share child's path.
                    onShare(planAllowances);
                } else if (result.isOverAllocated()) {
                    // Show dialog.
                    DialogUtilities.createOkDialog(
                            getContext(),
                            R.string.over_allocation_title,
                            R.string.over_allocation_body,
                            null)
                            .show();
                }
                break;

            default:
                // NO_SHARE, ASSIGN, SHARE, the wallet choices and the -1 fallback all end here;
                // the share child acts on the share options set when the item was selected.
                planShareFragment.save(this);
                break;
        }
    }

    /**
     * Update the available share options.
     * @param gift
     * @param allowances
     */
    public void updateShareOptions(boolean gift, List<ParcelablePlanAllowance> allowances) {
        // Needs planShareFragment, which exists once onCreateView has run.
        planShareFragment.updateShareOptions(gift, allowances);
    }

    private void initializeSpinner()
    {
        // Without an activity neither the adapter nor the item labels can be built, so the spinner
        // is left untouched.
        if (getActivity() == null) {
            return;
        }

        shareSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ShareSpinnerState item = (ShareSpinnerState)parent.getItemAtPosition(position);

                // Only GIFT disables auto-renew; GIFT_ONLY leaves the switch usable.
                enableAutoRenew(item.value != SpinnerStateValue.GIFT);

                // Wallet items reuse share options: PURCHASER_SUB_WALLET acts as NO_SHARE,
                // ANY_SUB_WALLET as ASSIGN, and ACCOUNT_WALLET_ONLY uses NO_SHARE_ACCOUNT.
                switch (item.value) {
                    case NO_SHARE:
                    case PURCHASER_SUB_WALLET:
                        showPlanGiftFragment(false);
                        showHardAllocationsFragment(false);
                        planShareFragment.setShareOptions(PlanShareFragment.ShareOptions.NO_SHARE);
                        break;

                    case ASSIGN:
                    case ANY_SUB_WALLET:
                        showPlanGiftFragment(false);
                        showHardAllocationsFragment(false);
                        planShareFragment.setShareOptions(PlanShareFragment.ShareOptions.ASSIGN);
                        break;

                    case MONEY:
                        showPlanGiftFragment(false);
                        showHardAllocationsFragment(false);
                        planShareFragment.setShareOptions(PlanShareFragment.ShareOptions.MONEY);
                        break;

                    case SHARE:
                        showPlanGiftFragment(false);
                        showHardAllocationsFragment(false);
                        planShareFragment.setShareOptions(PlanShareFragment.ShareOptions.SHARE);
                        break;

                    case HARD_ALLOCATIONS:
                        // Replacing into the shared container also removes a gift child; the share
                        // child is set to NO_SHARE because save() submits hard allocations itself.
                        showHardAllocationsFragment(true);
                        planShareFragment.setShareOptions(PlanShareFragment.ShareOptions.NO_SHARE);
                        break;

                    case ACCOUNT_WALLET_ONLY:
                        showPlanGiftFragment(false);
                        showHardAllocationsFragment(false);
                        planShareFragment.setShareOptions(PlanShareFragment.ShareOptions.NO_SHARE_ACCOUNT);
                        break;

                    case GIFT_ONLY:
                    case GIFT:
                        // No explicit hide of the hard-allocation child is needed, since the
                        // replace already displaces it.
                        showPlanGiftFragment(true);
                        planShareFragment.setShareOptions(PlanShareFragment.ShareOptions.NO_SHARE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<ShareSpinnerState> items = new ArrayList<>();

        View separator = fragmentView.findViewById(R.id.separatorConfirm);

        TextView shareAndAssignLabel = (TextView) fragmentView.findViewById(R.id.share_and_assign_label);
        // Single-subscriber accounts see the purchase-and-gift heading instead of
        // share-and-assign; money products override it just below.
        int pictureId =  (singleSubscriber ?
                             R.string.confirm_purchase_and_gift :
                             R.string.confirm_share_and_assign);
        shareAndAssignLabel.setText(pictureId);

        ParcelableOffer offer = callback.getPlanOffer();
        String recipient = offer.getProductRecipient();

        // Money products get items only from the recipient and allocation strings; NO_SHARE,
        // ASSIGN, SHARE and GIFT are never offered on this path.
        if(callback.getPlanOffer().getOfferType() == OfferType.MONEY_PRODUCT) {
            shareAndAssignLabel.setText(R.string.confirm_transfer_money);
            String allocationStr = offer.getAllocation();
            LOG.debug("Allocation {} Recipient {}", allocationStr, recipient);

            SpinnerStateValue allocation = null;
            if(allocationStr != null) {
                // valueOf throws IllegalArgumentException for a string that is not one of the
                // constant names.
                allocation = SpinnerStateValue.valueOf(allocationStr);
            }

            boolean isSingleSubscriber = accountServiceProvider.isSingleSubscriberAccount();

            // Example: CUSTOMER_ACCOUNT_ONLY with ACCOUNT_OR_SUB_WALLET on a multi-subscriber
            // account yields ACCOUNT_WALLET_ONLY, PURCHASER_SUB_WALLET and ANY_SUB_WALLET, and a
            // single-subscriber account drops the last. A null allocation, an unmatched allocation
            // or an unmatched recipient leaves the list empty.
            if("CUSTOMER_ACCOUNT_ONLY".equals(recipient) && allocation != null) {
                switch (allocation) {
                    case ACCOUNT_WALLET_ONLY:
                        items.add(new ShareSpinnerState(SpinnerStateValue.ACCOUNT_WALLET_ONLY));
                        break;

                    case PURCHASER_SUB_WALLET:
                        items.add(new ShareSpinnerState(SpinnerStateValue.PURCHASER_SUB_WALLET));
                        break;

                    case ANY_SUB_WALLET:
                        items.add(new ShareSpinnerState(SpinnerStateValue.PURCHASER_SUB_WALLET));
                        if(!isSingleSubscriber) {
                            items.add(new ShareSpinnerState(SpinnerStateValue.ANY_SUB_WALLET));
                        }
                        break;

                    case ACCOUNT_OR_SUB_WALLET:
                        items.add(new ShareSpinnerState(SpinnerStateValue.ACCOUNT_WALLET_ONLY));
                        items.add(new ShareSpinnerState(SpinnerStateValue.PURCHASER_SUB_WALLET));
                        if (!isSingleSubscriber) {
                            items.add(new ShareSpinnerState(SpinnerStateValue.ANY_SUB_WALLET));
                        }
                        break;
                }
            } else if("GIFT_RECIPIENT_ONLY".equals(recipient)) {
                items.add(new ShareSpinnerState(SpinnerStateValue.GIFT_ONLY));
            } else if("GIFT_OPTIONAL".equals(recipient) && allocation != null) {
                switch (allocation) {
                    case ACCOUNT_WALLET_ONLY:
                        items.add(new ShareSpinnerState(SpinnerStateValue.ACCOUNT_WALLET_ONLY));
                        items.add(new ShareSpinnerState(SpinnerStateValue.GIFT_ONLY));
                        break;

                    case PURCHASER_SUB_WALLET:
                        items.add(new ShareSpinnerState(SpinnerStateValue.PURCHASER_SUB_WALLET));
                        break;

                    case ANY_SUB_WALLET:
                        items.add(new ShareSpinnerState(SpinnerStateValue.PURCHASER_SUB_WALLET));
                        if(!isSingleSubscriber) {
                            items.add(new ShareSpinnerState(SpinnerStateValue.ANY_SUB_WALLET));
                        }
                        break;

                    case ACCOUNT_OR_SUB_WALLET:
                        items.add(new ShareSpinnerState(SpinnerStateValue.ACCOUNT_WALLET_ONLY));
                        items.add(new ShareSpinnerState(SpinnerStateValue.PURCHASER_SUB_WALLET));
                        if (!isSingleSubscriber) {
                            items.add(new ShareSpinnerState(SpinnerStateValue.ANY_SUB_WALLET));
                        }
                        items.add(new ShareSpinnerState(SpinnerStateValue.GIFT_ONLY));
                        break;
                }
            }
        } else {
            // Only initialize no-share option item in Subscriber App, skip for Control App
            if (callback.getCurrentAppType() != AppType.CONTROL_APP && !"GIFT_RECIPIENT_ONLY".equals(recipient)) {
                // Gift-recipient-only offers also skip NO_SHARE, so their list can hold at most
                // GIFT.
                items.add(new ShareSpinnerState(SpinnerStateValue.NO_SHARE));
            }

            // ASSIGN needs all of these: not EXCLUSIVE, not a coupon, not
            // NOT_SHAREABLE_OR_ASSIGNABLE, a multi-subscriber account, and a recipient other than
            // gift-only.
            boolean shareableOrAssignable = !EXCLUSIVE.equals(offer.getShareableType()) &&
                !OfferType.COUPON_PRODUCT.equals(offer.getOfferType());
            if (!NOT_SHAREABLE_OR_ASSIGNABLE.equals(offer.getShareableType()) && shareableOrAssignable && !singleSubscriber && !"GIFT_RECIPIENT_ONLY".equals(recipient)) {
                items.add(new ShareSpinnerState(SpinnerStateValue.ASSIGN));
            }

            //hide share spinner option when share disabled through configuration
            if(!callback.isPlanShareConfigurable()) {
                // Hiding the controls does not stop the code below from checking gift eligibility
                // and setting the adapter.
                shareSpinner.setVisibility(View.GONE);
                shareAndAssignLabel.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
            } else {
                if (offer.isShareable() && !singleSubscriber && !"GIFT_RECIPIENT_ONLY".equals(recipient)) {
                    // A LIMITED share schema turns the share item into hard allocations, which
                    // save() validates and submits itself.
                    if (offer.getShareSchema() != null && offer.getShareSchema() == ParcelableOffer.ShareSchema.LIMITED) {
                        items.add(new ShareSpinnerState(SpinnerStateValue.HARD_ALLOCATIONS));
                    } else {
                        items.add(new ShareSpinnerState(SpinnerStateValue.SHARE));
                    }

                    // The separator is hidden whenever a share or gift item is added; the
                    // control-app assign-only path below is the only place that shows it.
                    separator.setVisibility(View.GONE);
                } else {

                    // at this point only assign is available and only CCA needs new label values
                    if (callback.getCurrentAppType() == AppType.CONTROL_APP) {
                        // The control app never adds NO_SHARE, so here the list holds at most
                        // ASSIGN; the spinner is hidden and the share child is set to ASSIGN
                        // directly, without a selection event.
                        shareSpinner.setVisibility(View.GONE);
                        shareAndAssignLabel.setText(R.string.confirm_share_spinner_assign);
                        planShareFragment.setShareOptions(PlanShareFragment.ShareOptions.ASSIGN);
                        separator.setVisibility(View.VISIBLE);
                    }
                }
            }

            //if auto-renew, cannot gift plan
            boolean isPlanGiftable = offer.isGiftable() && !"CUSTOMER_ACCOUNT_ONLY".equals(recipient) && !(isAutoRenew() != null && isAutoRenew());
            // A null auto-renew result, meaning the offer is not renewable, counts as not
            // auto-renewing; a giftable offer with the switch on gets no GIFT item.
            if (isPlanGiftable) {
                items.add(new ShareSpinnerState(SpinnerStateValue.GIFT));
                separator.setVisibility(View.GONE);
            }
        }

        // Row text comes from each ShareSpinnerState's toString.
        ArrayAdapter<ShareSpinnerState> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(R.layout.select_dialog_singlechoice);
        adapter.addAll(items.toArray(new ShareSpinnerState[items.size()]));
        shareSpinner.setAdapter(adapter);
        // An empty or single-item list leaves the spinner disabled, so the only choice is shown
        // but cannot be changed.
        shareSpinner.setEnabled(adapter.getCount() > 1);
    }

    @Override
    public void onShare(List<ParcelablePlanAllowance> allowances) {
        // The share result reaches the host with the auto-renew state, which is null for
        // non-renewable offers.
        callback.onShare(allowances, isAutoRenew());
    }

    @Override
    public void onAssign(String subscriberIdentity) {
        // The assign result carries the auto-renew state in the same three-valued form as onShare.
        callback.onAssign(subscriberIdentity, isAutoRenew());
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }

    @Override
    public void onGift(String subscriberId) {
        // Gifts pass no auto-renew value; selecting GIFT already disables the switch.
        callback.onGift(subscriberId);
    }

    @Override
    public String getPlanName() {
        ParcelableOffer offer = callback.getPlanOffer();
        // Reads the name straight from the current offer each time, so it follows whatever offer
        // the host returns.
        return offer.getName();
    }

    @Override
    public List<ParcelablePlanAllowance> getPlanAllowances(PlanShareFragment.ShareOptions shareOption) {
        return callback.getPlanAllowances(shareOption);
    }

    @Override
    public String getTextForAllowancePercent(int percentage, boolean shareable, boolean abbreviated, boolean short_version, boolean multisub) {
        // Passing null seconds selects the percentage text in getTextForAllowance; short_version
        // fills its abbreviated position and the abbreviated argument is not forwarded.
        return getTextForAllowance(null, percentage, shareable, short_version, multisub);
    }

    private String getTextForAllowance(Long allowanceInSeconds, int allowancePercent, boolean shareable, boolean abbreviated, boolean multisub) {
        ParcelableOffer offer = callback.getPlanOffer();
        // Plain no-limit text only when the allowance is not shareable and the percentage is
        // exactly 100; any other case produces a number.
        if(shareable || allowancePercent != 100) {
            // The plan count uses all plans, but the amounts come from the first visible plan.
            if((offer.getPlans().size() == 1)) {
                ParcelablePlan plan = offer.getFirstVisiblePlan();
                ServicePlanType type = ServicePlanType.DATA;
                // Plan types outside the three cases keep the DATA default.
                switch(plan.getPlanType()) {
                    case DATA:
                        type = ServicePlanType.DATA;
                        break;
                    case MESSAGING:
                        type = ServicePlanType.MESSAGING;
                        break;
                    case VOICE:
                        type = ServicePlanType.VOICE;
                        break;
                }
                if(allowanceInSeconds == null) {
                    // longValue unboxes all three plan allowances, so each must be non-null on
                    // this path.
                    return SubscriptionUtilities.getTextForAllowancePercent(getActivity(),
                            type, allowancePercent,
                            plan.getAllowanceInSeconds().longValue(),
                            plan.getAllowanceInMessages().longValue(),
                            plan.getAllowanceInBytes().longValue(), abbreviated, multisub);
                } else {
                    // A used amount in seconds selects the usage text instead of the percentage
                    // text.
                    return SubscriptionUtilities.getTextForUsage(getActivity(),
                            type, allowanceInSeconds,
                            plan.getAllowanceInSeconds(),
                            plan.getAllowanceInMessages(),
                            plan.getAllowanceInBytes(), abbreviated, multisub);
                }
            } else {
                // Example: an offer with two plans and 40 percent yields "40%".
                return allowancePercent + "%";
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.plan_share_no_limit));
            // Example: a non-shareable single-plan offer at 100 gives only the no-limit text; with
            // several plans " (100%)" is appended.
            if(offer.getPlans().size() > 1) {
                sb.append(" (100%)");
            }
            return sb.toString();
        }
    }

    @Override
    public void onFragmentViewCreated(Fragment fragment) {
        // The share child calls this once its view exists; the instance it passes is adopted,
        // reset to NO_SHARE, and only then is the spinner built, since the spinner's listener and
        // the control-app path both call into it.
        planShareFragment = (PlanShareFragment) fragment;
        planShareFragment.setShareOptions(PlanShareFragment.ShareOptions.NO_SHARE);
        initializeSpinner();
    }

    @Override
    public boolean isEntitlementProduct() {
        // Confirm Purchase flows are not applicable for entitlement flows.
        return false;
    }

    private void initHardAllocationInfo(final HardAllocationInfo hardAllocationInfo,
                                        final ParcelablePlanAllowance planAllowance) {
        // The device name comes from the subscriber nickname, and every filled slot gets the same
        // single-device icon.
        hardAllocationInfo.setDeviceName(planAllowance.getSubscriberNickname());
        // Set the default device picture resource for the account hard allocation information.
        hardAllocationInfo.setDeviceGraphicResourceId(R.drawable.single_device_icon);
        hardAllocationInfo.setSubscriberIdentity(planAllowance.getSubscriberIdentity());
    }

    @Override
    public HardAllocationData getHardAllocationData() {
        // Builds the allocation model shown by the hard-allocation child: a total from the first
        // visible plan and one slot per allowance, with the caller's own allowance in slot 0 and
        // the others from slot 1. save() later reads percentages back using the same slot layout.
        final ParcelableOffer offer = callback.getPlanOffer();
        final ParcelablePlan firstVisiblePlan = offer.getFirstVisiblePlan();
        final ParcelablePlan.PlanType planType;
        long totalAllowance = 0;
        if (firstVisiblePlan != null) {
            final ParcelablePlan.PlanType firstVisiblePlanType = firstVisiblePlan.getPlanType();
            planType = firstVisiblePlanType;
            if (firstVisiblePlanType != null) {
                // Example for DATA: seconds null or 0 and bytes 500 give a total of 500, while
                // seconds 3600 give 3600 even when bytes are set. MESSAGING and VOICE unbox their
                // single value, and no visible plan or no type leaves the total at 0.
                switch (firstVisiblePlan.getPlanType()) {
                    case DATA:
                        // Use the seconds for the data value amount, unless it doesn't have a value.
                        totalAllowance = (firstVisiblePlan.getAllowanceInSeconds() == null
                                || firstVisiblePlan.getAllowanceInSeconds() <= 0) ?
                                firstVisiblePlan.getAllowanceInBytes() :
                                firstVisiblePlan.getAllowanceInSeconds();

                        break;

                    case MESSAGING:
                        totalAllowance = firstVisiblePlan.getAllowanceInMessages();
                        break;

                    case VOICE:
                        totalAllowance = firstVisiblePlan.getAllowanceInSeconds();
                        break;
                }
            }
        } else {
            planType = null;
        }

        final List<ParcelablePlanAllowance> planAllowances = getPlanAllowances(null);
        // The slot count is the allowance count; planType may be null and is passed as is to the
        // converter.
        final HardAllocationData hardAllocationData = HardAllocationData.createAllocationData(
                planAllowances.size(),
                totalAllowance,
                PlanConverter.convertToServicePolicyType(planType),
                ClientProductSharableType.fromServerModel(offer.getShareableType()),
                R.drawable.ic_launcher);

        hardAllocationData.setUnallocatedDeviceGraphicResourceId(R.drawable.single_device_icon);
        String selfAllocation = ContextSingleton.getContext().getInitializationProvider().getSubscriberNetworkId();

        // Example: with three slots and allowances [A, B, C, self], A takes slot 1 and B slot 2.
        // Once i reaches 3 the loop keeps going because self is not yet found, skips C, and finds
        // self for slot 0.
        int i = 1;
        final List<HardAllocationInfo> hardAllocationInfos =
                hardAllocationData.getHardAllocationInfos();
        ParcelablePlanAllowance selfAllocationInfo = null;
        // Each allowance other than the caller's own fills a slot starting at index 1, in list
        // order. The caller's own allowance, matched by subscriber network id, is held back for
        // slot 0. Allowances beyond the available slots are skipped.
        for (int planAllowancesIndex = 0; planAllowancesIndex < planAllowances.size(); planAllowancesIndex++) {
            final ParcelablePlanAllowance planAllowance = planAllowances.get(planAllowancesIndex);
            if (selfAllocation.equals(planAllowance.getSubscriberIdentity())) {
                selfAllocationInfo = planAllowance;
                continue;
            } else if (i < hardAllocationInfos.size()) {
                final HardAllocationInfo hardAllocationInfo = hardAllocationInfos.get(i);
                initHardAllocationInfo(hardAllocationInfo, planAllowance);
                i++;

                // In case there are more ParcelablePlanAllowance objects in the list than hardAllocationInfos, don't over-index through the arrays.
                if (i == hardAllocationInfos.size() && selfAllocationInfo != null) {
                    break;
                }
            }
        }

        // Slot 0 is filled last; if no allowance matches the caller's network id, it keeps
        // whatever createAllocationData put there.
        if (selfAllocationInfo != null) {
            final HardAllocationInfo hardAllocationInfo = hardAllocationInfos.get(0);
            initHardAllocationInfo(hardAllocationInfo, selfAllocationInfo);
        }

        return hardAllocationData;
    }

    @Override
    public boolean isRestricted() {
        final ParcelableOffer offer = callback.getPlanOffer();
        // Restriction is simply the inverse of the offer's eligibility flag.
        return !offer.isEligible();
    }

    @Override
    public String getHardAllocationStringFromPercentage(final int percentageAmount,
                                                        final boolean forContributionAmount) {
        // Always treats the allowance as shareable, so even 100 percent yields a number rather
        // than the no-limit text.
        return getTextForAllowancePercent(
                percentageAmount,
                true, // shareable
                true, // abbreviated
                true, // short version
                forContributionAmount);
    }

    @Override
    public String getHardAllocationString(final long usedAmount,
                                          final int percentageAmount,
                                          final boolean forContributionAmount) {
        // The used amount goes in the seconds position, which gives usage text for single-plan
        // offers; multi-plan offers still get "N%".
        return getTextForAllowance(
                usedAmount,
                percentageAmount,
                true, // shareable
                true, // abbreviated
                forContributionAmount);
    }

    @Override
    public void onAllocationChanged() {
    }

    @Override
    public void onHardAllocationChange(boolean enabled) {
        // The hard-allocation child's enable flag decides whether the host's apply button can be
        // pressed.
        callback.setApplyEnabled(enabled);
    }

    public EditText getGiftEditText() {
        // Null before onCreateView has created the gift child.
        return planGiftFragment != null ? planGiftFragment.getEditText() : null;
    }

    public TextInputLayout getGiftTextInputLayout() {
        return planGiftFragment != null ? planGiftFragment.getTextInputLayout() : null;
    }

    @Override
    public OfferType getOfferType() {
        return callback.getPlanOffer().getOfferType();
    }

    @Override
    public Map<String, Boolean> getBundleUsePerPlanAllowanceLimitMap() {
        // This flow offers no per-plan limit map, bundled plan names or used-amount text; callers
        // of these three methods always receive null.
        return null;
    }

    @Override
    public List<String> getBundledPlanNames() {
        return null;
    }

    @Override
    public String getHardAllocationUsedStringFromPercentage(final HardAllocationInfo hardAllocationInfo) {
        return null;
    }
}

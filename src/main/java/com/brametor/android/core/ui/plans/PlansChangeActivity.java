/*
 * Runs a multi-step base-plan change screen as a small state machine. Each State maps to a
 * StateHandler whose onEnter and onLeave swap fragments in the detail, price and restriction
 * containers, and both the Next button and the back press forward to the current handler. The flow
 * enters LOADING on the first resume, then CUSTOMIZE, where the fragments report selections back
 * through the callback methods. From there it moves to SUMMARY and then to addPlanToCart, which
 * turns the difference between the current and selected package into exchange and new SKUs on a
 * cart order. A delayed exchange checks out at once; any other change first shows the created
 * order in CONFIRM_SELECTIONS_FINAL. Selection data lives in shared fields (basePlanContext,
 * basePackages, the carousel offer maps, selectedPackage, order) that the fragments read through
 * the getter methods.
 */
package com.brametor.android.core.ui.plans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.PlanPurchase;
import com.lanvelia.op.api.schema.ProductExchangeSku;
import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.api.ParcelableChoicePackage;
import com.brametor.android.api.ParcelableError;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePaymentMethod;
import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelableReferrer;
import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.api.ServicePlanType;
import com.brametor.android.api.subscriptions.ParcelablePlanAllowance;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.LoadingActivityHelper;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.catalog.ConfirmPurchaseActivity;
import com.brametor.android.core.ui.catalog.MultipleRestrictionFragment;
import com.brametor.android.core.ui.catalog.OrderFulfillmentHelper;
import com.brametor.android.core.ui.catalog.PaymentDialogs;
import com.brametor.android.core.ui.catalog.SingleRestrictionFragment;
import com.brametor.android.core.ui.error.UIErrorHelper;
import com.brametor.android.core.ui.order.ClientOrder;
import com.brametor.android.core.ui.order.OrderFragment;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.PlanUtils;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.catalog.TransactionStatusEvent;
import com.brametor.client.core.catalog.TransactionType;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.enums.ClientShareType;
import com.brametor.client.core.op.model.BigDecimalMoney;
import com.brametor.client.core.op.model.ClientPaymentMethod;
import com.brametor.client.core.op.model.PlanInformationRecord;
import com.brametor.client.core.op.model.SubscriberUsageRecord;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;
import com.brametor.client.core.op.model.helper.ClientCategoryDisplayComparator;
import com.brametor.client.core.op.model.helper.ClientProductDisplayComparator;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.AccountUsageProvider;
import com.brametor.client.core.providers.CartCheckoutProvider;
import com.brametor.client.core.providers.CatalogProvider;
import com.brametor.client.core.providers.PaymentServiceProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Implements the callback interfaces of every plan-change fragment, so each fragment reads the
 * shared selection state and reports user choices back through this activity instead of holding
 * its own copy.
 */
public class PlansChangeActivity extends ItsOnActivity 
implements AccordionFragment.PackageAccordionCallback, 
PackageCarrouselFragment.PackageCarrouselCallBack, 
PackageCustomizeFragment.PackageCustomizeCallBack,
PackageChangeFinishFragment.PackageChangeFinishCallBack,
PriceChangeSummaryWithTaxesFragment.Callback,
ItsOnFragment.ItsOnFragmentGetter,
PackageChangeSuccessFragment.PackageChangeSuccessFragmentCallback, 
PackageSummaryFragment.PackageSummaryFragmentCallback{

    /* package */ static final Logger LOG = LoggerFactory.getLogger(PlansChangeActivity.class);
    public static final String PARCELABLE_PLAN_DISPLAY_RECORD = "PARCELABLE_PLAN_DISPLAY_RECORD";
    /**
     * Ids passed to showDialog and switched on in onCreateDialog; an id without a case yields no
     * dialog.
     */
    private static final int DIALOG_NO_PAYMENT_METHOD = 1;
    private static final int DIALOG_RESUBMIT_PURCHASE = 4;
    private static final int DIALOG_PURCHASE_FAILED_CC = 5;
    /**
     * Intent extra flag; when it is true, a successful checkout ends with RESULT_OK and finish
     * instead of a summary screen, and a failed one sets RESULT_CANCELED.
     */
    public static final String ACTION_UNJOIN = "ACTION_UNJOIN";
    /**
     * Evaluates to 5 * 1024 * 1024 = 5,242,880; the text and voice counterparts below are zero.
     */
    protected static final long DATA_CANCEL_ALLOWANCE = 5 * 1024 * 1024;
    protected static final long TEXT_CANCEL_ALLOWANCE = 0;
    protected static final long VOICE_CANCEL_ALLOWANCE = 0;

    /**
     * Updated together with currentStateHandler in setNewState.
     */
    private State currState;
    /**
     * Filled once in createStateMachine; setNewState silently ignores any State that has no entry
     * here.
     */
    private EnumMap<State, StateHandler> states;
    BasePlanContext basePlanContext = new BasePlanContext();
    ParcelableBasePlanPackage delayedPackage = null;
    boolean isUnjoin = false;
    /**
     * When true, isValidChoice accepts a package already in use, and checkPackage offers to cancel
     * the pending change instead of moving to the summary.
     */
    boolean hasDelayedPackage = false;
    /**
     * Providers are looked up from ContextSingleton when the activity object is constructed,
     * before onCreate runs.
     */
    CatalogProvider catalogProvider = ContextSingleton.getContext().getCatalogProvider();
    AccountUsageProvider accountUsageProvider = ContextSingleton.getContext().getAccountUsageProvider();
    /**
     * Read only inside a block synchronized on lock, so a flag written by another thread is seen
     * by getBasePlanRetrieved.
     */
    boolean basePlansSet = false;
    final Object lock = new Object();

    /**
     * Contract of each step: onEnter and onLeave add and remove that step's views, while onNext
     * and onPrevious receive the Next button and the back press.
     */
    interface StateHandler {
        void onEnter();
        void onLeave();
        void onNext();
        void onPrevious();
    }

    /**
     * Fragment instances are created once in setupFragments and added and removed again on every
     * state change; priceFragment is chosen separately by setupPriceFragment.
     */
    private AccordionFragment accordionFragment;
    private PackageCustomizeFragment customizeFragment;
    private PackageSummaryFragment summaryFragment;
    LoadingDataFragment loadingFragment;
    private PackageChangeSuccessFragment successFragment;
    private PackageChangeFinishFragment finishFragment;
    private ConfirmPurchaseActivity.AbstractMultipleRestrictionFragment multipleRestrictionFragment;
    private OrderFragment totalCostSummaryFragment;
    PriceChangeBaseFragment priceFragment;
    TextView subtitle;
    private String messsageError;

    /**
     * Rebuilt on each addPlanToCart call and read after a successful checkout to log a
     * notification upsell.
     */
    private ArrayList<String> logSkus;
    private String lastCatalogFp;

    /**
     * Holds only the most recent waiting dialog; each show replaces it, so hiding cancels only
     * that one.
     */
    Dialog dialog;
    /**
     * A fresh random UUID string is assigned at the start of each doConfirmChange.
     */
    private String transaction;
    /**
     * Reset to null per cart build, then taken from the first new offer that yields one.
     */
    private String transactionId = null;
    ParcelableReferrer mReferrer;

    final Activity activity = this;

    /**
     * All packages the user can pick; both matchExistingPackage overloads search this list in
     * order.
     */
    List<ParcelableBasePlanPackage> basePackages = new ArrayList<ParcelableBasePlanPackage>();
    /**
     * Must be set before getAllowances is called, because that method iterates it without a null
     * check.
     */
    List<ParcelablePlanInformationRecord> currBasePirs;
    String rootCategoryGuid;
    /**
     * Offers for the three carousel positions; the getters return the map value views, so their
     * order follows HashMap and not the catalog.
     */
    Map<String, ParcelableOffer> topOffers = new HashMap<String, ParcelableOffer>();
    Map<String, ParcelableOffer> middleOffers = new HashMap<String, ParcelableOffer>();
    Map<String, ParcelableOffer> bottomOffers = new HashMap<String, ParcelableOffer>();
    List<CategoryRestrictionData> categoryRestrictionDatas = new ArrayList<>();
    /**
     * Starts with a null name and no restriction messages, which CUSTOMIZE treats as an
     * unrestricted carousel.
     */
    CategoryRestrictionData carouselCategoryRestrictionData = new CategoryRestrictionData(null,new ArrayList<String>());
    boolean isHideTopItemUsageBar = true;
    boolean isHideMiddleItemUsageBar = true;
    boolean isHideBottomItemUsageBar = true;
    /**
     * Chosen by isDelayedExchange: the upgrade flag applies when the selection is not lower in
     * display order than the current package, and the downgrade flag applies otherwise.
     */
    boolean isDowngradeDelayExchange = false;
    boolean isUpgradeDelayExchange = false;
    /**
     * The package the user has picked; updatePriceFragment replaces null with an empty package.
     */
    ParcelableBasePlanPackage selectedPackage;
    AccountServiceProvider accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
    ClientCategoryDisplayComparator categoryDisplayComparator = new ClientCategoryDisplayComparator();
    ClientProductDisplayComparator productDisplayComparator = new ClientProductDisplayComparator();
    private CartCheckoutProvider cartCheckoutProvider = ContextSingleton.getContext().getCartCheckoutProvider();

    private List<ParcelableSubscriber> subscribers = new ArrayList<>();

    // Carousel design
    TextView textViewCarouselDescriprion;
    Button nextButton;
    /**
     * Switches between the carousel layout, with top, middle and bottom offers, and the accordion
     * layout, where each package is a ParcelableChoicePackage holding a single offer.
     */
    boolean doesCarouselCatalogExist = true;
    /**
     * Set by a successful addProductToCart; checkout, the totals and the final confirmation
     * fragment all read it.
     */
    private Order order = null;
    private List<ParcelableOffer> orderItemParcelableOffers;
    private BigDecimalMoney newAmountDue = null;
    /**
     * Synchronized so it can be filled from another thread; the first element supplies the plan
     * change date.
     */
    List<SubscriptionInformationRecord> basePlans = Collections.synchronizedList(new ArrayList<SubscriptionInformationRecord>());
    private OrderFulfillmentHelper orderFulfillmentHelper = new OrderFulfillmentHelper();
    /**
     * Stays null until the first onResume enters LOADING.
     */
    private StateHandler currentStateHandler = null;
    String carouselDescription = null;
    /**
     * Payment input reported by the payment fragments through the setters further down.
     */
    private ParcelablePaymentMethod selectedCreditCard = null;
    private boolean isCreditCardError = false;

    private String topupCardPin = null;
    private boolean isTopupCardPinError = false;

    private String sadadId = null;
    private boolean isSadadIdError = false;

    private ParcelableOffer restrictedOffer;

    /**
     * Makes showGrandfatheredPlanDialog show at most once per activity instance.
     */
    private boolean isGrandfatheredPlanDialogShowed = false;

    /**
     * Builds one allowance per subscriber at 100 percent with nothing used, keyed by identity and
     * nickname; it returns an empty list when there are no subscribers.
     */
    List<ParcelablePlanAllowance> getFullAllowances() {
        List<ParcelablePlanAllowance> list = new ArrayList<ParcelablePlanAllowance>();
        for (ParcelableSubscriber s : subscribers) {
            ParcelablePlanAllowance p = new ParcelablePlanAllowance();
            p.setAllowancePercentage(100);
            p.setAllowanceUsed(0);
            p.setSubscriberIdentity(s.getIdentity());
            p.setSubscriberNickname(s.getNickName());
            list.add(p);
        }
        return list;
    }

    /**
     * Returns the allowances of the first current plan record of the given type and falls back to
     * full, unused allowances when none matches.
     */
    List<ParcelablePlanAllowance> getAllowances(ServicePlanType planType) {
        for (ParcelablePlanInformationRecord pi : currBasePirs) {
            if (pi.getPlanType() == planType) {
                LOG.debug("Existing allowance found for base plan type {}", planType);
                return pi.getPlanAllowances();
            }
        }
        return getFullAllowances();
    }

    /**
     * Asks whether to cancel a pending delayed plan change. Yes cancels it on the server and No
     * keeps it; both paths end on the finish dialog, whose button closes the activity.
     */
    private class CancelDelayedPlanPackageDialog extends Dialog
    {
        public CancelDelayedPlanPackageDialog(Context context, int title, String selectPlanRemain, String currentPlanRemain, int yesText, int noText)
        {
            super(context);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // An ARGB value of 0x0000 has zero alpha, so the window background is fully
            // transparent and only the layout draws.
            getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
            setContentView(R.layout.dialog_cancel_delayed_plan_package_layout);
            // showDialogCancelPendingPlan sets this back to cancelable after construction.
            setCancelable(false);

            TextView header = (TextView)findViewById(R.id.header);
            if (header != null)
            {
                header.setText(PlansChangeActivity.this.getText(title));
            }

            TextView selectPlanRemainText = (TextView)findViewById(R.id.select_plan_remain);
            if (selectPlanRemainText != null)
            {
                selectPlanRemainText.setText(selectPlanRemain);
            }

            TextView currentPlanRemainText = (TextView)findViewById(R.id.current_plan_remain);
            if (currentPlanRemainText != null)
            {
                currentPlanRemainText.setText(currentPlanRemain);
            }

            Button yesButton = (Button)findViewById(R.id.yes_button);
            if (yesButton != null)
            {
                yesButton.setText(yesText);
                yesButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                {
                    // Dismisses the question first, so the waiting dialog is the only one shown
                    // while the cancel request runs.
                    dismiss();
                    showWaitingDialog(true, R.string.oobe_waiting_header_default, R.string.oobe_waiting_detail_default, false);

                    final ParcelableChoicePackage delayedPackage = (ParcelableChoicePackage) basePlanContext.getDelayedPackage();

                    final ParcelableOffer offer = (delayedPackage instanceof ParcelableChoicePackage) ? delayedPackage.getOffer() : null;
                    if (offer == null)
                    {
                        return ;
                    }

                    // Cancels by the subscription id of the pending offer; success reports that
                    // the current plan stays, and failure shows an error dialog.
                    accountServiceProvider.cancelDelayedPlan(offer.getSubscriptionId(), new ProviderCallbackHandlerUI<Object>(PlansChangeActivity.this)
                    {
                        @Override
                        public void onSuccessUI(Object object)
                    {
                        PlansChangeActivity.this.showWaitingDialog(false);

                        ParcelableBasePlanPackage currentPackage = basePlanContext.getCurrentPackage();
                        // A missing current package yields empty strings, so the message still
                        // formats.
                        String currentPackageName = (currentPackage == null) ? "" : currentPackage.getPackageName();
                        String currentPackagePriceString = (currentPackage != null) ? Utilities.getDisplayPrice(currentPackage.getCurrentPrice().doubleValue(), currentPackage.getPriceCurrency(), false) : "";

                        (new CancelDelayedPlanPackageFinishDialog(PlansChangeActivity.this, PlansChangeActivity.this.getString(R.string.myplans_cancelation_downgrade_done_remain, currentPackagePriceString, currentPackageName))).show();
                    }

                        @Override
                        public void onFailureUI(ClientError error)
                    {
                        PlansChangeActivity.this.showWaitingDialog(false);

                        DialogUtilities.showErrorDialog(PlansChangeActivity.this, R.string.myplans_cancelation_downgrade_failed);
                    }
                    });
                }
                });
            }

            Button noButton = (Button)findViewById(R.id.no_button);
            if (noButton != null)
            {
                noButton.setText(noText);
                noButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                {
                    // Choosing No leaves the pending change in place and tells the user the date,
                    // price and name of the plan it will switch to.
                    dismiss();

                    String changeDateString = getChangeDate(R.string.myplans_change_date_format);
                    changeDateString = (changeDateString == null) ? "" : changeDateString;

                    ParcelableBasePlanPackage delayedPackage = basePlanContext.getDelayedPackage();

                    String delayedPackageName = (delayedPackage == null) ? "" : delayedPackage.getPackageName();
                    String delayedPackagePriceString = (delayedPackage != null) ? Utilities.getDisplayPrice(delayedPackage.getCurrentPrice().doubleValue(), delayedPackage.getPriceCurrency(), false) : "";

                    (new CancelDelayedPlanPackageFinishDialog(PlansChangeActivity.this, PlansChangeActivity.this.getString(R.string.myplans_cancelation_downgrade_done_change, changeDateString, delayedPackagePriceString, delayedPackageName))).show();
                }
                });
            }
        }
    }

    /**
     * Shows one final message; its button finishes the whole activity, not just the dialog.
     */
    private class CancelDelayedPlanPackageFinishDialog extends Dialog
    {
        public CancelDelayedPlanPackageFinishDialog(Context context, String message)
        {
            super(context);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
            setContentView(R.layout.dialog_cancel_delayed_plan_package_finish_layout);
            setCancelable(false);

            TextView messageText = (TextView)findViewById(R.id.message);
            if (messageText != null)
            {
                messageText.setText(message);
            }
            Button doneButton = (Button)findViewById(R.id.button);
            if (doneButton != null)
            {
                doneButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                {
                    PlansChangeActivity.this.finish();
                }
                });
            }
        }
    }


    /**
     * Starts payment for the order already in the cart. Next is disabled so a second tap cannot
     * start a second checkout, and each failure path re-enables it.
     */
    private void doConfirmChange() {
        transaction = UUID.randomUUID().toString();
        nextButton.setEnabled(false);
        final PaymentServiceProvider paymentServiceProvider =
            ContextSingleton.getContext().getPaymentServiceProvider();

        // Checkout only proceeds when wallet or web-based payment is enabled or at least one
        // cached payment method exists.
        List<ClientPaymentMethod> paymentMethods = paymentServiceProvider.getPaymentMethodsCache();

        // Only purchase if there is a payment method available
        if (!isWalletPaymentOffered() &&
                !isWebBasedPaymentOffered() &&
                paymentMethods.isEmpty()) {
            showDialog(DIALOG_NO_PAYMENT_METHOD);
        } else {
            showWaitingDialog(true, R.string.buy_status_in_progress, R.string.confirm_order_load_balance, false);
            // A chosen card that is not the default is made the default first, and checkout runs
            // only in that call's success callback.
            if (selectedCreditCard != null &&
                    !selectedCreditCard.isDefault()) {
                // Make the selected one the default and continue
                paymentServiceProvider.makePaymentMethodDefault(selectedCreditCard.getPaymentToken(),
                        new ProviderCallbackHandlerUI<Object>(this) {
                    @Override
                    public void onSuccessUI(final Object object) {
                        checkoutCart();
                    }

                    @Override
                    public void onFailureUI(final ClientError cause) {
                        nextButton.setEnabled(true);
                        LOG.error("Failure updating payment method ()"
                                + " {}", selectedCreditCard.getCreditCard().getNumberMasked(), cause);
                        showWaitingDialog(false);
                        DialogUtilities.showOkDialog(PlansChangeActivity.this,
                                R.string.payment_methods_error_unknown);
                    }
                });
            } else {
                checkoutCart();
            }
        }
    }

    /**
     * Closes the waiting dialog and picks the end of the flow: an unjoin returns RESULT_OK, a
     * delayed exchange shows SUCCESS, and any other change shows DONE or finishes with RESULT_OK,
     * depending on a resource flag.
     */
    private void checkoutCartFinishHelper() {
        showWaitingDialog(false);
        // Purchase is SUCCESSFUL
        if (mReferrer != null &&
                mReferrer.getReferrerType() == ParcelableReferrer.ReferrerType.Notification) {
            cartCheckoutProvider.logNotificationUpsellPurchaseEvent(
                    mReferrer.getReferrerId(), mReferrer.getInstanceGUID(), logSkus);
        }

        if (isUnjoin) {
            setResult(RESULT_OK);
            finish();
        } else if (isDelayedExchange()) {
            setNewState(State.SUCCESS);
        } else {
            if (getResources().getBoolean(R.bool.enable_plan_change_complete_summary)) {
                setNewState(State.DONE);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * The start time is taken before the checkout call and passed to both the status event and the
     * fulfilment wait, so both measure from the same moment.
     */
    private void checkoutCart() {
        final long orderStartedTimestamp =
            ContextSingleton.getContext().getTimeService().getTime().getTime();
            cartCheckoutProvider.checkoutCart(new ProviderCallbackHandlerUI<Order>(this) {
                @Override
                public void onSuccessUI(Order result) {
                    // Collects the plan purchase ids from the order stored by addPlanToCart.
                    List<String> planPurchaseIds = new ArrayList<String>();
                    for (PlanPurchase planPurchase : order.getPlanPurchases()) {
                        planPurchaseIds.add(planPurchase.getPlanPurchaseId());
                    }
                    // Log transaction status
                    cartCheckoutProvider.sendTransactionStatus(order.getId(),
                            planPurchaseIds,
                            null,
                            TransactionStatusEvent.Status.STARTED,
                            TransactionType.BASEPLAN_CHANGE,
                            orderStartedTimestamp);

                    // Lite and VPN clients finish at once; the other clients wait in
                    // OrderFulfillmentHelper, which calls back to clear the dialog, to run the
                    // finishing step, or to just finish the activity.
                    if (!AppSelector.getInstance(PlansChangeActivity.this).isLiteClient() && !AppSelector.getInstance(PlansChangeActivity.this).isVpnClient()) {
                        orderFulfillmentHelper.waitForOrderFulfillment(
                                PlansChangeActivity.this,
                                new OrderFulfillmentHelper.ICallback() {
                                    @Override
                                    public void clearWaitingDialog() {
                                        showWaitingDialog(false);
                                    }

                                    @Override
                                    public void onFinishedWait() {
                                        checkoutCartFinishHelper();
                                    }

                                    @Override
                                    public void onFinishedOnly() {
                                        finish();
                                    }
                                }, orderStartedTimestamp);
                    } else {
                        checkoutCartFinishHelper();
                    }
                }

                @Override
                public void onFailureUI(ClientError cause) {
                    nextButton.setEnabled(true);
                    LOG.debug("Purchase failed, showing generic error");

                    ParcelableError pError = new ParcelableError();
                    pError.setType(UIErrorHelper.getErrorTypeFromErrorCode(cause.getErrorCode()));
                    UIErrorHelper.showError(PlansChangeActivity.this, pError);
                    if (isUnjoin) {
                        setResult(RESULT_CANCELED);
                    }
                    showWaitingDialog(false);
                }
            });
    }


    /**
     * Add the product to the cart
     *
     * @param doCheckout Flag to checkout the cart
     */
    private void addPlanToCart(boolean doCheckout) {

        // exchangeSkus swaps an existing offer for a new one, newSkus adds an offer where none
        // exists, and catalogIds maps each new offer SKU to its catalog id.
        ArrayList<ProductExchangeSku> exchangeSkus = new ArrayList<>();
        ArrayList<String> newSkus = new ArrayList<>();
        Map<String, Long> catalogIds = new HashMap<>();

        logSkus = new ArrayList<String>();

        transactionId = null;

        showWaitingDialog(true, R.string.initialize_show_please_wait, R.string.confirm_order_load_balance, false);
        // Compares the three carousel positions pairwise. For example, with a current top offer A
        // and a selected top B that differ, the pair becomes an exchange A to B; with no current
        // middle offer and a selected middle C, C is a new SKU; equal offers add nothing. A
        // current offer with no replacement adds nothing either.
        if (doesCarouselCatalogExist) {
            List<ParcelableOffer> currentOfferList = Arrays.asList(basePlanContext.getCurrentTopOffer(), basePlanContext.getCurrentMiddleOffer(), basePlanContext.getCurrentBottomOffer());
            List<ParcelableOffer> selectedOfferList = Arrays.asList(selectedPackage.getTopOffer(), selectedPackage.getMiddleOffer(), selectedPackage.getBottomOffer());
            Iterator<ParcelableOffer> currIter = currentOfferList.iterator();
            Iterator<ParcelableOffer> newIter = selectedOfferList.iterator();
            while (currIter.hasNext() && newIter.hasNext()) {
                ParcelableOffer currPackage = currIter.next();
                ParcelableOffer newPackage = newIter.next();

                if (currPackage != null && newPackage != null && !ParcelableOffer.isOfferEqual(currPackage, newPackage)) {
                    logSkus.add(newPackage.getOfferSku());
                    exchangeSkus.add(Utilities.getProductExchangeSku(currPackage, newPackage, rootCategoryGuid));
                } else if (currPackage == null && newPackage != null) {
                    logSkus.add(newPackage.getOfferSku());
                    newSkus.add(newPackage.getOfferSku());
                }

                // The catalog id is recorded for every non-null selected offer, including ones
                // that did not change.
                if (newPackage != null) {
                    if (transactionId == null) {
                        transactionId = PlanUtils.getFirstSaasId(newPackage);
                    }
                    catalogIds.put(newPackage.getOfferSku(), newPackage.getCatalogId());
                }
            }
        } else
        {
            ParcelableOffer currRecord = ((ParcelableChoicePackage)basePlanContext.getCurrentPackage()).getOffer();
            String currOfferSku = (currRecord == null) ? null : currRecord.getOfferSku();
            String currSubscriptionId = (currRecord == null) ? null : currRecord.getSubscriptionId();
            ParcelableOffer newRecord = ((ParcelableChoicePackage)selectedPackage).getOffer();
            String newOfferSku = (newRecord == null) ? null : newRecord.getOfferSku();
            Long newOfferCatalogId = (newRecord == null) ? null : newRecord.getCatalogId();

            // Returns without touching the cart when the selection has no SKU or is the same SKU
            // as the current offer.
            if (newOfferSku == null) {
                return;
            }
            // No current
            else if (currOfferSku == null)
            {
                newSkus.add(newOfferSku);
                catalogIds.put(newOfferSku, newOfferCatalogId);
            } else if (newOfferSku.equals(currOfferSku)) {
                return;
            }
            else
            {
                // The exchange carries the current subscription id so the server knows which
                // subscription to replace.
                exchangeSkus.add(Utilities.getProductExchangeSku(currOfferSku, currSubscriptionId, newOfferSku, newOfferCatalogId, null));
            }
            logSkus.add(newOfferSku);
            transactionId = PlanUtils.getFirstSaasId(newRecord);
        }

        final CartCheckoutProvider cartCheckoutProvider =
                ContextSingleton.getContext().getCartCheckoutProvider();

        String subscriberNetworkId =
                ContextSingleton.getContext().getInitializationProvider().getSubscriberNetworkId();

        // On success the created order and its offers are stored. doCheckout true pays at once;
        // false shows the order in CONFIRM_SELECTIONS_FINAL.
        cartCheckoutProvider.addProductToCart(
                subscriberNetworkId,
                exchangeSkus,
                newSkus,
                catalogIds,
                new AddProductToCartHelper(this, new AddProductToCartHelper.CallbackHandler() {
                    @Override
                    public void onSuccessUI(Order createdOrder, List<ParcelableOffer> parcelableOfferList) {
                        showWaitingDialog(false);
                        order = createdOrder;
                        orderItemParcelableOffers = parcelableOfferList;
                        if(doCheckout) {
                            doConfirmChange();
                        }else{
                            setNewState(State.CONFIRM_SELECTIONS_FINAL);
                        }
                    }

                    @Override
                    public void onFailureUI(ClientError cause) {
                        ParcelableError pError = new ParcelableError();
                        pError.setType(UIErrorHelper.getErrorTypeFromErrorCode(cause.getErrorCode()));
                        UIErrorHelper.showError(PlansChangeActivity.this, pError);
                        showWaitingDialog(false);
                    }
                })
        );
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_PURCHASE_FAILED_CC:
            dialog = PaymentDialogs.createPurchaseFailCCDialog(this,
                1011);
            break;
        case DIALOG_NO_PAYMENT_METHOD:
            dialog = PaymentDialogs.createNoPaymentMethodDialog(this,
                1011);
            break;
        case DIALOG_RESUBMIT_PURCHASE:
            dialog = PaymentDialogs.createResubmitPurchaseDialog(this);
            break;
        default:
            dialog = null;
        }
        return dialog;
    }

    /**
     * Showing builds a new progress dialog and overwrites the field; hiding cancels whatever
     * dialog the field holds, if any.
     */
    private void showWaitingDialog(boolean show, int titleId, int detailId, boolean cancelable) {

        if (show) {
            dialog = DialogUtilities.createProgressDialog(this, titleId, detailId);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.show();
        } else {
            if ( dialog != null) {
                dialog.cancel();
            }
        }
    }

    /**
     * Shorthand using the generic in-progress texts and a non-cancelable dialog.
     */
    private void showWaitingDialog(boolean show) {
            showWaitingDialog(show, R.string.buy_status_in_progress, R.string.buy_status_in_progress_description, false);
    }


    /**
     * Formats the allowance of the offer's first visible plan into the per-item line of the
     * invalid-plan dialog.
     */
    String buildUsageString( ParcelableOffer record) {

        String usage = Utilities.getAllowanceString(this, record.getFirstVisiblePlan());

        return String.format(getString(R.string.base_plan_invalid_dialog_detail_item), usage);

    }

    /**
     * Lists one usage line for each carousel position whose selected offer fails
     * CarrouselUtilities.isValidChoice, then shows them in a single OK dialog.
     */
    private void showInvalidPlanDialog() {

        StringBuilder inUseMessage = new StringBuilder();

        if ( !CarrouselUtilities.isValidChoice(basePlanContext, selectedPackage, PackageOfferAdapter.Position.TOP, isDowngradeDelayExchange, isUpgradeDelayExchange) ) {
            inUseMessage.append(buildUsageString(selectedPackage.getTopOffer()));
        }
        if ( !CarrouselUtilities.isValidChoice(basePlanContext, selectedPackage, PackageOfferAdapter.Position.MIDDLE, isDowngradeDelayExchange, isUpgradeDelayExchange) ) {
            inUseMessage.append(buildUsageString(selectedPackage.getMiddleOffer()));
        }
        if ( !CarrouselUtilities.isValidChoice(basePlanContext, selectedPackage, PackageOfferAdapter.Position.BOTTOM, isDowngradeDelayExchange, isUpgradeDelayExchange)) {
            inUseMessage.append(buildUsageString(selectedPackage.getBottomOffer()));
        }

        DialogUtilities.createOkDialog(
            this,
            getString(R.string.base_plan_invalid_dialog_title),
            getString(R.string.base_plan_invalid_dialog_detail, inUseMessage.toString()),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).show();
    }


    /**
     * Leaves the old state before entering the new one. The handler and currState are set before
     * onEnter runs, so an onEnter that changes state itself, as SUMMARY does when it skips, leaves
     * the correct state.
     */
    protected void setNewState(State newState) {
        if (!states.containsKey(newState))
        {
            return;
        }

        StateHandler stateHandler = states.get(newState);
        if (currentStateHandler != null) {
            LOG.debug("Leaving ...");
            currentStateHandler.onLeave();
        }

        currentStateHandler = stateHandler;
        currState = newState;
        LOG.debug("Entering:" +  newState.name());

        currentStateHandler.onEnter();
    }

    /**
     * Checks run in a fixed order. Restriction messages come first: one message shows a dialog,
     * and several open RESTRICTION_MULTIPLE_REASONS for the whole package, which is why
     * restrictedOffer is cleared. An invalid choice comes next, then an in-use package while a
     * delayed change is pending; only then does the flow reach SUMMARY.
     */
    private void checkPackage(){
        if (isSelectedPackageRestrictedAndHasRestrictionMessages()) {
            if (selectedPackage.getRestrictionMessages().size() == 1) {
                DialogUtilities
                        .createOneButtonDialog(
                                this,
                                selectedPackage.getPackageName(),
                                Html.fromHtml(selectedPackage.getRestrictionMessages().iterator().next()),
                                R.string.restrictions_close,
                                null)
                        .show();
            } else {
                restrictedOffer = null;
                setNewState(State.RESTRICTION_MULTIPLE_REASONS);
            }
        } else {
            if (!isValidChoice(selectedPackage)) {
                showInvalidPlanDialog();
            } else {
                if (hasDelayedPackage && selectedPackage.isInUse()) {
                    showDialogCancelPendingPlan();
                } else {
                    setNewState(State.SUMMARY);
                }
            }
        }
    }

    /**
     * Builds one handler per state. Each handler owns what its onEnter adds and must remove it in
     * onLeave, so the next state starts from the shared layout.
     */
    private void createStateMachine() {
        states = new EnumMap<State, StateHandler>(State.class);
        // LOADING fetches the catalog, the plans, the delayed change and the exchange credit, then
        // goes on to CUSTOMIZE.
        states.put(State.LOADING, new PlansChangeStateHandler(this));
        // CUSTOMIZE shows the carousel or the accordion. A restricted carousel swaps the price
        // view for a restriction view: one message gives the single form, two or more give the
        // multiple form.
        states.put(State.CUSTOMIZE, new StateHandler() {
            @Override
            public void onEnter() {

                nextButton.setVisibility(View.VISIBLE);
                nextButton.setText(R.string.generic_select);

                subtitle.setText(R.string.base_plan_customize);
                subtitle.setVisibility(View.VISIBLE);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if ( doesCarouselCatalogExist ) {
                    if (textViewCarouselDescriprion != null) {
                        if (!StringUtils.isEmpty(carouselDescription)) {
                            textViewCarouselDescriprion.setVisibility(View.VISIBLE);
                        } else {
                            textViewCarouselDescriprion.setVisibility(View.GONE);
                        }
                    }
                    ft.add(R.id.detail_container, customizeFragment);
                    if (isCarouselRestricted()) {
                        ft.remove(priceFragment);
                        List<String> restrictionMessages = carouselCategoryRestrictionData.getRestrictionMessages();
                        Fragment carouselRestrictionFragment = restrictionMessages.size() < 2 ? SingleRestrictionFragment
                                .newInstance(R.layout.restriction_single_restriction_fragment,
                                        restrictionMessages) : MultipleRestrictionFragment.newInstance(
                                R.layout.restriction_multiple_restriction_why_fragment,
                                restrictionMessages,
                                carouselCategoryRestrictionData.getName(),
                                getSupportActionBar().getTitle());
                        ft.replace(R.id.restriction_fragment_container, carouselRestrictionFragment);
                    }
                } else {
                    ft.add(R.id.detail_container, accordionFragment);
                    ft.remove(priceFragment);
                }
                // Committing and then executing pending transactions at once applies the change
                // before the next state's onEnter, and allowing state loss lets it run after the
                // state has been saved.
                ft.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }

            // Undoes onEnter: the price fragment is re-added in exactly the cases where onEnter
            // removed it, which keeps it attached once the restriction view is gone.
            @Override
            public void onLeave() {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if ( doesCarouselCatalogExist ) {
                    if (textViewCarouselDescriprion != null) {
                            textViewCarouselDescriprion.setVisibility(View.GONE);
                    }
                    ft.remove(customizeFragment);
                    if (isCarouselRestricted()){
                        ft.add(R.id.price_container, priceFragment);
                        ft.remove(getSupportFragmentManager().findFragmentById(R.id.restriction_fragment_container));
                    }
                } else {
                    ft.add(R.id.price_container, priceFragment);
                    ft.remove(accordionFragment);
                }
                ft.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }

            private boolean isCarouselRestricted() {
                return carouselCategoryRestrictionData.getRestrictionMessages().size() > 0;
            }

            @Override
            public void onNext() {
                checkPackage();
            }

            // Back from the first interactive step closes the activity.
            @Override
            public void onPrevious() {
                finish();
            }
        });
        // SUMMARY is skipped when there is no current package to compare against. isMovedToNext
        // records a forward move, so that coming back to a skipped summary goes on to CUSTOMIZE
        // instead of forward again. For example, with no current package, enter goes straight to
        // addPlanToCart; back from confirmation re-enters, sees the flag and moves to CUSTOMIZE.
        states.put(State.SUMMARY, new StateHandler() {
            private boolean isSkipConfirm = false;
            private boolean isMovedToNext = false;
            private boolean isAutoReallocation = false;

            @Override
            public void onEnter() {

                // Keeps the previous value before the reset; the skip branch needs it to tell the
                // direction of travel.
                boolean movedToPreviousStep = isMovedToNext;
                isMovedToNext = false;

                isSkipConfirm = isAllowSkip();
                if (isSkipConfirm) {
                    if (movedToPreviousStep){
                        onPrevious();
                    } else {
                        onNext();
                    }
                    return;
                }

                nextButton.setEnabled(true);
                subtitle.setText(R.string.base_plan_summary);
                nextButton.setText(R.string.generic_next);
                summaryFragment.setShowPlanChangeCarrousel(doesCarouselCatalogExist);
                summaryFragment.setData(true, "",
                    getString(R.string.base_plan_change_summary_downgrade),
                    getString(R.string.base_plan_change_summary_upgrade),
                    getString(R.string.base_plan_change_summary_nochange),
                    getString(R.string.base_plan_change_summary_update),
                    basePlanContext.getCurrentPackage(),
                    selectedPackage);
                // Computed on each entry, so it always reflects the package being summarized.
                isAutoReallocation = PlansChangeActivity.this.isAutoReallocation();

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.detail_container, summaryFragment);
                ft.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }

            @Override
            public void onLeave() {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(summaryFragment);
                ft.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }

            @Override
            public void onNext() {
                // With auto reallocation the user must confirm the shared-data change first;
                // Cancel only closes the dialog and the flow stays on the summary.
                if (isAutoReallocation) {
                    DialogUtilities.
                            createTwoButtonsDialog(
                                    PlansChangeActivity.this,
                                    R.string.downgrade_shared_data_plan_auto_reallocation_dialog_title,
                                    R.string.downgrade_shared_data_plan_auto_reallocation_dialog_message,
                                    R.string.generic_cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick( DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    },
                                    R.string.generic_next,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick( DialogInterface dialog, int which) {
                                            isMovedToNext = true;
                                            // Next step
                                            addPlanToCart();
                                        }
                                    })
                            .show();
                } else {
                    isMovedToNext = true;
                    addPlanToCart();
                }
            }

            @Override
            public void onPrevious() {
                setNewState(State.CUSTOMIZE);
            }
        });

        // Final confirmation shows the cart order. The button bar is hidden, so this step cannot
        // be left through onNext, which does nothing.
        states.put(State.CONFIRM_SELECTIONS_FINAL, new StateHandler() {
            @Override
            public void onEnter() {

                View buttonBar = findViewById(R.id.buttonbar);
                if (buttonBar != null) {
                    buttonBar.setVisibility(View.GONE);
                }

                subtitle.setText(R.string.oobe_place_confirm);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(priceFragment);
                // Built from the order stored by the addProductToCart callback, so this state is
                // only entered after that succeeds.
                totalCostSummaryFragment = OrderFragment.newInstance(new ClientOrder(order), true, true);
                ft.add(R.id.detail_container, totalCostSummaryFragment);
                ft.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                showWaitingDialog(false);
            }

            // Restores the price view, the button bar, Next and the subtitle that onEnter hid.
            @Override
            public void onLeave() {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(totalCostSummaryFragment);
                // Re-attach common bits
                ft.add(R.id.price_container, priceFragment);
                ft.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                Utilities.hideSoftKeyboard(PlansChangeActivity.this);

                View buttonBar = findViewById(R.id.buttonbar);
                if (buttonBar != null) {
                    buttonBar.setVisibility(View.VISIBLE);
                }

                nextButton.setEnabled(true);
                subtitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext() {
                //no next
            }

            @Override
            public void onPrevious() {
                setNewState(State.SUMMARY);
            }
        });


        // Shown after a delayed exchange. Next closes the activity and back does nothing, since
        // onPrevious is empty.
        states.put(State.SUCCESS, new StateHandler() {
            @Override
            public void onEnter() {
                nextButton.setEnabled(true);
                subtitle.setText(R.string.base_plan_complete);
                nextButton.setText(R.string.generic_go_to_plans);
                successFragment.setSelectedPackage(selectedPackage);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(priceFragment);
                ft.add(R.id.detail_container, successFragment);
                ft.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }

            @Override
            public void onLeave() {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(successFragment);
                ft.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }

            @Override
            public void onNext() {
                finish();
            }

            @Override
            public void onPrevious() {
            }
        });

        // Completion summary for an immediate change, used when the summary resource flag is on;
        // like SUCCESS, back is ignored.
        states.put(State.DONE, new StateHandler() {
            @Override
            public void onEnter() {
                nextButton.setEnabled(true);
                subtitle.setText(R.string.base_plan_complete);
                nextButton.setText(R.string.generic_finish);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.detail_container, finishFragment);
                ft.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }

            @Override
            public void onLeave() {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(finishFragment);
                ft.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }

            @Override
            public void onNext() {
                finish();
            }

            @Override
            public void onPrevious() {
            }
        });

        // Explains several restrictions. A null restrictedOffer means the whole selected package
        // is restricted; otherwise only that offer's restriction is explained.
        states.put(State.RESTRICTION_MULTIPLE_REASONS, new StateHandler() {

            @Override
            public void onEnter() {

                subtitle.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);

                if (restrictedOffer == null) {
                    multipleRestrictionFragment = ConfirmPurchaseActivity.PackageMultipleRestrictionFragment.newInstance(
                            selectedPackage);
                } else {
                    multipleRestrictionFragment = ConfirmPurchaseActivity.MultipleRestrictionFragment.newInstance(
                            restrictedOffer);
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.detail_container, multipleRestrictionFragment);
                ft.remove(priceFragment);
                ft.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                showWaitingDialog(false);
            }

            @Override
            public void onLeave() {
                nextButton.setVisibility(View.VISIBLE);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(multipleRestrictionFragment);
                // Re-attach common bits
                ft.add(R.id.price_container, priceFragment);
                ft.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();

                // Cleared so a later entry creates a fresh fragment for the current restriction.
                multipleRestrictionFragment = null;
            }

            @Override
            public void onNext() {
            }

            @Override
            public void onPrevious() {
                setNewState(State.CUSTOMIZE);
            }
        });
    }

    @Override
    public void showMultipleRestrictionInfo(ParcelableOffer restrictedOffer) {
        this.restrictedOffer = restrictedOffer;
        setNewState(PlansChangeActivity.State.RESTRICTION_MULTIPLE_REASONS);
    }

    /**
     * Redeclared so the state handler callbacks of this package can set the title.
     */
    @Override
    protected void setActionBarTitle(int resId) {
        super.setActionBarTitle(resId);
    }

    /**
     * True when there is no current package or it holds no offers, as for a first plan.
     */
    private boolean isAllowSkip() {
        return (basePlanContext.getCurrentPackage() == null
                || basePlanContext.getCurrentPackage().size() <= 0);
    }

    /**
     * Order total plus tax plus fees minus the account balance, each converted to double.
     */
    private double calculateAmountDue() {
        return getTotalProductPrice().doubleValue() + getTotalTax().doubleValue()
                + getTotalFees().doubleValue() - getAccountBalance().doubleValue();
    }

    /**
     * Pushes the selected price to the price view. durations ends true only if every non-null
     * offer is MONTHS_ALIGNED: [aligned, null, aligned] gives true, and any other unit gives false
     * and stops the loop. With no non-null offer it stays null and the properties are left
     * unchanged.
     */
    private void updatePriceFragment() {
        if ( selectedPackage == null) {
            selectedPackage = new ParcelableBasePlanPackage();
        }
        priceFragment.setNewPrice(new BigDecimalMoney(selectedPackage.getCurrentPrice(), selectedPackage.getPriceCurrency()));

        Boolean durations = null;
        for (ParcelableOffer offer : selectedPackage.getOffers()) {
            if (offer != null) {
                if (offer.getDurationUnit() != null && offer.getDurationUnit().equals(ParcelableOffer.PlanDurationUnit.MONTHS_ALIGNED)) {
                    durations = true;
                } else {
                    durations = false;
                    break;
                }
            }
        }
        if (durations != null) {
            priceFragment.setBasePlanProperties(durations);
        }
    }

    /**
     * The price fragment is not built here; setupPriceFragment picks its type after the current
     * package is known.
     */
    private void setupFragments() {
        accordionFragment = new AccordionFragment();
        loadingFragment = new LoadingDataFragment();
        customizeFragment = PackageCustomizeFragment.newInstance();
        summaryFragment = PackageSummaryFragment.newInstance();
        successFragment = PackageChangeSuccessFragment.newInstance();
        finishFragment = new PackageChangeFinishFragment();
    }

    /**
     * Reads the current package from basePlanContext, so the choice only reflects the account once
     * that package has been set.
     */
    final void setupPriceFragment() {
        // A current package with offers gets the plain price-change view. An empty or missing one,
        // meaning a first plan, gets the variant with taxes.
        if (basePlanContext.getCurrentPackage() != null && basePlanContext.getCurrentPackage().size() > 0) {
            priceFragment = PriceChangeFragment.newInstance();
        } else {
            priceFragment = PriceChangeFragmentWithTaxes.newInstance(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state is deliberately not restored; the flow always starts again from LOADING.
        super.onCreate(null);

        // Without the REST helper the activity detours to the loading screen and returns before
        // any view or state machine is built.
        if (!LoadingActivityHelper.isRestHelperInitialized()) {
            LoadingActivityHelper.detourToLoadingScreen(LoadingActivityHelper.RequiredResource.REST_HELPER, this);
            return;
        }

        setContentView(R.layout.plan_change_activity);
        setActionBarTitle(R.string.base_plans);

        subtitle = (TextView) findViewById(R.id.base_plan_subtitle);
        textViewCarouselDescriprion = (TextView) findViewById(R.id.carousel_description);

        // Setup next button
        nextButton = (Button) findViewById(R.id.button_next);
        // Next always delegates to whatever state is current, so its meaning changes with the
        // step.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentStateHandler.onNext();
            }
        });

        // Get referrer from intent
        final Intent i = getIntent();
        final Bundle extras = i.getExtras();
        if (extras != null) {
            mReferrer = (ParcelableReferrer) extras.getParcelable("referrer");
        }
        isUnjoin = i.getBooleanExtra(ACTION_UNJOIN, false);

        // The state machine and fragments are only built here; the first state is entered later,
        // in onResume.
        createStateMachine();
        setupFragments();

        setPermissionProtected(false);
    }


    @Override
    protected void onDestroy() {
        // Releases the fulfilment helper before the activity is torn down, so it does not outlive
        // this activity.
        orderFulfillmentHelper.destroy();
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume starts the flow; later resumes keep the current step.
        if ( currentStateHandler == null ) {
            setNewState(State.LOADING);
        }
    }

    /**
     * Finds the base package whose top, middle and bottom offers equal the given offers.
     * @param topOffer The first offer in the list that we are trying to match
     * @param middleOffer The second offer in the list that we are trying to match
     * @param bottomOffer The third offer in the list that we are trying to match
     * @return The package that has an equal offer list
     */
    ParcelableBasePlanPackage matchExistingPackage(ParcelableOffer topOffer, ParcelableOffer middleOffer, ParcelableOffer bottomOffer) {

        // Returns the first package whose three offers all match by ParcelableOffer.isOfferEqual,
        // or null.
        for (ParcelableBasePlanPackage pbpp : basePackages) {
            if (ParcelableOffer.isOfferEqual(topOffer, pbpp.getTopOffer()) &&
                    ParcelableOffer.isOfferEqual(middleOffer, pbpp.getMiddleOffer()) &&
                    ParcelableOffer.isOfferEqual(bottomOffer, pbpp.getBottomOffer())) {
                return pbpp;
            }
        }
        return null;
    }

    /**
     * Matches by ParcelableBasePlanPackage.arePackagesEqual and returns the listed instance, or
     * null when there is no list or no match.
     */
    ParcelableBasePlanPackage matchExistingPackage(ParcelableBasePlanPackage basePlanPackage) {
        if (basePackages == null) {
            return null;
        }
        for (ParcelableBasePlanPackage pbpp : basePackages) {
            if ( ParcelableBasePlanPackage.arePackagesEqual(pbpp, basePlanPackage)) {
                return pbpp;
            }
        }
        return null;
    }

    @Override
    public List<ParcelableBasePlanPackage> getBasePlanSets() {
        return basePackages;
    }

    @Override
    public ParcelableBasePlanPackage getSelectedPlanSet() {
        return selectedPackage;
    }


    /**
     * A package is choosable only if it is valid, eligible and selectable. Carousel validity needs
     * all three positions valid. Selectable means not delayed, with no discount copy offer in any
     * position, and either a delayed change pending or a package that is neither in use nor equal
     * to the current one.
     */
    @Override
    public boolean isValidChoice(ParcelableBasePlanPackage param) {

        boolean isValid;

        if (doesCarouselCatalogExist) {
            isValid = CarrouselUtilities.isValidChoice(basePlanContext, param, PackageOfferAdapter.Position.TOP, isDowngradeDelayExchange, isUpgradeDelayExchange)
                & CarrouselUtilities.isValidChoice(basePlanContext, param, PackageOfferAdapter.Position.MIDDLE, isDowngradeDelayExchange, isUpgradeDelayExchange)
                & CarrouselUtilities.isValidChoice(basePlanContext, param, PackageOfferAdapter.Position.BOTTOM, isDowngradeDelayExchange, isUpgradeDelayExchange);
        } else {
                isValid = CarrouselUtilities.isValidChoice(basePlanContext, param);
        }

        boolean isEligibleChoice = doesCarouselCatalogExist ? CarrouselUtilities.isEligibleChoice(param) : param.isEligible();

        boolean isSelectable = !param.isDelayed() &
                true &
                ((hasDelayedPackage || (!param.isInUse() && !basePlanContext.getCurrentPackage().equals(param)))) &
                !Utilities.isDiscountCopyOffer(param.getTopOffer()) &
                !Utilities.isDiscountCopyOffer(param.getMiddleOffer()) &
                !Utilities.isDiscountCopyOffer(param.getBottomOffer());

        return  isValid &&
                isEligibleChoice &&
                isSelectable;
    }

    /**
     * A package counts as restricted exactly when it is not eligible.
     */
    private boolean isSelectedPackageRestricted() {
        boolean isPackageRestricted = false;
        if (!selectedPackage.isEligible()) {
            isPackageRestricted = true;
        }
        return isPackageRestricted;
    }

    private boolean isSelectedPackageRestrictedAndHasRestrictionMessages() {
        return (isSelectedPackageRestricted()) && (selectedPackage.getRestrictionMessages().size() > 0);
    }

    /**
     * Enables the next button when the selected package can be chosen or has restriction messages to show.
     */
    private void validateBasePlan() {

        // A restricted package with messages also enables Next, so checkPackage can show why it
        // cannot be chosen.
        boolean enableButton = isValidChoice(selectedPackage);
        if (isSelectedPackageRestrictedAndHasRestrictionMessages()){
            enableButton = true;
        }

        nextButton.setEnabled(enableButton);
    }

    /**
     * Stores the carousel or accordion pick, then refreshes the price and the Next button.
     */
    @Override
    public void selectBasePlanSet(ParcelableBasePlanPackage param) {

        selectedPackage = param;

        updatePriceFragment();
        validateBasePlan();

    }

    @Override
    public void doBasePlanCustomize() {

        setNewState(State.CUSTOMIZE);
    }

    @Override
    public Collection<ParcelableOffer> getTopCarouselOffers() {
        return topOffers.values();
    }

    @Override
    public Collection<ParcelableOffer> getMiddelCarouselOffers() {
        return middleOffers.values();
    }

    @Override
    public Collection<ParcelableOffer> getBottomCarouselOffers() {
        return bottomOffers.values();
    }

    /**
     * Concatenates the top, middle and bottom offers in that order; within each position the order
     * is that of the HashMap.
     */
    public ArrayList<ParcelableOffer> getAllCarouselOffers() {
        ArrayList<ParcelableOffer> offerList = new ArrayList<>();
        offerList.addAll(getTopCarouselOffers());
        offerList.addAll(getMiddelCarouselOffers());
        offerList.addAll(getBottomCarouselOffers());

        return offerList;
    }

    @Override
    public List<CategoryRestrictionData> getCategoryRestrictionDatas() {
        return categoryRestrictionDatas;
    }

    @Override
    public boolean isHideTopItemUsageBar() {
        return isHideTopItemUsageBar;
    }

    @Override
    public boolean isHideMiddleItemUsageBar() {
        return isHideMiddleItemUsageBar;
    }

    @Override
    public boolean isHideBottomItemUsageBar() {
        return isHideBottomItemUsageBar;
    }

    @Override
    public boolean isDowngradeDelayExchange() {
        return isDowngradeDelayExchange;
    }

    @Override
    public boolean isUpgradeDelayExchange() {
        return isUpgradeDelayExchange;
    }

    @Override
    public void selectCustomizedBasePlanSet(ParcelableBasePlanPackage basePlanPackage) {
        // Prefers the equal package from basePackages, so selectedPackage is the listed instance
        // whenever one matches.
        ParcelableBasePlanPackage pbpp = matchExistingPackage(basePlanPackage);
        if ( pbpp != null) {
            selectedPackage = pbpp;
        } else {
            selectedPackage = basePlanPackage;
        }


        updatePriceFragment();

        // updatePriceFragment has already replaced a null selection with an empty package before
        // this check.
        if ( selectedPackage != null ) {
            validateBasePlan();
        }

    }

    @Override
    public ServiceConnector getServiceConnector() {
        return mConnector;
    }

    @Override
    public ItsOnFragment.ItsOnFragmentHandler getProgressHandler() {
        return handler;
    }

    /**
     * Lets fragments toggle the activity's indeterminate progress indicator.
     */
    ItsOnFragment.ItsOnFragmentHandler handler = new ItsOnFragment.ItsOnFragmentHandler() {
        @Override
        public void onStartStopProgress(boolean startStop) {
            setProgressBarIndeterminateVisibility(startStop);
        }
    };

    @Override
    public BasePlanContext getBasePlanContext() {
        return basePlanContext;
    }


    /**
     * CONFIRM_CUSTIMIZE_SELECTIONS has no handler in createStateMachine, so setNewState ignores
     * it; LOADING is handled by PlansChangeStateHandler.
     */
    protected enum State {
        LOADING,
        CUSTOMIZE,
        SUMMARY,
        CONFIRM_CUSTIMIZE_SELECTIONS,
        CONFIRM_SELECTIONS_FINAL,
        SUCCESS,
        RESTRICTION_MULTIPLE_REASONS,
        DONE
    }

    @Override
    public boolean getBasePlanRetrieved() {
        synchronized (lock) {
            return basePlansSet;
        }
    }

    @Override
    public BigDecimalMoney getTotalProductPrice() {
        // An empty amount is returned until addPlanToCart has stored an order.
        if (order == null) {
            return new BigDecimalMoney();
        } else {
            return new BigDecimalMoney(order.getTotal());
        }
    }

    @Override
    public BigDecimalMoney getTotalTax() {
        if (order != null) {
            return new BigDecimalMoney(order.getTotalTax());
        }
        return new BigDecimalMoney();
    }

    @Override
    public BigDecimalMoney getTotalFees() {
        return new BigDecimalMoney();
    }

    @Override
    public boolean isAccountBalanceAllowed() {
        return true;
    }

    @Override
    public boolean isWalletPaymentOffered() {
        // Payment options come from boolean resources; credit cards need both the general flag and
        // the checkout flag.
        return getResources().getBoolean(R.bool.enable_wallet);
    }

    @Override
    public boolean isCreditCardPaymentOffered() {
        return getResources().getBoolean(R.bool.enable_credit_card) && getResources().getBoolean(R.bool.enable_credit_card_for_checkout);
    }

    @Override
    public boolean isTopUpOffered() {
        return getResources().getBoolean(R.bool.enable_topup_voucher_on_topup_screen);
    }

    @Override
    public boolean isWebBasedPaymentOffered() {
        return getResources().getBoolean(R.bool.enable_web_based_payment_provider);
    }

    @Override
    public Customer getCustomer() {
        return accountServiceProvider.getCurrentCustomer();
    }

    /**
     * Disabling with hideButton hides Next, keeping its space, and removes the subtitle; disabling
     * without hideButton keeps both visible and only greys Next.
     */
    @Override
    public void setAllowProceed(boolean allow, boolean hideButton) {
        nextButton.setEnabled(allow);
        nextButton.setVisibility(!allow&hideButton?View.INVISIBLE:View.VISIBLE);
        subtitle.setVisibility(!allow&hideButton?View.GONE:View.VISIBLE);
    }

    @Override
    public void onSelectTopUp() {
        nextButton.setText(R.string.oobe_purchase_redeem);
    }

    @Override
    public void onLeaveTopUp() {
        nextButton.setText(R.string.oobe_purchase_confirm);
    }

    @Override
    public void setSelectedCreditCard(ParcelablePaymentMethod creditCard, boolean hasError) {
        this.selectedCreditCard = creditCard;
        // The flag is only ever cleared here: a true hasError makes it false, and a false one
        // leaves it unchanged.
        isCreditCardError &= !hasError;
    }

    @Override
    public boolean isCreditCardError() {
        return isCreditCardError;
    }

    @Override
    public void setTopupCardPin(String topupCardPin, boolean hasError) {
        this.topupCardPin = topupCardPin;
        isTopupCardPinError &= !hasError;
    }

    @Override
    public boolean isTopupCardPinError() {
        return isTopupCardPinError;
    }

    @Override
    public void setSadadId(String sadadId, boolean hasError) {
        this.sadadId = sadadId;
        isSadadIdError &= !hasError;
    }

    @Override
    public boolean isSadadIdError() {
        return isSadadIdError;
    }

    /**
     * Compares display orders. With a current order of 2, a selection of 3 or 2 uses the upgrade
     * flag, and a selection of 1 uses the downgrade flag.
     */
    @Override
    public boolean isDelayedExchange() {
        return selectedPackage.getDisplayOrder() >= basePlanContext.getCurrentPackage().getDisplayOrder() ? isUpgradeDelayExchange : isDowngradeDelayExchange;
    }

    /**
     * The change date is the billing period end of the first base plan, or null while the list is
     * empty.
     */
    private Date getChangeDate() {
        return basePlans.size() == 0 ? null : basePlans.get(0).getBillingPeriodEndDate();
    }

    /**
     * Gives an empty string when no date is known; otherwise formats the date with the pattern
     * from the resource in the default locale.
     */
    @Override
    public String getChangeDate(int resId) {
        Date changeDate = getChangeDate();
        if (changeDate == null) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(getString(resId), Locale.getDefault());
        return formatter.format(changeDate);
    }

    /**
     * Fills the cancel-pending dialog with the current and pending plan prices and names, using
     * empty strings for a missing package.
     */
    private void showDialogCancelPendingPlan() {
        String changeDateString = getChangeDate(R.string.myplans_change_date_format);
        changeDateString = (changeDateString == null) ? "" : changeDateString;

        ParcelableBasePlanPackage delayedPackage = basePlanContext.getDelayedPackage();
        String delayedPackageName = (delayedPackage == null) ? "" : delayedPackage.getPackageName();
        String delayedPackagePriceString = (delayedPackage != null) ? Utilities.getDisplayPrice(delayedPackage.getCurrentPrice().doubleValue(), delayedPackage.getPriceCurrency(), false) : "";

        ParcelableBasePlanPackage currentPackage = basePlanContext.getCurrentPackage();
        String currentPackageName = (currentPackage == null) ? "" : currentPackage.getPackageName();
        String currentPackagePriceString = (currentPackage != null) ? Utilities.getDisplayPrice(currentPackage.getCurrentPrice().doubleValue(), currentPackage.getPriceCurrency(), false) : "";

        CancelDelayedPlanPackageDialog cancelDelayedPlanPackageDialog = new CancelDelayedPlanPackageDialog(this,
                R.string.myplans_cancelation_downgrade_confirm,
                getString(R.string.myplans_cancelation_downgrade_current, currentPackagePriceString, currentPackageName),
                getString(R.string.myplans_cancelation_downgrade_pending, changeDateString, delayedPackagePriceString, delayedPackageName),
                R.string.generic_yes,
                R.string.generic_no);
        // Overrides the constructor's non-cancelable setting, so this question can be dismissed.
        cancelDelayedPlanPackageDialog.setCancelable(true);
        cancelDelayedPlanPackageDialog.show();
    }

    @Override
    public void showGrandfatheredPlanDialog() {
        // The flag is set once the dialog is shown, so later calls do nothing.
        if (!isGrandfatheredPlanDialogShowed) {
            Dialog dialog = DialogUtilities.
                    createOkDialog(
                            this,
                            R.string.base_plan_grandfathered_dialog_title,
                            R.string.base_plan_grandfathered_dialog_detail,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            isGrandfatheredPlanDialogShowed = true;
        }
    }

    /**
     * Goes to the dashboard only when the extras say the UI app was not in the foreground and the
     * caller asked for it; the defaults (foreground true, dashboard false) lead to a normal
     * finish.
     */
    @Override
    public void finish() {
        Bundle extras = getIntent().getExtras();
        if (getIntent().getExtras() != null) {
            boolean isWasUIApp2Foreground = extras.getBoolean("key_was_ui_app_in_foreground", true);
            boolean isGotoDashboardOnBack = extras.getBoolean("key_goto_main_dashboard_on_back_button", false);
            if (!isWasUIApp2Foreground && isGotoDashboardOnBack) {
                // Go to the dashboard when the UI app was not in the foreground and the caller asked for it.
                goDashboard();
                super.finish();
                return;
            }
        }
        // Normal behavior
        super.finish();
    }

    /**
     * Back is routed to the current state, so each step decides whether it goes back, closes or
     * ignores the press.
     */
    @Override
    public void onBackPressed() {
        currentStateHandler.onPrevious();
    }

    ParcelablePlanDisplayRecord parcelableMonthlyDurationInfo;

    @Override
    public ParcelablePlanDisplayRecord getMonthlyDurationInfo() {
        return parcelableMonthlyDurationInfo;
    }

    @Override
    public void setNewAmountDue(BigDecimalMoney amountDue) {
        this.newAmountDue = amountDue;
    }

    @Override
    public String getErrorString() {
        return messsageError;
    }

    /**
     * Works out whether the change is delayed before a possible sign-in, then builds the cart and
     * checks out at once for a delayed exchange. A failed sign-in leaves the flow where it was.
     */
    private void addPlanToCart() {
        final boolean isDelayedExchange = isDelayedExchange();
        if ( accountServiceProvider.isSignedIn() ) {
            addPlanToCart(isDelayedExchange);
        } else {
            doSignIn(new ItsOnActivity.AuthHandler() {
                @Override
                public void onSuccess() {
                    addPlanToCart(isDelayedExchange);
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**
     * Single-subscriber accounts are never affected. Otherwise each position where both offers
     * exist and the new one is lower in display order, with a sharable plan record, is checked per
     * subscriber. For example, a 40 percent share of a new 1,000,000-byte allowance is 400,000
     * bytes, so a usage of 500,000 returns true. Shares of 0 or 100 percent are skipped.
     */
    private boolean isAutoReallocation() {
        if (!accountServiceProvider.isSingleSubscriberAccount()) {
            ParcelableOffer[] currPlans = {basePlanContext.getCurrentPackage().getTopOffer(),
                    basePlanContext.getCurrentPackage().getMiddleOffer(),
                    basePlanContext.getCurrentPackage().getBottomOffer()};
            ParcelableOffer[] newPlans = {selectedPackage.getTopOffer(),
                    selectedPackage.getMiddleOffer(),
                    selectedPackage.getBottomOffer()};
            PlanInformationRecord[] mappingPirs = {basePlanContext.getTopPlanInformationRecord(),
                    basePlanContext.getMiddlePlanInformationRecord(),
                    basePlanContext.getBottomPlanInformationRecord()};
            for (int i = 0; i < currPlans.length; i++) {
                // Skips a position that is empty on either side or is not a downgrade, that is
                // where the current display order is not above the new one.
                if ( currPlans[i] == null || newPlans[i] == null || currPlans[i].getDisplayOrder() <= newPlans[i].getDisplayOrder()) {
                    continue;
                }
                if ( mappingPirs[i] == null || mappingPirs[i].getAllowanceType() != ClientShareType.SHARABLE || mappingPirs[i].getChargingPolicies() == null) {
                    continue;
                }
                long usage = 0;
                long allowance = 0;
                int allowancePercentage = 0;
                for ( SubscriberUsageRecord sur: mappingPirs[i].getChargingPolicies() ) {
                    // Usage and allowance are read in the unit of the offer type: seconds for
                    // voice, bytes for internet, messages for messaging.
                    switch (currPlans[i].getOfferType()) {
                        case VOICE:
                            usage = sur.getSubscriberUsageInSeconds();
                            allowance = newPlans[i].getFirstVisiblePlan().getAllowanceInSeconds();
                            break;
                        case INTERNET:
                            usage = sur.getSubscriberUsageInBytes();
                            allowance = newPlans[i].getFirstVisiblePlan().getAllowanceInBytes();
                            break;
                        case MESSAGING:
                            usage = sur.getSubscriberUsageInMessages();
                            allowance = newPlans[i].getFirstVisiblePlan().getAllowanceInMessages();
                            break;
                        default:
                            break;
                    }
                    allowancePercentage = sur.getAllowancePercent();
                    // A subscriber already uses more than its share of the smaller allowance
                    if (allowancePercentage > 0 && allowancePercentage < 100 && usage > (long) (allowancePercentage/100.0f * allowance)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public BigDecimalMoney getAccountBalance() {
        return null;
    }

    @Override
    public CharSequence getStatusString() {
        return null;
    }

    @Override
    public boolean isOobe() {
        return false;
    }

    @Override
    public boolean isShowAccountBalance() {
        return true;
    }

}

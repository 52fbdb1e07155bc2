/*
 * Runs the plan-selection step of device onboarding as a small state machine. Each state handler
 * swaps child fragments in and out of the detail and price containers as it is entered and left.
 * onCreateView reads the shared onboarding cookie, matches the already selected offers to cart
 * items, builds the handlers and fragments, and picks a start state. The loading state fetches the
 * exchangeable catalog category and fills either three carousel offer maps or an accordion package
 * list; in the join flow it then loads subscriptions to build the current-plan context. Confirming
 * a choice syncs the selected offers into the cart through chained asynchronous callbacks, then
 * refreshes the wallet balance and checks payment. Final confirmation either checks out a
 * zero-total order directly or launches the order activity and finishes on its result.
 */
package com.brametor.android.core.ui.oobe;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.CustomerWallet;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.OrderItem;
import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.api.ParcelableChoicePackage;
import com.brametor.android.api.ParcelableError;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.catalog.ConfirmPurchaseActivity;
import com.brametor.android.core.ui.error.UIErrorHelper;
import com.brametor.android.core.ui.order.OrderActivity;
import com.brametor.android.core.ui.plans.AccordionFragment;
import com.brametor.android.core.ui.plans.AddProductToCartHelper;
import com.brametor.android.core.ui.plans.BasePlanContext;
import com.brametor.android.core.ui.plans.CarrouselUtilities;
import com.brametor.android.core.ui.plans.CategoryRestrictionData;
import com.brametor.android.core.ui.plans.LoadingDataFragment;
import com.brametor.android.core.ui.plans.PackageCarrouselFragment;
import com.brametor.android.core.ui.plans.PackageChangeFinishFragment;
import com.brametor.android.core.ui.plans.PackageCustomizeFragment;
import com.brametor.android.core.ui.plans.PackageOfferAdapter;
import com.brametor.android.core.ui.plans.PackageSummaryFragment;
import com.brametor.android.core.ui.plans.PriceChangeFragment;
import com.brametor.android.core.ui.plans.PriceChangeFragmentWithTaxes;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.LogbackHelper;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsLogger;
import com.brametor.client.core.catalog.CatalogType;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.op.model.BigDecimalMoney;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.ClientPaymentMethod;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;
import com.brametor.client.core.op.model.helper.ClientCategoryDisplayComparator;
import com.brametor.client.core.op.model.helper.ClientProductDisplayComparator;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.AccountUsageProvider;
import com.brametor.client.core.providers.CartCheckoutProvider;
import com.brametor.client.core.providers.CatalogProvider;
import com.brametor.client.core.providers.PaymentServiceProvider;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/***
 * Fragment implementation that displays and lets users select from a list of plan choices that are
 * available as part of the onboarding.
 *
 */
public class PlansSelectFragment extends ItsOnOOBEFragment
        implements AccordionFragment.PackageAccordionCallback, PackageCarrouselFragment.PackageCarrouselCallBack,
        PackageCustomizeFragment.PackageCustomizeCallBack, PackageChangeFinishFragment.PackageChangeFinishCallBack,
        PackageSummaryFragment.PackageSummaryFragmentCallback {

    private final static Logger LOG = LoggerFactory.getLogger(PlansSelectFragment.class);

    /**
     * Request code for launching the order activity; onActivityResult matches it to send the
     * outcome to finishConfirmOrder.
     */
    private static final int RC_ORDER = 10001;

    /**
     * The child fragments are created in setupFragments and reused on every visit to a state: a
     * state's onEnter adds them and its onLeave removes the same instances.
     */
    private LoadingDataFragment loadingFragment;
    private PriceChangeFragment priceChangeFragment;
    private PriceChangeFragmentWithTaxes priceFragment;
    private PackageCustomizeFragment customizeFragment;
    private AccordionFragment accordionFragment;
    private PackageSummaryFragment summaryFragment;
    /**
     * Rebuilt from restrictedOffer each time RESTRICTION_MULTIPLE_REASONS is entered; that state's
     * onLeave removes this same instance.
     */
    private ConfirmPurchaseActivity.MultipleRestrictionFragment multipleRestrictionFragment;
    /**
     * Set by showMultipleRestrictionInfo just before switching state, because the restriction
     * state's onEnter reads it.
     */
    private ParcelableOffer restrictedOffer;
    private PriceChangeFragmentWithTaxes totalCostFragment;

    /**
     * Null until a balance fetch succeeds, and reset to null when a fetch fails; it is only
     * fetched when wallet payment is offered.
     */
    private BigDecimalMoney walletBalance = null;
    /**
     * Shared onboarding state taken from the fragment handler in onCreateView: current order,
     * selected base plan, payment flag, flow and config; every successful cart step writes the new
     * order back here.
     */
    private OOBECookie oobeCookie;
    /**
     * The three fee holders are zeroed and refilled in place by getFees, so priceFragment keeps
     * the same lineFee object it was given in setupFragments.
     */
    private BigDecimalMoney activationFee = new BigDecimalMoney();
    private BigDecimalMoney lineFee = new BigDecimalMoney();
    private BigDecimalMoney totalFees = new BigDecimalMoney();
    /**
     * Filled with accordion packages when the root category is an accordion category;
     * matchExistingPackage searches this list for a customized choice.
     */
    private List<ParcelableBasePlanPackage> basePackages = new ArrayList<>();

    /**
     * Last plan passed to isValidChoice; SUMMARY's onEnter stops before adding its fragments while
     * this is null.
     */
    private ParcelableBasePlanPackage basePlanSet;
    /**
     * Null until updatePriceFragment sees a non-null offer; after that it is true only when every
     * non-null offer of the selected plan is MONTHS_ALIGNED.
     */
    private Boolean isAligned = null;
    private TextView subtitle;

    /**
     * cartCheckoutProvider is fetched in onCreateView; the other providers are fetched in the
     * constructor.
     */
    private CartCheckoutProvider cartCheckoutProvider;
    private PaymentServiceProvider paymentServiceProvider;
    private AccountServiceProvider accountServiceProvider;
    private AccountUsageProvider accountUsageProvider;
    private CatalogProvider catalogProvider;
    private InitializationProvider initializationProvider;

    /**
     * Cart item for each carousel slot of the selected plan, or null when that slot has nothing in
     * the cart; set from the returned order after a successful add and cleared after a successful
     * delete.
     */
    private OrderItem topPlanInCart;
    private OrderItem middlePlanInCart;
    private OrderItem bottomPlanInCart;

    /**
     * Read from a boolean resource in onCreateView; when false, VIEW_SELECTOR and checkPlansData
     * route straight toward final confirmation without offering a choice.
     */
    private boolean isEnableOobeCarouselSelection;
    /**
     * Chooses between the three-slot carousel path and the single-bundle accordion path for cart
     * sync, fragments and validation; starts true and is set when the root category is recognized.
     */
    private boolean doesCarouselCatalogExist = true;
    /**
     * Set from the root category's fulfillment types; true only for ON_NEXT_ACCOUNT_CYCLE, and
     * passed into the carousel validity checks in isValidChoice.
     */
    private boolean isDowngradeDelayExchange = false;
    private boolean isUpgradeDelayExchange = false;
    /**
     * Starts true and is recomputed only in the join flow when VIEW_SELECTOR routes;
     * confirmCarouselFinalMoveToNextState reads it when SCEP is incomplete.
     */
    private boolean isForceChangePlan = true;
    /**
     * Written by checkAndUpdateSCEPStatus and read by the skip error dialog to pick its message.
     */
    private boolean isScepFailed = false;

    /**
     * Offers for each carousel row, filled together with categoryRestrictionDatas from the root
     * category; their values are handed to the carousel fragments through the getters below.
     */
    private Map<String, ParcelableOffer> topOffers = new HashMap<>();
    private Map<String, ParcelableOffer> middleOffers = new HashMap<>();
    private Map<String, ParcelableOffer> bottomOffers = new HashMap<>();

    private List<CategoryRestrictionData> categoryRestrictionDatas = new ArrayList<>();

    /**
     * Describes the currently subscribed package; it starts empty and in the join flow is replaced
     * once subscriptions load, and the insert methods compare against it to choose between a plain
     * add and an exchange.
     */
    private BasePlanContext basePlanContext = new BasePlanContext();

    /**
     * Set only for carousel categories and passed into the slot exchange SKUs; the bundle exchange
     * passes null instead.
     */
    private String rootCategoryGuid;

    //A list to hold all the base plan subscriptions
    private List<SubscriptionInformationRecord> basePlans = new ArrayList<>();

    /**
     * Built in createStateMachine on each onCreateView; setNewState ignores a state missing from
     * this map.
     */
    private EnumMap<State, StateHandler> states;
    /**
     * Null until the first setNewState; onNext and onPrevious call it directly, so a state must
     * have been entered before navigation.
     */
    private StateHandler currentStateHandler = null;
    /**
     * Accordion-path counterpart of the slot fields; onCreateView never sets it, so it is null
     * after each view creation until a bundle is inserted.
     */
    private OrderItem bundleInCart;
    /**
     * Both comparators are handed to the carousel population so categories and products are
     * ordered for display.
     */
    private ClientCategoryDisplayComparator categoryDisplayComparator;
    private ClientProductDisplayComparator productDisplayComparator;

    /**
     * Providers come from the app-wide context singleton at construction; the cart provider is
     * fetched later, in onCreateView.
     */
    public PlansSelectFragment() {
        initializationProvider = ContextSingleton.getContext().getInitializationProvider();
        paymentServiceProvider = ContextSingleton.getContext().getPaymentServiceProvider();
        catalogProvider = ContextSingleton.getContext().getCatalogProvider();
        accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
        accountUsageProvider = ContextSingleton.getContext().getAccountUsageProvider();
        categoryDisplayComparator = new ClientCategoryDisplayComparator();
        productDisplayComparator = new ClientProductDisplayComparator();
    }

    protected enum State {
        LOADING, VIEW_SELECTOR, CUSTOMIZE, SUMMARY, RESTRICTION_MULTIPLE_REASONS,
        CONFIRM_SELECTIONS_FINAL
    }

    /**
     * onEnter runs when a handler becomes current and onLeave just before it is replaced; onNext
     * and onPrevious receive the fragment's own navigation calls.
     */
    interface StateHandler {
        void onEnter();

        void onLeave();

        void onNext();

        void onPrevious();
    }

    /**
     * Sole button action of the blocking error dialogs; it restarts the service and ends the
     * process.
     */
    private DialogInterface.OnClickListener laterButtonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            forceStopApp();
        }
    };

    /**
     * Deletes tracked items one at a time, waiting for each callback: top, bottom, then middle, or
     * the bundle on the accordion path; it then reloads the cart and runs the runnable. A failed
     * delete keeps its field set but the chain still continues.
     */
    private void removeAllPlansFromCart(final Runnable runnable) {
        if (doesCarouselCatalogExist) {
            removeTopPlanInCart(new Runnable() {
                @Override
                public void run() {
                    removeBottomPlanInCart(new Runnable() {
                        @Override
                        public void run() {
                            removeMiddlePlanInCart(new Runnable() {
                                @Override
                                public void run() {
                                    getCart(runnable);
                                }
                            });
                        }
                    });
                }
            });
        } else {
            removeBundleInCart(new Runnable() {
                @Override
                public void run() {
                    getCart(runnable);
                }
            });
        }
    }

    /**
     * Reloads the cart so the cookie's order reflects the deletions; on failure the old order
     * stays in the cookie, the spinner is hidden and the runnable still runs.
     */
    private void getCart(final Runnable runnable) {
        cartCheckoutProvider.getCart(new ProviderCallbackHandlerUI<Order>(this) {
            @Override
            public void onSuccessUI(Order order) {
                oobeCookie.setOrder(order);
                runnable.run();
            }
            @Override
            public void onFailureUI(ClientError error) {
                oobeFragmentHandler.showProgressSpinner(false);
                runnable.run();
            }
        });
    }

    /**
     * With a bundle tracked, deletes it and clears the field on success; on failure the field
     * stays set and the runnable still runs, without hiding the spinner. With none tracked it
     * continues at once.
     */
    private void removeBundleInCart(final Runnable runnable) {
        if (bundleInCart != null) {
            cartCheckoutProvider.deleteItemFromCart(bundleInCart.getId(), new ProviderCallbackHandlerUI<Object>(this) {
                @Override
                public void onSuccessUI(Object object) {
                    bundleInCart = null;
                    runnable.run();
                }
                @Override
                public void onFailureUI(ClientError error) {
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    /**
     * Deletes the tracked top item and clears the field on success; on failure the spinner is
     * hidden and the field kept, yet the runnable runs either way. With nothing tracked it
     * continues at once. The middle and bottom removers follow the same shape.
     */
    private void removeTopPlanInCart(final Runnable runnable) {
        if (topPlanInCart != null) {
            cartCheckoutProvider.deleteItemFromCart(topPlanInCart.getId(), new ProviderCallbackHandlerUI<Object>(this) {
                @Override
                public void onSuccessUI(Object object) {
                    topPlanInCart = null;
                    runnable.run();
                }
                @Override
                public void onFailureUI(ClientError error) {
                    oobeFragmentHandler.showProgressSpinner(false);
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    private void removeMiddlePlanInCart(final Runnable runnable) {
        if (middlePlanInCart != null) {
            cartCheckoutProvider.deleteItemFromCart(middlePlanInCart.getId(), new ProviderCallbackHandlerUI<Object>(this) {
                @Override
                public void onSuccessUI(Object object) {
                    middlePlanInCart = null;
                    runnable.run();
                }
                @Override
                public void onFailureUI(ClientError error) {
                    oobeFragmentHandler.showProgressSpinner(false);
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    private void removeBottomPlanInCart(final Runnable runnable) {
        if (bottomPlanInCart != null) {
            cartCheckoutProvider.deleteItemFromCart(bottomPlanInCart.getId(), new ProviderCallbackHandlerUI<Object>(this) {
                @Override
                public void onSuccessUI(Object object) {
                    bottomPlanInCart = null;
                    runnable.run();
                }
                @Override
                public void onFailureUI(ClientError error) {
                    oobeFragmentHandler.showProgressSpinner(false);
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    /**
     * Starts syncing the selected plan into the cart: carousel slots are handled top, middle, then
     * bottom, and the accordion path handles one bundle. A successful run ends in
     * refreshWalletBalance(true); any failure hides the spinner and ends the chain.
     */
    private void addSelectedPlansToCart() {
        if (doesCarouselCatalogExist) {
            addSelectedTopPlanToCart();
        } else {
            addBundleToCart();
        }
    }

    /**
     * Only a ParcelableChoicePackage carries a bundle offer; any other selection gives a null SKU.
     * Nothing tracked plus a SKU inserts it, nothing tracked and no SKU goes straight to the
     * balance refresh, and any tracked bundle is deleted first, then the new SKU is inserted or
     * the balance refreshed.
     */
    private void addBundleToCart() {
        ParcelableBasePlanPackage selectedPlan = oobeCookie.getSelectedBasePlan();
        final ParcelableOffer newBundle = selectedPlan instanceof ParcelableChoicePackage
                ? ((ParcelableChoicePackage) selectedPlan).getOffer() : null;
        final String bundleSkuId = newBundle == null ? null : newBundle.getOfferSku();
        final Long bundleCategoryId = newBundle == null ? null : newBundle.getCatalogId();
        if (bundleInCart == null && bundleSkuId != null) {
            insertSelectedBundle(bundleSkuId, bundleCategoryId);
        } else if (bundleInCart == null) {
            // Nothing to replace and nothing to add
            refreshWalletBalance(true);
        } else {
            cartCheckoutProvider.deleteItemFromCart(bundleInCart.getId(), new ProviderCallbackHandlerUI<Object>(this) {
                @Override
                public void onSuccessUI(Object object) {
                    bundleInCart = null;
                    if (bundleSkuId != null) {
                        insertSelectedBundle(bundleSkuId, bundleCategoryId);
                    } else {
                        refreshWalletBalance(true);
                    }
                }
                @Override
                public void onFailureUI(ClientError error) {
                    // The chain stops here: bundleInCart stays set and no state change follows.
                    oobeFragmentHandler.showProgressSpinner(false);
                }
            });
        }
    }

    /**
     * Chooses how to put the new bundle in the cart by comparing it with the subscribed package's
     * offer in basePlanContext. Without a current offer it is a plain add. With the same SKU
     * nothing is added and control passes to addSelectedTopPlanToCart. Otherwise an exchange SKU
     * is built from the current SKU, subscription id, new SKU, category and a null category guid.
     */
    private void insertSelectedBundle(final String newBundleSkuId, final Long newBundleCategoryId) {
        // Flow to add the new bundle to the shopping cart
        final AddProductToCartHelper.CallbackHandler postCartTopPlanHandler =
            new AddProductToCartHelper.CallbackHandler() {
                @Override
                public void onSuccessUI(Order newOrder, List<ParcelableOffer> unAddedOffers) {
                    oobeCookie.setOrder(newOrder);
                    // The inserted item is found by SKU in the returned order; if the order has no
                    // item with that SKU the field stays null.
                    bundleInCart = getItemBySkuIdFromCart(newBundleSkuId, newOrder);
                    refreshWalletBalance(true);
                }
                @Override
                public void onFailureUI(ClientError error) {
                    oobeFragmentHandler.showProgressSpinner(false);
                }
            };
        ParcelableOffer currentOffer = null;
        ParcelableBasePlanPackage currentPlan = basePlanContext.getCurrentPackage();
        if (currentPlan instanceof ParcelableChoicePackage) {
            currentOffer = ((ParcelableChoicePackage) currentPlan).getOffer();
        }
        String currentOfferSkuId = currentOffer == null ? null : currentOffer.getOfferSku();
        if (newBundleSkuId == null) {
            refreshWalletBalance(true);

        } else if (currentOfferSkuId == null){
            cartCheckoutProvider.addItemToCart(null, newBundleSkuId, 1, true,
                newBundleCategoryId, new AddProductToCartHelper(this, postCartTopPlanHandler));
        } else if (newBundleSkuId.equals(currentOfferSkuId)) {
            addSelectedTopPlanToCart();
        } else {
            cartCheckoutProvider.addProductExchangeSkuToCart(
                Utilities.getProductExchangeSku(currentOfferSkuId, currentOffer.getSubscriptionId(), newBundleSkuId, newBundleCategoryId,
                    null), new AddProductToCartHelper(this, postCartTopPlanHandler));
        }
    }

    /**
     * Brings the top slot in line with the selection. Example: tracked SKU A and selected SKU B
     * delete A, then insert B, then continue to the middle slot. Untracked with a selection
     * inserts directly. Tracked with no selection deletes and moves on, since equals with a null
     * SKU is false. A tracked item that already matches skips to the middle slot.
     */
    private void addSelectedTopPlanToCart() {
        ParcelableOffer newTopPlan = oobeCookie.getSelectedBasePlan() == null ? null :
            oobeCookie.getSelectedBasePlan().getTopOffer();

        final String topPlanSkuId = newTopPlan == null ? null : newTopPlan.getOfferSku();
        final Long topPlanCategoryId = newTopPlan == null ? null : newTopPlan.getCatalogId();
        if (topPlanInCart == null && topPlanSkuId != null) {
            insertSelectedTopPlan(topPlanSkuId, topPlanCategoryId);
        } else if (topPlanInCart != null && !topPlanInCart.getSkuId().equals(topPlanSkuId)) {
            cartCheckoutProvider.deleteItemFromCart(topPlanInCart.getId(), new ProviderCallbackHandlerUI<Object>(this) {
                @Override
                public void onSuccessUI(Object object) {
                    topPlanInCart = null;
                    if (topPlanSkuId != null) {
                        insertSelectedTopPlan(topPlanSkuId, topPlanCategoryId);
                    } else {
                        addSelectedMiddlePlanToCart();
                    }
                }
                @Override
                public void onFailureUI(ClientError error) {
                    // The chain stops: topPlanInCart keeps the item that could not be deleted.
                    oobeFragmentHandler.showProgressSpinner(false);
                }
            });
        } else {
            addSelectedMiddlePlanToCart();
        }
    }

    /**
     * Compares the new top SKU with the subscribed package's top offer. No current top offer gives
     * a plain add. An identical SKU adds nothing and moves on. A different SKU builds an exchange
     * carrying the current offer's subscription id and rootCategoryGuid. Only after a successful
     * add does the chain continue to the middle slot.
     */
    private void insertSelectedTopPlan(final String newTopPlanSkuId, final Long newTopPlanCategoryId) {
        // Flow to add the new top plan to the shopping cart
        final AddProductToCartHelper.CallbackHandler postCartTopPlanHandler =
                new AddProductToCartHelper.CallbackHandler() {
                    @Override
                    public void onSuccessUI(Order newOrder, List<ParcelableOffer> unAddedOffers) {
                        oobeCookie.setOrder(newOrder);
                        topPlanInCart = getItemBySkuIdFromCart(newTopPlanSkuId, newOrder);
                        addSelectedMiddlePlanToCart();

                    }
                    @Override
                    public void onFailureUI(ClientError e) {
                        oobeFragmentHandler.showProgressSpinner(false);
                    }
        };
        // basePlanContext is null-checked so a missing context is treated as having no current top
        // offer, which leads to a plain add.
        ParcelableBasePlanPackage currentBasePlan = basePlanContext == null ? null : basePlanContext.getCurrentPackage();
        ParcelableOffer topOffer = currentBasePlan == null ? null : currentBasePlan.getTopOffer();
        String currentTopPlanSkuId = topOffer == null ? null : topOffer.getOfferSku();
        if (newTopPlanSkuId == null) {
            addSelectedMiddlePlanToCart();
        } else if (currentTopPlanSkuId == null){
            cartCheckoutProvider.addItemToCart(null, newTopPlanSkuId, 1, true,
                newTopPlanCategoryId, new AddProductToCartHelper(this, postCartTopPlanHandler));

        } else if (newTopPlanSkuId.equals(currentTopPlanSkuId)) {
            addSelectedMiddlePlanToCart();

        } else {
            cartCheckoutProvider.addProductExchangeSkuToCart(
                    Utilities.getProductExchangeSku(
                            currentTopPlanSkuId, topOffer.getSubscriptionId(), newTopPlanSkuId, newTopPlanCategoryId, rootCategoryGuid),
                    new AddProductToCartHelper(this, postCartTopPlanHandler));
        }
    }

    /**
     * Same reconcile rules as the top slot, applied to the middle offer; every path that does not
     * stop on failure continues to the bottom slot.
     */
    private void addSelectedMiddlePlanToCart() {
        ParcelableOffer newMiddlePlan = oobeCookie.getSelectedBasePlan() == null ? null :
                oobeCookie.getSelectedBasePlan().getMiddleOffer();

        final String middlePlanSkuId = newMiddlePlan == null ? null : newMiddlePlan.getOfferSku();
        final Long middlePlanCategoryId = newMiddlePlan == null ? null : newMiddlePlan.getCatalogId();
        if (middlePlanInCart == null && middlePlanSkuId != null) {
            insertSelectedMiddlePlan(middlePlanSkuId, middlePlanCategoryId);
        } else if (middlePlanInCart != null && !middlePlanInCart.getSkuId().equals(middlePlanSkuId)) {
            cartCheckoutProvider.deleteItemFromCart(middlePlanInCart.getId(), new ProviderCallbackHandlerUI<Object>(this) {
                @Override
                public void onSuccessUI(Object object) {
                    middlePlanInCart = null;
                    if (middlePlanSkuId != null) {
                        insertSelectedMiddlePlan(middlePlanSkuId, middlePlanCategoryId);
                    } else {
                        addSelectedBottomPlanToCart();
                    }
                }
                @Override
                public void onFailureUI(ClientError error) {
                    oobeFragmentHandler.showProgressSpinner(false);
                }
            });
        } else {
            addSelectedBottomPlanToCart();
        }
    }

    /**
     * Add-or-exchange for the middle slot against the subscribed middle offer, using the same
     * three cases as the top slot; success continues to the bottom slot.
     */
    private void insertSelectedMiddlePlan(final String newMiddlePlanSkuId, final Long newMiddlePlanCategoryId) {
        // Flow to add the new middle plan to the shopping cart
        final AddProductToCartHelper.CallbackHandler postCartTopPlanHandler =
                new AddProductToCartHelper.CallbackHandler() {
                    @Override
                    public void onSuccessUI(Order newOrder, List<ParcelableOffer> unAddedOffers) {
                        oobeCookie.setOrder(newOrder);
                        middlePlanInCart = getItemBySkuIdFromCart(newMiddlePlanSkuId, newOrder);
                        addSelectedBottomPlanToCart();
                    }
                    @Override
                    public void onFailureUI(ClientError e) {
                        oobeFragmentHandler.showProgressSpinner(false);
                    }
                };
        ParcelableBasePlanPackage currentBasePlan = basePlanContext == null ? null : basePlanContext.getCurrentPackage();
        ParcelableOffer middleOffer = currentBasePlan == null ? null : currentBasePlan.getMiddleOffer();
        String currentMiddlePlanSkuId = middleOffer == null ? null : middleOffer.getOfferSku();
        if (newMiddlePlanSkuId == null) {
            addSelectedBottomPlanToCart();
        } else if (currentMiddlePlanSkuId == null){
            cartCheckoutProvider.addItemToCart(null, newMiddlePlanSkuId, 1, true,
                    newMiddlePlanCategoryId, new AddProductToCartHelper(this, postCartTopPlanHandler));
        } else if (newMiddlePlanSkuId.equals(currentMiddlePlanSkuId)) {
            addSelectedBottomPlanToCart();
        } else {
            cartCheckoutProvider.addProductExchangeSkuToCart(
                    Utilities.getProductExchangeSku(
                            currentMiddlePlanSkuId, middleOffer.getSubscriptionId(), newMiddlePlanSkuId, newMiddlePlanCategoryId,
                            rootCategoryGuid), new AddProductToCartHelper(this, postCartTopPlanHandler));
        }
    }

    /**
     * When credit-card checkout is configured and the cookie has no payment method yet, the saved
     * methods are fetched first. The non-carousel path then goes to final confirmation, and the
     * carousel path runs the final move with a subtotal check. A fetch failure shows an error and
     * leaves the state unchanged.
     */
    private void checkPaymentAvailableAndMoveToNextState() {
        if (isCreditCardPaymentOffered() && !oobeCookie.isPaymentMethodAvailable()) {
            paymentServiceProvider.fetchPaymentMethods(
                new ProviderCallbackHandlerUI<List<ClientPaymentMethod>>(this) {
                @Override
                public void onSuccessUI(List<ClientPaymentMethod> creditCards) {
                    // Reset to false first, so an empty list, or one with no default entry, leaves
                    // payment unavailable; the first default method found sets it true.
                    oobeCookie.setPaymentMethodAvailable(false);
                    for (ClientPaymentMethod cc:creditCards) {
                        if (cc.getDefault()) {
                            oobeCookie.setPaymentMethodAvailable(true);
                            break;
                        }
                    }
                    if (!isEnableOobeCarouselSelection) {
                        setNewState(State.CONFIRM_SELECTIONS_FINAL);
                    } else {
                        confirmCarouselFinalMoveToNextState(true);
                    }
                }
                @Override
                public void onFailureUI(ClientError e) {
                    DialogUtilities.showOkDialog(context, R.string.error_unknown);
                }
            });
        } else {
            if (!isEnableOobeCarouselSelection) {
                setNewState(State.CONFIRM_SELECTIONS_FINAL);
            } else if (oobeCookie.isPaymentMethodAvailable()) {
                confirmCarouselFinalMoveToNextState(true);
            }
        }
    }

    /**
     * Same reconcile rules for the bottom slot; as the last slot, every continuing path ends in
     * refreshWalletBalance(true).
     */
    private void addSelectedBottomPlanToCart() {
        ParcelableOffer newBottomPlan = oobeCookie.getSelectedBasePlan() == null ? null :
                oobeCookie.getSelectedBasePlan().getBottomOffer();

        final String bottomPlanSkuId = newBottomPlan == null ? null : newBottomPlan.getOfferSku();
        final Long bottomPlanCategoryId = newBottomPlan == null ? null : newBottomPlan.getCatalogId();
        if (bottomPlanInCart == null && bottomPlanSkuId != null) {
            insertSelectedBottomPlan(bottomPlanSkuId, bottomPlanCategoryId);
        } else if (bottomPlanInCart != null && !bottomPlanInCart.getSkuId().equals(bottomPlanSkuId)) {
            cartCheckoutProvider.deleteItemFromCart(bottomPlanInCart.getId(), new ProviderCallbackHandlerUI<Object>(this) {
                @Override
                public void onSuccessUI(Object object) {
                    bottomPlanInCart = null;
                    if (bottomPlanSkuId != null) {
                        insertSelectedBottomPlan(bottomPlanSkuId, bottomPlanCategoryId);
                    } else {
                        refreshWalletBalance(true);
                    }
                }
                @Override
                public void onFailureUI(ClientError error) {
                    oobeFragmentHandler.showProgressSpinner(false);
                }
            });
        } else {
            refreshWalletBalance(true);
        }
    }

    /**
     * Add-or-exchange for the bottom slot against the subscribed bottom offer, using the same
     * three cases; a successful add, an identical SKU, or no SKU all lead to the wallet balance
     * refresh.
     */
    private void insertSelectedBottomPlan(final String newBottomPlanSkuId, final Long newBottomPlanCategoryId) {
        // Flow to add the new bottom plan to the shopping cart
        final AddProductToCartHelper.CallbackHandler postCartTopPlanHandler =
            new AddProductToCartHelper.CallbackHandler() {
                @Override
                public void onSuccessUI(Order newOrder, List<ParcelableOffer> unAddedOffers) {
                    oobeCookie.setOrder(newOrder);
                    bottomPlanInCart = getItemBySkuIdFromCart(newBottomPlanSkuId, newOrder);
                    refreshWalletBalance(true);
                }
                @Override
                public void onFailureUI(ClientError e) {
                    oobeFragmentHandler.showProgressSpinner(false);
                }
            };
        ParcelableBasePlanPackage currentBasePlan = basePlanContext == null ? null : basePlanContext.getCurrentPackage();
        ParcelableOffer bottomOffer = currentBasePlan == null ? null : currentBasePlan.getBottomOffer();
        String currentbottomPlanSkuId = bottomOffer == null ? null : bottomOffer.getOfferSku();
        if (newBottomPlanSkuId == null) {
            refreshWalletBalance(true);
        } else if (currentbottomPlanSkuId == null){
            cartCheckoutProvider.addItemToCart(null, newBottomPlanSkuId, 1, true,
                    newBottomPlanCategoryId, new AddProductToCartHelper(this, postCartTopPlanHandler));
        } else if (newBottomPlanSkuId.equals(currentbottomPlanSkuId)) {
            refreshWalletBalance(true);
        } else {
            cartCheckoutProvider.addProductExchangeSkuToCart(
                    Utilities.getProductExchangeSku(
                            currentbottomPlanSkuId, bottomOffer.getSubscriptionId(), newBottomPlanSkuId, newBottomPlanCategoryId,
                            rootCategoryGuid), new AddProductToCartHelper(this, postCartTopPlanHandler));
        }
    }

    /**
     * Returns null when no cart item carries the SKU, so a plan-in-cart field set from it counts
     * as nothing in the cart. The order and its item list must be non-null.
     */
    private OrderItem getItemBySkuIdFromCart(String newTopPlanId, Order order) {
        List<OrderItem> orderItems = order.getOrderItems();
        OrderItem itemFromCart = null;
        for (OrderItem item : orderItems) {
            // Each item's SKU must be non-null for equals; the first match wins, so duplicate SKUs
            // resolve to the earliest item.
            if (item.getSkuId().equals(newTopPlanId)) {
                itemFromCart = item;
                break;
            }
        }
        return itemFromCart;
    }

    /**
     * Restarts the background service when connected, finishes the host activity, then about 1000
     * ms later on a Handler flushes the log to disk and ends the process with System.exit.
     */
    private void forceStopApp() {
        // Restart the service
        ServiceConnector serviceConnector = ServiceConnector.getInstance(getActivity());
        if (serviceConnector != null && serviceConnector.isConnected()) {
            serviceConnector.restartService();
        }

        // Finish this activity
        getActivity().finish();

        // Stop the whole app after a short delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LOG.info("Force stopping");
                LogbackHelper.getInstance(context).writeToDisk();
                System.exit(0);
            }
        }, 1000);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result code, including a cancel, counts as failure and returns the user to plan
        // viewing.
        if (requestCode == RC_ORDER) {
            boolean isSuccess = (resultCode == Activity.RESULT_OK);
            finishConfirmOrder(isSuccess);
        }

        // Forward the message onto any fragments
        List<Fragment> frags = getChildFragmentManager().getFragments();
        if (frags != null) {

            for (Fragment frag : frags) {
                if (frag != null) {
                    frag.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On success, the checkout is logged and finished, UPDATE_NICKNAME is queued as the post-init
     * state only when the nickname resource is on and the config allows join, Next is disabled and
     * the parent flow moves to INITIALIZE. On failure VIEW_SELECTOR routes again.
     */
    private void finishConfirmOrder(boolean isSuccess) {
        oobeFragmentHandler.showProgressSpinner(false);
        if (isSuccess) {
            AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_TE_CHECKOUT_COMPLETED);
            cartCheckoutProvider.finishOobeCheckout();
            oobeCookie.setPostInitOobestate(getResources()
                    .getBoolean(R.bool.enable_oobe_enter_device_label)
                    && oobeCookie.getOobeConfig().isAllowJoin() ? OOBEState.UPDATE_NICKNAME : null);
            oobeFragmentHandler.getNextButton().setEnabled(false);

            oobeFragmentHandler.setNewState(OOBEState.INITIALIZE);

        } else {
            setNewState(State.VIEW_SELECTOR);
        }
    }

    /**
     * onLeave of the outgoing handler runs before onEnter of the new one. The current handler is
     * assigned before onEnter, so a nested setNewState from inside onEnter (as VIEW_SELECTOR does)
     * calls onLeave on the state just entered.
     */
    protected void setNewState(State stateToMoveTo) {
        // make sure the state is valid
        if (!states.containsKey (stateToMoveTo)) {
            return;
        }

        StateHandler newStateHandler = states.get (stateToMoveTo);

        if (currentStateHandler != null) {
            LOG.debug("Leaving ...");
            currentStateHandler.onLeave();
        }

        currentStateHandler = newStateHandler;

        LOG.debug("Entering:" + stateToMoveTo.name ());
        currentStateHandler.onEnter();
    }

    /**
     * Builds one handler per State; it runs on each onCreateView, so per-handler fields such as
     * the skip flag start fresh with each new view.
     */
    private void createStateMachine() {
        states = new EnumMap<State, StateHandler> (State.class);

        states.put (State.LOADING, new StateHandler() {
            @Override
            public void onNext() {
            }

            @Override
            public void onPrevious() {
            }

            @Override
            public void onEnter() {
                // Set the Toolbar
                oobeFragmentHandler.setPageTitle(R.string.oobe_select_plan_title);

                // Make sure the 'Next' button is hidden
                oobeFragmentHandler.getNextButton().setVisibility(View.INVISIBLE);

                // Add the loading fragment
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.detail_container, loadingFragment);
                transaction.commitAllowingStateLoss();

                // Applying the add at once means the loading fragment is attached before any
                // catalog callback can move to another state and remove it.
                getSupportFragmentManager().executePendingTransactions();

                LOG.debug("In loading...about to fetch data");

                // Fetch the plan data
                checkPlansData();
            }

            @Override
            public void onLeave() {
                // Remove the loading fragment
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(loadingFragment);
                transaction.commitAllowingStateLoss();

                getSupportFragmentManager().executePendingTransactions();

            }
        });

        // A routing state without its own fragments: it hides the spinner and sends the flow to
        // CUSTOMIZE, to a skip, or to final confirmation.
        states.put (State.VIEW_SELECTOR, new StateHandler() {
            // Records that a previous visit skipped straight to final confirmation for a no-cost
            // or empty order; a second skip then shows the blocking error dialog instead.
            private boolean isPreviousSkipAllOobeUx = false;
            @Override public void onNext() {
            }

            @Override public void onPrevious() {
            }

            @Override
            public void onEnter() {

                oobeFragmentHandler.showProgressSpinner(false);
                if (!isEnableOobeCarouselSelection) {
                    setNewState(State.CONFIRM_SELECTIONS_FINAL);
                } else {
                    checkCarouselFlow();
                }
            }

            // In the join flow Utilities.checkForceChangePlan decides: true forces CUSTOMIZE and
            // false skips selection. onEnter reaches this method only with carousel selection on,
            // so the non-join branch leads to CUSTOMIZE.
            private void checkCarouselFlow() {
                if (isJoinFlow()) {
                    isForceChangePlan = Utilities.checkForceChangePlan(true, isEnableOobeCarouselSelection, doesCarouselCatalogExist,
                        basePlanContext.getCurrentPackage());
                    if (isForceChangePlan) {
                        setNewState(State.CUSTOMIZE);
                    } else {
                        skipPlanSelection();
                    }
                } else {
                    if (!isEnableOobeCarouselSelection) {
                        skipPlanSelection();
                    } else {
                        setNewState(State.CUSTOMIZE);
                    }
                }
            }

            private void skipPlanSelection() {
                // An incomplete SCEP state, or a skip already taken on an earlier visit, ends in
                // the blocking error dialog rather than another pass to final confirmation.
                if (checkAndUpdateSCEPStatus() || isPreviousSkipAllOobeUx) {
                    handleErrorForSkipPlanSelection();
                } else {
                    // The order must be non-null here; the flag is set when the order needs no
                    // charge under isAllowSkip or holds no items.
                    isPreviousSkipAllOobeUx = isAllowSkip() || oobeCookie.getOrder().getOrderItems().isEmpty();
                    setNewState(State.CONFIRM_SELECTIONS_FINAL);
                }
            }

            // The dialog cannot be cancelled or dismissed by touching outside, so its only button,
            // which force-stops the app, is the sole way out; the message depends on isScepFailed
            // from the check just before.
            private void handleErrorForSkipPlanSelection() {
                Dialog dialogBuilder = DialogUtilities.createOneButtonDialog(getActivity(),
                    getString(R.string.generic_error), getString(
                    isScepFailed ? R.string.error_not_initialized : R.string.error_unknown),
                    R.string.uierror_correct_close, laterButtonListener);
                dialogBuilder.setCanceledOnTouchOutside(false);
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
            }
            @Override public void onLeave() {
            }
        });

        states.put (State.CUSTOMIZE, new StateHandler() {

            // In the join flow, Back clears every tracked plan item from the cart, resets the
            // selection to an empty package, and refreshes the balance, which then runs the
            // payment check.
            @Override public void onPrevious() {
                if (isJoinFlow()) {
                    oobeFragmentHandler.showProgressSpinner(true);
                    removeAllPlansFromCart(new Runnable() {
                        @Override
                        public void run() {
                            oobeCookie.setSelectedBasePlan(new ParcelableBasePlanPackage());
                            refreshWalletBalance(true);
                        }
                    });
                } else {
                    // Show the emergency dialer when mandatory OOBE is enabled
                    if (context.getResources().getBoolean(R.bool.enable_mandatory_oobe)) {
                        launchEmergencyDialer();
                    }
                }
            }

            // The join flow reviews the change in SUMMARY first; other flows put the selection in
            // the cart directly.
            @Override public void onNext() {
                if (isJoinFlow()) {
                    setNewState(State.SUMMARY);
                } else {
                    oobeFragmentHandler.showProgressSpinner(true);
                    addSelectedPlansToCart();
                }
            }

            @Override
            public void onLeave() {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // doesCarouselCatalogExist must still have the value it had in onEnter, or the
                // wrong fragments are removed.
                if (doesCarouselCatalogExist) {
                    transaction.remove(customizeFragment);
                    transaction.remove(priceFragment);
                } else {
                    transaction.remove(accordionFragment);
                }
                transaction.commitAllowingStateLoss();

                getSupportFragmentManager().executePendingTransactions();

                // Next is re-enabled on leaving, since selection callbacks may have disabled it
                // for an invalid choice.
                nextButton.setEnabled(true);
            }

            @Override
            public void onEnter() {

                // Update the subtitle
                subtitle.setText(R.string.base_plan_customize);

                // Customize the base plan
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The carousel path shows the customizer plus the price panel; the accordion path
                // shows only the accordion.
                if ( doesCarouselCatalogExist ) {
                    transaction.add (R.id.detail_container, customizeFragment);
                    transaction.add (R.id.price_container, priceFragment);
                } else {
                    transaction.add (R.id.detail_container, accordionFragment);
                }
                transaction.commitAllowingStateLoss();

                getSupportFragmentManager().executePendingTransactions();

                // Update the action bar
                oobeFragmentHandler.setPageTitle( R.string.oobe_select_base_plan_title );
                oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
                oobeFragmentHandler.getNextButton().setText( R.string.oobe_next );
            }
        });

        states.put (State.SUMMARY, new StateHandler() {
            @Override
            public void onPrevious() {
                setNewState( State.CUSTOMIZE );
            }

            // Confirming the summary starts the cart sync, which ends in the balance refresh and
            // payment check.
            @Override
            public void onNext() {
                oobeFragmentHandler.showProgressSpinner(true);
                addSelectedPlansToCart();
            }

            @Override
            public void onEnter() {

                // Update the subtitle
                subtitle.setText(R.string.base_plan_summary);

                nextButton.setText( R.string.generic_confirm );

                // Without a choice recorded by isValidChoice there is nothing to summarize, so
                // only the subtitle and button text change.
                if (basePlanSet == null) {
                    return;
                }

                // Add the summary details
                summaryFragment.setShowPlanChangeCarrousel(doesCarouselCatalogExist);
                summaryFragment.setData(true, "",
                        getString(R.string.base_plan_change_summary_downgrade),
                        getString(R.string.base_plan_change_summary_upgrade),
                        getString(R.string.base_plan_change_summary_nochange),
                        getString(R.string.base_plan_change_summary_update),
                        basePlanContext.getCurrentPackage(),
                        basePlanSet);

                // Set the new price into the currency panel
                priceChangeFragment.setCurrPrice(new BigDecimalMoney(
                        basePlanContext.getCurrentPackage().getCurrentPrice(),
                        basePlanContext.getCurrentPackage().getPriceCurrency()));
                priceChangeFragment.setNewPrice(new BigDecimalMoney(basePlanSet.getCurrentPrice(),
                        basePlanSet.getPriceCurrency()));

                // Null when the plan has no non-null offers; the first offer that is not
                // MONTHS_ALIGNED sets false and ends the loop. Example: offers [aligned, null,
                // monthly] give true, then skip, then false.
                Boolean isAligned = null;
                for (ParcelableOffer offer:basePlanSet.getOffers()) {
                    if (offer == null) {
                        continue;
                    }
                    if (offer.getDurationUnit() == null ||
                            !offer.getDurationUnit().equals(ParcelableOffer.PlanDurationUnit.MONTHS_ALIGNED)) {
                        isAligned = false;
                        break;
                    } else {
                        isAligned = true;
                    }
                }
                if (isAligned != null) {
                    priceFragment.setBasePlanProperties(isAligned);
                }

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.price_container, priceChangeFragment);
                transaction.add(R.id.detail_container, summaryFragment);
                transaction.commitAllowingStateLoss();

                getSupportFragmentManager().executePendingTransactions();
            }

            @Override
            public void onLeave() {
                // Remove the summary details
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(priceChangeFragment);
                transaction.remove(summaryFragment);
                transaction.commitAllowingStateLoss();

                getSupportFragmentManager().executePendingTransactions();
            }
        });

        // Shows restriction details for restrictedOffer with the subtitle and Next hidden; Back
        // returns to CUSTOMIZE and Next does nothing.
        states.put (State.RESTRICTION_MULTIPLE_REASONS, new StateHandler() {
            @Override public void onPrevious() {
                // go back to CUSTOMISE state
                setNewState(State.CUSTOMIZE);
            }

            @Override public void onNext() {
            }

            @Override public void onEnter() {
                subtitle.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);

                multipleRestrictionFragment = ConfirmPurchaseActivity.MultipleRestrictionFragment.newInstance(restrictedOffer);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.detail_container,multipleRestrictionFragment);
                transaction.commitAllowingStateLoss();

                getSupportFragmentManager().executePendingTransactions();
            }

            @Override public void onLeave() {
                // Visibility of Next and the subtitle is restored before the fragment is removed,
                // undoing onEnter.
                nextButton.setVisibility(View.VISIBLE);
                subtitle.setVisibility(View.VISIBLE);

                // Remove the multi-restriction fragment
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(multipleRestrictionFragment);
                transaction.commitAllowingStateLoss();

                getSupportFragmentManager().executePendingTransactions();
            }
        });

        states.put (State.CONFIRM_SELECTIONS_FINAL, new StateHandler() {
            // Back re-runs the routing in VIEW_SELECTOR instead of returning to a specific screen.
            @Override public void onPrevious() {
                setNewState(State.VIEW_SELECTOR);
             }

            @Override public void onNext() {}

            @Override
            public void onLeave() {
            }

            @Override
            public void onEnter() {
                // if order total is 0 dollars, confirm purchase directly
                final boolean isZeroDollarConfirm = oobeCookie.getOrder().getTotal().getAmount().doubleValue() == 0;

                // If this is a zero dollar confirmation, then complete the OOBE
                if (isZeroDollarConfirm) {

                    cartCheckoutProvider.checkoutCart(new ProviderCallbackHandlerUI<Order>(PlansSelectFragment.this) {
                        @Override
                        public void onSuccessUI(Order order) {
                            finishConfirmOrder( true );
                        }

                        @Override
                        public void onFailureUI(ClientError error) {
                            oobeFragmentHandler.showProgressSpinner(false);
                            // The server's message is shown when it is non-blank; otherwise a
                            // generic add-plan failure text is used.
                            String errorMessage = error != null && StringUtils.isNotBlank(error.getMessage()) ? error.getMessage() :
                                    getString(R.string.buy_status_add_plan_fail_description);
                            String errorSubject = getString(R.string.generic_error);
                            DialogUtilities.showErrorDialog(getActivity(), errorSubject, errorMessage, null, false);
                        }
                    });

                } else {

                    // A non-zero order is paid in OrderActivity, whose result comes back through
                    // onActivityResult with RC_ORDER.
                    AnalyticsLogger.getInstance().logEvent( AnalyticsEventIds.OOBE_SV_CARTCONFIRMATION_DISPLAY );

                    // Otherwise, start the order activity
                    Intent startIntent = OrderActivity.createLaunchIntent(getActivity(), oobeCookie.getOrder(), false);
                    startActivityForResult( startIntent, RC_ORDER );
                }
            }
        });

        if (isAligned != null) {
            totalCostFragment.setBasePlanProperties(isAligned);
        }
    }

    /**
     * True only when confirming no-cost orders is turned off in resources and the order total is
     * zero or less. Example: total 0 with the flag off gives true; with the flag on it is false
     * for every total.
     */
    private boolean isAllowSkip() {
        return !getResources().getBoolean(R.bool.enable_oobe_confirm_no_cost_order) &&
                oobeCookie.getOrder().getTotal().getAmount().doubleValue() <= 0;
    }

    /**
     * When SCEP is incomplete it logs and returns to VIEW_SELECTOR only if a plan change is not
     * forced, or this is a non-join flow without carousel, or the order is skippable or empty;
     * otherwise it stays in the current state.
     */
    private void confirmCarouselFinalMoveToNextState(boolean needCheckSubtotal) {
        if (checkAndUpdateSCEPStatus()) {
            LOG.error("At checkout but not SCEP'd: state={}", initializationProvider.getInitializationStatus());
            if (!isForceChangePlan || (!isJoinFlow() && !isEnableOobeCarouselSelection) ||
                (oobeCookie.getOrder() != null && (isAllowSkip() || oobeCookie.getOrder().getOrderItems().isEmpty()))) {
                setNewState(State.VIEW_SELECTOR);
            }
            return;
        }
        oobeFragmentHandler.showProgressSpinner(true);
        // With needCheckSubtotal set and a non-zero subtotal (after doubleValue(2)), the flow goes
        // to final confirmation at once; otherwise the balance is refreshed first.
        if (needCheckSubtotal && getSubtotalMinusTaxes().doubleValue(2).doubleValue() != 0) {
            setNewState(State.CONFIRM_SELECTIONS_FINAL);
        } else {
            refreshWalletBalanceAndConfirmSelectionFinal(false);
        }
    }

    /**
     * Overload without a follow-up action: after a successful fetch, control goes to
     * refreshBalanceMoveToNextState.
     */
    private void refreshWalletBalance(boolean lowWalletCheck) {
       refreshWalletBalance(lowWalletCheck, null);
    }

    /**
     * A skippable order goes to final confirmation without fetching the balance; otherwise final
     * confirmation waits for a successful balance fetch.
     */
    private void refreshWalletBalanceAndConfirmSelectionFinal(boolean lowWalletCheck) {
        if (isAllowSkip()) {
            setNewState(State.CONFIRM_SELECTIONS_FINAL);
        } else {
            refreshWalletBalance(lowWalletCheck, new Runnable() {
                @Override
                public void run() {
                    setNewState(State.CONFIRM_SELECTIONS_FINAL);
                }
            });
        }
    }

    /**
     * With wallet payment off, control moves on at once and the uiUpdate runnable is not run. On a
     * successful fetch the balance is stored, then uiUpdate runs if given, else the normal next
     * step. A failure clears the balance, hides the spinner and shows a generic error, with no
     * state change.
     */
    private void refreshWalletBalance(final boolean lowWalletCheck, final Runnable uiUpdate) {
        if (!isWalletPaymentOffered()) {
            refreshBalanceMoveToNextState(lowWalletCheck);
        } else {
            accountServiceProvider.getAccountBalance(new ProviderCallbackHandlerUI<CustomerWallet>(this) {
                @Override
                public void onSuccessUI(CustomerWallet wallet) {
                    walletBalance = new BigDecimalMoney(wallet.getBalance());
                    LOG.debug("Wallet balance updated to {}", walletBalance);
                    if (uiUpdate != null) {
                        uiUpdate.run();
                    } else {
                        refreshBalanceMoveToNextState(lowWalletCheck);
                    }
                }

                @Override
                public void onFailureUI(ClientError e) {
                    LOG.error("Wallet balance update error {}", e);
                    walletBalance = null;
                    oobeFragmentHandler.showProgressSpinner(false);
                    UIErrorHelper.showError(getActivity(), new ParcelableError(ParcelableError.Type.UNKNOWN, null, null));
                }
            }, true);
        }
    }

    /**
     * The spinner is hidden before moving on; true runs the payment-method check, false runs the
     * final move without a subtotal check.
     */
    private void refreshBalanceMoveToNextState(boolean lowWalletCheck) {
        oobeFragmentHandler.showProgressSpinner(false);
        if (lowWalletCheck) {
            checkPaymentAvailableAndMoveToNextState();
        } else {
            confirmCarouselFinalMoveToNextState(lowWalletCheck);
        }
    }

    /**
     * Needs a non-null selected plan in the cookie. A plan whose offers are all null leaves the
     * isAligned field, and the fragment's property, at their previous values.
     */
    private void updatePriceFragment() {
        // Refresh the price in the currency panel
        BigDecimalMoney newBasePlanPrice = new BigDecimalMoney(
                oobeCookie.getSelectedBasePlan().getCurrentPrice(),
                oobeCookie.getSelectedBasePlan().getPriceCurrency());

        priceFragment.setNewPrice( newBasePlanPrice );

        for (ParcelableOffer offer:oobeCookie.getSelectedBasePlan().getOffers()) {
            if (offer == null) {
                continue;
            }
            if (offer.getDurationUnit() == null ||
                    !offer.getDurationUnit().equals(ParcelableOffer.PlanDurationUnit.MONTHS_ALIGNED)) {
                isAligned = false;
                break;
            } else {
                isAligned = true;
            }
        }
        if (isAligned != null) {
            priceFragment.setBasePlanProperties(isAligned);
        }
    }

    /**
     * Fresh fragment instances are made on each view creation; the tax-aware price panel receives
     * the shared lineFee holder so the fee values from getFees appear there.
     */
    private void setupFragments() {

        // Setup the customize fragment
        accordionFragment = new AccordionFragment();
        priceChangeFragment = PriceChangeFragment.newInstance();
        priceFragment = PriceChangeFragmentWithTaxes.newInstance(false);
        priceFragment.setNewLineFee(lineFee);
        customizeFragment = PackageCustomizeFragment.newInstance();

        // Setup the summary fragments
        summaryFragment = PackageSummaryFragment.newInstance();

        // Set up the loading fragment
        loadingFragment = new LoadingDataFragment();

        totalCostFragment = PriceChangeFragmentWithTaxes.newInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Attach the fragment handler
        super.onCreateView(inflater, container, savedInstanceState);

        // Get the OOBE cookie
        oobeCookie = oobeFragmentHandler.getCookie();

        // The cart provider must be set before anything below can reach the cart helpers.
        cartCheckoutProvider = ContextSingleton.getContext().getCartCheckoutProvider();

        // Look up the selected plans that are already in the cart
        ParcelableBasePlanPackage selectedBasePlan = oobeCookie.getSelectedBasePlan();

        // Cart items are matched by the selected offers' SKUs, so the cookie's order must be
        // non-null when a plan is already selected; fees are read only when no plan is selected.
        if (selectedBasePlan != null) {
            topPlanInCart = selectedBasePlan.getTopOffer() == null ? null : getItemBySkuIdFromCart(
                                    selectedBasePlan.getTopOffer().getOfferSku(), oobeCookie.getOrder());
            middlePlanInCart = selectedBasePlan.getMiddleOffer() == null ? null : getItemBySkuIdFromCart(
                                       selectedBasePlan.getMiddleOffer().getOfferSku(), oobeCookie.getOrder());
            bottomPlanInCart = selectedBasePlan.getBottomOffer() == null ? null : getItemBySkuIdFromCart(
                                       selectedBasePlan.getBottomOffer().getOfferSku(), oobeCookie.getOrder());
        } else {
            getFees();
        }
        View v = inflater.inflate(R.layout.plan_change_fragment, container, false);

        // Get the various widgets from the root fragment
        subtitle = (TextView) v.findViewById(R.id.base_plan_subtitle);

        // Read before the handlers are built and the start state entered, since VIEW_SELECTOR and
        // the loading step route on it.
        isEnableOobeCarouselSelection = getResources().getBoolean(R.bool.enable_oobe_carousel_selection);

        createStateMachine();

        // Fragments must exist before setNewState below, because onEnter of the start state adds
        // them to containers.
        setupFragments();

        // If the credentials are already on file, proceed directly to the confirmation step
        if (oobeCookie.getOobeConfig().isCredsOnFile()) {
            setNewState(State.CONFIRM_SELECTIONS_FINAL);
        } else if (!oobeCookie.isPaymentMethodAvailable()) {
            setNewState(State.LOADING);
        } else {
            confirmCarouselFinalMoveToNextState(true);
        }

        oobeFragmentHandler.setDisplayHomeAsUpEnabled(false);

        AnalyticsLogger.getInstance().logEvent( AnalyticsEventIds.OOBE_SV_EXCHANGE_DISPLAY );

        // Return the view
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private boolean isJoinFlow() {
        return oobeCookie.getFlow() == OOBECookie.Flow.JOIN;
    }

    /**
     * The catalog fetch is started but not awaited here; routing continues at once, to
     * VIEW_SELECTOR when carousel selection is off or to the exchangeable-category fetch when it
     * is on.
     */
    private void checkPlansData() {


        // Fetch the new plans
        catalogProvider.fetchCatalog();

        if (!isEnableOobeCarouselSelection) {
            setNewState(State.VIEW_SELECTOR);
        } else {
            fetchExchangeablePlansData();
        }
    }

    /**
     * Zeroes all three holders, then scans the order, treating a null order as empty. Names match
     * case-insensitively, and a later match overwrites an earlier one. Every item that
     * Utilities.isFeeType accepts adds to totalFees. Example: "Line Fee" 5 and "Activation Fee"
     * 10, both fee types, give 5, 10 and 15.
     */
    private void getFees() {
        totalFees.setPrice(BigDecimal.ZERO);
        lineFee.setPrice(BigDecimal.ZERO);
        activationFee.setPrice(BigDecimal.ZERO);
        List<OrderItem> orderItems = oobeCookie.getOrder() == null ?
                new ArrayList<OrderItem>() : oobeCookie.getOrder().getOrderItems();

        for (OrderItem item:orderItems) {
            // Item names must be non-null, or equalsIgnoreCase throws.
            if (item.getName().equalsIgnoreCase("Line Fee")) {
                lineFee.setPrice(item.getRetailPrice());
            } else if (item.getName().equalsIgnoreCase("Activation Fee")) {
                activationFee.setPrice(item.getRetailPrice());
            }
            if (Utilities.isFeeType(item)) {
                totalFees.add(item.getRetailPrice().getAmount());
            }
        }

        // On first creation this runs before setupFragments, so priceFragment may still be null;
        // setupFragments then passes lineFee itself.
        if (priceFragment != null) {
            priceFragment.setNewLineFee(lineFee);
        }
    }

    /**
     * Find the known base plan package that equals the one passed in.
     * @param proposedBasePlanSet The base plan set to compare.
     * @return the existing {@link ParcelableBasePlanPackage} that equals the proposed, or null.
     */
    ParcelableBasePlanPackage matchExistingPackage(ParcelableBasePlanPackage proposedBasePlanSet) {
        if (basePackages == null) {
            return null;
        }

        for (ParcelableBasePlanPackage choice : basePackages) {
            // arePackagesEqual decides equality, and the first equal package in list order is
            // returned.
            if (ParcelableBasePlanPackage.arePackagesEqual(choice, proposedBasePlanSet)) {
                return choice;
            }
        }

        return null;
    }

    // Utility method to ensure all the right support manager is used from an Activity fragment context
    private FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public ItsOnActivity getContext() {
        // The cast throws ClassCastException if the host activity is not an ItsOnActivity.
        return (ItsOnActivity) getActivity();
    }

    @Override
    public List<ParcelableBasePlanPackage> getBasePlanSets() {
        return basePackages;
    }

    @Override
    public ParcelableBasePlanPackage getSelectedPlanSet() {
        return oobeCookie.getSelectedBasePlan();
    }

    /**
     * Stores the choice, updates the price panel, and enables Next only for a valid choice;
     * isValidChoice also records the plan in basePlanSet for SUMMARY.
     */
    @Override
    public void selectBasePlanSet(ParcelableBasePlanPackage choice) {
        // Save the selection
        oobeCookie.setSelectedBasePlan(choice);

        updatePriceFragment();

        // Determine the user can move forward
        if (nextButton != null) {
            nextButton.setEnabled(isValidChoice(oobeCookie.getSelectedBasePlan()));
        }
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

    @Override
    public List<CategoryRestrictionData> getCategoryRestrictionDatas() {
        return categoryRestrictionDatas;
    }

    /**
     * A known package is stored instead of the customized copy, so later equality checks see the
     * catalog instance. With no match, the package name of the customized package itself is
     * changed.
     */
    @Override
    public void selectCustomizedBasePlanSet(ParcelableBasePlanPackage selected) {
        ParcelableBasePlanPackage matchingBasePlanSet = matchExistingPackage(selected);
        if (matchingBasePlanSet != null) {
            oobeCookie.setSelectedBasePlan(matchingBasePlanSet);
        } else {
            // This is a customized offer, set the packageName to "Build your own"
            if (selected != null) {
                // This renames the caller's package object in place before it is stored.
                selected.setPackageName(getString(R.string.base_plan_byob));
            }
            oobeCookie.setSelectedBasePlan(selected);
        }

        updatePriceFragment();

        // Determine the user can move forward
        if (nextButton != null) {
            nextButton.setEnabled(isValidChoice(oobeCookie.getSelectedBasePlan()));
        }
    }

    /**
     * Returns true while SCEP is incomplete and stores the same value in isScepFailed for the skip
     * dialog's message.
     */
    private boolean checkAndUpdateSCEPStatus() {
        // Check whether SCEP is complete; lite clients never report a failure
        isScepFailed = AppSelector.getInstance(getContext()).isLiteClient() ? false : !initializationProvider.isSCEPComplete();
        return isScepFailed;
    }

    @Override
    public void onNext() {
        // Needs a state to have been entered; otherwise currentStateHandler is null.
        currentStateHandler.onNext();
    }

    @Override
    public void onPrevious() {
        // Back goes to the handler only when the host is OOBENew and its progress overlay exists
        // and is not visible; while the overlay shows, or with any other host, Back is ignored.
        Activity parent = Utilities.getActivityFromContext(getContext());
        View provisioningOverlay = null;
        if (parent instanceof OOBENew) {
            provisioningOverlay = ((OOBENew)parent).getProgressSpinnerOverlay();
        }
        if (provisioningOverlay != null && provisioningOverlay.getVisibility() != View.VISIBLE) {
            currentStateHandler.onPrevious();
        }
    }

    /**
     * The following members give fixed answers to the carousel and summary callbacks for
     * onboarding: base plan always retrieved, no content view, no delayed exchange and hidden
     * usage bars.
     */
    @Override
    public boolean getBasePlanRetrieved() {
        return true;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void onLeave() {

    }

    @Override
    public void onEnter(Object mailData) {

    }

    @Override
    public void update() {

    }

    @Override
    public BasePlanContext getBasePlanContext() {
        return basePlanContext;
    }

    public boolean isOobe() {
        return true;
    }

    /**
     * These return false whatever delay flags came from the root category; those flags reach the
     * carousel checks only through isValidChoice.
     */
    @Override
    public boolean isDowngradeDelayExchange() {
        return false;
    }

    @Override
    public boolean isUpgradeDelayExchange() {
        return false;
    }

    /**
     * Wraps the cookie order's subtotal; the order must be non-null.
     */
    public BigDecimalMoney getSubtotalMinusTaxes() {
        return new BigDecimalMoney(oobeCookie.getOrder().getSubTotal());
    }

    public boolean isShowAccountBalance() {
        return true;
    }

    public boolean isWalletPaymentOffered() {
        return getResources().getBoolean(R.bool.enable_wallet);
    }

    /**
     * Credit card counts as offered for checkout only when both resource flags are on.
     */
    public boolean isCreditCardPaymentOffered() {
        return getResources().getBoolean(R.bool.enable_credit_card)
            && getResources().getBoolean(R.bool.enable_credit_card_for_checkout);
    }

    public Customer getCustomer() {
        return oobeCookie.getOrder().getCustomer();
    }

    /**
     * Records basePlan in basePlanSet as a side effect, and basePlan must be non-null on every
     * path. Join flow: the carousel checks each of the three positions, the accordion runs one
     * check, and eligibility, not delayed, not in use, and not equal to the current package must
     * all hold.
     */
    @Override
    public boolean isValidChoice(ParcelableBasePlanPackage basePlan) {
        this.basePlanSet = basePlan;
        boolean isValidChoice;
        if (isJoinFlow()) {
            boolean validPackageChoice = false;
            if (doesCarouselCatalogExist) {
                validPackageChoice =
                    CarrouselUtilities.isValidChoice(basePlanContext, basePlan, PackageOfferAdapter.Position.TOP,
                            isDowngradeDelayExchange, isUpgradeDelayExchange) &&
                    CarrouselUtilities.isValidChoice(basePlanContext, basePlan, PackageOfferAdapter.Position.MIDDLE,
                            isDowngradeDelayExchange, isUpgradeDelayExchange) &&
                    CarrouselUtilities.isValidChoice(basePlanContext, basePlan, PackageOfferAdapter.Position.BOTTOM,
                            isDowngradeDelayExchange, isUpgradeDelayExchange);
            } else {
                validPackageChoice = CarrouselUtilities.isValidChoice(basePlanContext, basePlan);
            }
            boolean eligibleChoice = doesCarouselCatalogExist ?
                    CarrouselUtilities.isEligibleChoice(basePlan) : basePlan.isEligible();
            validPackageChoice &= eligibleChoice;

            // CASE 1 : validate that the plan is not delayed, not in use and differs from the current package
            validPackageChoice &= !basePlan.isDelayed();
            // Requires basePlanContext to hold a current package, so a plan identical to the
            // existing subscription cannot be chosen.
            validPackageChoice &= !basePlan.isInUse() &&
                    !basePlanContext.getCurrentPackage().equals(basePlan);
            isValidChoice = validPackageChoice;
        } else {
            // CASE 2: housekeeping flow, validate that each of the top, middle and bottom offers is either absent or eligible
            isValidChoice = (basePlan.getTopOffer() == null || basePlan.getTopOffer().isEligible()) &&
                    (basePlan.getMiddleOffer() == null || basePlan.getMiddleOffer().isEligible()) &&
                    (basePlan.getBottomOffer() == null || basePlan.getBottomOffer().isEligible());
        }
        return isValidChoice;
    }

    /**
     * Uses the billing-period end of the first base subscription; null when none were loaded or
     * the fetch failed.
     */
    private Date getChangeDate() {
        if (basePlans.size() == 0) {
            return null;
        } else {
            return basePlans.get(0).getBillingPeriodEndDate();
        }
    }

    @Override
    public String getChangeDate(int dateTemplate) {
        Date date = getChangeDate();
        if (date == null) {
            return "";
        } else {
            // The pattern is a string resource formatted in the default locale; with no change
            // date the caller receives an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat(getString(dateTemplate), Locale.getDefault());
            return sdf.format(date);
        }
    }

    @Override
    public boolean isDelayedExchange() {
        return false;
    }

    @Override
    public ParcelablePlanDisplayRecord getMonthlyDurationInfo() {
        return null;
    }

    @Override
    public boolean isHideTopItemUsageBar() {
        return true;
    }

    @Override
    public boolean isHideMiddleItemUsageBar() {
        return true;
    }

    @Override
    public boolean isHideBottomItemUsageBar() {
        return true;
    }

    @Override
    public void showGrandfatheredPlanDialog() {
        // N/A - Currently selecting Base Plan only
    }

    /**
     * Requests the join or create-account exchangeable category and routes on the result. A null
     * category or a failure shows the blocking catalog error dialog.
     */
    private void fetchExchangeablePlansData() {

        ProviderCallbackHandlerUI<ClientCategory> providerCallback = new ProviderCallbackHandlerUI<ClientCategory>(this) {

            @Override
            public void onSuccessUI(ClientCategory rootCategory) {
                if (rootCategory == null) {
                    handleError();
                } else {
                    ClientCategory.FulfillmentOccursType downgradeOccursType = rootCategory.getDowngradeFulfillmentOccurs();
                    // The null check keeps an unset fulfillment type as not delayed; only
                    // ON_NEXT_ACCOUNT_CYCLE counts as delayed.
                    isDowngradeDelayExchange = downgradeOccursType != null &&
                            downgradeOccursType == ClientCategory.FulfillmentOccursType.ON_NEXT_ACCOUNT_CYCLE;

                    ClientCategory.FulfillmentOccursType upgradeOccursType = rootCategory.getUpgradeFulfillmentOccurs();
                    isUpgradeDelayExchange = upgradeOccursType != null &&
                            upgradeOccursType == ClientCategory.FulfillmentOccursType.ON_NEXT_ACCOUNT_CYCLE;
                    // Offers are loaded for every non-join flow, and in the join flow only when
                    // the catalog has a rule. A category that is neither carousel nor accordion
                    // leaves doesCarouselCatalogExist and the offer lists unchanged.
                    if ((isJoinFlow() && catalogProvider.isRulePresent()) || !isJoinFlow()) {
                        if (catalogProvider.isCarouselCategory(rootCategory.getGuid() )) {
                            doesCarouselCatalogExist = true;
                            rootCategoryGuid = rootCategory.getGuid();
                            Utilities.populateCarouselOffersWithRestrictionDatas(context,
                                    Arrays.asList(topOffers, middleOffers, bottomOffers), categoryRestrictionDatas,
                                    categoryDisplayComparator, productDisplayComparator, rootCategory);
                        } else if (catalogProvider.isAccordionCategory(rootCategory.getGuid())) {
                            doesCarouselCatalogExist = false;
                            Utilities.populateAccordionOffers(context, basePackages, rootCategory);
                        }
                        fetchAccountSubscriptionBundles();
                    } else if (isJoinFlow() && isEnableOobeCarouselSelection) {
                        setNewState(State.VIEW_SELECTOR);
                    } else {
                        refreshWalletBalance(true);
                    }
                }
            }

            @Override
            public void onFailureUI(ClientError error) {
                // The error must be non-null here, since its message is read before the dialog is
                // shown.
                LOG.debug("Failure fetching plan category: {}", error.getMessage());
                handleError();
            }
            private void handleError() {
                DialogUtilities.showErrorDialog(getActivity(), R.string.fetch_plan_catalog_error,
                        laterButtonListener, false);
            }
        };
        catalogProvider.getExchangeableCategory(isJoinFlow() ? CatalogType.JOIN_ACCOUNT : CatalogType.CREAT_ACCOUNT, providerCallback);
    }

    /**
     * The offer is stored before the state change because onEnter of the restriction state builds
     * its fragment from it.
     */
    @Override
    public void showMultipleRestrictionInfo(ParcelableOffer offer) {
        restrictedOffer = offer;
        setNewState(State.RESTRICTION_MULTIPLE_REASONS);
    }

    /**
     * In the join flow the current-plan context and base subscriptions are loaded before routing.
     * Non-join flows go to VIEW_SELECTOR with the default empty context.
     */
    private void fetchAccountSubscriptionBundles() {

        if (isJoinFlow()) {
            accountUsageProvider.fetchAccountSubscriptionBundle(
                    new ProviderCallbackHandlerUI<List<SubscriptionInformationRecord>>(this) {

                        @Override
                        public void onSuccessUI(List<SubscriptionInformationRecord> subscriptionList) {
                            // The context is built from the carousel maps or from the accordion
                            // packages, following the catalog type found earlier, so offers must
                            // be loaded first.
                            basePlanContext = doesCarouselCatalogExist ?
                                    Utilities.populateBaseContext(getActivity(), topOffers, middleOffers,
                                            bottomOffers, subscriptionList) :
                                    Utilities.populateBaseContext(getActivity(), basePackages, subscriptionList);
                            basePlans.clear();
                            basePlans.addAll(Utilities.populateBaseSubscriptions(subscriptionList));
                            setNewState(State.VIEW_SELECTOR);
                        }

                        @Override
                        public void onCachedUI(List<SubscriptionInformationRecord> subscriptionList) {
                            // Cached data refreshes only the subscription list; the context and
                            // state change wait for the live result.
                            basePlans.clear();
                            basePlans.addAll(Utilities.populateBaseSubscriptions(subscriptionList));
                        }

                        @Override
                        public void onFailureUI(ClientError error) {
                            // On failure the flow still continues, with no base subscriptions and
                            // whatever basePlanContext already holds.
                            LOG.error("Couldn't get the usage information: error code(" + error.getErrorCode() + ") " + error.getMessage ());
                            basePlans.clear();
                            setNewState(State.VIEW_SELECTOR);
                        }
                    }
            );
        } else {
            setNewState(State.VIEW_SELECTOR);
        }
    }
}

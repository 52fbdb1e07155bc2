package com.brametor.android.core.ui.catalog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.OrderPayment;
import com.lanvelia.op.api.schema.SubscriptionStateEvent;
import com.brametor.android.api.OfferType;
import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelableReferrer;
import com.brametor.android.api.subscriptions.ParcelablePlanAllowance;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.ui.PlanShareFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.order.OrderActivity;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.account.RefreshAccountBalanceEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.IconAvailableEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.op.ItsOnEventSubscriber;
import com.brametor.client.core.op.model.ClientOrderItemAttributes;
import com.brametor.client.core.providers.CartCheckoutProvider;
import com.brametor.client.core.providers.CatalogProvider;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Confirm step of a purchase. With an offer (extra "offer") it shows the offer header and hosts
 * {@link ConfirmPurchaseFragment} for the share, assign or gift choice; Apply puts the offer into
 * the cart and hands the order on to {@link OrderActivity}. With a RESTORE_TYPE extra (0 account,
 * 1 subscriber, 2 suspended subscriptions) it shows the resumption order the platform makes for it and
 * Apply checks it out.
 * The result is RESULT_OK with the RESTORE_TYPE and RESTORE_ID extras when the purchase or the
 * restore went through.
 */
public class ConfirmPurchaseActivity extends ItsOnActivity implements ConfirmPurchaseFragment.Callback {

    private static final Logger LOG = LoggerFactory.getLogger(ConfirmPurchaseActivity.class);

    public static final String OFFER_KEY = "offer";
    public static final String REFERRER_KEY = "referrer";
    public static final String SHOW_WALLET_KEY = "show_wallet_on_confirm_plan_page";
    public static final String RESTORE_TYPE = "RESTORE_TYPE";
    public static final String RESTORE_ID = "RESTORE_ID";

    private static final int RESTORE_TYPE_ACCOUNT = 0;
    private static final int RESTORE_TYPE_SUBSCRIBER = 1;

    private static final int RC_ORDER = 1017;

    protected Button applyButton;

    private ParcelableOffer offer;
    private ParcelableReferrer referrer;
    private int restoreType = -1;
    private String restoreId;

    private ConfirmPurchaseFragment confirmPurchaseFragment;
    private Order resumptionOrder;
    private Dialog waitingDialog;
    private SwipeRefreshLayout swipeRefresh;
    private View accountCurrentBalanceView;

    private final CartCheckoutProvider cartCheckoutProvider = ContextSingleton.getContext().getCartCheckoutProvider();
    private final CatalogProvider catalogProvider = ContextSingleton.getContext().getCatalogProvider();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(OFFER_KEY, offer);
        outState.putParcelable(REFERRER_KEY, referrer);
        outState.putInt(RESTORE_TYPE, restoreType);
        outState.putString(RESTORE_ID, restoreId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        // Saved state wins over the launching intent, as in ExternalProductDetailActivity.
        Bundle args = (savedInstanceState != null) ? savedInstanceState : getIntent().getExtras();
        if (args != null) {
            args.setClassLoader(ParcelableOffer.class.getClassLoader());
            offer = args.getParcelable(OFFER_KEY);
            referrer = args.getParcelable(REFERRER_KEY);
            restoreType = args.getInt(RESTORE_TYPE, -1);
            restoreId = args.getString(RESTORE_ID);
        }

        // Started only to bring an earlier purchase to the front, or with nothing to confirm.
        if (offer == null && restoreType < 0) {
            LOG.warn("No offer and no restore type, finish");
            finish();
            return;
        }

        setContentView(R.layout.confirm_purchase_activity);

        applyButton = (Button) findViewById(R.id.apply_button);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApply();
            }
        });

        accountCurrentBalanceView = findViewById(R.id.current_balance_layout);
        if (accountCurrentBalanceView != null && !getIntent().getBooleanExtra(SHOW_WALLET_KEY, false)) {
            accountCurrentBalanceView.setVisibility(View.GONE);
        }

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    accountServiceProvider.refreshAccountBalanceWithLimitAttempt();
                }
            });
        }

        if (restoreType >= 0) {
            createResumption();
        } else {
            createPurchase();
        }
    }

    /**
     * Offer header, restriction notice and the confirm purchase fragment.
     */
    private void createPurchase() {
        setActionBarTitle("");

        ViewGroup header = (ViewGroup) findViewById(R.id.header);
        LayoutInflater.from(this).inflate(R.layout.confirm_purchase_activity_header, header, true);

        setText(R.id.cat_plan_name, offer.getName());
        setText(R.id.cat_short_desc, offer.getShortDescription());
        setText(R.id.cat_plan_length, offer.getBillingLengthDisplayString());
        findViewById(R.id.cat_plan_autorenew).setVisibility(offer.isRecurring() ? View.VISIBLE : View.GONE);

        TextView price = (TextView) findViewById(R.id.cat_price);
        TextView originalPrice = (TextView) findViewById(R.id.cat_price_original);
        if (offer.isHasPrice()) {
            price.setText(Utilities.getDisplayPrice(this, offer, true, false));
            // The regular price is shown struck through beside a discounted price.
            boolean discounted = offer.isDiscounted();
            if (discounted) {
                originalPrice.setText(Utilities.getRegularDisplayPrice(this, offer));
            }
            originalPrice.setVisibility(discounted ? View.VISIBLE : View.GONE);
            findViewById(R.id.strike_through_overlay).setVisibility(discounted ? View.VISIBLE : View.GONE);
        } else {
            findViewById(R.id.cat_price_container).setVisibility(View.GONE);
        }

        catalogProvider.processImageUrl(offer.getProductDetailsImageUrl());

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        confirmPurchaseFragment = ConfirmPurchaseFragment.newInstance();
        ft.replace(R.id.detail_container, confirmPurchaseFragment);

        // An offer the subscriber cannot buy shows why, and cannot be applied.
        List<String> restrictionMessages = offer.getRestrictionMessages() == null ? new ArrayList<String>()
                : new ArrayList<>(offer.getRestrictionMessages());
        if (!offer.isEligible() && !restrictionMessages.isEmpty()) {
            Fragment restrictionFragment = restrictionMessages.size() < 2
                    ? SingleRestrictionFragment.newInstance(R.layout.restriction_single_restriction_fragment, restrictionMessages)
                    : MultipleRestrictionFragment.newInstance(offer);
            ft.replace(R.id.notice_container, restrictionFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Resumption of a suspended account, subscriber or subscriptions: the info page is shown
     * while the resumption order is fetched, then the order itself.
     */
    private void createResumption() {
        if (restoreType == RESTORE_TYPE_ACCOUNT) {
            setActionBarTitle(R.string.suspension_restore_account);
        } else if (restoreType == RESTORE_TYPE_SUBSCRIBER) {
            setActionBarTitle(R.string.suspension_restore_subscriber);
        } else {
            setActionBarTitle(R.string.suspension_renew_suspended_subscriptions);
        }
        findViewById(R.id.details_header).setVisibility(View.GONE);
        applyButton.setText(R.string.action_restore);
        applyButton.setEnabled(false);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.detail_container, new ResumptionGetInfoFragment())
                .commitAllowingStateLoss();

        ProviderCallbackHandlerUI<Order> resumptionHandler = new ProviderCallbackHandlerUI<Order>(this) {
            @Override
            public void onSuccessUI(Order order) {
                resumptionOrder = order;
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.detail_container, new ConfirmResumptionPurchaseFragment(ConfirmPurchaseActivity.this, order))
                        .commitAllowingStateLoss();
                applyButton.setEnabled(true);
            }

            @Override
            public void onFailureUI(ClientError error) {
                LOG.error("Failure getting the resumption cart: {} {}", error.getErrorCode(), error.getMessage());
                DialogUtilities.showErrorDialog(ConfirmPurchaseActivity.this, error);
            }
        };
        // The platform makes the resumption order of what is restored: the account, a line or one
        // subscription (RESTORE_ID is then its charging policy id, on this app's line).
        if (restoreType == RESTORE_TYPE_ACCOUNT) {
            accountServiceProvider.getAccountSuspensionOrder(resumptionHandler);
        } else if (restoreType == RESTORE_TYPE_SUBSCRIBER) {
            accountServiceProvider.getSubscriberSuspensionOrder(restoreId, resumptionHandler);
        } else {
            SubscriptionStateEvent stateEvent = new SubscriptionStateEvent();
            stateEvent.setSubscriptionId(restoreId);
            accountServiceProvider.getSubscriptionSuspensionOrder(stateEvent, null, resumptionHandler);
        }
    }

    private void setText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(Html.fromHtml(text));
            view.setVisibility(View.VISIBLE);
        }
    }

    private final ItsOnEventSubscriber iconAvailableReceiver = new ItsOnEventSubscriberUI(this) {
        @Override
        public void onEventUI(Event payload) {
            update();
        }
    };

    private final ItsOnEventSubscriber balanceRefreshEvent = new ItsOnEventSubscriberUI(this) {
        @Override
        public void onEventUI(Event payload) {
            if (payload instanceof RefreshAccountBalanceEvent && swipeRefresh != null) {
                RefreshAccountBalanceEvent event = (RefreshAccountBalanceEvent) payload;
                // A cached success keeps the spinner until the fresh answer arrives.
                if (!event.isFromCached() || !event.isSuccess()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        }
    };

    @Override
    public void onResume() {
        catalogProvider.subscribe(IconAvailableEvent.class, iconAvailableReceiver);
        accountServiceProvider.subscribe(RefreshAccountBalanceEvent.class, balanceRefreshEvent);
        super.onResume();
        update();
        if (swipeRefresh != null) {
            // Pull to refresh only refreshes the balance, so it needs the balance view.
            swipeRefresh.setEnabled(accountCurrentBalanceView != null
                    && accountCurrentBalanceView.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        catalogProvider.unsubscribe(IconAvailableEvent.class, iconAvailableReceiver);
        accountServiceProvider.unsubscribe(RefreshAccountBalanceEvent.class, balanceRefreshEvent);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        super.onPause();
    }

    @Override
    protected void update() {
        if (offer == null) {
            return;
        }
        ImageView icon = (ImageView) findViewById(R.id.cat_details_icon);
        if (icon != null) {
            Utilities.setIconResource(icon, offer.getIconHash(), R.drawable.plan_icon);
        }

        ImageView detailsImage = (ImageView) findViewById(R.id.product_details_image);
        String imageUrl = offer.getProductDetailsImageUrl();
        byte[] image = TextUtils.isEmpty(imageUrl) ? null : catalogProvider.getIcon(imageUrl);
        Bitmap bitmap = (image == null) ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap != null) {
            detailsImage.setImageBitmap(bitmap);
            detailsImage.setVisibility(View.VISIBLE);
        } else {
            detailsImage.setVisibility(View.GONE);
        }

        if (confirmPurchaseFragment != null) {
            confirmPurchaseFragment.update();
        }
    }

    private void onApply() {
        if (!DialogUtilities.checkNetworkAndShowDialog(this)) {
            return;
        }
        if (restoreType >= 0) {
            checkoutResumption();
        } else {
            // The fragment validates the share, assign or gift input and answers through
            // onShare, onAssign or onGift.
            confirmPurchaseFragment.save();
        }
    }

    private void checkoutResumption() {
        if (resumptionOrder == null) {
            return;
        }
        showWaiting(true);
        cartCheckoutProvider.checkoutCartResumption(new ProviderCallbackHandlerUI<OrderPayment>(this) {
            @Override
            public void onSuccessUI(OrderPayment payment) {
                showWaiting(false);
                finishWithResult(Activity.RESULT_OK);
            }

            @Override
            public void onFailureUI(ClientError error) {
                showWaiting(false);
                LOG.error("Failure checking out the resumption: {} {}", error.getErrorCode(), error.getMessage());
                DialogUtilities.showErrorDialog(ConfirmPurchaseActivity.this, error);
            }
        });
    }

    /**
     * Puts the offer into the cart with the given item attributes and opens the order for
     * checkout.
     */
    private void purchase(ClientOrderItemAttributes attributes) {
        showWaiting(true);
        cartCheckoutProvider.addItemToCart(attributes, offer.getOfferSku(), 1, true, offer.getCatalogId(),
                new ProviderCallbackHandlerUI<Order>(this) {
                    @Override
                    public void onSuccessUI(Order order) {
                        showWaiting(false);
                        startActivityForResult(OrderActivity.createLaunchIntent(ConfirmPurchaseActivity.this,
                                referrer, offer, order, true), RC_ORDER);
                    }

                    @Override
                    public void onFailureUI(ClientError error) {
                        showWaiting(false);
                        LOG.error("Failure adding {} to the cart: {} {}", offer.getOfferSku(), error.getErrorCode(), error.getMessage());
                        DialogUtilities.showErrorDialog(ConfirmPurchaseActivity.this, error);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_ORDER) {
            // A finished order ends the purchase; a cancelled one leaves the user here to change
            // the choice.
            if (resultCode == Activity.RESULT_OK) {
                finishWithResult(Activity.RESULT_OK);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void finishWithResult(int resultCode) {
        Intent result = new Intent();
        result.putExtra(RESTORE_TYPE, restoreType);
        result.putExtra(RESTORE_ID, restoreId);
        setResult(resultCode, result);
        finish();
    }

    private void showWaiting(boolean show) {
        applyButton.setEnabled(!show);
        if (show) {
            waitingDialog = DialogUtilities.createProgressDialog(this, R.string.oobe_waiting_header_default,
                    R.string.oobe_waiting_detail_default);
            waitingDialog.setCancelable(false);
            waitingDialog.show();
        } else if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    // -------------------------------------------------------------------------
    // ConfirmPurchaseFragment.Callback
    // -------------------------------------------------------------------------

    @Override
    public void onCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public ServiceConnector getConnector() {
        return mConnector;
    }

    @Override
    public ParcelableOffer getPlanOffer() {
        return offer;
    }

    @Override
    public boolean isPlanShareConfigurable() {
        // Only a manager of a multi-line account decides how the lines share a plan.
        return accountServiceProvider.isCanManage() && !accountServiceProvider.isSingleSubscriberAccount();
    }

    /**
     * Allowances are null when money goes to the account wallet; otherwise the purchase stays with
     * the purchaser, and money goes to the purchaser's own wallet. The cart item carries no
     * per-line split (PlanPurchaseExt has no allowance fields), so a shared plan is bought with
     * the default split, which the plan share screen changes afterwards.
     */
    @Override
    public void onShare(List<ParcelablePlanAllowance> allowances, Boolean isRecurring) {
        if (offer.getOfferType() == OfferType.MONEY_PRODUCT && allowances != null) {
            onAssign(initializationProvider.getSubscriberNetworkId(), isRecurring);
            return;
        }
        ClientOrderItemAttributes attributes = new ClientOrderItemAttributes();
        attributes.setAutoRenew(isRecurring);
        purchase(attributes);
    }

    /**
     * Money is transferred to the wallet of the chosen line; a plan is assigned to it.
     */
    @Override
    public void onAssign(String subscriber, Boolean isRecurring) {
        ClientOrderItemAttributes attributes = new ClientOrderItemAttributes();
        if (offer.getOfferType() == OfferType.MONEY_PRODUCT) {
            attributes.setTransferType(ClientOrderItemAttributes.PURCHASE_MONEY_PRODUCT_OVERRIDE_TYPE_TRANSFERABLE)
                    .setRecipient(subscriber);
        } else {
            attributes.setTransferType(ClientOrderItemAttributes.PURCHASE_TRANSFER_ASSIGNED)
                    .setRecipientType(ClientOrderItemAttributes.PURCHASE_TRANSFER_RECIPIENT_TYPE_SUBSCRIBER)
                    .setRecipient(subscriber);
        }
        attributes.setAutoRenew(isRecurring);
        purchase(attributes);
    }

    @Override
    public void onGift(String subscriberIdentity) {
        purchase(new ClientOrderItemAttributes()
                .setTransferType(ClientOrderItemAttributes.PURCHASE_TRANSFER_GIFTED)
                .setReceiver(subscriberIdentity));
    }

    @Override
    public AppType getCurrentAppType() {
        return appSelector.getCurrentApp();
    }

    @Override
    public void setApplyEnabled(boolean applyEnabled) {
        applyButton.setEnabled(applyEnabled);
    }

    /**
     * One allowance per line of the account, at 100 percent with nothing used, since the plan is
     * new to all of them.
     */
    @Override
    public List<ParcelablePlanAllowance> getPlanAllowances(PlanShareFragment.ShareOptions shareOptions) {
        List<ParcelablePlanAllowance> allowances = new ArrayList<>();
        List<ClientSubscriberNetworkId> subscribers = accountServiceProvider.getAccountSubscribersCache();
        if (subscribers != null) {
            for (ClientSubscriberNetworkId subscriber : subscribers) {
                ParcelablePlanAllowance allowance = new ParcelablePlanAllowance();
                allowance.setAllowancePercentage(100);
                allowance.setAllowanceUsed(0);
                allowance.setSubscriberIdentity(subscriber.getId());
                allowance.setSubscriberNickname(subscriber.getNickname() != null ? subscriber.getNickname()
                        : PhoneNumberUtilities.getFormattedNationalNumber(subscriber.getPhoneNumber()));
                allowances.add(allowance);
            }
        }
        return allowances;
    }

    // -------------------------------------------------------------------------
    // Restriction reasons
    // -------------------------------------------------------------------------

    /**
     * Lists why an offer or a base plan package cannot be bought: its name, its description and
     * one row per restriction message.
     */
    public abstract static class AbstractMultipleRestrictionFragment extends FixedFragment {

        protected abstract String getName();

        protected abstract String getDescription();

        protected abstract List<String> getRestrictionMessages();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.restriction_multiple_restriction_fragment, container, false);

            TextView nameView = (TextView) view.findViewById(R.id.description_label);
            nameView.setText(getName() == null ? null : Html.fromHtml(getName()));

            TextView descriptionView = (TextView) view.findViewById(R.id.description);
            String description = getDescription();
            if (description != null) {
                descriptionView.setText(Html.fromHtml(description));
            } else {
                descriptionView.setVisibility(View.GONE);
            }

            List<CharSequence> messages = new ArrayList<>();
            for (String message : getRestrictionMessages()) {
                // Messages carry HTML markup, as in CatalogMultipleRestrictionActivity.
                messages.add(Html.fromHtml(message));
            }
            ListView list = (ListView) view.findViewById(R.id.list);
            list.setAdapter(new ArrayAdapter<CharSequence>(getActivity(),
                    R.layout.restriction_multiple_restriction_list_view_item, R.id.restriction_text, messages) {
                @Override
                public boolean isEnabled(int position) {
                    return false;
                }
            });
            return view;
        }
    }

    /**
     * Restriction reasons of one offer.
     */
    public static class MultipleRestrictionFragment extends AbstractMultipleRestrictionFragment {
        private static final String ARG_OFFER = "ARG_OFFER";

        public static MultipleRestrictionFragment newInstance(ParcelableOffer offer) {
            MultipleRestrictionFragment fragment = new MultipleRestrictionFragment();
            Bundle args = new Bundle();
            args.putParcelable(ARG_OFFER, offer);
            fragment.setArguments(args);
            return fragment;
        }

        private ParcelableOffer getOffer() {
            Bundle args = getArguments();
            args.setClassLoader(ParcelableOffer.class.getClassLoader());
            return args.getParcelable(ARG_OFFER);
        }

        @Override
        protected String getName() {
            return getOffer().getName();
        }

        @Override
        protected String getDescription() {
            return getOffer().getDescription();
        }

        @Override
        protected List<String> getRestrictionMessages() {
            return getOffer().getRestrictionMessages() == null ? new ArrayList<String>()
                    : new ArrayList<>(getOffer().getRestrictionMessages());
        }
    }

    /**
     * Restriction reasons of a whole base plan package.
     */
    public static class PackageMultipleRestrictionFragment extends AbstractMultipleRestrictionFragment {
        private static final String ARG_PACKAGE = "ARG_PACKAGE";

        public static PackageMultipleRestrictionFragment newInstance(ParcelableBasePlanPackage basePlanPackage) {
            PackageMultipleRestrictionFragment fragment = new PackageMultipleRestrictionFragment();
            Bundle args = new Bundle();
            args.putParcelable(ARG_PACKAGE, basePlanPackage);
            fragment.setArguments(args);
            return fragment;
        }

        private ParcelableBasePlanPackage getPackage() {
            Bundle args = getArguments();
            args.setClassLoader(ParcelableBasePlanPackage.class.getClassLoader());
            return args.getParcelable(ARG_PACKAGE);
        }

        @Override
        protected String getName() {
            return getPackage().getPackageName();
        }

        @Override
        protected String getDescription() {
            return getPackage().getDescription();
        }

        @Override
        protected List<String> getRestrictionMessages() {
            return getPackage().getRestrictionMessages() == null ? new ArrayList<String>()
                    : new ArrayList<>(getPackage().getRestrictionMessages());
        }
    }
}

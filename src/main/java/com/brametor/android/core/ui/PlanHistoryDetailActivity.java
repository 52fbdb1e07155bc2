/*
 * Shows the detail screen for one plan history entry: onCreate picks the record to display from
 * the intent's SubscriptionInformationRecord extra, builds a sectioned list of usage, description
 * and bundle description, and keeps each section's adapter in a field. Each onResume subscribes to
 * icon-available events and calls update(), which refills those adapters and sets the header
 * title, price, icon and length text. update() also configures an optional action button for
 * value-added-service and coupon products. onPause drops the icon subscription again. Numbered
 * managed dialogs handle cancel and renew: confirm dialogs create a transaction id and open a
 * progress dialog, while done dialogs only acknowledge.
 */
package com.brametor.android.core.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelableSubscriberUsageRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.catalog.ConfirmPurchaseActivity;
import com.brametor.android.core.ui.plans.PlanDescriptionArrayAdapter;
import com.brametor.android.core.ui.plans.PlanUsageArrayAdapter;
import com.brametor.android.core.ui.plans.PlansChangeActivity;
import com.brametor.android.core.ui.views.SeparatedListAdapter;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.IconAvailableEvent;
import com.brametor.client.core.providers.CatalogProvider;

import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Displays details for a plan history item.
 */
public class PlanHistoryDetailActivity extends ItsOnActivity {

    private static final Logger LOG = LoggerFactory.getLogger(PlanHistoryDetailActivity.class);

    /**
     * Intent extra key; this key is not read anywhere in the code shown here.
     */
    public static final String SHOW_EXPIRE_STRING = "showExpireString";

    /**
     * Boolean intent extra key, read by mustShowBuyMore with a default of false when absent.
     */
    public static final String SHOW_HISTORY = "showHistory";

    // The Section Adapter to be used internally
    private SeparatedListAdapter mAdapter = null;

    /**
     * Record that every part of the screen is drawn from; set only in onCreate, and update()
     * returns early while it is null.
     */
    private ParcelablePlanDisplayRecord mPpdr = null;

    private ListView listView;

    /**
     * User product code taken from the subscription record in onCreate; update() puts it into slot
     * 1 of the action button's tag array.
     */
    private String couponCode;

    List<ParcelablePlanInformationRecord> mData;

    String mPlanId;

    TextView mTitle = null;

    TextView mPrice = null;

    ViewGroup mRoot = null;

    ImageView mIcon;

    /**
     * Ids passed to showDialog and switched on in onCreateDialog; each must stay distinct, and any
     * id not listed there yields a null dialog.
     */
    static final int CANCEL_OFFER_DIALOG = 1;

    static final int CANCEL_OFFER_DONE_DIALOG = 2;

    static final int RENEW_OFFER_DIALOG = 3;

    static final int RENEW_OFFER_DONE_DIALOG = 4;

    static final int CANCEL_MIN_CYCLE_NOT_MET_DIALOG = 5;

    static final int IN_PROGRESS_DIALOG = 6;

    private static final long SLIDE_UP_ANIM_DURATION_MS = 500;

    private Button buttonBarButton;

    private LinearLayout buttonBarLayout;

    private PlanDescriptionArrayAdapter descriptionAdapter;

    private PlanDescriptionArrayAdapter bundleDescriptionAdapter;

    private PlanUsageArrayAdapter usageAdapter;

    Dialog progressDialog;

    /**
     * Id of the latest cancel or renew request, replaced with a new random UUID each time a
     * confirm button is pressed.
     */
    String transaction;

    /**
     * Resolved when the activity object is constructed, so the shared context must already exist
     * before this activity is instantiated.
     */
    private CatalogProvider catalogProvider = ContextSingleton.getContext().getCatalogProvider();

    /**
     * Purchase path: needs a record with a SKU, looks up the matching catalog offer and stops
     * quietly if none is found; otherwise it passes the offer to ConfirmPurchaseActivity under the
     * key "offer".
     */
    protected View.OnClickListener mBuyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mPpdr != null && mPpdr.getSku() != null) {
                LOG.debug("buy");
                ParcelableOffer offerData = getCatalogOffer(mPpdr.getSku());
                if (offerData == null) {
                    return;
                }

                Intent intent = new Intent(PlanHistoryDetailActivity.this, ConfirmPurchaseActivity.class);
                // NEW_TASK makes the purchase screen start in a separate task instead of being
                // stacked on this detail screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Bundle bundle = new Bundle();
                bundle.putParcelable("offer", offerData);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    protected View.OnClickListener mChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the plan change screen with no extras, so that screen does not learn which
            // plan was being viewed here.
            Intent intent = new Intent(PlanHistoryDetailActivity.this, PlansChangeActivity.class);

            startActivity(intent);
        }
    };

    ParcelableOffer getCatalogOffer(String offerSku) {
        return null;
    }

    /**
     * Subscribed in onResume and unsubscribed in onPause, so icon events only refresh the header
     * icon while the screen is in the foreground.
     */
    private ItsOnEventSubscriberUI iconAvailableReceiver = new ItsOnEventSubscriberUI(PlanHistoryDetailActivity.this) {

        @Override
        public void onEventUI(final Event event) {
            LOG.debug("Icons available, update adapter");
            PlanHistoryDetailActivity.this.updatePlanIcon();
        }
    };

    /**
     * Records shown by the renew and cancel dialogs; each must be non-null before its dialog id is
     * shown, because setupOfferChangeDialog and the minimum-cycle count read from them.
     */
    ParcelableSubscriptionInformationRecord infoOffer2Renew;

    ParcelableSubscriptionInformationRecord infoOffer2Cancel;

    /**
     * Convenience overload that passes 0 for both button text ids, so both buttons keep the labels
     * defined in the layout.
     */
    View setupOfferChangeDialog(ParcelableSubscriptionInformationRecord info, String description,
                                View.OnClickListener positiveAction, View.OnClickListener negativeAction, boolean showNegative) {

        return setupOfferChangeDialog(info, description, positiveAction, negativeAction, showNegative, 0, 0);
    }

    /**
     * Inflates the shared confirmation layout and fills it with the offer's name, price, icon and
     * the given text. A text id of 0 means "keep the layout label". When showNegative is false the
     * back button is hidden, so a null negative listener is acceptable there.
     */
    View setupOfferChangeDialog(ParcelableSubscriptionInformationRecord info, String description,
                                View.OnClickListener positiveAction, View.OnClickListener negativeAction, boolean showNegative, int negativeTextId, int positiveTextId) {
        final View view = getLayoutInflater().inflate(R.layout.recurring_addon_change_dialog, null);

        Button ok = (Button) view.findViewById(R.id.cancel_confirm);
        Button back = (Button) view.findViewById(R.id.cancel_back);

        ok.setOnClickListener(positiveAction);
        back.setOnClickListener(negativeAction);

        if (negativeTextId != 0) {
            back.setText(negativeTextId);
        }
        if (positiveTextId != 0) {
            ok.setText(positiveTextId);
        }

        if (!showNegative) {
            back.setVisibility(View.GONE);
        }

        TextView offerTitle = (TextView) view.findViewById(R.id.offer_name);
        TextView offerPrice = (TextView) view.findViewById(R.id.offer_price);
        ImageView offerIcon = (ImageView) view.findViewById(R.id.offer_icon);
        offerTitle.setText(info.getDisplayPlanName());

        offerPrice.setText(Utilities.getDisplayPrice(this, info.getDisplayPriceNumeric(),
                info.getDisplayPriceCurrency()));

        // Falls back to the generic app icon when the record's icon hash cannot be resolved.
        Utilities.setIconResource(offerIcon, info.getDisplayPlanIconHash(), R.drawable.icon);

        TextView confirmationText = (TextView) view.findViewById(R.id.change_text);
        confirmationText.setText(description);

        return view;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            case CANCEL_OFFER_DIALOG: {
                dialog = new Dialog(this);

                int title = R.string.re_addon_cancel_tittle;

                int confirmId = R.string.re_addon_cancel;
                // Only the value-added-service product type swaps in its own title and text; every
                // other type, including a null type, keeps the generic add-on strings.
                ParcelablePlanInformationRecord.ServiceProductType productType = mPpdr.getProductType();
                if (productType != null) {

                    switch (productType) {
                        case VAS_PRODUCT_TYPE:
                            confirmId = R.string.renew_value_added_services_cancel;
                            title = R.string.renew_value_added_services_cancel_title;
                            break;
                    }
                }
                dialog.setTitle(title);

                final Dialog d = dialog;
                dialog.setContentView(setupOfferChangeDialog(infoOffer2Cancel, getString(confirmId), new View.OnClickListener() {

                                                                 @Override
                                                                 public void onClick(View v) {

                                                                     // A new transaction id is made before the progress
                                                                     // dialog opens, so each confirmation counts as a
                                                                     // separate request.
                                                                     transaction = UUID.randomUUID().toString();

                                                                     // The confirm dialog is dismissed before the
                                                                     // progress dialog is shown, so the two are never
                                                                     // visible together.
                                                                     d.dismiss();
                                                                     showDialog(IN_PROGRESS_DIALOG);

                                                                 }
                                                             }, new View.OnClickListener() {

                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     d.dismiss();

                                                                 }
                                                             },
                        true));
                break;
            }

            case CANCEL_OFFER_DONE_DIALOG: {
                dialog = new Dialog(this);

                int title = R.string.re_addon_cancel_tittle;

                int confirmId = R.string.re_addon_cancel_done;
                ParcelablePlanInformationRecord.ServiceProductType productType = mPpdr.getProductType();
                if (productType != null) {

                    switch (productType) {
                        case VAS_PRODUCT_TYPE:
                            confirmId = R.string.renew_value_added_services_cancel_done;
                            title = R.string.renew_value_added_services_cancel_title;
                            break;
                    }
                }

                dialog.setTitle(title);

                final Dialog d = dialog;
                // Acknowledge-only dialog: the back button is hidden, no negative listener is
                // needed and the positive button is relabelled OK.
                dialog.setContentView(setupOfferChangeDialog(infoOffer2Cancel, getString(confirmId), new View.OnClickListener() {

                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     d.dismiss();

                                                                 }
                                                             }, null,
                        false, 0, R.string.generic_ok));

                break;
            }

            case RENEW_OFFER_DIALOG: {
                dialog = new Dialog(this);

                int title = R.string.re_addon_renew_tittle;

                int confirmId = R.string.re_addon_renew;
                ParcelablePlanInformationRecord.ServiceProductType productType = mPpdr.getProductType();
                if (productType != null) {

                    switch (productType) {
                        case VAS_PRODUCT_TYPE:
                            confirmId = R.string.renew_value_added_services_confirm;
                            title = R.string.renew_value_added_services_confirm_title;
                            break;
                    }
                }
                dialog.setTitle(title);

                final Dialog d = dialog;
                // Same flow as the cancel confirmation, except that it reads infoOffer2Renew and
                // uses the renew strings.
                dialog.setContentView(setupOfferChangeDialog(infoOffer2Renew, getString(confirmId),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                transaction = UUID.randomUUID().toString();

                                d.dismiss();
                                showDialog(IN_PROGRESS_DIALOG);

                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                d.dismiss();

                            }
                        }, true));
                break;
            }

            case RENEW_OFFER_DONE_DIALOG: {
                dialog = new Dialog(this);

                int title = R.string.re_addon_renew_tittle;

                int confirmId = R.string.re_addon_renew_done;
                ParcelablePlanInformationRecord.ServiceProductType productType = mPpdr.getProductType();
                if (productType != null) {

                    switch (productType) {
                        case VAS_PRODUCT_TYPE:
                            confirmId = R.string.renew_value_added_services_confirm_done;
                            title = R.string.renew_value_added_services_confirm_title;
                            break;
                    }
                }
                dialog.setTitle(title);

                final Dialog d = dialog;
                dialog.setContentView(setupOfferChangeDialog(infoOffer2Renew, getString(confirmId),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                d.dismiss();

                            }
                        }, null,
                        false, 0, R.string.generic_ok));

                break;
            }

            case CANCEL_MIN_CYCLE_NOT_MET_DIALOG: {

                // Remaining mandatory cycles are the required count minus the current billing
                // period; for example 6 required and period 2 gives 4, which is formatted into the
                // detail text.
                int num = infoOffer2Cancel.getNumMandatoryCycles() - infoOffer2Cancel.getBillingPeriod();
                String detail = String.format(getString(R.string.re_addon_cancel_min_detail), num);
                dialog = DialogUtilities.createOkDialog(this,
                        getString(R.string.re_addon_cancel_min_tittle),
                        detail,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int i) {
                                d.dismiss();

                            }
                        });
                break;
            }
            case IN_PROGRESS_DIALOG: {
                dialog = DialogUtilities.createProgressDialog(this, R.string.generic_processing,
                        R.string.re_addon_change_detail);

                // The user can back out of the progress dialog; the field keeps a handle on it so
                // it can be closed from elsewhere.
                dialog.setCancelable(true);
                progressDialog = dialog;
                break;
            }

            default:
                dialog = null;
        }
        return dialog;
    }

    /**
     * Called when the activity starts
     *
     * @param savedInstanceState Bundle Saved State
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_share_detail_activity);
        setActionBarTitle(R.string.my_account_subscriber_usage_history);

        Bundle bundle = this.getIntent().getExtras();
        // mPpdr is set only when this extra is present, and everything after setupViews
        // dereferences it, so the launching intent must carry the record.
        if (bundle != null && bundle.containsKey("SubscriptionInformationRecord")) {
            LOG.debug("Update from intent bundle");

            ParcelableSubscriptionInformationRecord sir = (ParcelableSubscriptionInformationRecord) bundle.getParcelable(
                    "SubscriptionInformationRecord");

            couponCode = sir.getUserProductCode();

            String policyId = null;
            if (bundle.containsKey("PlanInformationRecordPolicyId")) {
                policyId = bundle.getString("PlanInformationRecordPolicyId");
            }

            // Populate the mPpdr object either with a selected ppdr entry or the sir itself
            if (!StringUtils.isEmpty(policyId)) {
                // assign the selected ppdr to the global mPpdr
                mPpdr = SubscriptionUtilities.getPlanInformationRecord(sir, policyId);
            } else if (sir.isSubscriptionInfoRecord()
                    && (!sir.isBundle() || sir.hasSingleVisibleBundledPlan())) {
                mPpdr = sir.getPlanInformationRecord();
            } else {
                mPpdr = sir;
            }

            // The extras are cleared once the record has been read, and nothing below reads them
            // again.
            bundle.clear();
        }

        // Initialize views
        setupViews();

        // Sections appear in the order they are added: usage first, then description, then bundle
        // description.
        mAdapter = new SeparatedListAdapter(this);
        listView = (ListView) findViewById(R.id.details_list);
        listView.setAdapter(mAdapter);

        buttonBarLayout = (LinearLayout) findViewById(R.id.button_bar);


        // Records pending activation get no usage section, so usageAdapter stays null and update()
        // skips refilling it.
        if (mPpdr.getActivationStatus() != ParcelableSubscriptionInformationRecord.ActivationStatus.PENDING_ACTIVATION_STATUS) {
            usageAdapter = addUsageSection(mPpdr, mAdapter);
        }

        addDescriptionSection(mPpdr, mAdapter);
        addBundleDescriptionSection(mPpdr, mAdapter);
    }

    /**
     * Precedence makes this "(neither bundle nor bundle set) or (bundle set with a non-blank long
     * description)", so a plain bundle never gets this section. The adapter starts empty and is
     * filled by update().
     */
    private void addDescriptionSection(ParcelablePlanDisplayRecord ppdr, SeparatedListAdapter sla) {
        if (!ppdr.isBundle() && !ppdr.isBundleSet()
                || (ppdr.isBundleSet() && StringUtils.isNotBlank(ppdr.getLongDescription()))) {
            this.descriptionAdapter = new PlanDescriptionArrayAdapter(this);
            sla.addSection(getString(R.string.details_description), descriptionAdapter);
        }
    }

    /**
     * Added for any bundle, or for a bundle set whose subscription record has a non-blank long
     * description. The adapter flag is true only for a bundle set with more than one visible plan.
     */
    private void addBundleDescriptionSection(ParcelablePlanDisplayRecord ppdr, SeparatedListAdapter sla) {
        if (ppdr.isBundle() ||
                (ppdr.isBundleSet()
                        && StringUtils.isNotBlank(ppdr.getSubscriptionInformationRecord().getLongDescription()))) {
            this.bundleDescriptionAdapter = new PlanDescriptionArrayAdapter(this,
                    ppdr.isBundleSet() && !ppdr.hasSingleVisibleBundledPlan());
            // With a single visible bundled plan the section is headed like an ordinary
            // description rather than a bundle description.
            int descriptionResId = (mPpdr.hasSingleVisibleBundledPlan()) ? R.string.details_description :
                    R.string.details_bundle_description;

            sla.addSection(getString(descriptionResId), bundleDescriptionAdapter);
        }
    }

    /**
     * Builds a history-mode usage adapter that shows expired and depleted entries, adds it under a
     * header that switches to the coupon wording for coupon products, and returns it for later
     * refills.
     */
    private PlanUsageArrayAdapter addUsageSection(ParcelablePlanDisplayRecord ppdr, SeparatedListAdapter sla) {
        PlanUsageArrayAdapter.ExpirationDisplayType expDisplayType = PlanUsageArrayAdapter.ExpirationDisplayType.SHOW_EXPIRED_DEPLETED;
        PlanUsageArrayAdapter planUsageAdapter = new PlanUsageArrayAdapter(this, expDisplayType, false, false, PlanListType.HISTORY_DETAILS);

        int headerResId = R.string.details_usage;
        // Calling equals on the constant keeps this check safe when the record's product type is
        // null.
        if (ParcelablePlanInformationRecord.ServiceProductType.COUPON.equals(ppdr.getProductType())) {
            headerResId = R.string.details_coupon_product_header;
        }

        sla.addSection(getString(headerResId), planUsageAdapter);
        return planUsageAdapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        catalogProvider.subscribe(IconAvailableEvent.class, iconAvailableReceiver);
        // Called on every resume, so returning to the screen redraws it from mPpdr; the adapters
        // are cleared before being refilled so entries do not pile up.
        update();
    }

    @Override
    protected void onPause() {
        super.onPause();
        catalogProvider.unsubscribe(IconAvailableEvent.class, iconAvailableReceiver);
    }

    /**
     * Initialize needed to display the views
     */
    protected void setupViews() {
        // Get the necessary views as member
        mTitle = (TextView) findViewById(R.id.dash_plan_name);
        mPrice = (TextView) findViewById(R.id.price);
        mIcon = (ImageView) findViewById(R.id.detail_icon);

        View headerView = findViewById(R.id.details_warning_header);
        // The warning header is always hidden on this history screen.
        headerView.setVisibility(View.GONE);
    }

    @Override
    public void update() {
        if (mPpdr == null) {
            return;
        }

        ParcelablePlanInformationRecord.ServiceProductType productType = mPpdr.getProductType();
        // Only value-added-service and coupon products touch the button bar; for any other type
        // the bar keeps its layout state.
        if (productType == ParcelablePlanInformationRecord.ServiceProductType.VAS_PRODUCT_TYPE
                || productType == ParcelablePlanInformationRecord.ServiceProductType.COUPON) {

            boolean setButtonTag = false;
            if (productType == ParcelablePlanInformationRecord.ServiceProductType.VAS_PRODUCT_TYPE) {
                // Subtype decides the button: ACTIVATE only relabels it, DOWNLOAD and unknown
                // subtypes get a tag, USE_IMMEDIATELY hides the bar. Only tagged buttons are made
                // visible by the block below.
                buttonBarButton = (Button) buttonBarLayout.findViewById(R.id.vas_button);
                ParcelablePlanInformationRecord.ServiceProductSubType productSubType = mPpdr.getProductSubType();
                if (productSubType == ParcelablePlanInformationRecord.ServiceProductSubType.ACTIVATE) {
                    buttonBarButton.setText(R.string.activate);
                } else if (productSubType == ParcelablePlanInformationRecord.ServiceProductSubType.DOWNLOAD) {
                    buttonBarButton.setText(R.string.download);
                    setButtonTag = true;
                } else if (productSubType == ParcelablePlanInformationRecord.ServiceProductSubType.USE_IMMEDIATELY) {
                    buttonBarLayout.setVisibility(View.GONE);
                } else {
                    setButtonTag = true;
                }
            } else if (productType == ParcelablePlanInformationRecord.ServiceProductType.COUPON) {
                buttonBarButton = (Button) buttonBarLayout.findViewById(R.id.coupon_button);
                buttonBarButton.setText(R.string.view_coupon);
                setButtonTag = true;
            }

            // Without an additional-step URL the bar is hidden whatever was chosen above. With a
            // URL, only a tagged button is shown, so an ACTIVATE button leaves the bar's
            // visibility unchanged.
            if (mPpdr.getAdditionalStepUrl() == null) {
                buttonBarLayout.setVisibility(View.GONE);
            } else if (mPpdr.getAdditionalStepUrl() != null && buttonBarButton != null && setButtonTag) {
                // Tag layout: [0] coupon brand derived from the product name, [1] user product
                // code, [2] icon hash, or an empty string when the hash is null.
                String[] tag = new String[3];
                tag[0] = Utilities.getCouponBrand(this, mPpdr.getProductName());
                tag[1] = couponCode;

                String couponIconHash = mPpdr.getDisplayPlanIconHash() != null ? mPpdr.getDisplayPlanIconHash() : "";
                tag[2] = couponIconHash;

                buttonBarButton.setTag(tag);

                buttonBarButton.setVisibility(View.VISIBLE);
                buttonBarLayout.setVisibility(View.VISIBLE);

            }
        }

        mPlanId = mPpdr.getServicePlanId();

        if (mTitle != null) {
            mTitle.setText(mPpdr.isBundleSet() ? mPpdr.getProductName() + " - " +
                    mPpdr.getSubscriptionInformationRecord().getProductName() : mPpdr.getDisplayPlanName());

            // This second setText decides the title shown. A plain record shows its display name.
            // A bundle set with one visible plan shows the subscription's product name. Otherwise
            // it shows "subscription name - plan name", e.g. "Family" and "Data" give "Family -
            // Data".
            mTitle.setText(!mPpdr.isBundleSet() ? mPpdr.getDisplayPlanName() :
                    (mPpdr.hasSingleVisibleBundledPlan()) ? mPpdr.getSubscriptionInformationRecord().getProductName() :
                            mPpdr.getSubscriptionInformationRecord().getProductName() + " - " + mPpdr.getProductName());
        }

        if (mPrice != null) {

            // A boolean resource controls whether the header price includes decimals.
            boolean enableDecimals = getResources().getBoolean(R.bool.enable_my_plan_details_show_price_with_decimals);
            mPrice.setText(Utilities.getDisplayPrice(this, mPpdr, enableDecimals));
        }

        if (descriptionAdapter != null) {
            descriptionAdapter.clear();
            descriptionAdapter.add(mPpdr);
        }

        if (bundleDescriptionAdapter != null) {
            bundleDescriptionAdapter.clear();
            // For a bundle set the bundle section describes the parent subscription record;
            // otherwise it describes mPpdr itself.
            bundleDescriptionAdapter.add((mPpdr.isBundleSet()) ? mPpdr.getSubscriptionInformationRecord() : mPpdr);
        }

        updatePlanIcon();

        TextView planTimeLength = (TextView) findViewById(R.id.plan_length);
        // Bundles and bundle sets hide the length line; other records show their short description
        // when the view exists.
        if (mPpdr.isBundle() || mPpdr.isBundleSet()) {
            planTimeLength.setVisibility(View.GONE);
        } else {
            if (planTimeLength != null) {
                planTimeLength.setText(mPpdr.getShortDescription());
            }
        }

        findViewById(R.id.details_header);
        mPpdr.getPlanType();


        if (usageAdapter != null) {
            usageAdapter.clear();
            usageAdapter.add(mPpdr);
        }
    }

    /**
     * Used both by update() and by the icon-available event, so a hash that could not be resolved
     * earlier is retried once icons arrive; falls back to the default plan icon.
     */
    private void updatePlanIcon() {
        if (mIcon != null && mPpdr != null) {
            Utilities.setIconResource(mIcon, mPpdr.getDisplayPlanIconHash(), R.drawable.plan_icon);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Determine whether the buy option should be enabled. The buy option is
     * currently never enabled.
     *
     * @return Boolean always false.
     */
    private boolean mustShowBuyMore() {
        boolean showHistory = getIntent().getBooleanExtra(SHOW_HISTORY, false);

        if (mConnector != null) {
            ParcelableOffer offerData = getCatalogOffer(mPpdr.getSku());
            if (offerData != null) {
                if (showHistory) {
                    offerData.isRepurchasableFromHistory();
                } else if (mPpdr.isRepurchasable()) {
                    mPpdr.getPlanClass();
                }
            }
        }

        if (mPpdr != null) {
            mPpdr.isRecurring();
        }
        return false;
    }

    public interface ChargingListener {

        /**
         * Receives a subscriber usage record whenever the implementer should refresh its usage
         * display.
         */
        public void update(ParcelableSubscriberUsageRecord record);
    }
}

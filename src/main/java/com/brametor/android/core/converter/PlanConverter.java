package com.brametor.android.core.converter;

import android.content.Context;

import com.brametor.android.api.MessageType;
import com.brametor.android.api.OfferType;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePlan;
import com.brametor.android.api.ServicePlanType;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientUsageType;
import com.brametor.client.core.model.enums.ClientProductSharableType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.op.model.ClientMoney;
import com.brametor.client.core.op.model.ClientProduct;
import com.brametor.client.core.op.model.ClientSkuMedia;
import com.brametor.client.core.op.model.PlanInformationRecord;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;

import java.util.ArrayList;

import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static converters from the OP client catalog and subscription models to the Parcelable offer and
 * plan models used by the UI layer. Holds no state besides the logger and the name constants.
 */
public class PlanConverter
{
    public static final Logger LOG = LoggerFactory.getLogger(PlanConverter.class);

    /**
     * Enum constant names, compared as strings because a product's shareable type arrives as a
     * String.
     */
    public static final String SHAREABLE  = ClientProductSharableType.SHAREABLE.name();
    public static final String SHARE_AUTOMATICALLY = ClientProductSharableType.SHARE_AUTOMATICALLY.name();
    public static final String SHARE_ON_REQUEST = ClientProductSharableType.SHARE_ON_REQUEST.name();

    /**
     * Convert the plan type to the service plan plan type enum used by the OP CLient API
     * @param planType
     * @return
     */
    public static ClientServicePolicyType convertToServicePolicyType(ParcelablePlan.PlanType planType)
    {
        // Null maps to null, and so does any plan type not listed below.
        if (planType == null) return null;

        switch (planType)
        {
        case VOICE:
            return ClientServicePolicyType.VOICE;
        case MESSAGING:
            return ClientServicePolicyType.MESSAGING;
        case DATA:
            return ClientServicePolicyType.DATA;
        }

        return null;
    }


    /**
     *
     * @param clientProduct The product in the catalog to convert
     * @return ParcelableOffer object to convert into.
     */
    public static ParcelableOffer convert(final Context context, final ClientProduct clientProduct, final Long catalogId, final String catalogGuid) {

        // A product without a product id is not converted. Callers get null and must skip it.
        if (clientProduct == null || clientProduct.getProductId() == null)
            return null;

        // Any exception below drops the whole product: it is logged at debug level and null is
        // returned. This includes an unknown name passed to valueOf for the service policy type or
        // the share schema.
        try {
            final ParcelableOffer offer = new ParcelableOffer();

            offer.setId(clientProduct.getSaasId());
            offer.setName(clientProduct.getName());
            offer.setShortDescription(clientProduct.getShortDescription());
            offer.setDescription(clientProduct.getLongDescription());
            offer.setMarketingMessage(clientProduct.getMarketingMessage());
            offer.setRenewable(clientProduct.isRenewable());
            offer.setOfferSku(Long.toString(clientProduct.getDefaultSku()));
            offer.setCatalogId(catalogId);
            offer.setCatalogGuid(catalogGuid);
            offer.setButtonLabel(clientProduct.getButtonLabel());
            offer.setExternalUrl(clientProduct.getExternalUrl());
            offer.setSsoEnabled(clientProduct.isSsoEnabled());
            offer.setProductRecipient(clientProduct.getProductRecipient());
            offer.setAllocation(clientProduct.getAllocation());

            // Price
            Double salePriceAmt = clientProduct.getSalePrice() != null ? clientProduct.getSalePrice().getAmount() : null;
            Double priceAmt = clientProduct.getRetailPrice() != null ? clientProduct.getRetailPrice().getAmount() : null;
            // The sale price is used when there is no retail price or it is strictly below the
            // retail price. For example, sale 5.0 with retail 10.0 gives current 5.0, and sale 12.0
            // with retail 10.0 gives current 10.0.
            ClientMoney clientPrice = (salePriceAmt != null) && (priceAmt == null || salePriceAmt < priceAmt) ? clientProduct.getSalePrice() : clientProduct.getRetailPrice();
            double currentPrice = (clientPrice != null) ? clientPrice.getAmount() : 0.0;

            offer.setCurrentPrice(currentPrice);
            // Regular price is the retail price only while a lower sale price applies, and
            // otherwise equals the current price. For example, sale 5.0 with retail 10.0 gives
            // regular 10.0, and retail 10.0 alone gives regular 10.0.
            offer.setRegularPrice((salePriceAmt != null) && (priceAmt != null) && (salePriceAmt < priceAmt) ? priceAmt : currentPrice);
            // With neither price present, the current price is 0.0 and this flag is false, so 0.0
            // here means "no price" rather than "free".
            offer.setHasPrice(salePriceAmt != null || priceAmt != null);

            //Calculate whether the offer is shareable
            final boolean isShareable = (clientProduct.getShareableType() != null
                    &&  (clientProduct.getShareableType().equals(SHAREABLE)
                    || clientProduct.getShareableType().equals(SHARE_AUTOMATICALLY)
                    || clientProduct.getShareableType().equals(SHARE_ON_REQUEST)
                        )
                   );
            // Set the specific Shareable type if it is available in the product data.
            if (clientProduct.getShareableType() != null) {
                offer.setShareableType(clientProduct.getShareableType());
            }

            // True only for the three known types. Any other non-null string is still copied as
            // the shareable type above but leaves this false.
            offer.setShareable(isShareable);

            offer.setGiftable(clientProduct.isGiftable());
            offer.setTransferable(clientProduct.isTransferable());
            offer.setHidden(BooleanUtils.isTrue(clientProduct.isHidden()));
            offer.setEligible(clientProduct.isEligible());
            offer.setUnlimited(BooleanUtils.isTrue(clientProduct.isUnlimited()));
            offer.setDisplayPriceCurrency(clientPrice != null ? clientPrice.getCurrency() : null);
            offer.setIconHash(clientProduct.getIconUrl());


            final String productType = clientProduct.getProductType();

            final String servicePolicyTypeStr = clientProduct.getServicePolicyType();
            // A service policy type decides the offer type, and the product type is consulted only
            // when it is absent. Service policy constants other than DATA, VOICE and MESSAGING
            // leave the offer type unset.
            if (servicePolicyTypeStr != null) {

                //Obtain the service policy type
                final ClientServicePolicyType servicePolicyType = ClientServicePolicyType.valueOf(servicePolicyTypeStr);

                //Categorize the offer into the different types (e.g DATA, VOICE, MESSAGING)
                switch (servicePolicyType) {
                    case DATA:
                        offer.setOfferType(OfferType.INTERNET);
                        break;
                    case VOICE:
                        offer.setOfferType(OfferType.VOICE);
                        break;
                    case MESSAGING:
                        offer.setOfferType(OfferType.MESSAGING);
                        break;
                }
            } else {
                // Order matters because these are substring checks. Every more specific *_PRODUCT
                // type is tested before the generic "PRODUCT". For example, "VAS_PRODUCT" becomes
                // VAS_PRODUCT, not PRODUCT, and anything containing "BUNDLE" becomes BUNDLE before
                // any later test.
                if (productType == null) {
                    offer.setOfferType(OfferType.UNKNOWN);
                } else if (productType.contains("BUNDLE")) {
                    offer.setOfferType(OfferType.BUNDLE);
                } else if (productType.equals("EXTERNAL_PRODUCT")) {
                    offer.setOfferType(OfferType.EXTERNAL_PRODUCT);
                } else if (productType.contains("FEE")) {
                    offer.setOfferType(OfferType.FEE);
                } else if (productType.contains("MONEY_PRODUCT")) {
                    offer.setOfferType(OfferType.MONEY_PRODUCT);
                } else if (productType.contains("ENTITLEMENT")) {
                    offer.setOfferType(OfferType.ENTITLEMENT);
                } else if (productType.contains("VAS_PRODUCT")) {
                    offer.setOfferType(OfferType.VAS_PRODUCT);
                } else if (productType.contains("COUPON_PRODUCT")) {
                    offer.setOfferType(OfferType.COUPON_PRODUCT);
                } else if (productType.contains("PRODUCT")){
                    offer.setOfferType(OfferType.PRODUCT);
                } else {
                    offer.setOfferType(OfferType.UNKNOWN);
                }
            }

            // Add the share schema if available 
            String shareSchema = clientProduct.getShareSchema();
            if (shareSchema != null) {
                // An unrecognised schema name throws here, and the outer catch drops the offer.
                offer.setShareSchema(ParcelableOffer.ShareSchema.valueOf(shareSchema));
            }

            // Exactly "PLAN" yields one plan, any type containing "BUNDLE" yields its flattened
            // sub-plans, and every other product type leaves the list empty.
            final ArrayList<ParcelablePlan> plansList = new ArrayList<>();

            if (productType != null) {
                if ("PLAN".equals(productType)) {   //Non-bundle plan
                    final ParcelablePlan plan = convertPlan(context, clientProduct);
                    plansList.add(plan);
                } else if (productType.contains("BUNDLE")) {     //Bundle

                    flattenBundlePlans(context, clientProduct, plansList);
                }
            }

            offer.setPlans(plansList);
            offer.setDisplayOrder(clientProduct.getDisplayOrder());
            offer.setDuration(clientProduct.getDuration());

            final String durationUnit = clientProduct.getDurationUnitType();
            if (durationUnit != null) {
                // Caught locally so an unknown unit only leaves the duration unit unset instead of
                // discarding the offer.
                try {
                    offer.setDurationUnit(ParcelableOffer.PlanDurationUnit.valueOf(durationUnit));
                } catch (Exception e) {
                    LOG.error("Plan duration type was not found: " + durationUnit);
                }
            }

            //Set the "eligible" flag
            offer.setEligible(clientProduct.isEligible());
            offer.setRestrictionMessages(clientProduct.getRestrictionMessages());
            offer.setBypassProductDetailsPage(clientProduct.isBypassProductDetailsPage());
            // Only the first media entry with display type "product_details" is used.
            for (final ClientSkuMedia media : clientProduct.getSkuMedias()) {
                if ("product_details".equals(media.getDisplayType())) {
                    offer.setProductDetailsImage(media.getUrl());
                    break;
                }
            }

            offer.setInventoryCount(clientProduct.getInventoryCount());

            return offer;
        } catch (Exception e) {
            LOG.debug("**** ERROR ***** Plan {} with id {} is invalid - throwing out *****", clientProduct.getName(), clientProduct.getDefaultSku());
            return null;
        }

    }

    /**
     * Flatten out the bundle tree into a list of plans as required by the UI layer
     * @param product product in the bundle
     * @param plansList The final flattened list of plans to provide to UI
     */
    private static void flattenBundlePlans(final Context context, final ClientProduct product, final ArrayList<ParcelablePlan> plansList) {
        // Depth-first, each child before its own children, and the bundle itself is never added.
        // For example, a bundle with children P1 (holding P1a) and P2 gives [P1, P1a, P2].
        for (final ClientProduct plan : product.getBundlePlans()) {
            final ParcelablePlan convertedPlan = convertPlan(context, plan);
            plansList.add(convertedPlan);
            flattenBundlePlans(context, plan, plansList);
        }
    }

    /**
     * Given a product - convert it into a ParcelablePlan
     * @param product
     * @return
     */
    public static ParcelablePlan convertPlan(final Context context, final ClientProduct product) {

        // There are three outcomes. A service policy type gives a typed plan with allowances. A
        // bundle without one gets allowances but no plan type. Any other product returns early
        // with only the fields set above.
        final ParcelablePlan plan = new ParcelablePlan();
        plan.setId(String.valueOf(product.getProductId()));
        plan.setSaasId(product.getSaasId());
        plan.setDisplayName(product.getName());
        plan.setShortDescription(product.getShortDescription());
        plan.setLongDescription(product.getLongDescription());
        plan.setIconHash(product.getIconUrl());
        plan.setHidden(BooleanUtils.isTrue(product.isHidden()));
        plan.setEligible(product.isEligible());
        plan.setUnlimited(BooleanUtils.isTrue(product.isUnlimited()));
        plan.setDisplayOrder(product.getDisplayOrder());

        final String servicePolicyTypeStr = product.getServicePolicyType();
        if (servicePolicyTypeStr != null) {
            final ClientServicePolicyType servicePolicyType = ClientServicePolicyType.valueOf(product.getServicePolicyType());

            //Categorize the offer into the different types (e.g DATA, VOICE, MESSAGING)
            switch (servicePolicyType) {
                case DATA:
                    plan.setPlanType(ParcelablePlan.PlanType.DATA);
                    break;
                case VOICE:
                    plan.setPlanType(ParcelablePlan.PlanType.VOICE);
                    break;
                case MESSAGING:
                    plan.setPlanType(ParcelablePlan.PlanType.MESSAGING);
                    break;
            }
        } else if (product.getProductId() != null && (product.getProductType().equals("BASIC_BUNDLE") || product.getProductType().equals("COMPOUND_BUNDLE"))) {
            //this is a bundle and it doesn't have a service policy plan
        } else {
            //some other kind of product -> don't set any of the information below
            return plan;
        }

        // For a bundle the plan type is still null here, so the allowance string below stays null
        // even though the limits are copied.
        plan.setAllowanceInBytes(product.getUsageLimitInBytes());
        plan.setAllowanceInSeconds(product.getUsageLimitInSeconds());
        plan.setAllowanceInMessages(product.getUsageLimitInMessages());
        plan.setAllowance(plan.getPlanType() != null ? Utilities.getAllowanceString(context, plan) : null);

        return plan;
    }


    /**
     * Convert the plantype to the offertype enum used by the Parcelable structures
     * @param planType
     * @return
     */
    public static OfferType convert(ParcelablePlan.PlanType planType)
    {
        // A missing plan type is treated as a bundle offer. A non-null constant not listed below
        // returns null.
        if (planType == null) return OfferType.BUNDLE;

        switch (planType)
        {
        case VOICE:
            return OfferType.VOICE;
        case MESSAGING:
            return OfferType.MESSAGING;
        case DATA:
            return OfferType.INTERNET;
        }

        return null;
    }

    /**
     * Convert OP ApiClient SubscriptionInformationRecord/PlanInfoRecord to the Plan Model object for UI layer
     * @param clientSubscription
     * @return
     */
    public static ParcelableOffer convert(final Context context, final SubscriptionInformationRecord clientSubscription, final String currency, final Long catalogId) {

        //Check if there is more than one plan
        final boolean hasMultiplePlans = clientSubscription.getPlanInformationRecords().size() > 1;

        //First go through and find the first visible plan - track whether there is more than one visible plan in the price plan
        int visibleCount = 0;
        PlanInformationRecord firstVisiblePlan = null;
        for (final PlanInformationRecord planRecord : clientSubscription.getPlanInformationRecords()) {
            if (!planRecord.isHidden()) {
                if (firstVisiblePlan == null)  firstVisiblePlan = planRecord;
                visibleCount++;
            }
        }
        // Returns null when there are no records or all of them are hidden. Past this point, at
        // least one record exists.
        if (firstVisiblePlan == null) return null;

        // Used when the first visible plan has no service plan type or a type not listed below.
        OfferType offerType = OfferType.INTERNET;

        if (firstVisiblePlan.getServicePlanType() != null) {
            switch (firstVisiblePlan.getServicePlanType()) {
                case DATA:
                    offerType = OfferType.INTERNET;
                    break;
                case VOICE:
                    offerType = OfferType.VOICE;
                    break;
                case MESSAGING:
                    offerType = OfferType.MESSAGING;
                    break;
            }
        }

        final ParcelableOffer offer = new ParcelableOffer();
        offer.setOfferType(offerType);
        offer.setBillingPeriod(ParcelableOffer.BillingPeriod.MONTHLY);  // TODO Move billing period in model object
        offer.setOfferClass(ParcelableOffer.OfferClass.PAID);
        offer.setCatalogId(catalogId);
        offer.setCatalogGuid(clientSubscription.getCategoryGuid());
        offer.setSaasId(clientSubscription.getSaasPlanId());
        offer.setShortDescription(clientSubscription.getShortDescription());
        offer.setDescription(clientSubscription.getLongDescription());
        offer.setDisplayPriceCurrency(clientSubscription.getDisplayPrice());

        //Convert the Display Price to non-formatted e.g. "359.0123"
        final double priceNumeric = clientSubscription.getDisplayPriceNumeric() != null ? Double.valueOf(clientSubscription.getDisplayPriceNumeric().doubleValue()) : 0.0;
        // A missing numeric price becomes 0.0.
        offer.setCurrentPrice(priceNumeric);
        // Replaces the value set from getDisplayPrice above, so the offer keeps the currency
        // argument.
        offer.setDisplayPriceCurrency(currency);

        //Actual servicePlanId refers to the first plan in the list
        offer.setId(clientSubscription.getPlanInformationRecords().iterator().next().getServicePlanId());
        offer.setOfferSku(clientSubscription.getSku());

        //With more than one visible plan, show the bundle name and bundle icon; otherwise show the name and icon of the first plan.
        offer.setIconHash(hasMultiplePlans && visibleCount > 1 ? clientSubscription.getProductIconHash() : clientSubscription.getPlanInformationRecords().iterator().next().getProductIconHash());
        offer.setName(hasMultiplePlans && visibleCount > 1 ? clientSubscription.getProductName() : clientSubscription.getPlanInformationRecords().iterator().next().getProductName());
        offer.setHidden(clientSubscription.isHidden());
        // With more than one visible plan the offer is never unlimited. Otherwise it copies the
        // first record's flag. For example, three records with one visible take the first record's
        // flag.
        offer.setUnlimited(!hasMultiplePlans || visibleCount <= 1 ? clientSubscription.getPlanInformationRecords().iterator().next().getIsUnlimited() : false);

        // Hidden records are converted too, in list order.
        for (PlanInformationRecord record : clientSubscription.getPlanInformationRecords()) {
            offer.getPlans().add(convertPlan(context, record));
        }
        return offer;
    }

    /**
     * Convert OP ApiClient SubscriptionInformationRecord/PlanInfoRecord to the Plan Model object for UI layer
     * @param clientSubscription
     * @param position display order of the offer
     * @return
     */
    public static ParcelableOffer convert(final Context context, final SubscriptionInformationRecord clientSubscription, final String currency,  final Long catalogId, int position) {
        final ParcelableOffer offer =  PlanConverter.convert(context, clientSubscription, currency, catalogId);
        // Display order is applied after the base conversion and overrides nothing else.
        if (offer != null) offer.setDisplayOrder(position);

        return offer;
    }
    /**
     * Convert an OP ApiClient PlanInformationRecord to the Plan Model object for UI layer
     * @param clientPlan
     * @return
     */
    public static ParcelablePlan convertPlan(final Context context, final PlanInformationRecord clientPlan) {

        // The plan id is the charging policy id, while the service plan id becomes the SaaS id.
        final ParcelablePlan plan = new ParcelablePlan();
        plan.setId(clientPlan.getChargingPolicyId());
        plan.setSaasId(clientPlan.getServicePlanId());
        plan.setDisplayName(clientPlan.getProductName());
        plan.setShortDescription(clientPlan.getShortDescription());
        plan.setLongDescription(clientPlan.getLongDescription());
        plan.setIconHash(clientPlan.getProductIconHash());
        plan.setHidden(BooleanUtils.isTrue(clientPlan.isHidden()));
        plan.setUnlimited(BooleanUtils.isTrue(clientPlan.getIsUnlimited()));

        if (clientPlan.getServicePlanType() != null) {
            switch (clientPlan.getServicePlanType()) {
                case DATA:
                    plan.setPlanType(ParcelablePlan.PlanType.DATA);
                    break;
                case VOICE:
                    plan.setPlanType(ParcelablePlan.PlanType.VOICE);
                    break;
                case MESSAGING:
                    plan.setPlanType(ParcelablePlan.PlanType.MESSAGING);
                    break;
            }
        }

        plan.setAllowanceInBytes(clientPlan.getUsageLimitInBytes());
        plan.setAllowanceInSeconds(clientPlan.getUsageLimitInSeconds());
        plan.setAllowanceInMessages(clientPlan.getUsageLimitInMessages());
        // The allowance string is built only when the service plan type mapped to a plan type.
        plan.setAllowance(plan.getPlanType() != null ? Utilities.getAllowanceString(context, plan) : null);
        plan.setDisplayOrder(clientPlan.getDisplayOrder());

        return plan;
    }


    /**
     * Convert the service plan and message plan type to the Client API UsageType enum
     * TODO: This function has only been implemented for the subscription plans - need to implement for the catalog plans type
     * @param planType
     * @param messageType
     * @return
     */
    public static ClientUsageType convertToUsageType(ServicePlanType planType, MessageType messageType) {

        // planType must not be null, because switching on null throws NullPointerException. A
        // messaging plan without a message type defaults to SMS, and unlisted types return null.
        switch (planType) {
            case VOICE:
                return ClientUsageType.Voice;
            case MESSAGING:
                return messageType != null ?  convertToMessageUsageType(messageType) : ClientUsageType.SMS;
            case DATA:
                return ClientUsageType.Data;
        }
        return null;
    }

    /**
     * Convert the message type to the Client API UsageType enum
     * @param messageType
     * @return
     */
    public static ClientUsageType convertToMessageUsageType(MessageType messageType) {

        // messageType must not be null. Message types other than SMS and MMS return null.
        switch (messageType) {
            case SMS:
                return ClientUsageType.SMS;
            case MMS:
                return ClientUsageType.MMS;
        }
        return null;
    }
}

/*
 * Converts client-side subscription data into the API record types used for display, working from
 * the top down: each subscription record becomes one output record, each of its plan records is
 * converted by convertPlan and linked back to that parent, and each plan's charging policies
 * become usage records through convertChargingPolicyDisplayRecord. Enum values are mapped constant
 * by constant. The status helpers turn unrecognised values into an UNKNOWN constant and log a
 * warning, while the product, message and plan-class mappings return null or leave the field
 * unset. Per-application byte usage is merged by application name before conversion. Everything is
 * static, and the only shared state is the logger.
 */
package com.brametor.android.core.common.converters;

import android.content.Context;

import com.brametor.android.api.MessageType;
import com.brametor.android.api.ParcelableApplicationSummaryRecord;
import com.brametor.android.api.ParcelableMessagingDetailRecord;
import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelablePlanInformationRecord.PlanShareSchemaType;
import com.brametor.android.api.ParcelablePlanInformationRecord.ServicePlanClass;
import com.brametor.android.api.ParcelablePlanInformationRecord.ServicePlanSubscriptionAllowanceType;
import com.brametor.android.api.ParcelablePlanInformationRecord.ServiceProductSubType;
import com.brametor.android.api.ParcelablePlanInformationRecord.ServiceProductType;
import com.brametor.android.api.ParcelableSubscriberUsageRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord.ActivationStatus;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord.SubscriptionDetailStatus;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord.SubscriptionStatus;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord.TerminationReason;
import com.brametor.android.api.ParcelableVoiceDetailRecord;
import com.brametor.android.api.ServicePlanType;
import com.brametor.android.api.UsageDirection;
import com.brametor.android.api.subscriptions.ParcelablePlanAllowance;
import com.brametor.android.core.common.R;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.charging.PlanUsageHelperImpl;
import com.brametor.client.core.model.PlanSubscriberAllowance;
import com.brametor.client.core.model.enums.ClientActivationStatus;
import com.brametor.client.core.model.enums.ClientMessagePlanType;
import com.brametor.client.core.model.enums.ClientPlanBillingPeriodCycleUnitType;
import com.brametor.client.core.model.enums.ClientPlanClass;
import com.brametor.client.core.model.enums.ClientProductSubType;
import com.brametor.client.core.model.enums.ClientProductType;
import com.brametor.client.core.model.enums.ClientSubscriptionDetailStatus;
import com.brametor.client.core.model.enums.ClientSubscriptionStatusType;
import com.brametor.client.core.model.enums.ClientSubscriptionTerminationReason;
import com.brametor.client.core.model.enums.ClientUsageDirection;
import com.brametor.client.core.op.model.ApplicationSummaryRecord;
import com.brametor.client.core.op.model.MessagingDetailRecord;
import com.brametor.client.core.op.model.PlanInformationRecord;
import com.brametor.client.core.op.model.SubscriberUsageRecord;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;
import com.brametor.client.core.op.model.VoiceDetailRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility to convert a SubscriptionInformationRecord into a suitable display version.
 */
public class SubscriptionInformationRecordConverter {
    /**
     * Shared by the status converters and the bundle check so that a fallback to an UNKNOWN
     * constant, or a bundle with no visible plan, leaves a warning instead of failing the
     * conversion.
     */
    public static final Logger LOG = LoggerFactory.getLogger(SubscriptionInformationRecordConverter.class);

    /**
     * Maps the client detail status to the API constant of the same name. A null input returns
     * null, so the field stays empty. Any constant outside the four listed reaches the default
     * branch, where the thrown exception is caught at once, logged, and turned into
     * STATUS_UNKNOWN.
     */
    private static ParcelableSubscriptionInformationRecord.SubscriptionDetailStatus convertSubscriptionDetailStatus(
            ClientSubscriptionDetailStatus subscriptionDetailStatus) {
        if (subscriptionDetailStatus == null) {
            return null;
        }
        try {
            switch (subscriptionDetailStatus) {
                case STATUS_UNKNOWN:
                    return SubscriptionDetailStatus.STATUS_UNKNOWN;
                case ACTIVE:
                    return SubscriptionDetailStatus.ACTIVE;
                case EXPIRED:
                    return SubscriptionDetailStatus.EXPIRED;
                case CONSUMED:
                    return SubscriptionDetailStatus.CONSUMED;
                default:
                    // The throw never leaves the method; it only routes unexpected constants into
                    // the catch below.
                    throw new IllegalArgumentException("Invalid SubscriptionDetailStatus " + subscriptionDetailStatus);
            }
        } catch (Exception ex) {
            LOG.warn("Subscription detail status invalid or not defined. Setting to STATUS_UNKNOWN.");
            return SubscriptionDetailStatus.STATUS_UNKNOWN;
        }
    }

    /**
     * Unlike the other status helpers, a null status is not passed through as null. The null check
     * throws inside the try, so a missing status and an unrecognised one both end up as
     * SubscriptionStatus.UNKNOWN with a warning. Callers therefore always receive a non-null
     * subscription status.
     */
    private static ParcelableSubscriptionInformationRecord.SubscriptionStatus convertSubscriptionStatus(
            ClientSubscriptionStatusType subscriptionStatus) {
        try {
            if (subscriptionStatus == null) {
                throw new IllegalArgumentException("SubscriptionStatus not defined (null)");
            }
            switch (subscriptionStatus) {
                case UNKNOWN:
                    return SubscriptionStatus.UNKNOWN;
                case PENDING:
                    return SubscriptionStatus.PENDING;
                case SUBSCRIBED:
                    return SubscriptionStatus.SUBSCRIBED;
                case FAILED:
                    return SubscriptionStatus.FAILED;
                case SUSPENDED:
                    return SubscriptionStatus.SUSPENDED;
                case EXPIRED:
                    return SubscriptionStatus.EXPIRED;
                case CANCELLED:
                    return SubscriptionStatus.CANCELLED;
                case EXCHANGED:
                    return SubscriptionStatus.EXCHANGED;
                case CONSUMED:
                    return SubscriptionStatus.CONSUMED;
                case TERMINATED:
                    return SubscriptionStatus.TERMINATED;
                case SUBSCRIBER_ACTIVATION_PENDING:
                    return SubscriptionStatus.SUBSCRIBER_ACTIVATION_PENDING;
                case TERMINATE_PENDING:
                    return SubscriptionStatus.TERMINATE_PENDING;
                default:
                    throw new IllegalArgumentException("Invalid SubscriptionStatus " + subscriptionStatus);

            }
        } catch (Exception ex) {
            LOG.warn("Subscription status invalid or not defined. Setting to UNKNOWN.");
            return SubscriptionStatus.UNKNOWN;
        }
    }

    /**
     * Null passes through as null. Any of the five known activation constants maps by name, and
     * anything else is caught and becomes UNKNOWN_ACTIVATION_STATUS.
     */
    private static ParcelableSubscriptionInformationRecord.ActivationStatus convertActivationStatus(
            ClientActivationStatus activationStatus) {

        if (activationStatus == null) {
            return null;
        }
        try {
            switch (activationStatus) {
                case UNKNOWN_ACTIVATION_STATUS:
                    return ActivationStatus.UNKNOWN_ACTIVATION_STATUS;
                case PENDING_ACTIVATION_STATUS:
                    return ActivationStatus.PENDING_ACTIVATION_STATUS;
                case ACTIVATED_ACTIVATION_STATUS:
                    return ActivationStatus.ACTIVATED_ACTIVATION_STATUS;
                case SUSPENDED_ACTIVATION_STATUS:
                    return ActivationStatus.SUSPENDED_ACTIVATION_STATUS;
                case TERMINATED_ACTIVATION_STATUS:
                    return ActivationStatus.TERMINATED_ACTIVATION_STATUS;
                default:
                    throw new IllegalArgumentException("Invalid ActivationStatus " + activationStatus);
            }
        } catch (Exception ex) {
            LOG.warn("Activation status invalid. Setting to UNKNOWN_ACTIVATION_STATUS.");
            return ActivationStatus.UNKNOWN_ACTIVATION_STATUS;
        }
    }

    /**
     * Follows the same pattern as the activation mapping: null yields null, the fourteen listed
     * reasons map by name, and any other constant falls back to UNKNOWN_REASON after a logged
     * warning.
     */
    private static ParcelableSubscriptionInformationRecord.TerminationReason convertTerminationReason(
            ClientSubscriptionTerminationReason terminationReason) {
        if (terminationReason == null) {
            return null;
        }
        try {
            switch (terminationReason) {
                case UNKNOWN_REASON:
                    return TerminationReason.UNKNOWN_REASON;
                case INSUFFICIENT_BALANCE:
                    return TerminationReason.INSUFFICIENT_BALANCE;
                case ACCOUNT_SUSPENDED:
                    return TerminationReason.ACCOUNT_SUSPENDED;
                case ACCOUNT_TERMINATED:
                    return TerminationReason.ACCOUNT_TERMINATED;
                case SUBSCRIBER_SUSPENDED:
                    return TerminationReason.SUBSCRIBER_SUSPENDED;
                case SUBSCRIBER_DEPROVISIONED:
                    return TerminationReason.SUBSCRIBER_DEPROVISIONED;
                case PLAN_EXPIRED:
                    return TerminationReason.PLAN_EXPIRED;
                case PURCHASE_ROLLBACK:
                    return TerminationReason.PURCHASE_ROLLBACK;
                case PLANOFFER_REJECTED:
                    return TerminationReason.PLANOFFER_REJECTED;
                case ZERO_ALLOWANCE:
                    return TerminationReason.ZERO_ALLOWANCE;
                case SUBSCRIPTION_REPLACEMENT:
                    return TerminationReason.SUBSCRIPTION_REPLACEMENT;
                case TERMINATE_ON_REPLACEMENT:
                    return TerminationReason.TERMINATE_ON_REPLACEMENT;
                case SUSPENSION_GRACE_PERIOD_EXCEEDED:
                    return TerminationReason.SUSPENSION_GRACE_PERIOD_EXCEEDED;
                case PLAN_CANCELLED:
                    return TerminationReason.PLAN_CANCELLED;
                default:
                    throw new IllegalArgumentException("Invalid TerminationReason " + terminationReason);
            }
        } catch (Exception ex) {
            LOG.warn("Termination reason invalid. Setting to UNKNOWN_REASON.");
            return TerminationReason.UNKNOWN_REASON;
        }
    }

    /**
     * Converts a Collection of SubscriptionInformationRecords into a List of
     * ParcelbleSubscriptionInformationRecords.
     */
    public static List<ParcelableSubscriptionInformationRecord> convert(
            final Context context,
            Collection<SubscriptionInformationRecord> sirs,
            final AppInfoService appInfoService, final String clientAppsUserId) {

        // The output list keeps the iteration order of the input collection. The collection is
        // iterated directly, so it must not be null; an empty collection gives an empty list.
        final List<ParcelableSubscriptionInformationRecord> result = new ArrayList<ParcelableSubscriptionInformationRecord>();
        for (SubscriptionInformationRecord sir : sirs) {
            result.add(convert(context, sir, appInfoService, clientAppsUserId));
        }
        return result;
    }

    /**
     * Converts a SubscriptionInformationRecord into a ParcelableSubscriptionInformation.
     */
    public static ParcelableSubscriptionInformationRecord convert(
            final Context context,
            SubscriptionInformationRecord sir,
            final AppInfoService appInfoService, final String clientAppsUserId) {

        // Builds one output record from a subscription. It copies scalar fields, maps the enum
        // fields through the helpers above, derives the billing-length text and epoch-millisecond
        // period bounds, and then converts every plan record. The context, app info service and
        // user id are only passed through to plan conversion, billing text and usage aggregation.
        final ParcelableSubscriptionInformationRecord result = new ParcelableSubscriptionInformationRecord();


        result.setProductName(sir.getProductName());
        result.setUserProductCode(sir.getUserProductCode());
        result.setSku(sir.getSku());
        result.setProductIconHash(sir.getProductIconHash());
        result.setHideUsageDetails(sir.isHideUsageDetails());
        result.setShortDescription(sir.getShortDescription());
        result.setLongDescription(sir.getLongDescription());
        result.setDisplayPriceNumeric(sir.getDisplayPriceNumeric());
        result.setExpiredTime(sir.getExpiredTime());
        result.setCategoryGuid(sir.getCategoryGuid());
        result.setSaasPlanId(sir.getSaasPlanId());
        // Display duration and unit types are delegated to their own converters, which are also
        // used for each plan record in convertPlan.
        result.setUsageDisplayDurationType(UsageDisplayDurationTypeConverter.convert(sir.getUsageDisplayDurationType()));
        result.setUsageDisplayUnitType(UsageDisplayUnitTypeConverter.convert(sir.getUsageDisplayUnitType()));
        result.setUsageDisplayLabel(sir.getUsageDisplayLabel());
        result.setSubscriptionDetailStatus(convertSubscriptionDetailStatus(sir.getSubscriptionDetailStatus()));
        result.setSubscriptionStatus(convertSubscriptionStatus(sir.getSubscriptionStatus()));
        result.setActivationStatus(convertActivationStatus(sir.getActivationStatus()));

        if (sir.isRecurring()) {
            result.setRecurring(true);
        } else {
            result.setOnetime(true);
        }
        result.setNumMandatoryCycles(sir.getNumMandatoryCycles());

        //length and type of billing cycle
        Integer billingPeriodCycleLength = sir.getBillingPeriodCycleLength();
        ClientPlanBillingPeriodCycleUnitType billingPeriodCycleUnits = sir.getBillingPeriodCycleUnits();
        // The billing-length text needs both values. If either the length or the unit is null, the
        // text stays unset instead of being built from partial data. This check also keeps
        // getBillingLengthString from switching on a null unit or unboxing a null length.
        if ((billingPeriodCycleLength != null) && (billingPeriodCycleUnits != null)) {
            result.setBillingLengthString(getBillingLengthString(context, billingPeriodCycleLength, billingPeriodCycleUnits));
        }
        
        // Start of the billing period
        Date billingPeriodStartDate = sir.getBillingPeriodStartDate();
        // Dates are carried as epoch milliseconds, and a missing date stays null rather than
        // becoming 0.
        result.setBillingPeriodStart(billingPeriodStartDate != null ? billingPeriodStartDate.getTime() : null);
        
        // End of the billing period
        Date billingPeriodEndDate = sir.getBillingPeriodEndDate();
        result.setBillingPeriodEnd(billingPeriodEndDate != null ? billingPeriodEndDate.getTime() : null);

        result.setTerminationDate(sir.getTerminationDate());
        result.setTerminationReason(convertTerminationReason(sir.getTerminationReason()));
        result.setDepletionDate(sir.getDepletionDate());
        result.setOnetime(sir.isOnetime());
        result.setRecurring(sir.isRecurring());
        result.setRepurchasable(sir.isRepurchasable());
        result.setBasePlan(sir.isBasePlan());
        result.setServicePlanSubscriptionId(sir.getServicePlanSubscriptionId());
        result.setBillingPeriod(sir.getBillingPeriod());
        result.setIsSuspended(sir.isSuspended());
        result.setProrated(sir.isProrated());
        result.setRenewNextCycle(sir.isRenewNextCycle());
        result.setPending(sir.isPending());
        result.setActive(sir.isActive());
        result.setHidden(sir.isHidden());
        result.setHasUnlimitedDuration(sir.hasUnlimitedDuration());
        result.setDisplayOrder(sir.getDisplayOrder());
        result.setGift(sir.isGift());


        result.setMaxBillingCycles(sir.getMaxBillingCycles());

        //add the plan information records
        final List<ParcelablePlanInformationRecord> parcelablePlanInfoRecords = new ArrayList<ParcelablePlanInformationRecord>();

        int numVisible = 0;
        // The plan collection is iterated without a null check, so a subscription must supply a
        // non-null (possibly empty) collection.
        final Collection<PlanInformationRecord> planInfoRecords = sir.getPlanInformationRecords();
        for (PlanInformationRecord pir : planInfoRecords) {
            final ParcelablePlanInformationRecord parcelablePlanInfoRecord = convertPlan(context, pir, appInfoService, clientAppsUserId);
            // Each converted plan gets a back-reference to the parent output record. The parent's
            // own plan list is only attached after the loop.
            parcelablePlanInfoRecord.setSubscriptionInformationRecord(result);
            parcelablePlanInfoRecords.add(parcelablePlanInfoRecord);
            // Counts plans that are not hidden. For example, three plans with two hidden give
            // numVisible = 1.
            numVisible += parcelablePlanInfoRecord.isHidden() ? 0 : 1;
        }

        // Warns only for a bundle: more than one plan, the subscription itself visible, and every
        // plan hidden. A single-plan subscription with a hidden plan, or a hidden subscription,
        // logs nothing.
        if (parcelablePlanInfoRecords.size() > 1 && !sir.isHidden() && numVisible == 0) {
            LOG.warn("Bundle subscription {} has no visible plan", sir.getServicePlanSubscriptionId());
        }
        
        result.setPlanInformationRecords(parcelablePlanInfoRecords);

        return result;
    }

    /**
     * Converts a PlanInformationRecord into a ParcelablePlanInformationRecord
     */
    private static ParcelablePlanInformationRecord convertPlan(
            final Context context,
            final PlanInformationRecord pir, 
            final AppInfoService appInfoService, final String clientAppsUserId) {

        // Converts one plan record. It copies descriptive and usage-limit fields, maps the
        // allowance, share-schema, plan-class, plan-type and message-type enums, and builds
        // per-subscriber allowances and charging-policy usage records. The context parameter is
        // not read here; appInfoService and clientAppsUserId are forwarded to
        // convertChargingPolicyDisplayRecord.
        final ParcelablePlanInformationRecord result = new ParcelablePlanInformationRecord();

        result.setProductName(pir.getProductName());
        result.setProductIconHash(pir.getProductIconHash());
        result.setHideUsageDetails(pir.isHideUsageDetails());
        result.setShortDescription(pir.getShortDescription());
        result.setLongDescription(pir.getLongDescription());
        // Overload resolution picks the ClientProductType and ClientProductSubType mappers below,
        // and both return null for null or unlisted values.
        result.setProductType(convert(pir.getProductType()));
        result.setProductSubType(convert(pir.getProductSubType()));
        result.setAdditionalStepUrl(pir.getAdditionalStepUrl());
        result.setUsageDisplayDurationType(UsageDisplayDurationTypeConverter.convert(pir.getUsageDisplayDurationType()));
        result.setUsageDisplayUnitType(UsageDisplayUnitTypeConverter.convert(pir.getUsageDisplayUnitType()));
        result.setUsageDisplayLabel(pir.getUsageDisplayLabel());


        result.setChargingPolicyId(pir.getChargingPolicyId());

        //Plan-specific members
        final List<ParcelablePlanAllowance> planAllowances = new ArrayList<ParcelablePlanAllowance>();
        final Collection<PlanSubscriberAllowance> allowances = pir.getAccountSubscriptions();
        // When the source allowance collection is null, setPlanAllowances is never called and the
        // output field keeps its default. An empty collection sets an empty list.
        if (allowances != null) {
            for (final PlanSubscriberAllowance allowance : allowances) {
                final ParcelablePlanAllowance parcelablePlanAllowance = new ParcelablePlanAllowance();
                parcelablePlanAllowance.setId(allowance.getId());
                parcelablePlanAllowance.setAllowancePercentage(allowance.getAllowancePercentage());
                parcelablePlanAllowance.setSubscriberIdentity(allowance.getSubscriberIdentity());
                parcelablePlanAllowance.setAllowanceUsed(allowance.getPercentageUsed());
                // Falls back to the subscriber's MDN, formatted as a national number by
                // PhoneNumberUtilities, when no nickname is given. A non-null nickname, even an
                // empty one, is used as is.
                parcelablePlanAllowance.setSubscriberNickname(((allowance.getSubscriberNickname() != null) ? allowance.getSubscriberNickname() : PhoneNumberUtilities.getFormattedNationalNumber(allowance.getSubscriberMdn())));
                parcelablePlanAllowance.setAllowanceSuspendedPercentage(allowance.getSuspendedAllowance());
                planAllowances.add(parcelablePlanAllowance);
            }
            result.setPlanAllowances(planAllowances);
        }

        // The client SHARABLE spelling maps to SHAREABLE, and any unlisted constant is treated as
        // EXCLUSIVE. Only a null allowance type leaves the field unset.
        if (pir.getAllowanceType() != null) {
            switch (pir.getAllowanceType()) {
            case ASSIGNABLE:
                result.setAllowanceType(ServicePlanSubscriptionAllowanceType.ASSIGNABLE);
                break;
            case SHARABLE:
                result.setAllowanceType(ServicePlanSubscriptionAllowanceType.SHAREABLE);
                break;
            case EXCLUSIVE:
                result.setAllowanceType(ServicePlanSubscriptionAllowanceType.EXCLUSIVE);
                break;
            default:
                result.setAllowanceType(ServicePlanSubscriptionAllowanceType.EXCLUSIVE);
            }
        }

        // Unlike the allowance type, an unlisted share schema hits a plain break, so the output
        // field stays unset instead of receiving a default.
        if (pir.getShareSchemaType() != null) {
            switch (pir.getShareSchemaType()) {
            case FAIR:
                result.setShareSchemaType(PlanShareSchemaType.FAIR);
                break;
            case GENEROUS:
                result.setShareSchemaType(PlanShareSchemaType.GENEROUS);
                break;
            case NEVER_GO_BELOW_USED:
                result.setShareSchemaType(PlanShareSchemaType.NEVER_GO_BELOW_USED);
                break;
            case PINATA:
                result.setShareSchemaType(PlanShareSchemaType.PINATA);
                break;
            case SHARE_SCHEMA_UNKNOWN:
                result.setShareSchemaType(PlanShareSchemaType.SHARE_SCHEMA_UNKNOWN);
                break;
            default:
                break;
            }
        }

        ClientPlanClass planClass = pir.getPlanClass();
        // Starts as null so that both a null class and an unlisted constant end up as a null plan
        // class on the output.
        ParcelablePlanInformationRecord.ServicePlanClass mappedPlanClass = null;
        if (planClass != null) {
            switch (planClass) {
            case CARRIER:
                mappedPlanClass = ServicePlanClass.CARRIER;
                break;
            case PAID:
                mappedPlanClass = ServicePlanClass.PAID;
                break;
            case SPONSORED:
                mappedPlanClass = ServicePlanClass.SPONSORED;
                break;
            default:
                mappedPlanClass = null;
            }
        }
        result.setPlanClass(mappedPlanClass);

        result.setTotalUsageInBytes(pir.getTotalUsageInBytes());
        result.setTotalUsageInSeconds(pir.getTotalUsageInSeconds());
        result.setTotalUsageInMessages(pir.getTotalUsageInMessages());

        result.setUsageLimitInBytes(pir.getUsageLimitInBytes());
        result.setUsageLimitInMessages(pir.getUsageLimitInMessages());
        result.setUsageLimitInSeconds(pir.getUsageLimitInSeconds());

        // The unlimited flag is copied as reported by the plan record, independent of the usage
        // limit fields above.
        result.setUnlimited(pir.getIsUnlimited());

        // Both fields are cleared first, so a null service plan type leaves them null, and a
        // message type exists only for messaging plans.
        result.setPlanType(null);
        result.setMessageType(null);
        if (pir.getServicePlanType() != null) {
            switch (pir.getServicePlanType()) {
            case VOICE:
                result.setPlanType(ServicePlanType.VOICE);
                break;
            case MESSAGING:
                result.setPlanType(ServicePlanType.MESSAGING);
                // A messaging plan always gets a message type: an unmapped or null message plan
                // type defaults to SMS.
                MessageType messageType = convert(pir.getMessagePlanType());
                result.setMessageType(messageType != null ? messageType : MessageType.SMS);
                break;
            default:
                // Every plan type other than VOICE and MESSAGING is reported as DATA.
                result.setPlanType(ServicePlanType.DATA);
            }
        }

        result.setServicePlanId(pir.getServicePlanId());

        //The list of subscriber usage records
        final Collection<SubscriberUsageRecord> usageRecords = pir.getChargingPolicies();
        // The usage list is always non-null; a null charging-policy collection yields an empty
        // list.
        List<ParcelableSubscriberUsageRecord> convertedEntries = new ArrayList<>();
        if(usageRecords != null) {
            for (SubscriberUsageRecord subscriberUsageRecord : usageRecords) {
                convertedEntries.add(convertChargingPolicyDisplayRecord(subscriberUsageRecord, appInfoService, clientAppsUserId));
            }
        }
        result.setSubscriberUsageRecords(convertedEntries);
        
        result.setHidden(pir.isHidden());
        result.setDisplayOrder(pir.getDisplayOrder());
        return result;
    }

    /**
     * Maps a product type by name. The switch has no default, so null or any unlisted constant
     * falls through to return null.
     */
    private static ParcelablePlanInformationRecord.ServiceProductType convert(
            ClientProductType productType) {
        if (productType != null) {
            switch (productType) {
                case ITSON_PLAN_TYPE:
                    return ServiceProductType.ITSON_PLAN_TYPE;
                case VAS_PRODUCT_TYPE:
                    return ServiceProductType.VAS_PRODUCT_TYPE;
                case COUPON:
                    return ServiceProductType.COUPON;
                case UNKNOWN_PRODUCT_TYPE:
                    return ServiceProductType.UNKNOWN_PRODUCT_TYPE;
            }
        }
        return null;
    }

    /**
     * Maps a product subtype by name, with the same fall-through to null for null or unlisted
     * constants.
     */
    private static ParcelablePlanInformationRecord.ServiceProductSubType convert(
            ClientProductSubType productSubType) {
        if (productSubType != null) {
            switch (productSubType) {
                case DOWNLOAD:
                    return ServiceProductSubType.DOWNLOAD;
                case ACTIVATE:
                    return ServiceProductSubType.ACTIVATE;
                case USE_IMMEDIATELY:
                    return ServiceProductSubType.USE_IMMEDIATELY;
                case PLAN:
                    return ServiceProductSubType.PLAN;
                case FEE:
                    return ServiceProductSubType.FEE;
                case ENTITLEMENT:
                    return ServiceProductSubType.ENTITLEMENT;
                case UNIQUE_CODE:
                    return ServiceProductSubType.UNIQUE_CODE;
                case UNIVERSAL_CODE:
                    return ServiceProductSubType.UNIVERSAL_CODE;
                case UNKNOWN_PRODUCT_SUBTYPE:
                    return ServiceProductSubType.UNKNOWN_PRODUCT_SUBTYPE;
            }
        }
        return null;
    }

    /**
     * Only SMS and MMS are mapped; everything else returns null, which convertPlan then replaces
     * with SMS.
     */
    private static MessageType convert(ClientMessagePlanType messagePlanType) {
        if (messagePlanType != null) {
            switch (messagePlanType) {
                case SMS:
                    return MessageType.SMS;
                case MMS:
                    return MessageType.MMS;
            }
        }
        return null;
    }

    /**
     * Converts a SubscriberUsageRecord into a ParcelableSubscriberUsageRecord.
     *
     * Note that this does not do an exact conversion. It will only return those
     * details that are useful for display - not necessarily ALL details.
     */
    public static ParcelableSubscriberUsageRecord convertChargingPolicyDisplayRecord(
            final SubscriberUsageRecord subscriberUsageRecord, final AppInfoService appInfoService, final String userId) {

        // Builds one usage record from a charging policy. It copies usage and limit counters,
        // chooses a plan type, aggregates application usage through
        // aggregateApplicationSummaryRecords, and converts voice and messaging detail records one
        // by one. The userId is used only as a fallback subscriber id.
        final ParcelableSubscriberUsageRecord result = new ParcelableSubscriberUsageRecord();
        //Basic fields
        result.setChargingPolicyId(subscriberUsageRecord.getChargingPolicyId());
        // defaultString turns a null nickname into an empty label, so the label is never null.
        result.setLabel(StringUtils.defaultString(subscriberUsageRecord.getSubscriberNickname()));
        result.setSubscriberUsageInBytes(subscriberUsageRecord.getSubscriberUsageInBytes());
        result.setSubscriberUsageInSeconds(subscriberUsageRecord.getSubscriberUsageInSeconds());
        result.setSubscriberUsageInMessages(subscriberUsageRecord.getSubscriberUsageInMessages());

        result.setUsageLimitInBytes(subscriberUsageRecord.getUsageLimitInBytes());
        result.setUsageLimitInSeconds(subscriberUsageRecord.getUsageLimitInSeconds());
        result.setUsageLimitInMessages(subscriberUsageRecord.getUsageLimitInMessages());
        
        result.setAllowancePercent(subscriberUsageRecord.getAllowancePercent());
        result.setAllowanceSuspendedPercent(subscriberUsageRecord.getSuspendedAllowance());

        // When the record carries no subscriber id, the caller's user id (clientAppsUserId from
        // convert) is used instead.
        result.setSubscriberId(subscriberUsageRecord.getSubscriberId() != null ? subscriberUsageRecord.getSubscriberId() : userId);

        //Based on the type of plan, we may need to initialize certain lists to be non-null
        if (subscriberUsageRecord.getPlanType() != null) {
            switch (subscriberUsageRecord.getPlanType()) {
                case VOICE:
                    result.setPlanType(ServicePlanType.VOICE);
                    //initialize voiceUsage to be non-null
                    result.setVoiceUsage(new ArrayList<ParcelableVoiceDetailRecord>());
                    break;
                case MESSAGING:
                    result.setPlanType(ServicePlanType.MESSAGING);
                    //initialize messagingUsage to be non-null
                    result.setMessagingUsage(new ArrayList<ParcelableMessagingDetailRecord>());
                    break;
                default:
                    result.setPlanType(ServicePlanType.DATA);
                    result.setApplicationUsage(new ArrayList<ParcelableApplicationSummaryRecord>());
            }
        }

        // Aggregation always returns a list, empty when there is nothing to summarise, so
        // applicationUsage is non-null for every plan type.
        result.setApplicationUsage(aggregateApplicationSummaryRecords(subscriberUsageRecord, appInfoService));

        //voice usage
        Collection<VoiceDetailRecord> voiceUsage = subscriberUsageRecord.getVoiceUsageDetails();
        // A null source leaves any list set in the switch above in place. Otherwise each detail
        // becomes one output entry in source order.
        if(voiceUsage != null) {
            List<ParcelableVoiceDetailRecord> voiceUsageDetails = new ArrayList<>();
            for(VoiceDetailRecord voiceDetailRecord : voiceUsage) {
                ParcelableVoiceDetailRecord voiceDetail = new ParcelableVoiceDetailRecord();
                voiceDetail.setTimestamp(voiceDetailRecord.getTimestamp());
                ClientUsageDirection direction = voiceDetailRecord.getDirection();
                if (direction != null) {
                    UsageDirection mappedDirection = null;
                    // Only the two known directions map. Any other constant throws an
                    // IllegalArgumentException that is not caught here, so it propagates out of
                    // this method and through convertPlan and convert. A null direction is allowed
                    // and stored as null.
                    switch (direction) {
                    case MOBILE_ORIGINATED:
                        mappedDirection = UsageDirection.MOBILE_ORIGINATED;
                        break;
                    case MOBILE_TERMINATED:
                        mappedDirection = UsageDirection.MOBILE_TERMINATED;
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid enum " + direction);
                    }
                    voiceDetail.setDirection(mappedDirection);
                } else {
                    voiceDetail.setDirection(null);
                }
                voiceDetail.setDirectoryNumber(voiceDetailRecord.getDirectoryNumber());
                // Duration is copied in milliseconds as reported by the detail record.
                voiceDetail.setDurationInMillis(voiceDetailRecord.getDurationInMillis());
                voiceUsageDetails.add(voiceDetail);
            }
            result.setVoiceUsage(voiceUsageDetails);
        }

        //messaging usage
        Collection<MessagingDetailRecord> messagingUsage = subscriberUsageRecord.getMessagingUsageDetails();
        // Mirrors the voice conversion but has no duration field. The same rule applies to an
        // unmapped direction, which throws out of this method.
        if(messagingUsage != null) {
            List<ParcelableMessagingDetailRecord> messagingUsageDetails = new ArrayList<>();
            for(MessagingDetailRecord messagingDetailRecord : messagingUsage) {
                ParcelableMessagingDetailRecord messagingDetailRecordParcelable = new ParcelableMessagingDetailRecord();
                messagingDetailRecordParcelable.setTimestamp(messagingDetailRecord.getTimestamp());
                ClientUsageDirection direction = messagingDetailRecord.getDirection();
                if (direction != null) {
                    UsageDirection mappedDirection = null;
                    switch (direction) {
                    case MOBILE_ORIGINATED:
                        mappedDirection = UsageDirection.MOBILE_ORIGINATED;
                        break;
                    case MOBILE_TERMINATED:
                        mappedDirection = UsageDirection.MOBILE_TERMINATED;
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid enum " + direction);
                    }
                    messagingDetailRecordParcelable.setDirection(mappedDirection);
                } else {
                    messagingDetailRecordParcelable.setDirection(null);
                }
                messagingDetailRecordParcelable.setDirectoryNumber(messagingDetailRecord.getDirectoryNumber());
                messagingUsageDetails.add(messagingDetailRecordParcelable);
            }
            result.setMessagingUsage(messagingUsageDetails);
        }

        return result;
    }

    /**
     * Takes a subscriberUsageRecord and aggregates the applicationSummaryRecords by application name
     * such that the list of applicationSummaryRecords has a row for each application or app group
     */
    public static List<ParcelableApplicationSummaryRecord> aggregateApplicationSummaryRecords(SubscriberUsageRecord subscriberUsageRecord,
            AppInfoService appInfoService) {
        // Sums byte usage per application name, so each application (or the combined unnamed
        // group) appears once, and each entry is converted together with the display name from
        // appInfoService. Without an app info service, or with a null or empty usage list, it
        // returns an empty list.
        List<ParcelableApplicationSummaryRecord> resultList = new ArrayList<ParcelableApplicationSummaryRecord>();

        List<ApplicationSummaryRecord> applicationUsageList = subscriberUsageRecord.getApplicationUsage();
        if (appInfoService == null || applicationUsageList == null || applicationUsageList.isEmpty()) {
            return resultList;
        }

        // The first map keys a running total record by application name. The second keeps, under
        // the same key, the display name returned by appInfoService for that name.
        Map<String, ApplicationSummaryRecord> applicationRecordMap = new HashMap<>();
        Map<String, String> displayNameToApplicationNameMap = new HashMap<>();

        for (final ApplicationSummaryRecord usageRecord : applicationUsageList) {
            // Only summarize usage records with > 0 bytes
            if (usageRecord.getBytes() <= 0) {
                continue;
            }

            // The literal name "unknown" and blank names are both treated as unnamed. They share
            // the null key, which HashMap allows, and so merge into a single row with a null
            // display name.
            String applicationName = !"unknown".equals(usageRecord.getApplicationName()) && !StringUtils.isBlank(usageRecord.getApplicationName()) ? usageRecord.getApplicationName() : null;

            // Display names are looked up only for real application names and only once per name,
            // because the lookup result is stored when the group is first created.
            String displayName = applicationName != null ? appInfoService.getAppDisplayName(applicationName) : null;

            ApplicationSummaryRecord recordToSummarize = applicationRecordMap.get(applicationName);
            if (recordToSummarize == null) {
                recordToSummarize = new ApplicationSummaryRecord();
                recordToSummarize.setApplicationName(applicationName);
                displayNameToApplicationNameMap.put(applicationName, displayName);
                // Each new group gets a helper holding the subscriber's total usage bytes from the
                // enclosing record. Every group for the same subscriber therefore carries the same
                // total.
                PlanUsageHelperImpl helper = new PlanUsageHelperImpl();
                helper.setTotalUsageBytes(subscriberUsageRecord.getSubscriberUsageInBytes());
                recordToSummarize.setSummaryHelper(helper);
                applicationRecordMap.put(applicationName, recordToSummarize);
            }

            // Bytes accumulate per group. For example, two records for the same application with
            // 100 and 250 bytes produce one entry holding 350 bytes.
            recordToSummarize.addBytes(usageRecord.getBytes());
        }

        // HashMap iteration order is unspecified, so the output rows do not follow the order of
        // the input records.
        for (Entry<String, ApplicationSummaryRecord> entry : applicationRecordMap.entrySet()) {
            ParcelableApplicationSummaryRecord parcelableRecord = ApplicationRecordConverter.convert(entry.getValue(), displayNameToApplicationNameMap.get(entry.getKey()));
            resultList.add(parcelableRecord);
        }
        return resultList;
    }

    /**
     * Builds text such as a cycle length with a unit. The plural resource is chosen when the
     * length is greater than 1, so 3 with MONTHS uses R.string.months and 1 uses R.string.month.
     * Lengths of 0 or below also take the singular form. The chosen resource string is the format
     * pattern and the length its argument. Callers must pass a non-null length and unit, as
     * convert checks first.
     */
    private static String getBillingLengthString(Context context, Integer billingPeriodCycleLength,
            ClientPlanBillingPeriodCycleUnitType billingPeriodCycleUnits) {
        int resId;
        switch (billingPeriodCycleUnits) {
        case DAYS:
            resId = billingPeriodCycleLength > 1 ? R.string.days : R.string.day;
            break;
        case HOURS:
            resId = billingPeriodCycleLength > 1 ? R.string.hours : R.string.hour;
            break;
        case MINUTES:
            resId = billingPeriodCycleLength > 1 ? R.string.minutes : R.string.minute;
            break;
        case MONTHS:
        // Aligned and plain monthly cycles share the same month wording, since alignment does not
        // change the displayed length.
        case MONTHS_ALIGNED:
            resId = billingPeriodCycleLength > 1 ? R.string.months : R.string.month;
            break;
        case WEEKS:
            resId = billingPeriodCycleLength > 1 ? R.string.weeks : R.string.week;
            break;
        default:
            // This shouldn't happen but it shouldn't prevent the string from being built.
            return String.format("%d", billingPeriodCycleLength);
        }
        // Formatting uses the default locale; the context is needed only to resolve the resource
        // string.
        return String.format(context.getString(resId), billingPeriodCycleLength);
    }
}

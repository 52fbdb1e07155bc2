/*
 * Wraps a plan's display settings: name, short and long descriptions, asset id, labels and display
 * order. It also carries flags for hidden, unlimited and unlimited-duration plans, plus three
 * display enums converted from their server values. String, Long and enum getters return null when
 * a field is absent, while the boolean getters fall back to false and the display order falls back
 * to 0. Nothing is derived at construction, so each getter reads the wrapped message on every
 * call.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientPolicyDisplayType;
import com.brametor.client.core.model.enums.ClientUsageDisplayDurationType;
import com.brametor.client.core.model.enums.ClientUsageDisplayUnitType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.partner.PartnerModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientPlanUx extends ClientBaseMessage<PartnerModel.PlanUx> {

    /**
     * Initialized from a byte array
     */
    public ClientPlanUx(byte[] byteArray, PersistableContext persistableContext) throws IOException {
        // Runs initializeInternal after the base constructor has returned; it is empty at present.
        super(byteArray, persistableContext);
        initializeInternal();
    }

    /**
     * Serializes after initializeInternal so that the stored bytes match the wrapped message.
     */
    public ClientPlanUx(PartnerModel.PlanUx value) throws IOException {
        super(value);
        initializeInternal();
        initializeSerializedMesssage();
    }

    @Override
    protected PartnerModel.PlanUx parseMessage() throws IOException {
        return PartnerModel.PlanUx.parseDelimitedFrom(new ByteArrayInputStream(this.serializedMessage));
    }

    @Override
    public String getPersistenceId(){
        // Unlike getId, this skips the has check, so an absent id yields the protobuf default
        // empty string rather than null.
        return wrappedMessage.getId();
    }

    public String getId() {
        if (wrappedMessage.hasId()) {
            return wrappedMessage.getId();
        }
        return null;
    }

    public String getName() {
        if (wrappedMessage.hasName()) {
            return wrappedMessage.getName();
        }
        return null;
    }

    /**
     * An unset flag reads as false, the same as an explicit false, so callers cannot tell the two
     * apart.
     */
    public boolean isHideUsageDetails() {
        if (wrappedMessage.hasHideUsageDetails()) {
            return wrappedMessage.getHideUsageDetails();
        }
        return false;

    }

    public String getShortDescription () {
        if (wrappedMessage.hasShortDescription()) {
            return wrappedMessage.getShortDescription();
        }
        return null;
    }

    public String getLongDescription() {
        if (wrappedMessage.hasLongDescription()) {
            return wrappedMessage.getLongDescription();
        }
        return null;
    }

    public String getAssetId() {
        if (wrappedMessage.hasAssetId()) {
            return wrappedMessage.getAssetId();
        }
        return null;
    }

    public String getPlanOfferId() {
        if (wrappedMessage.hasPlanOfferId()) {
            return wrappedMessage.getPlanOfferId();
        }
        return null;
    }

    public Long getUtcTimestamp() {
        if (wrappedMessage.hasUtcTimestamp()) {
            return wrappedMessage.getUtcTimestamp();
        }
        return null;
    }

    /**
     * @return the planOfferServicePolicyId
     */
    public String getPlanOfferServicePolicyId() {
        if (wrappedMessage.hasPlanOfferServicePolicyId()) {
            return wrappedMessage.getPlanOfferServicePolicyId();
        }
        return null;
    }

    /**
     * @return the policyDisplayType
     */
    public ClientPolicyDisplayType getPolicyDisplayType() {
        if (wrappedMessage.hasPolicyDisplayType()) {
            return ClientPolicyDisplayType.fromServerModel(wrappedMessage.getPolicyDisplayType());
        }
        return null;
    }
    /**
     * @return the usageDisplayLabel
     */
    public String getUsageDisplayLabel() {
        if (wrappedMessage.hasUsageDisplayLabel()) {
            return wrappedMessage.getUsageDisplayLabel();
        }
        return null;
    }

    public boolean isHidden() {
        if (wrappedMessage.hasIsHidden()) {
            return wrappedMessage.getIsHidden();
        }
        return false;
    }

    /**
     * An unset display order returns 0, which cannot be told apart from an explicit 0.
     */
    public int getDisplayOrder() {
        if (wrappedMessage.hasDisplayOrder()) {
            return wrappedMessage.getDisplayOrder();
        }
        return 0;
    }

    /**
     * @return the isUnlimited
     */
    public boolean isUnlimited() {
        if (wrappedMessage.hasIsUnlimited()) {
            return wrappedMessage.getIsUnlimited();
        }
        return false;
    }

    /**
     * Reads the isUnlimitedDuration flag, which is separate from the flag read by isUnlimited.
     */
    public boolean hasUnlimitedDuration() {
        if (wrappedMessage.hasIsUnlimitedDuration()) {
            return wrappedMessage.getIsUnlimitedDuration();
        }
        return false;
    }

    /**
     * @return the usageDisplayDurationType
     */
    public ClientUsageDisplayDurationType getUsageDisplayDurationType() {
        // Reads the durationType field and converts it with fromServerModel; returns null when the
        // field is absent.
        if (wrappedMessage.hasDurationType()) {
            return ClientUsageDisplayDurationType.fromServerModel(wrappedMessage.getDurationType());
        }
        return null;
    }

    /**
     * @return the usageDisplayUnitType
     */
    public ClientUsageDisplayUnitType getUsageDisplayUnitType() {
        if (wrappedMessage.hasUnitType()) {
            return ClientUsageDisplayUnitType.fromServerModel(wrappedMessage.getUnitType());
        }
        return null;
    }
    /**
     * Called by both constructors and empty at present; any state derived from the message belongs
     * here.
     */
    private void initializeInternal() {
        // No auxiliary initialization needed at this time
    }
}

/*
 * Declares only setters for display fields: product text, icon hash, usage display unit, duration
 * and label, and visibility and ordering flags. SubscriptionInformationRecord implements it, so
 * code holding a UxRecord can fill these fields without knowing the concrete record type.
 */
package com.brametor.client.core.op.model;

import com.brametor.client.core.model.enums.ClientUsageDisplayDurationType;
import com.brametor.client.core.model.enums.ClientUsageDisplayUnitType;

public interface UxRecord {
    public void setProductName(String productName);

    public void setShortDescription(String shortDescription);

    public void setLongDescription(String longDescription);

    public void setProductIconHash(String productIconHash);

    public void setUsageDisplayUnitType(ClientUsageDisplayUnitType usageDisplayUnitType);

    public void setUsageDisplayDurationType(ClientUsageDisplayDurationType usageDisplayDurationType);

    public void setUsageDisplayLabel(String usageDisplayLabel);

    public void setHideUsageDetails(boolean hideUsageDetails);

    public void setDisplayOrder(int displayOrder);

    public void setHidden(boolean isHidden);
}

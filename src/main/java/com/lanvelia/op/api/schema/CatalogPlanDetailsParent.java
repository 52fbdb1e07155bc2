/*
 * Adds cycle, minimum cycle, identifier, usage limit, display order and shareable type fields
 * between CatalogPlanDetails and its own parent. The accessors store and return values unchanged.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class CatalogPlanDetailsParent extends CatalogPlanDetailsParentParent implements Serializable {
    /**
     * Boolean getters are named getIsX rather than isX. A bean-based mapper therefore sees the
     * properties as isUnlimitedCycles and isNoMinimumCycles, and renaming the methods changes the
     * mapped names.
     */
    private Boolean isUnlimitedCycles;
    /**
     * The count is independent of isUnlimitedCycles. If the flag is true and a count is also set,
     * both values are kept.
     */
    private Integer cycleCount;
    private Boolean isNoMinimumCycles;
    private Integer minCycleCount;
    private String saasId;
    /**
     * Three separate Long limits, one each for bytes, messages and seconds. Null means unset, and
     * a plan may carry any combination of them.
     */
    private Long usageLimitInBytes;
    private Long usageLimitInMessages;
    private Long usageLimitInSeconds;
    /**
     * The display order is a boxed Integer, so an ordering by this field must handle null.
     */
    private Integer displayOrder;
    private String shareableType;

    public Boolean getIsUnlimitedCycles() {
        return isUnlimitedCycles;
    }

    public void setIsUnlimitedCycles(final Boolean isUnlimitedCycles) {
        this.isUnlimitedCycles = isUnlimitedCycles;
    }

    public Integer getCycleCount() {
        return cycleCount;
    }

    public void setCycleCount(final Integer cycleCount) {
        this.cycleCount = cycleCount;
    }

    public Boolean getIsNoMinimumCycles() {
        return isNoMinimumCycles;
    }

    public void setIsNoMinimumCycles(final Boolean isNoMinimumCycles) {
        this.isNoMinimumCycles = isNoMinimumCycles;
    }

    public Integer getMinCycleCount() {
        return minCycleCount;
    }

    public void setMinCycleCount(final Integer minCycleCount) {
        this.minCycleCount = minCycleCount;
    }

    public String getSaasId() {
        return saasId;
    }

    public void setSaasId(final String saasId) {
        this.saasId = saasId;
    }

    public Long getUsageLimitInBytes() {
        return usageLimitInBytes;
    }

    public void setUsageLimitInBytes(final Long usageLimitInBytes) {
        this.usageLimitInBytes = usageLimitInBytes;
    }

    public Long getUsageLimitInMessages() {
        return usageLimitInMessages;
    }

    public void setUsageLimitInMessages(final Long usageLimitInMessages) {
        this.usageLimitInMessages = usageLimitInMessages;
    }

    public Long getUsageLimitInSeconds() {
        return usageLimitInSeconds;
    }

    public void setUsageLimitInSeconds(final Long usageLimitInSeconds) {
        this.usageLimitInSeconds = usageLimitInSeconds;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(final Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getShareableType() {
        return shareableType;
    }

    public void setShareableType(final String shareableType) {
        this.shareableType = shareableType;
    }
}

package com.lanvelia.op.api.schema;

import java.io.Serializable;

/**
 * The texts that every catalog entry carries: Plan and Product inherit them through
 * CatalogPlanDetailsParent.
 */
public class CatalogPlanDetailsParentParent implements Serializable {

    private String shortDescription;
    private String longDescription;
    private String iconUrl;

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}

/*
 * Immutable holder of one order line's display values, filled by ClientOrder.getClientOrderItems
 * with prices already formatted as strings. Fields are set once in the constructor and only read
 * through getters.
 */
package com.brametor.android.core.ui.order;

import java.util.List;

class ClientOrderItem {
    private final String title;
    private final String subtitle;
    private final String currentPrice;
    /**
     * Null when there is no separate retail price to show, that is when sale and retail amounts
     * match or an exchange difference is shown.
     */
    private final String originalPrice;
    private final String iconUrl;
    /**
     * The list passed in is stored as given and returned by the getter without copying.
     */
    private final List<ClientOfferData> clientOfferDatas;
    /**
     * The caller has already defaulted this to false when the server leaves it null.
     */
    private final boolean hidden;
    private final String shortDescription;
    private final String longDescription;

    public List<ClientOfferData> getClientOfferDatas() {
        return clientOfferDatas;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isHidden() {
        return hidden;
    }

    public ClientOrderItem(String title,
                    String subtitle,
                    String currentPrice,
                    String originalPrice,
                    String iconUrl,
                    List<ClientOfferData> clientOfferDatas,
                    boolean hidden, String shortDescription, String longDescription) {
        this.title = title;
        this.subtitle = subtitle;
        this.currentPrice = currentPrice;
        this.originalPrice = originalPrice;
        this.iconUrl = iconUrl;
        this.clientOfferDatas = clientOfferDatas;
        this.hidden = hidden;
        this.shortDescription = shortDescription;
        this.longDescription = longDescription;
    }

    public String getShortDescription() { return shortDescription; }

    public String getLongDescription() { return longDescription; }


}

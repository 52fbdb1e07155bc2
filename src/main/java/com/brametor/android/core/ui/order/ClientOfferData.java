package com.brametor.android.core.ui.order;

/**
 * Display-ready row for one discount offer of an order or an order item. The value is the
 * discount already formatted as a string.
 */
class ClientOfferData {
    private final String title;
    private final String subtitle;
    private final String value;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getValue() {
        return value;
    }

    public ClientOfferData(String title, String subtitle, String value) {
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
    }
}

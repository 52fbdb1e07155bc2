package com.jaltatix.messaging.core.model;

import java.io.Serializable;

/**
 * A saved card as the server describes it: its brand and the last four digits of its number.
 */
public class CardSummaryDto implements Serializable {
    private String brand;
    private String last4;

    public String getBrand() {
        return brand;
    }

    public String getLast4() {
        return last4;
    }
}

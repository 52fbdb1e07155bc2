package com.jaltatix.messaging.core;

import com.jaltatix.messaging.core.model.CardSummaryDto;

import java.io.Serializable;

/**
 * BrandMessenger credit card summary model
 * Use it to get information about a card which was previously added/filled
 */
public class CardSummary implements Serializable {
    private final CardSummaryDto summaryDto;

    /**
     * Package-private, so instances are created only within this package; the getters read the DTO
     * directly and need it to be non-null.
     */
    CardSummary(CardSummaryDto summaryDto) {
        this.summaryDto = summaryDto;
    }

    public String getBrand() {
        return summaryDto.getBrand();
    }

    public String getLast4() {
        return summaryDto.getLast4();
    }
}

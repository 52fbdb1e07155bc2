/*
 * Serializable holder for entered card details. The expiry text is stored raw and split into month
 * and year only when asked. Both getters share one parser, which returns null when the text lacks
 * a slash, has too few parts or holds a non-numeric part.
 */
package com.jaltatix.messaging.com.devmarvel.creditcardentry.library;

import java.io.Serializable;

public class CreditCard implements Serializable {
    private final String cardNumber;
    private final String expDate;
    private final String securityCode;
    private final String zipCode;
    private final CardType cardType;

    public CreditCard(String cardNumber, String expDate, String securityCode, String zipCode, CardType cardType) {
        this.cardNumber = cardNumber;
        this.expDate = expDate;
        this.securityCode = securityCode;
        this.zipCode = zipCode;
        this.cardType = cardType;
    }

    // Returns the numeric part at the given index of an "MM/YY" style date, or null if it cannot be parsed
    private Integer parseExpDatePart(int part) {
        if (expDate != null && expDate.contains("/")) {
            String[] splitedDate = expDate.split("/");
            // At least two parts are needed, so "12/" splits to just ["12"] and gives null for
            // both month and year, while "12/25/x" still reads 12 and 25.
            if (splitedDate.length > 1) {
                try {
                    // Given "07/26", index 0 gives 7 and index 1 gives 26. The year stays as
                    // written, and Integer.valueOf does not trim, so " 07/26" yields a null month.
                    return Integer.valueOf(splitedDate[part]);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public Integer getExpMonth() {
        return parseExpDatePart(0);
    }

    public Integer getExpYear() {
        return parseExpDatePart(1);
    }

    public String getSecurityCode() {
        return securityCode;
    }

    @Override
    public String toString() {
        return "CreditCard{" +
            "cardNumber='" + cardNumber + '\'' +
            ", expDate='" + expDate + '\'' +
            ", securityCode='" + securityCode + '\'' +
            ", zipCode='" + zipCode + '\'' +
            ", cardType=" + cardType +
            '}';
    }
}

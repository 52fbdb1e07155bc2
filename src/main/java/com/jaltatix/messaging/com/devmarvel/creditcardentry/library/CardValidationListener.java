/*
 * Callback pair that receives the card once it is judged valid or invalid.
 */
package com.jaltatix.messaging.com.devmarvel.creditcardentry.library;

public interface CardValidationListener {
    void cardValid(CreditCard card);

    void cardInvalid(CreditCard card);
}

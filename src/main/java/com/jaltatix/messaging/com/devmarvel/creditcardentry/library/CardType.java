package com.jaltatix.messaging.com.devmarvel.creditcardentry.library;

/**
 * The card networks the card entry tells apart; INVALID when the number matches none.
 */
public enum CardType {
    VISA,
    MASTERCARD,
    AMEX,
    DISCOVER,
    INVALID
}

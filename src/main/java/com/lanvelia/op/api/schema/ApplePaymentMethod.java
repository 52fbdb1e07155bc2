package com.lanvelia.op.api.schema;

import java.io.Serializable;

/**
 * The payment method part of an ApplePayRequest. The client reads none of its fields, so it
 * declares none; the mapper skips the ones the server sends.
 */
public class ApplePaymentMethod implements Serializable {
}

package com.lanvelia.op.api.schema;

import java.io.Serializable;

/**
 * A fulfillment group of an Order. The client reads none of its fields, so it declares none; the
 * mapper skips the ones the server sends.
 */
public class FulfillmentGroup implements Serializable {
}

package com.lanvelia.op.api.schema;

import java.io.Serializable;

/**
 * A fee event of an AccountSubscriptionCycleEvent. The client reads none of its fields, so it
 * declares none; the mapper skips the ones the server sends.
 */
public class FeeCycleEvent implements Serializable {
}

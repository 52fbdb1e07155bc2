package com.lanvelia.op.api.schema;

import java.io.Serializable;

/**
 * The offer details of an AdditionalOfferInfo. The client reads none of its fields, so it declares
 * none; the mapper skips the ones the server sends.
 */
public class OfferInfo implements Serializable {
}

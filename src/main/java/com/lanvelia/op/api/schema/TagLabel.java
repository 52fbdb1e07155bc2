package com.lanvelia.op.api.schema;

import java.io.Serializable;

/**
 * One entry of TagLabels. The client reads none of its fields, so it declares none; the mapper
 * skips the ones the server sends.
 */
public class TagLabel implements Serializable {
}

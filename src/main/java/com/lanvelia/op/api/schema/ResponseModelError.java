package com.lanvelia.op.api.schema;

import java.io.Serializable;

/**
 * An error entry of the cycle event responses. The client reads none of its fields, so it declares
 * none; the mapper skips the ones the server sends.
 */
public class ResponseModelError implements Serializable {
}

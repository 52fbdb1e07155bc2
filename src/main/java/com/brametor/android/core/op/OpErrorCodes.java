/*
 * Lists operation error codes, each exposing its numeric code through value().
 */
package com.brametor.android.core.op;

public enum OpErrorCodes {
    MAX_SUBSCRIBERS_REACHED (444);

    private final long errorCode;

    OpErrorCodes(long value) {
        this.errorCode = value;
    }

    public long value() {
        return errorCode;
    }


}

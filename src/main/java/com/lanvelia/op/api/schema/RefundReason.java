/*
 * Wraps a single refund reason string in a serializable bean, and no value is checked or required.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class RefundReason implements Serializable
{
    private String refundReason;

    public String getRefundReason()
    {
        return refundReason;
    }

    public void setRefundReason(String refundReason)
    {
        this.refundReason = refundReason;
    }
}

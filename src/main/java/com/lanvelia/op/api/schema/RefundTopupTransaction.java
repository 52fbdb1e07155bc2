/*
 * Describes a top-up refund request: an optional partial amount, a free-text reason and a flag
 * limiting the refund to credit card, all stored without checks.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class RefundTopupTransaction implements Serializable
{
    private Money partialRefundAmount;
    private String reason;
    /**
     * Boxed flag, so it can be null as well as true or false, and unboxing null throws
     * NullPointerException.
     */
    private Boolean refundCreditCardOnly;

    public String getReason()
    {
        return reason;
    }

    public void setReason(String reason)
    {
        this.reason = reason;
    }

    public Money getPartialRefundAmount()
    {
        return partialRefundAmount;
    }

    public void setPartialRefundAmount(Money partialRefundAmount)
    {
        this.partialRefundAmount = partialRefundAmount;
    }

    public Boolean getRefundCreditCardOnly()
    {
        return refundCreditCardOnly;
    }

    public void setRefundCreditCardOnly(Boolean refundCreditCardOnly)
    {
        this.refundCreditCardOnly = refundCreditCardOnly;
    }
}

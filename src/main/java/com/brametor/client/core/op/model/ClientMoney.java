/*
 * Read-only wrapper over a schema Money message that returns its Double amount and currency
 * exactly as stored, with no defaulting or rounding.
 */
package com.brametor.client.core.op.model;

import com.lanvelia.op.api.schema.Money;

public class ClientMoney extends ClientBaseOpModel<Money>
{
    public ClientMoney(Money wrappedMessage)
    {
        super(wrappedMessage);
    }

    public ClientMoney()
    {
        this(new Money());
    }

    public Double getAmount()
    {
        return wrappedMessage.getAmount();
    }

    public String getCurrency()
    {
        return wrappedMessage.getCurrency();
    }

}

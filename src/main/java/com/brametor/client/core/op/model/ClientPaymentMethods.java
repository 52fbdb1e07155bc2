/*
 * Wraps a PaymentMethods message and keeps a list of ClientPaymentMethod wrappers, which the
 * constructor fills and which is refilled on read while it is still empty.
 */
package com.brametor.client.core.op.model;

import com.lanvelia.op.api.schema.PaymentMethod;
import com.lanvelia.op.api.schema.PaymentMethods;

import java.util.ArrayList;
import java.util.List;

public class ClientPaymentMethods extends ClientBaseOpModel<PaymentMethods>
{
    /**
     * Mutable and returned directly by getPaymentMethods, so changes a caller makes to the list
     * are seen by later calls.
     */
    List<ClientPaymentMethod> paymentMethods = new ArrayList<ClientPaymentMethod>();

    public ClientPaymentMethods(PaymentMethods wrappedMessage)
    {
        super(wrappedMessage);
        for (PaymentMethod pm : wrappedMessage.getPaymentMethods()){
            paymentMethods.add(new ClientPaymentMethod(pm));
        }
    }

    public ClientPaymentMethods()
    {
        this(new PaymentMethods());
    }

    
    public List<ClientPaymentMethod> getPaymentMethods()
    {
        // Read from JSON, the model is filled after the constructor wrapped an empty one.
        if (paymentMethods.isEmpty()) {
            // If the message also has no methods the list stays empty, and the wrapped list is
            // read again on every call.
            for (PaymentMethod pm : wrappedMessage.getPaymentMethods()){
                paymentMethods.add(new ClientPaymentMethod(pm));
            }
        }
        return paymentMethods;
    }


}

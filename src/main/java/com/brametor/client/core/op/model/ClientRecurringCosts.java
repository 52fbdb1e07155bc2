package com.brametor.client.core.op.model;

import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.RecurringCost;
import com.lanvelia.op.api.schema.RecurringCosts;

import java.util.List;

/**
 * Represents the billing of the various recurring costs. These are the ones billed regularly and repeatedly.
 * The individual component DTOs are reused and not defined here.
 */
public class ClientRecurringCosts extends ClientBaseOpModel<RecurringCosts> {

    /**
     * Wraps an empty RecurringCosts.
     */
    public ClientRecurringCosts() {
        this(new RecurringCosts());
    }

    public ClientRecurringCosts(RecurringCosts recurringCosts) {
        super(recurringCosts);
    }

    /**
     * @return individual recurring costs
     */
    public List<RecurringCost> getCosts() {
        // Returns the wrapped message's list directly. This wrapper neither copies nor converts
        // it.
        return wrappedMessage.getCosts();
    }

    /**
     * @return total of all recurring costs
     */
    public Money getTotalCosts() {
        // Read as stored. It is not recomputed from getCosts.
        return wrappedMessage.getTotalCosts();
    }
}

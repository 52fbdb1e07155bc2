/*
 * Pairs a list of recurring cost entries with a total that is set separately and never summed from
 * the list.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecurringCosts implements Serializable
{
    /**
     * Starts empty, so getCosts is non-null unless setCosts stores null; callers get this same
     * list, not a copy.
     */
    private List<RecurringCost> costs = new ArrayList();
    private Money totalCosts;

    public List<RecurringCost> getCosts()
    {
        return costs;
    }

    public void setCosts(List<RecurringCost> costs)
    {
        this.costs = costs;
    }

    public Money getTotalCosts()
    {
        return totalCosts;
    }

    public void setTotalCosts(Money totalCosts)
    {
        this.totalCosts = totalCosts;
    }
}

package com.brametor.android.core.ui.plans;

import android.support.v4.app.FixedFragment;

import com.brametor.client.core.op.model.BigDecimalMoney;

/**
 * Base class for price change fragments for base plans
 */
public abstract class PriceChangeBaseFragment extends FixedFragment {

    /**
     * Set the new price for the price fragment.
     *
     * @param newPrice The new price.
     */
    public abstract void setNewPrice(BigDecimalMoney newPrice);

    /**
     * Sets up the prices for the users
     *
     * @param currentUsagePrice The current usage price
     * @param currentOtherPrice The current other price
     * @param newUsagePrice     The changed usage price
     * @param newOtherPrice     The changed other price
     */
    public void setPrices(BigDecimalMoney currentUsagePrice, BigDecimalMoney currentOtherPrice,
                          BigDecimalMoney newUsagePrice, BigDecimalMoney newOtherPrice){}

    /**
     * @param aligned TRUE if the members are already aligned.
     */
    public void setBasePlanProperties(boolean aligned) {}

    /**
     * @param currPrice the current Price for the account.
     */
    public void setCurrPrice(BigDecimalMoney currPrice){}

    /**
     * Set new line fees for base plan proration (i.e. one time line fees etc.)
     *
     * @param newLineFee the new line fee
     */
    public void setNewLineFee(BigDecimalMoney newLineFee) {
    }

    /**
     * update the UI for this price fragment
     */
    public void update(){}
}

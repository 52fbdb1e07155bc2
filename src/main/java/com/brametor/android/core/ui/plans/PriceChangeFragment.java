/*
 * Shows the current price, the new price and their difference in three text views, plus a
 * sub-header whose wording depends on whether members are aligned. Setters may run before
 * onCreateView, so each one stores its value and updates a view only if that view exists; onResume
 * then calls update to push the stored values into the views. Setting a price equal to the last
 * one set is ignored, so repeated calls do not refresh or blink the views again.
 */
package com.brametor.android.core.ui.plans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.op.model.BigDecimalMoney;

import sa.ixsabex.app2.R;

public class PriceChangeFragment extends PriceChangeBaseFragment {

    /**
     * These start as default instances so a difference can be computed before both prices have
     * been set.
     */
    BigDecimalMoney newPrice = new BigDecimalMoney();
    BigDecimalMoney currPrice = new BigDecimalMoney();

    TextView currentPriceText, newPriceText, differencePriceText;

    View rootView;

    private boolean isAligned;

    /**
     * These are used only to skip repeated setter calls; null means no value has been set yet.
     */
    private BigDecimalMoney lastCurrentPrice = null;
    private BigDecimalMoney lastNewPrice = null;

    // This is the header to show price difference between current and upgrade/downgrade
    private TextView priceDiffSubHeader;

    public static PriceChangeFragment newInstance() {
        return new PriceChangeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.price_change, null);
        priceDiffSubHeader = (TextView) rootView.findViewById(R.id.base_plan_cost_difference);
        newPriceText = (TextView) rootView.findViewById(R.id.price_new);
        currentPriceText = (TextView) rootView.findViewById(R.id.price_current);
        differencePriceText = (TextView) rootView.findViewById(R.id.price_difference);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    /**
     * @param aligned TRUE if the members are already aligned
     */
    @Override
    public void setBasePlanProperties(boolean aligned) {
        isAligned = aligned;
        updateSubHeader();
    }

    protected void updateSubHeader() {
        if (priceDiffSubHeader != null) {
            priceDiffSubHeader.setText(isAligned ? R.string.base_plan_monthly_difference : R.string.base_plan_cost_difference);
        }
    }

    @Override
    public void setNewPrice(BigDecimalMoney price) {
        // For example, calling with 45.00 twice updates and blinks the view only the first time.
        if ((lastNewPrice != null) && lastNewPrice.equals(price)) {
            return;
        } else {
            lastNewPrice = price;
        }

        newPrice = price;
        updateNewPrice();
    }

    protected void updateNewPrice() {
        if (newPriceText != null) {
            newPriceText.setText(Utilities.getDisplayPrice(getActivity(), newPrice));
            Utilities.blinkView(newPriceText, 500);
            updateDiffPrice();
        }
    }

    @Override
    public void setCurrPrice(BigDecimalMoney price){
        if ((lastCurrentPrice != null) && lastCurrentPrice.equals(price)) {
            return;
        } else {
            lastCurrentPrice = price;
        }

        currPrice = price;
        updateCurrPrice();
    }

    protected void updateCurrPrice() {
        if (currentPriceText != null) {
            currentPriceText.setText(Utilities.getDisplayPrice(getActivity(), currPrice));
            Utilities.blinkView(currentPriceText, 500);
            updateDiffPrice();
        }
    }

    protected void updateDiffPrice() {
        if (differencePriceText != null) {
            // For a new price of 45.00 and a current price of 50.00, the difference shown is
            // -5.00.
            BigDecimalMoney diffPrice = new BigDecimalMoney(newPrice).subtract(currPrice);
            differencePriceText.setText(Utilities.getDisplayPrice(getActivity(), diffPrice));
            Utilities.blinkView(differencePriceText, 500);
        }
    }


    @Override
    public void update() {
        // Each of the first two calls also refreshes the difference, so the difference view is
        // updated twice.
        updateNewPrice();
        updateCurrPrice();
        updateSubHeader();
    }
}

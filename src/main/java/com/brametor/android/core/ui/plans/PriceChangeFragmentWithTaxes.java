/*
 * Displays a plan price breakdown: plan price, activation fee, line fee, taxes and their total. A
 * boolean argument decides whether the fee, tax and total rows are visible. Prices may arrive
 * before or after the views exist. The setters store values in fields, and onCreateView writes
 * whatever the fields hold at that moment. setNewPrice and setNewLineFee also update and blink
 * their text at once if the view is already built. The sub-header wording follows a stored
 * alignment flag, which is reapplied when the view is created.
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

/**
 * Shows the order details.
 *
 */
public class PriceChangeFragmentWithTaxes extends PriceChangeBaseFragment {

    /**
     * Price fields start as empty money objects, so they are non-null even if no setter runs
     * before onCreateView formats them.
     */
    private BigDecimalMoney newPrice = new BigDecimalMoney();
    /**
     * Unlike the other prices, setPrices never replaces totalPrice; it calls methods on this
     * existing object.
     */
    private BigDecimalMoney totalPrice = new BigDecimalMoney();
    private BigDecimalMoney activationPrice = new BigDecimalMoney();
    private BigDecimalMoney linePrice = new BigDecimalMoney();
    private BigDecimalMoney taxesPrice = new BigDecimalMoney();
    /**
     * Kept so an alignment set before the views exist is still applied in onCreateView.
     */
    private boolean isAligned;
    /**
     * The view fields stay null until onCreateView runs, which is why every setter checks them
     * first.
     */
    private TextView newPriceSubHeader;

    private TextView newPriceText;
    private TextView activationPriceText;
    private TextView linePriceText;
    private TextView taxesPriceText;
    private TextView totalPriceText;
    private View rootView;

    /**
     * Argument key for the flag that shows or hides the activation, line fee, taxes and total
     * rows.
     */
    public static final String DISPLAY_ALL = "DISPLAY_ALL";

    /**
     * Use this factory rather than the bare constructor, because onCreateView reads the display
     * flag back from the arguments bundle.
     */
    public static PriceChangeFragmentWithTaxes newInstance(boolean displayAll) {
        PriceChangeFragmentWithTaxes fragment = new PriceChangeFragmentWithTaxes();
        Bundle args = new Bundle();
        args.putBoolean(DISPLAY_ALL, displayAll);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	boolean displayAll = getArguments().getBoolean(DISPLAY_ALL);

        rootView = inflater.inflate(R.layout.price_change_with_taxes, null);
        
        // When the flag is true, the activation, line fee and total rows are shown, and the taxes
        // row keeps its layout visibility. When false, all four rows are hidden.
        if (displayAll) {
        	rootView.findViewById(R.id.activation_fee_line).setVisibility(View.VISIBLE);
        	rootView.findViewById(R.id.line_fee_line).setVisibility(View.VISIBLE);
        	rootView.findViewById(R.id.total_line).setVisibility(View.VISIBLE);
        } else {
        	rootView.findViewById(R.id.activation_fee_line).setVisibility(View.GONE);
        	rootView.findViewById(R.id.line_fee_line).setVisibility(View.GONE);
        	
        	// The taxes row and its price text (see the check below) may be absent from the
        	// layout, so both are null-checked, unlike the other rows.
        	View ourTaxesView = rootView.findViewById(R.id.taxes_line);
        	
        	if (ourTaxesView != null) {
        		ourTaxesView.setVisibility(View.GONE);
        	}
        	
        	rootView.findViewById(R.id.total_line).setVisibility(View.GONE);
        }
        
        newPriceSubHeader = (TextView) rootView.findViewById(R.id.oobe_place_order_plan_cost);

        newPriceText = (TextView) rootView.findViewById(R.id.price_plans);
        activationPriceText = (TextView) rootView.findViewById(R.id.price_activation_fee);
        linePriceText = (TextView) rootView.findViewById(R.id.price_line_fee);
        taxesPriceText = (TextView) rootView.findViewById(R.id.price_taxes);        
        totalPriceText = (TextView) rootView.findViewById(R.id.price_total);

        // Reapplies the stored alignment now that the sub-header exists, since an earlier call
        // could only store the flag.
        setBasePlanProperties(this.isAligned);
        // Shows the stored prices, including any values that setters saved before the view
        // existed.
        newPriceText.setText(Utilities.getDisplayPrice(getActivity(), newPrice));
        activationPriceText.setText(Utilities.getDisplayPrice(getActivity(), activationPrice));
        linePriceText.setText(Utilities.getDisplayPrice(getActivity(), linePrice));
        
        if (taxesPriceText != null) {
        	taxesPriceText.setText(Utilities.getDisplayPrice(getActivity(), taxesPrice));
        }
        
        totalPriceText.setText(Utilities.getDisplayPrice(getActivity(), totalPrice));

        return rootView;
    }
    
	/**
	 * When the view exists, the text is updated and blinked for 500 ms. The price is always stored
	 * so a later onCreateView shows it. totalPrice is not recomputed here.
	 */
	@Override
	public void setNewPrice(BigDecimalMoney newPrice) {
		if (newPriceText != null) {
			newPriceText.setText(Utilities.getDisplayPrice(getActivity(), newPrice));
			Utilities.blinkView(newPriceText, 500);
		}

		this.newPrice = newPrice;
	}

	/**
	 * Same pattern as setNewPrice, but for the line fee. The total is again left as setPrices last
	 * built it.
	 */
	@Override
	public void setNewLineFee(BigDecimalMoney newLineFee) {
		if (linePriceText != null) {
			linePriceText.setText(Utilities.getDisplayPrice(getActivity(), newLineFee));
			Utilities.blinkView(linePriceText, 500);
		}

		this.linePrice = newLineFee;
	}

	/**
	 * Only stores values; no text is changed here, so the new figures appear on the next
	 * onCreateView. The total is built by setting it to the plan price, then chaining add calls
	 * for the activation, line and tax amounts, in that order.
	 */
	@Override
	public void setPrices(BigDecimalMoney newPrice, 
			BigDecimalMoney activationPrice, 
			BigDecimalMoney linePrice, 
			BigDecimalMoney taxesPrice) {
        this.newPrice = newPrice;        
        this.activationPrice = activationPrice;
        this.linePrice = linePrice;
        this.taxesPrice = taxesPrice;
        
        this.totalPrice.setPrice(newPrice).add(activationPrice).add(linePrice).add(taxesPrice);
    }
	
	/**
	 * Stores the flag in every case. The sub-header text changes only if it exists: the plan-cost
	 * string when aligned, the selected-plan-cost string otherwise.
	 */
	@Override
	public void setBasePlanProperties(boolean isAligned) {
		this.isAligned = isAligned;
		if (newPriceSubHeader != null) {
			newPriceSubHeader.setText(isAligned ? R.string.oobe_place_order_plan_cost : R.string.oobe_place_order_selected_plan_cost);
		}	
	}
}

/*
 * Shows a purchase confirmation list and a formatted total for a list of offers. The layout is
 * inflated at construction, so updateList can find its list and total views afterwards. updateList
 * sums each offer's current price with its display currency, formats the sum and writes it into
 * the total text view.
 */
package com.brametor.android.core.ui.oobe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.ui.PlanPriceAdapter;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.op.model.BigDecimalMoney;

import java.util.List;

import sa.ixsabex.app2.R;

public class ConfirmPurchaseView extends FrameLayout {    
    
    private PlanPriceAdapter planPriceAdapter;
    private List<ParcelableOffer> offers;
                
    public ConfirmPurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        createUI(context);
    }
    
    public ConfirmPurchaseView(Context paramContext)
    {
        super(paramContext);
        createUI(paramContext);
    }
    
    public void executePurchase(ServiceConnector serviceConnector) {
    }
        
    /**
     * offers must not be null. An empty list leaves the sum as a freshly constructed
     * BigDecimalMoney, which is still formatted and shown.
     */
    public void updateList(List<ParcelableOffer> offers) {

        this.offers = offers;

        ListView lv = (ListView)findViewById(R.id.oobe_purchase_confirm_list);
        
        BigDecimalMoney sum = new BigDecimalMoney();
        planPriceAdapter = new PlanPriceAdapter(getContext(), null);
        
        for (int i = 0; i < offers.size(); i++) {
            ParcelableOffer o = offers.get(i);
            // Each price is added together with its own currency, and BigDecimalMoney.add decides
            // how different currencies combine.
            sum.add(Double.valueOf(o.getCurrentPrice()), o.getDisplayPriceCurrency());
        }
        
        lv.setAdapter(planPriceAdapter);

        // The formatted price fills the first placeholder of the total-format string resource
        // through String.format.
        String s = Utilities.getDisplayPrice(getContext(), sum);
        String totalStr = getResources().getString(R.string.accountbalance_expired_total_format);
        
        TextView v = (TextView)findViewById(R.id.oobe_purchase_confirm_total);
        v.setText(String.format(totalStr, s));
    }

    /**
	 * This method creates the UI for this view
	 */
	private void createUI(Context context) {
	    LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.confirm_purchase_view, this, true);
	}
} // end of class

/*
 * Renders a list of account transactions, one row each, showing the amount spent as currency in
 * the default locale, the transaction date in a pattern read from string resources, and a source
 * label. The label comes from the transaction's own name, then from a nickname the optional
 * handler looks up by source identity, then from a fixed unknown-subscriber string. Rows reuse
 * recycled views when Android supplies them.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brametor.android.api.ParcelableAccountTransaction;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import sa.ixsabex.app2.R;

public class PlanPriceAdapter extends ArrayAdapter<ParcelableAccountTransaction> {
    
    
    Context mContext;
    private PlanPriceAdapterHandler handler;
    private LayoutInflater mInflater;
    
    public PlanPriceAdapter(Context context, PlanPriceAdapterHandler handler) {
        // Resource id 0 is never used because getView inflates its own row layout.
        super(context, 0);
        mContext = context;
        
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler = handler;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent ) {
    
        View view = null;
        // A recycled row is rebound rather than inflated again, so every field below must be set
        // on each call.
        if ( convertView == null ) {
            view = mInflater.inflate(R.layout.plan_pricelist_item, parent, false);
        } else {
            view = convertView;
        }
        
        ParcelableAccountTransaction transaction = getItem(position);
            
        TextView planName = (TextView) view.findViewById(R.id.dash_plan_name);
        TextView planPrice = (TextView) view.findViewById(R.id.dash_plan_price);
        TextView timeStamp = (TextView) view.findViewById(R.id.timestamp);
        TextView transactionSource = (TextView) view.findViewById(R.id.transaction_source);
        
        // Each view is checked for null so a layout can leave any of these fields out.
        if (planPrice != null) {
            planPrice.setText(NumberFormat.getCurrencyInstance().format(transaction.getTotalSpent()));
        }
        
        if (timeStamp != null) {
            String dateFormat = mContext.getString(R.string.date_pattern);
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            timeStamp.setText(sdf.format(transaction.getTransactionDate()));
        }
        
        if (transactionSource != null) {
            String sourceSubscriber = transaction.getSourceName();
            // The handler is asked only when the transaction has no name; if both are null, the
            // unknown string is shown.
            if (sourceSubscriber == null) {
                if (handler != null) {
                  sourceSubscriber = handler.lookupSubscriberNickname(transaction.getSourceIdentity());  
                }
                
                if (sourceSubscriber == null) {
                    sourceSubscriber = mContext.getString(R.string.unknown_subscriber_nickname);
                }
            }
            
            transactionSource.setText(sourceSubscriber);
        }
        
        return view;
    }
    
    
    /**
     * The owner implements this to map a source identity to a display nickname, returning null
     * when none is known.
     */
    public interface PlanPriceAdapterHandler {
        public String lookupSubscriberNickname(String sourceIdentifier);
    }

}

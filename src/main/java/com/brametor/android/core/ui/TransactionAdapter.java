/*
 * Builds the expandable rows of a transaction history list, one row per
 * ParcelableAccountTransaction. getView creates an ExpandableLayout around the transaction_item
 * layout, or reuses a recycled one. It then fills in the header text: plan name, date, source
 * nickname and overall price. Last it rebuilds a detail table: item rows, tax rows, totals, then
 * credit-card payment rows and the total paid. The optional handler supplies the currency code and
 * nickname lookups, and the optional list view is passed to each new layout.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brametor.android.api.ParcelableAccountTransaction;
import com.brametor.android.api.ParcelableAccountTransactionChild;
import com.brametor.android.core.ui.views.ExpandableLayout;
import com.brametor.android.core.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import sa.ixsabex.app2.R;

/**
 * The list's items are transactions. Each row view is an ExpandableLayout that wraps one inflated
 * transaction_item, with a start height and an expand animation.
 */
public class TransactionAdapter extends ArrayAdapter<ParcelableAccountTransaction>
{
    /**
     * Passed to setAnimationDuration on every new row layout.
     */
    private static final int EXPAND_EL_ANIMATION_DURATION_MS = 500;

    /**
     * Phone row height, used both as the view's minimum height and as the layout's start height.
     */
    private static final int EL_START_HEIGHT = 70;

    /**
     * Tablet row height, chosen instead of EL_START_HEIGHT when Utilities.isTablet reports a
     * tablet.
     */
    private static final int EL_START_HEIGHT_TAB = 50;

    Context mContext;

    private LayoutInflater mInflater;

    /**
     * May be null; every use in getView checks for null and falls back to a null currency code or
     * to the unknown-nickname string.
     */
    private TransactionAdapterHandler handler;

    /**
     * Handed to each ExpandableLayout when it is created, so it must be set before rows are first
     * built; layouts that already exist keep the value they got.
     */
    private ListView listView;

    /**
     * Callbacks the adapter uses while binding a row.
     */
    public interface TransactionAdapterHandler
    {
        /**
         * May return null, in which case the row shows the unknown-subscriber string.
         */
        String lookupSubscriberNickname(String subIdentity);
        
        /**
         * Passed to every Utilities.getDisplayPrice call for the row.
         */
        String getCurrencyCode();
    }

    public TransactionAdapter(Context context, TransactionAdapterHandler handler)
    {
        // Resource id 0 is passed because getView builds every row itself and never uses
        // ArrayAdapter's default inflation.
        super(context, 0);
        this.mContext = context;
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler = handler;
    }

    /**
     * Same as the two-argument constructor, but also sets the list view that new row layouts will
     * receive.
     */
    public TransactionAdapter(Context context, TransactionAdapterHandler handler, ListView listView)
    {
        super(context, 0);
        this.mContext = context;
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler = handler;
        this.setListView(listView);
    }

    public ListView getListView()
    {
        return listView;
    }

    public void setListView(ListView listView)
    {
        this.listView = listView;
    }

    @Override
    public synchronized View getView(int position, View convertView, ViewGroup parent)
    {
        View view = null;
        ExpandableLayout layout = null;

        if (convertView == null)
        {
            // Start : create the layout
            layout = new ExpandableLayout(mContext);
            view = layout;
            layout.setListView(listView);
            if (Utilities.isTablet(mContext))
            {
                layout.setMinimumHeight(EL_START_HEIGHT_TAB);
                layout.setStartHeight(EL_START_HEIGHT_TAB);
            }
            else
            {
                layout.setMinimumHeight(EL_START_HEIGHT);
                layout.setStartHeight(EL_START_HEIGHT);
            }

            layout.setAnimationDuration(EXPAND_EL_ANIMATION_DURATION_MS);
            layout.enableExpand();
            layout.addContent(mInflater.inflate(R.layout.transaction_item, null, false));
            // The tag is the view itself, which is the ExpandableLayout, so the cast of getTag()
            // in the recycle branch yields the same object.
            view.setTag(view);
            // End : create the layout
        }
        else
        {
            // Works only for convertView objects made by this method, whose tag is their own
            // layout.
            layout = (ExpandableLayout)convertView.getTag();
            view = convertView;
        }

        ParcelableAccountTransaction transaction = getItem(position);

        //account header
        TextView mPlanNameTextView = (TextView) view.findViewById(R.id.dash_plan_name);
        TextView mPlanPriceTextView = (TextView) view.findViewById(R.id.dash_plan_price);
        TextView mTimestampTextView = (TextView) view.findViewById(R.id.timestamp);
        TextView mSourceNameTextView = (TextView) view.findViewById(R.id.transaction_source);
        // Stays null when there is no handler; it is then passed as null to getDisplayPrice.
        String currencyCode = null;
        if(handler != null){
            currencyCode = handler.getCurrencyCode();
        }

        if(mPlanNameTextView != null){
            // Set name & price for the plan
            if(transaction.getType() != null && transaction.getType().equals(ParcelableAccountTransaction.Type.INVOICE)){
                mPlanNameTextView.setText((mContext.getString(R.string.transaction_history_invoice_header)) 
                        + transaction.getInvoiceId());
            }else{
                if(transaction.getType() != null && transaction.getType().equals(ParcelableAccountTransaction.Type.UNINVOICED_ITEMS)){
                    mPlanNameTextView.setText(
                            mContext.getString(R.string.transaction_history_uninvoiced_items));
                }
            }
        }

        //set the transaction date
        if(mTimestampTextView != null){
            // The pattern comes from resources, so the shown date format can differ by locale. A
            // new formatter is built for each row.
            String timestampFormat = mContext.getString(R.string.date_pattern);
            SimpleDateFormat sdf = new SimpleDateFormat(timestampFormat);
            mTimestampTextView.setText(sdf.format(transaction.getTransactionDate()));
        }
        
        if (mSourceNameTextView != null)
        {
            // Fallback order is the transaction's own source name, then the handler lookup by
            // source identity, then the unknown-nickname string.
            String sourceNickname = transaction.getSourceName();
            if (sourceNickname == null)
            {
                if (handler != null)
                {
                    sourceNickname = handler.lookupSubscriberNickname(transaction.getSourceIdentity());
                }
                if (sourceNickname == null)
                {
                    sourceNickname = mContext.getString(R.string.unknown_subscriber_nickname);
                }
            }

            mSourceNameTextView.setText(sourceNickname);
        }

        //add details to the table
        TableLayout ll = (TableLayout) view.findViewById(R.id.transactions_details);
        // Remove all views
        ll.removeAllViews();
        // The table was just cleared because a recycled view still holds the previous
        // transaction's rows. Each call restarts the totals at zero.
        double totalTransactionAmount = 0;
        double totalTaxAmount = 0;

        List<ParcelableAccountTransactionChild> transactionList = transaction.getTransactions();
        double totalSpent = 0;
        // Payments are held back here so they can be listed after the spending and tax totals
        // instead of among the items.
        List<ParcelableAccountTransactionChild> creditCardPayments = new ArrayList<ParcelableAccountTransactionChild>();
        // The description/price header row is added only when a transaction list exists. With a
        // null list, only the totals and payment sections appear.
        if(transactionList != null){
            // add the headers for description/transaction_price
            ll.addView(inflateTransactionHeaderRow());
            
            for(ParcelableAccountTransactionChild child: transactionList){
                // Payments are recognised by their description
                String paymentString = child.getDescription();
                // The formatted price is also computed for payments, but it is only used in the
                // else branch.
                String price = Utilities.getDisplayPrice(mContext, child.getUnitPrice(), currencyCode);
                // A case-sensitive substring match on the description decides whether a child
                // counts as a payment. Such children add nothing to totalSpent or the header
                // price.
                if (paymentString.contains("Credit Card Payment"))
                {
                    // Transaction list has in addition Payments. These are aggregated separately in Total Paid Section 
                    creditCardPayments.add(child);
                }
                else
                {
                	// Example: items of 10.00 and 5.00 give totalSpent 15.00; with one 1.50 tax,
                	// the header price becomes 16.50.
                	totalTransactionAmount += child.getUnitPrice();
                    totalSpent += child.getUnitPrice();
                    ll.addView(inflateTransactionRow(child.getDescription(), price));
                }
            }
        }

        // Taxes are listed under their own title row, after the items.
        List<ParcelableAccountTransactionChild> taxList = transaction.getTaxes();

        if(taxList != null){
            ll.addView(inflateTaxTitleRow());
            for(ParcelableAccountTransactionChild child: taxList){
                String price = Utilities.getDisplayPrice(mContext, child.getUnitPrice(), currencyCode);
                ll.addView(inflateTransactionRow(child.getDescription(), price));
                totalTaxAmount += child.getUnitPrice();
            }
            // Taxes are added to the header price only. totalSpent keeps the item amounts alone.
            totalTransactionAmount += totalTaxAmount;
        }

        // Add total section to the table
        if (mPlanPriceTextView != null)
        {
            // The collapsed row's price is items plus taxes, without payments.
            mPlanPriceTextView.setText(Utilities.getDisplayPrice(mContext, totalTransactionAmount, currencyCode));
        }

        // Both total rows are always added, so a transaction without items or taxes shows zero
        // totals.
        ll.addView(inflateTotalRow(R.string.transaction_history_total_spent, 
                Utilities.getDisplayPrice(mContext, totalSpent, currencyCode), true));
        
        ll.addView(inflateTotalRow(R.string.transaction_history_total_taxes_n_fees, 
                Utilities.getDisplayPrice(mContext, totalTaxAmount, currencyCode), true));

        // Add individual payments
        double totalPaid = 0;
        // Payment rows follow the two totals. Their sum feeds only the Total Paid row, for example
        // two payments of 8.00 and 8.50 give 16.50.
        for (ParcelableAccountTransactionChild child : creditCardPayments)
        {
            String price = Utilities.getDisplayPrice(mContext, child.getUnitPrice(), currencyCode);
            ll.addView(inflateTransactionRow(child.getDescription(), price));
            totalPaid += child.getUnitPrice();
        }

        // Add total paid row
        ll.addView(inflateTotalRow(R.string.transaction_history_total_paid, 
                Utilities.getDisplayPrice(mContext, totalPaid, currencyCode), true));
        
        // Returns the ExpandableLayout, whether it was just built or recycled.
        return view;
    }
    
    /**
     * Helper method to inflate transaction row from the transaction list
     * @param desc to be set for the rows
     * @param price to be set for the rows
     * @return the populated row 
     */
    private TableRow inflateTransactionRow(String desc, String price){
        // transaction item row
        TableRow tableRow = (TableRow) mInflater.inflate(R.layout.transaction_history_child_item, null, false);

        // The returned row is looked up by id inside the inflated view, and only that row is added
        // to the table.
        TableRow row = null;
        row = (TableRow)tableRow.findViewById(R.id.row);
        TextView description = (TextView) row.findViewById(R.id.description);
        description.setText(desc);
        TextView transactionPrice = (TextView) row.findViewById(R.id.unit_price);
        transactionPrice.setText(price);
        // divider row
        View divider = new View(mContext);
        // A 2-pixel-tall, full-width divider is attached to the inflated view after the row
        // contents.
        divider.setBackgroundColor(Color.GREEN);
        tableRow.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        return row;
    }
    
    /**
     * Helper method to inflate a total row
     * 
     * @param desc id to be set for the row description 
     * @param price to be set for the row
     * @param bold trigger to make the transaction row style bold or not
     * @return the populated row 
     */
    private TableRow inflateTotalRow(int desc, String price, boolean bold){
        // Uses the same item layout as detail rows, but takes a string resource id for the label
        // instead of text.
        View tableRow = mInflater.inflate(R.layout.transaction_history_child_item, null, false);

        TableRow row = null;
        
        row = (TableRow)tableRow.findViewById(R.id.row);
        TextView descriptionTextView = (TextView) row.findViewById(R.id.description);
        // desc is a resource id, so the int overload of setText loads the label string.
        descriptionTextView.setText(desc);
        TextView transactionPrice = (TextView) row.findViewById(R.id.unit_price);
        if (bold)
        {
            // A null typeface with BOLD applies the bold style to the default family, for the
            // price only.
            transactionPrice.setTypeface(null, Typeface.BOLD);
        }
        
        transactionPrice.setText(price);
        
        return row;
    }
    
    /**
     * Helper method to inflate taxes header row
     * @return the row
     */
    private TableRow inflateTaxTitleRow(){
        View tableRow = mInflater.inflate(R.layout.transaction_history_child_item, null, false);

        TableRow row = null;
        row = (TableRow)tableRow.findViewById(R.id.row);
        TextView description = (TextView) row.findViewById(R.id.description);
        description.setText(R.string.transaction_history_gov_taxes_n_fees_title);

        TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 5-pixel top margin separates the tax title from the item rows above it.
        params.setMargins(0, 5, 0, 0);
        row.setLayoutParams(params);
        
        // getting only the description
        TableRow.LayoutParams tableRowLayParams = (TableRow.LayoutParams)description.getLayoutParams();
        // The title spans four table columns, so it is not squeezed into the description column's
        // width.
        tableRowLayParams.span = 4;
        description.setLayoutParams(tableRowLayParams);
        
        return row;
    }
    
    
    /**
     * Helper method to populate table headers
     * @return populated header row
     */
    private TableRow inflateTransactionHeaderRow(){
        // Header labels for the description and price columns, added once above the item rows.
        View tableRow = mInflater.inflate(R.layout.transaction_history_child_item, null, false);

        TableRow row = null;
        
        row = (TableRow)tableRow.findViewById(R.id.row);
        TextView description = (TextView) row.findViewById(R.id.description);
        description.setText(R.string.transaction_history_description_title);
        TextView transactionPrice = (TextView) row.findViewById(R.id.unit_price);
        transactionPrice.setText(R.string.transaction_history_price_title);
        
        return row;
    }
}

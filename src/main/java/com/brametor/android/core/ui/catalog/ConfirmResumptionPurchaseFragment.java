/*
 * Shows an order's total and one row per order item, each with the item's name and sale price.
 * onViewCreated formats the total, wraps the order items in an inner ArrayAdapter and adds each
 * row it returns straight into a LinearLayout. All rows are therefore built at once instead of
 * being recycled as in a ListView. Without an order, as after the no-argument constructor, the
 * total and the list are hidden.
 */
package com.brametor.android.core.ui.catalog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.OrderItem;
import com.brametor.android.core.util.Utilities;

import java.math.BigDecimal;
import java.util.List;

import sa.ixsabex.app2.R;

public class ConfirmResumptionPurchaseFragment extends FixedFragment {

    private Context context;
    private Order order;

    private LinearLayout listView;
    private TextView totalLb;


    private class ViewHolder{
        TextView title;
        TextView amount;
    }

    public ConfirmResumptionPurchaseFragment(){}

    /**
     * Context and order are set only here. With the no-argument constructor both stay null, and
     * onViewCreated takes the hidden branch.
     */
    public ConfirmResumptionPurchaseFragment(Context context, Order order) {
        this.context = context;
        this.order = order;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.confirm_purchase_fragment2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        totalLb = (TextView)view.findViewById(R.id.total_lb);
        listView = (LinearLayout)view.findViewById(R.id.listview);

        if (order != null) {
            // The total amount is passed through doubleValue before being wrapped in a new
            // BigDecimal for display.
            totalLb.setText(Utilities.getDisplayPrice(context, new BigDecimal(order.getTotal().getAmount().doubleValue()),
                    order.getTotal().getCurrency()));

            confirmPurchaseAdapter = new ReactivateAccountConfirmPurchaseAdapter(order.getOrderItems());
            // getView gets a null convertView on every call here, so each row is inflated fresh
            // and gets its own ViewHolder tag.
            for (int i=0; i<confirmPurchaseAdapter.getCount(); i++) {
                listView.addView(confirmPurchaseAdapter.getView(i, null, listView));
            }
        } else {
            totalLb.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    private ReactivateAccountConfirmPurchaseAdapter confirmPurchaseAdapter;

    private class ReactivateAccountConfirmPurchaseAdapter extends ArrayAdapter<OrderItem> {

        /**
         * Built from the fragment's context field, which must already be set when the adapter is
         * created.
         */
        private LayoutInflater inflater = LayoutInflater.from(context);

        public ReactivateAccountConfirmPurchaseAdapter(List<OrderItem> items) {
            super(context, R.layout.unpaid_item, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.unpaid_item, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.amount = (TextView) convertView.findViewById(R.id.amount);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OrderItem item =  getItem(position);


            holder.title.setText(item.getName());
            // Amount and currency are joined with no separator, so an amount of 10 with currency
            // USD shows as 10USD.
            holder.amount.setText(item.getSalePrice().getAmount() + item.getSalePrice().getCurrency());

            // Only the last row hides its divider. The other rows keep the divider as the layout
            // defines it.
            if(position == getCount()-1){
                convertView.findViewById(R.id.divider).setVisibility(View.GONE);
            }

            return convertView;
        }

    }


}

/*
 * Renders each offered plan as one list row, filling price, name, description and discount details
 * from the offer, the current order and an optional base plan. getView binds the row's views into
 * fields and picks the upgrade or downgrade text formats, then updatePlanDisplay reads those same
 * fields to set names, descriptions and adjustment rows. getView must therefore assign them before
 * updatePlanDisplay runs for that row. updateBasePlans decides which offers are priced as a change
 * from a base plan, updateProratedString supplies the prorated description, and the Callback
 * supplies the coupon code matched against the order's offer codes.
 */
package com.brametor.android.core.ui.plans;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelia.op.api.schema.Adjustment;
import com.lanvelia.op.api.schema.OfferCode;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.OrderItem;
import com.lanvelia.op.api.schema.OrderItemPriceDetail;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.ui.FontsOverride;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.op.model.BigDecimalMoney;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class PlanSelectListAdapter extends ArrayAdapter<ParcelableOffer> {

    /**
     * Supplies the coupon code that updatePlanDisplay compares with each of the order's offer
     * codes to decide whether to show the coupon subtotal row.
     */
    public interface Callback {
        String getCouponCode();
    }

    private Callback callback;

    private static final Logger LOG = LoggerFactory.getLogger(PlanSelectListAdapter.class);

    protected LayoutInflater mInflater;

    private Order order;

    /**
     * These view fields are reassigned on every getView call, so they always point at the row
     * currently being bound and are only meaningful inside that call.
     */
    private LinearLayout adjustmentLinearLayout;

    private RelativeLayout layoutItemOffer;

    private TextView textviewOfferItemPrice;

    private TextView textviewDashOfferName;

    private TextView textviewDashOfferValue;

    private ImageView imageViewBottomDivider;
    /**
     * Maps a displayed offer to the base plan it replaces; getView looks up each row's offer here,
     * and an offer with no entry is priced on its own rather than as a difference.
     */
    private Map<ParcelableOffer, ParcelableOffer> basePlanMap = new HashMap<ParcelableOffer, ParcelableOffer>();

    /**
     * Chosen in getView for a row with a base plan and read by updatePlanDisplay for the same row;
     * both stay null when the display orders are equal.
     */
    private String planDescriptionFormat = null;
    private String exchangeDescriptionFormat = null;

    /**
     * Shown as the description only for rows without a base plan while the order is prorated.
     */
    private String mProratedString;

    Context mContext;



    public PlanSelectListAdapter(Context context, Order order, Callback callback) {
        super(context, 0);
        this.order = order;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callback = callback;
    }

    /**
     * Update the map for each plan to indicate what base plan it is an upgrade or downgrade
     * of.
     * @param basePlanMap The subscriber's base plan offers to use
     */
    public void updateBasePlans(Map<ParcelableOffer, ParcelableOffer> basePlanMap) {
        // Clearing first means passing null or an empty map leaves no base plans; nothing is
        // redrawn here, so rows reflect the new map at the next refresh.
        this.basePlanMap.clear();
        if (basePlanMap != null && !basePlanMap.isEmpty()) {
            this.basePlanMap.putAll(basePlanMap);
        }
    }

    public void updateProratedString(String proratedString) {
        mProratedString = proratedString;
        // Redraws the rows because the prorated description is read while binding each row.
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        super.clear();
        // Also drops the base plan mapping so entries for removed offers cannot apply to offers
        // added later.
        basePlanMap.clear();
    }

    /**
     * Shows a struck-through original price only for discounted offers: the first order item's
     * retail price when the order is prorated and that price exists, else the offer's regular
     * price.
     */
    private void setOriginalPrice(View view, ParcelableOffer offer, OrderItem orderItem, boolean isProrated) {
        final TextView originalPrice = (TextView) view.findViewById(R.id.cat_price_original);
        final ImageView strikeImageView = (ImageView) view.findViewById(R.id.strike_through_overlay);

        if (offer.isDiscounted()) {
            originalPrice.setVisibility(View.VISIBLE);
            if (isProrated && orderItem != null && orderItem.getRetailPrice() != null) {
                originalPrice.setText(Utilities.getDisplayPrice(mContext, orderItem.getRetailPrice().getAmount().doubleValue(), orderItem.getRetailPrice().getCurrency()));
            } else {
                originalPrice.setText(Utilities.getRegularDisplayPrice(mContext, offer));
            }
            strikeImageView.setVisibility(View.VISIBLE);
        } else {
            originalPrice.setVisibility(View.GONE);
            strikeImageView.setVisibility(View.GONE);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParcelableOffer planOffer = getItem(position);

        // A recycled view is reused only when it is a RelativeLayout and the offer has an icon
        // hash; otherwise a fresh row is inflated.
        if (convertView == null || !(convertView instanceof RelativeLayout) || (planOffer != null && planOffer.getIconHash() == null)) {
            convertView = mInflater.inflate(R.layout.plan_select_list_item, parent, false);
        }
        if (planOffer == null) {
            // A missing item returns the row without binding it, so a recycled view keeps its
            // previous content.
            return convertView;
        }
        // The buy button is always hidden in this list.
        convertView.findViewById(R.id.buy_button).setVisibility(View.GONE);
        // Find the views
        TextView labelTextView = (TextView) convertView.findViewById(R.id.dash_label);
        TextView planTextView = (TextView) convertView.findViewById(R.id.dash_plan);
        TextView priceTextView = (TextView) convertView.findViewById(R.id.dash_price);
        ImageView planIconView = (ImageView) convertView.findViewById(R.id.dash_plan_icon);
        adjustmentLinearLayout = (LinearLayout) convertView.findViewById(R.id.item_adjustment_linear_layout);
        textviewOfferItemPrice = (TextView) convertView.findViewById(R.id.dash_price_item_sub_total_offer);
        textviewDashOfferName = (TextView) convertView.findViewById(R.id.dash_label_item_title_sub_total_offer);
        textviewDashOfferValue = (TextView) convertView.findViewById(R.id.dash_plan_coupon_code_value_sub_total_offer);
        layoutItemOffer = (RelativeLayout) convertView.findViewById(R.id.plan_list_item_sub_total_offer);
        imageViewBottomDivider = (ImageView) convertView.findViewById(R.id.image_divider_bottom);
        // Set the icon
        Utilities.setIconResource(planIconView, planOffer.getIconHash(), R.drawable.plan_icon,
                planOffer.getName());

        // Without a base plan, show the prorated order item price if available, else the offer price.
        // With a base plan, show the price difference to the base plan.
        ParcelableOffer basePlanOffer = basePlanMap.get(planOffer);
        // Only the first order item is consulted for prorated pricing; with no order or no items
        // it stays null and the offer price is used.
        OrderItem orderItem = null;
        if (basePlanOffer == null) {
            final boolean isProrated = Utilities.isProrated(order);
            if (order != null && !order.getOrderItems().isEmpty()) {
                orderItem = order.getOrderItems().get(0);
            }
            // For a prorated order the sale price wins over the retail price, e.g. retail 30 and
            // sale 25 shows 25.
            if (isProrated && orderItem != null && orderItem.getRetailPrice() != null) {
                if (orderItem.getSalePrice() != null) {
                    priceTextView.setText(
                        Utilities.getDisplayPrice(mContext, orderItem.getSalePrice().getAmount().doubleValue(), orderItem.getSalePrice().getCurrency()));
                } else {
                    priceTextView.setText(Utilities.getDisplayPrice(mContext, orderItem.getRetailPrice().getAmount().doubleValue(),
                        orderItem.getRetailPrice().getCurrency()));
                }
            } else {
                priceTextView.setText(Utilities.getDisplayPrice(mContext, planOffer, true, false));
            }
            setOriginalPrice(convertView, planOffer, orderItem, isProrated);
        } else {
            // A signed difference: a 30 plan against a 20 base plan shows 10, and a 15 plan
            // against it shows -5.
            double planPrice = planOffer.getCurrentPrice() - basePlanOffer.getCurrentPrice();

            // Figure out if this is an upgrade or downgrade and choose the appropriate string
            planDescriptionFormat = null;
            exchangeDescriptionFormat = null;
            if (planOffer.getDisplayOrder() > basePlanOffer.getDisplayOrder()) {
                // Upgrade
                planDescriptionFormat = mContext.getResources().getString(R.string.base_plan_change_item_upgrade);
                exchangeDescriptionFormat = mContext.getResources().getString(R.string.base_plan_change_item_upgrade_from);
            } else if (planOffer.getDisplayOrder() < basePlanOffer.getDisplayOrder()) {
                // Downgrade
                planDescriptionFormat = mContext.getResources().getString(R.string.base_plan_change_item_downgrade);
                exchangeDescriptionFormat = mContext.getResources().getString(R.string.base_plan_change_item_downgrade_from);
            } else {
                // Equal display orders give no direction, so the row keeps its plain name and only
                // the price difference is shown.
                LOG.error("Cannot determine upgrade/downgrade status for {}", planOffer);
            }

            // Unlike the branch without a base plan, no original price is set here, so a recycled
            // row's struck-through price keeps the state from its previous binding.
            priceTextView.setText(Utilities.getDisplayPrice(mContext, planPrice, planOffer
                    .getDisplayPriceCurrency(), false));
        }

        // Set the name of the plan and description
        updatePlanDisplay(basePlanOffer, planOffer, labelTextView, planTextView);

        return convertView;
    }


    /**
     * Class to hold the details of an adjustment (e.g., a discount) to display with an
     * order item.
     */
    private static class ItemAdjustment {
        private final String adjustmentName;
        private final String adjustmentValue;
        private final String adjustmentDescription;

        /**
         * Holds the already formatted value text, so the list only places strings into views.
         */
        public ItemAdjustment(String adjustmentName, String adjustmentValue, String adjustmentDescription) {
            this.adjustmentName = adjustmentName;
            this.adjustmentValue = adjustmentValue;
            this.adjustmentDescription = adjustmentDescription;
        }

        public String getAdjustmentValue(){
            return adjustmentValue;
        }

        public String getAdjustmentName(){
            return adjustmentName;
        }

        public String getAdjustmentDescription(){
            return adjustmentDescription;
        }
    }

    /**
     * Add the specified adjustments to the item detail view.
     * @param context
     * @param itemAdjustments The adjustments to show
     */
    private static void addItemAdjustments(Context context, LinearLayout detailLayout, List<ItemAdjustment> itemAdjustments) {
        // Appends one inflated row per adjustment to the layout; the caller clears the layout
        // first, and a null description hides that row's description view.
        for (ItemAdjustment adjustment : itemAdjustments) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View adjustmentLayout = inflater.inflate(R.layout.item_adjustment_list_item, detailLayout, false);
            TextView nameTextView = (TextView) adjustmentLayout.findViewById(R.id.item_adjustment_name);
            nameTextView.setText(adjustment.getAdjustmentName());
            TextView valueTextView = (TextView) adjustmentLayout.findViewById(R.id.item_adjustment_value);
            valueTextView.setText(adjustment.getAdjustmentValue());
            TextView descriptionTextView = (TextView) adjustmentLayout.findViewById(R.id.item_adjustment_description);
            if (adjustment.getAdjustmentDescription() != null) {
                descriptionTextView.setVisibility(View.VISIBLE);
                descriptionTextView.setText(adjustment.getAdjustmentDescription());
            } else {
                descriptionTextView.setVisibility(View.GONE);
            }
            detailLayout.addView(adjustmentLayout);
        }
    }

    /**
     * The item to display and any base plan is the item is an upgrade or downgrade.
     *
     * @param basePlanOffer The original base plan this item is an upgrade or downgrade of
     * @param itemOffer     The offer for this item
     * @param nameText      The name text view to update
     * @param descriptionText The description text view to update
     */
    private void updatePlanDisplay(ParcelableOffer basePlanOffer, ParcelableOffer itemOffer, TextView nameText, TextView descriptionText) {
        // Offer names may contain HTML, so they are parsed for display; a missing offer or name
        // gives an empty name, which later hides the name view.
        CharSequence name;
        if (itemOffer != null && itemOffer.getName() != null) {
            name = Html.fromHtml(itemOffer.getName());
        } else {
            name = "";
        }
        nameText.setText(name);

        // The prorated text applies only to rows priced on their own, never to upgrade or
        // downgrade rows.
        if (basePlanOffer == null && Utilities.isProrated(order) && !TextUtils.isEmpty(mProratedString)) {
            descriptionText.setText(mProratedString);
        } else {
            descriptionText.setText("");
        }
        // Resets the coupon subtotal row, divider and adjustment rows to their defaults because
        // the row may have been recycled from an offer that showed them.
        if (layoutItemOffer != null) {
            layoutItemOffer.setVisibility(View.GONE);
        }
        if (imageViewBottomDivider != null) {
            imageViewBottomDivider.setVisibility(View.VISIBLE);
        }
        if (adjustmentLinearLayout != null) {
            adjustmentLinearLayout.removeAllViews();
        }
        OrderItemPriceDetail orderItemPriceDetail = null;

        if (order != null) {

            // Scans the order items for the one whose SKU matches this offer; only items with
            // price details are checked, and the loop stops after the first match.
            for( int i = 0; i < order.getOrderItems().size(); i++) {

                OrderItem orderItem = order.getOrderItems().get(i);

                if (!orderItem.getOrderItemPriceDetails().isEmpty()) {

                    // Both this and orderItemPriceDetail2 end up holding the first price detail of
                    // the matching item.
                    orderItemPriceDetail = orderItem.getOrderItemPriceDetails().get(0);

                    if (orderItem.getSkuId().equals(itemOffer.getOfferSku())) {
                        OrderItemPriceDetail orderItemPriceDetail2 = null;
                        Adjustment adjustment = null;

                        if(!order.getOrderItems().get(i).getOrderItemPriceDetails().isEmpty()) {
                            orderItemPriceDetail2 = order.getOrderItems().get(i).getOrderItemPriceDetails().get(0);
                        }

                        if(orderItemPriceDetail2 != null) {
                            adjustment = orderItemPriceDetail2.getAdjustments().isEmpty() ? null :
                                    orderItemPriceDetail2.getAdjustments().get(0);
                        }

                        // The coupon subtotal is shown once for each of the order's offer codes
                        // that equals the callback's coupon code, with the total adjustment value
                        // prefixed by a minus sign and the first adjustment's reason as its label.
                        if (adjustment != null && order.getOrderItems().get(i).getSkuId().equals(itemOffer.getOfferSku())) {
                            for(OfferCode offerCode : order.getOfferCodes()) {
                                // The callback is used here without a null check, so it must be
                                // set whenever the matching item has an adjustment.
                                if (offerCode.getOfferCode().equals(callback.getCouponCode())) {
                                    if (imageViewBottomDivider != null) {
                                        imageViewBottomDivider.setVisibility(View.GONE);
                                    }
                                    if (layoutItemOffer != null) {
                                        layoutItemOffer.setVisibility(View.VISIBLE);
                                    }
                                    BigDecimalMoney totalAdjustmentValue = new BigDecimalMoney(orderItemPriceDetail2.getTotalAdjustmentValue());
                                    if (textviewOfferItemPrice != null) {
                                        textviewOfferItemPrice.setText("-" +
                                                Utilities.getDisplayPrice(mContext, totalAdjustmentValue));
                                    }
                                    if (textviewDashOfferName != null) {
                                        textviewDashOfferName.setText(
                                                orderItemPriceDetail2.getAdjustments().get(0).getReason()
                                        );
                                    }
                                    if (textviewDashOfferValue != null) {
                                        textviewDashOfferValue.setText(
                                                callback.getCouponCode()
                                        );
                                    }
                                }
                            }
                        }
                        // Per-adjustment rows appear only when the order has no offer codes at
                        // all, so they never appear together with the coupon subtotal; benefit
                        // items are excluded as well.
                        if (!orderItemPriceDetail.getAdjustments().isEmpty() && !AddProductToCartHelper.isBenefitItem(order, itemOffer) && order.getOfferCodes().isEmpty()) {
                            final String currencyCode = itemOffer.getDisplayPriceCurrency();
                            final List<ItemAdjustment> itemAdjustments = new ArrayList<ItemAdjustment>();
                            for (Adjustment adjustment2 : orderItemPriceDetail.getAdjustments()) {
                                // Invert the sign of the adjustment value for display
                                double adjustment1Value = -Double.valueOf(adjustment2.getValue());
                                final String value = Utilities.getDisplayPrice(mContext, new BigDecimalMoney(Double.valueOf(adjustment1Value), currencyCode));
                                itemAdjustments.add(new ItemAdjustment(adjustment2.getReason(), value, adjustment2.getDescription()));
                            }
                            adjustmentLinearLayout.removeAllViews();
                            addItemAdjustments(mContext, adjustmentLinearLayout, itemAdjustments);
                            // Either branch stops the scan after the first item matching the offer
                            // SKU.
                            break;
                        } else {
                            adjustmentLinearLayout.removeAllViews();
                            break;
                        }
                    }
                }
            }
        }
        // For an upgrade or downgrade the plan name is inserted into the chosen format, and the
        // base plan name goes into the exchange format, parsed as HTML; this replaces the prorated
        // or empty description set above.
        if (itemOffer != null && basePlanOffer != null && itemOffer.getDisplayOrder() != basePlanOffer.getDisplayOrder()) {
            CharSequence fromName =  basePlanOffer.getName() != null ? Html.fromHtml(basePlanOffer.getName()) : "";
            nameText.setText(String.format(planDescriptionFormat, name));
            descriptionText.setText(Html.fromHtml(String.format(exchangeDescriptionFormat, fromName)));
        }
        // Do not show the description if empty
        if (descriptionText.getText().length() == 0 ) {
            descriptionText.setVisibility(View.GONE);
        } else {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(FontsOverride.getFontOverrideCharSequence(mContext, descriptionText.getText().toString()));
            descriptionText.setTextAppearance(mContext, R.style.PlanSelectListItemSubtext);
        }
        // The name view is hidden only when the resulting name text is empty.
        if (nameText.getText().length() == 0) {
            nameText.setVisibility(View.GONE);
        } else {
            nameText.setVisibility(View.VISIBLE);
        }
    }
}

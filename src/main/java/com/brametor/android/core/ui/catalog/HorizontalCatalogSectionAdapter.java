/*
 * Feeds a horizontal RecyclerView with offer cards, optionally preceded by one HTML description
 * header. The header exists only while headerDescription is non-empty, and three methods must stay
 * in step for it: getItemCount adds one slot, getItemViewType marks position 0, and
 * onBindViewHolder shifts offer positions down by one. Each card shows an image, name, short
 * description, sale and original prices and an ineligibility overlay. Tapping a card works out
 * which line, if any, is suspended before handing the offer to OfferClickListener.
 */
package com.brametor.android.core.ui.catalog;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.CatalogProvider;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class HorizontalCatalogSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final Logger LOG = LoggerFactory.getLogger(HorizontalCatalogSectionAdapter.class);

    private Context mContext;
    /**
     * Fetched once when the adapter is created; the click handler consults them at tap time for
     * suspension state, the account id and the subscriber network id.
     */
    private InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();
    private AccountServiceProvider accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
    private CatalogProvider catalogProvider = ContextSingleton.getContext().getCatalogProvider();
    /**
     * View type codes; TYPE_HEADER is returned only for position 0 while a description is set.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Held by reference, not copied, so clear() also empties the list the caller passed in.
     */
    private ArrayList<ParcelableOffer> sectionOffers;
    private String headerDescription;

    /**
     * This form adds a header row when the description is non-empty.
     */
    HorizontalCatalogSectionAdapter(Context mContext, ArrayList<ParcelableOffer> sectionOffers, String headerDescription) {
        this.sectionOffers = sectionOffers;
        this.mContext = mContext;
        this.headerDescription = headerDescription;
    }

    /**
     * Leaves headerDescription null, so no header row is shown.
     */
    HorizontalCatalogSectionAdapter(Context mContext, ArrayList<ParcelableOffer> sectionOffers) {
        this.sectionOffers = sectionOffers;
        this.mContext = mContext;
    }

    /**
     * Empties the shared list in place; no change notification is sent from here.
     */
    public void clear() {
        sectionOffers.clear();
    }

    /**
     * Only swaps the backing list reference; the view picks up the new items once the adapter is
     * notified.
     */
    void setParcelableOffers(ArrayList<ParcelableOffer> cache) {
        this.sectionOffers = cache;
    }

    void setHeaderDescription(String headerDescription) {
        this.headerDescription = headerDescription;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The description is checked again here because setHeaderDescription can change it; with
        // no description, every view type inflates an offer card.
        if (viewType == TYPE_HEADER && !isEmptyHeaderDescription()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_description, parent, false);
            return new HeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.catalog_flat_item, parent, false);
            return new SingleItemRowHolder(v);
        }
    }

    private boolean isEmptyHeaderDescription() {
        // Both null and an empty string count as empty.
        return (StringUtils.isEmpty(headerDescription));
    }

    boolean isPositionHeader(int position) {
        return position == 0 && !isEmptyHeaderDescription();
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, int position) {
        // A holder that is not a header, or any holder while no description is set, is bound as an
        // offer card; the cast relies on onCreateViewHolder having made a SingleItemRowHolder in
        // those cases.
        if (!(holder instanceof HeaderViewHolder) || isEmptyHeaderDescription()) {
            final SingleItemRowHolder itemHolder = (SingleItemRowHolder) holder;
            // With a header, offers start at position 1. For example, three offers plus a header
            // give four items, and position 2 maps to offer index 1.
            final ParcelableOffer offer = sectionOffers.get(!isEmptyHeaderDescription() ? (position - 1) : position);

            // Let the catalog provider process the offer's detail image URL
            String imageUrl = offer.getProductDetailsImageUrl();
            catalogProvider.processImageUrl(imageUrl);

            Utilities.setIconResource(itemHolder.itemImage,
                    offer.getIconHash(),
                    R.drawable.addon_icon,
                    offer.getName(),
                    true,
                    false);

            itemHolder.itemTitle.setText(offer.getName());
            itemHolder.shortDesc.setText(offer.getShortDescription());

            // Priced offers give the title two lines and unpriced ones three. INVISIBLE keeps the
            // price row's space in the layout.
            if (offer.isHasPrice()) {
                Spannable price = getPriceString(offer);
                LOG.debug("onBindViewHolder price = {}", price);

                itemHolder.salePrice.setVisibility(View.VISIBLE);
                itemHolder.salePrice.setText(price, TextView.BufferType.SPANNABLE);
                itemHolder.itemTitle.setMaxLines(2);
            } else {
                itemHolder.salePrice.setVisibility(View.INVISIBLE);
                itemHolder.itemTitle.setMaxLines(3);
            }

            // findViewById returns null when the card layout lacks these views, hence the checks.
            // A null original price hides both the price and its strike-through.
            if (itemHolder.planPrice != null) {
                Spannable originalPrice = getOriginalPriceString(offer);
                if (originalPrice == null) {
                    itemHolder.planPrice.setVisibility(View.INVISIBLE);

                    if (itemHolder.strikeThroughOverlay != null) {
                        itemHolder.strikeThroughOverlay.setVisibility(View.INVISIBLE);
                    }
                } else {
                    itemHolder.planPrice.setVisibility(View.VISIBLE);
                    itemHolder.planPrice.setText(originalPrice);

                    if (itemHolder.strikeThroughOverlay != null) {
                        itemHolder.strikeThroughOverlay.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (itemHolder.blackOverlay != null) {
                if (offer.isEligible()) {
                    // Eligible offers make the overlay background fully transparent; ineligible
                    // ones use the configured alpha, which Drawable reads on a 0 to 255 scale.
                    itemHolder.blackOverlay.getBackground().setAlpha(0);
                } else {
                    itemHolder.blackOverlay.getBackground().setAlpha(mContext.getResources().getInteger(R.integer.catalog_overlay_ineligible));
                }
            }

            // set the onClickListener of offer item
            itemHolder.itemView.setOnClickListener(v -> {
                final String suspendedLineId;
                final int suspended;

                // suspended line type: 0 = account, 1 = subscriber, -1 = not suspended
                if (accountServiceProvider.isAccountSuspended()) {
                    suspendedLineId = initializationProvider.getAccountId();
                    suspended = 0;
                } else if (accountServiceProvider.isSubscriberSuspended(initializationProvider.getSubscriberNetworkId())) {
                    suspendedLineId = initializationProvider.getSubscriberNetworkId();
                    suspended = 1;
                } else {
                    suspendedLineId = null;
                    suspended = -1;
                }

                OfferClickListener.onOfferClicked(offer, mContext, null, suspendedLineId, suspended);
            });
        } else {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (!StringUtils.isEmpty(headerDescription)) {
                headerViewHolder.headerDes.setText(Html.fromHtml(headerDescription));
                headerViewHolder.headerDes.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, header included; otherwise the count is the offers plus
        // one when a description is set.
        return (sectionOffers != null) ? sectionOffers.size() + (!isEmptyHeaderDescription() ? 1 : 0) : 0;
    }

    /**
     * Looks up every card view once per holder. onBindViewHolder null-checks the original price,
     * strike-through and overlay views.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        ImageView itemImage;
        TextView itemTitle;
        TextView salePrice;
        TextView planPrice;
        TextView shortDesc;
        ImageView strikeThroughOverlay;
        View blackOverlay;

        SingleItemRowHolder(View view) {
            super(view);

            itemImage = view.findViewById(R.id.item_image);
            itemTitle = view.findViewById(R.id.item_title);
            shortDesc = view.findViewById(R.id.short_description);
            planPrice = view.findViewById(R.id.plan_price);
            salePrice = view.findViewById(R.id.sale_price);
            strikeThroughOverlay = view.findViewById(R.id.strike_through_overlay);
            blackOverlay = view.findViewById(R.id.black_overlay);
        }
    }

    /**
     * Holds the TextView that shows the header's HTML description.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerDes;

        HeaderViewHolder(View view) {
            super(view);

            headerDes = view.findViewById(R.id.list_description);
        }
    }

    /**
     * Computes the price for a ParcelableOffer.
     *
     * @param offer A specific ParcelableOffer.
     * @return The price to display for this offer.
     */
    private Spannable getPriceString(ParcelableOffer offer) {
        // The sale price uses its own number and currency text sizes; the forced-decimals flag is
        // shared with the original price.
        int currencySize = mContext.getResources().getInteger(R.integer.horizontal_catalog_sale_currency_text_size);
        int priceSize = mContext.getResources().getInteger(R.integer.horizontal_catalog_sale_price_text_size);
        boolean shouldDisplayForcedDecimals = mContext.getResources().getBoolean(R.bool.enable_store_always_show_prices_with_decimals);

        // Show the sale price
        return Utilities.getDisplayPrice(mContext, offer, shouldDisplayForcedDecimals, priceSize, currencySize, true, true, true);
    }

    /**
     * Computes the original (regular) price for a ParcelableOffer.
     *
     * @param offer A specific ParcelableOffer.
     * @return The original price to display for this offer, or null if there is none.
     */
    private Spannable getOriginalPriceString(ParcelableOffer offer) {
        int currencySize = mContext.getResources().getInteger(R.integer.horizontal_catalog_original_currency_text_size);
        int priceSize = mContext.getResources().getInteger(R.integer.horizontal_catalog_original_price_text_size);
        // Same decimals flag as the sale price, so both prices on a card follow the same decimal
        // rule.
        boolean shouldDisplayForcedDecimals = mContext.getResources().getBoolean(R.bool.enable_store_always_show_prices_with_decimals);

        // Show the original price
        return Utilities.getRegularDisplayPrice(mContext, offer, shouldDisplayForcedDecimals, priceSize, currencySize, true);
    }
}

/*
 * Renders a catalog list with three kinds of rows: section headers, HTML description blocks and
 * selectable offer rows. getView has the catalog provider process each offer's detail image URL,
 * then picks a builder from the offer's divider and description flags. Each builder reuses the
 * recycled view when it fits and otherwise inflates a new one. Offer rows fill only the views the
 * layout provides, so subclasses can change the layout through getLayoutId and the formatting
 * through the two protected price methods. isEnabled checks the same flags, so only offer rows can
 * be selected.
 */
package com.brametor.android.core.ui.catalog;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.providers.CatalogProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class CatalogOfferAdapter extends ArrayAdapter<ParcelableOffer> {

    private static final Logger LOG = LoggerFactory.getLogger(CatalogOfferAdapter.class);

    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * Taken from the context singleton in the constructor, so the singleton's context must exist
     * before any adapter is created.
     */
    private  CatalogProvider catalogProvider;

    public CatalogOfferAdapter(Context context) {
        // Resource id 0 is passed because the builders below inflate every row themselves instead
        // of using ArrayAdapter's default view.
        super(context, 0);
        catalogProvider = ContextSingleton.getContext().getCatalogProvider();
        mContext = context;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParcelableOffer offer = getItem(position);
        // Runs for every row, headers and descriptions included, before the row type is checked.
        catalogProvider.processImageUrl(offer.getProductDetailsImageUrl());
        // The divider flag is tested first, so an offer flagged as both a divider and a
        // description item is drawn as a header.
        if (offer.isDivider()) {
            return getDividerView(convertView, offer, parent);
        }
        if (offer.isDescriptionItem()) {
            return getDescriptionView(convertView, offer, parent);
        }
        return getOfferView(convertView, offer, parent);
    }

    /**
     * Builds a header row showing the offer name as plain text. A recycled view is kept only if it
     * is a TextView for which findViewById finds list_header_title, which View.findViewById does
     * when the view itself carries that id. Any other recycled row causes list_header to be
     * inflated.
     */
    private View getDividerView(View convertView, ParcelableOffer planOffer, ViewGroup parent) {
        // if cache available use that, else inflate new
        if( ((convertView instanceof TextView)  &&
                convertView.findViewById(R.id.list_header_title) != null )) {
            convertView = (View)convertView;
        } else {
            convertView = mInflater.inflate(R.layout.list_header, parent, false);
        }

        TextView label = (TextView)convertView.findViewById(R.id.list_header_title);
        label.setText(planOffer.getName());

        return convertView;
    }

    /**
     * Uses the same reuse test as headers but keyed on list_description, so a recycled header row
     * is never reused here. The description is parsed as HTML, so its tags render as styling.
     */
    private View getDescriptionView(View convertView, ParcelableOffer planOffer, ViewGroup parent) {

        // if cache available use that, else inflate new
        if( ((convertView instanceof TextView)  &&
                convertView.findViewById(R.id.list_description) != null )) {
            convertView = (View)convertView;
        } else {
            convertView = mInflater.inflate(R.layout.list_description, parent, false);
        }

        TextView label = (TextView)convertView.findViewById(R.id.list_description);

        // A null description clears the label's text.
        if (planOffer.getDescription() != null) {
            label.setText(Html.fromHtml(planOffer.getDescription()));
        } else {
            label.setText("");
        }

        return convertView;
    }

    /**
     * Any recycled RelativeLayout is reused. Each child view is looked up and null-checked on its
     * own, so a layout may leave any of them out and that part is skipped.
     */
    private View getOfferView(View convertView, ParcelableOffer planOffer, ViewGroup parent) {
        // if cache available use that, else inflate new
        if( ((convertView instanceof RelativeLayout) )) {
            convertView = (View)convertView;
        } else {
            convertView = mInflater.inflate(getLayoutId(), parent, false);
        }

        // A null offer gets back the bare row, still holding whatever a recycled view last showed.
        if (planOffer == null) {
            return convertView;
        }
        TextView title = (TextView)convertView.findViewById(R.id.dash_label);
        TextView plan = (TextView)convertView.findViewById(R.id.dash_plan);
        TextView price = (TextView) convertView.findViewById(R.id.dash_price);
        TextView original_price = (TextView)convertView.findViewById(R.id.dash_original_price);
        ImageView mIcon = (ImageView) convertView.findViewById(R.id.dash_plan_icon);
        ImageView mStrikeThroughIcon = (ImageView)convertView.findViewById(R.id.strike_through_overlay);

        if (mIcon != null) {
            Utilities.setIconResource(mIcon, planOffer.getIconHash(), R.drawable.addon_icon, planOffer.getName(), true, false);
        }

        // The name and short description are parsed as HTML and set to empty when null, so a
        // recycled row never keeps the previous offer's text.
        if(title != null){
            String planName = planOffer.getName();
            if (planName != null) {
                title.setText(Html.fromHtml(planName));
            } else {
                title.setText("");
            }
        }

        if(plan != null){
            String planDescription = planOffer.getShortDescription();
            if (planDescription != null) {
                plan.setText(Html.fromHtml(planDescription));
            } else {
                plan.setText("");
            }
        }

        if (price != null) {
            boolean hasPrice = planOffer.isHasPrice();
            if (hasPrice) {
                price.setVisibility(View.VISIBLE);
                Spannable pricing = getPriceString(planOffer);
                price.setText(pricing);
            } else {
                price.setVisibility(View.GONE);
            }
        }

        if (original_price != null) {
            // Get the original price if available.
            Spannable originalPricing = getOriginalPriceString(planOffer);
            // A null original price hides both the old price and its strike-through image, and a
            // present one shows both, so the two stay in step on recycled rows.
            if (originalPricing == null) {
                // Hide the original list price and strike through when there is no original price
                original_price.setVisibility(View.GONE);
                if (mStrikeThroughIcon != null) {
                    mStrikeThroughIcon.setVisibility(View.GONE);
                }
            } else {
                original_price.setVisibility(View.VISIBLE);
                original_price.setText(originalPricing);
                if (mStrikeThroughIcon != null) {
                    mStrikeThroughIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        View blackOverlay = convertView.findViewById(R.id.black_overlay);

        // Dims ineligible offers through the overlay background's alpha, which Drawable.setAlpha
        // takes on a 0 to 255 scale. Eligible rows get 0 and ineligible rows get
        // catalog_overlay_ineligible. Both branches set a value, so a recycled row never keeps an
        // old alpha.
        if (blackOverlay != null) {
                if (planOffer.isEligible()) {
                    blackOverlay.getBackground().setAlpha(0);
                } else {
                    Resources res = mContext.getResources();
                    int overlayAlpha = res.getInteger(R.integer.catalog_overlay_ineligible);
                    blackOverlay.getBackground().setAlpha(overlayAlpha);
                }
            }

        return convertView;
    }

   /**
    * Reads the flag and sizes from resources on each call. A free offer uses
    * addon_sale_price_text_size_free in place of the normal price size.
    */
   protected Spannable getPriceString(ParcelableOffer planOffer) {
       Resources res = mContext.getResources();
       boolean enableDecimals = res.getBoolean(R.bool.enable_store_always_show_prices_with_decimals);
       int currencySize = res.getInteger(R.integer.addon_sale_currency_text_size);
       int priceSize = res.getInteger(R.integer.addon_sale_price_text_size);
       if (planOffer.isShowFree()) {
           priceSize = res.getInteger(R.integer.addon_sale_price_text_size_free);
       }
       return Utilities.getDisplayPrice(mContext, planOffer, enableDecimals, priceSize,
           currencySize,
           true, true, true);
   }

    /**
     * A method to build, format, and return the original list price text
     */
    protected Spannable getOriginalPriceString(ParcelableOffer planOffer) {
        Resources res = mContext.getResources();
        boolean enableNoCents = res.getBoolean(R.bool.enable_store_always_show_prices_with_decimals);
        int currencySize = res.getInteger(R.integer.addon_original_currency_text_size);
        int priceSize = res.getInteger(R.integer.addon_original_price_text_size);

        // Uses the addon_original size resources. getOfferView reads a null return as no original
        // price.
        return Utilities.getRegularDisplayPrice(mContext, planOffer, enableNoCents, priceSize,
            currencySize,
            true);
    }

    // enable item to be selected if is is NOT a header or a description item
	@Override
	public boolean isEnabled(int position) {
		ParcelableOffer planOffer = getItem(position);
		boolean enabled = true;
		if (!planOffer.isDivider() && !planOffer.isDescriptionItem()) {
			enabled = true;
		} else {
			enabled = false;
		}
		return enabled;
	}

    /**
     * Overridable layout for offer rows. getOfferView reuses a recycled row only if it is a
     * RelativeLayout.
     */
    protected int getLayoutId() {
        return R.layout.catalog_list_item;
    }


}

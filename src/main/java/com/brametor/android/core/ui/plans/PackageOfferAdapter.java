/*
 * Builds the carousel cards for the offers of one tier (top, middle or bottom) of a plan stack.
 * For each item, getView takes the offer's first visible plan that has a usage limit and reads the
 * tier's usage from the shared BasePlanContext. From those it works out the percent used and the
 * remaining-amount text. It then decides whether the card shows a progress bar, a remaining
 * percentage, a downgrade/upgrade label, an entry animation or a dark "locked" overlay. The
 * position of currOffer splits the list into a downgrade side and an upgrade side. Finally it
 * applies tier colours and backgrounds and binds the name, price, original price and icon, with
 * icons cached in the shared context.
 */
package com.brametor.android.core.ui.plans;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePlan;
import com.brametor.android.core.util.FlatCarrousel;
import com.brametor.android.core.util.Utilities;

import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * An Adapter for the offer items to display in the carrousel
 */
public class PackageOfferAdapter extends ArrayAdapter<ParcelableOffer> {
    /*
     * Logger
     */
    private final static Logger LOG = LoggerFactory.getLogger(PackageOfferAdapter.class);
    /**
     * Tier this adapter serves; it selects the usage value, the tier's current offer and the
     * background and colour resources used for every card.
     */
    public enum Position {
        TOP,
        MIDDLE,
        BOTTOM;
    };
    /**
     * Shared state read by every getView call: per-tier usage, the current offer of each tier, and
     * an icon cache filled by setIcon.
     */
    private BasePlanContext mBasePlanContext;
    private LayoutInflater mInflater;
    private Context mContext;
    private Position stackPosition;
    /**
     * When true, the usage bar is hidden for every item, whatever the delay flags say.
     */
    private boolean isHideItemUsageBar;
    /**
     * With only downgrade delay set, the bar may show only at or after the tier's current offer
     * position; with both delay flags set, it is hidden for every item.
     */
    private boolean isDowngradeDelayExchange;
    /**
     * With only upgrade delay set, the bar may show only at or before the tier's current offer
     * position.
     */
    private boolean isUpgradeDelayExchange;
    /**
     * Reference offer whose adapter position separates downgrade cards (lower positions) from
     * upgrade cards (higher ones); when null, every card's usage container is hidden.
     */
    private ParcelableOffer currOffer;
    /**
     * Queried for its selected item position so that the selected card, unless it is the current
     * offer, gets the entry animation.
     */
    private FlatCarrousel carrousel;


    /**
     * Passing resource 0 to ArrayAdapter is enough because getView inflates its own layout; the
     * item list starts empty.
     */
    PackageOfferAdapter(Context context, BasePlanContext basePlanContext, Position stackPosition,
                        boolean isHideItemUsageBar, boolean isDownDelayExchange,
                        boolean isUpDelayExchange, ParcelableOffer currOffer,
                        FlatCarrousel carrousel) {
        super(context, 0);
        mContext = context;
        mBasePlanContext = basePlanContext;
        // The inflater is fetched once here and reused for every new card.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.stackPosition = stackPosition;
        this.isHideItemUsageBar =  isHideItemUsageBar;
        this.isDowngradeDelayExchange = isDownDelayExchange;
        this.isUpgradeDelayExchange = isUpDelayExchange;
        this.currOffer = currOffer;
        this.carrousel = carrousel;
    }

    /**
     * Looks the icon up in three steps: the shared context's cache, then Utilities.getIcon, then a
     * placeholder drawable. A hit from Utilities is stored in the cache so later cards with the
     * same hash skip that lookup.
     */
    private void setIcon(String iconHash, ImageView imageView){
        Bitmap btnIcon = mBasePlanContext.getIcon(iconHash);
        if (btnIcon != null) {
            imageView.setImageBitmap(btnIcon);
        }
        else{
            btnIcon=Utilities.getIcon(iconHash);
            if (btnIcon != null){
                imageView.setImageBitmap(btnIcon);
                mBasePlanContext.putIcon(iconHash, btnIcon);
            }
            else{
                imageView.setImageResource(R.drawable.circle_x_100);
            }
        }
    }

    /**
     * Returns the tier's usage, read in the unit of the plan type that getView later applies:
     * bytes for DATA, messages for MESSAGING and seconds for VOICE.
     */
    private long getUsage(){
        long usage = 0;
        switch (stackPosition){
            case TOP:
                usage = mBasePlanContext.getTopUsage();
                break;
            case MIDDLE:
                usage = mBasePlanContext.getMiddleUsage();
                break;
            case BOTTOM:
                usage = mBasePlanContext.getBottomUsage();
                break;
        }
        return usage;
    }

    /**
     * Finds where the tier's current offer sits in this adapter; getView uses this as the base
     * position for the delay-exchange rules.
     */
    private int getSelectedPlanPosition(){
        ParcelableOffer currentPlan = null;
        switch (stackPosition){
            case TOP:
                currentPlan = mBasePlanContext.getCurrentTopOffer();
                break;
            case MIDDLE:
                currentPlan = mBasePlanContext.getCurrentMiddleOffer();
                break;
            case BOTTOM:
                currentPlan = mBasePlanContext.getCurrentBottomOffer();
                break;
        }
        // ArrayAdapter.getPosition also yields -1 when the offer is not in this list, so either
        // way the caller's basePosition >= 0 test hides the usage bar.
        return (currentPlan == null) ? -1 : getPosition(currentPlan);
    }

    /**
     * Binds one card and reuses convertView when given. Because of that reuse, every visibility,
     * text and overlay alpha set here must be set explicitly on each call, or state from a
     * previously bound item stays on screen.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Variables needed throughout the method
        ParcelableOffer parcelableOffer = getItem(position);

        // (re)use or inflate the view for this item
        View v;
        if (convertView == null) {
            v = mInflater.inflate(R.layout.base_offer_item, parent, false);
        } else {
            v = convertView;
        }

        // Stays 0 without a current offer. If currOffer is not in this list, getPosition returns
        // -1, so every card falls on the upgrade side.
        int currentPlanPosition = 0;
        if(null != currOffer) {
            currentPlanPosition = getPosition(currOffer);
        }

        LOG.debug("position = {} currentPlanPosition = {} carrousel.getSelectedItemPosition() = {}", position, currentPlanPosition, carrousel.getSelectedItemPosition());

        View usageContainer = v.findViewById(R.id.offer_usage_container);
        View remainingContainer = v.findViewById(R.id.offer_remaining_container);
        TextView tvOfferDownUp = (TextView) v.findViewById(R.id.offer_down_up) ;
        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.usage_progress);


        ParcelablePlan parcelablePlan = null;
        if(null != parcelableOffer) {
            // With no limited plan, percentUsed stays 0 and usageText stays empty, so the card
            // looks unused.
            parcelablePlan = parcelableOffer.getFirstVisiblePlanWithUsageLimit();
        }

        long offerUsage = getUsage();
        int percentUsed = 0;
        String usageText = "";
        // Remaining amount is allowance minus usage. For example, a DATA allowance of 1000 bytes
        // with 250 used passes 750 to displayPlanSize, and the percent comes from
        // calculatePercent.
        if(parcelablePlan != null && parcelablePlan.getPlanType() != null) {
            Duration durationUsage;
            Duration durationMax;
            com.brametor.client.core.util.Utilities.DurationUnit durationUnit;
            long max;
            switch (parcelablePlan.getPlanType()) {
                case DATA:
                    max = parcelablePlan.getAllowanceInBytes();
                    percentUsed = CarrouselUtilities.calculatePercent(offerUsage, max);
                    usageText = CarrouselUtilities.displayPlanSize(mContext, max - offerUsage);
                    break;
                case MESSAGING:
                    long maxMessages = parcelablePlan.getAllowanceInMessages();
                    percentUsed = CarrouselUtilities.calculatePercent(offerUsage, maxMessages);
                    usageText = CarrouselUtilities.getMessagingPlanSize(mContext, maxMessages - offerUsage);
                    break;
                case VOICE:
                    long voiceUsageInSeconds = offerUsage;
                    long maxSeconds = parcelablePlan.getAllowanceInSeconds();
                    percentUsed = CarrouselUtilities.calculatePercent(voiceUsageInSeconds, maxSeconds);

                    // joda Duration takes milliseconds, so seconds are scaled up: 90 s becomes
                    // 90000 ms. Both used and max are then shown in minutes.
                    durationUsage = new Duration(voiceUsageInSeconds * DateUtils.SECOND_IN_MILLIS);
                    durationMax = new Duration(maxSeconds * DateUtils.SECOND_IN_MILLIS);

                    durationUnit = com.brametor.client.core.util.Utilities.DurationUnit.MINUTE;

                    usageText = CarrouselUtilities.getUsageOfLimitString(mContext, durationUsage, durationMax, durationUnit);
                    break;
            }
        }

        boolean displayProgressBar = true;
        // An offer at or beyond its allowance loses its bar and later gets the locked overlay.
        if (percentUsed >= 100) {
            displayProgressBar = false;
        }

        boolean hideUsageBar = false;
        if(null != parcelableOffer) {

            // An ineligible offer is treated like a used-up one: no bar, and the locked overlay
            // applies later.
            if (!parcelableOffer.isEligible()) {
                displayProgressBar = false;
            }

            int basePosition = getSelectedPlanPosition();

            LOG.debug("isDowngradeDelayExchange = {}", isDowngradeDelayExchange);
            LOG.debug("isUpgradeDelayExchange = {}", isUpgradeDelayExchange);
            LOG.debug("basePosition = {}", basePosition);
            LOG.debug("parcelableOffer.isUnlimited() = {}", parcelableOffer.isUnlimited());
            LOG.debug("parcelablePlan = {}", parcelablePlan);
            if(parcelablePlan != null) {
                LOG.debug("parcelablePlan.isUnlimited() = {}", parcelablePlan.isUnlimited());
                LOG.debug("parcelablePlan.getPlanType() = {}", parcelablePlan.getPlanType());
            }
            LOG.debug("parcelableOffer.isBundle() = {}", parcelableOffer.isBundle());
            LOG.debug("parcelableOffer.hasSingleVisibleBundledPlanWithUsageLimit() = {}", parcelableOffer.hasSingleVisibleBundledPlanWithUsageLimit());

            if (isHideItemUsageBar) {
                hideUsageBar = true;
            } else {
                // Worked case with only downgrade delay set and basePosition 2: position 1 fails
                // position >= basePosition and is hidden, while position 3 passes and keeps the
                // bar unless the plan checks below hide it.
                if (!isDowngradeDelayExchange || !isUpgradeDelayExchange) {
                    if (basePosition >=0 &&
                            ((!isDowngradeDelayExchange) || (position >= basePosition)) &&
                            ((!isUpgradeDelayExchange) || (position <= basePosition))) {

                        // A bar makes no sense without a measurable limit, so unlimited offers or
                        // plans and a missing limited plan or plan type hide it.
                        if (parcelableOffer.isUnlimited() ||
                                (parcelablePlan == null) ||
                                (parcelablePlan.isUnlimited()) ||
                                (parcelablePlan.getPlanType() == null)) {
                            hideUsageBar = true;
                        }
                        // A bundle keeps its bar only when exactly one visible bundled plan has a
                        // usage limit, since the bar reflects a single plan's usage.
                        if (parcelableOffer.isBundle() && !parcelableOffer.hasSingleVisibleBundledPlanWithUsageLimit()) {
                            hideUsageBar = true;
                        }
                    } else {
                        hideUsageBar = true;
                    }
                } else {
                    hideUsageBar = true;
                }
            }
            // Applied only for a non-null offer; the branches below may still change the bar's
            // visibility for the current or selected card.
            if (hideUsageBar) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        // Runs even when the bar is hidden, so the bar's state is refreshed on a recycled view.
        CarrouselUtilities.setProgress(mContext, progressBar, percentUsed, displayProgressBar);

        LOG.debug("hideUsageBar = {}", hideUsageBar);

        if(displayProgressBar) {
            if(currOffer == null) {
                usageContainer.setVisibility(View.INVISIBLE);
                tvOfferDownUp.setVisibility(View.GONE);
            } else {
                 // The current offer shows its full usage block with no change label.
                 if (position == currentPlanPosition) {
                    usageContainer.setVisibility(View.VISIBLE);
                    remainingContainer.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    tvOfferDownUp.setVisibility(View.GONE);

                } else if (position == carrousel.getSelectedItemPosition() ) {
                    tvOfferDownUp.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    animationView(usageContainer, remainingContainer, progressBar);

                } else {
                    // Other cards hide the remaining block and instead label themselves by their
                    // side of the current offer: a lower position is a downgrade, a higher one an
                    // upgrade.
                    usageContainer.setVisibility(View.VISIBLE);
                    remainingContainer.setVisibility(View.GONE);
                    tvOfferDownUp.setVisibility(View.VISIBLE);
                    if (position < currentPlanPosition) {
                        tvOfferDownUp.setText(R.string.base_plan_change_summary_downgrade);
                    } else {
                        tvOfferDownUp.setText(R.string.base_plan_change_summary_upgrade);
                    }
                }
            }
            // Setup remaining percentage text
            TextView tvPercentRemaining = (TextView) v.findViewById(R.id.offer_percent_remaining);

            // Remaining percent is the complement of the used percent, e.g. 35 used gives "65",
            // which is then inserted into the format resource.
            String percentRemaining = (100-percentUsed) + "";
            String stringText = mContext.getString(R.string.remaining_percentage_format, percentRemaining);
            // Apply custom spannable to add small font size to given text
            SpannableString spannableString = new SpannableString(stringText);
            int remainingTextResizeSize = mContext.getResources().getInteger(R.integer.percentRemainingTextSizeCarousel);
            // Only the last character of the formatted text is resized; the true flag makes the
            // integer resource a size in dip rather than pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(remainingTextResizeSize, true), stringText.length() - 1, stringText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPercentRemaining.setText(spannableString);

            TextView tvUsageRemaining = (TextView) v.findViewById(R.id.offer_usage_remaining);
            tvUsageRemaining.setText(usageText);

        } else {
            // Used-up or ineligible cards drop the remaining block; the locked overlay below takes
            // its place.
            remainingContainer.setVisibility(View.GONE);
        }

        View overlay = v.findViewById(R.id.black_overlay);
        View iconLayout = v.findViewById(R.id.base_offer_item_layout);
        // Layouts without the inner item container are styled on the root view instead.
        if(iconLayout == null) {
            iconLayout = v;
        }

        // Each tier gets its own rounded background, matching overlay shape and text colour.
        switch (stackPosition){
            case TOP:
                updateBaseOfferItemLayout(iconLayout, overlay, R.drawable.gray_rectangle_r5_top, R.drawable.black_rectangle_r5_top, R.color.base_offer_top_item_color);
                break;
            case MIDDLE:
                updateBaseOfferItemLayout(iconLayout, overlay, R.drawable.gray_rectangle_r5_middle, R.drawable.black_rectangle_r5_middle, R.color.base_offer_middle_item_color);
                break;
            case BOTTOM:
                updateBaseOfferItemLayout(iconLayout, overlay, R.drawable.gray_rectangle_r5_bottom, R.drawable.black_rectangle_r5_bottom, R.color.base_offer_bottom_item_color);
                break;
            default:
                iconLayout.setBackgroundResource(R.drawable.gray_rectangle_r5);
                break;
        }

        //
        // Now bind the guts to the view elements
        //

        TextView tvOfferName = (TextView) v.findViewById(R.id.offer_name);
        TextView tvOfferPrice = (TextView) v.findViewById(R.id.offer_detail);
        TextView tvOriginalPrice = (TextView) v.findViewById(R.id.offer_detail_original_price);
        TextView tvSaleText = (TextView) v.findViewById(R.id.offer_detail_sale_text);
        ImageView imageViewStrikeThrough = (ImageView) v.findViewById(R.id.strike_through_overlay);
        ImageView imageView = (ImageView) v.findViewById(R.id.offer_icon);

        if(null != parcelableOffer) {

            String planeName = CarrouselUtilities.getPlanName(parcelableOffer.getName());
            LOG.debug("planeName = {}", planeName);
            tvOfferName.setText(planeName);
        }

        // select price value
        final boolean isStoreAlwaysShowPricesWithDecimals = mContext.getResources().getBoolean(R.bool.enable_store_always_show_prices_with_decimals);
        int currencyTextResizeSize = mContext.getResources().getInteger(R.integer.salePriceTextSizeCarousel);
        // Sale price text; the currency part is scaled by the integer resource and the 0.7 factor
        // passed in.
        Spannable offerDetailText =
                Utilities.getDisplayPrice(mContext, parcelableOffer, isStoreAlwaysShowPricesWithDecimals,
                        currencyTextResizeSize, 0.7F, true);

        LOG.debug("offerDetailText = {}", offerDetailText);

        //We want to remove all the padding on the product detail text view - do it programatically first
        tvOfferPrice.setPadding(0, 0, 0, 0);
        tvOfferPrice.setIncludeFontPadding(false);
        tvOfferPrice.setText(offerDetailText, TextView.BufferType.SPANNABLE);

        // Sale-related views are reset to hidden first, so a recycled card never keeps the sale
        // look of a previous item.
        tvOriginalPrice.setVisibility(View.GONE);
        tvSaleText.setVisibility(View.GONE);
        if (imageViewStrikeThrough != null) {
            imageViewStrikeThrough.setVisibility(View.GONE);
        }

        int currencyTextResizeSize2 = mContext.getResources().getInteger(R.integer.originalCurrencyTextSizeCarousel);
        int priceTextResizeSize = mContext.getResources().getInteger(R.integer.originalPriceTextSizeCarousel);
        if(null != parcelableOffer) {
            //Fill the value for "original price", which is used with strikethrough (sale) or alone (regular price display) - if value is set
            Spannable originalPrice = Utilities.getRegularDisplayPrice(v.getContext(), parcelableOffer, isStoreAlwaysShowPricesWithDecimals,  priceTextResizeSize, currencyTextResizeSize2, true);
            if (originalPrice != null) {
                if (v.getResources().getBoolean(R.bool.enable_show_sale_text)) {
                    tvSaleText.setVisibility(View.VISIBLE);
                } else {
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                    tvOriginalPrice.setText(originalPrice);
                    if (imageViewStrikeThrough != null) {
                        imageViewStrikeThrough.setVisibility(View.VISIBLE);
                    }
                }
            }
       
            // Icon lookup goes through the shared cache, so repeated hashes across cards are
            // loaded once.
            setIcon(parcelableOffer.getIconHash(), imageView);

        }


        // A used-up or ineligible offer is covered with a dark overlay and labelled as a locked
        // downgrade or upgrade by its side of the current offer. The current offer's own position
        // has the overlay hidden and the locked text cleared.
        if(displayProgressBar == false) {
            if ( position < currentPlanPosition) {
                usageContainer.setVisibility(View.INVISIBLE);
                tvOfferDownUp.setVisibility(View.GONE);
                overlay.setVisibility(View.VISIBLE);
                // Drawable alpha ranges from 0 to 255, so 160 leaves the overlay about 63% opaque.
                overlay.getBackground().setAlpha(160);
                TextView tvLocked = (TextView) v.findViewById(R.id.offer_locked);
                tvLocked.setText(R.string.string_locked_downgrade);
                LOG.debug("string_locked_downgrade");
            } else {
                if (position > currentPlanPosition ) {
                    usageContainer.setVisibility(View.INVISIBLE);
                    tvOfferDownUp.setVisibility(View.GONE);
                    overlay.setVisibility(View.VISIBLE);
                    overlay.getBackground().setAlpha(160);
                    //Setup locked text
                    TextView tvLocked = (TextView) v.findViewById(R.id.offer_locked);
                    tvLocked.setText(R.string.string_locked_upgrade);
                    LOG.debug("string_locked_upgrade");
                } else {
                    // Equal position means this card is the current offer, so the overlay is
                    // hidden and any locked text from a recycled view is cleared.
                    overlay.setVisibility(View.GONE);
                    overlay.getBackground().setAlpha(0);
                    TextView tvLocked = (TextView) v.findViewById(R.id.offer_locked);
                    tvLocked.setText("");
                }
            }
        } else {
            // Active cards reset the overlay because a recycled view may still carry a locked
            // overlay.
            overlay.setVisibility(View.GONE);
            overlay.getBackground().setAlpha(0);
        }

        return v;
    }

    /**
     * Plays the bottom_up animation on the usage container, overriding its duration to 300 ms.
     * Only when it ends are the progress bar, the remaining block and the container made visible,
     * so the usage block appears after it slides in.
     */
    private void animationView(final View viewContainer, final View remainingContainer, final ProgressBar progressBar){
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_up);
        animation.setDuration(300);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progressBar.setVisibility(View.VISIBLE);
                remainingContainer.setVisibility(View.VISIBLE);
                viewContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewContainer.startAnimation(animation);

    }

    /**
     * Applies one tier's text colour to the card's labels and sets the card and overlay
     * backgrounds. getView later changes only the overlay's alpha and visibility.
     */
    private void updateBaseOfferItemLayout(View iconLayout, View overlay, int grayRectangleResourceID, int blackRectangleResourceID, int baseOfferTextColor){

        TextView tvOfferName = (TextView) iconLayout.findViewById(R.id.offer_name);
        TextView tvOfferPrice = (TextView) iconLayout.findViewById(R.id.offer_detail);
        TextView tvOriginalPrice = (TextView) iconLayout.findViewById(R.id.offer_detail_original_price);
        TextView tvSaleText = (TextView) iconLayout.findViewById(R.id.offer_detail_sale_text);
        TextView tvRemainingLabel = (TextView) iconLayout.findViewById(R.id.offer_remaining_label);

        // getColor throws before any setTextColor call, so a missing colour resource leaves all
        // labels with their previous colours instead of a partial mix.
        try {
            int color = ContextCompat.getColor(mContext, baseOfferTextColor);
            tvOfferName.setTextColor(color);
            tvOfferPrice.setTextColor(color);
            tvOriginalPrice.setTextColor(color);
            tvSaleText.setTextColor(color);
            tvRemainingLabel.setTextColor(color);
        } catch (Resources.NotFoundException e) {
            // Don't set a color
        }

        // The overlay receives a fresh background here on every bind, and getView then sets its
        // alpha for the locked or unlocked state.
        iconLayout.setBackgroundResource(grayRectangleResourceID);
        overlay.setBackgroundResource(blackRectangleResourceID);
    }

}

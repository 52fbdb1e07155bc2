/*
 * Shows promotional banners as a rotating carousel built on DottedViewFlipper. When attached with
 * a String tag, it subscribes to icon-available events and requests the banner catalog. The
 * callback picks the subcategory whose URL equals the tag, turns its eligible featured plans into
 * banners through getPromoBanners, and hands them to update. update sorts them, builds an
 * ImageView for each banner whose icon is available, replaces the flip views, restores the banner
 * that was showing, and restarts auto-flipping. If icons are missing, a later matching icon event
 * reruns update, and horizontal scrolls flip banners by hand.
 */
package com.brametor.android.core.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePromotionalBanner;
import com.brametor.android.api.ParcelableReferrer;
import com.brametor.android.core.converter.PlanConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.catalog.OfferClickListener;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.IconAvailableEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.ItsOnEventSubscriber;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.ClientFeaturedProduct;
import com.brametor.client.core.op.model.ClientSkuMedia;
import com.brametor.client.core.providers.CatalogProvider;
import com.brametor.client.core.util.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * View for promo banners.
 */
public class PromoSliderView extends DottedViewFlipper implements GestureDetector.OnGestureListener {
    private static final Logger LOG = LoggerFactory.getLogger("PromoSliderView");

    /**
     * Horizontal scroll step, in pixels, at which ancestors are told not to intercept touches.
     */
    private static final int MIN_INTERCEPT_DISTANCE = 8;
    /**
     * One onScroll step must move farther than this many pixels to flip. GestureDetector reports
     * distance since the previous onScroll call, not since touch-down.
     */
    private static final int MIN_SCROLL_DISTANCE = 20;

    private GestureDetector gestureDetector;
    private Context mContext;
    /**
     * Last set passed to update. It is compared to skip redundant rebuilds and scanned by the icon
     * subscriber for matching image hashes.
     */
    private Set<ParcelablePromotionalBanner> oldBanners = null;
    /**
     * True at start and whenever a rebuild found a banner without an icon; it forces the next
     * update to rebuild even if the set is unchanged.
     */
    private boolean needBannerGraphicUpdate = true;
    // Catalog Provider
    private boolean attached = false;
    /**
     * Obtained once, when the view is created, from ContextSingleton.
     */
    private CatalogProvider catalogProvider = ContextSingleton.getContext().getCatalogProvider();
    // Display type of sku media that is shown as a banner
    private static final String BANNER_DISPLAY_TYPE = "banner";
    // Max banners allowed to be displayed at any one time.
    private static final int MAX_PROMO_BANNERS = 999;
    /**
     * From the use_placeholder_banner attribute. When true, updateVisibility also drives a
     * descendant with id placeholder, which must then exist.
     */
    private boolean usePlaceholderBanner;

    /**
     * Subscribed for IconAvailableEvent only, hence the cast. When the new icon's hash matches a
     * current banner, it reruns update on the same set; that rebuild proceeds only because
     * needBannerGraphicUpdate is still true.
     */
    private ItsOnEventSubscriber imageAvailableSubscriber = new ItsOnEventSubscriberUI(this) {
        @Override
        public void onEventUI(Event event) {
            if(oldBanners != null) {
                IconAvailableEvent imageEvent = (IconAvailableEvent)event;
                String iconHash = imageEvent.getIconHash();
                for(ParcelablePromotionalBanner pBanner : oldBanners) {
                    if(iconHash.equals(pBanner.getImageHash())) {
                        update(oldBanners);
                        return;
                    }
                }
            }
        }
    };

    /**
     * Promotional banners currently being displayed
     */
    private Map<ParcelablePromotionalBanner, View> pBanners = new HashMap<>();

    /**
     * True if this motionevent is still in progress, false if it has been reported
     * consumed. (Used to prevent repeated flipping during the same motionevent.)
     */
    private boolean inMotionEvent = false;


    public PromoSliderView(Context context) {
        this(context, null);
    }

    public PromoSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setClickable(true);

        // Use animations
        setInAnimation(context, R.anim.slide_in_right);
        setOutAnimation(context, R.anim.slide_out_left);
        // Auto-advance every 5000 ms; the default animations slide the next banner in from the
        // right.
        setFlipInterval(5000);

        // Touch events reach this detector through each banner view's touch listener.
        gestureDetector = new GestureDetector(this);
        LOG.debug("Constructor");

        // The TypedArray is recycled in finally even if reading the flag throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PromoSliderView);
        if (a != null) {
            try {
                usePlaceholderBanner = a.getBoolean( R.styleable.PromoSliderView_use_placeholder_banner, false);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Returns null when the icon bitmap is not available yet; update treats that as an incomplete
     * set.
     */
    private ImageView getViewFromBanner(final ParcelablePromotionalBanner banner) {
        ImageView bannerView = new ImageView(mContext);

        Bitmap icon = Utilities.getIcon(banner.getImageHash(),true);
        if(icon == null) {
            return null;
        }
        bannerView.setImageBitmap(icon);

        bannerView.setScaleType(ImageView.ScaleType.FIT_END);
        bannerView.setAdjustViewBounds(true);
        bannerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the banner's offer with a PromoBanner referrer carrying the banner id as a
                // string.
                OfferClickListener.onOfferClicked(banner.getOffer(), mContext,
                        new ParcelableReferrer(
                                ParcelableReferrer.ReferrerType.PromoBanner,
                                null,
                                String.valueOf(banner.getPromotionalBannerId())
                        )
                        );
            }
        });

        bannerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result means that, on a gesture event it consumes, such
                // as a scroll that flipped, the ImageView's own touch handling is skipped.
                return gestureDetector.onTouchEvent(event);
            }});

        // New banner views copy the container's current clickability.
        bannerView.setClickable(isClickable());

        return bannerView;
    }

    /**
     * Clear the slider of any child views.
     */
    public void clearBanners() {
        removeAllFlipViews();
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);

        // Note: This class overrides setClickable because it does not pass through to its children
        //   like the standard ViewFlipper.
        for (int i = 0; i < getFlipViewCount(); i++) {
            View child = getChildAt(i);
            child.setClickable(clickable);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        LOG.debug("Down");
        // Arms one flip for this gesture; onScroll clears it after flipping, so a long drag moves
        // at most one banner.
        inMotionEvent = true;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // Ignore

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Ignore
        return false;

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        LOG.debug("Scroll: " + distanceX);

        // Manual flipping needs at least two banners and a step of at least 8 px.
        if ((getFlipViewCount()) > 1
                && (Math.abs(distanceX) >= MIN_INTERCEPT_DISTANCE)) {

            // Make sure parents don't steal scroll events.
            ViewParent p = this.getParent();
            // Every ancestor up to the root is told not to intercept, so scrolling containers keep
            // out of the swipe.
            while (p != null) {
                p.requestDisallowInterceptTouchEvent(true);
                p = p.getParent();
            }

            // A negative distanceX means the finger moved right. For example, -25 shows the
            // previous banner with left-entry animations, and the defaults are restored right
            // after.
            if(inMotionEvent && distanceX < -MIN_SCROLL_DISTANCE) {
                stopFlipping();
                setInAnimation(mContext, R.anim.slide_in_left);
                setOutAnimation(mContext, R.anim.slide_out_right);
                showPrevious();
                inMotionEvent = false;
                startFlipping();

                setInAnimation(mContext, R.anim.slide_in_right);
                setOutAnimation(mContext, R.anim.slide_out_left);
                return true;
            } else if(inMotionEvent && distanceX > MIN_SCROLL_DISTANCE) {
                stopFlipping();
                setInAnimation(mContext, R.anim.slide_in_right);
                setOutAnimation(mContext, R.anim.slide_out_left);
                showNext();
                inMotionEvent = false;
                startFlipping();
                return true;
            }
        }

        return false;
    }

    /**
     * Flings are reported as consumed but cause no flip.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Ignore
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Ignore

    }

    /**
     * Looks up the banner whose view is the displayed child, by identity, with a linear scan over
     * the map; it returns null when nothing matches.
     */
    public ParcelablePromotionalBanner getDisplayedBanner(){
        int index = getDisplayedChild();
        View childDisplayed = getChildAt(index);
        Set<ParcelablePromotionalBanner> parcelablePromotionalBanners = pBanners.keySet();

        for (ParcelablePromotionalBanner ppBanner : parcelablePromotionalBanners) {
            View view = pBanners.get(ppBanner);
            if (view == childDisplayed) {
                return ppBanner;
            }
        }
        return null;
    }

    /**
     * When showing and the placeholder is visible, an empty flipper fades the placeholder out over
     * the resource duration, then makes it INVISIBLE; otherwise it is hidden at once. When hiding
     * the slider, the placeholder becomes GONE.
     */
    private void updateVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (usePlaceholderBanner) {
            final View placeholderView = findViewById(R.id.placeholder);
            if (visible) {
                if (placeholderView.getVisibility() == View.VISIBLE) {
                    final long animMs = mContext.getResources().getInteger(R.integer.placeholder_banner_fade_duration_in_ms);
                    synchronized (PromoSliderView.this) {
                        // Locks on this, as update does while swapping flip views, so the count is
                        // read while no swap is under way.
                        if (getFlipViewCount() == 0) {
                            placeholderView.animate().alpha(0f).setDuration(animMs).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    placeholderView.setVisibility(View.INVISIBLE);
                                }
                            });
                        } else {
                            placeholderView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else {
                placeholderView.setVisibility(View.GONE);
            }
        }
        setVisibility(visibility);
    }

    public void update(List<ParcelablePromotionalBanner> banners) {
        // A null or empty list only hides the view; existing banners stay in the flipper.
        boolean visible = banners != null && banners.size() != 0;
        updateVisibility(visible);
        if (!visible) {
            return;
        }
        // Sorted by display order, then offer SKU. Two banners the comparator ranks as 0 are
        // treated as duplicates, and only the first added is kept.
        Set<ParcelablePromotionalBanner> banner = new TreeSet<ParcelablePromotionalBanner>(new PromotionalBannerComparator());

        // The 999 cap applies to input positions, before duplicates are removed.
        for (int i = 0; i < MAX_PROMO_BANNERS && i < banners.size(); i++) {
            banner.add(banners.get(i));
        }

        update(banner);
    }

    private void update(Set<ParcelablePromotionalBanner> banners) {
        // Do nothing if null
        if(banners == null) {
            return;
        }

        // Skips the rebuild when the set equals the last one and every icon was present.
        if(!needBannerGraphicUpdate && oldBanners != null && oldBanners.equals(banners)) {
            return;
        }

        boolean pBannersComplete = true;

        // Store currently viewed banner
        ParcelablePromotionalBanner active = getDisplayedBanner();

        // Stop banner rotation while updating
        stopFlipping();

        // The map is rebuilt from scratch, and banners without an icon get no entry.
        pBanners.clear();
        for(ParcelablePromotionalBanner banner : banners) {
            ImageView view = getViewFromBanner(banner);
            if( view != null) {
                // Set the layout parameters to match this view.
                view.setLayoutParams(this.getLayoutParams());

                pBanners.put(banner, view);
            } else {
                pBannersComplete = false;
            }
        }

        // Check if the banners are available, we need to repeat this update to
        // get the graphics


        needBannerGraphicUpdate = !pBannersComplete;


        // Views are added in the TreeSet's order. updateDots refreshes the indicator under the
        // same lock updateVisibility uses.
        clearBanners();
        synchronized (this) {
            for (ParcelablePromotionalBanner banner : banners) {
                View bannerView = pBanners.get(banner);
                if (bannerView != null) {
                    addFlipView(bannerView);
                }
            }
            updateDots();
        }

        // The set itself is stored, and the icon subscriber later passes this same instance back
        // to update.
        oldBanners = banners;

        // The old banner is found again through equals/hashCode as a HashMap key. Animations are
        // cleared so the jump back to it is not animated.
        if(active != null) {
            // Set displayed child with active Banner
            View view = pBanners.get(active);
            if(view != null) {
                int index = indexOfChild(view);
                if(index != -1) {
                    setInAnimation(null);
                    setOutAnimation(null);
                    setDisplayedChild(index);
                }
            }
        }

        invalidate();

        // The override below starts rotation only when there are at least two banners.
        startFlipping();

        setInAnimation(mContext, R.anim.slide_in_right);
        setOutAnimation(mContext, R.anim.slide_out_left);
    }

    /**
     * With oldBanners null, the next update cannot be skipped as unchanged, and icon events are
     * ignored until then.
     */
    public void clearOldBanners() {
        oldBanners = null;
    }

    @Override
    public void startFlipping(){
        // A single banner, or none, must not rotate, so flipping is stopped instead.
        if(getFlipViewCount() > 1){
            super.startFlipping();
        } else {
            stopFlipping();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Matches the subscribe in onAttachedToWindow.
        catalogProvider.unsubscribe(IconAvailableEvent.class, imageAvailableSubscriber);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        catalogProvider.subscribe(IconAvailableEvent.class, imageAvailableSubscriber);

        // A String tag is the URL of the catalog subcategory whose banners to show. The view stays
        // hidden until the callback decides visibility.
        Object tag = getTag();
        if(tag != null && tag instanceof String) {
            // hide the view until the banners are loaded
            updateVisibility(false);

            // Reference the banner screen
            getBannersPlanCatalog(tag, false);
        }
    }

    // ensure we unregister the listener - call this when needed if onDetachFromWindow is not called.
    public void ensureDetached() {
        // The attached flag keeps the unsubscribe from running twice for one attach.
        if (attached) {
            onDetachedFromWindow();
        }
    }

    /**
     * Get the banners for the plan catalog
     */
    public void getBannersPlanCatalog(Object tag, boolean forceRefresh) {
        // Cached and fresh results both render, so a cached result may be followed by a second
        // render; update skips the second if the set is unchanged and complete. Failure hides the
        // view.
        CatalogProvider planProvider = catalogProvider;

        ProviderCallbackHandlerUI<ClientCategory> bannerHandler =
            new ProviderCallbackHandlerUI<ClientCategory>(this) {


                private void renderBanners(ClientCategory bannersClientDbCatalog) {
                    boolean visibleBanners = false;

                    // Find the category that we're interested in by the tag, then update the banners
                    for (ClientCategory c : bannersClientDbCatalog.getSubcategories()) {
                        LOG.debug("Category found with url {} tag {}",c.getUrl(), tag);
                        if (c.getUrl().equals(tag)) {
                            visibleBanners |= setPromoBanners(c);
                            break;
                        }
                    }

                    if(!visibleBanners) {
                        LOG.debug("Category not found with tag {} and no visible banners, hiding promo banner", tag);
                    }
                    updateVisibility(visibleBanners);
                }

            @Override
            public void onSuccessUI(ClientCategory result) {
                renderBanners(result);

            }

            @Override
            public void onFailureUI(ClientError error) {
                // hide the banner
                updateVisibility(false);

            }

            @Override
            public void onCachedUI(ClientCategory result) {
                renderBanners(result);
            }

        };
        planProvider.getBannersPlanCatalog(bannerHandler, forceRefresh);
    }


    /**
     * Builds banners for each eligible featured plan that has media. Every media whose display
     * type is banner adds a banner; otherwise the first usable media becomes the single fallback.
     * For example, media [icon, banner, banner] add two banners, and [icon, icon] add one, from
     * the first icon.
     */
    public static List<ParcelablePromotionalBanner> getPromoBanners(Context context, ClientCategory bannersClientDbCatalog) {
        CatalogProvider catalogProvider = ContextSingleton.getContext().getCatalogProvider();

        List<ParcelablePromotionalBanner> newBanners = new ArrayList<ParcelablePromotionalBanner>();

        for(ClientFeaturedProduct banner : bannersClientDbCatalog.getFeaturedPlans()) {

            if(!banner.isEligible()) {
                continue;
            }

            List<ClientSkuMedia> skuMedia = banner.getSkuMedias();

            if(skuMedia.size() < 1) {
                LOG.debug("no valid sku medias");
                continue;
            }

            boolean validBanner = false;
            ParcelablePromotionalBanner fallbackBanner = null;

            for(ClientSkuMedia sMedia : skuMedia) {

                ParcelablePromotionalBanner pBanner = new ParcelablePromotionalBanner();
                pBanner.setOfferSku(banner.getDefaultSkuId());
                pBanner.setDisplayOrder(banner.getDisplayOrder());
                // The media URL serves as the image hash, which is the key getIcon and the icon
                // subscriber match on.
                pBanner.setImageHash(sMedia.getUrl());

                byte[] data = catalogProvider.getIcon(sMedia.getUrl());
                // The offer is converted again for each media; any media whose offer is null,
                // hidden, or an empty bundle is skipped entirely.
                ParcelableOffer offer = PlanConverter.convert(context, banner.getProduct(), bannersClientDbCatalog.getId(), bannersClientDbCatalog.getGuid());

                if ((offer == null) || offer.isHidden() ||
                        (offer.isBundle() && offer.getPlans().isEmpty())) {
                    // Either this plan is hidden, or it is a composite bundle that doesn't have
                    // any components, so skip it.
                    continue;
                }
                pBanner.setOffer(offer);
                pBanner.setPngByteArray(data);

                // Every banner-type media is added; otherwise the first valid media is kept as a fallback
                if(BANNER_DISPLAY_TYPE.equals(sMedia.getDisplayType())) {
                    newBanners.add(pBanner);
                    validBanner = true;
                } else if(fallbackBanner == null) {
                    fallbackBanner = pBanner;
                }
            }
            // The fallback is used only when no banner-type media yielded a banner.
            if(validBanner == false && fallbackBanner != null) {
                newBanners.add(fallbackBanner);
            }

        }

        return newBanners;
    }

    /**
     * Returns whether any banners were built, and calls update only when some were, so an empty
     * result leaves existing views untouched.
     */
    private boolean setPromoBanners(ClientCategory bannersClientDbCatalog) {
        boolean visibleBanners;

        List<ParcelablePromotionalBanner> newBanners = getPromoBanners(getContext(), bannersClientDbCatalog);


        // Start the flipper up if there is anything to show
        if(newBanners.size() > 0) {
            visibleBanners = true;
        } else {
            visibleBanners = false;
        }

        if(visibleBanners) {
            update(newBanners);
        }

        return visibleBanners;
    }

    private static class PromotionalBannerComparator implements Comparator<ParcelablePromotionalBanner> {
        @Override
        public int compare(ParcelablePromotionalBanner lhs, ParcelablePromotionalBanner rhs) {
            // Equal banners compare as 0 first; the rest order by ascending display order, then by
            // the offer's SKU rather than the SKU set on the banner.
            if (lhs.equals(rhs)) {
                return 0;
            }

            if (lhs.getDisplayOrder() < rhs.getDisplayOrder()) {
                return -1;
            }

            if (lhs.getDisplayOrder() > rhs.getDisplayOrder()) {
                return 1;
            }

            return StringUtils.compareTo(lhs.getOffer().getOfferSku(), rhs.getOffer().getOfferSku());
        }
    }

}

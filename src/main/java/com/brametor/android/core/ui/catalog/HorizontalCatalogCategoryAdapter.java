/*
 * Binds each catalog category to a list row that holds a horizontal RecyclerView of that
 * category's offers, along with a title, an HTML description, promo banners and restriction
 * notices. getView gathers the row's offers into a fresh list and hands that same list both to a
 * new HorizontalCatalogSectionAdapter and to the row's "see all" click handler, so the strip and
 * the section screen show the same offers. The see-all path bundles those offers with category
 * details, the tab name from setCategoryName and the root category URL. It then swaps the main
 * fragment on the hosting ItsOnActivity and logs a screen-display analytics event.
 */
package com.brametor.android.core.ui.catalog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.views.PromoSliderView;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsLogger;
import com.brametor.client.core.analytics.AnalyticsParamId;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.helper.ClientCategoryDisplayComparator;
import com.brametor.client.core.op.model.helper.ClientProductDisplayComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Adapter for catalog categories, each shown as a horizontal list of its products.
 *
 */
public class HorizontalCatalogCategoryAdapter extends ArrayAdapter<ClientCategory> {
    private static final Logger LOG = LoggerFactory.getLogger(HorizontalCatalogCategoryAdapter.class);

    /**
     * Used for inflation and resources, and cast to AppCompatActivity and Activity in getView, so
     * the adapter must be built with an activity context.
     */
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Root category URL given at construction; passed unchanged to the section screen under
     * OFFER_ROOT_CATEGORY_URL.
     */
    private String rootCategoryUrl;

    // business keys for saving data of offers in bundles
    public static final String EXTRA_SCROLL_TO_SKU = "com.brametor.android.extra.EXTRA_SCROLL_TO_SKU";
    /**
     * Bundle keys under which seeAllOffersWithinSection stores the section screen's arguments;
     * whatever reads them must use the same strings.
     */
    public static final String OFFER_LIST_KEY = "offerListKey";
    public static final String OFFER_TITLE_KEY = "offerTitleKey";
    public static final String OFFER_CATEGORY_KEY = "offerCategoryKey";
    public static final String OFFER_ROOT_CATEGORY_URL = "offerRootCategoryUrl";
    public static final String OFFER_CATEGORY_GUID = "offerCategoryGuid";
    public static final String OFFER_CATEGORY_DESC_KEY = "offerCategoryDescKey";
    public static final String OFFER_IS_ROOT_CATEGORY_KEY = "offerRootCategoryKey";
    public static final String OFFER_RESTRICTION_MESSAGES_KEY = "offerRestrictionMessagesKey";

    /**
     * Tab name from setCategoryName, sent as OFFER_CATEGORY_KEY; it stays null until that setter
     * is called.
     */
    private String TabCategoryName;

    public HorizontalCatalogCategoryAdapter(Context context, String rootCategoryUrl) {
        // Resource id 0 is passed because getView inflates its own row layout and never relies on
        // ArrayAdapter's default view creation.
        super(context, 0);
        mContext = context;
        mInflater = (LayoutInflater)mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rootCategoryUrl = rootCategoryUrl;
    }

    /**
     * Opens the section screen listing all offers of a category.
     * @param mSectionOffers section offer items
     * @param clientCategory section category of offer items
     */
    private void seeAllOffersWithinSection(ArrayList<ParcelableOffer> mSectionOffers, ClientCategory clientCategory) {
        Activity activity = Utilities.getActivityFromContext(mContext);

        // When the context is not an ItsOnActivity nothing happens: there is no fragment swap and
        // no analytics event.
        if (activity != null && activity instanceof ItsOnActivity) {
            // Show the section fragment with all offers of this category
            Bundle args = new Bundle();
            args.putParcelableArrayList(OFFER_LIST_KEY, mSectionOffers);
            args.putString(OFFER_TITLE_KEY, clientCategory.getName());
            args.putString(OFFER_CATEGORY_KEY, TabCategoryName);
            args.putString(OFFER_ROOT_CATEGORY_URL, rootCategoryUrl);
            args.putString(OFFER_CATEGORY_GUID, clientCategory.getGuid());
            args.putString(OFFER_CATEGORY_DESC_KEY, clientCategory.getDescription());
            args.putBoolean(OFFER_IS_ROOT_CATEGORY_KEY, clientCategory.isRootCategory());

            // The restriction list is copied into an ArrayList only when it has entries, so a
            // missing key means no restrictions rather than an empty list.
            if (clientCategory.getRestrictionMessages() != null && clientCategory.getRestrictionMessages().size() > 0) {
                ArrayList<String> restrictionMessages = new ArrayList<>(clientCategory.getRestrictionMessages());
                args.putStringArrayList(OFFER_RESTRICTION_MESSAGES_KEY, restrictionMessages);
            }

            ItsOnFragment sectionFragment = new ViewSectionFragment();
            sectionFragment.setArguments(args);
            ((ItsOnActivity) activity).setMainFragment(sectionFragment);

            // The category name fills both the tab and the product category parameters of the
            // screen-display event.
            Map<Enum<? extends AnalyticsParamId>, String> params = new HashMap<>();
            params.put(AnalyticsEventIds.ScreenDisplayParams.SCREEN_NAME,
                    AnalyticsEventIds.ScreenNames.CATALOG_TAB.getValue());
            params.put(AnalyticsEventIds.ScreenDisplayParams.CATALOG_TAB,
                    clientCategory.getName());
            params.put(AnalyticsEventIds.ScreenDisplayParams.PRODUCT_CATEGORY,
                    clientCategory.getName());
            AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.SCREEN_DISPLAY, params);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Records whether convertView was reused; a reused row already carries its item decoration
        // from its first bind.
        boolean isRecycled = true;

        // If there is no reusable view cached by the listview, create a new one
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.catalog_flat_row, parent, false);
            isRecycled = false;
        }

        // A new list on each bind. The strip adapter, the see-all listener and the visibility
        // checks below all share it, so they always agree on the row's offers.
        final ArrayList<ParcelableOffer> sectionOffers = new ArrayList<>();

        final ClientCategory clientCategory = getItem(position);
        final RecyclerView recyclerView = convertView.findViewById(R.id.recycler_view_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // The offers collected here are what every later step of this row reads, including the
        // empty and size checks.
        Utilities.getCategoryOffers(mContext, sectionOffers, clientCategory, null, new ClientCategoryDisplayComparator(), new ClientProductDisplayComparator());

        // A fresh strip adapter is set on every bind, so a recycled row never shows the previous
        // category's offers. The two-argument constructor leaves the strip without a header item.
        HorizontalCatalogSectionAdapter adapter = new HorizontalCatalogSectionAdapter(mContext, sectionOffers);
        recyclerView.setAdapter(adapter);

        // Item decorations accumulate on a RecyclerView, so adding one only for newly inflated
        // rows keeps the gap from growing each time a row is recycled.
        if (!isRecycled) {
            int offsetDimension = mContext.getResources().getInteger(R.integer.catalog_offer_horizontal_padding);
            HorizontalSpaceItemDecoration divider = new HorizontalSpaceItemDecoration(offsetDimension);
            recyclerView.addItemDecoration(divider);
        }

        String sectionTitle = clientCategory.getName();

        final TextView txtTitle = convertView.findViewById(R.id.section_title);

        txtTitle.setText(sectionTitle);
        final TextView categoryDescription = convertView.findViewById(R.id.subcategory_description);

        //set text from html
        String subcategoryDescription = clientCategory.getDescription();
        // Root categories hide the description even when one exists; otherwise the text is
        // rendered as HTML.
        if (StringUtils.isEmpty(subcategoryDescription) || clientCategory.isRootCategory()) {
            categoryDescription.setVisibility(View.GONE);
        } else {
            categoryDescription.setText(Html.fromHtml(subcategoryDescription));
            categoryDescription.setVisibility(View.VISIBLE);
        }

        final TextView sectionButton = convertView.findViewById(R.id.see_all);
        // The listener captures this bind's list and category, replacing any listener left from an
        // earlier bind of a recycled row.
        sectionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                seeAllOffersWithinSection(sectionOffers, clientCategory);
            }
        });

        PromoSliderView promoView = convertView.findViewById(R.id.sub_cat_promoView);
        // An empty category collapses its button, strip and title. The see-all button needs at
        // least three offers: with two offers the strip shows but the button is hidden.
        if (sectionOffers.isEmpty()) {
            sectionButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            txtTitle.setVisibility(View.GONE);

        } else {
            if (sectionOffers.size() >= 3) {
                sectionButton.setVisibility(View.VISIBLE);
            } else {
                sectionButton.setVisibility(View.GONE);
            }

            recyclerView.setVisibility(View.VISIBLE);
            txtTitle.setVisibility(View.VISIBLE);
        }

        /*
         * if its root category then dont display promoView
         */
        View restrictionView;
        View singleRestrictionView;
        // Runs after the offer checks, so a root category's title stays hidden even when the
        // branch above made it visible.
        if (clientCategory.isRootCategory()) {
            promoView.setVisibility(View.GONE);
            txtTitle.setVisibility(View.GONE);
        } else {
            promoView.update(PromoSliderView.getPromoBanners(mContext, clientCategory));
        }

        // check category restriction messages
        if (clientCategory != null) {
            List<String> categoryTags = new ArrayList<>(clientCategory.getRestrictionMessages());
            String catalogTabName = clientCategory.getName() != null ? clientCategory.getName() : "";

            CharSequence actionBarTitle = ((AppCompatActivity)mContext).getSupportActionBar().getTitle();

            // restrictionView holds the single_restriction layout and singleRestrictionView holds
            // the multiple_restriction layout.
            restrictionView = convertView.findViewById(R.id.single_restriction);
            singleRestrictionView = convertView.findViewById(R.id.multiple_restriction);

            // Both notices are hidden first so a recycled row does not keep a notice from its
            // previous category.
            restrictionView.setVisibility(View.GONE);
            singleRestrictionView.setVisibility(View.GONE);

            // Root categories get no notice. One message uses the single layout; two or more use
            // the multiple layout, which also receives the category name and the current action
            // bar title.
            if (categoryTags.size() > 0 && !clientCategory.isRootCategory()) {
                if (categoryTags.size() < 2) {
                    SingleRestrictionFragment.updateRestrictionView(restrictionView, categoryTags);
                    restrictionView.setVisibility(View.VISIBLE);
                } else {
                    MultipleRestrictionFragment.updateRestrictionView((Activity) mContext, singleRestrictionView, categoryTags, catalogTabName, actionBarTitle);
                    singleRestrictionView.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }

    /**
     * Because seeAllOffersWithinSection reads the field at click time, a new name also applies to
     * rows that are already bound.
     */
    public void setCategoryName(final String categoryName) {
        TabCategoryName = categoryName;
    }

    /**
     * class for giving space between two items in {@link RecyclerView}
     */
    public static class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap added beside each item, taken from an integer resource.
         */
        private final int mHorizontalSpaceHeight;

        public HorizontalSpaceItemDecoration(int mHorizontalSpaceHeight) {
            this.mHorizontalSpaceHeight = mHorizontalSpaceHeight;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Direction comes from the default locale, not the view. In right-to-left locales the
            // gap goes on each item's left, otherwise on its right, and every item gets it,
            // including the last.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                outRect.left = mHorizontalSpaceHeight;
            } else {
                outRect.right = mHorizontalSpaceHeight;
            }
        }
    }
}

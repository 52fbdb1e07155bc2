/*
 * Abstract FrameLayout that shows one tab's offers in a ListView, loads them through a Handler and
 * passes clicks on offers back to that handler. The handler-based constructor stores the handler
 * and tab position, caches the tab id and then builds the UI, and building the UI immediately
 * calls update(). update() fetches the offer list for the cached tab id and swaps it into the
 * adapter. Handler is the interface through which the catalog screens get tab ids, offers,
 * categories, restriction messages and banners, and through which they report clicks and
 * refreshes.
 */
package com.brametor.android.core.ui.catalog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePromotionalBanner;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.client.core.op.model.ClientCategory;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public abstract class CatalogListView extends FrameLayout {

    private static final Logger LOG = LoggerFactory.getLogger(CatalogListView.class);

    protected long tabId;
    protected Handler handler = null;
    protected ServiceConnector mConnector;
    protected int tabPosition;

    private CatalogOfferAdapter mAdapter;
    private TextView mEmpty;


    /**
     * The XML constructor sets no handler, so the update() that createUI runs returns at once and
     * tabId stays 0.
     */
    public CatalogListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createUI(context);
    }


    public CatalogListView(Context context, ServiceConnector serviceConnector, Handler handler, int tabPosition) {
        super(context);

        mConnector = serviceConnector;
        this.handler = handler;
        this.tabPosition = tabPosition;
        // Must come before createUI, because createUI ends with update(), which reads tabId.
        refreshTabId();
        createUI(context);
    }

    /**
     * tabId is cached, and update() uses this cached value rather than a fresh lookup, so a
     * changed position-to-id mapping only takes effect after this method runs again.
     */
    protected void refreshTabId() {
        this.tabId = handler.getTabId(tabPosition);
    }

    protected void createUI(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.plans_list, this, true);

        mAdapter = new CatalogOfferAdapter(context);
        final ListView listView = (ListView) findViewById(R.id.plans_list);
        listView.setAdapter(mAdapter);

        mEmpty = (TextView) findViewById(R.id.plans_empty);
        mEmpty.setText(R.string.catalog_loading);
        // The empty view first shows the loading text; update() switches it to the empty text once
        // the handler returns no offers.
        listView.setEmptyView(mEmpty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                final Object item = mAdapter.getItem(position);
                ParcelableOffer offer = (ParcelableOffer) item;
                if (item instanceof ParcelableOffer) {
                    if (handler != null) {
                        handler.onClick(offer);
                    }
                }
            }
        });
        update();
    }

    public void update() {
        if (handler == null) return;

        Collection<ParcelableOffer> offerCollection = handler.getOfferList(tabId);

        // The text is only ever switched to the empty message here; the list shows this view only
        // while the adapter has no rows.
        if (offerCollection.isEmpty()) {
            mEmpty.setText(R.string.catalog_empty);
        }

        updateAdapter(mAdapter, offerCollection);

        notifyDataSetChanged();
    }

    /**
     * Replaces the adapter contents without clear(): the new offers are appended after the old
     * ones, and then as many entries as were there before are removed from the front. For example,
     * 3 old and 5 new offers give 8 rows and then 5. A null collection leaves the adapter
     * unchanged.
     */
    protected void updateAdapter(ArrayAdapter<ParcelableOffer> ArrayAdapter,
                                 Collection<ParcelableOffer> offerCollection) {
        if (offerCollection == null) {
            return;
        }

        int activeOffers = ArrayAdapter.getCount();

        for (ParcelableOffer offer : offerCollection) {
            ArrayAdapter.add(offer);
        }

        for (int i = 0; i < activeOffers; i++) { // Remove existing offers
            ArrayAdapter.remove(ArrayAdapter.getItem(0));
        }

    }

    /**
     * Replaces categories in the same append-then-trim way: the tab category, which is itself
     * marked as root, goes first, followed by its subcategories in order. The adapter passed in
     * must be a HorizontalCatalogCategoryAdapter, or the cast throws.
     */
    protected void updateAdapter(ArrayAdapter<ClientCategory> ArrayAdapter,
                                 ClientCategory tabCategory) {
        if (tabCategory == null) {
            return;
        }

        HorizontalCatalogCategoryAdapter horizontalCatalogCategoryAdapter =
                (HorizontalCatalogCategoryAdapter) ArrayAdapter;

        int activeCategories = horizontalCatalogCategoryAdapter.getCount();

        tabCategory.setRootCategory(true);
        horizontalCatalogCategoryAdapter.add(tabCategory);
        horizontalCatalogCategoryAdapter.setCategoryName(tabCategory.getName());

        // First Item is the tab category.
        List<ClientCategory> subcategories = tabCategory.getSubcategories();
        for (ClientCategory subcategory : subcategories) {
            horizontalCatalogCategoryAdapter.add(subcategory);
        }

        for (int i = 0; i < activeCategories; i++) {
            horizontalCatalogCategoryAdapter.remove(horizontalCatalogCategoryAdapter.getItem(0));
        }
    }

    /**
     * mAdapter is set in createUI, which both constructors call, so it is never null here.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Every method taking a long tabId expects the value returned by getTabId for a tab position.
     */
    public interface Handler {

        void onClick(ParcelableOffer offer);

        void onRefresh(boolean force);

        String getDescription();

        String getRootCategory();

        String getTabDescription(long tabId);

        ClientCategory getTabCategory(long tabId);

        long getTabId(int tabPosition);

        Collection<ParcelableOffer> getOfferList(long tabId);

        List<String> getRestrictionMessages(long tabId);

        List<ParcelablePromotionalBanner> getPromoBanners(long tabId);
    }

}

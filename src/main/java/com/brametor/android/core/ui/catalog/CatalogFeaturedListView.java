/*
 * Builds a catalog screen as a ListView with header rows and either a category adapter or an offer
 * adapter, chosen by the horizontal_catalog boolean resource. createUI inflates the layout, adds
 * up to three non-selectable headers, wires the adapter and empty text, then calls update. update
 * reloads the promo banners and adapter contents from the handler for the current tab. The
 * position helpers convert adapter indexes to list positions by adding the header count. Detaching
 * from the window releases the promo slider and the promo header.
 */
package com.brametor.android.core.ui.catalog;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.ui.views.PromoSliderView;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.client.core.op.model.ClientCategory;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class CatalogFeaturedListView extends CatalogListView {

    private static final Logger LOG =
            LoggerFactory.getLogger(CatalogFeaturedListView.class);


    private ListView lv;

    private ViewGroup header;

    private PromoSliderView promoSlider;

    private ArrayAdapter mAdapter;

    private TextView mEmpty;


    public CatalogFeaturedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CatalogFeaturedListView(Context context, ServiceConnector mServiceConnector,
                                       Handler handler, int tabId) {
        super(context, mServiceConnector, handler, tabId);
    }

    @Override
    protected void createUI(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.plans_list, this, true);

        lv = (ListView)findViewById(R.id.plans_list);
        // The promo header is inflated against lv without attaching, so it gets list layout params
        // and is added later as a header.
        header = (ViewGroup)inflater.inflate(R.layout.catalog_promos, lv, false);
        promoSlider = (PromoSliderView)header.findViewById(R.id.promo_slider);

        // Header order follows call order: the tab's HTML description first, then the promo
        // slider, then the catalog description.
        if(handler != null) {

            ClientCategory tab = handler.getTabCategory(tabId);
            if (tab != null && tab.getDescription() != null) {
                ViewGroup categoryHeader =
                        (ViewGroup) inflater.inflate(R.layout.category_description, lv, false);
                TextView textView = (TextView) categoryHeader.findViewById(R.id.list_description);
                textView.setText(Html.fromHtml(tab.getDescription()));
                textView.setVisibility(View.VISIBLE);
                // Headers are added with selectable false, so they do not act as clickable list
                // items.
                lv.addHeaderView(categoryHeader, null, false);
            }
        }


        lv.addHeaderView(header, null, false);

        if (handler != null) {

            String description = handler.getDescription();
            if (StringUtils.isNotBlank(description)) {
                ViewGroup descriptionView =
                        (ViewGroup) inflater.inflate(R.layout.catalog_description, lv, false);
                ((TextView) descriptionView.findViewById(R.id.description)).setText(Html.fromHtml(description));
                lv.addHeaderView(descriptionView, null, false);
            }
        }

        // Horizontal mode shows the root category and installs no item click listener here.
        // Vertical mode forwards taps on offers to the handler; header rows are not
        // ParcelableOffer, so taps on them are ignored.
        if (getResources().getBoolean(R.bool.horizontal_catalog)) {
            mAdapter = new HorizontalCatalogCategoryAdapter(context,
                    handler != null ? handler.getRootCategory() : null);
        } else {
            mAdapter = new CatalogOfferAdapter(context);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object o = parent.getItemAtPosition(position);
                    if (o instanceof ParcelableOffer && handler != null) {
                        handler.onClick((ParcelableOffer)o);
                    }
                }
            });

        }
        lv.setAdapter(mAdapter);

        mEmpty = (TextView)findViewById(R.id.plans_empty);
        mEmpty.setText(R.string.no_featured_plans);
        // Shown in place of the list while the adapter is empty.
        lv.setEmptyView(mEmpty);

        // Fills the banners and the adapter once the views exist.
        update();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (promoSlider != null) {
            promoSlider.ensureDetached();
            promoSlider = null;
        }

        // Only the promo header is removed; the description headers stay on the list.
        lv.setOnItemClickListener(null);
        lv.removeHeaderView(header);
        header = null;
    }

    @Override
    public void update() {
        // Without a handler there is no data source, so the list keeps its current contents.
        if (handler == null) {
            return;
        }
        // The tab id is refreshed first because every following query is keyed by it.
        refreshTabId();

        if (promoSlider != null) {
            promoSlider.update(handler.getPromoBanners(tabId));
        }

        // The same resource flag as in createUI decides which data feeds mAdapter, so the data
        // matches the adapter type built there.
        if (getResources().getBoolean(R.bool.horizontal_catalog)) {
            ClientCategory category = handler.getTabCategory(tabId);
            updateAdapter(mAdapter, category);

        } else {
            Collection<ParcelableOffer> offers = handler.getOfferList(tabId);
            updateAdapter(mAdapter, offers);
        }
    }

    public Integer getCurrentPosition(ClientCategory clientCategory) {
        // Adds the header count to turn an adapter index into a list position: index 3 with two
        // headers gives 5, and an item not in the adapter gives -1 plus the header count.
        return mAdapter.getPosition(clientCategory) + lv.getHeaderViewsCount();
    }

    public Integer getCurrentPosition(ParcelableOffer parcelableOffer) {
        return mAdapter.getPosition(parcelableOffer) + lv.getHeaderViewsCount();
    }

    public void setCurrentPosition(Integer currentPosition) {
        if (currentPosition != null) {
            // Scrolls smoothly toward the row, then setSelection places it directly; a null
            // position does nothing.
            lv.smoothScrollToPosition(currentPosition);
            lv.setSelection(currentPosition);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Redraws rows from the adapter's current data without querying the handler again.
        mAdapter.notifyDataSetChanged();
    }
}

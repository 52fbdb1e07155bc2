/*
 * Enlarges the selected item of a carousel to a square whose side is the
 * carousel_offer_item_height dimension and shrinks the previously selected item to half that size,
 * so only the current selection appears at full size. The last selected view is kept between
 * callbacks to know which item to shrink.
 */
package com.brametor.android.core.util;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class CarouselSelectListener implements AdapterView.OnItemSelectedListener {

    private final static Logger LOG = LoggerFactory.getLogger(CarouselSelectListener.class);

    private View lastView = null;

    private int widthView;

    protected CarouselSelectListener(Context context)
    {
        float width = context.getResources().getDimension(R.dimen.carousel_offer_item_height);

        LOG.debug("width = {}", width);

        // getDimension returns pixels as a float, rounded here; e.g. 120.6 gives 121, and the
        // shrunk item is then 60 by 60 because of integer division.
        widthView = Math.round(width);

        LOG.debug("widthView = {}", widthView);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        try
        {
            if (lastView != null)
            {
                lastView.setLayoutParams(new Gallery.LayoutParams(widthView/2, widthView/2));
                LOG.debug("Clear animation");
            }
        }
        catch(Exception e)
        {
            LOG.debug("Clear animation exception {}", e.toString());
        }

        // Saved before the resize below, so the next selection shrinks this view even if enlarging
        // it throws.
        lastView = view;

        try
        {
            view.setLayoutParams(new Gallery.LayoutParams(widthView, widthView));
            LOG.debug("Start new animation");
        }
        catch(Exception e)
        {
            LOG.debug("start new animation exception {}", e.toString());
        }

        if (view != null) {
            try {
                view.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        LOG.debug("onNothingSelected");
    }
}

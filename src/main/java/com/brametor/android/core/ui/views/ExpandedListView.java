package com.brametor.android.core.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A list view that resizes itself so that all of the contents can be
 * displayed.
 */
public class ExpandedListView extends ListView {

    /**
     * The last negative height (MATCH_PARENT or WRAP_CONTENT) seen in
     * this list view's layout params.
     */
    private int layoutHeight;

    /**
     * Construct a new ExpandedListView.
     * 
     * @param context the context for this ListView
     */
    public ExpandedListView(Context context) {
        super(context);
    }

    /**
     * Construct a new ExpandedListView from the attributes.
     * 
     * @param context the context for this ListView
     * @param attrs the attributes from this ListView
     */
    public ExpandedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Every draw measures each item with a fresh getView (no convertView), so the cost grows
        // with the item count.
        int listHeight = 0;

        // UNSPECIFIED is 0, so the OR yields AT_MOST and the width acts as an upper bound.
        int ms =
            MeasureSpec.makeMeasureSpec(getWidth(),
                                        (MeasureSpec.UNSPECIFIED | MeasureSpec.AT_MOST));
        int hs = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int itemCount = getCount();

        for (int index = 0; index < itemCount; index++) {
            View item = getAdapter().getView(index, null, this);
            item.measure(ms, hs);
            listHeight += item.getMeasuredHeight();
        }

        ViewGroup.LayoutParams thisParams = this.getLayoutParams();

        // After the first resize the height becomes positive, so layoutHeight keeps the original
        // MATCH_PARENT or WRAP_CONTENT.
        if (thisParams.height < 0) {
            // The ListView is set to either:
            // LayoutParams.MATCH_PARENT (-1) or
            // LayoutParams.WRAP_CONTENT (-2)
            // so remember which one it was.
            this.layoutHeight = thisParams.height;
        }

        int dividerTotalHeight = getDividerHeight() * itemCount;

        // Example: 3 items with a 2px divider give 6, reduced to 4 when there is no footer and the
        // original height was not MATCH_PARENT.
        if (itemCount > 0 && getFooterViewsCount() == 0 && layoutHeight != -1) {
            // remove 1 divider because the divider is only between
            // items
            dividerTotalHeight -= getDividerHeight();
        }

        listHeight += dividerTotalHeight;

        // Params are only reset when the height changes, so a steady list does not request layout
        // on every draw.
        if (listHeight != thisParams.height) {
            thisParams.height = listHeight;
            this.setLayoutParams(thisParams);
        }

        super.onDraw(canvas);
    }

}

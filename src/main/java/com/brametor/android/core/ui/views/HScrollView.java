package com.brametor.android.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Subclass of HorizontalScrollView that supports showing left and right "arrow"
 * views to indicate that the scroll view has more data. Those views will show
 * and become hidden as the scroll position changes.
 */
public class HScrollView extends HorizontalScrollView {
    /**
     * View that is hidden when the scroller is at the leftmost position,
     * visible anywhere else. If either arrow is null, neither is updated.
     */
    private View leftArrow;
    /**
     * View that is hidden when the scroller is at the rightmost position
     * or cannot scroll, visible anywhere else. If either arrow is null,
     * neither is updated.
     */
    private View rightArrow;
    
    public HScrollView(Context context) {
        super(context);
    }
    
    public HScrollView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
    
    public HScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    
    /**
     * Set the views that indicate the scroll view position. These will be updated
     * upon calling this method and then whenever the list is scrolled.
     * @param left  [input] view with left arrow graphic
     * @param right [input] view with right arrow graphic
     */
    public void setEndViews(View left, View right) {
        // If either view is null, later updates stop, but the arrows keep whatever visibility they
        // had.
        leftArrow = left;
        rightArrow = right;
        
        updateEndArrowVisibility();
    } 
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onScrollChanged(int currentScrollX, int currentScrollY,
                                   int oldScrollX, int oldScrollY) {
        super.onScrollChanged(currentScrollX, currentScrollY, oldScrollX, oldScrollY);
        
        // Uses the new scroll offset passed in, rather than reading getScrollX().
        updateEndArrowVisibility(currentScrollX);
    }
    
    /**
     * Change the visibility of the scroll position arrow views based on the current 
     * scroll position. 
     * @param scrollX   [input] the number of horizontal pixels that have been scrolled
     */
    private void updateEndArrowVisibility(int scrollX) {
        // disabled if either view doesn't exist
        if ((leftArrow == null) || (rightArrow == null)) {
            return;
        }

        // get the total number of pixels that can be scrolled
        int scrollRange = computeHorizontalScrollRange() - getWidth();
        
        // update the visibility of the left and right arrows given the current scroll position
        if (scrollX == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        } 
        else if (scrollX == scrollRange) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        } 
        else {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
        
        // This runs last so that it overrides the scrollX == 0 branch when the content fits.
        if (scrollRange <= 0) {
            // the content being scrolled is not wider than the scroller window, 
            // so hide the "right" arrow
            rightArrow.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Change the visibility of the scroll position arrow views based on the current scroll position.
     * This convenience method simply calls updateEndArrowVisibility(int).
     * @see HScrollView#updateEndArrowVisibility(int)
     */
    public void updateEndArrowVisibility() {
        int scrollX = getScrollX();
        updateEndArrowVisibility(scrollX);
    }
}

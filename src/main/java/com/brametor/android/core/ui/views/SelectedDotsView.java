/*
 * Draws a row of circular page-indicator dots, one per page, with the current page in a distinct
 * color and size. Colors, sizes, margin and pager id come from XML attributes with defaults. After
 * construction it posts a task that climbs to the topmost ViewGroup ancestor, finds the ViewPager
 * by id, and redraws the row on each page selection. updateDots can also be called directly with a
 * count and an index.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import sa.ixsabex.app2.R;

public class SelectedDotsView extends LinearLayout {

    private int selectedDotColor;
    private int unselectedDotColor;
    /**
     * Both sizes become the oval's width and height in pixels, so each one sets the dot's full
     * extent.
     */
    private int unselectedDotRadius;
    private int selectedDotRadius;
    private int viewPagerId;
    private int dotMargin;

    public SelectedDotsView(Context context) {
        this(context, null);
    }

    public SelectedDotsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedDotsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.SelectedDotsView, 0, 0);

        try {
            // Defaults are opaque white for the selected dot, mid-gray for the others, and 40 px
            // for both sizes and the margin.
            selectedDotColor = a.getColor(R.styleable.SelectedDotsView_selectedDotsViewSelectedColor, 0xffffffff);
            unselectedDotColor = a. getColor(R.styleable.SelectedDotsView_selectedDotsViewUnselectedColor, 0xff808080);
            unselectedDotRadius = a. getDimensionPixelSize(R.styleable.SelectedDotsView_selectedDotsViewUnselectedRadius, 40);
            selectedDotRadius = a. getDimensionPixelSize(R.styleable.SelectedDotsView_selectedDotsViewSelectedRadius, 40);
            dotMargin = a. getDimensionPixelSize(R.styleable.SelectedDotsView_dotMargin, 40);
            viewPagerId = a.getResourceId(R.styleable.SelectedDotsView_viewPagerId, 0);
        } finally {
            a.recycle();
        }

        // Posted so it runs after the view is in a hierarchy. Climbing to the root ViewGroup lets
        // the pager be anywhere in the same tree. A setViewPagerId call made before this runs is
        // still honored, but later ones are not.
        this.post(new Runnable() {
            @Override
            public void run() {

                ViewGroup parent = SelectedDotsView.this;
                while(parent.getParent() != null && (parent.getParent() instanceof ViewGroup)) {
                    parent = (ViewGroup)parent.getParent();
                }
                final ViewPager viewPager = parent.findViewById(viewPagerId);
                // Without a pager no listener is added and no dots are drawn until updateDots is
                // called directly.
                if(viewPager == null) {
                    // We cannot locate the ViewPager so give up and return
                    return;
                }
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        updateDots(viewPager);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                // Draws the initial state, since the listener only fires on later page changes.
                updateDots(viewPager);
            }
        });
    }

    private void updateDots(ViewPager viewPager) {
        // The pager must have an adapter by the time this runs.
        int size = viewPager.getAdapter().getCount();
        int selected = viewPager.getCurrentItem();
        updateDots(size, selected);
    }

    /**
     * Replaces all children on each call. A size of 0 or 1 leaves the row empty, and a selected
     * index outside 0 to size - 1 marks no dot as selected.
     */
    public void updateDots(int size, int selected) {

        // One params object is shared by every dot: horizontal margins on both sides, centered
        // vertically.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(dotMargin, 0, dotMargin, 0);
        params.gravity = Gravity.CENTER_VERTICAL;

        removeAllViews();

        // Construct the dots
        for(int i = 0; i < size && size > 1; i++) {
            ImageView dot = new ImageView(SelectedDotsView.this.getContext());
            Drawable d = (i == selected) ?
                    createDotDrawable(selectedDotRadius, selectedDotColor) : createDotDrawable(unselectedDotRadius, unselectedDotColor);

            dot.setImageDrawable(d);
            addView(dot, params);
        }
    }

    private static Drawable createDotDrawable(final int size, final int color) {
        GradientDrawable g = new GradientDrawable();
        g.setShape(GradientDrawable.OVAL);
        g.setColor(color);
        g.setSize(size, size);
        return g;
    }

    /**
     * This setter and the ones below only store values; they take effect on the next updateDots
     * call.
     */
    public void setSelectedDotColor(int selectedDotColor) {
        this.selectedDotColor = selectedDotColor;
    }

    public void setUnselectedDotColor(int unselectedDotColor) {
        this.unselectedDotColor = unselectedDotColor;
    }

    public void setUnselectedDotRadius(int unselectedDotRadius) {
        this.unselectedDotRadius = unselectedDotRadius;
    }

    public void setSelectedDotRadius(int selectedDotRadius) {
        this.selectedDotRadius = selectedDotRadius;
    }

    public void setViewPagerId(int viewPagerId) {
        this.viewPagerId = viewPagerId;
    }

    public void setDotMargin(int dotMargin) {
        this.dotMargin = dotMargin;
    }

}

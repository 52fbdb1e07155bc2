package com.brametor.android.core.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import sa.ixsabex.app2.R;

/**
 * The ItsOnTabLayout is an extension of the TabLayout control.  It adds the following
 * functionality:
 * 
 * Scalable tab mode - When the "autoSwitchTabMode" attribute is set to "true", the 
 * control automatically toggles the tab mode between MODE_FIXED
 * and MODE_SCROLLABLE.
 *
 */
public class ItsOnTabLayout extends TabLayout {
    
    /** flag indicating if the tab mode should be automatically selected */
    private boolean autoSwitchTabMode = false;

    /**
     * Set when the adapter's data changes and consumed by the next onLayout, so the fixed or
     * scrollable choice is made from tab widths measured after the change.
     */
    private boolean needToRefresh = false;

    private PagerAdapter mPagerAdapter;
    private DataSetObserver mPagerAdapterObserver;
    
    public ItsOnTabLayout(Context context) {
        super(context);
    }

    public ItsOnTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        extractStyledAttributes(context, attrs);
    }

    public ItsOnTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractStyledAttributes(context, attrs);
    }


    private void extractStyledAttributes(Context context, AttributeSet attrs) {
        
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItsOnTabLayout);
        if (typedArray != null) {

            try {
                // Index 0 is the first attribute of the ItsOnTabLayout styleable, read as the
                // auto-switch flag with a default of false.
                autoSwitchTabMode = typedArray.getBoolean(0, false);
                if (autoSwitchTabMode) {
                    // Starting scrollable lets tabs take their natural widths, which onLayout sums
                    // once a data change sets needToRefresh.
                    setTabMode(TabLayout.MODE_SCROLLABLE);
                }
            } finally {
                typedArray.recycle();
            }
        }
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);

        // Detach the shared observer from the previous adapter before replacing it, so the old
        // adapter no longer triggers re-evaluation.
        if (mPagerAdapter != null && mPagerAdapterObserver != null) {
            mPagerAdapter.unregisterDataSetObserver(mPagerAdapterObserver);
        }

        // Watch the ViewPager's adapter so the tab mode is re-evaluated when its data changes
        if (viewPager != null) {
            final PagerAdapter adapter = viewPager.getAdapter();
            mPagerAdapter = autoRefresh ? adapter : null;

            if (autoRefresh && adapter != null) {
                // One observer instance is reused across adapters and registered on whichever
                // adapter is current.
                if (mPagerAdapterObserver == null) {
                    mPagerAdapterObserver = new DataSetObserver() {
                        @Override
                        public void onChanged() {

                            if (autoSwitchTabMode) {
                                needToRefresh = true;
                                // Scrollable mode lets the next layout measure tabs at their
                                // natural widths rather than the equal widths of fixed mode.
                                setTabMode(TabLayout.MODE_SCROLLABLE);
                            }
                        }

                    };
                }

                adapter.registerDataSetObserver(mPagerAdapterObserver);
            }

        } else {
            // We've been given a null ViewPager so we need to clear out the internal state,
            // listeners and observers
            mPagerAdapter = null;
            mPagerAdapterObserver = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (autoSwitchTabMode && needToRefresh) {

            // Child 0 is the tab strip holding one view per tab; without it there is nothing to
            // measure, and needToRefresh stays set.
            final ViewGroup vg = (ViewGroup) getChildAt(0);
            if (vg == null) {
                return;
            }

            final int width = getWidth();
            int childWidthSum = 0;

            for (int i = 0; i < vg.getChildCount(); i++) {
                View v = vg.getChildAt(i);
                // GONE tabs take no space, so they are left out of the sum. With tabs of 120, 150
                // and 100 px (370) in a 400 px layout, the mode becomes fixed; a total of 420
                // keeps it scrollable.
                if (v == null || v.getVisibility() == GONE) {
                    continue;
                }

                childWidthSum += v.getWidth();
            }

            if (childWidthSum <= width) {
                // We've got enough space to be fixed!
                setTabMode(MODE_FIXED);
            } else {
                setTabMode(MODE_SCROLLABLE);
            }

            // Cleared so there is only one evaluation per data change.
            needToRefresh = false;
        }
    }
    
}

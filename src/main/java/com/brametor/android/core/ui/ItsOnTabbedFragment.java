package com.brametor.android.core.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brametor.android.core.ui.track.ExtraServiceObserver;
import com.brametor.android.core.ui.track.ExtraServiceUpdater;
import com.brametor.android.core.ui.views.swipeytabs.SwipeyTabs;
import com.brametor.android.core.ui.views.swipeytabs.SwipeyTabsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Abstract base for a fragment whose tabs live in a ViewPager. Subclasses fill headers,
 * tabFragments and tabUriToTabIndexMap, and set mViewPager, before the adapter and onResume run.
 * headers and tabFragments must stay index-aligned.
 */
public abstract class ItsOnTabbedFragment extends ItsOnFragment {
    private static final Logger LOG = LoggerFactory.getLogger(ItsOnTabbedFragment.class);
    protected ViewPager mViewPager;
    protected SwipeyTabsPagerAdapter pagerAdapter;
    /**
     * Maps an EXTRA_URI value to the tab index it selects. URIs that are not in the map select
     * nothing.
     */
    protected Map<String, Integer> tabUriToTabIndexMap = new HashMap<String, Integer>();
    protected TabLayout mTabs;
    protected ExtraServiceUpdater extraServiceUpdater;
    protected List<String> headers = new ArrayList<String>();
    // holds the tab fragments that'll populate the ViewPager
    protected List<ItsOnFragment> tabFragments = new ArrayList<ItsOnFragment>();
    /**
     * Starts at 0, so a first selection of tab 0 counts as "no change" and keeps EXTRA_URI.
     */
    private int currentTabIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // mViewPager is used below without a null check, so it must be set before the first
        // onResume.
        LOG.debug("onResume");

        // Get bundle every time when onResume is called since we want to get the extras
        // for EXTRA_URI value for the fragment which is resumed.
        Bundle bundle = getBundle();
        // add page listener
        mViewPager.removeOnPageChangeListener(viewPagerPageChangeListener);
        mViewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        if (bundle != null) {
            String tabUri = bundle.getString("com.brametor.android.extra.EXTRA_URI");
            // Removed right after reading, so a later resume does not force the same tab again
            // over the user's choice.
            bundle.remove("com.brametor.android.extra.EXTRA_URI");
            Integer tabPosition = getTabIndex(tabUri);
            LOG.debug("onResume: tabUri = {} tabPosition = {}", tabUri, tabPosition);
            // Null when the URI is absent or unmapped; the pager then stays on its current tab.
            if (tabPosition != null) {
                mViewPager.setCurrentItem(tabPosition);
            }
        } else {
            LOG.debug("onResume: bundle is null");
        }
        // update the data
        getData();
        update();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOG.debug("onDestroy");
        if (mViewPager != null) {
            // onResume also removes the listener before adding it again.
            mViewPager.removeOnPageChangeListener(viewPagerPageChangeListener);
        }
    }

    private ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Do nothing
        }

        @Override
        public void onPageSelected(int position) {

            // If the current tab position and the previous tab position is not same then remove the URI attribute
            // from the bundle. The URI is set only for first time, and needs to be removed once the current tab position changes.
            int currentPosition = position;
            // An equal position, as after an orientation change, keeps the URI so the same tab can
            // be restored.
            if (currentTabIndex != currentPosition) {
                // Remove the URI attribute from the bundle only once when the tab position changes.
                // Do not remove the attribute if the current tab position and the previous tab position is same to handle cases
                // like orientation change.
                LOG.debug("viewPagerPageChangeListener.onPageSelected: remove EXTRA_URI from bundle since the current tab position != previous tab position");
                // getBundle() may return null, so it is checked before removing.
                if (getBundle() != null) {
                    getBundle().remove("com.brametor.android.extra.EXTRA_URI");
                }
            } else {
                LOG.debug("viewPagerPageChangeListener.onPageSelected: tab position {} did not changed", currentPosition );
            }
            // Updates the current tab position.
            currentTabIndex = currentPosition;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Do nothing

        }
    };


    /**
     * No-op until a subclass assigns extraServiceUpdater.
     */
    public void addObserver (int position, ExtraServiceObserver observer) {
        if (extraServiceUpdater == null ) {
            return;
        }
        extraServiceUpdater.attach(position, observer);
    }

    public void init(boolean fetchData) {
        if (extraServiceUpdater == null) {
            return;
        }
        extraServiceUpdater.init(fetchData);
    }

    public ExtraServiceUpdater getExtraServiceUpdater() {
        return this.extraServiceUpdater;
    }

    /**
     * Returns an Integer, not an int: null for a null or unknown URI, so callers must not unbox it
     * unchecked.
     */
    protected Integer getTabIndex(String tabUri) {
        if (tabUri == null) {
            return null;
        }
        return tabUriToTabIndexMap.get(tabUri);
    }

    public class SwipeyTabsPagerAdapter extends FragmentPagerAdapter implements SwipeyTabsAdapter {
        private final Context mContext;
        /**
         * Sized once from headers at construction, while getCount keeps following headers.size().
         * headers must already be complete when the adapter is built.
         */
        private ItsOnFragment[] fragments = new ItsOnFragment[headers.size()];
        /**
         * Starts at 0, so the first setPrimaryItem for tab 0 is not a change and does not call
         * getData.
         */
        private int position;

        public SwipeyTabsPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            LOG.debug("SwipeyTabsPagerAdapter.getItem: Swipey Tab position {} created", position);
            // Caches the instance from tabFragments, so every call returns the same fragment.
            // tabFragments needs an entry for each header.
            if (fragments[position] == null) {
                fragments[position] = tabFragments.get(position);
            }
            return fragments[position];
        }

        @Override
        public int getCount() {
            return headers.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return FontsOverride.getFontOverrideCharSequence(mContext, headers.get(position));
        }

        @Override
        public TextView getTab(final int position, SwipeyTabs root) {
            // attachToRoot is false; the caller adds the view to root.
            TextView swipeyTabIndicator = (TextView) LayoutInflater.from(mContext).inflate(R.layout.swipey_tab_indicator, root,
                    false);
            swipeyTabIndicator.setText(headers.get(position));
            swipeyTabIndicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            return swipeyTabIndicator;
        }

        /**
         * Only tabs already created through getItem or setPrimaryItem are updated; null slots are
         * skipped.
         */
        public void update() {
            for (int i = 0; i < fragments.length; i++) {
                ItsOnFragment fragment = fragments[i];
                if (fragment != null) {
                    fragment.update();
                }
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Super runs first so FragmentPagerAdapter can still mark the primary fragment before
            // the refresh.
            super.setPrimaryItem(container, position, object);
            // setPrimaryItem is called repeatedly during layout and scrolling, so getData runs
            // only when the index actually changes.
            if  (this.position != position) {
                // a change of the displayed tab triggers a data refresh for it
                this.position = position;
                // the fragment the pager shows there: after the view is made again (back from a
                // detail), the fragment manager's earlier tab, not the new one of tabFragments
                fragments[position] = (ItsOnFragment) object;
                if (fragments[position] != null) {
                    fragments[position].getData();
                }
                LOG.debug("SwipeyTabsPagerAdapter.setPrimaryItem: Swipey Tab position {} displayed", position);
            }
        }
    }
}

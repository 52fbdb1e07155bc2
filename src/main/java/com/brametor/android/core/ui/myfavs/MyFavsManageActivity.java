/*
 * Hosts a two-page tabbed pager, a manage page and a change history page, whose titles come from
 * headersId. When the manage page asks to adjust favorites, onAdjust first re-runs sign-in if
 * initialization is complete and credentials exist but the account is not signed in. It then
 * launches the adjust activity and finishes this one. The pager adapter creates each page once per
 * position and caches it in an array.
 */
package com.brametor.android.core.ui.myfavs;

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
import com.brametor.android.core.ui.FontsOverride;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.views.swipeytabs.SwipeyTabs;
import com.brametor.android.core.ui.views.swipeytabs.SwipeyTabsAdapter;
import com.brametor.client.core.op.InitializationStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class MyFavsManageActivity extends ItsOnActivity implements MyFavsManageFragment.IManageFragmentCallbacks {

    private static final Logger LOG = LoggerFactory.getLogger(MyFavsManageActivity.class);

    private ViewPager viewPager;

    private TabLayout mTabs;
    private SwipeyTabsPagerAdapter pagerAdapter;
    /**
     * Its length sets the page count, and each entry gives a page title in the same order as the
     * getItem switch.
     */
    private int[] headersId = new int[] {R.string.my_favs_manage, R.string.my_favs_change_history };

    @Override
    public void onAdjust(final MyFavsData myFavsData) {
        // If sign-in fails, nothing happens and the user stays on this screen.
        if (initializationProvider.getInitializationStatus() == InitializationStatus.INIT_INITIALIZATION_COMPLETE
             && (accountServiceProvider.hasCredentialsEstablished()) && !accountServiceProvider.isSignedIn()) {
            // Re-sign in
            AuthHandler handler = new AuthHandler() {
                @Override
                public void onSuccess() {
                    doAdjust(myFavsData);
                }

                @Override
                public void onFailure() {
                }

            };
            doSignIn(handler);
        } else {
            doAdjust(myFavsData);
        }
    }

    private void doAdjust(MyFavsData myFavsData) {
        MyFavsAdjustActivity.launch(MyFavsManageActivity.this, myFavsData);
        // Finishing removes this screen from the back stack, so leaving the adjust screen does not
        // return here.
        finish();
    }

    public void onStartStopProgress(boolean inProgress) {
        setProgressBarIndeterminateVisibility(inProgress);
    }

    @Override
    protected void onCreate(Bundle fragmentData) {
        super.onCreate(fragmentData);
        LOG.debug("onCreate");
        setContentView(R.layout.swipey_tabbed_activity);

        setActionBarTitle(R.string.my_favs_my_favorites);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabs = (TabLayout) findViewById(R.id.swipeytabs);
        pagerAdapter = new SwipeyTabsPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        mTabs.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.debug("onResume");
        update();
    }

    @Override
    protected void onPermissionChanged(boolean isGranted, boolean isFirstTime) {
        // Sends the user to the dashboard unless the permission was granted on the first request.
        if (!isGranted || !isFirstTime) {
            goDashboard();
        }
    }

    @Override
    protected void update() {
        pagerAdapter.update();
        // Reselects the tab that matches the pager's current page.
        mTabs.getTabAt(viewPager.getCurrentItem()).select();
    }

    private class SwipeyTabsPagerAdapter extends FragmentPagerAdapter implements SwipeyTabsAdapter {

        private final Context mContext;
        private Fragment[] fragments = new Fragment[headersId.length];
        /**
         * Last position handled in setPrimaryItem; it starts at 0, so the first display of page 0
         * skips the block there.
         */
        private int position;

        public SwipeyTabsPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        public void update() {
            for (int i = 0; i < fragments.length; i++) {
                Fragment  fragment = fragments[i];
            }
        }

        @Override
        public int getCount() {
            return headersId.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles go through the font override before the tab layout shows them.
            return FontsOverride.getFontOverrideCharSequence(mContext, mContext.getString(headersId[position]));
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            // already notified
            if (this.position != position) {
                this.position = position;
                if (fragments[position] == null) {
                    fragments[position] = getItem(position);
                }
                LOG.debug("Swipey Tab position " + position + " displayed");
            }
        }

        @Override
        public TextView getTab(final int position, SwipeyTabs root) {
            TextView indicator = (TextView) LayoutInflater.from(mContext).inflate(R.layout.swipey_tab_indicator, root, false);
            // Tab labels are shown in upper case, and clicking one switches the pager to that
            // page.
            indicator.setText(mContext.getString(headersId[position]).toUpperCase());
            indicator.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });

            return indicator;
        }

        @Override
        public Fragment getItem(int position) {
            LOG.debug("Swipey Tab position " + position + " created");
            // Each position is built once and then reused; a position other than 0 or 1 stores and
            // returns null.
            if (fragments[position] == null) {
                Fragment fragment = null;

                switch (position) {
                case 0:
                   fragment = MyFavsManageContainerFragment.newInstance();
                   break;
                case 1:
                   fragment = MyFavsChangeHistoryFragment.newInstance();
                   break;
                default:
                }
                fragments[position] = fragment;
            }
            return fragments[position];
        }
    }
}

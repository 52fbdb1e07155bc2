/*
 * Builds the history screen as a ViewPager with swipe tabs. When the
 * show_plan_history_in_more_menu resource flag is on, it shows a plan-usage tab followed by a
 * billing tab; otherwise it shows only the billing tab and hides the tab strip. onAttach reads the
 * flag before onCreateView uses it, and onResume and update check the same flag to decide whether
 * the tab tooltip appears and whether a tab is reselected. The tab list, the headers and the
 * deep-link map come from the parent class and are filled here.
 */
package com.brametor.android.core.ui.account.history;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brametor.android.core.ui.ItsOnTabbedFragment;
import com.brametor.android.core.ui.PopupHelper;
import com.brametor.android.core.ui.track.AbstractPlanManageFragment;
import com.brametor.android.core.ui.track.ExtraServiceUpdater;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class HistoryFragment extends ItsOnTabbedFragment implements AbstractPlanManageFragment.IExtraServiceUpdater {
    private static final Logger LOG = LoggerFactory.getLogger(HistoryFragment.class);
    private ExtraServiceUpdater extraServiceUpdater;
    /**
     * Read from resources in onAttach, so it is set before onCreateView, onResume and update check
     * it.
     */
    private boolean showPlanHistoryInMoreMenu;

    public HistoryFragment(){
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.debug("onResume");
        //we only show the tooltip if we're in the combined plan/billing history tabs. If we're just showing
        //billing history, it's a little weird for that to come up.
        if (showPlanHistoryInMoreMenu) {
            new PopupHelper(mTabs, R.layout.swipey_tabs_tip).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.debug("onCreate");

        View view = inflater.inflate(R.layout.history_fragment, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mTabs = (TabLayout) view.findViewById(R.id.swipeytabs);

        //Ensure we don't have weirdness like stale tabs
        tabFragments.clear();
        headers.clear();

        // The updater is created only when the b-wallet resource flag is on; otherwise the field
        // stays null.
        if (getResources().getBoolean(R.bool.enable_b_wallet)) {
            extraServiceUpdater = new ExtraServiceUpdater(this);
        }

        // With plan history on, the plan tab is index 0, so its deep link maps to 0 and billing
        // later maps to 1; without it, billing is the only tab and maps to 0.
        if (showPlanHistoryInMoreMenu) {
            setActionBarTitle(R.string.more_tab_history);
            tabFragments.add(new AccountUsageHistoryFragment());
            headers.add(getString(R.string.more_tab_history_plan));
            tabUriToTabIndexMap.put(getString(R.string.deeplink_plans_history), headers.size() - 1);
        } else {
            setActionBarTitle(R.string.more_tab_billing_history);
            // With a single page there is nothing to switch to, so the tab strip is hidden.
            mTabs.setVisibility(View.GONE);
        }
        // Created with the plain constructor and no arguments, so its isBWallet flag stays false.
        tabFragments.add(new TransactionFragment());
        headers.add(getString(R.string.more_tab_history_billing));

        //Billing history is always the last tab added
        tabUriToTabIndexMap.put(getString(R.string.deeplink_billing), headers.size() - 1);

        pagerAdapter = new SwipeyTabsPagerAdapter(getActivity(), getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mTabs.setupWithViewPager(mViewPager);
        // Always opens on the first tab, which is the plan tab when that tab is present.
        mViewPager.setCurrentItem(0);

        initSuspensionParams();
        return view;
    }

    @Override
    public void update() {
        if (showPlanHistoryInMoreMenu) {
            // Runs only when the tab strip is visible, and reselects the tab that matches the page
            // currently shown.
            mTabs.getTabAt(mViewPager.getCurrentItem()).select();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        showPlanHistoryInMoreMenu = getResources().getBoolean(R.bool.show_plan_history_in_more_menu);
    }
}

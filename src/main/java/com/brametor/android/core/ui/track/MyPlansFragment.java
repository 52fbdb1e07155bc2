/*
 * Hosts the My Plans tabs in a view pager. It shows a device tab for multi-subscriber accounts, a
 * manage tab, and a history tab unless history moves to the more menu. Resource flags pick the
 * manage fragment type, whether a wallet updater exists, and where history goes, while the account
 * type sets tab visibility and the starting page. As the manage fragments' callback it rechecks
 * suspension and reselects the current tab, and it forwards activity results to every tab.
 */
package com.brametor.android.core.ui.track;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ItsOnTabbedFragment;
import com.brametor.android.core.ui.PopupHelper;
import com.brametor.android.core.ui.account.history.AccountUsageHistoryFragment;
import com.brametor.android.core.ui.views.WarningHeaderView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class MyPlansFragment extends ItsOnTabbedFragment implements AbstractPlanManageFragment.IExtraServiceUpdater,
        AbstractPlanManageFragment.SuspensionWarningViewHandler{
    private final static Logger LOG = LoggerFactory.getLogger(MyPlansFragment.class);
    /**
     * Read from resources in onCreateView and used again by onResume and update, which therefore
     * rely on onCreateView having run first.
     */
    private boolean showPlanHistoryInMoreMenu;

    @Override
    public void onResume() {
        super.onResume();
        LOG.debug("onResume");
        final boolean isSingleSubscriberAccount = accountServiceProvider.isSingleSubscriberAccount();
        // The tip is skipped only when history lives in the more menu and the account has one
        // subscriber, since the tab strip is hidden in that case.
        final boolean isRemoveTabGuide = showPlanHistoryInMoreMenu && isSingleSubscriberAccount;

        if (!isRemoveTabGuide) {
            PopupHelper tip = new PopupHelper(mTabs, R.layout.swipey_tabs_tip);
            tip.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.debug("onCreate");

        showPlanHistoryInMoreMenu = getResources().getBoolean(R.bool.show_plan_history_in_more_menu);

        View root = inflater.inflate(R.layout.my_plans_fragment, container, false);

        suspendedView = (WarningHeaderView) root.findViewById(R.id.suspension_warnning_view);

        setActionBarTitle(R.string.main_dashboard_myplans);

        mViewPager = (ViewPager) root.findViewById(R.id.viewpager);

        mTabs = (TabLayout) root.findViewById(R.id.swipeytabs);

        boolean isSingleSubscriberAccount = accountServiceProvider.isSingleSubscriberAccount();

        // Both lists are cleared because onCreateView can run again on the same instance, which
        // would otherwise duplicate the tabs.
        tabFragments.clear();
        headers.clear();

        if (!isSingleSubscriberAccount) {
            tabFragments.add(new PlanTrackFragment());
            headers.add(getString(R.string.myplans_mydevice));
        }
        // The updater is created only when the wallet flag is on; otherwise the field is left
        // unchanged.
        if (getResources().getBoolean(R.bool.enable_b_wallet)) {
            extraServiceUpdater = new ExtraServiceUpdater(this);
        }

        if (getResources().getBoolean(R.bool.myaccount_tab_with_optional_primary_category)) {
            tabFragments.add(new PlanManageOptionalFeaturedCategoryFragment());
            headers.add(getString(R.string.myplans_manage));
        } else {
            tabFragments.add(new PlanManageFragment());
            headers.add(getString(R.string.myplans_manage));
        }

        if (!showPlanHistoryInMoreMenu) {
            tabFragments.add(new AccountUsageHistoryFragment());
            headers.add(getString(R.string.myplans_history));
            // The index is read after adding, so headers.size()-1 is the history position; for a
            // multi-subscriber account that is 2, after device at 0 and manage at 1.
            tabUriToTabIndexMap.put(getString(R.string.deeplink_plans_history), headers.size()-1);
        } else if (isSingleSubscriberAccount) {
            mTabs.setVisibility(View.GONE);
        }

        pagerAdapter = new SwipeyTabsPagerAdapter(getActivity(), getChildFragmentManager());

        mViewPager.setAdapter(pagerAdapter);
        mTabs.setupWithViewPager(mViewPager);

        // A signed-in multi-subscriber account opens on index 1, the manage tab after the device
        // tab; every other case opens on index 0.
        if (!isSingleSubscriberAccount && accountServiceProvider.isSignedIn()) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }

        // Runs last, after suspendedView has been assigned from the inflated layout.
        initSuspensionParams();
        return root;
    }

    @Override
    public void update() {
        checkSuspension();
        final boolean isSingleSubscriberAccount = accountServiceProvider.isSingleSubscriberAccount();
        final boolean isRemoveTabGuide = showPlanHistoryInMoreMenu && isSingleSubscriberAccount;

        if (!isRemoveTabGuide) {
            // Reselects the tab matching the pager's current page; skipped when the tab strip is
            // hidden.
            mTabs.getTabAt(mViewPager.getCurrentItem()).select();
        }
    }

    @Override
    public void updateWarningView() {
        checkSuspension();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every tab fragment receives the result, whichever one started the request, before the
        // base class handles it.
        for (ItsOnFragment fragment : tabFragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows a single PlanTrackFragment in the track container with the My Plans title, plus a
 * suspension warning header. The header reflects whether the account or the current subscriber is
 * suspended. The activity also serves as the fragment getter, handing out the service connector
 * and a progress handler that toggles the indeterminate progress indicator.
 */
package com.brametor.android.core.ui.track;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.util.ServiceConnector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class PlanTrackActivity extends ItsOnActivity implements ItsOnFragment.ItsOnFragmentGetter  {

    private static final Logger LOG = LoggerFactory.getLogger(PlanTrackActivity.class);

    private PlanTrackFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LOG.debug("onCreate");

        setContentView(R.layout.plan_track_activity);

        setActionBarTitle(R.string.main_dashboard_myplans);

        FragmentManager fm = this.getSupportFragmentManager();
        fragment = (PlanTrackFragment) fm.findFragmentById(R.id.track_container);

        // After recreation the fragment manager restores the fragment, so a new one is added only
        // on first creation; commitAllowingStateLoss lets the commit go ahead even after state has
        // been saved.
        if (fragment == null) {
            fragment = new PlanTrackFragment();

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.track_container, fragment);
            ft.commitAllowingStateLoss();
        }

        // The header is set up here once and again on every updateWarningHeader call.
        setupSuspendWarning();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public ServiceConnector getServiceConnector() {
        return mConnector;
    }

    /**
     * One handler instance is returned to all callers; it maps each progress start or stop to the
     * indeterminate progress indicator.
     */
    ItsOnFragment.ItsOnFragmentHandler handler = new ItsOnFragment.ItsOnFragmentHandler() {
        @Override
        public void onStartStopProgress(boolean inProgress) {
            setProgressBarIndeterminateVisibility(inProgress);
        }
    };

    @Override
    public ItsOnFragment.ItsOnFragmentHandler getProgressHandler() {
        return handler;
    }

    private void setupSuspendWarning () {
        // When the warning is disabled the view is hidden whatever the status. Account suspension
        // wins over subscriber suspension, so if both apply the account message and
        // restore-account button are shown.
        if (suspendedView != null) {
            if (!enableSuspensionWarning) {
                suspendedView.setVisibility(View.GONE);
            } else if (accountServiceProvider.isAccountSuspended()) {
                suspendedView.setVisibility(View.VISIBLE);
                suspendedView.setStatus(getString(R.string.suspension_warning_suspended_account));
                suspendedView.setButtonText(getString(R.string.suspension_restore_account));
            } else if (accountServiceProvider.isSubscriberSuspended(initializationProvider.getSubscriberNetworkId())) {
                suspendedView.setVisibility(View.VISIBLE);
                suspendedView.setStatus(getString(R.string.suspension_warning_suspended_this_subscriber));
                suspendedView.setButtonText(getString(R.string.suspension_restore_subscriber));
            } else {
                suspendedView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateWarningHeader() {
        setupSuspendWarning();
    }
}

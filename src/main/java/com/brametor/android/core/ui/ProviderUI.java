package com.brametor.android.core.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.preference.Preference;
import android.view.View;

import com.brametor.android.core.util.LaunchAppUtils;
import com.brametor.android.core.util.Utilities;

/**
 * Abstract class to manage a UI activity
 */
public abstract class ProviderUI {

    protected Activity mActivity;
    private Preference mPreference;
    private View mView;
    private androidx.fragment.app.Fragment mFragment;
    private Fragment mAndroidAppFragment;
    private Service mService;

    /**
     * Creates a ProviderUI associated with the activity
     *
     * @param activity The associated activity
     */
    protected ProviderUI(Activity activity) {
        mActivity = activity;
    }

    /**
     * Creates a ProviderUI associated with the associated view
     *
     * @param view The associated view
     */
    protected ProviderUI(View view) {
        mView = view;
        mActivity = Utilities.getActivityFromContext(view.getContext());
    }

    /**
     * Creates a ProviderUI associated with the associated fragment
     *
     * @param fragment The associated fragment
     */
    protected ProviderUI(androidx.fragment.app.Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Creates a ProviderUI associated with the associated fragment for android application
     *
     * @param androidFragment The associated android application fragment
     */
    protected ProviderUI(Fragment androidFragment) {
        mAndroidAppFragment = androidFragment;
    }


    /**
     * Creates a ProviderUI associated with the associated service
     *
     * @param service The associated android application service
     */
    protected ProviderUI(Service service) {
        mService = service;
    }


    /**
     * Creates a ProviderUI associated with the associated preference
     *
     * @param preference The associated preference
     */
    protected ProviderUI(Preference preference) {
        mPreference = preference;
        mActivity = Utilities.getActivityFromContext(preference.getContext());
    }

    /**
     * Checks to see whether the associated activity is finished or destroyed
     *
     * @param activity the associated activity
     * @return true if the activity is associated with this fragment is alive and responsive
     */
    private boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Checks to see whether the associated fragment is still alive
     *
     * @return true if the fragment is alive and responsive
     */
    private boolean isFragmentAlive() {
        if (mActivity == null && mFragment.isAdded()) {
            mActivity = mFragment.getActivity();
        }
        return isActivityAlive(mActivity) && !mFragment.isDetached()  && mFragment.isAdded();
    }

    /**
     * Checks to see whether the android application fragment is still alive
     *
     * @return true if the android application fragment is alive and responsive
     */
    private boolean isAndroidFragmentAlive() {
        if (mActivity == null && mAndroidAppFragment.isAdded()) {
            mActivity = mAndroidAppFragment.getActivity();
        }
        return isActivityAlive(mActivity) && !mAndroidAppFragment.isDetached()  && mAndroidAppFragment.isAdded();
    }

    /**
     * Checks to see whether the provider still have alive view
     *
     * @return true if its view is alive and responsive
     */
    protected boolean isAlive() {
        if (mFragment != null) {
            return isFragmentAlive();
        } else if (mAndroidAppFragment != null){
            return isAndroidFragmentAlive();
        } else if (mService != null) {
            return LaunchAppUtils.isServiceRunning(mService.getBaseContext(), mService.getClass());
        } else {
            return isActivityAlive(mActivity);
        }
    }
}

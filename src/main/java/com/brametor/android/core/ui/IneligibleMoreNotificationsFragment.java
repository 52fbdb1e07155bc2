/*
 * Reuses the ineligible generic fragment's view for the notifications entry. After the superclass
 * builds the view, it changes only the action bar title to the notifications string.
 */
package com.brametor.android.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brametor.android.core.ui.account.IneligibleGenericFragment;

import sa.ixsabex.app2.R;

/**
 * Class loads the Notifications fragment screen for the ineligible tab
 */
public class IneligibleMoreNotificationsFragment extends IneligibleGenericFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    setActionBarTitle(R.string.more_tab_notifications);
    return view;
  }
}

/*
 * Binds one fragment to a screen state. On entry it makes the fragment the content of the given
 * container and forwards the entry to it. The fragment itself implements ItsOnStateHandler, and
 * every callback is passed straight to it.
 */
package com.brametor.android.core.op;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItsOnFragmentStateHandler implements ItsOnStateHandler {

    private static final Logger LOG = LoggerFactory.getLogger(ItsOnFragmentStateHandler.class);

    Fragment mFragment;
    ItsOnStateHandler stateHandler;
    int containerId;
    FragmentActivity activity;

    public ItsOnFragmentStateHandler(FragmentActivity activity, int containerId, Fragment mFragment) {
        this.mFragment = mFragment;
        // A fragment that does not implement ItsOnStateHandler fails here with a
        // ClassCastException.
        this.stateHandler = (ItsOnStateHandler) mFragment;
        this.containerId = containerId;
        this.activity = activity;
    }

    @Override
    public void onEnter(Object object) {
        LOG.debug("Changing fragment: " + mFragment);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerId, mFragment);
        // commitAllowingStateLoss lets the swap go ahead even after the activity has saved its
        // instance state. If the activity is then restored, the swap can be lost.
        fragmentTransaction.commitAllowingStateLoss();
        // The commit runs asynchronously, so execute it now.
        fragmentManager.executePendingTransactions();
        // The fragment receives onEnter only after the pending transaction has run, so it is
        // already attached to the container.
        stateHandler.onEnter(object);
    }

    @Override
    public void onLeave() {
        stateHandler.onLeave();
    }

    @Override
    public void onNext() {
        stateHandler.onNext();
    }

    @Override
    public void onPrevious() {
        stateHandler.onPrevious();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return stateHandler.onKeyDown(keyCode, event);
    }
}

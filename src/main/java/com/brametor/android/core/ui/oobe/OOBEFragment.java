/*
 * Implements every OOBEStateHandler callback as an empty body on top of ItsOnFragment.
 */
package com.brametor.android.core.ui.oobe;

import android.view.View;

import com.brametor.android.core.ui.ItsOnFragment;

/**
 * OOBE fragment whose state callbacks do nothing.
 */
public class OOBEFragment extends ItsOnFragment implements OOBEStateHandler
{
    @Override
    public View getContentView() {
        // Provides no content view of its own.
        return null;
    }

    @Override
    public void update() {
    }

    @Override
    public void onNext() {
    }

    @Override
    public void onPrevious() {
    }

    @Override
    public void onEnter(Object object) {
    }

    @Override
    public void onLeave() {
    }
}

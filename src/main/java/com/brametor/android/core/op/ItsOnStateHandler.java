/*
 * Callbacks a screen state receives: entry with an object, leaving, next, previous, and key
 * presses.
 */
package com.brametor.android.core.op;

import android.view.KeyEvent;

public interface ItsOnStateHandler {

    void onEnter(Object object);

    void onLeave();

    void onNext();

    void onPrevious();

    boolean onKeyDown(int keyCode, KeyEvent event);
}

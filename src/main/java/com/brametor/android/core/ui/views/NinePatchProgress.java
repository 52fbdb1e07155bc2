/*
 * A ProgressBar subclass whose three constructors pass their arguments straight to ProgressBar,
 * adding no behaviour of its own.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class NinePatchProgress extends ProgressBar {

    public NinePatchProgress(Context context) {
        super(context);
    }

    public NinePatchProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NinePatchProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

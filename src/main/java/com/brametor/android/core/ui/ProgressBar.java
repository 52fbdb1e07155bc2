package com.brametor.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.airbnb.lottie.LottieAnimationView;
import com.brametor.android.core.util.Utilities;

/**
 * Custom name for the progress animation view so that you can stub out the progress bar
 * from progressing for testing
 *
 */
public class ProgressBar extends LottieAnimationView {

    public ProgressBar(Context context) {
        super(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(Utilities.isRunningTest() ? View.GONE : visibility);
    }

    @Override
    public void startAnimation(Animation animation) {
        if (!Utilities.isRunningTest()) {
            super.startAnimation(animation);
        }
    }

}

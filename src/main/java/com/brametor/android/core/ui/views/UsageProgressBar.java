/*
 * Colors a progress bar by how much of the maximum is used. Below the yellow threshold it uses the
 * normal drawable, between yellow and red the warning drawable, and at or above red the depleted
 * one, with separate drawables for data usage and elapsed cycle time and a full bar for UNLIMITED.
 * When the enable_portion_of_the_bar_empties resource is set, stored progress is inverted so the
 * bar shows what remains, and the thresholds are mirrored to match. The drawable is chosen in
 * onMeasure, and onDraw may rotate the canvas to reverse the fill direction.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import sa.ixsabex.app2.R;

public class UsageProgressBar extends ProgressBar {

    private ProgressBarType progressBarType;

    public enum ProgressBarType {
        DATA_USAGE,
        ELAPSED_CYCLE_TIME,
        UNLIMITED
    }

    public UsageProgressBar(Context context) {
        super(context);
    }

    public UsageProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsageProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setProgressBarType(ProgressBarType progressBarType) {
        this.progressBarType = progressBarType;
    }

    public ProgressBarType getProgressBarType() {
        // Defaults lazily to DATA_USAGE when no type was set.
        if (this.progressBarType == null) {
            this.progressBarType = ProgressBarType.DATA_USAGE;
        }
        return progressBarType;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Example: with max 100, setProgress(80) stores 20 in fill-empties mode. UNLIMITED is
        // never inverted, so its full bar stays full.
        if (isFillEmpties() && !ProgressBarType.UNLIMITED.equals(getProgressBarType())) {
            super.setProgress(getMax() - progress);
        } else {
            super.setProgress(progress);
        }
    }

    private void setDrawable() {
        // Integer percentage of the max, truncated: 33 of 200 gives 16.
        int percentage = (getProgress() * 100) / getMax();

        Drawable drawable = null;
        int yellowThreshold = getContext().getResources().getInteger(R.integer.yellow_threshold_usage_consumed_percent);
        int redThreshold = getContext().getResources().getInteger(R.integer.red_threshold_usage_consumed_percent);

        if (isFillEmpties()) {
            // Mirrored so they apply to the remaining share. Example: thresholds 75 and 90 become
            // 25 and 10. A usage of 80 is stored as 20, which is at or below 25 and above 10, so
            // it takes the warning drawable, as 80 does in normal mode.
            yellowThreshold = 100 - yellowThreshold;
            redThreshold = 100 - redThreshold;
        }

        ProgressBarType progressBarType = getProgressBarType();
        switch (progressBarType) {
            case UNLIMITED:
                // Fills the bar regardless of the usage passed in.
                setProgress(getMax());
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.progress_bar_unlimited);
                break;
            case DATA_USAGE:
                if (isFillEmpties() ? (percentage <= yellowThreshold && percentage > redThreshold)
                        : (percentage >= yellowThreshold && percentage < redThreshold)) {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.progress_bar_warning);
                } else if (isFillEmpties() ? percentage <= redThreshold : percentage >= redThreshold) {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.progress_bar_depleted);
                } else {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.progress_bar);
                }
                break;
            case ELAPSED_CYCLE_TIME:
                if (isFillEmpties() ? (percentage <= yellowThreshold && percentage > redThreshold)
                        : (percentage >= yellowThreshold && percentage < redThreshold)) {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.elapsed_time_progress_bar_warning);
                } else if (isFillEmpties() ? percentage <= redThreshold : percentage >= redThreshold) {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.elapsed_time_progress_bar_depleted);
                } else {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.elapsed_time_progress_bar);
                }
                break;
            default:
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.progress_bar);
                break;
        }
        setProgressDrawable(drawable);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The canvas is rotated 180 degrees when exactly one of two conditions holds: the default
        // locale is right-to-left while this view is not laid out right-to-left, or the
        // opposite-direction resource is enabled. If both hold, or neither, drawing is left as is.
        if ((isRTL() && !isProgressCurrentRtl(this))) {
            if (isOppositeDirectionDefaultLanguage()) {
                super.onDraw(canvas);
            } else {
                canvas.save();
                canvas.rotate(180, getWidth() / 2.0f, getHeight() / 2.0f);
                super.onDraw(canvas);
                canvas.restore();
            }
        } else {
            if (isOppositeDirectionDefaultLanguage()) {
                canvas.save();
                canvas.rotate(180, getWidth() / 2.0f, getHeight() / 2.0f);
                super.onDraw(canvas);
                canvas.restore();
            } else {
                super.onDraw(canvas);
            }
        }
    }

    public boolean isProgressCurrentRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    private boolean isRTL() {
        return isRTL(Locale.getDefault());
    }

    private boolean isRTL(Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    private boolean isOppositeDirectionDefaultLanguage() {
        return getContext().getResources().getBoolean(R.bool.enable_bar_movement_opposite_direction_as_the_language);
    }

    private boolean isFillEmpties() {
        return getContext().getResources().getBoolean(R.bool.enable_portion_of_the_bar_empties);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The drawable is recomputed on every measure, so a new type or progress changes the
        // colors only once the view is measured again.
        setDrawable();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Wraps a SeekBar with a subscriber name label and a percentage label, snapping drags by the user
 * to multiples of five and clamping them between a lower and an upper bound. The view listens to
 * its own SeekBar. onProgressChanged adjusts the value, writes "N%" to the label, then passes the
 * adjusted progress to an optional parent listener. The value saved when a drag ends decides
 * whether snapping rounds up or down.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import sa.ixsabex.app2.R;

public class PlanShareSeekbar extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * Tick size used by getNextTick; user-set values end on a multiple of this before clamping.
     */
    private static final int INCREMENT_BY = 5;
    private int minValue = 0;
    private int maxValue = 100;
    /**
     * Progress at the end of the last drag, set only in onStopTrackingTouch, so during a drag the
     * snap direction is measured against where that drag began.
     */
    private int oldProgress = 0;
    private String subscriberName;
    private String subscriberId;

    private SeekBar seekBar;
    private TextView subscriberNameTextView;
    private TextView assignedPercentTextView;
    private SeekBar.OnSeekBarChangeListener parentChangeListener;

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // The secondary progress bar shows the floor, and the current value is raised to it if it
        // sits at or below it.
        seekBar.setSecondaryProgress(minValue);
        if(seekBar.getProgress() <= minValue) {
            seekBar.setProgress(minValue);
        }
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }


    public PlanShareSeekbar(Context context) {
        this(context, null);
    }

    public PlanShareSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.plan_share_seekbar, this, true);
        seekBar = view.findViewById(R.id.plan_share_seekbar_seekbar);
        subscriberNameTextView = view.findViewById(R.id.plan_share_seekbar_subscriber_name);
        assignedPercentTextView = view.findViewById(R.id.plan_share_seekbar_assigned_percent);

        seekBar.setOnSeekBarChangeListener(this);
    }

    public void setName(String name) {
        this.subscriberName = name;
        subscriberNameTextView.setText(name);
    }

    public String getName() {
        return subscriberName;
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user changes are snapped to ticks and clamped to the allowed range
        if(fromUser) {

            // Equal values count as downward. Example: with oldProgress 20, a drag to 23 gives
            // direction 1 and snaps to 25, while a drag to 17 gives -1 and snaps to 15.
            int direction = progress > oldProgress ? 1 : -1;
            progress = getNextTick(progress, direction);
            // If the bounds cross, min wins. A clamped value is reported to the parent with
            // fromUser false, which lets it tell clamped updates from free ones.
            if(minValue > maxValue) {
                progress = minValue;
                fromUser = false;
            } else if (progress < minValue) {
                progress = minValue;
                fromUser = false;
            } else if (progress > maxValue) {
                progress = maxValue;
                fromUser = false;
            }

            // If this changes the value, SeekBar calls this listener again with fromUser false, so
            // the label and parent see a second, unadjusted call.
            seekBar.setProgress(progress);
        }

        assignedPercentTextView.setText(progress + "%");

        if(parentChangeListener != null) {
            parentChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }

    }

    /**
     * Steps one unit at a time toward the next multiple of INCREMENT_BY in the given direction.
     * For example, 23 with 1 gives 25, and 40 is returned unchanged. Any direction other than ±1
     * throws.
     */
    private int getNextTick(int progress, int direction) {
        if(Math.abs(direction) != 1) {
            throw new IllegalArgumentException("Direction must be 1 or -1");
        }
        while(progress % INCREMENT_BY != 0) {
            progress+=direction;
        }
        return progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Records the settled value as the reference for the next drag's snap direction.
        oldProgress = seekBar.getProgress();
    }

    /**
     * Only progress changes are forwarded; start and stop tracking are not.
     */
    public void setParentChangeListener(SeekBar.OnSeekBarChangeListener parentChangeListener) {
        this.parentChangeListener = parentChangeListener;
    }

    /**
     * Programmatic values arrive with fromUser false, so they are neither snapped nor clamped.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getSubscriberId() {
        return subscriberId;
    }
}

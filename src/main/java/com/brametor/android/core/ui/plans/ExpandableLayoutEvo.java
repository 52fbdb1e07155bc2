/*
 * A LinearLayout that shows added views inside an inflated scroll view. The scroll view's height
 * switches between a short collapsed height, 90 px by default, and the full content height.
 * expandCollapse animates the scroll view's layout height with ExpandCollapseAnimation and moves
 * state through ANIMATING to EXPANDED or COLLAPSED, reporting start and end to an optional
 * AnimHandler. setExpand jumps between the two heights without animation. addContent and
 * setStartHeight resize the scroll view to fit the current state. If inflation fails, the inflated
 * flag is cleared and the methods that check it do nothing.
 */
package com.brametor.android.core.ui.plans;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class ExpandableLayoutEvo extends LinearLayout {
    private static final Logger LOG = LoggerFactory.getLogger(ExpandableLayoutEvo.class);
    /**
     * Collapsed height in pixels, written straight into the scroll view's layout params.
     */
    private static final int INITIAL_HEIGHT = 90;
    private static final int ANIMATION_DURATION_MS = 500;
    private AnimHandler animHandler;
    private ViewGroup contentView;
    private Context context;
    /**
     * The height that setExpand(true) applies. It stays 0 until setEndHeight is called;
     * expandCollapse measures the content instead of reading this field.
     */
    private int endHeight;
    private boolean isAvailable;
    /**
     * Cleared when inflation in init fails. addContent, expandCollapse, setStartHeight and
     * setExpand check it first.
     */
    private boolean isLayoutInflated;
    /**
     * Becomes ANIMATING only from the animation listener's start callback, and EXPANDED or
     * COLLAPSED when the animation ends or when setExpand jumps.
     */
    private AnimState state;
    private View scrollView;
    private int startHeight;
    private int animationDuration;

    public interface AnimHandler {
        void onAnimationEnd(ExpandableLayoutEvo expandableLayoutEvo);

        void onAnimationStart(ExpandableLayoutEvo expandableLayoutEvo);
    }

    public enum AnimState {
        COLLAPSED,
        EXPANDED,
        ANIMATING
    }

    public ExpandableLayoutEvo(Context context) {
        super(context);
        // The defaults are set before init because init reads startHeight to size the scroll view.
        this.startHeight = INITIAL_HEIGHT;
        this.animationDuration = ANIMATION_DURATION_MS;
        this.state = AnimState.COLLAPSED;
        this.isAvailable = true;
        this.isLayoutInflated = true;
        init(context, null, 0);
    }

    public ExpandableLayoutEvo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.startHeight = INITIAL_HEIGHT;
        this.animationDuration = ANIMATION_DURATION_MS;
        this.state = AnimState.COLLAPSED;
        this.isAvailable = true;
        this.isLayoutInflated = true;
        init(context, attrs, 0);
    }

    public ExpandableLayoutEvo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.startHeight = INITIAL_HEIGHT;
        this.animationDuration = ANIMATION_DURATION_MS;
        this.state = AnimState.COLLAPSED;
        this.isAvailable = true;
        this.isLayoutInflated = true;
        init(context, attrs, defStyle);
    }

    public AnimHandler getAnimHandler() {
        return this.animHandler;
    }

    public void setAnimHandler(AnimHandler animHandler) {
        this.animHandler = animHandler;
    }

    public boolean isAvailable() {
        return this.isAvailable;
    }

    public void setAvailable(boolean available) {
        this.isAvailable = available;
    }

    /**
     * Animates a view's layout height from its height at creation toward a target. The expanded
     * flag holds the state before the animation: false means grow to the content height, true
     * means shrink back to the collapsed height.
     */
    private class ExpandCollapseAnimation extends Animation {
        final int endHeight;
        boolean expanded;
        final int startHeight;
        View view;

        public ExpandCollapseAnimation(View view, int startHeight, int endHeight, boolean expanded) {
            this.view = view;
            // The passed startHeight is the collapsed height, so it becomes the target when
            // expanded. The start is always the view's current height, whatever was passed in.
            this.endHeight = !expanded ? endHeight : startHeight;
            this.expanded = expanded;
            this.startHeight = view.getHeight();
            setDuration(ExpandableLayoutEvo.this.animationDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            if (!hasEnded()) {
                float base;
                float delta;
                // Growing moves linearly from start to end. Shrinking is written from the end side
                // with (1 - t), which traces the same line. Example: growing from 90 to 300 at t =
                // 0.25 gives 142; shrinking from 300 to 90 at t = 0.5 gives 195.
                if (!this.expanded) {
                    base = (float) this.startHeight;
                    delta = ((float) (this.endHeight - this.startHeight)) * interpolatedTime;
                } else {
                    base = (float) this.endHeight;
                    delta = ((float) (this.startHeight - this.endHeight)) * (1.0f - interpolatedTime);
                }
                int newHeight = (int) (base + delta);
                this.view.getLayoutParams().height = newHeight;
                // After the layout params change, requestLayout is needed before the new height is
                // measured and drawn.
                this.view.requestLayout();
            }
        }

        public boolean isExpanded() {
            return this.expanded;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Inflates the scroll layout without a parent and adds it with wrap-content params (-2), then
     * sets the scroll view to the collapsed height. Any exception is logged and leaves the layout
     * marked as not inflated.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        try {
            View scrollLayout = LayoutInflater.from(context).inflate(R.layout.expandable_layout_evo, null);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(-2, -2);
            addView(scrollLayout, lParams);
            this.scrollView = scrollLayout.findViewById(R.id.expandable_scrollview);
            this.scrollView.setVerticalScrollBarEnabled(false);
            this.scrollView.getLayoutParams().height = this.startHeight;
            this.contentView = (ViewGroup) scrollLayout.findViewById(R.id.expandable_content);
        } catch (Exception e) {
            LOG.error("InflateException: " + e.getMessage());
            this.isLayoutInflated = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.v("ExpandableLayout", "Intercept Motion received: " + event);
        return true;
    }

    /**
     * Removes all content without resizing the scroll view; the next addContent resizes it.
     */
    public void removeContent() {
        this.contentView.removeAllViews();
    }

    public void addContent(View item) {
        if (item != null && this.isLayoutInflated) {
            this.contentView.addView(item);
            // Each added view resizes the scroll view, so an expanded layout grows to fit the new
            // content.
            adjustScrollViewHeight();
        }
    }

    public void expandCollapse() {
        if (this.isLayoutInflated) {
            final int contentHeight = getContentHeight();
            // Nothing happens while animating, or when the content is no taller than the collapsed
            // height. Content that has not been laid out yet has height 0, so it is skipped too.
            if (this.state != AnimState.ANIMATING && this.startHeight < contentHeight) {
                // The current state sets the direction: EXPANDED shrinks, and any other state
                // grows.
                final ExpandCollapseAnimation a = new ExpandCollapseAnimation(this.scrollView, this.startHeight, contentHeight, this.state == AnimState.EXPANDED);
                a.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        // An animation that started from the expanded state has just collapsed,
                        // and the reverse.
                        if (a.isExpanded()) {
                            ExpandableLayoutEvo.this.state = AnimState.COLLAPSED;
                        } else {
                            ExpandableLayoutEvo.this.state = AnimState.EXPANDED;
                        }
                        if (ExpandableLayoutEvo.this.animHandler != null) {
                            ExpandableLayoutEvo.this.animHandler.onAnimationEnd(ExpandableLayoutEvo.this);
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                        Log.v("ExpandableLayout", "Animation is repeating");
                    }

                    public void onAnimationStart(Animation animation) {
                        Log.v("ExpandableLayout", "Animation has Started: " + ExpandableLayoutEvo.this.state);
                        // ANIMATING is set here, when the animation actually starts, and it blocks
                        // further expandCollapse calls until onAnimationEnd.
                        ExpandableLayoutEvo.this.state = AnimState.ANIMATING;
                        if (ExpandableLayoutEvo.this.animHandler != null) {
                            ExpandableLayoutEvo.this.animHandler.onAnimationStart(ExpandableLayoutEvo.this);
                        }
                    }
                });
                this.scrollView.startAnimation(a);
            }
        }
    }

    public ViewGroup getContentRoot() {
        return this.contentView;
    }

    public int getContentHeight() {
        // Laid-out height of the content, so it is 0 before the first layout pass.
        return this.contentView.getHeight();
    }

    public int getEndHeight() {
        return this.endHeight;
    }

    public void setEndHeight(int endHeight) {
        this.endHeight = endHeight;
    }

    public int getStartHeight() {
        return this.startHeight;
    }

    public void setStartHeight(int startHeight) {
        if (this.isLayoutInflated) {
            this.startHeight = startHeight;
            adjustScrollViewHeight();
        }
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public boolean isExpanded() {
        return this.state == AnimState.EXPANDED;
    }

    public void setExpand(boolean expand) {
        // Acts only when the request differs from the current expanded-or-not state. During an
        // animation isExpanded is false, so only expand true takes effect. The height changes at
        // once, with no animation.
        if (this.isLayoutInflated && isExpanded() ^ expand) {
            this.state = expand ? AnimState.EXPANDED : AnimState.COLLAPSED;
            this.scrollView.getLayoutParams().height = expand ? this.endHeight : this.startHeight;
            this.scrollView.requestLayout();
        }
    }

    private void adjustScrollViewHeight() {
        if (this.state == AnimState.EXPANDED) {
            // Measures the content at its current exact width with unlimited height to get its
            // full height, which the scroll view may be clipping.
            this.contentView.measure(View.MeasureSpec.makeMeasureSpec(this.contentView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            this.scrollView.getLayoutParams().height = this.contentView.getMeasuredHeight();
        } else if (this.state == AnimState.COLLAPSED) {
            this.scrollView.getLayoutParams().height = this.startHeight;
        }
        // In the ANIMATING state neither branch runs, so the animation keeps control of the height
        // and only a layout pass is requested.
        this.scrollView.requestLayout();
    }
}

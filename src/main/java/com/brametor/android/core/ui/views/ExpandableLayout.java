/*
 * Shows its content inside a scroll view clipped to a collapsed height, and animates that scroll
 * view between the collapsed height and the full height of the content container. Callers fill the
 * container through addContent or getContentRoot. enableExpand reveals the arrow and makes a tap
 * on the layout call expandCollapse. expandCollapse builds an ExpandCollapseAnimation on the
 * scroll view; its listener sets state to ANIMATING when it starts, then to the opposite of the
 * starting state when it ends, and swaps the arrow image. Every touch is intercepted by this
 * layout rather than passed to its children.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import sa.ixsabex.app2.R;

/**
 * A layout that can either show a portion of itself as a collapsed
 * view or can expand to show all of its contents.
 */
public class ExpandableLayout extends LinearLayout {

    /**
     * ANIMATING is set only by the animation listener once an animation begins, and it blocks new
     * toggles and pressed-state colour changes until the animation ends.
     */
    public enum State {
        COLLAPSED, EXPANDED, ANIMATING
    }

    private State state;

    /**
     * Collapsed height of the scroll view in pixels, since it is written straight into
     * LayoutParams.height; expandCollapse also compares the content height against it.
     */
    private int startHeight;

    /**
     * Milliseconds, read each time an ExpandCollapseAnimation is constructed, so
     * setAnimationDuration affects the next toggle.
     */
    private int animationDuration;

    private static final int ANIMATION_DURATION_MS = 500;

    private static final int INITIAL_HEIGHT = 90;

    /**
     * The view whose LayoutParams.height is animated; that height is how much of the content is
     * visible.
     */
    private ScrollView scrollView;

    ImageView arrow;

    /**
     * Container for caller-supplied views; its laid-out height is the expanded target.
     */
    private ViewGroup contentView;

    private ListView listView;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Defaults are set before init so that init can overwrite them from XML attributes.
        state = State.COLLAPSED;
        startHeight = INITIAL_HEIGHT;
        animationDuration = ANIMATION_DURATION_MS;

        init(context, attrs);
    }

    public ExpandableLayout(Context context) {
        super(context);

        state = State.COLLAPSED;
        startHeight = INITIAL_HEIGHT;
        animationDuration = ANIMATION_DURATION_MS;

        init(context, null);
    }

    /**
     * Leaves the scroll view height as it was; the next addContent re-applies the height for the
     * current state.
     */
    public void removeContent() {
        contentView.removeAllViews();
    }

    public void addContent(View v) {
        if (v == null) {
            return;
        }

        contentView.addView(v);

        // The scroll view height is re-applied for the current state. While ANIMATING neither
        // branch runs, so the running animation keeps control of the height. The expanded branch
        // reads the container's last laid-out height, which does not yet include the view just
        // added until the next layout pass.
        if (state == State.EXPANDED) {
            scrollView.getLayoutParams().height = getContentHeight();
        } else if (state == State.COLLAPSED) {
            scrollView.getLayoutParams().height = startHeight;
        }

        scrollView.requestLayout();
    }

    public void enableExpand() {
        arrow.setVisibility(View.VISIBLE);
        // Each call replaces any earlier click listener. Because onInterceptTouchEvent takes every
        // touch, this listener is how a tap anywhere over the content toggles it.
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.v("ExpandableLayout", "CLICK!!! ");
                expandCollapse();
            }
        });
    }

    /**
     * Views added directly to this container skip the height update that addContent performs.
     */
    public ViewGroup getContentRoot() {
        return contentView;
    }

    public void setStartHeight(int startHeight) {
        this.startHeight = startHeight;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public boolean isExpanded() {
        return (state == State.EXPANDED);
    }

    /**
     * Only records the state; it neither resizes the scroll view nor changes the arrow. The height
     * catches up on the next addContent, and the next expandCollapse picks its direction from this
     * value.
     */
    public void setExpanded(boolean expanded) {
        if (expanded) {
            state = State.EXPANDED;
        } else {
            state = State.COLLAPSED;
        }
    }

    /**
     * Utility method to provide common initialization logic for the class.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the set of attributes
     */
    private void init(Context context, AttributeSet attrs) {
        // inflate the layout and attach it to this view.
        View view = LayoutInflater.from(context).inflate(R.layout.expandable_layout, null);
        // Inflating with a null root drops the inflated root's layout attributes, so explicit
        // WRAP_CONTENT parameters are supplied here.
        this.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        scrollView = (ScrollView)view.findViewById(R.id.expandable_scrollview);
        scrollView.setVerticalFadingEdgeEnabled(false);

        arrow = (ImageView)view.findViewById(R.id.arrow_holder);
        // GONE means the arrow takes no space until enableExpand is called.
        arrow.setVisibility(GONE);

        if (attrs != null) {
            // Attributes are read with no namespace, so they must appear unprefixed in XML;
            // missing ones fall back to the same defaults the constructors set. For example,
            // maxCollapsedHeight="150" gives a collapsed height of 150 pixels.
            animationDuration = attrs.getAttributeIntValue(null,
                                                           "animationDuration",
                                                           ANIMATION_DURATION_MS);
            startHeight = attrs.getAttributeIntValue(null, "maxCollapsedHeight", INITIAL_HEIGHT);
        }

        scrollView.setVerticalScrollBarEnabled(false);

        // Applied after the attributes are read so that an XML maxCollapsedHeight takes effect at
        // once; the layout starts collapsed.
        scrollView.getLayoutParams().height = startHeight;
        contentView = (ViewGroup)view.findViewById(R.id.expandable_content);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.v("ExpandableLayout", "Intercept Motion received: " + ev);
        // Returning true routes every touch event to this layout instead of its children. The
        // scroll view therefore cannot be scrolled by touch, and taps reach the click listener
        // installed by enableExpand.
        return true;
    }

    /**
     * Update the layout to indicate that the layout is currently being
     * pressed.
     * 
     * @param isPressed {@code true} if the layout is pressed, otherwise {@code false}.
     */
    public void setPressedState(boolean isPressed) {
        // Colour changes are skipped while animating; otherwise black marks a press and white
        // restores the normal look.
        if (isPressed && state != State.ANIMATING) {
            // This is a quick way to implement a pressed state
            // for this list item
            setBackgroundColor(getResources().getColor(android.R.color.black));
        } else if (state != State.ANIMATING) {
            setBackgroundColor(getResources().getColor(android.R.color.white));
        }
    }

    /**
     * Get the content view height.
     * 
     * @return the height of the content view.
     */
    private int getContentHeight() {
        // Returns the last laid-out height, which is 0 before the first layout pass.
        return contentView.getHeight();
    }

    public void expandCollapse() {
        final int contentHeight = getContentHeight();

        // Nothing happens while animating, or when the content fits within the collapsed height;
        // this includes the case before layout, when the content height is still 0. Example: with
        // startHeight 90 and content 300, a collapsed layout animates from its current height up
        // to 300, and an expanded one animates back down to 90.
        if (state != State.ANIMATING && startHeight < contentHeight) {

            final ExpandCollapseAnimation expandAnimation =
                new ExpandCollapseAnimation(scrollView,
                                            startHeight,
                                            contentHeight,
                                            (state == State.EXPANDED));

            scrollView.startAnimation(expandAnimation);

            expandAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    Log.v("ExpandableLayout", "Animation has Started: " + state);

                    state = State.ANIMATING;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Log.v("ExpandableLayout", "Animation is repeating");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // isExpanded reports the state at the start, so the end state is its opposite:
                    // an animation that began expanded leaves the layout collapsed with the
                    // downward arrow.
                    if (expandAnimation.isExpanded()) {
                        arrow.setImageResource(R.drawable.expandable_text_view_arrow_down);
                        state = State.COLLAPSED;
                    } else {
                        arrow.setImageResource(R.drawable.expandable_text_view_arrow_up);
                        state = State.EXPANDED;
                    }
                }
            });
        }
    }

    public int getStartHeight() {
        return startHeight;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public ListView getListView() {
        return this.listView;
    }

    /**
     * An animation for expand or collapsing the layout.
     */
    private class ExpandCollapseAnimation extends Animation {

        /**
         * Height of the animated view when the animation was built, not the collapsed height
         * passed in under the same name.
         */
        final int startHeight;

        final int endHeight;

        View view;

        /**
         * True when the layout was expanded at construction, which means this animation collapses
         * it.
         */
        boolean expanded;

        public ExpandCollapseAnimation(View view,
                                       int startHeight,
                                       int endHeight,
                                       boolean expanded) {
            this.view = view;
            // The target is the collapsed height when collapsing and the content height when
            // expanding.
            this.endHeight = expanded ? startHeight : endHeight;
            this.expanded = expanded;
            // Starting from the view's real height makes each toggle begin from wherever the
            // scroll view currently is.
            this.startHeight = view.getHeight();

            setDuration(animationDuration);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void
            applyTransformation(float interpolatedTime, Transformation transformation) {
            if (!hasEnded()) {
                int newHeight;

                if (!expanded) {
                    // Both branches move linearly from startHeight at time 0 to endHeight at time
                    // 1. Expanding from 90 to 300 at time 0.5 gives 90 + 210 * 0.5 = 195;
                    // collapsing from 300 to 90 at time 0.25 gives 90 + 210 * 0.75 = 247 after
                    // truncation.
                    newHeight = (int)(startHeight + (endHeight - startHeight) * interpolatedTime);
                } else {
                    newHeight =
                        (int)(endHeight + (startHeight - endHeight) * (1 - interpolatedTime));
                }
                // Writing the height and requesting layout on each frame is what resizes the
                // scroll view; the Transformation is left untouched.
                view.getLayoutParams().height = newHeight;

                view.requestLayout();
            }
        }

        /**
         * Return whether the layout was expanded when this animation started.
         */
        public boolean isExpanded() {
            return expanded;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean willChangeBounds() {
            // Declares that the animation changes the view's size rather than only how it is
            // drawn.
            return true;
        }
    };
}

/*
 * Shows HTML text in a web view inside a scroll view clipped to a collapsed height, and animates
 * between that height and the web view's full height when the layout is tapped. The constructor
 * builds everything from the inflated layout and XML attributes, loads initial HTML and installs
 * the click listener; setText replaces the text later. FitzWebView reports size changes and
 * reveals the arrow once the text is taller than the collapsed height. The animation listener
 * moves state to ANIMATING while running and then to the opposite of the starting state.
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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import sa.ixsabex.app2.R;

public class ExpandableTextView extends LinearLayout {

    /**
     * Starts INVISIBLE so it keeps its space in the layout; only FitzWebView's size callback makes
     * it visible.
     */
    ImageView arrow;

    /**
     * Static, so every instance starts with the same HTML until setText is called.
     */
    private static String content = "Lorem ipsum dolor sit amet, consectetur adipiscing"
                                    + " elit. Pellentesque id nunc leo. Proin eu felis urna,"
                                    + " a venenatis arcu. In tortor nisl, rhoncus quis luctus"
                                    + " tristique, semper a nunc. Fusce euismod lobortis"
                                    + " semper. Praesent ac enim est, at scelerisque lorem."
                                    + " Donec semper ultrices dui id consequat. Vestibulum"
                                    + " ornare aliquet dui bibendum pellentesque. Nunc"
                                    + " vehicula urna ac sem ornare ac interdum nulla gravida."
                                    + " Vestibulum accumsan, ligula ac feugiat bibendum, nisi"
                                    + " turpis sagittis eros, interdum lobortis felis nisi vitae tortor."
                                    + " Aenean at neque vel mi sagittis suscipit. Mauris in leo enim."
                                    + " Donec facilisis leo ut magna tincidunt non faucibus metus"
                                    + " dapibus. Nunc fringilla eleifend velit ut malesuada. Suspendisse"
                                    + " sit amet auctor nisl.  Nam gravida semper turpis, quis tempus nisi"
                                    + " pretium et. Ut eu bibendum sapien. Morbi gravida elit ac augue"
                                    + " dictum sagittis. Integer faucibus dolor ac sem auctor sit amet"
                                    + " condimentum sapien pharetra. Vestibulum ante ipsum primis in faucibus"
                                    + " orci luctus et ultrices posuere cubilia Curae; Vivamus mauris urna,"
                                    + " pharetra a tempus ut, bibendum in purus. Donec at eros orci, ut"
                                    + " posuere odio. Morbi elementum risus vitae elit semper tempor.";

    private enum State {
        COLLAPSED, EXPANDED, ANIMATING
    }

    private State state;

    private int startHeight;

    /**
     * Final, so the duration is fixed by the XML attribute or by its default of 2000 milliseconds.
     */
    private final int animationDuration;

    private FitzWebView textView;

    private ScrollView scrollView;

    /**
     * attrs is dereferenced without a check, so this view can only be built with a non-null
     * attribute set, as when inflated from XML.
     */
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        state = State.COLLAPSED;

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup group = (ViewGroup)inflater.inflate(R.layout.expandable_text_view, null);
        RelativeLayout layout = (RelativeLayout)group.findViewById(R.id.tableLayout);
        addView(layout);

        textView = new FitzWebView(context);
        textView.loadData(content, "text/html", "UTF-8");
        // A transparent web view background lets the colour from setPressedState show behind the
        // text.
        textView.setBackgroundColor(0x0);

        int textColor = attrs.getAttributeIntValue("android", "textColor", -1);
        Log.v("ExpandableTextView", "Text color: " + textColor);

        scrollView = (ScrollView)group.findViewById(R.id.expandable_scrollview);
        // The web view's own height is the expanded target, while the scroll view's height is what
        // gets animated.
        scrollView.addView(textView);

        arrow = (ImageView)group.findViewById(R.id.arrow_holder);
        arrow.setVisibility(INVISIBLE);

        animationDuration = attrs.getAttributeIntValue(null, "animationDuration", 2000);

        scrollView.setVerticalScrollBarEnabled(false);

        // -1 marks a missing attribute and is replaced by 100 pixels, so an explicit value of -1
        // also ends up as 100.
        startHeight = attrs.getAttributeIntValue(null, "maxCollapsedHeight", -1);

        if (startHeight == -1) {
            startHeight = 100;
        }

        // Set before the web view has laid out, so the view starts collapsed.
        scrollView.getLayoutParams().height = startHeight;

        // Installed unconditionally, so a tap toggles as soon as the text is taller than the
        // collapsed height.
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.v("ExpandableTextView", "CLICK!!! ");
                expandCollapse();
            }
        });

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.v("ExpandableTextView", "Intercept Motion received: " + ev);
        // Every touch is taken by this layout, so the web view and scroll view receive none and
        // taps go to the click listener.
        return true;
    }

    public void setPressedState(boolean isPressed) {
        // Ignored while animating; otherwise black marks a press and white the normal state.
        if (isPressed && state != State.ANIMATING) {
            // This is a quick way to implement a pressed state
            // for this list item
            setBackgroundColor(this.getResources().getColor(android.R.color.black));
        } else if (state != State.ANIMATING) {
            setBackgroundColor(this.getResources().getColor(android.R.color.white));
        }
    }

    public void expandCollapse() {
        // Nothing happens while animating, or when the web view is not taller than the collapsed
        // height; this includes its 0 height before layout. Both height reads in this call return
        // the same laid-out value.
        if (state != State.ANIMATING && startHeight < textView.getHeight()) {

            ExpandCollapseAnimation expandAnimation =
                new ExpandCollapseAnimation(scrollView,
                                            startHeight,
                                            textView.getHeight(),
                                            state == State.EXPANDED);

            scrollView.startAnimation(expandAnimation);

            expandAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    Log.v("ExpandableTextView", "Animation has Started: " + state);

                    state = State.ANIMATING;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Log.v("ExpandableView", "Animation is repeating");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The animation records the state at its start, so the end state is its
                    // opposite: an animation that began expanded leaves the view collapsed with
                    // the downward arrow.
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

    public void setText(String text) {
        // requestLayout lets the new text be measured; if the web view's size changes, FitzWebView
        // can reveal the arrow.
        textView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
        requestLayout();
    }

    // An animation for expand collapsing the text
    private class ExpandCollapseAnimation extends Animation {

        /**
         * Holds the scroll view's actual height at construction, not the constructor parameter of
         * the same name.
         */
        final int startHeight;

        final int endHeight;

        View view;

        boolean expanded;

        public ExpandCollapseAnimation(View view,
                                       int startHeight,
                                       int endHeight,
                                       boolean expanded) {
            this.view = view;
            // Collapsing targets the collapsed height, and expanding targets the web view height.
            this.endHeight = expanded ? startHeight : endHeight;
            this.expanded = expanded;
            this.startHeight = view.getHeight();

            setDuration(animationDuration);
        }

        @Override
        protected void
            applyTransformation(float interpolatedTime, Transformation transformation) {
            if (!hasEnded()) {
                int newHeight;

                if (!expanded) {
                    // Both formulas move linearly from startHeight at time 0 to endHeight at time
                    // 1; expanding from 100 to 400 gives 100 + 300 * 0.5 = 250 at time 0.5.
                    newHeight = (int)(startHeight + (endHeight - startHeight) * interpolatedTime);
                } else {
                    newHeight =
                        (int)(endHeight + (startHeight - endHeight) * (1 - interpolatedTime));
                }
                view.getLayoutParams().height = newHeight;

                // The per-frame layout request is what actually resizes the scroll view.
                view.requestLayout();
            }
        }

        public boolean isExpanded() {
            return expanded;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework that the animation changes the view's size.
            return true;
        }
    };

    /**
     * Inner class, so it can read the enclosing view's startHeight and arrow.
     */
    public class FitzWebView extends WebView {

        public FitzWebView(Context context) {
            super(context);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onSizeChanged(int w, int h, int ow, int oh) {
            super.onSizeChanged(w, h, ow, oh);
            Log.v("ExpandableTextView", "size changed: startHeight is " + startHeight
                                        + " text height is " + getHeight());

            // The zero check skips size reports made before layout. The arrow is only ever shown
            // here, so it stays visible even if later text is shorter than the collapsed height.
            if (getHeight() > 0 && startHeight < getHeight()) {
                arrow.setVisibility(VISIBLE);
            }

        }
    }
}

/*
 * Wraps a ViewFlipper and a SelectedDotsView in a relative layout, with the dots centred
 * horizontally near the flipper's bottom edge. Most public methods forward straight to the
 * flipper. The dots are redrawn with the page count and current index at the end of each
 * in-animation set through the resource overload of setInAnimation, or when a subclass calls
 * updateDots. Other page changes leave the dots as they were.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import sa.ixsabex.app2.R;

public class DottedViewFlipper extends RelativeLayout {

    /**
     * Created and styled in the attribute constructor before the flipper, since its radii set the
     * bottom margin.
     */
    private final SelectedDotsView selectedDotsView;

    private final ViewFlipper viewFlipper;

    public DottedViewFlipper(Context context)
    {
        // With null attributes, every styled value falls back to the defaults passed in the other
        // constructor.
        this(context, null);
    }

    public void setFlipInterval(int milliseconds) {
        viewFlipper.setFlipInterval(milliseconds);
    }
    public void startFlipping() {
        viewFlipper.startFlipping();
    }

    public int getDisplayedChild(){
        return viewFlipper.getDisplayedChild();
    }

    public void setDisplayedChild(int whichChild) {
        viewFlipper.setDisplayedChild(whichChild);
    }

    public void stopFlipping() {
        viewFlipper.stopFlipping();
    }

    public void setInAnimation(Context context, int resourceID) {
        viewFlipper.setInAnimation(context, resourceID);
        // The listener is set on the animation just loaded and replaces any listener set on it
        // earlier; it moves the dots to the new page once a flip finishes.
        viewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                selectedDotsView.updateDots(getFlipViewCount(), getDisplayedChild());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setOutAnimation(Context context, int resourceID) {
        viewFlipper.setOutAnimation(context, resourceID);
    }

    public void setOutAnimation(Animation outAnimation) {
        viewFlipper.setOutAnimation(outAnimation);
    }

    /**
     * Unlike the resource overload, this attaches no listener, so the dots change only through
     * updateDots.
     */
    public void setInAnimation(Animation inAnimation) {
        viewFlipper.setInAnimation(inAnimation);
    }

    public void showNext() {
        viewFlipper.showNext();
    }

    public void showPrevious() {
        viewFlipper.showPrevious();
    }

    public int getFlipViewCount() {
        return viewFlipper.getChildCount();
    }

    public void addFlipView(View view, ViewGroup.LayoutParams params) {
        viewFlipper.addView(view, params);
    }

    public void removeAllFlipViews() {
        viewFlipper.removeAllViews();
    }
    public void addFlipView(View view) {
        viewFlipper.addView(view);
    }

    /**
     * Final, so subclasses can refresh the dots after changing pages or children without an
     * in-animation.
     */
    protected final void updateDots() {
        selectedDotsView.updateDots(getFlipViewCount(), getDisplayedChild());
    }

    /**
     * Changes made directly on the returned flipper are not reflected in the dots until updateDots
     * runs.
     */
    public ViewFlipper getViewFlipper() {
        return viewFlipper;
    }

    /**
     *
     * @param context context
     * @param attrs Attributes for SelectedDotsView: selected and unselected dot colors,
     *              selected and unselected dot radii, dot spacing
     */
    public DottedViewFlipper(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        selectedDotsView = new SelectedDotsView(context);
        // Pixel default for both radii and for the dot spacing when the XML leaves them unset.
        int defaultSize = 40;
        int margin = 0;
        {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.SelectedDotsView, 0, 0);
            try {
                // Indices: 0 dot spacing, 1 selected color, 2 selected radius, 3 unselected color, 4 unselected radius
                int maxDotRadius = Math.max(
                        attributes.getDimensionPixelSize(4, defaultSize),
                        attributes.getDimensionPixelSize(2, defaultSize));
                // The larger radius becomes the bottom margin, so radii of 12 and 8 lift the dots
                // 12 pixels above the flipper's bottom edge.
                margin = maxDotRadius;

                selectedDotsView.setSelectedDotColor(attributes.getColor(1, Color.WHITE));
                selectedDotsView.setUnselectedDotColor(attributes.getColor(3, 0xFF808080));
                selectedDotsView.setUnselectedDotRadius(attributes.getDimensionPixelSize(4, defaultSize));
                selectedDotsView.setSelectedDotRadius(attributes.getDimensionPixelSize(2, defaultSize));
                selectedDotsView.setDotMargin(attributes.getDimensionPixelSize(0, defaultSize));
            }
            finally{
                // Recycled in finally so the typed array is released even if reading a value
                // throws.
                attributes.recycle();
            }
        }

        // Build view flipper
        viewFlipper = new ViewFlipper(context);
        // A generated id lets the dots' ALIGN_BOTTOM rule refer to the flipper.
        viewFlipper.setId(View.generateViewId());
        LayoutParams viewFlipperLayout =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        viewFlipperLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(viewFlipper, viewFlipperLayout);

        // Build view dots
        LayoutParams selectedDotsLayout =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        selectedDotsLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        selectedDotsLayout.addRule(RelativeLayout.ALIGN_BOTTOM, viewFlipper.getId());
        selectedDotsLayout.bottomMargin = margin;
        // Added after the flipper, so the dots are drawn on top of it.
        addView(selectedDotsView, selectedDotsLayout);
    }
}

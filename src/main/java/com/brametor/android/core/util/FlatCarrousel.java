/*
 * A Gallery that shrinks items as they move away from the centre and shifts them sideways so the
 * shrunken items close up toward the selected one. For each child, getChildStaticTransformation
 * measures its offset from the centre, then gets a scale from getScale and a horizontal shift from
 * getDX. The scale is either linear in the offset, when a scale_factor attribute above zero is
 * set, or derived from the spacing and the child's width. A custom drawing order paints the
 * selected child last, and an optional listener is told about taps and touch-downs.
 */
package com.brametor.android.core.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class FlatCarrousel extends Gallery {

	private static final Logger LOG = LoggerFactory.getLogger(FlatCarrousel.class);
	
	/**
	 * Read from the spacing attribute and also passed to Gallery.setSpacing, so layout and the
	 * scale/shift maths use the same gap.
	 */
	private int mSpacing = 0;
	
	/**
	 * Scale factor of non-center items. 
	 */
	private float scaleFactor = 0;
	
	// Listener for motion events
	public interface OnMotionListener { 
		void onSingleTapUp();
		void onMotionStarted();
	}
	
	private OnMotionListener onMotionListener;
	
	public FlatCarrousel(Context context) {
		super(context);
		init(context, null);
	}

	public FlatCarrousel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public FlatCarrousel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Without this, the framework never calls getChildStaticTransformation and the children
		// stay unscaled.
		setStaticTransformationsEnabled(true);
		if (attrs != null) {
			extractStyledAttributes(context, attrs);
		}
		setChildrenDrawingOrderEnabled(true);
	}
	
	private void extractStyledAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlatCarousel);
		if (a != null) {
			mSpacing = a.getInt(R.styleable.FlatCarousel_spacing, 0);
			scaleFactor = a.getFloat(R.styleable.FlatCarousel_scale_factor, 0f);
			setSpacing(mSpacing);
			a.recycle();
		}
	}
	
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
	    // With childCount 5 and center 2 the order is 0,1,4,3,2, so items nearer the centre are
	    // drawn later and the centre item ends up on top. A negative center keeps the default
	    // order.
	    int center = getSelectedItemPosition() - getFirstVisiblePosition();
	    if (center < 0)
	      return i;
	    if (i == center)
	      return childCount - 1;
	    if (i > center)
	      return childCount - 1 - (i - center);
	    return i;
	}
	
	private float getHalfOfCarrousel() {
		return (getWidth() - getPaddingLeft() -getPaddingRight()) / 2f;
	}
	
	/**
	 * Zero for a centred child, negative for children to its left, measured within the padded
	 * content area.
	 */
	private float getCenterOffset(View child) {
		return child.getLeft() + child.getWidth()/2f - getPaddingLeft() - getHalfOfCarrousel();
	}
	
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		final int childWidth = child.getWidth();
		final int childHeight = child.getHeight();
		float offset = getCenterOffset(child);
		float scale = getScale(childWidth, offset);
		// Returning false tells the framework to apply no transformation to this child.
		if (scale == 1) {
			LOG.debug("The same as the default Gallery");
			return false;
		}
		// Keeps the shrunken child vertically centred; height 100 at scale 0.8 gives dy 10.
		float dy = (childHeight - childHeight*scale) / 2f;
		float dx = getDX(childWidth, offset);

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix m = t.getMatrix();
		// Scaling happens about the child's top-left corner, which is why dx and dy are added
		// afterwards.
		m.postScale( scale, scale );
        m.postTranslate(dx, dy);
		return true;
	}
	
	/**
	 * Linear case: factor 0.002 at offset 200 gives 0.6. Otherwise, with half-width 300,
	 * childWidth 200 and spacing 20, padding is 180 and dx is 1980, so one slot away (offset 220)
	 * the scale is 0.9.
	 */
	private float getScale(int childWidth, float offset) {
		if (scaleFactor > 0) {
			return 1f - Math.abs(offset)*scaleFactor;
		}
		
		float padding = getHalfOfCarrousel() - childWidth/2f - mSpacing;
		// Returning 1 here turns off the transformation for every child.
		if (padding >= childWidth) {
			LOG.debug("The centre item is too small");
			return 1f;
		}
		
		float dx = (childWidth + mSpacing)*padding / (childWidth - padding);
		return dx / (dx + Math.abs(offset));
	}
	
	/**
	 * Children within one slot right of centre stay put. Beyond that, each step back toward the
	 * centre (childWidth + mSpacing) adds the width lost to scaling, so farther items move left.
	 * Left-side offsets give positive shifts toward the centre instead.
	 */
	private float getDX(int childWidth, float offset) {
		float dx = 0f;
		if (0<=offset && offset <= mSpacing + childWidth) {
			return 0f;
		}
		if (offset > mSpacing + childWidth) {
			float newOffset = offset - childWidth - mSpacing;
			dx = -(childWidth - childWidth * getScale(childWidth, newOffset)) + getDX(childWidth, newOffset);
			return dx;
		}
		if (0 > offset && offset >= -(mSpacing + childWidth)) {
			float newOffset = offset;
			dx = childWidth - childWidth * getScale(childWidth, newOffset);
			return dx;
		}
		if (offset < -(mSpacing + childWidth)) {
			float newOffset = offset + childWidth + mSpacing;
			dx = childWidth - childWidth * getScale(childWidth, offset) + getDX(childWidth, newOffset);
			return dx;
		}
		return 0f;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (onMotionListener != null) {
			onMotionListener.onSingleTapUp();
		}
		// The listener runs before the Gallery's own handling, and the return value is still the
		// superclass's.
		return super.onSingleTapUp(e);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		if (onMotionListener != null) {
			onMotionListener.onMotionStarted();
		}
		return super.onDown(e);
	}
	
	/**
	 * Passing null stops the notifications, since both callbacks check for null first.
	 */
	public void setOnMotionListener(OnMotionListener listener) {
		onMotionListener = listener;
	}

	/**
	 * Invalidates every child after drawing so changed child content gets redrawn.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		for (int i = getChildCount()-1; i >= 0; i--) {
			View child = getChildAt(i);
			child.invalidate();
		}
	}
}

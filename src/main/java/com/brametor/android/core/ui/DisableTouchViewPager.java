package com.brametor.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import sa.ixsabex.app2.R;

public class DisableTouchViewPager extends ViewPager {
	boolean horizontalCatalog ;

	public DisableTouchViewPager(Context context) {
		super(context);
		horizontalCatalog = getResources().getBoolean(R.bool.horizontal_catalog);
	}

	public DisableTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		horizontalCatalog = getResources().getBoolean(R.bool.horizontal_catalog);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Ignore touch events in horizontal catalog mode or when there are no pages
		boolean noIntercept = (getCurrentItem() == 0 && getChildCount()==0);
		return (horizontalCatalog  || noIntercept ) ? false:super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Never intercept touch events in horizontal catalog mode or when there are no pages
		boolean noIntercept = (getCurrentItem() == 0 && getChildCount()==0);
		return (horizontalCatalog  || noIntercept ) ? false:super.onInterceptTouchEvent(event);
	}

}

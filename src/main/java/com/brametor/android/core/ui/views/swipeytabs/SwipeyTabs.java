package com.brametor.android.core.ui.views.swipeytabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Horizontal strip that holds the tab indicators of a swipey tabbed screen. The indicators come
 * from {@link SwipeyTabsAdapter#getTab(int, SwipeyTabs)}, which inflates them against this strip so
 * they get its layout params.
 */
public class SwipeyTabs extends LinearLayout {

	public SwipeyTabs(Context context) {
		this(context, null);
	}

	public SwipeyTabs(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeyTabs(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(HORIZONTAL);
	}
}

package com.brametor.android.core.ui.views.swipeytabs;

import android.widget.TextView;

/**
 * Implemented by the pager adapters of swipey tabbed screens to supply the indicator of each tab.
 */
public interface SwipeyTabsAdapter {

	/**
	 * Returns the indicator view of the tab at the given position. The view is inflated against
	 * root but not attached to it.
	 *
	 * @param position the tab position
	 * @param root the tab strip the indicator belongs to
	 * @return the indicator of the tab
	 */
	TextView getTab(int position, SwipeyTabs root);
}

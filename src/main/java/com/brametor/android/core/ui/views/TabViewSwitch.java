/*
 * Extends the text tab strip so that each tab controls a content view placed in a separate
 * container set through setViewHolder. Views are kept by tag. Selecting a tab, by click or by
 * setTab, makes its view visible and every other stored view invisible, then updates the tab
 * highlight. setViewHolder must be called before addTab or removeAllTabs, which use the container
 * directly.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TabViewSwitch extends TextTabView {
	private static final Logger LOG = LoggerFactory.getLogger(TabViewSwitch.class);
    private HashMap<String, View> views = new HashMap<String, View>();
    private ViewGroup viewHolder = null;

    public interface TabViewSwitchListener {
        public void onSwitched(String tabTag);
    }

    TabViewSwitchListener listener = null;


    public TabViewSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Runs from the superclass constructor, before this class's field initializers, so it must not
     * touch views or listener. It routes tab clicks through setTab and then notifies the listener.
     */
    protected void init(Context c, boolean scrollable) {
        super.init(c, scrollable);
        TextTabView.TabClickedListener internalListener = new TabClickedListener() {
            @Override
            public void tabClicked(String tabTag) {
                TabViewSwitch.this.setTab(tabTag);
                if (TabViewSwitch.this.listener != null) {
                    TabViewSwitch.this.listener.onSwitched(tabTag);
                }
            }
        };
        setTabClickedListener(internalListener);
    }

    public TabViewSwitch(Context context) {
        super(context);
    }


    @Override
    public void setTab(String tab) {
        // An unknown tag is logged and changes nothing, including the tab highlight.
        if (!views.containsKey(tab)) {
	        LOG.error("Cannot find view to switch to for key {}",tab);
        } else {
	        LOG.debug("Switch to {}", tab);
            for (String key : views.keySet()) {
                View v = views.get(key);
                // INVISIBLE rather than GONE keeps hidden views laid out in the container.
                v.setVisibility(key.equals(tab) ? View.VISIBLE : View.INVISIBLE);
            }
            super.setTab(tab);
        }
    }

    public void setTabViewSwitchListener(TabViewSwitchListener tabViewSwitchListener) {
        listener = tabViewSwitchListener;
    }

    public void addTab(String title,View v, String tag) {
        // Reusing a tag replaces the content view but keeps the existing tab, so its title is not
        // updated.
        boolean isNewTag = !views.containsKey(tag);
        if (!isNewTag) {
            View existing = views.get(tag);
            viewHolder.removeView(existing);
        }
        views.put(tag,v);
        viewHolder.addView(v);
        if (isNewTag) {
            super.addTab(title,tag);
        }
    }

    public void setViewHolder(ViewGroup parent) {
        viewHolder = parent;
    }

    public void removeAllTabs() {
        viewHolder.removeAllViews();
        views.clear();
        super.removeAllTabs();
    }

}

/*
 * Shows a row of text tabs, each a TextView inflated from tabLayoutResId into the tab_holder of
 * either a scrollable or a non-scrollable layout and identified by a String tag. The selected tab
 * gets the highlighted background and white text, while the rest get the plain background and
 * black text; a resource id of -1 turns that styling off for its state. A click restyles the tabs
 * and then reports the clicked tag to the listener, while setTab restyles without notifying.
 * Subclasses can override init, which both constructors call.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class TextTabView extends LinearLayout {
	private static final Logger LOG = LoggerFactory.getLogger(TextTabView.class);
    public interface TabClickedListener {
    	
    	public void tabClicked(String tag);
    }
    
    private static final String SCROLLABLE_ATTRIBUTE = "scrollable";
    private static final boolean DEFAULT_IS_SCROLLABLE = false;
    
    Context mContext = null;
    LayoutInflater mInflater = null;
    /**
     * Receives the tag of a clicked tab after the tabs are restyled.
     */
    TabClickedListener mTabListener = null;
    /**
     * Tabs in the order added. Each tag is a String, which isTab and setTab cast to.
     */
    protected ArrayList<TextView> mTabs = new ArrayList<TextView>();
    LinearLayout mTabHolder = null;
    protected int tabLayoutResId = R.layout.hilite_tab;
    protected int highlightedBgResId = R.drawable.vita_hilite;
    protected int noHighlightedBgResId = R.drawable.vita_not_hi;
    int mHiliteText = Color.WHITE;
    int mNotHiliteText = Color.BLACK;
   
    
    public TextTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute is read with no namespace and defaults to non-scrollable, while the
        // code-only constructor below uses the scrollable layout.
        boolean isScrollable = attrs.getAttributeBooleanValue(null, SCROLLABLE_ATTRIBUTE, DEFAULT_IS_SCROLLABLE);
        init(context, isScrollable);
    }
    
    protected void init(Context c, boolean scrollable) {
        mContext = c;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int resource = scrollable ? R.layout.text_tab_view_scrollable : R.layout.text_tab_view_non_scrollable;
        // The layout is attached to this view, so tab_holder can be looked up on this view right
        // after.
        mInflater.inflate(resource, this, true);
        mTabHolder = (LinearLayout)findViewById(R.id.tab_holder);
        setHorizontalScrollBarEnabled(false);
    }

    public TextTabView(Context context) {
        super(context);
        boolean isScrollable = true;
        init(context, isScrollable);
    }
    
    public void addTab(String tabTitle, final String tag) {
    	LOG.debug("addTab: " + tabTitle + ", " + tag);
    	TextView newTab = (TextView) mInflater.inflate(tabLayoutResId, mTabHolder, false); 
    	newTab.setText(tabTitle);
    	newTab.setOnClickListener(mListener);
    	newTab.setTag(tag);
    	mTabs.add(newTab);
    	
        // The first tab added starts highlighted and later tabs start plain; adding tabs never
        // moves the highlight.
        if (mTabs.size() == 1) {
            if (highlightedBgResId != -1) {
                newTab.setBackgroundResource(highlightedBgResId);
                newTab.setTextColor(mHiliteText);
            }
        } else {
            if (noHighlightedBgResId != -1) {
                newTab.setBackgroundResource(noHighlightedBgResId);
                newTab.setTextColor(mNotHiliteText);
            }
        }
        
        if (mTabHolder != null) {
        	mTabHolder.addView(newTab);
        }
    }
    
    /**
     * Takes effect for tabs added or restyled afterwards; existing tabs keep their current
     * backgrounds.
     */
    public void setHighlightedBgResId(int highlightedBgResId) {
        this.highlightedBgResId = highlightedBgResId;
    }
    
    public void setNoHighlightedBgResId(int noHighlightedBgResId) {
        this.noHighlightedBgResId = noHighlightedBgResId;
    }
    
    public void removeAllTabs() {
    	LOG.debug("removeall");
        mTabHolder.removeAllViews();
		mTabs.removeAll(mTabs);
    }
    
    /**
     * Tags are compared ignoring case, and a null tag matches nothing.
     */
    public boolean isTab(String tag) {
    	for (TextView tab : mTabs) {
    		if (((String)tab.getTag()).equalsIgnoreCase(tag)) {
    			return true;
    		}
    	}
    	return false;
    }
    
    public void setTab(String tag) {
    	LOG.debug("setTab: " + tag);
    	for (TextView tab : mTabs) {
    		// Every tab whose tag matches, ignoring case, is highlighted and all others are set
    		// plain.
    		if (((String)tab.getTag()).equalsIgnoreCase(tag))
            {
                if (highlightedBgResId != -1) {
                    tab.setBackgroundResource(highlightedBgResId);
                    tab.setTextColor(mHiliteText);
                }
    		}
    		else
            {
                if (noHighlightedBgResId != -1) {
                    tab.setBackgroundResource(noHighlightedBgResId);
                    tab.setTextColor(mNotHiliteText);
                }
    		}
    	}
    }
    
    public void setTabClickedListener(TabClickedListener tabListener) {
    	mTabListener = tabListener;
    }
    
    protected OnClickListener mListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			for (TextView tab : mTabs) {
				// Matched by identity with the clicked view.
				if (tab.equals(v) )
                {
                    if (highlightedBgResId != -1) {
                        tab.setBackgroundResource(highlightedBgResId);
                        tab.setTextColor(mHiliteText);
                    }
				}
				else
                {
                    if (noHighlightedBgResId != -1) {
                        tab.setBackgroundResource(noHighlightedBgResId);
                        tab.setTextColor(mNotHiliteText);
                    }
				}
			}
			// The listener is called only after the highlight change, so it runs with the new
			// selection already shown.
			if (mTabListener != null) {
				String tag = (String)v.getTag();
				LOG.debug("onclick: " + tag);
				mTabListener.tabClicked(tag);
			}
		}
	};
	
	/**
	 * Links the two end views to the scroll view only when all three exist in the inflated layout;
	 * otherwise it does nothing.
	 */
	public void setupScrollbar() {
        View leftEnd = findViewById(R.id.left_end);
        View rightEnd = findViewById(R.id.right_end);
        HScrollView scrollView = (HScrollView)findViewById(R.id.scroll_view); 
        if (leftEnd != null && rightEnd != null && scrollView != null) {
            scrollView.setEndViews(leftEnd,rightEnd);
        }
	}
}

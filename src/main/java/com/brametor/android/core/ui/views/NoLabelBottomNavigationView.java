/*
 * A bottom navigation bar that hides every text label inside its item views and centres their
 * icons. The walk runs once in the constructor and again before every selection that is forwarded
 * to a non-null listener. The second run reapplies the layout after the base view reacts to a
 * selection.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarItemView;

public class NoLabelBottomNavigationView extends BottomNavigationView {
    public NoLabelBottomNavigationView(Context context) {
        this(context, null);
    }

    public NoLabelBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoLabelBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        centerMenuIcon();
    }

    /**
     * A non-null listener is wrapped so that centring runs before the caller's listener decides
     * the result. A null listener is passed through to clear the listener.
     */
    @Override
    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        if (listener == null) {
            super.setOnNavigationItemSelectedListener(listener);
        } else {
            super.setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    centerMenuIcon();
                    return listener.onNavigationItemSelected(item);
                }
            });
        }
    }

    private void centerMenuIcon() {
        for (int i = 0; i < getMenu().size(); i++) {
            // Each item view is looked up by its menu item id. Items whose view is not found yet
            // are skipped.
            NavigationBarItemView view = (NavigationBarItemView) findViewById(getMenu().getItem(i).getItemId());
            if (view != null) {
                centerMenuIcon(view);
            }
        }
    }

    /**
     * Walks the tree recursively: nested groups are descended, every TextView is set to GONE, and
     * each ImageView gets centre gravity. Its params are cast to FrameLayout.LayoutParams, so an
     * image under any other parent type would throw ClassCastException.
     */
    private void centerMenuIcon(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                centerMenuIcon((ViewGroup)view);
            } else if (view instanceof TextView) {
                view.setVisibility(GONE);
            } else if (view instanceof ImageView) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
            }
        }
    }
}

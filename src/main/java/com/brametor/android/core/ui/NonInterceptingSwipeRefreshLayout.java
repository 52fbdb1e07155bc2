/*
 * Wraps SwipeRefreshLayout so that a gesture that has moved sideways past the touch slop is not
 * intercepted and reaches the child views. Every other event goes to the parent's own interception
 * logic. The x position recorded on ACTION_DOWN is the reference for every later move.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class NonInterceptingSwipeRefreshLayout extends SwipeRefreshLayout {

    private int mTouchSlop;
    private float mPrevX;

    public NonInterceptingSwipeRefreshLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
      // Slop is in pixels, scaled for this device's density.
      mTouchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
      switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Set only on down and never on move, so the distance is measured from where the touch
          // started.
          mPrevX = ev.getX();
          break;
          
        case MotionEvent.ACTION_MOVE:
          float eventX = ev.getX();
          float xDiff = Math.abs(eventX - mPrevX);
          // Let horizontal swipes pass through to children
          if (xDiff > mTouchSlop) {
            // With a slop of 16, a down at x=100 and a move to x=120 give 20 > 16, so the event is
            // left to the children. Vertical distance is not checked here.
            return false;
          }

        // A move within the slop falls through to here, so the superclass still sees it and can
        // start a pull-to-refresh.
        default:
          break;
      }

      return super.onInterceptTouchEvent(ev);
    }

  }

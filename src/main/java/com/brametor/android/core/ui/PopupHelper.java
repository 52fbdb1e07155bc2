package com.brametor.android.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.brametor.android.core.util.Utilities;

import java.util.concurrent.Semaphore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Helper to show a tip popup which highlights a particular view.
 */
public class PopupHelper implements View.OnTouchListener,
        GestureDetector.OnGestureListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Prefix for the shared preference key for this view
     */
    public static final String PREF_PREFIX = "hide_tip_";

    private static final Logger LOG = LoggerFactory.getLogger(PopupHelper.class);

    /**
     * Protection from trying to show multiple popups at once
     */
    private static Semaphore showPopupSemaphore = new Semaphore(1);

    private LinearLayout linearLayout;
    private PopupWindow window;
    private GestureDetector gestureDetector;
    private View highlightView;
    private int layoutResId;
    private boolean hide;
    private boolean tip_enable;

    protected WindowManager windowManager;

    /**
     * Construct a windows which highlights a particular view and shows a tip
     *
     * @param highlightView The view which will get a highlighted background
     * @param layoutResId The layout to inflate which describes a help tip
     */
    public PopupHelper(View highlightView, int layoutResId) {

        this.highlightView = highlightView;

        this.layoutResId = layoutResId;

        // See if we should show this again
        hide = PreferenceManager.getDefaultSharedPreferences(highlightView.getContext()).getBoolean(PREF_PREFIX + layoutResId, false);

        // See if tips are enabled correctly globally
        tip_enable = highlightView.getContext().getResources().getBoolean(R.bool.enable_tip_screen);

        if (!hide && tip_enable) {
            // Set up the window and handlers
            window = new PopupWindow(highlightView.getContext());
            window.setTouchable(true);
            window.setTouchInterceptor(this);
            windowManager = (WindowManager) highlightView.getContext().getSystemService(Context.WINDOW_SERVICE);

            LayoutInflater layoutInflater = (LayoutInflater) highlightView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            linearLayout = (LinearLayout) layoutInflater.inflate(layoutResId, null);
            gestureDetector = new GestureDetector(this);

            Button dismissButton = linearLayout.findViewById(R.id.tip_dismiss_button);
            dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveAndDismiss();
                }
            });

            window.setContentView(linearLayout);
            window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            window.setTouchable(true);
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            window.setAnimationStyle(R.style.AnimationPopup);

            // Register for layout changes
            linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

    }

    /**
     * Save the preferences as indicated and dismiss the popup window
     */
    private void saveAndDismiss() {

        // See if we dont want to show this anymore
        CheckBox checkBox = linearLayout.findViewById(R.id.tip_dismiss_checkbox);
        if (checkBox.isChecked()) {

            // Save this to hide the next time
            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(highlightView.getContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(PREF_PREFIX + layoutResId, true);
            editor.commit();

        }

        linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // And dismiss the window
        window.dismiss();
    }

    /**
     * Handle touch events
     * @param view the view
     * @param event Motion event
     * @return true if event was handled
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            window.dismiss();
            return true;
        } else {
            return gestureDetector.onTouchEvent(event);
        }

    }

    /**
     * Dismiss and reshow a popup window which will highlight a particular view
     */
    public void dismissAndReShow() {

        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        show();
    }

    /**
     * Show a popup which will highlight a particular view
     */
    public void show() {

        if (!hide && tip_enable) {
            if (showPopupSemaphore.tryAcquire()) {

                highlightView.post(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            Activity activity = Utilities.getActivityFromContext(highlightView.getContext());
                            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                                return;
                            }

                            int[] location = new int[2];
                            highlightView.getLocationOnScreen(location);

                            int statusBarHeight = getStatusBarHeight();
                            // Adjust for navigation bar
                            int screenSize = getScreenHeight();
                            int navigationBarSize = getNavigationBarSize();
                            LOG.debug("screenSize {} navigationBarSize {}", screenSize, navigationBarSize);

                            RectF rectF = new RectF(1, location[1] - statusBarHeight, 1,
                                    screenSize - (location[1] + highlightView.getHeight() + navigationBarSize));

                            LOG.debug("statusBarHeight {}", statusBarHeight);
                            LOG.debug("rectF.bottom {} rectF.top {} location[1] {}", rectF.bottom, rectF.top, location[1]);
                            float[] outerRadii = new float[] { 0, 0, 0, 0, 0, 0, 0, 0 };

                            ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(outerRadii, rectF, null));

                            shape.setColorFilter(ContextCompat.getColor(highlightView.getContext(), R.color.colorBackground), PorterDuff.Mode.SRC_IN);
                            window.setHeight(screenSize - navigationBarSize - statusBarHeight);
                            window.setBackgroundDrawable(shape);


                            linearLayout.setPadding(0, location[1] + highlightView.getHeight() - statusBarHeight + 10, 0, 0);

                            /**
                             * show the PopUp window
                             */

                            window.showAtLocation(highlightView, Gravity.NO_GRAVITY, 0, 0);
                        }
                        finally {
                            showPopupSemaphore.release();
                        }

                    }
                });

            }
        }
    }

    /**
     * Get the height of the screen
     * @return screen height
     */
    private int getScreenHeight() {
        int screenSize;
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        screenSize = size.y;
        return screenSize;
    }

    /**
     * Get the size of the navigation bar - if been on screen for this device
     * @return navigation bar size
     */
    private int getNavigationBarSize() {
        int navigationBarSize;

        // Get the navigation bar size
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        Point maxSize = new Point();
        display.getRealSize(maxSize);

        int smallSize = size.y;
        int bigSize   = maxSize.y;
        navigationBarSize = bigSize - smallSize;

        return navigationBarSize;
    }

    /**
     * Get the size of the status bar for this device
     *
     * @return status bar size for the device
     */
    private int getStatusBarHeight() {
        int result = 0;

        // Status height is determined differently on platform 22 and 23+
        if (Build.VERSION.SDK_INT == 22 ) {
            Rect rectangle = new Rect();
            highlightView.getWindowVisibleDisplayFrame(rectangle);
            result = rectangle.top;
        } else if(Build.VERSION.SDK_INT >= 23 ) {
            int resourceId = highlightView.getContext().getResources().getIdentifier("status_bar_height",
                    "dimen", "android");

            if (resourceId > 0) {
                result = highlightView.getContext().getResources().getDimensionPixelSize(resourceId);
            } else {
                // If we couldnt find the status bar then estimate one based on display density
                final float x24 = 24 * highlightView.getContext().getResources().getDisplayMetrics().density;
                result = (int)Math.ceil(x24);
            }
        }

        return result;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {

        if (Math.abs(distanceX) > 10) {
            saveAndDismiss();
            return true;
        }
        return false;

    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onGlobalLayout() {
        LOG.debug("onGlobalLayout");

        // Layout changed for some reason so redo the highlight and show
        dismissAndReShow();

    }
}

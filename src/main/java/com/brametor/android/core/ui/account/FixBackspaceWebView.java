/*
 * WebView subclass that, below API level 21, replaces the input connection so a one-character
 * backspace from the keyboard arrives as a DEL key press. It also catches and prints any exception
 * thrown by setOverScrollMode instead of letting it propagate.
 */
package com.brametor.android.core.ui.account;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

public class FixBackspaceWebView extends WebView {
    public FixBackspaceWebView(Context context) {
        super(context);
    }

    public FixBackspaceWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixBackspaceWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public FixBackspaceWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setOverScrollMode(int mode) {
        try{
            // Exceptions here are printed and then ignored, so the call never fails for its
            // caller.
            super.setOverScrollMode(mode);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.onCreateInputConnection(outAttrs);
        } else {
            // On API levels below 21 the custom connection is used, with fullEditor set to false.
            return new CustomInputConnection(this, false);
        }

    }

    /**
     * Sends DEL key events for a single-character backspace on API levels below 21
     */
    private static class CustomInputConnection extends BaseInputConnection {

        public CustomInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only deleteSurroundingText(1, 0) is turned into key events, e.g. (2, 0) or (1, 1)
            // falls through to the default. The result is true only when both sends succeed, and
            // the UP event is not sent if the DOWN send fails.
            if(beforeLength == 1 && afterLength == 0) {
                return super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));

            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}

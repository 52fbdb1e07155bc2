/*
 * Edit text that reports every text change to one optional listener without passing the text or
 * positions, so the listener must read the current text itself.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EnhancedEditText extends AppCompatEditText {

    private TextChangedListener listener;

    public void setTextChangedListener(TextChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Guards against calls made before a listener is set, such as while the base constructor
        // sets the initial text.
        if (listener != null)
            listener.onTextChanged();
    }

    public interface TextChangedListener {
        void onTextChanged();
    }

    public EnhancedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

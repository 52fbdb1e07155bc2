/*
 * Auto-complete text field whose filtering always runs with empty text, whatever the user has
 * typed, so every filter pass asks the adapter for its empty-query results.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class CustomAutoCompleteView extends AppCompatAutoCompleteTextView {

    public CustomAutoCompleteView(Context context) {
        super(context);
    }

    public CustomAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAutoCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // The typed text is dropped here; only keyCode is passed on.
        String filterText = "";
        super.performFiltering(filterText, keyCode);
    }
}

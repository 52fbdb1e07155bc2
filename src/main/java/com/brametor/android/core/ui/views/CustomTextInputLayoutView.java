/*
 * Text input layout that can apply a font named in XML to its own text views, such as the error
 * label, while leaving the edit field's font alone. The attribute constructor loads the font into
 * a static field shared by every instance. Each layout pass that changes bounds while errors are
 * enabled walks the view tree and applies that font.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import io.github.inflationx.calligraphy3.TypefaceUtils;

import sa.ixsabex.app2.R;

public class CustomTextInputLayoutView extends TextInputLayout {

    /**
     * Static, so the font loaded most recently by any instance is used by all of them, including
     * instances built without attributes.
     */
    private static Typeface typeface;

    public CustomTextInputLayoutView(Context context) {
        super(context);
    }

    public CustomTextInputLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextInputLayoutView);
        try {
            String fontName = a.getString(0);
            if (!TextUtils.isEmpty(fontName)) { // Font is specified in XML
                typeface = TypefaceUtils.load(getResources().getAssets(), fontName);
            }
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (isErrorEnabled() && changed) {
            if (typeface != null) {
                setupTypeface(this);
            }
        }
    }

    /**
     * Recurses through every descendant; EditText is excluded because it is itself a TextView.
     */
    private void setupTypeface(View v) {
        if ((v instanceof TextView) && !(v instanceof EditText)) {
            ((TextView)v).setTypeface(typeface);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) {
                setupTypeface(((ViewGroup)v).getChildAt(i));
            }
        }
    }
}

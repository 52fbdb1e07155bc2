package com.brametor.android.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import sa.ixsabex.app2.R;

/**
 * The OTPEditText is a specialized version of the standard EditText control, customized to display
 * an OTP.
 */
public class OTPEditText extends AppCompatEditText {

    public OTPEditText(Context context) {
        // The OTP style is applied through the wrapped theme, with the default edit text style
        // attribute, so it takes effect even without XML attributes.
        super(new ContextThemeWrapper(context, R.style.ItsOnFormEditText_OTPEditText), null, android.R.attr.editTextStyle);
        init(context);
    }

    public OTPEditText(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.ItsOnFormEditText_OTPEditText), attrs, android.R.attr.editTextStyle);
        init(context);
    }

    public OTPEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // The caller's defStyleAttr replaces the OTP style as the default here, but the wrapped
        // theme still carries it.
        super(new ContextThemeWrapper(context, R.style.ItsOnFormEditText_OTPEditText), attrs, defStyleAttr);
        init(context);
    }

    /**
     * Common initialization for control
     */
    private void init(Context context) {

        // The text appearance is applied from the same OTP style after the superclass constructor
        // has run.
        setTextAppearance(context, R.style.ItsOnFormEditText_OTPEditText);
        // The default edit text style's gravity wins over the wrapped theme's, so the OTP style's
        // centring is set again.
        setGravity(Gravity.CENTER);

        // Override some other settings
        setEnabled(false);
        // Together with setEnabled(false), this makes the field display-only: it can't be focused,
        // clicked or edited.
        setFocusable(false);
        setClickable(false);
    }
}

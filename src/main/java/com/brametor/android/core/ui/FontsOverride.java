/*
 * Applies the app font through the Calligraphy and ViewPump libraries. setDefaultFont installs a
 * global ViewPump interceptor with a default font path for inflated views, and
 * getFontOverrideCharSequence wraps a single string in a typeface span for places that take a
 * styled CharSequence.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;
import io.github.inflationx.viewpump.ViewPump;

import org.apache.commons.lang3.StringUtils;

import sa.ixsabex.app2.R;

public final class FontsOverride {

    /**
     * A null or empty path makes this call do nothing, so no interceptor is installed by it.
     */
    public static void setDefaultFont(String fontPath) {
        if(StringUtils.isNotEmpty(fontPath)) {
            ViewPump.init(ViewPump.builder()
                    .addInterceptor(new CalligraphyInterceptor(
                            new CalligraphyConfig.Builder()
                                    .setDefaultFontPath(fontPath)
                                    .setFontAttrId(R.attr.fontPath)
                                    .build()))
                    .build());
        }
    }

    public static CharSequence getFontOverrideCharSequence(Context context, String charSequence){
        // Uses the font_path string resource rather than the path given to setDefaultFont; an
        // empty resource or null text returns the input unchanged.
        String fontPath = context.getString(R.string.font_path);
        if(StringUtils.isNotEmpty(fontPath) && (charSequence != null)) {
            CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(context.getAssets(), fontPath));
            SpannableStringBuilder string = new SpannableStringBuilder();
            string.append(charSequence);
            // The span covers the whole text, from 0 to its length, and EXCLUSIVE_EXCLUSIVE keeps
            // it from spreading to text inserted at either end.
            string.setSpan(typefaceSpan, 0, charSequence.length() ,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return string;
        } else {
            return charSequence;
        }
    }
}

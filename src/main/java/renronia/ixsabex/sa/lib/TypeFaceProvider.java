/*
 * Loads fonts from the assets "fonts" folder, caches each Typeface by name, and applies them to
 * text through a span. The names are the constants here. getTypeFace adds ".ttf" to names
 * containing "Helvetica" and ".otf" to all others. TypefaceSpan puts the cached typeface on the
 * paint for both measuring and drawing.
 */
package renronia.ixsabex.sa.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.Hashtable;

public class TypeFaceProvider {

    private static final String TANSEEK_PREFIX = "TanseekModernProArabic-";
    public static final String TANSEEK_MEDIUM = TANSEEK_PREFIX + "Medium";
    public static final String TANSEEK_LIGHT = TANSEEK_PREFIX + "Light";

    private static final String ACCORD_PREFIX = "AccordAlt_";
    public static final String ACCORD_THIN= ACCORD_PREFIX + "Thin";
    public static final String ACCORD_LIGHT= ACCORD_PREFIX + "Light";
    public static final String ACCORD_EXTRALIGHT= ACCORD_PREFIX + "ExtraLight";
    public static final String ACCORD_MEDIUM = ACCORD_PREFIX + "Medium";
    public static final String ACCORD_BOLD = ACCORD_PREFIX + "Bold";
    public static final String ACCORD_REGULAR= ACCORD_PREFIX + "Regular";
    public static final String ACCORD_EXTRABOLD = ACCORD_PREFIX + "ExtraBold";

    public static final String HevlevticaNeul_Roman = "HelveticaNeueLTArabic-Roman";
    public static final String HevlevticaNeul_Arabic = "HelveticaNeueLTArabic-Light";

    /**
     * Public and mutable; getTypeFace overwrites it on every cache miss, so it holds the extension
     * of the last font loaded.
     */
    public static String TYPEFACE_EXTENSION = ".otf";
    public static final String TYPEFACE_FOLDER = "fonts";


    /**
     * Hashtable synchronizes each get and put; if two threads miss at once, each may load the
     * font, and the later put wins.
     */
    private static final Hashtable<String, Typeface> sTypeFaces = new Hashtable<String, Typeface>(4);

    /**
     * Obtain typeface.
     */
    public static Typeface getTypeFace(final Context context, final String fileName) {
        // Example: "AccordAlt_Bold" misses the cache and loads "fonts/AccordAlt_Bold.otf", while
        // "HelveticaNeueLTArabic-Roman" loads "fonts/HelveticaNeueLTArabic-Roman.ttf"; later calls
        // return the cached object.
        Typeface tempTypeface = sTypeFaces.get(fileName);

        if (tempTypeface == null) {
            TYPEFACE_EXTENSION=(".otf");
            if (fileName.contains("Helvetica"))
            {
                TYPEFACE_EXTENSION=(".ttf");
            }
            final String fontPath = TYPEFACE_FOLDER + '/' + fileName + TYPEFACE_EXTENSION;
            // createFromAsset throws when the asset is missing, so nothing is cached for that
            // name.
            tempTypeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            sTypeFaces.put(fileName, tempTypeface);
        }
        return tempTypeface;
    }

    public static Spannable getStringSpannedWithFont(final Context context, final String src, String fontName) {
        Spannable dest = new SpannableString(src);
        // The span covers the whole string, from 0 to its length.
        return applyStringSpanWithFont(context, dest, fontName, 0, dest.length());
    }


    public static Spannable applyStringSpanWithFont(final Context context, final Spannable src, String fontName,int start,int end) {
        // The given Spannable is changed in place and returned, not copied.
        Spannable dest = src;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out of the font
        // span.
        dest.setSpan(new TypeFaceProvider.TypefaceSpan(context, fontName), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return dest;
    }



    public static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface mTypeface;

        public TypefaceSpan(final Context mContext, final String fontName) {
            // The typeface is resolved once here, so a missing font fails when the span is built
            // rather than while drawing.
            mTypeface = getTypeFace(mContext, fontName);
        }

        @Override
        public void updateMeasureState(final TextPaint p) {
            p.setTypeface(mTypeface);
        }

        @Override
        public void updateDrawState(final TextPaint p) {
            p.setTypeface(mTypeface);
        }
    }

}

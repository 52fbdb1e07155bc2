package com.brametor.android.core.util;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/*
* A simple implementation of superscript that also raises the text to the very top of the available
* space.
* */
public class TopAlignSuperscriptSpan extends MetricAffectingSpan {
    private final float mProportion;

    TopAlignSuperscriptSpan(float proportion) {
        mProportion = proportion;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // ascent() is negative, so this raises the baseline. For example, an ascent of -20 with
        // proportion 0.5 shifts it by -10.
        tp.baselineShift += (int) (tp.ascent() * mProportion);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        // This must match updateDrawState so the measured position and the drawn position agree.
        tp.baselineShift += (int) (tp.ascent() * mProportion);
    }
}

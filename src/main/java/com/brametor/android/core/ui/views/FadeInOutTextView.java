package com.brametor.android.core.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import sa.ixsabex.app2.R;

/**
 * Simple override of TextView that will fade out, update text, and fade
 * back in
 */
public class FadeInOutTextView extends AppCompatTextView {

    public FadeInOutTextView(Context context) {
        super(context);

        this.initializeInternal();
    }

    public FadeInOutTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initializeInternal();
    }

    public FadeInOutTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.initializeInternal();
    }

    /**
     * Holds the latest requested text. Calls made during a fade collapse into this single pending
     * value.
     */
    private String mostRecentString = "";

    private int fadeTimeInMs;

    /**
     * Initialize internal features common to all constructors
     */
    private void initializeInternal() {
        // Read once at construction, so the default fade time is fixed for each view.
        fadeTimeInMs =
            this.getContext().getResources().getInteger(R.integer.status_text_fade_in_fade_out_time_in_ms);
    }

    public void setTextFadeInOut(int stringResourceId) {
        this.setTextFadeInOut(stringResourceId, fadeTimeInMs);
    }

    public void setTextFadeInOut(String newString) {
        this.setTextFadeInOut(newString, fadeTimeInMs);
    }

    public void setTextFadeInOut(int stringResourceId, int fadeInFadeOutTimeInMs) {
        String newString = this.getContext().getResources().getString(stringResourceId);
        this.setTextFadeInOut(newString, fadeInFadeOutTimeInMs);
    }

    public void setTextFadeInOut(String newString, final int fadeInFadeOutTimeInMs) {
        // save the most recently received string value so that it can
        // be set upon completion of the fade out animation
        this.mostRecentString = newString;

        // Skip processing if the most recently received string is the
        // same as the current string
        if (this.getText().equals(newString)) {
            return;
        }

        processMostRecentString(newString, fadeInFadeOutTimeInMs);
    }

    private void processMostRecentString(final String newString, final int fadeInFadeOutTimeInMs) {
        // Fade out the existing text - id'est animate the text view to
        // transparency
        FadeInOutTextView.this.animate().alpha(0).setDuration(fadeInFadeOutTimeInMs).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Set the new text string and begin fade in
                FadeInOutTextView.this.setText(newString);
                FadeInOutTextView.this.animate().alpha(1).setDuration(fadeInFadeOutTimeInMs).setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A newer request that arrived during the fades starts another cycle. Each
                        // change takes two fade times, for example 2 x 300 = 600 ms.
                        if (!FadeInOutTextView.this.getText().equals(FadeInOutTextView.this.mostRecentString)) {
                            // the most recently received string is not the current string;
                            // process the most recent string.
                            processMostRecentString(FadeInOutTextView.this.mostRecentString,
                                                    fadeInFadeOutTimeInMs);
                        }
                    }
                });
            }
        });
    }
}

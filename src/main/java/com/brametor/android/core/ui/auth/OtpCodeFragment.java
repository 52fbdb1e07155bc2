package com.brametor.android.core.ui.auth;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FixedFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsLogger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Fragment for collecting the One Time Passcode.
 */
public class OtpCodeFragment extends FixedFragment {

    private static final Logger LOG = LoggerFactory.getLogger(OtpCodeFragment.class);

    /**
     * View for the code.
     */
    private TextView mOtpCodeView;

    /**
     * Inflates the passcode layout and fills the prompt with the formatted phone number.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The return value is discarded; the fragment always uses the view inflated below.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.otp_code_fragment, container, false);

        mOtpCodeView = (TextView)view.findViewById(R.id.otp_code);

        // The prompt view may be missing from the layout, and then no formatting is done.
        TextView label = (TextView)view.findViewById(R.id.otp_code_prompt);
        if (label != null) {
            // The prompt text is used as a format string with the number as its only argument. Any
            // literal % in it must be written as %%, or String.format can throw.
            String prompt = label.getText().toString();

            // The resulting label includes the formatted phone number.
            String formattedText = String.format(prompt, PhoneNumberUtilities.getFormattedNationalNumber(
                    Utilities.getSharedPreferenceValue(getActivity(), "phone_number")));

            label.setText(formattedText);
        }

        AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_SV_OTPENTRY_DISPLAY);

        return view;
    }

    /**
     * Called when the Fragment is no longer resumed.  This is generally tied to Activity.onPause() of the containing Activity's lifecycle.
     */
    @Override
    public void onPause() {

        LOG.debug("onPause");

        // The keyboard is hidden here so it does not stay open once this fragment is no longer
        // resumed.
        Utilities.hideSoftKeyboard(getActivity());

        super.onPause();
    }

    /**
     * Called when the fragment is visible to the user and actively running. Resumed.This is generally tied to Activity.onResume of the containing Activity's lifecycle.
     */
    @Override
    public void onResume() {

        LOG.debug("onResume");

        super.onResume();
    }

    /**
     * Show or hide the soft keyboard.
     *
     * @param showKeyboard
     *            true if the keyboard should be displayed
     */
    public void showSoftKeyboard(final boolean showKeyboard) {

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. The 100 ms delay means the fragment may be detached when this runs, so the
        // activity is checked again inside.
        new Handler().postDelayed(()->{

            boolean activityReady = (getActivity() != null) && !getActivity().isFinishing();

            if (!activityReady) {
                return;
            }

            if (showKeyboard == true) {
                // Optionally show it
                mOtpCodeView.requestFocus();
                Utilities.showSoftKeyboard(getActivity());

            } else {
                // Unconditionally dismiss it
                Utilities.hideSoftKeyboard(getActivity());
            }
        }, 100);
    }

    /**
     * Get the text of the passcode.
     *
     * @return The one time passcode
     */
    public String getOtpCode() {

        // Calling this before onCreateView throws NullPointerException because mOtpCodeView is
        // still null.
        return mOtpCodeView.getText().toString();
    }

    /**
     * Clear the text of the passcode.
     */
    public void clearOtpCode() {

        mOtpCodeView.setText("");
    }
}

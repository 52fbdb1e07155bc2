/*
 * Collects the user's phone number as one OOBE step. A text watcher checks each edit against the
 * SIM operator's rules and enables Next only for a valid number, always keeping the latest text in
 * finalNumber. onNext behaves in one of two ways. In normal mode it stores the number in shared
 * preferences, starts ContextSingleton on a background thread and moves to VALIDATE_OTP. In
 * ineligible mode it marks the tutorial as shown and opens IneligibleMainDashboardActivity. Relies
 * on the base class having set nextButton and oobeFragmentHandler in onAttach and onCreateView.
 */
package com.brametor.android.core.ui.oobe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputEditText;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.IneligibleMainDashboardActivity;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.Utilities;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class InputPhoneNumberFragment extends ItsOnOOBEFragment {
    private static final Logger LOG = LoggerFactory.getLogger(InputPhoneNumberFragment.class);
    /**
     * Holds the raw text after the latest edit even when it is invalid, and is null until the
     * first edit; Next stays disabled in both cases.
     */
    private String finalNumber;
    private TextInputEditText editTextPhone;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, because the base class fills nextButton from the host activity and it is
        // used below.
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.input_phone_number_fragment, container, false);
        editTextPhone = view.findViewById(R.id.edit_phone_number);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, deletions included, so the Next button always matches the
                // current text.
                boolean isValidPhoneNumberBySimOperator = PhoneNumberUtilities.isValidPhoneNumberBySimOperator(s.toString());
                LOG.debug(String.valueOf(isValidPhoneNumberBySimOperator));
                finalNumber = s.toString();
                LOG.debug("mdn = {}", finalNumber);
                nextButton.setEnabled(isValidPhoneNumberBySimOperator);
            }
        };

        editTextPhone.addTextChangedListener(textWatcher);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.oobe_next);
        oobeFragmentHandler.getButtonBar().setVisibility(View.VISIBLE);
        // Starts disabled, because the field is empty until the watcher sees a valid number.
        nextButton.setEnabled(false);
        oobeFragmentHandler.setPageTitle(R.string.string_input_phone_title);
        // Up navigation is offered only when a tutorial exists, matching onPrevious, which returns
        // to TUTORIAL in that case.
        oobeFragmentHandler.setDisplayHomeAsUpEnabled(oobeFragmentHandler.hasInitialTutorialExperience());
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.debug("onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.debug("onResume");
        showSoftKeyboard(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        LOG.debug("onPause");
        Utilities.hideSoftKeyboard(getActivity());
    }

    @Override
    public void onNext() {
        LOG.debug("onNext");
        showSoftKeyboard(false);
        if (!ContextSingleton.isIneligibleMode()) {
            oobeFragmentHandler.showProgressSpinner(true);
            // Throws if the fragment is no longer attached to an activity.
            Utilities.setSharedPreferenceValue(Objects.requireNonNull(getActivity()), "phone_number", finalNumber);
            // Both branches end in ContextSingleton.start; when the started flag is already true
            // it is cleared first, so start runs again either way. Running on a separate thread
            // keeps the start off the caller's thread.
            Thread createCSThread = new Thread(() -> {
                if(!ContextSingleton.started) {
                    LOG.debug("Try start context singleton again.");
                    ContextSingleton.start(context);
                }else {
                    LOG.debug("start context singleton.");
                    ContextSingleton.started = false;
                    ContextSingleton.start(context);
                }
            });
            createCSThread.start();
            // The state changes right after the thread is launched, without waiting for start to
            // finish, so the spinner is shown and hidden within this one call.
            setNewState(OOBEState.VALIDATE_OTP);
            oobeFragmentHandler.showProgressSpinner(false);
        } else {
            ContextSingleton.setTutorialShown(true);
            final Intent goDashboard = new Intent(getActivity(), IneligibleMainDashboardActivity.class);
            // Forwards the launching intent's data to the dashboard.
            goDashboard.setData(Objects.requireNonNull(getActivity()).getIntent().getData());
            goDashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(goDashboard);
        }
    }

    @Override
    public void onPrevious() {
        if (oobeFragmentHandler.hasInitialTutorialExperience()) {
            // Logged at error level although this is the normal back path to the tutorial.
            LOG.error("onPrevious");
            setNewState(OOBEState.TUTORIAL);
        } else {
            // Without a tutorial to return to, back either offers to join later or opens the
            // emergency dialer, depending on configuration.
            showJoinLaterDialogOrLaunchEmergencyDialer();
        }

    }


    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void update() {

    }

    @Override
    public void onLeave() {
        LOG.debug("onLeave");
        // Leaves Next visible and enabled so the following screen does not inherit the disabled
        // state set here.
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setEnabled(true);
    }

    @Override
    public void onEnter(Object arg) {
        LOG.debug("onEnter");
    }

    private void showSoftKeyboard(boolean show) {

        // Runs 100 ms later on the calling thread's looper; the isAlive check stops it from
        // touching the activity if the fragment has gone by then.
        new Handler().postDelayed(() -> {
            if (!isAlive()) {
                LOG.debug("showSoftKeyboard getActivity() == null) || getActivity().isFinishing()");
                return;
            }

            if (show) {
                editTextPhone.requestFocus();
                Utilities.showSoftKeyboard(getActivity());
            } else {
                Utilities.hideSoftKeyboard(getActivity());
            }
        }, 100);

    }

}

/*
 * Payment screen reduced to a single top-up card PIN field. Each edit goes to the Callback host,
 * which owns validation, and the host's error flag decides whether the input layout shows the
 * host's error message. onAttach must find the Callback before onCreateView installs the watcher,
 * because the watcher calls it without a null check. update re-applies the error state only while
 * attached.
 */
package com.brametor.android.core.ui.plans;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.brametor.android.core.util.Utilities;

import org.apache.commons.lang3.StringUtils;

import sa.ixsabex.app2.R;

public class PaymentSelectTopupFragment extends PaymentSelectBaseFragment {

    /**
     * Narrow host contract: the PIN setter plus the error flag and message used to style the
     * field.
     */
    public interface Callback {
        boolean isTopupCardPinError();
        String getErrorString();

        void setTopupCardPin(String pin, boolean deferValidation);
    }

    private View fragmentView;
    private EditText topupPin;
    private Callback callback;
    private TextInputLayout textInputTopupPinLayout;

    /**
     * Looks for the Callback on the activity first, then on the parent fragment. A parent that
     * does not implement it triggers an exception naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (Callback) activity;
        } catch (ClassCastException e) {
            try {
                callback = (Callback) getParentFragment();

            } catch (ClassCastException e2) {
                throw new ClassCastException(activity.toString() + " must implement " + Callback.class.getName());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.payment_select_topup_fragment, container, false);
        topupPin = (EditText) fragmentView.findViewById(R.id.payment_select_topup_card_edittext);
        textInputTopupPinLayout = (TextInputLayout) fragmentView.findViewById(R.id.input_layout_payment_select_topup_card);
        topupPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The defer flag is true while resumed or whenever the PIN is blank, and each edit
                // immediately refreshes the error display.
                callback.setTopupCardPin(topupPin.getText().toString(), isResumed() || StringUtils.isBlank(topupPin.getText().toString()));
                updateTopupCardPinEditTextBackground();
            }
        });

        return fragmentView;
    }

    @Override
    public void update() {
        if (getActivity() == null) return;
        updateTopupCardPinEditTextBackground();
    }

    private void updateTopupCardPinEditTextBackground() {
        // Skips styling until onCreateView has created the field; the host's message is passed
        // through as given.
        if (topupPin != null) {
            if (callback != null && callback.isTopupCardPinError()) {
                Utilities.setErrorTextInput(textInputTopupPinLayout, topupPin, callback.getErrorString());
            } else {
                Utilities.removeErrorTextInput(textInputTopupPinLayout);
            }
        }
    }
}

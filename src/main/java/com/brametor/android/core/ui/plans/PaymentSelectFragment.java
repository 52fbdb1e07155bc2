/*
 * Lets the user choose how to pay when the account balance falls short: a saved or new credit card
 * from a spinner, or a top-up card PIN typed into a text field. onCreateView inflates the layout
 * and wires the credit card and top-up widgets. Only when the host reports an insufficient balance
 * does it also install the radio group listener and check a default method. Each selection or edit
 * is pushed to the Callback host, which owns validation and returns error flags that the update
 * helpers turn into error backgrounds and messages. update runs on every resume and either shows
 * the method chooser or falls back to the balance view, hiding the whole fragment when that view
 * is not shown.
 */
package com.brametor.android.core.ui.plans;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.brametor.android.api.ParcelablePaymentMethod;
import com.brametor.android.core.ui.account.AccountCurrentBalanceView;
import com.brametor.android.core.ui.account.PaymentMethodsAdapter;
import com.brametor.android.core.util.Utilities;

import org.apache.commons.lang3.StringUtils;

import sa.ixsabex.app2.R;

public class PaymentSelectFragment extends PaymentSelectBaseFragment {

    /**
     * Implemented by the host activity or parent fragment. The boolean queries decide which
     * widgets appear and whether they show errors, and the setters receive the user's input
     * together with a deferValidation flag.
     */
    public interface Callback {
        boolean isAccountBalanceSufficient();
        boolean isCreditCardPaymentOffered();
        boolean isCreditCardError();
        boolean isTopUpOffered();
        boolean isTopupCardPinError();
        boolean isSadadIdError();
        boolean isWebBasedPaymentOffered();
        String getErrorString();

        void onClickAddCreditCard();
        void onLeaveTopUp();
        void setTopupCardPin(String pin, boolean deferValidation);
        void setSadadId(String id, boolean deferValidation);
        void setSelectedCreditCard(ParcelablePaymentMethod pm, boolean deferValidation);
        void onLeaveTopUp(boolean canClickProceed);
        void onSelectTopUp();
        void onPaymentMethodChanged(Method method);
    }

    /**
     * The methods updateUI can switch between; each switch is reported to the host through
     * onPaymentMethodChanged.
     */
    public enum Method {
        CREDIT_CARD,
        TOPUP
    }

    /**
     * Bundle key written by newInstance and read by isHideAccountCurrentBalanceView.
     */
    private static final String ARGS_HIDE_ACCOUNT_CURRENT_BALANCE_VIEW = "ARGS_HIDE_ACCOUNT_CURRENT_BALANCE_VIEW";
    private View fragmentView;
    private EditText topupPin;
    private EditText sadadId;
    private RadioButton radioCreditCard;
    private RadioButton radioSadad;
    private RadioButton radioTopupCard;
    private RadioGroup methodSelection;
    private Button addCreditCardButton;
    private Spinner creditCardSpinner;
    private PaymentMethodsAdapter availablePaymentsAdapter;
    private Drawable creditCardSpinnerNormalBackground;
    private Callback callback;
    private AccountCurrentBalanceView accountCurrentBalanceView;
    private TextInputLayout textInputTopupPinLayout;
    private TextInputLayout textInputSadadIdLayout;

    /**
     * Becomes true once a card is selected in the spinner or reported by the radio listener, and
     * is handed to onLeaveTopUp when the user switches back to credit card.
     */
    private boolean allowCreditCardProceed = false;

    /**
     * Callers must create the fragment through this factory, because
     * isHideAccountCurrentBalanceView reads getArguments() without a null check.
     */
    public static PaymentSelectFragment newInstance(boolean hideAccountCurrentBalanceView) {
        PaymentSelectFragment fragment = new PaymentSelectFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARGS_HIDE_ACCOUNT_CURRENT_BALANCE_VIEW, hideAccountCurrentBalanceView);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isHideAccountCurrentBalanceView() {
        return getArguments().getBoolean(ARGS_HIDE_ACCOUNT_CURRENT_BALANCE_VIEW, false);
    }


    /**
     * Looks for the Callback on the activity first, then on the parent fragment. If the parent
     * exists but does not implement it, the rethrown exception names the activity. The setup
     * methods in onCreateView dereference callback without null checks, so this must succeed
     * first.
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
        fragmentView = inflater.inflate(R.layout.payment_select_fragment, container, false);
        // fragmentView must be assigned before these calls, since each one looks up its widgets
        // inside it.
        setupAccountWalletResources();
        setupCreditCardResources();
        setupTopupResources();

        methodSelection = (RadioGroup) fragmentView.findViewById(R.id.card_selection);

        // The listener and default selection are installed only for a short balance; with a
        // sufficient balance update hides the chooser anyway.
        if (callback != null && !callback.isAccountBalanceSufficient()) {
            methodSelection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                            @Override
                                                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                                // Reports the spinner's current card. Validation is
                                                                // deferred only while resumed with nothing selected;
                                                                // for example, an empty spinner yields null and,
                                                                // once resumed, setSelectedCreditCard(null, true).
                                                                if (checkedId == R.id.payment_select_credit_card_button) {
                                                                    ParcelablePaymentMethod paymentMethod = (ParcelablePaymentMethod) creditCardSpinner.getSelectedItem();
                                                                    callback.setSelectedCreditCard(paymentMethod, isResumed() && paymentMethod == null);
                                                                    setAllowCreditCardProceed(paymentMethod != null);
                                                                    updateUI(Method.CREDIT_CARD);

                                                                } else if (checkedId == R.id.payment_select_topup_card_button) {
                                                                    callback.setTopupCardPin(topupPin.getText().toString(), isResumed() && StringUtils.isBlank(topupPin.getText().toString()));
                                                                    updateUI(Method.TOPUP);
                                                                }

                                                                // This second pass runs after updateUI has sent
                                                                // onPaymentMethodChanged, so the host hears about
                                                                // entering or leaving top-up only after the method
                                                                // change.
                                                                if (checkedId == R.id.payment_select_topup_card_button) {
                                                                    callback.onSelectTopUp();

                                                                } else if (checkedId == R.id.payment_select_credit_card_button) {
                                                                    callback.onLeaveTopUp(getAllowCreditCardProceed());
                                                                }
                                                            }}
            );

            // Runs after the listener is attached, so checking the default fires it and the host
            // receives the initial selection.
            selectDefaultMethod();
        }

        View captionView = fragmentView.findViewById(R.id.payment_select_card_caption);
        // The caption follows the same creation argument that hides the balance view.
        if (captionView != null && isHideAccountCurrentBalanceView()) {
            captionView.setVisibility(View.GONE);
        }

        return fragmentView;
    }

    /**
     * Prefers credit card, then top-up; a null callback counts as offering both. If a method's
     * radio button is missing from the layout, the next one is tried. If neither qualifies,
     * nothing stays checked. clearCheck first ensures that re-checking the same id still counts as
     * a change.
     */
    private void selectDefaultMethod() {
        methodSelection.clearCheck();
        if ((callback == null || callback.isCreditCardPaymentOffered()) && radioCreditCard != null  ) {
            methodSelection.check(R.id.payment_select_credit_card_button);
        } else if ((callback == null || callback.isTopUpOffered()) && radioTopupCard != null) {
            methodSelection.check(R.id.payment_select_topup_card_button);
        }
    }

    private void setupAccountWalletResources() {
        accountCurrentBalanceView = (AccountCurrentBalanceView) fragmentView.findViewById(R.id.current_balance_layout);
        // The checker lets the balance view appear only while the host reports a sufficient
        // balance.
        accountCurrentBalanceView.setExternalDisplayChecker(balanceViewDisplayChecker);
    }

    /**
     * Finds the card widgets and builds the adapter. When cards are not offered, the widgets are
     * hidden and no listeners are attached and fetchPaymentMethods is not called. Otherwise the
     * add button, spinner selection, touch and key events are wired first.
     */
    private void setupCreditCardResources() {
        radioCreditCard = (RadioButton) fragmentView.findViewById(R.id.payment_select_credit_card_button);
        creditCardSpinner = (Spinner) fragmentView.findViewById(R.id.payment_select_credit_card_spinner);
        addCreditCardButton = (Button) fragmentView.findViewById(R.id.payment_select_no_card_button);
        availablePaymentsAdapter = new PaymentMethodsAdapter(
                this.getActivity(),
                R.layout.payment_methods_spinner_item,
                R.layout.payment_methods_none_spinner_item,
                R.layout.payment_methods_spinner_dropdown_item);

        if (!callback.isCreditCardPaymentOffered()) {
            if (radioCreditCard != null) {
                radioCreditCard.setVisibility(View.GONE);
            }

            creditCardSpinner.setVisibility(View.GONE);
            addCreditCardButton.setVisibility(View.GONE);
        } else {
            addCreditCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any interaction with the card controls clears a PIN left over from top-up
                    // when top-up is not checked, before the add-card flow starts.
                    clearTopupPinIfNotSelected();
                    callback.onClickAddCreditCard();
                }
            });

            creditCardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ParcelablePaymentMethod selectedPaymentMethod = (ParcelablePaymentMethod) parent.getItemAtPosition(position);
                    // The adapter can contain an entry for entering a new card. Picking it starts
                    // the add-card flow instead of selecting that entry. In both cases proceeding
                    // is allowed afterwards.
                    if (selectedPaymentMethod.isEnterNewCreditCardEntry()) {
                        callback.onClickAddCreditCard();
                    } else {
                        callback.setSelectedCreditCard(selectedPaymentMethod, true);
                    }

                    creditCardSpinner.clearFocus();
                    updateCreditCardSpinnerBackground();
                    setAllowCreditCardProceed(true);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            // Returns false so the spinner still opens its dropdown; the touch only re-reports the
            // current card and refreshes its error state.
            creditCardSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    clearTopupPinIfNotSelected();
                    ParcelablePaymentMethod selectedPaymentMethod = (ParcelablePaymentMethod) creditCardSpinner.getSelectedItem();
                    if (selectedPaymentMethod != null) {
                        callback.setSelectedCreditCard(selectedPaymentMethod, true);
                        updateCreditCardSpinnerBackground();
                    }

                    return false;
                }
            });

            // Returns false so normal key handling continues after the stale PIN is cleared.
            creditCardSpinner.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    clearTopupPinIfNotSelected();
                    return false;
                }
            });

            // Saved before any error styling is applied, so updateCreditCardSpinnerBackground can
            // restore it.
            creditCardSpinnerNormalBackground = creditCardSpinner.getBackground();

            fetchPaymentMethods();
        }
    }

    /**
     * Mirrors the card setup: when top-up is not offered, the field is hidden and no watcher is
     * attached.
     */
    private void setupTopupResources() {
        // Topup
        radioTopupCard = (RadioButton) fragmentView.findViewById(R.id.payment_select_topup_card_button);
        topupPin = (EditText) fragmentView.findViewById(R.id.payment_select_topup_card_edittext);
        textInputTopupPinLayout = (TextInputLayout) fragmentView.findViewById(R.id.input_layout_payment_select_topup_card);

        if (!callback.isTopUpOffered()) {
            if (radioTopupCard != null) {
                radioTopupCard.setVisibility(View.GONE);
            }

            topupPin.setVisibility(View.GONE);
        } else {
            topupPin.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Pushes every edit to the host. The defer flag is true while the fragment is
                    // resumed or whenever the PIN is blank.
                    callback.setTopupCardPin(topupPin.getText().toString(), isResumed() || StringUtils.isBlank(topupPin.getText().toString()));
                    updateTopupCardPinEditTextBackground();
                }
            });
        }
    }

    /**
     * Does nothing until onCreateView has found the field. setText fires the watcher when one is
     * installed. The final call then reports the current PIN again, deferring validation when it
     * is blank.
     */
    private void clearTopupPinIfNotSelected() {
        if (topupPin == null) return;
        if (!radioTopupCard.isChecked() && topupPin.getText().length() > 0) {
            topupPin.setText("");
        }

        callback.setTopupCardPin(topupPin.getText().toString(), StringUtils.isBlank(topupPin.getText().toString()));
    }

    /**
     * Resets every method's widgets to disabled and hidden, then enables only the chosen one, so
     * two inputs are never active at once.
     */
    private void updateUI(Method method) {
        callback.onPaymentMethodChanged(method);

        creditCardSpinner.setEnabled(false);
        creditCardSpinner.setVisibility(View.GONE);
        updateCreditCardSpinnerBackground();

        addCreditCardButton.setEnabled(false);
        addCreditCardButton.setVisibility(View.GONE);

        topupPin.setEnabled(false);
        topupPin.setVisibility(View.GONE);
        updateTopupCardPinEditTextBackground();

        if (sadadId != null) {
            sadadId.setEnabled(false);
            sadadId.setVisibility(View.GONE);
            updateSadadIdEditTextBackground();
        }

        switch (method) {
            case TOPUP: {
                topupPin.setEnabled(true);
                topupPin.setVisibility(View.VISIBLE);
                // Only the Sadad error is cleared here; the top-up field keeps whatever error the
                // background refresh above applied.
                Utilities.removeErrorTextInput(textInputSadadIdLayout);
                break;
            }

            case CREDIT_CARD:
            default: {
                creditCardSpinner.setEnabled(true);
                addCreditCardButton.setEnabled(true);
                // Visibility of the spinner and add button is left to updateCreditCardSpinner,
                // which decides from the adapter contents. Errors on the inactive inputs are
                // cleared.
                updateCreditCardSpinner(creditCardSpinner, addCreditCardButton, null, availablePaymentsAdapter);
                Utilities.removeErrorTextInput(textInputTopupPinLayout);
                Utilities.removeErrorTextInput(textInputSadadIdLayout);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies visibility, default selection and error state each time the fragment returns
        // to the foreground.
        update();
    }

    @Override
    public synchronized void update() {
        // Returns early when detached, since the views and the host may be gone.
        if (getActivity() == null) return;

        if (callback != null && !callback.isAccountBalanceSufficient()) {
            if (accountCurrentBalanceView != null) {
                accountCurrentBalanceView.setVisibility(View.GONE);
            }

            methodSelection.setVisibility(View.VISIBLE);

            // Picks a method only when no radio button is checked yet. Credit card wins if the
            // adapter has any entry. Otherwise the current PIN is reported first and top-up is
            // checked, or Sadad if top-up has no button. Checking a button in the group fires the
            // listener installed in onCreateView.
            if (radioCreditCard == null || !radioCreditCard.isChecked()) {
                if (radioTopupCard == null || !radioTopupCard.isChecked()) {
                    if (radioSadad == null || !radioSadad.isChecked()) {
                        if (availablePaymentsAdapter != null && availablePaymentsAdapter.getCount() > 0) {
                            if (radioCreditCard != null) {
                                radioCreditCard.setChecked(true);
                            }
                            ParcelablePaymentMethod selectedCreditCard = (ParcelablePaymentMethod) creditCardSpinner.getSelectedItem();
                            callback.setSelectedCreditCard(selectedCreditCard, isResumed() && selectedCreditCard == null);
                        }
                        else {
                            callback.setTopupCardPin(topupPin.getText().toString(), isResumed() && StringUtils.isBlank(topupPin.getText().toString()));
                            if (radioTopupCard != null) {
                                radioTopupCard.setChecked(true);
                            } else if (radioSadad != null) {
                                radioSadad.setChecked(true);
                            }
                        }
                    }
                }
            }

            if (radioCreditCard != null && radioCreditCard.isChecked()) {
                // The adapter is attached only while credit card is the checked method. Setting it
                // again would reset the user's selection.
                if (creditCardSpinner.getAdapter() != availablePaymentsAdapter) {
                    creditCardSpinner.setAdapter(availablePaymentsAdapter);
                }
                // Refreshes the spinner and add button against the adapter's current contents.
                updateCreditCardSpinner(creditCardSpinner, addCreditCardButton, null, availablePaymentsAdapter);
            }

            // Re-reads every error flag from the host so the backgrounds match the latest
            // validation.
            updateCreditCardSpinnerBackground();
            updateTopupCardPinEditTextBackground();
            updateSadadIdEditTextBackground();
        } else {
            if (accountCurrentBalanceView != null) {
                // The balance view is shown only when its own canShow agrees and the creation
                // argument does not hide it.
                if (accountCurrentBalanceView.canShow()
                        && !isHideAccountCurrentBalanceView()) {
                    accountCurrentBalanceView.setVisibility(View.VISIBLE);
                }
                // hide whole content if the current balance view isn't shown
                else {
                    fragmentView.setVisibility(View.GONE);
                }
            }

            // The chooser is hidden whenever the balance covers the payment.
            methodSelection.setVisibility(View.GONE);

        }
    }

    private void updateCreditCardSpinnerBackground() {
        // A null callback never counts as an error. Otherwise the error drawable is swapped in, or
        // the saved normal background is restored.
        boolean isError = callback != null && callback.isCreditCardError();
        Utilities.updateViewBackground(isError, creditCardSpinner, R.drawable.spinner_error_background, creditCardSpinnerNormalBackground);
    }

    private void updateEditTextBackground(boolean isError, EditText editText, TextInputLayout textInputLayout) {
        if (isError) {
            // Falls back to an empty message when the host has no error string, so the layout
            // still enters its error state.
            String errorString = (callback != null && !TextUtils.isEmpty(callback.getErrorString())) ? callback.getErrorString() : "";
            Utilities.setErrorTextInput(textInputLayout, editText, errorString);
        } else {
            Utilities.removeErrorTextInput(textInputLayout);
        }
    }

    private void updateTopupCardPinEditTextBackground() {
        updateEditTextBackground((callback != null && callback.isTopupCardPinError()), topupPin, textInputTopupPinLayout);
    }

    private void updateSadadIdEditTextBackground() {
        updateEditTextBackground((callback != null && callback.isSadadIdError()), sadadId, textInputSadadIdLayout);
    }

    /**
     * Ties the balance view's visibility to the host. A null callback keeps the view hidden.
     */
    private AccountCurrentBalanceView.ExternalDisplayChecker balanceViewDisplayChecker = new AccountCurrentBalanceView.ExternalDisplayChecker() {
        @Override
        public boolean canShow() {
            return (callback != null && callback.isAccountBalanceSufficient());
        }
    };

    private boolean getAllowCreditCardProceed() {
        return this.allowCreditCardProceed;
    }

    private void setAllowCreditCardProceed(boolean value) {
        this.allowCreditCardProceed = value;
    }

}

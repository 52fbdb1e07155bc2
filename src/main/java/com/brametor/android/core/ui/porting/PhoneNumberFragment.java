/*
 * Runs the porting screen where a customer keeps the current number, transfers in another number,
 * or activates a new number in a ZIP code. update() fills the views each time the screen is shown:
 * it reads the saved phone number and the newest port record from portingState, and it wires the
 * radio and text listeners. onNext() checks the input for the chosen option, builds a fresh
 * portInfo and starts a flow. Both flows first fetch port history: if the newest record is Active
 * they jump to a pending state; otherwise the transfer flow asks whether the number is internal or
 * external, and the ZIP flow submits the port now or defers it. Results move the state machine
 * through setNewState, and PORT_ERROR carries the ClientError.
 */
package com.brametor.android.core.ui.porting;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.op.ItsOnFragmentsStateMachineHandler;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.oobe.OOBECookie;
import com.brametor.android.core.ui.oobe.OOBEState;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.android.core.util.ValidationUtilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientResponse;
import com.brametor.client.core.model.ClientSnidPlacement;
import com.brametor.client.core.model.porting.ClientPortHistory;
import com.brametor.client.core.model.porting.ClientPortState;
import com.brametor.client.core.model.porting.ClientPortStatus;
import com.brametor.client.core.porting.PortInfo;
import com.brametor.client.core.providers.AccountServiceProvider;

import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

import sa.ixsabex.app2.R;

/**
 * The fragment is its own check listener for the transfer and ZIP radio buttons; update() attaches
 * it.
 */
public class PhoneNumberFragment extends PortingBaseFragment implements CompoundButton.OnCheckedChangeListener {
    private static final Logger LOG = LoggerFactory.getLogger(PhoneNumberFragment.class);

    /**
     * Fetched once when the fragment is constructed; update() checks it for null before reading
     * the customer's postal code.
     */
    private AccountServiceProvider accountProvider = ContextSingleton.getContext().getAccountServiceProvider();
    private RadioButton rKeep, rXfer, rZip;
    private ImageView separatorView;
    private EditText editZip, editXfer;
    private LinearLayout layZip, layXfer, layRetry;
    private TextView txtCurrentNumber, txtDescription, txtRetry;

    /**
     * Newest PortInfo by timestamp from portingState. setupRetryLink recomputes it on each update,
     * and it stays null when there is no record. The retry link copies it into portInfo.
     */
    private PortInfo lastRequest = null;

    private TextInputLayout textInputZipLayout, textInputXferLayout;

    /**
     * Kept as fields so update() can remove the previous watcher before adding a new one;
     * otherwise each update would stack another listener on the same field.
     */
    private TextWatcher zipWatcher, xferWatcher;

    @Override
    public void onPrevious() {
        // Once OOBE is completed, Back finishes the hosting activity. During OOBE it returns to
        // the update-permissions state only when the enable_join_update_permissions resource is
        // true and the cookie's flow is JOIN; otherwise it returns to the nickname state.
        if (isOOBECompleted()) {
            getActivity().finish();
        } else {
            if (getResources().getBoolean(R.bool.enable_join_update_permissions) && isJoinFlow()) {
                setNewState(OOBEState.UPDATE_PERMISSIONS);
            } else {
                setNewState(OOBEState.UPDATE_NICKNAME);
            }
        }
    }

    public PhoneNumberFragment(PortingFragmentCallback callback) {
        super(callback);
    }

    @Override
    protected void findAllViewsById() {
        separatorView = (ImageView) findViewById(R.id.separator);
        txtCurrentNumber = (TextView) findViewById(R.id.account_join_current_number);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        txtRetry = (TextView) findViewById(R.id.txtRetry);
        rKeep = (RadioButton) findViewById(R.id.radio_keep);
        rXfer = (RadioButton) findViewById(R.id.radio_xfer);
        rZip = (RadioButton) findViewById(R.id.radio_new);

        layZip = (LinearLayout) findViewById(R.id.layZip);
        layXfer = (LinearLayout) findViewById(R.id.layXfer);

        editZip = (EditText) findViewById(R.id.editZip);
        editXfer = (EditText) findViewById(R.id.editXfer);
        layRetry = (LinearLayout) findViewById(R.id.layRetry);
        textInputZipLayout = (TextInputLayout) findViewById(R.id.input_layout_zip);
        textInputXferLayout = (TextInputLayout) findViewById(R.id.input_layout_xfer);
    }

    /**
     * Picks the PortInfo with the largest timestamp from portingState's map and offers a retry
     * line for it. The line shows only if the record has a new number, is external, and is neither
     * Completed nor Active. Example: records at 100 (Completed) and 200 (Error, number set,
     * external) give lastRequest = the 200 record, and the failed-request text is shown.
     */
    private void setupRetryLink() {
        // Cleared first so that a record from an earlier update is not kept when the map has since
        // become empty.
        lastRequest = null;
        Map<String, PortInfo> recordMap = portingState.getPortInfoMap();
        if (recordMap == null || recordMap.isEmpty()) {
            LOG.debug("Porting: No record in history");
            return;
        } else {
            Iterator<PortInfo> i = recordMap.values().iterator();
            while (i.hasNext()) {
                PortInfo record = i.next();
                // The strict comparison means that on equal timestamps the record iterated first
                // wins.
                if (lastRequest == null || lastRequest.getTimeStamp() < record.getTimeStamp()) {
                    lastRequest = record;
                }
            }
        }

        // Port states are stored as strings, so they are compared against the enum constants'
        // toString values.
        if (isBlank(lastRequest.getNewMdn()) ||
                lastRequest.isInternal() ||
                lastRequest.getPortState().equals(ClientPortState.Completed.toString()) ||
                lastRequest.getPortState().equals(ClientPortState.Active.toString())) {
            layRetry.setVisibility(View.GONE);
        } else {
            layRetry.setVisibility(View.VISIBLE);
            // Error gets the failed-request text and any other shown state gets the
            // abandoned-request text. Both are formatted with the new number and rendered as HTML.
            if (lastRequest.getPortState().equals(ClientPortState.Error.toString())) {
                txtRetry.setText(Html.fromHtml(String.format(context.getString(R.string.portnumber_edit_failed_request), lastRequest.getNewMdn())));
            } else {
                txtRetry.setText(Html.fromHtml(String.format(context.getString(R.string.portnumber_edit_abandoned_request), lastRequest.getNewMdn())));
            }
            txtRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reuses the stored record as the current request, so the transfer flow runs
                    // with its number and fields instead of a fresh PortInfo.
                    portInfo = lastRequest;
                    forwardToTransferFlow();
                }
            });
        }
    }

    @Override
    public void update() {
        // A fresh PortInfo on every update drops any request built on an earlier visit; onNext or
        // the retry link replaces it again.
        portInfo = new PortInfo();
        // The current number comes from shared preferences under the "phone_number" key and is
        // formatted for display before it goes into the texts.
        String nationalNumber = Utilities.getSharedPreferenceValue(getActivity(), "phone_number");
        nationalNumber = PhoneNumberUtilities.getFormattedNationalNumber(nationalNumber);

        txtCurrentNumber.setText(Html.fromHtml(String.format(context.getString(R.string.account_join_transfer_number), nationalNumber)));
        rKeep.setText(String.format(context.getString(R.string.account_join_transfer_keep), nationalNumber));
        // The keep option and separator only make sense during OOBE, so both are hidden once OOBE
        // is completed.
        rKeep.setVisibility(isOOBECompleted() ? View.GONE : View.VISIBLE);

        if (separatorView != null) {
            separatorView.setVisibility(isOOBECompleted() ? View.GONE : View.VISIBLE);
        }

        txtDescription.setText(isOOBECompleted() ? R.string.portnumber_transfer_detail : R.string.account_join_transfer_detail);
        setPageTitle(isOOBECompleted() ? R.string.portnumber_title : R.string.account_join_transfer_title);
        nextButton.setVisibility(View.VISIBLE);
        // With OOBE completed and keep checked, Next stays disabled until the user picks transfer
        // or ZIP; onCheckedChanged turns it back on.
        nextButton.setEnabled(!(isOOBECompleted() && rKeep.isChecked()));
        showHideRadioLayout();
        // Only the transfer and ZIP buttons report changes; each change enables Next and toggles
        // their input panels.
        rXfer.setOnCheckedChangeListener(this);
        rZip.setOnCheckedChangeListener(this);

        // Recomputes lastRequest and the retry line from the current portingState on every update.
        setupRetryLink();
        // Prefills the ZIP field only when the provider, customer, address and a non-blank postal
        // code are all present. Select-all on focus lets typing replace the prefilled value.
        if ((accountProvider != null) &&
                (accountProvider.getCurrentCustomer() != null) &&
                (accountProvider.getCurrentCustomer().getAddress() != null) &&
                (!isBlank(accountProvider.getCurrentCustomer().getAddress().getPostalCode()))) {
            editZip.setText(accountProvider.getCurrentCustomer().getAddress().getPostalCode());
            editZip.setSelectAllOnFocus(true);
        }

        editZip.removeTextChangedListener(zipWatcher);
        zipWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Clears the error that isValidZip set as soon as the user edits the ZIP field.
                Utilities.removeErrorTextInput(textInputZipLayout);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        };
        editZip.addTextChangedListener(zipWatcher);

        editXfer.removeTextChangedListener(xferWatcher);
        xferWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Clears the error that isValidPhone set as soon as the user edits the number
                // field.
                Utilities.removeErrorTextInput(textInputXferLayout);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        };
        editXfer.addTextChangedListener(xferWatcher);
    }

    public View getContentView() {

        return null;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.phone_number_fragment;
    }

    /**
     * Each input panel is visible only while its radio button is checked; GONE also removes the
     * panel from the layout.
     */
    private void showHideRadioLayout() {
        layXfer.setVisibility((rXfer.isChecked() ? View.VISIBLE : View.GONE));
        layZip.setVisibility((rZip.isChecked() ? View.VISIBLE : View.GONE));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any check change enables Next, which undoes the disable that update() sets when OOBE is
        // completed and keep was checked.
        nextButton.setEnabled(true);
        showHideRadioLayout();
        // Focus and the keyboard go to the ZIP field only when ZIP becomes checked, not when it is
        // unchecked.
        if (buttonView == rZip && isChecked) {
            editZip.requestFocus();
            Utilities.showKeyBoard(context);
        }
    }

    @Override
    public void onNext() {
        // Keep goes to the dashboard with no porting. Invalid input returns early and leaves the
        // error shown. If no option is checked, nothing happens.
        if (rKeep.isChecked()) {
            goDashboard();
        } else if (rXfer.isChecked()) {
            if (!isValidPhone()) return;
            portInfo = new PortInfo();
            // The trimmed input becomes the new number, while isValidPhone checks the untrimmed
            // text.
            portInfo.setNewMdn(editXfer.getText().toString().trim());
            forwardToTransferFlow();
        } else if (rZip.isChecked()) {
            if (!isValidZip()) return;
            portInfo = new PortInfo();
            portInfo.setZipCode(editZip.getText().toString().trim());
            forwardToActivateInZipFlow();
        }
    }

    private void forwardToPendingScreen() {
        // A pending ZIP activation takes precedence over a pending transfer. If both are blank,
        // the state does not change and the screen stays as it is.
        if (!isBlank(portingState.getNewZipCode())) {
            setNewState(NumberPortingFragment.PortingState.ACTIVATE_IN_ZIP_PENDING);
        } else if (!isBlank(portingState.getTransferToMdn())) {
            setNewState(NumberPortingFragment.PortingState.NUMBER_TRANSFER_PENDING);
        }
    }

    private void forwardToActivateInZipFlow() {
        // Only the submit button does network work; the review-again button just dismisses the
        // confirmation.
        DialogUtilities.createTwoButtonsDialog(context,
                R.string.portnumber_confirm_title,
                String.valueOf(Html.fromHtml(String.format(getString(R.string.portnumber_zip_confirm_caption), portInfo.getZipCode()))),
                R.string.portnumber_review_again,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                },
                R.string.portnumber_submit_button_label,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (Utilities.isNetworkAvailable(context)) {
                            // Every branch of the callbacks below dismisses this waiting dialog
                            // before it changes state, including the 404 path through
                            // doActivateInZipPorting.
                            showWaitingDialog(true, -1, -1);
                            portingProvider.fetchPortHistory(new ProviderCallbackHandlerUI<ClientPortHistory>(PhoneNumberFragment.this) {
                                private void doActivateInZipPorting() {
                                    // When isDoImmediatePort is false, the port is queued with
                                    // doDelayedOOBEPorting, which takes no callback here, and the
                                    // final state is shown at once. Otherwise doPorting's result
                                    // chooses between the final state and PORT_ERROR.
                                    if (!isDoImmediatePort()) {

                                        portingProvider.doDelayedOOBEPorting(portInfo);
                                        showWaitingDialog(false, -1, -1);

                                        setNewState(NumberPortingFragment.PortingState.NUMBER_PORTING_FINAL);
                                    } else {
                                        portingProvider.doPorting(portInfo, new ProviderCallbackHandlerUI<ClientResponse>(PhoneNumberFragment.this) {
                                            @Override
                                            public void onSuccessUI(ClientResponse response) {
                                                LOG.debug("Porting: activate-in-zip success");
                                                showWaitingDialog(false, -1, -1);
                                                setNewState(NumberPortingFragment.PortingState.NUMBER_PORTING_FINAL);
                                            }

                                            @Override
                                            public void onFailureUI(ClientError error) {
                                                LOG.debug("Porting: activate-in-zip failure: errorCode: {}, errorMessage: {}", error.getErrorCode(), error.getMessage());
                                                showWaitingDialog(false, -1, -1);
                                                setNewState(NumberPortingFragment.PortingState.PORT_ERROR, error);
                                            }
                                        }, false);
                                    }
                                }

                                @Override
                                public void onSuccessUI(ClientPortHistory portHistory) {
                                    if (portHistory.getHistoryRecords() != null && portHistory.getHistoryRecords().size() > 0) {
                                        ClientPortStatus lastRecord = null;
                                        for (ClientPortStatus history : portHistory.getHistoryRecords()) {
                                            // Keeps the record with the largest UTC timestamp; on
                                            // equal timestamps the earlier one in the list wins.
                                            if (lastRecord == null || lastRecord.getUtcTimeStamp() < history.getUtcTimeStamp()) {
                                                lastRecord = history;
                                            }
                                        }

                                        // Example: records Completed at t=10 and Active at t=20
                                        // give Active as newest, so the pending screen is shown
                                        // and no new port is sent. Any other newest state proceeds
                                        // to porting.
                                        switch (lastRecord.getPortState()) {
                                            case Active:
                                                showWaitingDialog(false, -1, -1);
                                                forwardToPendingScreen();
                                                return;
                                            default:
                                                doActivateInZipPorting();
                                                return;
                                        }
                                    } else {
                                        doActivateInZipPorting();
                                    }
                                }

                                @Override
                                public void onFailureUI(ClientError error) {
                                    // A 404 from port history is treated as having no porting history
                                    if (error != null && error.getErrorCode() == HttpStatus.NOT_FOUND.value()) {
                                        // With no history, the port goes ahead as if no earlier
                                        // request existed.
                                        doActivateInZipPorting();
                                    } else {
                                        showWaitingDialog(false, -1, -1);
                                        setNewState(NumberPortingFragment.PortingState.PORT_ERROR, error);
                                    }
                                }
                            }, false);

                            // The confirmation closes right after the history request is started,
                            // before any result arrives.
                            dialog.dismiss();
                        } else {
                            // When offline, the confirmation stays open and a connection error
                            // dialog is shown on top of it.
                            DialogUtilities.createNetWorkConnectionErrorDialog(context).show();
                        }
                    }
                }
        ).show();
    }

    /**
     * Runs the same history check as the ZIP flow; unless a port is already Active, it then asks
     * the account service whether portInfo's new number is internal or external.
     */
    private void forwardToTransferFlow() {
        if (Utilities.isNetworkAvailable(context)) {
            showWaitingDialog(true, -1, -1);

            portingProvider.fetchPortHistory(new ProviderCallbackHandlerUI<ClientPortHistory>(this) {
                private void checkPhoneNumberInternalOrExternal() {
                    // Success means the number is internal and leads to XFER_INTERNAL. The
                    // internal flag is set on portInfo before the state change.
                    accountProvider.checkPhoneNumberInternalOrExternal(portInfo.getNewMdn(), new ProviderCallbackHandlerUI<ClientSnidPlacement>(PhoneNumberFragment.this) {
                        @Override
                        public void onSuccessUI(ClientSnidPlacement placement) {
                            LOG.debug("Porting: Internal porting");
                            showWaitingDialog(false, -1, -1);
                            portInfo.setInternal(true);

                            setNewState(NumberPortingFragment.PortingState.XFER_INTERNAL);
                        }

                        @Override
                        public void onFailureUI(ClientError error) {
                            showWaitingDialog(false, -1, -1);
                            // A 400 or 404 means the number is external, so the flow goes to
                            // XFER_EXTERNAL; any other code goes to PORT_ERROR with the error.
                            if (error.getErrorCode() == HttpStatus.BAD_REQUEST.value() || error.getErrorCode() == HttpStatus.NOT_FOUND.value()) {
                                LOG.debug("Porting: External porting");
                                portInfo.setInternal(false);
                                setNewState(NumberPortingFragment.PortingState.XFER_EXTERNAL);
                            } else {
                                LOG.debug("Porting: Request failure: errorCode: {}, errorMessage: {}", error.getErrorCode(), error.getMessage());
                                setNewState(NumberPortingFragment.PortingState.PORT_ERROR, error);
                            }
                        }
                    });
                }

                @Override
                public void onSuccessUI(ClientPortHistory portHistory) {
                    if (portHistory.getHistoryRecords() != null && portHistory.getHistoryRecords().size() > 0) {
                        ClientPortStatus lastRecord = null;
                        for (ClientPortStatus history : portHistory.getHistoryRecords()) {
                            if (lastRecord == null || lastRecord.getUtcTimeStamp() < history.getUtcTimeStamp()) {
                                lastRecord = history;
                            }
                        }
                        switch (lastRecord.getPortState()) {
                            case Active:
                                showWaitingDialog(false, -1, -1);
                                forwardToPendingScreen();
                                return;
                            default:
                                checkPhoneNumberInternalOrExternal();
                                return;
                        }
                    } else {
                        checkPhoneNumberInternalOrExternal();
                    }
                }

                @Override
                public void onFailureUI(ClientError error) {
                    // A 404 from port history is treated as having no porting history
                    if (error != null && error.getErrorCode() == HttpStatus.NOT_FOUND.value()) {
                        checkPhoneNumberInternalOrExternal();
                    } else {
                        showWaitingDialog(false, -1, -1);
                        setNewState(NumberPortingFragment.PortingState.PORT_ERROR, error);
                    }
                }
            }, false);
        } else {
            DialogUtilities.createNetWorkConnectionErrorDialog(context).show();
        }
    }

    // check Valid ZIP code
    private boolean isValidZip() {
        // The trimmed text must pass the US ZIP check. On failure the error is shown on the input
        // layout, and zipWatcher clears it on the next edit.
        String zip = editZip.getText().toString().trim();
        if (ValidationUtilities.isValidUSZIP(zip)) {
            return true;
        }
        Utilities.setErrorTextInput(textInputZipLayout, editZip, getString(R.string.portnumber_zip_invalid));
        return false;
    }

    // check valid phone number
    private boolean isValidPhone() {
        // Accepted input must differ from the customer's current number.
        if (ValidationUtilities.isPhoneNumber(editXfer.getText().toString())) {
            // Both numbers are reduced to unformatted national form before comparing, so
            // formatting alone does not let the current number through.
            if (PhoneNumberUtilities.getUnformattedNationalNumber(editXfer.getText().toString()).equals(
                    PhoneNumberUtilities.getUnformattedNationalNumber(Utilities.getSharedPreferenceValue(getActivity(), "phone_number")))) {
                // Input equal to the customer's current number is rejected
                Utilities.setErrorTextInput(textInputXferLayout, editXfer, getString(R.string.portnumber_phone_repetitive_error));
                return false;
            }
            return true;
        }
        Utilities.setErrorTextInput(textInputXferLayout, editXfer, getString(R.string.portnumber_phone_invalid));
        return false;
    }

    @Override
    public void onLeave() {

    }

    private boolean isJoinFlow() {
        // Casts the hosting activity to the state machine handler and its cookie to OOBECookie;
        // any other host or cookie type throws ClassCastException.
        return ((OOBECookie) ((ItsOnFragmentsStateMachineHandler) getActivity()).getCookie()).getFlow() == OOBECookie.Flow.JOIN;
    }

}

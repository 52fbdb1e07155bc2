/*
 * Asks for the account PIN in the internal-transfer step, and once the PIN is non-blank and the
 * user confirms, submits the port with it. update sets the page text, the instruction link and a
 * watcher that clears the PIN error on edit. onNext either shows that error or opens a confirm
 * dialog whose submit button calls doPorting. doPorting writes the trimmed PIN and the internal
 * flag into portInfo, then either queues a delayed port or calls the provider and changes state
 * from its callback. onPrevious returns to the phone number step.
 */
package com.brametor.android.core.ui.porting;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * This fragment is for showing and handling internal transfer step. It asks user for PIN
 * and perform the number porting for internal transfer case.
 *
 */
public class XferInternalFragment extends PortingBaseFragment {

    private static final Logger LOG = LoggerFactory.getLogger(XferInternalFragment.class);
    
    // UI elements
    private EditText editPin;
    private TextInputLayout textInputPinLayout;
    private TextView txtInstruction, txtDescription;
    private TextWatcher pinWatcher;

    public XferInternalFragment(PortingFragmentCallback callback) {
        super(callback);
    }

    @Override
    public void update() {
        
        nextButton.setEnabled(true);
        nextButton.setVisibility(View.VISIBLE);

        setPageTitle(R.string.portnumber_title);

        txtDescription.setText(Html.fromHtml(String.format(context.getString(R.string.xfer_internal_description),
                portInfo.getNewMdn())));

        txtInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInstructionDialog();
            }
        });

        // The watcher is kept in pinWatcher so the one from the last update call can be removed
        // here; without this, repeated update calls would stack copies.
        editPin.removeTextChangedListener(pinWatcher);
        pinWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Any edit clears the error that onNext puts on the PIN field, so the message goes
                // away as soon as the user starts correcting it.
                Utilities.removeErrorTextInput(textInputPinLayout);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        editPin.addTextChangedListener(pinWatcher);
    }

    @Override
    public void onLeave() {

    }

    @Override
    public void onNext() {
        // Only a PIN that is non-blank after trimming reaches the confirm dialog; otherwise the
        // error is shown on the input layout and nothing is submitted.
        if (isValidPin()) {
            showConfirmDialog();
        } else {
            Utilities.setErrorTextInput(textInputPinLayout, editPin, getString(R.string.xfer_internal_pin_invalid));
        }
    }

    private void showConfirmDialog() {
        DialogUtilities.createTwoButtonsDialog(context,
                R.string.portnumber_confirm_title,
                R.string.oobe_portnumber_confirm_msg, R.string.portnumber_review_pin_label,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Review PIN only closes the dialog so the user can edit the field.
                        dialog.dismiss();
                    }
                }, R.string.portnumber_submit_button_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doPorting();
                    }
                }).show();
    }

    private void doPorting() {
        // The PIN is trimmed the same way isValidPin trims it and stored with the internal flag
        // before the branch below, so both the delayed and the immediate port carry them.
        showWaitingDialog(true, -1, -1);

        // Save pin
        portInfo.setPasswordPin(editPin.getText().toString().trim());
        portInfo.setInternal(true);

        // A delayed port only queues portInfo and jumps to the final state without waiting for a
        // result.
        if (!isDoImmediatePort()) {
            portingProvider.doDelayedOOBEPorting(portInfo);
            showWaitingDialog(false, -1, -1);
            setNewState(NumberPortingFragment.PortingState.NUMBER_PORTING_FINAL);
            return;
        }

        // An immediate port changes state only from the callback: the final state on success,
        // PORT_ERROR with the ClientError on failure, each after hiding the waiting dialog.
        portingProvider.doPorting(portInfo, new ProviderCallbackHandlerUI<ClientResponse>(this) {
            @Override
            public void onSuccessUI(ClientResponse response) {
                LOG.debug("Porting: internal-transfer success");

                showWaitingDialog(false, -1, -1);
                setNewState(NumberPortingFragment.PortingState.NUMBER_PORTING_FINAL);
            }

            @Override
            public void onFailureUI(ClientError e) {
                LOG.debug("Porting: internal-transfer failure: errorCode: {}, errorMessage: {}",
                        e.getErrorCode(), e.getMessage());

                showWaitingDialog(false, -1, -1);
                setNewState(NumberPortingFragment.PortingState.PORT_ERROR, e);
            }
        }, false);
    }

    private boolean isValidPin() {
        String pin = editPin.getText().toString().trim();

        return !isBlank(pin);
    }

    @Override
    public void onPrevious() {
        setNewState(NumberPortingFragment.PortingState.PHONE_NUMBER);
    }

    private void showInstructionDialog() {
        // The instruction view is inflated with no parent and put in a container dialog; any
        // exception is logged and swallowed, so a failure just leaves no dialog on screen.
        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View infoInstructionView = inflater.inflate(R.layout.internal_info_instruction_view,
                    null);

            DialogUtilities.TwoButtonsContainerDialog dialog = new DialogUtilities.TwoButtonsContainerDialog(context);
            dialog.initializeView(R.string.portnumber_internal_info_dialog_title, infoInstructionView,
                    -1, null, R.string.generic_ok, null);

            dialog.show();
        } catch (Exception e) {
            LOG.error("Porting: Something wrong in inflating instruction view: {}", e);
        }
    }

    public View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xfer_internal_fragment;
    }

    /**
     * Binds the PIN field, its TextInputLayout and the two text views that update and onNext use,
     * so it must run before them.
     */
    @Override
    protected void findAllViewsById() {
        editPin = (EditText) findViewById(R.id.oobe_portnumber_account_pin);
        txtInstruction = (TextView) findViewById(R.id.txtInstruction);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        textInputPinLayout = (TextInputLayout) findViewById(R.id.input_layout_oobe_portnumber_account_pin);
    }
}

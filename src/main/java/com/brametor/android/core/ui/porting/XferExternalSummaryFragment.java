/*
 * Shows a summary of the external-transfer details held in the inherited portInfo and submits the
 * port only after the user confirms it. findAllViewsById binds the views of the layout from
 * getLayoutId. update then fills them, hides rows for fields with no value and masks the PIN.
 * onNext opens a confirm dialog, and its submit button runs doPorting, which either queues a
 * delayed port or calls the provider and changes state from its callback. onPrevious returns to
 * the external-transfer entry step.
 */
package com.brametor.android.core.ui.porting;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientResponse;
import com.brametor.client.core.model.porting.ClientPortCarrierItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * This class is to show a summary of the information that user has
 * input for external transfer case. It asks user again to verify the information or
 * to directly perform porting.
 *
 */
public class XferExternalSummaryFragment extends PortingBaseFragment {

    private static final Logger LOG = LoggerFactory.getLogger(XferExternalSummaryFragment.class);
    
    // UI elements
    private TextView txtCarrier, txtDescription;
    private TextView txtFirstName, txtLastName;
    private TextView txtAccountNumber, txtBusinessName;
    private TextView txtPIN, txtAddress;

    /**
     * Row containers switched between VISIBLE and GONE in update, so a field with no value drops
     * out of the summary; the matching txt view gets text only when its row is shown.
     */
    private View layFirstName, layLastName, layAccountNumber, layBusinessName, layPIN, layAddress;

    public XferExternalSummaryFragment(PortingFragmentCallback callback) {
        super(callback);
    }

    @Override
    public void update() {
        // Keep the next button visible and enabled
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setEnabled(true);

        // The new number is put into an HTML resource string and rendered with Html.fromHtml, so
        // markup in the resource shows as styling.
        txtDescription.setText(Html.fromHtml(String.format(context.getString(R.string.portnumber_transfer_summary_description),
                portInfo.getNewMdn())));

        // Looks for the carrier whose id equals portInfo's carrier id. The loop has no break, so
        // if several match, the last name wins. If none match or carrierList is null, txtCarrier
        // keeps the text it already had.
        if (carrierList != null) {
            for (ClientPortCarrierItem item : carrierList) {
                if (item != null) {
                    if (item.getId() == portInfo.getCarrierId()) {
                        txtCarrier.setText(item.getName());
                    }
                }
            }
        }

        // Show First name only if not null
        if (portInfo.getFirstName() != null) {
            // Names are checked only against null, unlike the fields below that use isBlank, so an
            // empty name still shows its row with blank text.
            layFirstName.setVisibility(View.VISIBLE);
            txtFirstName.setText(portInfo.getFirstName());
        } else {
            layFirstName.setVisibility(View.GONE);
        }

        // Last name
        if (portInfo.getLastName() != null) {
            layLastName.setVisibility(View.VISIBLE);
            txtLastName.setText(portInfo.getLastName());
        } else {
            layLastName.setVisibility(View.GONE);
        }

        // Account number
        if (isBlank(portInfo.getAccountNumber())) {
            layAccountNumber.setVisibility(View.GONE);
        } else {
            layAccountNumber.setVisibility(View.VISIBLE);
            txtAccountNumber.setText(portInfo.getAccountNumber());
        }

        // Business name
        if (isBlank(portInfo.getBusinessName())) {
            layBusinessName.setVisibility(View.GONE);
        } else {
            layBusinessName.setVisibility(View.VISIBLE);
            txtBusinessName.setText(portInfo.getBusinessName());
        }

        // Pin
        if (isBlank(portInfo.getPasswordPin())) {
            layPIN.setVisibility(View.GONE);
        } else {
            layPIN.setVisibility(View.VISIBLE);
            // The PIN goes through getAsteriskPassword instead of being shown as entered.
            txtPIN.setText(getAsteriskPassword(portInfo.getPasswordPin()));
        }

        // Address
        if (isBlank(portInfo.getStreetNumber()) && isBlank(portInfo.getStreetName()) &&
                isBlank(portInfo.getState()) && isBlank(portInfo.getCity()) &&
                isBlank(portInfo.getZipCode())) {

            // Hidden only when all five address parts are blank; a single non-blank part, such as
            // only a city, is enough to show the row.
            layAddress.setVisibility(View.GONE);
        } else {
            layAddress.setVisibility(View.VISIBLE);
            // Null parts become empty strings, so the format always gets five arguments. They go
            // in the order street number, street name, city, state, zip, which differs from the
            // order of the blank checks above. With only a city set, the other four placeholders
            // are filled with empty text.
            txtAddress.setText(String.format(context.getString(R.string.portnumber_xfer_summary_address),
                    (portInfo.getStreetNumber() != null) ? portInfo.getStreetNumber() : "",
                    (portInfo.getStreetName() != null) ? portInfo.getStreetName() : "",
                    (portInfo.getCity() != null)? portInfo.getCity() : "",
                    (portInfo.getState() != null) ? portInfo.getState() : "",
                    (portInfo.getZipCode() != null) ? portInfo.getZipCode() : ""));
        }
    }

    @Override
    public void onLeave() {
    }

    @Override
    public void onNext() {
        showConfirmDialog();
    }

    private void showConfirmDialog() {
        DialogUtilities.createTwoButtonsDialog(context,
                R.string.portnumber_confirm_title,
                R.string.portnumber_xfer_external_confirm_msg,
                R.string.portnumber_review_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Review again only closes the dialog; nothing is submitted.
                        dialog.dismiss();
                    }
                }, R.string.portnumber_submit_button_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doPorting();
                    }
                }).show();
    }

    @Override
    public void onPrevious() {
        setNewState(NumberPortingFragment.PortingState.XFER_EXTERNAL);
    }
    
    private void doPorting() {
        // Each exit path below hides this waiting dialog again before changing state.
        showWaitingDialog(true, -1, -1);
        
        // When the port is not to be done now, portInfo is handed to doDelayedOOBEPorting and the
        // flow moves straight to the final state without waiting for any result.
        if (!isDoImmediatePort()) {
            portingProvider.doDelayedOOBEPorting(portInfo);
            showWaitingDialog(false, -1, -1);
            setNewState(NumberPortingFragment.PortingState.NUMBER_PORTING_FINAL);
            return;
        }

        // The provider's callback hides the waiting dialog, then moves to the final state on
        // success, or to PORT_ERROR with the ClientError passed along on failure.
        portingProvider.doPorting(portInfo, new ProviderCallbackHandlerUI<ClientResponse>(this) {
            @Override
            public void onSuccessUI(ClientResponse response) {

                LOG.debug("Porting: external-transfer success");

                showWaitingDialog(false, -1, -1);
                setNewState(NumberPortingFragment.PortingState.NUMBER_PORTING_FINAL);
            }

            @Override
            public void onFailureUI(ClientError e) {

                LOG.debug("Porting: external-transfer failure: errorCode: {}, errorMessage: {}",
                        e.getErrorCode(), e.getMessage());

                showWaitingDialog(false, -1, -1);
                setNewState(NumberPortingFragment.PortingState.PORT_ERROR, e);
            }
        }, false);
    }

    public View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xfer_external_summary_fragment;
    }

    /**
     * update reads every field bound here, so this has to run before update.
     */
    @Override
    protected void findAllViewsById() {

        txtCarrier = (TextView) findViewById(R.id.txtCarrier);
        txtFirstName = (TextView) findViewById(R.id.txtFirstName);
        txtLastName = (TextView) findViewById(R.id.txtLastName);
        txtAccountNumber = (TextView) findViewById(R.id.txtAccountNumber);
        txtBusinessName = (TextView) findViewById(R.id.txtBusinessName);
        txtPIN = (TextView) findViewById(R.id.txtPIN);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtDescription= (TextView) findViewById(R.id.txtDescription);

        layFirstName = findViewById(R.id.layFirstName);
        layLastName = findViewById(R.id.layLastName);
        layAccountNumber = findViewById(R.id.layAccountNumber);
        layBusinessName = findViewById(R.id.layBusinessName);
        layPIN = findViewById(R.id.layPIN);
        layAddress = findViewById(R.id.layAddress);
    }

}

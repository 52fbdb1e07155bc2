/*
 * Shows a summary of a pending phone number transfer. update() reads the pending PortInfo from
 * portingProvider, writes it into the views that findAllViewsById() bound, and hides the account,
 * business, PIN and address sections when their values are blank. For an internal port the carrier
 * label is set directly. Otherwise fetchCarrierList() asks the provider for carriers
 * asynchronously and fills the label by matching carrier ids, also storing the list in the static
 * PortingBaseFragment.carrierList. onNext() ends the flow through finishPorting().
 */
package com.brametor.android.core.ui.porting;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.porting.ClientPortCarrierItem;
import com.brametor.client.core.porting.PortInfo;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class NumberTransferPendingFragment extends PortingBaseFragment {
    private static final Logger LOG = LoggerFactory.getLogger(NumberTransferPendingFragment.class);

    private TextView  txtCurrentNumber;
    private TextView  txtCarrier;
    private View      layAddress,layPIN,layBusinessName, layAccountNumber;
    private TextView  txtAddress, txtAccountNumber, txtBusinessName, txtPIN;
    private TextView  txtTimeStamp;
    private TextView  txtRequestedNumber;
    /**
     * Set on each update() and read later by the carrier callback, so a callback matches against
     * the port from the most recent update().
     */
    private PortInfo pendingPort;

    public NumberTransferPendingFragment(PortingFragmentCallback callback) {
        super(callback);
    }

    @Override
    public void onNext() {
        finishPorting();
    }

    @Override
    public void update() {
        pendingPort = portingProvider.getPendingPortingInfo();

        // With no pending port an empty PortInfo stands in, so the getters below still run; its
        // fields may then be null, which the isBlank checks and the null guards in the address
        // format absorb.
        if (pendingPort == null) {
            LOG.error("Porting: The pending port is not found ??");
            // To avoid NPE, just ignore the error
            pendingPort = new PortInfo();
        }

        // The button and title text depend on whether OOBE is completed: finish and the porting
        // title if so, continue and the account-join title if not.
        nextButton.setText( isOOBECompleted() ? R.string.generic_finish : R.string.generic_continue);
        nextButton.setEnabled(true);
        setPageTitle(isOOBECompleted() ? R.string.portnumber_title : R.string.account_join_transfer_title);

        // The user's own number comes from the "phone_number" shared preference, is formatted as a
        // national number and is placed into an HTML string resource before being rendered.
        String myRawPhoneNumber = Utilities.getSharedPreferenceValue(getActivity(), "phone_number");
        String myFormattedPhoneNumber = PhoneNumberUtilities.getFormattedNationalNumber(myRawPhoneNumber);
        txtCurrentNumber.setText(Html.fromHtml(String.format(context.getString(R.string.account_join_transfer_number),
                            myFormattedPhoneNumber)));

        txtRequestedNumber.setText(pendingPort.getNewMdn());

        if (isBlank(pendingPort.getAccountNumber())) {
            layAccountNumber.setVisibility(View.GONE);
        } else {
            layAccountNumber.setVisibility(View.VISIBLE);
            txtAccountNumber.setText(pendingPort.getAccountNumber());
        }
        if (isBlank(pendingPort.getBusinessName())) {
            layBusinessName.setVisibility(View.GONE);
        } else {
            layBusinessName.setVisibility(View.VISIBLE);
            txtBusinessName.setText(pendingPort.getBusinessName());
        }
        if (isBlank(pendingPort.getPasswordPin())) {
            layPIN.setVisibility(View.GONE);
        } else {
            layPIN.setVisibility(View.VISIBLE);
            // The PIN is never shown in full; getAsteriskPassword masks it before display.
            txtPIN.setText(getAsteriskPassword(pendingPort.getPasswordPin()));
        }
        // The address section is hidden only when all five parts are blank. If any part is
        // present, each null part is passed as "" so the template still fills every slot; for
        // example, a city alone yields empty street number, street name, state and zip around it.
        if (isBlank(pendingPort.getStreetNumber()) && isBlank(pendingPort.getStreetName()) && isBlank(pendingPort.getState()) && isBlank(pendingPort.getCity()) && isBlank(pendingPort.getZipCode())) {
            layAddress.setVisibility(View.GONE);
        } else {
            layAddress.setVisibility(View.VISIBLE);
            txtAddress.setText(String.format(context.getString(R.string.portnumber_xfer_summary_address),
                    (pendingPort.getStreetNumber() != null) ? pendingPort.getStreetNumber() : "",
                    (pendingPort.getStreetName() != null) ? pendingPort.getStreetName() : "",
                    (pendingPort.getCity() != null) ? pendingPort.getCity() : "",
                    (pendingPort.getState() != null) ? pendingPort.getState() : "",
                    (pendingPort.getZipCode() != null) ? pendingPort.getZipCode() : ""));
        }
        txtTimeStamp.setText(PortingUtilities.getFormattedDateTime(pendingPort.getTimeStamp()));

        // Check if the pending port is internal porting
        if (pendingPort.isInternal()) {
            // Show the internal carrier label
            txtCarrier.setText(R.string.portnumber_transfer_pending_internal_carrier);
        } else {
            // Fetch the carrier list to find out the external carrier
            fetchCarrierList();
        }

    }

    private void fetchCarrierList() {
        portingProvider.fetchCarrierList(new ProviderCallbackHandlerUI<ArrayList<ClientPortCarrierItem>>(this) {


            private void updateUI(ArrayList<ClientPortCarrierItem> carrierList) {
                // A null or empty result changes nothing: the shared list keeps its old value and
                // the carrier label keeps its current text.
                if ((carrierList != null) && (carrierList.size() > 0)) {

                    PortingBaseFragment.carrierList = carrierList;

                    // Iterate through the list to find the carrierId from pendingPort.
                    for (ClientPortCarrierItem carrier : PortingBaseFragment.carrierList) {
                        // The first carrier whose id equals the pending port's carrierId names the
                        // carrier; with no match, the label keeps whatever text it already had.
                        if (carrier.getId().equals(pendingPort.getCarrierId())) {
                            // Found the carrier
                            txtCarrier.setText(carrier.getName());
                            break;
                        }
                    }
                }
            }

            @Override
            public void onSuccessUI(ArrayList<ClientPortCarrierItem> carrierList) {
                updateUI(carrierList);
            }

            @Override
            public void onFailureUI(ClientError error) {

            }

            @Override
            public void onCachedUI(ArrayList<ClientPortCarrierItem> cachedResult) {
                updateUI(cachedResult);
            }
        }, false);
    }

    @Override
    protected void findAllViewsById() {
        txtCurrentNumber = (TextView)findViewById(R.id.account_join_current_number);
        txtTimeStamp = (TextView)findViewById(R.id.txtTimeStamp);
        txtRequestedNumber = (TextView)findViewById(R.id.txtRequestedNumber);
        txtCarrier = (TextView)findViewById(R.id.txtCarrier);
        txtAccountNumber = (TextView)findViewById(R.id.txtAccountNumber);
        txtBusinessName = (TextView)findViewById(R.id.txtBusinessName);
        txtPIN = (TextView)findViewById(R.id.txtPIN);
        txtAddress = (TextView)findViewById(R.id.txtAddress);
        layAddress = findViewById(R.id.layAddress);
        layPIN = findViewById(R.id.layPIN);
        layBusinessName = findViewById(R.id.layBusinessName);
        layAccountNumber = findViewById(R.id.layAccountNumber);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.number_transfer_pending_fragment;
    }

    @Override
    public void onPrevious() {

    }

    @Override
    public void onLeave() {

    }

    public View getContentView() {
        return null;
    }
}

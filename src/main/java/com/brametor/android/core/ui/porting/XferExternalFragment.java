/*
 * Drives the porting screen for moving a number from an external carrier. update() takes the saved
 * portInfo for the new MDN when one exists, builds the carrier spinner over carrierList (fetching
 * the list if it is empty) and fills the edit fields. Each carrier selection runs
 * checkFieldsRequired, which stores that carrier's field definitions and shows or hides the
 * matching rows. onNext advances to the summary state only when isValidInput passes. onPause
 * copies the visible, non-blank inputs into portInfo and persists it, so portInfo, carrierList and
 * portingState from the base class are the shared state.
 */
package com.brametor.android.core.ui.porting;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.porting.ClientPortCarrierField;
import com.brametor.client.core.model.porting.ClientPortCarrierItem;
import com.brametor.client.core.model.porting.ClientPortCarrierType;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class XferExternalFragment extends PortingBaseFragment {
    private static final Logger LOG = LoggerFactory.getLogger(XferExternalFragment.class);

    private TextView txtAttention;
    private TextView txtInstruction;
    private TextView txtDescription;

    private EnhancedEditText editFirstName;
    private EnhancedEditText editLastName;
    private EnhancedEditText editBusinessName;
    private EnhancedEditText editStreetNumber;
    private EnhancedEditText editStreetName;
    private EnhancedEditText editCity;
    private EnhancedEditText editState;
    private EnhancedEditText editZip;
    private EnhancedEditText editAccountNumber;
    private EnhancedEditText editAccountPin;
    private Spinner spinCarrier;

    private View layFirstName;
    private View layLastName;
    private View layAccountNumber;
    private View layAccountPin;
    private View layBusinessName;
    private View layStreetNumber;
    private View layStreetName;
    private View layCity;
    private View layState;
    private View layZip;

    /**
     * Wraps carrierList itself, so changing that list and calling notifyDataSetChanged is enough
     * to refresh the spinner.
     */
    private ArrayAdapter<ClientPortCarrierItem> carrierAdapter;
    /**
     * Field definitions of the currently selected carrier. A null value means the carrier defines
     * no such field, and isValidInput then skips that field's check.
     */
    private ClientPortCarrierField firstNameField;
    private ClientPortCarrierField lastNameField;
    private ClientPortCarrierField accountNumberField;
    private ClientPortCarrierField passwordPinField;
    private ClientPortCarrierField businessNameField;
    private ClientPortCarrierField streetNumberField;
    private ClientPortCarrierField streetNameField;
    private ClientPortCarrierField cityField;
    private ClientPortCarrierField stateField;
    private ClientPortCarrierField zipField;
    /**
     * Set on every carrier selection. In checkFieldsRequired it decides whether rows appear for
     * required fields or for all defined fields. In isValidInput it decides whether at least one
     * non-empty field is demanded.
     */
    private ClientPortCarrierType carrierType;


    public XferExternalFragment(PortingFragmentCallback callback) {
        super(callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xfer_external_fragment;
    }
    
    @Override
    protected void findAllViewsById() {
        this.txtAttention = (TextView)findViewById(R.id.txtAttention);
        this.txtInstruction = (TextView)findViewById(R.id.txtInstruction);
        this.txtDescription = (TextView)findViewById(R.id.txtDescription);
        
        this.editFirstName = (EnhancedEditText)findViewById(R.id.oobe_portnumber_firstname);
        this.editLastName = (EnhancedEditText)findViewById(R.id.oobe_portnumber_lastname);
        this.editBusinessName = (EnhancedEditText)findViewById(R.id.oobe_portnumber_businessname);
        this.editStreetNumber = (EnhancedEditText)findViewById(R.id.oobe_portnumber_streetnumber);
        this.editStreetName = (EnhancedEditText)findViewById(R.id.oobe_portnumber_streetname);
        this.editCity = (EnhancedEditText)findViewById(R.id.edit_address_city);
        this.editState = (EnhancedEditText)findViewById(R.id.edit_address_state);
        this.editZip = (EnhancedEditText)findViewById(R.id.edit_address_zip);
        this.editAccountNumber = (EnhancedEditText)findViewById(R.id.oobe_portnumber_account_number);
        this.editAccountPin = (EnhancedEditText)findViewById(R.id.oobe_portnumber_account_pin);
        this.spinCarrier=(Spinner)findViewById(R.id.carrier_list_spinner);

        this.layFirstName = findViewById(R.id.layFirstName);
        this.layLastName =findViewById(R.id.layLastName);
        this.layAccountNumber =findViewById(R.id.layAccountNumber);
        this.layAccountPin =findViewById(R.id.layAccountPin);
        this.layBusinessName = findViewById(R.id.layBusinessName);
        this.layStreetNumber = findViewById(R.id.layStreetNumber);
        this.layStreetName = findViewById(R.id.layStreetName);
        this.layCity = findViewById(R.id.layCity);
        this.layState = findViewById(R.id.layState);
        this.layZip = findViewById(R.id.layZip);
    }
    
    public View getContentView() {
        return null;
    }

    @Override
    public void onNext() {
        // When input is invalid the state stays unchanged, and isValidInput has normally already
        // shown a dialog explaining why.
        if (isValidInput()) {
            setNewState(NumberPortingFragment.PortingState.XFER_EXTERNAL_SUMMARY);
        }
    }
    
    /**
     * Stores each value only when its edit view is visible and non-blank, and stores null
     * otherwise. This means text left in a row that a later carrier selection hid is not saved.
     */
    private void fillDataToPortInfo() {
        // fill data
        portInfo.setInternal(false);
        portInfo.setAccountNumber((!isVisible(editAccountNumber) || isBlank(editAccountNumber)) ? null : getText(editAccountNumber));
        portInfo.setBusinessName((!isVisible(editBusinessName) || isBlank(editBusinessName)) ? null : getText(editBusinessName));
        portInfo.setCity((!isVisible(editCity) || isBlank(editCity)) ? null : getText(editCity));
        portInfo.setPasswordPin((!isVisible(editAccountPin) || isBlank(editAccountPin)) ? null : getText(editAccountPin));
        portInfo.setState((!isVisible(editState) || isBlank(editState)) ? null : getText(editState));
        portInfo.setZipCode((!isVisible(editZip) || isBlank(editZip)) ? null : getText(editZip));
        portInfo.setFirstName((!isVisible(editFirstName) || isBlank(editFirstName)) ? null : getText(editFirstName));
        portInfo.setLastName((!isVisible(editLastName) || isBlank(editLastName)) ? null : getText(editLastName));
        portInfo.setStreetName((!isVisible(editStreetName) || isBlank(editStreetName)) ? null : getText(editStreetName));
        portInfo.setStreetNumber((!isVisible(editStreetNumber) || isBlank(editStreetNumber)) ? null : getText(editStreetNumber));
        // With no selection, for example while the carrier list is empty, the carrier id already
        // in portInfo is left untouched.
        if (spinCarrier.getSelectedItem() != null) {
            portInfo.setCarrierId(((ClientPortCarrierItem)spinCarrier.getSelectedItem()).getId());
        } else {
            LOG.debug("Porting: Selected carrier is null ??");
        }
    }
    
    /**
     * Writes every field whatever its visibility, so hidden rows also receive the saved values.
     */
    private void renderPortInfo() {
        editFirstName.setText(portInfo.getFirstName());
        editLastName.setText(portInfo.getLastName());
        editAccountNumber.setText(portInfo.getAccountNumber());
        editAccountPin.setText(portInfo.getPasswordPin());
        editBusinessName.setText(portInfo.getBusinessName());
        editCity.setText(portInfo.getCity());
        editState.setText(portInfo.getState());
        editStreetName.setText(portInfo.getStreetName());
        editStreetNumber.setText(portInfo.getStreetNumber());
        editZip.setText(portInfo.getZipCode());
    }
    
    
    private void setupCarrierSpinner() {
        // With a saved carrier id, this selects the first adapter position whose id matches. If
        // none matches, the current selection stays. Without a saved id, performClick opens the
        // dropdown so the user must pick a carrier.
        if (!isBlank(portInfo.getCarrierId())) {
            // find index to do selection
            for (int i = 0; i < carrierAdapter.getCount(); i++) {
                if (portInfo.getCarrierId().equals(carrierAdapter.getItem(i).getId())) {
                    spinCarrier.setSelection(i);
                    spinCarrier.setSelected(true);
                    break;
                }
            }
        } else {
            spinCarrier.performClick();
        }
    }

    /**
     * Validates the text against the field definition through the base-class isValidInput. On
     * failure it makes the error row visible and chooses its message: emptyErrorMsg for a blank
     * field, otherwise formatErrorMsg filled with the length rule. For example, min "4" and max
     * "6" fill the placeholders of the character-count template, and that text goes into
     * formatErrorMsg. With min and max both "4", formatErrorMsg receives "4" directly.
     */
    private boolean validateAndUpdateErrorView(ClientPortCarrierField field, EditText editText, TextView errorTextView, String emptyErrorMsg, String formatErrorMsg) {
        boolean valid = isValidInput(field, getText(editText));
        if (!valid) {
            errorTextView.setVisibility(View.VISIBLE);
            if (isBlank(editText)) {
                errorTextView.setText(emptyErrorMsg);
            } else {
                if (!field.getMinLength().equals(field.getMaxLength())) {
                    String charLimitStr = TextUtils.replace(
                            getString(R.string.portnumber_input_numberof_characters_required), 
                            new String[] { "##MINLENGTH##", "##MAXLENGTH##"}, 
                            new String[] { field.getMinLength(), field.getMaxLength() }).toString();
                    errorTextView.setText(String.format(formatErrorMsg, charLimitStr));
                } else {
                    errorTextView.setText(String.format(formatErrorMsg, field.getMinLength()));
                }
            }
            // Every failing field requests focus in turn, so focus ends on the last failing field
            // in isValidInput's check order.
            editText.requestFocus();
        }
        return valid;
    }

    private boolean isValidInput() {
        try {
            boolean valid = true;
            // A fresh error view is inflated on each call. Only the rows of fields that fail are
            // made visible here, and the view is shown only when something is invalid.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View alertView = inflater.inflate(R.layout.porting_input_error_view, null);
            TextView errorTextView;
            String emptyMsg, formatMsg;
            
            emptyMsg = getString(R.string.portnumber_first_name_not_empty);
            formatMsg = getString(R.string.portnumber_first_name_invalid);
            errorTextView = ((TextView)alertView.findViewById(R.id.txtFirstNameError));
            // Each of the ten blocks that follow uses the same pattern: a null field is skipped
            // entirely, and any failure clears valid without stopping. As a result, every failing
            // field gets its own error text in a single dialog.
            if (firstNameField != null && !validateAndUpdateErrorView(firstNameField, editFirstName, errorTextView, emptyMsg, formatMsg)) {
                valid = false;
            }
            
            emptyMsg = getString(R.string.portnumber_last_name_not_empty);
            formatMsg = getString(R.string.portnumber_last_name_invalid);
            errorTextView = ((TextView)alertView.findViewById(R.id.txtLastNameError));
            if (lastNameField != null && !validateAndUpdateErrorView(lastNameField, editLastName, errorTextView, emptyMsg, formatMsg)) {
                valid = false;
            }
            
            emptyMsg = getString(R.string.portnumber_account_number_not_empty);
            formatMsg = getString(R.string.portnumber_account_number_invalid);
            errorTextView = ((TextView)alertView.findViewById(R.id.txtAccountNumber));
            if (accountNumberField != null && !validateAndUpdateErrorView(accountNumberField, editAccountNumber, errorTextView, emptyMsg, formatMsg)) {
                valid = false;
            }
            
            emptyMsg = getString(R.string.portnumber_account_pin_not_empty);
            formatMsg = getString(R.string.portnumber_account_pin_invalid);
            errorTextView = ((TextView)alertView.findViewById(R.id.txtPIN));
            if (passwordPinField != null && !validateAndUpdateErrorView(passwordPinField, editAccountPin, errorTextView, emptyMsg, formatMsg)) {
                valid = false;
            }
            
            emptyMsg = getString(R.string.portnumber_business_name_not_empty);
            formatMsg = getString(R.string.portnumber_business_name_invalid);
            errorTextView = ((TextView)alertView.findViewById(R.id.txtBusinessName));
            if (businessNameField != null && !validateAndUpdateErrorView(businessNameField, editBusinessName, errorTextView, emptyMsg, formatMsg)) {
                valid = false;
            }
            
            emptyMsg = getString(R.string.portnumber_street_number_not_empty);
            formatMsg = getString(R.string.portnumber_street_number_invalid);
            errorTextView = ((TextView)alertView.findViewById(R.id.txtStreetNumberError));
            if (streetNumberField != null && !validateAndUpdateErrorView(streetNumberField, editStreetNumber, errorTextView, emptyMsg, formatMsg)) {
                valid = false;
            }
            
            emptyMsg = getString(R.string.portnumber_street_name_not_empty);
            formatMsg = getString(R.string.portnumber_street_name_invalid);
            errorTextView = ((TextView)alertView.findViewById(R.id.txtStreetNameError));
            if (streetNameField != null && !validateAndUpdateErrorView(streetNameField, editStreetName, errorTextView, emptyMsg, formatMsg)) {
                valid = false;
            }
            
            emptyMsg = getString(R.string.portnumber_city_not_empty);
            formatMsg = getString(R.string.portnumber_city_invalid);
            errorTextView = ((TextView)alertView.findViewById(R.id.txtCity));
            if (cityField != null && !validateAndUpdateErrorView(cityField, editCity, errorTextView, emptyMsg, formatMsg)) {
                valid = false;
            }
            
            emptyMsg = getString(R.string.portnumber_state_not_empty);
            formatMsg = getString(R.string.oobe_portnumber_state_invalid_caption);
            errorTextView = ((TextView)alertView.findViewById(R.id.txtState));
            if (stateField != null && !validateAndUpdateErrorView(stateField, editState, errorTextView, emptyMsg, formatMsg)) {
                valid = false;
            }
            
            emptyMsg = getString(R.string.portnumber_zip_not_empty);
            formatMsg = getString(R.string.oobe_portnumber_zip_invalid_caption);
            errorTextView = ((TextView)alertView.findViewById(R.id.txtZip));
            if (zipField != null && !validateAndUpdateErrorView(zipField, editZip, errorTextView, emptyMsg, formatMsg)) {
                valid = false;
            }
            
            // check carrier name is selected
            if (spinCarrier == null || spinCarrier.getSelectedItem() == null) {
                valid = false;
            }
                        
            // now it's time to show if input is invalid
            if (!valid) {
                DialogUtilities.TwoButtonsContainerDialog alertDialog = 
                        new DialogUtilities.TwoButtonsContainerDialog(context);
                alertDialog.initializeView(R.string.portnumber_input_invalid_dialog_title, alertView, -1, null, R.string.generic_ok, null);
                alertDialog.show();
            } else {
                // if input valid but OTHER carrier, then make sure have at least ONE field not empty
                if (carrierType == ClientPortCarrierType.OTHER) {
                    if (((firstNameField == null || isBlank(editFirstName)) &&
                            (lastNameField == null || isBlank(editLastName)) &&
                            (accountNumberField == null || isBlank(editAccountNumber)) &&
                            (passwordPinField == null || isBlank(editAccountPin)) &&
                            (businessNameField == null || isBlank(editBusinessName)) &&
                            (streetNumberField == null || isBlank(editStreetNumber)) &&
                            (streetNameField == null || isBlank(editStreetName)) && 
                            (cityField == null || isBlank(editCity)) &&
                            (stateField == null || isBlank(editState)) &&
                            (zipField == null || isBlank(editZip))))
                    {
                        valid = false;
                        DialogUtilities.createOkDialog(context, R.string.portnumber_missing_input_dialog_title,
                                R.string.portnumber_atleast_one_field_required, null).show();
                    }
                }
            }
            return valid;
        } catch (Exception e) {
            LOG.error("Porting: Something wrong while validating input: {}", e);
            return false;
        }
    }

    @Override
    public void onPrevious() {
        setNewState(NumberPortingFragment.PortingState.PHONE_NUMBER);
    }

    @Override
    public void onLeave() {
    }

    @Override
    public void onPause() {
        // Saves the form on every pause, not only after Next, so partly entered data is kept
        // through persistAbandonedRequest.
        super.onPause();
        
        // save porting info
        fillDataToPortInfo();
        portingProvider.persistAbandonedRequest(portInfo);
    }

    @Override
    public void update() {
        // if porting info exist, use that one instead.
        if (isHistoryExisted()) {
            // Replaces portInfo with the stored entry keyed by its new MDN. The later
            // isHistoryExisted call then checks the replaced object's MDN.
            portInfo = portingState.getPortInfoMap().get(portInfo.getNewMdn());
        }

        setPageTitle(R.string.portnumber_title);
        this.nextButton.setEnabled(true);
        this.nextButton.setVisibility(View.VISIBLE);
        this.txtAttention.setVisibility(isHistoryExisted() ? View.VISIBLE : View.GONE);
        this.txtInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInstructionDialog();
            }
        });
        
        // Inserts the new MDN into the description through a %s-style format and renders the
        // result as HTML.
        this.txtDescription.setText(Html.fromHtml(String.format(context.getString(R.string.portnumber_xfer_description), portInfo.getNewMdn())));

        // initialize carrier spinner
        initializeCarrierSpinner();

        // With a loaded list, the saved carrier is selected now. Otherwise the fetch callback does
        // the selection once the list arrives.
        if (carrierList != null && !carrierList.isEmpty()) {
            setupCarrierSpinner();
        } else {
            fetchCarrierList();
        }
        // Runs before any fetch completes, so the fields are filled at once whether or not
        // carriers are loaded.
        renderPortInfo();
    }
    
    /**
     * Builds the instruction dialog so its lines mirror the form: each name or account line takes
     * its row's visibility, and the single address line is visible if any of the five address rows
     * is visible.
     */
    private void showInstructionDialog() {
        try
        {    
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View instructionView = inflater.inflate(R.layout.carrier_info_instruction_view, null);
            instructionView.findViewById(R.id.txtFirstName).setVisibility(layFirstName.getVisibility());
            instructionView.findViewById(R.id.txtLastName).setVisibility(layLastName.getVisibility());
            instructionView.findViewById(R.id.txtBusinessName).setVisibility(layBusinessName.getVisibility());
            instructionView.findViewById(R.id.txtAccountNumber).setVisibility(layAccountNumber.getVisibility());
            instructionView.findViewById(R.id.txtPIN).setVisibility(layAccountPin.getVisibility());
            
            boolean addressVisible = (layStreetNumber.getVisibility() == View.VISIBLE || layStreetName.getVisibility() == View.VISIBLE || layCity.getVisibility() == View.VISIBLE || 
                    layState.getVisibility() == View.VISIBLE || layZip.getVisibility() == View.VISIBLE);
            instructionView.findViewById(R.id.txtAddress).setVisibility(addressVisible ? View.VISIBLE : View.GONE);
            
            DialogUtilities.TwoButtonsContainerDialog alertDialog =
                    new DialogUtilities.TwoButtonsContainerDialog(context);
            alertDialog.initializeView(R.string.portnumber_carrier_info_dialog_title, instructionView, -1, null, R.string.generic_ok, null);
            alertDialog.show();
        }
        catch (Exception e)
        {
            LOG.error("Porting: Something wrong in inflating instruction view: {}", e);
        }
    }

    private void initializeCarrierSpinner() {
        // Reuses convertView when given and otherwise inflates the item layout, showing the
        // carrier's name. On any exception it returns an empty View so the spinner still receives
        // a view.
        carrierAdapter = new ArrayAdapter<ClientPortCarrierItem>(context, R.layout.simple_list_item, R.id.text, carrierList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                
                try {
                    if (convertView == null)
                    {
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        convertView = inflater.inflate(R.layout.simple_list_item, null);
                    }
                        
                    TextView textCarrierName = (TextView)convertView.findViewById(R.id.text);
                    ClientPortCarrierItem item = getItem(position);
                    textCarrierName.setText(item.getName());
                    
                    return convertView;
                    
                }
                catch (Exception e) {
                    LOG.error("Porting: Something wrong in inflating view: {}", e.getMessage());
                    return new View(context);
                }
                
            }
        };

        spinCarrier.setAdapter(carrierAdapter);
        spinCarrier.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // Runs when the selected position changes, whether the user picked it or
                // setupCarrierSpinner set it, so the field rows always follow the current carrier.
                checkFieldsRequired(carrierAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
 
    /**
     * Looks up each of the ten fields by key on the selected carrier. These field references are
     * what isValidInput and the OTHER-carrier check read later.
     */
    protected void checkFieldsRequired(ClientPortCarrierItem selectedItem) {
        
        // we keep track of all possible field of the current provider
        firstNameField = getCarrierField(selectedItem, "firstName");
        lastNameField = getCarrierField(selectedItem, "lastName");
        accountNumberField = getCarrierField(selectedItem, "accountNumber");
        passwordPinField = getCarrierField(selectedItem, "passwordPin");
        businessNameField = getCarrierField(selectedItem, "businessName");
        streetNumberField = getCarrierField(selectedItem, "streetNumber");
        streetNameField = getCarrierField(selectedItem, "streetName");
        cityField = getCarrierField(selectedItem, "city");
        stateField = getCarrierField(selectedItem, "state");
        zipField = getCarrierField(selectedItem, "zipCode");

        // if not other carrier, make view VISIBLE only if required field exist.
        carrierType = selectedItem.getPortCarrierType();
        // For a non-OTHER carrier a row is shown only when its field is required. For an OTHER
        // carrier a row is shown for any field the carrier defines, so an OTHER carrier can show
        // optional rows that another carrier would hide.
        if (carrierType != ClientPortCarrierType.OTHER) {
            layFirstName.setVisibility(isRequiredField(firstNameField) ? View.VISIBLE : View.GONE);
            layLastName.setVisibility(isRequiredField(lastNameField) ? View.VISIBLE : View.GONE);
            layAccountNumber.setVisibility(isRequiredField(accountNumberField) ? View.VISIBLE : View.GONE);
            layAccountPin.setVisibility(isRequiredField(passwordPinField) ? View.VISIBLE : View.GONE);
            layBusinessName.setVisibility(isRequiredField(businessNameField) ? View.VISIBLE : View.GONE);
            layStreetNumber.setVisibility(isRequiredField(streetNumberField) ? View.VISIBLE : View.GONE);
            layStreetName.setVisibility(isRequiredField(streetNameField) ? View.VISIBLE : View.GONE);
            layCity.setVisibility(isRequiredField(cityField) ? View.VISIBLE : View.GONE);
            layState.setVisibility(isRequiredField(stateField) ? View.VISIBLE : View.GONE);
            layZip.setVisibility(isRequiredField(zipField) ? View.VISIBLE : View.GONE);
        } 
        // if other carrier, then make view visible for every available field.
        else {
            layFirstName.setVisibility(firstNameField != null ? View.VISIBLE : View.GONE);
            layLastName.setVisibility(lastNameField != null ? View.VISIBLE : View.GONE);
            layAccountNumber.setVisibility(accountNumberField != null ? View.VISIBLE : View.GONE);
            layAccountPin.setVisibility(passwordPinField != null ? View.VISIBLE : View.GONE);
            layBusinessName.setVisibility(businessNameField != null ? View.VISIBLE : View.GONE);
            layStreetNumber.setVisibility(streetNumberField != null ? View.VISIBLE : View.GONE);
            layStreetName.setVisibility(streetNameField != null ? View.VISIBLE : View.GONE);
            layCity.setVisibility(cityField != null ? View.VISIBLE : View.GONE);
            layState.setVisibility(stateField != null ? View.VISIBLE : View.GONE);
            layZip.setVisibility(zipField != null ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Without a network this shows an error dialog and fetches nothing, which leaves the spinner
     * empty. With a network it shows a waiting dialog: success hides it and applies the result,
     * failure only hides it, and a cached result is applied without touching the dialog.
     */
    private void fetchCarrierList() {
        if (Utilities.isNetworkAvailable(context)) {
            showWaitingDialog(true, -1, -1);
            
            portingProvider.fetchCarrierList(new ProviderCallbackHandlerUI<ArrayList<ClientPortCarrierItem>>(this) {
                private void updateUI(ArrayList<ClientPortCarrierItem> result) {
                    // A null or empty result leaves the current list and selection unchanged.
                    if (result != null && result.size() > 0) {
                        // Clearing and refilling the same list the adapter wraps keeps the adapter
                        // valid. setupCarrierSpinner then restores the saved carrier or opens the
                        // dropdown.
                        carrierList.clear();
                        carrierList.addAll(result);
                        carrierAdapter.notifyDataSetChanged();
                        setupCarrierSpinner();
                    }
                }

                @Override
                public void onSuccessUI(ArrayList<ClientPortCarrierItem> result) {
                    XferExternalFragment.this.showWaitingDialog(false, -1, -1);
                    updateUI(result);
                }

                @Override
                public void onFailureUI(ClientError error) {
                    XferExternalFragment.this.showWaitingDialog(false, -1, -1);
                }

                @Override
                public void onCachedUI(ArrayList<ClientPortCarrierItem> result) {
                    updateUI(result);
                }
            }, false);
        } else {
            DialogUtilities.createNetWorkConnectionErrorDialog(context).show();
        }
    }
    
    /**
     * History exists when portingState already holds an entry keyed by the current portInfo's new
     * MDN.
     */
    private boolean isHistoryExisted() {
        return portingState.getPortInfoMap().containsKey(portInfo.getNewMdn());
    }
   
}

/*
 * Collects name and postal address for the customer held in the shared setup cookie; the email
 * field shows that customer's address and is disabled. On next, required fields are checked in
 * screen order, then state and ZIP are checked with US rules, an Address is built and written onto
 * the customer, and the server is asked to validate it. A valid address leads to the
 * security-question step when that resource flag is on. Otherwise it leads to an account-creation
 * cart, whose order is stored in the cookie before moving to the EULA state. Back always returns
 * to the create-new state.
 */
package com.brametor.android.core.ui.oobe;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvelia.op.api.schema.Address;
import com.lanvelia.op.api.schema.Country;
import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.State;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.ValidationUtilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.AccountServiceProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class EditAccountInformationFragment extends ItsOnOOBEFragment {
   private static final Logger LOG = LoggerFactory.getLogger(EditAccountInformationFragment.class);
   private AccountServiceProvider accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
   private EnhancedEditText emailTV;

    private EnhancedEditText firstTV;
    private EnhancedEditText lastTV;
    private EnhancedEditText streetTV;
    private EnhancedEditText street2TV;
    private EnhancedEditText cityTV;
    private EnhancedEditText stateTV;
    private EnhancedEditText zipTV;
    private EnhancedEditText countryTV;

    /**
     * Taken from the cookie in onCreateView and changed in place by onNext; moveToOrderPlan reads
     * it again from the cookie.
     */
    private Customer accountInfo;
    private OOBECookie oobeCookie;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The cookie and its customer are read before inflation, so onStart and onNext rely on
        // onCreateView having run.
        oobeCookie = oobeFragmentHandler.getCookie();
        accountInfo = oobeCookie.getCustomer();
        View v = inflater.inflate(R.layout.account_information_edit_view, container, false);
        firstTV = (EnhancedEditText) v.findViewById(R.id.account_info_firstname);
        lastTV = (EnhancedEditText) v.findViewById(R.id.account_info_lastname);
        // Focus moves from last name straight to the street field, skipping the email field
        // between them.
        lastTV.setNextFocusDownId(R.id.edit_address_street);
        emailTV = (EnhancedEditText) v.findViewById(R.id.account_info_email);
        emailTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {

                // The check runs only when focus leaves a non-empty field; an empty field is left
                // for areAllFieldsFilledIn to report on next.
                if(!hasFocus) {
                    if (!emailTV.getText().toString().equals("")) {
                        if (!ValidationUtilities.isValidEmailAddress(emailTV.getText().toString())) {
                            DialogUtilities.showOkDialog(v.getContext(), R.string.account_information_invalid_email);
                        }
                    }
                }
            }
        });

        emailTV.setEnabled(false);

        streetTV = (EnhancedEditText) v.findViewById(R.id.edit_address_street);
        street2TV = (EnhancedEditText) v.findViewById(R.id.edit_address_street2);
        cityTV = (EnhancedEditText) v.findViewById(R.id.edit_address_city);
        stateTV = (EnhancedEditText) v.findViewById(R.id.edit_address_state);
        // Same focus-loss pattern as email, checked with the US state rule.
        stateTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {

                if(!hasFocus) {
                    if (!stateTV.getText().toString().equals(""))
                        if (!ValidationUtilities.isValidUSState(stateTV.getText().toString())) {
                            DialogUtilities.showOkDialog(v.getContext(), R.string.oobe_portnumber_state_invalid);
                        }
                }
            }
        });
        zipTV = (EnhancedEditText) v.findViewById(R.id.edit_address_zip);
        // Same focus-loss pattern, checked with the US ZIP rule.
        zipTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {

                if(!hasFocus) {
                    if (!zipTV.getText().toString().equals(""))
                        if (!ValidationUtilities.isValidUSZIP(zipTV.getText().toString())) {
                            DialogUtilities.showOkDialog(v.getContext(), R.string.oobe_portnumber_zip_invalid);
                        }
                }
            }
        });

        // The country is read as typed and is neither required nor validated, so it may be empty.
        countryTV = (EnhancedEditText) v.findViewById(R.id.edit_address_country);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the email field is reset to the customer's stored address each
        // time.
        emailTV.setText(accountInfo.getEmailAddress());
    }

    /**
     * Checks that first name, last name and email are non-empty, with no dialogs and no change of
     * focus.
     */
    private boolean isInfoValid() {
        if(firstTV.getText().length() == 0) {
            return false;
        }
        if(lastTV.getText().length() == 0) {
            return false;
        }
        if(emailTV.getText().length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Stops at the first empty required field in screen order, shows its message and focuses it.
     * For example, a filled first name with an empty last name gives the last-name dialog and
     * returns false. The second street line and the country are not checked.
     */
    private boolean areAllFieldsFilledIn() {
        if(firstTV.getText().length() == 0) {
            DialogUtilities.showOkDialog(context, R.string.edit_cc_empty_firstname);
            firstTV.requestFocus();
            return false;
        }
        if(lastTV.getText().length() == 0) {
            DialogUtilities.showOkDialog(context, R.string.edit_cc_empty_lastname);
            lastTV.requestFocus();
            return false;
        }
        if(emailTV.getText().length() == 0) {
            DialogUtilities.showOkDialog(context, R.string.account_information_empty_email);
            emailTV.requestFocus();
            return false;
        }
        if(streetTV.getText().length() == 0) {
            DialogUtilities.showOkDialog(context, R.string.edit_cc_empty_street);
            streetTV.requestFocus();
            return false;
        }
        if(cityTV.getText().length() == 0) {
            DialogUtilities.showOkDialog(context, R.string.edit_cc_empty_city);
            cityTV.requestFocus();
            return false;
        }
        if(stateTV.getText().length() == 0) {
            DialogUtilities.showOkDialog(context, R.string.edit_cc_empty_state);
            stateTV.requestFocus();
            return false;
        }
        if(zipTV.getText().length() == 0) {
            DialogUtilities.showOkDialog(context, R.string.edit_cc_empty_zip);
            zipTV.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Runs only after areAllFieldsFilledIn, so state and ZIP are non-empty here; state is checked
     * first, and only one dialog appears per tap.
     */
    private boolean validateInfo() {
        if(!ValidationUtilities.isValidUSState(stateTV.getText().toString())) {
            DialogUtilities.showOkDialog(context, R.string.edit_cc_invalid_state);
            stateTV.requestFocus();
            return false;
        }

        if(!ValidationUtilities.isValidUSZIP(zipTV.getText().toString())) {
            DialogUtilities.showOkDialog(context, R.string.edit_cc_invalid_zip);
            zipTV.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public void onResume() {
    	super.onResume();
        // Title and next-button text are set again on every resume.
        oobeFragmentHandler.setPageTitle(R.string.oobe_account_info_title);
    	oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
        oobeFragmentHandler.getNextButton().setText(R.string.oobe_next);
    }

    private void validateInput() {
    }

    @Override
    public void onNext() {
        if(!areAllFieldsFilledIn()) {
            return;
        }
        if(!validateInfo()) {
            return;
        }

        Address address = new Address();
        address.setAddressLine1(streetTV.getText().toString());
        address.setAddressLine2(street2TV.getText().toString());
        address.setCity(cityTV.getText().toString());
        address.setPostalCode(zipTV.getText().toString());
        State state = new State();
        state.setAbbreviation(stateTV.getText().toString());
        // Only an abbreviation is typed, so it also serves as the name; the country below does the
        // same.
        state.setName(state.getAbbreviation());
        address.setState(state);
        Country country = new Country();
        country.setAbbreviation(countryTV.getText().toString());
        country.setName(country.getAbbreviation());
        address.setCountry(country);

        // The names are set both on the address and on the customer itself.
        address.setFirstName(firstTV.getText().toString());
        address.setLastName(lastTV.getText().toString());

        // The address goes onto the customer before the server check, so it stays there even if
        // the server rejects it.
        accountInfo.setAddress(address);
        accountInfo.setFirstName(firstTV.getText().toString());
        accountInfo.setLastName(lastTV.getText().toString());

        // On the order-plan path the spinner stays on here and is turned off by the cart
        // callbacks; every other branch turns it off itself.
        oobeFragmentHandler.showProgressSpinner(true);

        accountServiceProvider.validateAddress(address, new ProviderCallbackHandlerUI<Boolean>(this) {

            @Override
            public void onSuccessUI(Boolean objects) {
                boolean isValidAddr = objects.booleanValue();
                if(isValidAddr){
                    // With the security-questions flag off, the flow goes straight to the cart;
                    // with it on, it goes to the security-question state.
                    if(!getResources().getBoolean(R.bool.enable_security_questions)) {
                        moveToOrderPlan();
                    } else {
                        oobeFragmentHandler.showProgressSpinner(false);
                        oobeFragmentHandler.setNewState(OOBEState.CREATE_SECURITY_QUESTION);
                    }
                }
                else{
                    oobeFragmentHandler.showProgressSpinner(false);
                    DialogUtilities.showOkDialog(context, R.string.edit_cc_missing_address);
                    return;
                }
            }

            @Override
            public void onFailureUI(ClientError error) {
                oobeFragmentHandler.showProgressSpinner(false);
                // The server's message is shown when there is one; otherwise a generic error
                // dialog is shown.
                if(error !=null && error.getMessage()!=null){
                    Dialog d = DialogUtilities.createOkDialog(getActivity(), R.string.account_join_general_error_title, error.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    d.show();
                }
                else{
                    Dialog d = DialogUtilities.createGenericDialog(getActivity(), R.string.account_join_general_error_title, R.string.account_join_general_error_description, R.string.generic_ok);
                    d.show();
                }
            }
        });
    }

    private void moveToOrderPlan(){
        // The customer is read from the cookie again, and the provider's current customer is used
        // only when the cookie holds none.
        accountInfo = oobeCookie.getCustomer();
        AccountServiceProvider accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
        if(accountInfo==null) {
            accountInfo = accountServiceProvider.getCurrentCustomer();
        }
        accountServiceProvider.getAccountCreationCart(accountInfo, new ProviderCallbackHandlerUI<Order>(this) {
            @Override
            public void onSuccessUI(Order order) {
                oobeFragmentHandler.showProgressSpinner(false);
                Customer customer = order.getCustomer();
                // Copies the address entered here onto the customer inside the returned order
                // before the order is stored in the cookie.
                customer.setAddress(accountInfo.getAddress());
                oobeCookie.setOrder(order);
                // Only a successful cart fetch leads on to the EULA state; failures stay on this
                // step and show a dialog.
                oobeFragmentHandler.setNewState(OOBEState.EULA);
            }

            @Override
            public void onFailureUI(ClientError error) {
                oobeFragmentHandler.showProgressSpinner(false);
                // The server's message is preferred; without one an unknown-error dialog is shown.
                if(error!=null && error.getMessage()!=null){
                    Dialog d = DialogUtilities.createOkDialog(context, R.string.account_join_general_error_title, error.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    d.show();
                }
                else{
                    DialogUtilities.showErrorDialog(context, R.string.error_unknown);
                }
            }
        });
    }

	@Override
    public void onPrevious() {
        // Back always goes to CREATE_NEW, whatever was entered.
        oobeFragmentHandler.setNewState(OOBEState.CREATE_NEW);
	}

	@Override
	public View getContentView() {
		return null;
	}

    @Override
    public void onEnter(Object args) {
    }

    @Override
    public void onLeave() {
    }

    @Override
    public void update() {
    }

}

/*
 * Lets the signed-in customer edit name, email, phone and postal address, and sends the changes to
 * the account service. Each resume fetches the customer, and the success callback stores it and
 * refills the fields through update(). Pressing apply runs the empty-field checks, then the format
 * checks, then builds a request that holds only the fields that differ from the stored customer.
 * In the control app the form is locked and back is blocked while the save runs, and a successful
 * save refills the form. In other apps a successful save ends the screen with RESULT_OK, and a
 * failed save shows a toast and ends it too.
 */
package com.brametor.android.core.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvelia.op.api.schema.Address;
import com.lanvelia.op.api.schema.Country;
import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.Phone;
import com.lanvelia.op.api.schema.State;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.android.core.util.ValidationUtilities;
import com.brametor.client.core.model.ClientError;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * The Activity for editing the customer's account information
 */
public class AccountInformationActivity extends ItsOnActivity
{
    private final static Logger LOG = LoggerFactory.getLogger(AccountInformationActivity.class);

    private Context context;
    /**
     * Last customer returned by the server and the baseline buildRequest compares the fields
     * against; it stays null until the first fetch succeeds.
     */
    private Customer customer;

    private EnhancedEditText firstTV;

    private EnhancedEditText lastTV;

    private EnhancedEditText emailTV;

    private EnhancedEditText phoneTV;

    private EnhancedEditText street;
    private EnhancedEditText street2;
    private EnhancedEditText city;

    private EnhancedEditText state;
    private EnhancedEditText zip;

    private EnhancedEditText country;

	private View applyButton;

	private String newPassword = null;
	/**
	 * Cleared when a save starts in the control app; while it is false, onBackPressed ignores back
	 * there. It starts true, so back works before any save.
	 */
	private boolean enableBack = true;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.account_information_edit);
        setActionBarTitle(R.string.account_information_title);

        firstTV = (EnhancedEditText) findViewById(R.id.account_info_firstname);
        firstTV.setTextChangedListener(new EnhancedEditText.TextChangedListener()
        {
            @Override
            public void onTextChanged()
            {
                validateInput();
            }
        });
        
        lastTV = (EnhancedEditText) findViewById(R.id.account_info_lastname);
        lastTV.setTextChangedListener(new EnhancedEditText.TextChangedListener()
        {
            @Override
            public void onTextChanged()
            {
                validateInput();
            }
        });

        emailTV = (EnhancedEditText) findViewById(R.id.account_info_email);
        emailTV.setTextChangedListener(new EnhancedEditText.TextChangedListener()
        {
            @Override
            public void onTextChanged()
            {
                validateInput();
            }
        });
        // Checks the email only when focus leaves a non-empty field, so a blank field is left to
        // areAllFieldsFilledIn at apply time; an invalid address gets a dialog, but the typed text
        // is kept.
        emailTV.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if ((!hasFocus) && (!emailTV.getText().toString().equals("")))
                    if (!ValidationUtilities.isValidEmailAddress(emailTV.getText().toString()))
                        DialogUtilities.showOkDialog(v.getContext(), R.string.account_information_invalid_email);
            }
        });

        phoneTV = (EnhancedEditText) findViewById(R.id.account_info_phone);
        phoneTV.setTextChangedListener(new EnhancedEditText.TextChangedListener()
        {
            @Override
            public void onTextChanged()
            {
                validateInput();
            }
        });
        // Same leave-focus check as the email field, using the phone validator; empty input is
        // skipped.
        phoneTV.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if ((!hasFocus) && (!phoneTV.getText().toString().equals("")))
                    if (!ValidationUtilities.isPhoneNumber(phoneTV.getText().toString()))
                        DialogUtilities.showOkDialog(v.getContext(), R.string.oobe_portnumber_phone_invalid);
            }
        });
        applyButton = findViewById(R.id.account_information_apply_button);
        applyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Empty-field checks run before format checks, so a blank field is reported as
                // missing rather than malformed; each check stops at the first problem and focuses
                // that field.
                if (!areAllFieldsFilledIn())
                {                	
                    return;
                }

                if (!validateInfo())
                {
                    return;
                }
                // In the control app the form is locked and back is blocked before the request is
                // even built, so the fields cannot be edited while the save is in flight.
                if (appSelector.getCurrentApp() == AppType.CONTROL_APP)
                {
                    enableControls(false);
                    enableBack = false;
                }
                // buildRequest returns null only when no customer has been loaded yet, and then
                // nothing is sent.
                final Customer customer = buildRequest();
                if (customer != null)
                {
                	if (appSelector.getCurrentApp() == AppType.CONTROL_APP)
                	{
                		// Only the control-app path checks connectivity first; with no network the
                		// controls are unlocked again and an error dialog is shown instead of
                		// sending.
                		if (Utilities.isNetworkAvailable(v.getContext()))
                		{
                    		// This callback stores the returned customer and refills the form, so
                    		// the screen stays open after a control-app save.
                    		accountServiceProvider.updateCustomerInfo(customer, new ProviderCallbackHandlerUIimplementation<Customer>());
                    		showProgress(true);		
                		}
                		else
                		{       
                		    enableControls(true);
                			Utilities.createNetWorkConnectionErrorDialog(AccountInformationActivity.this).show();
                		}
                	}
                	else
                	{
                		// Outside the control app the finishing callback is used, so the screen
                		// closes on both success and failure.
                		accountServiceProvider.updateCustomerInfo(customer, new ProviderCallbackHandlerUIFinishImplementation<Customer>());
                		showProgress(true);
                	}
                }
            }
        });
        
        street = (EnhancedEditText) findViewById(R.id.edit_address_street);
        street2 = (EnhancedEditText) findViewById(R.id.edit_address_street2);
        city = (EnhancedEditText) findViewById(R.id.edit_address_city);
        state = (EnhancedEditText) findViewById(R.id.edit_address_state);
        // Same leave-focus pattern for the state field, checked as a US state value; empty input
        // is skipped.
        state.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if ((!hasFocus) && (!state.getText().toString().equals("")))
                    if (!ValidationUtilities.isValidUSState(state.getText().toString()))
                        DialogUtilities.showOkDialog(v.getContext(), R.string.oobe_portnumber_state_invalid);
            }
        });
        zip = (EnhancedEditText) findViewById(R.id.edit_address_zip);
        // Same leave-focus pattern for the ZIP field, checked as a US ZIP; empty input is skipped.
        zip.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if ((!hasFocus) && (!zip.getText().toString().equals("")))
                    if (!ValidationUtilities.isValidUSZIP(zip.getText().toString()))
                        DialogUtilities.showOkDialog(v.getContext(), R.string.oobe_portnumber_zip_invalid);
            }
        });

        country = (EnhancedEditText) findViewById(R.id.edit_address_country);
        
        setPasswordProtected(false);
        Utilities.hideKeyBoard(this, firstTV);
    }
    
    /**
     * Callback for fetches and control-app saves: a non-null customer replaces the stored baseline
     * and update() copies it into the fields; a null result leaves the form as it is, and its
     * failure handler does nothing.
     */
    class ProviderCallbackHandlerUIimplementation<T> extends ProviderCallbackHandlerUI<Customer> 
    {
        @SuppressWarnings("unchecked")
        public ProviderCallbackHandlerUIimplementation()
        {
            super(AccountInformationActivity.this);
        }

        @Override
        public void onSuccessUI(Customer customer)
        {
            if (customer != null)
            {
                AccountInformationActivity.this.customer = customer;
                update();
            }
        }

        @Override
        public void onFailureUI(ClientError error)
        {
        	// Nothing to do on failure
        }
    }

    /**
     * Callback for saves outside the control app: success returns RESULT_OK to the caller and
     * closes the screen; failure shows an error toast, logs the error code and message, and closes
     * the screen without setting a result.
     */
    class ProviderCallbackHandlerUIFinishImplementation<T> extends ProviderCallbackHandlerUI<Customer> 
    {
        @SuppressWarnings("unchecked")
        public ProviderCallbackHandlerUIFinishImplementation()
        {
            super(AccountInformationActivity.this);
        }

        @Override
        public void onSuccessUI(Customer customer)
        {
    		setResult(RESULT_OK);
     		finish();
        }

        @Override
        public void onFailureUI(ClientError error)
        {
            ToastUtil.showCustomToast(context, R.string.account_information_edit_fail, CustomToast.ToastType.ERROR);
            LOG.error("Edit Profile failed with error: " + error.getErrorCode() + " " + error.getMessage());
        	finish();
        }
    }

    /**
     * Builds a partial Customer that carries the id and SaaS account id of the stored customer
     * plus only the fields whose text differs from it. For example, if only the last name changed
     * from Smith to Smyth, the request holds the two ids and lastName Smyth; first name, email,
     * phone and address are left unset.
     */
    private Customer buildRequest()
    {
        if (this.customer == null)
        {
            LOG.debug("Current customer is null ??");
            return null;
        }
        
        Customer customer = new Customer();
        customer.setId(this.customer.getId());
        customer.setSaasAccountId(this.customer.getSaasAccountId());

        String firstName = firstTV.getText().toString();
        String lastName = lastTV.getText().toString();
        String email = emailTV.getText().toString();
        String phone = phoneTV.getText().toString();

        String addressLine1 = street.getText().toString();
        String addressLine2 = street2.getText().toString();
        String cityString = city.getText().toString();
        String zipString = zip.getText().toString();
        String stateAbbr = state.getText().toString();
        String countryAbbr = country.getText().toString();
        
        if (!firstName.equals(this.customer.getFirstName()))
        {
            customer.setFirstName(firstName);
        }
        if (!lastName.equals(this.customer.getLastName()))
        {
            customer.setLastName(lastName);
        }
        // A changed email is also sent as the username, so the two always move together.
        if (!email.equals(this.customer.getEmailAddress()))
        {
            customer.setEmailAddress(email);
            customer.setUsername(email);
        }

        // When the stored customer has no phone, a new active phone built from the field is always
        // sent; when it has one, a new phone is sent only if the number differs.
        Phone changePhone = this.customer.getPhone();
        if (null != changePhone)
        {
	        if (!phone.equals(this.customer.getPhone().getPhoneNumber()))
	        {
	        	changePhone = new Phone();
	        	changePhone.setIsActive(true);
	        	changePhone.setPhoneNumber(phone);
	            customer.setPhone(changePhone);
	        }
        }
        else
        {
        	changePhone = new Phone();
        	changePhone.setIsActive(true);
        	changePhone.setPhoneNumber(phone);
            customer.setPhone(changePhone);
        }

        // need2Update records whether any address part differs. The address is attached only then,
        // and in full, because the unchanged parts are already set on it.
        boolean need2Update = false;
        // Starts from the stored customer's address, or from a new one when there is none. With a
        // new one every stored part is null, so each field, even an empty one, compares as
        // changed.
        Address address = this.customer.getAddress();
        if (address == null)
        {
            address = new Address();
        }
    	if (!addressLine1.equals(address.getAddressLine1()))
    	{
    		address.setAddressLine1(addressLine1);
    		need2Update = true;
    	}
        // The second street line is optional: a blank stored value and empty text count as equal,
        // so stored null with an empty field sends no update. The other parts use plain equals, so
        // an empty field against a stored null does count as a change.
        if (StringUtils.isBlank(address.getAddressLine2()))
        {
            if (addressLine2.length() > 0)
            {
                address.setAddressLine2(addressLine2);
                need2Update = true;
            }
        }
        else if (!addressLine2.equals(address.getAddressLine2()))
        {
            address.setAddressLine2(addressLine2);
            need2Update = true;
        }
    	if (!cityString.equals(address.getCity()))
    	{
    		address.setCity(cityString);
    		need2Update = true;
    	}
    	if (!zipString.equals(address.getPostalCode()))
    	{
    		address.setPostalCode(zipString);
    		need2Update = true;
    	}
    	// State and country are compared by abbreviation. When they are missing or differ, they
    	// are replaced by new objects that carry only the typed abbreviation.
    	if ((address.getState() == null) || !stateAbbr.equals(address.getState().getAbbreviation()))
    	{
    		State newState = new State();
    		newState.setAbbreviation(stateAbbr);
    		address.setState(newState);
    		need2Update = true;
    	}
    	if ((address.getCountry() == null) || !countryAbbr.equals(address.getCountry().getAbbreviation()))
    	{
    		Country newCountry = new Country();
    		newCountry.setAbbreviation(countryAbbr);
    		address.setCountry(newCountry);
    		need2Update = true;
    	}
    	if (need2Update)
    	{
    		customer.setAddress(address);
    	}

        return customer;
    }

    /**
     * Copies the stored customer into the fields. The phone and the second street line are set
     * only when present, so otherwise those fields keep their earlier text.
     */
    @Override
    public void update()
    {
        if (customer != null)
        {
            firstTV.setText(customer.getFirstName());
            lastTV.setText(customer.getLastName());
            emailTV.setText(customer.getEmailAddress());
            if (customer.getPhone() != null)
            {
            	phoneTV.setText(customer.getPhone().getPhoneNumber());
            }

            Address address = customer.getAddress();
            if (address != null)
            {
            	street.setText(address.getAddressLine1());
                String streetString2 = address.getAddressLine2();
                if (streetString2 != null)
                {
                    street2.setText(streetString2);
                }
            	city.setText(address.getCity());

            	state.setText(address.getState().getAbbreviation());
            	zip.setText(address.getPostalCode());

            	country.setText(address.getCountry().getAbbreviation());
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Each resume refetches the customer, and on success update() overwrites the fields, so
     * unsaved edits are replaced by the server's values.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // Get the updated customer info from the server
        accountServiceProvider.getCustomerInfo(new ProviderCallbackHandlerUIimplementation<Customer>(), true);
    }

    private void showProgress(final boolean show)
    {
        setProgressBarIndeterminateVisibility(show);
    }

    private boolean isInfoValid()
    {
        if (firstTV.getText().length() == 0)
            return false;
        if (lastTV.getText().length() == 0)
            return false;
        if (emailTV.getText().length() == 0)
            return false;
        if (phoneTV.getText().length() == 0)
            return false;
 
        return true;
    }

    /**
     * Checks the required fields in screen order: first name, last name, email, phone, street,
     * city, state and ZIP. The second street line and country may be empty. The first empty field
     * gets a dialog and focus, and the method returns false.
     */
    private boolean areAllFieldsFilledIn()
    {

        if (firstTV.getText().length() == 0)
        {
            DialogUtilities.showOkDialog(this, R.string.edit_cc_empty_firstname);
            firstTV.requestFocus();
            return false;
        }

        if (lastTV.getText().length() == 0)
        {
            DialogUtilities.showOkDialog(this, R.string.edit_cc_empty_lastname);
            lastTV.requestFocus();
            return false;
        }

        if (emailTV.getText().length() == 0)
        {
            DialogUtilities.showOkDialog(this, R.string.account_information_empty_email);
            emailTV.requestFocus();
            return false;
        }

        if (phoneTV.getText().length() == 0)
        {
            DialogUtilities.showOkDialog(this, R.string.account_information_empty_phone);
            phoneTV.requestFocus();
            return false;
        }

        if (street.getText().length() == 0)
        {
            DialogUtilities.showOkDialog(this, R.string.edit_cc_empty_street);
            street.requestFocus();
            return false;
        }
        
        if (city.getText().length() == 0)
        {
            DialogUtilities.showOkDialog(this, R.string.edit_cc_empty_city);
            city.requestFocus();
            return false;
        }
        
        if (state.getText().length() == 0)
        {
            DialogUtilities.showOkDialog(this, R.string.edit_cc_empty_state);
            state.requestFocus();
            return false;
        }

        if (zip.getText().length() == 0)
        {
            DialogUtilities.showOkDialog(this, R.string.edit_cc_empty_zip);
            zip.requestFocus();
            return false;
        }
        
        return true;
    }

    /**
     * Format checks in the order phone, email, state, ZIP; they assume areAllFieldsFilledIn has
     * passed and stop at the first failure, with a dialog and focus on that field.
     */
    private boolean validateInfo()
    {
        if (!ValidationUtilities.isPhoneNumber(phoneTV.getText().toString()))
        {
            DialogUtilities.showOkDialog(this, R.string.oobe_portnumber_phone_invalid);
            phoneTV.requestFocus();
            return false;
        }
        if (!ValidationUtilities.isValidEmailAddress(emailTV.getText().toString()))
        {
            DialogUtilities.showOkDialog(this, R.string.account_information_invalid_email);
            emailTV.requestFocus();
            return false;
        }
        if (!ValidationUtilities.isValidUSState(state.getText().toString()))
        {
            DialogUtilities.showOkDialog(this, R.string.edit_cc_invalid_state);
            state.requestFocus();
            return false;
        }
        if (!ValidationUtilities.isValidUSZIP(zip.getText().toString()))
        {
            DialogUtilities.showOkDialog(this, R.string.edit_cc_invalid_zip);
            zip.requestFocus();
            return false;
        }
        return true;
    }

    
    /**
     * Stores the new intent so later getIntent() calls return it instead of the intent that
     * started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent)
	{
		setIntent(intent);
		super.onNewIntent(intent);
	}

	/**
	 * Locks or unlocks all eleven inputs and the apply button together, to freeze the form while a
	 * control-app save runs.
	 */
	private void enableControls(boolean enable)
	{
		firstTV.setEnabled(enable);
		lastTV.setEnabled(enable);
		phoneTV.setEnabled(enable);
		street.setEnabled(enable);
		street2.setEnabled(enable);
		city.setEnabled(enable);
		state.setEnabled(enable);
		zip.setEnabled(enable);
		country.setEnabled(enable);
		applyButton.setEnabled(enable);
		emailTV.setEnabled(enable);
	}
    
    /**
     * In the control app back does nothing once a save has started, because enableBack is then
     * false; other apps always allow back.
     */
    @Override
    public void onBackPressed()
    {
        if (appSelector.getCurrentApp() == AppType.CONTROL_APP)
        {
            if (enableBack)
            {
                super.onBackPressed();
            }
        }
        else
        {
        super.onBackPressed();
        }
    }

    private void validateInput()
    {
    }

    // Sign-in check is the same as for the other account screens
    @Override
    protected void checkIsSignedIn()
    {
        super.checkIsSignedIn();
    }
}

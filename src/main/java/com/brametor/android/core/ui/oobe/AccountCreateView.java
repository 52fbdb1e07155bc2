/*
 * Shows a sign-up form for name, email, phone and postal address, and tells a FormHandler whether
 * the seven required text fields are all non-empty. createUI inflates the layout, binds the fields
 * and hooks each required field to one listener that reruns checkInfo. It then reads device
 * accounts, when GET_ACCOUNTS is granted, to prefill the email and guess first and last names from
 * its local part. getFormInputs packs the current text into a ParcelableAccountInformation, and
 * the show methods switch between the form, a spinner and a status message. Every other method
 * relies on createUI having bound the fields, which both constructors do.
 */
package com.brametor.android.core.ui.oobe;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brametor.android.api.ParcelableAccountInformation;
import com.brametor.android.api.ParcelableAddress;
import com.brametor.android.core.permissions.PermissionsHelper;
import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.util.AlertDialogBuilder;
import com.brametor.android.core.util.ServiceConnector;

import java.util.ArrayList;

import sa.ixsabex.app2.R;

@Deprecated
public class AccountCreateView extends FrameLayout {
    
    /**
     * Country written into every address built by getFormInputs, since the form has no country
     * field.
     */
    private static final String DEFAULT_COUNTRY = "US";

    private EnhancedEditText emailTV;

	private EnhancedEditText firstTV;

	private EnhancedEditText lastTV;

	private EnhancedEditText cityTV;

	private EnhancedEditText zipTV;

	private EnhancedEditText stateTV;

	private EnhancedEditText streetAddressTV;

    private ViewGroup formVG;

    private ViewGroup progressContainerVG;

    private View progress;

	private TextView statusTV;

	/**
	 * Receives completeness reports from checkInfo; it stays null until setHandler is called, so
	 * checks made during construction report to no one.
	 */
	private FormHandler handler;

    /**
     * Read only by getFormInputs; unlike the other fields it has no change listener and checkInfo
     * does not require it.
     */
    private TextView phoneTV;

    public AccountCreateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createUI(context);
    }

    /**
     * Shared by the seven required fields so that any edit re-evaluates the whole form. Although
     * it is declared after the first constructor, Java runs this initializer before the
     * constructor bodies, so it is already set when createUI registers it.
     */
    private EnhancedEditText.TextChangedListener createFieldsTextChangedListener = new EnhancedEditText.TextChangedListener() {

        @Override
        public void onTextChanged() {
            checkInfo();
        }
    };

    public AccountCreateView(Context context) {
        super(context);
        createUI(context);
    }

    /**
     * The wait text is set even when inProgress is false, and statusTV's own visibility is left as
     * it was. While in progress the container and spinner show and the form is removed; otherwise
     * the container is removed, the spinner goes INVISIBLE and the form returns.
     */
    public void showProgress(boolean inProgress) {
    	statusTV.setText(R.string.new_account_wait);
    	
        progressContainerVG.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        progress.setVisibility(inProgress ? View.VISIBLE : View.INVISIBLE);
        formVG.setVisibility(inProgress ? View.GONE : View.VISIBLE);
    }

    /**
     * The progress container stays visible only to hold the success text, with the spinner and
     * form gone.
     */
    public void showSuccess() {
    	statusTV.setText(R.string.new_account_success);
    	statusTV.setVisibility(View.VISIBLE);

        progressContainerVG.setVisibility(View.VISIBLE);
        formVG.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Only stops the spinner and shows the message; a form hidden by showProgress(true) stays
     * hidden.
     */
    public void showError(String errorMsg) {
    	statusTV.setText(errorMsg);
    	statusTV.setVisibility(View.VISIBLE);

    	progress.setVisibility(View.GONE);
    }

    public void setHandler(FormHandler handler) {
        this.handler = handler;
    }

    /**
     * Lengths are tested without trimming, so a field holding only spaces counts as filled. The
     * result is returned and also pushed to the handler when one is set.
     */
    public boolean checkInfo() {
        boolean tinfo = firstTV.getText().length() > 0;
        boolean linfo = lastTV.getText().length() > 0;
        boolean einfo = emailTV.getText().length() > 0;
        boolean sinfo = streetAddressTV.getText().length() > 0;
        boolean cinfo = cityTV.getText().length() > 0;
        boolean sinfo2 = stateTV.getText().length() > 0;
        boolean zinfo = zipTV.getText().length() > 0;

        boolean allInfo = tinfo && linfo && einfo && sinfo && cinfo && sinfo2 && zinfo;

        if (handler != null) {
            handler.onCheckInfoRequired(allInfo);
        }

        return allInfo;
    }

    public void createAccount(final ServiceConnector service) {
        getFormInputs();

        showProgress(true);
    }

	/**
	 * Builds a new object on each call from the current text, so empty fields become empty
	 * strings; the type is always AUTO_PAY and the country always DEFAULT_COUNTRY.
	 */
	public ParcelableAccountInformation getFormInputs() {
		ParcelableAccountInformation account = new ParcelableAccountInformation();
        account.setFirstName(firstTV.getText().toString());
        account.setLastName(lastTV.getText().toString());
        account.setEmailAddress(emailTV.getText().toString());
        account.setPrimaryPhoneNumber(phoneTV.getText().toString());
        account.setType(ParcelableAccountInformation.AccountType.AUTO_PAY);
        ParcelableAddress address = new ParcelableAddress();
        address.setStreetAddress(streetAddressTV.getText().toString());
        address.setCity(cityTV.getText().toString());
        address.setStateOrProvince(stateTV.getText().toString());
        address.setPostalCode(zipTV.getText().toString());
        address.setCountry(DEFAULT_COUNTRY);
        account.setContactAddress(address);
		return account;
	}

    private void createUI(final Context context) {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.account_create_view, this,
                true);
        progress = findViewById(R.id.my_account_create_progress);

        firstTV = ((EnhancedEditText) findViewById(R.id.my_account_create_firstname));
        lastTV = ((EnhancedEditText) findViewById(R.id.my_account_create_lastname));
        emailTV = ((EnhancedEditText) findViewById(R.id.my_account_create_email));
        phoneTV = ((TextView) findViewById(R.id.my_account_create_phone));

        statusTV = (TextView) findViewById(R.id.status);

        streetAddressTV = ((EnhancedEditText) findViewById(R.id.edit_address_street));
        cityTV = ((EnhancedEditText) findViewById(R.id.edit_address_city));
        stateTV = ((EnhancedEditText) findViewById(R.id.edit_address_state));
        zipTV = ((EnhancedEditText) findViewById(R.id.edit_address_zip));

        this.firstTV.setTextChangedListener(createFieldsTextChangedListener);
        this.lastTV.setTextChangedListener(createFieldsTextChangedListener);
        this.emailTV.setTextChangedListener(createFieldsTextChangedListener);
        this.streetAddressTV.setTextChangedListener(createFieldsTextChangedListener);
        this.cityTV.setTextChangedListener(createFieldsTextChangedListener);
        this.stateTV.setTextChangedListener(createFieldsTextChangedListener);
        this.zipTV.setTextChangedListener(createFieldsTextChangedListener);

        progressContainerVG = (ViewGroup) findViewById(R.id.account_create_progress_container);
        formVG = (ViewGroup) findViewById(R.id.my_account_create_form);


        checkInfo();

        // We should check for permission first, then just call the following method.
        PermissionsHelper ph = new PermissionsHelper(context, new String[] { Manifest.permission.GET_ACCOUNTS });
        // With the permission already held the fields are filled at once; otherwise filling waits
        // for the request, and a refusal still runs fillAddressField without account access, so
        // the name guess and email selector setup happen either way.
        if (ph.testPermissions()) {
            fillAddressField(context, true);
        } else {
            ph.requirePermissions(AccountCreateView.class.getSimpleName(), new PermissionsHelper.PermsResult() {
                @Override public void requestComplete(boolean success, String[] permissions, String[] grantResults) {
                    if (success) {
                        fillAddressField(context, true);
                    } else {
                        // Permissions weren't granted, continue on
                        fillAddressField(context, false);
                    }
                }
            });
        }
    }

    private void fillAddressField(final Context context, boolean havePermissionToReadEmailAddresses) {
        // Attempt to guess the appropriate email field
        final AccountManager accountManager = AccountManager.get(context);
        // Without the permission both arrays are empty, so the email stays as typed and the
        // selector is hidden below.
        Account[] emailAccounts = havePermissionToReadEmailAddresses ? accountManager.getAccounts() : new Account[] {};
        Account[] googleAccounts = havePermissionToReadEmailAddresses ? accountManager.getAccountsByType("com.google") : new Account[] {};
        if (googleAccounts.length > 0) {
            emailTV.setText(googleAccounts[0].name);
        }
        else if (emailAccounts.length > 0) {
            emailTV.setText(emailAccounts[0].name);
        }
        
        autoFillup();
        
        // Setup the other emails
        final View otherEmailAddress = findViewById(R.id.my_account_select_email);

        // Built from all accounts, not only Google ones; the "other" entry is appended last, so
        // two addresses give three dialog items.
        final ArrayList<String> emails = getAccountEmails(emailAccounts);
        if (emails.size() > 0) {
        	emails.add(context.getText(R.string.new_account_other).toString());
            final CharSequence[] items = emails.toArray(new CharSequence[emails.size()]);

            otherEmailAddress.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(context);
                    builder.setTitle(context.getText(R.string.new_account_select_title));
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Indexes below the last pick that address, and the last index is the
                            // "other" entry, which clears the email; with three items, 0 and 1
                            // fill the email and 2 clears it. Names are then regenerated, so a
                            // cleared email leaves the first name empty.
                            if (which < items.length-1) {
                                emailTV.setText(items[which]);
                            } else {
                                emailTV.setText("");
                            }

                            autoFillup();
                        }
                    });
                    builder.create().show();
                }
            });
            otherEmailAddress.setVisibility(View.VISIBLE);
        }
        else {
            otherEmailAddress.setVisibility(View.GONE);
        }
    }

    private void autoFillup() {
        String currentEmail = emailTV.getText().toString();

        // clear the name fields before filling them from the email
        firstTV.setText("");
        lastTV.setText("");

        String[] emailParts = currentEmail.split("@");

        // check the first part of email for username to fill in first and last names
        if (emailParts.length > 1) {
            currentEmail = emailParts[0];
        }

        // split up email into first and last name with seperators of ',' '-' '.'
        String[] userParts = parseUsername(currentEmail);

        if (userParts.length > 1) {
            String fName = userParts[0];
            String lName = userParts[1];
            firstTV.setText(fName);
            lastTV.setText(lName);
        }
        else {
            firstTV.setText(currentEmail);
        }

        checkInfo();
    }

	/**
	 * Keeps account names containing "@" in account order, duplicates included.
	 */
	private ArrayList<String> getAccountEmails(Account[] accounts) {
		ArrayList<String> emails = new ArrayList<String>();

		for (int i = 0; i < accounts.length; i++) {
			String name = accounts[i].name;
			if (name.contains("@")) {
				emails.add(name);
			}
		}

		return emails;
	}
	
	/**
	 * The limit of 2 splits only at the first '.', ',' or '-', so a.b-c gives a and b-c, and a
	 * leading separator yields an empty first part.
	 */
	private String[] parseUsername(String email){
		// compile reg-ex to split up user-name of email in first and last name
		return email.split("[.,-]", 2);
	}
	
	
    /**
     * onCheckInfoRequired receives true only when all seven required fields are non-empty.
     */
    public interface FormHandler {

        public void onCheckInfoRequired(boolean allInfo);

    }
}

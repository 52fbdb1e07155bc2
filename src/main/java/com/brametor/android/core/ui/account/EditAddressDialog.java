/*
 * Runs a dialog that either edits an address in text fields or picks one from a list of possible
 * addresses, then reports the choice to an `EditAddressDialogHandler`. `onCreate` only builds the
 * views and listeners. `onStart` reads what `setAddress`, `setAddressId` and
 * `setPossibleAddresses` stored, so those setters must be called before the dialog is shown. In
 * edit mode, text-change listeners enable Apply only while street, city, state, zip and country
 * are all non-empty. The existing-address mode enables Apply unconditionally. Apply sends either a
 * new address built from the fields or the selected list entry, then dismisses.
 */
package com.brametor.android.core.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.brametor.android.api.ParcelableAddress;
import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.util.Utilities;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class EditAddressDialog extends Dialog {
    private static final Logger LOG = LoggerFactory.getLogger("EditAddressDialog");

    private View updateButton;

    private List<ParcelableAddress> possibleAddresses;
    private ParcelableAddress address;
    /**
     * Used in `onStart` to find the address among `possibleAddresses` when no address was set
     * directly. It is also copied into the built address only when apply-to-all is checked.
     */
    private Long addressId;

    private EditAddressDialogHandler handler;

    private RadioGroup editChoices;
    private Spinner addressSpinner;
    private ArrayAdapter<String> addressAdapter;
    /**
     * Spinner position, used as an index into `possibleAddresses`. That works because `onStart`
     * fills the adapter in list order. It starts at 0, so the first entry is used if the selection
     * listener has not fired.
     */
    private int possibleAddressIndex = 0;

    private EnhancedEditText street;
    private EnhancedEditText street2;
    private EnhancedEditText city;
    private EnhancedEditText state;
    private EnhancedEditText zip;
    private EnhancedEditText country;
    private CheckBox applyToAllCB;

    /**
     * `handler` may be null; Apply then just dismisses without reporting anything.
     */
    public EditAddressDialog(Context context, EditAddressDialogHandler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_address);

        setTitle(R.string.edit_address_title);

        final ViewGroup editContainer = findViewById(R.id.edit_address_edit_container);
        editContainer.setVisibility(View.VISIBLE);

        addressSpinner = findViewById(R.id.edit_address_select_existing);
        // Hidden at start because the edit radio button is checked by default, showing the text
        // fields instead.
        addressSpinner.setVisibility(View.GONE);
        addressAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
        addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        addressSpinner.setAdapter(addressAdapter);
        addressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                possibleAddressIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final RadioButton rbEdit = findViewById(R.id.edit_address_edit);
        rbEdit.setChecked(true);
        rbEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editContainer.setVisibility(View.VISIBLE);
                addressSpinner.setVisibility(View.GONE);
                updateOkButtonState();
            }
        });
        final RadioButton rbExisting = findViewById(R.id.edit_address_existing);
        rbExisting.setChecked(false);
        rbExisting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editContainer.setVisibility(View.GONE);
                addressSpinner.setVisibility(View.VISIBLE);
                // Choosing an existing address needs no field input, so Apply is enabled without
                // checking the fields.
                updateButton.setEnabled(true);
            }
        });

        editChoices = (RadioGroup)findViewById(R.id.edit_address_edit_choices);

        findViewById(R.id.edit_address_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        updateButton = findViewById(R.id.edit_address_apply_button);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    if (rbEdit.isChecked()) {
                        ParcelableAddress address = getAddress();
                        handler.onEdit(address);
                    } else {
                        // Reads the list entry itself, not a copy, at the last selected spinner
                        // position.
                        ParcelableAddress address = possibleAddresses.get(possibleAddressIndex);
                        handler.onUseExisting(address);
                    }
                }
                // Runs whether or not a handler was set, so Apply always closes the dialog.
                dismiss();
            }
        });

        street = (EnhancedEditText) findViewById(R.id.edit_address_street);
        street.setTextChangedListener(new EnhancedEditText.TextChangedListener() {
            @Override
            public void onTextChanged() {
                updateOkButtonState();
            }
        });
        // `street2` gets no listener: it is optional and never affects whether Apply is enabled.
        street2 = (EnhancedEditText) findViewById(R.id.edit_address_street2);
        city = (EnhancedEditText) findViewById(R.id.edit_address_city);
        city.setTextChangedListener(new EnhancedEditText.TextChangedListener() {
            @Override
            public void onTextChanged() {
                updateOkButtonState();
            }
        });
        state = (EnhancedEditText) findViewById(R.id.edit_address_state);
        state.setTextChangedListener(new EnhancedEditText.TextChangedListener() {
            @Override
            public void onTextChanged() {
                updateOkButtonState();
            }
        });
        zip = (EnhancedEditText) findViewById(R.id.edit_address_zip);
        zip.setTextChangedListener(new EnhancedEditText.TextChangedListener() {
            @Override
            public void onTextChanged() {
                updateOkButtonState();
            }
        });
        country = (EnhancedEditText) findViewById(R.id.edit_address_country);
        country.setTextChangedListener(new EnhancedEditText.TextChangedListener() {
            @Override
            public void onTextChanged() {
                updateOkButtonState();
            }
        });
        applyToAllCB = (CheckBox) findViewById(R.id.edit_address_apply_to_all);
    }

    @Override
    protected void onStart() {
        // A directly set address wins. Otherwise `addressId` is matched against each possible
        // address's id. Example: id 7 with list ids 3 and 7 picks the second entry. With no match
        // the error is logged and the fields keep their current text.
        ParcelableAddress address = this.address;
        if (address == null) {
            if (addressId != null) {
                if (possibleAddresses != null) {
                    for (ParcelableAddress a : possibleAddresses) {
                        if (addressId.equals(a.getId())) {
                            address = a;
                            break;
                        }
                    }
                } else {
                    LOG.error("No possible addresses");
                }
            } else {
                LOG.error("AddressId expected but null");
            }
        }

        if (address != null) {
            street.setText(address.getStreetAddress());
            // street2 is optional
            String street2 = address.getStreetAddress2();
            if (street2 != null) {
                this.street2.setText(street2);
            }
            city.setText(address.getCity());
            state.setText(address.getStateOrProvince());
            zip.setText(address.getPostalCode());
            country.setText(address.getCountry());
        } else {
            LOG.error("Unknown AddressId: {}", addressId);
        }
        // With an empty or null list, the mode radio group is hidden, leaving editing as the only
        // choice.
        if (possibleAddresses == null || possibleAddresses.size() < 1) {
            editChoices.setVisibility(View.GONE);
        } else {
            editChoices.setVisibility(View.VISIBLE);
            // Cleared before refilling, so showing the dialog again does not duplicate spinner
            // entries.
            addressAdapter.clear();
            for (ParcelableAddress a : possibleAddresses) {
                String text = Utilities.formAddressDisplayString(a);
                addressAdapter.add(text);
            }
            addressAdapter.notifyDataSetChanged();
        }
        super.onStart();
    }

    private ParcelableAddress getAddress() {
        ParcelableAddress a = new ParcelableAddress();
        // The id is carried only when apply-to-all is checked; otherwise the new address has a
        // null id.
        Long addrId = applyToAllCB.isChecked() ? addressId : null;
        a.setId(addrId);
        a.setStreetAddress(street.getText().toString());
        // street 2 is optional
        if (street2.getText().length() > 0) {
            a.setStreetAddress2(street2.getText().toString());
        }
        a.setCity(city.getText().toString());
        a.setStateOrProvince(state.getText().toString());
        a.setPostalCode(zip.getText().toString());
        a.setCountry(country.getText().toString());
        return a;
    }

    private void updateOkButtonState() {
        updateButton.setEnabled(areAllFieldsFilledIn());
    }

    /**
     * Checks the five required fields in order and returns false at the first empty one; `street2`
     * is not checked.
     */
    private boolean areAllFieldsFilledIn() {
        if (street.getText().length() == 0) {
            return false;
        }
        if (city.getText().length() == 0) {
            return false;
        }
        if (state.getText().length() == 0) {
            return false;
        }
        if (zip.getText().length() == 0) {
            return false;
        }
        if (country.getText().length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * `onEdit` receives a newly built address from the fields. `onUseExisting` receives the chosen
     * element of the list passed to `setPossibleAddresses`.
     */
    public interface EditAddressDialogHandler {
        public void onEdit(ParcelableAddress address);
        public void onUseExisting(ParcelableAddress address);
    }

    public void setAddress(ParcelableAddress address) {
        this.address = address;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public void setPossibleAddresses(List<ParcelableAddress> possibleAddresses) {
        this.possibleAddresses = possibleAddresses;
    }

}

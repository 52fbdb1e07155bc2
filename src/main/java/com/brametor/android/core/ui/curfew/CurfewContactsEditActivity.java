/*
 * Lets a user choose who may call or text a subscriber during a curfew: no one, every contact, or
 * a hand-picked list. The curfew and subscriber arrive as intent extras, and the radio group
 * decides which controls are visible. The nested dialog adds, edits and removes entries directly
 * in the activity's allowedContacts list, then redraws the list view. Done writes the chosen mode
 * and its settings back into the curfew and returns it under "CURFEW" with RESULT_OK. Back returns
 * RESULT_CANCELED with no data.
 */
package com.brametor.android.core.ui.curfew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.brametor.android.api.ParcelableContactInfo;
import com.brametor.android.api.ParcelableCurfew;
import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.core.permissions.PermissionsHelper;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class CurfewContactsEditActivity extends ItsOnActivity {

    private static final Logger LOG = LoggerFactory.getLogger(CurfewContactsEditActivity.class);

    private TextView subscriberName;
    private RadioGroup radioGroup;
    /**
     * Curfew taken from the "CURFEW" extra; it is only changed by the Done handler, which hands
     * the same object back in the result intent.
     */
    private ParcelableCurfew curfew;
    /**
     * Backing list for the adapter and the list view, taken from the curfew at start. The dialog
     * mutates it through host(), and Done stores it back on the curfew only in specific-list mode.
     */
    private List<ParcelableContactInfo> allowedContacts;
    private ListView listView;

    /**
     * Request code the dialog passes when it starts the contact picker, and checks again in its
     * onActivityResult.
     */
    private static final int PICK_CONTACT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPermissionProtected(true);

        setContentView(R.layout.curfew_contacts_edit);

        final Intent startIntent = getIntent();
        // Both the "CURFEW" and "SUBSCRIBER" extras are required; there is no null check, so a
        // missing curfew throws on the next line.
        curfew = startIntent.getParcelableExtra(
                "CURFEW");
        allowedContacts = curfew.getAllowedContacts();

        final ParcelableSubscriber subscriber = (ParcelableSubscriber)startIntent.getParcelableExtra(
                "SUBSCRIBER");
        subscriberName = findViewById(R.id.subscriber_name);
        subscriberName.setText(subscriber.getNickName());
        setActionBarTitle(R.string.curfew_edit_title);

        final CheckBox allowContactsVoice = findViewById(R.id.curfew_allow_contacts_calls);
        final CheckBox allowContactsSms = findViewById(R.id.curfew_allow_contacts_texts);

        radioGroup = findViewById(R.id.curfew_contacts_radiogroup);
        // Re-runs setViewStates on every mode switch, so only the controls for the selected mode
        // stay visible.
        radioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        setViewStates(checkedId);

                    }
                });

        // The restriction type picks the starting mode, and any type other than the two named
        // falls through to "no one". setViewStates is called directly because RadioGroup.check
        // skips the listener when that button is already checked.
        if (curfew.getTelephonyRestrictionType() == ParcelableCurfew.TelephonyRestrictionType.ALLOW_ALL_CONTACTS) {
            setViewStates(R.id.radio_allow_contacts);
            radioGroup.check(R.id.radio_allow_contacts);
            // Only the all-contacts mode restores these checkboxes; in other modes they keep their
            // layout defaults.
            allowContactsVoice.setChecked(curfew.isAllowContactsVoice());
            allowContactsSms.setChecked(curfew.isAllowContactsSms());
        } else if (curfew.getTelephonyRestrictionType() == ParcelableCurfew.TelephonyRestrictionType.ALLOW_LIST) {
            setViewStates(R.id.radio_allow_specific);
            radioGroup.check(R.id.radio_allow_specific);
        } else {
            setViewStates(R.id.radio_allow_no_one);
            radioGroup.check(R.id.radio_allow_no_one);
        }

        Button addContactButton = findViewById(R.id.curfew_add_contact_button);
        addContactButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No contact is set, so the dialog opens in add mode with empty fields and
                        // Delete disabled.
                        new AddEditCurfewContactDialog().show(getSupportFragmentManager(), "AddContactDialog");
                    }
                });

        listView = findViewById(R.id.curfew_allowed_contacts_listview);
        // list adapter that shows the name and MDN from the contacts list
        ArrayAdapter<ParcelableContactInfo> stringArrayAdapter =
                new ArrayAdapter<ParcelableContactInfo>(this,
                        R.layout.curfew_allowed_contact_list_item, allowedContacts) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        if (convertView == null) {
                            convertView =
                                    LayoutInflater.from(parent.getContext()).inflate(
                                            R.layout.curfew_allowed_contact_list_item, parent, false);
                        }

                        // Reads allowedContacts rather than the adapter's own copy of the items,
                        // so entries the dialog adds or removes show up once invalidateViews runs.
                        // Example row text: "Ann - " followed by her number as formatted by
                        // PhoneNumberUtilities.
                        ParcelableContactInfo contactInfo = allowedContacts.get(position);
                        String contactDisplayText = contactInfo.getContactName() + " - " +
                                                            PhoneNumberUtilities.getFormattedNationalNumber(contactInfo.getMdn());

                        ((TextView) convertView.findViewById(
                                R.id.curfew_contacts_item_text)).setText(contactDisplayText);

                        View voice = convertView.findViewById(R.id.curfew_voice_icon);
                        // INVISIBLE rather than GONE keeps the icon slots, so rows with and
                        // without an icon stay aligned.
                        voice.setVisibility(contactInfo.isAllowVoice() ? View.VISIBLE : View.INVISIBLE);

                        View messaging = convertView.findViewById(R.id.curfew_messaging_icon);
                        messaging.setVisibility(contactInfo.isAllowSms() ? View.VISIBLE : View.INVISIBLE);

                        return convertView;
                    }
                };
        listView.setAdapter(stringArrayAdapter);

        // bring up the edit dialog when list item clicked
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ParcelableContactInfo contactInfo = allowedContacts.get(position);
                AddEditCurfewContactDialog addEditCurfewContactDialog = new AddEditCurfewContactDialog();
                // Passing the tapped entry puts the dialog in edit mode, where the name and number
                // fields are locked.
                addEditCurfewContactDialog.setContact(contactInfo);
                addEditCurfewContactDialog.show(getSupportFragmentManager(), "AddContactDialog");
            }
        });

        Button doneButton = findViewById(R.id.curfew_save);
        final Context context = this;
        doneButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each mode resets the fields the other modes use, so the returned curfew
                        // never mixes global contact flags with a specific list. If no button
                        // matched, the curfew goes back unchanged.
                        int checkedId = radioGroup.getCheckedRadioButtonId();
                        if (checkedId == R.id.radio_allow_no_one) {
                            curfew.setAllowContactsVoice(false);
                            curfew.setAllowContactsSms(false);
                            ArrayList<ParcelableContactInfo> noContacts = new ArrayList<ParcelableContactInfo>();
                            curfew.setAllowedContacts(noContacts);
                            curfew.setTelephonyRestrictionType(ParcelableCurfew.TelephonyRestrictionType.ALLOW_NONE);
                        } else if (checkedId ==  R.id.radio_allow_contacts) {
                            boolean smsChecked = allowContactsSms.isChecked();
                            boolean voiceChecked = allowContactsVoice.isChecked();
                            // All-contacts mode needs at least one of calls or texts; returning
                            // here keeps the screen open after the error toast.
                            if (!smsChecked && !voiceChecked) {
                                ToastUtil.showCustomToast(context, R.string.curfew_must_allow, CustomToast.ToastType.ERROR);
                                return;
                            }
                            curfew.setAllowContactsVoice(voiceChecked);
                            curfew.setAllowContactsSms(smsChecked);
                            ArrayList<ParcelableContactInfo> noContacts = new ArrayList<ParcelableContactInfo>();
                            curfew.setAllowedContacts(noContacts);
                            curfew.setTelephonyRestrictionType(ParcelableCurfew.TelephonyRestrictionType.ALLOW_ALL_CONTACTS);
                        } else if (checkedId ==  R.id.radio_allow_specific) {
                            // Specific-list mode clears the global flags, because permissions then
                            // live on each ParcelableContactInfo entry.
                            curfew.setAllowContactsVoice(false);
                            curfew.setAllowContactsSms(false);
                            curfew.setAllowedContacts(allowedContacts);
                            curfew.setTelephonyRestrictionType(ParcelableCurfew.TelephonyRestrictionType.ALLOW_LIST);
                        }
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("CURFEW", curfew);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                });
    }

    /**
     * Maps a radio button id to which controls are shown; hidden controls are GONE, so they take
     * no layout space. An id that matches none of the three buttons changes nothing.
     */
    private void  setViewStates(int radioGroupButtonID) {
        if (radioGroupButtonID == R.id.radio_allow_no_one) {
            hideViews(R.id.curfew_allow_contacts_calls, R.id.curfew_allow_contacts_texts, R.id.list_header, R.id.curfew_allowed_contacts_listview,R.id.curfew_add_contact_button);
        } else if (radioGroupButtonID == R.id.radio_allow_contacts) {
            hideViews(R.id.list_header, R.id.curfew_allowed_contacts_listview,R.id.curfew_add_contact_button);
            showViews(R.id.curfew_allow_contacts_calls, R.id.curfew_allow_contacts_texts);
        } else if (radioGroupButtonID == R.id.radio_allow_specific) {
            showViews(R.id.list_header, R.id.curfew_allowed_contacts_listview, R.id.curfew_add_contact_button);
            hideViews(R.id.curfew_allow_contacts_calls, R.id.curfew_allow_contacts_texts);
        }
    }

    /**
     * Looks ids up in the activity's content view, so every id passed must exist in
     * curfew_contacts_edit or setVisibility throws on null.
     */
    private void showViews(int... ids) {
        for(int i = 0; i < ids.length; i++ ) {
            View v = findViewById(ids[i]);
            v.setVisibility(View.VISIBLE);
        }
    }

    private void hideViews(int... ids) {
        for(int i = 0; i < ids.length; i++ ) {
            View v = findViewById(ids[i]);
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Dialog for adding or editing one allowed contact. It runs in add mode unless setContact is
     * called before show, and it writes its changes straight into the host activity's
     * allowedContacts.
     */
    public static class AddEditCurfewContactDialog extends DialogFragment {
        private EditText contactNumber;
        private EditText contactName;
        private TextInputLayout textInputContactNumberLayout;
        private TextInputLayout textInputContactNameLayout;
        private CheckBox allowContactVoice;
        private CheckBox allowContactSms;

        private PermissionsHelper permissionsHelper;

        private ParcelableContactInfo contact;

        private boolean isLayoutInflated = true;

        public AddEditCurfewContactDialog() {
        }

        /** The contacts screen this dialog edits (a fragment must be static, so it reaches its screen this way). */
        private CurfewContactsEditActivity host() {
            // requireActivity throws if the fragment is detached, and the cast assumes the host is
            // always CurfewContactsEditActivity.
            return (CurfewContactsEditActivity) requireActivity();
        }

        public void setContact(ParcelableContactInfo value) {
            contact = value;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // The title feature has to be requested before any content is attached to the dialog
            // window, so this runs before the layout is inflated.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            View v = inflater.inflate(R.layout.curfew_exceptions, null);
            // Checks and requests READ_CONTACTS on behalf of the host activity; the phonebook tap
            // and onActivityResult both use it.
            permissionsHelper = new PermissionsHelper(host(), new String[]{"android.permission.READ_CONTACTS"});

            if (v == null) {
                isLayoutInflated = false;
                return null;
            }
            Button saveButton = (Button)v.findViewById(R.id.exceptions_save);
            Button deleteButton = (Button)v.findViewById(R.id.exceptions_delete);
            Button cancelButton = (Button)v.findViewById(R.id.exceptions_cancel);
            View phonebookIcon = v.findViewById(R.id.icon_phonebook);
            phonebookIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With READ_CONTACTS already granted, the picker opens at once; otherwise
                        // it opens only from the callback if the user grants the permission.
                        if (permissionsHelper.testPermissions()) {
                            LOG.info("Read Contacts Permission OK, proceed");
                            pickContact();
                        } else {
                            LOG.info("Need Read Contacts Permission, start request");
                            permissionsHelper.requirePermissions(host().getClass().getSimpleName(), new PermissionsHelper.PermsResult() {
                                @Override
                                public void requestComplete(boolean ok, String[] permissions, String[] prompts) {
                                    if (ok) {
                                        LOG.info("Read Contacts Permission has been granted by user");
                                        pickContact();
                                    } else {
                                        LOG.info("Read Contacts Permission has been denied by user. Skip picking contact");
                                    }
                                }
                            });
                        }
                    }

                    // This is the actual pick code, should be invoked only when we have permission
                    private void pickContact() {
                        // Asks any app that can pick a phone entry to return one. The result comes
                        // back to this fragment's onActivityResult with PICK_CONTACT.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                        startActivityForResult(intent, PICK_CONTACT);
                    }
                });

            contactNumber = (EditText) v.findViewById(R.id.curfew_exceptions_contact_number);
            contactName = (EditText) v.findViewById(R.id.curfew_exceptions_contact_name);
            textInputContactNameLayout = (TextInputLayout) v.findViewById(R.id.input_layout_curfew_exceptions_contact_name);
            textInputContactNumberLayout = (TextInputLayout) v.findViewById(R.id.input_layout_curfew_exceptions_contact_number);
            allowContactSms = (CheckBox) v.findViewById(R.id.curfew_allow_texts_specific);
            allowContactVoice = (CheckBox) v.findViewById(R.id.curfew_allow_calls_specific);

            saveButton.setOnClickListener (
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: a non-empty name, then at least 10 characters after
                        // trimMdn, then at least one of texts or calls. Only the first failing
                        // check reports an error. Example: "555-1234" becomes "5551234", which has
                        // 7 characters and fails the number check.
                        boolean smsChecked = allowContactSms.isChecked();
                        boolean voiceChecked = allowContactVoice.isChecked();
                        String number = trimMdn(contactNumber.getText().toString());
                        if (contactName.getText().length() == 0) {
                            Utilities.setErrorTextInput(textInputContactNameLayout, contactName,
                                    getString(R.string.curfew_must_enter_contact_name));
                        } else if (number.length() < 10) {
                            Utilities.setErrorTextInput(textInputContactNumberLayout, contactNumber,
                                    getString(R.string.curfew_contact_number_invalid));
                        } else if (!smsChecked && !voiceChecked) {
                            ToastUtil.showCustomToast(getActivity(), R.string.curfew_must_allow, CustomToast.ToastType.ERROR);
                        } else {
                            ParcelableContactInfo contactInfo = new ParcelableContactInfo();
                            contactInfo.setContactName(contactName.getText().toString());
                            // The stored MDN is the trimmed form, so "+1 (555) 123-4567" is saved
                            // as "5551234567".
                            contactInfo.setMdn(number);
                            contactInfo.setAllowSms(allowContactSms.isChecked());
                            contactInfo.setAllowVoice(allowContactVoice.isChecked());
                            // remove this entry if it already exist in the list
                            removeContactFromCurfew(number);
                            // and now add it to the list
                            host().allowedContacts.add(contactInfo);
                            // The adapter shares this list, so redrawing the views is enough to
                            // show the change.
                            host().listView.invalidateViews();
                            dismiss();
                        }
                    }
                });

            // In edit mode the name and number are locked and the phonebook icon is hidden, so
            // only the call and text flags can change. The number Delete uses is then the stored
            // MDN.
            if (contact == null) {
                contactNumber.setText("");
                contactName.setText("");
                deleteButton.setEnabled(false);
            } else {
                contactNumber.setText(contact.getMdn());
                contactName.setText(contact.getContactName());
                contactNumber.setEnabled(false);
                contactName.setEnabled(false);
                allowContactSms.setChecked(contact.isAllowSms());
                allowContactVoice.setChecked(contact.isAllowVoice());
                phonebookIcon.setVisibility(View.INVISIBLE); // when editing contact hide the phone book icon
                deleteButton.setEnabled(true);
            }

            deleteButton.setOnClickListener (
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the raw field text; in edit mode it is the stored MDN, and
                            // removeContactFromCurfew strips separators before comparing.
                            String number = contactNumber.getText().toString();
                            removeContactFromCurfew(number);
                            host().listView.invalidateViews();
                            dismiss();
                        }
                    });

            cancelButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });

            // Clears the name error as soon as the user edits the field, so a stale message does
            // not remain after a failed save.
            contactName.addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                            Utilities.removeErrorTextInput(textInputContactNameLayout);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                                      int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }
                    });

            contactNumber.addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                            Utilities.removeErrorTextInput(textInputContactNumberLayout);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                                      int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }
                    });

            return v;
        }

        /**
         * Removes every entry whose MDN equals the number with separators stripped, for example
         * "555-123-4567" matches "5551234567". It goes through the Iterator so removing during the
         * loop does not throw ConcurrentModificationException.
         */
        private void removeContactFromCurfew(String number) {
            Iterator<ParcelableContactInfo> iter = host().allowedContacts.iterator();
            String strippedNumber = PhoneNumberUtils.stripSeparators(number);
            while (iter.hasNext()) {
                ParcelableContactInfo  contactCheck = iter.next();
                if (contactCheck.getMdn().equals(strippedNumber)) {
                    iter.remove();
                }
            }
        }

        /**
         * Keeps the network portion of the number and then its last 10 characters. Example: "+1
         * (555) 123-4567" becomes "+15551234567" (12 characters) and is cut to "5551234567".
         * Numbers of 10 characters or fewer come back unchanged.
         */
        String trimMdn(String originalPhoneNumber) {
            String strippedNumber = PhoneNumberUtils.extractNetworkPortion(originalPhoneNumber);
            if (strippedNumber.length() > 10) {
                strippedNumber = strippedNumber.substring(strippedNumber.length()-10, strippedNumber.length());
            }
            return strippedNumber;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Handles only a successful result for this dialog's own picker request; other results
            // pass through to super only.
            if (requestCode == PICK_CONTACT && resultCode == Activity.RESULT_OK) {

                if (!permissionsHelper.testPermissions()) {
                    // These permissions should be given by now, but check just in case
                    return;
                }

                if (data == null) {
                    return;
                }
                Uri contactUri = data.getData();
                if (contactUri == null) {
                    return;
                }
                Cursor cursor = null;
                try {
                    // The projection order fixes the column indexes read below: 0 is the number
                    // and 1 is the display name. Only the first row is used.
                    cursor = host().getContentResolver().query(contactUri,
                            new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                            null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String number = trimMdn(cursor.getString(0));
                        String name = cursor.getString(1);

                        // Fills the fields but does not save anything; the user still has to press
                        // Save, which validates the values.
                        if (contactNumber != null) {
                            contactNumber.setText(number);
                        }
                        if (contactName != null) {
                            contactName.setText(name);
                        }
                    }
                } finally {
                    // Closing in finally releases the cursor even if reading a column throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaves without result data, so the caller gets no updated curfew from this path.
        setResult(RESULT_CANCELED);
        finish();
    }
}

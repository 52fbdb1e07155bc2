/*
 * Lets the user type a phone number or pick one from contact suggestions to gift a plan to, then
 * cleans and validates it before handing it to a container. The shared contact list backs the
 * adapter and is filled by the load callbacks only when the contacts permission is granted;
 * otherwise it may hold a single null placeholder. Each edit filters the suggestions and clears
 * the picked contact once the field is empty, while picking a suggestion fills the field with its
 * number. The host calls save with a PlanGiftFragmentContainer, whose onGift receives the cleaned
 * number.
 */
package com.brametor.android.core.ui.catalog;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.brametor.android.api.ParcelableContactInfo;
import com.brametor.android.core.permissions.PermissionsHelper;
import com.brametor.android.core.ui.views.CustomAutoCompleteView;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class PlanGiftFragment extends Fragment {

    private static final Logger LOG = LoggerFactory.getLogger(PlanGiftFragment.class);

    private CustomAutoCompleteView myAutoComplete;
    /**
     * Contact last picked from the suggestions, or null after the field is emptied; it is mirrored
     * into the adapter each time it changes.
     */
    private ParcelableContactInfo parcelableContactInfoChoose;
    private AutocompleteCustomArrayAdapter mContactAdapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place and never
     * reassigned, so the adapter sees changes after notifyDataSetChanged.
     */
    private List<ParcelableContactInfo> listContacts = new ArrayList<>();
    /**
     * Guards loadListContacts so only one handler is created per view; it is reset on view
     * creation and on load failure so a later onResume can retry.
     */
    private boolean hasContactsLoadingStarted = false;
    private ContactListHandler contactListHandler;
    private PermissionsHelper permissionsHelper;

    /** The parent fragment or activity of PlanGiftFragment must implement this interface */
    public interface PlanGiftFragmentContainer {

        public void onGift(String phone);

        public void onCancel();

        /**
         * Queried after contacts load; when true the keyboard is not shown automatically.
         */
        public boolean isRestricted();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.plan_gift_fragment, container, false);
        permissionsHelper = new PermissionsHelper(getActivity(), false, true, new String[] {Manifest.permission.READ_CONTACTS});

        // The list field outlives the view, so it is emptied before the adapter is rebuilt; a
        // single null entry is added when the helper reports the permission primer or rationale
        // should be shown.
        listContacts.clear();
        if(permissionsHelper.shouldShowInitialPrimerOrRationale(this.getClass().getSimpleName())) {
            listContacts.add(null);
        }
        hasContactsLoadingStarted = false;

        mContactAdapter = new AutocompleteCustomArrayAdapter(getActivity(), listContacts, this.getClass().getSimpleName());
        myAutoComplete = (CustomAutoCompleteView) view.findViewById(R.id.confirm_purchase_gift_phone_number);
        myAutoComplete.setAdapter(mContactAdapter);
        myAutoComplete.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (mContactAdapter != null) {
                    // Suggestions are re-filtered on every edit.
                    mContactAdapter.getFilter().filter(editable.toString());
                }
                // An emptied field drops the picked contact from both fragment and adapter, so a
                // stale selection does not survive clearing the text.
                if (TextUtils.isEmpty(editable.toString())) {
                    if (mContactAdapter != null) {
                        parcelableContactInfoChoose = null;
                        mContactAdapter.setParcelableContactInfoChoose(parcelableContactInfoChoose);
                    }
                }
                // Any error shown by a previous save is cleared as soon as the user edits.
                Utilities.removeErrorTextInput(getTextInputLayout());
            }
        });

        myAutoComplete.setOnItemClickListener(
           new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View arg1, int position,
                            long arg3) {

                        AutocompleteCustomArrayAdapter arrayAdapter = (AutocompleteCustomArrayAdapter)parent.getAdapter();
                        ParcelableContactInfo contact = arrayAdapter.getItem(position);

                        // A null item, the placeholder row, leaves text and selection unchanged,
                        // but the keyboard is still hidden below.
                        if (contact != null) {
                            myAutoComplete.setText(contact.getMdn());
                            parcelableContactInfoChoose = contact;
                            mContactAdapter.setParcelableContactInfoChoose(parcelableContactInfoChoose);
                        }
                        InputMethodManager inputManager = (InputMethodManager)getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(myAutoComplete.getWindowToken(), 0);
                    }
                });
        if (permissionsHelper.testPermissions()) {
            loadListContacts();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: with permission granted, loadListContacts does nothing after its
        // first start unless a load failed; without it, the list is reset to empty or the single
        // placeholder and the adapter refreshed.
        if (permissionsHelper.testPermissions()) {
            loadListContacts();
        } else {
            listContacts.clear();
            if(permissionsHelper.shouldShowInitialPrimerOrRationale(this.getClass().getSimpleName())) {
                listContacts.add(null);
            }
            mContactAdapter.notifyDataSetChanged();
        }

        //Request the focus on the edittext
        if (myAutoComplete != null) {
            myAutoComplete.requestFocus();
            InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(myAutoComplete, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onDetach() {
        // A created handler has its async task cancelled and the progress indicator turned off
        // before the fragment detaches.
        if (contactListHandler != null) {
            contactListHandler.cancelAsyncTask();
            showWaitingDialog(false);
        }
        super.onDetach();
    }

    public void save(PlanGiftFragmentContainer saveCallback) {
        // Without an attached activity nothing is validated and the container is not called.
        if (getActivity() == null) {
            LOG.debug("save: failed");
            return;
        }
        Utilities.hideKeyBoard(getActivity(), myAutoComplete);

        // Get the string with no empty spaces
        String giftNumber = myAutoComplete.getText().toString().trim();

        // Check if the string has a + prefix,
        // then remove every char that is not digit from string
        boolean hasPrefix = giftNumber.length() > 0 && giftNumber.charAt(0) == '+';
        // Example: " +12 (345) 678 " trims to "+12 (345) 678", hasPrefix is true, stripping leaves
        // "12345678" and the result is "+12345678"; a '+' anywhere but first is dropped.
        giftNumber = giftNumber.replaceAll("[^0-9]", "");

        // Add the + to the string
        giftNumber = hasPrefix ? "+" + giftNumber : giftNumber;

        // Only a number accepted by the validator reaches onGift; otherwise the error text is set
        // on the input layout and the container is not called.
        if (PhoneNumberUtilities.isValidPhoneNumberBySimOperator(giftNumber)) {
            saveCallback.onGift(giftNumber);
        } else {
            Utilities.setErrorTextInput(getTextInputLayout(), myAutoComplete,
                getString(R.string.gifting_giftee_phone_number_invalid));
        }
    }

    public void showWaitingDialog(boolean show) {

        // The null check makes this harmless to call while detached.
        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(show);
        }
    }

    private void loadListContacts() {
        if (hasContactsLoadingStarted) {
            return;
        }
        hasContactsLoadingStarted = true;
        // The handler's callbacks share listContacts, the adapter and the started flag with the
        // fragment.
        contactListHandler = new ContactListHandler(getActivity()) {

            @Override
            public void onSuccess(List<ParcelableContactInfo> listContact) {

                // Contents are replaced in place, dropping any placeholder, before the adapter is
                // notified; UI work is skipped when the fragment is no longer attached.
                listContacts.clear();
                listContacts.addAll(listContact);
                if (getActivity() != null) {
                    mContactAdapter.notifyDataSetChanged();
                    showWaitingDialog(false);

                    myAutoComplete.requestFocus();
                    if(!getContainer().isRestricted()) {
                        // The keyboard is shown after a 100 ms delay and the activity is checked
                        // again, since the fragment may detach in between.
                        myAutoComplete.postDelayed(new Runnable() {
                            public void run() {
                                if(getActivity() != null) {
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(myAutoComplete, InputMethodManager.SHOW_IMPLICIT);
                                }
                            }
                        }, 100);
                    }
                }
            }

            private PlanGiftFragmentContainer getContainer() {
                // Prefers the parent fragment over the activity; whichever is used must implement
                // PlanGiftFragmentContainer or the cast throws ClassCastException.
                return (getParentFragment() != null) ? (PlanGiftFragmentContainer) getParentFragment() :
                        (PlanGiftFragmentContainer)getActivity();
            }

            @Override
            public void onStart() {
                showWaitingDialog(true);
            }

            @Override
            public void onFailure() {
                // Clearing the flag lets the next onResume or view creation start a new load.
                hasContactsLoadingStarted = false;
                showWaitingDialog(false);
            }
        };
    }

    public EditText getEditText() {
        // Relies on getView, so this works only while the view exists; otherwise getView returns
        // null and this throws.
        return (EditText) getView().findViewById(R.id.confirm_purchase_gift_phone_number);
    }

    public TextInputLayout getTextInputLayout() {
        return (TextInputLayout) getView().findViewById(R.id.input_layout_confirm_purchase_gift_phone_number);
    }
}

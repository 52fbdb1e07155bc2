/*
 * Shows one row per favorite from a MyFavsData and lets the user type new numbers into the rows
 * whose ids are in the edit set, then turns what was typed into state and change-type updates on
 * that data. onCreateView builds the rows, wires contact autocomplete to the first editable row
 * only, and starts contact loading once READ_CONTACTS is granted; onResume repeats that permission
 * check. onForward runs validatePhoneNumbers, then validateDuplicates, then applyModifications,
 * and hands the data to the hosting activity's callbacks. The validators and applyModifications
 * find each row by its child index in the content layout, so the rows must stay in the order of
 * getMyFavs().
 */
package com.brametor.android.core.ui.myfavs;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brametor.android.api.ParcelableContactInfo;
import com.brametor.android.core.permissions.PermissionsHelper;
import com.brametor.android.core.ui.catalog.AutocompleteCustomArrayAdapter;
import com.brametor.android.core.ui.catalog.ContactListHandler;
import com.brametor.android.core.ui.views.CustomAutoCompleteView;
import com.brametor.android.core.util.DialogUtilities;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
*
* This fragment allows edition of myfavs.
*
*
*/
public class MyFavsEditFragment extends FixedFragment implements MyFavsAdjustActivity.IMyFavsAdjustFragment {

    private static final Logger LOG = LoggerFactory.getLogger(MyFavsEditFragment.class);

    /**
     * Bundle key under which newInstance stores the favorites data and onCreateView reads it back.
     */
    private static final String BUNDLE_MY_FAVS_DATA_STRING = "BUNDLE_MY_FAVS_DATA_STRING";

    /**
     * Data that applyModifications changes in place and onForward passes on; row i of the content
     * layout belongs to getMyFavs().get(i).
     */
    private MyFavsData myFavsData;

    private ContactListHandler contactListHandler;

    /**
     * Suggestion list shared with mContactAdapter; it is cleared and refilled in place rather than
     * reassigned, and the adapter is notified after each change.
     */
    private List<ParcelableContactInfo> listContacts = new ArrayList<>();
    /**
     * This used when we try to get list of contact.
     */
    private boolean hasContactsLoadingStarted = false;
    /**
     * {@link PermissionsHelper}instance.
     */
    private PermissionsHelper permissionsHelper;
    /**
     * First row whose favorite is in the edit set; only this row gets the contact adapter and
     * listeners, and it stays null when no row is editable.
     */
    private CustomAutoCompleteView firstEditableText;
    /**
     * {@link AutocompleteCustomArrayAdapter} instance.
     */
    private AutocompleteCustomArrayAdapter mContactAdapter;
    /**
     * Contact picked from the suggestions.
     */
    private ParcelableContactInfo parcelableContactInfoChoose;

    /**
     * Puts a new MyFavsData built from the given one into the arguments, so onCreateView reads the
     * favorites from the bundle rather than from a field.
     */
    public static MyFavsEditFragment newInstance(MyFavsData myFavsData) {

        MyFavsData newMyFavsData = new MyFavsData(myFavsData);

        MyFavsEditFragment fragment = new MyFavsEditFragment();
        Bundle args = new Bundle();

        args.putParcelable(BUNDLE_MY_FAVS_DATA_STRING, newMyFavsData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.debug("onCreateView");
        View view = inflater.inflate(R.layout.my_favs_edit, container, false);
        // Read from the arguments each time the view is built.
        myFavsData = getArguments().getParcelable(BUNDLE_MY_FAVS_DATA_STRING);
        permissionsHelper = new PermissionsHelper(getActivity(), false, true,
                new String[]{Manifest.permission.READ_CONTACTS});
        listContacts.clear();
        // A single null entry is placed in the suggestion list when the helper says the primer or
        // rationale should be shown; the item click handler below ignores null items.
        if (permissionsHelper.shouldShowInitialPrimerOrRationale(getClass().getSimpleName())) {
            listContacts.add(null);
        }
        // Reset so that a newly built view can start a fresh contact load even if an earlier load
        // had set the flag.
        hasContactsLoadingStarted = false;
        mContactAdapter = new AutocompleteCustomArrayAdapter(getActivity(), listContacts, getClass().getSimpleName());
        firstEditableText = null;
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.content);

        // Rows are added in the same order as getMyFavs(), which the validators and
        // applyModifications rely on when they call getChildAt(i).
        for (MyFav myFav : myFavsData.getMyFavs()) {
            View myFavsAdjustItemView = LayoutInflater.from(getActivity()).inflate(R.layout.my_favs_edit_list_item, ll,
                    false);
            ll.addView(myFavsAdjustItemView);
            CustomAutoCompleteView editText = (CustomAutoCompleteView) myFavsAdjustItemView
                    .findViewById(R.id.my_favs_edit_text);

            setupViewStringBasedOnState(getActivity(), editText, myFav);

            if ((firstEditableText == null) && isEdit(myFav)) {
                firstEditableText = editText;
            }
        }

        if (firstEditableText != null) {
            firstEditableText.setAdapter(mContactAdapter);
            setFocusShowingKeyboard(firstEditableText);
            firstEditableText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mContactAdapter != null) {
                        // Each edit refilters the suggestions by the typed text.
                        mContactAdapter.getFilter().filter(s.toString());
                    }

                    // Clearing the field drops the picked contact from both the fragment and the
                    // adapter.
                    if (TextUtils.isEmpty(s.toString())) {
                        parcelableContactInfoChoose = null;
                        mContactAdapter.setParcelableContactInfoChoose(parcelableContactInfoChoose);
                    }
                }
            });

            firstEditableText.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a suggestion writes the contact's getMdn() into the field and
                    // records the contact in both places; a null item leaves the text unchanged,
                    // but the keyboard is hidden either way.
                    ParcelableContactInfo parcelableContactInfo = ((AutocompleteCustomArrayAdapter)
                            parent.getAdapter()).getItem(position);

                    if (parcelableContactInfo != null) {
                        firstEditableText.setText(parcelableContactInfo.getMdn());
                        parcelableContactInfoChoose = parcelableContactInfo;
                        mContactAdapter.setParcelableContactInfoChoose(parcelableContactInfoChoose);
                    }

                    if (getActivity() != null) {
                        ((InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE)).
                                hideSoftInputFromWindow(firstEditableText.getWindowToken(), 0);
                    }
                }
            });
        }

        // Contacts load only when READ_CONTACTS is granted; otherwise onResume checks again.
        if (permissionsHelper.testPermissions()) {
            loadListContacts();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, since the permission may have changed while paused; when it is
        // missing, the list falls back to empty or to the single null entry.
        if (permissionsHelper.testPermissions()) {
            loadListContacts();
        } else {
            listContacts.clear();

            if (permissionsHelper.shouldShowInitialPrimerOrRationale(getClass().getSimpleName())) {
                listContacts.add(null);
            }
            mContactAdapter.notifyDataSetChanged();
        }

        if (firstEditableText != null) {
            setFocusShowingKeyboard(firstEditableText);
        }
    }

    @Override
    public void onDetach() {
        // Stops any running contact load and hides the progress indicator before the fragment
        // leaves its activity.
        if (contactListHandler != null) {
            contactListHandler.cancelAsyncTask();
            showWaitingDialog(false);
        }

        super.onDetach();
    }

    /**
     * Focus is taken at once, but the keyboard is shown 100 ms later; the getActivity() check
     * skips the call when the fragment has been detached in the meantime.
     */
    private void setFocusShowingKeyboard(final CustomAutoCompleteView editText) {
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 100);
    }

    /**
     * Editable rows start with empty text and a hint chosen by state: deleted and never-set
     * favorites get the add-new-number hint, and any other state gets the
     * add-or-leave-blank-to-delete hint. Rows outside the edit set are disabled and show
     * getStringBasedOnState.
     */
    private void setupViewStringBasedOnState(Context context, TextView view, MyFav myFav) {
        if (isEdit(myFav)) {
            view.setEnabled(true);
            view.setFocusable(true);
            view.setClickable(true);

            if (myFav.getState() == MyFav.State.FAVORITE_DELETED) {
                view.setHint(R.string.my_favs_add_new_number);
                view.setText("");
            } else if (myFav.getState() == MyFav.State.FAVORITE_NEVER_SET) {
                view.setHint(R.string.my_favs_add_new_number);
                view.setText("");
            } else {
                view.setHint(R.string.my_favs_add_a_number_or_leave_blank_to_delete);
                view.setText("");
            }
        } else {
            view.setEnabled(false);
            view.setFocusable(false);
            view.setClickable(false);
            view.setText(getStringBasedOnState(context, myFav));
        }
    }

    /**
     * A favorite is editable exactly when its id is in myFavsData.getEditIds().
     */
    private boolean isEdit(MyFav myFav) {
        return myFavsData.getEditIds().contains(myFav.getId());
    }

    /**
     * Text for read-only rows: fixed strings for the deleted and never-set states, otherwise the
     * stored phone number.
     */
    private String getStringBasedOnState(Context context, MyFav myFav) {
        if (myFav.getState() == MyFav.State.FAVORITE_DELETED) {
            return context.getResources().getString(R.string.my_favs_previous_number_deleted);
        } else if (myFav.getState() == MyFav.State.FAVORITE_NEVER_SET) {
            return context.getResources().getString(R.string.my_favs_no_favorite_number_yet);
        } else {
            return myFav.getPhoneNumber();
        }
    }

    /**
     * Cancels any contact load before handing control back to the activity, which must implement
     * IMyFavsFragmentCallbacks or the cast throws.
     */
    public void onBack() {
        if (contactListHandler != null) {
            contactListHandler.cancelAsyncTask();
        }

        ((IMyFavsFragmentCallbacks) getActivity()).onBack();
    }

    /**
     * The format check runs first and the duplicate check second; only when both return null are
     * the modifications applied and the data passed on. Otherwise the first failing field gets an
     * error dialog and the data is left unchanged.
     */
    public void onForward() {
        CustomAutoCompleteView phoneH = validatePhoneNumbers();
        if (phoneH == null) {
            phoneH = validateDuplicates();
            if (phoneH == null) {
                applyModifications();
                ((IMyFavsFragmentCallbacks) getActivity()).onForward(myFavsData);
            } else {
                showPhoneNumberErrorDialogHelper(phoneH, R.string.my_favs_edit_phone_number_number_is_duplicate_title,
                        R.string.my_favs_edit_phone_number_number_is_duplicate);
            }
        } else {
            showPhoneNumberErrorDialogHelper(phoneH, R.string.my_favs_edit_phone_number_number_not_allowed_title,
                    R.string.my_favs_edit_phone_number_number_not_allowed);
        }
    }

    /**
     * The message string is used as a format with the entered number as its single argument, and
     * the failing field takes focus.
     */
    private void showPhoneNumberErrorDialogHelper(CustomAutoCompleteView phoneH, int titleId, int messageId) {
        String phoneNumber = phoneH.getText().toString();
        phoneH.requestFocus();
        showErrorDialog(titleId, String.format(getActivity().getResources().getString(messageId), phoneNumber));
    }

    private void showErrorDialog(int titleId, String message) {
        DialogUtilities.createOkDialog(getActivity(), titleId, message, null).show();
    }

    /**
     * Validates the entered phone numbers.
     *
     * Null indicates valid data
     *
     * @return the first field with an invalid number, or null
     */
    private CustomAutoCompleteView validatePhoneNumbers() {
        LinearLayout ll = (LinearLayout) getView().findViewById(R.id.content);
        for (int i = 0; i < myFavsData.getMyFavs().size(); i++) {
            MyFav myFav = myFavsData.getMyFavs().get(i);
            if (isEdit(myFav)) {
                View view = ll.getChildAt(i);
                CustomAutoCompleteView editText = (CustomAutoCompleteView) view.findViewById(R.id.my_favs_edit_text);

                String enteredPhoneNumber = editText.getText().toString();
                // Blank editable fields pass this check; only non-blank ones go to
                // isPhoneNumberValid, and the scan stops at the first rejected one.
                if (!enteredPhoneNumber.equals("")) {
                    if (!((IMyFavsFragmentCallbacks) getActivity()).isPhoneNumberValid(enteredPhoneNumber)) {
                        return editText;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Compares each non-blank number, taken from the field for editable rows and from the stored
     * value otherwise, against every later one. On a match it returns row i's field if that row is
     * editable, otherwise row j's field; if neither row is editable, the pair is passed over.
     * Example: read-only row A holding 555 and editable row B with 555 typed return B's field.
     */
    private CustomAutoCompleteView validateDuplicates() {
        LinearLayout ll = (LinearLayout) getView().findViewById(R.id.content);
        for (int i = 0; i < myFavsData.getMyFavs().size(); i++) {
            MyFav myFav = myFavsData.getMyFavs().get(i);

            String myFavPhoneNumber = null;
            CustomAutoCompleteView editTextA = null;

            if (isEdit(myFav)) {
                View view = ll.getChildAt(i);
                editTextA = (CustomAutoCompleteView) view.findViewById(R.id.my_favs_edit_text);
                myFavPhoneNumber = editTextA.getText().toString();
            } else {
                myFavPhoneNumber = myFav.getPhoneNumber();
            }

            // For every non-empty phone number
            if ((myFavPhoneNumber != null) && !myFavPhoneNumber.equals("")) {

                // For each phone that follows it
                for (int j = i + 1; j < myFavsData.getMyFavs().size(); j++) {
                    MyFav nextMyFav = myFavsData.getMyFavs().get(j);
                    String nextMyFavPhoneNumber = null;
                    CustomAutoCompleteView editTextB = null;
                    if (isEdit(nextMyFav)) {
                        View nextView = ll.getChildAt(j);
                        editTextB = (CustomAutoCompleteView) nextView.findViewById(R.id.my_favs_edit_text);
                        nextMyFavPhoneNumber = editTextB.getText().toString();
                    } else {
                        nextMyFavPhoneNumber = nextMyFav.getPhoneNumber();
                    }

                    if ((nextMyFavPhoneNumber != null) && !nextMyFavPhoneNumber.equals("")) {
                        if (nextMyFavPhoneNumber.equals(myFavPhoneNumber)) {
                            if (editTextA != null) {
                                return editTextA;
                            } else if (editTextB != null) {
                                return editTextB;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Writes each editable row back into its MyFav according to its current state and whether text
     * was entered. A never-set favorite with a number becomes FAVORITE_SET with CHANGE_ADD, and a
     * deleted one with a number becomes FAVORITE_SET with CHANGE_UPDATE_USED_EMPTY; either one
     * without a number gets CHANGE_NONE.
     */
    private void applyModifications() {
        LinearLayout ll = (LinearLayout) getView().findViewById(R.id.content);
        for (int i = 0; i < myFavsData.getMyFavs().size(); i++) {
            MyFav myFav = myFavsData.getMyFavs().get(i);
            if (isEdit(myFav)) {
                View view = ll.getChildAt(i);
                CustomAutoCompleteView editText = (CustomAutoCompleteView) view.findViewById(R.id.my_favs_edit_text);

                String enteredPhoneNumber = editText.getText().toString();
                boolean hasNumber = !enteredPhoneNumber.equals("");

                if (myFav.getState() == MyFav.State.FAVORITE_NEVER_SET) {
                    if (hasNumber) {
                        myFav.setState(MyFav.State.FAVORITE_SET);
                        myFav.setPhoneNumber(editText.getText().toString());
                        myFav.setChangeType(MyFav.ChangeType.CHANGE_ADD);
                    } else {
                        // No-Op cell does not change anything
                        myFav.setChangeType(MyFav.ChangeType.CHANGE_NONE);
                    }
                } else if (myFav.getState() == MyFav.State.FAVORITE_DELETED) {
                    if (hasNumber) {
                        myFav.setState(MyFav.State.FAVORITE_SET);
                        myFav.setPhoneNumber(editText.getText().toString());
                        myFav.setChangeType(MyFav.ChangeType.CHANGE_UPDATE_USED_EMPTY);
                    } else {
                        // No-Op cell remains in deleted state
                        myFav.setChangeType(MyFav.ChangeType.CHANGE_NONE);
                    }
                } else if (hasNumber) {
                    // A set favorite given a different number becomes CHANGE_REPLACE; re-entering
                    // the same number leaves its state and change type as they were.
                    if (!enteredPhoneNumber.equals(myFav.getPhoneNumber())) {
                        myFav.setState(MyFav.State.FAVORITE_SET);
                        myFav.setChangeType(MyFav.ChangeType.CHANGE_REPLACE);
                        myFav.setPhoneNumber(enteredPhoneNumber);
                    }
                } else {
                    // A set favorite whose field is blank becomes deleted, with CHANGE_DELETE and
                    // the blank text stored as its number.
                    myFav.setState(MyFav.State.FAVORITE_DELETED);
                    myFav.setChangeType(MyFav.ChangeType.CHANGE_DELETE);
                    myFav.setPhoneNumber(enteredPhoneNumber);
                }
            }
        }
    }

    /**
     * Show waiting progress indicator.
     *
     * @param showWaitingDialog control indicator.
     */
    public void showWaitingDialog(boolean showWaitingDialog) {
        // Skipped when the fragment is detached, since the indicator belongs to the activity.
        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(showWaitingDialog);
        }
    }

    /**
     * load list contacts.
     */
    private void loadListContacts() {

        // Only one load at a time
        if (hasContactsLoadingStarted) {
            return;
        }

        // The flag stays set after success, so later onResume calls do not reload; onFailure
        // clears it so that the next call can try again.
        hasContactsLoadingStarted = true;

        // Kept in a field so that onBack and onDetach can cancel it.
        contactListHandler = new ContactListHandler(getActivity()) {

            @Override
            public void onSuccess(List<ParcelableContactInfo> list) {
                // Replaces the list contents, which also drops any null primer entry; the adapter
                // is notified only while the fragment is attached.
                listContacts.clear();
                listContacts.addAll(list);
                if (getActivity() != null) {
                    mContactAdapter.notifyDataSetChanged();
                }
                showWaitingDialog(false);
            }

            @Override
            public void onStart() {
                showWaitingDialog(true);
            }

            public void onFailure() {
                hasContactsLoadingStarted = false;
                showWaitingDialog(false);
            }
        };
    }
}

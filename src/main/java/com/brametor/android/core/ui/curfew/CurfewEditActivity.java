package com.brametor.android.core.ui.curfew;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;

import com.brametor.android.api.ParcelableAppInfo;
import com.brametor.android.api.ParcelableContactInfo;
import com.brametor.android.api.ParcelableCurfew;
import com.brametor.android.api.ParcelableError;
import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.core.agent.AgentHelperFactory;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.error.UIErrorHelper;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.RadioGroup;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Curfew editor main activity
 *
 */
public class CurfewEditActivity extends ItsOnActivity {

    private final static Logger LOG = LoggerFactory.getLogger("CurfewEditActivity");

    /*
     * Intent based APIs for operations
     */

    //Define key strings for the main field in the Intent used to create and edit new Curfews

    /** Use to pass operation type to this Activity. Values correspond to the following operations. */
    public static final String OPERATION = "OPERATION";

    /** Intent Extra to pass a ParcelableCurfew Pass to the parcelable needed API's */
    public static final String CURFEW = "CURFEW";

    /** Intent Extra to pass a ParcelableSubscriber Pass to the parcelable needed API's */
    public static final String SUBSCRIBER = "SUBSCRIBER";

    /** OPERATION for editing an existing curfew */
    public static final String OPERATION_EDIT = "OPERATION_EDIT";

    /** OPERATION for creating a new curfew, this activity will correctly handle by
     * copying the passed in curfew (including all new data except for the curfew id
     * and name), it sets a new id and generates a new curfew name
     */
    public static final String OPERATION_CLONE = "OPERATION_CLONE";

    /**
     * Keys 0 to 5 are spinner positions, and each maps to days, from and to strings. Days are
     * numbers 1 to 7, with 1 being the first day toggle. The strings must be in exactly the form
     * constructDayString and setFromTime produce (ascending, comma separated, no spaces,
     * zero-padded HH:mm), because CurfewTime.equals compares them as plain strings.
     */
    private static Map<Integer, CurfewTime> presets = new HashMap<>();

    static {
        presets.put(0, new CurfewTime("2,3,4,5,6","08:00","15:00")); //Preset 1 - School days (2 through 6)
        presets.put(1, new CurfewTime("1,2,3,4,5","21:00","07:00")); //Preset 2 - Weeknights (1 through 5)
        presets.put(2, new CurfewTime("6,7","21:00","07:00")); //Preset 3 - Weekend nights (6 through 7)
        presets.put(3, new CurfewTime("1,7","00:00","00:00")); //Preset 4 - Weekend days (1 and 7)
        presets.put(4, new CurfewTime("2,3,4,5,6","00:00","00:00")); //Preset 5 - School Days - All day
        presets.put(5, new CurfewTime("1,2,3,4,5,6,7","00:00","00:00")); //Preset 6 - All Days - All day
    }

    /**
     * Spinner position used when the current time matches no preset. It has no entry in presets,
     * so picking it keeps curfewTime as it is. The curfew_presets_array must place its custom
     * entry at this position.
     */
    private static final int PRESET_SPINNER_IDX_CUSTOM = 6;

    /**
     * Dialog ids and request codes are separate numbering spaces, so sharing the value 1 with
     * PICK_ALLOWED_APPLICATIONS does not collide.
     */
    final int DIALOG_REMOVE_CURFEW = 1;

    final int PICK_ALLOWED_APPLICATIONS = 1;

    final int PICK_ALLOWED_CONTACTS = 2;

    final int PICK_RESTRICT_INTERNET = 3;

    /** Subscriber information */
    ParcelableSubscriber subscriber;
    
    /** Name of the curfew to edit */
    EditText curfewName;

    /** Virtual name of the subscriber*/
    TextView subscriberName;
    
    /** Restrict Phone checkbox */
    CheckBox restrictPhoneCheckBox;

    /** Button to manage the phone whitelist*/
    Button phoneManageExceptionsButton;

    /** Button to restrict internet access */
    Button restrictAppInternetAdvanced;

    /** Button to restrict the acts of apps */
    Button restrictAppAllAdvanced;

    RestrictAppRadioGroup appRestrictionGroup;

    RadioButton appRestrictNone;
    RadioButton appRestrictInternet;
    RadioButton appRestrictAll;

    /** The input field for number to add to whitelist */
    EditText newNumber;

    /** Spinner to select among common curfew options */
    Spinner presetSpinner;
    
    /** From time control */
    Button fromButton;

    /** To time control */
    Button toButton;

    /** Enable curfew toggle */
    ToggleButton enableToggle;

    /** Button to save curfews */
    Button saveButton;

    /** Button to delete curfews */
    Button deleteButton;

    /** Spinner member to reflect disabled state while making an async call*/
    private View mProgressBar;
    
    /** Day of the week toggles */
    ToggleButton d1;
    ToggleButton d2;
    ToggleButton d3;
    ToggleButton d4;
    ToggleButton d5;
    ToggleButton d6;
    ToggleButton d7;

    /** Array of all day toggle buttons for easy access */
    ToggleButton[] daysArray;

    /** The main curfew this screen operates on*/
    ParcelableCurfew curfew;

    /**
     * Set from the background save tasks and read by the edit-complete receiver. true means the
     * role is switched off before the screen closes, false means the screen closes right away.
     */
    private boolean disableManageRoleAfterEdit = false;

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {

        case DIALOG_REMOVE_CURFEW:
            dialog = DialogUtilities.createTwoButtonsDialog(this, R.string.curfew_delete_confirm_title,
                                                              R.string.curfew_delete_confirm_detail,
                                                              R.string.generic_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //do nothing
                    }
                },
                R.string.curfew_delete,  /*Ok button title*/
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Check if there is network connection. If we have connection we delete curfew.
                        if (Utilities.isNetworkAvailable(CurfewEditActivity.this) == false) {
                            // Connectivity is checked again on confirm, since it can drop while
                            // the dialog is open.
                            Utilities.createNetWorkConnectionErrorDialog(CurfewEditActivity.this).show();
                        } else {
                            // Uses the subscriber and curfew fields at click time, so a dialog
                            // that is created once still acts on the current curfew.
                            AgentHelperFactory.INSTANCE.getParentalControlHelper().deleteCurfew(subscriber.getIdentity(), curfew.getId());
                            mProgressBar.setVisibility(View.VISIBLE);
                            saveButton.setEnabled(false);
                            deleteButton.setEnabled(false);
                        }
                    }
                });
            break;

        default:
            dialog = null;
        }
        return dialog;
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from one of the three picker screens replaces curfew. A cancel keeps
        // the current object unchanged.
        if ((requestCode == PICK_ALLOWED_APPLICATIONS || requestCode == PICK_ALLOWED_CONTACTS || requestCode == PICK_RESTRICT_INTERNET) && resultCode == RESULT_OK ) {
            //For these intent calls we will not change the UI based on changes to the curfew so we will update the canonical object for correct save behavior
            if (data == null) {
                return;
            }

            //Get the current curfew data from the activity, in this case these will contain the data modifications done by the selection activities
            curfew = (ParcelableCurfew) data.getParcelableExtra(CURFEW);
            // The returned object replaces the whole curfew. The name, enabled and telephony
            // fields are still taken from the widgets at save, so they are not lost.
            for (ParcelableAppInfo appInfo : curfew.getAllowedApps()) {
                LOG.debug("Allowed App: " + appInfo.getDisplayName() + " " + appInfo.getPackageName());
            }

            for (ParcelableContactInfo contactInfo : curfew.getAllowedContacts()) {
                LOG.debug("Allowed contact: " + contactInfo.getContactName());
            }
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both paths leave the screen: disableManageRole finishes after its role update
            // succeeds or fails.
            if (action.equals("com.brametor.android.INTENT_CURFEW_EDIT_COMPLETE")) {
                mProgressBar.setVisibility(View.GONE);
                if (CurfewEditActivity.this.disableManageRoleAfterEdit) {
                    disableManageRole();
                } else {
                    CurfewEditActivity.this.finish();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPermissionProtected(true);
        setContentView(R.layout.curfew_edit);

        //Filter to respond to curfew edit complete messages
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brametor.android.INTENT_CURFEW_EDIT_COMPLETE");
        // RECEIVER_NOT_EXPORTED limits delivery of the edit-complete action to this app's own
        // broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            //From Android 14 on, the exported flag is required when registering a receiver
            registerReceiver(receiver, filter,  Context.RECEIVER_NOT_EXPORTED);
        } else {
            //Older versions use the regular registration
            registerReceiver(receiver, filter);
        }

        setActionBarTitle(R.string.curfew_edit_title);
        mProgressBar = findViewById(R.id.curfew_progress);
        mProgressBar.setVisibility(View.GONE);

        // The keyboard stays hidden on entry even though the name field can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setupButtons();

        curfewName = (EditText) findViewById(R.id.curfew_name);
        subscriberName = (TextView) findViewById(R.id.subscriber_name);
        restrictPhoneCheckBox = (CheckBox) findViewById(R.id.curfew_restrict_voice_messaging);
        phoneManageExceptionsButton = (Button) findViewById(R.id.curfew_manage_phone_exceptions);
        appRestrictionGroup = new RestrictAppRadioGroup();
        restrictAppInternetAdvanced = (Button) findViewById(R.id.curfew_resrict_internet_advanced);
        restrictAppAllAdvanced = (Button) findViewById(R.id.curfew_resrict_app_advanced);
        appRestrictNone = (RadioButton) findViewById(R.id.radio_app_restrict_none);
        appRestrictInternet = (RadioButton) findViewById(R.id.radio_app_restrict_internet);
        appRestrictAll = (RadioButton) findViewById(R.id.radio_app_restrict_all);

        appRestrictionGroup.addRadioButton(appRestrictNone);
        appRestrictionGroup.addRadioButton(appRestrictInternet);
        appRestrictionGroup.addRadioButton(appRestrictAll);

        restrictAppInternetAdvanced.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), CurfewRestrictInternetEditActivity.class);
                intent.putExtra(CURFEW, curfew);
                intent.putExtra(SUBSCRIBER, subscriber);
                startActivityForResult(intent, PICK_RESTRICT_INTERNET);
            }
        });

        restrictAppAllAdvanced.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogUtilities.createTwoButtonsDialog(CurfewEditActivity.this,
                        getString(R.string.curfew_restrict_app_all),
                        String.format(getString(R.string.curfew_app_list_notice), subscriber.getNickName(), subscriber.getNickName()),
                        3,
                        R.string.generic_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                    //No action, fall through to cancel
                            }
                        },
                        R.string.generic_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(getBaseContext(), CurfewApplicationEditActivity.class);
                                intent.putExtra(CURFEW, curfew);
                                intent.putExtra(SUBSCRIBER, subscriber);
                                //track and get back the curfew along with the add and subtractions made on the selection screen
                                startActivityForResult(intent, PICK_ALLOWED_APPLICATIONS);
                            }
                        }).show();
            }
        });

        final CompoundButton.OnCheckedChangeListener updateRestrictButtons = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateManageButtonVisibility();
            }
        };

        restrictPhoneCheckBox.setOnCheckedChangeListener(updateRestrictButtons);
        enableToggle = (ToggleButton) findViewById(R.id.curfew_enable_toggle);

        phoneManageExceptionsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Launch the contact editing activity
                Intent intent = new Intent(getBaseContext(), CurfewContactsEditActivity.class);
                intent.putExtra(CURFEW, curfew);
                intent.putExtra(SUBSCRIBER, subscriber);
                //track and get back the curfew along with the add and subtractions made on the contacts screen
                startActivityForResult(intent, PICK_ALLOWED_CONTACTS);
            }
        });

        //Curfew 2.0 area
        presetSpinner = (Spinner) findViewById(R.id.preset_spinner);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
        R.array.curfew_presets_array, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(R.layout.select_dialog_singlechoice);
        presetSpinner.setAdapter(adapter);
        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Retrieve the stored preset times for the spinner index and store for future use
                if (presets.get(position) != null) {
                    // Copy the preset rather than share it: curfewTime is changed in place by the
                    // day toggles and the time picker, and sharing would alter the static preset
                    // and break later matching.
                    curfewTime = new CurfewTime(presets.get(position));
                }
                //Update the screen
                updateTimeViewStates(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Do nothing
            }
        });

        // daysArray is filled by setupButtons, which must run earlier in onCreate or this loop has
        // nothing to attach to.
        for (ToggleButton button : daysArray) {
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //When a day toggle button is pressed, reconstruct the day string
                    String dayString = constructDayString();
                    //Set it in the time to setup the new time string for this curfew
                    curfewTime.setDays(dayString);
                    //And update the view to make sure its all consistent
                    updateTimeViewStates(true);
                }
            });
        }

        //Setup and initialize the from and to buttons
        fromButton = (Button) findViewById(R.id.from_button);
        toButton = (Button) findViewById(R.id.to_button);
        // curfewTime is already set by its field initializer, so these defaults show until the
        // intent data is applied.
        fromButton.setText(curfewTime.getDisplayFromTime());
        toButton.setText(curfewTime.getDisplayToTime());

        saveButton = (Button) findViewById(R.id.curfew_save);


        /*
         * Main save button listener
         */
        saveButton.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {

               //Check that input is valid, class handles user feedback
                if (isInputValid() == false) {
                    return;
                }

                //Set all the fields locally from the controls
                curfew.setName(curfewName.getText().toString());
                // Controls are copied into curfew only after validation passes.
                curfew.setEnabled(enableToggle.isChecked());
                curfew.setRestrictTelephony(restrictPhoneCheckBox.isChecked());
                String days = curfewTime.getDays();
                // Second guard after isInputValid: a blank days string never reaches setDays.
                if (days == null || days.equals("")) {
                    LOG.error("Need at least one hour and day");
                    return;
                }
                //If days are ok, proceed to construct the new curfew
                curfew.setStartTime(curfewTime.getFromTime());
                // Times come from the working curfewTime, which reflects the spinner, the toggles
                // and the picker.
                curfew.setEndTime(curfewTime.getToTime());
                curfew.setDays(days);

                String message = createConfirmString(curfew);
                DialogUtilities.createTwoButtonsDialog(CurfewEditActivity.this, curfew.getName(), message, R.string.generic_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                   }
                },
                R.string.curfew_save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Check if there is network connection. If we have connection we proceed with the save
                        if (!DialogUtilities.checkNetworkAndShowDialog(CurfewEditActivity.this)) {
                            return;
                        }

                        // Save and delete stay disabled from here until the edit-complete
                        // broadcast closes the screen, which blocks a second submission.
                        mProgressBar.setVisibility(View.VISIBLE);
                        saveButton.setEnabled(false);
                        deleteButton.setEnabled(false);

                        //Confirm edits with a warning if the user owns this curfew and its currently enabled
                        if (subscriber.isSelf() && subscriber.getRole() == ParcelableSubscriber.SUBSCRIBER_ROLE_MANAGE && curfew.isEnabled()) {
                            // For the subscriber's own curfew with role value 3 and enabled, the
                            // user picks between the two buttons. Both save the edit, and only the
                            // first also switches the role off afterwards.
                            DialogUtilities.createTwoButtonsDialog(CurfewEditActivity.this,
                                    R.string.curfew_logout_post_edit_title,
                                    R.string.curfew_logout_post_edit_message, R.string.generic_logout,  new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            new AsyncTask<Void, Void, Void>() {
                                                @Override
                                                protected void onPreExecute(){
                                                }
                                                @Override
                                                protected Void doInBackground(Void... params){

                                                    AgentHelperFactory.INSTANCE.getParentalControlHelper().editCurfew(subscriber.getIdentity(), curfew);
                                                    disableManageRoleAfterEdit = true;
                                                    return null;
                                                }
                                            }.execute(null, null, null);
                                        }
                                    }, R.string.generic_continue, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            new AsyncTask<Void, Void, Void>() {
                                                @Override
                                                protected void onPreExecute() {
                                                }

                                                @Override
                                                protected Void doInBackground(Void... params) {

                                                    AgentHelperFactory.INSTANCE.getParentalControlHelper().editCurfew(subscriber.getIdentity(), curfew);
                                                    disableManageRoleAfterEdit = false;
                                                    return null;
                                                }
                                            }.execute(null, null, null);
                                        }
                                    }).show();
                        } else if (subscriber.getRole() == ParcelableSubscriber.SUBSCRIBER_ROLE_MANAGE && curfew.isEnabled()) {
                            // For another subscriber with role value 3, the user is only informed.
                            // The role is always switched off after the edit.
                            DialogUtilities.showOkDialog(CurfewEditActivity.this, getString(R.string.curfew_remove_permissions_title),
                                    getString(R.string.curfew_remove_permissions_message), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            new AsyncTask<Void, Void, Void>() {
                                                @Override
                                                protected void onPreExecute() {
                                                }

                                                @Override
                                                protected Void doInBackground(Void... params) {
                                                    AgentHelperFactory.INSTANCE.getParentalControlHelper().editCurfew(subscriber.getIdentity(), curfew);
                                                    disableManageRoleAfterEdit = true;
                                                    return null;
                                                }
                                            }.execute(null, null, null);
                                        }
                            });
                        } else {

                            new AsyncTask<Void, Void, Void>(){
                                @Override
                                protected void onPreExecute(){
                                }
                                @Override
                                protected Void doInBackground(Void... params){
                                    // editCurfew runs inside doInBackground, off the UI thread.
                                    // Completion is signalled by the edit-complete broadcast.
                                    AgentHelperFactory.INSTANCE.getParentalControlHelper().editCurfew(subscriber.getIdentity(), curfew);
                                    disableManageRoleAfterEdit = false;
                                    return null;
                                }
                            }.execute(null, null, null);
                        }
                    }
                }).show();

           }});

        deleteButton = (Button) findViewById(R.id.curfew_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Check if there is network connection. If we have connection we proceed to show confirmation dialog
                if (!DialogUtilities.checkNetworkAndShowDialog(CurfewEditActivity.this)) {
                    return;
                }
                // Network is checked before the dialog is shown as well as inside its confirm
                // button.
                showDialog(DIALOG_REMOVE_CURFEW);
            }
        });

        /*
         * Retrieve intent information and launch/populate UI
         */

        final Intent intent = getIntent();
        // SUBSCRIBER is required. Its nickname, identity and role are read throughout this screen.
        subscriber =  (ParcelableSubscriber) intent.getParcelableExtra(SUBSCRIBER);
        curfew = (ParcelableCurfew) intent.getParcelableExtra(CURFEW);

        // When a CURFEW extra is present, OPERATION must be set. Any value other than
        // OPERATION_CLONE is handled as an edit.
        String operation = intent.getStringExtra(CurfewEditActivity.OPERATION);
        subscriberName.setText(subscriber.getNickName());

        if (curfew != null) {

            //pre populate the data from the intent, this will only run when the activity is launched with an existing curfew
            if (operation.equals(OPERATION_CLONE)) {
                //Create new curfew by cloning the curfew that was passed in to the activity, using the parcelable
                Parcel clone = Parcel.obtain();
                // Writing and reading the curfew back through a Parcel builds a separate
                // ParcelableCurfew. The new id and name then do not touch the object held in the
                // intent.
                clone.writeValue(curfew);
                // Rewind before reading, or readValue starts after the written data.
                clone.setDataPosition(0);
                ParcelableCurfew clonedCurfew = (ParcelableCurfew) clone.readValue(ParcelableCurfew.class.getClassLoader());
                //Set a new Id in this case
                clonedCurfew.setId(UUID.randomUUID().toString());
                //set the copy to enabled by default
                clonedCurfew.setEnabled(true);
                // The name is picked against the subscriber's existing curfews, so the copy never
                // reuses a name already in that list.
                clonedCurfew.setName(generateCurfewName(this, AgentHelperFactory.INSTANCE.getParentalControlHelper().getSubscriberCurfews(subscriber.getIdentity())));
                curfew = clonedCurfew;
                //disable the delete button
                deleteButton.setEnabled(false);
            } else {
                //operation is Edit, activate delete button
                deleteButton.setEnabled(true);
            }

            curfewName.setText(curfew.getName());
            enableToggle.setChecked(curfew.isEnabled());

            // Setting the checkbox fires updateRestrictButtons only when the state changes, so the
            // explicit updateManageButtonVisibility call at the end of onCreate is still needed.
            restrictPhoneCheckBox.setChecked(curfew.isRestrictTelephony());

            //Set the curfew time to the object created in the main curfew object, set starting to usable if its null (but it should never be)
            String startTime = curfew.getStartTime() == null ? "00:00" : curfew.getStartTime();
            // Missing times fall back to "00:00" so the display and picker parsing have a valid
            // HH:mm string. Days are passed through unchanged.
            String endTime = curfew.getEndTime() == null ? "00:00" : curfew.getEndTime();

            this.curfewTime = new CurfewTime(curfew.getDays(), startTime, endTime);
            // true lets the spinner jump to the preset that matches the loaded curfew, or to
            // custom.
            updateTimeViewStates(true);

        } else {
            //Create a new parcelable curfew object if one wasn't passed in
            curfew = new ParcelableCurfew();
            curfew.setId(UUID.randomUUID().toString());
            curfew.setEnabled(true);
            //disable the delete button
            deleteButton.setEnabled(false);

            String candidateName = generateCurfewName(this, AgentHelperFactory.INSTANCE.getParentalControlHelper().getSubscriberCurfews(subscriber.getIdentity()));
            curfew.setName(candidateName);
            //Go ahead and set it on screen for a better user experience
            curfewName.setText(candidateName);
            curfew.setAppRestrictionType(ParcelableCurfew.AppRestrictionType.NONE);
            // curfew must already be assigned here. Checking a radio button runs
            // RestrictAppRadioGroup.onCheckedChanged, which writes the restriction type into
            // curfew.
            appRestrictNone.setChecked(true);
            enableToggle.setChecked(true);
            LOG.debug("Genering new curfew {} ", curfew.getId());
        }

        // Checking RESTRICT_INTERNET through the group also turns on both mobile and wifi
        // restriction when the loaded curfew has neither set.
        switch (curfew.getAppRestrictionType()) {
            case NONE:
                appRestrictNone.setChecked(true);
                break;
            case RESTRICT_APP:
                appRestrictAll.setChecked(true);
                break;
            case RESTRICT_INTERNET:
                appRestrictInternet.setChecked(true);
                break;
        }
        // Re-runs the group handler for the checked button so the advanced buttons' visibility
        // matches the loaded restriction type.
        appRestrictionGroup.redraw();

        updateManageButtonVisibility();
    }

    private void disableManageRole() {
        final CurfewEditActivity context = this;
        // Both outcomes finish the activity. The local role is changed only on success.
        accountServiceProvider.updateRole(subscriber.getIdentity(), "ACCOUNTCONTROL_OFF", new
                ProviderCallbackHandlerUI<Object>(this) {
                    @Override
                    public void onSuccessUI(Object response) {
                        CurfewEditActivity.LOG.debug("subscriber role update succeeded now {}", "ACCOUNTCONTROL_OFF");
                        // The local copy is changed only after the server call succeeds, so the
                        // broadcast below carries the updated role.
                        subscriber.setRole(ParcelableSubscriber.SUBSCRIBER_ROLE_NONE);
                        ToastUtil.showCustomToast(context, R.string.subscriber_role_changed, CustomToast.ToastType.SUCCESS);
                        Intent intent = new Intent("com.brametor.android.INTENT_UPDATE_SUBSCRIBER_ROLE_RESULT");
                        intent.putExtra(SUBSCRIBER, subscriber);
                        // Limits the role-result broadcast to this app's package.
                        intent.setPackage(context.getPackageName());
                        context.sendBroadcast(intent);
                        CurfewEditActivity.this.finish();
                    }

                    @Override
                    public void onFailureUI(ClientError error) {
                        CurfewEditActivity.LOG.debug("subscriber role failed {}", "ACCOUNTCONTROL_OFF");
                        UIErrorHelper.showError(context, new ParcelableError(
                                ParcelableError.Type.SUBSCRIBER_UPDATE_ROLE_FAILED, null, null));
                        CurfewEditActivity.this.finish();
                    }
                });
    }

    /**
     * This function reconstructs the day of display string (in integers 1 through 7) from the current button array
     * toggle states, this is mainly used for when the user or spinner triggers a toggle change that may invalidate the
     * entire saved day string
     *
     * @return the new day string based on button toggle state
     */
    private String constructDayString() {
        // Example: toggles at indexes 1 and 2 checked gives "2,3". No toggle checked gives "".
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < daysArray.length; i++) {

            if (daysArray[i].isChecked()) {
                //Sunday is 0 in terms of UI, but is one in the day calculations so add one
                buffer.append(i + 1);
                buffer.append(",");
            }
        }

        //cull the final comma at the end
        if (buffer.length() > 0) {
            // Only strip when something was appended, so an empty selection returns "" instead of
            // failing on index -1.
            buffer.deleteCharAt(buffer.length() - 1);
        }

        return buffer.toString();
    }


    /**
     * Update visible states as needed for: Curfew Day buttons
     *
     * @param setPresetSpinner Boolean that determines if whether this update will impact the curfew preset spinner
     * control. Used to prevent a circular reference ie if the spinner set something to selected, the selection listener
     * in this class will want to update() the entire screen and use this function again, but if we jump back into the
     * spinner selection callback then we get a loop...
     */
    private void updateTimeViewStates(boolean setPresetSpinner) {
        //Set up the button time controls
        fromButton.setText(curfewTime.getDisplayFromTime());
        toButton.setText(curfewTime.getDisplayToTime());

        //Assumed parsing int at this point is safe
        List<Integer> days = CurfewUtilities.splitInts(curfewTime.getDays());

        //This block turns off or on the checking of day buttons based on if the day has been found in the list
        for (int i = 1; i < 8; i++) {
            // Loop runs from 1 to 7 and maps day i to daysArray[i - 1]. Setting a toggle whose
            // state actually changes fires its day listener, which rebuilds the days string from
            // the toggles.
            if (days.contains(Integer.valueOf(i))) {
                //True means turn on
                daysArray[i - 1].setChecked(true);
            } else {
                daysArray[i - 1].setChecked(false);
            }
        }

        // Passing false from the spinner's own listener stops setSelection here from re-entering
        // onItemSelected and looping.
        if (setPresetSpinner) {
            //We'll loop through all of this to determine what's selected, and to figure out if its turned on at all (or needs to be turned off)
            boolean foundMatch = false;

            // Example: toggles 2 to 6 on with times "08:00" and "15:00" match key 0, so the first
            // preset is selected. Any change to a day or time falls through to the custom
            // position.
            for (Integer key : presets.keySet()) {
                if (curfewTime.equals(presets.get(key))) {
                    //match found so set appropriately
                    foundMatch = true;
                    presetSpinner.setSelection(key.intValue());
                }
            }

            //Its not in the list of presets, so we're going to set it as the last option (custom) and assume whatever is there.
            if (!foundMatch) {
                //Custom value based on the last spinner option
                presetSpinner.setSelection(PRESET_SPINNER_IDX_CUSTOM);
            }
        }
    }

    /**
     * Shows the time picker for the clicked from or to button
     *
     * @param view the clicked time button
     */
    public void showTimePickerDialog(View view) {
        new TimePickerFragment(view.getId()).show(getSupportFragmentManager(), "timePicker");
    }

    /**
     * Main time grabber class, holds days (an intvalue string for now), and builds the from and to 24 hour time strings
     * These return from and to times are set in the curfewTime object from the from and to buttons per day of the week
     */
    private static class CurfewTime {
        private String days;

        private String fromTime;

        private String toTime;

        /**
         * Example: "21:00" parses to 21 hours 0 minutes. displayFormat turns it into "09:00 PM"
         * under an English locale.
         */
        private static final DateFormat readFormat = new SimpleDateFormat("HH:mm");

        private static final DateFormat displayFormat = new SimpleDateFormat("hh:mm aa");

        public CurfewTime(String days, String fromTime, String toTime) {
               this.days = days;
               this.fromTime = fromTime;
               this.toTime = toTime;
        }

        public CurfewTime(CurfewTime other) {
                this.days = other.getDays();
                this.fromTime = other.getFromTime();
                this.toTime = other.getToTime();
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getDays() {
            return this.days;
        }

        public void setFromTime(String fromTime) {
            this.fromTime = fromTime;
        }

        public String getFromTime() {
            return this.fromTime;
        }

        public void setToTime(String toTime) {
            this.toTime = toTime;
        }

        public String getToTime() {
            return this.toTime;
        }

        public String getDisplayFromTime() {
            return getDisplayTime(fromTime);
        }

        public String getDisplayToTime() {
            return getDisplayTime(toTime);
        }

        public void setFromTime(int hour, int minute) {
            // Example: 7 and 5 give "07:05", the HH:mm form that readFormat parses and that the
            // preset strings use.
            fromTime = String.format("%02d", hour) + ":" + String.format("%02d", minute);
        }

        public void setToTime(int hour, int minute) {
            toTime = String.format("%02d", hour) + ":" + String.format("%02d", minute);
        }

        /**
         * Returns -1 when the string does not parse as HH:mm.
         */
        public static int getMinute(String timeString) {
            Calendar time = Calendar.getInstance();
            try {
                time.setTime(readFormat.parse(timeString));
            } catch (ParseException e) {
                return -1;
            }
            return time.get(Calendar.MINUTE);
        }

        public static int getHour(String timeString) {
            Calendar time = Calendar.getInstance();
            try {
                time.setTime(readFormat.parse(timeString));
            } catch (ParseException e) {
                return -1;
            }
            return time.get(Calendar.HOUR_OF_DAY);
        }

        /**
         * Returns null for a string that does not parse, otherwise the 12 hour display form.
         */
        private static String getDisplayTime(String timeString) {
            Date time;
            try {
                time = readFormat.parse(timeString);
                if (time == null) {
                    return null;
                }
            } catch (ParseException e) {
                return null;
            }
            return displayFormat.format(time);

        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CurfewTime)) {
                return false;
            }

            CurfewTime other = (CurfewTime) o;
            // Exact string comparison. "2,3,4,5,6" matches, but a days string in any other order
            // or spacing never matches a preset and shows as custom.
            return (getDays().equals(other.getDays()) && getFromTime().equals(other.getFromTime())
                    && getToTime().equals(other.getToTime()));
        }

    }

    /** Holds the current curfew time working value */
    private CurfewTime curfewTime = new CurfewTime("", "00:00", "00:00");

    /**
     * Time picker for one of the two time buttons, chosen by the view id passed in. Static: FragmentManager shows
     * only a public static fragment class (it instantiates fragments by reflection, with the no-argument constructor,
     * so the id is kept in the arguments); it works on its activity's time.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePicker.OnTimeChangedListener {

        private int id;

        public TimePickerFragment() {
        }

        public TimePickerFragment(int id) {
            Bundle args = new Bundle();
            args.putInt("id", id);
            setArguments(args);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            id = getArguments().getInt("id");
            CurfewTime curfewTime = ((CurfewEditActivity) getActivity()).curfewTime;
            //Get the starting time from the working time variable to construct the picker with the initial right time
            int hour = CurfewTime.getHour(id == R.id.from_button ? curfewTime.getFromTime() : curfewTime.getToTime());
            // id is the clicked button's view id. Only from_button reads the start time, and any
            // other id reads the end time.
            int minute = CurfewTime.getMinute(id == R.id.from_button ? curfewTime.getFromTime() : curfewTime.getToTime());

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TimePicker picker = (TimePicker) inflater.inflate(R.layout.time_picker_view, null);
            if (picker == null ) {
                picker = new TimePicker(getActivity());
            }

            picker.setCurrentHour(hour);
            picker.setCurrentMinute(minute);
            picker.setOnTimeChangedListener(this);

            //Create our time picker dialog view using a common view for all
            DialogUtilities.TwoButtonsContainerDialog dialog = new DialogUtilities.TwoButtonsContainerDialog(getActivity());
            dialog.initializeView(R.string.time_picker_dialog_title, picker, 0, null, R.string.generic_done, null);
            dialog.removeButton(0);
            dialog.removeIcon();

            return dialog;
        }

        /**
         * The working time is updated on every wheel change, not only when Done is pressed.
         * Closing the dialog therefore keeps the last picked value.
         */
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            //once the user has changed the dialog, update the working time object in place
            CurfewTime curfewTime = ((CurfewEditActivity) getActivity()).curfewTime;
            if (id == R.id.from_button) {
                curfewTime.setFromTime(hourOfDay, minute);
            } else if (id == R.id.to_button) {
                curfewTime.setToTime(hourOfDay, minute);
            }

            // true re-evaluates the spinner, so a picked time that leaves a preset switches it to
            // custom.
            ((CurfewEditActivity) getActivity()).updateTimeViewStates(true);
        }
    }

    void setupButtons() {
        d1 = (ToggleButton) findViewById(R.id.button_d1);
        d2 = (ToggleButton) findViewById(R.id.button_d2);
        d3 = (ToggleButton) findViewById(R.id.button_d3);
        d4 = (ToggleButton) findViewById(R.id.button_d4);
        d5 = (ToggleButton) findViewById(R.id.button_d5);
        d6 = (ToggleButton) findViewById(R.id.button_d6);
        d7 = (ToggleButton) findViewById(R.id.button_d7);
        //populate the button array of curfew day buttons for easier access
        daysArray = new ToggleButton[] {d1, d2, d3, d4, d5, d6, d7};
    }

    /**
     * Radio group for the three app restriction choices. It keeps the advanced buttons and
     * curfew's restriction type in step with the checked button.
     */
    private class RestrictAppRadioGroup extends RadioGroup {

        /**
         * Show the advanced option that belongs to the checked radio button and store the restriction type
         *
         * @param buttonView The compound button view whose state has changed.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            super.onCheckedChanged(buttonView, isChecked);
            // Only the newly checked button acts. The unchecked callback for the previous button
            // is ignored.
            if (!isChecked) {
                return;
            }

            // Each choice writes its restriction type into curfew at once, so the value is already
            // on the object when a picker screen is launched or save runs.
            if (getCheckedRadioButton().getId() == R.id.radio_app_restrict_none) {
                //Make all sub options invisible
                restrictAppInternetAdvanced.setVisibility(View.GONE);
                restrictAppAllAdvanced.setVisibility(View.GONE);
                curfew.setAppRestrictionType(ParcelableCurfew.AppRestrictionType.NONE);

            } else if (getCheckedRadioButton().getId() == R.id.radio_app_restrict_internet) {
                //Make Internet visible
                restrictAppInternetAdvanced.setVisibility(View.VISIBLE);
                restrictAppAllAdvanced.setVisibility(View.GONE);
                curfew.setAppRestrictionType(ParcelableCurfew.AppRestrictionType.RESTRICT_INTERNET);
                //default internet restriction type to turn off all access both wifi and mobile
                if (!(curfew.isRestrictMobileData() || curfew.isRestrictWifiData()))  {
                    // Picking internet restriction with neither network restricted defaults to
                    // restricting both. Any existing mobile or wifi choice is kept.
                    curfew.setRestrictMobileData(true);
                    curfew.setRestrictWifiData(true);
                }

            } else if (getCheckedRadioButton().getId() == R.id.radio_app_restrict_all) {
                //Make app visible
                restrictAppInternetAdvanced.setVisibility(View.GONE);
                restrictAppAllAdvanced.setVisibility(View.VISIBLE);
                curfew.setAppRestrictionType(ParcelableCurfew.AppRestrictionType.RESTRICT_APP);
            }
        }

        /**
         * Needs a checked radio button. getCheckedRadioButton() is dereferenced by the handler.
         */
        public void redraw() {
            onCheckedChanged(getCheckedRadioButton(), true);
        }
    }

    /**
     * This function is used to show or hide the manage button based on if the restrict phone checkbox is currently
     * selected or not.
     *
     */
    private void updateManageButtonVisibility() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        int phoneBtn = restrictPhoneCheckBox.isChecked() ? View.VISIBLE : View.INVISIBLE;
        phoneManageExceptionsButton.setVisibility(phoneBtn);
    }


    /**
     * This returns a human readable confirmation dialog string that
     * lists out all the items that have currently been turned off.
     *
     * @param curfew Given a series of checkboxes and toggles, we'll determine what message to display
     * @return Confirmation message
     */
    private String createConfirmString(ParcelableCurfew curfew) {
        StringBuffer message = new StringBuffer();

        if (curfew.isRestrictTelephony()) {
            message.append(getString(R.string.curfew_save_confirm_restricts) + " " + getString(R.string.curfew_ability_telephony) + "\n");
        }

        switch (curfew.getAppRestrictionType()) {
            case RESTRICT_APP: message.append(getString(R.string.curfew_save_confirm_restricts) + " " + getString(R.string.curfew_ability_apps) + "\n");
                break;
            case RESTRICT_INTERNET: message.append(getString(R.string.curfew_save_confirm_restricts) + " " + getString(R.string.curfew_ability_internet) + "\n");
                break;
        }

        if (curfew.isRestrictMobileData() || curfew.isRestrictWifiData()) {
            curfew.getAppRestrictionType();
        }

        message.append(getString(R.string.curfew_save_confirm_days) + " ");

        //Build a list of the days of the week for user friendly display
        String[] allDays = this.getResources().getStringArray(R.array.weekdays_array);
        // Each day value indexes weekdays_array at day - 1, so the array's first entry must be day
        // 1. Example: "1,7" uses entries 0 and 6.
        List<Integer> daysInt = CurfewUtilities.splitInts(curfew.getDays());
        List<String> daysString = new ArrayList<String>();

        //All these null and exception conditions shouldn't be possible from the UI, so these are dangerous exception and null pointer conditions
        for (Integer day: daysInt) {
            daysString.add(allDays[day - 1]);
        }

        message.append(Utilities.generateStringFromArray(daysString));

        // Times come from curfewTime, which the save handler copied into curfew just before this
        // call.
        message.append("\n" + String.format(getString(R.string.curfew_save_confirm_fromto_format), curfewTime.getDisplayFromTime(), curfewTime.getDisplayToTime()));

       return message.toString();
    }

    private boolean isInputValid() {

        boolean isValid = true;

        // A name made only of spaces counts as empty.
        if (curfewName == null || TextUtils.isEmpty(curfewName.getText().toString().trim())) {
            DialogUtilities.showOkDialog(this, R.string.curfew_name_invalid);
            curfewName.requestFocus();
            return false;
        }

        List<ParcelableCurfew> curfewList = AgentHelperFactory.INSTANCE.getParentalControlHelper().getSubscriberCurfews(subscriber.getIdentity());

        // The curfew being edited is skipped by id, so saving it under its unchanged name is
        // allowed. New and cloned curfews have fresh ids and are checked against every name.
        if (!isCurfewNameUnique(this, curfewName.getText().toString().trim(), curfewList, curfew)) {
            DialogUtilities.showOkDialog(this, R.string.curfew_name_not_unique);
            curfewName.requestFocus();
            return false;
        }

        //Make sure at least one day button is turned on
        boolean atLeastOneDaySelected = false;

        // At least one day toggle must be on. A blank days string would otherwise reach the save.
        for (int i = 0; i < daysArray.length; i++) {

            if (daysArray[i].isChecked()) {
               atLeastOneDaySelected = true;
               break;
            }

        }

        if (!atLeastOneDaySelected) {
            DialogUtilities.showOkDialog(this, R.string.curfew_must_select_one_day);
            curfewName.requestFocus();
            return false;
        }

        return isValid;
    }

    @Override
    public void onPause() {
        super.onPause();
        //Hide the soft keyboard if it's shown
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(curfewName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroy() {
        //Stop listening for curfew edit results
        unregisterReceiver(receiver);
        // Pairs with the registration in onCreate. Unregistering a receiver that was never
        // registered throws, so the two must stay matched.
        super.onDestroy();
    }

    private String generateCurfewName(Context context, List<ParcelableCurfew> allCurfews) {
        //Create our new curfew name
        String baseName = context.getString(R.string.curfew_new_name);

        String BASE_FORMAT = "%s %d";

        //Iterate through existing curfew names and keep a list, if the candidate name exists, then loop through until we get a unique name
        Set<String> cache = new HashSet<String>();

        for (ParcelableCurfew curfew : allCurfews) {
            cache.add(curfew.getName());
        }

        // Numbering starts at 1 and takes the first free number. Example: if only "<base> 2"
        // exists, the result is "<base> 1". With "<base> 1" and "<base> 2" it is "<base> 3".
        int current = 1;
        String candidateName = String.format(BASE_FORMAT, baseName, current);

        // Ends because the set of names is finite.
        while (cache.contains(candidateName)) {
            candidateName =  String.format(BASE_FORMAT, baseName, ++current);
        }

        return candidateName;
    }

    private boolean isCurfewNameUnique(Context context, String curfewName, List<ParcelableCurfew> allCurfews, ParcelableCurfew candidate) {
        //The candidate itself is excluded from the name comparison
        for (ParcelableCurfew curfew: allCurfews) {
            // Names are compared exactly and case-sensitively against the trimmed input.
            if (curfew.getName().equals(curfewName)  && !candidate.getId().equals(curfew.getId())) {
                return false;
            }
        }

        return true;
    }
}

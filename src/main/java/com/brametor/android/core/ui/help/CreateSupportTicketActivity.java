/*
 * Collects a subject, email and description for a support ticket and POSTs them as a form.
 * onCreate wires the views: the subject is picked from a resource list rather than typed, the
 * email is checked when it loses focus, and submit checks connectivity and empty fields before
 * starting SubmitTask with the three texts. SubmitTask disables submit while it runs, sends the
 * request off the UI thread, and then either shows a dialog that finishes the activity or shows a
 * send-failure error.
 */
package com.brametor.android.core.ui.help;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.brametor.android.api.ParcelableError;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.error.UIErrorHelper;
import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.android.core.util.ValidationUtilities;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Activity which allows a user to enter the details for a support ticket and
 * send them to Zendesk.
 */
public class CreateSupportTicketActivity extends ItsOnActivity {

    private static final Logger LOG = LoggerFactory.getLogger(CreateSupportTicketActivity.class);

    private EnhancedEditText subjectET;
    private EnhancedEditText emailET;
    private EnhancedEditText descriptionET;

    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_support_ticket);
        setActionBarTitle(R.string.zendesk_title);

        descriptionET = (EnhancedEditText) findViewById(R.id.description);

        // The subject options come from a string array resource; the index picked in
        // showSubjectSelection indexes straight into this array.
        final String[] items = getResources().getStringArray(R.array.subjects);

        // The first touch only focuses the field; a touch on the focused field
        // hides the keyboard and opens the subject selection.
        subjectET = (EnhancedEditText) findViewById(R.id.subject);
        // With no key listener the subject cannot be typed, so the list dialog is the only way to
        // set it.
        subjectET.setKeyListener(null);
        subjectET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Only ACTION_DOWN is consumed, so the field's own touch handling never sees the
                // press; every other action returns false and reaches it.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (subjectET.hasFocus()) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(subjectET.getWindowToken(), 0);
                        showSubjectSelection(items);
                    } else {
                        subjectET.requestFocus();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        emailET = (EnhancedEditText) findViewById(R.id.email);
        emailET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The check runs only when focus leaves the field and only on non-empty text; an
                // empty field is left for areAllFieldsFilledIn to report at submit time.
                if (!hasFocus) {
                    if(!emailET.getText().toString().equals("")) { 
                        if(!ValidationUtilities.isValidEmailAddress(emailET.getText().toString())) {
                            DialogUtilities.showOkDialog(v.getContext(), R.string.account_information_invalid_email);
                        }
                    }
                }

            }
        });
        submitButton = (Button) findViewById(R.id.submit_button);

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Connectivity is checked first, so with no network no field dialogs appear and no
                // task is started.
                if (!Utilities.isNetworkAvailable(v.getContext())) {
                    Utilities.createNetWorkConnectionErrorDialog(CreateSupportTicketActivity.this).show();
                    return;
                }
                if (!areAllFieldsFilledIn()) {
                    return;
                }

                // A new task is made per click because an AsyncTask instance runs only once; the
                // array order subject, email, description must match the indices read in
                // doInBackground.
                SubmitTask task = new SubmitTask();
                task.execute(new String[] {subjectET.getText().toString(), emailET.getText().toString(),
                        descriptionET.getText().toString()});

            }
        });

        findViewById(R.id.call_us).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                String uri = getString(R.string.cs_phone_number);
                // Open the dialer with the customer service number
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + uri));
                startActivity(i);
                
            }
        });

    }

    /**
     * Shows the subject list; picking index 2 writes items[2] into the subject field and moves
     * focus on to email.
     */
    private void showSubjectSelection(final String[] items) {
        Utilities.showListChoiceDialog(this, new Utilities.PickerHandler() {
            @Override
            public void onSelected(int which) {
                subjectET.setText(items[which]);
                emailET.requestFocus();
            }
        }, R.string.zendesk_subject, items);

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around the background POST; the Boolean
     * result is true only if the request finished without any exception.
     */
    private class SubmitTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(String... args) {

            String subject = args[0];
            String email = args[1];
            String description = args[2];
            String tag = getString(R.string.zendesk_tag);

            HttpURLConnection connection = null;
            try {
                BufferedReader rd;

                // Each value is URL-encoded as UTF-8 and joined as key=value pairs with &, e.g.
                // the description "two words" becomes description=two+words.
                String data = "description=" + URLEncoder.encode(description, "UTF-8");
                data += "&" + "email=" + URLEncoder.encode(email, "UTF-8");
                data += "&" + "subject=" + URLEncoder.encode(subject, "UTF-8");
                data += "&" + "set_tags=" + URLEncoder.encode(tag, "UTF-8");

                // send data
                String url = getService().getBootstrapDomain().contains("io") ? getString(R.string.zendesk_test_url) : getString(R.string.zendesk_url);
                // The URL was chosen on the previous line: a bootstrap domain containing "io"
                // selects the test URL resource, and any other domain selects the production one.
                URL mURL = new URL(url);

                LOG.debug("Sending Request " + mURL.toExternalForm());

                connection = (HttpURLConnection) mURL.openConnection();

                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // data is already URL-encoded and so ASCII, so its byte count in the default
                // charset equals its character count.
                connection.setRequestProperty("Content-Length", "" + Integer.toString(data.getBytes().length));
                connection.addRequestProperty("X-Zendesk-Mobile-API", "1.0");
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setDoOutput(true);

                DataOutputStream wr;
                // writeBytes sends the low byte of each char, which matches the ASCII body; the
                // stream is closed before the response is read so the request is complete.
                wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();

                // getInputStream throws for an HTTP error status, and the catch turns that into
                // false; on success the body is read only to log it.
                InputStreamReader reader = new InputStreamReader(connection.getInputStream());
                rd = new BufferedReader(reader, 8192);
                String line = null;
                while ((line = rd.readLine()) != null) {
                    LOG.info(line);
                }
                rd.close();
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            showProgress(false);

            // On failure the form stays filled in, so the user can submit again.
            if (success) {
                DialogUtilities.showOkDialog(CreateSupportTicketActivity.this,
                        getString(R.string.zendesk_successful_title), getString(R.string.zendesk_successful),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
            } else {

                ParcelableError error = new ParcelableError(ParcelableError.Type.SEND_TICKET_FAILED, null, null);
                UIErrorHelper.showError(CreateSupportTicketActivity.this, error);
            }

        }

    }

    /**
     * Shows the title-bar spinner and disables submit while a request runs, so a second task
     * cannot be started from this screen.
     */
    private void showProgress(boolean show) {
        setProgressBarIndeterminateVisibility(show);
        submitButton.setEnabled(!show);
    }

    /**
     * Checks subject, email and description in that order, stops at the first empty one, shows its
     * message and focuses it; length is the only test here.
     */
    private boolean areAllFieldsFilledIn() {
        if (subjectET.getText().length() == 0) {
            DialogUtilities.showOkDialog(this, R.string.zendesk_subject_empty);

            subjectET.requestFocus();
            return false;
        } else if (emailET.getText().length() == 0) {
            DialogUtilities.showOkDialog(this, R.string.zendesk_email_empty);

            emailET.requestFocus();
            return false;
        } else if (descriptionET.getText().length() == 0) {
            DialogUtilities.showOkDialog(this, R.string.zendesk_description_empty);
            descriptionET.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        // Reopens the soft keyboard for whichever of email or description has focus, before the
        // base onResume; the subject takes no typing so it is left out.
        if (emailET.hasFocus()) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(emailET,
                    InputMethodManager.SHOW_IMPLICIT);
        } else if (descriptionET.hasFocus()) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(descriptionET,
                    InputMethodManager.SHOW_IMPLICIT);
        }
        super.onResume();
    }
}

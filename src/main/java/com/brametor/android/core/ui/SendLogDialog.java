/*
 * Shows a title-less dialog where the user types a number, then hands the trimmed text to a
 * SendLogsHandler. The left button only closes it, and the right button checks the network first,
 * showing an error dialog instead when offline. A text watcher keeps the right button enabled only
 * while the trimmed input is non-empty.
 */
package com.brametor.android.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.util.Utilities;

import sa.ixsabex.app2.R;

/**
 * A dialog to allow a user to prompt for Jira number in order to send logcat output
 */
public class SendLogDialog extends Dialog {

    private EnhancedEditText enterJiraNumberText;

    public SendLogDialog(final Context context, final SendLogsHandler sendLogsHandler) {
        super(context);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.send_logs_layout);

        // These lookups work only because setContentView has already run; before it they would
        // return null.
        enterJiraNumberText = findViewById(R.id.jira_number_text);
        Button leftButton = findViewById(R.id.left_button);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.hideKeyBoard(context, view);
                cancel();
            }
        });

        // Declared final so the text watcher below can capture it.
        final Button rightButton = findViewById(R.id.right_button);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utilities.isNetworkAvailable(context)) {
                    Utilities.hideKeyBoard(context, view);
                    // Offline path: the error dialog is shown and this one closes with dismiss
                    // rather than cancel, so any cancel listener is skipped and the handler is
                    // never called.
                    final Dialog dialog = Utilities.createNetWorkConnectionErrorDialog(context);
                    dialog.show();
                    dismiss();
                } else {
                    // A null handler is allowed; the dialog then only hides the keyboard and
                    // cancels.
                    if (sendLogsHandler != null) {
                        sendLogsHandler.onCreateEmail(enterJiraNumberText.getText().toString().trim());
                    }
                    Utilities.hideKeyBoard(context, view);
                    cancel();
                }
            }
        });

        enterJiraNumberText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String passwordString = charSequence.toString().trim();
                // Input of only spaces leaves the button disabled, since "  " trims to an empty
                // string.
                rightButton.setEnabled(!TextUtils.isEmpty(passwordString));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Handler for create email dialog
     */
    public interface SendLogsHandler {
        /**
         * when click on send log for Jira number dialog
         * @param jiraNumber The input string
         */
        void onCreateEmail(String jiraNumber);
    }
}

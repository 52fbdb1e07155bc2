/*
 * Shows the outcome of a port-in request, read from intent extras. Success gives a message that
 * embeds the stored phone number; failure gives a failure title with the most specific reason
 * available. The only action is a dismiss button that closes the screen.
 */
package com.brametor.android.core.ui.porting;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.event.PortingCompleteEvent;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Activity to display the resulting from initiating the porting process.
 * This activity finishes after the user dismisses the dialog.
 */
public class PortingCompleteActivity extends ItsOnActivity {
    private static final Logger LOG = LoggerFactory.getLogger(PortingCompleteActivity.class);

    /** The detail. */
    private TextView detail;
    
    /** The title. */
    private TextView title;
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.porting_complete);
        detail = (TextView) findViewById(R.id.text_detail);
        title = (TextView) findViewById(R.id.dialog_title);

        // Reads the number saved under phone_number and formats it for display; it is inserted
        // into the success text and the zip-failure text.
        String phoneNumber = Utilities.getSharedPreferenceValue(this, "phone_number");
        String displayTn = PhoneNumberUtilities.getFormattedNationalNumber(phoneNumber);

        // Set up text in contents
        String result = getIntent().getStringExtra("com.brametor.android.PORTING_DONE_RESULT_EXTRA");
        String errorDetail = getIntent().getStringExtra("com.brametor.android.PORTING_DONE_ERROR_EXTRA");

        // With no result extra, the title and detail keep whatever the layout defines.
        if (result != null) {
            // Compares against the enum's string form, so the sender has to pass the PortingResult
            // name as the extra.
            if (result.equals(PortingCompleteEvent.PortingResult.SUCCESS.toString())) {
                // The success string is formatted with the number and then parsed as HTML, so its
                // markup is rendered.
                Spanned txt = Html.fromHtml(String.format(getString(R.string.portnumber_done),
                        displayTn));
                detail.setText(txt);
                title.setText(R.string.portnumber_done_title);
            } else {
                title.setText(R.string.portnumber_fail_title);
                // Failure text priority: an explicit error detail wins, then the zip-specific
                // caption, then the generic transfer-failure caption.
                if (StringUtils.isNotBlank(errorDetail)) {
                    detail.setText(errorDetail);
                } else if (result.equals(PortingCompleteEvent.PortingResult.ACTIVATE_IN_ZIP_FAIL.toString())) {
                    detail.setText(String.format(getString(R.string.portnumber_zip_fail_caption),
                            displayTn));
                } else {
                    detail.setText(getString(R.string.portnumber_transfer_fail_caption));
                }
            }
        }

        // The quit button is just a finish.
        Button dismiss = (Button) findViewById(R.id.button_dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

    }

}

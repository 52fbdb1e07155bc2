/*
 * Prompts the user to update the phone, with the title and text chosen by the dialog type in the
 * intent. Choosing update runs doSCRTN, broadcasts a force-close and finishes. Dismissing, by
 * button or back key, sets an alarm that rebroadcasts the porting dialog trigger one suppress
 * interval later with the same dialog type, so the prompt can return.
 */
package com.brametor.android.core.ui.porting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brametor.android.api.ServiceConstants;
import com.brametor.android.core.ui.ItsOnActivity;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Activity to prompt user update the phone.
 */
public class UpdatePhoneActivity extends ItsOnActivity {
    private static final Logger LOG = LoggerFactory.getLogger(UpdatePhoneActivity.class);

    /** UI Elements **/
    TextView detail;
    TextView title;

    /**
     * Captured in onResume and reused by scheduleFuturePopup, so the rescheduled prompt shows the
     * same variant; null if the intent had no type.
     */
    String dialogType;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_profile_activity);

        detail = (TextView) findViewById(R.id.text_detail);
        title = (TextView) findViewById(R.id.text_title);

        Button reprogram = (Button) findViewById(R.id.button_connect);
        reprogram.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LOG.debug("Porting: Launching update phone");
                // Starts the update first, then sends the force-close broadcast, then closes this
                // screen.
                SprintSCRTN.doSCRTN(UpdatePhoneActivity.this);
                sendBroadcastForceClose();
                finish();
            }
        });

        Button dismiss = (Button) findViewById(R.id.button_dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing only postpones the prompt, because the alarm triggers it again later.
                scheduleFuturePopup();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on each resume; with no type the layout's default texts stay.
        dialogType = getIntent().getStringExtra("TRIGGER_PORTING_DIALOG_TYPE");
        if (dialogType == null) {
            return;
        }
        LOG.debug("Porting: Dialog type {}", dialogType);
        // valueOf throws IllegalArgumentException for any string that is not a PortingType
        // constant name.
        ServiceConstants.PortingType ptype = ServiceConstants.PortingType.valueOf(dialogType);

        int resId;
        switch (ptype) {
            case PORTING_CROSS_CSA_FIRST:
                title.setText(R.string.portnumber_cross_csa_start_title);
                resId = R.string.portnumber_cross_csa_start_detail;
                break;
            // The final cross-area step and a normal port share the completion wording.
            case PORTING_CROSS_CSA_FINAL:
            case PORTING_NORMAL:
                title.setText(R.string.portnumber_cross_csa_complete_title);
                resId = R.string.portnumber_cross_csa_complete_detail;
                break;
            case ACTIVATE_IN_ZIP:
                title.setText(R.string.portnumber_newnumber_title);
                resId = R.string.portnumber_newnumber_detail;
                break;
            default:
                title.setText(R.string.oobe_portnumber_complete_title);
                resId = R.string.portnumber_complete_detail;
                break;
        }

        // Detail strings hold HTML markup that fromHtml turns into styled text.
        Spanned txt = Html.fromHtml(getString(resId));
        detail.setText(txt);
    }

    void scheduleFuturePopup() {
        LOG.debug("Porting: Scheduling future dialog");
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // If UpdatePhoneReceiver gets this action, it falls to that receiver's last branch, which
        // checks the suppress window and reopens this prompt with the same type.
        Intent intent = new Intent("com.brametor.android.INTENT_TRIGGER_PORTING_DIALOG");
        intent.putExtra("TRIGGER_PORTING_DIALOG_TYPE", dialogType);
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            pi = PendingIntent
                        .getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pi = PendingIntent
                    .getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent
                    .getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        // SUPPRESS_INTERVAL is 60 * 1000 ms, so a dismiss at time t sets the broadcast for t +
        // 60,000 ms; RTC_WAKEUP wakes the device for it.
        Date future = new Date(new Date().getTime() + PortingUtilities.SUPPRESS_INTERVAL);
        am.set(AlarmManager.RTC_WAKEUP, future.getTime(), pi);
    }

    @Override
    public void onBackPressed() {
        // Back still closes the screen through the superclass, and then the same one-minute
        // re-prompt as the dismiss button is set.
        super.onBackPressed();

        // When the dialog is cancelled by backpressed listener, schedule a future popup
        scheduleFuturePopup();
    }
}

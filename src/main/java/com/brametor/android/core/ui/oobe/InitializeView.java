/*
 * Shows device initialization progress inside a FrameLayout, and lets the user enter a date when
 * the device has no time set. updateStatus drives the view: INIT_TIME_MISSING swaps the status
 * text and spinner for a date picker, and every other status shows its text. INIT_STARTED also
 * starts a 20-second countdown that fills the spinner, and INIT_INITIALIZATION_COMPLETE sets the
 * spinner to full and stops the countdown. When the user confirms a date, it goes to the handler
 * as epoch milliseconds. createUI runs in both constructors and fills every view field, so the
 * other methods depend on it having run.
 */
package com.brametor.android.core.ui.oobe;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.op.InitializationStatus;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class InitializeView extends FrameLayout {

    /**
     * Interface to handle user interactions
     */
    public interface InitializeViewHandler {
        /**
         * Called from the network info button that showStatus wires up, and only when a handler is
         * set.
         */
        public void onNetworkInfoButtonPressed();
        /**
         * Receives the picked date combined with the hour and minute taken when the picker was
         * shown, as epoch milliseconds in the default time zone.
         */
        public void onDateSelected(long millis);
    }

    /**
     * The progress bar goes from 0 to 100 over this span, updated every TIMER_PERIOD milliseconds.
     */
    private final static int TIMER_DURATION = 20000; // milliseconds
    private static final int TIMER_PERIOD = 500;
    private static final Logger LOG = LoggerFactory.getLogger("InitializeView");

    /**
     * The picker opens on this year, whatever the current year is; the month and day still come
     * from today.
     */
    private static final int DEFAULT_PICKED_YEAR = 2012;

    /**
     * Must be set before the user presses the date button, because that listener calls it without
     * a null check; the network button listener does check it.
     */
    private InitializeViewHandler handler;
    private TextView status;
    private TextView statusTitle;

    private ViewGroup datePickerContainer;
    private ProgressBar spinner;

    /**
     * Shared by updateStatus, which starts and cancels it, so a completion status stops the
     * countdown before onFinish can switch the bar to indeterminate.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(TIMER_DURATION, TIMER_PERIOD) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Converts elapsed time to a percentage, for example with 15000 ms left: (20000 -
            // 15000) * 100 / 20000 = 25.
            double progressPercent = ((double)(TIMER_DURATION - millisUntilFinished) * 100.0) / (double)TIMER_DURATION;
            spinner.setProgress((int) progressPercent);
        }

        @Override
        public void onFinish() {
            spinner.setProgress(100);
            // Once the full duration has passed without completion, the bar stops showing a
            // percentage and spins indefinitely.
            spinner.setIndeterminate(true);
        }
    };

    public InitializeView(Context context) {
        super(context);
        createUI(context);
    }

    public InitializeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createUI(context);
    }

    public void updateStatus(InitializationStatus statusId) {
        if(statusId == InitializationStatus.INIT_TIME_MISSING) {
            showDatePicker();
        } else {
            String statusString = Utilities.getInitializationStatusString(getContext(), statusId);
            // A null string leaves the previous text in place, but the visibility changes below
            // still apply.
            if(statusString != null) {
                status.setText(statusString.toString());
                LOG.debug("Update status:" + statusString + " code:" + statusId);
            }

            status.setVisibility(VISIBLE);
            datePickerContainer.setVisibility(GONE);


            // Resets the bar to 0 and makes it determinate before starting, so a leftover
            // indeterminate state from an earlier finish does not stay.
            if(statusId == InitializationStatus.INIT_STARTED) {
                spinner.setProgress(0);
                spinner.setIndeterminate(false);
                countDownTimer.start();
            } else if(statusId == InitializationStatus.INIT_INITIALIZATION_COMPLETE) {
                spinner.setProgress(100);
                // Cancelling here keeps onFinish from turning the full bar back into an
                // indeterminate one.
                countDownTimer.cancel();
            }
        }
    }

    private void showDatePicker() {
        final DatePicker dpResult = findViewById(R.id.dpResult);
        GregorianCalendar now = new GregorianCalendar();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        // Hour and minute are captured when the picker is shown and reused by the click listener,
        // so the reported time carries that time of day, not the time of the press.
        final int hour = now.get(Calendar.HOUR_OF_DAY);
        final int min = now.get(Calendar.MINUTE);
        // Only month and day are taken from today; no date-change listener is attached.
        dpResult.init(DEFAULT_PICKED_YEAR, month, day, null);

        final Button selectDate = findViewById(R.id.pickDate);
        // Each call to showDatePicker replaces the button's previous listener, so repeated
        // INIT_TIME_MISSING updates do not stack callbacks.
        selectDate.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v) {
                dpResult.clearFocus();

                // Reverses the visibility set at the end of showDatePicker, so the progress views
                // return while the handler handles the date.
                spinner.setVisibility(VISIBLE);
                status.setVisibility(VISIBLE);
                datePickerContainer.setVisibility(GONE);

                // DatePicker months are zero-based, which is why the log adds one: picking March
                // 5, 2012 gives month 2 and logs 3/5/2012.
                int month =  dpResult.getMonth();
                int day = dpResult.getDayOfMonth();
                int year =  dpResult.getYear();

                // Seconds and milliseconds are zero; the calendar uses the default time zone.
                GregorianCalendar selected = new GregorianCalendar(year, month, day, hour, min);
                long timeMillis = selected.getTimeInMillis();
                LOG.debug("Date selected " + (month +1) + "/" + day + "/" + year + " " + hour + ":" + min + " (millis) "+ timeMillis);
                InitializeView.this.handler.onDateSelected(timeMillis);

            }
        });

        datePickerContainer.setVisibility(VISIBLE);
        spinner.setVisibility(GONE);
        status.setVisibility(GONE);
    }

    public void setHandler(InitializeViewHandler handler) {
        this.handler = handler;
    }

    /**
     * Shows the spinner, or hides it while keeping its space in the layout.
     */
    public void startStopProgress(boolean startProgress) {
        spinner.setVisibility(startProgress ? VISIBLE : INVISIBLE);
    }

    /**
     * Switches between the network info button and the spinner.
     * @param initTimeOut if {@code true} the spinner is shown and the network info button is hidden
     *                    if {@code false} the network info button is shown and the spinner is hidden
     */
    public void showStatus(boolean initTimeOut) {
        // The button may be missing from the layout, so both uses below are null-guarded.
        Button networkButton = (Button) findViewById(R.id.init_timeout_networkinfo_button);
        if (networkButton != null) {
            networkButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler != null) {
                        handler.onNetworkInfoButtonPressed();
                    }
                }
            });
            networkButton.setVisibility(View.VISIBLE);
        }

        if (networkButton != null) {
            // initTimeOut true gives a hidden network button and a visible spinner; false gives
            // the reverse.
            networkButton.setVisibility(initTimeOut ? View.GONE : View.VISIBLE);
        }
        spinner.setVisibility(initTimeOut ? View.VISIBLE : View.GONE);
    }

    public void hideSpinner(){
        // Same effect as startStopProgress(false): hidden but still occupying its space.
        spinner.setVisibility(INVISIBLE);
    }

    private void createUI(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the inflated layout to this view, so the findViewById calls below search its
        // children.
        inflater.inflate(R.layout.initialize_view, this, true);

        status = (TextView) findViewById(R.id.status);
        statusTitle = (TextView) findViewById(R.id.status_title);
        statusTitle.setText(R.string.initialize_device_preparing);
        spinner = (ProgressBar) findViewById(R.id.spinner);
        datePickerContainer = (ViewGroup) findViewById(R.id.date_picker_container);
        // The spinner starts hidden but keeps its space, until a status update or
        // startStopProgress shows it.
        spinner.setVisibility(INVISIBLE);
    }
}

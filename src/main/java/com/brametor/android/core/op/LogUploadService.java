/*
 * Uploads saved logs on request. Each intent with the upload action runs on the IntentService
 * worker thread. The worker waits until the system is ready and then hands the logs, with a silent
 * flag and a date, to UploadLogsHelper.sendLogsToServer.
 */
package com.brametor.android.core.op;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.brametor.android.core.service.UploadLogsHelper;
import com.brametor.android.core.util.LogbackHelper;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.time.TimeService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUploadService extends IntentService {

    /**
     * Logger for this class.
     */
    public static final Logger LOG = LoggerFactory.getLogger(LogUploadService.class);
    private Context context;
    private EventBus eventBus;
    private TimeService timeService;
    private LogbackHelper logbackHelper;
    private OperatorPlatformRestHelper restHelper;

    /**
     * Every dependency is taken from ContextSingleton when the system creates the service, so
     * ContextSingleton must be set up before an upload intent arrives.
     */
    public LogUploadService() {
        super("LogUploadService");
        context = ContextSingleton.getApplicationContext();
        eventBus = ContextSingleton.getContext().getEventService();
        timeService = ContextSingleton.getContext().getTimeService();
        logbackHelper = LogbackHelper.getInstance(context);
        restHelper = ContextSingleton.getContext().getRestHelper();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents arrive one at a time on a single worker thread. A null intent or any other
        // action is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.brametor.android.INTENT_UPLOAD_LOGS_REQUEST".equals(action)) {
                ContextSingleton.waitForSystemReady();
                // A missing "SILENT" extra counts as silent, and a missing "TIMESTAMP" falls back
                // to the current time from the time service.
                Boolean silent = intent.getBooleanExtra("SILENT", true);
                Long timestamp = intent.getLongExtra("TIMESTAMP", timeService.getTime().getTime());
                Date date = new Date(timestamp);
                UploadLogsHelper.sendLogsToServer(context, eventBus, date, logbackHelper, restHelper, silent);
            }
        }
    }
}

/*
 * Debug options screen whose one handled entry gathers logs and offers them by email. A click
 * shows SendLogDialog, and the text it returns names two zip files in the cache dir. The service
 * side is asked over the event bus to zip its logs into the second file. A one-shot subscriber
 * then merges those entries and the private logs directory into the first file and opens an email
 * chooser with it attached. The subscriber is held in a field so onDestroy can unsubscribe it if
 * no response arrived.
 */
package com.brametor.android.core.ui.help;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.SendLogDialog;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.ZipServiceLogsRequestEvent;
import com.brametor.client.core.event.ZipServiceLogsResponseEvent;
import com.brametor.client.core.helper.ZipLogsHelper;

import java.io.File;
import java.io.IOException;

import sa.ixsabex.app2.R;

/**
 * Fragment used to populate the debug options to email logs
 *
 */
public class DebugOptionsFragment extends PreferenceFragment {
    
    private SendLogDialog sendLogDialog;
    /**
     * Null when the loaded screen has no "logJira" entry, and then no click handling is set up.
     */
    private Preference prefSendLogJira;
    /**
     * The pending response subscriber, or null; the handler and onDestroy both clear it, so the
     * bus does not keep it after the fragment is destroyed.
     */
    private EventSubscriber logsSubscriber;
    
    private static final int SEND_LOG_EMAIL = 1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Load the debug_options_fragment.xml from res/xml
        addPreferencesFromResource(R.xml.debug_options_fragment);
        
        // Handle the send logs preference if it exists; shown only in debug builds
        prefSendLogJira = findPreference("logJira");
        if (prefSendLogJira != null) {
            prefSendLogJira.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    generateLogsEmail();
                    return true;
                }

            });
            
            // Outside debug builds the entry is removed from the screen after its listener is set,
            // so it cannot be clicked.
            boolean isDebugBuild = Utilities.isDebugBuild(DebugOptionsFragment.this.getActivity());
            if (!isDebugBuild) {
                getPreferenceScreen().removePreference(prefSendLogJira);
            }
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      View v = this.getView();

      if(v != null) {
         ListView lv = (ListView) v.findViewById(android.R.id.list);
         if(lv != null) {
             lv.setPadding(0, 0, 0, 0);
             lv.setDivider(null);
         }
      }
    }
    
    @Override
    public void onDestroy() {
        if (logsSubscriber != null) {
            ContextSingleton.getContext().getEventService().unsubscribe(ZipServiceLogsResponseEvent.class, logsSubscriber);
            logsSubscriber = null;
        }
        super.onDestroy();
    }
    
    private void generateLogsEmail() {
        // Built on the first click and reused on later ones.
        if (sendLogDialog == null) {
            sendLogDialog = new SendLogDialog(getActivity(), new SendLogDialog.SendLogsHandler() {

                @Override
                public void onCreateEmail(String jiraNumber) {
                    enterEmail(jiraNumber);
                }

            });
        }
        sendLogDialog.show();
    }
 
    private void enterEmail(final String attempt) {
        final EventBus eb = ContextSingleton.getContext().getEventService();
        // A zip left by an earlier run with the same text is deleted first, e.g. entering 123
        // gives IOCLIENT-123.zip.
        final File logFile = new File(getActivity().getCacheDir(),"IOCLIENT-" + attempt + ".zip");
        if(logFile.exists()) {
            logFile.delete();
        }
        final File serviceLogs = new File(getActivity().getCacheDir(),"SERVICE_IOCLIENT-" + attempt + ".zip");
        try {
            if(serviceLogs.exists()) {
                serviceLogs.delete();
            }
            // Recreated empty and made readable and writable by all users, because the zip request
            // carries only this path; a failed create is ignored.
            serviceLogs.createNewFile();
        } catch (IOException e) {
        }
        serviceLogs.setReadable(true, false);
        serviceLogs.setWritable(true, false);
        final Dialog waitingDialog = DialogUtilities.createProcessingDialog(getActivity(), "Processing Logs", "Please wait...");
        // Once the service logs are zipped, merge them with the client logs and offer them by email
        EventSubscriber subscriber = new EventSubscriber() {

            @Override
            public void onEvent(Event event) {
                // Unsubscribing first makes the handler run once per request, and clearing the
                // field leaves onDestroy nothing to remove.
                eb.unsubscribe(ZipServiceLogsResponseEvent.class, this);
                logsSubscriber = null;
                ZipLogsHelper helper = new ZipLogsHelper();
                // The client zip is opened, the service entries are copied in, and then the logs
                // directory is added under the clientlogs prefix; the file is complete only after
                // close.
                helper.open(logFile);
                helper.copyZipEntries(serviceLogs);
                helper.setLogPrefix("clientlogs");
                helper.zipDir(DebugOptionsFragment.this.getActivity().getDir("logs", Context.MODE_PRIVATE).getAbsolutePath());
                helper.close();
                logFile.setReadable(true, false);
                serviceLogs.delete();
                waitingDialog.dismiss();
                Intent sendEmail = new Intent(Intent.ACTION_SEND); 
                sendEmail.setType("text/plain");
                sendEmail.putExtra(Intent.EXTRA_EMAIL, new String[] {"logs@company.example"});
                sendEmail.putExtra(Intent.EXTRA_SUBJECT, "IOCLIENT-" + attempt);
                sendEmail.putExtra(Intent.EXTRA_TEXT, "Uploading logs");
                // The zip is attached only if it exists and is readable; otherwise the email is
                // offered without it.
                if (logFile.exists() && logFile.canRead()) {
                    sendEmail.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + logFile));
                }
                startActivityForResult(Intent.createChooser(sendEmail, "Send email..."), SEND_LOG_EMAIL);
            }
        };
        // Subscribing before publishing means a fast response cannot arrive before the handler is
        // registered.
        eb.subscribe(ZipServiceLogsResponseEvent.class, subscriber);
        logsSubscriber = subscriber;
        waitingDialog.show();
        eb.publish(new ZipServiceLogsRequestEvent(serviceLogs.getAbsolutePath()), false);
    }
}

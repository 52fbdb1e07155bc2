/*
 * Shows a developer options screen whose single row gathers logs and hands them to an email
 * chooser. Tapping the row shows a SendLogDialog, which is created once and then reused. The value
 * the user enters drives enterEmail, which prepares two zip files in the cache directory, shows a
 * processing dialog and publishes a request on the event bus for the service logs to be zipped
 * into the second file. When the response event arrives, a one-shot subscriber merges that zip and
 * the app's private logs directory into the first file, deletes the service zip and opens a send
 * chooser.
 */
package com.brametor.android.core.ui.help;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.SendLogDialog;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.ZipServiceLogsRequestEvent;
import com.brametor.client.core.event.ZipServiceLogsResponseEvent;
import com.brametor.client.core.helper.ZipLogsHelper;

import java.io.File;
import java.io.IOException;

import sa.ixsabex.app2.R;

public class MoreDeveloperOptionsFragment extends ItsOnFragment {

    /**
     * Request code passed with the chooser to startActivityForResult.
     */
    private final static int SEND_LOG_EMAIL = 1;

    /**
     * Built lazily on the first tap and kept, so later taps show the same dialog with the same
     * handler.
     */
    private SendLogDialog sendLogDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setActionBarTitle(R.string.more_tab_developer_options);
        return inflater.inflate(R.layout.more_developer_options_layout, container, false);
    }

   
    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createUI();
    }
    
    private void createUI()
    {
        
        // If the layout has no such row, no click handler is set.
        RelativeLayout sendLogAppToJiraButton = (RelativeLayout) getView().findViewById(R.id.sendLogsToJiraListItem);
        if (sendLogAppToJiraButton != null) {
        	sendLogAppToJiraButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    generateLogsEmail();
                }
            });
        }
    }
    

	@Override
	public void update() {
	}   
	
    /*
     * Send Jira Logs
     */
    private void generateLogsEmail () {
 	   
 	   if (sendLogDialog == null) {
 		   sendLogDialog = new SendLogDialog(this.getActivity(),
 				   new SendLogDialog.SendLogsHandler() {
 	   			@Override
 	   			public void onCreateEmail(String emailAddress) {
 	   				
 	   				enterEmail(emailAddress);
 	   			}
 	   			
 	   		});
 	   }
 		   
 	   sendLogDialog.show();	   
    }
    
    private void enterEmail(final String emailAddress) {
    
    	final EventBus eb = ContextSingleton.getContext().getEventService();

		// For an entered value x the files are IOCLIENT-x.zip and SERVICE_IOCLIENT-x.zip; any
		// earlier zip with the same name is deleted so the merged archive starts fresh.
		final File logFile = new File(getActivity().getCacheDir(), "IOCLIENT-" + emailAddress + ".zip");
		if (logFile.exists()) {
			logFile.delete();
		}
		final File serviceLogs = new File(getActivity().getCacheDir(), "SERVICE_IOCLIENT-" + emailAddress + ".zip");
		try {
			if (serviceLogs.exists()){
				serviceLogs.delete();
			}
			// The service zip is recreated empty and made readable and writable for all users, not
			// only the owner, before its path goes out in the request.
			serviceLogs.createNewFile();
		} catch (IOException e) {}
		serviceLogs.setReadable(true, false);
		serviceLogs.setWritable(true, false);
		final Dialog waitingDialog = DialogUtilities.createProcessingDialog(getActivity(), "Processing Logs",
				"Please wait...");
		// Subscribing before the publish at the end ensures the response cannot arrive before a
		// listener exists.
		eb.subscribe(ZipServiceLogsResponseEvent.class, new EventSubscriber() {
			@Override
			public void onEvent(Event event) {
				// Unsubscribing at once makes this a one-shot listener for a single response.
				eb.unsubscribe(ZipServiceLogsResponseEvent.class, this);

				ZipLogsHelper logsHelper = new ZipLogsHelper();
				// Service entries are copied in first, client logs are added under their own
				// prefix, and close must finish the archive before it is attached.
				logsHelper.open(logFile);

				// copy the service logs zip to the same file with the client logs
				logsHelper.copyZipEntries(serviceLogs);

				// add the rest of the client logs
				logsHelper.setLogPrefix("clientlogs");
				logsHelper.zipDir(getActivity().getDir("logs", Context.MODE_PRIVATE).getAbsolutePath());
				logsHelper.close();

				// Made readable by all users so the chosen mail app can open it through the file
				// URI.
				logFile.setReadable(true, false);

				// Delete the service logs zip file
				serviceLogs.delete();

				waitingDialog.dismiss();
				
	    		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    		emailIntent .setType("text/plain");	    		
	    		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
	    		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "IOCLIENT-" + emailAddress);
		        emailIntent.putExtra(Intent.EXTRA_TEXT, "Uploading logs");
		        // If the merged zip is missing or unreadable, the email is still offered, but with
		        // no attachment.
		        if (logFile.exists() && logFile.canRead()) {
		                emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + logFile));
		        }
		        startActivityForResult(Intent.createChooser(emailIntent, "Send email..."), SEND_LOG_EMAIL);

			}

		});
		waitingDialog.show();
		// The request carries the service zip's absolute path; the matching response event starts
		// the merge in the subscriber above.
		eb.publish(new ZipServiceLogsRequestEvent(serviceLogs.getAbsolutePath()), false);

    }
}

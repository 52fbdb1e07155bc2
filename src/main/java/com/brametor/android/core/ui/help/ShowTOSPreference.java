/*
 * Shows the terms-of-service text in a dialog when the preference is tapped. A decline path,
 * guarded by a confirmation dialog, asks the account service to terminate the account. While
 * termination runs, a cancelable progress dialog is shown and an initialization-status handler is
 * subscribed. The dialog is closed when bootstrap failure is reported or when termination fails.
 * Closing the dialog by any route fires its dismiss listener, which unsubscribes the handler, so
 * the subscription is tied to the dialog's life.
 */
package com.brametor.android.core.ui.help;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.NoticesHelper;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.ui.InitializationStatusEvent;

import sa.ixsabex.app2.R;

public class ShowTOSPreference extends Preference {
    
    /**
     * Read once when the preference object is constructed, so ContextSingleton must already hold
     * its context at that point. It is used only to subscribe and unsubscribe the status handler.
     */
    InitializationProvider intializationProvider = 
        ContextSingleton.getContext().getInitializationProvider();

    /**
     * The most recent progress dialog. It stays null until the first termination attempt, and
     * while it is null showWaitingDialog(false) does nothing.
     */
    Dialog dialog;
    
    /**
     * Acts only on an InitializationStatusEvent carrying INIT_BOOTSTRAP_FAILED, by closing the
     * progress dialog; every other event is ignored. It is subscribed in showWaitingDialog(true)
     * and unsubscribed when that dialog is dismissed.
     */
    ItsOnEventSubscriberUI statusChangeHandler = new ItsOnEventSubscriberUI(this) {
        Object lock = new Object();
        
        @Override
        public void onEventUI(Event event) {
            // The lock belongs to this handler alone, so overlapping deliveries to it run one at a
            // time.
            synchronized (lock) {
                if ((event instanceof InitializationStatusEvent)
                    && ((InitializationStatusEvent)event).getStatus() == InitializationStatus.INIT_BOOTSTRAP_FAILED) {
                    showWaitingDialog(false);
                }
            }
            
        }};
        

    public ShowTOSPreference(Context context) {
        super(context);
    }

    public ShowTOSPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowTOSPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    
    /**
     * With true, it subscribes the handler and opens a new progress dialog that replaces the
     * dialog field. With false, it cancels the current dialog, which runs the dismiss listener and
     * so unsubscribes. When there is no context, neither branch runs.
     */
    private void showWaitingDialog(boolean show) {
        // Find a valid context to show progress, if none then skip
        Context context = getContext();
        if (context != null) {
            if (show) {
                intializationProvider.subscribe(InitializationStatusEvent.class, statusChangeHandler);

                dialog = DialogUtilities.createProgressDialog(context,
                        R.string.remove_itson_service_progress_dialog_title,
                        R.string.remove_itson_service_progress_dialog_body);
                dialog.show();
                // The user can back out of the progress dialog. Any dismissal unsubscribes the
                // status handler.
                dialog.setCancelable(true);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        intializationProvider.unsubscribe(InitializationStatusEvent.class, statusChangeHandler);
                    }
                });
            }
            else if (dialog != null) {
                // cancel() also dismisses the dialog, so the dismiss listener set above performs
                // the unsubscribe.
                dialog.cancel();
            }
        }
    }
    
    /**
     * The progress dialog is opened before terminateAccount is called, so a failure callback finds
     * a dialog to close. On success the callback does nothing and the dialog stays open; on
     * failure it is closed.
     */
    private void terminateAccount() {
        AccountServiceProvider accountServiceProvider = 
                ContextSingleton.getContext().getAccountServiceProvider();

            showWaitingDialog(true);
            accountServiceProvider.terminateAccount(new CallbackHandler<Object>() {
                
                @Override
                public void onSuccess(Object value) {
                }
                
                @Override
                public void onFailure(ClientError error) {
                    showWaitingDialog(false);
                }
            });
    }
    
    
    /**
     * Builds the terms dialog around the view from NoticesHelper. The previous-labelled button
     * opens the decline confirmation, and the next-labelled button has no listener of its own.
     * Choosing not to leave calls showTOS again, which opens a fresh terms dialog.
     */
    protected void showTOS() {
        final Context context = super.getContext();

        View tosView = NoticesHelper.getTOSView(context);
        
        DialogUtilities.TwoButtonsContainerDialog partnerTermsDialog = new DialogUtilities.TwoButtonsContainerDialog(context);
        partnerTermsDialog.initializeView(0, tosView, R.string.oobe_eula_previous, 
             new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Show the confirmation dialog
                    DialogUtilities.createTwoButtonsDialog(context,
                            R.string.decline_tos_title,
                            R.string.decline_tos_body,
                            R.string.confirm_leave_service, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    terminateAccount();
                                }
                            }, R.string.confirm_donot_leave_service, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showTOS();          
                                }
                            }).show();
                }
             }, R.string.oobe_eula_next, null);

        // When the enable_decline_button_on_tos_screen resource flag is false, button 0 is removed
        // before the dialog is shown.
        if (!context.getResources()
                .getBoolean(R.bool.enable_decline_button_on_tos_screen)) {
            partnerTermsDialog.removeButton(0);
        } 
        
        partnerTermsDialog.removeHeader();
        partnerTermsDialog.show();
        
    }
    
    @Override
    protected void onClick() {
        // The terms dialog is opened before the base class handles the click.
        showTOS();
        
        super.onClick();
    }
}

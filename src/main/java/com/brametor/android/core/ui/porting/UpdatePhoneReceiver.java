/*
 * Routes porting broadcasts by action. The setup-completed and parameter-updated actions ask the
 * porting provider to run any delayed porting. Two named actions open the SCRTN prompt or the
 * porting result screen. Any other action may show the update-phone prompt; that path is
 * rate-limited by the last-shown time kept in PortingUtilities, and it requests a profile update
 * instead when isProgrammed reports false.
 */
package com.brametor.android.core.ui.porting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brametor.android.core.op.ContextSingleton;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receive a broadcast to popup the update phone dialog.
 * 
 */
public class UpdatePhoneReceiver extends BroadcastReceiver {
    private static final Logger LOG = LoggerFactory.getLogger(UpdatePhoneReceiver.class);
    
    private static final String ACTION_SETUP_COMPLETED = "com.sprint.android.ACTION_SETUP_COMPLETED";
    private static final String PARAM_UPDATED ="chameleon.intent.action.PARAM_UPDATED";    

    
    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        
        String action = intent.getAction();
        LOG.debug("Porting: Action: {}", action);
        
        if (action.equals(ACTION_SETUP_COMPLETED) || action.equals(PARAM_UPDATED)) {
            ContextSingleton.getContext().getPortingServiceProvider().checkAndDoDelayedGOOBEPorting();
        } else if (action.equals("com.brametor.android.INTENT_DIAL_SCRTN_DIALOG") ) {
            Intent i = new Intent(context, SCRTNDialog.class);
            // A receiver has no activity task, so NEW_TASK is needed to start an activity from it;
            // CLEAR_TOP removes any screens above an existing copy of the dialog.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                       | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } else if (action.equals("com.brametor.android.INTENT_PORTING_DONE_DIALOG") ) {
            Intent i = new Intent(context, PortingCompleteActivity.class);
            
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                       | Intent.FLAG_ACTIVITY_SINGLE_TOP
                       | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // Forwards the extras that PortingCompleteActivity reads, such as the result and error
            // detail.
            i.putExtras(intent.getExtras());
            context.getApplicationContext().startActivity(i);
        } else { 
            // Any other action, including the rescheduled porting-dialog trigger, takes this path.
            Date now = new Date();
            Date lastShown = PortingUtilities.retrieveLastShown(context);
            // A trigger is suppressed if the prompt was shown less than one interval minus one
            // second ago. Shown at t, a trigger at t + 30 s is dropped because t + 59 s is later,
            // while one at t + 59 s or after passes. The second of slack lets a trigger arriving
            // just under one interval later still get through.
            if (lastShown != null
                    && lastShown.getTime() + PortingUtilities.SUPPRESS_INTERVAL - 1000 > now.getTime()) {
                LOG.debug("Porting: Suppressing porting dialog lastShown " + lastShown + " now " + now);
                return;
            } 
    
            if (SprintSCRTN.isProgrammed(context)) {
                // I believe the phone is programmed so popup the update dialog to prompt the user
                // to either
                // update the phone which initiates SCRTN or dismiss the dialog.
                PortingUtilities.storeLastShown(context, now);
                Intent i = new Intent(context, UpdatePhoneActivity.class);
                // The type is forwarded only when present; without it the prompt keeps its default
                // layout text.
                String dialogType = intent.getStringExtra("TRIGGER_PORTING_DIALOG_TYPE");
                LOG.debug("Porting: show Number Ready popup; or Restart popup; dialogType: {}", dialogType);
                if (dialogType != null) {
                    i.putExtra("TRIGGER_PORTING_DIALOG_TYPE", dialogType);
                }
                // SINGLE_TOP keeps a repeated trigger from stacking a second copy on an open
                // prompt, and the prompt is kept out of the recents list.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                           | Intent.FLAG_ACTIVITY_SINGLE_TOP
                           | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                
                context.getApplicationContext().startActivity(i);
            } else {
                // If the phone is not programmed, send update profile
                LOG.debug("Porting: Empty config, sending update profile");
                UpdateProfileReceiver.updateProfile(context);
            }
        }
    }

}

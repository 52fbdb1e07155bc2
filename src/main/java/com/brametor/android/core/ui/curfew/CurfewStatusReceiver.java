/*
 * Handles two broadcast actions: a curfew status broadcast updates or removes an ongoing status
 * notification, and a launcher broadcast enables and starts CurfewLauncherActivity. For a status,
 * updateStatusNotification first asks the account service for the subscriber's roles, which are
 * only logged. It then calls enforceCurfewLauncher when apps are not restricted and that activity
 * is the base of a running task. Finally it either cancels the notification when no restriction is
 * active or rebuilds it from a RemoteViews layout.
 */
package com.brametor.android.core.ui.curfew;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.brametor.android.api.ParcelableCurfewStatus;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientRoles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;

import sa.ixsabex.app2.R;

/**
 * <p>The BroadcastReceiver for CURFEW_STATUS intents
 */
public class CurfewStatusReceiver extends BroadcastReceiver {

  private static final Logger LOG = LoggerFactory.getLogger(CurfewStatusReceiver.class);
  
  /**
   * Together with CURFEW_STATUS_ID this is the key of the single status notification, so each
   * notify replaces it and cancel removes it.
   */
  final String CURFEW_STATUS_TAG = "CURFEW_STATUS_TAG";
  final int CURFEW_STATUS_ID = 0; 

  /* (non-Javadoc)
   * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    LOG.debug("Receive new status");

    // Actions other than these two are ignored.
    if (intent.getAction().equals("com.brametor.android.CURFEW_STATUS")) {
      Bundle bundle = intent.getExtras();
      // A status broadcast without extras is logged and leaves the notification unchanged.
      if (bundle == null) {
        LOG.warn("No bundle");
      } else {
        ParcelableCurfewStatus status = bundle.getParcelable("CURFEW_STATUS");
        updateStatusNotification(context, status);
      }
    }
    else if (intent.getAction().equals("com.brametor.android.CURFEW_LAUNCHER")) {
      LOG.debug("Enabling the curfew launcher");
      enforceCurfewLauncher(context);
    }
  }

  private void updateStatusNotification(Context context, ParcelableCurfewStatus status) {
    if (status == null) {
      LOG.warn("Status is null");
      return;
    }
    
    refreshManageRole(context);
    
    // This runs only when apps are not restricted and the task scan finds the launcher activity;
    // enforceCurfewLauncher then enables that component and starts it in a new task.
    if (!status.isRestrictApps() && isActivityRunning(context, CurfewLauncherActivity.class)) {
      LOG.debug("Disabling the curfew launcher");
      enforceCurfewLauncher(context);
    }
    
    NotificationManager nmgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    
    // With none of the four restrictions active the notification is cancelled and nothing is
    // built; any single true flag leads to building it.
    if (!status.isRestrictApps() && !status.isRestrictInternet() && 
            !status.isRestrictVoice() && !status.isRestrictMessaging()) {
      LOG.debug("Disabling status notification");
      nmgr.cancel(CURFEW_STATUS_TAG, CURFEW_STATUS_ID);
      return;
    }
    
    Notification notification =  new Notification(R.drawable.notification_bar_icon , 
            context.getString(R.string.curfew_status_title), System.currentTimeMillis() );

    // An ongoing event, so the user cannot swipe it away while a restriction holds.
    notification.flags = Notification.FLAG_ONGOING_EVENT;

    RemoteViews contentView = new RemoteViews( context.getPackageName(), R.layout.curfew_status );
    
    // Each active restriction shows its icon and adds its label plus a space to the subtitle,
    // while each inactive one hides its icon with GONE so it takes no room. For example, with apps
    // and voice active the subtitle is the apps label, a space, the voice label and a trailing
    // space.
    StringBuilder sb = new StringBuilder();
    
    if (status.isRestrictApps()) {
      contentView.setInt(R.id.icon_app, "setVisibility", View.VISIBLE);
      sb.append(context.getString(R.string.curfew_ability_apps));
      sb.append(" ");
    }
    else {
      contentView.setInt(R.id.icon_app, "setVisibility", View.GONE);
    }
    
    if (status.isRestrictInternet()) {
      contentView.setInt(R.id.icon_nointernet, "setVisibility", View.VISIBLE);
      sb.append(context.getString(R.string.curfew_ability_internet));
      sb.append(" ");
    }
    else {
      contentView.setInt(R.id.icon_nointernet, "setVisibility", View.GONE);
    }

    if (status.isRestrictMessaging()) {
        contentView.setInt(R.id.icon_nomessaging, "setVisibility", View.VISIBLE);
        sb.append(context.getString(R.string.curfew_ability_messaging));
        sb.append(" ");
    }
    else {
        contentView.setInt(R.id.icon_nomessaging, "setVisibility", View.GONE);
    }

    if (status.isRestrictVoice()) {
        contentView.setInt(R.id.icon_novoice, "setVisibility", View.VISIBLE);
        sb.append(context.getString(R.string.curfew_ability_voice));
        sb.append(" ");
    }
    else {
        contentView.setInt(R.id.icon_novoice, "setVisibility", View.GONE);
    }
        
    contentView.setCharSequence(R.id.curfew_subtitle, "setText", sb.toString());
    // setText is invoked with an int, which a TextView takes as a string resource id.
    contentView.setInt(R.id.curfew_title, "setText", R.string.subscriber_curfew_status);
    notification.contentView = contentView;
    
    // Tapping the notification opens the package's launch activity; when the package has none, the
    // intent falls back to this receiver's class.
    Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    if (notificationIntent == null) {
      notificationIntent = new Intent(context, getClass());
    }
    PendingIntent contentIntent;
    // The PendingIntent flag is picked by SDK level: FLAG_MUTABLE from 31, FLAG_IMMUTABLE from 23,
    // and FLAG_ONE_SHOT below that.
    if ( Build.VERSION.SDK_INT >= 31) {
      contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_MUTABLE);
    }
    else  if ( Build.VERSION.SDK_INT >= 23 ) {
      contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
    }
    else {
      contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, android.app.PendingIntent.FLAG_ONE_SHOT);
    }
    notification.contentIntent = contentIntent;
    
    nmgr.notify(CURFEW_STATUS_TAG, CURFEW_STATUS_ID, notification);
    LOG.debug("Updating status notification");

  }

  private void refreshManageRole(final Context context) {
      // The roles call uses the subscriber's network id; its answer reaches only the log, and a
      // failure is dropped.
      String subId = ContextSingleton.getContext().getInitializationProvider().getSubscriberNetworkId();
      LOG.debug("Status refresh manage role {}", subId);
      ContextSingleton.getContext().getAccountServiceProvider().getRoles(subId, new CallbackHandler<ClientRoles>() {

    
          @Override
          public void onSuccess(ClientRoles roles) {
              LOG.debug("Status check manage role {}", roles.isCanManage());
          }
    
          @Override
          public void onFailure(ClientError error) {
              // Ignore error.
          }
    
      });
  }

  /**
   * Walks each running task and compares the class's canonical name with the task's base activity,
   * ignoring case. An activity that is on top of a task but not at its base is not found.
   */
  private boolean isActivityRunning(Context context, Class<?> cls) {
      LOG.debug("Checking {} status", cls.getSimpleName());
      ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
      for (ActivityManager.RunningTaskInfo task : tasks) {
        if (cls.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName())) {
            LOG.debug("{} is running", cls.getSimpleName());
            return true;
        }
      }

      return false;
  }
  
  /**
   * Enables the launcher component without killing the app, then starts it. FLAG_ACTIVITY_NEW_TASK
   * is needed because a receiver's context is not an activity.
   */
  private void enforceCurfewLauncher(Context context) {
      
      PackageManager pm  = context.getPackageManager();
      ComponentName componentName = new ComponentName(context.getApplicationContext(), CurfewLauncherActivity.class);
      pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
          PackageManager.DONT_KILL_APP);

      Intent startMain = new Intent(context, CurfewLauncherActivity.class);
      startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(startMain);      

  }
  

}

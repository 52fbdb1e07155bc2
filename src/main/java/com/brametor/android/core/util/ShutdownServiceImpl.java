package com.brametor.android.core.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.brametor.client.core.initialization.ShutdownService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class ShutdownServiceImpl implements ShutdownService {
  public static final Logger LOG = LoggerFactory.getLogger(ShutdownServiceImpl.class);
  Context context;

  public ShutdownServiceImpl(Context context) {
    this.context = context;
  }

  /**
   * Perform a hard restart: show a toast, schedule the app to be relaunched and exit the process.
   */
  @Override
  public void hardRestart() {
    // Main-thread handler, so the toast and the exit run on the UI thread whichever thread asks
    // for the restart.
    final Handler handler = new Handler(Looper.getMainLooper());
    handler.post(() -> ToastUtil.showCustomToast(context, R.string.restart_app_message));
    // The delay gives the toast time to show before the process ends.
    handler.postDelayed(
        () -> {
          LOG.info("Performing hard restart");
          // Schedule the application to be relaunched
          Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                  context.getPackageName());
          // With no launch activity the intent is null, so flags are added only when one exists.
          if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          }
          PendingIntent pendingIntent;
          // From Android 12 (S) on, a PendingIntent must declare whether it is mutable.
          if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_MUTABLE);
          }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE);
          }else{
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);
          }
          AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
          // RTC uses wall-clock time and does not wake the device. The alarm outlives the process
          // ended below.
          mgr.set(AlarmManager.RTC, System.currentTimeMillis() +
                  context.getResources().getInteger(R.integer.app_restart_alarm_trigger_time_in_ms), pendingIntent);

          // Flush the buffer to logs
          LogbackHelper.getInstance(context).writeToDisk();
          // Buffered logs were flushed just above because exiting here would otherwise lose them.
          System.exit(0);
        },
        context.getResources().getInteger(R.integer.app_restart_delay_time_in_ms));
  }

  /**
   * Perform a soft restart of this app.
   *
   * @param restartPeer If the peer app that this app is bound to should also be restarted
   */
  @Override
  public void softRestart(boolean restartPeer) {
    // Restarting the peer isn't supported here; fall back to a hard restart
    if (restartPeer) {
      LOG.warn("Can't restart peer from UI before hard restart");
    }

    // Always a hard restart. restartPeer only adds a warning.
    hardRestart();
  }
}

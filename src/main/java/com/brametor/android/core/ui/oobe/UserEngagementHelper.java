package com.brametor.android.core.ui.oobe;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.brametor.client.core.op.OperatorPlatformConfigurationEvent;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserEngagementHelper {

    private static final Logger LOG = LoggerFactory.getLogger(UserEngagementHelper.class);

    /**
     * Relaunches OOBE unless SNID is already joined or the app is already in the foreground.
     */
    public static void onOperatorPlatformConfigurationEvent(OperatorPlatformConfigurationEvent event, Context ctx) {
        /**
         * If we already joined SNID - we skip out completely
         */
        if(event.isSnidJoined()) {
            LOG.debug("Snid joined - NOOP");
            return;
        }
        boolean isOOBE = false;

        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

        // Only the first package of each process is compared, ignoring case. Any matching process
        // at foreground importance counts as OOBE being visible.
        for (ActivityManager.RunningAppProcessInfo proc : appProcesses) {
           if(ctx.getPackageName().equalsIgnoreCase(proc.pkgList[0]) &&  proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
               isOOBE = true;
           }
        }

         /**
          * If our app is already in the foreground - there is nothing to do
         */

        if(isOOBE) {
            LOG.debug("OOBE is alive - NOOP");
            return;
        }

        /**
         * OOBE is not already visible - so we must relaunch it
         */
        LOG.debug("Relaunching OOBE");
        // NEW_TASK is needed to start an activity from a non-Activity context. CLEAR_TASK removes
        // the existing task so OOBENew starts as its only activity.
        Intent intent = new Intent(ctx, OOBENew.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ctx.startActivity(intent);

    }
}

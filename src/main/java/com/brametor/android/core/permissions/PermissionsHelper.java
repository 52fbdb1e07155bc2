package com.brametor.android.core.permissions;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametor.android.core.util.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages a request for one or multiple permissions and maintains registered callback
 * methods for each distinct request.
 * <p/>
 * An internal activity PermsActivity is started by intent to show any primer or rationale
 * screens and to ask the operating system for the permissions.
 * <p/>
 * The intent is started from an activity if one can be found in the context, otherwise from
 * the context itself. Requests made while another is still ongoing are queued globally across
 * all instances of this class and launched when the PermsActivity is no longer running.
 * <p/>
 * An instance of this class is associated with a collection of required permissions.
 * <p/>
 * Methods:
 * {@link #testPermissions()} tests whether the permissions are granted.
 * {@link #androidContext} is the context used for Android system operations.
 * {@link #requirePermissions(String, PermsResult) requirePermissions} queues a request for the
 * permissions not yet granted and launches it when possible.
 * Returns immediately, but saves the callback to call later when the permission request is done.
 */
public class PermissionsHelper {
    // Logger for this class
    private static final Logger LOG = LoggerFactory.getLogger(PermissionsHelper.class);

    // Callbacks of all requests not yet completed, shared across all instances of this helper.
    private static List<PermsResult> pendingCallbacks = new ArrayList<>();

    // Intent of the current request of this helper.
    private Intent thisRequestIntent;

    // Identity of the caller to this helper, sent to PermsActivity along with the permissions to check
    private String requirePermsTag;

    // Callback of this helper's latest request; notified by MessageReceiver when the result is in.
    private PermsResult requirePermsCallback;

    // Permissions this helper needs
    private final String[] permissionsToCheck;

    // Intents from all helpers, queued until they can be launched to the PermsActivity
    private static List<IntentContainer> pendingIntentContainers = new ArrayList<>();

    // android context used to launch intents for this helper, can be an Activity or Context.
    private final Context androidContext;

    // Request code used when asking the OS for permissions
    private static final int PERMS_REQUESTED = 132;

    // Constants sent to and returned from PermsActivity.
    private static final String INTENT_EXTRA_PERM_NAMES = "INTENT_EXTRA_PERM_NAMES";
    private static final String INTENT_EXTRA_RESULT_RECEIVER = "INTENT_EXTRA_RESULT_RECEIVER";
    private static final String INTENT_EXTRA_TAG = "INTENT_EXTRA_TAG";
    private static final String RESPONSE_EXTRA_PERMS_GRANTED = "RESPONSE_EXTRA_PERMS_GRANTED";
    private static final String RESPONSE_EXTRA_PERMS_DENIED = "RESPONSE_EXTRA_PERMS_DENIED";
    // Results description
    private static final int RESULT_GRANTED = 201;
    /**
     * Receivers compare only against RESULT_GRANTED, so any other code is read as denied.
     */
    private static final int RESULT_DENIED = 202;

    // When set, a pending intent whose originating helper is also a delayed request is not launched
    private boolean isDelayRequest;
    /**
     * Used only by shouldShowInitialPrimerOrRationale.
     */
    private boolean isExtendShownInitPrimerState;
    /**
     * Helper method to retrieve the android version, which these methods need to determine
     * the support behavior
     *
     * @return is Android Permissions supported?
     */
    public static boolean arePermissionsDynamic() {
        // Runtime permissions exist from API 23. Below that, everything declared is treated as
        // granted.
        return (Build.VERSION.SDK_INT >= 23);
    }


    /**
     * Constructor:
     * Construct the helper with a no-delay context and a collection of permissions we wish to check
     *
     * @param androidContext  Context within which the permissions request is needed
     * @param permissionsToCheck Permissions to check for access
     */
    public PermissionsHelper(Context androidContext,
                             String... permissionsToCheck) {
        this(androidContext, false, permissionsToCheck);
    }

    /**
     * Constructor:
     * Construct the helper with a context and a collection of permissions we wish to check
     *
     * @param androidContext, Context within which the permissions request is needed
     * @param isDelayRequest, Intent request should be postponed if another delayed request is pending
     * @param permissionsToCheck   Permissions to check for access
     */
    public PermissionsHelper(Context androidContext, boolean isDelayRequest,
                             String... permissionsToCheck) {
        this(androidContext, isDelayRequest, false, permissionsToCheck);
    }

    /**
     * Constructor:
     * Construct the helper with a context and a collection of permissions we wish to check
     *
     * @param androidContext, Context within which the permissions request is needed
     * @param isDelayRequest, Intent request should be postponed if another delayed request is pending
     * @param isExtendShownInitPrimerState, Consider display needed while any permission still
     *                         needs the initial primer
     * @param permissionsToCheck   Permissions to check for access
     */
    public PermissionsHelper(Context androidContext, boolean isDelayRequest,
                             boolean isExtendShownInitPrimerState,
                             String... permissionsToCheck) {
        this.isDelayRequest = isDelayRequest;
        this.androidContext = androidContext;
        this.permissionsToCheck = permissionsToCheck;
        this.isExtendShownInitPrimerState = isExtendShownInitPrimerState;
    }

    /**
     * Would Initial Primer or rationale display be needed, for the given caller
     * @param callerTag  Caller identifier
     * @return    true if a primer or rationale may be shown before the OS request
     */
    public boolean shouldShowInitialPrimerOrRationale(String callerTag) {
        // shouldShowRequestPermissionRationale needs an Activity. Without one the answer errs
        // toward true.
        Activity act = getActivityFromContext(androidContext);
        if (act == null) {
            return true;
        }

        if (testPermissions()) {
            return false;
        }

        // With the extend flag, any permission still needing the initial primer counts, even when
        // no primer data is defined for it.
        if (isExtendShownInitPrimerState && PermsActivity.getPermissionsNeedInitialPrimer(act, permissionsToCheck).size() != 0) {
            return true;
        }

        if (PermsActivity.getInitialPrimerPermissionRationaleData(act, permissionsToCheck,
                callerTag) != null) {
            return true;
        }

        if (getShowRationalePermissionSet(act, permissionsToCheck).size() != 0) {
            return true;
        }

        return false;
    }

    /**
     * Test whether all permissions of this helper are granted.
     *
     * @return are all permissions granted
     */
    public boolean testPermissions() {
        return testPermissions(androidContext, permissionsToCheck);
    }

    /**
     * General method to get the permissions the OS thinks we should show rationale for.
     *
     * @param act           Activity context within which this call is made
     * @param permissions   Permissions in question
     * @return              Set of permissions should be shown
     */
    private static Set<String> getShowRationalePermissionSet(Activity act, String[] permissions) {
        Set<String> shouldShowRationalePermissionSet = new HashSet<>();
        for (String permission : permissions) {
            if (showRationale(act, permission)) {
                shouldShowRationalePermissionSet.add(permission);
            }
        }
        LOG.debug("Overall should show {} for permissions {}", shouldShowRationalePermissionSet.toArray(),
                (Object[]) permissions);
        return shouldShowRationalePermissionSet;
    }

    /**
     * Is the PermsActivity at the top of any running task
     *
     * @return true if running, false otherwise
     */
    private boolean isPermActivityRunning() {
        ActivityManager manager = (ActivityManager) androidContext.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 21 this call reports only the caller's own tasks. PermsActivity belongs to this
        // app.
        for (ActivityManager.RunningTaskInfo task : manager.getRunningTasks(Integer.MAX_VALUE)) {
            if (task.topActivity.getClassName().equals(PermsActivity.class.getCanonicalName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Launch a pending intent if there is one and the PermsActivity is not running
     */
    public void launchPendingRequest() {
        LOG.debug("Checking {}", pendingCallbacks);

        if (pendingIntentContainers.size() > 0) {
            // Queued intents are started only while isPermActivityRunning reports false. Otherwise
            // they wait for a later result or call.
            if (!isPermActivityRunning()) {
                LOG.debug("Trying to launch a pending intent");
                tryStartPendingIntents();
            }
        }
    }


    // ---------------------  Static methods  -----------------

    /**
     * Are all given permissions granted? Always true before dynamic permissions.
     *
     * @return do we have access to this resource?
     */
    public static boolean testPermissions(Context androidContext, String... requiredPerms) {
        if (!arePermissionsDynamic()) {
            LOG.debug("testPermissions: old-style permissions: return true");
            return true;
        }
        for (String perm : requiredPerms) {
            if (!havePermission(androidContext, perm)) {
                LOG.debug("testPermissions by {}: do not have {}: return false", androidContext.getClass().getSimpleName(), perm);
                return false;
            }
        }
        if (LOG.isDebugEnabled()) {
            StringBuilder builder = new StringBuilder();
            for (String perm : requiredPerms) {
                builder.append(' ');
                builder.append(perm);
            }
            LOG.debug("testPermissions by {} for {}: all OK: return true", androidContext.getClass().getSimpleName(),
                    builder.toString());
        }
        return true;
    }

    /**
     * Queues a request for the permissions not yet granted and tries to launch it.
     * A pending request with the same permissions and caller tag is replaced by this one.
     *
     * @param callerTag          Identifier for the call purpose seen in log statements
     * @param localPermCallback  Callback to call at the end of the intent execution, not here
     */
    public void requirePermissions(String callerTag, PermsResult localPermCallback) {

        // Each call overwrites the previous callback and tag, so a helper tracks only its latest
        // request.
        requirePermsCallback = localPermCallback;
        requirePermsTag = callerTag;

        Intent permsIntent;
        ResultReceiver resultReceiver;
        List<String> askForPerms = new ArrayList<>(8);

        // Collect the permissions not yet granted
        for (String perm : permissionsToCheck) {
            if (!havePermission(androidContext, perm)) {
                askForPerms.add(perm);
            }
        }
        // The array can be empty when everything is already granted. PermsActivity then reports
        // success right away without asking the OS.
        String[] unknownPerms = askForPerms.toArray(new String[askForPerms.size()]);

        permsIntent = new Intent(androidContext, PermsActivity.class);
        permsIntent.putExtra(INTENT_EXTRA_PERM_NAMES, unknownPerms);
        permsIntent.putExtra(INTENT_EXTRA_TAG, callerTag);
        // The receiver holds the helper only weakly, so a helper that has been collected gets no
        // callback. new Handler() binds to the calling thread's Looper, so results are delivered
        // on that thread, and the thread must have a Looper.
        resultReceiver = new MessageReceiver(this, new Handler());
        permsIntent.putExtra(INTENT_EXTRA_RESULT_RECEIVER, resultReceiver);
        // Needed when the intent is started from a non-Activity context, which Android otherwise
        // rejects.
        permsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Has the same request been queued before? Replace it with this one.
        Intent existingIntent = getMatchingPendingIntent(permsIntent);
        if (existingIntent != null) {
            LOG.debug("requirePermissions: {} : replacing same existing pending intent, pending {}, {} intent containers", requirePermsTag, pendingCallbacks, pendingIntentContainers.size());
            IntentContainer oldIntentContainer = replacePendingIntentFromContainers(existingIntent, permsIntent);
            // The replaced request's callback is no longer pending
            if (oldIntentContainer != null) {
                // The replaced helper's callback is taken out of pendingCallbacks, and its
                // container now carries the new intent. It is only notified if its own earlier
                // intent had already been delivered to PermsActivity.
                pendingCallbacks.remove(oldIntentContainer.originatingHelper.requirePermsCallback);
            }
        } else {
            pendingIntentContainers.add(new IntentContainer(permsIntent, this));
        }

        // MessageReceiver uses this to find and remove this helper's queued container once the
        // result is in.
        thisRequestIntent = permsIntent;

        // A null callback still queues and launches the intent. It is simply not tracked in
        // pendingCallbacks.
        if (localPermCallback != null) {
            pendingCallbacks.add(requirePermsCallback);
        }

        LOG.debug("requirePermissions: {} : trying intent launch for permissions {}, pending {}, {} intent containers", requirePermsTag, PermsActivity.listPerms(permissionsToCheck), pendingCallbacks, pendingIntentContainers.size());

        launchPendingRequest();
    }

    /*
    * Remove an existing intent from list of intent containers container and return the corresponding intent container
    * @return the removed matching intent container, or null if doesn't exist
    */
    private IntentContainer removePendingIntentFromContainers(Intent existingIntent) {
        // Only the first equal container is removed. requirePermissions replaces an equal entry
        // instead of adding a second one, so at most one can exist.
        for (Iterator<IntentContainer> iterator = pendingIntentContainers.iterator(); iterator.hasNext(); ) {
            IntentContainer intentContainer = iterator.next();
            if (this.isEqual(intentContainer.intent, existingIntent)) {
                iterator.remove();
                return intentContainer;
            }
        }
        return null;
    }

    /*
     * Replace the intent of a matching container with a new one, or add a new container if none matches
     * @return a copy of the container as it was before replacement, or null
     */
    private IntentContainer replacePendingIntentFromContainers(Intent existingIntent, Intent newIntent) {
        for (IntentContainer intentContainer : pendingIntentContainers) {
            if (this.isEqual(intentContainer.intent, existingIntent)) {
                // The copy is taken before update so the caller can still reach the replaced
                // helper and drop its callback from pendingCallbacks.
                IntentContainer soonToBeReplacedContainer = intentContainer.copy();
                // After replacement the container belongs to the newer helper. The intent is
                // started from that helper's context, and its result goes to that helper's
                // receiver, which travels inside the new intent's extras.
                intentContainer.update(newIntent, this);
                return soonToBeReplacedContainer;
            }
        }
        pendingIntentContainers.add(new IntentContainer(newIntent, this));
        return null;
    }

    /**
     * Launch the first pending intent, unless both this helper and its originating helper
     * are delayed requests.
     */
    private void tryStartPendingIntents() {
        if (!pendingIntentContainers.isEmpty()) {
            IntentContainer intentContainer = pendingIntentContainers.get(0);
            // Postponement needs both this helper and the helper behind the first queued container
            // to be delayed requests. When a result arrives, the helper that just finished decides
            // this, so a delayed helper holds back the next delayed request behind it. Only the
            // head of the queue is ever started here; the rest wait for a later result.
            if (isDelayRequest && intentContainer.originatingHelper != this
                    && intentContainer.originatingHelper.isDelayRequest) {
                LOG.debug("tryStartPendingIntents: {} : new intent postponed, pending {}", requirePermsTag, pendingCallbacks);
            } else {
                // The container is not removed when it is started. It stays at the head until the
                // matching result reaches MessageReceiver, which removes it by comparing it
                // against the helper's thisRequestIntent.
                intentContainer.originatingHelper.startIntent(intentContainer.intent);
                LOG.debug("tryStartPendingIntents by {} : 1 of {} pending intents for {} launched, pending {}", requirePermsTag, pendingIntentContainers.size(), intentContainer.originatingHelper.requirePermsTag, pendingCallbacks);
            }
        }
    }

    /**
     * Find a pending intent equal to the new one.
     *
     * @param newRequestIntent, Intent for this instance
     * @return matching pending intent if found, null otherwise
     */
    private Intent getMatchingPendingIntent(Intent newRequestIntent) {
        for (IntentContainer intentContainer : pendingIntentContainers) {
            if (this.isEqual(intentContainer.intent, newRequestIntent)) {
                return intentContainer.intent;
            }
        }
        return null;
    }

    /**
     * Is a provided intent equals to another provided one?
     *
     * @param intent1, Intent alternative to compare
     * @param intent2, Intent alternative to compare
     * @return true if both the intents are equals
     */
    private boolean isEqual(Intent intent1, Intent intent2) {
        if (intent1 == intent2)
            return true;
        if ((intent1 == null && intent2 != null) || (intent1 != null && intent2 == null))
            return false;

        // check the intent filter fields
        if (!intent1.filterEquals(intent2))
            return false;

         // check permissions
        String[] permissionList1 = intent1.getStringArrayExtra(INTENT_EXTRA_PERM_NAMES);
        String[] permissionList2 = intent2.getStringArrayExtra(INTENT_EXTRA_PERM_NAMES);

        // Arrays.equals is order sensitive and treats two null arrays as equal.
        if (!Arrays.equals(permissionList1, permissionList2))
            return false;

        // if both of them are null, consider them equals
        String callerTag1 = intent1.getStringExtra(INTENT_EXTRA_TAG);
        String callerTag2 = intent2.getStringExtra(INTENT_EXTRA_TAG);

        // A null tag matches only another null tag.
        if ((callerTag1 == null && callerTag2 != null) || (callerTag1 != null && callerTag2 == null))
            return false;
        if (callerTag1 != null && !callerTag1.equals(callerTag2))
            return false;

        return true;
    }

    /**
     * Starts an intent with the context of the caller
     *
     * @param intent, that will be executed
     */
    private void startIntent(Intent intent) {
        Activity localCallingActivity;

        // Set again here because a container may have been updated by another helper. The helper
        // that starts the intent is the one whose result removes it.
        thisRequestIntent = intent;

        // get the calling activity from the context if we can
        localCallingActivity = getActivityFromContext(androidContext);
        if (localCallingActivity != null) {
            localCallingActivity.startActivity(intent);
            LOG.debug("startIntent: {} : intent launched from activity {} with context {}, pending {}", requirePermsTag, localCallingActivity, androidContext, pendingCallbacks);
        } else {
            androidContext.startActivity(intent);
            LOG.debug("startIntent: {} : intent launched from context {}, pending {}", requirePermsTag, androidContext, pendingCallbacks);
        }
    }

    /**
     * Finds an Activity from the Android Context
     * @param passedContext, Android context to resolve into an activity
     * @return  An activity if any is found or null if none found
     */
    private  Activity getActivityFromContext(Context passedContext) {
        Context context = passedContext;
        // Unwraps nested ContextWrappers until an Activity turns up. The loop stops at the first
        // context that is not a wrapper and then returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // Returns the results for the permission check for the OS.
    private static boolean havePermission(Context permsContext, String perm) {
      // checkSelfPermission exists only from API 23. The short circuit keeps older devices from
      // calling it and reports them as granted.
      return !arePermissionsDynamic() || (permsContext.checkSelfPermission(perm)
              == PackageManager.PERMISSION_GRANTED);
    }

    // Should the OS rationale be shown; never before dynamic permissions
    private static boolean showRationale(Activity act, String permission) {
        if (arePermissionsDynamic()) {
            return act.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    /**
     * This is an inner class, so each container also keeps the helper that created it reachable.
     * Since the queue is static, queued helpers and their contexts, possibly Activities, stay
     * reachable until their container is removed.
     */
    private class IntentContainer {
        private Intent intent;
        private PermissionsHelper originatingHelper;
        public IntentContainer(Intent intent, PermissionsHelper originatingHelper) {
            this.intent = intent;
            this.originatingHelper = originatingHelper;
        }

        public IntentContainer copy() {
            return new IntentContainer(intent, originatingHelper);
        }

        public void update(Intent intent, PermissionsHelper originatingHelper) {
            this.intent = intent;
            this.originatingHelper = originatingHelper;
        }
    }

    /**
     * Static nested class holding a WeakReference, so the parcelled receiver does not by itself
     * keep the helper alive.
     */
    private static class MessageReceiver extends ResultReceiver {
        private WeakReference<PermissionsHelper> helperReference;

        MessageReceiver(PermissionsHelper helper, Handler handler) {
            super(handler);
            helperReference = new WeakReference<>(helper);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            String[] grantedPerms = resultData.getStringArray(PermissionsHelper.RESPONSE_EXTRA_PERMS_GRANTED);
            String[] deniedPerms = resultData.getStringArray(PermissionsHelper.RESPONSE_EXTRA_PERMS_DENIED);
            PermissionsHelper helper = null;
            if (helperReference != null) {
                helper = helperReference.get();
            }
            LOG.debug("onReceiveResult: {}: intent response: perms are {}: granted {}, denied {}", (helper == null) ? "Unknown" : helper.requirePermsTag, (resultCode == RESULT_GRANTED) ? "granted" : "denied", grantedPerms, deniedPerms);
            // the requesting helper is gone, nobody to notify
            if (helper == null) {
                return;
            }
            // notify the callback and remove the callback to be able to deliver another request notif
            if (helper.requirePermsCallback != null) {
                LOG.debug("Removing {} from {} callbacks {}", helper.requirePermsCallback, pendingCallbacks.size(), pendingCallbacks);
                pendingCallbacks.remove(helper.requirePermsCallback);
                helper.requirePermsCallback.requestComplete((resultCode == RESULT_GRANTED), grantedPerms, deniedPerms);
            } else {
                LOG.debug("No pending call back");
            }

            // remove thisRequestIntent from pending intents if this instance has been waiting
            if (helper.thisRequestIntent != null) {
                LOG.debug("Removing from {} pending intents for permissions {}", pendingIntentContainers.size(), PermissionsHelper.PermsActivity.listPerms(helper.permissionsToCheck));
                // Removal uses isEqual, so any queued container with the same permissions and tag
                // goes, not only the identical Intent object.
                helper.removePendingIntentFromContainers(helper.thisRequestIntent);
                LOG.debug("{} pending intents after removing completed permissions request {}", pendingIntentContainers.size(), PermissionsHelper.PermsActivity.listPerms(helper.permissionsToCheck));
                helper.thisRequestIntent = null;
            }

            //launch more pending requests
            if (!pendingIntentContainers.isEmpty()) helper.launchPendingRequest();
        }
    }


    /**
     * Callback notified when a permissions request is complete.
     */
    public interface PermsResult {
        /**
         * Called by PermissionsHelper when the request is complete and permission status is known.
         * Passes the status of the requested permissions, and the granted and denied permissions
         * themselves.
         * @param hasAllRequestedPermissions, Did the user grant *all* the requested permissions
         * @param permissionListGranted,      Specific granted permissions if multiple asked
         * @param permissionListDenied,       Specific denied permissions if multiple asked
         */
        void requestComplete(boolean hasAllRequestedPermissions, String[] permissionListGranted, String[] permissionListDenied);
    }

    /**
     * Internal activity that shows the initial primer and rationale screens and asks the OS
     * for permissions. Launched by the intents queued in PermissionsHelper.
     * <p>
     * It keeps a queue of permission requests from different helpers and finishes when all
     * of them have been answered.
     * </p>
     * <p>
     * Whether the initial primer was shown for a permission is kept in shared preferences.
     * Primer and rationale texts and images come from the permission_rationales resources.
     * </p>
     */
    public static final class PermsActivity extends Activity {

        // Request code for the application details settings screen
        private static final int GO_TO_SETTINGS_REQUEST_CODE = 135;

        /**
         * Keys are permission names. A value of true means the initial primer was shown for that
         * permission.
         */
        private static final String INITIAL_PRIMER_SHOWN_STATUS_SHARED_PREFERENCES_NAME =
                "PERMISSIONS_INITIAL_PRIMER_SHOWN_STATUS_SHARED_PREFERENCES";

        // running list of permission requests
        private ArrayList<PermRequest> pendingRequests = new ArrayList<PermRequest>();

        // results received from the OS per permission
        private HashMap<String, Integer> requestedPerms = new HashMap<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // SDK 26 keeps the orientation unspecified, all others use portrait
            if (Build.VERSION.SDK_INT == 26) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            setContentView(R.layout.permissions_activity);

            Intent intent = getIntent();
            
            receivedIntent(intent, true);
        }

        @Override
        protected void onNewIntent(Intent intent) {
            receivedIntent(intent, false);
        }

        private void receivedIntent(Intent intent, boolean isIniting) {
            PermRequest permRequest;
            ResultReceiver rr;

            String debugTag = intent.getStringExtra(PermissionsHelper.INTENT_EXTRA_TAG);
            String[] neededPerms = intent.getStringArrayExtra(PermissionsHelper.INTENT_EXTRA_PERM_NAMES);

            // An intent without a permission array is ignored, and nothing is added or finished.
            if (neededPerms == null) {
                LOG.debug("Empty intent");
                return;
            }

            rr = intent.getParcelableExtra(PermissionsHelper.INTENT_EXTRA_RESULT_RECEIVER);
            permRequest = new PermRequest(debugTag, neededPerms, rr);

            if (LOG.isDebugEnabled()) {
                LOG.debug("activity {} for {}: request {}", (isIniting) ? "onCreate" : "onNewIntent", debugTag, listPerms(neededPerms));
            }

            // A request enters pendingRequests only when the OS must be asked. Pre-23 devices and
            // empty permission lists are answered below without queueing.
            if (arePermissionsDynamic() && neededPerms.length != 0) {
                // The OS request that follows always targets the head of pendingRequests,
                // whichever request the primer is shown for.
                pendingRequests.add(permRequest);

                // show primer if needed, then ask the OS; the result arrives in onRequestPermissionsResult
                showInitialPrimerIfNeededAndProceed(permRequest);
                return;
            }

            if (LOG.isDebugEnabled()) {
                String result = "no check needed, succeed";
                if (arePermissionsDynamic() && neededPerms.length == 0) {
                    result = "no perms requested, succeed";
                }
                if (pendingRequests.size() == 0) {
                    result += " and finish";
                } else {
                    result += "; " + pendingRequests.size() + " requests pending";
                }
                LOG.debug("{}: {}", debugTag, result);
            }

            // nothing to ask, notify the requester right away
            notifyRequester(permRequest);
            // Finish only when no earlier request is still waiting for OS results.
            if (pendingRequests.size() == 0) {
                finish();
            }
        }

        /**
         * Show the permission screen with the given texts, image and button.
         *
         * @param heading, Heading for the primer screen
         * @param description Description text string for the primer screen
         * @param image, Image to show for the primer screen
         * @param recommendation, Recommendation for the primer screen
         * @param nextButtonLabel, Button press label text
         * @param listener, Listener for the button press
         */
        private void updatePermissionDisplay(String heading, String description, Drawable image,
                String recommendation, String nextButtonLabel, View.OnClickListener listener) {

            View permsActivityView = findViewById(R.id.permissions_activity);
            permsActivityView.setVisibility(View.VISIBLE);

            TextView headingTv = (TextView) findViewById(R.id.permissions_heading);
            TextView descTv = (TextView) findViewById(R.id.permissions_description);
            TextView recTv = (TextView) findViewById(R.id.permissions_recommendation);
            ImageView imageIv = (ImageView) findViewById(R.id.permissions_main_image);
            Button nextButton = (Button) findViewById(R.id.button_next);

            if (headingTv != null && !TextUtils.isEmpty(heading)) {
                headingTv.setText(heading);
            }
            if (descTv != null && !TextUtils.isEmpty(description)) {
                descTv.setText(description);
            }
            if (recTv != null && !TextUtils.isEmpty(recommendation)) {
                recTv.setText(recommendation);
            }
            // Empty texts and a null image keep whatever the view already shows, from the layout
            // or an earlier screen.
            if(image != null && imageIv!=null) imageIv.setImageDrawable(image);

            // The button label and listener are always replaced, even when the label is null.
            nextButton.setText(nextButtonLabel);
            nextButton.setOnClickListener(listener);
        }

        /**
         * Show the initial primer if one is defined and needed, and ask the OS for the
         * permissions once the user moves on; otherwise ask right away.
         *
         * @param permRequest The request for which we prompt with primer (if avail)
         */
        private void showInitialPrimerIfNeededAndProceed(PermRequest permRequest) {
            View setPermsActivityVisible = findViewById(R.id.permissions_activity);

            // The primer is looked up for the subset still needing it, not for all requested
            // permissions. Rationale data must list exactly that subset to match.
            final Set<String> permissions = getPermissionsNeedInitialPrimer(this, permRequest.neededPerms);

            PermissionRationaleData pd = getInitialPrimerPermissionRationaleData(this,
                    permRequest.neededPerms, permissions, permRequest.debugTag);
            if (pd == null) {
                // INVISIBLE hides the screen but keeps its layout. The activity stays in front
                // while the OS dialog is shown.
                setPermsActivityVisible.setVisibility(View.INVISIBLE);

                // If primer is not needed then proceed to doPermsRequest
                doPermsRequest();
            } else {
                updatePermissionDisplay(pd.primerHeading, pd.primerDescription, pd.primerImage,
                        pd.primerRecommendation, pd.primerNextButtonLabel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The primer is recorded as shown only when the user presses the
                                // button. Leaving the screen another way shows it again next time.
                                savePermissionsShownInitialPrimer(permissions);
                                doPermsRequest();
                            }
                        });
            }
        }

        /**
         * Initial primer data for the permissions that still need the primer
         *
         * @return Primer data, or null if no primer is needed or defined
         */
        private static PermissionRationaleData getInitialPrimerPermissionRationaleData(Activity act,
                String[] permissionList, String callerTag) {
            return getInitialPrimerPermissionRationaleData(act, permissionList,
                    getPermissionsNeedInitialPrimer(act, permissionList), callerTag);
        }

        /*
         * Helper for above function
         */
        private static PermissionRationaleData getInitialPrimerPermissionRationaleData(
                Context context, String[] permissionList, Set<String> permissions,
                String debugTag) {
            if (permissions.size() == 0) {
                // No need to show the initial primer.
                LOG.debug("No need to show initial primer as all permissions already shown before or granted: {}",
                        listPerms(permissionList));
                return null;
            }

            PermissionRationaleData pd = getPermissionRationaleData(context, permissions, debugTag);
            // A primer counts as defined only when it has a button label
            if (pd == null || TextUtils.isEmpty(pd.primerNextButtonLabel)) {
                LOG.debug("No Initial primer defined, hence no need to show for permissions {}",
                        listPerms(permissionList));
                return null;
            }
            return pd;
        }

        /**
         * Permissions not granted whose initial primer was not shown yet, or for which the OS
         * suggests showing a rationale.
         *
         * @return Set of permissions that need the initial primer
         */
        private static Set<String> getPermissionsNeedInitialPrimer(Activity activity,
                String[] permissionList) {
            final SharedPreferences preferences = activity.getSharedPreferences(
                    INITIAL_PRIMER_SHOWN_STATUS_SHARED_PREFERENCES_NAME, MODE_PRIVATE);

            Set<String> requiredPermSet = new HashSet<>();
            for (String perm : permissionList) {
                // granted permissions need no primer
                if (testPermissions(activity, new String[]{perm})) {
                    continue;
                }

                // primer already shown and the OS suggests no rationale
                if (preferences.getBoolean(perm, false)
                        && !showRationale(activity, perm)) {
                    continue;
                }
                // Reached when the permission is not granted and either the primer was never shown
                // or the OS now suggests a rationale. A rationale suggestion therefore brings the
                // primer back.
                requiredPermSet.add(perm);
            }
            return requiredPermSet;
        }

        /**
         * Plain holder filled by getPermissionRationaleData. Any field may be null when the
         * resource defines no value for it.
         */
        private static final class PermissionRationaleData {
            private String key;
            private String originator;

            private String primerHeading;
            private String primerDescription;
            private String primerRecommendation;
            private Drawable primerImage;
            private String primerNextButtonLabel;

            private String userDeniedHeading;
            private String userDeniedDescription;
            private String userDeniedRecommendation;
            private Drawable userDeniedImage;
            private String userDeniedNextButtonLabel;

            private String neverAskRationaleHeading;
            private String neverAskRationaleDescription;
            private String neverAskRecommendation;
            private Drawable neverAskImage;
            private String neverAskNextButtonLabel;
        }

        /**
         * Save that we have shown the initial primer for these permissions.
         *
         * @param permissions Set of permissions for which primer shown
         */
        private void savePermissionsShownInitialPrimer(Set<String> permissions) {
            final SharedPreferences preferences = getSharedPreferences(
                    INITIAL_PRIMER_SHOWN_STATUS_SHARED_PREFERENCES_NAME,
                    MODE_PRIVATE);
            final SharedPreferences.Editor editor = preferences.edit();
            for (String perm : permissions) {
                editor.putBoolean(perm, true);
            }
            editor.commit();
        }

        private static PermissionRationaleData getPermissionRationaleData(Context context,
                Set<String> neededPermissionSet, String debugTag) {
            final int permissionRationaleDrawablePropertiesList
                    = R.array.permission_rationales;
            final TypedArray permRatsTA = context.getResources().obtainTypedArray(
                    permissionRationaleDrawablePropertiesList);
            PermissionRationaleData rationale = null; // default to no rationale

            String[] permRationaleKeys = context.getResources().getStringArray(R.array.permission_rationale_keys);
            for (int i = 0; i < permRatsTA.length(); ++i) {
                // Entries that are not resource references give -1 and are skipped.
                final int id = permRatsTA.getResourceId(i, -1);
                if (id >= 0) {
                    Map<String, String> rationalePropertySet = new HashMap<>();
                    Map<String, Drawable> rationalePropertyImageSet = new HashMap<>();
                    TypedArray properties = context.getResources().obtainTypedArray(id);
                    // Matching is positional. Entry ind of every rationale array is read under
                    // permRationaleKeys[ind], so the arrays must list their fields in the key
                    // array's order.
                    for (int ind = 0; ind < permRationaleKeys.length; ind++) {
                        properties.getString(ind);
                        rationalePropertySet.put(permRationaleKeys[ind], properties.getString(ind));
                        Drawable drawable = null;
                        // An entry that cannot be read as a drawable is stored as null.
                        try{
                            drawable = properties.getDrawable(ind);
                            rationalePropertyImageSet.put(permRationaleKeys[ind], drawable);
                        }catch (Exception ex){
                        }
                        rationalePropertyImageSet.put(permRationaleKeys[ind], drawable);
                    }
                    PermissionRationaleData rationaleTmp = getPermissionRationaleData(context, rationalePropertySet, rationalePropertyImageSet);
                    if (!TextUtils.isEmpty(rationaleTmp.key)) {
                        Set<String> permissionSet = getPermissionSet(rationaleTmp.key);
                        // Set equality is required. A rationale keyed "CAMERA;RECORD_AUDIO" never
                        // matches a request for CAMERA alone.
                        if (neededPermissionSet.equals(permissionSet)) {
                            String originator = rationaleTmp.originator.trim();
                            // An originator equal to the caller tag wins and stops the search. A
                            // blank originator is only a fallback, and a later blank match
                            // overrides an earlier one.
                            if (originator.equals(debugTag)) { // This is best matching rationale
                                rationale = rationaleTmp;
                                break; // we don't need to continue looping
                            } else if (TextUtils.isEmpty(originator)) {
                                // save this match in case a rationale dedicated for the debugTag itself isn't found
                                rationale = rationaleTmp;
                            }
                        }
                    }
                }
            }

            permRatsTA.recycle();
            return rationale;
        }

        private static Set<String> getPermissionSet(String permissionListStr) {
            // Keys list permissions separated by ';' with surrounding spaces trimmed. "CAMERA ;
            // RECORD_AUDIO" gives the set {CAMERA, RECORD_AUDIO}.
            return getPermissionSet(permissionListStr.split(";"));
        }

        private static Set<String> getPermissionSet(String[] permArray) {
            Set<String> permissionSet = new HashSet<>();
            for (String perm : permArray) {
                permissionSet.add(perm.trim());
            }
            return permissionSet;
        }

        private static PermissionRationaleData getPermissionRationaleData(Context context,
                Map<String, String> rationalePropertyMap,
                Map<String, Drawable> rationaleImagePropertyMap) {
            PermissionRationaleData rationaleData = new PermissionRationaleData();

            // Field names come from key_* string resources, and each must equal an entry of
            // permission_rationale_keys or the field stays null.
            rationaleData.key = rationalePropertyMap.get(
                    context.getString(R.string.key_key));
            rationaleData.originator = rationalePropertyMap.get(
                    context.getString(R.string.key_originator));

            rationaleData.primerHeading = rationalePropertyMap.get(
                    context.getString(R.string.key_primer_heading));
            rationaleData.primerDescription = rationalePropertyMap.get(
                    context.getString(R.string.key_primer_description));
            rationaleData.primerRecommendation = rationalePropertyMap.get(
                    context.getString(R.string.key_primer_recommendation));
            rationaleData.primerNextButtonLabel = rationalePropertyMap.get(
                    context.getString(R.string.key_primer_next_button_label));
            rationaleData.primerImage = rationaleImagePropertyMap.get(
                    context.getString(R.string.key_primer_image));

            rationaleData.userDeniedHeading = rationalePropertyMap.get(
                    context.getString(R.string.key_user_denied_heading));
            rationaleData.userDeniedDescription = rationalePropertyMap.get(
                    context.getString(R.string.key_user_denied_description));
            rationaleData.userDeniedRecommendation = rationalePropertyMap.get(
                    context.getString(R.string.key_user_denied_recommendation));
            rationaleData.userDeniedNextButtonLabel = rationalePropertyMap.get(
                    context.getString(R.string.key_user_denied_next_button_label));
            rationaleData.userDeniedImage = rationaleImagePropertyMap.get(
                    context.getString(R.string.key_user_denied_image));

            rationaleData.neverAskRationaleHeading = rationalePropertyMap.get(
                    context.getString(R.string.key_never_ask_rationale_heading));
            rationaleData.neverAskRationaleDescription = rationalePropertyMap.get(
                    context.getString(R.string.key_never_ask_rationale_description));
            rationaleData.neverAskRecommendation = rationalePropertyMap.get(
                    context.getString(R.string.key_never_ask_recommendation));
            rationaleData.neverAskNextButtonLabel = rationalePropertyMap.get(
                    context.getString(R.string.key_never_ask_next_button_label));
            rationaleData.neverAskImage = rationaleImagePropertyMap.get(
                    context.getString(R.string.key_never_ask_image));

            return rationaleData;
        }

        /**
         * Ask the OS for the permissions of the first pending request that have no result yet.
         */
        private void doPermsRequest() {
            List<String> permListForRequest = new ArrayList<>();
            // Callers only reach this with at least one pending request, since get(0) would throw
            // on an empty list.
            PermRequest firstRequest = this.pendingRequests.get(0);
            // requestedPerms lives as long as the activity. A permission already answered for an
            // earlier request is not asked again, and its earlier result is reused.
            for (String perm : firstRequest.neededPerms) {
                // skip permissions that already have a result
                if (requestedPerms.containsKey(perm)) continue;
                permListForRequest.add(perm);
            }

            String[] permForRequest = new String[permListForRequest.size()];
            permForRequest = permListForRequest.toArray(permForRequest);
            // When every permission already has a result, no OS request is made, so no
            // onRequestPermissionsResult follows from here.
            if (permForRequest.length != 0) {
                LOG.info("Requesting OS for permissions: {}", listPerms(permForRequest));
                requestPermissions(permForRequest, PERMS_REQUESTED);
            } else {
                LOG.warn("No new permissions to request???");
            }
        }

        /**
         * Remove the denied permissions whose rationale has no never-ask-again button label
         */
        private void removePermissionsWithoutNeverAskAgainRationale(Set<String> denyPermissions) {
            Iterator<String> iterator = denyPermissions.iterator();
            while (iterator.hasNext()) {
                String permissions = iterator.next();
                // Each element is a single permission, so the split gives a one-element set and
                // the rationale is looked up per permission.
                Set<String> permissionSet = getPermissionSet(permissions);
                PermissionRationaleData permissionRationale = getPermissionRationaleData(this,
                        permissionSet, this.pendingRequests.get(0).debugTag);
                // A permission stays when it has no rationale at all, or a rationale with a
                // never-ask label. Only a rationale without that label removes it.
                if (permissionRationale != null && TextUtils.isEmpty(
                        permissionRationale.neverAskNextButtonLabel)) {
                    iterator.remove();
                }
            }
        }

        // callback when OS replies with permissions
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                int[] permissionResults) {

            if (requestCode != PERMS_REQUESTED) {
                return;
            }

            LOG.info("Received response for permissions: {} results: {} pending permission requests: {}", listPerms(permissions), permissionResults, Arrays.deepToString(pendingRequests.toArray()));

            // The OS delivers empty arrays when the request dialog is interrupted. The head's
            // permissions without a result are then counted as denied and the requesters notified.
            if (permissions.length == 0 || pendingRequests.isEmpty()) {
                LOG.warn("Received unexpected response");
                if (!pendingRequests.isEmpty()) {
                    for (String perm : pendingRequests.get(0).neededPerms) {
                        if (!requestedPerms.containsKey(perm)) {
                            requestedPerms.put(perm, PackageManager.PERMISSION_DENIED);
                        }
                    }
                    notifyPendingRequests();
                }
                return;
            }

            Set<String> denyPermissions = new HashSet<String>();
            boolean isUserPermDenyOSShouldNotShowRationaleBePresent = false;
            boolean isAnyOfPermsDenied = false;
            for (int i = 0; i < permissions.length; i++) {
                String perm = permissions[i];
                int permResult = permissionResults[i];
                LOG.info("Permission {} was {}", perm, (permResult == PackageManager.PERMISSION_GRANTED) ? "granted" : "denied");
                // store result internally for immediate and future use
                requestedPerms.put(permissions[i], permissionResults[i]);
                // Every answer, granted or not, is kept in requestedPerms so notifyRequester can
                // complete any request that shares these permissions.
                if (permResult != PackageManager.PERMISSION_GRANTED) {
                  isAnyOfPermsDenied = true;
                  denyPermissions.add(permissions[i]);
                  // Checked after the denial. A false result here means the OS will not show its
                  // dialog again, which selects the settings screen below.
                  if(!showRationale(this, perm))
                      isUserPermDenyOSShouldNotShowRationaleBePresent = true;
                }
            }

            // the OS has asked for these permissions, so no initial primer is needed anymore
            savePermissionsShownInitialPrimer(getPermissionSet(permissions));

            // Must run before the lookup below, which needs the remaining denied set to equal a
            // rationale key exactly.
            this.removePermissionsWithoutNeverAskAgainRationale(denyPermissions);

            // show the rationale if one is defined before notifying the caller
            View permsActivityView = findViewById(R.id.permissions_activity);

            PermissionRationaleData permissionRationale = null;

            // With denied {CAMERA, RECORD_AUDIO} left, only a rationale keyed with both
            // permissions matches. An empty set matches only an empty key list.
            permissionRationale = getPermissionRationaleData(this, denyPermissions,
                    this.pendingRequests.get(0).debugTag);
            // The never-ask screen takes precedence over the user-denied screen. It needs both a
            // denial the OS will no longer prompt for and a never-ask button label.
            if (permissionRationale != null && isUserPermDenyOSShouldNotShowRationaleBePresent && !TextUtils.isEmpty(
                    permissionRationale.neverAskNextButtonLabel)) {
                updatePermissionDisplay(permissionRationale.neverAskRationaleHeading,
                        permissionRationale.neverAskRationaleDescription,
                        permissionRationale.neverAskImage,
                        permissionRationale.neverAskRecommendation,
                        permissionRationale.neverAskNextButtonLabel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                // The result returns through onActivityResult under
                                // GO_TO_SETTINGS_REQUEST_CODE.
                                startActivityForResult(intent, GO_TO_SETTINGS_REQUEST_CODE);
                            }
                        });
            } else if (permissionRationale != null && isAnyOfPermsDenied && !TextUtils.isEmpty(
                    permissionRationale.userDeniedNextButtonLabel)) {
                updatePermissionDisplay(permissionRationale.userDeniedHeading,
                        permissionRationale.userDeniedDescription,
                        permissionRationale.userDeniedImage,
                        permissionRationale.userDeniedRecommendation,
                        permissionRationale.userDeniedNextButtonLabel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LOG.info("Requesting OS for permissions: {}",
                                        listPerms(permissions));
                                // Asks again for the same permissions. The new answers overwrite
                                // their entries in requestedPerms.
                                requestPermissions(permissions, PERMS_REQUESTED);
                            }
                        });
            } else {
                if(isUserPermDenyOSShouldNotShowRationaleBePresent){
                    LOG.debug("No Don't Ask Again rationale defined, hence not shown for permissions {}",
                            denyPermissions.toArray());
                }else if(isAnyOfPermsDenied){
                    LOG.debug("No user defined rationale defined, hence not shown for permissions {}",
                            denyPermissions.toArray());
                }
                permsActivityView.setVisibility(View.INVISIBLE);
                // Just notify the requester
                notifyPendingRequests();
            }
        }

        /**
         * On return from the settings screen, notify the requesters with the current grant
         * state of the permissions.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Other request codes go to the default handling.
            if (requestCode == GO_TO_SETTINGS_REQUEST_CODE) {
                LOG.debug("Returned from Settings");
                if (pendingRequests.isEmpty()) {
                    LOG.debug("No permission remains, finish");
                    finish();
                    return;
                }

                // Reads the real grant state after the settings screen instead of the stored
                // results.
                boolean allGranted = testPermissions(this, pendingRequests.get(0).neededPerms);
                if (allGranted) {
                    LOG.debug("Permissions request done");
                    // record the permissions of the first request as granted
                    for (String perm : pendingRequests.get(0).neededPerms) {
                        requestedPerms.put(perm, PackageManager.PERMISSION_GRANTED);
                    }
                    notifyPendingRequests();
                } else {
                    LOG.debug("Permissions still missing, notify requesters");
                    // record the current grant state of the first request's permissions
                    for (String perm : pendingRequests.get(0).neededPerms) {
                        requestedPerms.put(perm, havePermission(this, perm)
                                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                    }
                    notifyPendingRequests();
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

        /**
         * The back button is ignored while permissions are being requested.
         */
        @Override
        public void onBackPressed() {
            // walk away
        }

        /**
         * After requesting permissions and getting results, notify the requesters whose
         * permissions all have results, then finish or ask for the next request.
         */
        private void notifyPendingRequests() {

            PermRequest pendingPermRequest = pendingRequests.get(0);
            LOG.debug("onRequestPermissionsResult: trying to notify requester with permissions request {} {}", listPerms(pendingPermRequest.neededPerms), pendingPermRequest);

            // A single OS answer can complete several requests that share permissions, so all are
            // checked. The index advances only when nothing was removed.
            for (int i = 0; i < pendingRequests.size(); ) { // Checking size on each loop
                if (notifyRequester(pendingRequests.get(i))) {
                    LOG.debug("onRequestPermissionsResult: resetting pending permissions request {}", listPerms(pendingPermRequest.neededPerms));
                    pendingRequests.remove(i);
                } else {
                    ++i; // results still missing, keep pending
                }
            }

            // Either finish, or move on to the new head of pendingRequests.
            if (pendingRequests.size() == 0) {
                LOG.debug("onRequestPermissionsResult: caller notified for permissions {}, finish", listPerms(pendingPermRequest.neededPerms));
                finish();
            } else {
                doPermsRequest(); // ask for the next pending request
            }
        }


        /**
         * Notify the original requester if results for all its permissions are known.
         *
         * @return True if request is complete, false if more calls are needed to the OS request
         */
        private boolean notifyRequester(PermRequest permRequest) {
            String[] resultGrantedPermissions;
            String[] resultDeniedPermissions;

            // Same condition as in receivedIntent. Requests that never asked the OS are reported
            // as fully granted.
            if (arePermissionsDynamic() && permRequest.neededPerms.length != 0) {
                ArrayList<String> grantedPerms = new ArrayList<>();
                ArrayList<String> deniedPerms = new ArrayList<>();

                int thisResult;
                for (String perm : permRequest.neededPerms) {
                    Integer tmp = requestedPerms.get(perm);
                    if (tmp == null) {
                        LOG.debug(permRequest.debugTag + ": perms are not yet known (" + perm + ")");
                        return false; //need to wait to be called again
                    }
                    thisResult = tmp;
                    if (thisResult == PackageManager.PERMISSION_GRANTED) {
                        grantedPerms.add(perm);
                    } else {
                        deniedPerms.add(perm);
                    }
                }

                resultGrantedPermissions = grantedPerms.toArray(new String[grantedPerms.size()]);
                resultDeniedPermissions = deniedPerms.toArray(new String[deniedPerms.size()]);
            } else {
                // nothing to ask, all needed permissions count as granted
                resultGrantedPermissions = permRequest.neededPerms;
                // An empty list of needed permissions results in RESULT_GRANTED with an empty
                // granted array.
                resultDeniedPermissions = new String[0];
            }

            Bundle permsGrantedBundle = new Bundle();
            permsGrantedBundle.putStringArray(RESPONSE_EXTRA_PERMS_GRANTED, resultGrantedPermissions);
            permsGrantedBundle.putStringArray(RESPONSE_EXTRA_PERMS_DENIED, resultDeniedPermissions);

            // A single denied permission makes the whole request RESULT_DENIED.
            int resultCode = (resultDeniedPermissions.length == 0) ? RESULT_GRANTED : RESULT_DENIED;
            LOG.debug(permRequest.debugTag + ": perms are " + ((resultCode == RESULT_GRANTED) ? "granted" : "denied"));
            // Delivered through the receiver to the requesting helper's Handler thread, where
            // MessageReceiver notifies the callback.
            permRequest.resultReceiver.send(resultCode, permsGrantedBundle);

            return true;
        }

        /**
         * Format a list of permissions for logging
         *
         * @param lPerms List of permissions to format
         * @return Formatted String
         */
        private static String listPerms(String[] lPerms) {
            return Arrays.deepToString(lPerms);
        }

        @Override
        protected void attachBaseContext(Context newBase) {
            // Wraps the base context so ViewPump's inflation interceptors also apply to this
            // activity's views.
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }

        /**
         * One queued request. neededPerms holds only the permissions the helper found not granted.
         */
        private static final class PermRequest {
            final String debugTag;
            final String[] neededPerms;
            final ResultReceiver resultReceiver;

            PermRequest(String debugTag, String[] neededPerms, ResultReceiver resultReceiver) {
                this.debugTag = debugTag;
                this.neededPerms = neededPerms;
                this.resultReceiver = resultReceiver;
            }

            @Override
            public String toString() {
                return Arrays.deepToString(neededPerms);
            }
        }
    }
}

/*
 * Turns deeplink URIs into navigation inside the app. Each URI is written onto the host activity's
 * intent, resolved by Deeplink into a DeeplinkDefinition, expanded into a queue of definitions,
 * and then drained step by step by adding fragments to fragment_container, starting activities for
 * result, or opening links. The public resolveDeeplink overloads all lead into one private method,
 * which checks that the app is configured, the notification source, the network and sign-in before
 * building the queue, either through a FeatureSpecificDeeplinkHelper chosen by target class name
 * or through the default construction. The queue and pendingDeeplinkUri live on the helper
 * instance and survive between calls, so a call made while the queue is non-empty skips resolution
 * and resumes draining it. When there is no FragmentActivity, or another activity should handle
 * the link, an explicit intent for the app's package is fired instead, falling back to an
 * ACTION_VIEW intent and then an error toast.
 */
package com.brametor.android.core.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brametor.android.api.ParcelableReferrer;
import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.account.TopupInitialScreenFragment;
import com.brametor.android.core.ui.account.history.HistoryFragment;
import com.brametor.android.core.ui.catalog.MainCatalogFragment;
import com.brametor.android.core.ui.plans.PlansChangeActivity;
import com.brametor.android.core.ui.track.MyPlansFragment;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DeviceUtil;
import com.brametor.android.core.util.LaunchAppUtils;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.util.Deeplink;
import com.brametor.client.core.util.DeeplinkDefinition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Holds per-instance routing state: the resolver, the pending transaction queue and the last
 * pending URI. Calls that share one instance therefore share one queue, and a resolution started
 * from one activity can be finished by a later call.
 */
public class DeeplinkHelper {

    /**
     * Intent extra holding the bare deeplink path written by updateNewIntentWithDeeplinkInfo,
     * without query or anchor.
     */
    public static final String EXTRA_DEEPLINK_PATH = "com.brametor.android.extra.DEEPLINK_PATH";
    /**
     * Boolean extra telling the receiving side whether the link came from inside the app (true) or
     * from outside (false).
     */
    public static final String EXTRA_IS_IN_APP_DEEPLINK = "com.brametor.android.extra.EXTRA_IS_IN_APP_DEEPLINK";
    /**
     * Intent extra holding the rebuilt deeplink string, path plus optional ?query and #anchor;
     * resolveDeeplink reads it back as the URI to resolve.
     */
    public static final String EXTRA_DEEPLINK_URI = "com.brametor.android.extra.EXTRA_DEEPLINK_URI";
    /**
     * Action set only on in-app deeplink intents fired by startDeeplinkIntent; external ones carry
     * no action, only data and package.
     */
    public static final String ACTION_INTERNAL_DEEP_LINK = "com.brametor.android.INTERNAL_DEEP_LINK";

    private static final Logger LOG = LoggerFactory.getLogger(DeeplinkHelper.class.getName());
    /**
     * Built from the map helper's path table, with the definition found for the my-account-plans
     * path string passed as its second argument.
     */
    protected Deeplink deeplinkResolver;
    /**
     * Definitions still to be processed; the head is the next step. The same instance is handed to
     * the feature helpers at construction, but a feature helper's success callback replaces this
     * field with the queue it returns.
     */
    protected Queue<DeeplinkDefinition> deeplinkTransactionsQueue;
    protected DeeplinkMapHelper deeplinkMapHelper;
    /**
     * The last rebuilt deeplink string (path?query#anchor). It is the fallback when a later URI
     * yields no deeplink path, and it is cleared only when the queue drains fully or when a queued
     * URI restarts resolution.
     */
    private String pendingDeeplinkUri = null;
    /**
     * Keys are fragment class names or activity class names, matching the fragment-else-activity
     * rule used when a definition is looked up here.
     */
    protected Map<String, FeatureSpecificDeeplinkHelper> deeplinkNameToFeatureSpecificDeeplinkHelperMap;
    /**
     * Only stored and returned by the accessors below; no routing logic in this class reads it.
     */
    private boolean isShowingProgressBar = false;

    public DeeplinkHelper(Context context) {
        // The map helper must exist first because the resolver and every feature helper are built
        // from it.
        deeplinkMapHelper = DeeplinkMapHelperFactory.getDeeplinkMapHelper(context);
        deeplinkResolver = new Deeplink(deeplinkMapHelper.getPathMap(), deeplinkMapHelper.getFromPath(context.getString(R.string.deeplink_my_account_plans)));
        // Created before the feature helpers so that each of them receives this same queue
        // instance.
        deeplinkTransactionsQueue = new ConcurrentLinkedQueue<DeeplinkDefinition>();
        initializeDeeplinkNameToFeatureSpecificDeeplinkHelperMap(context, deeplinkResolver);
    }

    public boolean isShowingProgressBar() {
        return isShowingProgressBar;
    }

    public void setShowingProgressBar(boolean showingProgressBar) {
        isShowingProgressBar = showingProgressBar;
    }

    /**
     * Three feature helpers are created, and one UriExtractorDeeplinkHelper instance serves three
     * different targets. A target with no entry falls back to the default queue construction.
     */
    protected void initializeDeeplinkNameToFeatureSpecificDeeplinkHelperMap(Context context, Deeplink deeplinkResolver) {
        BasePlanDeeplinkHelper basePlanDeeplinkHelper = new BasePlanDeeplinkHelper(context, deeplinkResolver, deeplinkTransactionsQueue, deeplinkMapHelper);
        CatalogDeeplinkHelper catalogDeeplinkHelper = new CatalogDeeplinkHelper(context, deeplinkResolver, deeplinkTransactionsQueue, deeplinkMapHelper);
        UriExtractorDeeplinkHelper historyDeeplinkHelper = new UriExtractorDeeplinkHelper(context, deeplinkResolver, deeplinkTransactionsQueue, deeplinkMapHelper);

        deeplinkNameToFeatureSpecificDeeplinkHelperMap = new HashMap<>();
        deeplinkNameToFeatureSpecificDeeplinkHelperMap.put(MainCatalogFragment.class.getName(), catalogDeeplinkHelper);
        deeplinkNameToFeatureSpecificDeeplinkHelperMap.put(PlansChangeActivity.class.getName(), basePlanDeeplinkHelper);
        deeplinkNameToFeatureSpecificDeeplinkHelperMap.put(HistoryFragment.class.getName(), historyDeeplinkHelper);
        deeplinkNameToFeatureSpecificDeeplinkHelperMap.put(MyPlansFragment.class.getName(), historyDeeplinkHelper);
        deeplinkNameToFeatureSpecificDeeplinkHelperMap.put(TopupInitialScreenFragment.class.getName(), historyDeeplinkHelper);
    }

    /**
     * Strips every deeplink-related extra, including the referrer and subscriber extras that
     * startDeeplinkIntent adds, so that a reused intent does not trigger the same link again.
     */
    public void clearDeeplinkInfo(Intent intent) {

        LOG.debug("clearDeeplinkInfo");

        intent.removeExtra(Deeplink.DeeplinkIntentExtras.DEEPLINK_PATH.name());
        intent.removeExtra(Deeplink.DeeplinkIntentExtras.DEEPLINK_UNRESOLVED_PATH.name());
        intent.removeExtra(Deeplink.DeeplinkIntentExtras.DEEPLINK_QUERY.name());
        intent.removeExtra(Deeplink.DeeplinkIntentExtras.DEEPLINK_ANCHOR_TAG.name());
        intent.removeExtra(EXTRA_DEEPLINK_PATH);
        intent.removeExtra(EXTRA_DEEPLINK_URI);
        intent.removeExtra("referrer");
        intent.removeExtra("INTENT_PARCELABLESUBSCRIBER");

        if (intent.getExtras() != null) {
            intent.getExtras().remove(Deeplink.DeeplinkIntentExtras.DEEPLINK_PATH.name());
            intent.removeExtra(Deeplink.DeeplinkIntentExtras.DEEPLINK_UNRESOLVED_PATH.name());
            intent.removeExtra(Deeplink.DeeplinkIntentExtras.DEEPLINK_QUERY.name());
            intent.removeExtra(Deeplink.DeeplinkIntentExtras.DEEPLINK_ANCHOR_TAG.name());
            intent.removeExtra(EXTRA_DEEPLINK_PATH);
            intent.removeExtra(EXTRA_DEEPLINK_URI);
            intent.removeExtra("referrer");
            intent.removeExtra("INTENT_PARCELABLESUBSCRIBER");
        }

        // Also clears the data URI when it carries a deeplink path. Otherwise
        // updateNewIntentWithDeeplinkInfo would read the link again from getData().
        clearDeeplinkIntentData(intent);
    }

    private void clearPendingDeeplinkUri() {
        LOG.debug("clearPendingDeeplinkUri: clear pendingDeeplinkUri");
        pendingDeeplinkUri = null;
    }

    /**
     * Creates the fragment by reflection, so the named class needs an accessible no-argument
     * constructor. Returns null for an empty name or when loading or instantiating fails, after
     * logging the exception.
     */
    private Fragment getFragment(@NonNull String fragmentName) {

        if (StringUtils.isNotEmpty(fragmentName)) {
            try {
                return (Fragment) Class.forName(fragmentName).newInstance();
            } catch (ClassNotFoundException e) {
                LOG.error("ClassNotFoundException: ", e);
            } catch (IllegalAccessException e) {
                LOG.error("IllegalAccessException: ", e);
            } catch (InstantiationException e) {
                LOG.error("InstantiationException: ", e);
            }
        }
        return null;
    }

    /**
     * Replaces whatever is in fragment_container. clearBackStack and addToBackStack together
     * decide whether the transaction is recorded for back navigation.
     */
    private void addFragmentToFragmentContainer(FragmentActivity sourceFragmentActivity, @NonNull Fragment fragment,
                                                boolean clearBackStack, boolean addToBackStack) {

        View containerView = sourceFragmentActivity.findViewById(R.id.fragment_container);
        if (containerView instanceof FrameLayout) {
            FragmentManager fragmentManager = sourceFragmentActivity.getSupportFragmentManager();
            FragmentTransaction fragTransaction = fragmentManager.beginTransaction();

            // An empty container is treated like a back-stack reset, so the first fragment shown
            // is not recorded and back does not return to a blank container. Example:
            // clearBackStack=false, addToBackStack=false, empty container gives
            // clearBackStack=true, so nothing is recorded; with a fragment already present it is
            // recorded.
            clearBackStack |= fragmentManager.findFragmentById(R.id.fragment_container) == null;

            // Replace the existing fragment with a new fragment
            fragTransaction.replace(R.id.fragment_container, fragment);

            // Recorded when the caller asks for it, or when this is not a reset. A tab-root switch
            // into a non-empty container with addToBackStack=false is therefore not recorded.
            if (addToBackStack || !clearBackStack) {
                // To ensure pop up navigation works properly, we add the fragment to the backstack
                fragTransaction.addToBackStack(fragment.getClass().getName());
            }
            // Commits even after the activity state was saved; in that case the change can be lost
            // if the activity is restored.
            fragTransaction.commitAllowingStateLoss();

        } else {
            // Nothing is shown in this case, and the caller still treats the step as done and
            // polls the queue.
            LOG.warn("addFragmentToFragmentContainer: Adding fragment to fragment_container failed since it is either absent in the layout or it is not of type FrameLayout");
        }
    }

    /**
     * Pops entries one by one until none are left, stopping early once the state is saved, because
     * popBackStackImmediate throws IllegalStateException after onSaveInstanceState. Entries can
     * therefore remain.
     */
    private void clearFragmentsBackStack(FragmentActivity sourceFragmentActivity) {
        LOG.debug("clearFragmentsBackStack");
        FragmentManager fragmentManager = sourceFragmentActivity.getSupportFragmentManager();

        while (fragmentManager.getBackStackEntryCount() > 0) {
            if (!fragmentManager.isStateSaved()) {
                fragmentManager.popBackStackImmediate();
            } else {
                // The back stack can not be popped once the state is saved
                break;
            }
        }
    }

    /**
     * Decides from at most two running tasks whether this activity sits directly on top of
     * MainDashboardActivity or IneligibleMainDashboardActivity. The source must be the top
     * activity of the first task. Activity counts of this app's tasks are summed, and the answer
     * is true when the total is exactly 2 and the base or top of that task is a dashboard class.
     */
    private boolean isMainDashboardActivityImmediatelyBelow(FragmentActivity sourceFragmentActivity) {

        boolean isMainDashboardActivityImmediatelyBelow = false;

        ActivityManager manager = (ActivityManager) sourceFragmentActivity.getSystemService(Activity.ACTIVITY_SERVICE);

        // Retrieved total 2 tasks
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = manager.getRunningTasks(2);

        // The first listed task must have this activity on top; otherwise the answer stays false
        // without looking further.
        if (runningTaskInfoList != null && runningTaskInfoList.get(0) != null &&
                runningTaskInfoList.get(0).topActivity.equals(sourceFragmentActivity.getComponentName())) {
            int totalActivitiesStacked = 0;
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfoList) {
                String pkgName = runningTaskInfo.topActivity.getPackageName();
                // Example: the first task holds 2 activities with base MainDashboardActivity, so
                // the total is 2 and the result is true. With 3 activities the total is 3, the
                // check fails, and the next pass stops here.
                if (totalActivitiesStacked <= 2) {
                    if (sourceFragmentActivity.getPackageName().equals(pkgName)) {
                        String runningTaskClsName = runningTaskInfo.topActivity.getClassName();
                        String runningBaseTaskClsName = runningTaskInfo.baseActivity.getClassName();

                        // Counts all activities of the task, not only its top, so one task of two
                        // activities is enough to reach 2.
                        totalActivitiesStacked += runningTaskInfo.numActivities;

                        /*
                         Check if the runningBaseTaskClsName or runningTaskClsName is
                         MainDashboardActivity or IneligibleMainDashboardActivity.
                        */
                        if (totalActivitiesStacked == 2 &&
                                (runningBaseTaskClsName.equals(MainDashboardActivity.class.getName()) || runningTaskClsName.equals(MainDashboardActivity.class.getName())
                                        || runningBaseTaskClsName.equals(IneligibleMainDashboardActivity.class.getName()) || runningTaskClsName.equals(IneligibleMainDashboardActivity.class.getName()))) {
                            isMainDashboardActivityImmediatelyBelow = true;
                            break;
                        }
                    } else {
                        // A task from another package ends the scan, so a dashboard task further
                        // down is never considered.
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return isMainDashboardActivityImmediatelyBelow;
    }

    public void startDeeplinkIntent(Context context, String deeplinkUri, boolean isInAppDeepLink, ParcelableReferrer referrer, ParcelableSubscriber subscriber) {
        LOG.debug("startDeeplinkIntent: deeplinkUri = {}", deeplinkUri);
        Uri deeplinkUrl = Uri.parse(deeplinkUri);
        if (deeplinkUrl.isAbsolute()) {
            startDeeplinkIntent(context, deeplinkUrl, isInAppDeepLink, referrer, subscriber);
        } else {
            Uri newDeeplinkUrl = Uri.parse("https://" + context.getString(R.string.deeplink_domain) + "/dl" + deeplinkUri);
            startDeeplinkIntent(context, newDeeplinkUrl, isInAppDeepLink, referrer, subscriber);
        }
    }

    /**
     * Builds an explicit intent limited to this app's package, with the URI as data. It carries
     * the referrer and subscriber under the same keys that clearDeeplinkInfo removes.
     */
    private void startDeeplinkIntent(Context context, Uri deeplinkUrl, boolean isInAppDeepLink, ParcelableReferrer referrer, ParcelableSubscriber subscriber) {
        LOG.debug("startDeeplinkIntent: Starting deeplink intent {}", deeplinkUrl.toString());

        final Intent intent = new Intent();
        intent.setData(deeplinkUrl);

        if (isInAppDeepLink) {
            // Only in-app links get the internal action; the EXTRA_IS_IN_APP_DEEPLINK flag below
            // carries the same fact for both cases.
            intent.setAction(ACTION_INTERNAL_DEEP_LINK);
        }
        intent.setPackage(context.getPackageName());

        Bundle bundlePair = new Bundle();
        bundlePair.putParcelable("referrer", referrer);
        bundlePair.putParcelable("INTENT_PARCELABLESUBSCRIBER", subscriber);
        intent.putExtras(bundlePair);
        intent.putExtra(EXTRA_IS_IN_APP_DEEPLINK, isInAppDeepLink);

        // Tries in order: the in-package intent, then a plain ACTION_VIEW with no package
        // restriction (any handler, such as a browser), then an error toast when both attempts
        // report failure.
        if (!LaunchAppUtils.safelyStartActivity(context, intent)) {
            if (!LaunchAppUtils.safelyStartActivity(context, new Intent(Intent.ACTION_VIEW, deeplinkUrl))) {
                ToastUtil.showCustomToast(context, R.string.error_launching_browser, CustomToast.ToastType.ERROR, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Unwraps the context to an activity. Only a FragmentActivity can host the fragment steps, so
     * any other context has the link delivered through an intent.
     */
    public void resolveDeeplink(Context context, String deeplinkUrl, boolean isHandlingInAppDeeplink, ParcelableReferrer referrer, ParcelableSubscriber subscriber) {
        Activity activity = Utilities.getActivityFromContext(context);
        if (activity instanceof FragmentActivity) {
            LOG.debug("resolveDeeplink: context is an instance of FragmentActivity. deeplinkUri = {}", deeplinkUrl);
            resolveDeeplink((FragmentActivity) activity, deeplinkUrl, isHandlingInAppDeeplink, referrer, subscriber);
        } else {
            LOG.debug("resolveDeeplink: context is NOT an instance of FragmentActivity. deeplinkUri = {}", deeplinkUrl);
            startDeeplinkIntent(context, deeplinkUrl, isHandlingInAppDeeplink, referrer, subscriber);
        }
    }

    /**
     * No separate source intent, no redirect, no bundle, and request code -1, which
     * processDeeplinkTransactionQueue replaces with 1001.
     */
    public void resolveDeeplink(FragmentActivity sourceFragmentActivity, String deeplinkUrl, boolean isHandlingInAppDeeplink, ParcelableReferrer referrer, ParcelableSubscriber subscriber) {
        resolveDeeplink(sourceFragmentActivity, null, deeplinkUrl, isHandlingInAppDeeplink, referrer, subscriber, false, null, -1);
    }

    /**
     * Same, but the caller's bundle is merged into the activity intent and passed to the target
     * step, and a request code of 0 or more is used for startActivityForResult.
     */
    public void resolveDeeplink(FragmentActivity sourceFragmentActivity, String deeplinkUrl, boolean isHandlingInAppDeeplink, ParcelableReferrer referrer, ParcelableSubscriber subscriber, Bundle fragBundlePair, int startActivityRequestCode) {
        resolveDeeplink(sourceFragmentActivity, null, deeplinkUrl, isHandlingInAppDeeplink, referrer, subscriber, false, fragBundlePair, startActivityRequestCode);
    }

    /**
     * Deeplink info is written into sourceIntent instead of the activity's own intent.
     */
    public void resolveDeeplink(FragmentActivity sourceFragmentActivity, Intent sourceIntent, String deeplinkUrl, boolean isHandlingInAppDeeplink, ParcelableReferrer referrer, ParcelableSubscriber subscriber) {
        resolveDeeplink(sourceFragmentActivity, sourceIntent, deeplinkUrl, isHandlingInAppDeeplink, referrer, subscriber, false, null, -1);
    }

    /**
     * allowRedirectDeeplinkIntent decides whether the link is forwarded as an intent or dropped
     * when the app is not yet configured.
     */
    public void resolveDeeplink(FragmentActivity sourceFragmentActivity, String deeplinkUrl, boolean isHandlingInAppDeeplink, ParcelableReferrer referrer, ParcelableSubscriber subscriber, boolean allowRedirectDeeplinkIntent) {
        resolveDeeplink(sourceFragmentActivity, null, deeplinkUrl, isHandlingInAppDeeplink, referrer, subscriber, allowRedirectDeeplinkIntent, null, -1);
    }

    /**
     * If the app is not initialized and allowRedirectDeeplinkIntent = true
     * => start the deeplink intent so that it gets handled by the app later.
     * <p/>
     * If the app is not initialized and allowRedirectDeeplinkIntent = false
     * => ignore the deeplink request and return.
     */

    private void resolveDeeplink(FragmentActivity sourceFragmentActivity, Intent sourceIntent, String deeplinkUri, boolean isInAppDeeplink, ParcelableReferrer referrer, ParcelableSubscriber subscriber, boolean allowRedirectInitializationDeeplinkIntent, Bundle fragBundlePair, int startActivityRequestCode) {
        // The activity's own intent is the working intent for every later step, whichever intent
        // receives the deeplink info.
        Intent defaultIntent = sourceFragmentActivity.getIntent();
        // Normalizes the URI, or falls back to the intent data or pendingDeeplinkUri, and stores
        // the rebuilt path?query#anchor under EXTRA_DEEPLINK_URI.
        updateNewIntentWithDeeplinkInfo(sourceFragmentActivity, sourceIntent == null ? defaultIntent : sourceIntent, deeplinkUri);
        // Read back from the activity's intent, so this is the rebuilt relative form, not the
        // caller's original string.
        String deeplinkUrl = defaultIntent.getStringExtra(EXTRA_DEEPLINK_URI);

        // With no link and no queued work there is nothing to do. A null link with a non-empty
        // queue continues, so a later call can resume a half-drained queue.
        if (deeplinkUrl == null && deeplinkTransactionsQueue.isEmpty()) {
            LOG.debug("resolveDeeplink: returning since deeplinkUri = null and deeplinkTransactionsQueue is empty");
            return;
        }

        LOG.debug("resolveDeeplink: deeplinkUri = {}, isInAppDeeplink = {}, deeplinkSourceActivity = {}, requestCode = {}, deeplinkTransactionsQueue.size = {}", deeplinkUrl,
                isInAppDeeplink, sourceFragmentActivity.getLocalClassName(), startActivityRequestCode, deeplinkTransactionsQueue.size());
        defaultIntent.putExtra(DeeplinkHelper.EXTRA_IS_IN_APP_DEEPLINK, isInAppDeeplink);

        // Referrer precedence: the argument, then the intent's referrer extra, then a new
        // Deeplink-typed referrer with no further details.
        ParcelableReferrer referrerToUse = referrer == null ? (ParcelableReferrer) defaultIntent.getExtras().getParcelable("referrer") : referrer;
        if (referrerToUse == null) referrerToUse = new ParcelableReferrer(ParcelableReferrer.ReferrerType.Deeplink, null, null);
        // The caller's bundle is modified: the referrer is added to it and all of its entries are
        // copied into the activity intent.
        if (fragBundlePair != null) {
            fragBundlePair.putParcelable("referrer", referrerToUse);
            defaultIntent.putExtras(fragBundlePair);
        } else {
            Bundle bundlePair = new Bundle();
            bundlePair.putParcelable("referrer", referrerToUse);
            defaultIntent.putExtras(bundlePair);
        }

        // We want to handle the deeplink request ONLY if the app is configured
        if (!ContextSingleton.getContext().getInitializationProvider().isConfigured()) {
            // The forwarded link is the relative rebuilt string, so the public startDeeplinkIntent
            // prefixes it with the deeplink domain again. The queue is left untouched on both
            // branches.
            if (allowRedirectInitializationDeeplinkIntent) {
                LOG.debug("resolveDeeplink: App not initialized; Since allowRedirectDeeplinkIntent = true, starting MainDashboardActivity to handle this deeplinkUri = {}", deeplinkUrl);
                startDeeplinkIntent(sourceFragmentActivity, deeplinkUrl, isInAppDeeplink, referrerToUse, subscriber);
            } else {
                LOG.debug("resolveDeeplink: return since App is not initialized and allowRedirectDeeplinkIntent = false; deeplinkUri = {}. deeplinkTransactionsQueue.size = {}",
                        deeplinkUrl, deeplinkTransactionsQueue.size());
            }
            return;
        }

        // From a notification, the link is handed off as an intent when it is external, or when a
        // dashboard activity lies directly below. Only in-app links fired over another activity
        // are resolved here.
        if (sourceFragmentActivity instanceof NotificationActivity && (!isInAppDeeplink || isMainDashboardActivityImmediatelyBelow(sourceFragmentActivity))) {
            // isMainDashboardActivityImmediatelyBelow runs a second time for this message, which
            // queries the running tasks again.
            LOG.debug("resolveDeeplink: Since source = NotificationActivity, isInAppDeeplink = {}, isMainDashboardActivityImmediatelyBelow(NotificationActivity) = {}, let MainDashboardActivity handle it",
                    isInAppDeeplink, isMainDashboardActivityImmediatelyBelow(sourceFragmentActivity));
            // The subscriber is not forwarded on this hand-off; only the referrer travels with the
            // intent.
            startDeeplinkIntent(sourceFragmentActivity, deeplinkUrl, isInAppDeeplink, referrerToUse, null);
            return;
        }

        // Updating the subscriber data in the bundle pair
        if (subscriber != null) {
            Bundle subscriberBundlePair = new Bundle();
            subscriberBundlePair.putParcelable("INTENT_PARCELABLESUBSCRIBER", subscriber);
            defaultIntent.putExtras(subscriberBundlePair);
        }

        // Resolution and queue building happen only on a fresh start. A non-empty queue means an
        // earlier call left steps behind, and it goes straight to processing.
        if (deeplinkTransactionsQueue.isEmpty()) {
            // Resolves the rebuilt path?query#anchor string read from the intent above.
            final Deeplink.DeeplinkResolutionResponse deeplinkDefinitionResolution = deeplinkResolver.resolveDeeplink(deeplinkUrl);

            LOG.debug("resolveDeeplink: deeplinkTransactionsQueue is empty. deeplinkName = {}, fullPath = {}, anchorTag = {}, query = {}, unResolvedPath = {}, deeplinkTargetActivity = {}",
                    deeplinkDefinitionResolution.getDeeplinkDefinition().getDeeplinkName(),
                    deeplinkDefinitionResolution.getPath(),
                    deeplinkDefinitionResolution.getAnchorTag(),
                    deeplinkDefinitionResolution.getQuery(),
                    deeplinkDefinitionResolution.getUnResolvedPath(),
                    deeplinkDefinitionResolution.getActivityInfo().getActivityClass().getName());

            Deeplink.DeepLinkedActivityInfo deepLinkedActivityInfo = deeplinkDefinitionResolution.getActivityInfo();
            AccountServiceProvider accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();

            // Networked targets are blocked only when airplane mode is on and no network is
            // available; the sign-in checks apply to every target.
            if (deepLinkedActivityInfo.isCheckNetwork()) {
                if (DeviceUtil.isAirplaneModeOn(sourceFragmentActivity) && !Utilities.isNetworkAvailable(sourceFragmentActivity)) {
                    LOG.debug("resolveDeeplink: Network not available. Can not resolve deeplink");
                    // The dialog links to the airplane-mode settings. The queue stays empty and
                    // pendingDeeplinkUri keeps the link.
                    Utilities.showNetworkDialog(sourceFragmentActivity, R.string.general_airplane_mode_title, R.string.general_airplane_mode, Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                    return;
                }
            }
            // Either a manage-level target without manage rights or a recent-sign-in target
            // without a recent sign-in stops resolution. An explicit intent for the target class
            // is handed to the activity's sign-in flow, and no queue is built.
            if ((deepLinkedActivityInfo.isManage() && !accountServiceProvider.isCanManage()) ||
                    (deepLinkedActivityInfo.isSignedInRecently() && !accountServiceProvider.isSignedInRecently())) {
                LOG.debug("resolveDeeplink: Sign in required before deeplink can be launched");
                ((ItsOnActivity) sourceFragmentActivity).doSignInToLaunchActivity(new Intent(ContextSingleton.getApplicationContext(), deepLinkedActivityInfo.getActivityClass()));
                return;
            }

            // Same key rule as the map: fragment class name if present, otherwise activity class
            // name.
            String deeplinkName = deeplinkDefinitionResolution.getDeeplinkDefinition().getFragment() != null ?
                    deeplinkDefinitionResolution.getDeeplinkDefinition().getFragment() :
                    deeplinkDefinitionResolution.getDeeplinkDefinition().getActivityString();

            // Copies captured by the callback below, which may run after this method has returned.
            final boolean finalIsHandlingInAppDeeplink = isInAppDeeplink;
            final int finalStartActivityRequestCode = startActivityRequestCode;

            final FeatureSpecificDeeplinkHelper featureSpecificDeeplinkHelper = deeplinkNameToFeatureSpecificDeeplinkHelperMap.get(deeplinkName);
            if (featureSpecificDeeplinkHelper != null) {
                LOG.debug("resolveDeeplink:{}.constructDeeplinkTransactionQueue", featureSpecificDeeplinkHelper.getClass().getName());
                // The feature helper returns true when it has taken over and will deliver the
                // queue through the callback. Returning false falls through to the default
                // construction in this thread.
                boolean needsExecutionInCurrentThread = featureSpecificDeeplinkHelper.constructDeeplinkTransactionQueue(sourceFragmentActivity, deeplinkDefinitionResolution, deeplinkUrl, isInAppDeeplink,
                        new ProviderCallbackHandlerUI<Queue<DeeplinkDefinition>>(sourceFragmentActivity) {
                            @Override
                            public void onSuccessUI(Queue<DeeplinkDefinition> deeplinkDefinitionQueue) {
                                LOG.debug("resolveDeeplink:{}.constructDeeplinkTransactionQueue.onSuccessUI", featureSpecificDeeplinkHelper.getClass().getName());
                                // Replaces the queue field with the helper's queue instead of
                                // appending to the old one.
                                deeplinkTransactionsQueue = deeplinkDefinitionQueue;
                                adjustDeeplinkTransactionQueue(sourceFragmentActivity, finalIsHandlingInAppDeeplink, deeplinkTransactionsQueue);
                                processDeeplinkTransactionQueue(sourceFragmentActivity, finalIsHandlingInAppDeeplink, finalStartActivityRequestCode);
                            }

                            @Override
                            public void onFailureUI(ClientError e) {
                                LOG.debug("resolveDeeplink:{}.constructDeeplinkTransactionQueue.onFailureUI", featureSpecificDeeplinkHelper.getClass().getName());
                                // Processes whatever queue is present. If it is empty the loop is
                                // skipped and only pendingDeeplinkUri is cleared.
                                processDeeplinkTransactionQueue(sourceFragmentActivity, finalIsHandlingInAppDeeplink, finalStartActivityRequestCode);
                            }
                        });

                // Returning avoids processing now; draining happens in onSuccessUI or onFailureUI.
                if (needsExecutionInCurrentThread) {
                    return;
                } else {
                    LOG.debug("resolveDeeplink: featureSpecificDeeplinkHelper is not needed");
                    constructDeeplinkTransactionQueue(sourceFragmentActivity, deeplinkDefinitionResolution, isInAppDeeplink);
                }
            } else {
                LOG.debug("resolveDeeplink: featureSpecificDeeplinkHelper is not needed");
                constructDeeplinkTransactionQueue(sourceFragmentActivity, deeplinkDefinitionResolution, isInAppDeeplink);
            }
            // Runs only on the default construction path; the asynchronous path adjusts inside
            // onSuccessUI.
            adjustDeeplinkTransactionQueue(sourceFragmentActivity, isInAppDeeplink, deeplinkTransactionsQueue);
        } else {
            LOG.debug("resolveDeeplink: deeplinkTransactionsQueue is NOT empty");
        }
        // Reached after a fresh construction, or directly when the queue was already non-empty on
        // entry.
        processDeeplinkTransactionQueue(sourceFragmentActivity, isInAppDeeplink, startActivityRequestCode);
    }

    /**
     * Applies only to in-app links whose head step is a fragment outside any bottom tab. When the
     * current activity is not the target and the target is reported as single-instance, the
     * fragment is redirected into a new DeeplinkFragmentActivity instead of jumping into that
     * activity.
     */
    private void adjustDeeplinkTransactionQueue(FragmentActivity sourceFragmentActivity, boolean isHandlingInAppDeeplink, Queue<DeeplinkDefinition> deeplinkTransactionsQueue) {

        // Internal deeplink management code below - For external deeplinks, we don't need to do any of the following adjustments
        if (!isHandlingInAppDeeplink || deeplinkTransactionsQueue.isEmpty()) {
            LOG.debug("adjustDeeplinkTransactionQueue: We don't need to do adjustment for external deeplinks or in case if deeplinkTransactionsQueue is empty");
            return;
        }

        DeeplinkDefinition deeplinkDefinitionHead = deeplinkTransactionsQueue.peek();
        String deeplinkfragmentName = deeplinkDefinitionHead.getFragment();
        String deeplinkActivityName = deeplinkDefinitionHead.getActivityString();
        Integer deeplinkBottomBarId = deeplinkDefinitionHead.getBottomBarTabId();

        // We don't need to do any adjustment if we are not dealing with fragment and bottom tab deeplinks
        if (deeplinkfragmentName == null || deeplinkBottomBarId != null) {
            LOG.debug("adjustDeeplinkTransactionQueue: No adjustment needed sourceActivityName = {}, deeplinkActivityName = {}, deeplinkfragmentName = {}, deeplinkBottomBarId = {}",
                    sourceFragmentActivity.getClass().getName(), deeplinkActivityName, deeplinkfragmentName, deeplinkBottomBarId);
            return;
        }

        // Check whether we have to add the deeplinkDefinition to a new instance of activity / same activity
        String sourceActivityName = sourceFragmentActivity.getClass().getName();
        // Nothing changes when the fragment can be shown in the current activity, or when the
        // target activity is not single-instance and can simply be started.
        if (sourceActivityName.equals(deeplinkActivityName) || !Utilities.isSingleInstanceActivity(sourceFragmentActivity, deeplinkActivityName)) {
            LOG.debug("adjustDeeplinkTransactionQueue: No adjustment needed sourceActivityName = {}, deeplinkActivityName = {}, deeplinkfragmentName = {}, deeplinkBottomBarId = {}",
                    sourceFragmentActivity.getClass().getName(), deeplinkActivityName, deeplinkfragmentName, deeplinkBottomBarId);
            return;
        }

        LOG.debug("adjustDeeplinkTransactionQueue: Source ({}) and destination {{}) activities are not the same, and, the destination activity is a single task; " +
                "therefore display the destination fragment ({}) in a new instance of DeeplinkFragmentActivity", sourceActivityName, deeplinkActivityName, deeplinkfragmentName);

        // Keeps name, fragment, manage flag, path and data, but targets DeeplinkFragmentActivity
        // and drops both tab ids, so no tab switch is requested later.
        DeeplinkDefinition adjustedDeeplinkDefinition = new DeeplinkDefinition(deeplinkDefinitionHead.getDeeplinkName(),
                DeeplinkFragmentActivity.class.getName(), deeplinkDefinitionHead.getFragment(), null, deeplinkDefinitionHead.isManage(), null,
                deeplinkDefinitionHead.getDeeplinkPath(), deeplinkDefinitionHead.getData());

        DeeplinkDefinition finalAdjustedDeeplinkDef;

        // Only the bundle is carried over; a head that also held an intent, URI or SSO flag
        // becomes a bundle-only definition.
        if (deeplinkDefinitionHead instanceof DeeplinkDefinitionWithBundle) {
            Bundle extractedBundle = ((DeeplinkDefinitionWithBundle) deeplinkDefinitionHead).getBundle();
            finalAdjustedDeeplinkDef = new DeeplinkDefinitionWithBundle(adjustedDeeplinkDefinition, extractedBundle);
        } else {
            finalAdjustedDeeplinkDef = adjustedDeeplinkDefinition;
        }

        // The head is removed and the replacement is appended at the tail, so it becomes the head
        // only when it was the sole entry; [X] becomes [X'].
        deeplinkTransactionsQueue.poll();
        deeplinkTransactionsQueue.add(finalAdjustedDeeplinkDef);
    }

    /**
     * Stores the unresolved path, query and anchor on the activity intent for the target screen.
     * It then enqueues the steps: for an external link, the owning bottom-tab root goes first
     * unless it is the same fragment, followed by the target itself.
     */
    private void constructDeeplinkTransactionQueue(FragmentActivity sourceFragmentActivity, Deeplink.DeeplinkResolutionResponse deeplinkDefinitionResolution, boolean isInAppDeeplink) {
        Intent deeplinkIntent = sourceFragmentActivity.getIntent();
        DeeplinkDefinition deeplinkDefinition = deeplinkDefinitionResolution.getDeeplinkDefinition();

        DeeplinkDefinition bottomBarDeeplinkDefinition = null;

        Integer deeplinkBottomBarId = deeplinkDefinition.getBottomBarTabId();
        Integer deeplinkParentBottomBarId = deeplinkDefinition.getParentBottomBarTabId();

        // A parent tab id wins over the definition's own tab id, so a child screen is mapped to
        // its tab's root definition.
        if (deeplinkParentBottomBarId != null) {
            bottomBarDeeplinkDefinition = deeplinkMapHelper.getFromBottomBarTabId(deeplinkParentBottomBarId);
        } else if (deeplinkBottomBarId != null) {
            bottomBarDeeplinkDefinition = deeplinkMapHelper.getFromBottomBarTabId(deeplinkBottomBarId);
        }

        LOG.debug("constructDeeplinkTransactionQueue: bottomBarName = {}, parentBottomBarTabId = {}, bottomBarTabId = {}",
                bottomBarDeeplinkDefinition != null ? bottomBarDeeplinkDefinition.getDeeplinkName() : null, deeplinkParentBottomBarId, deeplinkBottomBarId);

        deeplinkIntent.putExtra(Deeplink.DeeplinkIntentExtras.DEEPLINK_UNRESOLVED_PATH.name(), deeplinkDefinitionResolution.getUnResolvedPath());
        deeplinkIntent.putExtra(Deeplink.DeeplinkIntentExtras.DEEPLINK_QUERY.name(), deeplinkDefinitionResolution.getQuery());
        deeplinkIntent.putExtra(Deeplink.DeeplinkIntentExtras.DEEPLINK_ANCHOR_TAG.name(), deeplinkDefinitionResolution.getAnchorTag());

        // Add external deeplink bottom bar deeplink definition first
        if (!isInAppDeeplink && bottomBarDeeplinkDefinition != null) {
            // if the fragment of the deeplink head is not the same bottomBarDeeplinkDefinition's fragment
            if (!deeplinkDefinition.getFragment().equals(bottomBarDeeplinkDefinition.getFragment())) {
                LOG.debug("constructDeeplinkTransactionQueue: For external deeplink, added bottomBarDeeplinkDefinition for {} to the deeplinkTransactionsQueue", bottomBarDeeplinkDefinition.getDeeplinkName());
                deeplinkTransactionsQueue.add(bottomBarDeeplinkDefinition);
            }
        }

        LOG.debug("constructDeeplinkTransactionQueue: Added deeplinkDefinition for {} to the deeplinkTransactionsQueue", deeplinkDefinition.getDeeplinkName());
        // Appends to the queue. It is empty when this method is reached from resolveDeeplink, so
        // the result starts fresh.
        deeplinkTransactionsQueue.add(deeplinkDefinition);

    }

    /**
     * Add the fragment to the current activity if it is specified in the deeplink definition and if
     * it is targeted to the entity that is supposed to render the deep linked fragment (as
     * specified in the definitions map)
     * <p/>
     * Start the activity for results with next deeplink transaction and loop through the queue
     * <p/>
     * If fragment is null, call the activity and poll the queue
     *
     * @param source
     * @param isInAppDeeplink
     * @param startActivityRequestCode
     */
    private void processDeeplinkTransactionQueue(FragmentActivity source, boolean isInAppDeeplink, int startActivityRequestCode) {

        Intent sourceIntent = source.getIntent();
        boolean fragmentAdded = false;
        DeeplinkDefinition deeplinkDefinition;
        String entityName;
        FeatureSpecificDeeplinkHelper featureSpecificDeeplinkHelper;

        LOG.debug("processDeeplinkTransactionQueue: deeplinkTransactionsQueue.size = {} source activity = {}", deeplinkTransactionsQueue.size(), source);
        while (!deeplinkTransactionsQueue.isEmpty()) {
            deeplinkDefinition = deeplinkTransactionsQueue.peek();
            // Same fragment-else-activity key rule as the map, so a feature helper is found for
            // the step's own target.
            entityName = deeplinkDefinition.getFragment() != null ? deeplinkDefinition.getFragment() : deeplinkDefinition.getActivityString();
            featureSpecificDeeplinkHelper = deeplinkNameToFeatureSpecificDeeplinkHelperMap.get(entityName);

            Intent targetIntent = null;
            Bundle fragBundlePair = null;
            String uriToResolve = null;
            boolean isUriSsoEnabled = false;

            // Checked in this order: an attached intent wins over a URI, and a URI wins over a
            // fragment or activity step. The bundle travels with the last kind.
            if (deeplinkDefinition instanceof DeeplinkDefinitionWithBundle) {

                uriToResolve = ((DeeplinkDefinitionWithBundle) deeplinkDefinition).getUri();
                isUriSsoEnabled = ((DeeplinkDefinitionWithBundle) deeplinkDefinition).isUriSsoEnabled();
                targetIntent = ((DeeplinkDefinitionWithBundle) deeplinkDefinition).getIntent();
                fragBundlePair = ((DeeplinkDefinitionWithBundle) deeplinkDefinition).getBundle();

                LOG.debug("processDeeplinkTransactionQueue: DeeplinkDefinitionWithBundle uri = {} ; isUriSsoEnabled = {} ; targetIntent = {} ; bundle = {}", uriToResolve, isUriSsoEnabled, targetIntent, fragBundlePair);
            }

            // The prepared intent is started as it is, and the loop moves to the next step.
            if (targetIntent != null) {
                LOG.debug("processDeeplinkTransactionQueue: Starting intentTarget set in DeeplinkDefinitionWithBundle");
                deeplinkTransactionsQueue.poll();
                Utilities.startActivity(source, targetIntent);
            } else if (uriToResolve != null) {
                // A URI on the app's deeplink domain restarts routing as an in-app link. The
                // pending URI, the intent's deeplink data and the rest of this queue are discarded
                // first, so the new resolution starts from an empty queue.
                if (Deeplink.isDeeplinkUrl(source.getResources().getString(R.string.deeplink_domain), uriToResolve)) {
                    clearPendingDeeplinkUri();
                    clearDeeplinkIntentData(source.getIntent());
                    deeplinkTransactionsQueue.clear();

                    LOG.debug("processDeeplinkTransactionQueue: Resolving deeplink uri {} set in DeeplinkDefinitionWithBundle", uriToResolve);
                    // Only the bundle's referrer is passed on; the subscriber is not.
                    resolveDeeplink(source, uriToResolve, true, fragBundlePair != null ? (ParcelableReferrer) fragBundlePair.getParcelable("referrer") : null, null);
                    return;
                } else {
                    // Any other URI is an outside link: the step is consumed here and the link is
                    // opened in a web view of the app.
                    deeplinkTransactionsQueue.poll();
                    if (source instanceof ItsOnActivity) {
                        LOG.debug("processDeeplinkTransactionQueue: Resolving external link uri {} set in DeeplinkDefinitionWithBundle", uriToResolve);
                        ((ItsOnActivity) source).launchUrl(uriToResolve, isUriSsoEnabled, fragBundlePair != null ? (ParcelableReferrer) fragBundlePair.getParcelable("referrer") : null);
                    } else {
                        LOG.debug("processDeeplinkTransactionQueue: starting ACTION_LAUNCH_WEB_LINK intent action to open external link uri {} set in DeeplinkDefinitionWithBundle, since activity is not an instance of ItsOnActivity", uriToResolve);
                        Intent launchExternalLinkWebPage = new Intent();
                        // Without the activity's launchUrl, the app's own LAUNCH_WEB_LINK action
                        // is fired with the URL and SSO flag as extras.
                        launchExternalLinkWebPage.setAction("com.brametor.android.LAUNCH_WEB_LINK");
                        launchExternalLinkWebPage.setPackage(source.getPackageName());
                        launchExternalLinkWebPage.putExtra("key_uri_sso_enabled", isUriSsoEnabled);
                        launchExternalLinkWebPage.putExtra("key_external_url", uriToResolve);
                        source.startActivity(launchExternalLinkWebPage);
                    }

                }
            } else {
                // We can start the fragment only if the activity is the same as what is specified in the deeplinkDefinition
                Deeplink.DeepLinkedActivityInfo deepLinkedActivityInfo = deeplinkDefinition.getDeepLinkedActivityInfo();
                // Default request code used when the caller passed a negative one, such as the -1
                // from the shorter overloads.
                int requestCodeForStartActivity = 1001;

                // The current activity is the step's target, so fragments can be placed directly
                // into its container.
                if (deepLinkedActivityInfo != null && deeplinkDefinition.getDeepLinkedActivityInfo().getActivityClass().equals(source.getClass())) {
                    LOG.debug("processDeeplinkTransactionQueue: Source activity is same as that in deeplinkDefinition");
                    if (deeplinkDefinition.getFragment() != null) {

                        // If we are switching to a bottom tab root fragment, clear the back stack
                        if (deeplinkDefinition.getBottomBarTabId() != null) {
                            LOG.debug("processDeeplinkTransactionQueue: clearFragmentsBackStack since deeplink is to root fragment of the bottom menu tab");
                            clearFragmentsBackStack(source);
                        }

                        // A fresh fragment instance per step, created by reflection from the class
                        // name.
                        Fragment fragment = getFragment(deeplinkDefinition.getFragment());
                        // A bundle from the definition takes priority over the feature helper's
                        // updateBundle; when one is set, the helper is skipped.
                        boolean skipSettingBundle = false;

                        // If there is any bundle set in the DeeplinkDefinition, set it on the fragment argument
                        if (fragBundlePair != null) {
                            fragment.setArguments(fragBundlePair);
                            skipSettingBundle = true;
                        }
                        LOG.debug("processDeeplinkTransactionQueue: adding fragment ({}) with arguments ({}) to fragment container", fragment.getClass(), fragBundlePair);
                        // Clears history for tab roots. addToBackStack is true for every fragment
                        // after the first in this drain. Example: [tab root, child] shows the root
                        // without recording it, then records the child, so back returns to the
                        // root.
                        addFragmentToFragmentContainer(source, fragment, deeplinkDefinition.getBottomBarTabId() != null, fragmentAdded);
                        if (featureSpecificDeeplinkHelper != null && !skipSettingBundle) {
                            LOG.debug("processDeeplinkTransactionQueue: {}.updateBundle", featureSpecificDeeplinkHelper.getClass().getName());
                            featureSpecificDeeplinkHelper.updateBundle(fragment, sourceIntent, deeplinkDefinition.getDeeplinkPath());
                        }

                        // Falls back to the parent tab so that child screens can still select
                        // their owning tab.
                        Integer bottomBarTabId = deeplinkDefinition.getBottomBarTabId();
                        if (bottomBarTabId == null) {
                            bottomBarTabId = deeplinkDefinition.getParentBottomBarTabId();
                        }

                        // Tab selection changes for external links with any tab information, and
                        // for in-app links only when the step is itself a tab root. An in-app link
                        // to a child fragment keeps the current tab.
                        if (bottomBarTabId != null && (!isInAppDeeplink || deeplinkDefinition.getBottomBarTabId() != null)) {
                            sourceIntent.putExtra("com.brametor.android.extra.EXTRA_BOTTOM_TAB_ID", bottomBarTabId);
                            // updateTab is called after the extra is set, so the activity can read
                            // EXTRA_BOTTOM_TAB_ID from its intent.
                            if (source instanceof DeeplinkableActivity) {
                                LOG.debug("processDeeplinkTransactionQueue: updateTab on activity since it is an instance of DeeplinkableActivity");
                                ((DeeplinkableActivity)source).updateTab();
                            }
                        } else {
                            LOG.debug("processDeeplinkTransactionQueue: Clear EXTRA_BOTTOM_TAB_ID; since we dont want to change bottom tab");
                            // For external deeplinks, we don't need to trigger tab updation once the fragment gets re-rendered, if there is no bottom tab information
                            sourceIntent.removeExtra("com.brametor.android.extra.EXTRA_BOTTOM_TAB_ID");
                        }

                        fragmentAdded = true;
                    } else {
                        LOG.debug("processDeeplinkTransactionQueue: No fragment needs to be added to the activity {}", source);
                        // An activity step without a fragment, while already in that activity: a
                        // new instance of it is started for result.
                        Intent intent = new Intent(source, deeplinkDefinition.getDeepLinkedActivityInfo().getActivityClass());

                        if (fragBundlePair != null) {
                            intent.putExtras(fragBundlePair);
                        }

                        int requestCode = (startActivityRequestCode >= 0) ? startActivityRequestCode : requestCodeForStartActivity;
                        source.startActivityForResult(intent, requestCode);
                    }
                    // Both branches above consume the step; later steps continue in this same
                    // activity.
                    deeplinkTransactionsQueue.poll();
                } else {
                    // A different activity must host the step, so it receives the source intent's
                    // data and all of its extras, including the deeplink info written earlier.
                    Intent intent = new Intent(source, deeplinkDefinition.getDeepLinkedActivityInfo().getActivityClass());

                    LOG.debug("processDeeplinkTransactionQueue: forward all intent data to deeplinked activity");
                    intent.setData(sourceIntent.getData());
                    intent.putExtras(sourceIntent);

                    if (fragBundlePair != null) {
                        intent.putExtras(fragBundlePair);
                    }

                    if (featureSpecificDeeplinkHelper != null) {
                        // After forwarding, the feature helper strips its extras from the source
                        // intent so they do not affect later links.
                        featureSpecificDeeplinkHelper.clearDeeplinkExtras(sourceIntent);
                    }

                    // clear deeplinkDefinition from the queue in case of deeplinks pointing to an activity without a fragment
                    if (deeplinkDefinition.getFragment() == null) {
                        LOG.debug("processDeeplinkTransactionQueue: removing deeplinkDefinition from the queue since deeplinkDefinition.fragment = null");
                        deeplinkTransactionsQueue.poll();
                        clearDeeplinkIntentData(intent);
                    }
                    LOG.debug("processDeeplinkTransactionQueue: startActivityForResult since the source and destination activity ({}) are different", deeplinkDefinition.getDeepLinkedActivityInfo().getActivityClass());

                    // startActivityRequestCode is set for deep linking activities
                    int requestCode = (startActivityRequestCode >= 0) ? startActivityRequestCode : requestCodeForStartActivity;
                    source.startActivityForResult(intent, requestCode);

                    // We defer processing the queue until the destination activity returns
                    if (deeplinkDefinition.getFragment() != null) {
                        // The fragment step stays at the head of the queue, to be resumed by a
                        // later resolveDeeplink call that finds the queue non-empty.
                        return;
                    }
                }
            }
        }

        LOG.debug("processDeeplinkTransactionQueue: Clearing pendingDeeplinkUri, deeplink resolution is completed");
        // Reached only after the loop empties the queue. The early returns above leave
        // pendingDeeplinkUri set.
        clearPendingDeeplinkUri();
    }

    /**
     * Chooses the URI in this order: the argument (a relative one is prefixed like in
     * startDeeplinkIntent), the source activity's intent data, and finally pendingDeeplinkUri. It
     * writes the rebuilt string and the path into the given intent and records it as pending.
     */
    private void updateNewIntentWithDeeplinkInfo(@NonNull Activity sourceActivity, @NonNull Intent intent, @Nullable String deeplinkUri) {
        Intent sourceActivityIntent = sourceActivity.getIntent();
        Uri deeplinkUrl = null;

        if (deeplinkUri != null) {
            deeplinkUrl = Uri.parse(deeplinkUri);
            if (!deeplinkUrl.isAbsolute()) {
                deeplinkUrl = Uri.parse("https://" + sourceActivity.getString(R.string.deeplink_domain) + "/dl" + deeplinkUri);
            }
        } else if (sourceActivityIntent.getData() != null) {
            deeplinkUrl = sourceActivityIntent.getData();
        }

        LOG.debug("updateNewIntentWithDeeplinkInfo: uri = {}, pendingDeeplinkUri = {}", deeplinkUrl, pendingDeeplinkUri);

        String path = deeplinkUrl != null ? deeplinkUrl.getPath() : null;
        String anchorTag = deeplinkUrl != null ? deeplinkUrl.getFragment() : null;
        String query = deeplinkUrl != null ? deeplinkUrl.getQuery() : null;

        String deeplinkPath = Deeplink.extractDeeplinkPath(path);
        String updatedDeeplinkUrl;

        // The pending string already contains its own query and anchor. A query or anchor from a
        // current URI without a deeplink path is still appended to it below.
        if (deeplinkPath == null) {
            // Fall back to the deeplink that is still pending
            deeplinkPath = pendingDeeplinkUri;
        } else {
            // Query and anchor extras are written only for a freshly extracted path; they may be
            // null.
            intent.putExtra(Deeplink.DeeplinkIntentExtras.DEEPLINK_PATH.name(), deeplinkPath);
            intent.putExtra(Deeplink.DeeplinkIntentExtras.DEEPLINK_QUERY.name(), query);
            intent.putExtra(Deeplink.DeeplinkIntentExtras.DEEPLINK_ANCHOR_TAG.name(), anchorTag);
        }

        // Example: path P, query x=1, anchor top gives P?x=1#top. An empty anchor is skipped,
        // while an empty query still adds a trailing ?.
        if (deeplinkPath != null) {
            updatedDeeplinkUrl = deeplinkPath;
            if (query != null) {
                updatedDeeplinkUrl += "?" + query;
            }
            if (anchorTag != null && anchorTag.length() > 0) {
                updatedDeeplinkUrl += "#" + anchorTag;
            }
            pendingDeeplinkUri = updatedDeeplinkUrl;

            intent.putExtra(EXTRA_DEEPLINK_URI, updatedDeeplinkUrl);
            intent.putExtra(EXTRA_DEEPLINK_PATH, deeplinkPath);

            // Resolved again here only to copy the definition's data string into DEEPLINK_DATA
            // when it has one.
            Deeplink.DeeplinkResolutionResponse deeplinkDefinitionResolution = deeplinkResolver.resolveDeeplink(deeplinkPath);

            if (deeplinkDefinitionResolution.getDeeplinkDefinition() != null && deeplinkDefinitionResolution.getDeeplinkDefinition().getData() != null) {
                intent.putExtra(Deeplink.DeeplinkIntentExtras.DEEPLINK_DATA.name(),
                        deeplinkDefinitionResolution.getDeeplinkDefinition().getData());
            }

            // A new intent that differs from the source activity's intent gets the deeplink url as its data, unless it already has data
            if (sourceActivityIntent != intent && intent.getData() == null) {
                // With only a pending string to fall back on, deeplinkUrl can be null here, and
                // the intent's data stays null.
                intent.setData(deeplinkUrl);
            }
        }
    }

    /**
     * Prepares an intent for a link fired from a fragment: it is marked as in-app, and the
     * target's feature helper may add its own values from the raw URI.
     */
    public void updateInAppDeeplinkIntent(Fragment fragment, Intent intent, String deeplinkUri) {
        LOG.debug("updateInAppDeeplinkIntent");
        intent.putExtra(DeeplinkHelper.EXTRA_IS_IN_APP_DEEPLINK, true);

        DeeplinkDefinition deeplinkDefinitionHead = deeplinkResolver.resolveDeeplink(deeplinkUri).getDeeplinkDefinition();

        String deeplinkName = null;
        if (deeplinkDefinitionHead != null) {
            deeplinkName = deeplinkDefinitionHead.getFragment() != null ?
                    deeplinkDefinitionHead.getFragment() :
                    deeplinkDefinitionHead.getActivityString();
        }
        // With no resolved definition the key is null. Since the map holds no null key, nothing
        // happens.
        FeatureSpecificDeeplinkHelper featureSpecificDeeplinkHelper = deeplinkNameToFeatureSpecificDeeplinkHelperMap.get(deeplinkName);
        if (featureSpecificDeeplinkHelper != null) {
            featureSpecificDeeplinkHelper.updateBundle(fragment, intent, deeplinkUri);
        }
    }

    /**
     * Set the DEEPLINK_DATA of the deeplink definition, if available, as the fragment arguments.
     *
     * @param resoledTargetFragment
     * @param deeplinkDefinition
     */
    public void setDeeplinkData(Fragment resoledTargetFragment, DeeplinkDefinition deeplinkDefinition) {
        // Replaces any existing fragment arguments with a bundle holding only DEEPLINK_DATA; empty
        // or null data leaves the arguments unchanged.
        if (deeplinkDefinition != null && !TextUtils.isEmpty(deeplinkDefinition.getData())) {
            LOG.debug("setDeeplinkData: Setting data ({}) to fragment argument bundle", deeplinkDefinition.getData());
            Bundle bundle = new Bundle();
            bundle.putString(Deeplink.DeeplinkIntentExtras.DEEPLINK_DATA.name(), deeplinkDefinition.getData());
            resoledTargetFragment.setArguments(bundle);
        }
    }

    /**
     * Resets the deeplink intent data. Deeplink intent data should be reset after used by a fragment
     * such that it does not get used later on an internal or an external deeplink.
     *
     * @param intent
     */
    public void clearDeeplinkIntentData(Intent intent) {
        LOG.debug("clearDeeplinkIntentData");

        Uri data = intent.getData();
        String path = data != null ? data.getPath() : null;
        String deeplinkPath = Deeplink.extractDeeplinkPath(path);

        intent.removeExtra(EXTRA_DEEPLINK_URI);
        if (deeplinkPath != null) {
            intent.setData(null);
            intent.removeExtra(EXTRA_DEEPLINK_PATH);
        }
    }

    /**
     * Implemented by activities that show bottom tabs. updateTab is called after
     * EXTRA_BOTTOM_TAB_ID is put on the activity's intent.
     */
    public interface DeeplinkableActivity {
        void updateTab();
    }

    /**
     * A queue step carrying extras on top of the definition. processDeeplinkTransactionQueue uses
     * the intent if present, otherwise the URI, and otherwise routes by the definition, passing
     * the bundle as fragment arguments or intent extras.
     */
    public static class DeeplinkDefinitionWithBundle extends DeeplinkDefinition {
        private Bundle bundle;
        private Intent intent;
        private String uri;
        private boolean isUriSsoEnabled;

        /**
         * Copies every field of the given definition, including both tab ids, and attaches the
         * intent, bundle, URI and SSO flag.
         */
        public DeeplinkDefinitionWithBundle(DeeplinkDefinition deeplinkDefinition, Intent intent, Bundle bundle, String uri, boolean isUriSsoEnabled) {
            super(deeplinkDefinition.getDeeplinkName(), deeplinkDefinition.getActivityString(), deeplinkDefinition.getFragment(), deeplinkDefinition.getParentBottomBarTabId(), deeplinkDefinition.isManage(),
                    deeplinkDefinition.getBottomBarTabId(), deeplinkDefinition.getDeeplinkPath(), deeplinkDefinition.getData());
            this.intent = intent;
            this.bundle = bundle;
            this.uri = uri;
            this.isUriSsoEnabled = isUriSsoEnabled;
        }

        /**
         * Bundle-only form: the intent and URI stay null and SSO stays false, so the step is
         * routed by its fragment or activity.
         */
        public DeeplinkDefinitionWithBundle(DeeplinkDefinition deeplinkDefinition, Bundle bundle) {
            super(deeplinkDefinition.getDeeplinkName(), deeplinkDefinition.getActivityString(), deeplinkDefinition.getFragment(), deeplinkDefinition.getParentBottomBarTabId(), deeplinkDefinition.isManage(),
                    deeplinkDefinition.getBottomBarTabId(), deeplinkDefinition.getDeeplinkPath(), deeplinkDefinition.getData());
            this.bundle = bundle;
        }

        public Bundle getBundle() {
            return bundle;
        }

        public Intent getIntent() {
            return intent;
        }

        public String getUri() {
            return uri;
        }

        public boolean isUriSsoEnabled() {
            return isUriSsoEnabled;
        }
    }
}

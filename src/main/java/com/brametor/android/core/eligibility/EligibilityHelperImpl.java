/*
 * Connects the eligibility agent to Android. The constructor builds an EligibilityAgent and starts
 * a looper thread. That thread registers the receivers, gives the agent the current SIM
 * subscription info and then calls its onStart. Receivers turn connectivity changes, the check
 * alarm and internal responses into agent events posted to that thread's handler, so the agent
 * handles them one at a time. The agent calls back through the EligibilityHelper methods to
 * schedule alarms, check the network, launch screens and store the blacklist and preferred SIM.
 * onStop unregisters everything on that thread and quits its looper.
 */
package com.brametor.android.core.eligibility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.brametor.android.core.appinfo.AppInfoServiceImpl;
import com.brametor.android.core.util.DeviceUtil;
import com.brametor.android.core.util.TelephonyHelper;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.config.TelephonySubscriptionInfo;
import com.brametor.client.core.devinfo.DevInfoService;
import com.brametor.client.core.eligibility.CheckResultCallback;
import com.brametor.client.core.eligibility.EligibilityAgent;
import com.brametor.client.core.eligibility.EligibilityHelper;
import com.brametor.client.core.eligibility.SimCardInfo;
import com.brametor.client.core.eligibility.event.ForcedSecretCheckEvent;
import com.brametor.client.core.eligibility.event.NetworkChangedEvent;
import com.brametor.client.core.eligibility.event.SimSelectResultEvent;
import com.brametor.client.core.eligibility.event.SmartQueryResultEvent;
import com.brametor.client.core.eligibility.event.TimerEvent;
import com.brametor.client.core.eligibility.model.BootstrapperConstants;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.ForceRestartEligibilityCheckEvent;
import com.brametor.client.core.initialization.ShutdownService;
import com.brametor.client.core.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EligibilityHelperImpl implements EligibilityHelper, EventSubscriber {
    private static final Logger LOG =
            LoggerFactory.getLogger(EligibilityHelperImpl.class);

    /**
     * Action of a wrapper broadcast whose "INTENT" extra carries the intent that is actually
     * dispatched; only the internal receiver listens for it.
     */
    private static String ELIGIBILITY_INTENT_ACTION = "com.brametor.android.core.eligibility.INTENT";

    private Context mContext;
    private EventBus mEventBus;
    private StaticConfiguration staticConfiguration;
    private EligibilityAgent eligibilityAgent;
    /**
     * When true, blacklist storage is bypassed: reads return an empty list and writes are dropped.
     */
    private boolean isLiteClient;
    private BootstrapStorage bsStorage;
    /**
     * Created on the eligibility thread, so it stays null until that thread runs; every receiver
     * posts through it, which puts all agent events on that thread's looper.
     */
    private Handler handler;
    private ShutdownService shutdownService;

    private TelephonyManager mTelephonyMgr;

    public EligibilityHelperImpl(Context context,
                                 StaticConfiguration staticConfiguration,
                                 DevInfoService devInfoService,
                                 PersistenceManager persistenceManager,
                                 ShutdownService shutdownService,
                                 EventBus eventBus,
                                 boolean isLiteClient) {
        mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mContext = context;
        mEventBus = eventBus;
        this.isLiteClient = isLiteClient;
        this.staticConfiguration = staticConfiguration;
        this.bsStorage = new BootstrapStorage(context);
        this.shutdownService = shutdownService;
        // The agent is given this helper as its platform bridge, so its callbacks arrive in the
        // methods below.
        eligibilityAgent = new EligibilityAgent(staticConfiguration, this, devInfoService, persistenceManager, eventBus);
        LOG.debug("Starting eligibility check");
        // The handler and receivers are set up asynchronously on this thread. Until the handler
        // exists, onIntent drops intents and onStop only unsubscribes.
        Thread t = new Thread(new EligibilityThread());
        t.start();
        // Only forced-restart events are subscribed; onEvent passes them to the agent.
        mEventBus.subscribe(ForceRestartEligibilityCheckEvent.class, this);
    }

    private BroadcastReceiver internalReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.debug("Intent {}", intent.getAction());
            // Wrapper broadcasts are unwrapped and the inner intent is dispatched by its own
            // action. An inner intent can therefore reach actions, such as the secret check, that
            // the filter does not list directly.
            if (ELIGIBILITY_INTENT_ACTION.equals(intent.getAction())) {
                // the actual intent is wrapped in the "INTENT" extra
                Intent actualIntent = (Intent) intent.getParcelableExtra("INTENT");
                LOG.debug("Received internal intent {}", actualIntent.getAction());
                onIntent(actualIntent);
                return;
            }
            // SIM select and smart query responses sent directly, without a wrapper, are
            // dispatched as they are.
            onIntent(intent);
        }

    };

    class EligibilityThread implements Runnable {

        @Override
        public void run() {
            // The looper must be prepared before new Handler() so the handler binds to this
            // thread.
            Looper.prepare();
            handler = new Handler();

            // From Android 14 the flag registers these receivers as not exported, so only this app
            // can send to them; older versions use the plain overload.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                mContext.registerReceiver(connectivityChangeReceiver, new IntentFilter(
                        "android.net.conn.CONNECTIVITY_CHANGE"), Context.RECEIVER_NOT_EXPORTED);
                mContext.registerReceiver(alarmReceiver, new IntentFilter(
                        "com.brametor.android.ELIGIBILITY_CHECK_ALARM"), Context.RECEIVER_NOT_EXPORTED);
            }
            else {
                mContext.registerReceiver(connectivityChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                mContext.registerReceiver(alarmReceiver, new IntentFilter("com.brametor.android.ELIGIBILITY_CHECK_ALARM"));
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(ELIGIBILITY_INTENT_ACTION);
            filter.addAction("com.brametor.android.SMART_QUERY_RESPONSE");
            filter.addAction("com.brametor.android.SIM_SELECT_RESPONSE");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                mContext.registerReceiver(internalReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else
                mContext.registerReceiver(internalReceiver, filter, new AppInfoServiceImpl(mContext).getSignaturePermission(), null);

            // Subscription info is pushed before onStart, so the agent starts with the current
            // SIMs unless airplane mode is on.
            updateSubscriptionInfoWhenAirplaneModeOff();

            eligibilityAgent.onStart();

            LOG.debug("On the way");
            // Blocks here running posted work until onStop quits the looper, which ends the
            // thread.
            Looper.loop();
        }
    }

    /**
     * Maps a response action to an agent event and posts it to the handler. The agent then handles
     * it on the eligibility thread, not on the main thread where these receivers run. For example,
     * a SIM select response whose EXTRA_SIM_SELECT holds an MDN becomes a SimSelectResultEvent
     * carrying that MDN. Any other action matches no case and is ignored.
     */
    private void onIntent(Intent intent) {
        if (handler == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        LOG.info("action: {}", action);
        switch (action) {
            case "com.brametor.android.SIM_SELECT_RESPONSE":
                String mdn = intent.getStringExtra("EXTRA_SIM_SELECT");
                LOG.debug("Sim select {}", mdn);
                handler.post(() -> eligibilityAgent.onEvent(new SimSelectResultEvent(mdn)));
                break;
            case "com.brametor.android.SMART_QUERY_RESPONSE":
                // A missing EXTRA_USER_ACCEPT extra counts as declined.
                boolean userDownloadResponse = intent.getBooleanExtra("EXTRA_USER_ACCEPT", false);
                handler.post(() -> eligibilityAgent.onEvent(new SmartQueryResultEvent(userDownloadResponse)));
                break;
            case "com.brametor.android.SECRET_CHECK":
                handler.post(() -> eligibilityAgent.onEvent(new ForcedSecretCheckEvent()));
        }
    }


    public void setResultCallback(CheckResultCallback resultCallback) {
        eligibilityAgent.setResultCallback(resultCallback);
    }

    /**
     * Returns the agent's stored result once its waitForResult call returns.
     */
    public BootstrapperConstants.CheckResult waitForResult() {
        eligibilityAgent.waitForResult();
        return eligibilityAgent.getEligibilityCheckResult();
    }

    public TelephonySubscriptionInfo getProvisionedSim() {
        return eligibilityAgent.getProvisionedSim();
    }

    public ServiceDiscoveryResponse getDiscoveryResponse() {
        return  eligibilityAgent.getDiscoveryResponse();
    }

    /**
     * Reads the subscriptions for the configured MDN and hands them to the agent. In airplane mode
     * nothing is read and the agent keeps its earlier info. A SecurityException from the lookup is
     * logged and the update is skipped.
     */
    private void updateSubscriptionInfoWhenAirplaneModeOff() {
        if (DeviceUtil.isAirplaneModeOn(mContext)) {
            // wait until the airplane off event
            LOG.debug("Airplane mode on");
        } else {
            try {
                eligibilityAgent.updateSubscriptionInfo(TelephonyHelper
                        .getSubscriptionInfos(mContext, staticConfiguration.getMdn()));
            } catch (SecurityException e) {
                LOG.warn("update subscriptionInfo failed", e);
            }
        }
    }


    private BroadcastReceiver simChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            handler.post(() -> updateSubscriptionInfoWhenAirplaneModeOff());
        }

    };

    class EligibilityPhoneStateListener extends PhoneStateListener {

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            LOG.info("Service State Changed: {}", serviceState);
            handler.post(() -> updateSubscriptionInfoWhenAirplaneModeOff());
        }

    };



    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Posted so that the TimerEvent reaches the agent on the eligibility thread.
            handler.post(() -> {
                LOG.debug("Alarm triggered");
                eligibilityAgent.onEvent(new TimerEvent());
            } );
        }

    };

    private BroadcastReceiver connectivityChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity broadcast becomes the same NetworkChangedEvent, whatever the new
            // state.
            handler.post(() ->
                eligibilityAgent.onEvent(new NetworkChangedEvent())
            );
        }
    };

    /**
     * Schedules one check alarm timeInMilliSeconds from now on the wall clock, replacing any
     * earlier one. The old PendingIntent is looked up by the same request code and action, then
     * cancelled. Before Android 6, FLAG_NO_CREATE returns null when none exists, so cancel runs
     * only if one does. For example, 60000 sets a wakeup alarm one minute after the current time;
     * it broadcasts the alarm action to alarmReceiver, which yields a TimerEvent.
     */
    @Override
    public void setAlarm(long timeInMilliSeconds) {

        PendingIntent pintent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pintent = PendingIntent.getBroadcast(mContext, 3333, new Intent("com.brametor.android.ELIGIBILITY_CHECK_ALARM"), PendingIntent.FLAG_IMMUTABLE);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            pintent = PendingIntent.getBroadcast(mContext, 3333, new Intent("com.brametor.android.ELIGIBILITY_CHECK_ALARM"), android.app.PendingIntent.FLAG_IMMUTABLE);
        }
        else {
            pintent = PendingIntent.getBroadcast(mContext, 3333, new Intent("com.brametor.android.ELIGIBILITY_CHECK_ALARM"), android.app.PendingIntent.FLAG_NO_CREATE);
        }
        if (pintent != null) {
            pintent.cancel();
        }

        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent("com.brametor.android.ELIGIBILITY_CHECK_ALARM");

        PendingIntent alarmPendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            alarmPendingIntent = PendingIntent.getBroadcast(mContext, 3333, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            alarmPendingIntent = PendingIntent.getBroadcast(mContext, 3333, alarmIntent, android.app.PendingIntent.FLAG_IMMUTABLE);
        }
        else {
            alarmPendingIntent = PendingIntent.getBroadcast(mContext, 3333, alarmIntent, 0);
        }

        // From Android 6, setAndAllowWhileIdle lets the alarm fire during Doze; older releases use
        // set. Both wake the device because of RTC_WAKEUP.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, (new Date().getTime() + timeInMilliSeconds), alarmPendingIntent);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, (new Date().getTime() + timeInMilliSeconds), alarmPendingIntent);
        LOG.info("Alarm scheduled to start in: {}", timeInMilliSeconds);
    }

    @Override
    public boolean isNetworkRoaming() {
        return mTelephonyMgr.isNetworkRoaming();
    }

    @Override
    public boolean isOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // A Wi-Fi network that is still connecting counts as connected; a null NetworkInfo reports
        // false.
        boolean wifiConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        LOG.info("Wifi connectivity: " + wifiConnected);
        return (wifiConnected);
    }

    @Override
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Unlike isOnWifi, this needs the active network, of any type, to be fully connected; no
        // active network gives false.
        return (netInfo != null && netInfo.isConnected());
    }

    @Override
    public void showSmartServicesQuery(String contentURL, String title, boolean fullScreen) {
        Intent intent = new Intent(mContext, SmartServicesQuery.class);
        // NEW_TASK is required when starting an activity from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("content_url", contentURL);
        intent.putExtra("operator_title", title);
        intent.putExtra("full_screen", fullScreen);
        mContext.startActivity(intent);
    }

    /**
     * The action code reaches DialogActivity unchanged in the DT_ACTION extra; CLEAR_TOP closes
     * activities above an existing instance so that instance is reused.
     */
    private void showDialogActivity(int action) {
        LOG.info("Showing dialogActivity.");

        Intent intent = new Intent(mContext, DialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("DT_ACTION", action);
        mContext.startActivity(intent);
    }

    @Override
    public void launchOOBE() {

        Intent intent = new Intent();
        // Targets the OOBE activity by explicit package and class name; REORDER_TO_FRONT brings a
        // running instance forward instead of stacking a new one.
        intent.setClassName("com.brametor.android.itsonclient", "com.brametor.android.core.ui.oobe.OOBEActivity");
        intent.putExtra("force2Reconnect", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mContext.startActivity(intent);
    }

    @Override
    public void displayUI(int action) {
        showDialogActivity(action);
    }

    @Override
    public void dismissSmartQuery() {
        // Sent without a target package, so any receiver registered for this action gets it.
        mContext.sendBroadcast(new Intent("com.brametor.android.CANCEL_SMART_QUERY"));
    }

    @Override
    public void displaySimSelect(ArrayList<String> imsis) {
        // SimSelectActivity finishes at once unless the list holds at least two entries; the
        // configured MDN is passed along for its subscription lookup.
        Intent intent = new Intent(mContext, SimSelectActivity.class);
        intent.putStringArrayListExtra("EXTRA_SIMS", imsis);
        intent.putExtra("EXTRA_MDN", staticConfiguration.getMdn());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    @Override
    public List<SimCardInfo> retrieveBlackList() {
        // Lite clients never use bootstrap storage for the blacklist, and each call returns a new
        // empty list.
        if (isLiteClient) {
            LOG.debug("Lite mode - blacklist is not in use");
            return new ArrayList<SimCardInfo>();
        }

        return bsStorage.retrieveBlackList();
    }

    @Override
    public void storeBlackList(Collection<SimCardInfo> blackList) {
        if (isLiteClient) {
            LOG.debug("Lite mode - blacklist is not in use");
            return;
        }
        bsStorage.storeBlackList(blackList);
    }

    @Override
    public void storePreferredSim(String mdn) {
        bsStorage.storePreferredSim(mdn);
    }

    @Override
    public String getPreferredSim() {
        return bsStorage.getPreferredSim();
    }

    @Override
    public long getTime() {
        // Wall-clock time, which follows changes to the device clock; getElapsedTime gives the
        // monotonic time since boot, counting deep sleep, for measuring intervals.
        return new Date().getTime();
    }

    @Override
    public long getElapsedTime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void restartApplication() {
        shutdownService.softRestart(true);
    }

    /**
     * True only for ForceRestartEligibilityCheckEvent, the one event type that onEvent forwards.
     */
    public boolean isEligibilityEvent(Event event) {

        if (event instanceof ForceRestartEligibilityCheckEvent)
            return (true);
        else
            return (false);
    }

    @Override
    public void onEvent(Event event) {

        // Forwarded directly on the bus's calling thread, not posted to the handler.
        if (event instanceof ForceRestartEligibilityCheckEvent)
            eligibilityAgent.onEvent(event);
    }

    @Override
    public void onStop() {
        // Unsubscribing first stops new restart events from arriving.
        mEventBus.unsubscribe(ForceRestartEligibilityCheckEvent.class, this);
        if (handler != null) {
            // Unregistering and quitting run on the eligibility thread, after events posted before
            // them. Quitting ends Looper.loop() so the thread exits.
            handler.post(() -> {
                mContext.unregisterReceiver(connectivityChangeReceiver);
                mContext.unregisterReceiver(alarmReceiver);
                mContext.unregisterReceiver(internalReceiver);
                handler.getLooper().quit();
            });
        }
    }

    @Override
    public boolean isLiteClient() {
        return isLiteClient;
    }

    @Override
    public boolean isAirplaneModeOn() {
        return DeviceUtil.isAirplaneModeOn(mContext);
    }
}

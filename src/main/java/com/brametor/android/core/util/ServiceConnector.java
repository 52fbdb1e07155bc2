/*
 * Keeps one process-wide binding to a remote service and forwards app calls to it through thin
 * wrappers. bind() asks the system to bind to a fixed service class in the package that
 * AppSelector picks. The ServiceConnection callback then stores the IItsOnService proxy in
 * mService and notifies every registered Connectable. On disconnect, listeners are notified and
 * mService is cleared; while keepBind is set, RebindHandler calls bind() again after
 * RECONNECT_TIMER seconds. Wrappers check mService for null, many also require isCoreStarted(),
 * and nearly all catch any Throwable and return a default (null, false or an empty collection).
 */
package com.brametor.android.core.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.brametor.android.api.IItsOnEventCallback;
import com.brametor.android.api.IItsOnService;
import com.brametor.android.api.ParcelableCurfewStatus;
import com.brametor.android.api.ParcelableNotificationButton;
import com.brametor.android.api.ParcelableNotificationResult;
import com.brametor.android.api.ParcelablePurchaseTransactionStatus;
import com.brametor.android.api.ParcelableShortcut;
import com.brametor.android.api.ParcelableTransactionStatus;
import com.brametor.android.api.ParcelableUserConfigurableFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared connection to the ItsOn service.
 *
 */
public class ServiceConnector {
    
    private static final Logger LOG = LoggerFactory.getLogger("ServiceConnector");
    /**
     * Delay in seconds before a rebind attempt; scheduleRebind multiplies it by 1000, so 5 becomes
     * a 5000 ms message delay.
     */
    final int RECONNECT_TIMER = 5; // seconds
    /**
     * Set to true by bind() once it gets past its early returns; nothing in this class sets it
     * back to false, so after that every disconnect schedules a reconnect.
     */
    boolean keepBind = false;
    /**
     * Created by the Context constructor on the main looper, so rebind attempts run on the main
     * thread.
     */
    RebindHandler rebindHandler;

    /**
     * Listen for connecting and disconnecting to the ItsOn service using this interface.
     *
     */
    public interface Connectable {
        public void onConnected();
        public void onDisconnected();
    }

    private static ServiceConnector mInstance = null;
    /**
     * Listeners are weak keys with null values, so registering does not keep a listener alive, and
     * a collected listener drops out without being removed. Adding the same listener twice keeps
     * one entry.
     */
    private Map<Connectable, Object> mConnectables = Collections.synchronizedMap(new WeakHashMap<Connectable, Object>());
    private IItsOnService mService = null;
    /**
     * Passed to bindService and also used as the lock in bind(); the system delivers these
     * callbacks on the main thread.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Stored before listeners run, so onConnected handlers can already call getService()
            // and get the proxy.
            mService = IItsOnService.Stub.asInterface(service);
            LOG.debug("connected");

            // Iterating a view of a synchronizedMap needs the map's own lock; without it a
            // concurrent addConnectable could throw ConcurrentModificationException mid-loop.
            synchronized (mConnectables) {
                for (Connectable connectable : mConnectables.keySet()) {
                    LOG.debug("calling connected");
                    connectable.onConnected();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LOG.debug("disconnected");

            synchronized (mConnectables) {
                // Listeners are told before mService is cleared, so during onDisconnected
                // isConnected() still reports true.
                for (Connectable connectable : mConnectables.keySet()) {
                    LOG.debug("calling disconnected");
                    connectable.onDisconnected();
                }
            }
            mService = null;
            
            // bind() rechecks mService first, so if the service has come back by the time the
            // delayed attempt runs, the attempt returns without binding again.
            if (keepBind) {
                LOG.debug("Disconnected from service, scheduling reconnect");
                scheduleRebind();
            }
            else {
                LOG.debug("Disconnected from service, not doing rebind");
            }
        }
    };
    private Context mContext;

    protected ServiceConnector() {
    }

    /**
     * Keeps the application context rather than the caller's, so the long-lived singleton does not
     * hold on to an Activity.
     */
    protected ServiceConnector(Context context) {
        super();
        mContext = context.getApplicationContext();
        rebindHandler = new RebindHandler(context);
    }
    
    /**
     * Lazily creates the singleton on the first call; later calls ignore their context argument
     * and return the same instance.
     */
    public static ServiceConnector getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ServiceConnector(context);
        }
        return mInstance;
    }

    /**
     * A listener added while already connected gets no catch-up onConnected call; it only hears
     * later transitions, so isConnected() is what tells the current state.
     */
    public void addConnectable(Connectable connectable) {
        mConnectables.put(connectable, null);
    }

    /**
     * True from onServiceConnected until onServiceDisconnected, or whatever setService last
     * stored.
     */
    public boolean isConnected() {
        return mService != null;
    }

    public IItsOnService getService() {
        return mService;
    }

    /**
     * Replaces the proxy directly, without notifying listeners or touching keepBind.
     */
    public void setService(IItsOnService service) {
        mService = service;
    }

    /**
     * Same result as isConnected(), with the answer also logged.
     */
    public boolean isBound()
    {
        boolean isBound;
        
        isBound = mService !=null;
        LOG.debug("isBound: " + isBound);
        
        return isBound;
    }

    private void scheduleRebind() {
        // Posts an empty message that handleMessage answers by calling bind(); each call queues
        // its own message, so several calls queue several attempts.
        rebindHandler.sendMessageDelayed(rebindHandler.obtainMessage(), RECONNECT_TIMER * 1000);
    }
    
    public void bind() {
        // Holding the connection object's lock keeps two threads from both passing the null check
        // and issuing two binds at once.
        synchronized (mConnection) {
            if (mService != null) {
                LOG.debug("Already bound");
                return;
            }
            
            // Determine which app to bind to
            AppSelector selector = AppSelector.getInstance(mContext);
            // For a lite client, keepBind stays unchanged and no retry is scheduled, so no rebind
            // loop starts.
            if (selector.isLiteClient()) {
                // A lite UI - don't try to bind
                LOG.debug("Lite client - not trying to bind");
                return;
            }
            
            // Every call that reaches this point ends by scheduling another bind(). That retry
            // returns early once connected, so attempts repeat every 5 seconds until the
            // connection comes up.
            LOG.debug("Binding to service");
            keepBind = true;

            // The action is the interface's class name, and the explicit class name targets one
            // service class inside the selected package.
            Intent intent = new Intent(IItsOnService.class.getName());
            intent.setClassName(selector.getServicePackage(), "com.brametor.android.core.service.ItsOnService");

            // BIND_AUTO_CREATE starts the service if it is not running. A false return means the
            // system found nothing to bind; the retry scheduled after this block still runs.
            if (!mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
                LOG.error("Bind failed");
            } else {
                LOG.debug("Bound to " + intent.getPackage() + " stub " + IItsOnService.class.getName());
            }            
        }
        
        // Schedule that the bind will be retried
        scheduleRebind();
    }    

    public void unbind() {
        LOG.debug("unbind called");
    }

    public void setNotifications(boolean enable)
    {
        if (mService == null)
        {
            LOG.error("service null in turnOffNotifications");
            return;
        }

        try {

            // isCoreStarted is itself a remote call inside the try, so a dead binder is caught
            // here too. While the core is not started the request is dropped silently, not queued.
            if (!mService.isCoreStarted())
                return;

            if (enable) {
                mService.enableNotifications();
            } else {
                mService.disableNotifications();
            }


        } catch (Throwable t) {
            LOG.error("Exception during turnOffNotifications: ", t);
        }
    }


    /**
     * Fire-and-forget: a call made while disconnected or before the core starts does nothing and
     * reports nothing.
     */
    public void fetchPlans()
    {
        if (mService == null)
            return;

        try {

            if (!mService.isCoreStarted())
                return;

            mService.fetchPlans();

        } catch (Throwable t) {
            LOG.error("exception during fetchPlans: ", t);
        }
    }

    /**
     * Unlike most wrappers this skips the isCoreStarted check, so it answers as soon as the proxy
     * is set.
     */
    public String getBootstrapDomain()
    {
        String result = null;

        if (mService == null)
            return result;

        try {

            result = mService.getBootstrapDomain();

        } catch (Throwable t) {
            LOG.error("exception during getBootstrapDomain: ", t);
        }
        return result;
    }

    public byte[] getAudible(String name)
    {
        byte[] result = null;

        // A null name returns before any remote call is made.
        if ((name == null) || (mService == null))
            return null;

        try {

            if (!mService.isCoreStarted())
                return null;

            result = mService.getAudible(name);

        } catch (Throwable t) {
            LOG.error("exception during getIcon: ", t);
        }

        return result;
    }

    public void performLaunch(ParcelableNotificationButton pnb)
    {
        if (mService == null)
            return;

        try {

            if (!mService.isCoreStarted())
                return;

           mService.performLaunch(pnb);

        } catch (Throwable t) {
            LOG.error("Exception calling perform Launch: ", t);
        }
    }

    public void sendNotificationResult(ParcelableNotificationResult pnr)
    {
        if (mService == null)
            return;

        try {

            if (!mService.isCoreStarted())
                return;

            mService.sendNotificationResult(pnr);

        } catch (Throwable t) {
            LOG.error("Exception calling sendNotificationResult: ", t);
        }
    }

    /**
     * The long is forwarded unchanged; its unit is whatever the service expects.
     */
    public void setSystemDate(long date)
    {
        if (mService == null)
            return;

        try {

            if (!mService.isCoreStarted())
                return;

            mService.setSystemDate(date);

        } catch (Throwable t) {
            LOG.error("Exception calling isStatusComplete: ", t);
        }
    }

    /**
     * false covers both a disabled setting and no answer at all (no service, core not started, or
     * a remote failure), and callers cannot tell these apart.
     */
    public boolean isShowBackgroundNotifications() {
        boolean result = false;

        if (mService == null)
            return result;

        try {

            if (!mService.isCoreStarted())
                return result;

            result = mService.isShowBackgroundNotifications();

        } catch (Throwable t) {
            LOG.error("Exception calling isShowBackgroundNotifications: ", t);
        }

        return result;
    }

    public void setShowBackgroundNotifications(boolean isShowBackgroundNotifications)
    {
        if (mService == null)
            return;

        try {

            if (!mService.isCoreStarted())
                return;

            mService.setShowBackgroundNotifications(isShowBackgroundNotifications);

        } catch (Throwable t) {
            LOG.error("Exception during setShowBackgroundNotifications: ", t);
        }
    }

    public void refreshDevice()
    {
        if (mService == null)
            return;

        try {

            if (!mService.isCoreStarted())
                return;

            mService.refreshDevice();

        } catch (Throwable t) {
            LOG.error("Exception during refreshDevice: ", t);
        }
    }

    /**
     * Version, build number and build configuration need only a connection, not a started core.
     */
    public String getVersion() {
        String version = null;
        if (mService != null) {
            try {
                version = mService.getVersion();
            } catch (Throwable t) {
                LOG.error("Exception calling getVersion: ", t);
            }
        }
        return version;
    }


    public String getBuildNumber() {
        String version = null;
        if (mService != null) {
            try {
                version = mService.getBuildNumber();
            } catch (Throwable t) {
                LOG.error("Exception calling getBuild: ", t);
            }
        }
        return version;
    }


    public String getBuildConfiguration() {
        String conf = null;
        if (mService != null) {
            try {
                conf = mService.getBuildConfiguration();
            } catch (Throwable t) {
                LOG.error("Exception calling getBuildConfiguration: ", t);
            }
        }
        return conf;
    }

    /**
     * Gets all in process transactions
     *
     * @return - a map of in process transactions, or null if the service is not available.
     */
    public Map<String, ParcelableTransactionStatus> getInProcessTransactions()
    {
        // Starting at null lets callers tell an unavailable service apart from an empty map the
        // service returns.
        Map<String, ParcelableTransactionStatus> result = null;

        if (mService == null)
            return result;

        try {

            if (!mService.isCoreStarted())
                return result;

            result = mService.getInProcessTransactions();

        } catch (Throwable t) {
            LOG.error("Exception during getInProcessTransactions(): ", t);
        }
        return result;
    }

    public List<ParcelablePurchaseTransactionStatus> getInProcessPurchaseTransactions() {
        // Starts as an empty list, so an unavailable service or a core that has not started yields
        // an empty list; a successful call replaces it with whatever the service returns.
        List<ParcelablePurchaseTransactionStatus> transactionsList = new ArrayList<ParcelablePurchaseTransactionStatus>();

        if (mService == null) {
            return transactionsList;
        }

        try {
            if (!mService.isCoreStarted()) {
                return transactionsList;
            }
            transactionsList = mService.getInProcessPurchaseTransactions();
        } catch (Throwable t) {
            LOG.error("Exception during getInProcessTransactions(): ", t);
        }
        return transactionsList;
    }

    /**
     * Needs only a connection; no isCoreStarted check.
     */
    public String getSubscriberIdentity()
    {
        String subId = null;

        if (mService == null) {
            return subId;
        }

        try {
            subId = mService.getSubscriberId();
        } catch (Throwable t) {
            LOG.error("Exception calling getSubscriberIdentity: ", t);
        }
        return subId;
    }

    public String getDeviceId() {
        String deviceId = null;
        if (mService != null) {
            try {
                deviceId = mService.getDeviceId();
            } catch (Throwable t) {
                LOG.error("Exception calling getDeviceId: ", t);
            }
        }
        return deviceId;
    }

    public ParcelableCurfewStatus getCurfewStatus() {
        ParcelableCurfewStatus status = null;
        if (mService != null) {
            try {
                if (!mService.isCoreStarted()) {
                    return null;
                }
                status = mService.getCurfewStatus();
            } catch (Throwable t) {
                LOG.error("Exception calling getCurfewStatus: ", t);
            }
        }
        return status;
    }

    /**
     * Gets the current list of curfew shortcuts.
     *
     * @return A list of the curfew shortcuts
     */
    public List<ParcelableShortcut> getCurfewShortcuts() {
        // Empty when disconnected or when the core has not started; on a remote failure the empty
        // list is returned as well.
        List<ParcelableShortcut> shortcuts = new ArrayList();
        if (mService != null) {
            try {
                if (!mService.isCoreStarted())
                    return shortcuts;
                shortcuts = mService.getCurfewShortcuts();
            } catch (Throwable t) {
                LOG.error("Exception calling getCurfewShortcuts: ", t);
            }
        }
        return shortcuts;
    }

    public Date getTime() {
        Date time = null;
        if (mService != null) {
            try {
                if (!mService.isCoreStarted()) {
                    return null;
                }
                // The service's long is taken as milliseconds since the epoch by the Date
                // constructor.
                time = new Date(mService.getTime());
            } catch (Throwable t) {
                LOG.error("Exception calling getTime: ", t);
            }
        }
        return time;
    }

    /**
     * Returns the remote answer directly; not connected, core not started and a remote failure all
     * give false.
     */
    public boolean isSubscriberSubscriptionsInprogress() {
        if (mService != null) {
            try {
                if (!mService.isCoreStarted()) {
                    return false;
                }
                return mService.sharePlansInprogress();
            } catch (Throwable t) {
                LOG.error("Exception calling reallocateSubscriberSubscriptions: ", t);
            }
        }

        return false;
    }

    public void sendLogsToServer(long timestamp) {
        if (mService != null) {
            try {
                if (!mService.isCoreStarted()) {
                    return;
                }
                mService.sendLogsToServer(timestamp);
            } catch (Throwable t) {
                LOG.error("Exception calling sendLogsToServer: ", t);
            }
        }
    }

    public void restartService() {
        if (mService != null) {
            try {
                if (!mService.isCoreStarted()) {
                    return;
                }
                mService.restartService();
            } catch (Throwable t) {
                LOG.error("Exception calling restartService: ", t);
            }
        }
    }

    /**
     * No isCoreStarted check, so this reaches the service even before its core has started.
     */
    public void retryActivation() {
        if (mService != null) {
            try {
                mService.retryActivation();
            } catch (Throwable t) {
                LOG.error("Exception calling retryActivation: ", t);
            }
        }
    }

    /**
     * Without a null check, a missing service throws NullPointerException, which the catch turns
     * into false just like a RemoteException. Only Exception is caught, so an Error propagates.
     */
    public boolean isCreditCardLoaded() {
        try {
            return mService.isCreditCardLoaded();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Empty map when disconnected; a successful call replaces it with the service's map.
     */
    public Map<String, ParcelableUserConfigurableFeature> getUserConfigurableFeatures() {
        Map<String, ParcelableUserConfigurableFeature> userConfigurableFeatureMap = new HashMap<String, ParcelableUserConfigurableFeature>();
        if (mService != null) {
            try {
                userConfigurableFeatureMap = mService.getUserConfigurableFeatures();
            } catch (Throwable t) {
                LOG.error("Exception calling getUserConfigurableFeatures: ", t);
            }
        }
        return userConfigurableFeatureMap;
    }

    public void setUserFeatureConfiguration(String featureName, Boolean enabled) {
        if (mService != null) {
            try {
                // Maps the three-state Boolean to an int: null sends -1, true sends 1, false sends
                // 0. For example, enabled = false sends 0.
                if (enabled == null) {
                    mService.setUserFeatureConfiguration(featureName,-1);
                } else {
                    mService.setUserFeatureConfiguration(featureName, enabled ? 1 : 0);
                }
            } catch (Throwable t) {
                LOG.error("Exception calling setUserFeatureConfiguration: ", t);
            }
        }
    }

    /**
     * Publish an android bundle to the Service Processor
     * @param bundle
     */
    public void publishEvent(Bundle bundle) {
        // Logged before the null check, so every call is recorded even when the bundle cannot be
        // sent.
        LOG.error("Sending bundle {} to Service Processor", bundle);
        if (mService != null) {
            try {
                mService.publishEvent(bundle);
            } catch (Throwable t) {
                LOG.error("Exception calling publishEvent: ", t);
            }

        } else {
            LOG.error("mService is null");
        }
    }

    /**
     * Register for generic events from the Service Processor
     */
    public void registerEventCallback(IItsOnEventCallback callback) {
        // When disconnected this does nothing. The callback is not stored here, so nothing
        // re-registers it after a reconnect.
        if (mService != null) {
            try {
                mService.registerEventCallBack(callback);
            } catch (Throwable t) {
                LOG.error("Exception calling registerEventCallBack: ", t);
            }
            
        }
    }

    /**
     * Get a sticky event from the service processor
     *
     * @param eventId
     * @return Event Bundle
     */
    public Bundle getStickyEvent(String eventId) {
        // null when disconnected, on a remote failure, or when the service itself returns null.
        Bundle eventBundle = null;
        if (mService != null) {
            try {
                eventBundle = mService.getStickyEvent(eventId);
            } catch (Throwable t) {
                LOG.error("Exception calling getStickyEvent: ", t);
            }

        }
        return eventBundle;
    }

    /**
     * Gets the service features from the service.
     *
     * @return map of service features - empty if the service is not available
     */
    public Map<String, String> getServiceFeatures() {
        // Empty map when disconnected; otherwise whatever the service returns.
        Map< String, String> serviceFeatures = new HashMap<String, String>();
        if (mService != null) {
            try {
                serviceFeatures = mService.getServiceFeatures();
            } catch (Throwable t) {
                LOG.error("Exception calling setUserFeatureConfiguration: ", t);
            }
        }
        return serviceFeatures;
    }

    /**
     * A non-static inner class, so handleMessage can call the enclosing instance's bind().
     */
    class RebindHandler extends Handler {
        public RebindHandler(Context context) {
            super(context.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            LOG.debug("Attempting to reconnect");
            bind();
        }
    }

    /**
     * Don't call - always returns false.
     *
     * @param imsi
     */
    @Deprecated
    public boolean isRestrictWifi(String imsi) {
        // Always false; imsi is ignored and the service is never asked.
        return false;
    }

    /**
     * Does nothing; both arguments are ignored.
     */
    @Deprecated
    public void setRestrictWifi(String imsi, boolean restrictWifi) {}
}

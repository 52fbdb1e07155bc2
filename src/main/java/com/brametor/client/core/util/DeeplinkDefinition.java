package com.brametor.client.core.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class defines a deeplink. Not all fields will be applicable to every
 * deeplink; NULL may be passed in for a parameter that does not apply.
 * @param deeplinkName
 *            shortcut for an activity, bottombar tab, or fragment
 * @param activity
 *            fully qualified class name of the activity,
 *            e.g. com.brametor.activity.MainActivity
 * @param fragment
 *            the name of the class of the fragment
 * @param parentBottomBarTabId
 *            id of the parent bottom bar tab
 * @param manage
 *            true if the deeplink goes to the Manage tab
 * @param bottomBarTabId
 *            id of the bottom bar tab
 * @param deeplinkPath
 *            deeplink path
 * @param data
 *            deeplink data
 */
public class DeeplinkDefinition {
    private static final Logger LOG = LoggerFactory.getLogger(DeeplinkDefinition.class);
    private final String deeplinkName;
    private final String activity;
    private final String fragment;
    private final Integer parentBottomBarTabId;
    private final boolean manage;
    private final Integer bottomBarTabId;
    /**
     * deeplinkPath and data are only stored and returned by this class.
     */
    private final String deeplinkPath;
    private final String data;

    /**
     * All values are stored as given. Null is allowed for fields that don't apply.
     */
    public DeeplinkDefinition(String deeplinkName, String activity,
                              String fragment, Integer parentBottomBarTabId, boolean manage, Integer
            bottomBarTabId, String deeplinkPath, String data) {
        this.deeplinkName = deeplinkName;
        this.activity = activity;
        this.fragment = fragment;
        this.parentBottomBarTabId = parentBottomBarTabId;
        this.manage = manage;
        this.bottomBarTabId = bottomBarTabId;
        this.deeplinkPath = deeplinkPath;
        this.data = data;
    }

    /**
     * Loads the class named by activity and returns null if it cannot be found. A null activity
     * makes Class.forName throw NullPointerException instead. signedInRecently is always passed as
     * false, and checkNetwork stays false.
     */
    public Deeplink.DeepLinkedActivityInfo getDeepLinkedActivityInfo() {
        // Finding the activity class through reflection
        Class activityClass = null;
        try {
            activityClass = Class.forName(activity);
            return new Deeplink.DeepLinkedActivityInfo(activityClass, manage, false);
        } catch (ClassNotFoundException e) {
            LOG.error("ClassNotFoundException: ", e);
        }
        return null;
    }

    public String getDeeplinkName() { return deeplinkName; }

    /**
     * The class name exactly as given, not loaded. getDeepLinkedActivityInfo does the loading.
     */
    public String getActivityString() {
        return activity;
    }

    public String getFragment() {
        return fragment;
    }

    public Integer getParentBottomBarTabId() {
        return parentBottomBarTabId;
    }

    public boolean isManage() {
        return manage;
    }

    public Integer getBottomBarTabId() {
        return bottomBarTabId;
    }

    public String getDeeplinkPath() {
        return deeplinkPath;
    }

    public String getData() {
        return data;
    }
}

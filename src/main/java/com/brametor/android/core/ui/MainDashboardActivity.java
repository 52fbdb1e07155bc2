/*
 * Hosts the main dashboard: a bottom navigation bar whose tabs each map, through
 * DeeplinkMapHelper, to a fragment class that is built by reflection and swapped into one
 * container. On each resume, checkCanRun decides whether to stay, to redirect to the ineligible
 * dashboard, InitActivity or OOBENew, or to open a web link. Otherwise createUI picks a tab from
 * intent extras and starts background account work. A tab choice flows from navigateToBottomBarTab
 * to a posted performClick, then to onNavigationItemSelectedHandler and selectTab. The activity's
 * own intent holds the shared state for the deeplinked tab and for the last selected tab.
 */
package com.brametor.android.core.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.CheckRootTask;
import com.brametor.android.core.util.ConfigHelper;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.PreferencesKey;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.config.PersistableHeaderEnrichmentResponse;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.model.auth.HeaderEnrichmentResponse;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.util.DeeplinkDefinition;
import com.jaltatix.messaging.core.BrandMessenger;
import com.jaltatix.messaging.core.User;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Serves as the fragment getter and deeplinkable activity for its fragments, and as the listener
 * that receives the result of CheckRootTask.
 */
public class MainDashboardActivity extends ItsOnActivity implements ItsOnFragment.ItsOnFragmentGetter,
    DeeplinkHelper.DeeplinkableActivity,
    CheckRootTask.OnCheckRootFinishedListener {

  private static final Logger LOG = LoggerFactory.getLogger("MainDashboardActivity");

  /**
   * In the control app only, the presence of this package makes onCreate hand off to that
   * package's launcher activity and finish.
   */
  private static final String ZACT_APP_PACKAGE = "com.brametor.android.itsonclient";

  // Used to specify the tab to be set by deeplinking
  public static final String EXTRA_BOTTOM_TAB_ID = "com.brametor.android.extra.EXTRA_BOTTOM_TAB_ID";

  /**
   * Null when the layout has no R.id.bottomBar; the listener setup and navigateToBottomBarTab then
   * do nothing.
   */
  protected BottomNavigationView mBottomBar;

  /**
   * True until createUI has run once; only the trailing updateWarningHeader call in createUI is
   * guarded by it.
   */
  private boolean mustCreateUI = true;
  protected Fragment currentFragment = null;
  /**
   * Starts at 0. selectTab sets it, or onNavigationItemSelectedHandler does for a deeplinked
   * selection, and navigateToBottomBarTab compares against it to skip re-selecting the tab already
   * shown.
   */
  private int currentTabId;

  // Keeps track of the last tab when a new intent is provided with a deeplink.
  private final String EXTRA_LAST_BOTTOM_BAR_TAB_ID = "EXTRA_LAST_BOTTOM_BAR_TAB_ID";

  /**
   * Created in onCreate on the UI thread, so posted tab clicks run later on that thread, after the
   * current callback returns.
   */
  private Handler bottomBarClickHandler;

  protected DeeplinkMapHelper deeplinkMapHelper;
  /**
   * Options menu captured in onCreateOptionsMenu; it is null before that, which checkTrackingOrder
   * checks.
   */
  private Menu menu;

  // Used by the canSelectTab method to determine if processing can occur
  private long timeLastSelectTabInMs;

  /**
   * Cached token from getLithiumJwt. While it is empty, doLithiumLogin requests a new one, and a
   * failed request resets it to null so a later createUI tries again.
   */
  private String lithiumJwt;

  /**
   * Decides, on each resume or update, which screen should be shown. Each redirect branch finishes
   * this activity and returns, so later checks run only when the activity stays. Ineligible mode
   * is checked first, then a control app without an account, then the OOBE state.
   */
  private void checkCanRun() {
    // The instanceof test stops the redirect when this instance already is an
    // IneligibleMainDashboardActivity, so it does not relaunch itself.
    if (initializationProvider.isIneligibleMode() && !(this instanceof IneligibleMainDashboardActivity)) {
      Intent i = new Intent(MainDashboardActivity.this, IneligibleMainDashboardActivity.class);
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      // Preserve any incoming URI data by forwarding it on to the ineligible dashboard
      Intent currentIntent = getIntent();
      Uri intentUri = currentIntent.getData();
      i.setData(intentUri);

      startActivity(i);
      finish();
      return;
    }

    // Notifications are turned on only when a connector exists and is connected; a null or
    // disconnected one is skipped.
    if (mConnector != null && mConnector.isConnected()) {
      mConnector.setNotifications(true);
    }

    // Only the control app sends an account-less device to InitActivity; other app types fall
    // through to the OOBE check.
    if (appSelector.getCurrentApp() == AppType.CONTROL_APP
        && initializationProvider.getInitializationStatus() == InitializationStatus.INIT_NO_ACCOUNT) {
      Intent i = new Intent(MainDashboardActivity.this, InitActivity.class);
      i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      startActivity(i);
      finish();
      return;
    } else if (isOOBEComplete()) {
      // Check for deep link before proceeding further.
      Intent thisIntent = getIntent();
      String action = thisIntent.getAction();
      final Bundle extras = thisIntent.getExtras();

      // Intent for launching an external web link
      if ("com.brametor.android.LAUNCH_WEB_LINK".equals(action)) {
        if (extras != null) {
          // Clearing the action makes the next resume take the createUI branch instead of opening
          // the same link again.
          thisIntent.setAction("");
          String externalUrl = extras.getString("key_external_url");
          Boolean ssoEnabled = extras.getBoolean("key_uri_sso_enabled", false);

          if (externalUrl != null) {
            launchUrl(externalUrl, ssoEnabled, null);
          }
        }
      } else {
        // Standard dashboard initialization
        createUI();
      }
    } else {
      subscribeToUIEvents(false);
      // launch OOBE
      LOG.debug("Starting OOBE activity");
      Intent i = new Intent(MainDashboardActivity.this, OOBENew.class);
      i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      startActivity(i);
      finish();
    }
  }

  /**
   * Both conditions are needed: initialization must be INIT_INITIALIZATION_COMPLETE and the terms
   * of service must be accepted. If either is missing, checkCanRun goes to OOBENew.
   */
  protected boolean isOOBEComplete() {
    LOG.debug("isOOBEComplete initializationProvider.getInitializationStatus() {}", initializationProvider.getInitializationStatus());
    LOG.debug("isOOBEComplete accountServiceProvider.isAcceptedTermsOfService() {}", accountServiceProvider.isAcceptedTermsOfService());
    boolean isOOBEComplete = (initializationProvider.getInitializationStatus() == InitializationStatus.INIT_INITIALIZATION_COMPLETE)
        && accountServiceProvider.isAcceptedTermsOfService();
    LOG.debug("isOOBEComplete {}", isOOBEComplete);
    return isOOBEComplete;
  }

  /**
   * Allow tab to be deeplinked and only set if deeplinkedTabId is set to -1 after fragments are
   * created
   *
   * @param menuItem
   */
  protected boolean onNavigationItemSelectedHandler(MenuItem menuItem) {
    final int menuItemId = menuItem.getItemId();

    Intent intent = getIntent();
    // -1 means no deeplinked tab is pending; any other value is the tab a deeplink asked for.
    int deeplinkedTabId = intent.getIntExtra(EXTRA_BOTTOM_TAB_ID, -1);

    // Only select tab as needed.
    if (canSelectTab()) {
      // Saved in the intent so that createUI and onNewIntent can restore this tab later instead of
      // the default one.
      intent.putExtra(EXTRA_LAST_BOTTOM_BAR_TAB_ID, menuItemId);
      if (deeplinkedTabId == -1) {
        LOG.debug("onNavigationItemSelectedHandler: select tab menu item = {}", menuItem);
        selectTab(menuItemId);
      } else {
        // For a deeplinked tab, do not set tab now.
        // Set currentTabId to prevent more calls for the same tab.
        LOG.debug(
            "onNavigationItemSelectedHandler: deeplinkedTabId is set to {} so not selecting tab for menuItem = {}",
            deeplinkedTabId, menuItem);
        // Only the id is recorded and the fragment is not replaced here. The extra is cleared
        // below, so the next tab selection goes through selectTab.
        currentTabId = menuItemId;
      }
    } else {
      // Returning false tells BottomNavigationView not to show the item as selected; the pending
      // deeplink tab is dropped in both branches.
      intent.removeExtra(EXTRA_BOTTOM_TAB_ID);
      return false;
    }
    intent.removeExtra(EXTRA_BOTTOM_TAB_ID);
    return true;
  }

  @Override
  public void update() {
    LOG.debug("update");
    checkCanRun();
    updateWarningHeader();
  };

  @Override
  protected void onPrepareCreate() {
    setContentView(R.layout.home);

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passing null instead of savedInstanceState means the superclass restores no saved state, so
    // createUI rebuilds the fragment from intent extras instead.
    super.onCreate(null);

    // Returning here leaves mBottomBar, deeplinkMapHelper and bottomBarClickHandler unset.
    if (!initializationProvider.isConfigured()) {
      return;
    }

    LOG.debug("onCreate");

    Intent intent = getIntent();

    // An EXIT extra of true shows the ineligible subscriber dialog; onCreate then carries on as
    // usual.
    if (intent.getBooleanExtra("EXIT", false)) {
      Utilities.showIneligibleSubscriberDialog(this);
    }

    LOG.debug("Loading BottomBar");
    mBottomBar = (BottomNavigationView) findViewById(R.id.bottomBar);

    deeplinkMapHelper = DeeplinkMapHelperFactory.getDeeplinkMapHelper(this);
    bottomBarClickHandler = new Handler();
    if (mBottomBar != null) {
      // Every tab tap, and every programmatic performClick from navigateToBottomBarTab, enters
      // onNavigationItemSelectedHandler here.
      mBottomBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
          return onNavigationItemSelectedHandler(menuItem);
        }
      });
    }

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(false);
    actionBar.setDisplayShowHomeEnabled(true);
    setHomeAsUpIndicator(R.drawable.action_home_transparent);
    setActionBarTitle(" ");

    // In the control app, when the other package is installed, this activity launches it and
    // finishes instead of starting the service.
    if ((AppSelector.getInstance(this).getCurrentApp() == AppType.CONTROL_APP)
        && isPackageExists(ZACT_APP_PACKAGE)) {
      LOG.debug("Running on zact device, starting zact app");

      // Jump to itsonclient using launcher category
      Intent launchIntent =
          this.getPackageManager().getLaunchIntentForPackage(ZACT_APP_PACKAGE);
      // getLaunchIntentForPackage returns null when the package has no launcher activity; the
      // activity still finishes in that case.
      if (launchIntent != null) {
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(launchIntent);
      }
      this.finish();
    } else {
      LOG.debug("onCreate");
      Intent startService = new Intent();
      // The service is addressed by explicit package and class name, so it can live in the package
      // that appSelector reports.
      startService.setClassName(appSelector.getServicePackage(),
          "com.brametor.android.core.service.ItsOnService");
      startService(startService);

      logVersion();
    }

    // Forward the launch intent to the lite client FCM handler
    if (getIntent().getExtras() != null) {
        // Runs whenever the launch intent has extras, in both branches above and even after
        // finish().
        LOG.debug("Passing intent to lite client FCM handler " + "getIntent {}", getIntent().getExtras());
        Intent litefcmintent = new Intent("com.brametor.android.intent.FCM_LITE_CLIENT");
        litefcmintent.putExtra("LITE_FCM_INTENT", getIntent());
        // setPackage keeps the broadcast inside this app's own package.
        litefcmintent.setPackage(getPackageName());
        sendBroadcast(litefcmintent);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    LOG.debug("onNewIntent");
    // Carry the last tab over to the new intent.
    int lastBottomBarTabId = getIntent().getIntExtra(EXTRA_LAST_BOTTOM_BAR_TAB_ID, -1);
    // createUI reads EXTRA_LAST_BOTTOM_BAR_TAB_ID from the activity's intent. Copying it onto the
    // new intent keeps the user's last tab, so a deeplink without a tab id does not reset it to
    // the default.
    if (lastBottomBarTabId != -1) {
      intent.putExtra(EXTRA_LAST_BOTTOM_BAR_TAB_ID, lastBottomBarTabId);
    }
    super.onNewIntent(intent);
  }

  /**
   * Shows the fragment mapped to tabid: the tab's DeeplinkDefinition names a fragment class, and
   * getFragment creates a fresh instance on every call. currentTabId is updated even when no
   * fragment results; the container then keeps its old content.
   */
  public void selectTab(int tabid) {
    FragmentManager fm = getSupportFragmentManager();
    DeeplinkDefinition deeplinkDefinition = deeplinkMapHelper.getFromBottomBarTabId(tabid);

    // Make local variable and set member at once to avoid exposing invalid value.
    Fragment tmpFragment = null;
    if (deeplinkDefinition != null) {
      tmpFragment = getFragment(deeplinkDefinition.getFragment());
    }
    currentFragment = tmpFragment;

    currentTabId = tabid;

    if (currentFragment == null) {
      LOG.debug("selectTab: No fragment defined for position");
    }

    // Clear any previous deeplink info in order to avoid re-triggering
    LOG.debug("selectTab: Calling deeplinkHelper.clearDeeplinkInfo");
    deeplinkHelper.clearDeeplinkInfo(getIntent());

    // Pop everything off the back stack before replacing with the current one.
    for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
      // popBackStack is asynchronous, so the count stays the same during the loop and one pop is
      // queued per entry, emptying the stack before the replace.
      fm.popBackStack();
    }

    // Record current in-app deeplink of current fragment
    if (deeplinkDefinition != null) {
      deeplinkHelper.updateInAppDeeplinkIntent(currentFragment, getIntent(),
          deeplinkDefinition.getDeeplinkPath());
    }

    if (currentFragment != null) {
      FragmentTransaction ft = fm.beginTransaction();
      deeplinkHelper.setDeeplinkData(currentFragment, deeplinkDefinition);
      LOG.debug("selectTab: replace with fragment = {}", currentFragment.getClass().getName());
      ft.replace(R.id.fragment_container, currentFragment);
      // commitAllowingStateLoss lets the replace go through even after the activity's state has
      // been saved; the catch is that this change can be lost if the activity is recreated.
      ft.commitAllowingStateLoss();
    } else {
      LOG.debug("selectTab: not replacing since null fragment");
    }
  }

  /**
   * NameNotFoundException from the lookup means the package is not installed and yields false.
   */
  public boolean isPackageExists(String targetPackage) {
    PackageManager pm = getPackageManager();
    try {
      pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
    return true;
  }

  /**
   * Writes app build, device and OS details to the log. Each block has its own try, so one failing
   * lookup does not skip the rest.
   */
  void logVersion() {
    String version = ConfigHelper.getVersion(this);
    LOG.info("Application Version: {}", version);
    LOG.info("Build ID: {}", ConfigHelper.getBuildId(this));
    LOG.info("Build Number: {}", ConfigHelper.getBuildNumber(this));

    try {
      PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      // getLongVersionCode exists from API 28 (P); older versions only have the int versionCode
      // field.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
        LOG.info("BuildConfig.VERSION_CODE: {}", packageInfo.getLongVersionCode());
      } else {
        LOG.info("BuildConfig.VERSION_CODE: {}", packageInfo.versionCode);
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    try {
      LOG.info("Android Version: {}", android.os.Build.VERSION.SDK_INT);
      LOG.info("Android versionRelease: {}", android.os.Build.VERSION.RELEASE);
      LOG.info("Android manufacturer: {}", android.os.Build.MANUFACTURER);
      LOG.info("Android model: {}", android.os.Build.MODEL);
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      // Encrypts the version string with the persisted encryption key and decrypts it again,
      // logging both results; a failure in either step is printed and ignored.
      String encrypt_version = Encrypter.encrypt(version,
          PreferencesKey.getInstance().getPersistableContext(this).getEncryptionKey());
      LOG.info("Application Version encrypt: {}", encrypt_version);

      String decrypt_version = Encrypter.decrypt(encrypt_version,
          PreferencesKey.getInstance().getPersistableContext(this).getEncryptionKey());
      LOG.debug("Application Version decrypt: {}", decrypt_version);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showLimitedServiceDialog(final Context context, final String title,
      final String message) {
    DialogUtilities.showOkDialog(context, title, message, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    });
  }

  /**
   * Acts only when EXTRA_BOTTOM_TAB_ID holds a tab; with -1 it leaves the current tab alone.
   */
  @Override
  public void updateTab() {
    int defaultTabId = getIntent().getIntExtra(EXTRA_BOTTOM_TAB_ID, -1);
    LOG.debug("updateTab: deeplinkedTabId = {}", defaultTabId);
    // If a deeplink is specified, use that to set the default tab
    if (defaultTabId != -1) {
      navigateToBottomBarTab(defaultTabId);
    }
  }

  /**
   * Picks the starting tab in this order: a deeplinked EXTRA_BOTTOM_TAB_ID, then the last tab
   * saved in the intent, then getDefaultBottomBarId. For example, with no deeplink, a saved last
   * tab of R.id.main_dashboard_catalog wins over the default R.id.main_dashboard_myplans.
   * Everything up to bringToFront runs on every call from checkCanRun.
   */
  private void createUI() {
    int existingDeeplinkedTabId = getIntent().getIntExtra(EXTRA_BOTTOM_TAB_ID, -1);
    LOG.info("createUI: mustCreateUI = {}, deeplinkTabId = {}", mustCreateUI,
        existingDeeplinkedTabId);

    int defaultTabId;

    // If there is no valid tab from the deeplink, get last tab or default tab
    if (existingDeeplinkedTabId == -1) {
      // Use the last selected tab saved in the intent, if any, so that the app does not go
      // back to the default tab.
      int lastBottomBarTabId = getIntent().getIntExtra(EXTRA_LAST_BOTTOM_BAR_TAB_ID, -1);

      int defaultBottomBarTabId = getDefaultBottomBarId();

      LOG.debug(
          "createUI: lastBottomBarTabId = {}, defaultBottomBarId = {}, defaultBarIsMyPlans = {}, defaultBarIsCatalogScreen = {}",
          lastBottomBarTabId,
          defaultBottomBarTabId,
          defaultBottomBarTabId == R.id.main_dashboard_myplans,
          defaultBottomBarTabId == R.id.main_dashboard_catalog);

      if (lastBottomBarTabId != -1) {
        defaultTabId = lastBottomBarTabId;
      } else {
        defaultTabId = defaultBottomBarTabId;
      }

      // Let the bottom tab handler do the fragment creation
      navigateToBottomBarTab(defaultTabId);
    } else {
      updateTab();
    }
    // Prevent doLithiumLogin and updateMdn if running in ineligible mode
    if (!initializationProvider.isIneligibleMode()) {
      // Both start account calls that only go to the network when their data is not already cached
      // or stored.
      doLithiumLogin();
      updateMDN();
    }

    // Keep this activity on the top of the task if it's not on the top.
    bringToFront();
    if (!mustCreateUI) {
      return;
    }
    mustCreateUI = false;

    // Get the limited service header if needed
    updateWarningHeader();
  }

  @Override
  protected void onDestroy() {
    LOG.debug("onDestroy");
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    LOG.debug("onResume");
    checkCanRun();
    checkRootedDevice();
    initSuspensionParams();
    updateWarningHeader();
    checkTrackingOrder();
  }

  /**
   * Shows the tracking menu item only when the "order" preferences hold a non-empty order number.
   * It runs from onResume and again from onCreateOptionsMenu, because the menu is null until the
   * latter.
   */
  private void checkTrackingOrder() {
    LOG.debug("checkTrackingOrder");
    if (menu != null) {
      SharedPreferences preferences = getSharedPreferences("order", Context.MODE_PRIVATE);
      String orderNumber = preferences.getString("order-number", null);
      if (orderNumber != null) {
        try {
          // If decryption throws, orderNumber keeps the stored encrypted text, which is non-empty,
          // so the item is still shown.
          orderNumber = Encrypter.decrypt(orderNumber, PreferencesKey.getInstance().getPersistableContext(this).getEncryptionKey());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      MenuItem item = menu.findItem(R.id.tracking_menu);
      if (StringUtils.isEmpty(orderNumber)) {
        item.setVisible(false);
        LOG.debug("order-number is null");
      } else {
        item.setVisible(true);
        LOG.debug("order-number is {}", orderNumber);
      }
    }
  }

  /**
   * Creates the named class by reflection, so each mapped fragment needs a public no-argument
   * constructor. A null or empty name, or any of the three caught exceptions, yields null, which
   * selectTab treats as no fragment.
   */
  private Fragment getFragment(String className) {
    if (className != null && !className.isEmpty()) {
      try {
        return (Fragment) Class.forName(className).newInstance();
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
   * Set the bottom bar programmatically
   *
   * @param bottomBarTabId
   */
  public void navigateToBottomBarTab(final int bottomBarTabId) {
    // Before onCreate has found the bar, or when the layout lacks it, navigation is a no-op and
    // the deeplink extra stays in the intent.
    if (mBottomBar == null) {
      LOG.debug("navigateToBottomBarTab: cannot navigate since mBottomBar is still not initialized");
      return;
    }
    if (bottomBarTabId != currentTabId) {
      // The click is posted rather than performed now, so it runs after the current callback. It
      // reaches the tab through its view id, so the selection goes through
      // onNavigationItemSelectedHandler like a user tap.
      bottomBarClickHandler.post(() -> {
        LOG.debug("navigateToBottomBarTab: {}", bottomBarTabId);
        View v = mBottomBar.findViewById(bottomBarTabId);
        if (v != null) {
          v.performClick();
        } else {
          LOG.debug("navigateToBottomBarTab: view null");
        }
      });
    } else {
      LOG.debug("navigateToBottomBarTab: bottomBarTabId == currentTabId so do not select tab");
      // The tab is already shown, so the pending deeplink tab is simply consumed.
      getIntent().removeExtra(EXTRA_BOTTOM_TAB_ID);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Stored for checkTrackingOrder, which needs R.id.tracking_menu from the inflated menu.
    this.menu = menu;
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.topbar_menu, menu);
    checkTrackingOrder();
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // disable home buttons if in control app
    if (appSelector.getCurrentApp() == AppType.CONTROL_APP) {
      // In the control app, every item, including home and alerts, is reported as not handled.
      return false;
    }

    // Handle item selection
    switch (item.getItemId()) {
      case R.id.go_alerts:
        Intent goAlertsIntent = new Intent(this, NotificationHistoryActivity.class);
        this.startActivity(goAlertsIntent);
        return true;

      case android.R.id.home:
        // Reported as not handled here, without passing the item to the superclass.
        return false;

      case R.id.tracking_menu:
        startNativeShopping();
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  public Context getContext() {
    return this;
  }

  @Override
  public ItsOnFragment.ItsOnProgressFragmentHandler getProgressHandler() {
    return handler;
  }

  /**
   * Creates a handler to be called from fragments to start and stop the progress indicator.
   */
  ItsOnFragment.ItsOnProgressFragmentHandler handler =
      new ItsOnFragment.ItsOnProgressFragmentHandler() {
        @Override
        public void onStartStopProgress(boolean value) {
          // Toggles the indeterminate progress indicator of the activity window.
          setProgressBarIndeterminateVisibility(value);
        }

        @Override
        public boolean isShowingProgressBar() {
          return deeplinkHelper.isShowingProgressBar();
        }
      };

  /**
   * Returns the bottom bar tab selected by default.
   *
   * @return menu selection id
   */
  protected int getDefaultBottomBarId() {
    // Subclasses override this to start on another tab; it is used only when the intent names
    // neither a deeplinked tab nor a last tab.
    return R.id.main_dashboard_myplans;
  }

  /**
   * Determine if the Main Dashboard can process the request to select a tab.
   *
   * @return true if the tab selection should proceed and false if it should be ignored
   */
  protected boolean canSelectTab() {
    // Starts false, so a selection is accepted only while mIsRunning is true and more than 420 ms
    // have passed since the last recorded time.
    boolean result = false;

    if (mIsRunning) {
      // Make sure activity is in a running state
      result = true;
    }

    // Minimum time interval in milliseconds that must pass
    // before another tab selection
    // can occur.
    final long SELECT_TAB_MIN_INTERVAL_MS = 420;

    // Make sure that the minimum amount of time has passed between processing selection events.
    long currentTimeInMs = SystemClock.elapsedRealtime();
    // Example: with the last time at 10000 ms, a tap at 10300 ms gives 300, which is not over 420,
    // so it is ignored and the stored time stays. A tap at 10500 ms gives 500 and becomes the new
    // reference. The time is recorded even when mIsRunning is false, and the first call compares
    // against 0.
    if (currentTimeInMs - timeLastSelectTabInMs > SELECT_TAB_MIN_INTERVAL_MS) {
      timeLastSelectTabInMs = currentTimeInMs;
    } else {
      result = false;
    }
    return result;
  }

  /**
   * Login to Lithium user and set the user details in currentUser
   */
  private void doLithiumLogin() {
    // Requests a token only when none is cached and a user id exists.
    if (TextUtils.isEmpty(lithiumJwt) && !TextUtils.isEmpty(accountServiceProvider.getUserId())) {
      accountServiceProvider.getLithiumJwt(accountServiceProvider.getUserId(), new CallbackHandler<Object>() {
        @Override
        public void onSuccess(Object response) {
          LinkedHashMap val = (LinkedHashMap) response;
          // The response is expected to be a map with a token entry; requireNonNull throws if that
          // entry is missing.
          lithiumJwt = Objects.requireNonNull(val.get("token")).toString();
          // Logs in to BrandMessenger with the user id and token, ignoring the login result, and
          // then sets the current user's first name to the user id.
          BrandMessenger.login(
              accountServiceProvider.getUserId(), lithiumJwt,
              loginResponse -> {});

          User currentUser = User.getCurrentUser();
          currentUser.setFirstName(accountServiceProvider.getUserId());
        }

        @Override
        public void onFailure(ClientError error) {
          lithiumJwt = null;
        }
      });
    }
  }

  private void updateMDN() {
    LOG.debug("updateMDN");
    // A stored phone_number, or a persisted header enrichment response that has a token, means no
    // request is made.
    String mdn = Utilities.getSharedPreferenceValue(this, "phone_number");
    LOG.debug("updateMDN mdn {}", mdn);
    PersistableHeaderEnrichmentResponse pher = ContextSingleton.getContext().getPersistenceManager()
        .find(PersistableHeaderEnrichmentResponse.class, PersistableHeaderEnrichmentResponse.HEADER_ENRICHMENT_ID);
    boolean existHeaderEnrichment = false;
    HeaderEnrichmentResponse her;
    // The assignment inside the condition reads the response only after pher is known to be
    // non-null.
    if (pher != null && null != (her = pher.getHeaderEnrichmentResponse()) && null != her.getToken()) {
      existHeaderEnrichment = true;
    }
    LOG.debug("updateMDN existHeaderEnrichment {}", existHeaderEnrichment);

    if (StringUtils.isEmpty(mdn) && !existHeaderEnrichment) {
      //Get Phone number from current esn
      accountServiceProvider.getAccountSubscribers(new ProviderCallbackHandlerUI<List<ClientSubscriberNetworkId>>(MainDashboardActivity.this) {
        @Override
        public void onSuccessUI(List<ClientSubscriberNetworkId> subscribers) {
          String esn = ContextSingleton.getContext().getInitializationProvider().getSubscriberNetworkId();
          String phoneNum = null;
          for (ClientSubscriberNetworkId snw : subscribers) {
            // Finds the subscriber whose id equals this device's subscriber network id. The first
            // match wins; no match leaves phoneNum null, so nothing is stored.
            if (esn.equals(snw.getId())) {
              phoneNum = snw.getPhoneNumber();
              break;
            }
          }
          LOG.debug("updateMDN phoneNumber {}", phoneNum);
          if (StringUtils.isNotEmpty(phoneNum)) {
            Utilities.setSharedPreferenceValue(MainDashboardActivity.this, "phone_number", phoneNum);
          }
        }

        @Override
        public void onFailureUI(ClientError error) {
        }
      });
    } else { // mdn or header enrichment exists, do nothing
      LOG.debug("updateMDN do nothing");
    }
  }

  /**
   * Looks at up to three running tasks. For the first one whose top activity belongs to this
   * package but whose short class name differs from this class's full name, it moves that task to
   * the front and stops. A null ActivityManager or task list ends the method early.
   */
  private void bringToFront() {
    ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    List<ActivityManager.RunningTaskInfo> tasks =
        (activityManager != null) ? activityManager.getRunningTasks(3) : null;
    if (tasks == null) {
      return;
    }
    for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
      if (taskInfo.topActivity == null) {
        continue;
      }
      if (getPackageName().equals(taskInfo.topActivity.getPackageName())) {
        if (!MainDashboardActivity.class.getName().equals(taskInfo.topActivity.getShortClassName())) {
          try {
            activityManager.moveTaskToFront(taskInfo.id, 2);
          } catch (Exception e) {
            e.printStackTrace();
          }
          return;
        }
      }
    }
  }

  private void checkRootedDevice() {
    // Runs on every resume; the result is delivered to onCheckRootFinished.
    new CheckRootTask(this, this).execute(true);
  }

  @Override
  public void onCheckRootFinished(boolean isRooted) {
    LOG.debug("onCheckRootFinished isRooted {} isFinishing {}", isRooted, isFinishing());
    // The dialog is shown only when isAlive returns true, and its button finishes this activity.
    if (isRooted && isAlive()) {
      DialogUtilities.showOkDialog(this,
          getString(R.string.title_rooted), getString(R.string.message_rooted),
          (dialog, which) -> finish(), true);
    }
  }
}

/*
 * Base activity that most screens extend. It binds to the background service through a
 * ServiceConnector and, once connected, calls the getData and update hooks that subclasses
 * override. onCreate may redirect and finish early; otherwise it registers locale, sign-out and
 * force-close receivers, which onDestroy unregisters. Event subscriptions are made in onResume and
 * dropped in onPause, so account, password, control-mode, push and UI-update events reach only a
 * resumed activity. Sign-in runs either through an SSO screen that answers via onNewIntent or
 * through a password screen that answers via onActivityResult. Toolbar, menu, progress,
 * suspension-header and URL-launch helpers complete the class.
 */
package com.brametor.android.core.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.GoogleApiAvailability;
import com.lanvelia.op.api.schema.Customer;
import com.brametor.android.api.IItsOnService;
import com.brametor.android.api.ParcelableAuthenticationData;
import com.brametor.android.api.ParcelableError;
import com.brametor.android.api.ParcelableReferrer;
import com.brametor.android.api.ServiceConstants;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.password.ChooseLockPasswordActivity;
import com.brametor.android.core.permissions.PermissionsHelper;
import com.brametor.android.core.ui.account.CouponCodeActivity;
import com.brametor.android.core.ui.catalog.ConfirmPurchaseActivity;
import com.brametor.android.core.ui.error.UIErrorHelper;
import com.brametor.android.core.ui.help.MoreMenuActivity;
import com.brametor.android.core.ui.oobe.OOBEActivity;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.ui.oobe.TutorialActivity;
import com.brametor.android.core.ui.sso.SsoHelper;
import com.brametor.android.core.ui.sso.SsoSignInExtActivity;
import com.brametor.android.core.ui.views.MandatoryUpdateActivity;
import com.brametor.android.core.ui.views.WarningHeaderView;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.LaunchAppUtils;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsLogger;
import com.brametor.client.core.analytics.AnalyticsParamId;
import com.brametor.client.core.eligibility.model.ServiceData;
import com.brametor.client.core.event.ControlModeEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.PushServiceStatusEvent;
import com.brametor.client.core.event.RequestPasswordEvent;
import com.brametor.client.core.event.UpdateUIEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientResponse;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.op.auth.AccountSessionChangeEvent;
import com.brametor.client.core.op.auth.AccountSignedInOutEvent;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.softwareupdate.dc.SoftwareChecker;
import com.brametor.client.core.util.Deeplink;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;
import sa.ixsabex.dev.Checkout.ShoppingActivity;
import sa.ixsabex.dev.Checkout.models.Cart;
import sa.ixsabex.dev.Checkout.models.Language;

/**
 * Root activity for most of the activities in the application
 * 
 *         ItsOnActivity serves as the central point for access to the
 *         ItsOnService. The Activity will automatically connect to the service
 *         in onCreate().
 */
public abstract class ItsOnActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener, ServiceConnector.Connectable {

	// Constant
	private static final Logger LOG = LoggerFactory.getLogger("ItsOnActivity");
	/**
	 * Bundle key under which preventRestoreManagedDialogs survives recreation. It is written in
	 * onSaveInstanceState and read back in onRestoreInstanceState.
	 */
	private static final String KEY_PREVENT_RESTORE_MANAGED_DIALOGS = "prevent_restore_managed_dialogs";

	public static final String KEY_EXTERNAL_URL = "key_external_url";
	public static final String KEY_URI_SSO_ENABLED = "key_uri_sso_enabled";

 	// Intent extra telling whether the UI app was in the foreground when this activity was started.
    public static final String KEY_WAS_UI_APP_IN_FOREGROUND = "key_was_ui_app_in_foreground";
   
    // Intent extra telling that pressing 'back' should go to the main dashboard
    // when the UI app was not in the foreground.
    public static final String KEY_GOTO_MAIN_DASHBOARD_ON_BACK_BUTTON = "key_goto_main_dashboard_on_back_button";    
 
    
	/**
	 * onBackPressed compares against this by class identity, so the dashboard itself never
	 * redirects to the dashboard.
	 */
	private final Class<MainDashboardActivity> HOME_ACTIVITY_CLASS = MainDashboardActivity.class;

	protected static final String DEFAULT_DEEPLINK_PATH = "/";
	/**
	 * The service connector
	 */
	protected ServiceConnector mConnector;

	// flag indicating whether the object is running - if onResume has been
	// called but not onPause
	protected boolean mIsRunning = false;

	/**
	 * Holds this activity, set in onCreate. Inner classes and dialog helpers use it where they
	 * need a Context.
	 */
	private Context context;

	/**
	 * Menu handed in by a subclass through setMenu. While it is null, updateSignInOutIconState
	 * only reads the sign-in state and changes no items.
	 */
	private Menu menu;

	/**
	 * Each receiver has its own field so that onDestroy unregisters exactly the objects that
	 * onCreate and registerForceCloseEvent registered.
	 */
	private final CloseReceiver closeReceiver = new CloseReceiver();
	private final SignoutReceiver signoutReceiver = new SignoutReceiver();
	private final RestartActivityReceiver restartActivityReceiver = new RestartActivityReceiver();
	private final UpdateLocaleReceiver updateLocaleReceiver = new UpdateLocaleReceiver();
	
	/* contain current activity title, if the action bar title has been replaced because of loading  the webview, restore the title after loading completes */
	private String currentActionBarTitle;
	
	/**
	 * Looked up by id after every setContentView. It stays null when the layout has no
	 * progress_spinner_overlay, and then the show and dismiss methods do nothing.
	 */
	private View progressSpinnerOverlayView;
	protected android.widget.ProgressBar determinateProgressBar;
	
	/**
	 * Both providers are read from the process-wide ContextSingleton when the activity object is
	 * constructed, before onCreate runs.
	 */
	public AccountServiceProvider accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
	public InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();
	protected DeeplinkHelper deeplinkHelper = null;

	/**
	 * Set when onCreate finishes early. onDestroy then skips unregistering receivers and
	 * unbinding, because none of that was set up.
	 */
	private boolean isFinishingAtCreate = false;
	
	/**
	 * Set by subclasses through setPasswordProtected and setPermissionProtected. onResume runs
	 * checkIsSignedIn when password protection is on, and checks permission protection only when
	 * it is off.
	 */
	private boolean isPasswordProtected = false;
	private boolean isPermissionProtected = false;

	private boolean preventRestoreManagedDialogs = false;

	// Whether the id has been set on the title TextView within the Toolbar
	private boolean isTittleIdSet = false;
	
	// Whether the id has been set on the navigation button within the Toolbar
	private boolean isButtonIdSet = false;
	
	/**
	 * Names of private Toolbar fields that the id-tagging methods read by reflection. If the
	 * Toolbar class has no such field, the NoSuchFieldException is logged and no id is assigned.
	 */
	private static final String BUTTON_FIELD_NAME = "mNavButtonView";
	private static final String TITLE_FIELD_NAME = "mTitleTextView";
		
	public static final String ACTION_LAUNCH_WEB_LINK = "com.brametor.android.LAUNCH_WEB_LINK";
    public static final String PLAN_ICON_HASH = "PLAN_ICON_HASH";
    
    // Intent extras for launching Coupon code webview
	public static final String COUPON_BRAND = "COUPON_BRAND";
	public static final String COUPON_CODE = "COUPON_CODE";

	/**
	 * Static, so every instance shares it; each onCreate reassigns it from the application
	 * context.
	 */
	public static AppSelector appSelector;

	/**
	 * Set to true by onCreate and by an onNewIntent that carries a deep link. It is read through
	 * isNewIntent() and reset only by clearIsNewIntent().
	 */
	protected boolean isNewIntent;

	/**
	 * Overwritten from the enable_suspension_warning resource each time setContentView runs, so a
	 * value a subclass sets before that call is replaced.
	 */
	protected boolean enableSuspensionWarning = true;

	/**
	 * Bundle key the framework uses for saved managed dialogs. onRestoreInstanceState deletes this
	 * entry so those dialogs are not recreated.
	 */
	protected static final String SAVED_DIALOGS_TAG = "android:savedDialogs";

	// When set, managed dialogs are not restored from a saved instance state.
    protected void setPreventRestoreManagedDialogs(boolean status)
    {
        this.preventRestoreManagedDialogs = status;
    }

	public IItsOnService getService() {	
		LOG.debug("getService");
		// Returns null before onCreate creates the connector and after onDestroy releases it.
		return mConnector != null ? mConnector.getService() : null;
	}
	
	/**
	 * Get the service connector for this activity.  Should use this in most cases. 
	 */
	public ServiceConnector getServiceConnector() {
		return mConnector;
	}
	
	/**
	 * Removes the managed dialogs from the restored instance state when
	 * preventRestoreManagedDialogs was saved as true.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle restoredInstanceState) {
		super.onRestoreInstanceState(restoredInstanceState);
		// Reads back the flag saved by onSaveInstanceState, defaulting to false when the key is
		// absent. When the flag is set, the saved dialogs bundle is removed so those dialogs are
		// not shown again.
		preventRestoreManagedDialogs = restoredInstanceState.getBoolean(KEY_PREVENT_RESTORE_MANAGED_DIALOGS, false);
		if (preventRestoreManagedDialogs==true && restoredInstanceState.getBundle(SAVED_DIALOGS_TAG)!=null) {
			LOG.info("Removing managed dialogs from restored instance state.");
			restoredInstanceState.remove(SAVED_DIALOGS_TAG);
		}
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so a recreated activity keeps the choice and onRestoreInstanceState can act on it.
        outState.putBoolean(KEY_PREVENT_RESTORE_MANAGED_DIALOGS, this.preventRestoreManagedDialogs);
        super.onSaveInstanceState(outState);
    }

    /**
     * Stops doSignIn from launching a second sign-in screen. doSignIn sets it, and
     * handleSignInResult and onPause clear it.
     */
    private boolean signInActivityActive = false;
    
    /**
     * Handler of the pending sign-in. handleSignInResult calls one of its two methods and then
     * drops it.
     */
    private AuthHandler signInAuthHandler;

    /**
     * Random token for the current SSO request. onNewIntent accepts an SSO result only when its
     * token matches, then clears this field so a repeated result is ignored.
     */
    private String ssoResultToken;
    
    /**
     * Static and volatile, so the control-mode state is shared by all activity instances and seen
     * consistently across threads. needControlModeNotification combines the two flags.
     */
    private static volatile boolean needControlModeUserNotification = false;
    private static volatile boolean controlModeUserNotified = false;
    
    /**
     * Keeps the last Play Services error dialog shown, so a later status event can dismiss it
     * before showing a new one.
     */
    private Dialog gcmErrorDialog;
    
	/**
	 * Handles an auth handler set in the activity from the authentication request
	 */
	protected void setSignInAuthHandler(AuthHandler signInAuthHandler) {
		this.signInAuthHandler = signInAuthHandler;
	}

	/**
	 * Handle the PushServiceStatusEvent.  
	 * 
	 * If the FCM service is not available, a Google Play Services error dialog will be displayed. 
	 * A previously shown error dialog is dismissed when the service state changes. 
	 */
	private void handlePushServiceStatusEvent(PushServiceStatusEvent event) {
		LOG.debug("Received PushServiceStatusEvent");
		// Any earlier dialog is dismissed first. A successful reconnect therefore clears a stale
		// error, and repeated failures never stack dialogs.
		if (gcmErrorDialog != null && gcmErrorDialog.isShowing()) {
			gcmErrorDialog.dismiss();
		}

		if (event.isConnected()) {
			LOG.debug("FCM service is registered successfully.");

		} else {
			PushServiceStatusEvent.FailReason failReason = event.getFailReason();
			// Only SERVICE_NOT_AVAILABLE leads to a dialog; other failure reasons are logged
			// nowhere here and show nothing.
			if (failReason == PushServiceStatusEvent.FailReason.SERVICE_NOT_AVAILABLE) {
				LOG.debug("FCM service is not available.");

				GoogleApiAvailability gms = GoogleApiAvailability.getInstance();
				// getErrorDialog returns null when the result code has no resolvable dialog, for
				// example when Play Services reports success, and then nothing is shown.
				int resultCode = gms.isGooglePlayServicesAvailable(this);
				Dialog errorDialog = gms.getErrorDialog(this, resultCode, 0);
				if (errorDialog != null) {
					this.gcmErrorDialog = errorDialog;
					gcmErrorDialog.show();
				}
			}
		}
	}

	/* Set the actionbar title without storing it as the current activity title */	
	protected void setActionBarTitle(CharSequence title){
		// A null title is ignored. Unlike the String overload, this one leaves
		// currentActionBarTitle unchanged, so finishing the progress restores the earlier title.
		if (title != null) {
			setActionBarTitleWithId(title.toString());
		}
	}
	
	/**
	 * Set the current activity title
	 * @param title
	 */
	protected void setActionBarTitle(String title){
		// Stored so showDeterminateProgressBar can put it back after the loading title.
		this.currentActionBarTitle = title;
		setActionBarTitleWithId(title);
	}
	
	protected void setActionBarTitle(int resId){
		// Passing the resource through Html.fromHtml turns HTML entities and escaped tags into
		// plain text before the title is stored and shown.
		this.currentActionBarTitle = Html.fromHtml(getString(resId)).toString();
		setActionBarTitleWithId(this.currentActionBarTitle);
	}
	
	protected void setActionBarTitleForWebViewActivity(int resId){
		// Stores the real title for later but shows the loading text now.
		// showDeterminateProgressBar swaps the stored title back in once progress reaches 100.
		this.currentActionBarTitle = Html.fromHtml(getString(resId)).toString();
		setActionBarTitleWithId(getString(R.string.webview_loading));
	}
	
	private void setActionBarTitleWithId(String title){
		if (getSupportActionBar() != null) {	
			// Clears any subtitle so an old subtitle never stays under a new title, then gives the
			// title view its id.
			getSupportActionBar().setSubtitle(null);
			getSupportActionBar().setTitle(title);
			setIdToToolbarTitle();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate( savedInstanceState);

		deeplinkHelper = ContextSingleton.getDeeplinkHelper();

		// Listening for back stack changes keeps the up arrow in step with fragment navigation,
		// through onBackStackChanged.
		getSupportFragmentManager().addOnBackStackChangedListener(this);
		isNewIntent = true;		

		context = this;

		appSelector = AppSelector.getInstance(getApplicationContext());

		PackageManager pm = getPackageManager();
		// Lite-client start-up can end here in two ways. Each starts another screen, sets
		// isFinishingAtCreate and finishes before any receiver is registered or the service is
		// bound.
		if(appSelector.isLiteClient()) {
			/* Cannot complete if mandatory update required */
			if(SoftwareChecker.getInstance().hasMandatoryUpdate()) {
				LOG.info("Has mandatory update, halting start up");
				Intent i = new Intent(this, MandatoryUpdateActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				isFinishingAtCreate = true;
				finish();
				return;
			}
			/* Check whether the service is installed */
			try {
				// getPackageInfo throws NameNotFoundException when the service package is absent,
				// and start-up then continues. If the package is present, the full client's launch
				// intent is started in a new task and the switch is logged as an analytics system
				// action.
				pm.getPackageInfo("com.brametor.android.itsonservice", 0);
				/* launch the full client and finish */
				LOG.info("Service installed, launch full client and shutdown.");
				Intent i = getPackageManager().getLaunchIntentForPackage("com.brametor.android.itsonclient");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				Map<Enum<? extends AnalyticsParamId>, String> attributes = new HashMap<>();
				attributes.put(AnalyticsEventIds.SystemActionParams.ACTION_NAME, AnalyticsEventIds.ActionNames.SWITCH_TO_EMBEDDED.getValue());
				AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.SYSTEM_ACTION, attributes);
					
				isFinishingAtCreate = true;
				finish();
				return;
			} catch (PackageManager.NameNotFoundException e) {
				LOG.debug("No service installed.");
			} catch (Exception e) {
				// Any other failure during the hand-off is logged, and start-up carries on as if
				// no service were installed.
				LOG.error("Unable to complete", e);
			}
		}

		// Until setup is configured, every activity except the onboarding, tutorial, web view and
		// notification screens is replaced by OOBENew. The incoming deep link is passed to
		// resolveDeeplink together with the new intent before that intent is started.
		if (!initializationProvider.isConfigured() && !(this instanceof OOBENew) && !(this instanceof TutorialActivity) && !(this instanceof WebViewActivity) && !(this instanceof NotificationActivity)) {
			LOG.debug("onCreate : Starting OOBE activity");

			Intent intent = new Intent(this, OOBENew.class);
			boolean isInAppDeepLink = getIntent().getBooleanExtra("com.brametor.android.extra.EXTRA_IS_IN_APP_DEEPLINK", false);
			// A deep link counts as in-app when either the extra says so or the intent action is
			// the internal deep link action.
			isInAppDeepLink |= "com.brametor.android.INTERNAL_DEEP_LINK".equals(getIntent().getAction());
			deeplinkHelper.resolveDeeplink(this, intent, null, isInAppDeepLink, null, null);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			finish();
			isFinishingAtCreate = true;
			return;
		}

		// Uses either the custom horizontal bar on the decor view or the window's indeterminate
		// progress feature, never both. The window feature must be requested before any content is
		// set.
		if (useDeterminateProgressBar()) {
			initDeterminateProgressBar();
		} else {
			supportRequestWindowFeature(android.view.Window.FEATURE_INDETERMINATE_PROGRESS);
		}

		// Subclass hook. It runs after the early redirects and progress setup, but before the
		// home-up state, receivers and service binding.
		onPrepareCreate();
		
		shouldDisplayHomeUp();

		// On Android 14 and later, receivers registered at runtime must say whether they are
		// exported, so RECEIVER_NOT_EXPORTED is passed. Both locale receivers listen for the same
		// action: one restarts the screen and the other passes the new language to the SSO
		// provider.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			registerReceiver(restartActivityReceiver, new IntentFilter("com.brametor.android.INTENT_APP_LOCALE_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
			registerReceiver(updateLocaleReceiver, new IntentFilter("com.brametor.android.INTENT_APP_LOCALE_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(restartActivityReceiver, new IntentFilter("com.brametor.android.INTENT_APP_LOCALE_CHANGED"), null, null);
			registerReceiver(updateLocaleReceiver, new IntentFilter("com.brametor.android.INTENT_APP_LOCALE_CHANGED"), null, null);
		}

		// Only the control app listens for the account-join action, and only from senders holding
		// the permission that appSelector supplies. onDestroy unregisters it under the same
		// condition.
		if(appSelector.getCurrentApp() == AppType.CONTROL_APP){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				registerReceiver(signoutReceiver, new IntentFilter("com.brametor.android.INTENT_SHOW_ACCOUNT_JOIN"),
						appSelector.getPermission(), null, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(signoutReceiver, new IntentFilter("com.brametor.android.INTENT_SHOW_ACCOUNT_JOIN"),
						appSelector.getPermission(), null);
			}
		}

		registerForceCloseEvent();

		// Binds only when the shared connector is not already bound. onResume later adds this
		// activity as a connectable.
		mConnector = ServiceConnector.getInstance(this);
		if (mConnector != null && !mConnector.isBound()) {
			mConnector.bind();
		}
		
		// On a password request it starts sign-in. On a control-mode event it marks that a
		// notification is needed and shows a dialog whose OK button records that the user was
		// told. It is subscribed only while the activity is resumed.
		chooseLockPasswordHandler = new ItsOnEventSubscriberUI(this) {
			
			@Override
			public void onEventUI(Event event) {
				if (event instanceof RequestPasswordEvent) {
					
					doSignIn();
					
				} else if (event instanceof ControlModeEvent) {
					needControlModeUserNotification = true;
					DialogUtilities.createOkDialog(context, 
								getString(R.string.control_mode_title),
								getString(R.string.control_mode_dialog),
								new DialogInterface.OnClickListener() {
									
										@Override
										public void onClick(DialogInterface di, int buttonPressed) {
											controlModeUserNotified = true;												
										}
									}
					).show();
				}
			}};

			// Pending permission requests are replayed only once setup is configured.
			if(initializationProvider.isConfigured()) {
				/* Check if have any pending permission requests to show */
				PermissionsHelper permissionsHelper = new PermissionsHelper(this);
				LOG.debug("Launching pending permissions requests");
				permissionsHelper.launchPendingRequest();
			}

			// Need to consume any deep links during service start up
			if (!(this instanceof OOBENew) && (!this.getClass().equals(MainDashboardActivity.class) || !initializationProvider.isIneligibleMode())) {
				deeplinkHelper.resolveDeeplink (this, null, getIntent().getBooleanExtra("com.brametor.android.extra.EXTRA_IS_IN_APP_DEEPLINK", false) || "com.brametor.android.INTERNAL_DEEP_LINK"
								.equals(getIntent().getAction()), null, null);
			}

			LOG.debug("onCreate");

			// Applies the chosen app locale to this activity as well; attachBaseContext has
			// already applied it to the base context.
			LocaleUtilities.setCurrentDisplayAppLocale(this);
		}
	
	/**
	 * Intialize Loading state progress bar on the toolbar
	 */
	private void initDeterminateProgressBar() {
		int height = getResources().getDimensionPixelSize(R.dimen.determinate_progress_bar_height);

		determinateProgressBar = new android.widget.ProgressBar(this,null,android.R.attr.progressBarStyleHorizontal);
		determinateProgressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		determinateProgressBar.setMax(100);
		determinateProgressBar.setProgressDrawable(AppCompatResources.getDrawable(this, R.drawable.webview_activity_progress_bar));
		determinateProgressBar.setIndeterminate(false);
		determinateProgressBar.setVisibility(View.GONE);
		
		FrameLayout decor = (FrameLayout) getWindow().getDecorView();
		// Added straight to the decor view, so it overlays the content instead of taking space in
		// the layout.
		decor.addView(determinateProgressBar);
		
		// Positioned after layout, when the action bar height is known: y = status bar top +
		// action bar height − bar height, so the bar sits on the action bar's lower edge. For
		// example, 63 + 147 − 8 = 202 pixels.
		decor.post(() -> {
			//Ensure action bar is not null
			if (getSupportActionBar() != null) {
				Rect rect = new Rect();
				decor.getWindowVisibleDisplayFrame(rect);
				int statusBarHeight = rect.top;
				int contentViewTop = statusBarHeight + getSupportActionBar().getHeight();
				determinateProgressBar.setY(contentViewTop - height);
			}
		});
	}
 
	/**
	 * Sign-in whose outcome nothing waits on; the password request event uses it.
	 */
	private void doSignIn() 
	{
		doSignIn(new AuthHandler() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailure() {

			}
		});
	}

	public void doSignIn(View view) {
		// The more-menu sign-in button opens the my-account plans deep link after a successful
		// sign-in. Any other view only signs in.
		if (view.getId() == R.id.moreSignIn) {
			doSignIn(new AuthHandler() {
				@Override
				public void onSuccess() {
					deeplinkHelper.startDeeplinkIntent(ItsOnActivity.this,
							getString(R.string.deeplink_my_account_plans),
							true, null, null);
				}

				@Override
				public void onFailure() {

				}
			});
		} else {
			doSignIn();
		}
	}

	public void doSignIn(AuthHandler authHandler) {
		doSignIn(authHandler, null);
	}

	private void doSignIn(AuthHandler authHandler, String title) {
		doSignIn(authHandler, title, null);
	}

	/**
	 * The confirmation dialog appears only when requiresConfirmation is set and authentication is
	 * SSO. Sign-in then starts only if the user presses continue; cancel starts nothing.
	 */
	public void doSignIn(AuthHandler authHandler, String title, Boolean isPasswordUpdate, boolean requiresConfirmation) {
		if (requiresConfirmation && ServiceData.AuthenticationMode.sso.equals(ContextSingleton.getContext().getInitializationProvider().getAuthenticationMode())) {

			DialogInterface.OnClickListener confirmButtonListener = (dialogInterface, i) ->
					doSignIn(authHandler, title, isPasswordUpdate);
			DialogUtilities.createConfirmationDialog(context, R.string.sign_in_account_title,
							R.string.sign_in_required_to_continue, R.string.generic_cancel,
							null, R.string.generic_continue, confirmButtonListener)
					.show();

		} else {
			doSignIn(authHandler, title, isPasswordUpdate);
		}
	}

	/**
	 * Request Authentication for the current user
	 * 
	 * This must launch the sign in activity. The handleSignInResult() will finish this request
	 * or provide an error. Only one of the auth handler methods are called.
	 */
	public void doSignIn(AuthHandler authHandler, String title, Boolean isPasswordUpdate)
	{

		// Returns at once while a sign-in screen is pending. The new handler is then never called,
		// and the earlier one stays in place.
		if (signInActivityActive) {
			LOG.debug("sign in activity already active, not launching");
			return;
		}
		signInActivityActive = true;
		signInAuthHandler = authHandler;

		if (ServiceData.AuthenticationMode.sso.equals(ContextSingleton.getContext().getInitializationProvider().getAuthenticationMode()))
		{
			// A fresh random token ties both result intents to this request; onNewIntent rejects
			// results that carry any other token.
			ssoResultToken = UUID.randomUUID().toString();

			/* Create a result intent */
			Intent signInResultIntent = new Intent(getIntent());
			// Both result intents copy this activity's launch intent and use the SSO result
			// action. On the success intent, CLEAR_TOP with SINGLE_TOP delivers the result to the
			// existing instance through onNewIntent.
			signInResultIntent.setAction(SSO_RESULT_ACTION);
			signInResultIntent.putExtra(SSO_RESULT_EXTRA, true);
			signInResultIntent.putExtra(SSO_RESULT_TOKEN_EXTRA, ssoResultToken);
			signInResultIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			PendingIntent pendingSignInResultIntent  = null;

			PendingIntent pendingIntentCanceled  = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				// The request code is the intent's identity-based hashCode, so the success and
				// cancel intents get separate PendingIntents. FLAG_IMMUTABLE exists only from API
				// 23, so older releases use FLAG_ONE_SHOT.
				pendingSignInResultIntent = PendingIntent.getActivity(context, signInResultIntent.hashCode(),
						signInResultIntent,  PendingIntent.FLAG_IMMUTABLE);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				pendingSignInResultIntent = PendingIntent.getActivity(context, signInResultIntent.hashCode(),
						signInResultIntent,  PendingIntent.FLAG_IMMUTABLE);
			} else {
				pendingSignInResultIntent = PendingIntent.getActivity(context, signInResultIntent.hashCode(),
						signInResultIntent,  PendingIntent.FLAG_ONE_SHOT);

			}


			Intent signInCanceled = new Intent(getIntent());
			signInCanceled.setAction(SSO_RESULT_ACTION);
			signInCanceled.putExtra(SSO_RESULT_EXTRA, false);
			signInCanceled.putExtra(SSO_RESULT_TOKEN_EXTRA, ssoResultToken);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				pendingIntentCanceled = PendingIntent.getActivity(context, signInCanceled.hashCode(),
						signInCanceled,  PendingIntent.FLAG_IMMUTABLE);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				pendingIntentCanceled = PendingIntent.getActivity(context, signInCanceled.hashCode(),
						signInCanceled,  PendingIntent.FLAG_IMMUTABLE);
			} else {
				pendingIntentCanceled = PendingIntent.getActivity(context, signInCanceled.hashCode(),
						signInCanceled,  PendingIntent.FLAG_ONE_SHOT);

			}

			// The completed and canceled extras carry the two PendingIntents to the SSO screen.
			// The password-update flag is added only when a value is given.
			Intent ssoIntent = new Intent(this, SsoSignInExtActivity.class);
			if (isPasswordUpdate != null) {
				ssoIntent.putExtra("IS_PASSWORD_UPDATE_PROVIDER_ON_SUCCESS", isPasswordUpdate.booleanValue());
			}
			ssoIntent.putExtra("SSO_COMPLETED_EXTRA_INTENT", pendingSignInResultIntent );
			ssoIntent.putExtra("SSO_CANCELED_EXTRA_INTENT", pendingIntentCanceled);

			this.startActivity(ssoIntent);
		}
		else {

			// Without SSO, the password screen opens for an account-access request. Its result
			// comes back in onActivityResult under REQUEST_CODE_AUTHENTICATION, where anything
			// other than RESULT_CANCELED counts as success.
			Intent chooseLockPasswordIntent = new Intent(this,
					ChooseLockPasswordActivity.class);

			ParcelableAuthenticationData passwordQueryData = 
					new ParcelableAuthenticationData();
			passwordQueryData.setRequestType(ServiceConstants.AuthenticationRequestType.ACCOUNT_ACCESS);
			// An empty or null title is not passed to the sign-in screen.
			if (!TextUtils.isEmpty(title)) {
				chooseLockPasswordIntent.putExtra("SIGN_IN_TITLE", title);
			}
			chooseLockPasswordIntent.putExtra("PASSWORD_QUERY_SHOW_QUERY", true);
			Bundle b = new Bundle();
			b.putParcelable("PASSWORD_QUERY_DATA", passwordQueryData);
			chooseLockPasswordIntent.putExtras(b);
			startActivityForResult(chooseLockPasswordIntent, REQUEST_CODE_AUTHENTICATION);
		}
	}

	public boolean isSignInActivityActive(){
		return signInActivityActive;
    }
    
	/**
	 * onActivityResult matches this code to route the password screen's result to
	 * handleSignInResult.
	 */
	private static final int REQUEST_CODE_AUTHENTICATION = 1010;
	
	protected final void skipDoSignIn() {
		LOG.info("Not reopening {} as we already are asking the user for their password.", getClass().getSimpleName());
	}

	/**
	 * Created in onCreate, so it stays null for an activity that finished early there.
	 */
	ItsOnEventSubscriberUI chooseLockPasswordHandler;

	@Override
	protected void onDestroy() 
	{
		LOG.debug("onDestroy");

		super.onDestroy();
		// Teardown mirrors onCreate. When onCreate returned early nothing was registered or bound,
		// and unregistering an unknown receiver throws IllegalArgumentException.
		if (!isFinishingAtCreate) {
			unregisterReceiver(restartActivityReceiver);
			unregisterReceiver(updateLocaleReceiver);
			if(appSelector.getCurrentApp() == AppType.CONTROL_APP)
				unregisterReceiver(signoutReceiver);
			// Failures here are swallowed, so a receiver that is no longer registered cannot break
			// teardown.
			try {
				unregisterReceiver(closeReceiver); 
			} catch (Exception e) {
				LOG.debug("closeReceiver's unregistered");
			}
			if (mConnector != null) {
				// Set to null after unbinding so getService returns null on a destroyed activity.
				mConnector.unbind();				
				mConnector = null;
			}
		}
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
	}
	
	@Override
	protected void onPause()
	{
		// Clears deep link information from the current intent on every pause. It also resets the
		// sign-in guard, so a new sign-in can start after the activity returns.
		deeplinkHelper.clearDeeplinkInfo(getIntent());
		deeplinkHelper.clearDeeplinkIntentData(getIntent());
		signInActivityActive = false;
		mIsRunning = false;
		subscribeToUIEvents(false);
		super.onPause();
	}

	/**
	 * Registers with the service connector, refreshes the sign in/out menu state,
	 * runs the password or permission checks and subscribes to the UI events.
	 */
	@Override
	protected void onResume() 
	{
		mIsRunning = true;
		// Registers this activity with the connector on every resume. onConnected then loads data
		// and updates the view while the activity is alive.
		if (mConnector!=null)
			mConnector.addConnectable(this);
		
		updateSignInOutIconState();
		super.onResume();
		
		// Password protection takes precedence: when both flags are set, only checkIsSignedIn
		// runs.
		if (isPasswordProtected) {
			checkIsSignedIn();
		} else if (isPermissionProtected) {
			checkIsCanManage();
		}
		
		subscribeToUIEvents(true);		
	}
	
	@Override
	public void onConnected() 
	{
		if (LOG.isDebugEnabled()) {
			boolean isFinishing = isFinishing();
			 LOG.debug("onConnected.  isFinishing {}", isFinishing );
		}

		// Skips loading when the connection arrives after the activity has started finishing or
		// has been destroyed.
		if (isAlive()) {
			getData();
			update();
		}	
	}
	
	@Override
	public void onDisconnected() 
	{
		
	}

    /**
     * Sub class should implement to pull data from either a received intent, the
     * local provider cache, or from a request to the service.
     */
	protected void getData() 
	{
		// Sub class implement
	}
	
    /**
     * Sub class should implement to update the view and update elements based on
     * the data contained within the activity
     */
	protected void update() 
	{
		// Sub class implement
	}
	
	/**
	 * Sub class should implement to do any pre creation setup
	 */
	protected void onPrepareCreate() 
	{
		// Sub class implement
	}

	protected void goDashboard() 
	{
		LOG.debug("goDashboard");
		
		// NEW_TASK with CLEAR_TASK starts the dashboard as the only activity in a fresh task,
		// without animation.
		Intent intent = new Intent(this, MainDashboardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NO_ANIMATION);

		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	protected void goHome() 
	{
		LOG.debug("go home");
		// Sends the user to the launcher home screen instead of finishing anything.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		startActivity(intent);
	}
	
	protected void setMenu(Menu m) {
		menu = m;
		updateSignInOutIconState();
	}
	
	@Override 
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// In the control app every item reaches return false, so no menu handling happens here.
		if(appSelector.getCurrentApp() != AppType.CONTROL_APP) {
			switch (item.getItemId()) {

			case android.R.id.home:
				onBackPressed();
				return true;

			case R.id.action_help:
				Intent help = new Intent(this, MoreMenuActivity.class);
				help.putExtra("activity_start_key", 
						      R.id.action_help);
				startActivity(help);
				return true;
			case R.id.go_about:
				Intent about = new Intent(this, MoreMenuActivity.class);
				about.putExtra("activity_start_key",
						R.id.go_about);
				startActivity(about);
				return true;
			case R.id.go_device:
				Intent device = new Intent(this, MoreMenuActivity.class);
				device.putExtra("activity_start_key",
						R.id.go_device);
				startActivity(device);
				return true;
			case R.id.go_troubleshooting:
				Intent troubleshooting = new Intent(this, MoreMenuActivity.class);
				troubleshooting.putExtra("activity_start_key",
						R.id.go_troubleshooting);
				startActivity(troubleshooting);
				return true;
			case R.id.go_developer_option:
				Intent intent = new Intent(this, MoreMenuActivity.class);
				intent.putExtra("activity_start_key",
						R.id.go_developer_option);
				startActivity(intent);
				return true;
			// requestAuthentication succeeds at once when the user is already signed in; otherwise
			// sign-in starts, titled with the sign-in string.
			case R.id.action_signin:
				requestAuthentication(new AuthHandler() {
					@Override
					public void onSuccess() {

					}

					@Override
					public void onFailure() {

					}
				}, ServiceConstants.AuthenticationRequestType.ACCOUNT_ACCESS, getString(R.string.signin));
				return true;

			case R.id.action_signout:
				doSignOut();
				return true;

			// Register and profile both open the profile deep link. The break leads to return
			// false, not true.
			case R.id.action_register:
			case R.id.action_profile:
				deeplinkHelper.resolveDeeplink(this, getString(R.string.deeplink_account_profile), true, null, null);
				break;

			default:
				return super.onOptionsItemSelected(item);
			}
		}

		return false;
	}
	  
	protected void updateSignInOutIconState() {
		boolean isSignedIn = accountServiceProvider.isSignedIn();
		LOG.debug("updateSignInOutIconState isSignedIn={}", isSignedIn);
		
		// Nothing changes until a menu has been supplied, and each pair of items changes only when
		// both items exist in that menu.
		if (menu != null) { 
			MenuItem signOutMenu = menu.findItem(R.id.action_signout);
			MenuItem signInMenu  = menu.findItem(R.id.action_signin);
			MenuItem signUpMenu = menu.findItem(R.id.action_register);
			MenuItem profileMenu = menu.findItem(R.id.action_profile);

			// Without established credentials, neither sign-in nor sign-out is offered. Sign-up
			// shows when no email address is known, and profile shows when one is.
			if(!accountServiceProvider.hasCredentialsEstablished())
			{
				boolean signedUp = accountServiceProvider.hasEmailAddress();
				
				if(signUpMenu != null && profileMenu != null)
				{
					signUpMenu.setVisible(!signedUp);
					profileMenu.setVisible(signedUp);
				}

				if(signOutMenu != null && signInMenu != null){
					signOutMenu.setVisible(false);
					signInMenu.setVisible(false);
				}
				
			}
			else
			{
				if(signOutMenu != null && signInMenu != null)
				{
					signOutMenu.setVisible(isSignedIn);
					signInMenu.setVisible(!isSignedIn);
					// Only the visible item is retitled; its title is wrapped in a span of
					// menu_item_login_logout_color.
					MenuItem currentMenu = isSignedIn?signOutMenu:signInMenu;

					SpannableStringBuilder spannedTitle = new SpannableStringBuilder();
					spannedTitle.append(currentMenu.getTitle());
					int color = ContextCompat.getColor(this, R.color.menu_item_login_logout_color);

					spannedTitle.setSpan(new ForegroundColorSpan(color), 0, spannedTitle.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					currentMenu.setTitle(spannedTitle);
				}
				
				if(signUpMenu != null && profileMenu != null)
				{
					signUpMenu.setVisible(false);
					profileMenu.setVisible(false);
				}
			}
		}
	}

	private void handleAccountSessionChangeEvent() {
		updateSignInOutIconState();

		// Acts only when the user is signed out or cannot manage. A signed-out SSO user also has
		// the SSO cookie cleared before subclasses are told.
		if (!accountServiceProvider.isSignedIn() || !accountServiceProvider.isCanManage()) {
			if (!accountServiceProvider.isSignedIn() &&
					ServiceData.AuthenticationMode.sso.equals(ContextSingleton.getContext().getInitializationProvider().getAuthenticationMode())) {
				SsoHelper.clearSsoCookie(this, true);
			}

			LOG.debug("Calling onPermissionChanged {} {}", accountServiceProvider.isSignedIn(), accountServiceProvider.isCanManage());
			onPermissionChanged(accountServiceProvider.isSignedIn(), accountServiceProvider.isCanManage());
		}
	}

	/**
	 * Sub class should implement to handle changes to the isSignedIn/CanManage state
	 * 
	 * @param isSignedIn current isSignedIn state
	 * @param isCanManage current isCanManage state
	 */
	protected void onPermissionChanged(boolean isSignedIn, boolean isCanManage) {}
	

	/**
	 * Allows activity to check is a user has been properly authenticated as indicated
	 * by the isSignIn local provider state.
	 * 
	 * If the state of a user signed-in state is needed then this method should be overridden. 
	 */
	protected void checkIsSignedIn()
	{
		accountServiceProvider.isSignedIn();
	}
	
	/**
	 * Allows activity to check is a user has been properly authenticated as indicated
	 * by the isCanManage local provider state.
	 */
	protected void checkIsCanManage()
	{
		// Shows the not-signed-in error when the account cannot manage; the activity itself keeps
		// running.
		if (!accountServiceProvider.isCanManage())
		{
			UIErrorHelper.showError(this, new ParcelableError(ParcelableError.Type.NOT_SIGNED_IN, null, null ));
		}
	}
	
	public void requestAuthentication(
			final AuthHandler authHandler,
			final ServiceConstants.AuthenticationRequestType requestType)
	{
		requestAuthentication(authHandler, requestType, null);
	}
	
	/**
	 * Perform or request authentication (login). If the user is already logged in, then the
	 * handler's success method is called. Otherwise, the user will be asked to
	 * authenticate and then the handler will be called with the result of that
	 * action.
	 * @param authHandler Handler to call when authentication is complete. The handler's success method
	 * will be called if access was granted or its failure method if it was not.
	 * @param title Title shown on the sign in screen, if not empty.
	 */
	public void requestAuthentication(
			final AuthHandler authHandler,
			final ServiceConstants.AuthenticationRequestType requestType,
			final String title )
	{
		// If already signed in, the handler succeeds synchronously and no screen opens.
		if (accountServiceProvider.isSignedIn()) {
			authHandler.onSuccess();
		} else {
			doSignIn(authHandler, title);
		}
	}

	protected void setPasswordProtected(boolean isPasswordProtected) {
		this.isPasswordProtected = isPasswordProtected;
	}

	protected void setPermissionProtected(boolean isPermissionProtected) {
		this.isPermissionProtected = isPermissionProtected;
	}

	/**
	 * Shows an OK dialog which finishes this activity when clicked.
	 */
	private void showRemovedDialog(Context context, String title, String message) {
		DialogUtilities.showOkDialog(context, title, message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
	}

	/**
	 * Opens the login screen 
	 * 
	 * @param isInitError InitError will give the InitActivity instruction on what to show to the user
	 * 
	 */
	private void openLoginActivity(boolean isInitError, boolean isTimout, boolean isEmailChanged)
	{
		Intent intent = new Intent(this, InitActivity.class);
		/* Cancel all notifications since we're going to exit */
		NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Cancels every notification before leaving for the login or onboarding screen.
		nm.cancelAll();
		// An init error opens InitActivity flagged with INIT_ERROR. A timeout opens OOBEActivity
		// to reconnect and show the timed-out popup, passing whether the email changed. Otherwise
		// InitActivity opens plainly. isInitError is checked first, so it wins when both are set.
		if(isInitError) {
			intent.putExtra("INIT_ERROR", true );
		} else if(isTimout) {
			intent = new Intent(getApplicationContext(), OOBEActivity.class);
			intent.putExtra("force2Reconnect", true);
			intent.putExtra("show_timedout_popup", true);
			intent.putExtra("email_changed", isEmailChanged);
			intent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION);
		}
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(intent);
		finish();
	}
	
	/**
	 * Refresh current activity layout when language is changed.
	 * 
	 */
	private void refeshLayout()
	{
		// Restarts the activity with its own intent, with transitions turned off around finish and
		// start so the redraw after a language change does not animate.
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		
		startActivity(intent);
	}
	
	/**
	 * Finishes this activity on a force close broadcast.
	 */
	private class CloseReceiver extends BroadcastReceiver
	{
		/**
		 * Runs for either action in the close filter registered by registerForceCloseEvent.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {	
			finish();
		}
	}
	
	/**
	 * Opens the login screen when the account join screen is requested.
	 */
	private class SignoutReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Extras missing from the broadcast default to false, which opens a plain
			// InitActivity.
			boolean isTimeout = intent.getBooleanExtra("show_timedout_popup", false);
			boolean isEmailChanged = intent.getBooleanExtra("email_changed", false);
			openLoginActivity(intent.getBooleanExtra("INIT_ERROR", false), isTimeout, isEmailChanged);
		}
	}

	/**
	 * Receive the notification when app language changes.
	 * Refesh the current activity. 
	 * 
	 */
	private class RestartActivityReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			LOG.debug("RestartActivityReceiver");
			refeshLayout();
		}
	}

	private class UpdateLocaleReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the app's chosen locale, not the system one, and passes its language code to
			// the SSO provider.
			String language = LocaleUtilities.getCurrentAppLocale(context).getLanguage();
			LOG.debug("UpdateLocaleReceiver language {}", language);
			ContextSingleton.getContext().getSsoProvider().setLanguage(language);
		}
	}
	
	/**
	 * Handler Interface for requestAuthentication calls
	 */	
	public interface AuthHandler
	{
		/**
		 * Signals successful authentication with the proper credentials.
		 */
		public void onSuccess();

		/**
		 * Signals unsuccessful authentication for some reason
		 */
		public void onFailure();
	}
	
	/**
	 * Completes the pending sign in request with its result.
	 */
	private void handleSignInResult(boolean isSuccessful) {
        // The guard is cleared first, whichever way the request ended.
        signInActivityActive = false;
		// A result that arrives with no pending handler, for example a second result after the
		// handler was dropped, is only logged.
		if (null != signInAuthHandler) {
			if (!isSuccessful) {
				signInAuthHandler.onFailure();
			} else {
				signInAuthHandler.onSuccess();
			}
			signInAuthHandler = null;
		} else {
			LOG.debug("handleSignInResult authHandler is null");
		}
	}

	/**
	 * Handler for onActivityResult.  Will process the result from a called activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent)
	{
		LOG.debug("onActivityResult requestCode: {} resultCode: {}", requestCode, resultCode);
		
		deeplinkHelper.clearDeeplinkInfo(getIntent());
		deeplinkHelper.clearDeeplinkInfo(getIntent());

		// Authentication results return before super is called, so the framework never sees
		// request code 1010.
		if(requestCode == REQUEST_CODE_AUTHENTICATION) {
			// will get back RESULT_CANCELED if sign in was not successful
			boolean success = (resultCode != RESULT_CANCELED);
			handleSignInResult(success);
			return;
		} else if (requestCode == 1014) {
			// Request 1014 comes from the restore screen started by the warning header. After
			// RESULT_OK for an account restore (type 0), or for a single-subscriber account,
			// customer data is fetched and then subscribers, before the header is rebuilt. A
			// failed subscriber fetch still rebuilds it.
			if (resultCode == RESULT_OK && 
					(intent.getIntExtra("RESTORE_TYPE", -1) == 0 ||
					accountServiceProvider.isSingleSubscriberAccount())) { 
				// The account or subscriber has been restored, so the warning
				// header view needs updating.
				accountServiceProvider.getCustomerInfo(new ProviderCallbackHandlerUI<Customer>(this) {
					@Override
					public void onSuccessUI(Customer c) {
						accountServiceProvider.getAccountSubscribers(new ProviderCallbackHandlerUI<List<ClientSubscriberNetworkId>>(ItsOnActivity.this) {
							@Override
							public void onSuccessUI(List<ClientSubscriberNetworkId> i) {
								initSuspensionParams();
								updateWarningHeader();
							}
							@Override
							public void onFailureUI(ClientError clientError) {
								updateWarningHeader();
							}
						});
					}
					
					@Override
					public void onFailureUI(ClientError clientError) {
					}
				}, true);

			}
		}
		
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private static final String SSO_RESULT_ACTION = "com.brametor.android.intent.SSO_RESULT_ACTION";
	private static final String SSO_RESULT_EXTRA = "SSO_RESULT_EXTRA";
	private static final String SSO_RESULT_TOKEN_EXTRA = "SSO_RESULT_TOKEN_EXTRA";

	@Override
	protected void onNewIntent(Intent intent) 
	{		
		super.onNewIntent(intent);

		// Accepts an SSO result only when a request is pending and the tokens match, so stale
		// results are dropped. The token is cleared before handling, so the same result is never
		// applied twice.
		if (SSO_RESULT_ACTION.equals(intent.getAction()) &&
				intent.hasExtra(SSO_RESULT_EXTRA)) 
		{
			String token = intent.getStringExtra(SSO_RESULT_TOKEN_EXTRA);
			if (ssoResultToken == null || !ssoResultToken.equals(token)) {
				LOG.debug("Ignoring SSO result without a matching sign in request");
				return;
			}
			ssoResultToken = null;
			boolean result = intent.getBooleanExtra(SSO_RESULT_EXTRA, false);
			LOG.debug("SSO Result {}",result);
			handleSignInResult(result);
			return;
		} else if (intent.hasExtra("iop")) {
			Intent i = new Intent("com.brametor.android.intent.FCM_LITE_CLIENT");
			i.putExtra("LITE_FCM_INTENT", intent);
			i.setPackage(context.getPackageName());
			sendBroadcast(i);
		}
		
		// Only an intent carrying a URI or the deep link extra replaces the current intent and
		// sets isNewIntent. Other new intents leave getIntent unchanged.
		if(intent.getData() != null || intent.getStringExtra("com.brametor.android.extra.EXTRA_DEEPLINK_URI") != null ) {
			setIntent(intent);
			isNewIntent = true;
		}
		
		// Deep links are resolved only after setup is configured, the same rule onCreate applies.
		if (initializationProvider.isConfigured()) {
			LOG.debug("onNewIntent : calling resolveDeeplink");
			boolean isInAppDeepLink =
					getIntent().getBooleanExtra("com.brametor.android.extra.EXTRA_IS_IN_APP_DEEPLINK", false) ||
							"com.brametor.android.INTERNAL_DEEP_LINK".equals(getIntent().getAction());
			deeplinkHelper.resolveDeeplink(this, null, isInAppDeepLink, null, null);
		} else {
			LOG.debug("onNewIntent : NOT calling resolveDeeplink since initialization not yet completed");

		}
		
		if(!isFinishing()) {
			PermissionsHelper permissionsHelper = new PermissionsHelper(this);
			permissionsHelper.launchPendingRequest();
		}
	}  
	
	@Override
	public void onBackPressed() 
	{
		deeplinkHelper.clearDeeplinkIntentData(getIntent());
		
		// When the activity is not between onResume and onPause, it just finishes.
		if(mIsRunning) {	
			super.onBackPressed();
			
			// Only non-dashboard screens with extras are checked. The foreground flag defaults to
			// true, so the redirect needs both extras set explicitly: foreground false and
			// go-to-dashboard true.
			if((getIntent().getExtras() != null) && (this.getClass() != HOME_ACTIVITY_CLASS)) {
				// If the current app was not in the foreground when this activity was started
				// then move back to the home activity. (Note: this only moves back to the dashboard
				// not completely out of app)
				boolean fWasUiAppInForeground = getIntent().getExtras().getBoolean(KEY_WAS_UI_APP_IN_FOREGROUND, true);
				boolean fGotoDashboardOnBackButton = getIntent().getExtras().getBoolean(KEY_GOTO_MAIN_DASHBOARD_ON_BACK_BUTTON, false);
	
				if(!fWasUiAppInForeground && fGotoDashboardOnBackButton) {
				 	// finish current activity and move user to the dashboard
				 	goDashboard();
					finish();				
				}
			}  
		} else {
			finish();
		}
	}

	@Override
	public void onBackStackChanged() {
		shouldDisplayHomeUp();	  
	}

	private void shouldDisplayHomeUp(){
		if (getSupportActionBar() != null) {
			// Shows the up arrow unless this is the task root with an empty fragment back stack.
			// For example, a root with one back stack entry shows it, and a root with none shows
			// the home icon instead.
			boolean canBack = !(isTaskRoot() && getSupportFragmentManager().getBackStackEntryCount() <= 0);
			getSupportActionBar().setDisplayHomeAsUpEnabled(canBack);
			getSupportActionBar().setDisplayShowHomeEnabled(!canBack);
			setHomeAsUpIndicator(R.drawable.arrow_left);
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	public boolean isNewIntent(){
		return isNewIntent;
	}

	public void clearIsNewIntent(){
		isNewIntent = false;
	}

	/**
	 * Get current intent, attempt to extract the bundle from it, and check for
	 * BadParcelableExceptions. If present, clear the bundle's contents to prevent stack
	 * traces due to mis-serialized parcelables.
	 */
	@Override
	public Intent getIntent() {
		// Calling extras.size() unparcels the bundle and raises any BadParcelableException here.
		// The extras are then dropped, so later reads see an intent without extras instead of
		// throwing.
		Intent intent = super.getIntent();
		Bundle extras = intent != null ? intent.getExtras() : null;
		if (extras != null) {
			try {
				extras.size();
			} catch (BadParcelableException e) {
				LOG.warn("Discarding Intent extras due to BadParcelableException: {}",
						e.getMessage());
				intent.replaceExtras((Bundle) null);
			}
		}
		return intent;
	}

	@Override
	protected void attachBaseContext(Context base) {
		LOG.debug("attachBaseContext");
		// Applies the app locale to the base context and wraps it for ViewPump before anything is
		// inflated.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleUtilities.setCurrentDisplayAppLocale(base)));
	}

	protected void setHomeAsUpIndicator(int resId){
		if (getSupportActionBar() != null) {
			try {
				// Drawable loading failures are printed and ignored, and the id tagging still
				// runs.
				getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, resId));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			setIdToToolbarUpButton();
		}
	}

	private void setIdToToolbarTitle() {
		// Runs once per activity. The flag is set only after success, so a failed lookup is tried
		// again on the next title change.
		if (isTittleIdSet) {
			return;
		}
		// Works only when the action bar view is a Toolbar. Its private title view gets the
		// action_bar_title id, so findViewById can reach it.
		View view = findViewById(R.id.action_bar);
		if(view instanceof Toolbar) {
			try {
				Field f = Toolbar.class.getDeclaredField(TITLE_FIELD_NAME);
				f.setAccessible(true);
				Object obj = f.get(view);
				if(obj instanceof View) {
					((View)obj).setId(R.id.action_bar_title);
					isTittleIdSet = true;
				}
			} catch (NoSuchFieldException e) {
				 LOG.error(e.getMessage());
			} catch (IllegalAccessException e) {
				 LOG.error(e.getMessage());
			} catch (IllegalArgumentException e) {
				 LOG.error(e.getMessage());
			}
		}
	}

	private void setIdToToolbarUpButton() {
		if (isButtonIdSet) {
			return;
		}
		// Uses the same reflection as the title method, but gives the Toolbar's private navigation
		// button the up id. It is retried until it succeeds.
		View view = findViewById(R.id.action_bar);
		if(view instanceof Toolbar) {
			try {
				Field f = Toolbar.class.getDeclaredField(BUTTON_FIELD_NAME);
				f.setAccessible(true);
				Object obj = f.get(view);
				if(obj instanceof View) {
					((View)obj).setId(R.id.up);
					isButtonIdSet = true;
				}
			} catch (NoSuchFieldException e) {
				 LOG.error(e.getMessage());
			} catch (IllegalAccessException e) {
				 LOG.error(e.getMessage());
			} catch (IllegalArgumentException e) {
				 LOG.error(e.getMessage());
			}
		}
	}
	
	/**
	 * Sign-in and sign-out events come from accountServiceProvider. subscribeToUIEvents calls this
	 * with the same flag it receives.
	 */
	protected void subscribeToSignInOutEvent(boolean status) {
		if(status) { 
			accountServiceProvider.subscribe(AccountSignedInOutEvent.class, signedInOutEvent);
		} else {
			accountServiceProvider.unsubscribe(AccountSignedInOutEvent.class, signedInOutEvent);
		}
	}

	/**
	 * onResume calls this with true and onPause with false, so every subscription here lasts only
	 * while the activity is resumed. The two branches must stay symmetric, or a handler keeps
	 * receiving events after pause.
	 */
	protected void subscribeToUIEvents(boolean status) {
		if(status) {
			initializationProvider.subscribe(AccountSessionChangeEvent.class, eventSubscriberUI);
			initializationProvider.subscribe(PushServiceStatusEvent.class, eventSubscriberUI);
			ContextSingleton.getContext().getPasswordProvider().subscribe(RequestPasswordEvent.class, chooseLockPasswordHandler);
			ContextSingleton.getContext().getInitializationProvider().subscribe(ControlModeEvent.class, chooseLockPasswordHandler);
			subscribeToSignInOutEvent(true);
			subscribeToUpdateUIEvent(true);
		} else {
			ContextSingleton.getContext().getPasswordProvider().unsubscribe(RequestPasswordEvent.class, chooseLockPasswordHandler);
			ContextSingleton.getContext().getInitializationProvider().unsubscribe(ControlModeEvent.class, chooseLockPasswordHandler);
			initializationProvider.unsubscribe(AccountSessionChangeEvent.class, eventSubscriberUI);
			initializationProvider.unsubscribe(PushServiceStatusEvent.class, eventSubscriberUI);
			subscribeToSignInOutEvent(false);
			subscribeToUpdateUIEvent(false);
		}
	}

	protected void subscribeToUpdateUIEvent(boolean status) {
		if(status) {
			accountServiceProvider.subscribe(UpdateUIEvent.class, uiUpdateEvent);
		} else {
			accountServiceProvider.unsubscribe(UpdateUIEvent.class, uiUpdateEvent);
		}
	}

	/**
	 * On each UpdateUIEvent, suspension data is recomputed before the header is redrawn.
	 */
	private final ItsOnEventSubscriberUI uiUpdateEvent = new ItsOnEventSubscriberUI(this)
	{
		@Override
		public void onEventUI(Event event)
		{
			if(event instanceof UpdateUIEvent) {
				initSuspensionParams();
				updateWarningHeader();
			}
		}
	};

	/**
	 * Gives feedback on sign-in and sign-out results, including those started by doSignOut. A
	 * successful sign-out also opens the my-account plans deep link.
	 */
	private final ItsOnEventSubscriberUI signedInOutEvent = new ItsOnEventSubscriberUI(this)
    {
        @Override
		public void onEventUI(Event event)
		{
			if(event instanceof AccountSignedInOutEvent) {
				AccountSignedInOutEvent signedInOutEvent = (AccountSignedInOutEvent)event;
				AccountSignedInOutEvent.ACTION action = signedInOutEvent.getAction();
				ClientError error = signedInOutEvent.getError();
				switch(action) {
				case SIGNED_IN_SUCCESS: {
					ToastUtil.showCustomToast(ItsOnActivity.this, R.string.signed_in, CustomToast.ToastType.SUCCESS, Toast.LENGTH_SHORT);
					break;
				}
				case SIGNED_IN_FAILURE: {
					Utilities.onSignedInFailure(ItsOnActivity.this, error, null);
					break;
				}
				case SIGNED_OUT_SUCCESS: {
					ToastUtil.showCustomToast(ItsOnActivity.this, R.string.signed_out, CustomToast.ToastType.SUCCESS, Toast.LENGTH_SHORT);
					deeplinkHelper.resolveDeeplink(ItsOnActivity.this,
							getString(R.string.deeplink_my_account_plans), true, null, null);
					break;
				}
				case SIGNED_OUT_FAILURE: {
					DialogUtilities.createOneButtonDialog(ItsOnActivity.this, R.string.signout_failed_dialog_header, R.string.signout_failed_dialog_body, R.string.generic_close, new DialogInterface.OnClickListener() { 
				       @Override 
				       public void onClick(DialogInterface dialog, int which) {
				    	   // Need this dummy handler to make sure the clicking of the OK button just closes the dialog.
				       }
				   }).show();
					break;
				}
				default:
					break;
				}
			}
		}
	};

	/**
	 * Returns whether the activity is considered "alive" by Android. An activity is considered dead if
	 * {@link #isFinishing()} or {@link #isDestroyed()} returns true; see the Android documentation for
	 * more information.
	 */
	protected boolean isAlive() {
		return !isFinishing() && !isDestroyed();
	}

	/**
	 * Subclasses return true to get the horizontal bar. onCreate reads this, so the answer must be
	 * fixed before then.
	 */
	protected boolean useDeterminateProgressBar(){
		return false;
	}	

	public void showDeterminateProgressBar(int value){
		
		if(useDeterminateProgressBar()) {

			// Values of 100 or more hide the bar and restore the stored title. Smaller values show
			// the bar with that progress and the loading title; for example, 40 fills 40 of 100.
			if(value >= 100){
				if(determinateProgressBar != null) {
					determinateProgressBar.setVisibility(View.GONE);
				}

				setActionBarTitleWithId(this.currentActionBarTitle);
	
			} else {
				if(determinateProgressBar != null) {
					determinateProgressBar.setVisibility(View.VISIBLE);
					determinateProgressBar.setProgress(value);
				}
		
				setActionBarTitleWithId(getString(R.string.webview_loading));
			}
		}
	}
	
	/**
	 * Replaces the view with the id {@code R.id.fragment_container} with the passed in
	 * {@code ItsOnFragment}.
	 *
	 * @param fragment the {@link ItsOnFragment} which will replace the existing {@code
	 *                 Fragment} in the {@code ItsOnActivity}
	 */
	public void setMainFragment(ItsOnFragment fragment) {
		final View fragmentContainer = findViewById(R.id.fragment_container);
		// Needs a FrameLayout with the id fragment_container in the layout; otherwise the call
		// only logs a warning.
		if (!(fragmentContainer instanceof FrameLayout)) {
			LOG.warn("Adding fragment to fragment_container failed " +
					"since it is either absent in the layout or " +
					"it is not of type FrameLayout");
			return;
		}
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, fragment);
		// Each replacement goes on the back stack under the fragment's class name. This fires
		// onBackStackChanged, which shows the up arrow.
		fragmentTransaction.addToBackStack(fragment.getClass().getName());
		fragmentTransaction.commit();
	}

	public static boolean controlModeUserNotified() {
		return controlModeUserNotified;
	}

	public static void setControlModeNotifyUser(boolean cmUserNotified) {
		controlModeUserNotified = cmUserNotified;
	}
	
	/**
	 * True only while a control-mode notification is needed and the user has not yet acknowledged
	 * it.
	 */
	public static boolean needControlModeNotification() {
		return needControlModeUserNotification && !controlModeUserNotified;
	}
	
	public static boolean isNeedControlModeUserNotification() {
		return needControlModeUserNotification;
	}
	
	public static void setNeedControlModeUserNotification(boolean needNotification) {
		needControlModeUserNotification = needNotification;
	}

	/**
	 * Routes session changes and push-service status to their handlers. subscribeToUIEvents
	 * subscribes and unsubscribes it along with the others.
	 */
	ItsOnEventSubscriberUI eventSubscriberUI = new ItsOnEventSubscriberUI(this) {
        @Override
		public void onEventUI(Event event) {
			if(event instanceof AccountSessionChangeEvent) {
				handleAccountSessionChangeEvent();
			} else if(event instanceof PushServiceStatusEvent) {
				handlePushServiceStatusEvent((PushServiceStatusEvent)event);
			}
		}
	};
	
	public boolean hasProgressSpinnerOverlay() {
		return progressSpinnerOverlayView != null;
	}

	public void showProgressSpinnerOverlay() {
		if (progressSpinnerOverlayView != null) {
			progressSpinnerOverlayView.setVisibility(View.VISIBLE);
		}
	}
	
	public void dismissProgressSpinnerOverlay() {
		if (progressSpinnerOverlayView != null) {
			progressSpinnerOverlayView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Every setContentView overload looks up the overlay and the suspension header. These
		// views must be in the layout set here for the helper methods to find them.
		super.setContentView(layoutResID);
		progressSpinnerOverlayView = findViewById(R.id.progress_spinner_overlay);
		initSuspensionView();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		progressSpinnerOverlayView = findViewById(R.id.progress_spinner_overlay);
		initSuspensionView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		progressSpinnerOverlayView = findViewById(R.id.progress_spinner_overlay);
		initSuspensionView();
	}
	
    protected WarningHeaderView suspendedView;

    protected List<String> suspendedSubcriberIds=new ArrayList<>();
    
    /**
     * Check setting and determine whether to show suspension warning view
     */
    private void initSuspensionView() {
    	// The resource decides whether the header may appear at all. Either way the header starts
    	// hidden, and updateWarningHeader shows it later if needed.
    	enableSuspensionWarning = getResources().getBoolean(R.bool.enable_suspension_warning);
    	suspendedView = (WarningHeaderView) findViewById(R.id.suspension_warnning_view);
		if (enableSuspensionWarning && suspendedView != null) {
	        suspendedView.setVisibility(View.GONE);
	        suspendedView.setEnabled(true);
	        
	        initSuspensionParams();
		} else if (suspendedView != null) {
			suspendedView.setVisibility(View.GONE);
		}

	}
	
    /**
	 * Get the value of suspended subscribers through local provider and parse the list of suspended subscribers
	 */
	public void initSuspensionParams() {
		// Rebuilt from scratch on each call from the cached subscriber list. A null cache leaves
		// the list empty.
		if (suspendedSubcriberIds!=null) {
			suspendedSubcriberIds.clear();
		}
		List<ClientSubscriberNetworkId> subscribersCache = accountServiceProvider.getAccountSubscribersCache();
		if (subscribersCache != null) {
			for (ClientSubscriberNetworkId sub : subscribersCache) {
				if (sub.isSuspended()) {
					suspendedSubcriberIds.add(sub.getId());
				}
			}
		}
	}

	private void registerForceCloseEvent() {
		// Listens for both the force-close and the close-help actions. sendBroadcastForceClose
		// uses the first to finish each activity that registered this way.
		IntentFilter closeFilter = new IntentFilter();
		closeFilter.addAction("com.brametor.android.FORCE_CLOSE_ACTION");
		closeFilter.addAction("CLOSE_HELP");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			registerReceiver(closeReceiver, closeFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(closeReceiver, closeFilter);
		}
	}
	
	/**
	 * The intent names no package or component, so any receiver registered for this action can
	 * receive it, including each open activity's CloseReceiver.
	 */
	protected void sendBroadcastForceClose() {
		Intent i = new Intent("com.brametor.android.FORCE_CLOSE_ACTION");
		this.sendBroadcast(i);
	}
	
	protected void updateWarningHeader() {
		initSuspensionParams();
		Intent restoreIntent = new Intent(this, ConfirmPurchaseActivity.class);
		// Without a header view nothing happens, and when the warning is disabled the header is
		// hidden. An account suspension takes priority over a suspension of this subscriber, and
		// sets restore type 0 with the account id instead of type 1 with the subscriber network
		// id.
		if (suspendedView != null) {
			if (!enableSuspensionWarning) {
				suspendedView.setVisibility(View.GONE);
			} else {
				boolean toShow = false;
				if (accountServiceProvider.isAccountSuspended()) {
					toShow = true;
					suspendedView.setStatus(R.string.suspension_warning_suspended_account);
					suspendedView.setButtonText(R.string.suspension_restore_account);
					suspendedView.setStatus(R.string.suspension_warning_suspended_account);
					suspendedView.setButtonText(R.string.suspension_restore_account);
					restoreIntent.putExtra("RESTORE_TYPE", 0);
					restoreIntent.putExtra("RESTORE_ID",
							initializationProvider.getAccountId());
				} else if (accountServiceProvider.isThisSubscriberSuspended()) {
					toShow = true;
					suspendedView.setStatus(getString(R.string.suspension_warning_suspended_this_subscriber));
					suspendedView.setButtonText(getString(R.string.suspension_restore_subscriber));
					restoreIntent.putExtra("RESTORE_TYPE", 1);
					restoreIntent.putExtra("RESTORE_ID",
							initializationProvider.getSubscriberNetworkId());
				}
				if (toShow) {
					suspendedView.setVisibility(View.VISIBLE);

					final Intent resumptionIntent = restoreIntent;
					// Tapping the header asks for sign-in first, then starts the restore screen
					// under request 1014, whose result onActivityResult handles.
					suspendedView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestAuthentication(new AuthHandler() {
								@Override
								public void onSuccess() {
									startActivityForResult(resumptionIntent, 1014);
								}

								@Override
								public void onFailure() {

								}
							}, ServiceConstants.AuthenticationRequestType.ACCOUNT_ACCESS);
						}
					});
					
					// The header's button forwards to the header's own click, so both start the
					// same restore flow.
					suspendedView.setButtonOnClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ItsOnActivity.this.suspendedView.performClick();
						}
					});
					
				} else {
					suspendedView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/*
     * Launch native shopping screen using sso authentication
     */
	public void launchNativeShoppingWithSso(View v) {
		startNativeShopping();
	}

	public void startNativeShopping() {
		// Empties the shared cart, then sets its language. An app language code containing sa or
		// ar selects Arabic; anything else, or a null locale, selects English.
		Cart.Companion.getShared().updateCart(new ArrayList<>());
		Locale referenceLocale = LocaleUtilities.getCurrentAppLocale(this);

		if(  referenceLocale != null &&
				( referenceLocale.getLanguage().contains("sa") ||
						referenceLocale.getLanguage().contains("ar")) ) {
			Cart.Companion.getShared().setLanguage(Language.Arabic);
		} else {
			Cart.Companion.getShared().setLanguage(Language.English);
		}


		Intent intent = new Intent(this, ShoppingActivity.class);

		SsoHelper.launchNativeShoppingWithAuthentication(this, intent);
	}

	public void startRaiseComplaint(View v) {
		// The locale segment of the address comes from the raise_complaint_locale string resource.
		String url = String.format(
				"https://www.carrier.example/%s/content/support-form-page",
				getString(R.string.raise_complaint_locale));
		LOG.debug("RAISE_COMPLAINT_URL {}", url);
		launchExternalUrl(url);
	}

	public void startVATCertificate(View v) {
		String url =
				String.format("https://carrier.example/%s/vatcertificate", getString(R.string.raise_complaint_locale));
		LOG.debug("VAT_CERTIFICATE {}", url);
		launchExternalUrl(url);
	}

	public void launchExternalUrlWithLanguage(View v) {
		// The view's tag must be a format string with a %s placeholder, which is filled with the
		// raise_complaint_locale string.
		String url =
				String.format(((String) v.getTag()), getString(R.string.raise_complaint_locale));
		launchExternalUrl(url);
	}

	/**
	 * Launch external browser WebView with the given url
	 */
	public void launchExternalUrl(View v) {
		launchExternalUrl((String)v.getTag());
	}

	/**
	 * The external-url helpers taking a View or a String end here, and LaunchAppUtils performs the
	 * launch.
	 */
	public void launchExternalUrl(String url) {
		LaunchAppUtils.safelyLaunchExternalUrl(this, url);
	}

	/**
	 * Launch external browser WebView with the given url using sso authentication
	 */
	public void launchUrlWithSso(View v) {
		launchUrlWithSso((String)v.getTag());
	}

	public void showErrorEarn100SAR(View v) {
		DialogUtilities.showOkDialog(this, R.string.error_earn_100_sar);
	}

	public void launchUrlWithSso(String url) {
		SsoHelper.launchUrl(this,url);
	}
	
	/**
	 * Launch external browser WebView with the given url
	 */
	public void launchUrlWithoutSso(View v) {
		SsoHelper.launchUrl(this,(String)v.getTag(), false);
	}

	/**
	 * Launch external browser WebView with the given url (For coupon codes)
	 */
	public void launchCouponUrlWithoutSso(View v) {
		SsoHelper.launchUrl(this,(String)v.getTag(), false,
				getString(R.string.retail_coupon_code));
	}

	/**
	 * Launch WebView with given coupon url and other coupon info
	 */
	public void launchCouponWebview(View v) {
		// The tag must be a String array holding brand, code and plan icon hash, in that order;
		// fewer than three entries throws.
		String[] couponInfo = (String[])v.getTag();
		Intent intent = new Intent(this, CouponCodeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(COUPON_BRAND, couponInfo[0]);
		intent.putExtra(COUPON_CODE, couponInfo[1]);
		intent.putExtra(PLAN_ICON_HASH, couponInfo[2]);
		startActivity(intent);
	}

	/**
	 * Launch WebView with given coupon url and other coupon info.
	 */
	public void launchCouponWebview(String[] couponInfo) {
		Intent intent = new Intent(this, CouponCodeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(COUPON_BRAND, couponInfo[0]);
		intent.putExtra(COUPON_CODE, couponInfo[1]);
		intent.putExtra(PLAN_ICON_HASH, couponInfo[2]);
		startActivity(intent);
	}

	/**
	 * Launch external browser WebView with the given url
	 */
	public void launchUrlWithSsoFromSystemConfigurationUsingBrowser(View v) {
		String url = getUrlWithSsoFromSystemConfig(v);
		
		SsoHelper.launchUrlWithBounceUrlAndAuthentication(this,url);
	}
	
	/**
	 * Launches the url from the system configuration using SSO authentication.
	 * The view's tag identifies the url in the system configuration.
	 */
	public void launchUrlWithSsoFromSystemConfiguration( View v) {
		String url = getUrlWithSsoFromSystemConfig(v);
		
		SsoHelper.launchUrlAndAuthentication(this,url);
	}

	/**
	 * Gets URL from the system configuration
	 * @param v View whose tag identifies the url in the system configuration
	 * @return the url with its variables replaced, or an empty url if there is no system configuration
	 */
	private String getUrlWithSsoFromSystemConfig(View v) {
		String systemConfigIdentifier = (String)v.getTag();
		// The view's tag is the key into the system configuration. Without a configuration the url
		// is empty before its variables are replaced.
		String url = 
				(initializationProvider.getSystemConfiguration() != null) ? initializationProvider.getSystemConfiguration().retrieveCarrierExt(systemConfigIdentifier) : "";
			    url = LocaleUtilities.replaceVariables(url,context);
		return url;
	}
	
	public void launchUrl(String url, boolean useSso, ParcelableReferrer referrer) {
		LOG.debug("launching {}", url);

		String deeplinkDomain = getResources().getString(R.string.deeplink_domain);
		//process deeplink
		if (Deeplink.isDeeplinkUrl(deeplinkDomain, url))
		{
			// Urls on the deep link domain are handed to resolveDeeplink as an in-app path, and
			// nothing else is launched.
			String path = Deeplink.extractDeeplinkPath(deeplinkDomain, url);
			deeplinkHelper.resolveDeeplink(this,  path, true, referrer, null);
			return;
		}

		// SSO applies only when the caller asks for it and the authentication mode is SSO.
		boolean requiredSso = useSso && ServiceData.AuthenticationMode.sso.equals(initializationProvider.getAuthenticationMode());

		// The enable_external_product_use_browser resource chooses the path. When it is off,
		// SsoHelper opens the url. When it is on, the bounce url with SSO is used, or a plain
		// ACTION_VIEW intent without it.
		if (!getResources().getBoolean(R.bool.enable_external_product_use_browser)) {
			SsoHelper.launchUrl(this, url, requiredSso);
		} else {
			if (requiredSso) {
				SsoHelper.launchUrlWithBounceUrlAndAuthentication(this,url );
			} else {
				try {

					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					LaunchAppUtils.safelyStartActivity(this, intent);

				} catch (ActivityNotFoundException nfe) {
					LOG.warn("Bad url = {} : {}",url, nfe.getMessage());
				}
			}
		}
	}

	public void launchDeeplink(View v) {
		String deeplink = (String)v.getTag();
		// A missing or empty tag shows a not-supported toast instead of resolving a deep link.
		if(deeplink == null || deeplink.isEmpty()) {
			Toast.makeText(this, "Not yet supported", Toast.LENGTH_SHORT).show();
			return;
		}
		
		deeplinkHelper.resolveDeeplink(this, deeplink, true, null, null);
	}
	
	/**
	 * Signs in and then starts the given activity
	 */
	public void doSignInToLaunchActivity(final Intent i) {
		doSignIn(new ItsOnActivity.AuthHandler() {
			@Override
			public void onSuccess() {
				startActivity(i);
			}
			@Override
			public void onFailure() {								
			}
		});
	}

	public void doSignOut() {

		// Sign-out needs confirmation, and only the sign-out button calls logout. Its callbacks do
		// nothing, so any feedback comes from signedInOutEvent while the activity is resumed.
		DialogUtilities.createTwoButtonsDialog(ItsOnActivity.this, 
				R.string.signout_confimation, R.string.signout_confimation_detail,
				R.string.generic_cancel, new DialogInterface.OnClickListener() { 
			@Override 
			public void onClick(DialogInterface dialog, int which) { 
			} 
		}, R.string.generic_signout, new DialogInterface.OnClickListener() { 
			@Override 
			public void onClick(DialogInterface dialog, int which) { 
				ContextSingleton.getContext().getAccountServiceProvider().logout(new ProviderCallbackHandlerUI<ClientResponse>(ItsOnActivity.this) 
				{
					@Override
					public void onFailureUI(ClientError clientError)
					{
					}

					@Override
					public void onSuccessUI(ClientResponse t)
					{
					}
				});
			} 
		}).show();
	}

	public void doSignOut(View view) {
		doSignOut();
	}
	
	/**
	 * Creates and show permission error dialog using UIErrorHelper
	 */
	public void showPermissionsError(ParcelableError.Type type) {
		UIErrorHelper.showError(this, new ParcelableError(type, null, null ));
	}
	
	/**
	 * Creates and show permission error dialog using UIErrorHelper
	 */
	public void showPermissionsError(ParcelableError.Type type, Class<?> permsActivity) {
		// Puts permsActivity's class name into the error along with the type.
		UIErrorHelper.showError(this, new ParcelableError(type, permsActivity.getName(), null ));
	}
}

/*
 * Abstract base for fragments whose host activity supplies a progress handler and a service
 * connector, tying lifecycle callbacks to shared account, usage and initialization providers.
 * onAttach takes either the regular or the webview getter from the host, and onCreate reads the
 * suspension flags from boolean resources. onResume checks permission, showing a sign-in overlay
 * when needed, re-applies the locale and subscribes one event subscriber that calls update();
 * onPause removes those subscriptions and stops the refresh spinner. It also drives a suspension
 * warning banner with restore, top-up or renew actions, starts ConfirmPurchaseActivity under
 * request code 1014, and reloads customer and subscriber data when that activity returns OK.
 */
package com.brametor.android.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvelia.op.api.schema.Customer;
import com.brametor.android.api.ServiceConstants;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.catalog.ConfirmPurchaseActivity;
import com.brametor.android.core.ui.sso.SsoHelper;
import com.brametor.android.core.ui.views.WarningHeaderView;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.UpdateUIEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.op.auth.AccountSessionChangeEvent;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.AccountUsageProvider;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Subclasses get pull-to-refresh by putting a SwipeRefreshLayout with id swiperefresh in their
 * layout. Their root view must be a ViewGroup other than a ScrollView, because the sign-in overlay
 * is added to it and onViewCreated rejects a ScrollView root.
 */
public abstract class ItsOnFragment extends FixedFragment {
    
    private static final Logger LOG = LoggerFactory.getLogger(ItsOnFragment.class);

    /**
     * Set in onAttach when the host implements ItsOnFragmentGetter. After a successful attach
     * exactly one of getter and webviewGetter is non-null, and getConnector relies on that.
     */
    private ItsOnFragmentGetter getter;

    /**
     * Assigned in onCreate from the instance for the application context; setAppSelector can
     * replace it.
     */
    protected AppSelector appSelector;

    private ItsOnWebviewFragmentGetter webviewGetter;

    /**
     * Set only when the host is an ItsOnWebviewFragmentGetter and not an ItsOnFragmentGetter;
     * otherwise it stays null.
     */
    protected ItsOnWebviewFragmentHandler webviewHandler;
    
    /**
     * While this is null, onResume and session change events skip the permission check, so no
     * sign-in overlay is shown.
     */
    protected PermissionHandler permissionHandler;

    /**
     * Progress handler taken from a regular host; it stays null for webview hosts.
     */
    protected ItsOnFragmentHandler handler;

    /**
     * The context passed to onAttach, used later to inflate the sign-in layout and to substitute
     * variables in configured URLs.
     */
    protected Context context;
    
    /**
     * Looked up in onViewCreated. Every refresh helper below does nothing while it is null, so a
     * layout without the id has no pull-to-refresh.
     */
    private SwipeRefreshLayout swipeRefresh;

    /**
     * These defaults apply only until onCreate overwrites all three from boolean resources.
     */
    protected boolean enableSuspensionWarning = true;
    protected boolean enableSubscriptionSuspensionWarning = true;
    protected boolean enableAutoResumptionOfSuspendedSubscription = true;

    /**
     * Filled by initSuspensionParams with the ids of suspended subscribers. Entries are only
     * appended, so every call adds to what earlier calls stored.
     */
    protected List<String> suspendedSubcriberIds = new ArrayList<>();

    /**
     * Banner managed by checkSuspension. A subclass must assign it; while it is null,
     * checkSuspension does nothing.
     */
    protected WarningHeaderView suspendedView;

    /**
     * Contract for a regular host activity; onAttach casts the context to this type first.
     */
    public interface ItsOnFragmentGetter {
        
        ItsOnFragmentHandler getProgressHandler();

        ServiceConnector getServiceConnector();
    }
    
    /**
     * isPermitted decides whether the sign-in overlay is shown on resume and after a session
     * change. getNotPermittedView is called only when the root view has no sign_in_container yet.
     */
    public interface PermissionHandler {

        boolean isPermitted();
        
        View getNotPermittedView();

        void onSignedIn();
    }

    public interface ItsOnFragmentHandler {

        void onStartStopProgress(boolean isStart);
    }
    
    public interface ItsOnProgressFragmentHandler extends ItsOnFragmentHandler {

        boolean isShowingProgressBar();
    }
    
    public interface ItsOnWebviewFragmentHandler {
        
        void onWebViewProgressChanged(int newProgress);
    }
    
    /**
     * Alternative host contract, checked only when the host is not an ItsOnFragmentGetter.
     */
    public interface ItsOnWebviewFragmentGetter {

        ItsOnWebviewFragmentHandler getProgressHandler();

        ServiceConnector getServiceConnector();
    }

    public interface RetryListener {

        void onRetry();
    }

    public interface RetryListenerProvider {

        RetryListener getRetryListener();
    }

    /**
     * These references are read from ContextSingleton when the fragment object is constructed, so
     * the singleton must be ready before any subclass is instantiated.
     */
    public InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();
    public AccountServiceProvider accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
    public AccountUsageProvider accountUsageProvider = ContextSingleton.getContext().getAccountUsageProvider();
    /**
     * Holds the result of the last sign_in_container lookup and is reassigned on every
     * showHideSignInPage call.
     */
    private View signInView = null;
    
    /**
     * Resolves the host's getter and progress handler. A host that implements neither interface
     * fails at once with ClassCastException. A host that implements both is treated as a regular
     * host, because that check comes first.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
        if (activity instanceof ItsOnFragmentGetter) {
            getter = (ItsOnFragmentGetter) activity;
            handler = getter.getProgressHandler();
        } else if (activity instanceof ItsOnWebviewFragmentGetter) {
            webviewGetter = (ItsOnWebviewFragmentGetter) activity;
            webviewHandler = webviewGetter.getProgressHandler();
        } else {
            throw new ClassCastException(activity.toString() + " must implement " +
                    "ItsOnFragmentGetter or ItsOnWebviewFragmentGetter" );
        }
    }

    /**
     * The three suspension flags are read here, so checkSuspension sees the configured values only
     * once onCreate has run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAppSelector(AppSelector.getInstance(getActivity().getApplicationContext()));

        Resources resources = getResources();
        enableSuspensionWarning = resources.getBoolean(R.bool.enable_suspension_warning);
        enableSubscriptionSuspensionWarning = resources.getBoolean(R.bool.enable_subscription_suspension_warning);
        enableAutoResumptionOfSuspendedSubscription = resources.getBoolean(R.bool.enable_auto_resumption_of_suspended_subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stops any running refresh animation and clears its drawing cache. It then removes the two
     * subscriptions added in onResume, so update() is not triggered while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        onFinishRefreshing(true);
        accountServiceProvider.unsubscribe(UpdateUIEvent.class, uiUpdateEvent);
        initializationProvider.unsubscribe(AccountSessionChangeEvent.class, uiUpdateEvent);
    }

    /**
     * Empty hook that subclasses may override to load their content.
     */
    public void getData() {
    }

    protected void onFinishRefreshing() {
        onFinishRefreshing(false);
    }
    /**
     * Passing true also drops the drawing cache and clears the animation, as onPause does; the
     * no-argument overload only hides the spinner.
     */
    protected void onFinishRefreshing(boolean isCleanAnimation) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            if (isCleanAnimation) {
                swipeRefresh.destroyDrawingCache();
                swipeRefresh.clearAnimation();
            }
        }
    }
    protected void setEnableRefreshing(boolean enableRefreshing) {
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(enableRefreshing);
        }
    }
    /**
     * Returns false when the layout has no swipe-refresh view.
     */
    protected boolean isRefreshing() {
        if (swipeRefresh != null) {
            return swipeRefresh.isRefreshing();
        } else {
            return false;
        }
    }
    protected void setRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
    }
    
    /**
     * The default is no listener. Subclasses override this to react to the pull gesture, and the
     * result is installed once per view creation in onViewCreated.
     */
    protected SwipeRefreshLayout.OnRefreshListener getPullToRefreshListener() {
        return null;
    }

    /**
     * The swipe-refresh lookup happens here, so the refresh helpers do nothing until the view
     * exists. A ScrollView root is rejected with IllegalStateException each time the view is
     * created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefresh = (SwipeRefreshLayout) getView().findViewById(R.id.swiperefresh);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(getPullToRefreshListener());
        }

        if (getView() != null ) {
            if (getView() instanceof ScrollView) {
                throw new IllegalStateException("Root view of " + this.getClass().getSimpleName() + " being an ItsOnFragment cannot be ScrollView");
            }
        }

    }

    /**
     * The permission check runs before super.onResume, so the overlay is already in place when
     * resuming completes. The two subscriptions added afterwards match the two removed in onPause.
     */
    @Override
    public void onResume() {

        // If not signed in. show SignIn page
        checkIfPermitted();
        super.onResume();
        
        // The app's language selection (none: the default) is re-applied on every resume before event subscriptions start.
        LocaleUtilities.setLocale(getActivity(), LocaleUtilities.getAppLanguageSelection(getActivity()), false);
        accountServiceProvider.subscribe(UpdateUIEvent.class, uiUpdateEvent);
        initializationProvider.subscribe(AccountSessionChangeEvent.class, uiUpdateEvent);

    }

    /**
     * Prefers the fragment arguments. When none were set, it copies the host intent's extras into
     * a new Bundle, so the result is a separate object from the intent's extras. It returns null
     * when there are no arguments and no activity, and an empty Bundle when the intent has no
     * extras.
     */
    public Bundle getBundle() {
        Bundle b = getArguments();
        if (b == null && getActivity()!=null) {
            b = new Bundle();
            if (getActivity().getIntent().getExtras()!=null)
                b.putAll(getActivity().getIntent().getExtras());
        }
        return b;
    }

    /**
     * Does nothing without a permission handler. Otherwise it shows the overlay when access is not
     * permitted and hides it when it is.
     */
    private void checkIfPermitted() {

        if (permissionHandler != null) {
            boolean isNotPermitted = !permissionHandler.isPermitted();
            showHideSignInPage(isNotPermitted);
        }
    }

    /**
     * Must be called before onResume for that resume to apply it, since the check runs only there
     * and on session change events.
     */
    public void setPermissionProtection(PermissionHandler handler) {
        permissionHandler = handler;
    }

    /**
     * Called by the event subscriber and after a restore completes; subclasses refresh their views
     * here.
     */
    public abstract void update();

    /**
     * Reuses a sign_in_container already present in the root. Otherwise it asks the permission
     * handler for a view, sizes it to fill the parent and inserts it at index 0, and bringToFront
     * then moves it above the other children. Hiding only sets GONE, so the view stays attached
     * for the next show.
     */
    private void showHideSignInPage(boolean show) {
        ViewGroup view = (ViewGroup) getView();
        signInView = view.findViewById(R.id.sign_in_container);

        LOG.debug("Sign in view is {}, show is {}", signInView, show);
        if (show) {
            if (signInView == null) {
                signInView = permissionHandler.getNotPermittedView();
                signInView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view.addView(signInView, 0);
            } else {
                signInView.setVisibility(View.VISIBLE);
            }

            signInView.bringToFront();
            view.requestLayout();
        } else if (signInView != null) {

            signInView.setVisibility(View.GONE);
            view.requestLayout();
        }
    }

    /**
     * Same as the three-argument form with no callback, so a successful sign-in falls through to
     * the handler's own onSignedIn.
     */
    public PermissionHandler getDefaultSigninRequirePermissionHandler(final int signInTitleResId, final boolean checkSingleSub) {
        return getDefaultSigninRequirePermissionHandler(signInTitleResId, checkSingleSub, null);
    }

    /**
     * Access is permitted when no credentials are established, when checkSingleSub is true and the
     * account has a single subscriber, or when the user is signed in. For example, with
     * credentials established, a multi-subscriber account and no sign-in, isPermitted returns
     * false and the overlay is shown.
     */
    public PermissionHandler getDefaultSigninRequirePermissionHandler(final int signInTitleResId, final boolean checkSingleSub, final Runnable onSignedInRunnable) {

        PermissionHandler signInHandler = new PermissionHandler() {
            @Override
            public boolean isPermitted() {
                return !ContextSingleton.getContext().getAccountServiceProvider().hasCredentialsEstablished() ||
                        (checkSingleSub && ContextSingleton.getContext().getAccountServiceProvider().isSingleSubscriberAccount()) ||
                        ContextSingleton.getContext().getAccountServiceProvider().isSignedIn();
            }

            @Override
            public View getNotPermittedView() {
                // The layout is inflated without a parent; showHideSignInPage sets the
                // MATCH_PARENT layout params before adding it.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View signInContainerView = inflater.inflate(R.layout.sign_in_layout, null);

                TextView titleView = (TextView) signInContainerView.findViewById(R.id.sign_in_title);
                titleView.setText(signInTitleResId);

                View signinBtn = signInContainerView.findViewById(R.id.sign_in_button);
                signinBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button goes through requestAuthentication, which calls onSuccess at
                        // once when already signed in. A supplied runnable replaces the call to
                        // onSignedIn.
                        requestAuthentication(new ItsOnActivity.AuthHandler() {
                            @Override
                            public void onSuccess() {
                                if (onSignedInRunnable != null) {
                                    onSignedInRunnable.run();
                                } else {
                                    onSignedIn();
                                }
                            }

                            @Override
                            public void onFailure() {
                            }
                        }, ServiceConstants.AuthenticationRequestType.ACCOUNT_ACCESS);
                    }
                });

                return signInContainerView;
            }

            // Empty here, so without a runnable a successful sign-in triggers nothing further from
            // this handler.
            @Override
            public void onSignedIn() {}
        };

        return signInHandler;
    }

    /**
     * When already signed in, this calls onSuccess directly. Otherwise the host, which must be an
     * ItsOnActivity for the cast, runs its sign-in flow with the handler.
     */
    protected void requestAuthentication(final ItsOnActivity.AuthHandler authHandler, ServiceConstants.AuthenticationRequestType requestType) {

        if (accountServiceProvider.isSignedIn()) {
            authHandler.onSuccess();
        } else {
            LOG.debug("requesting authentication");
            ((ItsOnActivity) getActivity()).doSignIn(authHandler);
        }
    }


    protected void setSignInAuthHandler(ItsOnActivity.AuthHandler handler) {
        ((ItsOnActivity)getActivity()).setSignInAuthHandler(handler);
    }

    /**
     * Delegates with forceFullLogout set to false.
     */
    protected void doSignIn(final ItsOnActivity.AuthHandler authHandler, final String title, final Boolean anonymous) {
        doSignIn(authHandler, title, anonymous, false);
    }

    protected void doSignIn(final ItsOnActivity.AuthHandler authHandler, final String title, final Boolean anonymous, boolean forceFullLogout) {
        ((ItsOnActivity)getActivity()).doSignIn(authHandler, title, anonymous, forceFullLogout);
    }

    /**
     * Returns the connector of whichever getter onAttach stored, so it relies on onAttach having
     * run.
     */
    public synchronized ServiceConnector getConnector() {
        if (getter != null) {
            return getter.getServiceConnector();
        } else {
            return webviewGetter.getServiceConnector();
        }
    }

    public void setAppSelector(AppSelector appSelector) {
        this.appSelector = appSelector;
    }

    public synchronized AppSelector getAppSelector() {
        return appSelector;
    }
    
    /**
     * The fragment counts as alive when the host activity is neither finishing nor destroyed, and
     * the fragment is added and not detached.
     */
    @Override
    protected boolean isAlive() {
        return isActivityAlive() && !isDetached() && isAdded();
    }

    @Override
    protected boolean isActivityAlive() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Chooses one banner by priority: a suspended account first, then this subscriber, then any
     * suspended subscription. For that last case, enableAutoResumptionOfSuspendedSubscription
     * picks the action: a top-up deeplink when true, renewal otherwise. For example, with no
     * account or subscriber suspension, one suspended subscription and auto-resumption on, the
     * top-up text and deeplink are shown. With no suspension at all, the banner is hidden.
     */
    protected void checkSuspension() {
        if (suspendedView != null) {
            // Either flag turns on all three cases below; the flags are not checked separately per
            // case.
            if (enableSuspensionWarning || enableSubscriptionSuspensionWarning) {
                int visibility = View.GONE;

                if (accountServiceProvider.isAccountSuspended()) {
                    suspendedView.setStatus(getString(R.string.suspension_warning_suspended_account));
                    suspendedView.setButtonText(getString(R.string.suspension_restore_account));
                    suspendedView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRestoreSuspendedAccount();
                        }
                    });
                    visibility = View.VISIBLE;
                } else if (accountServiceProvider.isThisSubscriberSuspended()) {
                    suspendedView.setStatus(getString(R.string.suspension_warning_suspended_this_subscriber));
                    suspendedView.setButtonText(getString(R.string.suspension_restore_subscriber));
                    suspendedView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRestoreSuspendedSubscriber();
                        }
                    });
                    visibility = View.VISIBLE;
                } else if (accountUsageProvider.isAnySubscriptionsSuspended()) {
                    if (enableAutoResumptionOfSuspendedSubscription) {
                        // The top-up and renew cases pass resource ids, while the cases above pass
                        // resolved strings.
                        suspendedView.setStatus(R.string.suspension_warning_auto_resume_suspended_subscriptions_by_topping_up);
                        suspendedView.setButtonText(R.string.suspension_auto_resume_suspended_subscriptions_by_topping_up);

                        // Suspension triggers deeplink to top-up
                        suspendedView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ContextSingleton.getDeeplinkHelper().resolveDeeplink(getActivity(), getString(R.string.deeplink_billing_topup), true, null, null);
                            }
                        });
                    } else {
                        suspendedView.setStatus(R.string.suspension_warning_renew_suspended_subscriptions);
                        suspendedView.setButtonText(R.string.suspension_renew_suspended_subscriptions);

                        // Suspension triggers repurchase of subscriptions
                        suspendedView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onRenewSuspendedSubscriptions();
                            }
                        });
                    }

                    visibility = View.VISIBLE;
                }

                // The banner's button forwards to performClick, so tapping the button runs the
                // same click listener chosen above.
                if (visibility == View.VISIBLE) {
                    suspendedView.setVisibility(View.VISIBLE);
                    suspendedView.setEnabled(true);
                    suspendedView.setButtonOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View n) {
                            suspendedView.performClick();
                        }
                    });
                } else {
                    suspendedView.setVisibility(View.GONE);
                }
            } else {
                suspendedView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires authentication first. On success it opens ConfirmPurchaseActivity with restore type
     * 0 and the account id, under request code 1014, which onActivityResult matches.
     */
    private void onRestoreSuspendedAccount() {
        requestAuthentication(new ItsOnActivity.AuthHandler() {
            @Override
            public void onSuccess() {
                Intent i = new Intent(getActivity(), ConfirmPurchaseActivity.class);
                i.putExtra("RESTORE_TYPE", 0);
                i.putExtra("RESTORE_ID", ContextSingleton.getContext().getInitializationProvider().getAccountId());
                startActivityForResult(i, 1014);
            }

            @Override
            public void onFailure() {
            }
        }, ServiceConstants.AuthenticationRequestType.ACCOUNT_ACCESS);
    }

    /**
     * Same flow as the account restore, but with restore type 1 and the subscriber network id.
     */
    private void onRestoreSuspendedSubscriber() {
        requestAuthentication(new ItsOnActivity.AuthHandler() {
            @Override
            public void onSuccess() {
                Intent i = new Intent(getActivity(), ConfirmPurchaseActivity.class);
                i.putExtra("RESTORE_TYPE", 1);
                i.putExtra("RESTORE_ID", ContextSingleton.getContext().getInitializationProvider().getSubscriberNetworkId());
                startActivityForResult(i, 1014);
            }

            @Override
            public void onFailure() {

            }
        }, ServiceConstants.AuthenticationRequestType.ACCOUNT_ACCESS);
    }

    /**
     * Unlike the two restore paths, this launches without an authentication step and passes only
     * restore type 2.
     */
    private void onRenewSuspendedSubscriptions() {
        Intent i = new Intent(getActivity(), ConfirmPurchaseActivity.class);
        i.putExtra("RESTORE_TYPE", 2);
        startActivityForResult(i, 1014);
    }

    /**
     * Only OK results for request 1014 are handled, and the restore type is then read from data,
     * defaulting to -1. A reload happens for restore type 0 or whenever the account has a single
     * subscriber. So a type 1 restore on a multi-subscriber account reloads nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                 /* After an account restore, or a restore in single subscriber mode, refresh the
                    customer info and account subscribers and update the UI.
                */

        if (requestCode == 1014) {
            if (resultCode == Activity.RESULT_OK) {
                // Check if intent has restore info
                int restoreType = data.getIntExtra("RESTORE_TYPE", -1);
                if (restoreType == 0 ||
                        accountServiceProvider.isSingleSubscriberAccount()) {

                    // Customer info is fetched first, with true as the last argument, and then the
                    // subscriber list. update() runs after the subscriber fetch whether it
                    // succeeds or fails, while a failed customer fetch leaves the UI unchanged.
                    accountServiceProvider.getCustomerInfo(new ProviderCallbackHandlerUI<Customer>(this) {
                        @Override
                        public void onSuccessUI(Customer customer) {
                            accountServiceProvider.getAccountSubscribers(new ProviderCallbackHandlerUI<List<ClientSubscriberNetworkId>>(ItsOnFragment.this) {
                                @Override
                                public void onSuccessUI(List<ClientSubscriberNetworkId> clientSubscriberNetworkIds) {
                                    // Get the account cache now that purchase has been confirmed
                                    if (getActivity() instanceof ItsOnActivity) {
                                        ((ItsOnActivity) getActivity()).initSuspensionParams();
                                    }

                                    update();
                                }

                                @Override
                                public void onFailureUI(ClientError clientError) {
                                    update();
                                }
                            });
                        }

                        @Override
                        public void onFailureUI(ClientError clientError) {

                        }
                    }, true);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both title overloads require the host to be an ItsOnActivity.
     */
    public void setActionBarTitle(int title) {
        ((ItsOnActivity) getActivity()).setActionBarTitle(title);
    }

    public void setActionBarTitle(String title) {
        ((ItsOnActivity) getActivity()).setActionBarTitle(title);
    }

    /**
     * Reads the cached subscriber list. A null cache leaves the id list unchanged, and calling
     * this again appends the same ids again.
     */
    public void initSuspensionParams() {
        List<ClientSubscriberNetworkId> subscribers = accountServiceProvider.getAccountSubscribersCache();
        if (subscribers != null) {
            for (ClientSubscriberNetworkId subscriber : subscribers) {
                if (subscriber.isSuspended()) {
                    suspendedSubcriberIds.add(subscriber.getId());
                }
            }
        }
    }

    /**
     * The view's tag must hold the URL string; the URL is opened through an ACTION_VIEW intent.
     */
    public void launchExternalUrl(View v) {
        String url = (String) v.getTag();
        launchExternalUrl(url);
    }

    public void launchExternalUrl(String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        getActivity().startActivity(intent);
    }

    public void launchUrlWithSso(View v)
    {
        String url = (String)v.getTag();
        launchUrlWithSso(url);
    }

    public void launchUrlWithSso(String url)
    {
        SsoHelper.launchUrl(getActivity(),  url);
    }

    /**
     * Passes false as the third argument to SsoHelper, unlike launchUrlWithSso(String).
     */
    public void launchUrlWithoutSso(View v) {
        String url = (String)v.getTag();
        SsoHelper.launchUrl(getActivity(),  url, false);
    }

    /**
     * Here the tag is a key into the system configuration, not a URL. The resolved URL goes to the
     * bounce-and-authentication launcher, which requires an ItsOnActivity host.
     */
    public void launchUrlWithSsoFromSystemConfigurationUsingBrowser(View v)
    {
        String url = getUrlWithSsoFromSystemConfig(v);

        ItsOnActivity activity = (ItsOnActivity) getActivity();
        SsoHelper.launchUrlWithBounceUrlAndAuthentication(activity, url);
    }

    public void launchUrlWithSsoFromSystemConfiguration(View v)
    {

        String url = getUrlWithSsoFromSystemConfig(v);
                   SsoHelper.launchUrl(getActivity(),  url);
    }

    /**
     * Looks up the view's tag with retrieveCarrierExt and falls back to an empty string when no
     * system configuration is loaded. It then substitutes variables using the attached context.
     */
    private String getUrlWithSsoFromSystemConfig(View v)
    {
        String tag = (String)v.getTag();

        String url = initializationProvider.getSystemConfiguration() != null ? initializationProvider.getSystemConfiguration().retrieveCarrierExt(tag) : "";

        return LocaleUtilities.replaceVariables(url, context);
    }

    /**
     * Launches the deeplink given as the tag of the view through the hosting ItsOnActivity.
     */
    public void launchDeeplink(View v) {
        // Does nothing when the host is not an ItsOnActivity.
        if (getActivity() instanceof ItsOnActivity) {
            ((ItsOnActivity) getActivity()).launchDeeplink(v);
        }
    }

    // Event handler that updates the UI when the service or the account session changes
    private  ItsOnEventSubscriberUI uiUpdateEvent = new ItsOnEventSubscriberUI(this) {

        // An UpdateUIEvent refreshes suspension data on an ItsOnActivity host and then calls
        // update(); on any other host it is ignored. A session change re-runs the permission
        // check, so the sign-in overlay follows the sign-in state, and then calls update().
        @Override
        public void onEventUI(Event e) {

            if (e instanceof UpdateUIEvent && getActivity() instanceof ItsOnActivity) {
                ((ItsOnActivity) getActivity()).initSuspensionParams();
                ItsOnFragment.this.update();
            } else if (e instanceof AccountSessionChangeEvent) {
                ItsOnFragment.this.checkIfPermitted();
                ItsOnFragment.this.update();
            }
        }
    };
}

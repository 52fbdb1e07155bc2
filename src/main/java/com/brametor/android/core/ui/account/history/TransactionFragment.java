/*
 * Shows billing transaction history in a WebView that loads the localized account_history.html
 * page and talks to it through a JavaScript bridge registered as "Android". The bridge reports
 * start, success and failure of loading through transactionLoadingCallbackHandler, which tracks
 * isLoading and toggles the progress and timed-out views on the UI thread. onCreateView inflates
 * the views, onResume sets up the WebView and subscribes to balance refresh events, and onPause
 * unsubscribes. Pull-to-refresh asks the account service for a new balance, and refreshing ends
 * when a matching RefreshAccountBalanceEvent arrives.
 */
package com.brametor.android.core.ui.account.history;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.invoices.JavascriptCallbackAndroid;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.NoticesHelper;
import com.brametor.android.core.util.UserAgentHelper;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.account.RefreshAccountBalanceEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.op.ItsOnEventSubscriber;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class TransactionFragment extends ItsOnFragment {
	/**
	 * Argument key for the b-wallet flag; newInstance writes it, and onCreate and setupWebView
	 * read it back.
	 */
	private static final String ARG_B_WALLET = "ARG_SHOW_CURRENT_BALANCE_IF_SINGLE_SUB";
	private static final Logger LOG = LoggerFactory.getLogger(TransactionFragment.class);

	private JavascriptCallbackAndroid javascriptCallbackAndroid;
	private ViewGroup root;

	private View progressContainer;
	private View progressSpinner;
    private LinearLayout networkTimedOutView;
    private Button retryBtn;

	/**
	 * Balance header looked up in onAttach(Context); its visibility decides whether
	 * pull-to-refresh is enabled.
	 */
	private View accountCurrentBalanceView;
	private boolean showPlanHistoryInMoreMenu;
    protected boolean isBWallet = false;
	private boolean isLoading = false; // True while the page is loading in the background.

	/**
	 * Each view change is posted with runOnUiThread, and the whole callback is skipped when
	 * isAlive() is false, so callbacks that arrive after the fragment is gone do nothing.
	 */
	private JavascriptCallbackAndroid.TransactionLoadingCallbackHandler transactionLoadingCallbackHandler = new JavascriptCallbackAndroid.TransactionLoadingCallbackHandler() {
		@Override
		public void onTransactionLoadingFailure() {
			if(isAlive()) {
				isLoading = false;
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Failure swaps the spinner for the timed-out view with its retry button,
						// while the progress container stays visible.
						networkTimedOutView.setVisibility(View.VISIBLE);
						progressSpinner.setVisibility(View.GONE);
					}
				});
			}
		}

		@Override
		public void onTransactionStartLoading() {
			if(isAlive()) {
				isLoading = true;
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressContainer.setVisibility(View.VISIBLE);
						networkTimedOutView.setVisibility(View.GONE);
						progressSpinner.setVisibility(View.VISIBLE);
					}
				});
			}
		}

		@Override
		public void onTransactionLoadingSuccess() {
			if(isAlive()) {
				// Clearing isLoading lets the next setupWebView call load the page again.
				isLoading = false;
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressContainer.setVisibility(View.GONE);
					}
				});
			}
		}
	};

	/**
	 * Stores the flag under the b-wallet key; a fragment built with the plain constructor has no
	 * arguments and keeps isBWallet false.
	 */
	public static TransactionFragment newInstance(boolean showCurrentBalanceIfSingleSub) {
		TransactionFragment fragment = new TransactionFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(ARG_B_WALLET, showCurrentBalanceIfSingleSub);
		fragment.setArguments(bundle);
		return fragment;
	}

	private ItsOnEventSubscriber balanceRefreshEvent = new ItsOnEventSubscriberUI(this) {
		@Override
		public void onEventUI(Event e) {
			if (e instanceof RefreshAccountBalanceEvent) {
				RefreshAccountBalanceEvent event = (RefreshAccountBalanceEvent) e;
				// The condition equals "not (cached and successful)": a live success or any
				// failure ends refreshing, while a successful cached result is ignored, e.g.
				// fromCached=true with success=true skips onFinishRefreshing.
				if ((!event.isFromCached() && event.isSuccess()) || !event.isSuccess()) {
					onFinishRefreshing();
				}
			}
		}

	};

	/**
	 * Returns null before onCreateView has set root; otherwise it looks up the WebView in root on
	 * each call.
	 */
	public WebView getWebView() {
		if(root != null) {
			return (WebView) root.findViewById(R.id.webview);
		}
		else {
			return null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		if (getArguments() != null) {
			isBWallet = getArguments().getBoolean(ARG_B_WALLET);
		}
		// The b-wallet flag picks which no-permission message the sign-in permission handler
		// shows.
		int resId = isBWallet ?
              R.string.dash_empty_no_permissions_billing_b_wallet_history :
                R.string.dash_empty_no_permissions_billing_history;
		setPermissionProtection(getDefaultSigninRequirePermissionHandler(resId, false));
    }


	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		// Without permission, the WebView is left untouched and no page is loaded.
		if (!permissionHandler.isPermitted()) {
			return;
		}
		final WebView webView = getWebView();
		// History, form data and cache are cleared on every call, which includes each onResume and
		// each update.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAllowUniversalAccessFromFileURLs(true);
		settings.setAllowFileAccessFromFileURLs(true);

		UserAgentHelper userAgentHelper = new UserAgentHelper(getContext());
		// Starts from the platform default user agent and passes it through UserAgentHelper to
		// augment it.
		settings.setUserAgentString(userAgentHelper.augmentUserAgent(WebSettings.getDefaultUserAgent(getContext())));

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				if (cm != null) {
					LOG.debug(cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
				}
				// Returning true marks the console message as handled once it has been logged.
				return true;
			}
		});

		if (getArguments() != null) {
            // isBWallet is read again from the arguments here, before the bridge is built.
            isBWallet = getArguments().getBoolean(ARG_B_WALLET);
		}

		// The bridge receives the fragment, the WebView, the handler, the b-wallet flag and the
		// loading callbacks; it is rebuilt and registered again under the name Android on each
		// setup.
		javascriptCallbackAndroid = new JavascriptCallbackAndroid(this, webView, handler, isBWallet, transactionLoadingCallbackHandler);
		webView.addJavascriptInterface(javascriptCallbackAndroid, "Android");

		webView.setOnKeyListener(new View.OnKeyListener() { // This one makes it to go back instead of exiting the WebView Activity
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Back is consumed only on key-down and only when the WebView has history;
				// otherwise returning false lets the system handle Back.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					WebView wv = (WebView) view;
					if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
						wv.goBack();
						return true;
					}
				}
				return false;
			}
		});

		// Skips reloading while a previous load is still running, so a resume or update in the
		// middle of a load does not restart it.
		if (!isLoading) {
			webView.loadUrl(NoticesHelper.getLocalizedFilename(context, "account_history.html"));
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; root is kept so getWebView can find the WebView later.
		root = (ViewGroup) inflater.inflate(R.layout.invoices_fragment, null);
		progressContainer = root.findViewById(R.id.progress_container);
		progressSpinner = root.findViewById(R.id.progress_spinner);
		networkTimedOutView = (LinearLayout) root.findViewById(R.id.networkTimedOut);
        retryBtn = (Button) root.findViewById(R.id.retry_button);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry first checks connectivity and shows an error dialog when offline;
                // otherwise it asks the bridge created in setupWebView for the account balance.
                if (!Utilities.isNetworkAvailable(getActivity())) {
					DialogUtilities.createNetWorkConnectionErrorDialog(getActivity()).show();
                } else {
					javascriptCallbackAndroid.getAccountBalance();
                }
            }
        });
		return root;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		showPlanHistoryInMoreMenu = getResources().getBoolean(R.bool.show_plan_history_in_more_menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		LOG.debug("onResume");

        // The b-wallet title takes priority; otherwise the billing title is set only when this
        // fragment is not a tab inside the combined history, where HistoryFragment sets the title.
        if (isBWallet) {
            int title = R.string.more_tab_billing_b_wallet_history;
            setActionBarTitle(title);
        }
		else if (!showPlanHistoryInMoreMenu) {
			setActionBarTitle(R.string.more_tab_billing_history);
		}
		setupWebView();
		// Subscribed here and unsubscribed in onPause, so balance events reach the fragment only
		// while it is resumed.
		accountServiceProvider.subscribe(RefreshAccountBalanceEvent.class, balanceRefreshEvent);

		// Pull-to-refresh is enabled only when the balance header found in onAttach is visible.
		setEnableRefreshing(isEnablePullRefresh());
	}

	@Override
	public void update() {
		// Runs the full WebView setup again; the page reload is still skipped while isLoading is
		// true.
		setupWebView();
	}

	@Override
	protected SwipeRefreshLayout.OnRefreshListener getPullToRefreshListener() {
		return new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Only requests a refresh; the spinner stops when balanceRefreshEvent receives the
				// result.
				accountServiceProvider.refreshAccountBalanceWithLimitAttempt();
			}
		};
	}


	@Override
	public void onPause() {
		super.onPause();
		accountServiceProvider.unsubscribe(RefreshAccountBalanceEvent.class, balanceRefreshEvent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button first navigates back inside the WebView, and falls through to the default
		// handling when there is no page history.
		if (item.getItemId() == android.R.id.home) {
			WebView webView = getWebView();
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	private boolean isEnablePullRefresh() {
		if (accountCurrentBalanceView != null && accountCurrentBalanceView.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The parent fragment's view is searched first; the activity is the fallback when there is
		// no parent view or the header is not found in it.
		if (getParentFragment() != null && getParentFragment().getView() != null) {
			accountCurrentBalanceView = getParentFragment().getView().findViewById(R.id.current_balance_layout);
		}
		if (accountCurrentBalanceView == null) {
			accountCurrentBalanceView = getActivity().findViewById(R.id.current_balance_layout);
		}
	}
}

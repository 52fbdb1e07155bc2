/*
 * Hosts a card-entry web page in a WebView and turns the page's JavaScript results into
 * navigation. When the view is created it shows the amount due from the launching intent,
 * configures the WebView and registers a JavaScript bridge named "ItsOn". It then asks the account
 * service for the page URL and loads it. When the page reports success with a payment token, the
 * customer is fetched and the cached payment method with that token is handed to the host
 * activity's callback. Failures either finish the activity with a fail result or show a reconnect
 * panel, and which one depends on whether a callback handler is attached.
 */
package com.brametor.android.core.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.lanvelia.op.api.schema.CardManagementURL;
import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.Money;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.UserAgentHelper;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.model.BigDecimalMoney;
import com.brametor.client.core.op.model.ClientPaymentMethod;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.PaymentServiceProvider;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Presents UI for adding credit card using Webview
 */
public class AddCreditCardWebviewFragment extends ItsOnFragment {

    /**
     * Error code the page sends through onFailure when the user backs out; it finishes the
     * activity without setting a result, unlike every other error code.
     */
    private static final String USER_CANCELLED_ERROR_CODE = "user.cancelled.card.add";

    /**
     * Interface definition for a callback to be invoked when certain events happen
     */
    public interface AddCreditCardWebviewCallbackHandler {

        /**
         * Navigate to Set Default and AutoBilling on newly added CC
         */
        void goToSetDefaultAndAutoPay(ClientPaymentMethod cp, Customer customerInfo);
    }

    private static final Logger LOG = LoggerFactory.getLogger(AddCreditCardWebviewFragment.class);

    // View container for the webview
    private View addCreditcardWebviewContainer = null;

    // View shown when the webview fails to load
    private View webviewFailureContainer;

    private Button btnWebviewReconnect;

    // Reference to the PaymentServiceProvider
    private PaymentServiceProvider paymentServiceProvider = null;

    // Reference to the AccountServiceProvider
    private AccountServiceProvider accountServiceProvider = null;

    // Callback handler
    private AddCreditCardWebviewCallbackHandler callbackHandler = null;

    /**
     * Result codes for the host activity; of these two, only EDIT_CC_RESULT_FAIL is set here, by
     * handleAddCreditCardError.
     */
    public static final int EDIT_CC_RESULT_OK = 1;
    public static final int EDIT_CC_RESULT_FAIL = -1;

    private ViewGroup root;

    private WebView webView;

    /**
     * Holds the URL from the last successful card-management request and stays null until then;
     * reloadWeb uses this to choose between reloading the page and requesting the URL again.
     */
    private String cardManagementURL = null;

    public static final String PAYMENT_TOKEN = "PAYMENT_TOKEN";

    private AmountDueView amountDueView;

    /**
     * Customer from the last successful fetch, passed on together with the matched payment method.
     */
    private Customer customerInfo;

    /**
     * Provider references are taken from the shared context at construction, so they are set
     * before onCreateView starts any network call.
     */
    public AddCreditCardWebviewFragment() {
        this.paymentServiceProvider = ContextSingleton.getContext().getPaymentServiceProvider() ;
        this.accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider() ;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.add_creditcard_webview,
                container, false);
        amountDueView = root.findViewById(R.id.amount_due_layout);
        // The amount due comes from the host activity's intent extra "KEY_AMOUNT_DUE"; if that
        // extra is missing or the layout has no amount view, the row keeps the visibility declared
        // in the layout.
        Money moneyAmountDue =  (Money) getActivity().getIntent().getSerializableExtra("KEY_AMOUNT_DUE");
        if (amountDueView != null && moneyAmountDue != null) {
            BigDecimalMoney bigDecimalMoney = new BigDecimalMoney(moneyAmountDue);
            // Only a positive amount is shown; for example, 0.00 or a negative balance hides the
            // row.
            if (bigDecimalMoney.doubleValue() > 0) {
                amountDueView.setVisibility(View.VISIBLE);
                amountDueView.setAmountDue(Utilities.getDisplayPrice(getContext(), bigDecimalMoney));
            } else {
                amountDueView.setVisibility(View.GONE);
            }
        }
        webviewFailureContainer = root.findViewById(R.id.webview_connection_failure_container);
        addCreditcardWebviewContainer = root.findViewById(R.id.add_credit_card_webview_container);
        btnWebviewReconnect = root.findViewById(R.id.reconnect_button);
        webView = root.findViewById(R.id.webview);

        // Without a network connection only the connection dialog appears and the failure panel
        // stays up; otherwise the panels are swapped back and the page is reloaded or its URL
        // requested again.
        btnWebviewReconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utilities.isNetworkAvailable(getContext())) {
                    DialogUtilities.createNetWorkConnectionErrorDialog(getContext()).show();
                } else {
                    showFailureContainer(false);
                    reloadWeb();
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        getActivity().getIntent();

        // JavaScript must be on for the page to reach the "ItsOn" bridge, while file access,
        // including access from file URLs, is switched off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        
        // Sets the web view user agent
        UserAgentHelper userAgentHelper = new UserAgentHelper(getContext());
        // The platform's default agent string for this context is passed through UserAgentHelper,
        // and the string it returns is the one the WebView sends.
        String userAgent = userAgentHelper.augmentUserAgent(WebSettings.getDefaultUserAgent(getContext()));
        webSettings.setUserAgentString(userAgent);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output goes to the debug log, and returning true marks the message
                // as handled.
                if (consoleMessage != null) {
                    LOG.debug(consoleMessage.message());
                }
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                webviewHandler.onWebViewProgressChanged(progress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every navigated URL itself, so links stay
                // inside this view.
                return false;
            }

            @Override
            @Deprecated
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This main-frame load error callback is the only WebView path that shows the
                // failure panel.
                super.onReceivedError(view, errorCode, description, failingUrl);
                onWebviewLoadFailure();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LOG.warn("Received error for resource URL {} with error code {} ({})", request.getUrl().toString(), error.getErrorCode(), error.getDescription());
                // The framework's default implementation forwards main-frame errors to the older
                // overload above, so this super call is what shows the failure panel on newer
                // platforms; sub-resource errors are only logged.
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP error statuses, for example a 404 on an image, are only logged and never
                // show the failure panel.
                LOG.error("Received HTTP error for resource URL {} with response error code {} ({})", request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });

        // Bypass the cache System. Everytime the page is accessed, content is refetched
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The page calls these methods as ItsOn.onSuccess(token) or ItsOn.onFailure(code,
        // message); the framework runs them on a WebView background thread.
        webView.addJavascriptInterface(new JavascriptCallbackInterface() {

            @Override
            @JavascriptInterface
            public void onSuccess(String paymentTokenId) {
                fetchCustomerInfo(paymentTokenId);
            }

            @Override
            @JavascriptInterface
            public void onFailure(String errorCode, String errorMessage) {
                // A cancellation finishes the activity with no result, while any other code
                // finishes it with EDIT_CC_RESULT_FAIL.
                if (USER_CANCELLED_ERROR_CODE.equals(errorCode)) {
                    requireActivity().finish();
                } else {
                    LOG.debug("ERROR received while adding credit card: {} | {}", errorCode, errorMessage);
                    handleAddCreditCardError();
                }
            }
        }, "ItsOn");
        // The URL request starts as soon as the view is built, so the page loads without any user
        // action.
        loadWebview();
        return root;
    }

    /**
     * Fetches the customer info, finds the newly added payment method in the cache and
     * hands it to the callback handler for setting default and auto pay
     */
    private void fetchCustomerInfo(String newPaymentTokenId) {
        accountServiceProvider.getCustomerInfo(new ProviderCallbackHandlerUI<Customer>(this) {
            @Override
            public void onSuccessUI(Customer customer) {
                if(customer != null) {
                    customerInfo = customer;
                    // The new card is looked up in the payment provider's cache, not in the
                    // customer response; if the cache is null, the token is empty or no entry
                    // matches, nothing happens and the page stays open.
                    List<ClientPaymentMethod> paymentsList = paymentServiceProvider.getPaymentMethodsCache();
                    if (paymentsList != null) {
                        LOG.debug("New credit card fetched, looking up its payment token");
                        if (!TextUtils.isEmpty(newPaymentTokenId)) {
                            for (ClientPaymentMethod cp : paymentsList) {
                                LOG.debug("New credit card fetched, checking cached payment method");
                                // The first cached method whose token equals the page's token is
                                // used, and break stops the search there.
                                if (newPaymentTokenId.equals(cp.getPaymentToken())) {
                                    // When detached, a match is found but no navigation happens.
                                    if (callbackHandler != null) {
                                        callbackHandler.goToSetDefaultAndAutoPay(cp, customerInfo);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailureUI(ClientError e) {
                // On failure a generic error dialog is shown and the activity stays open.
                DialogUtilities.showOkDialog(getActivity(), R.string.payment_methods_error_unknown) ;
            }
        }, true, false);

    }


    /**
     * Completes on Failure processing of the added payment method.
     */
    private void handleAddCreditCardError() {
        // The result is set before finish so the calling activity receives the fail code.
        getActivity().setResult(EDIT_CC_RESULT_FAIL);
        getActivity().finish();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hit Webview API and obtain Webview URL
     */
    private void loadWebview() {
        ContextSingleton.getContext().getAccountServiceProvider().getCardManagementUrl(new ProviderCallbackHandlerUI<CardManagementURL>(this) {
            @Override
            public void onSuccessUI(CardManagementURL result) {
                // The URL is stored so that reloadWeb can reload the page instead of requesting
                // the URL again.
                cardManagementURL = result.getUrl();
                webView.loadUrl(cardManagementURL);
            }

            @Override
            public void onFailureUI(ClientError e) {
                // With a handler attached, the reconnect panel is offered; without one, the
                // activity is finished with the fail result.
                if (callbackHandler != null) {
                    showFailureContainer(true);
                } else {
                    handleAddCreditCardError();
                }
            }
        });
    }

    private void onWebviewLoadFailure() {
        // Page load failures are ignored while detached.
        if (callbackHandler != null) {
            showFailureContainer(true);
        }
    }

    /**
     * Shows/hides the failure container
     */
    private void showFailureContainer(boolean isFailure) {
        // Exactly one of the two containers is visible after each call.
        if (isFailure) {
            webviewFailureContainer.setVisibility(View.VISIBLE);
            addCreditcardWebviewContainer.setVisibility(View.GONE);
        } else {
            webviewFailureContainer.setVisibility(View.GONE);
            addCreditcardWebviewContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the callback interface; if it doesn't, an error is
        // logged and the handler stays null, so a URL failure finishes the activity and a
        // successful add navigates nowhere.
        try {
            callbackHandler = (AddCreditCardWebviewCallbackHandler) activity;
        } catch (ClassCastException e) {
            LOG.error("{} must implement AddCreditCardWebviewCallbackHandler", activity.toString());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Callbacks that arrive after detach see null and skip navigation.
        callbackHandler = null;
    }

    public void reloadWeb() {
        // Once a URL is known, the WebView reloads its current page; before that, the URL request
        // is repeated.
        if (!StringUtils.isEmpty(cardManagementURL)) {
            webView.reload();
        } else {
            loadWebview();
        }
    }

    @Override
    public void update() {
    }

}

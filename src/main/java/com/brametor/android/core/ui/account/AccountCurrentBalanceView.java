/*
 * Shows the signed-in account's wallet balance in a LinearLayout built from a default or
 * XML-chosen layout. canShow combines an optional external check, a tenant flag, sign-in state and
 * initialization status; when it fails the whole view is GONE. Balances come from the account
 * service provider, either on request through updateAccountBalance or pushed by refresh events
 * while the view is attached, and every result goes through setAccountBalance. hasCache records
 * that a balance has been shown; after that the spinner stays hidden and failures keep the old
 * figure instead of showing the unavailable text. Session-change events trigger a new non-forced
 * fetch.
 */
package com.brametor.android.core.ui.account;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelia.op.api.schema.CustomerWallet;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.account.RefreshAccountBalanceEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.op.auth.AccountSessionChangeEvent;
import com.brametor.client.core.op.model.BigDecimalMoney;
import com.brametor.client.core.providers.AccountServiceProvider;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class AccountCurrentBalanceView extends LinearLayout {

    private static final Logger LOG = LoggerFactory.getLogger(AccountCurrentBalanceView.class);

    /**
     * Zero means no custom layout was given, which selects the default layout and the default
     * label colour.
     */
    private int customLayout;

    private TextView currentBalanceTextView;

    private TextView labelTextView;

    private ViewGroup currentBalanceBar;

    private ProgressBar progressBar;

    private View divider;

    private ExternalDisplayChecker externalDisplayChecker;

    private Context context = null;

    private String strBalanceFormat = null;

    private String strLabelText = null;

    /**
     * Defaults to true; only a non-zero boolean resource from the layout attribute can turn it
     * off.
     */
    private boolean displayTenantConfig = true;

    private boolean hideDivider = false;

    /**
     * Becomes true after the first balance is rendered and is never reset here.
     */
    private boolean hasCache = false;

    /**
     * Optional extra gate for canShow; when none is set, it places no restriction.
     */
    public interface ExternalDisplayChecker {

        boolean canShow();

    }

    /**
     * Created from code, so no attributes are read and every field keeps its default.
     */
    public AccountCurrentBalanceView(Context context) {
        super(context);
        this.context = context;
        createUI(context);
    }

    /**
     * Reads the custom attributes (balance format, custom layout, tenant
     * visibility, label text and divider visibility) declared in the layout.
     */
    public AccountCurrentBalanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Get the AttributeSet which was declared in the xml layout
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AccountCurrentBalanceView);
        // The array returned will have an entry for every single property defined in the attrs.xml resource even if it was not
        // declared in the layout. When a property isn't declared the default value is 0 or null.
        if (null != a) {
            // Index 0 is the balance format, 1 the custom layout, 2 the tenant boolean resource, 4
            // the label text and 3 the divider flag. Reordering the styleable breaks these reads.
            try {
                // indexes here MUST match the order in attrs.xml
                strBalanceFormat = a.getString(0);
                customLayout = a.getResourceId(1, 0);

                // Get the boolean resource that is set in tenant
                int id = a.getResourceId(2, 0);
                // A zero id means the attribute was absent, so the view stays displayable by
                // default.
                if (id != 0) {
                    displayTenantConfig = context.getResources().getBoolean(id);
                }

                strLabelText = a.getString(4);
                hideDivider = a.getBoolean(3, false);
            } finally {
                // The TypedArray is recycled in finally, so it is returned even if a read throws.
                a.recycle();
            }
        }
        createUI(context);
    }

    /**
     * Create the ui for the view.
     * @param context 
     * 
     */
    private void createUI(Context context) {
        // Clears existing children so inflation never stacks a second copy of the layout.
        removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        int layout = (customLayout == 0) ?
               R.layout.account_balance_view :
               customLayout;

        // Attaching to this view lets the findViewById calls below search the inflated children.
        layoutInflater.inflate(layout, this, true);
        // A custom layout may omit any of these ids, so each may be null; every later use is
        // null-checked.
        currentBalanceTextView =
                (TextView) findViewById(R.id.account_current_balance);
        currentBalanceBar = (ViewGroup) findViewById(R.id.account_current_balance_bar);
        labelTextView = (TextView) findViewById(R.id.account_current_balance_label);
        divider = findViewById(R.id.account_current_balance_divider);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        if ((labelTextView != null) && (!TextUtils.isEmpty(strLabelText))) {
            labelTextView.setText(strLabelText);
        }

        if (divider != null && hideDivider) {
            divider.setVisibility(View.GONE);
        }

        // The first fetch is made as soon as the UI exists and may be served from the provider's
        // cache.
        updateAccountBalance(false);
    }

    /**
     * Set the customer wallet and display the balance.
     * 
     * @param wallet
     */
    private void setAccountBalance(CustomerWallet wallet) {
        // Re-checked on every result because sign-in or initialization may have changed while the
        // request was pending.
        if (canShow()) {
            hasCache = true;
            setVisibility(View.VISIBLE);
            showProgressBar(false);
            BigDecimalMoney currentBalance = new BigDecimalMoney(wallet.getBalance());
            LOG.debug("Current balance updated to {}", currentBalance);
            String displayPrice = Utilities.getDisplayPrice(context, currentBalance);
            // A balance of 0 or -5 takes the zero-balance colours; 12.50 takes the non-zero
            // colours.
            if (currentBalance.compareTo(BigDecimal.ZERO) <= 0) {
                if (null != currentBalanceTextView) {
                    currentBalanceTextView.setTextColor(getResources().getColor(R.color.account_balance_view_zero_balance_amount_text_color));
                }
                if (null != currentBalanceBar) {
                    currentBalanceBar.setBackgroundColor(getResources().getColor(R.color.account_balance_view_zero_balance_background_color));
                }
                if (null != labelTextView) {
                    labelTextView.setTextColor(getResources().getColor(R.color.account_balance_view_zero_balance_label_text_color));
                }
            } else {
                if (null != currentBalanceTextView) {
                    currentBalanceTextView.setTextColor(getResources().getColor(R.color.account_balance_view_nonzero_balance_amount_text_color));
                }
                if (null != currentBalanceBar) {
                    currentBalanceBar.setBackgroundColor(getResources().getColor(R.color.account_balance_view_nonzero_balance_background_color));
                }
                if (null != labelTextView) {
                    // With a custom layout, the label uses the brand colour instead of the default
                    // label colour.
                    labelTextView.setTextColor(getResources().getColor(
                            (customLayout != 0)?
                                    R.color.main_brand_color:
                                        R.color.account_balance_view_nonzero_balance_label_text_color));
                }
            }

            if (null != currentBalanceTextView) {
                // The format takes the display price as its single argument; with a format of
                // "Balance: %s", the price is placed where %s stands.
                if (! TextUtils.isEmpty(strBalanceFormat)) {
                    currentBalanceTextView.setText(String.format(strBalanceFormat, displayPrice));

                } else {
                    currentBalanceTextView.setText(displayPrice);
                }
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    private void updateAccountBalance(boolean forceRefresh) {
        AccountServiceProvider provider = ContextSingleton.getContext().getAccountServiceProvider();

        // Until the provider is ready, no fetch is made and visibility is left unchanged.
        if (!provider.isReady()) {
            LOG.debug("Skipping balance update, provider is not ready");
            return;
        }

        if (canShow()) {
            setVisibility(View.VISIBLE);
            // The spinner appears only before any balance has been shown; later refreshes keep the
            // old figure on screen.
            showProgressBarIfNeeded();
            provider
                    .getAccountBalance(new ProviderCallbackHandlerUI<CustomerWallet>(this) {
                        @Override
                        public void onSuccessUI(CustomerWallet wallet) {
                            setAccountBalance(wallet);
                        }

                        @Override
                        public void onCachedUI(CustomerWallet wallet) {
                            setAccountBalance(wallet);
                        }

                        @Override
                        public void onFailureUI(ClientError clientError) {
                            LOG.error("Current balance update error {}", clientError);
                            handleFetchAccountBalanceFailure();
                        }
                    }, forceRefresh);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Receives balances pushed by the provider, so the view updates without issuing its own
     * request.
     */
    private ItsOnEventSubscriberUI balanceRefreshEvent = new ItsOnEventSubscriberUI(this) {

        @Override
        public void onEventUI(Event event) {
            if (event instanceof RefreshAccountBalanceEvent) {
                RefreshAccountBalanceEvent refreshEvent = (RefreshAccountBalanceEvent) event;
                if (refreshEvent.isSuccess()) {
                    setAccountBalance(refreshEvent.getAccountBalance());
                } else {
                    handleFetchAccountBalanceFailure();
                }
            }
        }
    };

    public boolean canShow() {
        AccountServiceProvider accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();

        // True when no credentials are established yet, or when signed in. Established credentials
        // while signed out give false, which hides the view.
        boolean signedIn =
                !accountServiceProvider.hasCredentialsEstablished() || accountServiceProvider.isSignedIn();

        // All four conditions must hold. For example, a completed sign-in with initialization
        // still in progress keeps the view hidden.
        return (externalDisplayChecker == null || externalDisplayChecker.canShow()) 
                && displayTenantConfig
                && signedIn
                && ContextSingleton.getContext().getInitializationProvider()
                        .getInitializationStatus() == InitializationStatus.INIT_INITIALIZATION_COMPLETE;
    }

    private ItsOnEventSubscriberUI accountSessionChangeEvent = new ItsOnEventSubscriberUI(this) {
        @Override
        public void onEventUI(Event event) {
            if (event instanceof AccountSessionChangeEvent) {
                // A session change may change canShow or the account, so the balance is fetched
                // again without forcing a refresh.
                updateAccountBalance(false);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Subscriptions last only while attached; onDetachedFromWindow removes both with the same
        // event classes and subscriber objects.
        ContextSingleton.getContext().getAccountServiceProvider()
                .subscribe(RefreshAccountBalanceEvent.class, balanceRefreshEvent);
        ContextSingleton.getContext().getInitializationProvider()
                .subscribe(AccountSessionChangeEvent.class, accountSessionChangeEvent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ContextSingleton.getContext().getAccountServiceProvider()
                .unsubscribe(RefreshAccountBalanceEvent.class, balanceRefreshEvent);
        ContextSingleton.getContext().getInitializationProvider()
                .unsubscribe(AccountSessionChangeEvent.class, accountSessionChangeEvent);
    }

    public void setExternalDisplayChecker(AccountCurrentBalanceView.ExternalDisplayChecker checker) {
        externalDisplayChecker = checker;
    }

    /**
     * The spinner and the balance text swap places: exactly one of the two is visible when both
     * exist.
     */
    private void showProgressBar(boolean showBar) {
        if (progressBar != null) {
            progressBar.setVisibility(showBar ? View.VISIBLE : View.GONE);
        }

        if (currentBalanceTextView != null) {
            currentBalanceTextView.setVisibility(showBar ? View.GONE : View.VISIBLE);
        }
    }

    private void handleFetchAccountBalanceFailure() {
        showProgressBar(false);
        // With a balance already shown, a failed fetch keeps the last figure instead of replacing
        // it with the unavailable message.
        if (currentBalanceTextView != null && !hasCache) {
            currentBalanceTextView.setText(R.string.account_balance_unavailable);
        }
    }

    /**
     * Public so callers can re-apply the spinner rule; it never shows the spinner once a balance
     * is cached.
     */
    public void showProgressBarIfNeeded() {
        if (!hasCache) {
            showProgressBar(true);
        } else {
            showProgressBar(false);
        }
    }
}

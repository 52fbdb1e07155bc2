/*
 * Shows one offer's name, descriptions and icon, plus an optional button that opens the offer's
 * external URL. The offer comes from saved state or the launching intent, and the activity
 * finishes at once if neither holds one. While resumed it listens for icon events to redraw the
 * icon and for balance-refresh events to stop the pull-to-refresh spinner. onPause drops both
 * subscriptions. When single sign-on applies and the user is not signed in, the button signs in
 * first, then launches the URL with a deeplink referrer carrying the offer SKU.
 */
package com.brametor.android.core.ui.catalog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelableReferrer;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.account.RefreshAccountBalanceEvent;
import com.brametor.client.core.eligibility.model.ServiceData;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.IconAvailableEvent;
import com.brametor.client.core.op.ItsOnEventSubscriber;
import com.brametor.client.core.providers.CatalogProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Activity that displays a specific product's details.
 */
public class ExternalProductDetailActivity extends ItsOnActivity {

    private static final Logger LOG = LoggerFactory.getLogger(ExternalProductDetailActivity.class);

    /**
     * Activity Intent argument KEY for offer details
     */
    public static final String OFFER_KEY = "offer";

    private ImageView mIcon;
    private ParcelableOffer mOffer;
	private  CatalogProvider catalogProvider;
    private View accountCurrentBalanceView;
    private SwipeRefreshLayout swipeRefresh;

	public ExternalProductDetailActivity() {
		super();
		// Fetched when the activity object is constructed, before onCreate, so the context
		// singleton must be ready by then.
		catalogProvider = ContextSingleton.getContext().getCatalogProvider();
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(OFFER_KEY, mOffer);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.debug("onCreate");

        if (savedInstanceState != null) {
            // The class loader is set before reading so the Bundle can unparcel the
            // ParcelableOffer class.
            savedInstanceState.setClassLoader(ParcelableOffer.class.getClassLoader());
            mOffer = (ParcelableOffer) savedInstanceState.getParcelable(OFFER_KEY);
        } else if (getIntent().getExtras() != null) {
            getIntent().getExtras().setClassLoader(ParcelableOffer.class.getClassLoader());
            mOffer = (ParcelableOffer) getIntent().getExtras().getParcelable(OFFER_KEY);
        }

        // Finishing before setContentView means no views or listeners are set up when the offer is
        // missing.
        if (mOffer == null) {
            LOG.warn("Can not get the offer, finish");
            finish();
            return;
        }

        setContentView(R.layout.external_product_detail_activity);
        setActionBarTitle("");

        String mShortDescription = mOffer.getShortDescription();
        if (mShortDescription != null) {
            ((TextView)findViewById(R.id.short_description)).setText(Html.fromHtml(mShortDescription));
        }

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        if(swipeRefresh != null) {
            // Pulling to refresh requests a balance refresh. balanceRefreshEvent stops the spinner
            // when a result arrives.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    accountServiceProvider.refreshAccountBalanceWithLimitAttempt();
                }
            });
        }

        accountCurrentBalanceView = findViewById(R.id.current_balance_layout);

        TextView description = (TextView)findViewById(R.id.description);
        // LinkMovementMethod makes links in the HTML description clickable. The view is made
        // visible only when a description exists.
        description.setMovementMethod(LinkMovementMethod.getInstance());
        String desc = mOffer.getDescription();
        if (desc != null) {
            description.setText(Html.fromHtml(desc));
            description.setVisibility(View.VISIBLE);
        }

        String title = mOffer.getName();
        if (title  != null) {
            ((TextView)findViewById(R.id.cat_plan_name)).setText(Html.fromHtml(title));
        }

        Button applyButton = (Button)findViewById(R.id.apply_button);
        View buttons = findViewById(R.id.button_bar);

        // Without a button label the whole button bar is hidden, though the click listener below
        // is still attached.
        if (mOffer.getButtonLabel() == null) {
            buttons.setVisibility(View.GONE);
        } else {
            buttons.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setText(mOffer.getButtonLabel());
        }

        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(android.view.View view) {
                // SSO applies only when the offer allows it and the initialization provider
                // reports the sso authentication mode.
                final boolean ssoEnable = (mOffer.isSsoEnabled() && ServiceData.AuthenticationMode.sso.equals(initializationProvider.getAuthenticationMode()));
                boolean isSsoEnable = ssoEnable;
                // Sign-in comes first only when credentials exist, the user is not signed in and
                // SSO applies. If sign-in fails, nothing is launched.
                if(accountServiceProvider.hasCredentialsEstablished() && !accountServiceProvider.isSignedIn()  && ssoEnable) {
                    doSignIn(new AuthHandler() {
                        @Override
                        public void onSuccess() {
                            launchUrl(mOffer.getExternalUrl(), isSsoEnable , new ParcelableReferrer(ParcelableReferrer.ReferrerType.Deeplink, null, mOffer.getOfferSku()));
                        }

                        @Override
                        public void onFailure() { }
                    });

                } else {
                    launchUrl(mOffer.getExternalUrl(), ssoEnable , new ParcelableReferrer(ParcelableReferrer.ReferrerType.Deeplink, null, mOffer.getOfferSku()));
                }
            }
        });

    }

    /**
     * Any icon-availability event redraws this activity's icon, whichever icon the event
     * announced.
     */
    private ItsOnEventSubscriber iconAvailableReceiver = new ItsOnEventSubscriberUI(this) {

        @Override
        public void onEventUI(Event payload) {
            updatePlanIcon();
        }
    };

    private ItsOnEventSubscriber balanceRefreshEvent = new ItsOnEventSubscriberUI(this) {
        @Override
        public void onEventUI(Event payload) {
            if (payload instanceof RefreshAccountBalanceEvent && swipeRefresh != null) {
                RefreshAccountBalanceEvent event = (RefreshAccountBalanceEvent) payload;
                // Completes on any failure or on a success not served from cache. A cached
                // success, with fromCached true and success true, gives (false) || false, so the
                // spinner keeps running.
                boolean refreshComplete = (!event.isFromCached() && event.isSuccess()) || !event.isSuccess();

                if (refreshComplete) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        LOG.debug("onResume");
        // Both subscriptions made here are undone in onPause.
        catalogProvider.subscribe(IconAvailableEvent.class, iconAvailableReceiver);
        update();
        super.onResume();
        accountServiceProvider.subscribe(RefreshAccountBalanceEvent.class, balanceRefreshEvent);
        if(swipeRefresh != null) {
            // Pull-to-refresh is enabled only while the current balance view is visible.
            swipeRefresh.setEnabled(isEnablePullRefresh());
        }
    }

    @Override
    protected void update() {
        // The icon view is looked up again on each update, and updatePlanIcon does nothing when
        // the layout has no cat_details_icon.
        mIcon = (ImageView)findViewById(R.id.cat_details_icon);
        updatePlanIcon();
    }
    

    private void updatePlanIcon() {
        if (mIcon != null) {
            Utilities.setIconResource(mIcon, mOffer.getIconHash(), R.drawable.plan_icon);
        }
    }

    @Override
    protected void onPause() {
        LOG.debug("onPause");
        catalogProvider.unsubscribe(IconAvailableEvent.class, iconAvailableReceiver);
        accountServiceProvider.unsubscribe(RefreshAccountBalanceEvent.class, balanceRefreshEvent);
        if(swipeRefresh != null) {
            // Stops any running spinner, since the event that would stop it is no longer received
            // after unsubscribing.
            swipeRefresh.setRefreshing(false);
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_CANCELED and finishes before the default back handling runs, so the caller
        // sees a cancel.
        onCancel();
        super.onBackPressed();
    }

    private void onCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }


    private boolean isEnablePullRefresh(){
        return  swipeRefresh != null
                && accountCurrentBalanceView != null
                && accountCurrentBalanceView.getVisibility() == View.VISIBLE;
    }
}

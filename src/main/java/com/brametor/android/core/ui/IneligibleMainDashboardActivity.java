/*
 * Shows a restricted store dashboard while the app runs in ineligible mode. showIneligibleStore is
 * the entry point: it swaps in the ineligible deeplink strings, enables the mode in
 * ContextSingleton, and starts this activity as the only one in a new task, passing on the
 * caller's intent data. onCreate then shows the static store layout, the notice band and a dialog
 * whose text and second button depend on wrong branding, and wires the bottom bar. The tutorial
 * flag read in onCreate is shared with onBackPressed, which can send the user back to the
 * tutorial.
 */
package com.brametor.android.core.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.op.InitializationStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * This is the main dashboard view shown in ineligible mode
 */
public class IneligibleMainDashboardActivity extends MainDashboardActivity {
    private static final Logger LOG = LoggerFactory.getLogger("IneligibleMainDashboardActivity");
    /**
     * Set once in onCreate and read by both the up-arrow setup and onBackPressed. It stays false
     * if onCreate returns early because initialization is not configured.
     */
    private boolean hasInitialTutorialExperience;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG.debug("onCreate");

        super.onCreate(savedInstanceState);

        // Returning here skips the layout, dialog, bottom bar listener and tutorial flag, so back
        // presses then always go to the superclass.
        if (!initializationProvider.isConfigured()) {
            return;
        }
        hasInitialTutorialExperience = ContextSingleton.hasInitialTutorialExperience();
        setContentView(R.layout.static_store);

        // Show the warning message
        View warningLabel = findViewById(R.id.ineligible_notice_band);
        // The band appears only when the layout has it and the provider reports ineligible mode.
        // Otherwise it keeps its visibility from the layout.
        if (null != warningLabel && initializationProvider.isIneligibleMode()) {
            warningLabel.setVisibility(View.VISIBLE);
            Utilities.setupWarningLabelIneligibleMode(this, R.id.info_message, warningLabel);
        }

        // Show store IneligibleDialog
        showIneligibleDialog();

        // Selections are forwarded to the inherited onNavigationItemSelectedHandler, so tab
        // behavior comes from the superclass.
        mBottomBar = (BottomNavigationView) findViewById(R.id.bottomBar);
        if (mBottomBar != null) {
            mBottomBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                public boolean onNavigationItemSelected(MenuItem item) {
                    return onNavigationItemSelectedHandler(item);
                }
            });

        }

        // The up arrow only appears when the tutorial flag is set, matching the case where
        // onBackPressed can return to the tutorial.
        if (hasInitialTutorialExperience) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setHomeAsUpIndicator(R.drawable.arrow_left);
        }
    }

    @Override
    protected boolean isOOBEComplete() {
        // OOBE counts as complete only when the status equals INIT_INITIALIZATION_COMPLETE. Every
        // other status reports it as incomplete.
        return initializationProvider.getInitializationStatus() == InitializationStatus.INIT_INITIALIZATION_COMPLETE;
    }

    /**
     * Enters ineligible mode and opens the ineligible store
     * @param a - current activity
     * @param isWrongBranding - passed on to enable ineligible mode
     */
    public static void showIneligibleStore(Activity a, boolean isWrongBranding) {
        Intent i = new Intent(a, IneligibleMainDashboardActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the caller's task, so back from the dashboard
        // does not return to the calling activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Allow the deeplink to pass through
        i.setData(a.getIntent().getData());
        // The deeplink strings and the mode flag are set before startActivity, so they are already
        // in place when the new activity's onCreate reads them.
        DeeplinkMapHelperFactory.getDeeplinkMapHelper(a.getApplication())
                .overrideIneligibleDeeplinksStringsFile(a.getApplicationContext());
        ContextSingleton.enableIneligibleMode(isWrongBranding);
        a.startActivity(i);
    }

    /**
     * Shows Ineligible dialog popup depending on whether the branding is wrong
     */
    public void showIneligibleDialog() {
        // A finishing activity gets no dialog because its window is going away.
        if (isFinishing()) {
            LOG.info("Activity finished, don't show dialog.");
            return;
        }

        // With wrong branding, the SIM title and message are shown and the second button opens
        // purchase_sim_url in a web view. Otherwise the phone-number text is shown and the second
        // button contacts support. The close listeners do nothing beyond the dialog's own
        // handling.
        if (initializationProvider.isWrongBranding()) {
            DialogUtilities.createTwoButtonsHtmlDialog(IneligibleMainDashboardActivity.this,
                    R.string.ineligible_mnc_title, R.string.store_locked_ineligible_sim_dialog_message,
                    R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {

                        }
                    }, R.string.purchase_sim, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            Utilities.showSimWebView(IneligibleMainDashboardActivity.this,
                                    R.string.purchase_sim_url);
                        }
                    }).show();
        } else {
            DialogUtilities.createTwoButtonsHtmlDialog(IneligibleMainDashboardActivity.this,
                    R.string.ineligible_mdn_title, R.string.store_locked_ineligible_phone_number_dialog_message,
                    R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {

                        }
                    }, R.string.call_support, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            Utilities.contactSupport(IneligibleMainDashboardActivity.this);
                        }
                    }).show();
        }
    }

    @Override
    public void launchUrlWithSsoFromSystemConfigurationUsingBrowser(View view) {
        // The view tag is compared with the carrier link strings. For example, a tag equal to
        // carrierext_store_url maps to ineligible_store_url. A tag matching neither string, or a
        // mapped string that is empty, leaves url empty.
        String url = null;
        String tag = (String) view.getTag();
        if (tag.equals(getString(R.string.carrierext_community_url))) {
            url = getString(R.string.ineligible_support_url);
        } else if (tag.equals(getString(R.string.carrierext_store_url))) {
            url = getString(R.string.ineligible_store_url);
        }
        // If the url is empty we will take you to the ineligible generic page.
        if (!TextUtils.isEmpty(url)) {
            launchExternalUrl(url);
        } else {
            // This overwrites the view's tag so launchDeeplink reads the generic fragment
            // deeplink. The view keeps this new tag after the call.
            view.setTag(getString(R.string.deeplink_ineligible_generic_fragment));
            launchDeeplink(view);
        }
    }

    // with an empty back stack, the back button returns to the tutorial
    @Override
    public void onBackPressed() {
        if (hasInitialTutorialExperience && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // The tutorial is marked as not completed before OOBENew starts, so it runs again. The
            // flags clear the current task and start without animation.
            Utilities.setTutorialCompleted(this, false);
            Intent intent = new Intent(IneligibleMainDashboardActivity.this, OOBENew.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);            
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getDefaultBottomBarId() {
        // The catalog item is the default bottom bar selection.
        return R.id.main_dashboard_catalog;
    }
}

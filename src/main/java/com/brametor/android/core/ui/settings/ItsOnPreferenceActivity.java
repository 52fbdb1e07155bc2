package com.brametor.android.core.ui.settings;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.brametor.android.api.IItsOnService;
import com.brametor.android.core.ui.ResourcesHelper;
import com.brametor.android.core.util.NoticesHelper;
import com.brametor.android.core.util.ServiceConnector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Base class for preference activities. This base class ensures that the license screen can be
 * displayed and provides a service connection that provides the IItsOnService instance for
 * preferences that require it.
 * 
 * 
 */
public class ItsOnPreferenceActivity extends PreferenceActivity implements
        ServiceConnector.Connectable
{
    /** Static constant for the copyright dialog id. */
    private static final int COPYRIGHT_DIALOG_ID = 0;

    /** Static constant for the licenses dialog id. */
    private static final int LICENSE_DIALOG_ID = 1;

    /** Static constant for the patent dialog id. */
    private static final int PATENT_DIALOG_ID = 2;

    /** Static constant for the eula dialog id. */
    private static final int EULA_DIALOG_ID = 3;

    private static final Logger LOG = LoggerFactory.getLogger(ItsOnPreferenceActivity.class);

    protected ServiceConnector mConnector;

    /**
     * The same receiver instances are registered in onCreate and unregistered in onDestroy;
     * replacing them would break unregistering.
     */
    private CloseReceiver closeReceiver = new CloseReceiver();
    
    private RestartActivityReceiver restartActivityReceiver = new RestartActivityReceiver();

    /**
     * Delegate method for {@link onCreate}.
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LOG.debug("onCreate");
 
        // The connector may be null, so every use of it below is null-checked.
        mConnector = ServiceConnector.getInstance(this);
        if (mConnector != null)
        {
            mConnector.bind();
        }
        
        // getActionBar() is null when the theme has no action bar.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setIcon(R.drawable.action_home_transparent);
            getActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);
        }
        
        registerForceCloseEvent();
        
        // From API 34, context-registered receivers must declare whether they are exported.
        // RECEIVER_NOT_EXPORTED limits these broadcasts to this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(restartActivityReceiver,
                    new IntentFilter("com.brametor.android.INTENT_APP_LOCALE_CHANGED"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(restartActivityReceiver,
                    new IntentFilter("com.brametor.android.INTENT_APP_LOCALE_CHANGED"));
        }
    }
    
    /**
     * Empty hook that subclasses may override.
     */
    protected void setupActionBar(ActionBar bar) {
        
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like Back instead of navigating to a parent activity.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Delegate method for {@link onDestroy}.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LOG.debug("onDestroy");

        if (mConnector != null)
        {
            mConnector.unbind();
        }

        // Both receivers registered in onCreate are released here.
        unregisterReceiver(restartActivityReceiver);
        
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; for closeReceiver that is only logged.
        try {
            unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            LOG.debug("closeReceiver's unregistered");
        }
    }

    /**
     * Used by preferences that require the {@Link IItsOnService} to get the most up to date
     * instance of the service.
     * 
     * @return <code>IItsOnService</code> instance of the service if it could be retrieved,
     *         <code>null</code> if the service could not be retrieved.
     */
    public IItsOnService getService()
    {
        // Returns null when there is no connector or it has no service yet.
        IItsOnService service = null;
        if (mConnector != null)
        {
            service = mConnector.getService();
        }
        LOG.debug("getService:" + service);
        return service;
    }

    /**
     * Shows the copyright dialog.
     */
    public void showCopyrightDialog()
    {
        showDialog(COPYRIGHT_DIALOG_ID);
    }

    /**
     * Shows the licenses dialog.
     */
    public void showLicensesDialog()
    {
        showDialog(LICENSE_DIALOG_ID);
    }

    /**
     * Shows the patent dialog.
     */
    public void showPatentDialog()
    {
        showDialog(PATENT_DIALOG_ID);
    }

    /**
     * Create the copyright, licenses, patent or eula dialog for the given id.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Unknown ids yield no dialog.
        switch (id)
        {
            case EULA_DIALOG_ID:

                return NoticesHelper.createLegalDialog(this);
            case PATENT_DIALOG_ID:
                return NoticesHelper.createPatentDialog(this);

            case LICENSE_DIALOG_ID:
                return NoticesHelper.createLicensesDialog(this);

            case COPYRIGHT_DIALOG_ID:
                return NoticesHelper.createCopyrightDialog(this);

            default:
                return null;
        }
    }

    /**
     * Required by ServiceConnector.Connectable; there is nothing to do here.
     */
    public void onDisconnected()
    {
    }

    public void onConnected()
    {
    }

    public ServiceConnector getConnector()
    {
        return mConnector;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mConnector != null)
        {
            // Registers this activity with the connector each time it resumes.
            mConnector.addConnectable(this);
        }
    }
    
    @Override
    public Resources getResources() {
        // Every resource lookup made through this activity goes through ResourcesHelper, including
        // lookups by preferences that use it as their context.
        return ResourcesHelper.getResources(super.getResources(), this);
    }
    
    /**
     * Either action finishes the activity.
     */
    private void registerForceCloseEvent() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brametor.android.FORCE_CLOSE_ACTION");
        filter.addAction("CLOSE_HELP");
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }
    }
    
    private class CloseReceiver extends BroadcastReceiver 
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
    
    private class RestartActivityReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // Recreating reloads the activity's views and resources after an app locale change.
            recreate();
        }
    }
}

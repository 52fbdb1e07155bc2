/*
 * Supplies version text as the preference summary. The text is built from ConfigHelper values for
 * the running app and, in the device app, from a ServiceConnector for the service. The connector
 * is looked up from the hosting ItsOnPreferenceActivity during construction. It is looked up again
 * on each summary request while it is still null.
 */
package com.brametor.android.core.ui.help;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.brametor.android.core.ui.settings.ItsOnPreferenceActivity;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.ConfigHelper;
import com.brametor.android.core.util.ServiceConnector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class SoftwareVersionPreference extends Preference {
    private static final Logger LOG = LoggerFactory.getLogger(SoftwareVersionPreference.class);
    /**
     * The constructor's context, read only by getConnector; getSummary uses the base class context
     * instead.
     */
    private Context context;
    private ServiceConnector connector;
    private AppSelector appSelector;
    
    public SoftwareVersionPreference (Context context) {
        super(context);
        this.context = context;
        connector = getConnector();
        appSelector = AppSelector.getInstance(context);
    }
    
    public SoftwareVersionPreference (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        connector = getConnector();
        appSelector = AppSelector.getInstance(context);
    }
    
    public SoftwareVersionPreference (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        connector = getConnector();
        appSelector = AppSelector.getInstance(context);
    }
    
    /**
     * Control and lite apps get one line made of the app_version label, the version, the app_build
     * label and the build number, joined by single spaces. For example, version 2.1 and build 345
     * appear between and after those two labels. The device app gets the app_client_version format
     * filled with version, build number and build configuration. It adds a second, service line
     * when a connector exists. Any other app type, or a missing connector outside an
     * ItsOnPreferenceActivity, gives an empty string.
     */
    @Override
    public CharSequence getSummary() {
        Context context = super.getContext();
        AppType app = appSelector.getCurrentApp();
        
        String version = "";
                
        // The lookup is retried here because the connector may have been unavailable when the
        // constructor ran.
        if (connector == null) {
            if (context instanceof ItsOnPreferenceActivity) {
                connector = ((ItsOnPreferenceActivity)context).getConnector();
            } else {
                LOG.error("Could not get connector. This preference will not work properly");
                return version;
            }
        }
        
        if (app == AppType.CONTROL_APP || app == AppType.LITE_APP) {
            version += context.getString(R.string.app_version) + " " 
                    + ConfigHelper.getVersion(context) + " "
                    + context.getString(R.string.app_build) + " " 
                    + ConfigHelper.getBuildNumber(context);
        } else if (app == AppType.DEVICE_APP) {
            // DEVICE APP
            version += context.getString(R.string.app_client_version, 
                                         ConfigHelper.getVersion(context),
                                         ConfigHelper.getBuildNumber(context),
                                         ConfigHelper.getBuildConfiguration(context));
            
            // Inside an ItsOnPreferenceActivity the retry can still return null, so the service
            // line is added only when a connector was found.
            if (connector != null) {
                version += "\n" + context.getString(R.string.app_service_version,
                                                    connector.getVersion(),
                                                    connector.getBuildNumber(),
                                                    connector.getBuildConfiguration());
            }
        }
        
        return version;
    }

    /**
     * Logs an error and returns null when the context is not an ItsOnPreferenceActivity.
     */
    private ServiceConnector getConnector() {
        Context context = this.context;
        
        if (context instanceof ItsOnPreferenceActivity) {
            return ((ItsOnPreferenceActivity)context).getConnector();
        } else {
            LOG.error("Could not get connector. This preference will not work properly");
            return null;
        }
    }

}

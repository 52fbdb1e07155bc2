/*
 * Preference that acts as a trigger: each click starts a service named by explicit package and
 * class, then runs the normal Preference click handling.
 */
package com.brametor.android.core.ui.help;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Preference extension used as a trigger to start the Check Update service
 *
 */
public class CheckUpdatePreference extends Preference {
	
    /**
     * Set by every constructor from the context given to the base Preference, so onClick can start
     * the service.
     */
    private Context mContext;

	public CheckUpdatePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public CheckUpdatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CheckUpdatePreference(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onClick() {
        
        Intent intent = new Intent();
        // The service is addressed by component name rather than by action, so no intent filter is
        // needed to reach it.
        intent.setClassName("com.brametor.android.itsonclient", "com.brametor.android.core.ui.update.CheckUpdateService");
        mContext.startService(intent);
        super.onClick();
    }
}

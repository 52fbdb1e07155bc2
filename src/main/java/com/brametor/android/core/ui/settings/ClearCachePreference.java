/*
 * Settings row that, when tapped, clears the app's cache on a background thread and then shows a
 * success toast. The click starts an AsyncTask: doInBackground calls the initialization provider's
 * clearCache through ContextSingleton, and onPostExecute then runs on the main thread to show the
 * toast with the Context kept by the constructors.
 */
package com.brametor.android.core.ui.settings;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.Preference;
import android.util.AttributeSet;

import com.brametor.android.api.IItsOnService;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.ToastUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class ClearCachePreference extends Preference {
    
    private static final Logger LOG = LoggerFactory.getLogger(ClearCachePreference.class);
    
    @SuppressWarnings("unused")
	private IItsOnService mService;
    /**
     * Set by each constructor and used as the context for the toast shown in onPostExecute.
     */
    private Context mContext;

    public ClearCachePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public ClearCachePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ClearCachePreference(Context context) {
        super(context);
        this.mContext = context;
    }
    
    @Override
    protected void onClick() {
        // Each click starts a new task, so the cache work stays off the main thread and the toast
        // appears only after clearCache returns.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {
                ContextSingleton.getContext().getInitializationProvider().clearCache();
                return null;
            }
            
            @Override
            protected void onPostExecute(Void result) {
                ToastUtil.showCustomToast(mContext, R.string.clear_history_ok, CustomToast.ToastType.SUCCESS);
            }
        }.execute(null, null, null);
    }
}

/*
 * Looks up string resources in a chosen locale instead of the context's current one. It applies
 * that locale to a private copy of the configuration and resolves each id through a context
 * created from that copy.
 */
package com.brametor.android.core.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class ResourcesLocale {
    private final AssetManager mAssetManager;
    private final Configuration mConfiguration;
    private final Context mContext;
    private final Locale mDefaultLocale;
    private final DisplayMetrics mMetrics;
    private Locale mTargetLocale;

    public ResourcesLocale(Context context, Locale defaultLocale, Locale newLocale) {
        this.mContext = context;
        Resources resources = this.mContext.getResources();
        this.mAssetManager = resources.getAssets();
        this.mMetrics = resources.getDisplayMetrics();
        // Copied so the setLocale call in getString changes only this instance, not the
        // configuration held by the context's resources.
        this.mConfiguration = new Configuration(resources.getConfiguration());
        this.mTargetLocale = newLocale;
        this.mDefaultLocale = defaultLocale;
    }

    public String getString(int resId) {
        // Without a target locale no lookup is done and null is returned.
        if (this.mTargetLocale == null) {
            return null;
        }
        this.mConfiguration.setLocale(this.mTargetLocale);
        // A new configuration context is built on every call. With French as the target, for
        // example, the id resolves from values-fr when that exists and from the default values
        // otherwise.
        return this.mContext.createConfigurationContext(this.mConfiguration).getResources().getString(resId);
    }

    private final class ResourceManager extends Resources {
        public ResourceManager(AssetManager assets, DisplayMetrics metrics, Configuration config) {
            super(assets, metrics, config);
        }

        @Override
        public String getString(int id, Object... formatArgs) throws Resources.NotFoundException {
            return super.getString(id, formatArgs);
        }

        @Override
        public String getString(int id) throws Resources.NotFoundException {
            return super.getString(id);
        }
    }
}

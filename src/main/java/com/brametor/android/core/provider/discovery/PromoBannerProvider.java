/*
 * Serves promotional banners through two read-only URIs. One lists the image hash of every banner
 * in mBanners, and the other returns a single banner looked up by its last path segment. Results
 * travel in the extras Bundle of an empty cursor and are read from mBanners each time getExtras is
 * called. On creation the provider gets the service package from AppSelector and binds to
 * ItsOnService. The connection callbacks set mService and call getData, which query also calls
 * first. Write operations change nothing.
 */
package com.brametor.android.core.provider.discovery;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.brametor.android.api.IItsOnService;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePromotionalBanner;
import com.brametor.android.core.util.AppSelector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PromoBannerProvider extends ContentProvider {
    private static final Logger LOG = LoggerFactory.getLogger(PromoBannerProvider.class.getSimpleName());

    /**
     * Static, so it is shared by all instances; it holds the result of Context.bindService and is
     * checked by unbindService.
     */
    private static boolean mIsBound = false;

    private static final int banner_ids = 1;
    private static final int banner= 2;
    private static final UriMatcher uriMatcher;
    private static List<ParcelableOffer> catalogOffers;
    private IItsOnService mService = null;
    private AppSelector appSelector;

    /**
     * Keyed by the string that the single-banner URI supplies as its second path segment; the
     * banner_ids list reads the same map.
     */
    Map<String,ParcelablePromotionalBanner > mBanners = new HashMap<String, ParcelablePromotionalBanner>();

    public PromoBannerProvider() {
        super();
    }

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.brametor.android.core.provider.promobanners", "banners", banner_ids);
        uriMatcher.addURI("com.brametor.android.core.provider.promobanners", "banners/*", banner);
    }

    @Override
    public boolean onCreate() {
        LOG.debug("Catalog Provider created");
        // Must be assigned before bindService, which reads the service package from it.
        appSelector = AppSelector.getInstance(getContext());
        bindService();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * uri is final so that the single-banner cursor can read its path when getExtras runs later.
     */
    @Override
    public Cursor query(final Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        LOG.debug("Query:" + uri.toString() + " projection:" + projection + " selection:" + selection);

        // Only checks the connection and logs; it runs before matching, even for unknown URIs.
        getData();

        switch (uriMatcher.match(uri)) {
            case banner_ids:
                return new MatrixCursor(new String[0]) {
                    @Override
                    public Bundle getExtras() {
						// HashMap values come in no defined order, so the returned ids have no
						// guaranteed order.
						Collection<ParcelablePromotionalBanner> values = getBanners().values();
						List<String> urls = new ArrayList<String>();
						for (ParcelablePromotionalBanner banner : values)
						{
							urls.add(banner.getImageHash());
						}
                        Bundle bundle = new Bundle();
                        // The cast holds because urls was built as an ArrayList; an empty map
                        // gives an empty list, not null.
                        bundle.putStringArrayList("banner_ids", (ArrayList<String>) urls);
                        return bundle;
                    }
                };
            case banner:
                return new MatrixCursor(new String[0]) {
                    @Override
                    public Bundle getExtras() {
                        //This provider catches the case where:
                        // content://com.brametor.android.core.provider.promobanners/banners/*
                        String image = uri.getPathSegments().get(1);

						ParcelablePromotionalBanner banner = getBanners().get(image);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("promo_banner", banner);
                        return bundle;
                    }
                };

            default:
                // An unmatched URI gives a null cursor.
                LOG.error("No match for this uri:" + uri);
                return null;
        }

    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        // Called when the connection with the service is established
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = IItsOnService.Stub.asInterface(service);
            LOG.debug("connected");
            // asInterface returns null for a null binder, in which case getData is skipped.
            if (mService == null) {
                return;
            } else {
                getData();
            }
        }

        // Called when the connection with the service disconnects

        public void onServiceDisconnected(ComponentName className) {
            LOG.debug("disconnected");
            mService = null;
        }
    };

    private Map<String, ParcelablePromotionalBanner> getBanners() {
        return mBanners;
    }

    private void getData() {
        if(mService == null) {
            LOG.error("Problem getting banners from service (not connected to service)");
        }
    }

    protected void bindService() {
        Intent intent = new Intent();
        intent.setClassName(appSelector.getServicePackage(),
                "com.brametor.android.core.service.ItsOnService");

        // This only requests the binding. mService is filled later by onServiceConnected, so
        // queries that arrive first see it as null.
        mIsBound = getContext().bindService(intent,
                mConnection, Context.BIND_AUTO_CREATE);
        LOG.debug("Binding to service: " + mIsBound);
    }

    protected void unbindService() {
        // The guard avoids the IllegalArgumentException that Context.unbindService throws for a
        // connection that is not bound.
        if (mIsBound) {
            // Detach our existing connection.
            getContext().unbindService(mConnection);
            mIsBound = false;
        }
    }

    /**
     * Orders banners by ascending getDisplayOrder. For example, orders 3 and 1 give 1, so the
     * banner with order 1 sorts first, and equal orders give 0.
     */
    private class PromotionalBannerComparator implements Comparator<ParcelablePromotionalBanner> {
		public int compare (ParcelablePromotionalBanner a, ParcelablePromotionalBanner b)
		{
			return (a.getDisplayOrder() < b.getDisplayOrder()) ? -1 : (a.getDisplayOrder() > b.getDisplayOrder()) ? 1 : 0;
		}
	}
}

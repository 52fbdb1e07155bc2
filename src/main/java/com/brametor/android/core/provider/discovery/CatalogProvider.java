/*
 * Serves the offer catalog as two read-only lists, free and paid, each delivered in the extras
 * Bundle of an empty cursor. On creation the provider binds to ItsOnService in a fixed package.
 * The connection callbacks set mService and call getData, and query calls getData again before it
 * matches the URI. Each cursor calls getOffers lazily when getExtras is read, and getOffers splits
 * catalogOffers by current price. Write operations change nothing.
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

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CatalogProvider extends ContentProvider {

	private static final Logger LOG = LoggerFactory.getLogger(CatalogProvider.class.getSimpleName());

	/**
	 * Source list for getOffers; while it is null, both the free and the paid lists come back
	 * empty, not null.
	 */
	private List<ParcelableOffer> catalogOffers;

    /**
     * Static, so it is shared by all instances; it holds the result of Context.bindService and
     * gates unbindService.
     */
    private static boolean mIsBound = false;

    private static final int freePlans = 1;
    private static final int paidPlans = 2;
    private static final UriMatcher uriMatcher;
    private IItsOnService mService = null;
    
    public CatalogProvider() {
        super();
    }
    
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.brametor.android.core.provider.discovery", "freeplans", freePlans);
        uriMatcher.addURI("com.brametor.android.core.provider.discovery", "paidplans", paidPlans);
    }
    
    @Override
    public boolean onCreate() {
        LOG.debug("Catalog Provider created");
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

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        
        LOG.debug("Query:" + uri.toString() + " projection:" + projection + " selection:" + selection);

        // Runs before matching, so even an unmatched URI triggers the connection check.
        getData();

        switch (uriMatcher.match(uri)) {
            case freePlans:
                return new MatrixCursor(new String[0]) {
                    @Override
                    public Bundle getExtras() {

                    	// The cast holds because getOffers always builds an ArrayList. The list is
                    	// filtered again on every getExtras call.
                    	@SuppressWarnings("unchecked")
						ArrayList<ParcelableOffer> plans = (ArrayList<ParcelableOffer>) getOffers(true);
                        
                        Bundle bundle = new Bundle();
                        // The free and paid cursors both use the key plans, so callers tell them
                        // apart only by the URI they queried.
                        bundle.putParcelableArrayList("plans", plans);
                        if (plans != null)
                        {
                        	LOG.debug("Returning {} free items.", plans.size());
                        }
                        else
                        {
                        	LOG.debug("Returning free plans is null.");
                        }

                        return bundle;
                    }
                };
            case paidPlans:
                return new MatrixCursor(new String[0]) {
                    @Override
                    public Bundle getExtras() {

                    	@SuppressWarnings("unchecked")
						ArrayList<ParcelableOffer> plans = (ArrayList<ParcelableOffer>) getOffers(false);
                        
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("plans", plans);
                        if (plans != null)
                        {
                        	LOG.debug("Returning {} paid items.", plans.size());
                        }
                        else
                        {
                        	LOG.debug("Returning paid plans is null.");
                        }
                        return bundle;
                    }
                };
            // An unmatched URI gives a null cursor.
            default:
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
            // asInterface returns null for a null binder, and getData is then skipped.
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

    /**
     * Filters catalogOffers by price. An offer is free exactly when getCurrentPrice() is 0, and an
     * item is kept when its freeness equals the argument. For example, prices 0, 5, 0 give the
     * first and third items for true and the second item for false, and the catalog order is kept.
     */
    private List<ParcelableOffer> getOffers(boolean free) {
    	
    	// Returned even when catalogOffers is null, so callers never get null.
    	List<ParcelableOffer> free_content = new ArrayList<ParcelableOffer>();
    	if(catalogOffers == null) return free_content;
    	
    	for(ParcelableOffer item : catalogOffers)
    	{
    		boolean is_free = item.getCurrentPrice() == 0;
    		if((free && is_free) || (!free && !is_free)) free_content.add(item);

    	}
    	return free_content;
	}

    /**
     * Only logs when no service is connected; it is called from query and from onServiceConnected.
     */
    private void getData() {
        if(mService == null) {
            LOG.error("Problem getting plans from service (not connected to service)");
        }
    }

    protected void bindService() {
        Intent intent = new Intent();
        // Unlike the other two providers in this package, the service package here is a fixed
        // string and is not resolved through AppSelector.
        intent.setClassName("com.brametor.android.itsonservice",
                "com.brametor.android.core.service.ItsOnService");
        
        // BIND_AUTO_CREATE starts the service if needed. mService stays null until the
        // asynchronous onServiceConnected callback runs.
        mIsBound = getContext().bindService(intent,
                mConnection, Context.BIND_AUTO_CREATE);
        LOG.debug("Binding to service: " + mIsBound);
    }

    protected void unbindService() {
        // Skips the call when not bound, since Context.unbindService throws
        // IllegalArgumentException for an unregistered connection.
        if (mIsBound) {
            // Detach our existing connection.
            getContext().unbindService(mConnection);
            mIsBound = false;
        }
    }
}

/*
 * Exposes one read-only content URI and hands its result to callers through the extras Bundle of
 * an empty cursor rather than through rows. On creation the provider gets a service package from
 * AppSelector and binds asynchronously to ItsOnService in that package. The ServiceConnection
 * callbacks set and clear mService, and getPlans checks it. Insert, update and delete change
 * nothing, and getType gives no MIME type.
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
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.core.util.AppSelector;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivePlansProvider extends ContentProvider {

	private static final Logger LOG = LoggerFactory.getLogger(ActivePlansProvider.class.getSimpleName());
	private AppSelector appSelector;

    /**
     * Static, so one flag is shared by every instance of this provider; it holds what
     * Context.bindService returned and gates unbindService.
     */
    private static boolean mIsBound = false;

    private static final int plans= 1;
    private static final UriMatcher uriMatcher;
    /**
     * Null until onServiceConnected runs, which happens after bindService has returned, and set
     * back to null on disconnect.
     */
    private IItsOnService mService = null;
    
    public ActivePlansProvider() {
        super();
    }
    
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.brametor.android.core.provider.activeplans", "plans", plans);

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
        // Writes are not supported: delete and update report zero rows, and insert returns no URI.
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

        switch (uriMatcher.match(uri)) {
            case plans:
                // The cursor has no columns and no rows. The payload is built each time a caller
                // reads getExtras, so it reflects mService at read time rather than at query time.
                return new MatrixCursor(new String[0]) {
                    @Override
                    public Bundle getExtras() {
                        ArrayList<ParcelableSubscriptionInformationRecord> plans = getPlans();
                        
                        Bundle bundle = new Bundle();
                        // Callers read the list under the key planInfoRecords.
                        bundle.putParcelableArrayList("planInfoRecords", plans);
                        return bundle;
                    }
                };
                
            default:
                LOG.error("No match for this uri:" + uri);
                // An unmatched URI gives a null cursor rather than an exception.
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
            // asInterface wraps the binder in a proxy, or returns the local object when the
            // service runs in this process.
            mService = IItsOnService.Stub.asInterface(service);
            LOG.debug("connected");
        }

        // Called when the connection with the service disconnects
        
        public void onServiceDisconnected(ComponentName className) {
            LOG.debug("disconnected");
            mService = null;
        }
    };

    private ArrayList<ParcelableSubscriptionInformationRecord> getPlans() {

        if(mService == null) {
            LOG.error("Problem getting banners from service (not connected to service)");
        }
        
        return null;
    }

    protected void bindService() {
        Intent intent = new Intent();
        intent.setClassName(appSelector.getServicePackage(),
                "com.brametor.android.core.service.ItsOnService");
        
        // BIND_AUTO_CREATE starts the service if it is not running. The result only says whether
        // the binding was accepted; the connection itself arrives later.
        mIsBound = getContext().bindService(intent,
                mConnection, Context.BIND_AUTO_CREATE);
        LOG.debug("Binding to service: " + mIsBound);
    }

    protected void unbindService() {
        // The guard is needed because Context.unbindService throws IllegalArgumentException for a
        // connection that is not bound.
        if (mIsBound) {
            // Detach our existing connection.
            getContext().unbindService(mConnection);
            mIsBound = false;
        }
    }
}

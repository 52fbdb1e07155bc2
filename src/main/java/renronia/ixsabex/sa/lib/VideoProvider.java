/*
 * Content provider whose one working operation serves app assets by URI: openAssetFile takes the
 * last path segment as the asset name and returns a descriptor for it from the AssetManager.
 * Query, type, insert, delete and update are backed by no data and return null or 0; the
 * six-argument query hands off to the base class.
 */
package renronia.ixsabex.sa.lib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.IOException;

public class VideoProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returning false reports that the provider did not load successfully; openAssetFile reads
        // assets through getContext() and keeps no state of its own.
        return false;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder, @Nullable CancellationSignal cancellationSignal) {
        // The base implementation forwards to the five-argument query, so this also returns null.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        Log.d("Content Provider", "Content Provider");
        final Context context = getContext();
        AssetManager assets = context.getAssets();
        // Only the final segment is used, so a URI ending in /videos/clip.mp4 opens the asset
        // "clip.mp4" at the assets root.
        String filename = uri.getLastPathSegment();

        // A URI with no path segments yields null and is reported as not found.
        if (filename == null) {
            throw new FileNotFoundException();
        }
        AssetFileDescriptor df = null;
        try {
            // openFd fails for compressed assets. In that case, or for a missing file, the error
            // is printed and a FileNotFoundException carrying the cause is thrown.
            df = assets.openFd(filename);
        } catch (IOException e) {
            e.printStackTrace();
            FileNotFoundException notFound = new FileNotFoundException(filename);
            notFound.initCause(e);
            throw notFound;
        }
        return df;
    }

}

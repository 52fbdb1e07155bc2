package com.brametor.android.core.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.brametor.android.core.permissions.PermissionsHelper;
import com.brametor.client.core.notification.ContactLookup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements the lookup of display names based on phone number
 */
public class ContactLookupImpl implements ContactLookup {

    private static final Logger LOG =
            LoggerFactory.getLogger(ContactLookupImpl.class);

    
    private Context context;
    
    
    /**
     * Constructor
     * @param context  Application context
     */
    public ContactLookupImpl(Context context) {
        this.context = context;
    }

    
    /**
    * Lookup the display name for a given phone number if possible
    * @param phoneNumber  The phone number in raw form (no formatting should be done)
    * @return The display name for this entry in the phone's contact database.
    *         null will be returned if no matching entries are found.
    */
    @Override
    public String lookupDisplayName(String phoneNumber) {
        
        if (!PermissionsHelper.testPermissions(context, Manifest.permission.READ_CONTACTS)) {
            return null;
        }
        
        String displayName = null;
        String[] projection = new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME,};
        
        // The number is encoded because it becomes a path segment, and characters such as '#' or
        // '/' would otherwise change the URI.
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                             Uri.encode(phoneNumber));
        
        ContentResolver cr = context.getContentResolver();
        
        Cursor cursor = cr.query(lookupUri, projection, null, null, null);
        
        if (cursor != null) {
            // The cursor is closed in finally, so an exception while reading does not leak it.
            try {
                // Only the first matching row is used. An empty cursor or a null cursor leaves the
                // result as null.
                if (cursor.moveToFirst()) {
                    displayName = cursor.getString(0);
                }
            }
            finally {
                cursor.close();
            }
        }
        
        return displayName;
    }


}

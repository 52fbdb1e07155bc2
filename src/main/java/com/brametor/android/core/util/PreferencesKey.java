/*
 * Hands out one lazily created instance whose getPersistableContext wraps an Android Context as a
 * PersistableContext. That context supplies an encryption key and the shared JSON ObjectMapper for
 * persistence code.
 */
package com.brametor.android.core.util;

import android.content.Context;

import com.brametor.client.core.factory.ObjectMapperFactory;
import com.brametor.client.core.persistence.PersistableContext;

import java.util.Random;

import org.codehaus.jackson.map.ObjectMapper;

public class PreferencesKey {

    private static PreferencesKey preferencesKey = null;
    
    /**
     * The method is synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PreferencesKey getInstance( ){
        if (preferencesKey == null) {
            preferencesKey = new PreferencesKey();
        }
        return preferencesKey;
    }

    public PersistableContext getPersistableContext(final Context context) {
        return new PersistableContext() {
            byte[] key = null;

            @Override
            public byte[] getEncryptionKey() {
                // The key is computed once per returned context and then cached in the field. A
                // java.util.Random seeded with the secondary id's hashCode yields the same 32
                // bytes for the same id, so the key is reproducible across runs.
                if (key == null)
                {
                    // generate pseudo random key from device secondaryId
                    String secondaryId = ConfigHelper.getSecondaryId(context);
                    key = new byte[32];
                    Random random = new Random(secondaryId.hashCode());
                    random.nextBytes(key);
                }
                return key;
            }

            @Override
            public ObjectMapper getJsonObjectMapper() {
                return ObjectMapperFactory.getObjectMapper();
            }
            
        };
    }
}

/*
 * Hands out one key-value store per file name. Each store is built lazily on the first request, as
 * a file-backed store under the app's files directory wrapped in a SuffixedStore with a fixed
 * suffix, and the same instance is returned on later calls.
 */
package com.jaltatix.messaging.core.facade;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

class StorageRegistry {

    private static String fileStorageSuffix = "-file-storage";
    private Map<String, KeyValueStore> storages;

    private Context context;
    private ObjectStore store;
    private FileStreams fileAccess;

    @Inject
    StorageRegistry(Context context, ObjectStore store, FileStreams fileAccess) {
        this.context = context;
        this.store = store;
        this.fileAccess = fileAccess;
        this.storages = new HashMap<>();
    }

    KeyValueStore getStorage(String fileName) {
        // Cached by name: two callers asking for the same file name get the same store and share
        // its state.
        if (!storages.containsKey(fileName)) {
            // getFilesDir() is the app's private files directory, so fileName is resolved relative
            // to it.
            final File file = new File(context.getFilesDir(), fileName);
            final FileStore cache = new FileStore(file, store, fileAccess);
            storages.put(fileName, new SuffixedStore(cache, fileStorageSuffix));
        }
        return storages.get(fileName);
    }
}

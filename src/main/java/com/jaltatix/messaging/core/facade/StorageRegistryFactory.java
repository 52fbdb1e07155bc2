/*
 * Builds a StorageRegistry from a context, an object store and file streams, resolving each from
 * its provider on every get. Each call therefore yields a new registry with its own empty cache.
 * DaggerAppComponent keeps just one by wrapping this factory in DoubleCheck.
 */
package com.jaltatix.messaging.core.facade;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageRegistryFactory implements Factory<StorageRegistry> {
  private final Provider<Context> contextProvider;

  private final Provider<ObjectStore> storeProvider;

  private final Provider<FileStreams> fileAccessProvider;

  public StorageRegistryFactory(Provider<Context> contextProvider,
      Provider<ObjectStore> storeProvider, Provider<FileStreams> fileAccessProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.fileAccessProvider = fileAccessProvider;
  }

  /**
   * fileAccess is typed Object and cast to FileStreams, so any other type throws
   * ClassCastException.
   */
  public static StorageRegistry newInstance(Context context, ObjectStore store,
      Object fileAccess) {
    return new StorageRegistry(context, store, (FileStreams) fileAccess);
  }

  public static StorageRegistryFactory create(Provider<Context> contextProvider,
      Provider<ObjectStore> storeProvider, Provider<FileStreams> fileAccessProvider) {
    return new StorageRegistryFactory(contextProvider, storeProvider, fileAccessProvider);
  }

  @Override
  public StorageRegistry get() {
    // All three providers are resolved again on every call, so nothing is cached at this level.
    return newInstance(contextProvider.get(), storeProvider.get(), fileAccessProvider.get());
  }
}

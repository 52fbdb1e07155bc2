/*
 * Creates a ConversationFacade from a conversation store and a storage registry, resolving both
 * providers on every get. DaggerAppComponent wraps this factory in DoubleCheck, so only one facade
 * is built there.
 */
package com.jaltatix.messaging.core.facade;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FacadeFactory implements Factory<ConversationFacade> {
  private final Provider<ConversationStore> conversationStoreProvider;

  private final Provider<StorageRegistry> storageProvider;

  public FacadeFactory(Provider<ConversationStore> conversationStoreProvider,
      Provider<StorageRegistry> storageProvider) {
    this.conversationStoreProvider = conversationStoreProvider;
    this.storageProvider = storageProvider;
  }

  /**
   * The parameters are typed Object and cast here, so passing any other type throws
   * ClassCastException.
   */
  public static ConversationFacade newInstance(Object conversationStore,
      Object storage) {
    return new ConversationFacade((ConversationStore) conversationStore, (StorageRegistry) storage);
  }

  public static FacadeFactory create(Provider<ConversationStore> conversationStoreProvider,
      Provider<StorageRegistry> storageProvider) {
    return new FacadeFactory(conversationStoreProvider, storageProvider);
  }

  @Override
  public ConversationFacade get() {
    return newInstance(conversationStoreProvider.get(), storageProvider.get());
  }
}

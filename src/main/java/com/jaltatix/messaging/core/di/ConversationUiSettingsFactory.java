/*
 * Supplies ConversationUiSettings from AppModule through one shared, stateless factory instance.
 * If the module returns null, checkNotNullFromProvides throws NullPointerException.
 */
package com.jaltatix.messaging.core.di;

import com.jaltatix.messaging.core.ConversationUiSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConversationUiSettingsFactory implements Factory<ConversationUiSettings> {

  /**
   * The holder class delays building the instance until create() first runs, and class
   * initialization makes that happen only once.
   */
  private static final class SingletonHolder {
    private static final ConversationUiSettingsFactory INSTANCE = new ConversationUiSettingsFactory();
  }

  public static ConversationUiSettings provideUiSettings() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideUiSettings());
  }

  public static ConversationUiSettingsFactory create() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  public ConversationUiSettings get() {
    return provideUiSettings();
  }
}

/*
 * Provides the authentication delegate by resolving Settings through its provider and handing it
 * to AppModule. The static method lets a caller that already holds Settings skip the provider
 * step.
 */
package com.jaltatix.messaging.core.di;

import com.jaltatix.messaging.core.AuthenticationDelegate;
import com.jaltatix.messaging.core.Settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationDelegateFactory implements Factory<AuthenticationDelegate> {
  private final Provider<Settings> settingsProvider;

  public AuthenticationDelegateFactory(Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static AuthenticationDelegate provideAuthenticationDelegate(Settings settings) {
    return AppModule.provideAuthenticationDelegate(settings);
  }

  public static AuthenticationDelegateFactory create(Provider<Settings> settingsProvider) {
    return new AuthenticationDelegateFactory(settingsProvider);
  }

  @Override
  public AuthenticationDelegate get() {
    // Resolves Settings and asks AppModule again on every call, so nothing is cached at this
    // level.
    return provideAuthenticationDelegate(settingsProvider.get());
  }
}

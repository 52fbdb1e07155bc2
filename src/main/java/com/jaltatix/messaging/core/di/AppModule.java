/*
 * Supplies two bindings: the authentication delegate, read from the supplied Settings, and the UI
 * settings, taken from a static accessor.
 */
package com.jaltatix.messaging.core.di;

import com.jaltatix.messaging.core.AuthenticationDelegate;
import com.jaltatix.messaging.core.ConversationUiSettings;
import com.jaltatix.messaging.core.Settings;

import dagger.Module;
import dagger.Provides;

@Module
abstract class AppModule {

    @Provides
    static AuthenticationDelegate provideAuthenticationDelegate(Settings settings) {
        return settings.getAuthenticationDelegate();
    }

    @Provides
    static ConversationUiSettings provideUiSettings() {
        // Runs each time the binding is resolved, unless the component caches the result.
        return ConversationUiSettings.get();
    }

}

/*
 * Declares the objects the application's dependency graph exposes, built from three modules plus
 * an Application and a Settings that the caller supplies through the builder. Each accessor
 * returns whatever its binding yields. Whether an object is shared or built anew is decided in the
 * implementing class, not here.
 */
package com.jaltatix.messaging.core.di;

import android.app.Application;
import android.os.Handler;

import com.jaltatix.messaging.core.AuthenticationDelegate;
import com.jaltatix.messaging.core.ConversationUiSettings;
import com.jaltatix.messaging.core.Settings;
import com.jaltatix.messaging.core.facade.ConversationFacade;
import com.jaltatix.messaging.core.network.NetworkClient;
import com.jaltatix.messaging.core.service.PushService;
import com.jaltatix.messaging.core.service.SyncService;

import dagger.BindsInstance;
import dagger.Component;

@Component(modules = {AppModule.class, EmptyModule.class, HandlerModule.class})
public interface AppComponent {

    NetworkClient networkClient();

    ConversationFacade conversationFacade();

    SyncService syncService();

    ConversationUiSettings uiSettings();

    AuthenticationDelegate authenticationDelegate();

    Handler mainHandler();

    PushService pushService();

    // Both setters must be called before build. The two instances then become bindings that other
    // objects can depend on.
    @Component.Builder
    interface Builder {

        @BindsInstance
        Builder setApplication(Application application);

        @BindsInstance
        Builder setSettings(Settings settings);

        AppComponent build();
    }
}

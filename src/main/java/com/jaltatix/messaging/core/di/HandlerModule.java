/*
 * Supplies a Handler bound to the main looper, so posted work runs on the main thread.
 */
package com.jaltatix.messaging.core.di;

import android.os.Handler;
import android.os.Looper;

import dagger.Module;
import dagger.Provides;

@Module
abstract class HandlerModule {

    @Provides
    static Handler provideHandler() {
        return new Handler(Looper.getMainLooper());
    }
}

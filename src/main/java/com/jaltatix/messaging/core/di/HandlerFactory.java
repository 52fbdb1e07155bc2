/*
 * Stateless shared factory that yields the main-thread Handler from HandlerModule. A null result
 * is rejected with NullPointerException.
 */
package com.jaltatix.messaging.core.di;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HandlerFactory implements Factory<Handler> {

  private static final class SingletonHolder {
    private static final HandlerFactory INSTANCE = new HandlerFactory();
  }

  public static HandlerFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static Handler provideInstance() {
    return Preconditions.checkNotNullFromProvides(HandlerModule.provideHandler());
  }

  @Override
  public Handler get() {
    // Each call builds a new Handler. DaggerAppComponent wraps this factory in DoubleCheck so that
    // only one Handler is shared.
    return provideInstance();
  }
}

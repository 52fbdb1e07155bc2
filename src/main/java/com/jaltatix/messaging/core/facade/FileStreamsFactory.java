/*
 * Serves FileStreams from one shared factory instance, and each get builds a new FileStreams.
 */
package com.jaltatix.messaging.core.facade;

import dagger.internal.Factory;

public final class FileStreamsFactory implements Factory<FileStreams> {

  private static final class SingletonHolder {
    private static final FileStreamsFactory INSTANCE = new FileStreamsFactory();
  }

  public static FileStreamsFactory create() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * A new instance on each call. FileStreams holds no state, so the instances are interchangeable.
   */
  public static FileStreams provideInstance() {
    return new FileStreams();
  }

  @Override
  public FileStreams get() {
    return provideInstance();
  }
}

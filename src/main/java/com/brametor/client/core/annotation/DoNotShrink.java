package com.brametor.client.core.annotation;

/**
 * custom interface adds to java compiler to instruct Proguard not to shrink an asset
 */
@SuppressWarnings("unused")
public @interface DoNotShrink {
}

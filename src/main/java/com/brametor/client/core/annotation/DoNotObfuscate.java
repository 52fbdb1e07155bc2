package com.brametor.client.core.annotation;

/**
 * Custom interface adds to java compiler to instruct Proguard not to obfuscate an asset
 */
@SuppressWarnings("unused")
public @interface DoNotObfuscate {
}

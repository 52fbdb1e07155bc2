/*
 * Declares a Dagger module with no bindings. It contributes nothing to the component.
 */
package com.jaltatix.messaging.core.di;

import dagger.Module;

@Module
abstract class EmptyModule {

}

/*
 * Builds the application's object graph by wiring providers together. The builder checks that an
 * Application and a Settings were supplied, the constructor stores Settings and runs initialize,
 * and initialize links each provider to the providers it depends on. Providers wrapped in
 * DoubleCheck build their object on the first get and return that same instance afterwards, so the
 * handler, push service, facade, network client, sync service and UI settings are shared across
 * the component. Unwrapped providers go back to their factories on every request. Each accessor
 * calls get on its provider, except authenticationDelegate, which calls AppModule directly.
 */
package com.jaltatix.messaging.core.di;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.jaltatix.messaging.core.AuthenticationDelegate;
import com.jaltatix.messaging.core.ConversationUiSettings;
import com.jaltatix.messaging.core.Settings;
import com.jaltatix.messaging.core.facade.ConversationFacade;
import com.jaltatix.messaging.core.facade.ConversationStoreModule_ProvideConversationStoreFactory;
import com.jaltatix.messaging.core.facade.FacadeFactory;
import com.jaltatix.messaging.core.facade.FileStreamsFactory;
import com.jaltatix.messaging.core.facade.StorageRegistryFactory;
import com.jaltatix.messaging.core.facade.impl.ConversationStoreImpl_Factory;
import com.jaltatix.messaging.core.network.ApiConfig;
import com.jaltatix.messaging.core.network.ApiConfigFactory;
import com.jaltatix.messaging.core.network.AuthInterceptor;
import com.jaltatix.messaging.core.network.AuthInterceptorFactory;
import com.jaltatix.messaging.core.network.AuthService;
import com.jaltatix.messaging.core.network.AuthServiceFactory;
import com.jaltatix.messaging.core.network.CacheInterceptor;
import com.jaltatix.messaging.core.network.CacheInterceptorFactory;
import com.jaltatix.messaging.core.network.ConnectivityInterceptor;
import com.jaltatix.messaging.core.network.ConnectivityInterceptorFactory;
import com.jaltatix.messaging.core.network.ExtraInterceptorFactory;
import com.jaltatix.messaging.core.network.ExtraInterceptorModule;
import com.jaltatix.messaging.core.network.HeaderInterceptor;
import com.jaltatix.messaging.core.network.HeaderInterceptorFactory;
import com.jaltatix.messaging.core.network.InterceptorFactory;
import com.jaltatix.messaging.core.network.InterceptorModuleFactory;
import com.jaltatix.messaging.core.network.NetworkClient;
import com.jaltatix.messaging.core.network.NetworkClientFactory;
import com.jaltatix.messaging.core.network.OkHttpClientFactory;
import com.jaltatix.messaging.core.network.OkHttpClientHolder;
import com.jaltatix.messaging.core.network.RetryInterceptor;
import com.jaltatix.messaging.core.network.RetryInterceptorFactory;
import com.jaltatix.messaging.core.service.PushService;
import com.jaltatix.messaging.core.service.PushServiceModule;
import com.jaltatix.messaging.core.service.SyncService;
import com.jaltatix.messaging.core.service.SyncServiceFactory;
import com.jaltatix.messaging.core.utils.ConnectivityMonitor;
import com.jaltatix.messaging.core.utils.ContextModule;
import com.jaltatix.messaging.core.utils.InterceptorModule;
import com.jaltatix.messaging.core.utils.NetworkUtils;
import com.jaltatix.messaging.core.utils.NetworkUtilsFactory;
import com.jaltatix.messaging.core.utils.NetworkUtilsModule;
import com.jaltatix.messaging.core.utils.PreferenceStore;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> contextProvider;

  private Provider<PreferenceStore> preferencesProvider;

  private Provider<ApiConfig> loggingInterceptorProvider;

  private Provider<CacheInterceptor> cacheInterceptorProvider;

  private Provider<AuthInterceptor> authInterceptorProvider;

  private Provider<RetryInterceptor> retryInterceptorProvider;

  private Provider<HeaderInterceptor> headerInterceptorProvider;

  private Provider<ConnectivityInterceptor> connectivityInterceptorProvider;

  private Provider<NetworkUtils> networkUtilsProvider;

  private Provider<InterceptorModuleFactory> interceptorProvider;

  /**
   * Set of interceptors gathered from seven separate providers; it is rebuilt on each get.
   */
  private Provider<Set<Interceptor>> interceptorsProvider;

  private Provider<ExtraInterceptorModule> extraInterceptorProvider;

  /**
   * A one-element set kept apart from the main interceptor set.
   */
  private Provider<Set<Interceptor>> extraInterceptorsProvider;

  private Provider<OkHttpClientHolder> okHttpClientProvider;

  private Provider<AuthService> authServiceProvider;

  private Provider<NetworkClient> networkClientProvider;

  private Provider<SyncService> syncServiceProvider;

  /**
   * Raw type, so get returns Object. FacadeFactory.newInstance accepts Object and casts it.
   */
  private Provider conversationStoreProvider;

  private Provider storageRegistryProvider;

  private Provider<ConversationFacade> conversationFacadeProvider;

  private Provider<Settings> settingsProvider;

  private Provider<ConversationUiSettings> uiSettingsProvider;

  private Provider<Handler> mainHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<PushService> pushServiceProvider;

  /**
   * Kept so authenticationDelegate() can build the delegate without going through a provider.
   */
  private final Settings settings;

  private Provider<ConnectivityMonitor> connectivityProvider;

  private Provider<AuthenticationDelegate> authenticationDelegateProvider;

  /**
   * Reachable only through the builder, which has already rejected null for both arguments.
   */
  private DaggerAppComponent(Application applicationParam, Settings settingsParam) {
    this.settings = settingsParam;
    initialize(applicationParam, settingsParam);
  }

  /**
   * Assignment order matters. Each provider field is read by value when the providers after it are
   * built, so a field still null at that point would be captured as null. For example,
   * pushServiceProvider must be set before retryInterceptorProvider and headerInterceptorProvider
   * read it.
   */
  private void initialize(final Application applicationParam, Settings settingsParam) {
    // One main-looper Handler, created on first use and shared by every caller.
    this.mainHandlerProvider = DoubleCheck.provider(HandlerFactory.create());
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // The Application itself serves as the Context. DoubleCheck only caches it, so every Context
    // consumer receives the same Application object.
    this.contextProvider = DoubleCheck.provider((Provider) applicationProvider);
    this.pushServiceProvider = DoubleCheck.provider(PushServiceModule.providePushService(contextProvider));
    // A single conversation store, created on first request and then reused.
    this.conversationStoreProvider =
        DoubleCheck.provider(ConversationStoreModule_ProvideConversationStoreFactory.create(contextProvider, (Provider) ConversationStoreImpl_Factory.create()));
    // The registry is cached as well, so its map of per-file stores lasts as long as the
    // component.
    this.storageRegistryProvider =
        DoubleCheck.provider(StorageRegistryFactory.create(contextProvider, (Provider) ConversationStoreImpl_Factory.create(), FileStreamsFactory.create()));
    // The facade combines the shared store and the shared registry. DoubleCheck makes it a single
    // instance, which many providers below read.
    this.conversationFacadeProvider =
        DoubleCheck.provider(FacadeFactory.create((Provider) conversationStoreProvider, (Provider) storageRegistryProvider));
    // Settings is bound as a given instance, so every consumer sees the exact object passed to the
    // builder.
    this.settingsProvider = InstanceFactory.create(settingsParam);
    this.loggingInterceptorProvider = ApiConfigFactory.create(((Provider) conversationFacadeProvider));
    // From here to the interceptor sets, no provider is wrapped in DoubleCheck, so the component
    // caches none of them and each request goes back to the factory.
    this.preferencesProvider = ContextModule.providePreferenceStore(contextProvider);
    this.cacheInterceptorProvider = CacheInterceptorFactory.create(preferencesProvider);
    this.authInterceptorProvider = AuthInterceptorFactory.create(((Provider) conversationFacadeProvider));
    this.retryInterceptorProvider = RetryInterceptorFactory.create((Provider) pushServiceProvider);
    this.headerInterceptorProvider = HeaderInterceptorFactory.create((Provider) pushServiceProvider);
    this.connectivityInterceptorProvider =
        ConnectivityInterceptorFactory.create((Provider) InterceptorModule.provideInterceptorModule());
    this.networkUtilsProvider = NetworkUtilsFactory.create(contextProvider);
    this.interceptorProvider = InterceptorFactory.create(preferencesProvider, networkUtilsProvider);
    // Builder sizes: seven single-value contributions and no collection contributions. Each get of
    // the set calls get on all seven providers and collects the results into a new set.
    this.interceptorsProvider =
        SetFactory.<Interceptor>builder(7, 0).addProvider((Provider) loggingInterceptorProvider)
            .addProvider((Provider) cacheInterceptorProvider)
            .addProvider((Provider) authInterceptorProvider)
            .addProvider((Provider) retryInterceptorProvider)
            .addProvider((Provider) headerInterceptorProvider)
            .addProvider((Provider) connectivityInterceptorProvider)
            .addProvider((Provider) interceptorProvider)
            .build();

    this.extraInterceptorProvider = ExtraInterceptorFactory.create((Provider) conversationFacadeProvider);
    // A separate one-entry set, so that OkHttpClientFactory receives the two groups as distinct
    // arguments.
    this.extraInterceptorsProvider = SetFactory.<Interceptor>builder(1, 0).addProvider((Provider) extraInterceptorProvider).build();
    this.okHttpClientProvider = OkHttpClientFactory.create(interceptorsProvider, extraInterceptorsProvider);
    // Reads Settings on every get, matching what authenticationDelegate() does directly.
    this.authenticationDelegateProvider = AuthenticationDelegateFactory.create(settingsProvider);
    this.authServiceProvider = AuthServiceFactory.create((Provider) authenticationDelegateProvider);
    // Wrapped in DoubleCheck, so one connectivity monitor is shared. It receives the same
    // preference store and network utilities providers as the interceptors.
    this.connectivityProvider =
        DoubleCheck.provider(NetworkUtilsModule.provideConnectivityMonitor(preferencesProvider, networkUtilsProvider, InterceptorModule.provideInterceptorModule(), settingsProvider, pushServiceProvider));
    // Built once, on first request, from settings, push service, HTTP client, auth service and the
    // monitor. Later calls to networkClient() reuse it.
    this.networkClientProvider = DoubleCheck.provider(NetworkClientFactory.create(settingsProvider, pushServiceProvider, okHttpClientProvider, authServiceProvider, connectivityProvider));
    // One sync service, built on top of the shared facade.
    this.syncServiceProvider = DoubleCheck.provider(SyncServiceFactory.create((Provider) conversationFacadeProvider));
    // Caches the first ConversationUiSettings produced, so every later uiSettings() call returns
    // that same object.
    this.uiSettingsProvider = DoubleCheck.provider(ConversationUiSettingsFactory.create());
  }

  /**
   * Entry point for creating the component: set the Application and the Settings, then call build.
   */
  public static Builder builder() {
    return new AppComponentBuilder();
  }

  @Override
  public NetworkClient networkClient() {
    return networkClientProvider.get();
  }

  @Override
  public ConversationFacade conversationFacade() {
    return conversationFacadeProvider.get();
  }

  @Override
  public SyncService syncService() {
    return syncServiceProvider.get();
  }

  @Override
  public ConversationUiSettings uiSettings() {
    return uiSettingsProvider.get();
  }

  @Override
  public AuthenticationDelegate authenticationDelegate() {
    // Skips the provider fields and builds the delegate from the stored Settings on every call, so
    // the result is not cached.
    return AppModule.provideAuthenticationDelegate(settings);
  }

  @Override
  public PushService pushService() {
    return pushServiceProvider.get();
  }

  @Override
  public Handler mainHandler() {
    return mainHandlerProvider.get();
  }

  private static final class AppComponentBuilder implements AppComponent.Builder {
    private Application application;

    private Settings settings;

    @Override
    public AppComponentBuilder setApplication(Application applicationP) {
      // checkNotNull throws NullPointerException immediately, so a null argument fails here rather
      // than at build time.
      this.application = Preconditions.checkNotNull(applicationP);
      return this;
    }

    @Override
    public AppComponentBuilder setSettings(Settings settingsP) {
      this.settings = Preconditions.checkNotNull(settingsP);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException naming the missing type if either setter was never called.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(settings, Settings.class);
      return new DaggerAppComponent(application, settings);
    }
  }
}

/*
 * Runs the client side of a customer account. When created it restores persisted account,
 * customer, OAuth, currency and recurring-cost state. It then listens on the event bus for
 * configuration, content-sync, authentication, push-status and balance events. Its public methods
 * wrap the REST helper's account, cart, checkout, payment, subscriber and credential calls, and
 * each result updates local caches such as the wallet balance, the customer record or the
 * subscriber map before it reaches the caller's callback. Subscriber and customer lookups wait for
 * the account-id condition in the condition handler helper, and permission lookups need a
 * RestHelperInitializedEvent first. Credential-less OAuth blocks on two count-down latches,
 * released by the credential-status response and by each SubscriberAuthEvent, and a create/join
 * checkout requested too early is parked until user auth and push status are known.
 */
package com.brametor.client.core.account;

import com.lanvelia.op.api.schema.CardManagementURL;
import com.lanvelia.op.api.schema.CombinedWallet;
import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.CustomerAttribute;
import com.lanvelia.op.api.schema.CustomerWallet;
import com.lanvelia.op.api.schema.CustomerWalletTransaction;
import com.lanvelia.op.api.schema.CustomerWalletTransaction.Reason;
import com.lanvelia.op.api.schema.Invoice;
import com.lanvelia.op.api.schema.Invoice.Type;
import com.lanvelia.op.api.schema.InvoiceRegister;
import com.lanvelia.op.api.schema.Invoices;
import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.OrderItem;
import com.lanvelia.op.api.schema.OrderPayment;
import com.lanvelia.op.api.schema.PartnerSettings;
import com.lanvelia.op.api.schema.PasswordChange;
import com.lanvelia.op.api.schema.PaymentMethod;
import com.lanvelia.op.api.schema.PaymentRegister;
import com.lanvelia.op.api.schema.PaymentStcPay;
import com.lanvelia.op.api.schema.PaymentURL;
import com.lanvelia.op.api.schema.ProductExchangeSku;
import com.lanvelia.op.api.schema.QuestionAndAnswerChange;
import com.lanvelia.op.api.schema.SecurityAnswer;
import com.lanvelia.op.api.schema.SecurityQuestion;
import com.lanvelia.op.api.schema.SecurityQuestions;
import com.lanvelia.op.api.schema.StatusModel;
import com.lanvelia.op.api.schema.SubscriptionStateEvent;
import com.lanvelia.op.api.schema.TenantPaymentTransactionLimits;
import com.lanvelia.op.api.schema.VoucherTopupResponse;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsLogger;
import com.brametor.client.core.analytics.AnalyticsParamId;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.catalog.TransactionStatusEvent;
import com.brametor.client.core.catalog.TransactionStatusEvent.Status;
import com.brametor.client.core.catalog.TransactionType;
import com.brametor.client.core.config.PersistableHeaderEnrichmentResponse;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.eligibility.model.ServiceData;
import com.brametor.client.core.eligibility.model.ServiceData.AuthenticationMode;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.event.AccountBalanceEvent;
import com.brametor.client.core.event.AuthUpdatedEvent;
import com.brametor.client.core.event.AuthUpdatedEvent.ACTION;
import com.brametor.client.core.event.ClearCacheEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.InitializationEvent;
import com.brametor.client.core.event.PushServiceStatusEvent;
import com.brametor.client.core.event.RequestPasswordEvent;
import com.brametor.client.core.event.RequestSubscriberAuthEvent;
import com.brametor.client.core.event.RestHelperSubscriberAuthInitializedEvent;
import com.brametor.client.core.event.ServiceRefreshRequestEvent;
import com.brametor.client.core.event.SsoTokenUpdatedEvent;
import com.brametor.client.core.event.SubscriberAuthEvent;
import com.brametor.client.core.event.SubscriberUpdatedEvent;
import com.brametor.client.core.event.SyncRequestEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.event.UpdateUIEvent;
import com.brametor.client.core.eventlog.OPEventLogger;
import com.brametor.client.core.factory.ObjectMapperFactory;
import com.brametor.client.core.factory.RestHelperFactory;
import com.brametor.client.core.initialization.PersistableAccount;
import com.brametor.client.core.model.ClientAccessToken;
import com.brametor.client.core.model.ClientAccount;
import com.brametor.client.core.model.ClientContentSync;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientLocaleDescriptor;
import com.brametor.client.core.model.ClientOOBEConfig;
import com.brametor.client.core.model.ClientPurchases;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.ClientResponse;
import com.brametor.client.core.model.ClientRole;
import com.brametor.client.core.model.ClientRoles;
import com.brametor.client.core.model.ClientServiceTermsResponse;
import com.brametor.client.core.model.ClientSnidPlacement;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.model.ClientSubscriberNetworkIds;
import com.brametor.client.core.model.ClientSuspensionRecords;
import com.brametor.client.core.model.OAuthRegisterResponse;
import com.brametor.client.core.model.OAuthTokenResponse;
import com.brametor.client.core.model.auth.ClientAuthToken;
import com.brametor.client.core.model.auth.HeaderEnrichmentResponse;
import com.brametor.client.core.model.enums.ClientProvisioningState;
import com.brametor.client.core.op.BaseOperatorPlatformEventProvider;
import com.brametor.client.core.op.ConfigurationSingleton;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.op.OperatorPlatformConfigurationEvent;
import com.brametor.client.core.op.PersistableClientRecurringCosts;
import com.brametor.client.core.op.PersistableOAuthInfo;
import com.brametor.client.core.op.auth.AccountSessionChangeEvent;
import com.brametor.client.core.op.auth.AccountSignedInOutEvent;
import com.brametor.client.core.op.discover.AccountDiscoverRequest;
import com.brametor.client.core.op.discover.AccountDiscoverResponse;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.op.event.ContentSyncEvent;
import com.brametor.client.core.op.event.LocaleChangedEvent;
import com.brametor.client.core.op.model.BigDecimalMoney;
import com.brametor.client.core.op.model.ClientMoney;
import com.brametor.client.core.op.model.ClientOrderItemAttributes;
import com.brametor.client.core.op.model.ClientPaymentMethod;
import com.brametor.client.core.op.model.ClientPaymentMethods;
import com.brametor.client.core.op.model.ClientRecurringCosts;
import com.brametor.client.core.op.model.ClientSettingsOobe;
import com.brametor.client.core.op.rest.OAuthInfo;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.persistence.PersistableBoolean;
import com.brametor.client.core.persistence.PersistableDefaultCurrencyCode;
import com.brametor.client.core.persistence.PersistableRole;
import com.brametor.client.core.persistence.PersistableTransactionInvoicesHistory;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.AccountUsageProvider;
import com.brametor.client.core.providers.AuthProvider;
import com.brametor.client.core.providers.CachingProviderCallbackHandler;
import com.brametor.client.core.providers.CartCheckoutProvider;
import com.brametor.client.core.providers.CatalogProvider;
import com.brametor.client.core.providers.ConcurrentCallbackHandler;
import com.brametor.client.core.providers.PaymentServiceProvider;
import com.brametor.client.core.providers.SsoProvider;
import com.brametor.client.core.rest.DasRestClient;
import com.brametor.client.core.rest.RestClientFactory;
import com.brametor.client.core.rest.RestEndpointConfiguration;
import com.brametor.client.core.rest.SaasRestTemplate;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.ReflectionToStringWrapper;
import com.brametor.client.core.util.concurrent.ConcurrentHandlerTag;
import com.brametor.client.core.util.concurrent.ConditionHandlerHelper;
import com.brametor.services.api.hls.HomeLocatorServiceModel.SnidPlacementRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * AccountAgent handle the all customer account related request
 *
 */
public class AccountAgent extends BaseOperatorPlatformEventProvider implements OperatorPlatformAgent,
        EventSubscriber, CartCheckoutProvider, AccountServiceProvider, PaymentServiceProvider {

  /**
   * Persistence key of the flag recording that first app use was reported to the server; onCreate
   * reads the flag under this key and registerFirstAppUse writes it, so both must keep using this
   * same key.
   */
  protected static final long PERSISTABLE_FIRST_TIME_APP_USE_ID = 4775204527328803000l;

  private static final Logger LOG = LoggerFactory.getLogger(AccountAgent.class);

  private static final String OAUTH_DESCRIPTION = "Default description";

  private static final String STATUS_ACTIVE = "ACTIVE";

  private static final String STATUS_PENDING = "PENDING";

  private static final String STATUS_SUSPENDED = "SUSPENDED";
  
  /**
   * Freshness window for subscriber tokens: after an unauthorized credential-status response,
   * getCustomerCredentialStatus stops retrying when more than one token has arrived and the last
   * came less than 600000 ms of elapsed time ago.
   */
  private static final long SUB_AUTH_GET_CREDENTIAL_RETRY_TIMEOUT_MS = 600000; // 10 min
  
  /**
   * Length of the recent-sign-in window used by isSignedInRecently; 900 seconds become 900000 ms
   * added to the user token's issuance time.
   */
  private static final int SECONDS_TO_PROMPT_FOR_BILLING_RELOGIN = 900; //15 minutes

  /**
   * Set true by acceptTermsOfService on success and recomputed by getTermsOfService from the
   * accepted timestamp; false until one of those calls succeeds.
   */
  private boolean acceptedTermsOfService;

  /**
   * Server account id. It is restored from persistence, replaced by each configuration event, set
   * by a join cart, and cleared to null when discover or a 404 credential-status response shows
   * the account is gone. Credential-less OAuth also sends it as the user id.
   */
  private String accountGUID;

  /**
   * Locale descriptors from the latest content sync; null until the first ContentSyncEvent.
   */
  private List<ClientLocaleDescriptor> accountSupportedLocales;

  private AccountUsageProvider accountUsageProvider;
  private AuthProvider authProvider;
  private CatalogProvider catalogProvider;
  private ClientAccount clientAccount;
  /**
   * Gates operations on named readiness conditions and gives tag-keyed handlers to REST requests
   * that concurrent callers may share.
   */
  private ConditionHandlerHelper conditionHandlerHelper;
  private OperatorPlatformContext context;
  private String defaultCurrencyCode;

  /** The event service. */
  protected EventBus eventBus;
  private OPEventLogger eventLogger;
  /**
   * True once the server reports a password on file, an SSO token comes back from OAuth, or
   * credentials are added. It decides whether requestForNewUserAuth asks the user for a password
   * or runs credential-less OAuth.
   */
  private boolean hasCredentialsEstablished;
  /**
   * Header enrichment token restored at creation and sent with the discover request in
   * handleOauthFailedEvent; stays null when none was persisted.
   */
  private String headerEnrichmentToken;
  private String homeEndpoint;
  private InitializationProvider initializationProvider;
  /**
   * True while the discover request started by handleOauthFailedEvent is outstanding; it is one
   * half of isUpdatingAuthentication.
   */
  private boolean isDoingDiscover;
  /**
   * Persisted first-use flag; null means first use has not yet been reported, which is the only
   * case in which registerFirstAppUse calls the server.
   */
  private PersistableBoolean isFirstTimeAppUsageReportedToServer;
  /**
   * True while a user-auth renewal runs, and OAuth failure events are ignored while it is set. It
   * is cleared when token generation succeeds or fails, when OAuth registration fails, on cancel,
   * and when a subscriber token arrives with no pending user-auth retry.
   */
  private boolean isRequestingAuthenticationUpdate;
  /**
   * Elapsed-time reading taken at the last SubscriberAuthEvent; together with the counter below it
   * limits credential-status retries.
   */
  private long lastSubscriberAuthUpdate;
  private ObjectMapper mapper;
  /**
   * Number of SubscriberAuthEvents received since creation; it is never reset, so once it passes 1
   * the retry window check applies for the agent's lifetime.
   */
  private int numberOfSubscriberAuthUpdate;
  private ClientOOBEConfig oobeConfig;
  /**
   * Current order: set from the registration cart response and from each successful addition in
   * addProductToCart, whose final success reports whatever this field holds at that moment.
   */
  private Order order;
  private String partnerId;
  /**
   * Client payment methods built from the customer record or from fetchPaymentMethods; null when
   * the customer is cleared or carries no payment method list.
   */
  private List<ClientPaymentMethod> paymentMethodsCache;
  /**
   * Callback of a create/join checkout requested before isReadyForCheckout held. Only one is kept,
   * so a second early request replaces the first; checkoutCartIfReady runs it and clears it.
   */
  private CallbackHandler<Order> pendingAccountCartHandler;

  /** The persistence manager. */
  private PersistenceManager persistenceManager;

  /** The rest helper. */
  private OperatorPlatformRestHelper restHelper;
  /**
   * Filled by the first successful getSecurityQuestions call and served from then on without a
   * request; nothing in this class clears it.
   */
  private SecurityQuestions securityQuestionsCache;
  private SsoProvider ssoProvider;
  private StaticConfiguration staticConfig;
  private String subscriberId;
  private String tenantId;
  private TimeService timeService;
  /**
   * Limits forced balance refreshes made through refreshAccountBalanceWithLimitAttempt; each
   * registered attempt is released, or cancelled and released, by the balance callback.
   */
  private WalletBalanceTokenBucket walletBalanceTokenBucket;
  /**
   * Account subscribers keyed by subscriber network id, rebuilt in full by each successful
   * getAccountSubscribers and emptied after a checkout resumption. As a ConcurrentHashMap it can
   * be iterated by the lookup methods while a callback clears and refills it without throwing
   * ConcurrentModificationException.
   */
  private final Map<String, ClientSubscriberNetworkId> subscribersCache =
          new ConcurrentHashMap<String, ClientSubscriberNetworkId>();
  /**
   * Stop flag for addProductToCart: reset at the start of each call and set by any failing
   * addition, which ends the loops and suppresses the final success. It is volatile, so a write
   * made on another thread is visible to the loops.
   */
  volatile boolean errorOccurred = false;

  private Customer customer = null;

  /**
   * Whether this subscriber holds account control, taken from the persisted access token, from
   * roles, or from permission lookups; isCanManage also answers true whenever the user is signed
   * in.
   */
  private boolean canManage = false;

  /**
   * User OAuth token info, restored from persistence key 0 and replaced by each newly generated
   * token; getAuthTokenPermissions prefers it over the subscriber token.
   */
  private OAuthInfo userAuthInfo = null;
  
  /**
   * Subscriber token built from the latest SubscriberAuthEvent; credential-less token generation
   * sends it, and waits on subAuthCountDownLatch while it is null.
   */
  private OAuthInfo subscriberAuthInfo = null;
  
  /**
   * Set by the first RestHelperInitializedEvent and never reset; getRoles and
   * getAuthTokenPermissions fail with error code -1 until then.
   */
  private boolean isRestHelperInitialized = false;
  
  /**
   * Set when credential-less OAuth fails in requestForNewUserAuth; the next SubscriberAuthEvent
   * then retries user OAuth, and only a successful retry clears it.
   */
  private volatile boolean needToRequestForUserAuth = false;

  /**
   * Last known wallet of this subscriber, paired with the time of its refresh. It is fed by
   * balance requests, the combined wallet, order and payment responses, and AccountBalanceEvents.
   */
  private CustomerWallet balanceCache = null;
  private long lastBalanceRefreshTimestamp = 0;
  /**
   * Combined wallet of all account lines with its own refresh time; it uses the same refresh
   * interval as the single wallet.
   */
  private CombinedWallet combinedBalanceCache = null;
  private long lastCombinedBalanceRefreshTimestamp = 0;

  /**
   * Monthly recurring costs, restored from persistence at creation and replaced after each
   * successful fetch.
   */
  private ClientRecurringCosts recurringCostsListCache = null;
  
  /**
   * Becomes true on the first PushServiceStatusEvent whatever its connected value; a create/join
   * checkout waits for it.
   */
  private volatile boolean hasGCMStatus = false;
  /**
   * True from the start of a checkoutCart request until its callback, on both success and failure;
   * reported by isPurchaseInProgress.
   */
  private volatile boolean purchaseInProgress = false;
  /**
   * Set when a user token is generated, or when permissions show account control while a user
   * token exists; cleared on OAuth failure and after logout.
   */
  private boolean isSignedIn = false;
  
  /**
   * Released once, by the first credential-status response; requestForNewUserAuth waits on it so
   * hasCredentialsEstablished is known first. It is never re-created, so every later wait returns
   * at once.
   */
  private CountDownLatch credentialsCountDownLatch = new CountDownLatch(1);
  /**
   * Released by each SubscriberAuthEvent and re-armed by a RequestSubscriberAuthEvent or by an
   * unauthorized credential-status response; credential-status requests and credential-less token
   * generation block on it until a subscriber token exists.
   */
  private CountDownLatch subAuthCountDownLatch = new CountDownLatch(1);
  
  /**
   * Name of the account-id condition: subscriber list and SaaS-id customer lookups start only
   * after it is ready. It is marked pending while no account id exists and ready once one arrives
   * by configuration or join cart.
   */
  private final String ACCOUNT_ID_ESTABLISHED_EVENT = AccountAgent.class.getName() + ".accountIdEstablished";

  /**
   * Minimum age of the cached wallet before a non-forced request refetches it; 1200000 ms by
   * default, replaced by the system configuration's value in seconds times 1000.
   */
  private long paymentMethodWalletRefreshIntervalInMillis = 1200000;
  /**
   * Subscriber fingerprints from the latest content sync, keyed by resource id; each new sync is
   * compared with it to decide whether the subscriber list must be refetched.
   */
  private Map<String,ClientResourceFingerprint> subscriberFingerprintsCache = new HashMap<String,ClientResourceFingerprint>();
  /**
   * Stops content sync from starting a second subscriber refetch while one is running; every
   * completion path clears it.
   */
  private boolean fetchingSubscribers = false;

  /**
   * One-shot callback installed by a SubscriberAuthEvent that publishes AuthUpdatedEvent on
   * success; each consumer copies it and nulls the field before the permission update, so it runs
   * at most once.
   */
  private CallbackHandler<ClientAccessToken> subscriberAuthPermissionCallback = null;

  /**
   * Makes sure the two rest-helper-initialized events are published at most once per agent.
   */
  private boolean sentInitializedEvent = false;

  
  /**
   * Instantiates a new account manager.
   */
  public AccountAgent() {
    // Registers each event type this agent may later hand to publishUIEvent.
    provideUIEvent(UpdateUIEvent.class);
    provideUIEvent(RefreshAccountBalanceEvent.class);
    provideUIEvent(AccountSignedInOutEvent.class);
    provideUIEvent(AuthUpdatedEvent.class);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.brametor.client.core.agent.OperatorPlatformAgent#onCreate(com.brametor.client.core.
   * OperatorPlatformContext)
   */
  @Override
  public void onCreate(OperatorPlatformContext context) {
    // Collaborators come from the context first, since the restore steps below already use the
    // REST helper, persistence manager and condition helper.
    this.eventBus = context.getEventService();
    this.eventLogger = context.getEventLogger();
    this.restHelper = context.getRestHelper();
    this.ssoProvider = context.getSsoProvider();
    this.catalogProvider = context.getCatalogProvider();
    this.timeService = context.getTimeService();
    this.persistenceManager = context.getPersistenceManager();
    this.conditionHandlerHelper = context.getConditionHandlerHelper();
    this.staticConfig = context.getStaticConfig();

    this.mapper = ObjectMapperFactory.getOpObjectMapper();

    // Both authentication-in-progress flags start cleared, so the first OAuth failure event is
    // handled rather than skipped.
    isRequestingAuthenticationUpdate = false;
    isDoingDiscover = false;

    // These sixteen subscriptions must match the list removed in onDestroy; a type added here but
    // not there stays subscribed after destruction.
    eventBus.subscribe(ContentSyncEvent.class, this);
    eventBus.subscribe(SubscriberUpdatedEvent.class, this);
    eventBus.subscribe(InitializationEvent.class, this);
    eventBus.subscribe(AccountUpdatedEvent.class, this);
    eventBus.subscribe(OperatorPlatformConfigurationEvent.class, this);
    eventBus.subscribe(RestHelperInitializedEvent.class, this);
    eventBus.subscribe(SubscriberAuthEvent.class, this);
    eventBus.subscribe(OauthFailedEvent.class, this);
    eventBus.subscribe(ClearCacheEvent.class, this);
    eventBus.subscribe(PushServiceStatusEvent.class, this);
    eventBus.subscribe(SystemConfigCompletedEvent.class, this);
    eventBus.subscribe(AccountSignedInOutEvent.class, this);
    eventBus.subscribe(AccountBalanceEvent.class, this);
    eventBus.subscribe(AuthUpdatedEvent.class, this);
    eventBus.subscribe(RequestSubscriberAuthEvent.class, this);
    eventBus.subscribe(SyncRequestEvent.class, this);

    this.context = context;

    this.initializationProvider = context.getInitializationProvider();
    this.authProvider = context.getAuthProvider();

    this.accountUsageProvider = context.getAccountUsageProvider();

    // The token bucket is built with the time service, so it is created after timeService is set
    // above.
    walletBalanceTokenBucket = new WalletBalanceTokenBucket(timeService);

    // Check for existing credentials
    PersistableOAuthInfo poi = persistenceManager.find(PersistableOAuthInfo.class, 0L);
    // A stored record without token info is ignored, leaving userAuthInfo null; a restored token
    // is also handed to the REST helper so requests are authenticated from the start.
    if (poi != null && poi.getOAuthInfo() != null) {
      userAuthInfo = poi.getOAuthInfo();
      restHelper.setInternalUserAuthInfo(userAuthInfo);
      LOG.debug("Have existing user oauth token");
    }

    // A missing record leaves the flag null, which later makes registerFirstAppUse report first
    // use to the server.
    isFirstTimeAppUsageReportedToServer = persistenceManager.find(PersistableBoolean.class,
        PERSISTABLE_FIRST_TIME_APP_USE_ID);

    // Without a persisted account id the account-id condition is declared pending, so subscriber
    // and customer lookups queue until a configuration event or a join cart supplies an id.
    PersistableAccount pa = persistenceManager.find(PersistableAccount.class, 1L);
    if (pa != null) {
      accountGUID = pa.getAccountId();
      LOG.debug("Found accountGUID {} in persistence", accountGUID);
    } else {
      conditionHandlerHelper.provideEvents(ACCOUNT_ID_ESTABLISHED_EVENT);
    }

    // A missing record leaves the cost cache null, so the first recurring-cost request goes to the
    // server.
    PersistableClientRecurringCosts monthCosts = persistenceManager
        .find(PersistableClientRecurringCosts.class, PersistableClientRecurringCosts.PERSISTENCE_ID);
    recurringCostsListCache = (monthCosts == null) ? null : monthCosts.getRecurringCosts();

    // The currency is restored before any balance is built, and the same value, null included,
    // becomes BigDecimalMoney's default.
    String lDefaultCurrencyCode = null;
    PersistableDefaultCurrencyCode pd = persistenceManager.find(PersistableDefaultCurrencyCode.class, PersistableDefaultCurrencyCode.PERSISTENCE_ID);

    if (pd != null){
      lDefaultCurrencyCode = pd.getDefaultCurrencyCode();
    }
    this.defaultCurrencyCode = lDefaultCurrencyCode;

    BigDecimalMoney.setDefaultCurrency(lDefaultCurrencyCode);

    // A restored customer sets the REST helper's customer id and rebuilds the payment-method
    // cache, so both are usable before the first customer refresh.
    PersistableCustomer pc = persistenceManager.find(PersistableCustomer.class, 1L);
    if (pc  != null && pc.getCustomer() != null) {
      customer = pc.getCustomer();
      restHelper.setCustomerId(customer.getId());
      updateLocalPaymentMethods(customer);
      LOG.debug("Have existing customer data {}", customer.getId());
    } else {
      LOG.debug("No existing customer data");
    }

    // Only the token of a persisted header enrichment response is kept; handleOauthFailedEvent
    // later sends it with discover.
    PersistableHeaderEnrichmentResponse ph = persistenceManager.find(
        PersistableHeaderEnrichmentResponse.class,
        PersistableHeaderEnrichmentResponse.HEADER_ENRICHMENT_ID);
    if (ph != null) {
      HeaderEnrichmentResponse headerEnrichmentResponse = ph.getHeaderEnrichmentResponse();
      if (headerEnrichmentResponse != null) {
        headerEnrichmentToken = headerEnrichmentResponse.getToken();
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.brametor.client.core.agent.OperatorPlatformAgent#onDestroy()
   */
  @Override
  public void onDestroy() {
    // Removes exactly the subscriptions added in onCreate; a new subscription must be added to
    // both lists.
    eventBus.unsubscribe(ContentSyncEvent.class, this);
    eventBus.unsubscribe(SubscriberUpdatedEvent.class, this);
    eventBus.unsubscribe(InitializationEvent.class, this);
    eventBus.unsubscribe(AccountUpdatedEvent.class, this);
    eventBus.unsubscribe(OperatorPlatformConfigurationEvent.class, this);
    eventBus.unsubscribe(RestHelperInitializedEvent.class, this);
    eventBus.unsubscribe(SubscriberAuthEvent.class, this);
    eventBus.unsubscribe(OauthFailedEvent.class, this);
    eventBus.unsubscribe(ClearCacheEvent.class, this);
    eventBus.unsubscribe(PushServiceStatusEvent.class, this);
    eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
    eventBus.unsubscribe(AccountSignedInOutEvent.class, this);
    eventBus.unsubscribe(AccountBalanceEvent.class, this);
    eventBus.unsubscribe(AuthUpdatedEvent.class, this);
    eventBus.unsubscribe(RequestSubscriberAuthEvent.class, this);
    eventBus.unsubscribe(SyncRequestEvent.class, this);
  }

  @Override
  public void onEvent(Event event) {
    LOG.debug("onEvent event {}", event);
    if(event instanceof ContentSyncEvent){
      ContentSyncEvent contentSyncEvent = (ContentSyncEvent)event;
      ClientContentSync contentSync = contentSyncEvent.getContentSync();
      // Locale descriptors are replaced on every sync, even when the new list is null.
      this.accountSupportedLocales = contentSync.getLocaleDescriptors();

      boolean subscribersUpdated= false;
      // A null list leaves the old cache and asks for no refetch. Otherwise the cache is replaced
      // by the new set, and a refetch is needed when any id is new or its fingerprint differs; an
      // id that merely disappeared does not count. Example: cached {a:1,b:2}, new {a:1,b:3} gives
      // true; new {a:1} gives false.
      List<ClientResourceFingerprint> subscribersFingerprints = contentSync.getSubscribers();
      if(subscribersFingerprints !=null){
        Map<String, ClientResourceFingerprint> newCache = new HashMap<String, ClientResourceFingerprint>();
        for (ClientResourceFingerprint f: subscribersFingerprints){
          newCache.put(f.getResourceId(), f);
          ClientResourceFingerprint cachedFingerprint = subscriberFingerprintsCache.get(f.getResourceId());
          if(cachedFingerprint==null || !cachedFingerprint.equals(f)){
            subscribersUpdated=true;
          }
        }
        subscriberFingerprintsCache = newCache;
      }
      
      // While a refetch runs a further change is not queued and only the role check runs. After a
      // refetch the role is checked again against the rebuilt subscriber cache, and the customer
      // is refreshed only when one is already held, with the UI updated on both outcomes.
      if(subscribersUpdated && !fetchingSubscribers){
        fetchingSubscribers = true;
        getAccountSubscribers(new CallbackHandler<List<ClientSubscriberNetworkId>>(){
          @Override
          public void onSuccess(List<ClientSubscriberNetworkId> result) {
            fetchSubscriberRole();
            if(customer!=null){
              getCustomerInfo(new CachingProviderCallbackHandler<Customer>() {
                @Override
                public void onSuccess(Customer data) {
                  publishUIEvent(new UpdateUIEvent());
                  fetchingSubscribers = false;
                }
                @Override
                public void onFailure(ClientError error) {
                  fetchingSubscribers = false;
                  publishUIEvent(new UpdateUIEvent());
                }
                @Override
                public void onCached(Customer data){
                }
              }, true);
            } else {
              fetchingSubscribers = false;
            }
          }
          @Override
          public void onFailure(ClientError error) {
            fetchingSubscribers = false;
          }
          
        });
      }else{
        fetchSubscriberRole();
      }
    }else if (event instanceof SystemConfigCompletedEvent) {
      handleSystemConfigCompletedEvent(((SystemConfigCompletedEvent) event).getSystemConfig());
      
    }else if (event instanceof AccountUpdatedEvent) {
      handleAccountAndSubsriberUpdatedEvent(true);
    } else if (event instanceof SubscriberUpdatedEvent) {
      handleAccountAndSubsriberUpdatedEvent(false);
    } else if (event instanceof InitializationEvent) {
      handleInitializationEvent((InitializationEvent) event);
    } else if (event instanceof OperatorPlatformConfigurationEvent) {
      // Configuration replaces partner, tenant, endpoint, account and subscriber ids. A null
      // account id marks the account-id condition pending again, and a non-null one releases
      // queued subscriber and customer lookups.
      OperatorPlatformConfigurationEvent e = (OperatorPlatformConfigurationEvent) event;
      this.partnerId = e.getPartnerId();
      this.tenantId = e.getTenantId();
      this.homeEndpoint = e.getHomeEndpoint();
      this.accountGUID = e.getAccountId();
      if(accountGUID == null) {
        this.conditionHandlerHelper.provideEvents(ACCOUNT_ID_ESTABLISHED_EVENT);
      } else {
        this.conditionHandlerHelper.setReady(ACCOUNT_ID_ESTABLISHED_EVENT);
      }
      this.subscriberId = e.getSubscriberNetworkId();

      // For a joined subscriber, the access token persisted under its id restores the manage flag,
      // plus signed-in state when a user token was also restored. A subscriber not joined loses
      // any user token from memory, the REST helper and persistence.
      if (e.isSnidJoined()) {
        ClientAccessToken cat = persistenceManager.find(
            ClientAccessToken.class, subscriberId);
        if (cat != null) {
          LOG.debug("Restored subscriber role {}", ReflectionToStringWrapper.wrap(cat));
          canManage = cat.hasAccountControl();
          if (userAuthInfo != null && cat.hasAccountControl()) {
            isSignedIn = true;
          }
        }
        LOG.debug("Manage {} Signed in {}", canManage, isSignedIn);
      } else {
        clearUserAuth();
      }

      // Now that the subscriber id is known, the initialization events may be published.
      checkSendRestHelperStatus();
    } else if (event instanceof RestHelperInitializedEvent) {
      // Marks the REST helper usable, then refreshes permissions with any callback left by an
      // earlier SubscriberAuthEvent, taking it out of the field so it runs once.
      isRestHelperInitialized = true;
      CallbackHandler<ClientAccessToken> callback = subscriberAuthPermissionCallback;
      subscriberAuthPermissionCallback = null;
      updateCurrentPermissions(callback);
      // Roles persisted for this subscriber set the manage flag at once. Otherwise the flag is
      // cleared and a role lookup runs; the no-op callbacks are enough because getRoles itself
      // persists the roles and updates the flag.
      ClientRoles cr = persistenceManager.find(ClientRoles.class, subscriberId);
      if (cr != null) {
        setCanManage(cr.isCanManage());
      } else {
        // initialize to false in case failure when getting new role
        setCanManage(false);
        getRoles(subscriberId, new CallbackHandler<ClientRoles>() {

          @Override
          public void onFailure(ClientError error) {
            // no-op
          }

          @Override
          public void onSuccess(ClientRoles clientRoles) {
            // no-op
          }
        });
      }
    } else if (event instanceof SubscriberAuthEvent) {
      // Stored before the token is handled, so whichever permission update runs next, here or on
      // RestHelperInitializedEvent, announces the refreshed authentication.
      subscriberAuthPermissionCallback = new CallbackHandler<ClientAccessToken>() {
        @Override
        public void onFailure(ClientError error) {
          // ignore
        }        
        @Override
        public void onSuccess(ClientAccessToken token) {
          eventBus.publish(new AuthUpdatedEvent(ACTION.SUCCESS), false);
        }
      };

      SubscriberAuthEvent sae = (SubscriberAuthEvent) event;
      // Counter and timestamp feed the retry limit checked in getCustomerCredentialStatus.
      numberOfSubscriberAuthUpdate++;
      lastSubscriberAuthUpdate = timeService.getElapsedTime();
      subscriberAuthInfo = new OAuthInfo();
      subscriberAuthInfo.setToken(sae.getToken());
      // Validity is taken from the issuance time and duration carried by the event rather than
      // from the local clock.
      subscriberAuthInfo.setTokenValidity(sae.getTokenIssuanceTime(), sae.getTokenDurationInSeconds());
      // Releases threads blocked waiting for a subscriber token in the credential-status request
      // and in credential-less token generation.
      subAuthCountDownLatch.countDown();
      
      LOG.debug("Updating subscriber oauth token");
      restHelper.setInternalSubscriberAuthInfo(subscriberAuthInfo);
      
      // An earlier credential-less attempt failed, so user OAuth is retried with the fresh
      // subscriber token, passing the account id and the subscriber id as requestForNewUserAuth
      // does. The in-progress flag stays set until that attempt succeeds or fails.
      if (needToRequestForUserAuth){
        LOG.info("Requesting for User Auth for simplified OOBE.");
        doFullOAuthWithCredentialInfo(accountGUID, initializationProvider.getSubscriberNetworkId(), new CallbackHandler<Object>() {
          @Override
          public void onFailure(ClientError error) {}
  
          @Override
          public void onSuccess(Object result) {
            needToRequestForUserAuth = false;
          }
        }, false, false);
      } else {
        isRequestingAuthenticationUpdate = false;
      }

      if(!sentInitializedEvent){
        //ok some parts of initialization aren't getting completed because rest helper is getting initialized before this point
        //make sure we post the event now that we have subscriber auth
        checkSendRestHelperStatus();
      } else {
        //Subscriber auth is needed to populate subscriber permissions.
        CallbackHandler<ClientAccessToken> callback = subscriberAuthPermissionCallback;
        subscriberAuthPermissionCallback = null;
        updateCurrentPermissions(callback);
      }

      // A create/join checkout parked for lack of user auth may go ahead now.
      checkoutCartIfReady();
      
    } else if (event instanceof PushServiceStatusEvent) {
      LOG.info("Received FCM registration status: {}",
          ((PushServiceStatusEvent) event).isConnected());
      // Only the arrival of a status matters: a disconnected status also satisfies the checkout
      // readiness check.
      hasGCMStatus = true;

      checkoutCartIfReady();
      
    } else if (event instanceof OauthFailedEvent) {
      handleOauthFailedEvent();
    } else if (event instanceof ClearCacheEvent) {
      handleClearCacheEvent();
    } else if (event instanceof AccountSignedInOutEvent) {
      publishUIEvent(event);
    } else if (event instanceof AccountBalanceEvent) {
      AccountBalanceEvent accountBalanceEvent = (AccountBalanceEvent) event;
      // The pushed balance replaces the cached one only when its timestamp is newer than the last
      // refresh.
      Money money = new BigDecimalMoney(accountBalanceEvent.getAccountBalance()).toMoney();
      updateAccountBalanceCache(money, accountBalanceEvent.getTimeStamp());
    } else if (event instanceof AuthUpdatedEvent) {
      publishUIEvent(event);
    } else if (event instanceof RequestSubscriberAuthEvent) {
      // Re-arms the latch so later credential waits block until the requested subscriber token
      // arrives; a latch still at count 1 is kept as it is.
      if (subAuthCountDownLatch.getCount()==0){
        subAuthCountDownLatch = new CountDownLatch(1);
      }
    } else if (event instanceof SyncRequestEvent) {
      LOG.debug("onEvent received SyncRequestEvent. Now publishing UpdateUIEvent");
      publishUIEvent(new UpdateUIEvent());
    }
  }
  
  /**
   * Publishes both initialization events once a customer, a subscriber id and at least one of the
   * user or subscriber tokens exist and they were not sent before. Every other call refreshes
   * permissions, consuming any pending auth callback; before RestHelperInitializedEvent is handled
   * that refresh fails at once and clears canManage.
   */
  private void checkSendRestHelperStatus() {
    LOG.debug("Checking has customer {} - has snid {} - has user auth {} - subscriber auth {} - sent init {}",
        customer != null, subscriberId != null, userAuthInfo != null, subscriberAuthInfo != null, sentInitializedEvent);
    if ((customer != null) && (subscriberId != null) && ((userAuthInfo != null) || (subscriberAuthInfo != null)) && !sentInitializedEvent) {
      eventBus.publish(new RestHelperInitializedEvent(), false);
      eventBus.publish(new RestHelperSubscriberAuthInitializedEvent(), false);
      sentInitializedEvent = true;
    } else {
      CallbackHandler<ClientAccessToken> callback = subscriberAuthPermissionCallback;
      subscriberAuthPermissionCallback = null;
      updateCurrentPermissions(callback);
    }
  }
  
  /**
   * handle system configuration event
   * 
   * @param sysConfig system configuration
   */

  private void handleSystemConfigCompletedEvent(
      SystemConfiguration sysConfig) {
    // Configuration gives seconds: 600 becomes 600000 ms. The product is computed in int before
    // widening to long.
    int refreshInterval = sysConfig
        .getPaymentMethodWalletRefreshInterval();
    this.paymentMethodWalletRefreshIntervalInMillis = refreshInterval * 1000;
  }

  /**
   * Skipped while a renewal or discover runs, so a burst of OAuth failures starts a single
   * recovery. Otherwise signed-in state is dropped and discover decides: a subscriber still joined
   * requests new user auth, one no longer joined loses the account id and, if one was set, asks
   * for a service refresh.
   */
  private void handleOauthFailedEvent() {
    if (isUpdatingAuthentication()) {
      LOG.debug("There is pending authentication update.  Skipped handleOauthFailedEvent.");
      return;
    }

    isSignedIn = false;
    isDoingDiscover = true;

    // need the discover call to get the account id from the server
    LOG.debug("handleOauthFailedEvent calling discover");
    restHelper.doDiscover(new CallbackHandler<ServiceDiscoveryResponse>() {
      @Override
      public void onSuccess(ServiceDiscoveryResponse result) {
        LOG.debug("Success getting bootstrap configuration: {}", result.toString());

        ServiceData sd = result.getServiceData();
        if ((sd != null) && sd.isSnidJoined()) {
          requestForNewUserAuth();
        } else {
          if (sd == null) {
            LOG.warn("OP - Discover did not return bootstrap information with a ServiceData object");
          }
          // Subscriber removed or cancelled
          if (accountGUID == null) {
            LOG.debug("Still no account? NOP");
          } else {
            accountGUID = null;
            LOG.error("The Subscriber has been detached from an account. Refreshing service");
            eventBus.publish(new ServiceRefreshRequestEvent(), false);
          }
        }

        // Discover is over either way, so the flag is cleared on both success and failure.
        isDoingDiscover = false;
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.error("Failure getting bootstrap configuration error {}", error.toString());

        isDoingDiscover = false;
      }
    }, headerEnrichmentToken);
  }

  /**
   * A null argument keeps the current code. The code is persisted and made BigDecimalMoney's
   * default only when it is non-null and differs from the previous one. Example: previous null and
   * argument X persists X; previous X with argument null or X does nothing.
   */
  private void updateDefaultCurrencyCode(String currencyCode){
    String previousCode = defaultCurrencyCode != null ? defaultCurrencyCode.intern() : null;
    defaultCurrencyCode = currencyCode == null ? defaultCurrencyCode : currencyCode;
    if(defaultCurrencyCode!=null && (previousCode == null || !defaultCurrencyCode.equals(previousCode))){
      persistenceManager.persist(new PersistableDefaultCurrencyCode(defaultCurrencyCode));
      BigDecimalMoney.setDefaultCurrency(defaultCurrencyCode);
    }
  }
  
  /**
   * A cached wallet is always reported through onCached first, and nothing more happens when the
   * call is not forced and the cache is younger than the interval. Example: refreshed at t with a
   * 1200000 ms interval, a call at t+600000 only reports the cache; one at t+1200000 fetches. A
   * handler already pending for the shared tag means no second request is sent.
   */
  @Override
  public void getAccountBalance(final CachingProviderCallbackHandler<CustomerWallet> callback, boolean forceRefresh) {
    // If we have the balance cached, report it and stop here unless a refresh is due
    if (balanceCache != null) {
      callback.onCached(balanceCache);
      if ( !forceRefresh && timeService.getTime().before( new Date(lastBalanceRefreshTimestamp + paymentMethodWalletRefreshIntervalInMillis))) {
          return;
      }
    }
    // We'll reach this point if no balance is cached yet (first case) or a refresh
    // is needed (second case)
    ConcurrentCallbackHandler<CustomerWallet> capturedConcurrentCallbackHandler = conditionHandlerHelper.instantiateCallbackHandler(ConcurrentHandlerTag.REST_HELPER_GET_ACCOUNT_WALLET_BALANCE, new CallbackHandler<CustomerWallet>() {
      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }

      @Override
      public void onSuccess(CustomerWallet result) {
        updateAccountBalanceCache(result);
        // The first wallet fetched sets the default currency when none is known yet.
        if (defaultCurrencyCode == null) {
          updateDefaultCurrencyCode(result.getBalance().getCurrency());
        }
        callback.onSuccess(result);
      }
    }, false);
    if (capturedConcurrentCallbackHandler.checkPending()) {
      return;
    }
    restHelper.getWalletAccountBalance(capturedConcurrentCallbackHandler);
  }

  /**
   * Restarts the refresh interval checked by getAccountBalance.
   */
  private void updateAccountBalanceCache(final CustomerWallet result) {
    balanceCache = result;
    lastBalanceRefreshTimestamp =  timeService.getTime().getTime();
  }

  /**
   * Stamps the amount with the current time, so any non-null amount overwrites a cached balance
   * unless the clock reads older than the last refresh.
   */
  private void updateAccountBalanceCache(Money stcPayAmount){
    LOG.debug("updateAccountBalanceCache amount {}", stcPayAmount);
    updateAccountBalanceCache(stcPayAmount, timeService.getTime().getTime());

  }

  /**
   * Nothing happens when no wallet is cached yet or the amount is null, so responses without a
   * balance leave the cache alone. An older or equal timestamp is dropped: cache refreshed at
   * 1000, event stamped 900 is ignored, one stamped 1100 replaces the balance and publishes the
   * cached-balance form of RefreshAccountBalanceEvent.
   */
  private void updateAccountBalanceCache(Money stcPayAmount, long timeStamp){

    if(balanceCache!=null && stcPayAmount != null){
      if(timeStamp > lastBalanceRefreshTimestamp) {
        LOG.debug("updating account balance cache amount: {} timeStamp: {}", stcPayAmount.getAmount(), timeStamp);
        balanceCache.setBalance(stcPayAmount);
        lastBalanceRefreshTimestamp = timeStamp;
        publishUIEvent(new RefreshAccountBalanceEvent(balanceCache, true, true));
      }
    }


  }


  /**
   * Uses the same cache-then-fetch rule as getAccountBalance, with its own timestamp and request
   * tag. A fetched combined wallet also copies this line's snid and balance into the single-wallet
   * cache, creating that cache when missing, and restarts its interval.
   */
  @Override
  public void getCombinedWalletAccountBalance(final CachingProviderCallbackHandler<CombinedWallet> callback, boolean forceRefresh) {
    if (combinedBalanceCache != null) {
      callback.onCached(combinedBalanceCache);
      if (!forceRefresh && !forceRefresh && timeService.getTime().before( new Date(lastCombinedBalanceRefreshTimestamp + paymentMethodWalletRefreshIntervalInMillis))) {
          return;
      }
    }
    
    ConcurrentCallbackHandler<CombinedWallet> capturedConcurrentCallbackHandler = conditionHandlerHelper.instantiateCallbackHandler(
        ConcurrentHandlerTag.REST_HELPER_GET_ACCOUNT_COMBINED_WALLET_BALANCE,
        new CallbackHandler<CombinedWallet>() {
          @Override
          public void onFailure(ClientError error) {
            callback.onFailure(error);
          }
    
          @Override
          public void onSuccess(CombinedWallet result) {
            combinedBalanceCache=result;
            lastCombinedBalanceRefreshTimestamp = timeService.getTime().getTime();
            updateAccountBalance(result);
            callback.onSuccess(result);
          }
          
          /*
           * Update the current subscriber's account balance and store in balance cache
           */
          private void updateAccountBalance(CombinedWallet result) {
            if(balanceCache==null){
              balanceCache = new CustomerWallet();
            }
            balanceCache.setSnid(result.getSnid());
            balanceCache.setBalance(result.getBalance());
            lastBalanceRefreshTimestamp = timeService.getTime().getTime();
          }
        },
        false);
    
    if (capturedConcurrentCallbackHandler.checkPending()) {
      return;
    }
    
    restHelper.getCombinedWalletAccountBalance(capturedConcurrentCallbackHandler);
  }
  
  /**
   * Passes the date range, paging and filters straight through; invoice history is not cached
   * here.
   */
  @Override
  public void getInvoiceHistory(long startDate, long endDate,
      int pageNumber, int pageSize, Type invoiceType, String invoiceId, final CallbackHandler<Invoices> callback) {
    
    restHelper.getInvoiceHistory(startDate, endDate, pageNumber, pageSize,
        invoiceType, invoiceId,
        new CallbackHandler<Invoices>() {
          @Override
          public void onFailure(ClientError error) {
            callback.onFailure(error);
          }
    
          @Override
          public void onSuccess(Invoices invoices) {          
            callback.onSuccess(invoices);
          }
        });
  }

  /**
   * Make sure validity of permissions in case of removal of account control role
   * 
   * @param callback
   */
  private void updateCurrentPermissions(
      final CallbackHandler callback) {
    getAuthTokenPermissions(new CallbackHandler<ClientAccessToken>() {

      @Override
      public void onSuccess(ClientAccessToken accessToken) {
        LOG.debug("Subscriber permissions updated as {}", accessToken.getScope()
            .toString());
        eventBus.publish(new AccountSessionChangeEvent(), false);

        if (callback != null) {
          callback.onSuccess(accessToken);
        }
      }

      @Override
      public void onFailure(ClientError error) {
        canManage = false;
        LOG.debug("Failed to get subscriber role, error {}", error);
        if (callback != null) {
          callback.onFailure(error);
        }
      }

    });
  }

  @Override
  public void updateSubscriberNickname(String snid, String nickname, final CallbackHandler<Object> callback) {
    SaasRestTemplate tmpl = (SaasRestTemplate) restHelper.getRestClient().getRestOperations();
    if (snid == null){
      callback.onFailure(new ClientError(-1L, ""));
      return;
    }
    ClientSubscriberNetworkId snidObj = new ClientSubscriberNetworkId.Builder()
        .setNickname(nickname)
        .setId(snid)
        .setPartnerId(tmpl.getPartnerId())
        .setProvisioningState(ClientProvisioningState.ACTIVE)
        .setLastUpdateBy(snid)
        .setProvisionTimestamp(System.currentTimeMillis())
        .build();
    restHelper.updateSubscriberNickName(snidObj, new CallbackHandler<Object>() {

      @Override
      public void onSuccess(Object clientResponse) {
        callback.onSuccess(clientResponse);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
      
    });
  }
  
  /**
   * Refetches the whole subscriber list and answers from the rebuilt cache, so an id not on the
   * account yields success with null.
   */
  private void getSubscriberNetworkIdObject(String snid, final CallbackHandler<ClientSubscriberNetworkId> callback) {
    getAccountSubscribers(new CallbackHandler<List<ClientSubscriberNetworkId>>() {

      @Override
      public void onSuccess(List<ClientSubscriberNetworkId> result) {
        callback.onSuccess(subscribersCache.get(snid));
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
      
    });
  }
  
  @Override
  public void updateSubscriberLocale(String snid, final String newLocale, final CallbackHandler<Object> callback) {
    if (newLocale == null){
      LOG.debug("updateSubscriberLocale: newLocale = null. Calling callback.onFailure");
      callback.onFailure(new ClientError(-1L, ""));
      return;
    }
    
    final String capturedHandlerTag = ConcurrentHandlerTag.UPDATE_SUBSCRIBER_LOCALE.toString() + (snid != null ? "-" + snid : "") + "-" + newLocale;
    final ConcurrentCallbackHandler<ClientSubscriberNetworkId> capturedConcurrentCallbackHandler = conditionHandlerHelper.instantiateCallbackHandler(capturedHandlerTag, new CallbackHandler<ClientSubscriberNetworkId>() {
      @Override
      public void onSuccess(ClientSubscriberNetworkId result) {
        // A null record means the subscriber id was not in the refreshed list.
        if(result == null){
          LOG.debug("updateSubscriberLocale: Failure in getting snid object");
          callback.onFailure(new ClientError(-1L, ""));
          return;
        }
        final String currentLocale = result.getLocale();
        // When the locale already matches, no update is sent and success is reported at once.
        if(currentLocale != null && currentLocale.equals(newLocale)){
            callback.onSuccess(null);
            return;
        }
        LOG.debug("updateSubscriberLocale: Locale changed currentLocale = {} ; newlocale = {}.", currentLocale, newLocale);
        final SaasRestTemplate tmpl = (SaasRestTemplate) restHelper.getRestClient().getRestOperations();
        // A null snid targets this device's subscriber; this device's id is recorded as the
        // updater either way.
        final String subscriberId = initializationProvider.getSubscriberNetworkId();
        String targetSnid = (snid != null)? snid: subscriberId;
        ClientSubscriberNetworkId newSubscriberObject = new ClientSubscriberNetworkId.Builder()
            .setLocale(newLocale)
            .setId(targetSnid)
            .setPartnerId(tmpl.getPartnerId())
            .setProvisioningState(ClientProvisioningState.ACTIVE)
            .setLastUpdateBy(subscriberId)
            .setProvisionTimestamp(System.currentTimeMillis())
            .build();
        restHelper.updateSubscriberLocale(newSubscriberObject, new CallbackHandler<Object>() {

          @Override
          public void onSuccess(Object clientResponse) {
            LOG.debug("updateSubscriberLocale: Success snid locale changed from {} to {}. Publishing LocaleChangedEvent", currentLocale, newLocale);
            // Only a real change publishes LocaleChangedEvent; the matching-locale case above
            // returns without it.
            eventBus.publish(new LocaleChangedEvent(), false);
            callback.onSuccess(clientResponse);
          }

          @Override
          public void onFailure(ClientError error) {
            LOG.debug("updateSubscriberLocale: Failure in changing snid locale from {} to {}", currentLocale, newLocale);
            callback.onFailure(error);
          }
        });
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("updateSubscriberLocale: Failure to get subscriber list {}", error);
        callback.onFailure(error);
      }
    }, false);

    // The target id is resolved when the operation runs, not when it is queued, so a subscriber id
    // that changes meanwhile is picked up.
    Runnable operation = new Runnable() {

      @Override
      public void run() {
        String subscriberId = initializationProvider.getSubscriberNetworkId();
        String targetSnid = (snid != null)? snid: subscriberId;
        getSubscriberNetworkIdObject(targetSnid, capturedConcurrentCallbackHandler);
        
      }
    };
    conditionHandlerHelper.startOperationAfterAnyEventsReady(capturedConcurrentCallbackHandler, operation, RestHelperInitializedEvent.class.getName());

  }
  
  @Override
  public void getAccountSubscribers(final CallbackHandler<List<ClientSubscriberNetworkId>> callback) {
    LOG.debug("getAccountSubscribers");
    final ConcurrentCallbackHandler<List<ClientSubscriberNetworkId>> capturedConcurrentCallbackHandler = conditionHandlerHelper.instantiateCallbackHandler(ConcurrentHandlerTag.REST_HELPER_GET_ACCOUNT_SUBSCRIBERS, callback, false);
    if(capturedConcurrentCallbackHandler.checkPending()){
      return;
    }

    Runnable operation = new Runnable() {

      @Override
      public void run() {
        restHelper.getAccountSubscribersList(new CallbackHandler<ClientSubscriberNetworkIds>(){
          @Override
          public void onSuccess(ClientSubscriberNetworkIds result) {
            final List<ClientSubscriberNetworkId> accountSubscribers = result.getSubscriberNetworkIds();
            subscribersCache.clear();
            for (ClientSubscriberNetworkId subscriberNetworkId : accountSubscribers) {
              subscribersCache.put(subscriberNetworkId.getId(), subscriberNetworkId);
            }
            capturedConcurrentCallbackHandler.onSuccess(accountSubscribers);
          }

          @Override
          public void onFailure(ClientError error) {
            capturedConcurrentCallbackHandler.onFailure(error);
          }
          
        });
        
      }
    };
    conditionHandlerHelper.startOperationAfterAnyEventsReady(capturedConcurrentCallbackHandler, operation, ACCOUNT_ID_ESTABLISHED_EVENT);
  }

  /**
   * Counts cached subscribers, 0 before the first fetch.
   */
  @Override
  public Integer getTotalAccountSubscribers() {
    return subscribersCache.size();
  }
  
  @Override
  public void updateManageRole(boolean manage, final CallbackHandler<Object> callback) {
    String role = "ACCOUNTCONTROL_";
    final String subscriberId = initializationProvider.getSubscriberNetworkId();
    
    if(manage) {
      role+="ON";
    } else {
      role+="OFF";
    }
    
    updateRole(subscriberId, role, callback);
  }

  @Override
  public void getRoles(final String subscriberId, final CallbackHandler<ClientRoles> callback) {
    if (!isRestHelperInitialized) {
      LOG.warn("getRoles: Rest helper not yet initialized");
      if (callback !=null){
        callback.onFailure(new ClientError(-1L, ""));
      }
      return;
    }
    
    restHelper.getRoles(subscriberId, new CallbackHandler<ClientRoles>() {
      
      @Override
      public void onSuccess(ClientRoles result) {
        if (subscriberId.equals(context.getInitializationProvider().getSubscriberNetworkId())) {
          result.setPersistenceId(subscriberId);
          persistenceManager.persist(result);

          setCanManage(result.isCanManage());

          if (subscribersCache.get(subscriberId) != null) {
            persistenceManager.persist(new PersistableRole(subscribersCache.get(subscriberId).getRoleId(), result.getRoleList().get(0).getRoleName()));
          }
        }

        if (callback != null) {
          callback.onSuccess(result);
        }
      }

      @Override
      public void onFailure(ClientError error) {
        if (callback != null) {
          callback.onFailure(error);
        }
      }
    });
  }

  @Override
  public void getAuthTokenPermissions(final CallbackHandler<ClientAccessToken> callback) {
    if (!isRestHelperInitialized) {
      LOG.warn("getRoles: Rest helper not yet initialized");
      callback.onFailure(new ClientError(-1L, ""));
      return;
    }

    String authToken = userAuthInfo == null ? subscriberAuthInfo.getToken() : userAuthInfo.getToken();
    
    restHelper.getAuthTokenPermissions(authToken ,new CallbackHandler<ClientAccessToken>() {
      
      @Override
      public void onSuccess(ClientAccessToken clientPermissions) {
        clientPermissions.setPersistenceId(subscriberId);
        persistenceManager.persist(clientPermissions);

        canManage = clientPermissions.hasAccountControl();
        if (userAuthInfo != null && clientPermissions.hasAccountControl()) {
          isSignedIn = true;
        }
        LOG.debug("Manage {} Signed in {}", canManage, isSignedIn);

        callback.onSuccess(clientPermissions);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void updateRole(final String subscriberId, final String role, final CallbackHandler<Object> callback) {
    restHelper.updateRole(subscriberId, role, new CallbackHandler<Object>() {
      
      @Override
      public void onSuccess(Object result) {
        final String mySubId = context.getInitializationProvider().getSubscriberNetworkId();

        if(subscriberId.equals(mySubId)) {
          setCanManage(ClientRoles.isAccountControlOn(role));
        }
        
        callback.onSuccess(result);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void removeSubscriber(final String snid, final CallbackHandler<Object> callback) {
    restHelper.removeSubscriber(snid, new CallbackHandler<Object>() {

      @Override
      public void onSuccess(Object result) {
        if (snid.equals(subscriberId)) {
          LOG.debug("Subscriber removed itself");

          // Refresh service
          eventBus.publish(new ServiceRefreshRequestEvent(), false);
        }

        callback.onSuccess(result);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  @Deprecated
  public List<ClientSubscriberNetworkId> getAccountSubscribersCache() {
    return new ArrayList<ClientSubscriberNetworkId>(subscribersCache.values());
  }

  @Override
  public void getAccountSubscribersCache(CachingProviderCallbackHandler<List<ClientSubscriberNetworkId>> callback) {
    if (!subscribersCache.isEmpty()) {
      callback.onCached(getAccountSubscribersCache());
    }
    getAccountSubscribers(callback);
  }

  /**
   * find the account meta subscriber from the subscriber cache
   *
   * @param identifier which could be MSISDN or Subscriber ID
   *
   * @return the Client Subscriber network id by using the identifier
   */
  @Override
  public ClientSubscriberNetworkId findAccountSubscriberCache(final String identifier) {
    if(identifier == null){
      return null;
    }
    for (ClientSubscriberNetworkId s : subscribersCache.values()) {
      if (s.getPhoneNumber().equals(identifier) || s.getId().equals(identifier))
        return s;
    }
    return null;
  }

  @Override
  public boolean isSubscriberActive(String identifier) {
    if(identifier == null){
      return false;
    }
    ClientSubscriberNetworkId s = findAccountSubscriberCache(identifier);
    boolean isActive = false;
    if(s!=null){
      isActive = s.isActive();
    }
    return isActive;
  }

  @Override
  public boolean isSubscriberSuspended(String identifier) {
    if(identifier == null){
      return false;
    }
    ClientSubscriberNetworkId s = findAccountSubscriberCache(identifier);
    boolean isSuspended = false;
    if(s!=null){
      isSuspended = s.isSuspended();
    }
    return isSuspended;
  }

  @Override
  public boolean isThisSubscriberSuspended(){
    return isSubscriberSuspended(initializationProvider.getSubscriberNetworkId());
  }

  @Override
  public boolean isAnyOtherSubscribersSuspended() {
    List<ClientSubscriberNetworkId> subscribers = getAccountSubscribersCache();
    String currentSubscriberId = initializationProvider.getSubscriberNetworkId();
    for(ClientSubscriberNetworkId subscriber : subscribers){
      if(subscriber.isSuspended() && ! subscriber.getId().equalsIgnoreCase(currentSubscriberId)){
        return true;
      }
    }
    return  false;
  }

  /**
   * get registration cart for join or create account
   */
  @Override
  public void getRegistrationCart(final boolean isGetJoinCartRequest, final Customer customer,
      final CallbackHandler<Order> callback) {
    if (isGetJoinCartRequest) {
      LOG.debug("get join account cart for {} ", customer.toString());
    } else {
      LOG.debug("get create account cart for {} ", customer.toString());
    }
    final CallbackHandler<Order> restTemplateCallback = new CallbackHandler<Order>() {
      @Override public void onSuccess(final Order response) {
        // The order's current balance refreshes the cached wallet when it is newer.
        updateAccountBalanceCache(response.getCurrentBalance());
        if (!isGetJoinCartRequest) {
          LOG.debug("Successful to get create account cart");
        } else {
          LOG.debug("Successful to get join account cart");
        }
        order = response;
        restHelper.setCustomerId(response.getCustomer().getId());
        AccountAgent.this.customer = response.getCustomer();
        if (isGetJoinCartRequest) {
          // The line is on the joined account now: its id is established, as a configuration event
          // carrying it would (the join flow's first plan reads the account's lines).
          accountGUID = response.getCustomer().getSaasAccountId();
          conditionHandlerHelper.setReady(ACCOUNT_ID_ESTABLISHED_EVENT);
        }
        // The currency is settled before the callback, so the caller already reads amounts in it.
        updateDefaultCurrencyCode(order.getTotal().getCurrency());
        callback.onSuccess(response);
        checkSendRestHelperStatus();
      }

      @Override public void onFailure(final ClientError error) {
        if (!isGetJoinCartRequest) {
          LOG.debug("Failed to get create account cart");
        } else {
          LOG.debug("Failed to get join account cart");
        }
        callback.onFailure(error);
      }
    };

    String otpCode = null;
    if (authProvider != null) {
      otpCode = authProvider.getOtpCode();
      LOG.debug("Attaching otp");
    } else {
      LOG.debug("No auth provider, not attaching otp");
    }
    
    if (isGetJoinCartRequest) {
      restHelper.getJoinAccountCart(customer, restTemplateCallback, otpCode);
    } else {
      restHelper.getCreateAccountCart(customer, restTemplateCallback, otpCode);
    }
  }

  @Override
  public void doFullOAuth(final String userId, final String password, final CallbackHandler<Object> handler) {
    doFullOAuthWithCredentialInfo(userId, password, handler, true, false);
  }

  @Override
  public void doFullOAuthWithCredentialInfo(final String userId, final String password, final CallbackHandler<Object> callback, final boolean isCredentialled, boolean forceRegistration) {
    final String subscriberId = initializationProvider.getSubscriberNetworkId();

    restHelper.registerOAuth(userId, subscriberId, OAUTH_DESCRIPTION, new CallbackHandler<OAuthRegisterResponse>() {

      @Override
      public void onSuccess(OAuthRegisterResponse result) {
        LOG.debug("Successfully registered OAuth");

        final String clientId = result.getClientId();
        final String clientSecret = result.getClientSecret();
        generateNewUserAuthToken(isCredentialled, clientId, clientSecret, userId, password, subscriberId, callback);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failed to register OAuth");
        isRequestingAuthenticationUpdate = false;
        callback.onFailure(error);
      }
    }, forceRegistration);
  }


  /**
   * Credential-less generation needs a subscriber token; without one the calling thread blocks on
   * subAuthCountDownLatch until a SubscriberAuthEvent, and an interrupted wait fails with code 0.
   * Credentialled generation sends no subscriber token.
   */
  @SuppressWarnings("unchecked")
  private void generateNewUserAuthToken( final boolean isCredentialled, final String clientId,
      final String clientSecret, final String userId, final String password, final String subscriberId,
      final CallbackHandler<Object> callback) {
    if (!isCredentialled && subscriberAuthInfo == null) {
      try {
        LOG.info("Credential-less and no subscriber auth - will wait for sub auth before requesting for user auth with sub auth.");
        subAuthCountDownLatch.await();
      } catch(Exception e) {
        LOG.error("Could not wait for subscriber auth to generate user auth, handling error.");
        isRequestingAuthenticationUpdate = false;
        callback.onFailure(new ClientError(0L, "No subscriber auth token when credentialless and could not wait for sub auth."));
        return;
      }
    }

    restHelper.generateUserAuthToken(clientId, clientSecret, userId, password, subscriberId, !isCredentialled ? subscriberAuthInfo.getToken() : null,
      new CallbackHandler<OAuthTokenResponse>() {

        @Override
        public void onSuccess(OAuthTokenResponse result) {
          LOG.debug("Successfully generated OAuth Token");

          // The token keeps client id, secret and refresh token so refreshOAuthToken and
          // doOAuthAccountAuthentication can reuse them; validity is counted from the current time
          // for expires_in seconds.
          OAuthInfo tokenInfo = new OAuthInfo();
          tokenInfo.setClientId(clientId);
          tokenInfo.setClientSecret(clientSecret);
          tokenInfo.setUserId(userId);
          tokenInfo.setToken(result.getAccess_token());
          tokenInfo.setRefreshToken(result.getRefresh_token());
          tokenInfo.setTokenValidity(timeService.getTime(), result.getExpires_in());

          isSignedIn = true;
          isRequestingAuthenticationUpdate = false;

          // Persisted under key 0, the key onCreate reads and clearUserAuth removes.
          PersistableOAuthInfo poi = new PersistableOAuthInfo();
          poi.setOAuthInfo(tokenInfo);
          poi.setPersistenceId(0L);
          userAuthInfo = tokenInfo;
          persistenceManager.persist(poi);
          restHelper.setInternalUserAuthInfo(tokenInfo);

          // Extract an SSO token from the OAuth response, if the client is in sso mode.
          if (AuthenticationMode.sso.equals(initializationProvider.getAuthenticationMode())) {
            // Only in SSO mode, and only with an SSO token in the response, is that token
            // published and credentials marked established.
            if (result.getSsoToken() != null) {
              ClientAuthToken clientAuthToken = new ClientAuthToken.Builder()
                  .setAccessToken(result.getSsoToken())
                  .setUserId(userId)
                  .setExpireUtcTimestamp(result.getSsoTokenExpireUtcTimestamp())
                  .build();

              eventBus.publish(new SsoTokenUpdatedEvent(clientAuthToken), false);
              hasCredentialsEstablished = true;
            }
          }

          // After full initialization, permissions are re-read before the caller hears of success;
          // both outcomes of that read report success, as the token itself is already stored.
          if (initializationProvider.getInitializationStatus() == InitializationStatus.INIT_INITIALIZATION_COMPLETE) {
            updateCurrentPermissions(new CallbackHandler(){
              @Override
              public void onSuccess(Object ob) {
                callback.onSuccess(null);
              }

              @Override
              public void onFailure(ClientError error) {
                callback.onSuccess(null);
              }
            });
          } else {
            callback.onSuccess(null);
          }
          
          // May now publish the initialization events, user auth being present.
          checkSendRestHelperStatus();
          
          eventBus.publish(new AuthUpdatedEvent(ACTION.SUCCESS), false);
        }

        @Override
        public void onFailure(ClientError error) {
          LOG.debug("Failed to generate OAuth Token");
          isRequestingAuthenticationUpdate = false;
          callback.onFailure(error);
          eventBus.publish(new AuthUpdatedEvent(ACTION.FAILURE), false);
        }
      }, false);
  }
  

  @Override
  public void refreshOAuthToken(final CallbackHandler<Object> callback) {
    if ((userAuthInfo == null)) {
      LOG.warn("OAuth not yet available. Unable to refresh OAuth token.");
      callback.onFailure(new ClientError(-1L, ""));
    } else if (userAuthInfo.getRefreshToken() == null || userAuthInfo.getClientId() == null || userAuthInfo.getClientSecret() == null) {
      LOG.warn("Don't have refresh parameter(s), may be using subscriber auth. Unable to refresh OAuth token.");
      callback.onFailure(new ClientError(-1L, "Don't have refresh parameter(s), may be using subscriber auth. Unable to refresh OAuth token."));
    } else {
      restHelper.refreshOAuthToken(userAuthInfo.getRefreshToken(), userAuthInfo.getClientId(), userAuthInfo.getClientSecret(), userAuthInfo.getUserId(), new CallbackHandler<OAuthTokenResponse>() {

        @Override
        public void onSuccess(OAuthTokenResponse response) {
          userAuthInfo.setToken(response.getAccess_token());
          userAuthInfo.setTokenValidity(timeService.getTime(), response.getExpires_in());

          PersistableOAuthInfo poi = new PersistableOAuthInfo();
          poi.setOAuthInfo(userAuthInfo);
          poi.setPersistenceId(0L);
          persistenceManager.persist(poi);

          if (AuthenticationMode.sso.equals(initializationProvider.getAuthenticationMode())) {
            if (response.getSsoToken() != null) {
              ClientAuthToken clientAuthToken = new ClientAuthToken.Builder()
                  .setAccessToken(response.getSsoToken())
                  .setUserId(userAuthInfo.getUserId())
                  .setExpireUtcTimestamp(response.getSsoTokenExpireUtcTimestamp())
                  .build();
              eventBus.publish(new SsoTokenUpdatedEvent(clientAuthToken), false);
            }
          }

          eventBus.publish(new AuthUpdatedEvent(ACTION.SUCCESS), false);
          callback.onSuccess(null);
        }

        @Override
        public void onFailure(ClientError error) {
          eventBus.publish(new AuthUpdatedEvent(ACTION.FAILURE), false);
          callback.onFailure(error);
        }

      }, false);
    }
  }

  @Override
  public void getAccountCreationCart(final Customer customer,
      final CallbackHandler<Order> callback, final boolean createOAuth) {
    getRegistrationCart(false, customer, new CallbackHandler<Order>() {

      @Override
      public void onSuccess(final Order response) {
        updateAccountBalanceCache(response.getCurrentBalance());
        if (createOAuth) {
          doFullOAuth(customer.getUsername(), customer.getPassword(), new CallbackHandler<Object>() {

            @Override
            public void onSuccess(Object result) {
              callback.onSuccess(response);
            }

            @Override
            public void onFailure(ClientError error) {
              callback.onFailure(error);
            }
          });
        } else {
          callback.onSuccess(response);
        }
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void getAccountCreationCart(final Customer customer, final CallbackHandler<Order> callback) {
    getAccountCreationCart(customer, callback, true);
  }

  private String generateNickname() {
    String prefix = ResourceBundle.getBundle("account").getString("DEVICE_NICKNAME_PREFIX");

    if (subscriberId != null) {
      StringBuilder nameBuilder = new StringBuilder(prefix);
      nameBuilder.append("-").append(subscriberId.length() <= 4 ? subscriberId : subscriberId.substring(subscriberId.length()-4));
      prefix = nameBuilder.toString();
    }
    return prefix;
  }

  @Override
  public String getSaaSAccountId() {
    return customer != null ? customer.getSaasAccountId() : null;
  }

  /**
   * Overrides the subscriber id otherwise set by configuration events.
   */
  public void setSubscriberId(String subscriberId) {
    this.subscriberId = subscriberId;
  }

  @Override
  public void getSecurityQuestion(final String userId, final CallbackHandler<SecurityQuestion> callback) {
    restHelper.getSecurityQuestion(userId, new CallbackHandler<SecurityQuestion>() {
      @Override
      public void onSuccess(SecurityQuestion response) {
        if (callback != null) {
          callback.onSuccess(response);
        }
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failuire getSecurityQuestion");
        if (callback != null) {
          callback.onFailure(error);
        }
      }
    });
  }

  @Override
  public void validateSecurityAnswer(final String userId, SecurityAnswer answer,
      final CallbackHandler<Object> callback) {
    final String subscriberId = initializationProvider.getSubscriberNetworkId();

    restHelper.validateSecurityAnswer(userId, subscriberId, answer, new CallbackHandler<Object>() {
      @Override
      public void onSuccess(Object response) {
        if (callback != null) {
          callback.onSuccess(response);
        }
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failuire validateSecurityAnswer");
        if (callback != null) {
          callback.onFailure(error);
        }
      }
    });
  }

  @Override
  public void resetPasswordWithPin(final String userId, PasswordChange passwordChange,
      final CallbackHandler<Object> callback) {
    final String subscriberId = initializationProvider.getSubscriberNetworkId();

    restHelper.resetPasswordWithPin(userId, subscriberId, passwordChange, new CallbackHandler<Object>() {
      @Override
      public void onSuccess(Object response) {
        if (callback != null) {
          callback.onSuccess(response);
        }
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failuire resetPasswordWithPin");
        if (callback != null) {
          callback.onFailure(error);
        }
      }
    });
  }

  @Override
  public void resetPasswordWithOtp(final String userId, PasswordChange passwordChange,
      final CallbackHandler<Object> callback) {
    restHelper.resetPasswordWithOtp(userId, passwordChange, new CallbackHandler<Object>() {
      @Override
      public void onSuccess(Object response) {
        if (callback != null) {
          callback.onSuccess(response);
        }
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failuire resetPasswordWithPin");
        if (callback != null) {
          callback.onFailure(error);
        }
      }
    });
  }
  @Override
  public void getSecurityQuestions(final CallbackHandler<SecurityQuestions> callback) {
    if(securityQuestionsCache != null){
      callback.onSuccess(securityQuestionsCache);
      return;
    }
    restHelper.getSecurityQuestions(new CallbackHandler<SecurityQuestions>() {
      @Override
      public void onSuccess(SecurityQuestions response) {
        callback.onSuccess(response);
        securityQuestionsCache = response;
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failuire in getting securityQuestions!");
        callback.onFailure(error);
      }
    });
  }

  @Override
  public boolean isAcceptedTermsOfService(){
    return acceptedTermsOfService;
  }

  @Override
  public void acceptTermsOfService(final CallbackHandler<ClientResponse> callback){
    final String subscriberId = initializationProvider.getSubscriberNetworkId();
    restHelper.acceptTermsOfService(subscriberId, new CallbackHandler<ClientResponse>() {
      @Override
      public void onSuccess(ClientResponse response) {
        acceptedTermsOfService = true;
        callback.onSuccess(response);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failure acceptTermsOfService");
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void getTermsOfService(final CallbackHandler<ClientServiceTermsResponse> callback){
    final String subscriberId = initializationProvider.getSubscriberNetworkId();
    restHelper.getTermsOfService(subscriberId, new CallbackHandler<ClientServiceTermsResponse>() {
      @Override
      public void onSuccess(ClientServiceTermsResponse response) {
        acceptedTermsOfService = response.getAcceptedUtcTimestamp() != null && response.getAcceptedUtcTimestamp() > 0;
        callback.onSuccess(response);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failure getTermsOfService");
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void sendTransactionStatus(Long orderId, List<String> subscriptionsList, String primarySku, Status transactionStatus,
      TransactionType transactionType,
      long startTimeStamp) {
    TransactionStatusEvent event = new TransactionStatusEvent();
    event.setPrimarySku(primarySku);
    event.setSubscriptionsList(subscriptionsList);
    event.setTransactionStatus(transactionStatus);
    event.setTransactionType(transactionType);
    event.setOrderId(orderId);
    event.setOrderStartedTimestamp(startTimeStamp);
    eventBus.publish(event, false);
  }

  @Override
  public void addItemToCart(ClientOrderItemAttributes planPurchaseExt, String skuId, int quantity, boolean isAllowIncomplete, final Long familySkuId, final CallbackHandler<Order> callback) {


    restHelper.addItemToCart(planPurchaseExt, skuId, quantity, isAllowIncomplete, familySkuId, new CallbackHandler<Order>() {
      @Override
      public void onSuccess(Order order) {
        LOG.debug("Success adding item to cart with planPurchaseExt.");
        updateAccountBalanceCache(order.getCurrentBalance());
        callback.onSuccess(order);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failure in adding an item to cart with planPurchaseExt!");
        callback.onFailure(error);
      }
    }, false);
  }

  @Override
  public void deleteItemFromCart(long cartItemId, final CallbackHandler<Object> callback) {
    restHelper.deleteItemFromCart(new CallbackHandler<Object>() {
      @Override
      public void onSuccess(Object response) {
        callback.onSuccess(response);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failuire in deleting an item from the cart!");
        callback.onFailure(error);
      }
    }, cartItemId);
  }

  @Override
  public void fetchPaymentMethods(final CallbackHandler< List<ClientPaymentMethod> > callback) {
    CallbackHandler<ClientPaymentMethods> capturedCallbackHandler = new CallbackHandler<ClientPaymentMethods>(){

      @Override
      public void onSuccess(ClientPaymentMethods result) {
        paymentMethodsCache = result.getPaymentMethods();
        callback.onSuccess(paymentMethodsCache);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    };
    restHelper.fetchPaymentMethods(capturedCallbackHandler);

  }

  @Override
  public List<ClientPaymentMethod> getPaymentMethodsCache(){
    return paymentMethodsCache;
  }



  @Override
  public void getCardManagementUrl(final CallbackHandler<CardManagementURL> callback) {
    restHelper.getCardManagementUrl(new CallbackHandler<CardManagementURL>() {
      @Override public void onSuccess(CardManagementURL response) {
        callback.onSuccess(response);
      }

      @Override public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });

  }

  /**
   * This and the payment-method calls around it forward results unchanged and leave
   * paymentMethodsCache as it is; fetchPaymentMethods re-reads the list.
   */
  @Override
  public void deletePaymentMethod(String paymentMethodId, final CallbackHandler<Object> callback) {
    restHelper.deletePaymentMethod(paymentMethodId, new CallbackHandler<Object>() {
      @Override public void onSuccess(Object response) {
        callback.onSuccess(response);
      }

      @Override public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void makePaymentMethodDefault(String paymentMethodId, final CallbackHandler<Object> callback) {
    restHelper.makePaymentMethodDefault(paymentMethodId, new CallbackHandler<Object>() {
      @Override public void onSuccess(Object response) {
        callback.onSuccess(response);
      }

      @Override public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void makePaymentMethodAutopay(String paymentMethodId, final CallbackHandler<Object> callback) {
    restHelper.makePaymentMethodAutopay(paymentMethodId, new CallbackHandler<Object>() {
      @Override
      public void onSuccess(Object response) {
        callback.onSuccess(response);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void removePaymentMethodAutopay(String paymentMethodId, final CallbackHandler<Object> callback) {
    restHelper.removePaymentMethodAutopay(paymentMethodId, new CallbackHandler<Object>() {
      @Override
      public void onSuccess(Object response) {
        callback.onSuccess(response);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void redeemTopupCard(String voucherCode, final CallbackHandler<VoucherTopupResponse> callback) {
    restHelper.redeemTopupCard(voucherCode, new CallbackHandler<ResponseEntity<VoucherTopupResponse>>() {

      @Override public void onSuccess(final ResponseEntity<VoucherTopupResponse> response) {
        if (response.getStatusCode() == HttpStatus.OK) {
          callback.onSuccess(response.getBody());
          refreshAccountBalance();
        } else {
          callback.onSuccess(null);
        }
      }

      @Override public void onFailure(final ClientError error) {
        callback.onFailure(error);
      }
    });

  }

  @Override
  public void getTransactionLimits(final CallbackHandler<TenantPaymentTransactionLimits> callback){
    restHelper.fetchTransactionLimits(new CallbackHandler<TenantPaymentTransactionLimits>(){
      @Override
      public void onSuccess(final TenantPaymentTransactionLimits limits){
        callback.onSuccess(limits);
      }
      @Override
      public void onFailure(final ClientError error){
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void redeemTopupCreditCard(String opTransactionId, final CallbackHandler<OrderPayment> callback) {
    restHelper.redeemTopupCreditCard(opTransactionId, new CallbackHandler<OrderPayment>() {
      @Override
      public void onSuccess(OrderPayment response) {
        catalogProvider.clearLastRefreshTime(null);
        refreshAccountBalance();
        callback.onSuccess(response);
      }

      @Override
      public void onFailure(ClientError error) {

        callback.onFailure(error);
      }
    });
  }

  @Override
  public void topUpByCreditCard(CustomerWalletTransaction transaction, String otpCode, final CallbackHandler<CustomerWallet> callback) {
    restHelper.topUpByCreditCard(transaction, otpCode, new CallbackHandler<CustomerWallet>() {
      @Override
      public void onSuccess(CustomerWallet response) {
        callback.onSuccess(response);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void getPaymentUrl(String orderId, String paymentMethodId, Money grossAmount, Money tax, Reason transactionType, String transactionId, Boolean autoPayFlag, final CallbackHandler<PaymentURL> callback) {
    restHelper.getPaymentUrl(orderId, paymentMethodId, grossAmount, tax, transactionType, transactionId, autoPayFlag, new CallbackHandler<PaymentURL>() {
      @Override
      public void onSuccess(PaymentURL response) {
        callback.onSuccess(response);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void getPayForMeUrl(Money grossAmount, String recipientEmail, final CallbackHandler<PaymentURL> callback) {
    restHelper.getPayForMeUrl(grossAmount, recipientEmail, new CallbackHandler<PaymentURL>() {
      @Override
      public void onSuccess(PaymentURL response) {
        callback.onSuccess(response);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void redeemCashcard(String cashVoucherCode, final CallbackHandler<CustomerWallet> callback) {
    restHelper.redeemCashcard(cashVoucherCode, new CallbackHandler<CustomerWallet>() {
      @Override
      public void onSuccess(CustomerWallet response) {
        callback.onSuccess(response);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void addProductExchangeSkuToCart(ProductExchangeSku productExchangeSku,
      final CallbackHandler<Order> callback) {
    restHelper.addProductExchangeSkuToCart(productExchangeSku, new CallbackHandler<Order>() {
      @Override public void onSuccess(Order order) {
        updateAccountBalanceCache(order.getCurrentBalance());
        callback.onSuccess(order);
      }

      @Override public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    }, false);
  }

  @Override
  public void addProductToCart(String cartId, List<ProductExchangeSku> skus, List<String> offerSkuIds,
      Map<String, Long> offerSkusToCategoryIdMap, final CallbackHandler<Order> callback) {
    errorOccurred = false;
    restHelper.refreshCart(cartId, new CallbackHandler<Order>() {
      @Override public void onSuccess(Order order) {
        updateAccountBalanceCache(order.getCurrentBalance());
        int i = 0;
        while (i < offerSkuIds.size() && !errorOccurred) {
          Long productExchangeSkuCategoryId = null;
          if (offerSkusToCategoryIdMap != null) {
            // A null map, or an offer SKU absent from it, sends a null category id.
            productExchangeSkuCategoryId = offerSkusToCategoryIdMap.get(offerSkuIds.get(i));
          }
          restHelper.addItemToCart(null, offerSkuIds.get(i), 1, true, productExchangeSkuCategoryId,
              new CallbackHandler<Order>() {
                @Override public void onSuccess(Order order) {
                  updateAccountBalanceCache(order.getCurrentBalance());
                  AccountAgent.this.order = order;
                }

                @Override public void onFailure(ClientError error) {
                  callback.onFailure(error);
                  errorOccurred = true;
                }
              }, true);
          i++;
        }
        i = 0;
        while (i < skus.size() && !errorOccurred) {
          restHelper.addProductExchangeSkuToCart(skus.get(i), new CallbackHandler<Order>() {
            @Override public void onSuccess(Order order) {
              updateAccountBalanceCache(order.getCurrentBalance());
              AccountAgent.this.order = order;
            }

            @Override public void onFailure(ClientError error) {
              callback.onFailure(error);
              errorOccurred = true;
            }
          }, true);
          i++;
        }
        if (!errorOccurred) {
          callback.onSuccess(AccountAgent.this.order);
        }
      }

      @Override public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void checkoutCreateJoinCart(final CallbackHandler<Order> callback) {
    if(!isReadyForCheckout()){
      pendingAccountCartHandler = callback;
      return;
    }

    restHelper.checkoutCart(new CallbackHandler<Order>() {
      @Override
      public void onSuccess(Order response) {
        catalogProvider.clearLastRefreshTime(null);
        updateAccountBalanceCache(response.getCurrentBalance());
        initializationProvider.accountAssociated();
        // Clearing first also removes the persisted record, so a failed refetch leaves no customer
        // stored.
        updateLocalCustomer(null);
        getCustomerInfo(new CachingProviderCallbackHandler<Customer>() {
            @Override
            public void onSuccess(Customer data) {
              updateLocalCustomer(data);
              LOG.debug("Setting customer id to {}", customer.getId());
            }
            @Override
            public void onFailure(ClientError error) {
              updateLocalCustomer(null);
            }
            @Override
            public void onCached(Customer data){
            }
          }, true);
        callback.onSuccess(response);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failure in checking out cart!");
        callback.onFailure(error);
      }
    });
  }


  @Override
  public void checkPhoneNumberInternalOrExternal(String targetPhoneNumber, final CallbackHandler<ClientSnidPlacement> callback){
    getSubscriberLocation(targetPhoneNumber,  callback, false);
  }

  @Override
  public void getSubscriberLocation(String targetPhoneNumber, final CallbackHandler<ClientSnidPlacement> callback) {
    getSubscriberLocation(targetPhoneNumber,  callback, true);
  }

  /**
   * Builds a separate REST template and client from the current tenant, partner, tokens and static
   * configuration, then POSTs a placement request for the phone number to the home endpoint.
   * Failures are rewrapped with the HTTP status value, or -1 without one, and the text of the
   * error type.
   */
  public void getSubscriberLocation(String targetPhoneNumber, final CallbackHandler<ClientSnidPlacement> callback, boolean initiatePartnerId) {
    StaticConfiguration configuration = context.getStaticConfig();

    //Hardest part. Need to fake a unique endpoint
    SaasRestTemplate restTemplate =  RestHelperFactory.getRestTemplate(false);
    DasRestClient restClient = RestClientFactory.getRestClient();

    restTemplate.setPartnerId(initiatePartnerId ? partnerId : null);
    restTemplate.setTenantId(this.tenantId);
    restTemplate.setSubscriberAuth(subscriberAuthInfo);
    restTemplate.setUserAuth(userAuthInfo);
    restTemplate.setSubscriberNetworkId(this.subscriberId);
    restTemplate.setCountryCode(configuration.getCountryCode());
    restTemplate.setSecondaryId(configuration.getSecondaryId());
    restTemplate.setBranding(configuration.getBranding());
    restTemplate.setPhoneNumber(configuration.getMdn());

    if(restClient!=null){
      restClient.setSubscriberIdentity(this.subscriberId);
      restClient.setRestOperations(restTemplate);
      restClient.setEndpoint(this.homeEndpoint);
    }

    SnidPlacementRequest snidPlacementRequest = SnidPlacementRequest.newBuilder().setPhoneNumber(targetPhoneNumber).build();
    RestEndpointConfiguration restEndpointConfiguration = new RestEndpointConfiguration(HttpMethod.POST, "/services/1.0/subscriber/placement",SnidPlacementRequest.class, ClientSnidPlacement.class);

    restHelper.genericRestInvoke(restClient, restEndpointConfiguration, snidPlacementRequest , new CallbackHandler<ClientSnidPlacement>() {
      @Override public void onSuccess(ClientSnidPlacement result) {
        LOG.debug("Received ClientSnidPlacement {}", result);
        callback.onSuccess(result);
      }
      @Override public void onFailure(ClientError error) {
        LOG.debug("failure getting subscriber placement {}", error.getType());
        callback
            .onFailure(new ClientError((error.getStatus()==null ? -1L : error.getStatus().value()), error.getType().toString()));
      }
    }, 10, 6000);

  }

  @Override
  public ClientAccount getAccount() {
    return clientAccount;
  }

  @Override
  public void fetchAccount(final CallbackHandler<ClientAccount> callback, boolean userDiscovery) {
    // The fetched account is kept so getAccount can return it without a request.
    restHelper.fetchAccount(new CallbackHandler<ClientAccount>() {

      @Override public void onSuccess(final ClientAccount response) {
        LOG.debug("Porting: fetchAccount() success");
        clientAccount = response;
        callback.onSuccess(response);
      }

      @Override public void onFailure(final ClientError error) {
        LOG.debug("Porting: fetchAccount() failure: cause: {}; message: {}",error.getCause(),error.getMessage());
        callback.onFailure(error);
      }
    },userDiscovery);
  }

  @Override
  public void fetchMyContract(final CallbackHandler<Object> callback, String accountId, String contractId, String msisdn, boolean userDiscovery) {
    restHelper.fetchMyContract(new CallbackHandler<Object>() {

      @Override
      public void onSuccess(final Object response) {
        LOG.debug("Success fetchMyContract {}", response);
        callback.onSuccess(response);
      }

      @Override public void onFailure(final ClientError error) {
        LOG.debug("failure getting fetchMyContract() cause: {}; message: {}",error.getCause(),error.getMessage());
        callback.onFailure(error);
      }
    },accountId,contractId,msisdn, userDiscovery);
  }

  @Override
  public void fetchTerminateNumberLink(final CallbackHandler<Object> callback, boolean userDiscovery) {
    restHelper.fetchTerminateNumberLink(new CallbackHandler<Object>() {

      @Override
      public void onSuccess(final Object response) {
        LOG.debug("Success fetchTerminateNumberLink {}", response);
        callback.onSuccess(response);
      }

      @Override public void onFailure(final ClientError error) {
        LOG.debug("failure getting fetchTerminateNumberLink() cause: {}; message: {}",error.getCause(),error.getMessage());
        callback.onFailure(error);
      }
    }, userDiscovery);
  }

  @Override
  public void purchaseItem(ClientOrderItemAttributes planPurchaseExt, String cartId, String productSkuId, int quantity, boolean isAllowIncomplete, final Long familySkuId, final CallbackHandler<Order> callback) {
    restHelper.refreshCart(cartId, new CallbackHandler<Order>() {
    @Override
    public void onSuccess(Order order) {
      LOG.debug("Success refreshing cart.");
      updateAccountBalanceCache(order.getCurrentBalance());
      addSingleItemToCartWithPlanPurchaseExt(planPurchaseExt, productSkuId, quantity, isAllowIncomplete, familySkuId, callback);
    }

    @Override
    public void onFailure(ClientError error) {
      LOG.error("Failure in refreshing cart.");
      callback.onFailure(error);
    }
  });
  }

  /**
   * Checkout follows only a successful addition, and the caller's callback is handed on to
   * checkoutCart.
   */
  private void addSingleItemToCartWithPlanPurchaseExt(ClientOrderItemAttributes planPurchaseExt, String productSkuId, int quantity, boolean isAllowIncomplete, final Long familySkuId, final CallbackHandler<Order> callback) {
    restHelper.addItemToCart(planPurchaseExt, productSkuId, quantity, isAllowIncomplete, familySkuId, new CallbackHandler<Order>() {
      @Override
      public void onSuccess(Order order) {
        LOG.debug("Success adding item to cart.");
        updateAccountBalanceCache(order.getCurrentBalance());
        // Checkout cart
        checkoutCart(callback);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failure in adding an item to cart!");
        callback.onFailure(error);
      }
    }, false);
  }

  /**
   * Logs one cart-level analytics event, then one event per order item with the category name
   * looked up by the item's SKU; prices are written as the double text of each amount.
   */
  private void logPurchase(Order order){
    LOG.debug("Logging purchase event {} {}", order.getTotal().getAmount(), order.getTotal().getCurrency());
    Map<Enum<? extends AnalyticsParamId>, String> eventMap = new HashMap<Enum<? extends AnalyticsParamId>, String>();
    eventMap.put(AnalyticsEventIds.UserActionParams.ACTION_NAME, AnalyticsEventIds.ActionNames.CART_PURCHASE_COMPLETED.getValue());
    eventMap.put(AnalyticsEventIds.UserActionParams.CART_ID, order.getCartId());
    eventMap.put(AnalyticsEventIds.UserActionParams.ORDER_ID, Long.toString(order.getId()));
    eventMap.put(AnalyticsEventIds.UserActionParams.PRICE, Double.toString(order.getTotal().getAmount()));
    eventMap.put(AnalyticsEventIds.UserActionParams.CURRENCY, order.getTotal().getCurrency());
    AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.USER_ACTION, eventMap);

    List<OrderItem> items = order.getOrderItems();
    for(OrderItem item : items){
      LOG.debug("Logging item purchased {} {}", item.getSkuId(), item.getName());
      Map<Enum<? extends AnalyticsParamId>, String> itemEventMap = new HashMap<Enum<? extends AnalyticsParamId>, String>();
      itemEventMap.put(AnalyticsEventIds.UserActionParams.ACTION_NAME, AnalyticsEventIds.ActionNames.ITEM_PURCHASE_COMPLETED.getValue());
      itemEventMap.put(AnalyticsEventIds.UserActionParams.PRODUCT_SKU, item.getSkuId());
      itemEventMap.put(AnalyticsEventIds.UserActionParams.PRODUCT_NAME, item.getName());
      String category = catalogProvider.getCategoryNameByDefaultSku(item.getSkuId());
      itemEventMap.put(AnalyticsEventIds.UserActionParams.PRODUCT_CATEGORY, category);
      itemEventMap.put(AnalyticsEventIds.UserActionParams.PRODUCT_TYPE, item.getProductType());
      itemEventMap.put(AnalyticsEventIds.UserActionParams.CART_ID, order.getCartId());
      itemEventMap.put(AnalyticsEventIds.UserActionParams.ORDER_ID, Long.toString(item.getId()));
      itemEventMap.put(AnalyticsEventIds.UserActionParams.PRICE, Double.toString(item.getSalePrice().getAmount()));
      itemEventMap.put(AnalyticsEventIds.UserActionParams.CURRENCY, item.getSalePrice().getCurrency());
      itemEventMap.put(AnalyticsEventIds.UserActionParams.QUANTITY, Integer.toString(item.getQuantity()));
      AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.USER_ACTION, itemEventMap);
    }
  }

  /** {@inheritDoc} */
  @Override
  public void checkoutCart(final CallbackHandler<Order> callback) {
    purchaseInProgress=true;
    restHelper.checkoutCart(new CallbackHandler<Order>() {
      @Override
      public void onSuccess(Order order) {
        LOG.debug("Success checking out cart");
        catalogProvider.clearLastRefreshTime(null);
        purchaseInProgress=false;
        updateAccountBalanceCache(order.getCurrentBalance());
        logPurchase(order);
        callback.onSuccess(order);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failure in checking out cart!");
        purchaseInProgress=false;
        callback.onFailure(error);
      }
    });
  }

  /**
   * checkout purchase
   */
  @Override
  public void checkoutCart(final CallbackHandler<Order> callback, final String otpCode) {
    purchaseInProgress=true;
    restHelper.checkoutCart(new CallbackHandler<Order>() {
      @Override
      public void onSuccess(Order order) {
        LOG.debug("Success checking out cart");
        catalogProvider.clearLastRefreshTime(null);
        purchaseInProgress=false;
        updateAccountBalanceCache(order.getCurrentBalance());
        logPurchase(order);
        callback.onSuccess(order);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failure in checking out cart!");
        purchaseInProgress=false;
        callback.onFailure(error);
      }
    }, otpCode);
  }

  @Override
  public void checkoutCartResumption(final CallbackHandler<OrderPayment> callback) {

    restHelper.checkoutCartResumption(new CallbackHandler<OrderPayment>() {
      @Override
      public void onSuccess(OrderPayment payment) {
        catalogProvider.clearLastRefreshTime(null);
        accountUsageProvider.clearAccountSubscriptionBundle();
        subscribersCache.clear();
        callback.onSuccess(payment);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  /**
   * OAuth/Authenticate challenge
   */

  @Override
  public void doOAuthAccountAuthentication(final String uid, final String pwd, final boolean isLogin, final CallbackHandler<Object> callback) {
    if (userAuthInfo != null && userAuthInfo.getClientId() != null && userAuthInfo.getClientSecret() != null) {
      generateNewUserAuthToken(true, userAuthInfo.getClientId(), userAuthInfo.getClientSecret(), uid, pwd, initializationProvider.getSubscriberNetworkId(), new CallbackHandler<Object>() {
        @Override
        public void onSuccess(Object result) {
          callback.onSuccess(result);
        }

        @Override
        public void onFailure(ClientError error) {
          callback.onFailure(error);
        }
      });
    } else {
      doFullOAuth(uid, pwd, new CallbackHandler<Object>() {

        @Override
        public void onSuccess(Object result) {
          callback.onSuccess(null);
        }

        @Override
        public void onFailure(ClientError error) {
          callback.onFailure(error);
        }

      });
    }
  }

  @Override
  public void suspendAccount(final CallbackHandler<Customer> callback) {
    restHelper.suspendCustomerBySaasID(new CallbackHandler<Customer>() {
      @Override
      public void onSuccess(Customer customer) {
        updateLocalCustomer(customer);
        callback.onSuccess(customer);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    }, false);
  }

  @Override
  public void resumeAccount(final CallbackHandler<Customer> callback) {
    restHelper.resumeCustomerBySaasID(new CallbackHandler<Customer>() {
      @Override
      public void onSuccess(Customer customer) {
    	  restHelper.setCustomerId(customer.getId());
        updateLocalCustomer(customer);
        callback.onSuccess(customer);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    }, false);
  }

  @Override
  public boolean isAccountSuspended() {
    return customer == null ? false : StringUtils.equalsIgnoreCase(customer.getStatus(), STATUS_SUSPENDED);
  }

  @Override
  public boolean isAccountActive() {
    return customer == null ? false : StringUtils.equalsIgnoreCase(customer.getStatus(), STATUS_ACTIVE);
  }

  @Override
  public boolean isAccountPending() {
    return customer == null ? false : StringUtils.equalsIgnoreCase(customer.getStatus(), STATUS_PENDING);
  }

  @Override
  public void getSuspensionReason(String reasonCode, final CallbackHandler<ClientSuspensionRecords> callback) {
    restHelper.getSuspensionReason(partnerId, reasonCode, new CallbackHandler<ClientSuspensionRecords>() {
      @Override
      public void onSuccess(ClientSuspensionRecords response) {
        callback.onSuccess(response);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    }, false);
  }

  @Override
  public void getAccountSuspensionOrder(final CallbackHandler<Order> callback) {
    // The suspension order's balance refreshes the cached wallet, as in the two order lookups
    // below.
    restHelper.getAccountSuspensionOrder(new CallbackHandler<Order>() {
      @Override
      public void onSuccess(Order order) {
        updateAccountBalanceCache(order.getCurrentBalance());
        callback.onSuccess(order);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    }, false);
  }

  @Override
  public void getSubscriberSuspensionOrder(String subscriberId, final CallbackHandler<Order> callback) {
    restHelper.getSubscriberSuspensionOrder(subscriberId, new CallbackHandler<Order>() {
      @Override
      public void onSuccess(Order order) {
        updateAccountBalanceCache(order.getCurrentBalance());
        callback.onSuccess(order);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    }, false);
  }

  @Override
  public void getSubscriptionSuspensionOrder(SubscriptionStateEvent stateEvent, String subscriberId, final CallbackHandler<Order> callback) {
    restHelper.getSubscriptionSuspensionOrder(stateEvent, subscriberId, new CallbackHandler<Order>() {
      @Override
      public void onSuccess(Order order) {
        updateAccountBalanceCache(order.getCurrentBalance());
        callback.onSuccess(order);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    }, false);
  }

  @Override
  public void getCustomerInfo(CachingProviderCallbackHandler<Customer> callback, boolean refreshData) {
    LOG.debug("getCustomerInfo refreshData {}", refreshData);
    getCustomerInfo(callback, refreshData, true);
  }

  @Override
  public void getCustomerInfo(final CachingProviderCallbackHandler<Customer> callback, boolean refreshData, boolean isSaaSAccount) {
    LOG.debug("getCustomerInfo refreshData {} bySaasAccountId {}", refreshData, isSaaSAccount);
    LOG.debug("Getting customer info, refresh {}", refreshData);

    // If we have the customer cached,  report it and we're done unless we've
    // been asked to refresh it
    if (customer != null) {
      LOG.debug("Have cached customer data");
      callback.onCached(customer);
      if(!refreshData) {
        return;
      }
    }
    CallbackHandler capturedCallback = new CallbackHandler<Customer>() {
      @Override
      public void onSuccess(Customer customer) {
        restHelper.setCustomerId(customer.getId());
        updateLocalCustomer(customer);
        callback.onSuccess(customer);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failure in retrieving Customer info");
        callback.onFailure(error);
      }
    };

    if (isSaaSAccount) {
      final ConcurrentCallbackHandler<Customer> concurrentOpRestHandler = conditionHandlerHelper.instantiateCallbackHandler(ConcurrentHandlerTag.REST_HELPER_GET_CUSTOMER_BY_SAAS_ID, capturedCallback, false);
      // The request always passes refresh false; refreshData only decides whether the cached
      // shortcut above ends the call.
      final boolean refresh = false;
      Runnable operation = new Runnable() {
        @Override
        public void run() {
          restHelper.getCustomerBySaasID(concurrentOpRestHandler, refresh);
        }
      };
      conditionHandlerHelper.startOperationAfterAnyEventsReady(concurrentOpRestHandler, operation, ACCOUNT_ID_ESTABLISHED_EVENT);
    } else {
      restHelper.getCustomer(capturedCallback, false);
    }
  }

  @Override
  public void finishOobeCheckout() {
    initializationProvider.accountAssociated();
    updateLocalCustomer(null);
    getCustomerInfo(new CachingProviderCallbackHandler<Customer>() {
        @Override
        public void onSuccess(Customer data) {
          updateLocalCustomer(data);
          LOG.debug("Setting customer id to {}", customer.getId());
        }
        @Override
        public void onFailure(ClientError error) {
          updateLocalCustomer(null);
        }
        @Override
        public void onCached(Customer data){
        }
      }, true);
  }

  /**
   * A non-null customer rebuilds payment methods, is persisted and may trigger the initialization
   * events. Null clears payment methods and removes the record at key 1, the key onCreate reads.
   */
  private void updateLocalCustomer(Customer newCustomer) {
    customer = newCustomer;
    if (customer != null) {
      updateLocalPaymentMethods(newCustomer);
      LOG.debug("Persisting customer data");
      PersistableCustomer pc = new PersistableCustomer();
      pc.setCustomer(customer);
      persistenceManager.persist(pc);
      checkSendRestHelperStatus();
    } else {
      paymentMethodsCache = null;
      LOG.debug("Clearing persisted customer data");
      persistenceManager.remove(PersistableCustomer.class, 1L);
    }
  }

  /**
   * The list sits under getPaymentMethods().getPaymentMethods(); a null at either level clears the
   * cache.
   */
  private void updateLocalPaymentMethods(Customer c){
    List<PaymentMethod> paymentMethodList = c.getPaymentMethods() == null ? null : c.getPaymentMethods().getPaymentMethods();

    if(paymentMethodList!=null){
      List<ClientPaymentMethod> nextPaymentMethodsCache = new ArrayList<ClientPaymentMethod>();
      for(PaymentMethod p: paymentMethodList){
        nextPaymentMethodsCache.add(new ClientPaymentMethod(p));
      }
      paymentMethodsCache = nextPaymentMethodsCache;
    } else {
      paymentMethodsCache = null;
    }
  }

  @Override
  public void getAccountJoinCart(Customer customer, final CallbackHandler<Order> callback) {
    doFullOAuth(customer.getUsername(), customer.getPassword(), new CallbackHandler<Object>(){

      @Override
      public void onSuccess(Object result) {
        getRegistrationCart(true, customer , callback);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }

    });
  }

  @Override
  public void updateCustomerInfo(final Customer customer, final CallbackHandler<Customer> callback) {
    restHelper.updateCustomer(customer, new CallbackHandler<Customer>(){
      @Override
      public void onSuccess(Customer updatedCustomer) {
        AccountAgent.this.customer = customer;
        callback.onSuccess(updatedCustomer);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failure in updating Customer info");
        callback.onFailure(error);
      }
    });
  }

  @Override
  public Customer getCurrentCustomer(){
    return customer;
  }

  @Override
  public String retrievePersistedInvoices() {

    PersistableTransactionInvoicesHistory pth = persistenceManager.find(PersistableTransactionInvoicesHistory.class, 0L);
    String response = "";
    try {
      Invoices invoices  = pth.getInvoices();
      response = mapper.writeValueAsString(invoices);
    } catch (Exception e) {
      LOG.error("Couldn't convert persisted invoices to JSON, exception - " + e.getMessage());
    }
    return response;
  }

  @Override
  public void getAccountMonthlyRecurringCosts(CachingProviderCallbackHandler<ClientRecurringCosts> callback, boolean forceBalanceUpdate, boolean isAdaptive) {
    boolean fetchRecurringCosts = fetchMonthlyCostAfterFetchBalance(callback, recurringCostsListCache != null, forceBalanceUpdate, isAdaptive);
    if (fetchRecurringCosts) {
      fetchAccountMonthlyRecurringCosts(callback);
    }
  }
  
  private void fetchAccountMonthlyRecurringCosts(final CachingProviderCallbackHandler<ClientRecurringCosts> callback) {
    restHelper.getAccountMonthlyRecurringCosts(new CallbackHandler<ClientRecurringCosts>() {
      @Override
      public void onSuccess(ClientRecurringCosts clientRecurringCosts) {
        persistenceManager.persist(new PersistableClientRecurringCosts(clientRecurringCosts));
        recurringCostsListCache = clientRecurringCosts;
        callback.onSuccess(clientRecurringCosts);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failure in retrieving account recurring costs list");
        callback.onFailure(error);
      }
    });
  }

  
  /**
   * Reports any cached costs, starts a balance refresh and returns whether costs must be
   * refetched: true without a cache, otherwise the forceBalanceUpdate flag. Example: cached and
   * not forced returns false; cached and forced returns true.
   */
  private boolean fetchMonthlyCostAfterFetchBalance(CachingProviderCallbackHandler<ClientRecurringCosts> cachingCallback, 
      boolean isRecurringCostCached, boolean forceBalanceUpdate, boolean isAdaptive) {
      
      if (isRecurringCostCached){
        cachingCallback.onCached(recurringCostsListCache);
        fetchBalance(forceBalanceUpdate, isAdaptive);
        return forceBalanceUpdate;
      }
      
      fetchBalance(forceBalanceUpdate, isAdaptive);
      return true;
  }
  
  /**
   * Adaptive mode always forces a plain fetch. Otherwise a non-forced call fetches only when the
   * interval has passed, and a forced one goes through the token bucket.
   */
  private void fetchBalance(boolean forceRefresh, boolean isAdaptive) {
    if(isAdaptive) {
      refreshAccountBalance(true);
    } else if(!forceRefresh) { 
      refreshAccountBalance(false);
    } else {
      refreshAccountBalanceWithLimitAttempt();
    }
  }

  @Override
  public void getAccountDelayedSubscriptions(final CallbackHandler<ClientPurchases> callback) {
    restHelper.getAccountDelayedSubscriptions(new CallbackHandler<ClientPurchases>() {
      @Override
      public void onSuccess(ClientPurchases delayedPlans) {
        callback.onSuccess(delayedPlans);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void cancelDelayedPlan(final String subscriptionId, final CallbackHandler<Object> callback) {
    // Success reports null instead of the server response, as the two recurring-service calls
    // below also do.
    restHelper.cancelDelayedPlan(subscriptionId, new CallbackHandler<Object>() {
      @Override
      public void onSuccess(Object ob) {
        LOG.debug("Success in cancelling delayed plan with subscription Id {}", subscriptionId);
        callback.onSuccess(null);
      }
      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failure in cancelling delayed plan with subscription Id {}", subscriptionId);
        callback.onFailure(error);
      }
    });
  }
  
  /**
   * Cancel Recurring Service
   */
  @Override
  public void cancelRecurringService(final String subscriptionPrimaryKey, final CallbackHandler<Object> callback) {
    
    restHelper.cancelRecurringService(subscriptionPrimaryKey, new CallbackHandler<Object>() {
      @Override
      public void onSuccess(Object ob) {
        LOG.debug("Success in cancelling recurring service with subscription Id {}", subscriptionPrimaryKey);
        callback.onSuccess(null);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failure in cancelling recurring service with subscription Id {}", subscriptionPrimaryKey);
        callback.onFailure(error);
      }
    });
  }
  
  /**
   * UnCancel Recurring Service
   */
  @Override
  public void uncancelRecurringService(final String subscriptionId, final CallbackHandler<Object> callback) {
    restHelper.uncancelRecurringService(subscriptionId, new CallbackHandler<Object>() {
      @Override
      public void onSuccess(Object ob) {
        LOG.debug("Success in un-cancelling recurring service with subscription Id {}", subscriptionId);
        callback.onSuccess(null);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failure in un-cancelling recurring service with subscription Id {}", subscriptionId);
        callback.onFailure(error);
      }
    });
  }
  
  @Override
  public void persistInvoices(final String invoicesString) {
    Map<String, String> map = new HashMap<String, String>();

    try {
      Invoices newInvoices  = mapper.readValue(invoicesString, Invoices.class);

      PersistableTransactionInvoicesHistory pth = persistenceManager.find(PersistableTransactionInvoicesHistory.class, 0L);

      boolean isUpdated = false;
      List<Invoice> invoiceList = new ArrayList<Invoice>();

      if (pth != null) {
        Invoices persistedInvoices = pth.getInvoices();

        // Ignore an invoice if it exists in the persisted invoices
        for (Invoice newI : newInvoices.getInvoices()) {
          boolean bAddToList = true;
          for (Invoice persistedI : persistedInvoices.getInvoices()) {
            if (newI.getExternalRefId().compareTo(persistedI.getExternalRefId()) == 0) {
              bAddToList = false;
              break;
            }
          }
          if (bAddToList) {
            invoiceList.add(newI);
            isUpdated = true;
          }
        }

        invoiceList.addAll(persistedInvoices.getInvoices());
      } else {
        // No persisted invoices, persist whatever we have
        invoiceList.addAll(newInvoices.getInvoices());
        pth = new PersistableTransactionInvoicesHistory();
        isUpdated = true;
      }

      if (isUpdated) {
        // Sorted by ascending invoice date-time through InvoiceDateComparator.
        Collections.sort(invoiceList, new InvoiceDateComparator());
        Invoices pInvoices = new Invoices();
        pInvoices.setInvoices(invoiceList);
        pth.setInvoices(pInvoices);
        persistenceManager.persist(pth);
      }
    } catch (Exception e) {
      LOG.error("AccountHistory {}", e.getMessage(), e);
    }
  }

  private long getHistoryPersistenceKey(Long date) {
    DateTime dateTime = new DateTime(date);
    return getHistoryPersistenceKey(dateTime.getMonthOfYear(), dateTime.getYear());
  }

  /**
   * Numbers months consecutively as year*12+month, so month 12 of year Y (12Y+12) and month 1 of
   * year Y+1 (12Y+13) get adjacent keys.
   */
  protected long getHistoryPersistenceKey(int month, int year) {
    return (year * 12) + month;
  }

  private boolean isCurrentMonth(int month, int year) {
    return getHistoryPersistenceKey(month, year) == getCurrentMonthKey();
  }

  private boolean isCurrentMonth(DateTime date) {
    return getHistoryPersistenceKey(date.getMonthOfYear(), date.getYear()) == getCurrentMonthKey();
  }

  private boolean isCurrentMonth(long monthId) {
    return monthId == getCurrentMonthKey();
  }

  private long getCurrentMonthKey() {
    DateTime now = new DateTime();
    return getHistoryPersistenceKey(now.getMonthOfYear(), now.getYear());
  }

  private String getInvoiceGUID(Invoice invoice) {
    if (invoice.getInvoiceRegisters().size() > 0) {
      return invoice.getInvoiceRegisters().get(0).getInvoicesId();
    } else if (invoice.getPaymentRegisters().size() > 0) {
      return invoice.getPaymentRegisters().get(0).getInvoicesId();
    }

    return null;
  }

  /**
   * Orders invoices by ascending invoice date-time; both dates must be non-null.
   */
  public class InvoiceDateComparator implements Comparator<Invoice> {

    @Override
    public int compare(Invoice o1, Invoice o2) {
      return o1.getInvoiceDateTime().compareTo(o2.getInvoiceDateTime());
    }
  }

  @Override
  public boolean isCanManage() {
    return canManage || isSignedIn;
  }

  private void setCanManage(boolean canManage) {
    this.canManage = canManage;
    LOG.debug("get subscriber role, updated canManage {}", canManage);
  }

  @Override
  public boolean isSignedIn() {
    return isSignedIn;
  }

  @Override
  public boolean isSignedInRecently() {
    if(userAuthInfo == null){
      return  false;
    }
    Date issueTime = userAuthInfo.getTokenIssuanceTime();
    Date validBilling = new Date(issueTime.getTime() + (SECONDS_TO_PROMPT_FOR_BILLING_RELOGIN*1000));
    return timeService.getTime().before(validBilling);
  }

  @Override
  public void getCart(final CallbackHandler<Order> callback) {
    restHelper.getCart(new CallbackHandler<Order>() {
      @Override
      public void onSuccess(Order order) {
        updateAccountBalanceCache(order.getCurrentBalance());
        callback.onSuccess(order);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failuire in deleting an item from the cart!");
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void getOfferCode(String offerCode, final CallbackHandler<Order> callback) {
    restHelper.getOfferCode(offerCode, new CallbackHandler<Order>(){

      @Override
      public void onSuccess(Order order) {
        updateAccountBalanceCache(order.getCurrentBalance());
        callback.onSuccess(order);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failuire get offer Code!");
        callback.onFailure(error);
      }
    });

  }

  @Override
  public void getTopupCart(final BigDecimalMoney  amount, Reason reason, final CallbackHandler<Order> callback){
    Money capturedAmount = new Money();
    capturedAmount.setAmount(amount.doubleValue());
    capturedAmount.setCurrency(amount.getCurrency());
    LOG.debug("getTopupCart amount {} reason {}", capturedAmount.getAmount(), reason.toString());
    restHelper.getTopupCart(capturedAmount, reason, new CallbackHandler<Order>() {

      @Override public void onSuccess(final Order order) {
        updateAccountBalanceCache(order.getCurrentBalance());
        callback.onSuccess(order);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failuire in getting the topup cart!");
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void getTopupCartBySTCPay(final BigDecimalMoney  amount, Reason reason, final CallbackHandler<Order> callback){
    Money capturedAmount = new Money();
    capturedAmount.setAmount(amount.doubleValue());
    capturedAmount.setCurrency(amount.getCurrency());
    LOG.debug("getTopupCartBySTCPay amount {} reason {}", capturedAmount.getAmount(), reason.toString());
    restHelper.getTopupCartBySTCPay(capturedAmount, reason,  new CallbackHandler<Order>() {

      @Override public void onSuccess(final Order order) {
        updateAccountBalanceCache(order.getCurrentBalance());
        callback.onSuccess(order);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failuire in getting the topup cart by STC Pay!");
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void authorizeBySTCPay(BigDecimalMoney amount, BigDecimalMoney tax, String otpCode, final CallbackHandler<PaymentStcPay> callback){
    Money amountMoney = new Money();
    amountMoney.setAmount(amount.doubleValue());
    amountMoney.setCurrency(amount.getCurrency());
    Money taxMoney = new Money();
    taxMoney.setAmount(tax.doubleValue());
    taxMoney.setCurrency(tax.getCurrency());
    LOG.debug("authorizeBySTCPay amount {} tax {}", amountMoney.getAmount(), taxMoney.getAmount());
    restHelper.authorizeBySTCPay(amountMoney, taxMoney, otpCode, new CallbackHandler<PaymentStcPay>(){

      @Override
      public void onSuccess(final PaymentStcPay paymentStcPay) {
        updateAccountBalanceCache(paymentStcPay.getAmount());
        callback.onSuccess(paymentStcPay);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failuire in getting the authorize by STC  Pay!");
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void checkoutTopupBySTCPay(PaymentStcPay paymentStcPay, String otpCode, final CallbackHandler<OrderPayment> callback){
    LOG.debug("checkoutTopupBySTCPay paymentStcPay {}", paymentStcPay);
    restHelper.checkoutTopupBySTCPay(paymentStcPay, otpCode, new CallbackHandler<OrderPayment>() {

      @Override public void onSuccess(final OrderPayment payment) {
        catalogProvider.clearLastRefreshTime(null);
        refreshAccountBalance();
        callback.onSuccess(payment);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  /**
   * refresh cart
   */
  @Override
  public void refreshCart(String cartId, final CallbackHandler<Order> callback) {
    LOG.debug("refreshCart snid {}", cartId);

    restHelper.refreshCart(cartId, new CallbackHandler<Order>() {
      @Override
      public void onSuccess(Order order) {
        LOG.debug("Success refreshing cart.");
        updateAccountBalanceCache(order.getCurrentBalance());

        callback.onSuccess(order);
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.error("Failure in refreshing cart.");
        callback.onFailure(error);
      }
    });
  }

  /**
   * validate address
   * 
   * @param address
   */
  @Override
  public void validateAddress(com.lanvelia.op.api.schema.Address address, final CallbackHandler<Boolean> callback) {
    restHelper.validateAddress(address, new CallbackHandler<StatusModel>() {
      @Override
      public void onSuccess(StatusModel result) {
        callback.onSuccess("valid".equalsIgnoreCase(result.getValue()));
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  /**
   * terminate account
   */
  @Override
  public void terminateAccount(final CallbackHandler<Object> callback) {
    restHelper.terminateAccount(new CallbackHandler<Object>() {
      @Override
      public void onSuccess(Object result) {
        callback.onSuccess(result);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }

    });
  }

  /**
   * change security question
   */
  @Override
  public void changeSecurityQuestionAnswer(QuestionAndAnswerChange questionAndAnswerChange, final CallbackHandler<Object> callback) {
    restHelper.changeSecurityQuestionAnswer(questionAndAnswerChange, new CallbackHandler<Object>() {
      @Override
      public void onSuccess(Object result) {
        callback.onSuccess(result);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });

  }

  @Override
  public void getOOBEConfig(final CallbackHandler<ClientOOBEConfig> callback) {
    oobeConfig = null;
    restHelper.getOobeConfig(new CallbackHandler<ClientSettingsOobe>() {
      @Override
      public void onSuccess(ClientSettingsOobe settings) {
        if (settings.hasCredsOnFile()) {

          if (ConfigurationSingleton.getInstance().getOpConfiguration().isAccountExists()) {
            LOG.debug("Forcing account join with creds on file");
            oobeConfig = new ClientOOBEConfig(true, true, false);
          } else {
            LOG.debug("Forcing account create with creds on file");
            oobeConfig = new ClientOOBEConfig(true, false, true);
          }

          callback.onSuccess(oobeConfig);
        } else {
          restHelper.getPartnerSettings(new CallbackHandler<PartnerSettings>() {
            @Override
            public void onSuccess(PartnerSettings settings) {
              if (settings.getJoinAllowed()) {
                LOG.debug("User ");
                oobeConfig = new ClientOOBEConfig(false, true, true);
              } else {
                LOG.debug("Forcing account create - single sub account");
                oobeConfig = new ClientOOBEConfig(false, false, true);
              }

              callback.onSuccess(oobeConfig);
            }

            @Override
            public void onFailure(ClientError error) {
              callback.onFailure(error);
            }
          });
        }
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void getPartnerSettings(final CallbackHandler<PartnerSettings> callback) {
    restHelper.getPartnerSettings(new CallbackHandler<PartnerSettings>() {
      @Override
      public void onSuccess(PartnerSettings result) {
        callback.onSuccess(result);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<ClientLocaleDescriptor> getAccountSupportedLocales() {
    return this.accountSupportedLocales;
  }

  /**
   * Logs a purchase event triggered through an upsell notification.
   * @param productSKU This is the sku for the offer being shown in the notification
   * @param productName This is the name of the offer being shown in the notification
   * @param transactionType This is the type of the offer being shown in the notification
   */
  @Override
  public void logNotificationUpsellPurchaseEvent(String productSKU, String productName,
      String transactionType){
    eventLogger.logPurchaseNotificationUpsell(productSKU, productName, transactionType);
  }

  /**
   * Overload of the method above taking a list of SKUs.
   * @param productSKU This is the sku for the offer being shown in the notification
   * @param productName This is the name of the offer being shown in the notification
   * @param skuList The list of SKUs passed on to the event logger
   */
  @Override
  public void logNotificationUpsellPurchaseEvent(String productSKU, String productName,
      ArrayList<String> skuList){
    String transactionType[] = new String[skuList.size()];
    for (int i = 0; i < transactionType.length; i++){
      transactionType[i] = skuList.get(i);
    }
    eventLogger.logPurchaseNotificationUpsell(productSKU, productName, transactionType);
  }

  @Override
  public void getBWalletSubscriberBalance(final CachingProviderCallbackHandler<ClientMoney> callback, boolean refreshData) {
    getCombinedWalletAccountBalance(new CachingProviderCallbackHandler<CombinedWallet>() {
      @Override
      public void onCached(CombinedWallet wallet) {
        callback.onCached(getSubscriberBalance(wallet, initializationProvider.getSubscriberNetworkId()));
      }

      @Override
      public void onSuccess(CombinedWallet wallet) {
        callback.onSuccess(getSubscriberBalance(wallet, initializationProvider.getSubscriberNetworkId()));
      }

      @Override
      public void onFailure(ClientError error) {
        LOG.debug("Failure getting B Wallet balance");
        callback.onFailure(error);
      }
    }, refreshData);
  }
  
  /**
   * The first wallet whose snid equals the given id wins; with no match a zero balance in the
   * default currency is returned rather than null.
   */
  ClientMoney getSubscriberBalance(CombinedWallet wallet, String snid){
    for(CustomerWallet customerWallet : wallet.getCustomerWallets()){
      if(customerWallet.getSnid().equals(snid)){
        return new ClientMoney(customerWallet.getBalance());
      }
    }
    Money balance = new Money();
    balance.setAmount(0.0);
    balance.setCurrency(BigDecimalMoney.getDefaultCurrency());
    return new ClientMoney(balance);
  }
  
  @Override
  public boolean isSingleSubscriberAccount() {
    return subscribersCache.size() < 2;
  }

  /**
   * Acts only with a customer loaded and initialization complete. An account update refreshes the
   * customer and then the subscribers; a subscriber update refreshes the subscribers only.
   */
  private void handleAccountAndSubsriberUpdatedEvent(final boolean isAccountUpdated){
    if(customer!=null && initializationProvider.getInitializationStatus() == InitializationStatus.INIT_INITIALIZATION_COMPLETE){
      
      if(isAccountUpdated){
        getCustomerInfo(new CachingProviderCallbackHandler<Customer>(){
  
          @Override
          public void onCached(Customer cachedData) {}
  
          @Override
          public void onSuccess(Customer data) {
            syncSubscribers(isAccountUpdated);
          }
  
          @Override
          public void onFailure(ClientError error) {
            syncSubscribers(false);
          }
        }, true);
      } else {
        syncSubscribers(isAccountUpdated);
      }
    }
  }

  /**
   * Success always refreshes the UI; failure does so only when the flag is true, which the caller
   * passes only after a successful customer refresh.
   */
  private void syncSubscribers(final boolean isAccountUpdated){
    getAccountSubscribers(new CallbackHandler<List<ClientSubscriberNetworkId>>() {
      @Override
      public void onSuccess(List<ClientSubscriberNetworkId> subscribers) {
        publishUIEvent(new UpdateUIEvent());
      }
      @Override
      public void onFailure(ClientError error) {
        if(isAccountUpdated){
          publishUIEvent(new UpdateUIEvent());
        }
      }
    });
  }
  
  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void logout(final CallbackHandler<ClientResponse> callback) {
    restHelper.logout(new CallbackHandler<ClientResponse>() {

      @Override
      public void onSuccess(ClientResponse response) {
        isSignedIn = false;
        eventBus.publish(new AccountSessionChangeEvent(), false);
        publishUIEvent(new AccountSignedInOutEvent(AccountSignedInOutEvent.ACTION.SIGNED_OUT_SUCCESS));
        if(callback!=null){
          callback.onSuccess(response);
        }
        
        //Check if subscriber is still an account controller
        updateCurrentPermissions(null);
      }

      @Override
      public void onFailure(ClientError error) {
        ClientError logoutError =  new ClientError(error.getErrorCode(), error.getMessage());
        publishUIEvent(new AccountSignedInOutEvent(AccountSignedInOutEvent.ACTION.SIGNED_OUT_FAILURE, logoutError));
        if(callback!=null){
          callback.onFailure(logoutError);
        }
        
      }
      
    });
  }

  /**
   * The persisted role is used only when this subscriber is cached and its role id matches the
   * persisted one; otherwise the server is asked, and getRoles stores the answer. Example: cached
   * role id r1 with persisted r1 uses the stored flag; r2 triggers a lookup.
   */
  private void fetchSubscriberRole() {
    LOG.debug("fetchSubscriberRole");
    boolean foundInPersistence = false;

    PersistableRole persistableRole = persistenceManager.find(PersistableRole.class, PersistableRole.id);
    if (persistableRole != null && !subscribersCache.isEmpty()) {
      ClientSubscriberNetworkId clientSubscriberNetworkId = subscribersCache.get(subscriberId);
      if (clientSubscriberNetworkId != null) {
        if (clientSubscriberNetworkId.getRoleId() != null && clientSubscriberNetworkId.getRoleId().equals(persistableRole.getRoleId())) {
          setCanManage(persistableRole.isCanManage());
          foundInPersistence = true;
        }
      }
    }

    if (!foundInPersistence) {
      getRoles(subscriberId, null);
    }
  }

  /**
   * With credentials on file the user is asked for the password through an event. Otherwise the
   * calling thread waits until the credential status is known, drops the REST helper's user token
   * and runs credential-less OAuth; a failure requests a new subscriber token and marks user auth
   * for retry when it arrives. An interrupted wait is logged and the flow continues.
   */
  private void requestForNewUserAuth(){
    //either the password is on file or the account creation with credential flow is still happening
    isRequestingAuthenticationUpdate = true;
    
    if(hasCredentialsEstablished){
      //if credentials are established, a password exists on the server
      LOG.info("Requesting for password to generate new OAuth token.");
      eventBus.publish(new RequestPasswordEvent(), false);
    } else{
      try {
        if(credentialsCountDownLatch.getCount()>0){
          LOG.info("Waiting for credential status completion before requesting for user auth");
        }
        credentialsCountDownLatch.await();
      } catch (InterruptedException e) {
        LOG.error("Interrupted Exception!");
      }
      restHelper.setInternalUserAuthInfo(null);
      //if credentials aren't established, proceed with account creation with credential flow which uses a .otp request and a user auth request
      doFullOAuthWithCredentialInfo(accountGUID, initializationProvider.getSubscriberNetworkId(), new CallbackHandler<Object>(){
        @Override
        public void onFailure(ClientError error) {
          //For devices that don't get the basic service information on creation,
          //the subscriber auth is a larger scope and will request for user auth before a basic business rule
          needToRequestForUserAuth = true;
          LOG.info("Unable to request for user auth with current subscriber auth.  Requesting for subscriber auth and user auth.");
          isRequestingAuthenticationUpdate = true;
          eventBus.publish(new RequestSubscriberAuthEvent(), false);
        }
        @Override
        public void onSuccess(Object result) {
        }
      }, false, false);  
    }
  }

  @Override
  public boolean hasEmailAddress() {
    return (customer != null && customer.getEmailAddress() != null);
  }

  @Override
  public boolean hasUnverifiedEmailAddress() {
    return (customer != null && customer.getUnverifiedEmailAddress() != null);
  }

  private boolean isCredentialStatusKnown(){
    return (credentialsCountDownLatch.getCount() == 0);
  }

  /**
   * if credential is set up, return true
   * else false
   */
  @Override
  public boolean hasCredentialsEstablished(){
    return hasCredentialsEstablished;
  }

  /**
   * Blocks until a subscriber token exists, then asks whether a password is on file. The answer
   * sets hasCredentialsEstablished and releases the credentials latch; with neither a user token
   * nor credentials, credential-less OAuth runs with forced registration and the status is
   * reported whatever its outcome.
   */
  private void getCustomerCredentialStatus(final CallbackHandler<StatusModel> callback) {
    try {
      // if subscriber auth is not ready, block here until it is or error 
      subAuthCountDownLatch.await();
    } catch (InterruptedException e) {
      LOG.error("Interrupted waiting for countDownLatch.");
    }
    
    // We should have adequate authentication, so try the customer credential status request first
    restHelper.getCustomerCredentialStatus(new CallbackHandler<StatusModel>() {
      @Override
      public void onSuccess(final StatusModel response) {
        hasCredentialsEstablished = Boolean.valueOf(response.getValue());
        credentialsCountDownLatch.countDown();

        // Now if need for user auth, go get it
        if (!restHelper.hasUserAuthInfo() && !hasCredentialsEstablished) {
          doFullOAuthWithCredentialInfo(accountGUID, initializationProvider.getSubscriberNetworkId(), new CallbackHandler<Object>(){
            @Override
            public void onFailure(ClientError error) {
              callback.onSuccess(response);
            }
            @Override
            public void onSuccess(Object result) {
              callback.onSuccess(response);
            }
          }, hasCredentialsEstablished, true);
        } else {
          callback.onSuccess(response);
        }
      }

      @Override
      public void onFailure(final ClientError error) {
        // On an auth failure of the credentials call, assume a fresh subscriber token is needed
        if (error.getStatus() != HttpStatus.UNAUTHORIZED && error.getErrorCode() != HttpStatus.UNAUTHORIZED.value()){
          // A 404 means the account is gone: its id is cleared and a service refresh requested.
          // Other errors that are not 401 only reach the caller.
          if (error.getStatus() == HttpStatus.NOT_FOUND) {
            LOG.error("Account {} not found. Refreshing service.", accountGUID);
            // Account is gone
            accountGUID = null;
            eventBus.publish(new ServiceRefreshRequestEvent(), false);
            callback.onFailure(error);
          } else {
            callback.onFailure(error);
          }
        } else {
          // After more than one subscriber token, a 401 within 600000 ms of the last is final.
          // Example: last token 300000 ms ago fails now; 700000 ms ago, or only one token so far,
          // re-arms the latch and fetches the status again on a new thread.
          if (numberOfSubscriberAuthUpdate > 1 && ( (timeService.getElapsedTime() - lastSubscriberAuthUpdate) < SUB_AUTH_GET_CREDENTIAL_RETRY_TIMEOUT_MS )) {
            LOG.debug("Subscriber auth should be fresh, not retrying get credential status, cnt {} ts {}", numberOfSubscriberAuthUpdate, lastSubscriberAuthUpdate);
            callback.onFailure(error);
            return;
          }
          LOG.info("Reset token status and wait for new token cnt {} ts {}", numberOfSubscriberAuthUpdate, lastSubscriberAuthUpdate);
          // Wait for subscriber auth to be updated then try again (subscriber auth will be coming
          // in to re-establish sub auth)
          if (subAuthCountDownLatch.getCount()==0){
            subAuthCountDownLatch = new CountDownLatch(1);
          }
          getCredentialStatus(callback);
        }
      }
    }, true);
  }

  /**
   * Runs on a new thread so the latch waits inside getCustomerCredentialStatus never block the
   * caller.
   */
  @Override
  public void getCredentialStatus(final CallbackHandler<StatusModel> callback) {
    Thread credentialStatusWorker = new Thread(new Runnable(){
      @Override
      public void run() {
        getCustomerCredentialStatus(new CallbackHandler<StatusModel>() {

          @Override
          public void onSuccess(StatusModel response) {
            LOG.info("Credential status determined.");
            callback.onSuccess(response);
          }

          @Override
          public void onFailure(ClientError error) {
            callback.onFailure(error);
          }

        });
      }
    });
    credentialStatusWorker.start();
  }

  @Override
  public void checkEmailAvailability(String emailAddress, final CallbackHandler<Boolean> callback) {
    AccountDiscoverRequest accountDiscoverRequest = new AccountDiscoverRequest();
    accountDiscoverRequest.setLoginId(emailAddress);
    DasRestClient restClient = RestHelperFactory.getSaasRestClient(staticConfig.getCountryCode(),
        staticConfig.getSecondaryId(),
        staticConfig.getBranding(),
        staticConfig.getMdn(),
        partnerId,
        tenantId);
    restClient.setEndpoint(homeEndpoint);
    RestEndpointConfiguration restEndpointConfig = new RestEndpointConfiguration(HttpMethod.POST, staticConfig.getDiscoverPath(subscriberId), null, AccountDiscoverResponse.class);
    restHelper.genericRestInvoke(restClient, restEndpointConfig, accountDiscoverRequest, new CallbackHandler<AccountDiscoverResponse>() {
          @Override public void onSuccess(final AccountDiscoverResponse response) {
            Boolean isAccountExists = response.isAccountExists();
            LOG.debug("isAccountExists {}", isAccountExists);
            callback.onSuccess(isAccountExists);
          }

          @Override
          public void onFailure(final ClientError error) {
            callback.onFailure(null);
          }
        }, 10, 6000);
  }

  /**
   * Drops all persisted invoice history; the in-memory caches stay.
   */
  private void handleClearCacheEvent() {
    LOG.debug("Clear Invoice Cache");
    persistenceManager.removeAll(PersistableTransactionInvoicesHistory.class);
  }

  @Override
  public String getUserId() {
    return customer != null ? customer.getUsername() : null;
  }

  @Override
  public void resetPassword(final CallbackHandler<Object> callback) {
    restHelper.requestResetPasswordNotification(new CallbackHandler<Object>() {
      @Override
      public void onSuccess(Object response) {
        callback.onSuccess(response);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void updateCredentials(Customer customer, final CallbackHandler<Object> callback){
    customer.setSaasAccountId(accountGUID);

    restHelper.addCredentials(customer, new CallbackHandler<Object>(){
      @Override
      public void onSuccess(Object result) {
        hasCredentialsEstablished = true;
        callback.onSuccess(result);
      }

      @Override
      public void onFailure(ClientError error) {
        ClientError addCredentialsError = new ClientError(error.getErrorCode(), error.getMessage());
        callback.onFailure(addCredentialsError);
      }
    });
  }

  @Override
  public void resendVerificationEmail(final CallbackHandler<Object> callback){
    restHelper.resendVerificationEmail(new CallbackHandler<Object>(){

      @Override
      public void onSuccess(Object result) {
        callback.onSuccess(result);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }

    });
  }
  @Override
  public boolean isReady(){
    return restHelper != null;
  }
  
  @Override
  public void setupSsoCredentials(Locale locale, final CallbackHandler<Object> callback) {
    LOG.info("Setting up SSO for customer");

    if (initializationProvider.getAuthenticationMode().name() != null && initializationProvider.getAuthenticationMode().equals(AuthenticationMode.sso)) {
      if (customer == null) {
        customer = new Customer();
        customer.setSaasAccountId(getSaaSAccountId());
      }
      customer.setUsername(ssoProvider.getSsoToken().getUserId());
      String userLocale = locale.toString().replace("_", "-");

      CustomerAttribute authenticationMode = new CustomerAttribute();
      authenticationMode.setName("authenticationMode");
      authenticationMode.setValue(ServiceData.AuthenticationMode.sso.name());
      customer.getCustomerAttributes().add(authenticationMode);

      customer.setSubscriberNetworkId(initializationProvider.getSubscriberNetworkId());
      customer.setLocale(userLocale);

      updateCustomerInfo(customer, new CallbackHandler<Customer>() {
        @Override
        public void onSuccess(Customer customer) {
          LOG.info("Customer username has been updated with the SSO id.");

          doFullOAuth(AccountAgent.this.customer.getUsername(), AccountAgent.this.customer.getPassword(), new CallbackHandler<Object>() {

            @Override
            public void onSuccess(Object result) {
              LOG.info("Connected SSO account successfully.");
              callback.onSuccess(result);
            }

            @Override
            public void onFailure(ClientError error) {
              callback.onFailure(error);
            }
          });
        }

        @Override
        public void onFailure(ClientError error) {
          LOG.error("Couldn't update Customer username with SSO id.");
          callback.onFailure(error);
        }
      });
    } else {
      LOG.warn("Wrong authentication mode, returning.");
      callback.onFailure(new ClientError(-1L, ""));
    }
  }

  @Override
  public void refreshAccountBalance() {
    refreshAccountBalance(true);
  }

  @Override
  public void refreshAccountBalance(boolean forceRefresh) {
    refreshAccountBalance(forceRefresh, false);
  }
  
  /**
   * Publishes the balance to the UI for each outcome: cached, fresh, or failure with a null
   * wallet. For token-bucket attempts, success frees the processing slot, and failure also hands
   * the attempt back.
   */
  private void refreshAccountBalance(boolean forceRefresh, final boolean isLimitedAttempt) {
    getAccountBalance(new CachingProviderCallbackHandler<CustomerWallet>() {
      @Override
      public void onFailure(ClientError error) {
        LOG.error("Failure fetching account balance {}", error);
        publishUIEvent(new RefreshAccountBalanceEvent(null, false, false));
        if (isLimitedAttempt) {
          walletBalanceTokenBucket.cancelLastAttempt();
          walletBalanceTokenBucket.resetProcessing();
        }  
      }
  
      @Override
      public void onSuccess(CustomerWallet response) {
        publishUIEvent(new RefreshAccountBalanceEvent(response, true, false));
        if (isLimitedAttempt) {
          walletBalanceTokenBucket.resetProcessing();
        }
      }
  
      @Override
      public void onCached(CustomerWallet data) {
        publishUIEvent(new RefreshAccountBalanceEvent(data, true, true));
      }
    }, forceRefresh);
    
  }
  
  @Override
  public void refreshAccountBalanceWithLimitAttempt() {
    boolean result = walletBalanceTokenBucket.register();
    if (result) {
      refreshAccountBalance(true, true);
    } else {
      LOG.debug("Unable to proceed, due to exceed max attempts");
      publishUIEvent(new RefreshAccountBalanceEvent(balanceCache, false, true));
      refreshAccountBalance(false);
    }    
  }

  /**
   * Needs user auth unless the OOBE config says credentials are on file, and needs a push-service
   * status.
   */
  private boolean isReadyForCheckout(){
    if(userAuthInfo == null && !oobeConfig.isCredsOnFile()){
      LOG.info("No userAuthInfo yet.");
      return false;
    }
    if(!hasGCMStatus){
      LOG.info("No FCM status yet.");
      return false;
    }
    return  true;
  }

  /**
   * Called after each event that can change readiness; the parked callback is handed over once and
   * then cleared.
   */
  private void checkoutCartIfReady(){
    if(pendingAccountCartHandler!=null && isReadyForCheckout()){
      LOG.debug("Checking out pending cart");
      checkoutCreateJoinCart(pendingAccountCartHandler);
      pendingAccountCartHandler = null;
    }
  }

  /**
   * Removes the user token from memory, the REST helper and persistence key 0.
   */
  private void clearUserAuth() {
    userAuthInfo = null;
    restHelper.setInternalUserAuthInfo(userAuthInfo);
    persistenceManager.remove(PersistableOAuthInfo.class, 0L);
  }

  @Override
  public boolean isUpdatingAuthentication(){
    return isRequestingAuthenticationUpdate || isDoingDiscover;
  }

  @Override
  public boolean hasValidUserAuth() {
    return (userAuthInfo != null && userAuthInfo.getRefreshToken() != null && userAuthInfo.getClientId() != null && userAuthInfo.getClientSecret() != null);
  }

  @Override
  public void cancelUserAuthentication() {
    isRequestingAuthenticationUpdate = false;
    eventBus.publish(new AuthUpdatedEvent(ACTION.CANCEL), false);
  }

  @Override
  public boolean hasNonExpiredAuthentication() {
    return (((userAuthInfo!=null) && 
            (userAuthInfo.getTokenExpirationTime().getTime() == 0L || userAuthInfo.getTokenExpirationTime().after(timeService.getTime()))) || 
            ((subscriberAuthInfo!=null) && 
             (subscriberAuthInfo.getTokenExpirationTime().getTime() == 0L || subscriberAuthInfo.getTokenExpirationTime().after(timeService.getTime()))));
  }

  @Override
  public boolean isPurchaseInProgress(){
    return purchaseInProgress;
  }

  @Override
  public void otpRequest(String msisdn, String otpChannel, String redirectUrl, String externalId,
      final CallbackHandler<Object> callback, boolean userDiscovery) {

    restHelper.otpRequest(msisdn, otpChannel, redirectUrl, externalId, new CallbackHandler<Object>() {
      @Override
      public void onSuccess(final Object result) {
        LOG.debug("Success otpRequest {}", result);
        callback.onSuccess(result);
      }

      @Override public void onFailure(final ClientError error) {
        LOG.debug("failure getting otpRequest() cause: {}; message: {}",error.getCause(),error.getMessage());
        callback.onFailure(error);
      }
    }, userDiscovery);
  }

  @Override
  public void otpValidate(String msisdn, String partnerToken, String passcode,
      final CallbackHandler<Object> callback, boolean userDiscovery) {

    restHelper.otpValidate(msisdn, partnerToken, passcode, new CallbackHandler<Object>() {
      @Override
      public void onSuccess(final Object result) {
        LOG.debug("Success otpValidate {}", result);
        callback.onSuccess(result);
      }

      @Override public void onFailure(final ClientError error) {
        LOG.debug("failure getting otpValidate() cause: {}; message: {}",error.getCause(),error.getMessage());
        callback.onFailure(error);
      }
    }, userDiscovery);
  }

  @Override
  public void registerFirstAppUse() {
    if(isFirstTimeAppUsageReportedToServer == null) {
      LOG.debug("registerFirstAppUse: Notifying the server of subscriber's first time App usage");
      restHelper.registerFirstAppUse(new CallbackHandler<Object>() {
        @Override
        public void onSuccess(Object result) {
          isFirstTimeAppUsageReportedToServer = new PersistableBoolean(true, PERSISTABLE_FIRST_TIME_APP_USE_ID);
          persistenceManager.persist(isFirstTimeAppUsageReportedToServer);
          LOG.debug("registerFirstAppUse onSuccess publishing UpdateUIEvent");
          publishUIEvent(new UpdateUIEvent());
        }
        @Override
        public void onFailure(ClientError error) {
          LOG.error("registerFirstAppUse: Failed to notify the server of the subscriber's first time App usage. error = {}", error);
        }
      });
    } else {
      LOG.debug("registerFirstAppUse: Already notified the server of subscriber's first time App usage");
    }
  }

  /**
   * Package-level access to the credentials latch.
   */
  CountDownLatch getCredentialsCountDownLatch(){
    return credentialsCountDownLatch;
  }

  @Override
  public void updateControlledPurchaseMode(boolean controlledPurchaseModeEnabled, final CallbackHandler<Object> callback){
    restHelper.updateControlledPurchaseMode(controlledPurchaseModeEnabled, new CallbackHandler<Object>() {
      @Override
      public void onSuccess(Object o) {
        if(customer!=null) {
          customer.setAutoPurchaseEnabled(!controlledPurchaseModeEnabled);
          updateLocalCustomer(customer);
        }
        callback.onSuccess(o);
      }

      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void getLithiumJwt(String community, final CallbackHandler<Object> callback) {
    restHelper.getLithiumJwt(community, new CallbackHandler<Object>() {
      @Override
      public void onFailure(ClientError error) {
        callback.onFailure(error);
      }

      @Override
      public void onSuccess(Object jwt) {
        callback.onSuccess(jwt);
      }
    });
  }

  private void handleInitializationEvent(InitializationEvent event) {
  }
}

package com.brametor.client.core.providers;

import com.lanvelia.op.api.schema.Address;
import com.lanvelia.op.api.schema.CardManagementURL;
import com.lanvelia.op.api.schema.CombinedWallet;
import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.CustomerWallet;
import com.lanvelia.op.api.schema.Invoice;
import com.lanvelia.op.api.schema.Invoices;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.PartnerSettings;
import com.lanvelia.op.api.schema.PasswordChange;
import com.lanvelia.op.api.schema.QuestionAndAnswerChange;
import com.lanvelia.op.api.schema.SecurityAnswer;
import com.lanvelia.op.api.schema.SecurityQuestion;
import com.lanvelia.op.api.schema.SecurityQuestions;
import com.lanvelia.op.api.schema.StatusModel;
import com.lanvelia.op.api.schema.SubscriptionStateEvent;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.model.ClientAccessToken;
import com.brametor.client.core.model.ClientAccount;
import com.brametor.client.core.model.ClientLocaleDescriptor;
import com.brametor.client.core.model.ClientOOBEConfig;
import com.brametor.client.core.model.ClientPurchases;
import com.brametor.client.core.model.ClientResponse;
import com.brametor.client.core.model.ClientRoles;
import com.brametor.client.core.model.ClientServiceTermsResponse;
import com.brametor.client.core.model.ClientSnidPlacement;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.model.ClientSuspensionRecords;
import com.brametor.client.core.op.OperatorPlatformEventProvider;
import com.brametor.client.core.op.model.ClientMoney;
import com.brametor.client.core.op.model.ClientRecurringCosts;

import java.util.List;
import java.util.Locale;

public interface AccountServiceProvider extends OperatorPlatformEventProvider {

    /**
     * This method will retrieve the account
     *
     * @param callback the callback that the result will be sent to
     * @param forceRefresh indicates if the provider should force to refresh the data
     */
    public void fetchAccount(CallbackHandler<ClientAccount> callback, boolean forceRefresh);

    /**
     * Returns the account
     *
     * @return the current account
     */
    ClientAccount getAccount();

    /**
     * Returns the Account Id.
     *
     * @return The account id or null if no account id has been set
     */
    public String getSaaSAccountId();

    /**
     * Returns if the subscriber is part of a single-subscriber account
     * @return true if single subscriber account
     */
    public boolean isSingleSubscriberAccount();

    /**
     * This method will check if Email Address Available
     *
     * @param emailAddress the email address to be checked
     * @param callback the callback that the result will be sent to
     */
    void checkEmailAvailability(String emailAddress, CallbackHandler<Boolean> callback);

    /**
     * Get the terms of service
     *
     * @param callback the callback that the result will be sent to
     */
    void getTermsOfService(CallbackHandler<ClientServiceTermsResponse> callback);

    /**
     * Get OOBE config
     *
     * @param callback the callback that the result will be sent to
     */
    void getOOBEConfig(CallbackHandler<ClientOOBEConfig> callback);

    /**
     * Returns true if the terms of service have been accepted.
     */
    boolean isAcceptedTermsOfService();

    /**
     * Notifies the OP that the user has accepted the Terms of Service.
     * @param callback
     */
    public void acceptTermsOfService(CallbackHandler<ClientResponse> callback);

    /**
     * Indicates if the account is ready
     * @return true if the account is ready
     */
    public boolean isReady();

    /**
     * Indicates if there is a user signed in to an account
     * @return true if there is a user signed into an account
     */
    public boolean isSignedIn();

    /**
     * Indicates if there is a user signed into an account recently
     * @return true if there is a user signed into an account recently
     */
    public boolean isSignedInRecently();

    /**
     * Returns true if there is a non expired user authentication, if person is signed in
     * @return true if there is a user signed in, otherwise false
     */
    public boolean hasNonExpiredAuthentication();

    /**
     * Returns true if this provider has established credentials
     *
     * @return true if has established credential, otherwise false.
     */
    public boolean hasCredentialsEstablished();

    /**
     * Returns UserId
     * @return the userId associated with the account
     */
    public String getUserId();

    /**
     * Returns true if there is an account in the pending state
     * @return true if there is a pending account
     */
    public boolean isAccountPending();

    /**
     * Returns true if there is an account in the suspended state
     * @return true if there is a suspended account
     */
    public boolean isAccountSuspended();

    /**
     * Returns true if there is an account in the active state
     * @return true if there is an active account
     */
    public boolean isAccountActive();

    /**
     * Returns true if there is another subscriber on the account in a suspended state.
     *
     * @return true if at least one other subscriber on the same account is Suspended.
     */
    public boolean isAnyOtherSubscribersSuspended();

    /**
     * Returns true if Credentials are being updated
     *
     * @return true if updating credentials, otherwise false.
     */
    public boolean isUpdatingAuthentication();

    /**
     * Returns the locales that the Account supports
     * @return a list of ClientLocaleDescriptors, or null if there is none
     */
    public List<ClientLocaleDescriptor> getAccountSupportedLocales();

    /**
     * Reports whether the ClientAccount has a valid user authentication.
     *
     * @return true if the user authentication is valid, otherwise false
     */
    public boolean hasValidUserAuth();

    /**
     * Returns whether the ClientAccount has an email address
     */
    public boolean hasEmailAddress();

    /**
     * Returns whether the ClientAccount has an unverified email address
     */
    public boolean hasUnverifiedEmailAddress();

    /*
     * This will retrieve the token for oauth server with credentials provided
     *
     * @param provider the provider to be used for this function
     * @param tokenJson the json that contains credential information
     * @param persistCredential indicates whether the credential should be persisted
     * @param callback the callback that the result will be sent to when it returns
     */
    public void doOAuthAccountAuthentication(
            String provider,
            String tokenJson,
            boolean persistCredential,
            CallbackHandler<Object> callback
    );


    /**
     * This will use the access token to get the necessary userinfo data
     * to establish the user's authentication or create a new user
     *
     * @param provider the provider to be used for this function
     * @param accessToken the access token to be passed in to get the user information
     * @param callback the callback that the result will be sent to
     */
    public void doFullOAuth(
            String provider,
            String accessToken,
            CallbackHandler<Object> callback
    );


    /**
     * This will use the given access token to get the necessary userinfo data
     * to establish the user's authentication or create a new user
     *
     * @param provider the provider to be used for this function
     * @param accessToken the access token to be passed in to get the user information
     * @param callback the callback that the result will be sent to
     * @param createSsoCredential indicate whether the OP will establish where the account has no credentials previously
     * @param linkCredential indicate whether the OP will link the SSO credential to the account if possible
     */
    public void doFullOAuthWithCredentialInfo(
            String provider,
            String accessToken,
            CallbackHandler<Object> callback,
            boolean createSsoCredential,
            boolean linkCredential
    );


    /*
     * This will refresh the token for oauth server
     *
     * @param callback handler to post results to
     */
    public void refreshOAuthToken(CallbackHandler<Object> callback);

    /**
     * This method will refresh the account balance.
     */
    public void refreshAccountBalance();

    /**
     *  This method will refresh the account balance.
     *
     * @param forceRefresh if true, indicates that it should get the value from the server and will not return a local cached value
     */
    public void refreshAccountBalance(boolean forceRefresh);

    /**
     * This method will refresh the account balance with the attempt to limit the number of calls
     * to the server
     */
    public void refreshAccountBalanceWithLimitAttempt();

    /**
     * This method will retrieve the combined wallet account balance.
     *
     * @param callback the callback that the result will be sent to
     * @param includeAddOnBundleCount flag indicating if add-on data counts have to be returned as part of the response
     */
    void getCombinedWalletAccountBalance(
            final CachingProviderCallbackHandler<CombinedWallet> callback,
            boolean includeAddOnBundleCount
    );

    /**
     * This method will get the invoice history based on the parameters passed in
     * @param startDate - start date of invoices to be retrieved
     * @param endDate - end date of invoices to be retrieved
     * @param offset - offset for paging
     * @param limit - limit for paging
     * @param type - Type of the invoice
     * @param fields - Comma separated list of field names that should be included in the returned invoice JSON
     * @param callback - the callback that the result will be sent to when it returns
     */
    void getInvoiceHistory(
            long startDate,
            long endDate,
            int offset,
            int limit,
            Invoice.Type type,
            String fields,
            CallbackHandler<Invoices> callback);

    /**
     * This method will get the creation cart for signing up for a SaaS Account
     * @param customer - Specifics for the customer being signed up
     * @param callback - the callback that the result will be sent to when it returns
     */
    void getAccountCreationCart(final Customer customer,
                                final CallbackHandler<Order> callback);

    /**
     * This method will get the creation cart for signing up for a SaaS Account
     * @param customer - Specifics for the customer being signed up
     * @param callback - the callback that the result will be sent to when it returns
     * @param getDefault indicate if use default plan names
     */
    void getAccountCreationCart(final Customer customer,
                                final CallbackHandler<Order> callback,
                                boolean getDefault);

    /**
     * This method will get the join existing SaaS Account cart
     *
     * @param customer - Specifics for the customer account
     * @param callback - the callback that the result will be sent to when it returns
     */
    void getAccountJoinCart(final Customer customer,
                            final CallbackHandler<Order> callback);

    /**
    * This method will get the registration cart for signing up
    *
    * @param unverifiedEmailAddressEnabled - indicate whether the email address enabled is unverified
    * @param customer - Specifics for the customer being signed up
    * @param callback - the callback that the result will be sent to when it returns
    **/
    void getRegistrationCart(boolean unverifiedEmailAddressEnabled,
                             Customer customer,
                             CallbackHandler<Order> callback);

    /*
     * This method checks if the given phone number belongs to the internal network.
     *
     * @param phoneNumber The phone number to check.
     * @param callback The callback that the result will be sent to.
     */
    void checkPhoneNumberInternalOrExternal(String phoneNumber,
                                            CallbackHandler<ClientSnidPlacement> callback);

    // This method will retrieve the location information for the subscriber phone
    void getSubscriberLocation(String phoneNumber,
                             CallbackHandler<ClientSnidPlacement> callback);

    /**
     * Indicates if this subscriber is suspended
     * @return boolean
     */
    public boolean isThisSubscriberSuspended();

    /**
     * Marks when the application is run the first time.
     */
    public void registerFirstAppUse();

    /**
     * This request will get the link for the subscriber service termination
     * @param callback
     * @param ignoreAlreadyInProgress, sets a flag to indicate if the caller can ignore already is in progress
     */
    public void fetchTerminateNumberLink(CallbackHandler<Object> callback, boolean ignoreAlreadyInProgress);


    /**
     * This request will fetch the contract
     * @param callback
     * @param terminationUrl
     * @param subscriptionId
     * @param appId
     * @param ignoreAlreadyInProgress, sets a flag to indicate if the caller can ignore already is in progress
     */
    void fetchMyContract(final CallbackHandler<Object> callback,
                                final String terminationUrl,
                                final String subscriptionId,
                                final String appId,
                                final boolean ignoreAlreadyInProgress);


    /**
     * Indicates if there is a subscriber in the suspended state
     * @param subscriberId
     * @return true if the subscriber is present and suspended, otherwise false
     */
    public boolean isSubscriberSuspended(String subscriberId);

    /**
     * Indicates if there is a subscriber in the active state
     * @param subscriberId
     * @return true if the subscriber is present and active, otherwise false
     */
    public boolean isSubscriberActive(String subscriberId);

    /**
     * Returns the cached set of subscriber-network-ids for the account.
     *
     * @return the set of subscriber-network-ids for the account, may be null
     */
    @Deprecated
    List<ClientSubscriberNetworkId> getAccountSubscribersCache();

    /**
     * Returns the cached set of subscriber-network-ids for the account.
     *
     * @param callback the callback to return the result
     */
    void getAccountSubscribersCache(CachingProviderCallbackHandler<List<ClientSubscriberNetworkId>>callback);

    /**
     * Returns a complete list of Subscribers on the same Account.
     *
     * @param callback Returns List of ClientSubscriberNetworkId
     */
    void getAccountSubscribers(final CallbackHandler<List<ClientSubscriberNetworkId>> callback);


    /**
     * Returns the total number of subscribers on the account.
     *
     * @return total subscribers in account
     */
    public Integer getTotalAccountSubscribers();


    /**
     * Returns the cached information for a subscriber of the account
     * @param subscriberId the subscriber id
     * @return A ClientSubscriberNetworkId, or null if the subscriberId is not found
     */
    ClientSubscriberNetworkId findAccountSubscriberCache(String subscriberId);

    /**
     * Get the security questions associated with an account
     *
     */
    public void getSecurityQuestions(CallbackHandler<SecurityQuestions> callback);

    /**
     * Get the questions' information
     *
     * @param questionId, the questionId used to fetch the security question
     *
     */
    public void getSecurityQuestion(String questionId, CallbackHandler<SecurityQuestion> callback);

    /**
     * This will check the answers
     *
     * @param  securityQuestionId, the questionId used for validation
     * @param  securityAnswer, the answer to validate
     */
    public void validateSecurityAnswer(String securityQuestionId, SecurityAnswer securityAnswer, CallbackHandler<Object> callback);

    /**
     * Update the answer to the security question
     *
     * @param questionAndAnswerChange, the new security question and answer
     *
     */
    public void changeSecurityQuestionAnswer(QuestionAndAnswerChange questionAndAnswerChange, CallbackHandler<Object> callback);

    /**
     * Get card management url
     *
     */
    public void getCardManagementUrl(CallbackHandler<CardManagementURL> callback);

    // Get account balance from Operator Platform
    public void getAccountBalance(CachingProviderCallbackHandler<CustomerWallet> callback, boolean forceUpdate);

    /**
     * Sets up a single-signon credential for this account.
     *
     * @param locale
     *        The locale the user has selected
     * @param callback
     *        The callback that will be called when a response has been received.
     */
    void setupSsoCredentials(Locale locale, CallbackHandler<Object> callback);

    /**
     * Remove a subscriber
     *
     * @param subscriberId - the subscriberId of the subscriber to removed.
     * @param callback - the callback that the result will be sent to
     */
    void removeSubscriber(String subscriberId, CallbackHandler<Object> callback);

    /**
     * Validate an address and return the result to the callback
     *
     * @param address the address to be validated
     * @param callback the callback that the result will be sent to
     */
    void validateAddress(Address address, final CallbackHandler<Boolean> callback);

    /**
     * Update Credentials
     *
     * @param customer - customer model that holds client credentials
     * @param callback - callback for response
     */
    void updateCredentials(Customer customer, CallbackHandler<Object> callback);

    /**
     * Update Controlled Purchase Mode enabled
     *
     * @param payInPad, the pay in pad mode
     * @param callback - callback for response
     */
    void updateControlledPurchaseMode(boolean payInPad, CallbackHandler<Object> callback);

    /**
     * Update Customer Information
     *
     * @param customer - customer model that holds client credentials
     * @param callback - callback for response
     */
    void updateCustomerInfo(Customer customer, CallbackHandler<Customer> callback);

    /**
     * Get Customer Information
     *
     * @param callback - callback for response
     * @param forceRefresh - force a refresh of the customer information
     */
    void getCustomerInfo(CachingProviderCallbackHandler<Customer> callback, boolean forceRefresh);

    /**
     * Get Customer Information
     *
     * @param callback - callback for response
     * @param forceRefresh - force a refresh of the customer information
     * @param getDefault - indicate if use default values
     */
    void getCustomerInfo(CachingProviderCallbackHandler<Customer> callback, boolean forceRefresh, boolean getDefault);


    /**
     * Gets cached authentication customer information
     *
     * @return customer object which holds credential information.
     */
    Customer getCurrentCustomer();

    /**
     * Checks the subscriber credential status.
     *
     * @param callback - callback for response
     */
    void getCredentialStatus(CallbackHandler<StatusModel> callback);

    /*
     * This will reset the authentication process for the identifying party
     * to the authentication authority.
     */
    public void cancelUserAuthentication();

    /**
     * Logout out of the operator platform
     */
    void logout(CallbackHandler<ClientResponse> callback);

    /**
     * Resets the password for a SaaS account
     */
    void resetPassword(CallbackHandler<Object> callback);

    /**
     * Resends the verification email.
     */
    void resendVerificationEmail(CallbackHandler<Object> callback);

    /**
     * Used to reset password with one time passcode
     * @param oneTimePasscode the one time passcode
     * @param passwordChange the info to change the password
     */
    void resetPasswordWithOtp(String oneTimePasscode,
                              PasswordChange passwordChange,
                              CallbackHandler<Object> callback);

    /**
     * Used to reset password with a pin
     * @param accountId the account id to use to find the customer
     * @param passwordChange the info to change the password
     */
    void resetPasswordWithPin(String accountId,
                              PasswordChange passwordChange,
                              CallbackHandler<Object> callback);

    /**
     * Suspend the account
     *
     * @param callback - callback for response
     */
    void suspendAccount(CallbackHandler<Customer> callback);

    /**
     * Resume the account
     *
     * @param callback - callback for response
     */
    void resumeAccount(CallbackHandler<Customer> callback);

    /**
     * Terminate the account
     *
     * @param callback - callback for response
     */
    void terminateAccount(CallbackHandler<Object> callback);

    /**
     * Persist the invoices
     *
     * @param invoicesInfo the invoices information
     */
    void persistInvoices(String invoicesInfo);

    /**
     * Retrieve the cached invoices
     *
     * @return the invoices string
     */
    String retrievePersistedInvoices();

    /**
     * Get the Lithium JWT token
     *
     * @param locationURL String to describe what the lithium URL is that we are trying to call
     * @param callback, the callback for the response
     */
    public void getLithiumJwt(String locationURL, CallbackHandler<Object> callback);

    /**
     * get the state of a suspension request for a given subscriber
     *
     * @param subscriberId - the subscriber id to check for the state of a suspension reason
     * @param callback - the callback for the response
     *
     */
    public void getSuspensionReason(String subscriberId,
                                    CallbackHandler<ClientSuspensionRecords> callback);

    /**
     * Get the partner settings
     *
     * @param callback - the callback for the response
     */
    public void getPartnerSettings(CallbackHandler<PartnerSettings> callback);

    /**
     * Set the nickname of a subscriber
     *
     * @param subscriberId the subscriber to set the nickname for.
     * @param nickname the nickname to set.
     * @param callback The callback that the result will be sent to.
     */
    public void updateSubscriberNickname(String subscriberId, String nickname, CallbackHandler<Object> callback);

    /**
     * Set manage role
     *
     * @param manageRole to set for the subscriber as manageRole.
     * @param callback The callback that the result will be sent to.
     */
    public void updateManageRole(boolean manageRole,
                                 CallbackHandler<Object> callback);

    /**
     * Set the role.
     *
     * @param subscriberId to change the role
     * @param role to set for the subscriber.
     * @param callback The callback that the result will be sent to.
     */
    public void updateRole(String subscriberId,
                           String role,
                           CallbackHandler<Object> callback);

    /**
     * Cancel a delayed plan and the subsequent recurring charge
     *
     * @param paymentId to cancel the delayed plan
     * @param callback The callback that the result will be sent to when it returns from OP.
     */
    public void cancelDelayedPlan(String paymentId,
                                  CallbackHandler<Object> callback);

    /**
     * Cancel a recurring service and the subsequent recurring charge
     *
     * @param paymentId to cancel the recurring service
     * @param callback The callback that the result will be sent to when it returns from OP.
     */
    public void cancelRecurringService(String paymentId,
                                       CallbackHandler<Object> callback);

    /**
     * Uncancel a canceled recurring service and the subsequent recurring charge
     *
     * @param paymentId to uncancel the recurring service
     * @param callback The callback that the result will be sent to when it returns from OP.
     */
    public void uncancelRecurringService(String paymentId,
                                         CallbackHandler<Object> callback);

    /**
     * This method sends the subscriber locale to be updated in the operator platform
     *
     * @param mcc
     * @param locale
     * @param callback
     */
    public void updateSubscriberLocale(String mcc,
                                       String locale,
                                       CallbackHandler<Object> callback);

    /**
     * Get the delayed subscriptions of the account
     *
     * @param callback, the callback for the response
     */
    public void getAccountDelayedSubscriptions(CallbackHandler<ClientPurchases> callback);

    /**
     * Get the account suspension order
     *
     * @param callback, the callback for the response
     */
    public void getAccountSuspensionOrder(CallbackHandler<Order> callback);

    /**
     * Get the subscriber suspension order
     *
     * @param subscriberId
     * @param callback, the callback for the response
     */
    public void getSubscriberSuspensionOrder(String subscriberId, CallbackHandler<Order> callback);

    /**
     * Get the suspension order for a subscription
     *
     * @param subscriptionStateEvent, the subscription state for which to request the suspension order
     * @param subscriptionId, the subscription to get the suspension order for
     * @param callback, the callback for the response
     */
    public void getSubscriptionSuspensionOrder(
            SubscriptionStateEvent subscriptionStateEvent,
            String subscriptionId,
            CallbackHandler<Order> callback
    );

    /**
     * Get balances belonging to balance type B
     *
     * @param callback        The callback that the result will be sent to.
     * @param forceUpdate     Force an update of local variables
     */
    void getBWalletSubscriberBalance(final CachingProviderCallbackHandler<ClientMoney> callback,
                                     final boolean forceUpdate);

    /**
     * Get monthly recurring costs
     *
     * @param callback        The callback that the result will be sent to.
     * @param forceRefresh    Force a refresh of the Monthly recurring costs
     * @param calculateTax    Requested to calculate estimated tax
     */
    void getAccountMonthlyRecurringCosts(CachingProviderCallbackHandler<ClientRecurringCosts> callback,
                                         boolean forceRefresh,
                                         boolean calculateTax);

    /**
     * This method will get the roles for the subscribers
     *
     * @param subscriberId     Indicates the subscriber to get the roles for
     * @param callback The callback that the result will be sent to when it returns from OP.
     */
    void getRoles(String subscriberId, CallbackHandler<ClientRoles> callback);

    /**
     * Get the auth token permissions
     *
     * @param callback    The callback that the result will be sent to.
     */
    void getAuthTokenPermissions(CallbackHandler<ClientAccessToken> callback);

    /**
     * Answered synchronously, unlike getRoles and updateManageRole, which report only through
     * their callbacks.
     */
    boolean isCanManage();
}

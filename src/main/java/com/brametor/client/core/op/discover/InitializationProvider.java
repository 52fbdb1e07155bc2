/*
 * Contract for the component that runs bootstrap and eligibility discovery and exposes the
 * outcome. Callers start it with one of the initialize methods, check isConfigured or
 * getInitializationStatus, and then read the discovered account, authentication and login data. It
 * also extends the platform's event provider contract. IneligibleInitializationAgent implements
 * the ineligible form, where initialization does nothing and every status check reports complete.
 */
package com.brametor.client.core.op.discover;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.eligibility.model.LoginUrl;
import com.brametor.client.core.eligibility.model.ServiceData;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.op.OperatorPlatformEventProvider;

public interface InitializationProvider extends OperatorPlatformEventProvider {
        void initialize();
        void initialize(CallbackHandler<Object> handler);
        boolean isConfigured();
        void clearCache();
        InitializationStatus getInitializationStatus();

        String getHostString();
        
        void retryBootstrap();
        /**
         * Used to re-start the bootstrap/eligiblity discovery call.
         */
        void restartEligiblityCheck();
        
        boolean isSCEPComplete();

        ServiceData.AuthenticationMode getAuthenticationMode();
        Boolean isSnidJoined();
        String getAccountId();
        LoginUrl getLoginUrl();
        
        SystemConfiguration getSystemConfiguration();
        
        /**
         * Runs account discovery for accountId and delivers the AccountDiscoverResponse to handler
         * instead of returning it.
         */
        void discover(String accountId, final CallbackHandler<AccountDiscoverResponse> handler);
        
        
        void accountAssociated();

        boolean isIneligibleMode();
        
        String getSubscriberNetworkId();

        boolean isRestHelperInitialized();

        boolean isWrongBranding();
    }

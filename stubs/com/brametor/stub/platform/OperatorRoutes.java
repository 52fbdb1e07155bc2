/*
 * Stand-in for the operator platform (not part of the app): the operator calls under /rs/v1
 * (JSON, the app's com.lanvelia.op.api.schema models through its Jackson 1 mapper) and the OAuth
 * token (/sec/oauth/token, a form post), answered from PlatformState.
 */
package com.brametor.stub.platform;

import com.brametor.client.core.model.OAuthRegisterResponse;
import com.brametor.client.core.model.OAuthTokenResponse;
import com.lanvelia.op.api.schema.CombinedWallet;
import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.CustomerWallet;
import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.PartnerSettings;
import com.lanvelia.op.api.schema.SettingsOobe;
import com.lanvelia.op.api.schema.StatusModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Operator reads need a user token of the account or a subscriber token of one of its lines
 * (401 otherwise); the siteId must be the partner's (403 otherwise).
 */
final class OperatorRoutes {

    private static final Logger LOG = Logger.getLogger(OperatorRoutes.class.getName());
    private static final String P = "/rs/v1";

    /** Wrong passwords in a row that lock the password sign-in, and for how long. */
    static final int MAX_FAILED_SIGN_INS = 3;
    static final int LOCK_MINUTES = 5;

    private final PlatformStandIn server;
    private final PlatformState state;

    OperatorRoutes(PlatformStandIn server, PlatformState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("GET", P + "/oauthclient/register", this::registerClient);
        server.route("POST", "/sec/oauth/token", this::token);
        server.route("GET", P + "/customer/accountId/([^/]+)/credentials/status", this::credentialStatus);
        server.route("GET", P + "/customer/accountId/([^/]+)", this::customerByAccount);
        server.route("GET", P + "/customer", this::customerById);
        server.route("GET", P + "/settings/subscribernetworkid/([^/]+)/oobe", this::oobeSettings);
        server.route("GET", P + "/partner/settings", this::partnerSettings);
        server.route("GET", P + "/payment/wallet", this::wallet);
        server.route("GET", P + "/payment/wallet/combined", this::combinedWallet);
        server.route("GET", P + "/accounts/([^/]+)/recurring", this::recurringCosts);
    }

    private boolean wrongSite(Exchange ex) {
        return state.unknownSite(ex.query.get("siteId"));
    }

    /** The account the bearer token speaks for, or null. */
    private String tokenAccount(Exchange ex) {
        return state.accountByToken(ex.bearer());
    }

    /** Resolves an account for a read, or gives the refusal to send. */
    private Object accountFor(Exchange ex, PlatformState.Account account) throws Exception {
        if (wrongSite(ex)) {
            return Exchange.error(403, 403, "Unknown site");
        }
        if (account == null) {
            return Exchange.error(404, 404, "Account not found");
        }
        if (!account.id.equals(tokenAccount(ex))) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        return account;
    }

    private Exchange.Reply registerClient(Exchange ex) throws Exception {
        if (wrongSite(ex)) {
            return Exchange.error(403, 403, "Unknown site");
        }
        String[] client = state.registerOAuthClient();
        OAuthRegisterResponse response = new OAuthRegisterResponse();
        response.setClientId(client[0]);
        response.setClientSecret(client[1]);
        return ex.opJson(response);
    }

    /**
     * grant_type subscriberauth (saasAccountId + a subscriber token of that account), password
     * (username or e-mail + the account's password; wrong ones in a row lock it: 423 with the wait),
     * refresh_token, or sso / refresh_token_sso (ssoToken: a session of the SSO sign-in page);
     * client_id/client_secret must come from oauthclient/register.
     */
    private Exchange.Reply token(Exchange ex) throws Exception {
        if (wrongSite(ex)) {
            return Exchange.error(403, 403, "Unknown site");
        }
        Map<String, String> form = ex.form();
        if (!state.checkOAuthClient(form.get("client_id"), form.get("client_secret"))) {
            return Exchange.error(401, 401, "invalid_client");
        }
        String grant = form.get("grant_type");
        String accountId = null;
        if ("subscriberauth".equals(grant)) {
            PlatformState.Subscriber subscriber = state.subscriberByToken(form.get("token"));
            if (subscriber != null && subscriber.accountId != null && subscriber.accountId.equals(form.get("saasAccountId"))) {
                accountId = subscriber.accountId;
            }
        } else if ("password".equals(grant)) {
            String username = form.get("username");
            for (PlatformState.Account account : state.accounts) {
                boolean named = username != null && (username.equalsIgnoreCase(account.email) || username.equals(account.id));
                if (named && account.password != null) {
                    // wrong passwords in a row lock the password sign-in for a while
                    synchronized (state) {
                        long now = System.currentTimeMillis();
                        if (account.lockedUntil > now) {
                            return lockedOut(account, now);
                        }
                        if (!account.password.equals(form.get("password"))) {
                            if (++account.failedSignIns >= MAX_FAILED_SIGN_INS) {
                                account.failedSignIns = 0;
                                account.lockedUntil = now + LOCK_MINUTES * 60000L;
                                return lockedOut(account, now);
                            }
                            return Exchange.error(401, 401, "Incorrect e-mail or password");
                        }
                        account.failedSignIns = 0;
                    }
                    accountId = account.id;
                }
            }
        } else if ("refresh_token".equals(grant)) {
            accountId = state.accountByRefreshToken(form.get("refresh_token"));
        } else if ("sso".equals(grant) || "refresh_token_sso".equals(grant)) {
            // a session opened on the stand-in's SSO sign-in page (AccountRoutes)
            accountId = state.accountBySsoToken(form.get("ssoToken"));
            if ("refresh_token_sso".equals(grant) && accountId != null && !accountId.equals(state.accountByRefreshToken(form.get("refresh_token")))) {
                accountId = null;
            }
        }
        if (accountId == null) {
            LOG.log(Level.INFO, "Stand-in: OAuth {0} grant refused", new Object[] {grant});
            return Exchange.error(401, 401, "invalid_grant");
        }
        OAuthTokenResponse response = new OAuthTokenResponse();
        response.setAccess_token(state.newUserToken(accountId));
        response.setToken_type("bearer");
        response.setRefresh_token(state.newRefreshToken(accountId));
        response.setExpires_in(state.accessTokenValiditySeconds);
        if (form.get("ssoToken") != null) {
            response.setSsoToken(form.get("ssoToken"));
        }
        return ex.opJson(response);
    }

    /** 423 Locked, with the wait the platform asks for. */
    private static Exchange.Reply lockedOut(PlatformState.Account account, long now) throws Exception {
        long minutes = Math.max(1, (account.lockedUntil - now + 59999) / 60000);
        return Exchange.error(423, 423, "Too many failed sign-ins. Try again in " + minutes + " minutes.");
    }

    private Exchange.Reply credentialStatus(Exchange ex) throws Exception {
        Object account = accountFor(ex, state.account(ex.group(1)));
        if (account instanceof Exchange.Reply) {
            return (Exchange.Reply) account;
        }
        StatusModel status = new StatusModel();
        status.setValue(Boolean.toString(((PlatformState.Account) account).credentialsOnFile));
        return ex.opJson(status);
    }

    Customer customer(PlatformState.Account account) {
        Customer customer = new Customer();
        customer.setId(account.customerId);
        customer.setSaasAccountId(account.id);
        customer.setUsername(account.email != null ? account.email : account.id);
        customer.setEmailAddress(account.email);
        customer.setFirstName(account.firstName);
        customer.setLastName(account.lastName);
        customer.setStatus(account.status);
        customer.setDeactivated(!"ACTIVE".equalsIgnoreCase(account.status) && !"SUSPENDED".equalsIgnoreCase(account.status));
        customer.setIsRegistered(account.credentialsOnFile);
        customer.setPaymentMethods(PaymentRoutes.paymentMethods(state, account));
        customer.setAutopayEnabled(account.autopayEnabled);
        customer.setAccountCreationDate(state.startedAt - account.createdDaysAgo * 24L * 3600 * 1000);
        customer.setAccountActivationDate(state.startedAt);
        List<PlatformState.Subscriber> lines = state.subscribersOf(account.id);
        if (!lines.isEmpty()) {
            customer.setSubscriberNetworkId(lines.get(0).snid);
            customer.setLocale(lines.get(0).locale);
        }
        AccountRoutes.profile(account, customer);
        return customer;
    }

    private Exchange.Reply customerByAccount(Exchange ex) throws Exception {
        Object account = accountFor(ex, state.account(ex.group(1)));
        if (account instanceof Exchange.Reply) {
            return (Exchange.Reply) account;
        }
        return ex.opJson(customer((PlatformState.Account) account));
    }

    private Exchange.Reply customerById(Exchange ex) throws Exception {
        PlatformState.Account found = null;
        try {
            found = state.accountByCustomerId(Long.parseLong(ex.query.get("customerId")));
        } catch (RuntimeException e) {
            return Exchange.error(400, 400, "Bad customerId");
        }
        Object account = accountFor(ex, found);
        if (account instanceof Exchange.Reply) {
            return (Exchange.Reply) account;
        }
        return ex.opJson(customer((PlatformState.Account) account));
    }

    private Exchange.Reply oobeSettings(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return Exchange.error(404, 404, "Subscriber not found");
        }
        if (subscriber.accountId == null && subscriber == state.subscriberByToken(ex.bearer()) && !wrongSite(ex)) {
            // a line on no account yet: no credentials on file, so the partner settings decide
            SettingsOobe settings = new SettingsOobe();
            settings.setCredentialsOnFile("false");
            return ex.opJson(settings);
        }
        Object account = accountFor(ex, state.account(subscriber.accountId));
        if (account instanceof Exchange.Reply) {
            return (Exchange.Reply) account;
        }
        SettingsOobe settings = new SettingsOobe();
        settings.setCredentialsOnFile(Boolean.toString(((PlatformState.Account) account).credentialsOnFile));
        return ex.opJson(settings);
    }

    private Exchange.Reply partnerSettings(Exchange ex) throws Exception {
        if (wrongSite(ex)) {
            return Exchange.error(403, 403, "Unknown site");
        }
        PartnerSettings settings = new PartnerSettings();
        settings.setJoinAllowed(state.joinAllowed);
        settings.setDefaultCurrency(state.currency);
        return ex.opJson(settings);
    }

    private Money money(double amount) {
        Money money = new Money();
        money.setAmount(amount);
        money.setCurrency(state.currency);
        return money;
    }

    private PlatformState.Account walletAccount(Exchange ex) {
        try {
            return state.accountByCustomerId(Long.parseLong(ex.query.get("customerId")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The account's balance, for the line the token belongs to (or the first line). */
    private Exchange.Reply wallet(Exchange ex) throws Exception {
        Object found = accountFor(ex, walletAccount(ex));
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        CustomerWallet wallet = new CustomerWallet();
        wallet.setSnid(walletLine(ex, account));
        wallet.setBalance(money(account.balance));
        return ex.opJson(wallet);
    }

    private Exchange.Reply combinedWallet(Exchange ex) throws Exception {
        Object found = accountFor(ex, walletAccount(ex));
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        CombinedWallet combined = new CombinedWallet();
        combined.setSnid(walletLine(ex, account));
        combined.setBalance(money(account.balance));
        List<CustomerWallet> wallets = new ArrayList<CustomerWallet>();
        // each line's own wallet (the app shows the line's as its extra service)
        for (PlatformState.Subscriber line : state.subscribersOf(account.id)) {
            CustomerWallet wallet = new CustomerWallet();
            wallet.setSnid(line.snid);
            wallet.setBalance(money(line.walletBalance));
            wallets.add(wallet);
        }
        combined.setCustomerWallets(wallets);
        return ex.opJson(combined);
    }

    /**
     * What the account pays each period: one cost per active subscription, and their total. The
     * app's RecurringCost declares no fields (it reads only the total), so the entries are
     * written as the platform would name them.
     */
    private Exchange.Reply recurringCosts(Exchange ex) throws Exception {
        Object found = accountFor(ex, state.account(ex.group(1)));
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        List<Map<String, Object>> costs = new ArrayList<Map<String, Object>>();
        double total = 0;
        for (PlatformState.Subscriber subscriber : state.subscribersOf(account.id)) {
            for (PlatformState.Subscription subscription : subscriber.subscriptions) {
                PlatformState.Plan plan = state.plan(subscription.planId);
                if (plan != null && "SUBSCRIBED".equals(subscription.status)) {
                    Map<String, Object> cost = new LinkedHashMap<String, Object>();
                    cost.put("subscriberNetworkId", subscriber.snid);
                    cost.put("productId", plan.id);
                    cost.put("name", plan.name);
                    cost.put("amount", money(plan.price));
                    costs.add(cost);
                    total += plan.price;
                }
            }
        }
        Map<String, Object> recurring = new LinkedHashMap<String, Object>();
        recurring.put("costs", costs);
        recurring.put("totalCosts", money(total));
        return ex.opJson(recurring);
    }

    private String walletLine(Exchange ex, PlatformState.Account account) {
        PlatformState.Subscriber subscriber = state.subscriberByToken(ex.bearer());
        if (subscriber != null) {
            return subscriber.snid;
        }
        List<PlatformState.Subscriber> lines = state.subscribersOf(account.id);
        return lines.isEmpty() ? null : lines.get(0).snid;
    }
}

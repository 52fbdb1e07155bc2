/*
 * Stand-in for the operator platform (not part of the app): the registration of a new account
 * during the onboarding, POST /rs/v1/cart/registration, answered from
 * PlatformState and CartRoutes' carts.
 */
package com.brametor.stub.platform;

import com.brametor.client.core.factory.ObjectMapperFactory;
import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.Order;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * cart/registration: the line of the subscriber token (which proved its number with the SMS code)
 * that has no account yet asks for one with the customer record it sends (e-mail, password by the
 * account's rule, name, address, phone, security question and answer). The platform makes the
 * account, its balance the SIM's credit (newAccountCredit), puts the line on it, and answers the
 * account's cart with the customer. The line is joined to the account when the first order for it
 * is checked out. Sent again for the same line and e-mail, it updates the record and answers the
 * same cart; an e-mail another account has, a blank name or a password the rule refuses are refused.
 */
final class RegistrationRoutes {

    private static final String P = "/rs/v1";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final PlatformStandIn server;
    private final PlatformState state;
    private final CartRoutes cart;
    private final OperatorRoutes operator;
    /** Lines put on a new account whose first order is not yet checked out. */
    private final Set<PlatformState.Subscriber> pending = new HashSet<PlatformState.Subscriber>();

    RegistrationRoutes(PlatformStandIn server, PlatformState state, CartRoutes cart) {
        this.server = server;
        this.state = state;
        this.cart = cart;
        this.operator = new OperatorRoutes(server, state);
    }

    void register() {
        server.route("POST", P + "/cart/registration", this::registration);
        // the first checkout for a registered line joins it to its account
        for (String kind : new String[] {CartRoutes.PLAN, CartRoutes.EXCHANGE}) {
            CartRoutes.Fulfilment fulfilment = cart.fulfilments.get(kind);
            cart.fulfilments.put(kind, (c, item) -> {
                synchronized (state) {
                    if (pending.remove(item.line)) {
                        item.line.joined = true;
                    }
                }
                return fulfilment.fulfil(c, item);
            });
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private Exchange.Reply registration(Exchange ex) throws Exception {
        if (state.unknownSite(ex.query.get("siteId"))) {
            return Exchange.error(403, 403, "Unknown site");
        }
        PlatformState.Subscriber line = state.subscriberByToken(ex.bearer());
        if (line == null) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        Customer request = ex.json(Customer.class, ObjectMapperFactory.getOpObjectMapper());
        if (request == null) {
            return Exchange.error(400, 400, "No customer");
        }
        if (request.getSubscriberNetworkId() != null && !request.getSubscriberNetworkId().equals(line.snid)) {
            return Exchange.error(403, 403, "The customer names another line");
        }
        String email = request.getEmailAddress() == null ? null : request.getEmailAddress().trim();
        if (email == null || !EMAIL.matcher(email).matches()) {
            return Exchange.error(400, 400, "Invalid e-mail address");
        }
        if (request.getPassword() == null || !Pattern.compile(AccountRoutes.PASSWORD_RULE).matcher(request.getPassword()).find()) {
            return Exchange.error(400, 400, AccountRoutes.PASSWORD_RULE_MESSAGE);
        }
        synchronized (state) {
            PlatformState.Account account = state.account(line.accountId);
            for (PlatformState.Account other : state.accounts) {
                if (other != account && email.equalsIgnoreCase(other.email)) {
                    return Exchange.error(409, 409, "The e-mail address " + email + " already has an account");
                }
            }
            // the address is checked first: the app asks for the cart at the e-mail step, before any name
            if (blank(request.getFirstName()) || blank(request.getLastName())) {
                return Exchange.error(400, 400, "A name is needed");
            }
            if (account != null && (!pending.contains(line) || !email.equalsIgnoreCase(account.email))) {
                return Exchange.error(409, 409, "The line already has an account");
            }
            if (account == null) {
                account = new PlatformState.Account();
                long customerId = 21000;
                for (PlatformState.Account other : state.accounts) {
                    customerId = Math.max(customerId, other.customerId);
                }
                account.customerId = customerId + 1;
                account.id = "acct-" + account.customerId;
                account.balance = state.newAccountCredit;
                state.accounts.add(account);
                line.accountId = account.id;
                line.joined = false;
                pending.add(line);
            }
            account.email = email;
            account.password = request.getPassword();
            account.credentialsOnFile = true;
            account.firstName = request.getFirstName().trim();
            account.lastName = request.getLastName().trim();
            account.locale = request.getLocale();
            account.phone = request.getPhone() == null ? null : request.getPhone().getPhoneNumber();
            if (request.getAddress() != null) {
                account.addressLine1 = request.getAddress().getAddressLine1();
                account.addressLine2 = request.getAddress().getAddressLine2();
                account.city = request.getAddress().getCity();
                account.postalCode = request.getAddress().getPostalCode();
                account.region = request.getAddress().getState() == null ? null : request.getAddress().getState().getAbbreviation();
                account.country = request.getAddress().getCountry() == null ? null : request.getAddress().getCountry().getAbbreviation();
            }
            account.securityQuestionId = request.getChallengeQuestionId();
            account.securityAnswer = request.getChallengeQuestionAnswer();
            Order order = cart.order(cart.cart(account, line), account);
            order.setCustomer(operator.customer(account));
            return ex.opJson(order);
        }
    }
}

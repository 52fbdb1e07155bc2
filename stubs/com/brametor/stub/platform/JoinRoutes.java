/*
 * Stand-in for the operator platform (not part of the app): joining a line to an existing account
 * in the onboarding: POST /rs/v1/cart/join (the app's Customer in, its
 * Order out, JSON through its op mapper), answered from PlatformState.
 */
package com.brametor.stub.platform;

import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.Order;

/**
 * The app asks for the join cart once it has signed in to the account (a user token from the
 * password or the SSO grant): the token must speak for the account the Customer names
 * (saasAccountId, else its username or e-mail), 401 otherwise; the line is the Customer's
 * subscriberNetworkId. A suspended account refuses the join (error 497); else the answer is the
 * account's cart (CartRoutes), the join cart, with the customer record. The line is the account's
 * once the join cart is checked out (with the plan change the join needs, or with no item at a
 * total of 0); until then it is not among the account's lines (PlatformState.subscribersOf), so
 * the app counts it once when it asks the catalog for the lines after the join.
 */
final class JoinRoutes {

    private static final String P = "/rs/v1";
    /** The error the platform answers a join to a suspended account with (AccountJoinFragment reads it). */
    static final long SUSPENDED_ACCOUNT = 497;

    private final PlatformStandIn server;
    private final PlatformState state;
    private final CartRoutes carts;
    private final OperatorRoutes operator;

    JoinRoutes(PlatformStandIn server, PlatformState state, CartRoutes carts) {
        this.server = server;
        this.state = state;
        this.carts = carts;
        this.operator = new OperatorRoutes(server, state);
    }

    void register() {
        server.route("POST", P + "/cart/join", this::join);
    }

    private Exchange.Reply join(Exchange ex) throws Exception {
        if (state.unknownSite(ex.query.get("siteId"))) {
            return Exchange.error(403, 403, "Unknown site");
        }
        Customer customer = ex.json(Customer.class, com.brametor.client.core.factory.ObjectMapperFactory.getOpObjectMapper());
        if (customer == null) {
            return Exchange.error(400, 400, "No customer");
        }
        synchronized (state) {
            PlatformState.Account account = state.account(customer.getSaasAccountId());
            String name = customer.getUsername() != null ? customer.getUsername() : customer.getEmailAddress();
            for (PlatformState.Account candidate : state.accounts) {
                if (account == null && name != null && name.equalsIgnoreCase(candidate.email)) {
                    account = candidate;
                }
            }
            if (account == null) {
                return Exchange.error(404, 404, "Account not found");
            }
            if (!account.id.equals(state.accountByUserToken(ex.bearer()))) {
                return Exchange.error(401, 401, "Unauthorized");
            }
            PlatformState.Subscriber line = state.subscriberBySnid(String.valueOf(customer.getSubscriberNetworkId()));
            if (line == null) {
                return Exchange.error(404, 404, "Subscriber not found");
            }
            if ("SUSPENDED".equalsIgnoreCase(account.status)) {
                return Exchange.error(403, SUSPENDED_ACCOUNT, "The account is suspended");
            }
            line.accountId = account.id;
            line.joined = false;
            line.joining = true;
            CartRoutes.Cart cart = carts.cart(account, line);
            cart.joining = line;
            Order order = carts.order(cart, account);
            order.setCustomer(operator.customer(account));
            return ex.opJson(order);
        }
    }
}

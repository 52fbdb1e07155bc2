/*
 * Stand-in for the operator platform (not part of the app): top-up carts and their checkout, the
 * tenant's transaction limits, STC Pay, vouchers and cash cards, the stored payment methods, and
 * the two pages a payment gateway would serve (an external payment page and a card management
 * page, plain HTML forms), answered from PlatformState.
 */
package com.brametor.stub.platform;

import com.lanvelia.op.api.schema.CardManagementURL;
import com.lanvelia.op.api.schema.CustomerWallet;
import com.lanvelia.op.api.schema.CustomerWalletTransaction;
import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.OrderAttribute;
import com.lanvelia.op.api.schema.OrderItem;
import com.lanvelia.op.api.schema.OrderPayment;
import com.lanvelia.op.api.schema.PaymentMethod;
import com.lanvelia.op.api.schema.PaymentMethods;
import com.lanvelia.op.api.schema.PaymentOption;
import com.lanvelia.op.api.schema.PaymentOptions;
import com.lanvelia.op.api.schema.PaymentStcPay;
import com.lanvelia.op.api.schema.PaymentURL;
import com.lanvelia.op.api.schema.TenantPaymentTransactionLimits;
import com.lanvelia.op.api.schema.Transaction;
import com.lanvelia.op.api.schema.VoucherTopupResponse;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.brametor.client.core.factory.ObjectMapperFactory;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Calls need a token of the account named by customerId (401 otherwise). A top-up credits the
 * account's balance once it is paid: by a stored card (checkout/topup/paymentmethod), by STC Pay
 * (authorized, then checked out with the code texted to the paying number; the first checkout
 * answers 430 while the payment settles, as STC Pay does), by a voucher, or on the external
 * payment page. Each credit is kept as a wallet transaction of the account.
 */
final class PaymentRoutes {

    private static final String P = "/rs/v1";
    /** The error code STC Pay gives while a payment settles; the app retries on it. */
    static final int STC_PAY_PENDING = 430;

    private final PlatformStandIn server;
    private final PlatformState state;
    private final SecureRandom random = new SecureRandom();

    /** The top-up cart of each account: its amount. */
    private final Map<String, Double> topupCarts = new LinkedHashMap<String, Double>();
    /** STC Pay authorizations by transaction id. */
    private final Map<String, StcPayment> stcPayments = new LinkedHashMap<String, StcPayment>();
    /** The last STC Pay code texted to each (national) number. */
    private final Map<String, String> stcCodes = new LinkedHashMap<String, String>();
    /** Payments waiting on the external payment page, by id. */
    private final Map<String, ExternalPayment> externalPayments = new LinkedHashMap<String, ExternalPayment>();
    /** Card management sessions: the account each page adds a card to. */
    private final Map<String, String> cardSessions = new LinkedHashMap<String, String>();
    /** Credits made to each account's wallet. */
    private final Map<String, List<CustomerWalletTransaction>> walletTransactions = new LinkedHashMap<String, List<CustomerWalletTransaction>>();

    private static final class StcPayment {
        String accountId;
        String msisdn;
        double amount;
        String otpReference;
        String authorizationReference;
        String code;
        boolean settling;
        boolean done;
    }

    private static final class ExternalPayment {
        String accountId;
        double amount;
        PlatformState.PaymentMethod card;
        boolean paid;
    }

    PaymentRoutes(PlatformStandIn server, PlatformState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("GET", P + "/orderpayment/transactionlimits", this::limits);
        server.route("POST", P + "/cart/topup", ex -> topupCart(ex, false));
        server.route("POST", P + "/cart/topup/stcpay", ex -> topupCart(ex, true));
        server.route("POST", P + "/checkout/topup/paymentmethod/([^/]+)", this::checkoutTopupByCard);
        server.route("POST", P + "/payment/wallet/stcpay/directpayment/authorize", this::stcAuthorize);
        server.route("POST", P + "/checkout/topup/stcpay/([^/]+)/directpayment", this::stcCheckout);
        server.route("POST", P + "/payment/wallet/topup/voucher/([^/]+)", this::voucher);
        server.route("POST", P + "/payment/wallet/topup/cashcard/([^/]+)", this::cashCard);
        server.route("POST", P + "/payment/wallet/topup/creditcard/([^/]+)", this::topupByCard);
        server.route("POST", P + "/payment/wallet/external/([^/]+)/url", ex -> paymentUrl(ex, true));
        server.route("POST", P + "/payment/wallet/payforme/url", ex -> paymentUrl(ex, false));
        server.route("GET", P + "/paymentmethod", this::paymentMethodList);
        server.route("GET", P + "/paymentmethod/cardManagementUrl", this::cardManagementUrl);
        server.route("DELETE", P + "/paymentmethod/([^/]+)", this::deleteCard);
        server.route("PUT", P + "/paymentmethod/([^/]+)/default", this::makeDefault);
        server.route("PUT", P + "/paymentmethod/([^/]+)/autopay", ex -> autopay(ex, true));
        server.route("DELETE", P + "/paymentmethod/([^/]+)/autopay", ex -> autopay(ex, false));
        // the gateway's pages, which the app opens in a WebView
        server.route("GET", "/gateway/pay/([^/]+)", this::paymentPage);
        server.route("POST", "/gateway/pay/([^/]+)", this::pay);
        server.route("GET", "/gateway/pay/([^/]+)/done", this::paymentDone);
        server.route("GET", "/gateway/cards/([^/]+)", this::cardPage);
        server.route("POST", "/gateway/cards/([^/]+)", this::addCard);
        // not a platform call: the STC Pay code last texted to a number (what its SMS says)
        server.route("GET", "/stand-in/stcpay/([^/]+)", this::lastStcCode);
    }

    /**
     * The stored cards (payment methods) of an account as the platform lists them (also in the
     * customer record): PlatformState.paymentMethods, which a checkout of the cart charges too.
     */
    static PaymentMethods paymentMethods(PlatformState state, PlatformState.Account account) {
        PaymentMethods methods = new PaymentMethods();
        for (PlatformState.PaymentMethod card : state.paymentMethodsOf(account.customerId)) {
            PaymentMethod method = new PaymentMethod();
            method.setId(card.id.hashCode() & 0xffffffffL);
            method.setToken(card.id);
            method.setCreditCardNumberMasked(masked(card));
            method.setDefault(card.isDefault);
            method.setAutopay(card.autopay);
            method.setType(card.type);
            methods.getPaymentMethods().add(method);
        }
        return methods;
    }

    /** The card's masked number (its account mask), or its nickname when it has none. */
    private static String masked(PlatformState.PaymentMethod card) {
        return card.accountMaskId != null ? card.accountMaskId : card.nickname;
    }

    // ---- helpers ----

    /** The account named by customerId, if the bearer token speaks for it; else the refusal. */
    private Object account(Exchange ex) throws Exception {
        if (state.unknownSite(ex.query.get("siteId"))) {
            return Exchange.error(403, 403, "Unknown site");
        }
        PlatformState.Account account;
        try {
            account = state.accountByCustomerId(Long.parseLong(ex.query.get("customerId")));
        } catch (RuntimeException e) {
            return Exchange.error(400, 400, "Bad customerId");
        }
        if (account == null) {
            return Exchange.error(404, 404, "Account not found");
        }
        String token = ex.bearer();
        String tokenAccount = state.accountByToken(token);
        if (!account.id.equals(tokenAccount)) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        return account;
    }

    /** The body: a CustomerWalletTransaction as the app's op mapper writes it. */
    private static CustomerWalletTransaction walletTransaction(Exchange ex) throws Exception {
        return ex.json(CustomerWalletTransaction.class, ObjectMapperFactory.getOpObjectMapper());
    }

    private Money money(double amount) {
        Money money = new Money();
        money.setAmount(amount);
        money.setCurrency(state.currency);
        return money;
    }

    private Double limit(String name) {
        return state.transactionLimits.get(name);
    }

    /** Null when the amount is within the named limits, else the refusal's text. */
    private String outsideLimits(double amount, String min, String max) {
        Double low = limit(min);
        Double high = limit(max);
        if (amount <= 0 || (low != null && amount < low) || (high != null && amount > high)) {
            return String.format("The amount must be between %s %.2f and %s %.2f", state.currency, low == null ? 0 : low,
                    state.currency, high == null ? 0 : high);
        }
        return null;
    }

    private PlatformState.PaymentMethod card(PlatformState.Account account, String token) {
        for (PlatformState.PaymentMethod card : state.paymentMethodsOf(account.customerId)) {
            if (card.id.equals(token)) {
                return card;
            }
        }
        return null;
    }

    /** Credits the account's wallet and keeps the transaction. */
    private void credit(PlatformState.Account account, double amount, String source, String reasonText) {
        synchronized (state) {
            account.balance += amount;
            CustomerWalletTransaction transaction = new CustomerWalletTransaction();
            transaction.setAmount(money(amount));
            transaction.setReason(CustomerWalletTransaction.Reason.CASH_CARD_REDEMPTION);
            transaction.setPaymentSource(source);
            transaction.setReasonText(reasonText);
            List<CustomerWalletTransaction> list = walletTransactions.get(account.id);
            if (list == null) {
                list = new ArrayList<CustomerWalletTransaction>();
                walletTransactions.put(account.id, list);
            }
            list.add(transaction);
        }
    }

    /** Keeps what a card was charged. */
    private void charge(PlatformState.PaymentMethod card, double amount) {
        synchronized (state) {
            card.charged += amount;
        }
    }

    private OrderPayment orderPayment(double amount) {
        OrderPayment payment = new OrderPayment();
        Transaction transaction = new Transaction();
        transaction.setAmount(amount);
        payment.getTransactions().add(transaction);
        return payment;
    }

    private String snid(Exchange ex, PlatformState.Account account) {
        PlatformState.Subscriber subscriber = state.subscriberByToken(ex.bearer());
        if (subscriber != null) {
            return subscriber.snid;
        }
        List<PlatformState.Subscriber> lines = state.subscribersOf(account.id);
        return lines.isEmpty() ? null : lines.get(0).snid;
    }

    private String code(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    // ---- limits and top-up carts ----

    private Exchange.Reply limits(Exchange ex) throws Exception {
        if (state.unknownSite(ex.query.get("siteId"))) {
            return Exchange.error(403, 403, "Unknown site");
        }
        ObjectMapper mapper = new ObjectMapper();
        return ex.opJson(mapper.convertValue(state.transactionLimits, TenantPaymentTransactionLimits.class));
    }

    /**
     * A top-up cart for the amount asked: one money product, and the ways it can be paid (each
     * stored card, a new card, STC Pay).
     */
    private Exchange.Reply topupCart(Exchange ex, boolean stcPay) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        CustomerWalletTransaction request = walletTransaction(ex);
        if (request == null || request.getAmount() == null || request.getAmount().getAmount() == null
                || request.getAmount().getAmount() <= 0) {
            return Exchange.error(400, 400, "A top-up needs an amount");
        }
        double amount = request.getAmount().getAmount();
        synchronized (state) {
            topupCarts.put(account.id, amount);
        }
        return ex.opJson(topupOrder(account, amount, stcPay));
    }

    private Order topupOrder(PlatformState.Account account, double amount, boolean stcPay) {
        Order order = new Order();
        order.setId((long) Math.abs(account.id.hashCode()));
        order.setCartId("topup-" + account.id);
        order.setStatus("IN_PROCESS");
        OrderAttribute type = new OrderAttribute();
        type.setName("cart_type");
        type.setValue("account_top_up");
        order.getOrderAttributes().add(type);
        OrderItem item = new OrderItem();
        item.setId(1L);
        item.setName("Top-up");
        item.setSkuId("topup");
        item.setQuantity(1);
        item.setProductType("MONEY_PRODUCT");
        item.setRetailPrice(money(amount));
        item.setSalePrice(money(amount));
        item.setIsHidden(false);
        order.getOrderItems().add(item);
        order.setSubTotal(money(amount));
        order.setDisplaySubtotal(money(amount));
        order.setTotal(money(amount));
        order.setOrderTotal(money(amount));
        order.setTopUpAmount(money(amount));
        order.setCurrentBalance(money(account.balance));
        order.setBalanceAfterCheckout(money(account.balance + amount));
        PaymentOptions options = new PaymentOptions();
        if (!stcPay) {
            for (PlatformState.PaymentMethod card : state.paymentMethodsOf(account.customerId)) {
                PaymentOption option = option(PaymentOption.Type.valueOf(card.type), amount);
                option.setToken(card.id);
                option.setNickname(masked(card));
                option.setAccountMaskId(card.accountMaskId);
                option.setDefault(card.isDefault);
                option.setAutopay(card.autopay);
                options.getPaymentOptions().add(option);
            }
            options.getPaymentOptions().add(option(PaymentOption.Type.ADD_CC, amount));
        }
        options.getPaymentOptions().add(option(PaymentOption.Type.STC_PAY, amount));
        order.setPaymentOptions(options);
        return order;
    }

    private PaymentOption option(PaymentOption.Type type, double amount) {
        PaymentOption option = new PaymentOption();
        option.setType(type);
        option.setAmountToCharge(money(amount));
        option.setTransactionTotal(money(amount));
        option.setChargeToWallet(money(0));
        // top-ups carry no tax; the app sends the option's tax on with an STC Pay authorization
        option.setTotalTax(money(0));
        return option;
    }

    /** Pays the account's top-up cart with a stored card: the balance rises by the cart's amount. */
    private Exchange.Reply checkoutTopupByCard(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        PlatformState.PaymentMethod card = card(account, ex.group(1));
        if (card == null) {
            return Exchange.error(404, 404, "Payment method not found");
        }
        Double amount;
        synchronized (state) {
            amount = topupCarts.get(account.id);
        }
        if (amount == null) {
            return Exchange.error(404, 404, "No top-up cart");
        }
        String refusal = outsideLimits(amount, "accountBalanceTopupCreditCardMin", "accountBalanceTopupCreditCardMax");
        if (refusal != null) {
            return Exchange.error(400, 400, refusal);
        }
        synchronized (state) {
            topupCarts.remove(account.id);
        }
        charge(card, amount);
        credit(account, amount, card.type, masked(card));
        return ex.opJson(orderPayment(amount));
    }

    /** A top-up charged to a stored card, without a cart (the amount in the body). */
    private Exchange.Reply topupByCard(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        PlatformState.PaymentMethod card = card(account, ex.group(1));
        CustomerWalletTransaction request = walletTransaction(ex);
        if (card == null) {
            return Exchange.error(404, 404, "Payment method not found");
        }
        double amount = request == null || request.getAmount() == null ? 0 : request.getAmount().getAmount();
        String refusal = outsideLimits(amount, "accountBalanceTopupCreditCardMin", "accountBalanceTopupCreditCardMax");
        if (refusal != null) {
            return Exchange.error(400, 400, refusal);
        }
        charge(card, amount);
        credit(account, amount, card.type, masked(card));
        return wallet(ex, account);
    }

    private Exchange.Reply wallet(Exchange ex, PlatformState.Account account) throws Exception {
        CustomerWallet wallet = new CustomerWallet();
        wallet.setSnid(snid(ex, account));
        wallet.setBalance(money(account.balance));
        return ex.opJson(wallet);
    }

    // ---- STC Pay ----

    /**
     * Authorizes an STC Pay payment from the number in the paymentToken field: STC Pay texts that
     * number a code, which the checkout then needs.
     */
    private Exchange.Reply stcAuthorize(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        CustomerWalletTransaction request = walletTransaction(ex);
        String national = request == null ? null : state.normalize(request.getPaymentToken());
        if (national == null || !national.matches("5[0-9]{8}")) {
            return Exchange.error(400, 400, "This number has no STC Pay wallet");
        }
        double amount = request.getAmount() == null || request.getAmount().getAmount() == null ? 0 : request.getAmount().getAmount();
        String refusal = outsideLimits(amount, "accountBalanceTopupMin", "accountBalanceTopupMax");
        if (refusal != null) {
            return Exchange.error(400, 400, refusal);
        }
        StcPayment payment = new StcPayment();
        payment.accountId = account.id;
        payment.msisdn = national;
        payment.amount = amount;
        payment.otpReference = UUID.randomUUID().toString();
        payment.authorizationReference = UUID.randomUUID().toString();
        payment.code = code(6);
        String transactionId = "stc-" + UUID.randomUUID();
        synchronized (state) {
            stcPayments.put(transactionId, payment);
            stcCodes.put(national, payment.code);
        }
        PaymentStcPay response = new PaymentStcPay();
        response.setTransactionId(transactionId);
        response.setOtpReference(payment.otpReference);
        response.setAuthorizationReference(payment.authorizationReference);
        response.setAmount(money(amount));
        return ex.opJson(response);
    }

    /**
     * Checks out an authorized STC Pay payment with the texted code. A wrong code is refused; with
     * the right one the payment settles: the first answer is 430 (pending), the next one, once it
     * has settled, credits the account.
     */
    private Exchange.Reply stcCheckout(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        CustomerWalletTransaction request = walletTransaction(ex);
        StcPayment payment;
        synchronized (state) {
            payment = stcPayments.get(ex.group(1));
        }
        if (payment == null || !payment.accountId.equals(account.id) || request == null
                || !payment.authorizationReference.equals(request.getAuthorizationReference())
                || !payment.otpReference.equals(request.getOtpReference())) {
            return Exchange.error(404, 404, "STC Pay payment not found");
        }
        synchronized (state) {
            if (payment.done) {
                return Exchange.error(409, 409, "This payment is already complete");
            }
            if (!payment.code.equals(request.getOtp())) {
                return Exchange.error(400, 400, "The STC Pay code is wrong");
            }
            if (!payment.settling) {
                payment.settling = true;
                // the code in the body: the app's HTTP client knows no status 430
                return Exchange.error(409, STC_PAY_PENDING, "The STC Pay payment is pending");
            }
            payment.done = true;
            topupCarts.remove(account.id);
        }
        credit(account, payment.amount, "STC_PAY", payment.msisdn);
        return ex.opJson(orderPayment(payment.amount));
    }

    private Exchange.Reply lastStcCode(Exchange ex) throws Exception {
        String code;
        synchronized (state) {
            code = stcCodes.get(state.normalize(ex.group(1)));
        }
        if (code == null) {
            return Exchange.error(404, 404, "No STC Pay code for this number");
        }
        Map<String, Object> response = new LinkedHashMap<String, Object>();
        response.put("code", code);
        return ex.json(response);
    }

    // ---- vouchers and cash cards ----

    /** Redeems a voucher once; the result is null with the refusal's status in reply[0]. */
    private PlatformState.Voucher redeem(PlatformState.Account account, String code, Exchange.Reply[] reply) throws Exception {
        synchronized (state) {
            for (PlatformState.Voucher voucher : state.vouchers) {
                if (voucher.code.equals(code)) {
                    if (voucher.redeemedBy != null) {
                        reply[0] = Exchange.error(409, 409, "This voucher has already been used");
                        return null;
                    }
                    voucher.redeemedBy = account.id;
                    credit(account, voucher.amount, "VOUCHER", code);
                    return voucher;
                }
            }
        }
        reply[0] = Exchange.error(404, 404, "This voucher number is not valid");
        return null;
    }

    private Exchange.Reply voucher(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        Exchange.Reply[] refusal = new Exchange.Reply[1];
        PlatformState.Voucher voucher = redeem(account, ex.group(1), refusal);
        if (voucher == null) {
            return refusal[0];
        }
        VoucherTopupResponse response = new VoucherTopupResponse();
        response.setSnid(snid(ex, account));
        response.setBalance(money(account.balance));
        response.setRedeemed(money(voucher.amount));
        return ex.opJson(response);
    }

    private Exchange.Reply cashCard(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        Exchange.Reply[] refusal = new Exchange.Reply[1];
        if (redeem(account, ex.group(1), refusal) == null) {
            return refusal[0];
        }
        return wallet(ex, account);
    }

    // ---- external payment page ----

    /**
     * The address of a payment page for the amount: for the account's own stored card (external,
     * with its CVC) or for anyone the customer shares it with (pay for me).
     */
    private Exchange.Reply paymentUrl(Exchange ex, boolean ownCard) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        CustomerWalletTransaction request = walletTransaction(ex);
        double amount = request == null || request.getAmount() == null || request.getAmount().getAmount() == null ? 0
                : request.getAmount().getAmount();
        if (amount <= 0) {
            return Exchange.error(400, 400, "A payment needs an amount");
        }
        ExternalPayment payment = new ExternalPayment();
        payment.accountId = account.id;
        payment.amount = amount;
        if (ownCard) {
            PlatformState.PaymentMethod card = card(account, request.getPaymentToken());
            if (card == null) {
                return Exchange.error(404, 404, "Payment method not found");
            }
            if (request.getCvc() == null || !request.getCvc().matches("[0-9]{3}")) {
                return Exchange.error(400, 400, "The card's security code must be 3 digits");
            }
            String refusal = outsideLimits(amount, "accountBalanceTopupCreditCardMin", "accountBalanceTopupCreditCardMax");
            if (refusal != null) {
                return Exchange.error(400, 400, refusal);
            }
            payment.card = card;
        }
        String id = UUID.randomUUID().toString();
        synchronized (state) {
            externalPayments.put(id, payment);
        }
        PaymentURL url = new PaymentURL();
        url.setUrl(server.getEndpointBase() + "/gateway/pay/" + id);
        return ex.opJson(url);
    }

    private static Exchange.Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new Exchange.Reply(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private Exchange.Reply paymentPage(Exchange ex) throws Exception {
        ExternalPayment payment;
        synchronized (state) {
            payment = externalPayments.get(ex.group(1));
        }
        if (payment == null) {
            return html("Payment not found", "<p>This payment link is not valid.</p>");
        }
        if (payment.paid) {
            return html("Paid", "<p>This payment has been made.</p>");
        }
        String from = payment.card == null ? "a card" : "the card " + masked(payment.card);
        return html("Payment", String.format("<p>Pay %s %.2f from %s.</p>", state.currency, payment.amount, from)
                + "<form method=\"post\" action=\"/gateway/pay/" + ex.group(1) + "\">"
                + "<input type=\"hidden\" name=\"confirm\" value=\"yes\">"
                + "<button type=\"submit\">Pay</button></form>");
    }

    /** The form's post: the payment is made and the account credited; the page leads to the return page. */
    private Exchange.Reply pay(Exchange ex) throws Exception {
        ExternalPayment payment;
        synchronized (state) {
            payment = externalPayments.get(ex.group(1));
            if (payment == null || payment.paid || !"yes".equals(ex.form().get("confirm"))) {
                return html("Payment not made", "<p>This payment link is not valid.</p>");
            }
            payment.paid = true;
        }
        if (payment.card != null) {
            charge(payment.card, payment.amount);
        }
        credit(state.account(payment.accountId), payment.amount, "EXTERNAL", payment.card == null ? null : masked(payment.card));
        ex.http.getResponseHeaders().set("Location", "/gateway/pay/" + ex.group(1) + "/done");
        return new Exchange.Reply(303, null, null);
    }

    /** The return page: its script tells the app's page bridge (ItsOn) that the payment is made. */
    private Exchange.Reply paymentDone(Exchange ex) throws Exception {
        ExternalPayment payment;
        synchronized (state) {
            payment = externalPayments.get(ex.group(1));
        }
        if (payment == null || !payment.paid) {
            return html("Payment not made", "<p>This payment has not been made.</p>");
        }
        return html("Thank you", "<p>The payment has been made.</p>"
                + "<script>if (window.ItsOn) { ItsOn.onSuccess('" + ex.group(1) + "'); }</script>");
    }

    // ---- payment methods and the card management page ----

    private Exchange.Reply paymentMethodList(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        return ex.opJson(paymentMethods(state, (PlatformState.Account) found));
    }

    private Object accountCard(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return found;
        }
        PlatformState.PaymentMethod card = card((PlatformState.Account) found, ex.group(1));
        if (card == null) {
            return Exchange.error(404, 404, "Payment method not found");
        }
        return new Object[] {found, card};
    }

    private Exchange.Reply deleteCard(Exchange ex) throws Exception {
        Object found = accountCard(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) ((Object[]) found)[0];
        PlatformState.PaymentMethod card = (PlatformState.PaymentMethod) ((Object[]) found)[1];
        synchronized (state) {
            state.paymentMethods.remove(card);
            // the default and autopay pass to the card that is left first
            List<PlatformState.PaymentMethod> left = state.paymentMethodsOf(account.customerId);
            if (!left.isEmpty()) {
                left.get(0).isDefault |= card.isDefault;
                left.get(0).autopay |= card.autopay;
            }
        }
        return Exchange.empty(200);
    }

    private Exchange.Reply makeDefault(Exchange ex) throws Exception {
        Object found = accountCard(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) ((Object[]) found)[0];
        synchronized (state) {
            for (PlatformState.PaymentMethod card : state.paymentMethodsOf(account.customerId)) {
                card.isDefault = card == ((Object[]) found)[1];
            }
        }
        return Exchange.empty(200);
    }

    /** Autopay on puts it on this card alone; off takes it from this card. */
    private Exchange.Reply autopay(Exchange ex, boolean on) throws Exception {
        Object found = accountCard(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) ((Object[]) found)[0];
        synchronized (state) {
            for (PlatformState.PaymentMethod card : state.paymentMethodsOf(account.customerId)) {
                if (card == ((Object[]) found)[1]) {
                    card.autopay = on;
                } else if (on) {
                    card.autopay = false;
                }
            }
        }
        return Exchange.empty(200);
    }

    private Exchange.Reply cardManagementUrl(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        String session = UUID.randomUUID().toString();
        synchronized (state) {
            cardSessions.put(session, ((PlatformState.Account) found).id);
        }
        CardManagementURL url = new CardManagementURL();
        url.setUrl(server.getEndpointBase() + "/gateway/cards/" + session);
        return ex.opJson(url);
    }

    private Exchange.Reply cardForm(String session, String error) {
        return html("Add a card", (error == null ? "" : "<p class=\"error\">" + error + "</p>")
                + "<form method=\"post\" action=\"/gateway/cards/" + session + "\">"
                + "<label>Card number <input name=\"number\" inputmode=\"numeric\"></label>"
                + "<label>Expiry (MM/YY) <input name=\"expiry\"></label>"
                + "<label>Security code <input name=\"cvc\" inputmode=\"numeric\"></label>"
                + "<button type=\"submit\">Add card</button></form>");
    }

    private Exchange.Reply cardPage(Exchange ex) throws Exception {
        String accountId;
        synchronized (state) {
            accountId = cardSessions.get(ex.group(1));
        }
        if (accountId == null) {
            return html("Session expired", "<p>This page is no longer valid.</p>");
        }
        return cardForm(ex.group(1), null);
    }

    /**
     * The card form's post: a number that fails the Luhn check, a past or malformed expiry or a
     * security code that isn't 3 digits gets the form again with the reason; a good card is
     * stored (the first one becomes the default) and the page's script hands its token to the app.
     */
    private Exchange.Reply addCard(Exchange ex) throws Exception {
        String session = ex.group(1);
        String accountId;
        synchronized (state) {
            accountId = cardSessions.get(session);
        }
        PlatformState.Account account = accountId == null ? null : state.account(accountId);
        if (account == null) {
            return html("Session expired", "<p>This page is no longer valid.</p>");
        }
        Map<String, String> form = ex.form();
        String number = form.getOrDefault("number", "").replaceAll("[ -]", "");
        String expiry = form.getOrDefault("expiry", "");
        if (!luhn(number)) {
            return cardForm(session, "The card number is not valid.");
        }
        java.util.regex.Matcher date = java.util.regex.Pattern.compile("(0[1-9]|1[0-2])/([0-9]{2})").matcher(expiry);
        java.time.YearMonth now = java.time.YearMonth.now();
        if (!date.matches() || java.time.YearMonth.of(2000 + Integer.parseInt(date.group(2)), Integer.parseInt(date.group(1))).isBefore(now)) {
            return cardForm(session, "The expiry date is not valid.");
        }
        if (!form.getOrDefault("cvc", "").matches("[0-9]{3}")) {
            return cardForm(session, "The security code must be 3 digits.");
        }
        PlatformState.PaymentMethod card = new PlatformState.PaymentMethod();
        card.id = "tok-" + UUID.randomUUID();
        card.customerId = account.customerId;
        card.type = number.startsWith("4") ? "CREDIT_CARD_VISA" : number.startsWith("5") ? "CREDIT_CARD_MASTER_CARD" : "CREDIT_CARD_MADA";
        card.accountMaskId = "************" + number.substring(number.length() - 4);
        card.nickname = card.accountMaskId;
        synchronized (state) {
            card.isDefault = state.paymentMethodsOf(account.customerId).isEmpty();
            state.paymentMethods.add(card);
            cardSessions.remove(session);
        }
        return html("Card added", "<p>The card " + card.accountMaskId + " has been added.</p>"
                + "<script>if (window.ItsOn) { ItsOn.onSuccess('" + card.id + "'); }</script>");
    }

    private static boolean luhn(String number) {
        if (!number.matches("[0-9]{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}

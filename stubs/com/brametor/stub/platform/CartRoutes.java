/*
 * Stand-in for the operator platform (not part of the app): the cart and the checkout under
 * /rs/v1 (the app's Order, OrderItem, PaymentOption ... JSON through its op mapper), answered from
 * a cart per customer kept here and from PlatformState: a checked-out cart becomes subscriptions
 * of the lines and a debit of the balance (and a charge of a card on file).
 */
package com.brametor.stub.platform;

import com.brametor.services.api.notify.ClientNotifyModel;
import com.brametor.services.api.subscriber.SubscriberHeloModel;
import com.lanvelia.op.api.schema.Adjustment;
import com.lanvelia.op.api.schema.EntitlementChangeSet;
import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.OfferCode;
import com.lanvelia.op.api.schema.OfferData;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.OrderAttribute;
import com.lanvelia.op.api.schema.OrderItem;
import com.lanvelia.op.api.schema.OrderItemAttribute;
import com.lanvelia.op.api.schema.PaymentOption;
import com.lanvelia.op.api.schema.PaymentOptions;
import com.lanvelia.op.api.schema.PlanPurchase;
import com.lanvelia.op.api.schema.Product;
import com.lanvelia.op.api.schema.ProductExchangeSku;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The customer is the query's customerId (its token must speak for that account, and siteId must
 * be the partner's, as in CatalogRoutes). The line that buys is the one the app names in
 * X-IO-Subscriber-Id, else the token's line, else the account's first line. An item is bought for
 * that line, for the line its recipient_snid names (assigned) or for the number its receiver names
 * (gifted). Prices are the catalog's (the sale price when lower); an offer code takes its amount off
 * the order. The order's payment options are the balance (WALLET) and each card on file, which pays
 * what the balance doesn't: checkout/cart pays from the balance alone and is refused (402) when it
 * doesn't cover the total; checkout/cart/paymentmethod/{id} takes the balance first and charges the
 * card the rest. A checkout turns each item into a subscription of its line (an exchange also
 * ends the subscription it replaces, EXCHANGED, and credits the balance with what is left of it),
 * debits the balance, tells the lines to sync, and
 * starts a new, empty cart; what an item of another kind (ENTITLEMENT) costs and does is for its
 * area to add (the item's price, a Fulfilment). An order above the account's purchaseCodeAbove
 * carries the order attribute otp_required, and its checkout needs the code cart/otp/send texts,
 * given back to cart/otp/validate. A resumption cart holds what a suspension stopped (of the
 * account, a line or one subscription), each at its plan's price; checkout/resume/suspension pays it
 * from the balance and resumes it (a suspended line too, once its resumption is paid). A coupon's
 * subscription carries the unique code its purchase gives, and a coupon's or value-added product's
 * the address of its step, a plain page here (/step/{subscription id}: the product and its code, or
 * what to activate or download). A join cart (JoinRoutes) is checked out with or without items, and
 * its checkout puts its line on the account.
 */
final class CartRoutes {

    private static final String P = "/rs/v1";
    static final String PLAN = "PLAN";
    static final String EXCHANGE = "EXCHANGE";
    static final String ENTITLEMENT = "ENTITLEMENT";

    /** An item of a cart. */
    static final class Item {
        long id;
        String sku;
        Product product;
        /** The plan a checkout subscribes its line to (the product's externalId), or null. */
        String planId;
        String kind = PLAN;
        double price;
        double retailPrice;
        Long categoryId;
        /** The line it is for. */
        PlatformState.Subscriber line;
        List<OrderItemAttribute> attributes = new ArrayList<OrderItemAttribute>();
        /** EXCHANGE: the subscription the new plan replaces. */
        String sourceSubscriptionId;
        /** ENTITLEMENT: the change set it carries. */
        EntitlementChangeSet changeSet;
    }

    /** A customer's cart. */
    static final class Cart {
        long orderId;
        String cartId;
        long customerId;
        PlatformState.Subscriber line;
        List<Item> items = new ArrayList<Item>();
        String offerCode;
        double discount;
        /** The purchase code texted for this cart (cart/otp/send), its transaction, and whether it was given back. */
        String otpCode;
        String otpTransaction;
        int otpFailures;
        boolean otpValidated;
        /** A resumption cart: the account and the line it resumes (or null), and the suspended subscriptions it pays for. */
        PlatformState.Account resumedAccount;
        PlatformState.Subscriber resumedLine;
        List<PlatformState.Subscription> resumed = new ArrayList<PlatformState.Subscription>();
        /** A join cart (cart/join): the line its checkout puts on the account, with or without items. */
        PlatformState.Subscriber joining;
    }

    /** What a checkout does with an item of a kind, beyond the balance (others may add kinds). */
    interface Fulfilment {
        /** Returns the id of the subscription it made, or null. */
        String fulfil(Cart cart, Item item) throws Exception;
    }

    private final PlatformStandIn server;
    private final PlatformState state;
    private final Map<Long, Cart> carts = new LinkedHashMap<Long, Cart>();
    final Map<String, Fulfilment> fulfilments = new LinkedHashMap<String, Fulfilment>();
    /** What an item of a kind that has no product costs, and what the order shows of it (others may add kinds). */
    final Map<String, java.util.function.Consumer<Item>> pricing = new LinkedHashMap<String, java.util.function.Consumer<Item>>();
    private long nextId = 5000;

    CartRoutes(PlatformStandIn server, PlatformState state) {
        this.server = server;
        this.state = state;
        fulfilments.put(PLAN, this::subscribe);
        fulfilments.put(EXCHANGE, (cart, item) -> {
            for (PlatformState.Subscription subscription : item.line.subscriptions) {
                if (subscription.id.equals(item.sourceSubscriptionId) && SubscriberRoutes.inEffect(subscription)) {
                    // what is left of it is credited (the exchange credit route's amount), and it ends now
                    PlatformState.Account paying = state.accountByCustomerId(cart.customerId);
                    paying.balance = Math.round((paying.balance + DashboardRoutes.exchangeCredit(state, subscription)) * 100) / 100.0;
                    subscription.status = "EXCHANGED";
                    subscription.endTime = System.currentTimeMillis();
                }
            }
            return subscribe(cart, item);
        });
    }

    void register() {
        server.route("GET", P + "/cart", this::getCart);
        server.route("DELETE", P + "/cart", this::deleteCart);
        server.route("POST", P + "/cart/refresh", this::refresh);
        server.route("POST", P + "/cart/offer/([^/]+)", this::offerCode);
        server.route("POST", P + "/cart/sku/([^/]+)", this::addSku);
        server.route("DELETE", P + "/cart/items/([^/]+)", this::removeItem);
        server.route("POST", P + "/cart/addProductExchangeSkuToOrder", this::addExchange);
        server.route("POST", P + "/cart/addEntitlementChangeSetToOrder", this::addEntitlementChange);
        server.route("POST", P + "/checkout/cart", ex -> checkout(ex, null));
        server.route("POST", P + "/checkout/cart/paymentmethod/([^/]+)", ex -> checkout(ex, ex.group(1)));
        server.route("POST", P + "/cart/otp/send", this::otpSend);
        server.route("POST", P + "/cart/otp/validate", this::otpValidate);
        server.route("POST", P + "/cart/subscriber/([^/]+)/resume", this::resumeSubscriber);
        server.route("POST", P + "/cart/subscriber/([^/]+)/subscription/resume", this::resumeSubscription);
        server.route("POST", P + "/cart/([^/]+)/resume", this::resumeAccount);
        server.route("POST", P + "/checkout/resume/suspension", this::checkoutResumption);
        server.route("GET", "/step/([^/]+)", this::stepPage);
        // Not a platform call: the purchase code the platform last texted to a number (for tests).
        server.route("GET", "/stand-in/purchase-code/([^/]+)", this::lastPurchaseCode);
        // Not a platform call: a card put on file for a customer, as the card issuer's hosted form
        // (not part of the app) would put it there.
        server.route("POST", "/stand-in/paymentmethod", this::addPaymentMethod);
    }

    // ---- the customer and the cart ----

    private synchronized long nextId() {
        return ++nextId;
    }

    /** The line the app acts for: X-IO-Subscriber-Id, the token's line, or the account's first line. */
    private PlatformState.Subscriber line(Exchange ex, PlatformState.Account account) {
        PlatformState.Subscriber named = state.subscriberBySnid(String.valueOf(ex.header("X-IO-Subscriber-Id")));
        if (named == null) {
            named = state.subscriberByToken(ex.bearer());
        }
        if (named != null && account.id.equals(named.accountId)) {
            return named;
        }
        List<PlatformState.Subscriber> lines = state.subscribersOf(account.id);
        return lines.isEmpty() ? null : lines.get(0);
    }

    /** The customer's cart, made (empty) when it has none. */
    Cart cart(PlatformState.Account account, PlatformState.Subscriber line) {
        synchronized (carts) {
            Cart cart = carts.get(account.customerId);
            if (cart == null) {
                cart = new Cart();
                cart.orderId = nextId();
                cart.cartId = "cart-" + cart.orderId;
                cart.customerId = account.customerId;
                carts.put(account.customerId, cart);
            }
            if (line != null) {
                cart.line = line;
            }
            return cart;
        }
    }

    private Money money(double amount) {
        Money money = new Money();
        money.setAmount(Math.round(amount * 100) / 100.0);
        money.setCurrency(state.currency);
        return money;
    }

    private static OrderItemAttribute attribute(List<OrderItemAttribute> attributes, String name) {
        for (OrderItemAttribute attribute : attributes) {
            if (name.equals(attribute.getName())) {
                return attribute;
            }
        }
        return null;
    }

    static double subtotal(Cart cart) {
        double subtotal = 0;
        for (Item item : cart.items) {
            subtotal += item.price;
        }
        return subtotal;
    }

    static double total(Cart cart) {
        return Math.max(0, subtotal(cart) - cart.discount);
    }

    /** The cart as the app's Order: items, totals, the offer code, the balance and the payment options. */
    Order order(Cart cart, PlatformState.Account account) {
        Order order = new Order();
        order.setId(cart.orderId);
        order.setCartId(cart.cartId);
        order.setStatus("IN_PROCESS");
        for (Item item : cart.items) {
            OrderItem orderItem = new OrderItem();
            orderItem.setId(item.id);
            orderItem.setSkuId(item.sku);
            orderItem.setCategoryId(item.categoryId);
            orderItem.setQuantity(1);
            if (item.product != null) {
                orderItem.setName(item.product.getName());
                orderItem.setDisplayTitle(item.product.getName());
                orderItem.setProductType(item.product.getProductType());
                orderItem.setShortDescription(item.product.getShortDescription());
                orderItem.setLongDescription(item.product.getLongDescription());
                orderItem.setIconUrl(item.product.getIconUrl());
            } else {
                orderItem.setName(item.kind);
                orderItem.setProductType(item.kind);
            }
            orderItem.setIsHidden(false);
            orderItem.setRetailPrice(money(item.retailPrice));
            orderItem.setSalePrice(money(item.price));
            orderItem.setPriceAfterAdjustments(money(item.price));
            orderItem.setOrderItemAttributes(new ArrayList<OrderItemAttribute>(item.attributes));
            order.getOrderItems().add(orderItem);
        }
        double subtotal = subtotal(cart);
        double total = total(cart);
        order.setSubTotal(money(subtotal));
        order.setDisplaySubtotal(money(subtotal));
        if (cart.offerCode != null) {
            OfferCode code = new OfferCode();
            code.setOfferCode(cart.offerCode);
            order.getOfferCodes().add(code);
            OfferData offer = new OfferData();
            offer.setTitle(cart.offerCode);
            offer.setDiscountValue(money(-(subtotal - total)));
            order.getOfferDataCollection().add(offer);
            Adjustment adjustment = new Adjustment();
            adjustment.setReason("OFFER_CODE");
            adjustment.setDescription(cart.offerCode);
            adjustment.setValue(-(subtotal - total));
            order.getOrderAdjustments().add(adjustment);
        }
        order.setTotalAdjustments(money(-(subtotal - total)));
        order.setTotal(money(total));
        order.setOrderTotal(money(total));
        // no tax on the stand-in's orders (the favourite numbers order reads its total tax)
        order.setTotalTax(money(0));
        double fromBalance = Math.min(Math.max(account.balance, 0), total);
        order.setCurrentBalance(money(account.balance));
        order.setBalanceAfterCheckout(money(account.balance - fromBalance));
        PaymentOptions options = new PaymentOptions();
        PaymentOption wallet = new PaymentOption();
        wallet.setType(PaymentOption.Type.WALLET);
        wallet.setChargeToWallet(money(fromBalance));
        wallet.setAmountToCharge(money(0));
        wallet.setTransactionTotal(money(total));
        options.getPaymentOptions().add(wallet);
        for (PlatformState.PaymentMethod method : state.paymentMethodsOf(account.customerId)) {
            PaymentOption card = new PaymentOption();
            card.setType(PaymentOption.Type.valueOf(method.type));
            card.setToken(method.id);
            card.setNickname(method.nickname);
            card.setAccountMaskId(method.accountMaskId);
            card.setDefault(method.isDefault);
            card.setAutopay(method.autopay);
            card.setChargeToWallet(money(fromBalance));
            card.setAmountToCharge(money(total - fromBalance));
            card.setTransactionTotal(money(total));
            options.getPaymentOptions().add(card);
        }
        order.setPaymentOptions(options);
        if (needsCode(cart, account)) {
            OrderAttribute attribute = new OrderAttribute();
            attribute.setName("otp_required");
            attribute.setValue("true");
            order.getOrderAttributes().add(attribute);
        }
        return order;
    }

    /** Whether the order is above what the account buys without the texted purchase code. */
    private static boolean needsCode(Cart cart, PlatformState.Account account) {
        return account.purchaseCodeAbove >= 0 && total(cart) > account.purchaseCodeAbove;
    }

    /** Resolves the customer (see CatalogRoutes.customer), or gives the refusal to send. */
    private Object account(Exchange ex) throws Exception {
        return CatalogRoutes.customer(ex, state);
    }

    private Exchange.Reply getCart(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        synchronized (state) {
            return ex.opJson(order(cart(account, line(ex, account)), account));
        }
    }

    private Exchange.Reply deleteCart(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        synchronized (carts) {
            carts.remove(((PlatformState.Account) found).customerId);
        }
        return Exchange.empty(200);
    }

    /** A new, empty cart for the line the query names (else the line the app acts for). */
    private Exchange.Reply refresh(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        PlatformState.Subscriber line = state.subscriberBySnid(String.valueOf(ex.query.get("subscriberNetworkId")));
        if (line == null || !account.id.equals(line.accountId)) {
            line = line(ex, account);
        }
        synchronized (state) {
            synchronized (carts) {
                carts.remove(account.customerId);
            }
            return ex.opJson(order(cart(account, line), account));
        }
    }

    /** Applies an offer code the platform knows (one per cart); any other code is refused (404). */
    private Exchange.Reply offerCode(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        String code = java.net.URLDecoder.decode(ex.group(1), "UTF-8").trim();
        synchronized (state) {
            Double amount = null;
            for (Map.Entry<String, Double> entry : state.offerCodes.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(code)) {
                    code = entry.getKey();
                    amount = entry.getValue();
                }
            }
            if (amount == null) {
                return Exchange.error(404, 404, "The code " + code + " is not valid");
            }
            Cart cart = cart(account, line(ex, account));
            if (cart.items.isEmpty()) {
                return Exchange.error(400, 400, "The cart is empty");
            }
            cart.offerCode = code;
            cart.discount = Math.min(amount, subtotal(cart));
            return ex.opJson(order(cart, account));
        }
    }

    /** The line an item is for: assigned to a line of the account, gifted to a number, or the cart's line. */
    private Object recipient(Cart cart, List<OrderItemAttribute> attributes, PlatformState.Account account) throws Exception {
        OrderItemAttribute snid = attribute(attributes, "recipient_snid");
        OrderItemAttribute transfer = attribute(attributes, "transfer_type");
        OrderItemAttribute receiver = attribute(attributes, "receiver");
        if (snid != null) {
            PlatformState.Subscriber line = state.subscriberBySnid(snid.getValue());
            if (line == null || !account.id.equals(line.accountId)) {
                return Exchange.error(404, 404, "No such line on the account");
            }
            return line;
        }
        if (transfer != null && "Gifted".equals(transfer.getValue())) {
            PlatformState.Subscriber line = receiver == null ? null : state.subscriberByMsisdn(receiver.getValue());
            if (line == null) {
                return Exchange.error(404, 404, "The number " + (receiver == null ? "" : receiver.getValue()) + " can't receive a gift");
            }
            return line;
        }
        return cart.line;
    }

    private Item item(String sku, Product product, Long categoryId) {
        Item item = new Item();
        item.id = nextId();
        item.sku = sku;
        item.product = product;
        item.planId = product.getExternalId();
        item.categoryId = categoryId != null ? categoryId : CatalogRoutes.categoryOf(state, sku);
        Double sale = product.getSalePrice() == null ? null : product.getSalePrice().getAmount();
        Double retail = product.getRetailPrice() == null ? null : product.getRetailPrice().getAmount();
        item.retailPrice = retail != null ? retail : (sale != null ? sale : 0);
        item.price = sale != null && sale < item.retailPrice ? sale : item.retailPrice;
        return item;
    }

    /**
     * Adds the SKU's product (the body's OrderItem carries its attributes); the same SKU for the same
     * line replaces the one in the cart. An unknown SKU, an ineligible product or a recipient the
     * platform doesn't have are refused.
     */
    private Exchange.Reply addSku(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        String sku = ex.group(1);
        Product product = CatalogRoutes.product(state, sku);
        if (product == null) {
            return Exchange.error(404, 404, "Product not found");
        }
        if (Boolean.FALSE.equals(product.getIsEligible())) {
            return Exchange.error(403, 403, product.getRestrictionMessages().isEmpty() ? "Not eligible"
                    : product.getRestrictionMessages().iterator().next());
        }
        OrderItem body = ex.json(OrderItem.class, com.brametor.client.core.factory.ObjectMapperFactory.getOpObjectMapper());
        List<OrderItemAttribute> attributes = body == null || body.getOrderItemAttributes() == null
                ? new ArrayList<OrderItemAttribute>() : body.getOrderItemAttributes();
        String category = ex.query.get("categoryId");
        synchronized (state) {
            Cart cart = cart(account, line(ex, account));
            Object recipient = recipient(cart, attributes, account);
            if (recipient instanceof Exchange.Reply) {
                return (Exchange.Reply) recipient;
            }
            Item item = item(sku, product, category == null ? null : Long.valueOf(category));
            item.line = (PlatformState.Subscriber) recipient;
            item.attributes = attributes;
            cart.items.removeIf(other -> other.sku.equals(sku) && other.line == item.line);
            cart.items.add(item);
            return ex.opJson(order(cart, account));
        }
    }

    private Exchange.Reply removeItem(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        synchronized (state) {
            Cart cart = cart(account, null);
            if (!cart.items.removeIf(item -> String.valueOf(item.id).equals(ex.group(1)))) {
                return Exchange.error(404, 404, "No such item in the cart");
            }
            if (cart.items.isEmpty()) {
                cart.offerCode = null;
                cart.discount = 0;
            }
            return Exchange.empty(200);
        }
    }

    /** A plan change: the destination SKU's product for the line of the source subscription. */
    private Exchange.Reply addExchange(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        ProductExchangeSku exchange = ex.json(ProductExchangeSku.class, com.brametor.client.core.factory.ObjectMapperFactory.getOpObjectMapper());
        Product product = exchange == null ? null : CatalogRoutes.product(state, exchange.getDestinationSkuId());
        if (product == null) {
            return Exchange.error(404, 404, "Product not found");
        }
        synchronized (state) {
            Cart cart = cart(account, line(ex, account));
            Item item = item(exchange.getDestinationSkuId(), product, exchange.getDestinationSkuCategoryId());
            item.kind = EXCHANGE;
            item.sourceSubscriptionId = exchange.getSourceSubscriptionId();
            item.line = cart.line;
            for (PlatformState.Subscriber line : state.subscribersOf(account.id)) {
                for (PlatformState.Subscription subscription : line.subscriptions) {
                    if (subscription.id.equals(exchange.getSourceSubscriptionId())) {
                        item.line = line;
                    }
                }
            }
            cart.items.add(item);
            return ex.opJson(order(cart, account));
        }
    }

    /** A change of an entitlement (favourite numbers) for the cart's line; what it costs and does is the kind's. */
    private Exchange.Reply addEntitlementChange(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        EntitlementChangeSet changes = ex.json(EntitlementChangeSet.class, com.brametor.client.core.factory.ObjectMapperFactory.getOpObjectMapper());
        if (changes == null) {
            return Exchange.error(400, 400, "Missing change set");
        }
        synchronized (state) {
            Cart cart = cart(account, line(ex, account));
            // one item for each change, priced by the kind (the app shows each change's price)
            for (com.lanvelia.op.api.schema.EntitlementChange change : changes.getEntitlementChanges()) {
                Item item = new Item();
                item.id = nextId();
                item.sku = changes.getEntitlementPolicyId();
                item.kind = ENTITLEMENT;
                item.changeSet = new EntitlementChangeSet();
                item.changeSet.setEntitlementPolicyId(changes.getEntitlementPolicyId());
                item.changeSet.getEntitlementChanges().add(change);
                item.line = cart.line;
                if (pricing.containsKey(item.kind)) {
                    pricing.get(item.kind).accept(item);
                }
                cart.items.add(item);
            }
            return ex.opJson(order(cart, account));
        }
    }

    // ---- checkout ----

    /** A new subscription of the item's plan for its line, from now for the plan's period. */
    private String subscribe(Cart cart, Item item) {
        PlatformState.Plan plan = state.plan(item.planId);
        if (plan == null) {
            return null;
        }
        PlatformState.Subscription subscription = new PlatformState.Subscription();
        subscription.id = "sub-" + item.line.msisdn + "-" + item.id;
        subscription.planId = plan.id;
        subscription.startTime = System.currentTimeMillis();
        subscription.endTime = subscription.startTime + plan.periodDays * 24L * 3600 * 1000;
        if ("COUPON".equals(plan.productType)) {
            subscription.userCode = String.format("%08d", new java.security.SecureRandom().nextInt(100000000));
        }
        item.line.subscriptions.add(subscription);
        return subscription.id;
    }

    /** The step page of a coupon's or value-added product's subscription, which the app opens after the order. */
    private Exchange.Reply stepPage(Exchange ex) throws Exception {
        synchronized (state) {
            for (PlatformState.Subscriber line : state.subscribers) {
                for (PlatformState.Subscription subscription : line.subscriptions) {
                    PlatformState.Plan plan = state.plan(subscription.planId);
                    if (subscription.id.equals(ex.group(1)) && plan != null && plan.productType != null) {
                        String step = subscription.userCode != null ? "Your code: " + subscription.userCode
                                : ("DOWNLOAD".equals(plan.productSubType) ? "Download " : "Activate ") + plan.name + " here.";
                        String page = "<html><body><h1>" + plan.name + "</h1><p>" + step + "</p></body></html>";
                        return new Exchange.Reply(200, "text/html;charset=UTF-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    }
                }
            }
        }
        return Exchange.error(404, 404, "No such product step");
    }

    /** Tells a line's app, through its next notify poll, to sync what it has. */
    void sync(PlatformState.Subscriber line) {
        state.queueMessage(line.snid, ClientNotifyModel.SubscriberMessage.newBuilder()
                .setMessageId(UUID.randomUUID().toString())
                .setCreateUtcTimestamp(System.currentTimeMillis())
                .setMessageType(ClientNotifyModel.SubscriberMessageType.SYNC_MESSAGE)
                .setSyncMessage(ClientNotifyModel.SyncMessage.newBuilder().setSyncType(SubscriberHeloModel.SyncType.FULL))
                .build());
    }

    /**
     * Pays the cart from the balance (paymentMethodId null) or the balance and then the card, and
     * fulfils it: the answer is the order with its plan purchases (the new subscriptions' ids) and
     * the balance after it.
     */
    private Exchange.Reply checkout(Exchange ex, String paymentMethodId) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        synchronized (state) {
            Cart cart = cart(account, null);
            if (cart.items.isEmpty() && cart.joining == null) {
                return Exchange.error(400, 400, "The cart is empty");
            }
            double total = total(cart);
            double fromBalance = Math.min(Math.max(account.balance, 0), total);
            PlatformState.PaymentMethod card = null;
            if (paymentMethodId != null) {
                for (PlatformState.PaymentMethod method : state.paymentMethodsOf(account.customerId)) {
                    if (method.id.equals(paymentMethodId)) {
                        card = method;
                    }
                }
                if (card == null) {
                    return Exchange.error(404, 404, "Payment method not found");
                }
            } else if (fromBalance < total) {
                return Exchange.error(402, 402, "The balance doesn't cover the order");
            }
            if (needsCode(cart, account) && !cart.otpValidated) {
                return Exchange.error(403, 403, "This purchase needs the code sent by SMS");
            }
            Order order = order(cart, account);
            if (cart.joining != null) {
                cart.joining.joining = false;
                cart.joining.joined = true;
            }
            for (Item item : cart.items) {
                Fulfilment fulfilment = fulfilments.get(item.kind);
                String subscriptionId = fulfilment == null ? null : fulfilment.fulfil(cart, item);
                // a gift to a line of another account is not the purchaser's to wait for
                if (subscriptionId != null && account.id.equals(item.line.accountId)) {
                    PlanPurchase purchase = new PlanPurchase();
                    purchase.setPlanPurchaseId(subscriptionId);
                    order.getPlanPurchases().add(purchase);
                }
            }
            account.balance = Math.round((account.balance - fromBalance) * 100) / 100.0;
            if (card != null) {
                card.charged += total - fromBalance;
            }
            order.setStatus("SUBMITTED");
            order.setCurrentBalance(money(account.balance));
            order.setBalanceAfterCheckout(money(account.balance));
            synchronized (carts) {
                carts.remove(account.customerId);
            }
            List<PlatformState.Subscriber> told = new ArrayList<PlatformState.Subscriber>();
            for (Item item : cart.items) {
                if (item.line != null && !told.contains(item.line)) {
                    told.add(item.line);
                    sync(item.line);
                }
            }
            return ex.opJson(order);
        }
    }

    // ---- the purchase code ----

    private static Map<String, Object> entity(String id) {
        Map<String, Object> entity = new LinkedHashMap<String, Object>();
        entity.put("id", id);
        entity.put("objectName", "PurchaseOtp");
        Map<String, Object> response = new LinkedHashMap<String, Object>();
        response.put("entity", entity);
        return response;
    }

    /** Texts a new 4-digit purchase code for the cart to the line of subscriberNetworkId; the answer names its transaction. */
    private Exchange.Reply otpSend(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        PlatformState.Subscriber line = state.subscriberBySnid(String.valueOf(ex.query.get("subscriberNetworkId")));
        if (line == null || !account.id.equals(line.accountId)) {
            return Exchange.error(404, 404, "No such line on the account");
        }
        synchronized (state) {
            Cart cart = cart(account, line);
            cart.otpCode = String.format("%04d", new java.security.SecureRandom().nextInt(10000));
            cart.otpTransaction = "otp-" + nextId();
            cart.otpFailures = 0;
            cart.otpValidated = false;
            cart.line = line;
            return ex.opJson(entity(cart.otpTransaction));
        }
    }

    /** The code texted for the transaction passes once; a wrong one is refused (400), the third wrong one ends the code. */
    private Exchange.Reply otpValidate(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        com.lanvelia.op.api.schema.ValidateOtpRequest request = ex.json(com.lanvelia.op.api.schema.ValidateOtpRequest.class,
                com.brametor.client.core.factory.ObjectMapperFactory.getOpObjectMapper());
        synchronized (state) {
            Cart cart = cart(account, null);
            if (cart.otpCode == null || request == null || !cart.otpTransaction.equals(request.getTransactionId())) {
                return Exchange.error(400, 400, "No purchase code was sent, ask for a new one");
            }
            if (!cart.otpCode.equals(request.getOtp())) {
                if (++cart.otpFailures >= 3) {
                    cart.otpCode = null;
                }
                return Exchange.error(400, 400, "The purchase code is not valid");
            }
            cart.otpCode = null;
            cart.otpValidated = true;
            return ex.opJson(entity(cart.otpTransaction));
        }
    }

    private Exchange.Reply lastPurchaseCode(Exchange ex) throws Exception {
        PlatformState.Subscriber line = state.subscriberByMsisdn(ex.group(1));
        synchronized (state) {
            for (Cart cart : carts.values()) {
                if (cart.line == line && line != null && cart.otpCode != null) {
                    Map<String, Object> sms = new LinkedHashMap<String, Object>();
                    sms.put("msisdn", line.msisdn);
                    sms.put("code", cart.otpCode);
                    return ex.json(sms);
                }
            }
        }
        return Exchange.error(404, 404, "No purchase code for this number");
    }

    // ---- resumption of what a suspension stopped ----

    /**
     * A new cart holding the suspended subscriptions given, each at its plan's price, and the account or line it
     * resumes; 400 when there is nothing to resume.
     */
    private Exchange.Reply resumption(Exchange ex, PlatformState.Account account, PlatformState.Account resumed,
            PlatformState.Subscriber resumedLine, List<PlatformState.Subscriber> lines, String onlySubscription) throws Exception {
        synchronized (state) {
            synchronized (carts) {
                carts.remove(account.customerId);
            }
            Cart cart = cart(account, line(ex, account));
            cart.resumedAccount = resumed;
            cart.resumedLine = resumedLine;
            for (PlatformState.Subscriber line : lines) {
                for (PlatformState.Subscription subscription : line.subscriptions) {
                    boolean named = onlySubscription == null || onlySubscription.equals(subscription.id)
                            || onlySubscription.startsWith(subscription.planId + "-");
                    PlatformState.Plan plan = state.plan(subscription.planId);
                    if ("SUSPENDED".equals(subscription.status) && named && plan != null) {
                        Item item = new Item();
                        item.id = nextId();
                        item.sku = plan.id;
                        item.kind = "RESUME";
                        item.price = plan.price;
                        item.retailPrice = plan.price;
                        item.line = line;
                        Product product = new Product();
                        product.setName(plan.name);
                        product.setProductType("PLAN");
                        item.product = product;
                        cart.items.add(item);
                        cart.resumed.add(subscription);
                    }
                }
            }
            if (cart.items.isEmpty() && resumed == null && resumedLine == null) {
                return Exchange.error(400, 400, "Nothing is suspended");
            }
            return ex.opJson(order(cart, account));
        }
    }

    /** The account's resumption: all its suspended subscriptions (and the account itself). */
    private Exchange.Reply resumeAccount(Exchange ex) throws Exception {
        PlatformState.Account account = state.account(ex.group(1));
        if (account == null) {
            return Exchange.error(404, 404, "Account not found");
        }
        String tokenAccount = state.accountByToken(ex.bearer());
        if (!account.id.equals(tokenAccount)) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        if (!"SUSPENDED".equalsIgnoreCase(account.status)) {
            return Exchange.error(400, 400, "The account is not suspended");
        }
        return resumption(ex, account, account, null, state.subscribersOf(account.id), null);
    }

    /** A line's resumption: the line, if it is suspended, and its suspended subscriptions. */
    private Exchange.Reply resumeSubscriber(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        PlatformState.Subscriber line = state.subscriberBySnid(ex.group(1));
        if (line == null || !account.id.equals(line.accountId)) {
            return Exchange.error(404, 404, "No such line on the account");
        }
        return resumption(ex, account, null, "SUSPENDED".equals(line.status) ? line : null, java.util.Collections.singletonList(line), null);
    }

    /**
     * One subscription's resumption (the body's SubscriptionStateEvent names it, by its id or a
     * charging policy id of its plan); the query carries no customer: the token's account is it.
     */
    private Exchange.Reply resumeSubscription(Exchange ex) throws Exception {
        PlatformState.Subscriber line = state.subscriberBySnid(ex.group(1));
        String tokenAccount = state.accountByToken(ex.bearer());
        if (line == null || tokenAccount == null || !tokenAccount.equals(line.accountId)) {
            return Exchange.error(404, 404, "No such line on the account");
        }
        com.lanvelia.op.api.schema.SubscriptionStateEvent event = ex.json(com.lanvelia.op.api.schema.SubscriptionStateEvent.class,
                com.brametor.client.core.factory.ObjectMapperFactory.getOpObjectMapper());
        if (event == null || event.getSubscriptionId() == null) {
            return Exchange.error(400, 400, "Missing subscription");
        }
        return resumption(ex, state.account(line.accountId), null, null, java.util.Collections.singletonList(line), event.getSubscriptionId());
    }

    /** Pays the resumption cart from the balance (402 when it doesn't cover it) and resumes what it holds. */
    private Exchange.Reply checkoutResumption(Exchange ex) throws Exception {
        Object found = account(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        PlatformState.Account account = (PlatformState.Account) found;
        synchronized (state) {
            Cart cart = cart(account, null);
            if (cart.resumed.isEmpty() && cart.resumedAccount == null && cart.resumedLine == null) {
                return Exchange.error(400, 400, "Nothing to resume");
            }
            double total = total(cart);
            if (account.balance < total) {
                return Exchange.error(402, 402, "The balance doesn't cover the order");
            }
            long now = System.currentTimeMillis();
            for (PlatformState.Subscription subscription : cart.resumed) {
                PlatformState.Plan plan = state.plan(subscription.planId);
                subscription.status = "SUBSCRIBED";
                subscription.startTime = now;
                subscription.endTime = now + (plan == null ? 30 : plan.periodDays) * 24L * 3600 * 1000;
            }
            if (cart.resumedAccount != null) {
                cart.resumedAccount.status = "ACTIVE";
            }
            if (cart.resumedLine != null) {
                cart.resumedLine.status = "ACTIVE";
            }
            account.balance = Math.round((account.balance - total) * 100) / 100.0;
            synchronized (carts) {
                carts.remove(account.customerId);
            }
            com.lanvelia.op.api.schema.OrderPayment payment = new com.lanvelia.op.api.schema.OrderPayment();
            com.lanvelia.op.api.schema.Transaction transaction = new com.lanvelia.op.api.schema.Transaction();
            transaction.setAmount(total);
            payment.getTransactions().add(transaction);
            for (PlatformState.Subscriber line : state.subscribersOf(account.id)) {
                sync(line);
            }
            return ex.opJson(payment);
        }
    }

    /** customerId, and optionally id, type, nickname, accountMaskId, default (true/false). */
    private Exchange.Reply addPaymentMethod(Exchange ex) throws Exception {
        Map<String, String> form = ex.query;
        PlatformState.PaymentMethod method = new PlatformState.PaymentMethod();
        try {
            method.customerId = Long.parseLong(form.get("customerId"));
        } catch (RuntimeException e) {
            return Exchange.error(400, 400, "Bad customerId");
        }
        if (state.accountByCustomerId(method.customerId) == null) {
            return Exchange.error(404, 404, "Customer not found");
        }
        method.id = form.containsKey("id") ? form.get("id") : "pm-" + nextId();
        if (form.containsKey("type")) {
            method.type = PaymentOption.Type.valueOf(form.get("type")).name();
        }
        method.nickname = form.get("nickname");
        method.accountMaskId = form.get("accountMaskId");
        method.isDefault = Boolean.parseBoolean(form.get("default"));
        synchronized (state) {
            state.paymentMethods.add(method);
        }
        return Exchange.empty(200);
    }
}

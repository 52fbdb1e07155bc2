/*
 * Stand-in for the operator platform (not part of the app): what the dashboard reads and changes
 * beside the subscriptions (SubscriberRoutes): the community login, the exchange and replacement
 * categories of the catalog, the exchange credit, cancelling a renewal, delayed plan changes, the
 * purchase history, usage records, invoices and the lines' shares of an allowance, answered from
 * PlatformState.
 */
package com.brametor.stub.platform;

import com.brametor.services.api.partner.PartnerModel;
import com.brametor.services.api.response.ResponseModel;
import com.brametor.services.api.subscriber.SubscriptionHistoryModel;
import com.brametor.services.api.subscriber.SubscriptionModel;
import com.brametor.services.api.ums.UMSModel;
import com.brametor.services.api.usage.UsageModel;
import com.brametor.services.api.usage.UsageSearch;
import com.lanvelia.op.api.schema.Invoice;
import com.lanvelia.op.api.schema.InvoiceRegister;
import com.lanvelia.op.api.schema.Invoices;
import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.ProductCategories;
import com.lanvelia.op.api.schema.ProductCategory;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads and changes need a token of the account (a user token, or a subscriber token of one of its
 * lines; 401 otherwise), and on /rs/v1 the partner's siteId (403). Subscriptions, purchases and
 * shares the account doesn't have get 404.
 */
final class DashboardRoutes {

    private static final String S = "/services/1.0";
    private static final String R = "/rs/v1";
    private static final long DAY = 24L * 3600 * 1000;
    private static final long MB = 1024L * 1024L;

    private final PlatformStandIn server;
    private final PlatformState state;
    /** Builds the subscriptions as /productsubscription does. */
    private final SubscriberRoutes subscriptions;
    /** Signs the community tokens. */
    private final byte[] communityKey = new byte[32];

    DashboardRoutes(PlatformStandIn server, PlatformState state, CartRoutes cart) {
        this.server = server;
        this.state = state;
        this.subscriptions = new SubscriberRoutes(server, state);
        new SecureRandom().nextBytes(communityKey);
        // a plan change that its category puts off to the next period is kept as a delayed
        // purchase; any other the cart's checkout makes at once
        CartRoutes.Fulfilment now = cart.fulfilments.get(CartRoutes.EXCHANGE);
        cart.fulfilments.put(CartRoutes.EXCHANGE, (order, item) -> delayed(item) ? null : now.fulfil(order, item));
    }

    void register() {
        server.route("GET", R + "/lithium/([^/]+)/Android/?", this::communityToken);
        server.route("GET", R + "/catalog/category/exchange", this::exchangeCategories);
        server.route("GET", R + "/catalog/category/replacement", this::replacementCategories);
        server.route("GET", R + "/subscription/id/([^/]+)/exchange/credit", this::exchangeCredit);
        server.route("POST", R + "/customer/accountId/([^/]+)/purchase/([^/]+)/(cancel|uncancel)", this::cancel);
        server.route("GET", R + "/invoices/history/account/([^/]+)", this::invoices);
        server.route("DELETE", S + "/account/([^/]+)/purchase/delayed/([^/]+)", this::cancelDelayed);
        server.route("GET", S + "/account/([^/]+)/productsubscriptionhistory", this::history);
        server.route("POST", S + "/subscriber/([^/]+)/usage/report/detail", this::usageDetail);
        server.route("POST", S + "/account/([^/]+)/subscription/allowances", this::setAllowances);
    }

    // ---- who may ask ----

    /** The account the bearer token speaks for, or null. */
    private String tokenAccount(Exchange ex) {
        return state.accountByToken(ex.bearer());
    }

    /** The account named in the path, if the token and site may use it; else the refusal to send. */
    private Object account(Exchange ex, String accountId) throws Exception {
        if (state.unknownSite(ex.query.get("siteId"))) {
            return Exchange.error(403, 403, "Unknown site");
        }
        PlatformState.Account account = state.account(accountId);
        if (account == null) {
            return Exchange.error(404, 404, "Account not found");
        }
        if (!account.id.equals(tokenAccount(ex))) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        return account;
    }

    /** The account of the query's customerId, checked as above. */
    private Object customer(Exchange ex) throws Exception {
        PlatformState.Account account;
        try {
            account = state.accountByCustomerId(Long.parseLong(ex.query.get("customerId")));
        } catch (RuntimeException e) {
            return Exchange.error(400, 400, "Bad customerId");
        }
        return account(ex, account == null ? null : account.id);
    }

    /** A subscription of the account and its line, or null. */
    private Object[] subscriptionOf(String accountId, String subscriptionId) {
        for (PlatformState.Subscriber line : state.subscribersOf(accountId)) {
            for (PlatformState.Subscription subscription : line.subscriptions) {
                if (subscription.id.equals(subscriptionId)) {
                    return new Object[] {line, subscription};
                }
            }
        }
        return null;
    }

    // ---- community login ----

    /**
     * A signed token (JWT, HS256) for the community, for the account's user (its e-mail or id), as
     * {"token": ...}.
     */
    private Exchange.Reply communityToken(Exchange ex) throws Exception {
        String user = ex.group(1);
        if (state.unknownSite(ex.query.get("siteId"))) {
            return Exchange.error(403, 403, "Unknown site");
        }
        PlatformState.Account account = state.account(tokenAccount(ex));
        if (account == null) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        if (!user.equals(account.id) && !user.equalsIgnoreCase(account.email)) {
            return Exchange.error(403, 403, "Not this account's user");
        }
        long now = System.currentTimeMillis() / 1000;
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = b64.encodeToString(("{\"sub\":\"" + user + "\",\"name\":\"" + account.firstName + " " + account.lastName
                + "\",\"iat\":" + now + ",\"exp\":" + (now + state.accessTokenValiditySeconds) + "}").getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(communityKey, "HmacSHA256"));
        String signature = b64.encodeToString(mac.doFinal((header + "." + payload).getBytes(StandardCharsets.UTF_8)));
        Map<String, String> token = new LinkedHashMap<String, String>();
        token.put("token", header + "." + payload + "." + signature);
        return ex.opJson(token);
    }

    // ---- the catalog's exchange and replacement categories ----

    /**
     * The catalog's categories of base plans (structure CAROUSEL or ACCORDION); the app takes the first. An account
     * with an exchange category of its own is offered that one only; the others not it. Asked for an account of
     * targetNumberOfSubscribers lines (a join, a line removed), they carry the rule of plans for fewer lines.
     */
    private Exchange.Reply exchangeCategories(Exchange ex) throws Exception {
        return categories(ex, "CAROUSEL", "ACCORDION");
    }

    /** The categories whose plans replace one another (structure REPLACEMENT); none is an empty list. */
    private Exchange.Reply replacementCategories(Exchange ex) throws Exception {
        return categories(ex, "REPLACEMENT", null);
    }

    private Exchange.Reply categories(Exchange ex, String structure, String otherStructure) throws Exception {
        Object account = customer(ex);
        if (account instanceof Exchange.Reply) {
            return (Exchange.Reply) account;
        }
        ProductCategories categories = new ProductCategories();
        List<ProductCategory> found = new ArrayList<ProductCategory>();
        String own = ((PlatformState.Account) account).exchangeCategory;
        String lines = ex.query.get("targetNumberOfSubscribers");
        synchronized (state) {
            for (ProductCategory category : state.categories) {
                if ((structure.equals(category.getStructure()) || (otherStructure != null && otherStructure.equals(category.getStructure())))
                        && (otherStructure == null || (own != null ? own.equals(category.getGuid()) : !ownedExchangeCategory(category.getGuid())))) {
                    found.add(lines == null ? category : forLines(category, Integer.parseInt(lines)));
                }
            }
        }
        if (found.isEmpty() && otherStructure != null) {
            return Exchange.empty(204);
        }
        categories.setProductCategories(found);
        return ex.opJson(categories);
    }

    /**
     * The categories as answered for an account that is to have that many lines (an added or removed line): a
     * package whose plan admits fewer lines (Plan.maxLines) is not eligible, with the reason (the catalog's rule).
     */
    private ProductCategory forLines(ProductCategory category, int lines) throws java.io.IOException {
        org.codehaus.jackson.map.ObjectMapper mapper = com.brametor.client.core.factory.ObjectMapperFactory.getOpObjectMapper();
        ProductCategory copy = mapper.readValue(mapper.writeValueAsString(category), ProductCategory.class);
        restrict(copy, lines);
        return copy;
    }

    private void restrict(ProductCategory category, int lines) {
        for (com.lanvelia.op.api.schema.Product product : category.getProducts()) {
            PlatformState.Plan plan = product.getExternalId() == null ? null : state.plan(product.getExternalId());
            if (plan != null && plan.maxLines > 0 && plan.maxLines < lines) {
                String why = plan.name + " is for at most " + plan.maxLines + " line(s) on an account";
                product.setIsEligible(false);
                product.getRestrictionMessages().add(why);
                category.setIsEligible(false);
                category.getRestrictionMessages().add(why);
            }
        }
        for (ProductCategory sub : category.getSubcategories()) {
            restrict(sub, lines);
        }
    }

    /** A category some account has as the exchange category of its own base plans. */
    private boolean ownedExchangeCategory(String guid) {
        for (PlatformState.Account other : state.accounts) {
            if (guid != null && guid.equals(other.exchangeCategory)) {
                return true;
            }
        }
        return false;
    }

    /** The SKU and category guid of the catalog's product of a plan (its externalId), or null. */
    static String[] catalogEntry(PlatformState state, String planId) {
        synchronized (state) {
            for (ProductCategory category : state.categories) {
                String[] found = catalogEntry(category, planId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String[] catalogEntry(ProductCategory category, String planId) {
        for (com.lanvelia.op.api.schema.Product product : category.getProducts()) {
            if (planId.equals(product.getExternalId())) {
                return new String[] {String.valueOf(product.getDefaultSku()), category.getGuid()};
            }
        }
        for (ProductCategory sub : category.getSubcategories()) {
            String[] found = catalogEntry(sub, planId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What is left of a subscription's price for the rest of its period (its whole days), credited when it is exchanged. */
    private Exchange.Reply exchangeCredit(Exchange ex) throws Exception {
        if (state.unknownSite(ex.query.get("siteId"))) {
            return Exchange.error(403, 403, "Unknown site");
        }
        String accountId = tokenAccount(ex);
        if (accountId == null) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        Object[] found = subscriptionOf(accountId, ex.group(1));
        if (found == null) {
            return Exchange.error(404, 404, "Subscription not found");
        }
        Money credit = new Money();
        credit.setAmount(exchangeCredit(state, (PlatformState.Subscription) found[1]));
        credit.setCurrency(state.currency);
        return ex.opJson(credit);
    }

    /** The credit for what is left of a subscription, prorated by the period's whole days left (a day begun counts). */
    static double exchangeCredit(PlatformState state, PlatformState.Subscription subscription) {
        PlatformState.Plan plan = state.plan(subscription.planId);
        double left = Math.max(0, (subscription.endTime - System.currentTimeMillis() + DAY - 1) / DAY) / (double) ((subscription.endTime - subscription.startTime) / DAY);
        return plan == null ? 0 : Math.round(plan.price * left * 100) / 100.0;
    }

    // ---- renewals and delayed purchases ----

    /** Cancels a recurring subscription's renewal (it ends with its period), or takes the cancel back. */
    private Exchange.Reply cancel(Exchange ex) throws Exception {
        Object account = account(ex, ex.group(1));
        if (account instanceof Exchange.Reply) {
            return (Exchange.Reply) account;
        }
        Object[] found = subscriptionOf(ex.group(1), ex.group(2));
        if (found == null) {
            return Exchange.error(404, 404, "Purchase not found");
        }
        synchronized (state) {
            ((PlatformState.Subscription) found[1]).cancelled = "cancel".equals(ex.group(3));
        }
        return Exchange.empty(200);
    }

    /** The account's purchases waiting for the next period (GET productpurchase/delayed of SubscriberRoutes). */
    static SubscriptionModel.Purchases delayedPurchases(PlatformState state, String accountId) {
        SubscriptionModel.Purchases.Builder purchases = SubscriptionModel.Purchases.newBuilder();
        for (PlatformState.Subscriber line : state.subscribersOf(accountId)) {
            synchronized (state) {
                for (PlatformState.DelayedPurchase delayed : line.delayedPurchases) {
                    SubscriptionModel.Purchase.Builder purchase = SubscriptionModel.Purchase.newBuilder()
                            .setId(delayed.id).setAccountId(accountId).setSubscriberNetworkId(line.snid).setPartnerId(state.partnerId)
                            .setProductId(delayed.planId).setSku(delayed.sku == null ? delayed.planId : delayed.sku)
                            .setPurchasePrice(delayed.price).setCreatedUtcTimestamp(delayed.createdAt);
                    if (delayed.categoryId != null) {
                        purchase.setCategoryId(delayed.categoryId);
                    }
                    purchases.addPurchases(purchase);
                }
            }
        }
        return purchases.build();
    }

    /**
     * Keeps a checked-out plan change as a delayed purchase of its line when the exchange
     * category (CAROUSEL or ACCORDION) that lists its product puts a change of that way (cheaper:
     * downgrade, else upgrade) off to the next account cycle. It is paid at checkout.
     */
    private boolean delayed(CartRoutes.Item item) {
        PlatformState.Subscription source = item.line == null ? null : ownSubscription(item.line, item.sourceSubscriptionId);
        PlatformState.Plan from = source == null ? null : state.plan(source.planId);
        String[] listed = item.planId == null ? null : catalogEntry(state, item.planId);
        ProductCategory exchange = null;
        synchronized (state) {
            for (ProductCategory category : state.categories) {
                if (("CAROUSEL".equals(category.getStructure()) || "ACCORDION".equals(category.getStructure()))
                        && listed != null && catalogEntry(category, item.planId) != null) {
                    exchange = category;
                }
            }
        }
        if (from == null || exchange == null) {
            return false;
        }
        String occurs = item.price < from.price ? exchange.getDowngradeFulfillmentOccurs() : exchange.getUpgradeFulfillmentOccurs();
        if (!"ON_NEXT_ACCOUNT_CYCLE".equals(occurs)) {
            return false;
        }
        PlatformState.DelayedPurchase purchase = new PlatformState.DelayedPurchase();
        purchase.id = "delayed-" + item.id;
        purchase.planId = item.planId;
        purchase.sku = listed[0];
        purchase.categoryId = listed[1];
        purchase.replacesSubscriptionId = source.id;
        purchase.price = item.price;
        purchase.createdAt = System.currentTimeMillis();
        item.line.delayedPurchases.add(purchase);
        return true;
    }

    /** Takes back a plan change waiting for the next period; what was paid for it goes back to the balance. */
    private Exchange.Reply cancelDelayed(Exchange ex) throws Exception {
        Object account = account(ex, ex.group(1));
        if (account instanceof Exchange.Reply) {
            return (Exchange.Reply) account;
        }
        synchronized (state) {
            for (PlatformState.Subscriber line : state.subscribersOf(ex.group(1))) {
                for (PlatformState.DelayedPurchase delayed : line.delayedPurchases) {
                    if (delayed.id.equals(ex.group(2))) {
                        line.delayedPurchases.remove(delayed);
                        PlatformState.Account paid = state.account(line.accountId);
                        paid.balance = Math.round((paid.balance + delayed.price) * 100) / 100.0;
                        return Exchange.empty(200);
                    }
                }
            }
        }
        return Exchange.error(404, 404, "Delayed purchase not found");
    }

    // ---- purchase history and invoices ----

    /** Fills in a past subscription's period from its startedDaysAgo, as the seed's loading does for current ones. */
    private void times(PlatformState.Subscription subscription) {
        if (subscription.startTime == 0) {
            PlatformState.Plan plan = state.plan(subscription.planId);
            subscription.startTime = state.startedAt - subscription.startedDaysAgo * DAY;
            subscription.endTime = subscription.startTime + (plan == null ? 30 : plan.periodDays) * DAY;
        }
    }

    /**
     * The subscriptions of the account's lines that ran within [timeRangeFrom, timeRangeTo): the
     * current ones (ACTIVE) and the ended ones (EXPIRED; those a plan change replaced stay EXCHANGED),
     * newest first, with their usage; the app
     * asks for the plans' (includePlanSubscriptionHistoryOnly) and the other products' apart.
     */
    private Exchange.Reply history(Exchange ex) throws Exception {
        String accountId = ex.group(1);
        Object account = account(ex, accountId);
        if (account instanceof Exchange.Reply) {
            return (Exchange.Reply) account;
        }
        long from;
        long to;
        try {
            from = Long.parseLong(ex.query.get("timeRangeFrom"));
            to = Long.parseLong(ex.query.get("timeRangeTo"));
        } catch (RuntimeException e) {
            return Exchange.error(400, 400, "Bad time range");
        }
        // the plans' history, or else the other products' (VAS); the stand-in's products are all plans
        boolean plans = "true".equals(ex.query.get("includePlanSubscriptionHistoryOnly"));
        SubscriptionModel.SubscriberDetailedProductSubscriptions.Builder details = SubscriptionModel.SubscriberDetailedProductSubscriptions.newBuilder();
        SubscriptionModel.Subscriptions.Builder plain = SubscriptionModel.Subscriptions.newBuilder();
        UMSModel.AccountPlanChargingPolicyUsages.Builder usages = UMSModel.AccountPlanChargingPolicyUsages.newBuilder().setAccountId(accountId);
        PartnerModel.PlanUxs.Builder uxs = PartnerModel.PlanUxs.newBuilder();
        for (PlatformState.Subscriber line : state.subscribersOf(accountId)) {
            List<PlatformState.Subscription> all = new ArrayList<PlatformState.Subscription>();
            synchronized (state) {
                all.addAll(line.subscriptions);
                for (PlatformState.Subscription past : line.history) {
                    times(past);
                    all.add(past);
                }
            }
            Collections.sort(all, new Comparator<PlatformState.Subscription>() {
                @Override
                public int compare(PlatformState.Subscription a, PlatformState.Subscription b) {
                    return Long.compare(b.endTime, a.endTime);
                }
            });
            UMSModel.PlanChargingPolicyUsages.Builder lineUsages = UMSModel.PlanChargingPolicyUsages.newBuilder().setSnid(line.snid);
            for (PlatformState.Subscription subscription : all) {
                if (!plans || subscription.startTime >= to || subscription.endTime < from) {
                    continue;
                }
                // a past one, or one a plan change replaced (it stays EXCHANGED), has ended
                boolean ended = line.history.contains(subscription) || !SubscriberRoutes.inEffect(subscription);
                SubscriptionModel.Subscription built = subscriptions.subscription(line, subscription);
                if (ended) {
                    built = built.toBuilder().setStatus(SubscriberRoutes.inEffect(subscription) ? SubscriptionModel.Subscription.SubscriptionStatusType.EXPIRED
                            : built.getStatus()).setInactive(true).setTerminatedUtcTimestamp(subscription.endTime).build();
                }
                plain.addSubscriptions(built);
                details.addSubscriptions(SubscriptionModel.SubscriberDetailedProductSubscription.newBuilder()
                        .setSubscription(built).setExpiryUtcTimestamp(subscription.endTime)
                        .setSubscriptionStatus(ended ? SubscriptionModel.SubscriberDetailedProductSubscription.SubscriptionStatus.EXPIRED
                                : SubscriptionModel.SubscriberDetailedProductSubscription.SubscriptionStatus.ACTIVE));
                addUsages(lineUsages, accountId, line, subscription);
            }
            usages.addUsagesPerSnid(lineUsages);
        }
        return ex.proto(SubscriptionHistoryModel.ProductSubscriptionHistory.newBuilder()
                .setProductSubscriptions(plain).setProductSubscriptionDetails(details).setUsages(usages).setPlanUxs(uxs).build());
    }

    /** A subscription's quota and use of each of its plan's allowances, as usage/all gives them. */
    private void addUsages(UMSModel.PlanChargingPolicyUsages.Builder lineUsages, String accountId, PlatformState.Subscriber line,
            PlatformState.Subscription subscription) {
        PlatformState.Plan plan = state.plan(subscription.planId);
        if (plan == null) {
            return;
        }
        UMSModel.PlanChargingPolicyUsage.Builder base = UMSModel.PlanChargingPolicyUsage.newBuilder()
                .setAccountId(accountId).setSnid(line.snid).setPlanSubscriptionId(subscription.id).setBillingCycleId(1)
                .setUtcStartTime(subscription.startTime).setUtcEndTime(subscription.endTime).setUtcTimestamp(subscription.endTime);
        if (plan.dataMb > 0) {
            lineUsages.addUsages(base.clone().setId(subscription.id + "-data").setChargingPolicyId(plan.id + "-data")
                    .setQuotaAllocatedInBytes(plan.dataMb * MB).setUsageInBytes(subscription.usedDataMb * MB));
        }
        if (plan.voiceMinutes > 0) {
            lineUsages.addUsages(base.clone().setId(subscription.id + "-voice").setChargingPolicyId(plan.id + "-voice")
                    .setQuotaAllocatedInSeconds(plan.voiceMinutes * 60).setUsageInSecs(subscription.usedVoiceMinutes * 60));
        }
        if (plan.sms > 0) {
            lineUsages.addUsages(base.clone().setId(subscription.id + "-sms").setChargingPolicyId(plan.id + "-sms")
                    .setQuotaAllocatedInMessages(plan.sms).setUsageInMessageCount(subscription.usedSms));
        }
    }

    /**
     * One invoice a purchase of the account's lines (current and past subscriptions), dated at its
     * start, within [startDate, endDate], newest first, from index, at most limit.
     */
    private Exchange.Reply invoices(Exchange ex) throws Exception {
        String accountId = ex.group(1);
        Object account = account(ex, accountId);
        if (account instanceof Exchange.Reply) {
            return (Exchange.Reply) account;
        }
        long start;
        long end;
        int index;
        int limit;
        try {
            start = Long.parseLong(ex.query.get("startDate"));
            end = Long.parseLong(ex.query.get("endDate"));
            index = Integer.parseInt(ex.query.get("index"));
            limit = Integer.parseInt(ex.query.get("limit"));
        } catch (RuntimeException e) {
            return Exchange.error(400, 400, "Bad range");
        }
        List<Invoice> all = new ArrayList<Invoice>();
        for (PlatformState.Subscriber line : state.subscribersOf(accountId)) {
            List<PlatformState.Subscription> purchases = new ArrayList<PlatformState.Subscription>();
            synchronized (state) {
                purchases.addAll(line.subscriptions);
                for (PlatformState.Subscription past : line.history) {
                    times(past);
                    purchases.add(past);
                }
            }
            for (PlatformState.Subscription purchase : purchases) {
                PlatformState.Plan plan = state.plan(purchase.planId);
                if (plan == null || purchase.startTime < start || purchase.startTime > end) {
                    continue;
                }
                InvoiceRegister register = new InvoiceRegister();
                register.setId("line-" + purchase.id);
                register.setInvoicesId("inv-" + purchase.id);
                register.setLineItemId(purchase.id);
                register.setLineItemLabel(plan.name);
                String[] listed = catalogEntry(state, purchase.planId);
                register.setSku(listed == null ? purchase.planId : listed[0]);
                register.setQuantity(1L);
                register.setUnitPrice(plan.price);
                register.setLineItemTotal(plan.price);
                register.setBillingCycleId("1");
                Invoice invoice = new Invoice();
                invoice.setExternalRefId("inv-" + purchase.id);
                invoice.setInvoiceDateTime(purchase.startTime);
                invoice.getInvoiceRegisters().add(register);
                invoice.setAdditionalProperty("subscriberNetworkId", line.snid);
                invoice.setAdditionalProperty("totalAmount", plan.price);
                invoice.setAdditionalProperty("currency", state.currency);
                all.add(invoice);
            }
        }
        Collections.sort(all, new Comparator<Invoice>() {
            @Override
            public int compare(Invoice a, Invoice b) {
                return Long.compare(b.getInvoiceDateTime(), a.getInvoiceDateTime());
            }
        });
        Invoices invoices = new Invoices();
        invoices.setInvoices(new ArrayList<Invoice>(all.subList(Math.min(index, all.size()), Math.min(index + Math.max(limit, 0), all.size()))));
        return ex.opJson(invoices);
    }

    // ---- usage records ----

    /**
     * A page of the line's usage records that match the search: its subscription and allowance,
     * within the time range, oldest first from the page's record index; the answer's page index
     * points past it, and a page past the end is empty.
     */
    private Exchange.Reply usageDetail(Exchange ex) throws Exception {
        PlatformState.Subscriber line = state.subscriberBySnid(ex.group(1));
        if (line == null) {
            return Exchange.error(404, 404, "Subscriber not found");
        }
        if (!line.accountId.equals(tokenAccount(ex))) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        UsageSearch.UsageRecordSearch search = ex.proto(UsageSearch.UsageRecordSearch.class);
        if (search == null) {
            return Exchange.error(400, 400, "No search");
        }
        int first = search.getPageIndex().getRecordIndex();
        int size = search.getPageIndex().hasPageSize() ? search.getPageIndex().getPageSize() : 50;
        List<PlatformState.UsageRecord> matching = new ArrayList<PlatformState.UsageRecord>();
        synchronized (state) {
            for (PlatformState.UsageRecord record : line.usageRecords) {
                long time = state.startedAt - record.minutesAgo * 60000L;
                if (time < search.getUtcStartTime() || (search.hasUtcEndTime() && time > search.getUtcEndTime())) {
                    continue;
                }
                for (UsageSearch.UsageRecordSearchDetail detail : search.getSearchDetailsList()) {
                    PlatformState.Subscription subscription = ownSubscription(line, record.subscriptionId);
                    String policy = subscription == null ? null : subscription.planId + "-" + record.allowance;
                    if (record.subscriptionId.equals(detail.getSubscriptionId())
                            && (!detail.hasChargingPolicyId() || detail.getChargingPolicyId().equals(policy))) {
                        matching.add(record);
                        break;
                    }
                }
            }
        }
        Collections.sort(matching, new Comparator<PlatformState.UsageRecord>() {
            @Override
            public int compare(PlatformState.UsageRecord a, PlatformState.UsageRecord b) {
                return Long.compare(b.minutesAgo, a.minutesAgo);
            }
        });
        UsageSearch.SubscriberUsageDetails.Builder page = UsageSearch.SubscriberUsageDetails.newBuilder().setSnid(line.snid);
        int next = first;
        for (int i = first; i < matching.size() && i < first + size; i++, next++) {
            PlatformState.UsageRecord record = matching.get(i);
            PlatformState.Subscription subscription = ownSubscription(line, record.subscriptionId);
            UsageSearch.SubscriberUsageDetail.Builder detail = UsageSearch.SubscriberUsageDetail.newBuilder()
                    .setPlanSubscriptionId(record.subscriptionId).setChargingPolicyId(subscription.planId + "-" + record.allowance)
                    .setBillingCycleId(1).setUtcStartTime(state.startedAt - record.minutesAgo * 60000L)
                    .setDirection(record.incoming ? UsageModel.DirectionType.MT : UsageModel.DirectionType.MO);
            if (record.remoteParty != null) {
                detail.setRemoteParty(record.remoteParty)
                        .setCallingParty(record.incoming ? record.remoteParty : line.msisdn)
                        .setCalledParty(record.incoming ? line.msisdn : record.remoteParty);
            }
            if ("data".equals(record.allowance)) {
                detail.setUsageInBytesMO(record.amount * MB);
            } else if ("voice".equals(record.allowance)) {
                detail.setUsageInSeconds((int) record.amount);
            } else {
                detail.setUsageInMessages((int) record.amount);
            }
            page.addDetails(detail);
        }
        page.setPageIndex(search.getPageIndex().toBuilder().setRecordIndex(next).setPageSize(size));
        return ex.proto(page.build());
    }

    private static PlatformState.Subscription ownSubscription(PlatformState.Subscriber line, String subscriptionId) {
        for (PlatformState.Subscription subscription : line.subscriptions) {
            if (subscription.id.equals(subscriptionId)) {
                return subscription;
            }
        }
        for (PlatformState.Subscription subscription : line.history) {
            if (subscription.id.equals(subscriptionId)) {
                return subscription;
            }
        }
        return null;
    }

    // ---- shares of an allowance ----

    /**
     * The lines' shares of a plan's allowances, as the subscription carries them: a plan of one
     * line is all that line's; the lines of the account share a shared plan as the account set it,
     * or else the subscription's own line has all of it.
     */
    static List<SubscriptionModel.ProductSubscriptionAllowance> allowances(PlatformState state, PlatformState.Subscriber owner,
            PlatformState.Subscription subscription) {
        List<SubscriptionModel.ProductSubscriptionAllowance> result = new ArrayList<SubscriptionModel.ProductSubscriptionAllowance>();
        PlatformState.Plan plan = state.plan(subscription.planId);
        if (plan == null) {
            return result;
        }
        List<String> policies = new ArrayList<String>();
        if (plan.dataMb > 0) {
            policies.add(plan.id + "-data");
        }
        if (plan.voiceMinutes > 0) {
            policies.add(plan.id + "-voice");
        }
        if (plan.sms > 0) {
            policies.add(plan.id + "-sms");
        }
        for (String policy : policies) {
            for (PlatformState.Subscriber line : plan.shareType == null ? Collections.singletonList(owner) : state.subscribersOf(owner.accountId)) {
                PlatformState.Share share = null;
                synchronized (state) {
                    for (PlatformState.Share set : subscription.shares) {
                        if (set.chargingPolicyId.equals(policy) && set.snid.equals(line.snid)) {
                            share = set;
                        }
                    }
                }
                int percentage = share != null ? share.percentage : (subscription.shares.isEmpty() && line == owner ? 100 : 0);
                result.add(SubscriptionModel.ProductSubscriptionAllowance.newBuilder()
                        .setId(share != null ? share.id : subscription.id + "-" + policy + "-" + line.snid)
                        .setProductServicePolicyId(policy).setSubscriberNetworkId(line.snid).setSubscriptionId(subscription.id)
                        .setAllowancePercentage(percentage).setSuspendedAllowance(0).setUtcTimestamp(state.startedAt).build());
            }
        }
        return result;
    }

    /**
     * Sets lines' shares of allowances of the account's shared subscriptions. The shares of one
     * allowance may not add up to more than 100% (400), nor, for a plan that never goes below
     * used, fall below what a line used (400); only lines of the account may have one.
     */
    private Exchange.Reply setAllowances(Exchange ex) throws Exception {
        String accountId = ex.group(1);
        if (state.account(accountId) == null) {
            return Exchange.error(404, 404, "Account not found");
        }
        if (!accountId.equals(tokenAccount(ex))) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        SubscriptionModel.PlanSubscriptionAllowances request = ex.proto(SubscriptionModel.PlanSubscriptionAllowances.class);
        if (request == null || request.getAllowancesCount() == 0) {
            return Exchange.error(400, 400, "No allowances");
        }
        Map<String, Integer> totals = new LinkedHashMap<String, Integer>();
        for (SubscriptionModel.PlanSubscriptionAllowance allowance : request.getAllowancesList()) {
            Object[] found = subscriptionOf(accountId, allowance.getPlanSubscriptionId());
            PlatformState.Subscriber line = state.subscriberBySnid(allowance.getSubscriberNetworkId());
            if (found == null || line == null || !accountId.equals(line.accountId)) {
                return Exchange.error(404, 404, "No such subscription or line: " + allowance.getPlanSubscriptionId() + " " + allowance.getSubscriberNetworkId());
            }
            PlatformState.Plan plan = state.plan(((PlatformState.Subscription) found[1]).planId);
            if (plan == null || plan.shareType == null) {
                return Exchange.error(400, 400, "Not a shared plan");
            }
            String key = allowance.getPlanSubscriptionId() + " " + allowance.getPlanServicePolicyId();
            Integer total = totals.get(key);
            totals.put(key, (total == null ? 0 : total) + allowance.getAllowancePercentage());
            if (allowance.getAllowancePercentage() < 0 || totals.get(key) > 100) {
                return Exchange.error(400, 400, "Shares of an allowance over 100%");
            }
            // a share that may never go below what its line used this period (data here)
            PlatformState.Subscription shared = (PlatformState.Subscription) found[1];
            Long used = line.snid.equals(((PlatformState.Subscriber) found[0]).snid) ? Long.valueOf(shared.usedDataMb) : shared.lineUsedDataMb.get(line.snid);
            if ("NEVER_GO_BELOW_USED".equals(plan.shareSchema) && allowance.getPlanServicePolicyId().endsWith("-data")
                    && used != null && allowance.getAllowancePercentage() * plan.dataMb < 100 * used) {
                return Exchange.error(400, 400, "A share below what the line used");
            }
        }
        synchronized (state) {
            for (SubscriptionModel.PlanSubscriptionAllowance allowance : request.getAllowancesList()) {
                PlatformState.Subscription subscription = (PlatformState.Subscription) subscriptionOf(accountId, allowance.getPlanSubscriptionId())[1];
                PlatformState.Share share = null;
                for (PlatformState.Share set : subscription.shares) {
                    if (set.chargingPolicyId.equals(allowance.getPlanServicePolicyId()) && set.snid.equals(allowance.getSubscriberNetworkId())) {
                        share = set;
                    }
                }
                if (share == null) {
                    share = new PlatformState.Share();
                    share.chargingPolicyId = allowance.getPlanServicePolicyId();
                    share.snid = allowance.getSubscriberNetworkId();
                    subscription.shares.add(share);
                }
                share.id = allowance.getId();
                share.percentage = allowance.getAllowancePercentage();
            }
        }
        return ex.proto(ResponseModel.Response.newBuilder()
                .setEntity(ResponseModel.Entity.newBuilder().setId(accountId).setObjectName("PlanSubscriptionAllowances")).build());
    }
}

/*
 * Stand-in for the operator platform (not part of the app): what the alerts, help and advanced
 * screens reach. Notifications the platform sends a line (a test queues one, as the platform's
 * own triggers would), the log files the app uploads, the notice pages (EULA, FAQ) that the
 * app's settings point at this machine, and the account's termination. Answered from
 * PlatformState and the logs kept here.
 */
package com.brametor.stub.platform;

import com.brametor.services.api.notification.ClientNotificationModel;
import com.brametor.services.api.notify.ClientNotifyModel;
import com.brametor.services.api.response.ResponseModel;
import com.brametor.services.api.subscriber.DeviceModel;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * <ul>
 * <li>POST /stand-in/message/{number} (not a platform call: what a test uses in place of the
 * platform's own triggers): a JSON body {type (FIXED_EVENT by default, UPLOAD_LOGS_MESSAGE, ...),
 * title, body, target (POPUP, TRAY), buttons [{label, action (DISMISS, DISPLAY_PAGE, LAUNCH_URL),
 * param}], upsellSkus, silent, push}. A FIXED_EVENT becomes a notification the platform holds for
 * the line (GET .../notification/displayinstance). The message waits for the line's next notify
 * poll (POST .../message) until the app acknowledges it, unless push is true (the platform pushes
 * it whole). The answer names the message and gives the push the platform sends with it (iop: a
 * base64 IOPushNotification, as the app's push service hands it on).</li>
 * <li>GET /stand-in/messages/{number}: the ids of the messages the line has not acknowledged;
 * GET /stand-in/push/{number}: the line's push identity (token).</li>
 * <li>POST /services/1.0/subscriber/{id}/log: a chunk of the app's log, kept under its log id at
 * its offset (each upload, whoever asked for it); GET /stand-in/logs/{number}: what the line
 * uploaded, per log id.</li>
 * <li>GET and HEAD /notices/{page}: the notice pages the app's settings name (eula.html,
 * faq.html), with Last-Modified (304 when the app's copy is as new).</li>
 * <li>DELETE /rs/v1/customer/terminateAccount?siteId&amp;customerId: the account is terminated (its
 * status TERMINATED, its lines no longer joined to it); GET /stand-in/account/{number}: the status
 * of the line's account.</li>
 * </ul>
 */
final class AlertsRoutes {

    private static final String[] NOTICES = {"eula.html", "End user licence agreement", "faq.html", "Frequently asked questions"};

    private final PlatformStandIn server;
    private final PlatformState state;
    private final AtomicInteger ids = new AtomicInteger();
    /** Per subscriber, per log id: the log as uploaded, each chunk at its offset. */
    private final Map<String, Map<String, ByteArrayOutputStream>> logs = new LinkedHashMap<String, Map<String, ByteArrayOutputStream>>();

    AlertsRoutes(PlatformStandIn server, PlatformState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("POST", "/stand-in/message/([^/]+)", this::queueMessage);
        server.route("GET", "/stand-in/messages/([^/]+)", this::pendingMessages);
        server.route("GET", "/stand-in/push/([^/]+)", this::pushToken);
        server.route("POST", "/services/1.0/subscriber/([^/]+)/log", this::uploadLog);
        server.route("GET", "/stand-in/logs/([^/]+)", this::uploadedLogs);
        server.route("GET", "/notices/([^/]+)", this::notice);
        server.route("HEAD", "/notices/([^/]+)", this::notice);
        server.route("DELETE", "/rs/v1/customer/terminateAccount", this::terminateAccount);
        server.route("GET", "/stand-in/account/([^/]+)", this::accountStatus);
    }

    /** A message of the spec's type (FIXED_EVENT by default: a notification the platform then holds for the line). */
    @SuppressWarnings("unchecked")
    private Exchange.Reply queueMessage(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberByMsisdn(ex.group(1));
        if (subscriber == null) {
            return Exchange.error(404, 404, "Subscriber not found");
        }
        Map<String, Object> spec = ex.body.length == 0 ? new LinkedHashMap<String, Object>() : new ObjectMapper().readValue(ex.body, Map.class);
        int n = ids.incrementAndGet();
        long now = System.currentTimeMillis();
        String messageId = "msg-" + n;
        ClientNotifyModel.SubscriberMessageType type = ClientNotifyModel.SubscriberMessageType.valueOf(String.valueOf(spec.getOrDefault("type", "FIXED_EVENT")));
        ClientNotifyModel.SubscriberMessage.Builder message = ClientNotifyModel.SubscriberMessage.newBuilder()
                .setMessageId(messageId).setMessageType(type).setCreateUtcTimestamp(now);
        // the push the platform sends the line with it, for the app's push service
        ClientNotifyModel.IOPushNotification.Builder push = ClientNotifyModel.IOPushNotification.newBuilder()
                .setMsgId(messageId).setSnid(subscriber.snid).setType(type).setUtcTS(now);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("messageId", messageId);
        if (type == ClientNotifyModel.SubscriberMessageType.UPLOAD_LOGS_MESSAGE) {
            ClientNotifyModel.UploadLogsMessage upload = ClientNotifyModel.UploadLogsMessage.newBuilder()
                    .setSilent(Boolean.TRUE.equals(spec.get("silent"))).build();
            message.setUploadLogsMessage(upload);
            push.setUploadLogs(upload);
        } else if (type == ClientNotifyModel.SubscriberMessageType.FIXED_EVENT) {
            ClientNotificationModel.NotificationDisplayInstance displayInstance = displayInstance(n, now, spec);
            state.holdNotification(subscriber.snid, displayInstance);
            message.setFixedEventMessage(ClientNotifyModel.FixedEventMessage.newBuilder().setFixedEventType(displayInstance.getFixedEventType()))
                    .setDisplayInstance(displayInstance);
            push.setNtfnInstId(displayInstance.getId()).setNdi(displayInstance);
            answer.put("notificationId", displayInstance.getId());
        }
        // a message the platform pushes whole is not also left for the poll
        if (!Boolean.TRUE.equals(spec.get("push"))) {
            state.queueMessage(subscriber.snid, message.build());
        }
        answer.put("iop", Base64.getEncoder().encodeToString(push.build().toByteArray()));
        return ex.json(answer);
    }

    @SuppressWarnings("unchecked")
    private static ClientNotificationModel.NotificationDisplayInstance displayInstance(int n, long now, Map<String, Object> spec) {
        ClientNotificationModel.NotificationDisplayInstance.Builder instance = ClientNotificationModel.NotificationDisplayInstance.newBuilder()
                .setId("ndi-" + n)
                .setNotificationTemplateId("template-" + n)
                .setNotificationType(ClientNotificationModel.NotificationType.FIXED_EVENT)
                .setFixedEventType(ClientNotificationModel.FixedEventType.BENEFIT_RECEIVED)
                .setTargetType(ClientNotificationModel.NotificationTargetType.valueOf(String.valueOf(spec.getOrDefault("target", "POPUP"))))
                .setUtcTimestamp(now);
        if (spec.get("title") != null) {
            instance.setTitle((String) spec.get("title"));
        }
        if (spec.get("body") != null) {
            instance.setBody((String) spec.get("body"));
        }
        int order = 0;
        for (Map<String, Object> button : (List<Map<String, Object>>) spec.getOrDefault("buttons", new ArrayList<Object>())) {
            ClientNotificationModel.NotificationButton.Builder b = ClientNotificationModel.NotificationButton.newBuilder()
                    .setId("button-" + n + "-" + order)
                    .setButtonOrder(order)
                    .setIsDefault(order++ == 0)
                    .setLabel((String) button.get("label"))
                    .setButtonAction(ClientNotificationModel.NotificationButton.ButtonAction.valueOf((String) button.get("action")));
            if (button.get("param") != null) {
                b.setActionParam((String) button.get("param"));
            }
            instance.addButtons(b);
        }
        for (Object sku : (List<Object>) spec.getOrDefault("upsellSkus", new ArrayList<Object>())) {
            instance.addUpsellProductSkus(String.valueOf(sku));
        }
        return instance.build();
    }

    private Exchange.Reply pendingMessages(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberByMsisdn(ex.group(1));
        if (subscriber == null) {
            return Exchange.error(404, 404, "Subscriber not found");
        }
        StringBuilder out = new StringBuilder();
        for (ClientNotifyModel.SubscriberMessage message : state.pendingMessages(subscriber.snid)) {
            out.append(message.getMessageId()).append('\n');
        }
        return new Exchange.Reply(200, "text/plain;charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Exchange.Reply pushToken(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberByMsisdn(ex.group(1));
        if (subscriber == null || subscriber.pushToken == null) {
            return Exchange.error(404, 404, "No push identity");
        }
        return new Exchange.Reply(200, "text/plain;charset=UTF-8", subscriber.pushToken.getBytes(StandardCharsets.UTF_8));
    }

    private Exchange.Reply uploadLog(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return Exchange.error(404, 404, "Subscriber not found");
        }
        if (!allowed(ex, subscriber.accountId)) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        DeviceModel.DeviceLog log = ex.proto(DeviceModel.DeviceLog.class);
        if (log == null || !log.hasId() || !log.hasMessage()) {
            return Exchange.error(400, 400, "Missing log");
        }
        synchronized (logs) {
            Map<String, ByteArrayOutputStream> kept = logs.computeIfAbsent(subscriber.snid, k -> new LinkedHashMap<String, ByteArrayOutputStream>());
            ByteArrayOutputStream content = kept.computeIfAbsent(log.getId(), k -> new ByteArrayOutputStream());
            long from = log.hasIndex() ? log.getIndex().getFrom() : content.size();
            if (from != content.size()) {
                return Exchange.error(400, 400, "Log " + log.getId() + " continues at " + content.size() + ", not " + from);
            }
            log.getMessage().writeTo(content);
        }
        return ex.proto(ResponseModel.Response.newBuilder()
                .setEntity(ResponseModel.Entity.newBuilder().setId(log.getId()).setObjectName("DeviceLog")).build());
    }

    private Exchange.Reply uploadedLogs(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberByMsisdn(ex.group(1));
        if (subscriber == null) {
            return Exchange.error(404, 404, "Subscriber not found");
        }
        StringBuilder out = new StringBuilder();
        synchronized (logs) {
            for (Map.Entry<String, ByteArrayOutputStream> log : logs.getOrDefault(subscriber.snid, new LinkedHashMap<String, ByteArrayOutputStream>()).entrySet()) {
                out.append("== ").append(log.getKey()).append(' ').append(log.getValue().size()).append(" bytes\n")
                        .append(new String(log.getValue().toByteArray(), StandardCharsets.UTF_8)).append('\n');
            }
        }
        return new Exchange.Reply(200, "text/plain;charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Exchange.Reply notice(Exchange ex) throws Exception {
        for (int i = 0; i < NOTICES.length; i += 2) {
            if (NOTICES[i].equals(ex.group(1))) {
                SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                http.setTimeZone(TimeZone.getTimeZone("GMT"));
                String since = ex.header("If-Modified-Since");
                if (since != null && http.parse(since).getTime() / 1000 >= state.startedAt / 1000) {
                    return Exchange.empty(304);
                }
                ex.http.getResponseHeaders().set("Last-Modified", http.format(new Date(state.startedAt)));
                String page = "<html><body><h1>" + NOTICES[i + 1] + "</h1><p>" + state.partnerId + "</p></body></html>";
                return new Exchange.Reply(200, "text/html;charset=UTF-8",
                        "HEAD".equals(ex.method) ? null : page.getBytes(StandardCharsets.UTF_8));
            }
        }
        return Exchange.error(404, 404, "No notice " + ex.group(1));
    }

    private Exchange.Reply terminateAccount(Exchange ex) throws Exception {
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
        if (!allowed(ex, account.id)) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        account.status = "TERMINATED";
        for (PlatformState.Subscriber subscriber : state.subscribersOf(account.id)) {
            subscriber.joined = false;
        }
        return Exchange.empty(200);
    }

    /** Not a platform call: the status of the account of a line (for tests). */
    private Exchange.Reply accountStatus(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberByMsisdn(ex.group(1));
        PlatformState.Account account = subscriber == null ? null : state.account(subscriber.accountId);
        if (account == null) {
            return Exchange.error(404, 404, "Account not found");
        }
        return new Exchange.Reply(200, "text/plain;charset=UTF-8", account.status.getBytes(StandardCharsets.UTF_8));
    }

    /** A user token of the account or a subscriber token of one of its lines. */
    private boolean allowed(Exchange ex, String accountId) {
        String tokenAccount = state.accountByToken(ex.bearer());
        return accountId != null && accountId.equals(tokenAccount);
    }
}

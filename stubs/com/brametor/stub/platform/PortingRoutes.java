/*
 * Stand-in for the operator platform (not part of the app): porting a number in. The carriers a
 * number can come from (with the fields each asks for and their patterns), and the port requests:
 * created, started, then active until the transfer completes, which it does as the app polls; the
 * line then has the ported number.
 */
package com.brametor.stub.platform;

import com.brametor.services.api.response.ResponseModel;
import com.brametor.services.api.subscriber.SubscriberModel;
import com.brametor.services.api.subscriber.SubscriberModel.PortCarrierField.FieldType;
import com.brametor.services.api.subscriber.SubscriberModel.PortCarrierItem.PortCarrierType;
import com.brametor.services.api.subscriber.SubscriberModel.PortRecord.PortState;
import com.brametor.services.api.subscriber.SubscriberModel.PortRecord.PortStep;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A port request is checked against its carrier's fields (required ones present, each matching
 * its pattern), or, for a number of this platform, against the port-out PIN of the account that
 * has it. A started port is Active; the carrier releases the number after {@link #POLLS_TO_COMPLETE}
 * status reads of it, and the port is then Completed: the line has the ported number from then on (a
 * line of this platform that had it is taken off the platform).
 */
final class PortingRoutes {

    private static final String P = "/services/1.0/subscriber/port";
    /** Status reads (history or status) of an active port before the transfer completes. */
    static final int POLLS_TO_COMPLETE = 2;

    private final PlatformStandIn server;
    private final PlatformState state;
    /** The carriers numbers are ported from. */
    private final SubscriberModel.PortCarrierSelection carriers = SubscriberModel.PortCarrierSelection.newBuilder()
            .addCarriers(carrier("carrier-1", "Zain", PortCarrierType.PRE_PAID_PERSONAL,
                    field("accountNumber", "^[0-9]{8}$", "8", "8", FieldType.NUMERIC, true),
                    field("passwordPin", "^[0-9]{4}$", "4", "4", FieldType.NUMERIC, true)))
            .addCarriers(carrier("carrier-2", "Mobily", PortCarrierType.POST_PAID_PERSONAL,
                    field("firstName", "^[A-Za-z -]{2,20}$", "2", "20", FieldType.ALPHANUMERIC, true),
                    field("lastName", "^[A-Za-z -]{2,20}$", "2", "20", FieldType.ALPHANUMERIC, true),
                    field("accountNumber", "^[0-9]{10}$", "10", "10", FieldType.NUMERIC, true)))
            .build();

    private static final class Port {
        SubscriberModel.PortRecord.Builder record;
        int polls;
    }

    private final List<Port> ports = new ArrayList<Port>();

    PortingRoutes(PlatformStandIn server, PlatformState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("GET", P + "/carriers", this::carriers);
        server.route("POST", P + "/create", this::create);
        server.route("POST", P + "/start", this::start);
        server.route("GET", P + "/status/([^/]+)", this::status);
        server.route("GET", P + "/history/([^/]+)", this::history);
    }

    private static SubscriberModel.PortCarrierItem carrier(String id, String name, PortCarrierType type, SubscriberModel.PortCarrierField... fields) {
        SubscriberModel.PortCarrierItem.Builder carrier = SubscriberModel.PortCarrierItem.newBuilder().setId(id).setName(name).setPortCarrierType(type);
        for (SubscriberModel.PortCarrierField field : fields) {
            carrier.addRequiredFields(field);
        }
        return carrier.build();
    }

    private static SubscriberModel.PortCarrierField field(String name, String regex, String min, String max, FieldType type, boolean required) {
        return SubscriberModel.PortCarrierField.newBuilder().setName(name).setRegex(regex).setMinLength(min).setMaxLength(max)
                .setType(type).setRequired(required).build();
    }

    /** The account of the bearer token (a subscriber token of one of its lines, or a user token), or null. */
    private String caller(Exchange ex) {
        return state.accountByToken(ex.bearer());
    }

    /** The line of that id if the bearer token speaks for its account, else null. */
    private PlatformState.Subscriber line(Exchange ex, String snid) {
        PlatformState.Subscriber subscriber = snid == null ? null : state.subscriberBySnid(snid);
        String account = caller(ex);
        return subscriber != null && account != null && account.equals(subscriber.accountId) ? subscriber : null;
    }

    private Exchange.Reply carriers(Exchange ex) throws Exception {
        if (caller(ex) == null) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        return ex.proto(carriers);
    }

    private static String credential(SubscriberModel.PortCredentials credentials, String name) {
        switch (name) {
            case "accountNumber": return credentials.hasAccountNumber() ? credentials.getAccountNumber() : null;
            case "passwordPin": return credentials.hasPasswordPin() ? credentials.getPasswordPin() : null;
            case "firstName": return credentials.hasFirstName() ? credentials.getFirstName() : null;
            case "lastName": return credentials.hasLastName() ? credentials.getLastName() : null;
            default: return null;
        }
    }

    /** A port request for the caller's line: checked, then kept as Created; its id is the answer. */
    private Exchange.Reply create(Exchange ex) throws Exception {
        SubscriberModel.PortRequest request = ex.proto(SubscriberModel.PortRequest.class);
        PlatformState.Subscriber subscriber = request == null ? null : line(ex, request.getSnid());
        if (subscriber == null) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        if (!request.hasNewMdn() || state.normalize(request.getNewMdn()).length() < 9) {
            return Exchange.error(400, 400, "Number to port is missing or invalid");
        }
        SubscriberModel.PortCredentials credentials = request.getCredentials();
        PlatformState.Subscriber owner = state.subscriberByMsisdn(request.getNewMdn());
        if (owner != null) {
            // a number of this platform: its account's port-out PIN releases it
            PlatformState.Account account = state.account(owner.accountId);
            if (owner == subscriber || account == null || account.portOutPin == null || !account.portOutPin.equals(credentials.getPasswordPin())) {
                return Exchange.error(400, 400, "The port-out PIN does not match the number's account");
            }
        } else {
            SubscriberModel.PortCarrierItem carrier = null;
            for (SubscriberModel.PortCarrierItem item : carriers.getCarriersList()) {
                if (item.getId().equals(request.getPortCarrierId())) {
                    carrier = item;
                }
            }
            if (carrier == null) {
                return Exchange.error(400, 400, "Unknown carrier " + request.getPortCarrierId());
            }
            for (SubscriberModel.PortCarrierField field : carrier.getRequiredFieldsList()) {
                String value = credential(credentials, field.getName());
                if ((value == null && field.getRequired()) || (value != null && !value.matches(field.getRegex()))) {
                    return Exchange.error(400, 400, "Invalid " + field.getName());
                }
            }
        }
        SubscriberModel.PortRecord.Builder record = SubscriberModel.PortRecord.newBuilder()
                .setId("port-" + UUID.randomUUID())
                .setSnid(subscriber.snid)
                .setNewMdn(request.getNewMdn())
                .setPortState(PortState.Created)
                .setPortStep(PortStep.Init)
                .setIsTempMdnAssigned(false)
                .setUtcTimestamp(System.currentTimeMillis());
        if (credentials.hasAccountNumber()) {
            record.setAccountNumber(credentials.getAccountNumber());
        }
        if (credentials.hasPasswordPin()) {
            record.setPasswordPin(credentials.getPasswordPin());
        }
        if (credentials.hasFirstName()) {
            record.setFirstName(credentials.getFirstName());
        }
        if (credentials.hasLastName()) {
            record.setLastName(credentials.getLastName());
        }
        Port port = new Port();
        port.record = record;
        synchronized (ports) {
            ports.add(port);
        }
        return ex.proto(ResponseModel.Response.newBuilder()
                .setEntity(ResponseModel.Entity.newBuilder().setId(record.getId()).setObjectName("PortRecord")).build());
    }

    private Port port(String id) {
        synchronized (ports) {
            for (Port port : ports) {
                if (port.record.getId().equals(id)) {
                    return port;
                }
            }
        }
        return null;
    }

    /** A created port of the caller's line starts: it is Active until the carrier releases the number. */
    private Exchange.Reply start(Exchange ex) throws Exception {
        SubscriberModel.PortStartRequest request = ex.proto(SubscriberModel.PortStartRequest.class);
        Port port = request == null ? null : port(request.getId());
        if (port == null || line(ex, port.record.getSnid()) == null) {
            return Exchange.error(404, 404, "Port not found");
        }
        synchronized (ports) {
            if (port.record.getPortState() != PortState.Created) {
                return Exchange.error(409, 409, "Port already started");
            }
            port.record.setPortState(PortState.Active).setPortStep(PortStep.Provision).setUtcTimestamp(System.currentTimeMillis());
        }
        return ex.proto(ResponseModel.Response.newBuilder()
                .setEntity(ResponseModel.Entity.newBuilder().setId(port.record.getId()).setObjectName("PortRecord")).build());
    }

    /** One status read of a port: an active one completes on its POLLS_TO_COMPLETE-th read. */
    private SubscriberModel.PortRecord read(Port port) {
        synchronized (ports) {
            if (port.record.getPortState() == PortState.Active && ++port.polls >= POLLS_TO_COMPLETE) {
                port.record.setPortState(PortState.Completed).setPortStep(PortStep.Finish).setUtcTimestamp(System.currentTimeMillis());
                synchronized (state) {
                    PlatformState.Subscriber line = state.subscriberBySnid(port.record.getSnid());
                    state.subscribers.remove(state.subscriberByMsisdn(port.record.getNewMdn()));
                    if (line != null) {
                        line.msisdn = state.normalize(port.record.getNewMdn());
                    }
                }
            }
            return port.record.build();
        }
    }

    private Exchange.Reply status(Exchange ex) throws Exception {
        Port port = port(ex.group(1));
        if (port == null || line(ex, port.record.getSnid()) == null) {
            return Exchange.error(404, 404, "Port not found");
        }
        return ex.proto(read(port));
    }

    /** The ports of a line, oldest first; a line that never ported gets 404, as the app expects. */
    private Exchange.Reply history(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = line(ex, ex.group(1));
        if (subscriber == null) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        SubscriberModel.PortRecords.Builder records = SubscriberModel.PortRecords.newBuilder();
        List<Port> mine = new ArrayList<Port>();
        synchronized (ports) {
            for (Port port : ports) {
                if (port.record.getSnid().equals(subscriber.snid)) {
                    mine.add(port);
                }
            }
        }
        if (mine.isEmpty()) {
            return Exchange.error(404, 404, "No ports");
        }
        for (Port port : mine) {
            records.addPortRecord(read(port));
        }
        return ex.proto(records.build());
    }
}

/*
 * Stand-in for the operator platform (not part of the app): what a device the platform doesn't
 * serve sees and the enrollment of a line that discovery finds not yet enrolled,
 * answered from PlatformState.
 */
package com.brametor.stub.platform;

import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.eligibility.model.ServiceEnrollment;
import com.brametor.client.core.factory.ObjectMapperFactory;
import com.lanvelia.op.api.schema.ProductCategory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

/**
 * <ul>
 * <li>GET /static/catalog: the store the operator publishes for all (no customer, no token): the
 * catalog's category at {@link PlatformState#staticStore}, in the app's ProductCategory JSON, with
 * the date it is published from.</li>
 * <li>Discovery (BootstrapRoutes) of a line whose {@code enrollment} is Eligible or Mandatory
 * answers that state with the enrollment to make: the line's key, the tenant, the title and page of
 * the service ({@link #enrollment}).</li>
 * <li>POST /hls/services/1.0/service/enroll: enrolls the line of the key; the line is then
 * discovered as any other (its SMS code, then provisioned). A line the platform may not enroll
 * ({@code enrollment} REFUSED) is refused with 409, an unknown key with 404.</li>
 * </ul>
 */
final class IneligibleRoutes {

    private final PlatformStandIn server;
    private final PlatformState state;

    IneligibleRoutes(PlatformStandIn server, PlatformState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("GET", "/static/catalog", this::staticCatalog);
        server.route("POST", "/hls/services/1.0/service/enroll", this::enroll);
    }

    private Exchange.Reply staticCatalog(Exchange ex) throws Exception {
        ObjectMapper mapper = ObjectMapperFactory.getOpObjectMapper();
        ObjectNode store = null;
        synchronized (state) {
            for (ProductCategory top : state.categories) {
                if (state.staticStore != null && state.staticStore.equals(top.getUrl())) {
                    store = mapper.valueToTree(top);
                }
            }
        }
        if (store == null) {
            return Exchange.error(404, 404, "No static store");
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        store.put("activeStartDate", iso.format(new Date(state.startedAt)));
        return new Exchange.Reply(200, "application/json;charset=UTF-8", mapper.writeValueAsBytes(store));
    }

    /** The discovery answer of a line still to be enrolled: its state and the enrollment to make. */
    static ServiceDiscoveryResponse enrollment(ServiceDiscoveryResponse response, PlatformState.Subscriber subscriber, PlatformState state, String base) {
        response.setState("Mandatory".equals(subscriber.enrollment) ? ServiceDiscoveryResponse.ResponseState.Mandatory
                : ServiceDiscoveryResponse.ResponseState.Eligible);
        response.setRetryInterval(BackgroundRoutes.RETRY_SECONDS);
        ServiceEnrollment enrollment = new ServiceEnrollment();
        enrollment.setEnrollmentKey("enroll-" + subscriber.snid);
        enrollment.setTenantId(state.tenantId);
        enrollment.setTitle("Smart services");
        enrollment.setContentUrl(base + "/notices/eula.html");
        response.setEnrollment(enrollment);
        return response;
    }

    private Exchange.Reply enroll(Exchange ex) throws Exception {
        // the app's ServiceEnrollmentRequest: {"enrollmentKey": ...}
        @SuppressWarnings("unchecked")
        java.util.Map<String, Object> request = ex.json(java.util.Map.class);
        synchronized (state) {
            for (PlatformState.Subscriber subscriber : state.subscribers) {
                if (request != null && ("enroll-" + subscriber.snid).equals(request.get("enrollmentKey"))) {
                    if ("REFUSED".equals(subscriber.enrollment)) {
                        return Exchange.error(409, 409, "The line can't be enrolled");
                    }
                    subscriber.enrollment = null;
                    return ex.json(new java.util.LinkedHashMap<String, Object>());
                }
            }
        }
        return Exchange.error(404, 404, "Unknown enrollment key");
    }
}

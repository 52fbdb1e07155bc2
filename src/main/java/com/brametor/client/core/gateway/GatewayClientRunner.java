/*
 * Wraps a gateway client as a Runnable so it can be handed to an executor, and logs anything the
 * client throws.
 */
package com.brametor.client.core.gateway;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GatewayClientRunner implements Runnable {

    private static final Logger LOG = LoggerFactory.getLogger(GatewayClientRunner.class);

    private DasGatewayClient client;

    public GatewayClientRunner(DasGatewayClient client) {
        this.client = client;
    }

    public void run() {
        try {
            LOG.debug("Running gateway client");
            client.run();
        } catch (Throwable e) {
            LOG.error("Error running client", e);
        }
    }

    @Override
    public int hashCode() {
        // Reflection compares fields, skipping transient ones, so two runners are equal when their
        // client fields are equal.
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public boolean equals(Object rhs) {
        return EqualsBuilder.reflectionEquals(this, rhs, false);
    }

}

package com.brametor.client.core.gateway;

import com.brametor.client.core.config.RuntimeConfiguration;

/**
 * The Client Gateway fetches messages from the subscriber gateway over an
 * HTTP connection.
 *
 *
 */
public interface DasGatewayClient {

    /**
     * Initialize the gateway client. Does nothing unless
     * setRuntimeConfiguration was called with a configuration beforehand.
     */
    public void init();

    /**
     * Has no required cleanup contract. Callers may treat it as a lifecycle hook.
     */
    public void destroy();

    /**
     * Poll the gateway server
     */
    public void run();

    /**
     * Sets the endpoint and identity directly, replacing any client that init built.
     */
    public void setConfiguration(String endpoint, int cc, String secondaryId, String brand, String phoneNumber, String partnerId, String tenantId);

	/**
	 * Must be called before init, otherwise init returns without building a client.
	 */
	public void setRuntimeConfiguration(RuntimeConfiguration configuration);

}

/*
 * Builds DasGatewayClientImpl instances from a shared context, handing each the runtime
 * configuration last set, which may be null.
 */
package com.brametor.client.core.gateway;

import com.brametor.client.core.BaseContext;
import com.brametor.client.core.config.RuntimeConfiguration;

public class GatewayClientFactoryImpl implements GatewayClientFactory {

    private BaseContext context; 
    private RuntimeConfiguration configuration;

    public GatewayClientFactoryImpl(BaseContext context) {
        this.context=context;
    }

    public BaseContext getContext() {
        return context;
    }
    
    public void setConfiguration(RuntimeConfiguration config) {
        this.configuration=config;
    }

    public DasGatewayClient create() { 
        DasGatewayClient client = new DasGatewayClientImpl(context);
        // A null configuration makes the new client's init do nothing.
        client.setRuntimeConfiguration(configuration);
        return client;
    }

}

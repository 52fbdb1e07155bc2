/*
 * Contract for producing gateway clients that carry the configuration set beforehand.
 */
package com.brametor.client.core.gateway;

import com.brametor.client.core.config.RuntimeConfiguration;

public interface GatewayClientFactory {

   public DasGatewayClient create();
   
   public void setConfiguration(RuntimeConfiguration config);    
}

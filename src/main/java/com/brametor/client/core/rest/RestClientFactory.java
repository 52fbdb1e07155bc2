package com.brametor.client.core.rest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Simple Factory for injecting a specific implementation */
public class RestClientFactory {

  /** Class Logger */
  private static final Logger LOG = LoggerFactory.getLogger(RestClientFactory.class);
  
  /** The rest client class */
  private static Class<? extends DasRestClient> clientClazz = DasRestClientImpl.class;


  /**
   * Store the rest client class.
   * @param clientClass  the class
   */
  public static void setClient(Class<? extends DasRestClient> clientClass) {
    clientClazz = clientClass;
  }

  /**
   * Instantiate a rest client.
   * 
   * @return the rest client, or null if it could not be created
   */
  public static DasRestClient getRestClient() {
    DasRestClient client = null;
    try {
      LOG.info("Creating rest client {}", clientClazz.getName());
      // newInstance needs a no-argument constructor reachable from this package.
      // DasRestClientImpl's protected one qualifies because both classes share the package.
      client = clientClazz.newInstance();
    } catch (Throwable e) {
      // Any failure is logged and null is returned, so callers must check for null.
      LOG.error("Could not create custom rest client", e);
    }
    return client;
  }

}

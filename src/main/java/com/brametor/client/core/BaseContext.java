/*
 * Declares the accessors an orchestrating context exposes: the event bus, clock, persistence,
 * phone interface, static configuration and a REST helper. The type parameter T lets each
 * implementation return its own RestHelper subtype.
 */
package com.brametor.client.core;

import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.cea.PhoneInterface;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;

/**
 * BaseContext is the interface for retrieving references to all service classes and other references.
 * 
 */
public interface BaseContext<T extends RestHelper> {

    public EventBus getEventService();
    public TimeService getTimeService();
    
    public PersistenceManager getPersistenceManager();
    public PhoneInterface getPhoneInterface();
    public T getRestHelper();
    public StaticConfiguration getStaticConfig();
}

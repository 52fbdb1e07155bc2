/*
 * Declares the accessors a client component uses to reach shared services: event logging, the CEA
 * adapter, device and app information, contact lookup and integrity checks. These sit on top of a
 * BaseContext bound to RestHelper, and implementations supply each object.
 */
package com.brametor.client.core;

import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.cea.CEAAdapter;
import com.brametor.client.core.devinfo.DevInfoService;
import com.brametor.client.core.devinfo.DeviceInfoCallback;
import com.brametor.client.core.eventlog.EventLogger;
import com.brametor.client.core.notification.ContactLookup;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.security.SystemIntegrityChecker;

/**
 * The Interface Context.
 */
public interface Context extends BaseContext<RestHelper> {

	EventLogger getEventLogger();

	CEAAdapter getCEAAdapter();

    DeviceInfoCallback getDeviceInfoHelper();

    DevInfoService getDevInfoService();

    AppInfoService getAppInfoService();

    ContactLookup getContactLookup();

    SystemIntegrityChecker getSystemIntegrityChecker();
    
}

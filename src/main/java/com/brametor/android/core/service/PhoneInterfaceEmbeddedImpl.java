/*
 * Adds the ability to end calls by reaching hidden telephony methods through reflection. The
 * constructor looks up the internal telephony object and its endCall and isIdle methods.
 * hangupCalls starts a thread that ends the call every 500 ms until isIdle reports idle, but only
 * once CALL_PHONE and READ_PHONE_STATE are granted. If the permissions are refused, it publishes a
 * ServicePermissionsChangedEvent instead.
 */
package com.brametor.android.core.service;

import android.Manifest;
import android.content.Context;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.brametor.android.core.permissions.PermissionsHelper;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.cea.PhoneInterfaceEmbedded;
import com.brametor.client.core.event.ServicePermissionsChangedEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PhoneInterfaceEmbeddedImpl extends PhoneInterfaceImpl implements PhoneInterfaceEmbedded {

    private static final Logger LOG = LoggerFactory.getLogger(PhoneInterfaceEmbeddedImpl.class);

	// Allocate these using reflection since they are not in all SDK versions
	private Method methodEndcall;
	private Method methodIsIdle;
	/**
	 * Only one of the two isIdle handles is set: the form taking the package name is preferred,
	 * and the no-argument form is the fallback.
	 */
	private Method methodIsIdleString;
	/**
	 * This is the object returned by getITelephony. When it is null, all method fields stay null,
	 * and tryEndCall and checkIsIdle retry the setup.
	 */
	private Object phoneIfManager;
	
	private Context context;
	private EventBus eventBus;

	private void trySetupReflection(){
		try{
			// The lookup goes through the runtime class of the manager, because getITelephony is a
			// hidden declared method.
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		    Class<?> telMgrClass = Class.forName(telephonyManager.getClass().getName());
		    Method getITelephonyMethod = telMgrClass.getDeclaredMethod("getITelephony");

		    getITelephonyMethod.setAccessible(true);
		    phoneIfManager = getITelephonyMethod.invoke(telephonyManager);

            if(phoneIfManager == null) {
                LOG.warn("Could not initialize phone interface, telephony is not ready?");
                return;
            }

	        methodEndcall = phoneIfManager.getClass().getDeclaredMethod("endCall");
	        methodEndcall.setAccessible(true);

	        try {
	            methodIsIdleString = phoneIfManager.getClass().getDeclaredMethod("isIdle", String.class);
	            methodIsIdleString.setAccessible(true);
	        } catch (NoSuchMethodException e) {
	        	// Some devices throw NoSuchMethodException, need to try without the package name
	        	methodIsIdle = phoneIfManager.getClass().getDeclaredMethod("isIdle");
	        	methodIsIdle.setAccessible(true);
	        }
		} 
		catch(Exception ex){
			// Any reflection failure, including a missing endCall or a missing isIdle in both
			// forms, is rethrown unchecked. This fails construction, or makes a later retry throw
			// out of tryEndCall or checkIsIdle.
			throw new RuntimeException("Can't obtain phone if handle",ex);
		}
	}

	public PhoneInterfaceEmbeddedImpl(Context context, EventBus eventBus) {
		super(context);
        this.context = context;
        this.eventBus = eventBus;
        trySetupReflection();
		this.powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
	}

    private void tryEndCall() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException{
        //In case anything was initialized weird
    	if(methodEndcall == null)
    		trySetupReflection();

        if(methodEndcall != null) {
			methodEndcall.invoke(phoneIfManager);
        }else{
			LOG.error("No telephony interface, could not end call");
		}
    }

	@Override
	public void hangupCalls(){
		LOG.debug("Ending to calls");
		final Thread execThread = new Thread(new Runnable(){
				@Override
				public void run(){
					try{
						// Each pass ends the call and then sleeps 500 ms. An interrupt during the
						// sleep is ignored, so the loop goes on. Any reflection exception ends the
						// thread with an error log.
						while(!checkIsIdle()){
							LOG.debug("Attempting to end call");
							tryEndCall();
							try {
								Thread.sleep(500);
							}
							catch (InterruptedException igonred) {}
						} 
						LOG.debug("Done");
					}
					catch(Exception ex){
						LOG.error("Failed to end call", ex);

					}
				}});

			PermissionsHelper permsHelper =
					new PermissionsHelper(context,
							new String[] {Manifest.permission.CALL_PHONE,Manifest.permission.READ_PHONE_STATE});
			
		    if(permsHelper.testPermissions()) {
		    	execThread.start();
		        return;
		    } 
		    else { 		
		    	// The string is the request tag passed to PermissionsHelper; the thread starts
		    	// only from the callback, and only on success.
		    	permsHelper.requirePermissions("AndroidGingerbreadPhone", new PermissionsHelper.PermsResult() {
		    		@Override
		    		public void requestComplete(boolean success, String[] permissionsGranted, String[] permissionsDenied) {
		    			if(success) {		    				
		    				execThread.start();	
		    			} else {
		    				StringBuilder sb = new StringBuilder();
		    				for(String permissionDenied : permissionsDenied) {
		    					sb.append(' ');
		    					sb.append(permissionDenied);
		    				}
	    					LOG.error("hangupCalls: PERMISSIONS DENIED: " + sb.toString());
		    				ServicePermissionsChangedEvent event = new ServicePermissionsChangedEvent(false); 
		    				eventBus.publish(event, false);
		    			}
		    		}
		    	});
		    }
	}

	private boolean checkIsIdle() throws Exception{		
		//In case anything was initialized weird
    	if(methodIsIdle == null && methodIsIdleString == null)
    		trySetupReflection();

    	if(methodIsIdleString != null) {
            return (Boolean) methodIsIdleString.invoke(phoneIfManager, context.getPackageName());
        }
    	else if(methodIsIdle != null) {
            return (Boolean) methodIsIdle.invoke(phoneIfManager);
        }
        else {
			LOG.error("No telephony interface, could not determine idle state");
		}
        
        // With no isIdle method available it reports idle, so the loop in hangupCalls does not run
        // at all.
        return true;
    }
}

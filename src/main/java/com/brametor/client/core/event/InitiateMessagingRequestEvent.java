package com.brametor.client.core.event;

/**
 * The event is internally responsible for triggering a request to initiate the sync process.
 * This is done when a push message is received over either GCM or SMS. 
 * 
 */
public class InitiateMessagingRequestEvent implements Event {

  /** 
   * Enumeration of different reasons why the "initiate messaging request" event
   * is fired
   */
  public enum Reason
  {
    GCM_PUSH,
    SMS_PUSH,
    NOT_PUSH;

    @Override
    public String toString() {
      // toString gives a short label, not the constant name. For example, GCM_PUSH prints "GCM",
      // so Reason.valueOf(toString()) does not work.
      String name = name();
      if ("GCM_PUSH".equals(name)) {
        return "GCM";
      }
      else if("SMS_PUSH".equals(name)) {
        return "SMS";
      }
      else {
        return "Not A Push";
      }
    }
  }

	Reason reasonCode;
	
	/**
	 * Constructor. 
	 */
	public InitiateMessagingRequestEvent() {
	  // A request made without a reason counts as not coming from a push.
	  this.reasonCode = Reason.NOT_PUSH; 
	}
	
	/**
	 * Constructor with reason arg.  
	 */
	public InitiateMessagingRequestEvent(Reason reasonCode) {
	  this.reasonCode = reasonCode;
	}
	
	/***
	 * Retrieve the reason for the push
	 * @return the reason (e.g. GCM_PUSH, SMS_PUSH, or NOT_PUSH)
	 */
	public Reason getReason() {
	  return reasonCode;
	}
}

package com.brametor.client.core.op.discover;

import com.brametor.client.core.event.Event;

/**
 * Event representing a response from an account discovery request to the operator platform
 */
public class AccountDiscoverResponseEvent implements Event {
	/**
	 * Echoes the id of the originating request so the requester can pair this event with its call.
	 */
	private String requestId;
	private String subscriberEndpoint;
	private String operatorEndpoint;
	private String accountId;
	private int di;
	private boolean accountExists;
	private long utcTimestamp;
	/**
	 * Separates a failed call from a successful response that reports accountExists as false.
	 */
	private boolean success;
	
	/**
	 * Default ctor
	 */
	public AccountDiscoverResponseEvent() {
	}
	
	/**
	 * Create a new response event with the given response details
	 * 
	 * @param requestId
	 * @param response
	 * @param success
	 */
	public AccountDiscoverResponseEvent(
			String requestId, 
			AccountDiscoverResponse response, 
			boolean success) {
		this.requestId = requestId;
		
		// A null response, as sent on failure, leaves the endpoints and accountId null, di and
		// utcTimestamp 0 and accountExists false. Check success before reading them.
		if (response != null) {
			this.subscriberEndpoint = response.getSubscriberEndpoint();
			this.operatorEndpoint = response.getOperatorEndpoint();
			this.accountId = response.getAccountId();
			this.di = response.getDi();
			this.accountExists = response.isAccountExists();
			// Here the timestamp is copied, unlike in AccountDiscoverResponse.fromEvent.
			this.utcTimestamp = response.getUtcTimestamp();
		}
		
		this.success = success;
	}
	
	/**
	 * @return the subscriberEndpoint
	 */
	public String getSubscriberEndpoint() {
		return subscriberEndpoint;
	}
	/**
	 * @param subscriberEndpoint the subscriberEndpoint to set
	 */
	public void setSubscriberEndpoint(String subscriberEndpoint) {
		this.subscriberEndpoint = subscriberEndpoint;
	}
	/**
	 * @return the operatorEndpoint
	 */
	public String getOperatorEndpoint() {
		return operatorEndpoint;
	}
	/**
	 * @param operatorEndpoint the operatorEndpoint to set
	 */
	public void setOperatorEndpoint(String operatorEndpoint) {
		this.operatorEndpoint = operatorEndpoint;
	}
	/**
	 * @return the accountId
	 */
	public String getAccountId() {
		return accountId;
	}
	/**
	 * @param accountId the accountId to set
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	/**
	 * @return the utcTimestamp
	 */
	public long getUtcTimestamp() {
		return utcTimestamp;
	}
	/**
	 * @param utcTimestamp the utcTimestamp to set
	 */
	public void setUtcTimestamp(long utcTimestamp) {
		this.utcTimestamp = utcTimestamp;
	}
	/**
	 * @return the di
	 */
	public int getDi() {
		return di;
	}
	/**
	 * @param di the di to set
	 */
	public void setDi(int di) {
		this.di = di;
	}
	/**
	 * @return the accountExists
	 */
	public boolean isAccountExists() {
		return accountExists;
	}
	/**
	 * @param accountExists the accountExists to set
	 */
	public void setAccountExists(boolean accountExists) {
		this.accountExists = accountExists;
	}
	/**
	 * @return the requestId
	 */
	public String getRequestId() {
		return requestId;
	}
	/**
	 * @param requestId the requestId to set
	 */
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		return success;
	}
	/**
	 * @param success the success to set
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}

}

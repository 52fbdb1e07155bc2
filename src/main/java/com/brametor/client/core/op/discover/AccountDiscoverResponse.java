package com.brametor.client.core.op.discover;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * This response class contains the response from an account discovery request to the operator platform
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, setterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.ALWAYS)
public class AccountDiscoverResponse {
    /**
     * Jackson uses the fields directly. Inclusion.ALWAYS makes null endpoints and accountId
     * serialize as explicit nulls.
     */
    private String subscriberEndpoint;
    private String operatorEndpoint;
    private String accountId;
    /**
     * Primitive fields fall back to 0 or false when they are absent from the JSON.
     */
    private long utcTimestamp;
    private int di;
    private boolean accountExists;
    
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
     * Static helper to create a response from a responseEvent
     */
    public static AccountDiscoverResponse fromEvent(AccountDiscoverResponseEvent responseEvent) {
    	// Copies every field except utcTimestamp, which stays 0. The event's requestId and success
    	// flag have no counterpart here.
    	AccountDiscoverResponse response = new AccountDiscoverResponse();
    	response.setSubscriberEndpoint(responseEvent.getSubscriberEndpoint());
    	response.setOperatorEndpoint(responseEvent.getOperatorEndpoint());
    	response.setAccountId(responseEvent.getAccountId());
    	response.setDi(responseEvent.getDi());
    	response.setAccountExists(responseEvent.isAccountExists());
    	
    	return response;
    }
    
    /**
     * The output includes accountId and both endpoints, so logging a response writes them to the
     * log.
     */
    @Override
    public String toString() {
        return "AccountDiscoverResponse [" + 
                "subscriberEndpoint=" + subscriberEndpoint + 
                ", operatorEndpoint=" + operatorEndpoint + 
                ", accountId=" + accountId + 
                ", utcTimestamp=" + utcTimestamp + 
                ", di=" + di + 
                ", accountExists=" + accountExists +
                "]";
    }

}

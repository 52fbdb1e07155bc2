/*
 * Carries the state of an order transaction over the event bus as a plain bean: every field starts
 * null, and each setter stores its value as given with no checks.
 */
package com.brametor.client.core.catalog;

import com.brametor.client.core.event.Event;

import java.util.List;

public class TransactionStatusEvent implements Event {
    
    private String subscriptionId;  
    private Long orderId;
    /**
     * Any of the five Status values, or null until set.
     */
    private Status transactionStatus;
    private TransactionType transactionType;
    /**
     * Boxed Long, so it can be null when no start time was set.
     */
    private Long orderStartedTimestamp;
    private String primarySku;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * this event.
     */
    private List<String> subscriptionsList;
    
    

    public static enum Status {
        STARTED, SUCCESS_ALL, ERROR, SUCCESS_PARTIAL, FAILED; 
    }
    
    public String getSubscriptionId() {
        return subscriptionId;
    }
    
    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
    
    public Long getOrderId() {
        return orderId;
    }
    
    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
    
    public Status getTransactionStatus() {
        return transactionStatus;
    }
    public void setTransactionStatus(Status status) {
        this.transactionStatus = status;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public Long getOrderStartedTimestamp() {
        return orderStartedTimestamp;
    }

    public void setOrderStartedTimestamp(Long orderStartedTimestamp) {
        this.orderStartedTimestamp = orderStartedTimestamp;
    }

    public String getPrimarySku() {
        return primarySku;
    }

    public void setPrimarySku(String primarySku) {
        this.primarySku = primarySku;
    }

    public List<String> getSubscriptionsList() {
        return subscriptionsList;
    }

    public void setSubscriptionsList(List<String> subscriptionsList) {
        this.subscriptionsList = subscriptionsList;
    }

 
}

/*
 * Three kinds of transaction a TransactionStatusEvent can carry.
 */
package com.brametor.client.core.catalog;

public enum TransactionType {
    
    PURCHASE, BASEPLAN_CHANGE, RECURR_ADDON_CHANGE
}

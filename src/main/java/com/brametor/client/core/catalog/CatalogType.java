/*
 * Five catalog kinds: ALL plus four specific account and plan types.
 */
package com.brametor.client.core.catalog;

public enum CatalogType {
	
	ALL,
	
	CREAT_ACCOUNT, 
	JOIN_ACCOUNT, 
	UNJOIN_ACCOUNT,
	
	ADJUST_BASE_PLANS,
	
}

package com.brametor.client.core.op.auth;

/**
 * Represents the simple list of failure reasons.
 * 
 */
public enum FailureReason {
    
	/**
	 * Indicates that the user cancelled
	 */
	cancelled,
	
	/**
	 * Indicates that the user took too many attempts.
	 */
	too_many_attempts,
}

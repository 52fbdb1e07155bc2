package com.brametor.client.core.util;

/**
 * A simple wrapper to check if something was successful or not
 * that can be passed around. Typically you use this in asynchronous
 * flows or where there is a need to deal with boolean by reference.
 * Wrap it in a value class and pass it around so that the pass by
 * value will set the value in the wrapper.
 *
 */
public class StatusWrapper {
    /**
     * Stays false until setSuccess is called.
     */
    boolean success; 
    
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean b) {
        this.success = b;
    }
}

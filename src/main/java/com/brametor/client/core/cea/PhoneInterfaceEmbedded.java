package com.brametor.client.core.cea;

/**
 * Adds call control for platforms where the client is able to end ongoing calls.
 */
public interface PhoneInterfaceEmbedded extends PhoneInterface {
    
    /**
     * Hangs up calls
     */
    public void hangupCalls();
   

}

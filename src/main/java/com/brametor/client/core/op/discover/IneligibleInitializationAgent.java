/*
 * An initialization agent for ineligible devices that does no work: both initialize methods and
 * clearCache are empty. Its status queries report configured, initialization complete, rest helper
 * ready and ineligible mode on. The only answer that varies is isWrongBranding, which is fixed by
 * the constructor flag.
 */
package com.brametor.client.core.op.discover;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.op.InitializationStatus;

public class IneligibleInitializationAgent extends OperatorPlatformInitializationAgent {
    
    private boolean isWrongBranding;
    public IneligibleInitializationAgent(boolean forWrongBranding) {
        isWrongBranding = forWrongBranding;
        // Gives the inherited systemConfig a new SystemConfiguration whose FAQ URL is the empty
        // string, because initialize never fills it in.
        systemConfig = new SystemConfiguration();
        systemConfig.setFaqUrl("");
    }
    
    @Override
    public void initialize(CallbackHandler<Object> handler) {
        
    }

    @Override
    public boolean isConfigured() {
        return true;
    }

    @Override
    public InitializationStatus getInitializationStatus() {
        return InitializationStatus.INIT_INITIALIZATION_COMPLETE;
    }

    @Override
    public void initialize() {
        
    }
    
    @Override
    public boolean isIneligibleMode() {
        return true;
    }

    @Override
    public void clearCache() {
       
    }
    
    @Override
    public boolean isRestHelperInitialized() {
        return true;
    }

    @Override
    public boolean isWrongBranding() {
        return isWrongBranding;
    }
}

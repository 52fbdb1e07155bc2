package com.brametor.android.core.ui.sso;

/**
 * Identifies the type of the internal SSO service provider
 * 
 */
public enum SsoServiceProviderType {
    NONE,
    SAPPHIRE;

}

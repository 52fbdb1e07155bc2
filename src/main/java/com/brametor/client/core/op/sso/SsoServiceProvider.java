/*
 * Fixed set of two SSO service provider values, one of them NONE.
 */
package com.brametor.client.core.op.sso;

public enum SsoServiceProvider{
   NONE,
   SAPPHIRE;
   }

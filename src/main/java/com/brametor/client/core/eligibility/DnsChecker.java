/*
 * Resolves a host name and reports the outcome as one of four Result values.
 */
package com.brametor.client.core.eligibility;

public interface DnsChecker {
    public enum Result {
        ERR_NOTFOUND,
        ERR_UNRECOVERABLE,
        ERR_NETWORK,
        SUCCESSFUL
    }
    public Result tryResolveHost(String host);
}

/*
 * Stand-in for org.jscep.transaction.OperationFailureException of jscep 1.x, which Maven Central
 * does not serve. Written for com.brametor.saas.scep: the SCEP server rejected the request for the
 * given reason.
 */
package org.jscep.transaction;

public class OperationFailureException extends Exception {

    public OperationFailureException(FailInfo failInfo) {
        super(failInfo == null ? "operation failed" : failInfo.getDescription());
    }
}

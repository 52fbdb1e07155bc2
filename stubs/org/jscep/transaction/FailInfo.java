/*
 * Stand-in for org.jscep.transaction.FailInfo of jscep 1.x, which Maven Central does not serve (its
 * 2.x jar has another API). Written for com.brametor.saas.scep: the reasons a SCEP server gives
 * when it rejects a request, as numbered by the SCEP protocol (RFC 8894, failInfo).
 */
package org.jscep.transaction;

public enum FailInfo {
    badAlg(0, "Unrecognized or unsupported algorithm"),
    badMessageCheck(1, "Integrity check (signature verification) failed"),
    badRequest(2, "Transaction not permitted or supported"),
    badTime(3, "The signingTime attribute was not close enough to the system time"),
    badCertId(4, "No certificate could be identified matching the provided criteria");

    private final int value;
    private final String description;

    FailInfo(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The constant for the number a server sends, or null for a number the protocol does not
     * define.
     */
    static FailInfo valueOf(int value) {
        for (FailInfo failInfo : values()) {
            if (failInfo.value == value) {
                return failInfo;
            }
        }
        return null;
    }
}

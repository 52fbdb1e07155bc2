package com.brametor.client.core.event;

/**
 * Overrides the network identifiers the client sees (for testing). Each value is a number as text;
 * a null value clears that override.
 */
public class NetworkOverrideEvent implements Event {

    private final String sid;
    private final String nid;
    private final String mcc;
    private final String mnc;
    private final String bsid;

    public NetworkOverrideEvent(String sid, String nid, String mcc, String mnc, String bsid) {
        this.sid = sid;
        this.nid = nid;
        this.mcc = mcc;
        this.mnc = mnc;
        this.bsid = bsid;
    }

    public String getSid() {
        return sid;
    }

    public String getNid() {
        return nid;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getBsid() {
        return bsid;
    }
}

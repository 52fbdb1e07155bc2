package com.brametor.client.core.event;

/**
 * Asks for the subscriber profile to be updated for the given kind of porting.
 */
public class PortingUpdateProfileTriggerEvent implements Event {

    public enum PortingType {
        PORTING_NORMAL, PORTING_CROSS_CSA_FIRST, PORTING_CROSS_CSA_FINAL, ACTIVATE_IN_ZIP
    }

    private final PortingType portingType;

    public PortingUpdateProfileTriggerEvent(PortingType portingType) {
        this.portingType = portingType;
    }

    public PortingType getPortingType() {
        return portingType;
    }
}

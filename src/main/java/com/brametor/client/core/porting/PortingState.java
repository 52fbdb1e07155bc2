package com.brametor.client.core.porting;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The number porting state kept by OPPortingAgent and stored by PersistablePortingState: the MDN a
 * pending transfer goes to or the zip code a pending activation is for (at most one of them is
 * set while a port is pending), and every port info known, keyed by its new MDN, or by its zip
 * code when it has no new MDN.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PortingState {

    private String transferToMdn;

    private String newZipCode;

    private Map<String, PortInfo> portInfoMap = new HashMap<String, PortInfo>();

    public String getTransferToMdn() {
        return transferToMdn;
    }

    public void setTransferToMdn(String transferToMdn) {
        this.transferToMdn = transferToMdn;
    }

    public String getNewZipCode() {
        return newZipCode;
    }

    public void setNewZipCode(String newZipCode) {
        this.newZipCode = newZipCode;
    }

    /**
     * @return the live map, never null
     */
    public Map<String, PortInfo> getPortInfoMap() {
        return portInfoMap;
    }
}

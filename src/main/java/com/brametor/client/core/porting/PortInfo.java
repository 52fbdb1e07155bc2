package com.brametor.client.core.porting;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One number porting request as the user entered it and the server last reported it: the new MDN
 * (transfer of a number) or the zip code (activation in a new zip), the MDN it is ported from, the
 * carrier and the carrier account credentials, and the port state (a ClientPortState name) with
 * the time it was last set. Internal ports are transfers between numbers of this operator.
 * Stored as JSON inside PortingState.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PortInfo implements Cloneable {
    private String newMdn;
    private String fromMdn;
    private String zipCode;
    private String carrierId;
    private String portState;
    private long timeStamp;
    private boolean internal;
    private boolean portingCrossCsa;
    private String firstName;
    private String lastName;
    private String businessName;
    private String accountNumber;
    private String passwordPin;
    private String nationalId;
    private String streetNumber;
    private String streetName;
    private String city;
    private String state;

    /**
     * @return a copy of this port info; the values are immutable, so the copy is independent
     */
    @Override
    public PortInfo clone() {
        try {
            return (PortInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getNewMdn() {
        return newMdn;
    }

    public void setNewMdn(String newMdn) {
        this.newMdn = newMdn;
    }

    public String getFromMdn() {
        return fromMdn;
    }

    public void setFromMdn(String fromMdn) {
        this.fromMdn = fromMdn;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public String getPortState() {
        return portState;
    }

    public void setPortState(String portState) {
        this.portState = portState;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    public boolean isPortingCrossCsa() {
        return portingCrossCsa;
    }

    public void setPortingCrossCsa(boolean portingCrossCsa) {
        this.portingCrossCsa = portingCrossCsa;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getPasswordPin() {
        return passwordPin;
    }

    public void setPasswordPin(String passwordPin) {
        this.passwordPin = passwordPin;
    }

    public String getNationalId() {
        return nationalId;
    }

    public void setNationalId(String nationalId) {
        this.nationalId = nationalId;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
